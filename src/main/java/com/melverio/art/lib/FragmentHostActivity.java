package com.melverio.art.lib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelrovio.app.android.R;

/**
 * Phone host of one screen: puts its fragment, with this intent's extras as the arguments, into
 * activity_item_detail's item_detail_container, and applies the stored rotation setting on resume
 * as MainActivity does.
 */
public abstract class FragmentHostActivity extends FragmentActivity {

	abstract Fragment newFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);
		if (savedInstanceState == null) {
			Fragment fragment = newFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getSharedPreferences("MAIN", MODE_PRIVATE).getBoolean("autorotate", true)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
