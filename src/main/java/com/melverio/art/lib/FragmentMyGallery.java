/*
 * Shows the paintings that ArtDBHelper.getGallery returns, under the title My favorites, on two
 * switchable screens: a list backed by PaintListAdapter and a grid backed by ImageAdapter, both
 * built from the same array. Database and network work runs on worker threads, and the results are
 * posted back through a Handler created on the main thread. A CustomDialog stays up until that
 * post runs. Tapping a painting writes its thumbnail to cache.jpg, opens PaintDetails with the
 * item and the whole list as Gson JSON, and sets reloadneed, so the next onResume reloads the
 * database and patches both adapters in place.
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
import java.util.ArrayList;
import java.util.List;

public class FragmentMyGallery extends Fragment{

	
	public static final String ARG_ITEM_ID = "item_type";
	String type;

	/**
	 * Lets the inner adapters reach the fragment's activity and layout inflater.
	 */
	Fragment THIS;
	/**
	 * Both adapters are created together in onCreateView and must hold the same items in the same
	 * order, because onResume removes from both using positions counted on list_adapter.
	 */
	ImageAdapter grid_adapter;
	PaintListAdapter list_adapter;
	
	ArtDBHelper db;
	
	/**
	 * Page size sent with each request for a further page.
	 */
	int pagesize=25;
	
	/**
	 * True while a further page request is in flight. A more tile attaches its click handler only
	 * while this is false.
	 */
	private Boolean loading=false;
	private int page=0;
	/**
	 * Set when a painting is opened. onResume then reloads the gallery once and clears the flag.
	 */
	Boolean reloadneed=false;

	@Override
	public void onDestroy(){

		super.onDestroy();
		// The load thread sets db, so it is still null if the fragment goes before that.
		if(db!=null) db.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		THIS=this;
		// The instance is kept across configuration changes, so fields such as page, loading and
		// reloadneed keep their values while the view is rebuilt.
		setRetainInstance(true);

	}

	@Override
	public void onResume(){
		super.onResume();

		if(reloadneed){
			// Cleared before the thread starts, so another resume during the load does not start a
			// second reload.
			reloadneed=false;
			final CustomDialog dialog = CustomDialog.show(getActivity(),"Loading","Please wait...");
			final Handler handle = new Handler(); 
			new Thread( new Runnable() {
				public void run() {

					try{
						// The helper of the previous load is closed before it is replaced.
						if(db!=null) db.close();
						db = new ArtDBHelper(getActivity());
						db.open();

						// Read on the worker thread. Only the posted runnable touches the
						// adapters, since they back views owned by the main thread.
						final PaintArt[] paints=db.getGallery();

						handle.post( new Runnable() {
							public void run(){
								
								// Keep the unchanged leading items, replace everything from the first difference on
								Boolean found=false;
								// Example: the adapters hold ids 1,2,3,4 and the database returns
								// 1,2,5. The loop stops at i=2, removes index 2 twice, then
								// appends 5, which leaves 1,2,5.
								for(int i=0;i<paints.length;i++){
									
									if(list_adapter.getCount()>i && paints[i].id==list_adapter.ls.get(i).id){
										continue;
									}
									found=true;
									// Removing at the same index shifts the tail down, so i stays
									// fixed until the count drops to i.
									while(i<list_adapter.getCount()){
										list_adapter.removeItem(i);
										grid_adapter.removeItem(i);
									}
									for(int j=i;j<paints.length;j++){
										list_adapter.addItem(paints[j]);
										grid_adapter.addItem(paints[j]);
									}
									list_adapter.notifyDataSetChanged();
									grid_adapter.notifyDataSetChanged();
									break;
								}
								
								// Every returned id matched the leading items, so only a surplus
								// tail can remain. For example, adapters 1,2,3 against database
								// 1,2 remove index 2 once. The loop keeps j at paints.length and
								// ends when the count reaches it.
								if(!found){
									for(int j=paints.length;j<list_adapter.getCount();j=paints.length){
										list_adapter.removeItem(j);
										grid_adapter.removeItem(j);
										list_adapter.notifyDataSetChanged();
										grid_adapter.notifyDataSetChanged();
									}
									
								}
								
								
								dialog.dismiss();
							}
						});

					}catch(Exception e){

						// On any failure the dialog is still dismissed and the adapters keep their
						// current items.
						handle.post( new Runnable() {
							public void run(){

								dialog.dismiss();
							}
						});
					}



				}
			}).start();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_type, container, false);
		TextView T = (TextView) rootView.findViewById(R.id.txt_title);
		T.setText("My favorites");
		
		final RealViewSwitcher realViewSwitcher = (RealViewSwitcher) rootView
				.findViewById(R.id.readview);

		final View list = getLayoutInflater(savedInstanceState).inflate(
				R.layout.layout_artist_list, null, false);
		final View grid = getLayoutInflater(savedInstanceState).inflate(
				R.layout.layout_artist_grid, null, false);


		// The order of adding decides the screen numbers: screen 0 is the list and screen 1 is the
		// grid, as the buttons below expect.
		realViewSwitcher.addView(list);
		realViewSwitcher.addView(grid);
		
		
		final CustomDialog dialog = CustomDialog.show(getActivity(),"Loading","Please wait...");
		final Handler handle = new Handler(); 
		new Thread( new Runnable() {
			public void run() {

				try{
					// Kept in the field so that onDestroy and a later onResume can close it.
					db = new ArtDBHelper(getActivity());
					db.open();

					final PaintArt[] paints=db.getGallery();

					handle.post( new Runnable() {
						public void run(){


							ListView lv = (ListView) list.findViewById(R.id.listView1);

							// PaintListAdapter ignores the context argument and passes the
							// fragment's activity to its superclass.
							list_adapter = new PaintListAdapter(null, 0, 0, paints);
							lv.setAdapter(list_adapter);

							GridView gridView = (GridView) grid.findViewById(R.id.myGrid);
							grid_adapter =  new ImageAdapter(getActivity(), paints);
							gridView.setAdapter(grid_adapter);
							dialog.dismiss();
						}
					});

				}catch(Exception e){

					handle.post( new Runnable() {
						public void run(){

							dialog.dismiss();
						}
					});
				}



			}
		}).start();



		final Button btn_grid=(Button)rootView.findViewById(R.id.btn_grid);

		final Button btn_list=(Button)rootView.findViewById(R.id.btn_list);

		btn_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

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
	 * Grid adapter that copies the paintings into its own ls. The count and every view come from
	 * ls.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<PaintArt> ls ;

		public ImageAdapter(Context c, PaintArt[] arts) {
			context = c;
			ls = new ArrayList<PaintArt>();
			for(int i=0;i<arts.length;i++) ls.add(arts[i]);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView;
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Positions at or past ls.size get a tile for loading the next page instead of a
			// painting.
			if (position < ls.size()){

				if (convertView == null) {

					gridView = inflater.inflate(
							R.layout.paint_grid_item, null);
				} else {
					gridView = convertView;
				}



				ImageView img = (ImageView)gridView.findViewById(R.id.img_thumb);
				if(img==null) {
					// recycled view is not a paint item, inflate a fresh one
					gridView = inflater.inflate(
							R.layout.paint_grid_item, null);
					img = (ImageView)gridView.findViewById(R.id.img_thumb);
				}
				final ImageView IMG = img;

				final TextView T = (TextView) gridView.findViewById(R.id.txt_title);
				T.setText(ls.get(position).title);

				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
				// The thumbnail URL is the image host followed by imgicon with any of three
				// server-local path prefixes removed, which leaves only the relative part of the
				// path.
				if(IMG!=null)imageLoader.displayImage("http://img-android.app.example/"+
						ls.get(position).imgicon.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/user1/public_html/img-android.app.example/", "").replace("/home/user2/public_html/", ""),IMG, Lib.getDisplayImageOptions());

				gridView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The thumbnail currently shown is re-encoded as JPEG at quality 80,
						// overwriting any earlier cache.jpg. If the drawable is missing or is not
						// a bitmap, the exception is only logged and the details screen still
						// opens.
						try{
							Bitmap bitmap =((BitmapDrawable)	IMG.getDrawable()).getBitmap();
							FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/"+"cache.jpg");
							BufferedOutputStream bos = new BufferedOutputStream(filestream);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.close();

						}catch(Exception e){
							e.printStackTrace();}

						Intent j = new Intent(getActivity(), PaintDetails.class);

						Gson gson=new Gson();
						// The whole ls goes along as JSON as well, so every item loaded so far is
						// passed, not just the tapped one.
						j.putExtra("json",gson.toJson(ls.get(position)));
						j.putExtra("allitems", gson.toJson(ls));
						// Set before leaving, so that onResume refreshes from the database on
						// return.
						reloadneed=true;

						startActivity(j);


					}
				});

			}else{
				gridView = inflater.inflate(R.layout.paint_grid_more_item, null);
				final View gridViewMore=gridView;
				// While a request is in flight the tile gets no handler and only shows Loading.
				if(loading==false){
					gridView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final TextView T = (TextView) gridViewMore.findViewById(R.id.textView1);
							T.setText("Loading");
							// page is raised before the request, so the first tap asks for page 1
							// with size 25.
							page++;
							loading=true;
							final Handler handle = new Handler();
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {

										String response = Lib.GetHtml(getString(R.string.url_dest_path)+"selectPaintByType.php?type="+type+"&page="+page+"&size="+pagesize);

										final PaintArt[] paints = Lib.fromJson(response, PaintArt[].class);
										handle.post( new Runnable() {
											@Override
											public void run() {

												// Each new painting goes into both adapters, which
												// keeps the grid and the list in step.
												for(int i=0;i<paints.length;i++){
													addItem(paints[i]);
													list_adapter.insert(paints[i],list_adapter.getCount());
												}

												notifyDataSetChanged();
												list_adapter.notifyDataSetChanged();

											}
										});

									} catch (IOException e) {
										e.printStackTrace();
									}
									// Reset on the worker thread after the request. An IOException
									// leaves both adapters unchanged.
									loading=false;

								}
							}).start();

						}
					});
				}else{
					final TextView T = (TextView) gridViewMore.findViewById(R.id.textView1);
					T.setText("Loading");
				}


			}



			return gridView;
		}
		public void addItem(PaintArt paint){
			ls.add(paint);
		}
		public void removeItem(int index){
			ls.remove(index);
		}
		@Override
		public int getCount() {
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			// Null for every position. Views and click handlers index ls directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * List adapter that hands the array to ArrayAdapter but keeps its own ls. getView, insert,
	 * removeItem and getCount all work on ls.
	 */
	public class PaintListAdapter extends ArrayAdapter<PaintArt>{



		List<PaintArt> ls = new ArrayList<PaintArt>();


		public PaintListAdapter(Context context, int resource,
				int textViewResourceId, PaintArt[] arts) {
			super(getActivity(), resource, textViewResourceId, arts);

			for(int i=0;i<arts.length;i++) ls.add(arts[i]);
		}
		public void addItem(PaintArt paint){
			ls.add(paint);
		}


		public View getView(final int position, View rowView, ViewGroup parent) {
			View row = rowView;
			LayoutInflater inflater = THIS.getLayoutInflater(null);
			if (position < ls.size()){

				if(row==null)
					row = inflater.inflate(R.layout.paint_item, parent, false);

				TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
				// A recycled row without txt_name is replaced by a freshly inflated paint_item.
				if(txt_name==null){
					row = inflater.inflate(R.layout.paint_item, parent, false);
					txt_name = (TextView) row.findViewById(R.id.txt_name);
				}
				

				final TextView txt_author = (TextView) row.findViewById(R.id.txt_author);
				final ImageView img_thumb=(ImageView) row.findViewById(R.id.img_thumb);
				
				txt_name.setText(Html.fromHtml(ls.get(position).title));
				// The second text line shows the price. Both fields are parsed as HTML, so markup
				// and entities in them are rendered.
				txt_author.setText(Html.fromHtml(ls.get(position).price));

				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try{
							Bitmap bitmap        = ((BitmapDrawable) img_thumb.getDrawable()).getBitmap();
							FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/"+"cache.jpg");
							BufferedOutputStream bos = new BufferedOutputStream(filestream);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.close();

						}catch(Exception e){
							e.printStackTrace();}

						Intent j = new Intent(getActivity(), PaintDetails.class);

						Gson gson=new Gson();
						j.putExtra("json",gson.toJson(ls.get(position)));
						j.putExtra("allitems", gson.toJson(ls));
						// Same hand-off as a grid tap: cached thumbnail, JSON extras, and a reload
						// on return.
						reloadneed=true;

						startActivity(j);


					}
				});

				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(THIS.getActivity()));
				imageLoader.displayImage("http://img-android.app.example/"+
						ls.get(position).imgicon.replace("C:/xampp/htdocs/galleryapp/", "").replace("/home/user1/public_html/img-android.app.example/", "").replace("/home/user2/public_html/", ""),img_thumb, Lib.getDisplayImageOptions());

			}else{
				row = inflater.inflate(R.layout.paint_grid_more_item, null);
				final View gridViewMore=row;

				if(loading==false){
					row.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {
							final TextView T = (TextView) gridViewMore.findViewById(R.id.textView1);
							T.setText("Loading");
							page++;
							loading=true;
							final Handler handle = new Handler();
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {

										String response = Lib.GetHtml(getString(R.string.url_dest_path)+"selectPaintByType.php?type="+type+"&page="+page+"&size="+pagesize);

										final PaintArt[] paints = Lib.fromJson(response, PaintArt[].class);
										handle.post( new Runnable() {
											@Override
											public void run() {

												// Grid first, then list, each appended at the end,
												// so both keep the same order.
												for(int i=0;i<paints.length;i++){
													grid_adapter.addItem(paints[i]);
													insert(paints[i],-1);
												}

												notifyDataSetChanged();
												grid_adapter.notifyDataSetChanged();

											}
										});

									} catch (IOException e) {
										e.printStackTrace();
									}
									loading=false;

								}
							}).start();


						}
					});
					// The click is fired at once, so the next page starts loading as soon as this
					// row is built, without a tap.
					row.performClick();
				}else{
					final TextView T = (TextView) gridViewMore.findViewById(R.id.textView1);
					T.setText("Loading");
				}
			}





			return row;
		}



		// Index is ignored: items are always appended
		@Override
		public void insert(PaintArt object, int index) {
			 ls.add(object);
		}

		public void removeItem(int index){
			ls.remove(index);
		}
		@Override
		public int getCount() {
			return ls.size();
		}

	}
	
	
}
