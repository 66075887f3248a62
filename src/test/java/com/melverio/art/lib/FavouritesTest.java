/*
 * Checks favourites. The heart button on a details screen toggles its item in and out of the
 * stored favourites, and the state shows again on a fresh details screen. My gallery lists the
 * favourites sorted by title and reads them again when it returns to the foreground.
 */
package com.melverio.art.lib;

import static com.melverio.art.lib.DetailsTest.details;
import static com.melverio.art.lib.DetailsTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrovio.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavouritesTest extends AppTest {

	/**
	 * The button's background tells the state: favadd when the item is not a favourite, favrev
	 * when it is.
	 */
	private static int background(PaintDetails details) {
		return shadowOf(details.findViewById(R.id.button3).getBackground()).getCreatedFromResId();
	}

	@Test
	public void favouriteButtonAddsThenRemoves() {
		PaintDetails details = details(0);
		assertEquals(R.drawable.favadd, background(details));
		details.findViewById(R.id.button3).performClick();
		assertEquals(R.drawable.favrev, background(details));

		// A new details screen for the same row must show favrev, so the choice is stored rather
		// than held by the first activity.
		PaintDetails again = details(0);
		assertEquals(R.drawable.favrev, background(again));
		again.findViewById(R.id.button3).performClick();
		assertEquals(R.drawable.favadd, background(again));
		assertEquals(R.drawable.favadd, background(details(0)));
	}

	@Test
	public void myGalleryListsFavouritesByTitleAndRereadsThemOnReturn() {
		// Row 1 (Puzzle Garden) is added before row 0 (Star Racer), yet the gallery lists Puzzle
		// Garden first, so the order comes from the titles and not from the order of adding.
		details(1).findViewById(R.id.button3).performClick();
		details(0).findViewById(R.id.button3).performClick();

		MainActivity main = startMain();
		main.findViewById(R.id.button4).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The gallery is built from the intent button4 asked for, and kept as a controller so it
		// can be stopped and restarted below.
		ActivityController<ActivityMyGallery> gallery = Robolectric.buildActivity(ActivityMyGallery.class, open).setup();
		View screen = screen(gallery.get());
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		until(() -> list.getAdapter() != null);
		assertEquals("My favorites", text(screen, R.id.txt_title));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Puzzle Garden", text(row(list, 0), R.id.txt_name));
		assertEquals("Star Racer", text(row((GridView) screen.findViewById(R.id.myGrid), 1), R.id.txt_title));

		row(list, 0).performClick();
		// The pause and stop stand in for leaving the gallery. After Puzzle Garden is removed, the
		// restart and resume must reread the favourites, leaving only Star Racer.
		gallery.pause().stop();
		PaintDetails details = loaded(next(gallery.get(), PaintDetails.class));
		details.findViewById(R.id.button3).performClick();
		details.findViewById(R.id.btn_backok).performClick();
		gallery.restart().resume();
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals("Star Racer", text(row(list, 0), R.id.txt_name));
	}
}
