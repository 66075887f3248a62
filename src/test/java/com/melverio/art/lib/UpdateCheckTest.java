/*
 * Tests the version check the main activity runs at startup against the catalogue server's
 * /ver.php reply. A higher served version shows an alert whose positive button opens the store
 * listing for the app's package with ACTION_VIEW. A version that is not higher, a failed read or
 * an HTML reply shows no dialog.
 */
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
		// Raises the installed versionCode to 2, which the test expects the default served version
		// not to exceed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.pelrovio.app.android").versionCode = 2;
		startMain();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionReplyEndingALineOffersTheStore() throws Exception {
		// A version followed by a newline must still be read as a number and trigger the update
		// offer.
		CatalogServer.serve("/ver.php", "99\n");
		startMain();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void failedOrGarbledReadOffersNothing() throws Exception {
		// A stopped server, and then an HTML reply, must each leave no alert dialog.
		CatalogServer.stop();
		startMain();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		CatalogServer.serve("/ver.php", "<html><body>Server error</body></html>");
		startMain();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
