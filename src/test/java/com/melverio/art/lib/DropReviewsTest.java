/*
 * Runs the price-drop and review rows of MainActivity on a large screen. Each row opens its type's
 * page in the detail pane, with the list and grid filled from that endpoint. TypePageTest's paging
 * and empty-reply checks are then repeated against /getpricedropapps.php and /getreviewsapps.php.
 */
package com.melverio.art.lib;

import static com.melverio.art.lib.TypePageTest.openRow;
import static com.melverio.art.lib.TypePageTest.openRowOf;
import static com.melverio.art.lib.TypePageTest.pagesComeInTurn;
import static com.melverio.art.lib.TypePageTest.repliesWithoutItemsEndTheLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrovio.app.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The large qualifier makes every page in this class open inside MainActivity's
 * item_detail_container.
 */
@Config(qualifiers = "large")
public class DropReviewsTest extends AppTest {

	@Test
	public void dropRowShowsThatTypesPriceDrops() {
		MainActivity main = openRow(R.id.button0, R.id.listView0, 1);
		View pane = main.findViewById(R.id.item_detail_container);
		ListView list = loadedList(pane);
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		assertEquals("Games", text(pane, R.id.txt_title));
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(9, ((GridView) pane.findViewById(R.id.myGrid)).getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Star Racer", text(first, R.id.txt_name));
		// A price-drop row's author field joins the current price with the old one, as in "Free
		// was $3.99".
		assertEquals("Free was $3.99", text(first, R.id.txt_author));
	}

	@Test
	public void reviewRowShowsThatTypesReviewsInTheirOwnRows() {
		MainActivity main = openRow(R.id.button00, R.id.listView00, 2);
		View pane = main.findViewById(R.id.item_detail_container);
		ListView list = loadedList(pane);
		GridView grid = (GridView) pane.findViewById(R.id.myGrid);
		assertEquals("Music", text(pane, R.id.txt_title));
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Piano Keys", text(first, R.id.txt_name));
		// Review rows use a layout with no count field, so the lookup finds nothing.
		assertNull(first.findViewById(R.id.txt_countitem));
		assertEquals("Free", text(row(grid, 0), R.id.txt_author));
		assertEquals("Beat Maker", text(row(grid, 1), R.id.txt_title));
	}

	@Test
	public void dropAndReviewPagesComeInTurn() throws Exception {
		// The shared helpers take the endpoint to script and the way to open the page, so one
		// check covers both rows.
		pagesComeInTurn("/getpricedropapps.php", () -> openRowOf(R.id.button0, R.id.listView0, 1));
		pagesComeInTurn("/getreviewsapps.php", () -> openRowOf(R.id.button00, R.id.listView00, 1));
	}

	@Test
	public void dropAndReviewRepliesWithoutItemsEndTheLoad() throws Exception {
		repliesWithoutItemsEndTheLoad("/getpricedropapps.php", () -> openRow(R.id.button0, R.id.listView0, 1));
		repliesWithoutItemsEndTheLoad("/getreviewsapps.php", () -> openRow(R.id.button00, R.id.listView00, 1));
	}
}
