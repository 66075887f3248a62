package com.melverio.art.lib;

import static com.melverio.art.lib.ArtistPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.pelrovio.app.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class MyAppsTest extends AppTest {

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

	@Test
	public void myAppsShowsLaunchableAppsAndStartsOne() {
		install("org.example.notes", "Notes", true);
		install("org.example.clock", "Clock", true);
		install("org.example.sync", "Sync service", false);
		MainActivity main = startMain();
		main.findViewById(R.id.btnappmoi).performClick();
		ActivityAppsMoi apps = next(main, ActivityAppsMoi.class);
		GridView grid = (GridView) apps.findViewById(R.id.GridView01ok);
		List<String> names = new ArrayList<>();
		int notes = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(row(grid, i), R.id.appname));
			if (names.get(i).equals("Notes")) {
				notes = i;
			}
		}
		assertTrue(names.toString(), names.contains("Clock") && !names.contains("Sync service"));
		row(grid, notes).performClick();
		Intent launch = shadowOf(apps).getNextStartedActivity();
		assertEquals("org.example.notes.Main", launch.getComponent().getClassName());
	}
}
