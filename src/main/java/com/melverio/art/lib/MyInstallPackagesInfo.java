/*
 * Holds what an app list needs about one installed application: its label, package name, icon and
 * launch intent, plus a list of further entries of the same type. The accessors are
 * package-private, so only code in this package reads or sets them.
 */
package com.melverio.art.lib;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;

public class MyInstallPackagesInfo {
	public MyInstallPackagesInfo()
	{
		
	}
     private Intent activityname;
     /**
      * The names start as empty strings, while the intent, icon and list stay null until set.
      */
     private String appname="", pname="";
     private Drawable icon;
     private ArrayList<MyInstallPackagesInfo> installintent;
     
  
     Intent getActivityName()
     {
    	 return activityname;
     }
     void setActivityName(Intent activityname)
     {
    	 this.activityname=activityname;
    }
     String getAppname() {
         return appname;
     }
     void setAppname(String appname) {
         this.appname = appname;
     }
     String getPname() {
         return pname;
     }
     void setPname(String pname) {
         this.pname = pname;
     }
     Drawable getIcon() {
         return icon;
     }
     void setIcon(Drawable icon) {
         this.icon = icon;
     }
     ArrayList<MyInstallPackagesInfo> getInstallIntent()
     {
    	// Each call writes an info log line, then returns the stored list itself.
    	Log.i("installintent in get fiunctiopn", "");
    	 return installintent;
     }
     void setInstallIntent(ArrayList<MyInstallPackagesInfo> installintent)
     {
    	
    	 this.installintent = installintent;
     }
}
