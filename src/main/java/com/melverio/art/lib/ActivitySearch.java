/*
 * Opens FragmentSearch as a full screen, hosted by FragmentHostActivity.
 */
package com.melverio.art.lib;

import android.support.v4.app.Fragment;

/**
 * Phone screen of FragmentSearch.
 */
public class ActivitySearch extends FragmentHostActivity {

	@Override
	Fragment newFragment() {
		return new FragmentSearch();
	}
}
