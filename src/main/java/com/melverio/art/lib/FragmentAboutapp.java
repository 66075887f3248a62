/*
 * Fragment that shows a fixed "about" layout. It keeps its instance across activity recreation and
 * loads the "MAIN" preferences into a field each time its view is built.
 */
package com.melverio.art.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovio.app.android.R;

public class FragmentAboutapp extends Fragment{
			
	int id;
	public static final String ARG_ITEM_ID = "item_id";
	Fragment THIS;
	static int lasttab=0;
	SharedPreferences myPrefs;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		THIS=this;
		// A retained fragment is not recreated when the activity is, so onCreate does not run
		// again on rotation.
		setRetainInstance(true); 
        }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	//get the sharedpreference data
    	// Uses the same "MAIN" preferences file as AppsRelated.
    	myPrefs = this.getActivity().getSharedPreferences("MAIN",Context.MODE_PRIVATE);
    	
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_aboutapp,container, false);
        
        return rootView;
    }
    
}
