/*
 * Shows the details of one art item and lets the user step through a list of items. The item and
 * the list arrive as JSON strings in the launching intent, and index records where the item sits
 * in that list. RELOAD fills every view for the current item. It does this once in onCreate and
 * again on each Previous or Next, and it starts a background thread that fetches extra details
 * from the server and posts the view updates back through a Handler. The favorites database is
 * opened in onCreate before the first RELOAD, because RELOAD queries it; it is closed by the back
 * button and in onDestroy.
 */
package com.melverio.art.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrovio.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PaintDetails extends Activity implements OnClickListener{
	/**
	 * Favorites store, shared by the favorite toggle inside RELOAD and closed both by the back
	 * button and in onDestroy.
	 */
	ArtDBHelper db;
	/**
	 * Image view whose getPosition value decides whether a swipe may change items, and whose zoom
	 * a double tap resets.
	 */
	TouchImageView img;
    /**
     * Set to false at the start of every RELOAD.
     */
    Boolean loaded=false;
	/**
	 * Items parsed from the "allitems" extra; Previous and Next walk this array by index.
	 */
	PaintArt[] allitems;
	/**
	 * Position of the shown item in allitems, kept within 0 to length-1 by the wrap-around in
	 * GoNext and GoPrevious.
	 */
	int index;
	/**
	 * Alias of the activity, used by the related-items listener to build and start its intent.
	 */
	Activity THIS;
	public ItemDetails[] item_moi;
	public String tmp_moi;

	
	
	/**
	 * Sets the orientation, opens the database, decodes the intent extras, locates the item in the
	 * list, fills the views with RELOAD, then wires the buttons that RELOAD does not handle.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.paint_details);
        // Reads "autorotate" from the private "MAIN" preferences; a missing key counts as true,
        // which follows the sensor, and false locks the screen to portrait.
        SharedPreferences prefs = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
	    Boolean autorotate = prefs.getBoolean("autorotate", true);
	    if(autorotate){
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	    }else{
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	   
	    db=new ArtDBHelper(this);
		db.open();
		
		THIS=this;
	    String json=getIntent().getStringExtra("json");
	    Gson gson = new Gson();
		// Declared final so the listeners below can capture it; these onCreate listeners go on
		// using this first item after Previous or Next, while RELOAD registers its own buttons
		// again for each new item.
		final PaintArt paint = gson.fromJson(json, PaintArt.class);
		String allj=getIntent().getStringExtra("allitems");
		allitems=gson.fromJson(allj, PaintArt[].class);
		// Linear search by id, where the first match wins; if no entry matches, index keeps its
		// default of 0.
		for(int i=0;i<allitems.length;i++){
			if(allitems[i].id==paint.id){
				index=i;
				break;
			}
		}
		RELOAD(paint);
		Button btn_previous=(Button) findViewById(R.id.btn_previous);
		Button btn_next=(Button) findViewById(R.id.btn_next);
		btn_previous.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
 				GoPrevious();
 			}
		});
		btn_next.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
  	 			GoNext();
 			}
		});

		Button btn_lisi=(Button) findViewById(R.id.btn_lisi);
		btn_lisi.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
 				Intent intent = new Intent(PaintDetails.this,WebActivity.class);
 				// Page address built from id and linktitle, e.g. id 42 and linktitle "sunset" give
 				// ".../42-sunset.html".
 				intent.putExtra("url", "http://apps.gallery.example/apps-android-phone/"+paint.id+"-"+paint.linktitle+".html");
 				PaintDetails.this.startActivity(intent);
			}
		});
		Button btnback=(Button) findViewById(R.id.btn_backok);
		btnback.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
  	 			// Closes the database before finishing; onDestroy closes it again afterwards.
  	 			db.close();
  	 			finish();
 			}
		});
		Button btnrelated=(Button) findViewById(R.id.btn_related);
		btnrelated.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
  	 			Intent intent = new Intent(THIS, AppsRelated.class);
  	 			// NEW_TASK flag is added because the intent is started through the THIS reference
  	 			// rather than a plain this.
  	 			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	 			intent.putExtra("vpname", paint.linktitle);
  	 			intent.putExtra("vappname", paint.title);
  	 			// Category id is passed as a String extra.
  	 			intent.putExtra("vcat1id", String.valueOf(paint.id_cat));
  	 			THIS.startActivity(intent);
 			}
		});
	}
	
	/**
	 * Repopulates every detail view for the given item and re-registers the favorite, share and
	 * more listeners, so each one captures this item rather than the previous one.
	 */
	private void RELOAD(final PaintArt paint) {
	 	loaded=false;
		ProgressBar pg1=(ProgressBar) findViewById(R.id.progressBar1); pg1.setVisibility(View.VISIBLE); 
	 	
		ImageView img_thumb=(ImageView)findViewById(R.id.det_icon);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; init is called with the default configuration
		// on every reload.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageLoader.displayImage("http://img.gallery.example/"+paint.imgicon.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/siteuser/public_html/img.gallery.example/", "").replace("/home/imguser/public_html/",""), img_thumb, Lib.getDisplayImageOptions());
		
		pg1.setVisibility(View.GONE); 

		TextView txt_title=(TextView) findViewById(R.id.txt_title); 
		txt_title.setText(Html.fromHtml( paint.title)); 
		TextView txt_det_cat=(TextView) findViewById(R.id.txt_det_catname); 
		txt_det_cat.setText(Html.fromHtml(paint.cat1name)); 
		
		View view_top=findViewById(R.id.view_top); 
  		View view_bottom=findViewById(R.id.view_bottom);
  		
  		ImageView rimg1=(ImageView) findViewById(R.id.det_img1);
  		ImageView rimg2=(ImageView) findViewById(R.id.det_img2);
		ImageView rimg3=(ImageView) findViewById(R.id.det_img3); 
		
		// Resets the three screenshots to the px drawable so the previous item's images do not
		// stay visible while the new ones load.
		rimg1.setImageResource(R.drawable.px);
		rimg2.setImageResource(R.drawable.px);
		rimg3.setImageResource(R.drawable.px);
			
		final Button button3=(Button) findViewById(R.id.button3); 
		button3.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
				// Toggles membership by checking the database at click time; the background shows
				// favrev while the item is stored and favadd while it is not.
				if(db.IsFavorite(paint)){
  		   			db.RemovePaint(paint);
  		   			button3.setBackgroundResource(R.drawable.favadd);
				}else{
     	   			db.InsertPaint(paint);
     	   			button3.setBackgroundResource(R.drawable.favrev);
				}
 			}
		}); 
		// Sets the initial background from the current database state so it matches the toggle
		// logic above.
		if(db.IsFavorite(paint)){
			button3.setBackgroundResource(R.drawable.favrev);
		}else{
			button3.setBackgroundResource(R.drawable.favadd);
		}

		@SuppressWarnings("unused")
		GestureDetector gestureDetector = new GestureDetector(new GestureListener()); 
	 
		
		final TextView txt_price=(TextView) findViewById(R.id.txt_price);		
		final TextView txt_rankr=(TextView) findViewById(R.id.txt_rankmeta); 
		final TextView txt_cons=(TextView) findViewById(R.id.txt_cons); 
		final TextView txt_pros=(TextView) findViewById(R.id.txt_pros); 
	 	
		// Blanks the text fields until the background fetch fills them in.
		txt_cons.setText("    ");
		txt_pros.setText("    ");
		txt_rankr.setText("    ");
		txt_price.setText("    ");
		
	 
	 	// On screens measured at 5 inches or more the screenshots get 220 px height; otherwise
	 	// they get 120 px, a smaller title and a vertical screenshot row.
	 	if(isTabletkos()){
		  	rimg1.getLayoutParams().height=220;
		  	rimg2.getLayoutParams().height=220;
		  	rimg3.getLayoutParams().height=220;
	 	}
	 	else{
		  	 rimg1.getLayoutParams().height=120;
		  	 rimg2.getLayoutParams().height=120;
		  	 rimg3.getLayoutParams().height=120;
		  	txt_title.setTextSize(12f);
		  	LinearLayout myll = (LinearLayout)findViewById(R.id.listscrollok) ; 
		  	myll.setOrientation(LinearLayout.VERTICAL);  
	 	}
	 	
	 	
	 	

        // Created here on the thread running RELOAD, so runnables posted to it run on that thread.
        final Handler handle = new Handler();  
  		
  		// Fetches getitem.php for this item id, parses the reply as an ItemDetails array and reads
  		// only element 0.
  		new Thread(new Runnable() {
            public void run() {
                try{ 

					String json=Lib.GetHtml(PaintDetails.this.getString(R.string.url_dest_path)+"getitem.php?id="+paint.id);
 
     				ItemDetails[] item_moi_thread = Lib.fromJson(json, ItemDetails[].class);
     				// Wraps the description in a white font tag and shows it in a WebView made
     				// transparent so the layout background shows through.
     				final String message = "<font color='white' size='3'>"+item_moi_thread[0].descr+"</font>";
     				final WebView web=(WebView) findViewById(R.id.det_webView1);  
     				web.loadData(message, "text/html", "utf-8");
     				web.setBackgroundColor(Color.TRANSPARENT);
     

     				// Same prefix stripping as the thumbnail, applied to each of the three
     				// screenshot paths.
     				final String simg1=item_moi_thread[0].images1.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/siteuser/public_html/img.gallery.example/", "").replace("/home/imguser/public_html/", "");
     				final String simg2=item_moi_thread[0].images2.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/siteuser/public_html/img.gallery.example/", "").replace("/home/imguser/public_html/", "");
     				final String simg3=item_moi_thread[0].images3.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/siteuser/public_html/img.gallery.example/", "").replace("/home/imguser/public_html/", "");

     				final String scons=item_moi_thread[0].tags;
     				final String spros=item_moi_thread[0].requirements;
     				final String srating=item_moi_thread[0].rating;
     				final String sprice=item_moi_thread[0].price;
     				String sOKRank="0";	
     				// A requirements string longer than 10 characters enables the tags,
     				// requirements and rating texts; e.g. "Android 4" has 9 characters and keeps
     				// sOKRank at "0".
     				if(item_moi_thread[0].requirements.length()>10){
     					sOKRank="1";
     				}	
     				
     				Log.d("gg22",item_moi_thread[0].requirements);
     				// Final copy so the posted runnable can capture it.
     				final String sOKRank2=sOKRank;
     				Log.d("kkk2", sOKRank2);
     				final ImageView imgstar2=(ImageView) findViewById(R.id.detstars);
     				// interned so the == comparisons with literals below can match
     				final String sstar=item_moi_thread[0].stars==null?null:item_moi_thread[0].stars.intern();

     				
     				handle.post(new Runnable() {
                    	public void run() {

                     		// sOKRank2 only ever holds one of the two literals assigned above, so
                     		// this reference comparison matches exactly when it was set to "1";
                     		// otherwise the pros and cons icons are hidden and both text views
                     		// shrink to 25 px.
                     		if(sOKRank2=="1"){
                     			txt_cons.setText(Html.fromHtml(scons));
               		  			txt_pros.setText(Html.fromHtml(spros));
                	  			txt_rankr.setText(Html.fromHtml(srating));
                     		}else{
                     			findViewById(R.id.prosimg).setVisibility(View.GONE);
                     			findViewById(R.id.consimg).setVisibility(View.GONE);
                     			findViewById(R.id.txt_pros).getLayoutParams().height=25;
                     			findViewById(R.id.txt_cons).getLayoutParams().height=25;
                     		}
    
                     		txt_price.setText(Html.fromHtml(sprice));
              				// Only paths longer than 5 characters are loaded; shorter ones,
              				// including empty ones, leave the px placeholder in place.
              				if(simg1.length()>5)
              					imageLoader.displayImage("http://img.gallery.example/"+simg1, (ImageView) findViewById(R.id.det_img1), Lib.getDisplayImageOptions());
              				if(simg2.length()>5)
              					imageLoader.displayImage("http://img.gallery.example/"+simg2, (ImageView) findViewById(R.id.det_img2), Lib.getDisplayImageOptions());
              				if(simg3.length()>5)
              					imageLoader.displayImage("http://img.gallery.example/"+simg3, (ImageView) findViewById(R.id.det_img3), Lib.getDisplayImageOptions());     				
              				
     				    	// stars45 is the default, and the checks below override it by
     				    	// one-decimal bucket: 0.0–0.2 stars00, 0.3–0.6 stars05, 0.7–1.2
     				    	// stars10, 1.3–1.6 stars15, 1.7–2.2 stars20, 2.3–2.6 stars25, 2.7–3.2
     				    	// stars30, 3.3–3.6 stars35, 3.7–4.2 stars40, 4.3–4.6 stars45, 4.7–5.0
     				    	// stars50; "3.8" gives stars40, while "3.75" or null keep stars45.
     				    	imgstar2.setImageResource(R.drawable.stars45);
           	         		if(sstar=="0.0"){imgstar2.setImageResource(R.drawable.stars00);}
           	         		if(sstar=="0.1"){imgstar2.setImageResource(R.drawable.stars00);}
           	         		if(sstar=="0.2"){imgstar2.setImageResource(R.drawable.stars00);}
           	         		if(sstar=="0.3"){imgstar2.setImageResource(R.drawable.stars05);}
           	         		if(sstar=="0.4"){imgstar2.setImageResource(R.drawable.stars05);}
           	         		if(sstar=="0.5"){imgstar2.setImageResource(R.drawable.stars05);}

           	         		if(sstar=="0.6"){imgstar2.setImageResource(R.drawable.stars05);}
           	         		if(sstar=="0.7"){imgstar2.setImageResource(R.drawable.stars10);}
           	         		if(sstar=="0.8"){imgstar2.setImageResource(R.drawable.stars10);}
           	         		if(sstar=="0.9"){imgstar2.setImageResource(R.drawable.stars10);}
           	         		if(sstar=="1.0"){imgstar2.setImageResource(R.drawable.stars10);}
           	         		if(sstar=="1.1"){imgstar2.setImageResource(R.drawable.stars10);}
           	         		if(sstar=="1.2"){imgstar2.setImageResource(R.drawable.stars10);}

           	         		if(sstar=="1.3"){imgstar2.setImageResource(R.drawable.stars15);}
           	         		if(sstar=="1.4"){imgstar2.setImageResource(R.drawable.stars15);}
           	         		if(sstar=="1.5"){imgstar2.setImageResource(R.drawable.stars15);}
           	         		if(sstar=="1.6"){imgstar2.setImageResource(R.drawable.stars15);}
           	         		if(sstar=="1.7"){imgstar2.setImageResource(R.drawable.stars20);}
           	         		if(sstar=="1.8"){imgstar2.setImageResource(R.drawable.stars20);}
           	         		if(sstar=="1.9"){imgstar2.setImageResource(R.drawable.stars20);}
           	         		if(sstar=="2.0"){imgstar2.setImageResource(R.drawable.stars20);}

           	         		if(sstar=="2.1"){imgstar2.setImageResource(R.drawable.stars20);}
           	         		if(sstar=="2.2"){imgstar2.setImageResource(R.drawable.stars20);}
           	         		if(sstar=="2.3"){imgstar2.setImageResource(R.drawable.stars25);}
           	         		if(sstar=="2.4"){imgstar2.setImageResource(R.drawable.stars25);}
           	         		if(sstar=="2.5"){imgstar2.setImageResource(R.drawable.stars25);}
           	         		if(sstar=="2.6"){imgstar2.setImageResource(R.drawable.stars25);}

           	         		if(sstar=="2.7"){imgstar2.setImageResource(R.drawable.stars30);}
           	         		if(sstar=="2.8"){imgstar2.setImageResource(R.drawable.stars30);}
           	         		if(sstar=="2.9"){imgstar2.setImageResource(R.drawable.stars30);}
           	         		if(sstar=="3.0"){imgstar2.setImageResource(R.drawable.stars30);}
           	         		if(sstar=="3.1"){imgstar2.setImageResource(R.drawable.stars30);}
           	         		if(sstar=="3.2"){imgstar2.setImageResource(R.drawable.stars30);}

           	         		if(sstar=="3.3"){imgstar2.setImageResource(R.drawable.stars35);}
           	         		if(sstar=="3.4"){imgstar2.setImageResource(R.drawable.stars35);}
           	         		if(sstar=="3.5"){imgstar2.setImageResource(R.drawable.stars35);}
           	         		if(sstar=="3.6"){imgstar2.setImageResource(R.drawable.stars35);}
           	         		if(sstar=="3.7"){imgstar2.setImageResource(R.drawable.stars40);}
           	         		if(sstar=="3.8"){imgstar2.setImageResource(R.drawable.stars40);}
           	         		if(sstar=="3.9"){imgstar2.setImageResource(R.drawable.stars40);}
           	         		if(sstar=="4.0"){imgstar2.setImageResource(R.drawable.stars40);}

           	         		if(sstar=="4.1"){imgstar2.setImageResource(R.drawable.stars40);}
           	         		if(sstar=="4.2"){imgstar2.setImageResource(R.drawable.stars40);}
           	         		if(sstar=="4.3"){imgstar2.setImageResource(R.drawable.stars45);}
           	         		if(sstar=="4.4"){imgstar2.setImageResource(R.drawable.stars45);}
           	         		if(sstar=="4.5"){imgstar2.setImageResource(R.drawable.stars45);}
           	         		if(sstar=="4.6"){imgstar2.setImageResource(R.drawable.stars45);}

           	         		if(sstar=="4.7"){imgstar2.setImageResource(R.drawable.stars50);}
           	         		if(sstar=="4.8"){imgstar2.setImageResource(R.drawable.stars50);}
           	         		if(sstar=="4.9"){imgstar2.setImageResource(R.drawable.stars50);}
           	         		if(sstar=="5.0"){imgstar2.setImageResource(R.drawable.stars50);} 

                     	} 
                     	
     				});

                	}catch(IOException ex){ex.printStackTrace();}
            	}  
        }).start();		

		
		Button btn_share=(Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
  				// Sends a plain-text share whose body links to the same page the list button
  				// opens.
  				final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
 	    		sharingIntent.setType("text/plain");
 	    		  
 	    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Appshop  sent you a app");
 	    		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Follow this link to see the app: http://apps.gallery.example/apps-android-phone/"+paint.id+"-"+paint.linktitle+".html");
				PaintDetails.this.startActivity(Intent.createChooser(sharingIntent, "Share using"));
 			}
		});
		
		Button btn_more=(Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new OnClickListener(){
			@Override
 			public void onClick(View v) {
 				Intent intent = new Intent(Intent.ACTION_VIEW);
                 // Opens the store entry, using linktitle as the package id.
                 intent.setData(Uri.parse("market://details?id="+paint.linktitle));
                 PaintDetails.this.startActivity(intent);
			}
		});
		
	}
	/** checks if a value for a string is float */
	public boolean verifyStringFloat (String newS) {
		// Returns true when Float.parseFloat accepts the text, e.g. "3.5" and "1e2"; "abc" returns
		// false, and a null argument raises NullPointerException, which this catch does not
		// handle.
		boolean isFloat = true;
		try  {
			Float.parseFloat(newS);
		} catch (NumberFormatException e)  {
		         isFloat = false;
		}
		return isFloat;
	} 

	

	/**
	 * Advances with wrap-around, e.g. with 5 items index 4 becomes 5, which resets to 0, and then
	 * that item is reloaded.
	 */
	private void GoNext() {
		index++;
		if(index==allitems.length){
			index=0;
		}
		RELOAD(allitems[index]);
	}
	/**
	 * Steps back with wrap-around, so index 0 becomes -1 and then length-1.
	 */
	private void GoPrevious() {
		index--;
		if(index==-1){
			index=allitems.length-1;
		}
		RELOAD(allitems[index]);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database when the activity is destroyed, including after the back button
		// has already closed it.
		db.close();
	}
	/**
	 * A fling counts as a swipe only if its horizontal travel exceeds 120 px and its horizontal
	 * velocity exceeds 400 px/s.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	 private static final int SWIPE_THRESHOLD_VELOCITY = 400;
	 private class GestureListener extends SimpleOnGestureListener {
	  	 
	  	 /**
	  	  * A right-to-left swipe goes to the next item only when img.getPosition() is 1 or 2, and
	  	  * a left-to-right swipe goes to the previous item only when it is -1 or 2. It returns
	  	  * false after navigating and true otherwise.
	  	  */
	  	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	  		 
	  		 // right to left swipe 
			    if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY  && (img.getPosition()==1||img.getPosition()==2) ) {
			    	GoNext();
			    	return false;
			    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY  && (img.getPosition()==-1||img.getPosition()==2) ) {
			    	GoPrevious();
			    	
			    	return false;
			    }

			    return true;
		 }
		 
		 
		 public boolean onDoubleTap(MotionEvent e) {
			 // Restores the image to its original zoom using the view's current width and height.
			 img.SetZoomOriginal(img.getWidth(),img.getHeight(),PaintDetails.this);
		     return super.onDoubleTap(e);
		 }
		 

	   }
	  
	 /**
	  * Shows or hides the top and bottom overlays together, deciding from the top view's current
	  * visibility.
	  */
	 @Override
	  public void onClick(View v) {
		  	View view_top=findViewById(R.id.view_top); 
	  		View view_bottom=findViewById(R.id.view_bottom);
	  		if(view_top.getVisibility()==View.VISIBLE){
	  			view_bottom.setVisibility(View.GONE); 
		  		view_top.setVisibility(View.GONE);
	  		}
	  		else{
	  			view_bottom.setVisibility(View.VISIBLE); 
		  		view_top.setVisibility(View.VISIBLE);
	  		}
	  }
	 /**
	  * Estimates the diagonal in inches from pixels divided by dpi on each axis; e.g. 1080/400 =
	  * 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04) ≈ 5.5, which counts as a tablet. Any
	  * Throwable leaves the result false.
	  */
	 public boolean isTabletkos() {
		 boolean is=false;
		 try {
			 DisplayMetrics dm = getResources().getDisplayMetrics();
			 float screenWidth = dm.widthPixels / dm.xdpi;
			 float screenHeight = dm.heightPixels / dm.ydpi;
			 double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			 if (size >= 5) {  is=true; } 
		 } catch(Throwable t) {  }
		 return is;
	 }
	 
	 
		/**
		 * Downloads a URL on a worker thread, decodes it into a Bitmap and sets it on the given
		 * view in onPostExecute.
		 */
		private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
			ImageView bmImage;

			public DownloadImageTask(ImageView bmImage) {
			    this.bmImage = bmImage;
			}

			/**
			 * Only urls[0] is used; on any exception the result stays null, so onPostExecute
			 * clears the view's image.
			 */
			protected Bitmap doInBackground(String... urls) {
			    String urldisplay = urls[0];
			    Bitmap mIcon11 = null;
			    try {
			      InputStream in = new URL(urldisplay).openStream();
			      mIcon11 = BitmapFactory.decodeStream(in);
			    } catch (Exception e) {
			        Log.e("Error", e.getMessage());
			        e.printStackTrace();
			    }
			    return mIcon11;
			}

			protected void onPostExecute(Bitmap result) {
			    bmImage.setImageBitmap(result);
			}
		}
	 
}
