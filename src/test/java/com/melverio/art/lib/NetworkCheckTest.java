/*
 * Checks ArtDBHelper.isConnected against the active network reported by Robolectric's connectivity
 * manager. The network is swapped in place between assertions within one started activity.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkCheckTest extends AppTest {

	/**
	 * Builds a Wi-Fi NetworkInfo with subtype 0; the detailed state, availability and state are
	 * set for each case.
	 */
	private static NetworkInfo network(DetailedState detail, boolean available, State state) {
		return ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, available, state);
	}

	@Test
	public void connectedOnlyForAnActiveConnectedAvailableNetwork() {
		MainActivity main = startMain();
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Only this first case, connected and available, yields true. A disconnected network, an
		// unavailable one despite its connected state, and no active network at all must each
		// yield false.
		connectivity.setActiveNetworkInfo(network(DetailedState.CONNECTED, true, State.CONNECTED));
		assertTrue(ArtDBHelper.isConnected(main));
		connectivity.setActiveNetworkInfo(network(DetailedState.DISCONNECTED, true, State.DISCONNECTED));
		assertFalse(ArtDBHelper.isConnected(main));
		connectivity.setActiveNetworkInfo(network(DetailedState.CONNECTED, false, State.CONNECTED));
		assertFalse(ArtDBHelper.isConnected(main));
		connectivity.setActiveNetworkInfo(null);
		assertFalse(ArtDBHelper.isConnected(main));
	}
}
