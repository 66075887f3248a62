/*
 * Opens FragmentArtist as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentArtist.
 */
public class ActivityArtist extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentArtist();
	}
}
