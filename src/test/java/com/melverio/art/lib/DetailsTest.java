/*
 * Checks the details screen, reached by tapping a row of the Games type page. It shows the item's
 * fields, stars and screenshots, and its share, market, web, related and back buttons start the
 * expected intents. Previous and next wrap around the list. The stars follow a table, with unknown
 * ratings kept at 4.5. Short requirements hide pros and cons. A details screen counts as loaded
 * once its price text is no longer blank.
 */
package com.melverio.art.lib;

import static com.melverio.art.lib.TypePageTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrovio.app.android.R;

import org.junit.Test;

public class DetailsTest extends AppTest {

	/** Opens the Games type page and taps its row, as a user would, and waits for the details. */
	static PaintDetails details(int row) {
		ActivityType page = next(openRow(R.id.button2, R.id.listView2, 1), ActivityType.class);
		ListView list = loadedList(screen(page));
		row(list, row).performClick();
		return loaded(next(page, PaintDetails.class));
	}

	static PaintDetails loaded(final PaintDetails details) {
		// Previous and next reload the same activity, so this same wait also marks the end of each
		// reload.
		until(() -> !text(screen(details), R.id.txt_price).trim().isEmpty());
		return details;
	}

	static int image(PaintDetails details, int id) {
		// This gives the drawable resource an ImageView was set from, for comparing with
		// R.drawable ids.
		return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static PaintDetails click(PaintDetails details, int button) {
		details.findViewById(button).performClick();
		return loaded(details);
	}

	@Test
	public void detailsShowTheItemAndItsActionsWork() {
		PaintDetails details = details(0);
		View screen = screen(details);
		assertEquals("Star Racer", text(screen, R.id.txt_title));
		assertEquals("Games", text(screen, R.id.txt_det_catname));
		assertEquals("Free", text(screen, R.id.txt_price));
		assertTrue(shadowOf((WebView) details.findViewById(R.id.det_webView1)).getLastLoadData().data
				.contains("<b>Star Racer</b> is a friendly game for every day."));
		assertEquals(R.drawable.stars45, image(details, R.id.detstars));
		assertEquals("Simple controls, works offline", text(screen, R.id.txt_pros));
		assertEquals("Asks for storage access", text(screen, R.id.txt_cons));
		assertEquals("4.5 of 5 from 20 votes", text(screen, R.id.txt_rankmeta));
		// The third screenshot still shows the loading placeholder, as Lib's display options keep
		// it when an image is absent or fails.
		assertEquals(R.drawable.thb_foto_loading, image(details, R.id.det_img3));

		// The smallest of the three screenshot widths must be above zero, so every screenshot view
		// was laid out.
		assertTrue(Math.min(details.findViewById(R.id.det_img1).getWidth(),
				Math.min(details.findViewById(R.id.det_img2).getWidth(), details.findViewById(R.id.det_img3).getWidth())) > 0);

		details.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Follow this link to see the app: http://apps.gallery.example/apps-android-phone/101-org.example.starracer.html",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// The more button opens the market page for the item's package name.
		details.findViewById(R.id.btn_more).performClick();
		assertEquals("market://details?id=org.example.starracer", shadowOf(details).getNextStartedActivity().getDataString());

		details.findViewById(R.id.btn_lisi).performClick();
		WebActivity web = next(details, WebActivity.class);
		assertEquals("http://apps.gallery.example/apps-android-phone/101-org.example.starracer.html",
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());

		details.findViewById(R.id.btn_related).performClick();
		Intent related = shadowOf(details).getNextStartedActivity();
		assertEquals(AppsRelated.class.getName(), related.getComponent().getClassName());
		assertEquals("org.example.starracer", related.getStringExtra("vpname"));
		assertEquals("Star Racer", related.getStringExtra("vappname"));
		assertEquals("1", related.getStringExtra("vcat1id"));

		// The back button finishes the activity rather than starting one.
		details.findViewById(R.id.btn_backok).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void previousAndNextWrapAroundTheList() {
		PaintDetails details = details(0);
		// Previous from the first row wraps to the last item. Next then returns to the first and
		// steps on to the second.
		assertEquals("Hero Tactics", text(screen(click(details, R.id.btn_previous)), R.id.txt_title));
		assertEquals("Star Racer", text(screen(click(details, R.id.btn_next)), R.id.txt_title));
		assertEquals("Puzzle Garden", text(screen(click(details, R.id.btn_next)), R.id.txt_title));
		assertEquals("Star Racer", text(screen(click(details, R.id.btn_previous)), R.id.txt_title));
	}

	@Test
	public void starsFollowTheTableAndAnUnknownValueKeepsFourAndAHalf() {
		PaintDetails details = details(1);
		assertEquals(R.drawable.stars35, image(details, R.id.detstars));
		assertEquals(R.drawable.stars05, image(click(details, R.id.btn_next), R.id.detstars));
		assertEquals(R.drawable.stars30, image(click(details, R.id.btn_next), R.id.detstars));
		details = details(9);
		assertEquals(R.drawable.stars20, image(details, R.id.detstars));
		// Row 9's next item has a rating beginning "3.45", which is not in the table. The stars
		// stay at stars45, the same details instance having reloaded in place.
		assertEquals("3.45", text(screen(click(details, R.id.btn_next)), R.id.txt_rankmeta).substring(0, 4));
		assertEquals(R.drawable.stars45, image(details, R.id.detstars));
	}

	@Test
	public void shortRequirementsHideProsAndConsAndEmptyScreenshotsStayBlank() {
		// On row 4 the second screenshot shows the loading placeholder while the third is set to
		// px, so an empty screenshot stays blank.
		PaintDetails details = details(4);
		assertEquals(R.drawable.thb_foto_loading, image(details, R.id.det_img2));
		assertEquals(R.drawable.px, image(details, R.id.det_img3));
		assertEquals(View.VISIBLE, details.findViewById(R.id.prosimg).getVisibility());
		click(details, R.id.btn_next);
		assertEquals("Jungle Jump", text(screen(details), R.id.txt_title));
		assertEquals(View.GONE, details.findViewById(R.id.prosimg).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.consimg).getVisibility());
		// For Jungle Jump the pros and cons icons are gone, and the pros text is emptied and
		// shrunk to a height of 25.
		assertEquals(25, details.findViewById(R.id.txt_pros).getLayoutParams().height);
		assertEquals("", text(screen(details), R.id.txt_pros).trim());
	}
}
