/*
 * Shows one category of price-drop items, fetched from the server as JSON pages and decoded into
 * PaintArt arrays, in a list view and a grid view that two buttons switch between. onCreateView
 * downloads the first page on a worker thread and posts the result to the UI thread, where both
 * adapters are built from the same array. When either adapter draws the slot past its last item,
 * it inflates a "more" cell that clicks itself, fetches the next page and appends it to both
 * adapters, so the two views stay in step. Both adapters share the fields page, lastpage and
 * loading, which drive this paging.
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
import android.util.Log;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentDrop extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_type";
	
	/**
	 * Page size sent to the server and used by both getCount methods to decide whether another
	 * page may exist, until a page comes back short or empty.
	 */
	int pagesize = 25;
	/**
	 * Set in onCreate and used by the adapters to reach the fragment's inflater and activity, so
	 * it must be set before any row is drawn.
	 */
	Fragment THIS;
	/**
	 * Both adapters are assigned in the same posted runnable, before either view can draw a "more"
	 * cell, and each adapter's load path appends to the other.
	 */
	ImageAdapter grid_adapter;
	PaintListAdapter list_adapter;
	
	String type;
	/**
	 * True while a next-page request runs; it is cleared on the worker thread when a request fails
	 * and read on the UI thread, hence volatile.
	 */
	private volatile Boolean loading = false;
	/** The last page shown; a "more" cell asks for the one after it. */
	private int page = 0;
	/**
	 * Becomes true once a page returns fewer than pagesize items, which makes both getCount
	 * methods drop the "more" slot.
	 */
	private Boolean lastpage = false;

	/**
	 * Mandatory constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FragmentDrop() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		THIS = this;
		// The instance and its fields survive configuration changes, but onCreateView still runs
		// again and rebuilds both views.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
	
		View rootView = inflater.inflate(R.layout.layout_type,
				container, false);
		// The arguments must hold ARG_ITEM_ID; the value is the title and is sent, URL-encoded, in
		// every request.
		type = getArguments().getString(ARG_ITEM_ID);
		TextView title = (TextView) rootView.findViewById(R.id.txt_title);
		title.setText(type);
		//*****************real view*****************
		final RealViewSwitcher realViewSwitcher = (RealViewSwitcher) rootView.findViewById(R.id.readview);
		// Both layouts are inflated with no parent and added as screen 0 (list) and screen 1
		// (grid); the button handlers below rely on that order.
		final View list = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_list, null,false);
		final View grid = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_grid, null,false);
		realViewSwitcher.addView(list);
		realViewSwitcher.addView(grid);
		final CustomDialog dialog = CustomDialog.show(getActivity(), "Loading", "Please wait...");
		// Created on the UI thread, so the runnables posted from the worker thread run where views
		// may be touched.
		final Handler handle= new Handler();
		new Thread(new Runnable(){
			public void run(){
				String type_moi;
				try {
					// Form encoding, for example "Photo & Video" becomes "Photo+%26+Video".
					type_moi = URLEncoder.encode(type,"utf-8");
					Log.w("met",getString(R.string.url_dest_path)
							+ "getpricedropapps.php?type="
							+ type_moi + "&size="+pagesize);
					// The first request sends no page parameter; later requests ask for page 1, 2
					// and so on.
					String json = Lib
							.GetHtml(getString(R.string.url_dest_path)
									+ "getpricedropapps.php?type="
									+ type_moi + "&size="+pagesize);
					final PaintArt[] paints = Lib.fromJson(json,
							PaintArt[].class);
					handle.post(new Runnable(){
						public void run(){
							// A rebuilt view shows the first page again, so paging starts over.
							page = 0;
							// With pagesize 25, a first page of 25 items leaves lastpage false so
							// a "more" slot follows, while 12 items set it true.
							lastpage = paints.length < pagesize;
							ListView lv = (ListView) list.findViewById(R.id.listView1);
							// The context and resource arguments go unused: the constructor passes
							// getActivity() to the superclass and getView inflates its own
							// layouts.
							list_adapter = new PaintListAdapter(null, 0, 0, paints);
							lv.setAdapter(list_adapter);

			GridView gridView = (GridView) grid.findViewById(R.id.myGrid);
			// The grid adapter copies the same array into its own list, so both views start with
			// equal contents.
			grid_adapter = new ImageAdapter(getActivity(), paints);
			gridView.setAdapter(grid_adapter);
			
			dialog.dismiss();
						}
					});
				
	} catch (IOException e) {
		// The dialog is dismissed even when the download fails or the reply is empty or
		// malformed, leaving both views empty.
		handle.post(new Runnable(){
			public void run(){
				dialog.dismiss();
			}
		});
	}
}
}).start();
				

			final Button btn_grid = (Button) rootView.findViewById(R.id.btn_grid);
			final Button btn_list = (Button) rootView.findViewById(R.id.btn_list);
			btn_list.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The pressed button is stored in a static field of MainActivity.
						realViewSwitcher.setCurrentScreen(0);
						MainActivity.buttonpress=btn_list;
					}
				});

			btn_grid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						realViewSwitcher.setCurrentScreen(1);
						MainActivity.buttonpress=btn_grid;
					}
				});
		
		return rootView;
	}
	/**
	 * List adapter that keeps its items in its own list ls, which getCount, getView and insert use
	 * instead of the ArrayAdapter storage.
	 */
	public class PaintListAdapter extends ArrayAdapter<PaintArt> {
		List<PaintArt> ls = new ArrayList<PaintArt>();

		public PaintListAdapter(Context context, int resource,
				int textViewResourceId, PaintArt[] objects) {
			super(getActivity(), resource, textViewResourceId, objects);
			for (int i = 0; i < objects.length; i++) {
				ls.add(objects[i]);
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = THIS.getLayoutInflater(null);
			// Positions below ls.size() are item rows; the one extra position that getCount may
			// add is the "more" cell.
			if (position < ls.size()) { // CHECKING IF IT NEEDS TO BE "GET MORE"
				if (row == null) {
					row = inflater.inflate(R.layout.paint_item, parent, false);
				}
			
				TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
				// A recycled view can be a "more" cell, which has no txt_name, so a fresh item row
				// is inflated in its place.
				if (txt_name == null) {
					row = inflater.inflate(R.layout.paint_item, parent, false);
					txt_name = (TextView) row.findViewById(R.id.txt_name);
				}
				TextView txt_author = (TextView) row.findViewById(R.id.txt_author);
				final ImageView img_thumb = (ImageView) row.findViewById(R.id.img_thumb);
				// Title and price are both rendered as HTML; the price goes into the txt_author
				// view.
				txt_name.setText(Html.fromHtml(ls.get(position).title));
				txt_author.setText(Html.fromHtml(ls.get(position).price));
				
				// The click saves the thumbnail as it is now shown to cache.jpg in the cache
				// directory, as JPEG at quality 80, then opens PaintDetails with this item and the
				// whole list as JSON. If saving fails, for example because the drawable is not a
				// BitmapDrawable yet, the error is only printed and the details still open.
				row.setOnClickListener(
						new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						
							try {

								Bitmap bitmap = ((BitmapDrawable)img_thumb.getDrawable()).getBitmap();
								FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/cache.jpg");  
								BufferedOutputStream bos = new BufferedOutputStream(filestream);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
								bos.close();
						
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							Intent intent = new Intent(getActivity(),PaintDetails.class);
							Gson gson = new Gson();
							intent.putExtra("json", gson.toJson(ls.get(position)));
							intent.putExtra("allitems", gson.toJson(ls));
							startActivity(intent);
							
							
						}
						});
			
			

				// The image path is built by stripping known server-side directory prefixes from
				// imgicon and appending the rest to the image host.
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
				imageLoader.displayImage(
						"http://img.example/" + 
								ls.get(position)
								.imgicon.replace("C:/xampp/htdocs/app/", "")
								.replace("/home/user1/public_html/img.example/","")
								.replace("/home/user2/public_html/","") , 
								img_thumb, 
								Lib.getDisplayImageOptions());
			} else {

				// A "more" cell is always inflated fresh and never taken from convertView.
				final View gridViewMore = inflater.inflate(R.layout.paint_grid_more_item, null);
				
				// With no load running, the listener is attached and performClick starts the load
				// at once, so reaching the end of the list fetches the next page without a tap;
				// otherwise the cell only shows "Loading".
				if(!loading){
					gridViewMore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Stops a second request while one is in flight.
							if(loading) return;
							((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
							// Incremented once the page has arrived, so a failed request asks
							// for the same page again.
							loading=true;
							final Handler handle= new Handler();
							new Thread(new Runnable(){
								public void run(){
									String type_moi;
									try {
										type_moi = URLEncoder.encode(type,"utf-8");
										// With page 0, this requests page=1 with size=25.
										String json = Lib
												.GetHtml(getString(R.string.url_dest_path)
														+ "getpricedropapps.php?type="
														+ type_moi + "&page="
														+ (page+1) + "&size="+pagesize);
										PaintArt[] paints = Lib.fromJson(json,
												PaintArt[].class);
										final PaintArt[] finalpaints = paints;
										handle.post(new Runnable(){
											public void run(){
												// Paging state is updated on the UI thread, before
												// the new items are appended.
												page++;
												lastpage = finalpaints.length < pagesize;
												loading=false;
												for (int i=0;i<finalpaints.length;i++)
                                                {
                                                    grid_adapter.addItem(finalpaints[i]);
                                                    // The -1 index is ignored because insert always
                                                    // appends to ls.
                                                    insert(finalpaints[i],-1);
                                                }

                                                // Both views are refreshed; with a short page,
                                                // getCount drops the "more" slot.
                                                notifyDataSetChanged();
                                                grid_adapter.notifyDataSetChanged();
											}
										});
									} catch (IOException e) {
										// On failure only the flag is cleared and page is
										// unchanged, so the next "more" cell that is drawn asks
										// for the same page.
										e.printStackTrace();
										loading=false;
									}
								}
							}).start();	
						}
					});
					gridViewMore.performClick();
			
				} else{
					// a load is already running
					((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
				}
				return gridViewMore;
			}
			return row;
		}

		
		/**
		 * Ignores the index and always appends to ls; the ArrayAdapter storage is not changed.
		 */
		@Override
		public void insert(PaintArt object, int index) {
			this.ls.add(object);
		};
		
		@Override
		public int getCount(){
			// A size that is an exact multiple of pagesize adds one "more" slot. With 25 items the
			// count is 26 and position 25 loads page 1; with 30 items the count is 30 and no slot
			// is shown. Once a page comes back short or empty, as an empty list does, no slot is
			// shown.
			return (this.ls.size() % pagesize == 0 && !lastpage ? this.ls.size()+1 : this.ls.size());
		}
	}

	/**
	 * Grid adapter with the same item and "more" cell rules as the list adapter, kept in step with
	 * it by the shared paging fields.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<PaintArt> ls;

		// Constructor
		public ImageAdapter(Context c, PaintArt[] arts) {
			context = c;
			ls = new ArrayList<PaintArt>();
			for (int i = 0; i < arts.length; i++) {
				ls.add(arts[i]);
			}
		}

		public void addItem(PaintArt item)	{
			ls.add(item);
		}
		
		@Override
		public int getCount() {
			// Same formula as the list adapter, so as long as both lists hold the same items, both
			// views show or hide the "more" slot together.
			return (this.ls.size() % pagesize == 0 && !lastpage ? this.ls.size()+1 : this.ls.size());
		}

		@Override
		public Object getItem(int position) {
			// Rows read ls directly, so getItem and getItemId return only placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent)	{
			  LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View gridView;
		        if (position < ls.size()) { // CHECKING IF IT NEEDS TO BE "GET MORE" 
		        	gridView = convertView;
		        	if(gridView==null)
		        		gridView=inflater.inflate(R.layout.paint_grid_item, null);
		            ImageView img_thumb = (ImageView)gridView.findViewById(R.id.img_thumb);
		            
		            // A recycled "more" cell has no img_thumb, so a fresh item cell is inflated.
		            if (img_thumb==null){
		            	gridView = inflater.inflate(R.layout.paint_grid_item, null);
		            	img_thumb = (ImageView)gridView.findViewById(R.id.img_thumb);
		            }
		            TextView TXT = (TextView)gridView.findViewById(R.id.txt_title);
		           
		            TXT.setText(ls.get(position).title);
		            ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
					if(img_thumb!=null)
					imageLoader.displayImage(
							"http://img.example/" + 
									ls.get(position)
									.imgicon.replace("C:/xampp/htdocs/app/", "")
									.replace("/home/user1/public_html/img.example/","")
									.replace("/home/user2/public_html/","") , 
									img_thumb, 
									Lib.getDisplayImageOptions());
		            final ImageView IMG = img_thumb;
		            gridView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						
							try {

								// If the drawable cannot be cast or saved, the error is only
								// printed and PaintDetails still opens.
								Bitmap bitmap = ((BitmapDrawable)IMG.getDrawable()).getBitmap();
								FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/cache.jpg");  
								BufferedOutputStream bos = new BufferedOutputStream(filestream);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
								bos.close();
						
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							Intent intent = new Intent(getActivity(),PaintDetails.class);
							Gson gson = new Gson();
							intent.putExtra("json", gson.toJson(ls.get(position)));
							intent.putExtra("allitems", gson.toJson(ls));
							startActivity(intent);
							
							
						}
						});
		        }
		        else{ // IT'S GET MORE TIME
		        	  // As in the list adapter, the cell is inflated fresh, clicks itself when no
		        	  // load is running and shows "Loading" otherwise.
		        	  final View gridViewMore=inflater.inflate(R.layout.paint_grid_more_item, null);
						
						if(!loading){
							
							gridViewMore.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(loading) return;
									((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
									
									loading=true;
									final Handler handle= new Handler();
									new Thread(new Runnable(){
										public void run(){
											String type_moi;
											try {
												type_moi = URLEncoder.encode(type,"utf-8");
												String json = Lib
														.GetHtml(getString(R.string.url_dest_path)
																+ "getpricedropapps.php?type="
																+ type_moi + "&page="
																+ (page+1) + "&size="+pagesize);
												PaintArt[] paints = Lib.fromJson(json,
														PaintArt[].class);
												final PaintArt[] finalpaints = paints;
												handle.post(new Runnable(){
													public void run(){
														page++;
														lastpage = finalpaints.length < pagesize;
														loading=false;
														
														for (int i=0;i<finalpaints.length;i++)
														{
															// Each item goes to this grid and to the list
															// adapter; the index given to insert is ignored, so
															// items are appended in order.
															addItem(finalpaints[i]);
															((PaintListAdapter)list_adapter).insert(finalpaints[i],list_adapter.getCount());
														}
														
														notifyDataSetChanged();
														((PaintListAdapter)list_adapter).notifyDataSetChanged();
													}
												});
											} catch (IOException e) {
												e.printStackTrace();
												loading=false;
											}
										}
									}).start();	
								}
							});
							gridViewMore.performClick();
						} else {
							((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
						}
						// The "more" cell replaces the item view as the returned view for this
						// position.
						gridView = gridViewMore;
		        }
		        return gridView;
		}	

	}
}
