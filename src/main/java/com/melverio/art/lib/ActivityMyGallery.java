/*
 * Opens FragmentMyGallery as a full screen, which FragmentHostActivity adds once with the intent's
 * extras.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentMyGallery.
 */
public class ActivityMyGallery extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentMyGallery();
	}
}
