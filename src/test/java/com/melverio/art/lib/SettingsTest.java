/*
 * Tests the main activity's settings popup and the About and Settings screens it opens. On a phone
 * these are separate activities; on a large portrait layout they become fragments on the back
 * stack. fromPopup is the shared path: it taps btn_settings, takes the latest popup window from
 * the application shadow, taps one of the popup's buttons and checks that the popup was dismissed.
 * The settings test also checks that the autorotate choice is stored and applied, and that the
 * image caches are cleared.
 */
package com.melverio.art.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrovio.app.android.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class SettingsTest extends AppTest {

	/** Taps btn_settings and then the popup's button. */
	static void fromPopup(MainActivity main, int button) {
		// The popup must be showing before the tap and dismissed after it. The idle call lets the
		// resulting activity start or fragment change run.
		main.findViewById(R.id.btn_settings).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		idle();
	}

	@Test
	public void popupOpensAboutAndSettingsOnceTheWindowHadFocus() {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_settings).performClick();
		// No popup appears before the window has focus, so every later test calls
		// onWindowFocusChanged(true) before using fromPopup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		main.onWindowFocusChanged(true);
		fromPopup(main, R.id.button1);
		assertEquals("App Catalogue", text(screen(next(main, ActivityAboutapp.class)), R.id.textView1));
		fromPopup(main, R.id.button2);
		assertTrue(next(main, ActivitySettings.class).findViewById(R.id.checkBox1) instanceof CheckBox);
	}

	@Test
	public void settingsSaveRotationAndClearTheImageCaches() throws Exception {
		// The activity is built through a controller so that it can be paused and resumed after
		// the setting changes.
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.onWindowFocusChanged(true);
		fromPopup(main, R.id.button2);
		ActivitySettings settings = next(main, ActivitySettings.class);
		CheckBox rotate = (CheckBox) settings.findViewById(R.id.checkBox1);
		// Autorotate starts out checked. Unchecking it stores false under autorotate in the MAIN
		// preferences and locks the settings screen to portrait.
		assertTrue(rotate.isChecked());
		rotate.performClick();
		assertFalse(main.getSharedPreferences("MAIN", Context.MODE_PRIVATE).getBoolean("autorotate", true));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
		// After a pause and resume, the main activity also requests portrait.
		mainController.pause().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		rotate.performClick();
		// Checking the box again switches the orientation back to sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, settings.getRequestedOrientation());

		ImageLoader loader = ImageLoader.getInstance();
		// Puts a 1x1 bitmap in the memory cache and an empty file at the disk-cache path for the
		// same URL. The clear-cache button must empty both.
		loader.getMemoryCache().put("http://img.example/a.png", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		File cached = loader.getDiscCache().get("http://img.example/a.png");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		settings.findViewById(R.id.btn_clear_cache).performClick();
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertFalse(cached.exists());
	}

	@Config(qualifiers = "large-port")
	@Test
	public void twoPaneAboutAndSettingsGoOnTheBackStack() {
		MainActivity main = startMain();
		main.onWindowFocusChanged(true);
		fromPopup(main, R.id.button1);
		// Each popup button replaces the fragment in item_detail_container and adds to the back
		// stack. Pressing back steps from Settings to About, then to an empty container, without
		// finishing the activity.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof FragmentAboutapp);
		fromPopup(main, R.id.button2);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof FragmentSettings);
		assertEquals(android.view.View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
		main.onBackPressed();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof FragmentAboutapp);
		main.onBackPressed();
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container));
		assertFalse(main.isFinishing());
	}
}
