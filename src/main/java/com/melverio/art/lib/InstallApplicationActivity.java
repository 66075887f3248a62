/*
 * Lists installed applications that can be launched, read from the package manager of the context
 * passed in. getInstalledApps turns each package with a launch intent into a MyInstallPackagesInfo
 * holding its label, package name, icon and that intent; without the flag, system packages are
 * left out.
 */
package com.melverio.art.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstallApplicationActivity {
	Context context;
	public InstallApplicationActivity(Context pcontext)
	{
		context= pcontext;
	}
	
	private boolean isSystemPackage(PackageInfo pkgInfo)
	{
		// A package counts as a system package when the FLAG_SYSTEM bit is set in its application
		// flags.
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0;
		
	}


	public ArrayList<MyInstallPackagesInfo> getInstalledApps(boolean getSysPackages)
	{  
		ArrayList<MyInstallPackagesInfo> installapp = new ArrayList<MyInstallPackagesInfo>();
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA); 
		for(int i=0;i<packs.size();i++)
		{
			PackageInfo p = packs.get(i);
			// With getSysPackages false, this skips system packages and packages that have no
			// versionName.
			if(!getSysPackages && (p.versionName==null || isSystemPackage(p))){
				continue;
			}
			else
			{
				MyInstallPackagesInfo newInfo = new  MyInstallPackagesInfo();
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(p.packageName);

				// Packages with no launch intent are dropped in both modes.
				if(intent!=null  )
				{
				newInfo.setAppname(p.applicationInfo.loadLabel(context.getPackageManager()).toString());
				newInfo.setPname(p.packageName);
				newInfo.setIcon(p.applicationInfo.loadIcon(context.getPackageManager()));
				newInfo.setActivityName(intent);  
				installapp.add(newInfo );
				
				}
			}
		}
		return installapp;
	}
}
