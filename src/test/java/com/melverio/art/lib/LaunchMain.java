package com.melverio.art.lib;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pelrovio.app.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: launches MainActivity under Robolectric with the catalogue stand-in
 * and prints what its main screen shows. Not a test; surefire runs it only when named.
 */
public class LaunchMain extends AppTest {

	@Test
	public void launch() {
		MainActivity main = startMain();
		// The main screen shows an alert dialog once its background check finishes, so this waits
		// for it before printing the title.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(update).getTitle());
		StringBuilder buttons = new StringBuilder("Buttons:");
		collect((ViewGroup) main.getWindow().getDecorView(), buttons);
		System.out.println(buttons);
		int[] lists = {R.id.listView00, R.id.listView0, R.id.listView1, R.id.listView2};
		String[] names = {"Reviews", "Price drops", "Top lists", "Categories"};
		for (int i = 0; i < lists.length; i++) {
			ListView list = (ListView) main.findViewById(lists[i]);
			StringBuilder labels = new StringBuilder(names[i] + " list:");
			// Header views are counted by the adapter as well, so reading starts after them and
			// prints only real entries.
			for (int r = list.getHeaderViewsCount(); r < list.getAdapter().getCount(); r++) {
				labels.append(" [").append(list.getAdapter().getItem(r)).append("]");
			}
			System.out.println(labels);
		}
	}

	private static void collect(ViewGroup group, StringBuilder out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
				out.append(" [").append(((Button) child).getText()).append("]");
			} else if (child instanceof ViewGroup && !(child instanceof ListView)) {
				collect((ViewGroup) child, out);
			}
		}
	}
}
