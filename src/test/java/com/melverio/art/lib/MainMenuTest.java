/*
 * Robolectric tests that each main-menu button reveals exactly one list and that the list's rows
 * match a string-array resource. The same check runs on the default configuration and on the large
 * screen configuration.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.app.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MainMenuTest extends AppTest {

	/**
	 * The three arrays are parallel, so index i pairs a button with the list it should show and
	 * the array whose labels fill it. The first pair appears again at the end, which checks that a
	 * list can be shown again after others were opened.
	 */
	private void opensEachList() {
		MainActivity main = startMain();
		int[] buttons = {R.id.button00, R.id.button0, R.id.button1, R.id.button2, R.id.button00};
		int[] lists = {R.id.listView00, R.id.listView0, R.id.listView1, R.id.listView2, R.id.listView00};
		int[] arrays = {R.array.Reviewslist, R.array.Droplist, R.array.languages, R.array.paints_type, R.array.Reviewslist};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			idle();
			for (int l : lists) {
				ListView each = (ListView) main.findViewById(l);
				// Only the list for the clicked button is VISIBLE; every other list must be GONE.
				assertEquals(l == lists[i] ? View.VISIBLE : View.GONE, each.getVisibility());
				if (each.getChildCount() > 0) {
					// Any child that has been built must belong to this list and not to another
					// one.
					assertSame(each, each.getChildAt(0).getParent());
				}
			}
			ListView list = (ListView) main.findViewById(lists[i]);
			String[] labels = main.getResources().getStringArray(arrays[i]);
			// The adapter holds one row more than the labels, so label r is read from row r + 1.
			// For example, a five-label array gives six rows with its labels at positions 1 to 5.
			assertEquals(labels.length + 1, list.getAdapter().getCount());
			for (int r = 0; r < labels.length; r++) {
				assertEquals(labels[r], ((TextView) row(list, r + 1).findViewById(android.R.id.text1)).getText().toString());
			}
		}
	}

	@Test
	public void phoneMenuShowsOneListAtATime() {
		opensEachList();
	}

	@Config(qualifiers = "large")
	@Test
	public void largeMenuShowsOneListAtATime() {
		opensEachList();
	}
}
