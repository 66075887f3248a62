/*
 * Tests the menu toggle on the large-portrait two-pane main screen and the exit confirmation shown
 * when back is pressed. The toggle hides or shows layout_menu, swaps the toggle's background
 * between left and right drawables, and flips the static MainActivity.hide.
 * MainActivity.buttonpress records the last pressed detail button, and that button is clicked
 * again after each toggle.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelrovio.app.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class TwoPaneTest extends AppTest {

	/**
	 * hide and buttonpress are static fields, so they are reset after each test to keep their
	 * values from reaching the next one.
	 */
	@After
	public void resetStatics() {
		MainActivity.hide = false;
		MainActivity.buttonpress = null;
	}

	/**
	 * Returns the drawable resource id that the view's background was created from.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Config(qualifiers = "large-port")
	@Test
	public void openCloseTogglesTheMenuAndLaysOutTheLastScreenAgain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.button2).performClick();
		row((ListView) main.findViewById(R.id.listView2), 1).performClick();
		idle();
		View menu = main.findViewById(R.id.layout_menu);
		View toggle = main.findViewById(R.id.btn_open_close);
		assertEquals(View.GONE, menu.getVisibility());
		final View grid = main.findViewById(R.id.item_detail_container).findViewById(R.id.btn_grid);
		grid.performClick();
		// Tapping btn_grid records that button in buttonpress.
		assertSame(grid, MainActivity.buttonpress);
		final int[] clicks = {0};
		// Wraps the grid button's listener to count calls, so the test can see it being clicked
		// again after each toggle.
		final View.OnClickListener original = shadowOf(grid).getOnClickListener();
		grid.setOnClickListener(v -> {
			clicks[0]++;
			original.onClick(v);
		});

		toggle.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(R.drawable.toggleleft, background(toggle));
		assertFalse(MainActivity.hide);
		// Within 100 ms of each toggle, the recorded button must have been clicked once more, so
		// the count rises to 1 and then to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, clicks[0]);

		toggle.performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(R.drawable.toggleright, background(toggle));
		assertTrue(MainActivity.hide);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, clicks[0]);

		// Recreating the activity keeps the menu hidden and the toggle's right-pointing
		// background.
		MainActivity again = controller.recreate().get();
		assertEquals(View.GONE, again.findViewById(R.id.layout_menu).getVisibility());
		assertEquals(R.drawable.toggleright, background(again.findViewById(R.id.btn_open_close)));
	}

	@Test
	public void backOnTheMainScreenAsksBeforeExiting() {
		MainActivity main = startMain();
		// Waits for the alert dialog shown at startup first, so the dialog read after back is the
		// exit question.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
		// The negative button keeps the activity open; the positive button finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}
