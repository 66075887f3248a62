/*
 * Shows one artist's artworks in two switchable views, a list and a grid, hosted as screens 0 and
 * 1 of a RealViewSwitcher. The data is fetched as JSON from the server using the artist id passed
 * in the fragment arguments. onCreateView downloads and parses it on a background thread, then
 * posts back through a Handler to set the title, attach both adapters and dismiss the loading
 * dialog. On a tap, either adapter saves the shown thumbnail as a JPEG in the cache directory and
 * opens PaintDetails with the item and the whole array as JSON extras. The static lasttab carries
 * the chosen screen across fragment instances.
 */
package com.melverio.art.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrovio.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.marcreichelt.android.RealViewSwitcher;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentArtist extends Fragment {
	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Index of the last chosen screen, 0 for the list and 1 for the grid; it is static, so every
	 * instance shares it and a newly built view reopens on it.
	 */
	static int lasttab=0;
	int id;
	/**
	 * Set to this fragment in onCreate so the inner adapters can reach an inflater and the host
	 * activity.
	 */
	Fragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		setRetainInstance(true);
	}

	@Override
    public View onCreateView(LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
    	
    	View rootView = inflater.inflate(R.layout.layout_artist, container, false);

		// The arguments must be set before the view is created; if the key is absent, getInt
		// yields 0.
		id = getArguments().getInt(ARG_ITEM_ID);

		final TextView title = (TextView) rootView.findViewById(R.id.txt_title);
		
    	final RealViewSwitcher realViewSwitcher = (RealViewSwitcher) rootView.findViewById(R.id.readview);
        // Both screens are inflated without a parent and added in this order, so the list is
        // screen 0 and the grid is screen 1, matching the indexes the buttons pass to
        // setCurrentScreen.
        final View list = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_list, null, false);
        final View grid = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_grid, null, false);
        
        realViewSwitcher.addView(list);
        realViewSwitcher.addView(grid);
        // The dialog is shown before the thread starts and is dismissed on the main thread in both
        // the success path and the IOException path.
        final CustomDialog dialog = CustomDialog.show(getActivity(), "Loading", "Please wait...");
        
        final Handler handle = new Handler();
        // The network call runs off the main thread; views are touched only inside Runnables
        // posted to handle, which was created on the main thread here.
        new Thread(new Runnable() {
			@Override
			public void run() {
				
				
				try {
			        // The URL is url_dest_path plus "gettopdetails.php?id=" plus the id, so id 7
			        // requests gettopdetails.php?id=7.
			        String html = Lib.GetHtml(getString(R.string.url_dest_path) + "gettopdetails.php?id="+id);

			        final ArtistFull artist = Lib.fromJson(html, ArtistFull.class);
			        
			        handle.post(new Runnable() {

						@Override
						public void run() {

					        title.setText(artist.info.title);

							ListView lv = (ListView) list.findViewById(R.id.listView1);
                	        // Both adapters receive the same arts array, so the list and the grid
                	        // show the same items in the same order.
                	        PaintListAdapter adapter = new PaintListAdapter(null, 0, 0, artist.arts);
                	        lv.setAdapter(adapter);
                	        
                	        final GridView grid1 = (GridView) grid.findViewById(R.id.myGrid);
                	        ImageAdapter adapter2 = new ImageAdapter(getActivity(), artist.arts);
                	        grid1.setAdapter(adapter2);
                	        
                	        dialog.dismiss();
						
						}
			        	
			        });
			        
				} catch (IOException e) {
					// On an IOException only the dialog is closed; the title and both views stay
					// empty.
					handle.post(new Runnable() {					  
						@Override
						public void run() {
							dialog.dismiss();
						}
	        	
					});
				}
			}
		}).start();

        
    	Button btn_grid = (Button) rootView.findViewById(R.id.btn_grid);
    	Button btn_list = (Button) rootView.findViewById(R.id.btn_list);
    	
    	// Each button switches the screen, stores itself in MainActivity.buttonpress and records
    	// the index in lasttab for the next view.
    	btn_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realViewSwitcher.setCurrentScreen(0);
				MainActivity.buttonpress=(Button) v;
				lasttab=0;
			}
		});
    	btn_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realViewSwitcher.setCurrentScreen(1);
				MainActivity.buttonpress=(Button) v;
				lasttab=1;
			}
		});
    	realViewSwitcher.setCurrentScreen(lasttab);
    	return rootView;
    }
	
	
	public class PaintListAdapter extends ArrayAdapter<PaintArt> {

		PaintArt[] ls;

		public PaintListAdapter(Context context, int resource,
				int textViewResourceId, PaintArt[] arts) {

			super(getActivity(), resource, textViewResourceId, arts);
			ls = arts;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View row = convertView;
			LayoutInflater inflater = fragment.getLayoutInflater(null);
			
			// A recycled convertView is reused when given; otherwise a fresh paint_item row is
			// inflated.
			if (row == null) row = inflater.inflate(R.layout.paint_item, parent, false);

			TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
			TextView txt_author = (TextView) row.findViewById(R.id.txt_author);
			TextView txt_countitem = (TextView) row.findViewById(R.id.txt_countitem);
			TextView txt_rank = (TextView) row.findViewById(R.id.txt_rank);
			final ImageView img_thumb = (ImageView) row.findViewById(R.id.img_thumb);
			
			txt_name.setText(Html.fromHtml(ls[position].title));
			txt_author.setText(Html.fromHtml( ls[position].price));

			// countitem is shown with a ". " suffix, so "3" becomes "3. "; an empty or null value
			// leaves the field blank.
			if(!"".equals(ls[position].countitem))
			{
				if(ls[position].countitem!=null) txt_countitem.setText(ls[position].countitem + ". ");
				else txt_countitem.setText("");
			}
			else txt_countitem.setText("");
			
			
			if(!"".equals(ls[position].rank))
			{
				txt_rank.setText(ls[position].rank);
				ImageView updown = (ImageView) row.findViewById(R.id.img_updownok);

				// A rank that does not parse leaves myNum at 0 and is styled like "0": hold icon,
				// yellow. For example "5" gets the up icon in green and "-2" the down icon in red;
				// this styling is applied only when countitem is non-null.
				int myNum = 0;
				try {
				    myNum = Integer.parseInt(ls[position].rank);
				} catch(NumberFormatException nfe) { }
				if(ls[position].countitem!=null)
				{
					if (myNum == 0) {
						updown.setImageResource(R.drawable.hold);
						txt_rank.setTextColor(getResources().getColor(R.color.yellow));
					}
					
					if (myNum > 0) {
						updown.setImageResource(R.drawable.up);
						txt_rank.setTextColor(getResources().getColor(R.color.green));
					}
					if (myNum < 0) {
						updown.setImageResource(R.drawable.down);
						txt_rank.setTextColor(getResources().getColor(R.color.red));
					}
				}
				
				
				
			} else txt_rank.setText("");

			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			// The ImageLoader singleton is initialised with the default configuration before each
			// display call.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
	
			// strip server-side path prefixes to get the image path relative to the image host
			imageLoader.displayImage("http://img.art-gallery.example/" + ls[position].imgicon.replace("C:/xampp/htdocs/artapp/", "").replace("/home/webuser/public_html/img.art-gallery.example/", "").replace("/home/imguser/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The currently shown thumbnail is written to cache.jpg in the cache directory
					// at JPEG quality 80, replacing any earlier file. Any exception, such as the
					// drawable not being a BitmapDrawable, is only printed, and the details screen
					// still opens.
					try {
				        Bitmap bitmap;
				        final FileOutputStream filestream;

			              bitmap = ((BitmapDrawable)img_thumb.getDrawable()).getBitmap();
			              filestream = new FileOutputStream (getActivity().getCacheDir()+"/cache.jpg");
			              BufferedOutputStream bos = new BufferedOutputStream (filestream);
			              bitmap.compress (Bitmap.CompressFormat.JPEG, 80, bos);
			              bos.close();
			         }
			         catch (Exception e) {
			              e.printStackTrace();
			         }
					
					// PaintDetails receives the tapped item under "json" and the whole array under
					// "allitems", both serialised with Gson.
					Intent i = new Intent(getActivity(), PaintDetails.class);
					Gson gson = new Gson();
					
					i.putExtra("json", gson.toJson(ls[position]));
					i.putExtra("allitems", gson.toJson(ls));
					
					startActivity(i);
					
				}
			});
			return row;

		}

	}

	
	
	/**
	 * Grid adapter showing a title and thumbnail per item, with the same tap behaviour as the list
	 * rows.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private final PaintArt[] ls;

		public ImageAdapter(Context context,  PaintArt[] arts) {
			this.context = context;
			ls = arts;

		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View gridView = convertView;

			if (convertView == null) {

				gridView = inflater.inflate(R.layout.paint_grid_item, null);
			}

			final ImageView img_thumb = (ImageView) gridView.findViewById(R.id.img_thumb);
			TextView txt_title = (TextView) gridView.findViewById(R.id.txt_title);
			
			// The title is set as plain text here, whereas the list row parses it as HTML.
			txt_title.setText(ls[position].title);

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
	
			// The image URL is built as in the list adapter: the image host is prefixed and the
			// three server path prefixes are stripped from imgicon.
			imageLoader.displayImage("http://img.art-gallery.example/" + ls[position].imgicon.replace("C:/xampp/htdocs/artapp/", "").replace("/home/webuser/public_html/img.art-gallery.example/", "").replace("/home/imguser/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
			
			gridView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
				        Bitmap bitmap;
				        final FileOutputStream filestream;

			              bitmap = ((BitmapDrawable)img_thumb.getDrawable()).getBitmap();
			              filestream = new FileOutputStream ( getActivity().getCacheDir()+"/cache.jpg");
			              BufferedOutputStream bos = new BufferedOutputStream (filestream);
			              bitmap.compress (Bitmap.CompressFormat.JPEG, 80, bos);
			              bos.close();
			         }
			         catch (Exception e) {
			              e.printStackTrace();
			         }
					Intent i = new Intent(getActivity(), PaintDetails.class);
					Gson gson = new Gson();
					
					i.putExtra("json", gson.toJson(ls[position]));
					i.putExtra("allitems", gson.toJson(ls));
					
					startActivity(i);
				}
			});

			return gridView;

		}

		@Override
		public int getCount() {
			// The grid size follows the array length, and getView reads items from ls directly by
			// position.
			return ls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}
}
