/*
 * Tests the search screen end to end against the test catalogue server. The search helper fills in
 * the keyword, chooses title or description mode through radio1, taps the search button and waits
 * for the list to get a new adapter. The tests cover paging through a trailing more row, starting
 * a search with the Enter key, description results that open artist pages, server failures that
 * close the progress dialog, rotation, and the large-screen pane where the search view sits inside
 * the main activity.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelrovio.app.android.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

	/**
	 * Keeps the adapter from before the tap and waits for a different, non-null one. This way a
	 * repeated search with the same keyword waits for its own reply instead of returning the old
	 * results. The list is looked up under readview so the same helper works on both the phone
	 * screen and the large pane.
	 */
	private static ListView search(View screen, String keyword, boolean description) {
		final ListView list = (ListView) screen.findViewById(R.id.readview).findViewById(R.id.listView1);
		final ListAdapter before = list.getAdapter();
		((RadioButton) screen.findViewById(R.id.radio1)).setChecked(description);
		((EditText) screen.findViewById(R.id.editText1)).setText(keyword);
		screen.findViewById(R.id.button1).performClick();
		until(() -> list.getAdapter() != null && list.getAdapter() != before);
		return list;
	}

	/**
	 * Opens search as a separate activity through the main menu's button3, as on a phone.
	 */
	private static ActivitySearch phone() {
		MainActivity main = startMain();
		main.findViewById(R.id.button3).performClick();
		return next(main, ActivitySearch.class);
	}

	@Test
	public void titleSearchPagesByThirtyAndStartsAgain() throws Exception {
		ActivitySearch page = phone();
		final ListView list = search(screen(page), "a", false);
		// The dialog shown during the search carries the keyword in its title.
		assertEquals("Seach for 'a'", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
		// The 31 rows are 30 results plus one more row; the grid mirrors the list's count.
		assertEquals(31, list.getAdapter().getCount());
		GridView grid = (GridView) screen(page).findViewById(R.id.myGrid);
		assertEquals(31, grid.getAdapter().getCount());
		// Keeps the grid's cell at position 30 so it can be passed back later as a recycled view.
		View moreCell = grid.getAdapter().getView(30, null, grid);
		View more = row(list, 30);
		// The more row is tapped twice in a row, yet after the reply settles the count is exactly
		// 32, so the double tap adds only one row.
		more.performClick();
		more.performClick();
		until(() -> list.getAdapter().getCount() == 32);
		settle();
		assertEquals(32, list.getAdapter().getCount());
		assertEquals(32, grid.getAdapter().getCount());
		assertEquals("Kids ABC", text(row(list, 31), R.id.txt_name));
		// When the earlier cell at position 30 is recycled, it must show the item that now sits at
		// row 30 of the list.
		assertEquals(text(row(list, 30), R.id.txt_name), text(grid.getAdapter().getView(30, moreCell, grid), R.id.txt_title));

		ListAdapter paged = list.getAdapter();
		// Repeating the same search replaces the paged adapter and starts again from 31 rows.
		search(screen(page), "a", false);
		assertNotSame(paged, list.getAdapter());
		assertEquals(31, list.getAdapter().getCount());

		row(list, 0).performClick();
		Intent details = shadowOf(page).getNextStartedActivity();
		assertEquals(PaintDetails.class.getName(), details.getComponent().getClassName());
		// The allitems extra decodes to 30 items, one fewer than the list's 31 rows.
		assertEquals(30, new com.google.gson.Gson().fromJson(details.getStringExtra("allitems"), PaintArt[].class).length);
	}

	@Test
	public void enterKeyStartsTheSearch() {
		ActivitySearch page = phone();
		final ListView list = (ListView) screen(page).findViewById(R.id.listView1);
		EditText keyword = (EditText) screen(page).findViewById(R.id.editText1);
		keyword.setText("piano");
		// Only an ACTION_DOWN Enter key event is dispatched, and that alone must start the search.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Piano Keys", text(row(list, 0), R.id.txt_name));
	}

	@Test
	public void descriptionSearchListsArtistsThatOpenTheirPage() {
		ActivitySearch page = phone();
		ListView list = search(screen(page), "learning", true);
		assertEquals(1, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Learn Smart", text(first, R.id.txt_name));
		assertEquals("Education", text(first, R.id.txt_author));
		// Description results show no thumbnail. Tapping one opens ActivityArtist with the row's
		// item_id, which is 5 here, instead of PaintDetails.
		assertEquals(View.GONE, first.findViewById(R.id.img_thumb).getVisibility());
		first.performClick();
		Intent artist = shadowOf(page).getNextStartedActivity();
		assertEquals(ActivityArtist.class.getName(), artist.getComponent().getClassName());
		assertEquals(5, artist.getIntExtra("item_id", 0));
	}

	@Test
	public void unreachableServerClosesTheSearchBox() throws Exception {
		ActivitySearch page = phone();
		// With the server stopped the dialog must still close and the list keeps no adapter. An
		// HTML page served in place of the expected reply must then have the same result.
		CatalogServer.stop();
		((EditText) page.findViewById(R.id.editText1)).setText("a");
		page.findViewById(R.id.button1).performClick();
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		until(() -> !dialog.isShowing());
		assertNull(((ListView) page.findViewById(R.id.listView1)).getAdapter());

		CatalogServer.serve("/getsearch.php", "<html><body>Server error</body></html>");
		page.findViewById(R.id.button1).performClick();
		final android.app.Dialog garbled = ShadowDialog.getLatestDialog();
		until(() -> !garbled.isShowing());
		assertNull(((ListView) page.findViewById(R.id.listView1)).getAdapter());
	}

	@Test
	public void resultsStayAfterRotation() {
		MainActivity main = startMain();
		main.findViewById(R.id.button3).performClick();
		ActivityController<ActivitySearch> page = started(main, ActivitySearch.class);
		search(screen(page.get()), "a", false);
		// recreate rebuilds the activity; both views must show the 31 rows again without a new
		// search.
		page.recreate();
		assertEquals(31, ((ListView) page.get().findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(31, ((GridView) page.get().findViewById(R.id.myGrid)).getAdapter().getCount());
	}

	@Config(qualifiers = "large")
	@Test
	public void largeSearchFillsTheDetailPane() {
		MainActivity main = startMain();
		main.findViewById(R.id.button3).performClick();
		idle();
		// On large screens the search view lives inside the detail container, so the helper is
		// given that pane.
		View pane = main.findViewById(R.id.item_detail_container);
		ListView list = search(pane, "game", true);
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Bright Pixel Studio", text(row(list, 0), R.id.txt_name));
	}
}
