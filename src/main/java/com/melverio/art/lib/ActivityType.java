/*
 * Opens FragmentType as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentType.
 */
public class ActivityType extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentType();
	}
}
