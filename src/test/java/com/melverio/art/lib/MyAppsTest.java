/*
 * Tests the installed-apps screen against packages registered in Robolectric's package manager.
 * install adds a fake package, optionally with a launcher activity. The tests open the screen from
 * the main menu, read the app names off the grid and check that tapping one starts that app. On
 * large screens the same grid appears inside the main activity's detail container instead of in a
 * separate activity.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.pelrovio.app.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

public class MyAppsTest extends AppTest {

	/**
	 * Registers pkg with label as its non-localized label. Only when launchable is true does it
	 * add an activity named pkg + ".Main" with a MAIN/LAUNCHER filter; the screen's grid is
	 * expected to list only packages that have one.
	 */
	private static void install(String pkg, String label, boolean launchable) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Reads the appname text from every grid position, in adapter order.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(row(grid, i), R.id.appname));
		}
		return names;
	}

	@Test
	public void myAppsShowsLaunchableAppsAndStartsOne() {
		install("org.example.notes", "Notes", true);
		install("org.example.clock", "Clock", true);
		install("org.example.sync", "Sync service", false);
		MainActivity main = startMain();
		main.findViewById(R.id.btnappmoi).performClick();
		ActivityAppsMoi apps = next(main, ActivityAppsMoi.class);
		GridView grid = (GridView) apps.findViewById(R.id.GridView01ok);
		List<String> names = names(grid);
		// The message prints the names so a failure shows what was listed. The package with no
		// launcher entry must be absent.
		assertTrue(names.toString(), names.contains("Clock") && !names.contains("Sync service"));
		// The position is looked up by name, so the test does not depend on the grid's order.
		int notes = names.indexOf("Notes");
		row(grid, notes).performClick();
		// The started intent's component must be the launcher activity that install registered for
		// the tapped package.
		Intent launch = shadowOf(apps).getNextStartedActivity();
		assertEquals("org.example.notes.Main", launch.getComponent().getClassName());
	}

	@Config(qualifiers = "large")
	@Test
	public void largeMyAppsFillsTheDetailPane() {
		install("org.example.notes", "Notes", true);
		MainActivity main = startMain();
		main.findViewById(R.id.btnappmoi).performClick();
		idle();
		// Once the apps pane fills the detail container, the menu column is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		GridView grid = (GridView) main.findViewById(R.id.item_detail_container).findViewById(R.id.GridView01ok);
		assertTrue(names(grid).contains("Notes"));
	}
}
