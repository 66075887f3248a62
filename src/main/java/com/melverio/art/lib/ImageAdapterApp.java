/*
 * Turns a list of installed-app records into grid cells, each showing the record's icon and name.
 * A click on a cell passes whatever the record's getActivityName returns to the given activity's
 * startActivity. Counts, items and ids read straight from the list it was given.
 */
package com.melverio.art.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.app.android.R;

import java.util.ArrayList;

/**
 * Grid cells of the installed apps: icon and name; a tap starts the app.
 */
public class ImageAdapterApp extends BaseAdapter {
	private Context context;
	private Activity activity;
	private ArrayList<MyInstallPackagesInfo> apps;

	public ImageAdapterApp(Context context, Activity activity, ArrayList<MyInstallPackagesInfo> apps) {
		this.context = context;
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so the icon, name and listener are all set again
		// below. Otherwise a reused cell would keep the previous app's click.
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.app_images, parent, false);
		}
		// This is final because the click listener captures it, which ties each listener to the
		// app at this position.
		final MyInstallPackagesInfo app = apps.get(position);
		((ImageView) cell.findViewById(R.id.icon_image)).setImageDrawable(app.getIcon());
		((TextView) cell.findViewById(R.id.appname)).setText(app.getAppname());
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(app.getActivityName());
			}
		});
		return cell;
	}
}
