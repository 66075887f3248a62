/*
 * Opens FragmentAboutapp as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentAboutapp.
 */
public class ActivityAboutapp extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentAboutapp();
	}
}
