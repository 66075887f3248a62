package com.melverio.art.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.app.android.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the catalogue stand-in runs, and helpers wait for the app's background
 * loads and click what a user would click.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		CatalogServer.start();
	}

	@After
	public void restoreServer() throws Exception {
		CatalogServer.start();
	}

	/** Runs the main looper until cond holds, as the app's worker threads post their results. */
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles long enough for a background load to finish, where nothing shows that it has. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(50);
		}
	}

	static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that a click in from asked for, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return started(from, type).get();
	}

	/** As next, with the controller that can recreate the activity. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	/** The row view at position (counting headers), as the list or grid shows it. */
	static View row(AbsListView list, int position) {
		idle();
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		if (child == null) {
			Adapter adapter = list.getAdapter();
			child = adapter.getView(position, null, list);
		}
		return child;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list of a screen's list/grid switcher, once its first page has arrived. */
	static ListView loadedList(View screen) {
		idle();
		final ListView list = (ListView) screen.findViewById(R.id.readview).findViewById(R.id.listView1);
		until(() -> list.getAdapter() != null);
		return list;
	}
}
