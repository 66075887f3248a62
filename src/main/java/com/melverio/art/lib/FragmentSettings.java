/*
 * Shows an auto-rotate checkbox and a clear-cache button in a retained fragment. The checkbox
 * starts from the "autorotate" flag in the private "MAIN" preferences, which defaults to true.
 * Each change commits the flag and sets the activity's orientation straight away: sensor-driven
 * when checked, portrait otherwise. The button empties ImageLoader's disk and memory caches.
 */
package com.melverio.art.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelrovio.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentSettings extends Fragment  {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	Fragment thisFragment;
	int id;
	static int lasttab=0;
	SharedPreferences myPrefs;
	
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FragmentSettings() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		thisFragment=this;
		setRetainInstance(true);
		
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every view creation so the checkbox reflects the stored value after a rebuild.
		myPrefs = this.getActivity().getSharedPreferences("MAIN",
				Context.MODE_PRIVATE);

		View rootView = inflater.inflate(R.layout.activity_settings, container, false);
		CheckBox checkauto=(CheckBox)rootView.findViewById(R.id.checkBox1);
		checkauto.setChecked(myPrefs.getBoolean("autorotate",true));
		checkauto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
				SharedPreferences.Editor editor=myPrefs.edit();
				editor.putBoolean("autorotate", isChecked);
				// commit writes synchronously, so the flag is stored before the orientation
				// changes.
				editor.commit();
				
				myPrefs = getActivity().getSharedPreferences("MAIN",
						Context.MODE_PRIVATE);
				if(isChecked)
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				else getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
		});
		Button btn_clear=(Button)rootView.findViewById(R.id.btn_clear_cache);
		btn_clear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ImageLoader imgloader=ImageLoader.getInstance();
				// Both caches are cleared, so images are fetched again the next time they are
				// shown.
				imgloader.clearDiscCache();
				imgloader.clearMemoryCache();
			}
			
		});
		
		
		return rootView;
	}
	
	
}
