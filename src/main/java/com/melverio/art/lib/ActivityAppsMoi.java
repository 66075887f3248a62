/*
 * Opens FragmentAppsMoi as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentAppsMoi.
 */
public class ActivityAppsMoi extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentAppsMoi();
	}
}
