/*
 * Shows a grid of items related to an app whose name and package arrive as intent extras. onCreate
 * sets the screen orientation from the "MAIN" preferences, opens the local database and starts a
 * background thread that fetches a JSON reply. A Handler then puts an ImageAdapterMoi on the grid
 * on the main thread. Tapping a cell saves its thumbnail to a cache file and opens PaintDetails
 * with that item and the whole array as JSON. The database is closed by the back button or in
 * onDestroy.
 */
package com.melverio.art.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrovio.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class AppsRelated extends Activity implements View.OnClickListener {
	PaintArt[] ls;
	String pname,appname,cat1id;
	Boolean loaded=false;
	/**
	 * Holds the activity so the anonymous runnables and listeners can reach it, since "this"
	 * inside them is the inner object.
	 */
	Activity THIS;
	ArtDBHelper db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_related);
		THIS=this;
		// vpname and vappname must both be present, because the encoding step below calls replace
		// on them.
		pname = getIntent().getStringExtra("vpname");
		appname = getIntent().getStringExtra("vappname");
		cat1id = getIntent().getStringExtra("vcat1id");
		final GridView gridView = (GridView)findViewById(R.id.myGrid);
														
		SharedPreferences myPrefs = this.getSharedPreferences("MAIN",MODE_PRIVATE);
		// The default is true, so the screen follows the sensor unless the preference is
		// explicitly false.
		boolean autorotate = myPrefs.getBoolean("autorotate", true);
		if(autorotate){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		db = new ArtDBHelper(this);
		db.open();
		
		TextView txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText(Html.fromHtml("Realated apps for : "+appname));
		
		Button btnback=(Button)findViewById(R.id.btn_backok);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				db.close();
				finish();
			}
			
		});
		

		// Doubles single quotes and then URL-encodes, so "Bob's Art" becomes "Bob''s" and then
		// "Bob%27%27s+Art".
		String appnamemoi=URLEncoder.encode(appname.replace("'", "''"));
		String pnamemoi=URLEncoder.encode(pname.replace("'", "''"));
		
		// cat1id is only logged here and is not sent in the request.
		Log.i("relat",appnamemoi+":"+pnamemoi+":"+cat1id);
		
		// Created on the main thread in onCreate, so runnables posted to it run there, where the
		// grid may be changed.
		final Handler handle=new Handler();
		Thread threadx=new Thread(new Runnable(){
			@Override
			public void run(){
				try {
					String json=Lib.GetHtml(THIS.getString(R.string.url_dest_path)+"getrelatedapp.php?appname="+appnamemoi+"&pname="+pnamemoi);
					// On IOException, as for an empty or malformed reply or one without arts,
					// nothing is posted and the grid stays empty.
					final ArtistFull artist = Lib.fromJson(json, ArtistFull.class);
					if(artist.arts==null) throw new IOException("No arts in reply");
					handle.post(new Runnable(){
						@Override 
						public void run(){
							 gridView.setAdapter(new ImageAdapterMoi(THIS,artist.arts));
						}
					});
				} catch (IOException e) {
							
				}
			}
		});	
		threadx.start();			
													
	}
	
	/**
	 * Returns true when Float.parseFloat accepts the text ("3.5" gives true, "abc" gives false);
	 * only NumberFormatException is caught, so null input throws.
	 */
	public boolean verifyStringFloat(String newS){
		try{Float.parseFloat(newS);}catch(NumberFormatException nfe){return false;}
		return true;
	}
	
	/**
	 * Serves cells straight from the PaintArt array by position; getItem and getItemId return
	 * placeholders, so the grid relies only on positions.
	 */
	public class ImageAdapterMoi extends BaseAdapter {
		private Context context;
		private final PaintArt[] ls;

		public ImageAdapterMoi(Context context, PaintArt[] arts) 
		 {
			this.context = context;
			ls=arts; 
		 }
 
		 public View getView(final int position, View convertView,ViewGroup parent) 
		 {
				final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
				View gridView = convertView;
		 
				  // Reuses a recycled cell when one is given; its title, image and click listener
				  // are all reset below, so the cell shows the new position.
				  if (convertView == null) 
				  {						 
					  gridView = inflater.inflate(R.layout.paint_grid_item, null);
				  }
				
				  final ImageView img_thumb=(ImageView)gridView.findViewById(R.id.img_thumb);
				  TextView txt_title=(TextView)gridView.findViewById(R.id.txt_title);
				  txt_title.setText(ls[position].title);
				  
				  
				  ImageLoader imageLoader=ImageLoader.getInstance();
				  imageLoader.init(ImageLoaderConfiguration.createDefault(THIS));
				  
				  // strip server-side path prefixes so only the relative image path remains
				  imageLoader.displayImage("http://img.example/"+ls[position].imgicon.replace("C:/xampp/htdocs/lisiandroidapp/", "").replace("/home/user1/public_html/img.example/", "").replace("/home/user2/public_html/", ""), img_thumb,Lib.getDisplayImageOptions());
				  
				   // The listener is set on every call so a recycled cell opens the item at its
				   // current position.
				   gridView.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View arg0) {
			        		try
			        	    {
			        	        // The cast fails if the image has not loaded yet or is not a
			        	        // bitmap; the exception is printed and the detail screen still
			        	        // opens.
			        	        Bitmap bitmap = ((BitmapDrawable)img_thumb.getDrawable()).getBitmap();
			        	        // Every tap overwrites the same cache.jpg, written as JPEG at
			        	        // quality 80.
			        	        FileOutputStream filestream = new FileOutputStream(THIS.getCacheDir()+"/cache.jpg");

			        	        BufferedOutputStream bos = new BufferedOutputStream(filestream);
			        	        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			        	        bos.close();
			        	    }
			        	    catch(Exception e)
			        	    {
			        	        e.printStackTrace();
			        	    }
			        		
				  			Intent intent= new Intent(THIS,PaintDetails.class);
				  			Gson gson=new Gson();
				  			intent.putExtra("json", gson.toJson(ls[position]));
				  			// The full array goes along with the tapped item, so the detail screen
				  			// gets every item from this reply.
				  			intent.putExtra("allitems", gson.toJson(ls));
				  			startActivity(intent); 
			        	}
				  }); 
	
				  
			return gridView;

		 }
 
		 public int getCount() 
		 {
		  // ls is never null here, because the reply is rejected before the adapter is built when
		  // it has no arts.
		  return ls.length;
		 }
 
		 public Object getItem(int position) {
			 return null;
		 }
 
		 public long getItemId(int position) 
		 {
			 return 0;
		 }
	}	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public void onClick(View arg0) {
		
	}
}
