/*
 * Fragment that shows installed applications in a grid. onCreateView inflates the layout and gets
 * the app list from InstallApplicationActivity. It copies the list into a field and hands it to an
 * ImageAdapterApp, which draws each grid cell. Fields hold the context, the activity and the list
 * for the adapter and later use.
 */
package com.melverio.art.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelrovio.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentAppsMoi extends Fragment{
		
	GridView gridview;
	public static final String ARG_ITEM_ID = "item_id";
	ArrayList<MyInstallPackagesInfo> installedApps;
	Fragment THIS;
	Context context;
	Activity activity;
    public MyInstallPackagesInfo myinstallpackage;
    List<PackageInfo> appsok;
	SharedPreferences myPrefs;
	LayoutInflater inflater;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.activity_appsmoi,container, false);
    
    	gridview = (GridView)rootView.findViewById(R.id.GridView01ok);
    	
    	context=this.getActivity();
    	activity=this.getActivity();
    	
    	myinstallpackage=new MyInstallPackagesInfo();
    	InstallApplicationActivity installapp=new InstallApplicationActivity(context);
    	// Copies the returned list into a new ArrayList held by this fragment.
    	installedApps=new ArrayList<MyInstallPackagesInfo>(installapp.getInstalledApps(false));
    	
    	// The adapter gets both the application context and the activity.
    	ListAdapter ladapter=new ImageAdapterApp(context.getApplicationContext(),activity, installedApps);

    	gridview.setAdapter(ladapter);
    	// Makes the grid visible whatever visibility the layout gives it.
    	gridview.setVisibility(View.VISIBLE);
    	
    	
    	return rootView;
    }
	
}
