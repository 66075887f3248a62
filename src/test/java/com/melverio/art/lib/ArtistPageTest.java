/*
 * Checks the artist page reached from the top lists. On a phone it opens as ActivityArtist, shows
 * the artist's items in both a list and a grid, and carries the last chosen view over to the next
 * artist. On a large screen it fills MainActivity's detail pane instead. An empty reply must still
 * close the loading box, and a rank string picks an arrow and a colour by its sign.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ArtistPageTest extends AppTest {

	/**
	 * FragmentArtist.lasttab is static and outlives a page, as the second half of the phone test
	 * shows, so it is reset here to start each test on the list view.
	 */
	@Before
	public void firstTab() {
		FragmentArtist.lasttab = 0;
	}

	/** Opens the top list at listRow, then its artist at artistRow. */
	static MainActivity openArtist(int listRow, int artistRow) {
		MainActivity main = startMain();
		main.findViewById(R.id.button1).performClick();
		final ListView lv1 = (ListView) main.findViewById(R.id.listView1);
		// Row listRow picks one top list. The wait that follows holds until a button1 inside that
		// list turns visible, and only then is artistRow clicked.
		row(lv1, listRow).performClick();
		until(() -> lv1.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
		row(lv1, artistRow).performClick();
		return main;
	}

	@Test
	public void phoneArtistPageShowsWorksAndKeepsLastTab() {
		MainActivity main = openArtist(1, 1);
		ActivityArtist page = next(main, ActivityArtist.class);
		ListView list = loadedList(screen(page));
		GridView grid = (GridView) page.findViewById(R.id.myGrid);
		assertEquals("Bright Pixel Studio", text(screen(page), R.id.txt_title));
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(7, grid.getAdapter().getCount());
		View first = row(list, 0);
		// The count field shows the item's countitem followed by a dot and a space.
		assertEquals("1. ", text(first, R.id.txt_countitem));
		assertEquals("Star Racer", text(first, R.id.txt_name));
		assertEquals("Free", text(first, R.id.txt_author));
		assertEquals("3", text(first, R.id.txt_rank));
		assertEquals("Castle Keeper", text(row(grid, 1), R.id.txt_title));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());

		// The grid button hides the list and shows the grid. That choice is what the next artist
		// page is expected to keep.
		page.findViewById(R.id.btn_grid).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());

		// The second artist is opened from MainActivity's list, which is still live. A grid that
		// is visible on arrival shows that the tab chosen on the first page was kept.
		row((ListView) main.findViewById(R.id.listView1), 2).performClick();
		ActivityArtist second = next(main, ActivityArtist.class);
		ListView secondList = loadedList(screen(second));
		assertEquals("Handy Apps Lab", text(screen(second), R.id.txt_title));
		assertEquals(View.VISIBLE, second.findViewById(R.id.myGrid).getVisibility());
		assertEquals(View.GONE, secondList.getVisibility());
	}

	/**
	 * With the large qualifier the artist page is not a new activity but fills
	 * item_detail_container, and layout_menu is hidden.
	 */
	@Config(qualifiers = "large")
	@Test
	public void largeArtistPageFillsTheDetailPane() {
		MainActivity main = openArtist(2, 1);
		View pane = main.findViewById(R.id.item_detail_container);
		ListView list = loadedList(pane);
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		assertEquals("Castle Games", text(pane, R.id.txt_title));
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Puzzle Garden", text(row(list, 0), R.id.txt_name));
	}

	@Test
	public void emptyReplyClosesTheLoadingBox() throws Exception {
		MainActivity main = openArtist(1, 1);
		CatalogServer.serve("/gettopdetails.php", "");
		ActivityArtist page = next(main, ActivityArtist.class);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		until(() -> !dialog.isShowing());
		assertNull(((ListView) page.findViewById(R.id.listView1)).getAdapter());
	}

	private static PaintArt art(String countitem, String rank) {
		PaintArt art = new PaintArt();
		art.title = "T";
		art.price = "Free";
		art.imgicon = "icons/1.png";
		art.countitem = countitem;
		art.rank = rank;
		return art;
	}

	@Test
	public void rankShowsArrowAndColourBySign() {
		ActivityArtist page = next(openArtist(1, 1), ActivityArtist.class);
		ListView list = loadedList(screen(page));
		FragmentArtist fragment = (FragmentArtist) page.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		// Ranks "7", "-3", "0" and "abc" should give up/green, down/red, hold/yellow and
		// hold/yellow. So a value that is not a number is treated like zero. The fifth entry, with
		// a null countitem, gets an empty count and no arrow at all.
		PaintArt[] arts = {art("1", "7"), art("2", "-3"), art("3", "0"), art("4", "abc"), art(null, "-3")};
		// PaintListAdapter is an inner class, so it has to be built on the fragment the page
		// shows. The rows are taken from the adapter directly rather than from the list.
		FragmentArtist.PaintListAdapter adapter = fragment.new PaintListAdapter(null, 0, 0, arts);
		int[] arrows = {R.drawable.up, R.drawable.down, R.drawable.hold, R.drawable.hold};
		int[] colours = {R.color.green, R.color.red, R.color.yellow, R.color.yellow};
		for (int i = 0; i < arrows.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(arts[i].rank, text(row, R.id.txt_rank));
			assertEquals(arrows[i], shadowOf(((ImageView) row.findViewById(R.id.img_updownok)).getDrawable()).getCreatedFromResId());
			assertEquals(page.getResources().getColor(colours[i]), ((TextView) row.findViewById(R.id.txt_rank)).getCurrentTextColor());
		}
		View noCount = adapter.getView(4, null, list);
		assertEquals("", text(noCount, R.id.txt_countitem));
		assertEquals(null, ((ImageView) noCount.findViewById(R.id.img_updownok)).getDrawable());
	}
}
