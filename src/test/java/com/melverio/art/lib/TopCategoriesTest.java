/*
 * Tests the top-categories list behind button1. Tapping a category row shows a progress bar in the
 * list's header, then replaces the rows with that category's names and shows a back button in the
 * header. The back button restores the category rows. The second test checks that a stopped
 * server, or an HTML reply, leaves only one row.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.app.android.R;

import org.junit.Test;

public class TopCategoriesTest extends AppTest {

	/**
	 * Returns the text of the android.R.id.text1 view in the row at position.
	 */
	private static String label(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void categoryRowShowsItsArtistsAndHeaderButtonRestores() {
		MainActivity main = startMain();
		main.findViewById(R.id.button1).performClick();
		final ListView lv1 = (ListView) main.findViewById(R.id.listView1);
		// The progress bar, back button and title are all found inside the list view itself, so
		// they belong to its header.
		final View progress = lv1.findViewById(R.id.progressBar1);
		final View back = lv1.findViewById(R.id.button1);
		TextView title = (TextView) lv1.findViewById(R.id.textView1);
		assertEquals("Top Categories", title.getText().toString());

		// Row 2 holds the Top Paid category, between Top Free at row 1 and Top New at row 3; the
		// title shows it with a leading space.
		row(lv1, 2).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Waits until the back button appears; by that point the progress bar must already be
		// hidden.
		until(() -> back.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(" Top Paid", title.getText().toString());
		// The count includes row 0, so the category's names are read from positions 1 and 2.
		assertEquals(3, lv1.getAdapter().getCount());
		assertEquals("Castle Games", label(lv1, 1));
		assertEquals("Learn Smart", label(lv1, 2));

		back.performClick();
		assertEquals(View.GONE, back.getVisibility());
		assertEquals("Top Categories", title.getText().toString());
		assertEquals("Top Free", label(lv1, 1));
		assertEquals("Top New", label(lv1, 3));
	}

	@Test
	public void unreachableServerOrGarbledReplyLeavesTheListEmpty() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.button1).performClick();
		final ListView lv1 = (ListView) main.findViewById(R.id.listView1);
		final View back = lv1.findViewById(R.id.button1);
		CatalogServer.stop();
		row(lv1, 1).performClick();
		until(() -> back.getVisibility() == View.VISIBLE);
		// Only one row remains and the progress bar is hidden. The back button still appears, so
		// the category rows can be restored.
		assertEquals(1, lv1.getAdapter().getCount());
		assertEquals(View.GONE, lv1.findViewById(R.id.progressBar1).getVisibility());

		back.performClick();
		CatalogServer.serve("/gettopcategories.php", "<html><body>Server error</body></html>");
		row(lv1, 1).performClick();
		until(() -> back.getVisibility() == View.VISIBLE);
		assertEquals(1, lv1.getAdapter().getCount());
	}
}
