/*
 * Tests the type page that opens from the main menu's drop, review and type lists. It also holds
 * helpers used by other test classes. openRow and openRowOf tap a menu button and then a row of
 * the list it shows. pagesComeInTurn checks the order of pages requested from CatalogServer,
 * repliesWithoutItemsEndTheLoad checks bad and empty replies, and opened taps a row and decodes
 * the item handed to PaintDetails. A page shows its results from the catalogue server followed by
 * a more row that fetches the next page.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrovio.app.android.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class TypePageTest extends AppTest {

	/** Opens row of the menu list that button shows. */
	static MainActivity openRow(int button, int list, int row) {
		return openRowOf(button, list, row).get();
	}

	/** As openRow, with the controller that can recreate MainActivity. */
	static ActivityController<MainActivity> openRowOf(int button, int list, int row) {
		// setup takes the activity through create, start and resume. The idle call after the row
		// tap lets the started activity or fragment change take place.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(button).performClick();
		row((ListView) main.get().findViewById(list), row).performClick();
		idle();
		return main;
	}

	/**
	 * Opens a page of path whose first page is full: the next page fails and is asked for again,
	 * comes back empty and ends the list; after a rotation the first page comes again and then
	 * page 1.
	 */
	static void pagesComeInTurn(String path, Callable<ActivityController<? extends Activity>> open) throws Exception {
		CatalogServer.start();
		// Fetches a full first page from the server itself. It then queues five replies for path:
		// full, a failure, an empty list, then full and empty again for after the rotation.
		String full = Lib.GetHtml("http://localhost:8765/getdropapps.php?type=Games&size=25");
		CatalogServer.serve(path, full, null, "[]", full, "[]");
		ActivityController<? extends Activity> page = open.call();
		final ListView list = loadedList(screen(page.get()));
		// The 26 rows are the 25 items requested with size=25 plus the more row.
		assertEquals(26, list.getAdapter().getCount());
		// Building row 25 leads to the second request, which gets the queued failure.
		row(list, 25);
		until(() -> CatalogServer.pagesAsked().size() == 2);
		settle();
		// A "more" row shown once the failure is in asks again; a tap on a row left from before
		// could race the reply.
		list.getAdapter().getView(25, null, list);
		until(() -> CatalogServer.pagesAsked().size() == 3);
		// The empty reply ends the list, so the more row disappears and 25 rows remain.
		until(() -> list.getAdapter().getCount() == 25);

		page.recreate();
		final ListView rebuilt = loadedList(screen(page.get()));
		row(rebuilt, 25);
		until(() -> rebuilt.getAdapter().getCount() == 25);
		// The requested pages in order are: the first page, the failed page 1, page 1 asked again,
		// and after the rotation the first page and page 1.
		assertEquals(Arrays.asList("", "1", "1", "", "1"), CatalogServer.pagesAsked());
	}

	/** A page of path whose reply is no list, or an empty one, closes its loading box with no "more" row. */
	static void repliesWithoutItemsEndTheLoad(String path, Callable<? extends Activity> open) throws Exception {
		// HTML in place of a list closes the loading dialog and leaves the list with no adapter.
		// An empty list gives an adapter with zero rows, so there is no more row.
		CatalogServer.serve(path, "<html><body>Server error</body></html>");
		Activity page = open.call();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		until(() -> !dialog.isShowing());
		assertNull(((ListView) screen(page).findViewById(R.id.readview).findViewById(R.id.listView1)).getAdapter());

		CatalogServer.serve(path, "[]");
		ListView list = loadedList(screen(open.call()));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Taps row of list in from and returns the item that PaintDetails is asked to show. */
	static PaintArt opened(Activity from, AdapterView<?> list, View row) {
		row.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PaintDetails.class.getName(), intent.getComponent().getClassName());
		// The allitems extra must hold one item per adapter row, and json must hold the tapped
		// item.
		assertEquals(list.getAdapter().getCount(), new Gson().fromJson(intent.getStringExtra("allitems"), PaintArt[].class).length);
		return new Gson().fromJson(intent.getStringExtra("json"), PaintArt.class);
	}

	@Test
	public void phoneTypePageLoadsTheNextPageFromTheMoreRow() {
		MainActivity main = openRow(R.id.button2, R.id.listView2, 1);
		ActivityType page = next(main, ActivityType.class);
		assertEquals("Games", page.getIntent().getStringExtra("item_type"));
		final ListView list = loadedList(screen(page));
		final GridView grid = (GridView) page.findViewById(R.id.myGrid);
		assertEquals("Games", text(screen(page), R.id.txt_title));
		// There are 26 rows before the second page arrives, the last being the Loading row. After
		// that row is built, the count reaches 27 on both the list and the grid.
		assertEquals(26, list.getAdapter().getCount());
		assertEquals(26, grid.getAdapter().getCount());
		assertEquals("Loading", text(row(list, 25), R.id.textView1));
		until(() -> list.getAdapter().getCount() == 27);
		assertEquals(27, grid.getAdapter().getCount());
		assertEquals("Gem Swap", text(row(list, 25), R.id.txt_name));
		assertEquals("Maze Runner", text(row(grid, 26), R.id.txt_title));

		// Items are opened from both the list and the grid; positions 0 and 1 carry ids 101 and
		// 102.
		assertEquals(101, opened(page, list, row(list, 0)).id);
		assertEquals(102, opened(page, grid, row(grid, 1)).id);
	}

	@Test
	public void phoneDropAndReviewRowsOpenTheTypePage() {
		// Row 2 of the drop list opens the Tools page. Row 3 of the review list passes Education
		// as item_type.
		MainActivity main = openRow(R.id.button0, R.id.listView0, 2);
		ActivityType page = next(main, ActivityType.class);
		ListView list = loadedList(screen(page));
		assertEquals("Tools", text(screen(page), R.id.txt_title));
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Flash Light", text(row(list, 0), R.id.txt_name));

		main.findViewById(R.id.button00).performClick();
		row((ListView) main.findViewById(R.id.listView00), 3).performClick();
		assertEquals("Education", shadowOf(main).getNextStartedActivity().getStringExtra("item_type"));
	}

	@Config(qualifiers = "large")
	@Test
	public void largeTypePageFillsTheDetailPane() {
		MainActivity main = openRow(R.id.button2, R.id.listView2, 3);
		// On large screens the page loads into item_detail_container and the menu is hidden.
		ListView list = loadedList(main.findViewById(R.id.item_detail_container));
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Piano Keys", text(row(list, 0), R.id.txt_name));
	}

	@Test
	public void phoneTypePagesComeInTurn() throws Exception {
		pagesComeInTurn("/getdropapps.php", () -> started(openRow(R.id.button2, R.id.listView2, 1), ActivityType.class));
	}

	@Test
	public void phoneTypeRepliesWithoutItemsEndTheLoad() throws Exception {
		repliesWithoutItemsEndTheLoad("/getdropapps.php", () -> next(openRow(R.id.button2, R.id.listView2, 1), ActivityType.class));
	}

	@Test
	public void unreachableServerClosesTheLoadingBox() throws Exception {
		MainActivity main = startMain();
		// With the server stopped, the Loading dialog still closes, the list has no adapter and
		// the page stays open.
		CatalogServer.stop();
		main.findViewById(R.id.button2).performClick();
		row((ListView) main.findViewById(R.id.listView2), 1).performClick();
		ActivityType page = next(main, ActivityType.class);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Loading", text(dialog.getWindow().getDecorView(), R.id.title));
		until(() -> !dialog.isShowing());
		assertNull(((ListView) page.findViewById(R.id.readview).findViewById(R.id.listView1)).getAdapter());
		assertFalse(page.isFinishing());
	}
}
