/*
 * Searches items on a server and shows the same results on two swipeable pages: a list and a grid.
 * The search button, which the keyboard action key also triggers, resets paging and encodes the
 * query. It fetches the first page on a worker thread, then builds both adapters on the main
 * thread through a Handler. Both adapters share page, keyword, type and the volatile loading flag
 * with the fragment. Each adapter adds a trailing "load more" cell while its count is a multiple
 * of pagesize. Tapping that cell fetches page+1 and appends the results to both adapters, so they
 * stay in step.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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

public class FragmentSearch extends Fragment  {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	
	/**
	 * These hold the current results. A finished load-more compares its own adapter against them
	 * to tell whether a newer search has replaced it.
	 */
	ImageAdapter grid_adapter;
	PaintListAdapter list_adapter;
	/**
	 * The zero-based index of the last page applied. Each new search resets it to 0, and it rises
	 * only when a load-more page is applied on the main thread.
	 */
	int page=0;
	/**
	 * Used both as the request size and as the divisor the adapters use to decide whether more
	 * pages may remain.
	 */
	final int pagesize=30;
	/**
	 * keyword holds the encoded text and type holds "title" or "descr". Load-more requests reuse
	 * them, so later pages follow the query that built the adapters.
	 */
	String keyword ,type;
	
	
	
	
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FragmentSearch() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the adapters and paging fields through configuration
		// changes, which the adapter restore in onCreateView depends on.
		setRetainInstance(true);
		
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_search, container, false);
		
		final RealViewSwitcher realViewSwitcher=(RealViewSwitcher)rootView.findViewById(R.id.readview);
		final View list=getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_list,null,false);
		final View grid=getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_grid,null,false);
		// The order of addView fixes the screen indices: 0 is the list and 1 is the grid, matching
		// setCurrentScreen below.
		realViewSwitcher.addView(list);
		realViewSwitcher.addView(grid);
		// A rebuilt view, as after a rotation, shows the retained results again.
		if(list_adapter!=null){
			((ListView)list.findViewById(R.id.listView1)).setAdapter(list_adapter);
			((GridView)grid.findViewById(R.id.myGrid)).setAdapter(grid_adapter);
		}
		
		final EditText editText1=(EditText)rootView.findViewById(R.id.editText1);
		final Button button1=(Button)rootView.findViewById(R.id.button1);
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event ) {
				// The keyboard's action key, which carries no key event, and the press of Enter
				// start the search; Enter's release does not. Returning false lets the default
				// action handling continue.
				if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
				button1.performClick();
				return false;
			}
			
			
		});
		
		final RadioButton radio1=(RadioButton)rootView.findViewById(R.id.radio1);
		button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick( View v ) {
				page=0;
				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
				
				try{
					// Single quotes are doubled before URL-encoding, so O'Neil becomes O''Neil and
					// then O%27%27Neil. Any exception leaves an empty keyword.
					keyword= URLEncoder.encode(editText1.getText().toString().replace("'", "''"));
				}catch(Exception r){
					keyword="";
				}
				// An unchecked radio1 searches "title"; a checked one searches "descr".
				type=radio1.isChecked()==false ? "title" : "descr";
				
				final CustomDialog dialog=CustomDialog.show(getActivity(), "Seach for '"+keyword+"'", "Please wait...");
				// The Handler is created on the main thread inside onClick, so the runnables
				// posted from the worker thread run where views may be touched.
				final Handler handle=new Handler();
				Thread t=new Thread(new Runnable(){
					
					public void run(){
						String url=getString(R.string.url_dest_path);
						
						try {
								// This is a blocking network call, hence the worker thread; a new
								// search always asks for page 0.
								String output=Lib.GetHtml(url+"getsearch.php?keyword="+keyword+"&page="+page+"&size="+pagesize+"&type="+type);
								final PaintArt[] paints=Lib.fromJson(output, PaintArt[].class);
								handle.post(new Runnable(){

									@Override
									public void run(){
										ListView lv=(ListView)list.findViewById(R.id.listView1);
										// Both adapters are built from one array, but each copies
										// it into its own list, so every later append must reach
										// both.
										list_adapter=new PaintListAdapter(null, 0,0, paints);
										lv.setAdapter(list_adapter);
										GridView gridView = (GridView) grid.findViewById(R.id.myGrid);
										grid_adapter=new ImageAdapter(getActivity(),paints);
										gridView.setAdapter(grid_adapter);
										dialog.dismiss();
									}
									
								});
								
							} catch (IOException e) {
								e.printStackTrace();
								// On a network failure only the dialog is closed, and the adapters
								// from the previous search stay in place.
								handle.post(new Runnable(){
									@Override
									public void run(){
										dialog.dismiss();
									}
								});
							} 
						
						
						// Cleared after every fetch, including one that failed, so "load more"
						// becomes clickable again.
						loading=false;
				}
					});
				t.start();
			}
			
		});
		
		final Button btn_list=(Button)rootView.findViewById(R.id.btn_list);
		final Button btn_grid=(Button)rootView.findViewById(R.id.btn_grid);
		btn_list.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick( View v ) {
				realViewSwitcher.setCurrentScreen(0);
				// Records the last pressed view-mode button in a static field of MainActivity.
				MainActivity.buttonpress=btn_list;
				
			}});
				
		btn_grid.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick( View v ) {
				realViewSwitcher.setCurrentScreen(1);
				MainActivity.buttonpress=btn_grid;
					
			}});
		
		return rootView;
	}
	
	
	
	/**
	 * Shared by both adapters and the search. Worker threads write it and the main thread reads
	 * it, so at most one load-more request starts at a time.
	 */
	private volatile Boolean loading=false;
	
	/**
	 * Backs the grid page with its own copy of the results.
	 */
	public class ImageAdapter extends BaseAdapter{

		private Context context;
	    private List<PaintArt> ls;
		
		
		public ImageAdapter(Context context, PaintArt[] arts) {
			this.context=context;
			ls=new ArrayList<PaintArt>();
			for(int i=0;i<arts.length;i++){
				ls.add(arts[i]);
			}
			
		}

		// One extra cell for "load more" while the last page came back full
		@Override
		public int getCount() {
			// For example, 30 results give 31 cells with the last one "load more", 17 give 17, and
			// an empty result gives a single "load more" cell.
			return ls.size()%pagesize==0 ? ls.size()+1 : ls.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks are wired on each cell's view, so getItem and getItemId are not needed for
			// them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			View gridView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			 // Any position past the data is the "load more" cell.
			 if(position<ls.size()){
				
				if (convertView == null) {
	
					gridView = inflater.inflate(R.layout.paint_grid_item, null);
	
					
				} else {
					gridView = (View) convertView;
				}
				ImageView img_thumb=(ImageView) gridView.findViewById(R.id.img_thumb);
				// A recycled view may be a "load more" cell, which has no thumbnail, so a fresh
				// item view is inflated instead.
				if(img_thumb==null){
					gridView=inflater.inflate(R.layout.paint_grid_item, null);
					 img_thumb=(ImageView) gridView.findViewById(R.id.img_thumb);
				}
				if(ls.get(position).title!=null){
					final TextView txt_title=(TextView) gridView.findViewById(R.id.txt_title);
					txt_title.setText(ls.get(position).title);
				}
				 
				ImageLoader imageLoader=ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
				// The image URL is the fixed host plus imgicon after known server path prefixes
				// are stripped.
				if(img_thumb!=null)
				 imageLoader.displayImage("http://img-android.pelrovio.com/"+ls.get(position).imgicon
						 .replace("C:/xampp/htdocs/lisiandroidapp/", "")
				 		.replace("/home/artkos/public_html/img-android.pelrovio.com/", "")
				 		.replace("/home/imgandro/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
				
				final ImageView imgThumb=img_thumb;
				gridView.setOnClickListener( new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						try {
							// Saves the shown thumbnail as a quality-80 JPEG at cache.jpg in the
							// cache dir. If no bitmap is shown yet, the exception is caught and
							// the details still open.
							Bitmap bitmap = ((BitmapDrawable) imgThumb.getDrawable())
									.getBitmap();
	
							FileOutputStream filestream = new FileOutputStream( getActivity().getCacheDir() + "/cache.jpg");
							BufferedOutputStream bos = new BufferedOutputStream(filestream);
							
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.close();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent=new Intent(getActivity(),PaintDetails.class);
						Gson gson=new Gson();
						intent.putExtra("json", gson.toJson(ls.get(position)));
						// The details screen receives the tapped item and the whole list as JSON.
						intent.putExtra("allitems", gson.toJson(ls));
						startActivity(intent);
						
						
					}});
				
			} else {
				final View gridViewMore = inflater.inflate(R.layout.paint_grid_more_item, null);
				// While a load is running, the cell only shows "Loading" and gets no click
				// listener.
				if(loading==false){
					
					
					gridViewMore.setOnClickListener(new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							// This is checked again at click time because a load may have started
							// after the cell was built.
							if(loading) return;
							((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
							
							// page is advanced once the next page has arrived for these results.
							loading=true;
							final Handler handle=new Handler();
					 		Thread t=new Thread(new Runnable(){
					 			public void run(){
					 				String url=getString(R.string.url_dest_path);
					 				
									try {
										// Asks for page+1 without changing page; page moves only
										// once the results are applied.
										String output=Lib.GetHtml(url+"getsearch.php?keyword="+keyword+"&page="+(page+1)+"&size="+pagesize+"&type="+type);
										final PaintArt[] paints=Lib.fromJson(output, PaintArt[].class);
										handle.post(new Runnable(){

											@Override
											public void run() {
												// A new search has replaced these results since this page was asked for.
												if(grid_adapter!=ImageAdapter.this) return;
												page++;
												loading=false;
												// list_adapter.insert always appends, so both lists
												// grow in the same order.
												for(int i=0;i<paints.length;i++){
													addItem(paints[i]);
													list_adapter.insert(paints[i], list_adapter.getCount());
												}
												
												notifyDataSetChanged();
												list_adapter.notifyDataSetChanged();
											}
											
										});
										
									} catch (IOException e) {
										e.printStackTrace();
										// page is not advanced here, so the next tap asks for the
										// same page again.
										loading=false;
									}
					 		}
					 	});
					 	 t.start();
						}});
				} else {
					((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
				}
				gridView=gridViewMore;
			}
	
			return gridView;
		}
		
		 public void addItem(PaintArt paint)
		 {
			 ls.add(paint);
		 }
		
	}
	
	
	/**
	 * Shows and counts from its own list ls rather than the superclass array, because getCount,
	 * insert and getView all read ls. The context argument is unused; getActivity() is passed
	 * instead.
	 */
	public class PaintListAdapter extends ArrayAdapter<PaintArt> {
		List<PaintArt> ls;
		
		 public PaintListAdapter(Context context, int resource,
					int textViewResourceId, PaintArt[] objects) {
				super(getActivity(), resource, textViewResourceId, objects);
				ls=new ArrayList<PaintArt>();
				for(int i=0;i<objects.length;i++){
					ls.add(objects[i]);
				}
		  }
	
		// One extra row for "load more" while the last page came back full
		@Override
		public int getCount() {
			// Same rule as the grid: 30 rows give 31, with the last row "load more".
			return ls.size()%pagesize==0 ? ls.size()+1 : ls.size();
		}
		
		 // Always appends; the index is ignored
		 @Override
		 public void insert(PaintArt object, int index)
		 {
			 ls.add(object);
		 }
		
		 @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
					View view=convertView;
					
					LayoutInflater inflater = getActivity().getLayoutInflater();
					if(position<ls.size()){
						if (view==null) {
							view=inflater.inflate(R.layout.paint_item,parent ,false);	
						}
						TextView txt_name=(TextView)view.findViewById(R.id.txt_name);
						// A recycled "load more" row has no txt_name, so a normal row is inflated
						// in its place.
						if(txt_name==null){
							view=inflater.inflate(R.layout.paint_item,parent ,false);
							txt_name=(TextView)view.findViewById(R.id.txt_name);
						}
						TextView txt_author=(TextView)view.findViewById(R.id.txt_author);
						final ImageView img_thumb=(ImageView)view.findViewById(R.id.img_thumb);
						// Branches on the fragment's current type. For "title" it shows title and
						// price as HTML with a thumbnail and opens PaintDetails. For any other
						// type it shows plain title and sub_categ_cat, hides the thumbnail and
						// opens ActivityArtist.
						if(type.compareTo("title")==0 ){
							txt_name.setText(Html.fromHtml(ls.get(position).title));
							txt_author.setText(Html.fromHtml(ls.get(position).price));
							
							view.setOnClickListener( new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									try {
											Bitmap bitmap = ((BitmapDrawable) img_thumb.getDrawable())
													.getBitmap();
										
											FileOutputStream  filestream = null;
				
												filestream = new FileOutputStream(
														getActivity().getCacheDir() + "/cache.jpg");
				
											BufferedOutputStream bos = new BufferedOutputStream(
													filestream);
				
											bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
											bos.close();
				
										} 
										catch (Exception e)
										{
											e.printStackTrace();
										}	
									
									Intent intent = new Intent(getActivity(), PaintDetails.class);
									Gson gson = new Gson();
									
									intent.putExtra("json", gson.toJson(ls.get(position)));
									intent.putExtra("allitems", gson.toJson(ls));
									startActivity(intent);
									
								}
							});
							
							ImageLoader imageLoader=ImageLoader.getInstance();
				 			 imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
				 			 
				 			imageLoader.displayImage("http://img-android.pelrovio.com/"+ls.get(position).imgicon
				 					.replace("C:/xampp/htdocs/lisiandroidapp/", "")
							 		.replace("/home/artkos/public_html/img-android.pelrovio.com/", "")
							 		.replace("/home/imgandro/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
				
						} else {
							txt_name.setText(ls.get(position).title);
							txt_author.setText(ls.get(position).sub_categ_cat);
							img_thumb.setVisibility(View.GONE);
							
							view.setOnClickListener( new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ActivityArtist.class);
									
									// Only the item's id is passed, under "item_id".
									intent.putExtra("item_id",ls.get(position).id);
									startActivity(intent);
								}
							});
							
						}
					 } else {
							final View gridViewMore = inflater.inflate(R.layout.paint_grid_more_item, null);
							if(loading==false){
								
								
								gridViewMore.setOnClickListener(new View.OnClickListener(){
				
									@Override
									public void onClick(View v) {
										if(loading) return;
										((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
										loading=true;
										final Handler handle=new Handler();
								 		Thread t=new Thread(new Runnable(){
								 			public void run(){
								 				String url=getString(R.string.url_dest_path);
								 				
												try {
													// Mirrors the grid's load-more: it requests page+1
													// and leaves page unchanged until the results are
													// applied.
													String output=Lib.GetHtml(url+"getsearch.php?keyword="+keyword+"&page="+(page+1)+"&size="+pagesize+"&type="+type);
													
													final PaintArt[] paints=Lib.fromJson(output, PaintArt[].class);
													handle.post(new Runnable(){

														@Override
														public void run() {
															// A new search has replaced these results since this page was asked for.
															if(list_adapter!=PaintListAdapter.this) return;
															page++;
															loading=false;
															for(int i=0;i<paints.length;i++){
																grid_adapter.addItem(paints[i]);
																// The index is ignored by insert, so -1 still
																// appends.
																insert(paints[i], -1);
															}
															
															notifyDataSetChanged();
															grid_adapter.notifyDataSetChanged();
															
										
														}
														
													});
													
												} catch (IOException e) {
													e.printStackTrace();
													// On failure page stays put and a later tap retries
													// the same page.
													loading=false;
												} 
								 		}
								 	});
								 	 t.start();
									}});
							} else {
								((TextView)gridViewMore.findViewById(R.id.textView1)).setText("Loading");
							}
							view=gridViewMore;
						}
				
				return view;
		  }
		
	}


	
	
}
