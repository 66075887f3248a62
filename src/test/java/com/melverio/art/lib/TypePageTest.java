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

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class TypePageTest extends AppTest {

	/** Opens row of the menu list that button shows. */
	static MainActivity openRow(int button, int list, int row) {
		MainActivity main = startMain();
		main.findViewById(button).performClick();
		row((ListView) main.findViewById(list), row).performClick();
		idle();
		return main;
	}

	/** Taps row of list in from and returns the item that PaintDetails is asked to show. */
	static PaintArt opened(Activity from, AdapterView<?> list, View row) {
		row.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PaintDetails.class.getName(), intent.getComponent().getClassName());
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
		assertEquals(26, list.getAdapter().getCount());
		assertEquals(26, grid.getAdapter().getCount());
		assertEquals("Loading", text(row(list, 25), R.id.textView1));
		until(() -> list.getAdapter().getCount() == 27);
		assertEquals(27, grid.getAdapter().getCount());
		assertEquals("Gem Swap", text(row(list, 25), R.id.txt_name));
		assertEquals("Maze Runner", text(row(grid, 26), R.id.txt_title));

		assertEquals(101, opened(page, list, row(list, 0)).id);
		assertEquals(102, opened(page, grid, row(grid, 1)).id);
	}

	@Test
	public void phoneDropAndReviewRowsOpenTheTypePage() {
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
		ListView list = loadedList(main.findViewById(R.id.item_detail_container));
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Piano Keys", text(row(list, 0), R.id.txt_name));
	}

	@Test
	public void unreachableServerClosesTheLoadingBox() throws Exception {
		MainActivity main = startMain();
		CatalogServer.stop();
		try {
			main.findViewById(R.id.button2).performClick();
			row((ListView) main.findViewById(R.id.listView2), 1).performClick();
			ActivityType page = next(main, ActivityType.class);
			final Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("Loading", text(dialog.getWindow().getDecorView(), R.id.title));
			until(() -> !dialog.isShowing());
			assertNull(((ListView) page.findViewById(R.id.readview).findViewById(R.id.listView1)).getAdapter());
			assertFalse(page.isFinishing());
		} finally {
			CatalogServer.start();
		}
	}
}
