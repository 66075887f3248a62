/*
 * Shows the paintings of one type, named by the item_type argument, as a list and as a grid on two
 * screens of a switcher that two buttons choose between. onCreateView fetches the first page on a
 * background thread and posts the result through a Handler to the main thread, where both adapters
 * are built from it. Each adapter ends with a "more" entry while a full page may remain; drawing
 * that entry fetches the next page, which is added to both adapters so the two views hold the same
 * items. The fields page, lastpage and loading are shared by both adapters for this paging.
 * Tapping an item caches its thumbnail as a JPEG and opens PaintDetails with that item and the
 * whole list as JSON.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentType extends Fragment {
	public static final String ARG_ITEM_ID = "item_type";
	/**
	 * Set in onCreate; the adapters use it to reach the fragment's layout inflater and activity.
	 */
	Fragment THIS ;
	String type;
	/**
	 * Both adapters stay null until the first page arrives; a page loaded from either one's "more"
	 * entry is also added to the other.
	 */
	PaintListAdapter list_adapter;
	ImageAdapter grid_adapter;
	/**
	 * Also decides the trailing "more" row: when the item count is a multiple of pagesize,
	 * getCount adds one. For example, 25 items give a count of 26, and 37 give 37 with no "more"
	 * row. Once a page comes back short or empty, as an empty result does, no "more" row follows.
	 */
	int pagesize =25;

	/**
	 * True while a next-page request is running, so a second drawing or tap of a "more" entry does
	 * not fetch the same page again. It is cleared on the main thread after success but on the
	 * background thread after a failed read.
	 */
	private volatile Boolean loading = false;
	/** The last page shown; a "more" row asks for the one after it. */
	private int page = 0;
	/**
	 * True once a fetch returned fewer than pagesize items; both getCount methods then drop the
	 * "more" entry.
	 */
	private Boolean lastpage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		THIS =this;
		// The retained instance keeps page, lastpage and the adapters across configuration
		// changes, but onCreateView still runs again and fetches the first page anew.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.layout_type,
				container, false);
		type = getArguments().getString(ARG_ITEM_ID);
		TextView title = (TextView)rootView.findViewById(R.id.txt_title);
		title.setText(type);
		RealViewSwitcher realViewSwitcher = (RealViewSwitcher) rootView.findViewById(R.id.readview);
		View list = getLayoutInflater(savedInstanceState).inflate( R.layout.layout_artist_list, null, false);
		View grid = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_grid, null, false);		
		// The list is added first and the grid second, so screen 0 is the list and screen 1 the
		// grid, as the button handlers assume.
		realViewSwitcher.addView(list);
		realViewSwitcher.addView(grid);
		// The dialog is dismissed from the main thread: after the adapters are set on success, or
		// alone after an IOException.
		final CustomDialog dialog = CustomDialog.show(getActivity(), "Loading", "Please wait...");	
		// Created on the main thread, so runnables posted to it run there; adapters and views are
		// set only inside those posts.
		final Handler handle = new Handler();
		Thread background = new Thread(new Runnable(){
			
			public void run(){
				String json = "";
				try {
					// Encoded so the type fits in a query string; a space, for example, becomes
					// "+".
					String  type_moi = URLEncoder.encode(type, "utf-8");
					// This first request sends no page parameter; later requests send page+1, so
					// after this load the first "more" asks for page=1.
					json = Lib.GetHtml(getString(R.string.url_dest_path)+ "getdropapps.php?type="+ type_moi +"&size="+pagesize);		
					
					final PaintArt[]	paints = Lib.fromJson(json, PaintArt[].class); 
					handle.post(new Runnable() {
						
						@Override
						public void run() {
							// A rebuilt view shows the first page again, so paging starts over.
							page = 0;
							lastpage = paints.length < pagesize;
							final ListView lv = (ListView) list.findViewById(R.id.listView1);
							// The null context and zero resource ids are not used by the
							// overridden getView, which inflates its own layouts; the constructor
							// hands the fragment's activity to the superclass.
							list_adapter = new PaintListAdapter(null,0,0, paints);
							lv.setAdapter(list_adapter);
							GridView gridView = (GridView) grid.findViewById(R.id.myGrid);	
							// Each adapter copies the array into its own list, so every later page
							// must be added to both.
							grid_adapter = new ImageAdapter(getActivity(),paints);
							gridView.setAdapter(grid_adapter);

							dialog.dismiss();
						}
						
					});
				} catch (IOException e)
				{
					
					// On a failed read or an empty or malformed reply only the dialog is closed, and no
					// adapter is set.
					handle.post(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
						}
						
					});
				}
			}
		});
		background.start();	
		
		

		final Button btn_grid =(Button) rootView.findViewById(R.id.btn_grid);
		final Button btn_list =(Button) rootView.findViewById(R.id.btn_list);
		
		btn_list.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				realViewSwitcher.setCurrentScreen(0);
				MainActivity.buttonpress=btn_list;
			}
		});
		
		
		btn_grid.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				realViewSwitcher.setCurrentScreen(1);
				MainActivity.buttonpress=btn_grid;
			}
		});
	

		return rootView;
	}


	/**
	 * Keeps its own growing copy of the items in ls, which getCount, getView and insert use
	 * instead of the superclass storage. Positions below ls.size() are paintings; the one position
	 * past them, when getCount adds it, is the "more" row.
	 */
	public class PaintListAdapter extends ArrayAdapter<PaintArt> {

		List<PaintArt> ls;
		public PaintListAdapter(Context context, int resource,
				int textViewResourceId, PaintArt[] paints) {

			super(getActivity(),resource, textViewResourceId, paints);
			// Copied into an ArrayList because later pages are appended to it.
			ls = new ArrayList<PaintArt>();
			for(int i = 0; i< paints.length;i++){
				ls.add(paints[i]);
			}

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row =convertView;
			final LayoutInflater inflater = THIS.getLayoutInflater(null);
			if(position < this.ls.size())
			{
				if(row==null){

					row = inflater.inflate(R.layout.paint_item, parent, false);
				}
				TextView txt_name = (TextView)row.findViewById(R.id.txt_name);
				// A recycled row can be a "more" row, which has no txt_name, so a fresh painting
				// row is inflated in its place.
				if(txt_name==null)
				{
					row = inflater.inflate(R.layout.paint_item, parent, false);
					txt_name = (TextView)row.findViewById(R.id.txt_name);

				}
				TextView txt_author = (TextView)row.findViewById(R.id.txt_author);
				final  ImageView img_thumb = (ImageView)row.findViewById(R.id.img_thumb);			
				txt_name.setText(Html.fromHtml(ls.get(position).title));
				// The price is shown in the txt_author view.
				txt_author.setText(Html.fromHtml(ls.get(position).price));
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Throws if the thumbnail has no drawable or one that is not a
							// BitmapDrawable; the catch prints it and the detail screen still
							// opens.
							Bitmap bitmap= ((BitmapDrawable) img_thumb.getDrawable()).getBitmap();
							// Each tap overwrites the same cache.jpg in the app's cache directory.
							FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/cache.jpg");
							BufferedOutputStream  bos = new BufferedOutputStream(filestream);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// The detail screen gets the tapped item and the full current list, both
						// serialized by Gson.
						Intent intent = new Intent(getActivity(),PaintDetails.class);
						Gson gson = new Gson();
						intent.putExtra("json", gson.toJson(ls.get(position)));
						intent.putExtra("allitems", gson.toJson(ls));
								
						startActivity(intent);
					}
				});

				//Load image with universalimageloader
				ImageLoader imageLoader =ImageLoader.getInstance() ;
				imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
				// The image URL is a fixed base plus imgicon with each of three fixed server path
				// prefixes removed; an imgicon holding none of them is appended unchanged.
				imageLoader.displayImage("http://img.app.example/" + ls.get(position).imgicon
						.replace("C:/xampp/htdocs/webapp/", "")
						.replace("/home/user1/public_html/img.app.example/", "")
						.replace("/home/user2/public_html/", ""), img_thumb,Lib.getDisplayImageOptions());
			}else
			{
				// The "more" row is inflated afresh on every call instead of being recycled.
				row = inflater.inflate(R.layout.paint_grid_more_item, null);
				// While a load runs, the row only shows "Loading" and gets no click handler.
				if(!loading)
				{
					final View view = row;
					row.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Keeps a real tap and the performClick below from starting two
							// requests for the same page.
							if(loading) return;
							((TextView)view.findViewById(R.id.textView1)).setText("Loading");
							// The page number rises only once the page has arrived, so a failed
							// request asks for the same page again.
							loading = true;					
							final Handler handle = new Handler()	;
							Thread background = new Thread(new Runnable() {
								@Override
								public void run() {
									String json;
									try {
										String type_moi = URLEncoder.encode(type, "utf-8");
										// For example, with page 0 and pagesize 25 this sends
										// page=1 and size=25.
										json = Lib.GetHtml(getString(R.string.url_dest_path)+ "getdropapps.php?type="+type_moi+"&page="+(page+1)+"&size="+pagesize);
										final PaintArt[]	paints = Lib.fromJson(json, PaintArt[].class);
										handle.post(new Runnable() {

											@Override
											public void run() {
												page ++;
												lastpage = paints.length < pagesize;
												loading = false;
												for(int i=0 ; i<paints.length; i++)
												{
													
													// Each new item goes into the grid adapter and into
													// this list, so both views keep the same items and
													// count.
													grid_adapter.addItem(paints[i]);
													// The index -1 is ignored by the insert override
													// below.
													insert(paints[i],-1);

												}
												// Both adapters redraw, so the grid also keeps or
												// drops its "more" entry by the new lastpage.
												notifyDataSetChanged();
												grid_adapter.notifyDataSetChanged();
											}
										} );
									} catch (IOException e) {
										e.printStackTrace();
										// Clearing the flag lets the next drawing of the "more"
										// row request the same page again.
										loading = false;
									}

								}
							});
							background.start();
						}
					});
					// Simulating a tap starts the load as soon as the "more" row is drawn, so
					// reaching the end of the list fetches the next page without a real tap.
					row.performClick();
				}else
				{
					((TextView)row.findViewById(R.id.textView1)).setText("Loading");
				}	


			}
			return row;

		}
		@Override
		public void insert(PaintArt object, int index) {
			ls.add(object);
		}
		@Override
		public int getCount() {
			// For example, after two full pages ls holds 50 and lastpage is false, so the count is
			// 51; if a third page comes back empty, lastpage turns true and the count stays 50.
			return ls.size()%pagesize==0 && !lastpage?ls.size()+1:ls.size();
		}
	}

	/**
	 * Grid counterpart of PaintListAdapter: painting cells plus a trailing "more" cell, counted
	 * and paged the same way from its own list ls.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		private Context context;
		private List<PaintArt> ls;


		public ImageAdapter(Context c, PaintArt[] paintarts) 
		{
			context = c;
			ls = new ArrayList<PaintArt>();
			for(int i = 0; i< paintarts.length;i++){
				ls.add(paintarts[i]);
			}
		}

		public int getCount() 
		{
			// Same rule as the list adapter; since each page is added to both lists, they have
			// equal length and agree on the "more" cell.
			return ls.size()%pagesize==0 && !lastpage?ls.size()+1:ls.size();
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return 0;
		}
		public void addItem(PaintArt paint)
		{
			ls.add(paint);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{    
			View grid; 
			// The inflater comes from the context given at construction, the fragment's activity.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			{
				if(position < this.ls.size()) {
					if (convertView == null) 
					{
						grid = inflater.inflate(R.layout.paint_grid_item, null); 
					}
					else
					{
						grid = convertView;
					}


					//Init widgets
					ImageView img_thumb = (ImageView)grid.findViewById(R.id.img_thumb);
					// A recycled "more" cell has no img_thumb, so a painting cell is inflated in
					// its place.
					if(img_thumb==null)
					{
						grid = inflater.inflate(R.layout.paint_grid_item, null);
						img_thumb = (ImageView)grid.findViewById(R.id.img_thumb);

					}
					TextView txt_title = (TextView)grid.findViewById(R.id.txt_title);
					txt_title.setText(ls.get(position).title);

					//Load image with universalimageloader
					ImageLoader imageLoader =ImageLoader.getInstance() ;
					imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
					if(img_thumb!=null)
					{
						imageLoader.displayImage("http://img.app.example/" + ls.get(position).imgicon
								.replace("C:/xampp/htdocs/webapp/", "")
								.replace("/home/user1/public_html/img.app.example/", "")
								.replace("/home/user2/public_html/", ""), img_thumb,Lib.getDisplayImageOptions());
						
					}
					final ImageView IMG = img_thumb;


					grid.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
								try {
									// As in the list, a thumbnail without a BitmapDrawable makes
									// this throw; the tap still opens PaintDetails.
									Bitmap bitmap= ((BitmapDrawable) IMG.getDrawable()).getBitmap();
									FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/cache.jpg");
									BufferedOutputStream  bos = new BufferedOutputStream(filestream);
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
				}else{


					// Mirrors the list's "more" row: it starts the next-page fetch at once through
					// performClick and is guarded by the shared loading flag.
					grid = inflater.inflate(R.layout.paint_grid_more_item, null);
					if(!loading)
					{
						final View view = grid;
						grid.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(loading) return;
								((TextView)view.findViewById(R.id.textView1)).setText("Loading");
								loading = true;					
								final Handler handle = new Handler()	;
								Thread background = new Thread(new Runnable() {
									@Override
									public void run() {
										String json;
										try {
											String type_moi = URLEncoder.encode(type, "utf-8"); 
											json = Lib.GetHtml(getString(R.string.url_dest_path)+ "getdropapps.php?type="+type_moi+"&page="+(page+1)+"&size="+pagesize);
											final PaintArt[]	paints = Lib.fromJson(json, PaintArt[].class);
											handle.post(new Runnable() {

												@Override
												public void run() {
													page ++;
													lastpage = paints.length < pagesize;
													loading = false;
													for(int i=0 ; i<paints.length; i++)
													{
														
														// Each item goes into this grid and into the list
														// adapter, whose insert ignores the index passed.
														addItem(paints[i]);
														list_adapter.insert(paints[i], list_adapter.getCount());
													}
													// Both adapters redraw so the list shows the new
													// rows too.
													notifyDataSetChanged();
													list_adapter.notifyDataSetChanged();
												}
											} );
										} catch (IOException e) {
											e.printStackTrace();
											loading = false;
										}

									}
								});
								background.start();
							}
						});

						grid.performClick();
					}else
					{
						((TextView)grid.findViewById(R.id.textView1)).setText("Loading");
					}


				}

			}
			return grid;
		}
	}
}
