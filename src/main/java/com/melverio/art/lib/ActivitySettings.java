/*
 * Opens FragmentSettings as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentSettings.
 */
public class ActivitySettings extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentSettings();
	}
}
