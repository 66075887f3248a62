/*
 * Walks from the first item of a type page to its related-apps screen and checks the grid served
 * by the test catalogue server. It then opens one related app's details and closes the related
 * screen. Finally the server is made to return a null info field, and the test checks that the
 * grid gets no adapter.
 */
package com.melverio.art.lib;

import static com.melverio.art.lib.TypePageTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.pelrovio.app.android.R;

import org.junit.Test;

public class RelatedAppsTest extends AppTest {

	@Test
	public void relatedAppsOfTheItemOpenTheirDetails() throws Exception {
		// Row 2 of the list behind button2 opens the type page; its first row then leads to loaded
		// details.
		ActivityType page = next(openRow(R.id.button2, R.id.listView2, 2), ActivityType.class);
		row(loadedList(screen(page)), 0).performClick();
		PaintDetails details = DetailsTest.loaded(next(page, PaintDetails.class));
		details.findViewById(R.id.btn_related).performClick();
		AppsRelated related = next(details, AppsRelated.class);
		assertEquals("Realated apps for : Flash Light", text(screen(related), R.id.txt_title));
		final GridView grid = (GridView) related.findViewById(R.id.myGrid);
		// The grid's adapter arrives only after the reply, so the test waits for it before
		// counting.
		until(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("QR Scanner", text(row(grid, 1), R.id.txt_title));

		row(grid, 1).performClick();
		PaintDetails opened = DetailsTest.loaded(next(related, PaintDetails.class));
		assertEquals("QR Scanner", text(screen(opened), R.id.txt_title));
		assertEquals("Tools", text(screen(opened), R.id.txt_det_catname));

		related.findViewById(R.id.btn_backok).performClick();
		assertTrue(related.isFinishing());

		// Replaces the related-apps reply. The details activity is still alive, so its button can
		// be tapped again after the first related screen has finished.
		CatalogServer.serve("/getrelatedapp.php", "{\"info\": null}");
		details.findViewById(R.id.btn_related).performClick();
		AppsRelated none = next(details, AppsRelated.class);
		settle();
		// A null info list leaves the grid with no adapter at all.
		assertNull(((GridView) none.findViewById(R.id.myGrid)).getAdapter());
	}
}
