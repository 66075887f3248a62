package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppTest {

	/** Idles long enough for the version read to finish; the check posts nothing when it offers nothing. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void newerServedVersionOffersTheStore() {
		MainActivity main = startMain();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Version of App Catalogue Available", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.pelrovio.app.android", store.getDataString());
	}

	@Test
	public void servedVersionNotAboveInstalledOffersNothing() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.pelrovio.app.android").versionCode = 2;
		startMain();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedReadOffersNothing() throws Exception {
		CatalogServer.stop();
		try {
			startMain();
			settle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			CatalogServer.start();
		}
	}
}
