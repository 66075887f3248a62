/*
 * Shows the reviews for one category, fetched from the server, in a list view and a grid view that
 * a switcher flips between. When the view is created, a worker thread fetches the first page of
 * pagesize items and parses the JSON into PaintArt objects. Back on the UI thread, through a
 * Handler, it builds both adapters from the same array. Each adapter adds a trailing load cell
 * while the last page was full, and drawing that cell fetches the next page, whose items are
 * appended to both adapters so the two views stay in step. The shared page, lastpage and loading
 * fields tie the adapters together, and tapping an item opens a details screen with the item and
 * the whole list as JSON.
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

public class FragmentReviews extends Fragment {
  /**
   * Holds this instance, set in onCreate, so the inner adapters reach the activity and the layout
   * inflater through it.
   */
  Fragment fragment;
  /**
   * Category name from the arguments; it is shown as the title and URL-encoded into the type
   * parameter of every request.
   */
  String type;
  public static final String ARG_ITEM_ID = "item_type";
  ImageAdapter grid_adapter;
  PaintListAdapter list_adapter;
  /**
   * Items per request, and also the divisor getCount uses to decide whether a load cell follows
   * the items.
   */
  int pagesize=25;
  /**
   * True while a next-page request is running; both adapters check it, so only one such request
   * runs at a time across the two views.
   */
  private volatile Boolean loading = false;
  /** The last page shown; a load cell asks for the one after it. */
  private int page=0;
  /**
   * Set when the latest page held fewer than pagesize items, which removes the load cell from both
   * adapters.
   */
  private Boolean lastpage = false;
  public FragmentReviews() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragment=this;
    // Keeps the fragment, and with it page, loading and the adapters, across configuration
    // changes; onCreateView still fetches the first page again for each new view.
    this.setRetainInstance(true);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    View rootView = inflater.inflate(R.layout.layout_type, container, false);
    type=getArguments().getString(ARG_ITEM_ID);
    TextView title=(TextView)rootView.findViewById(R.id.txt_title);
        title.setText(type);
    // Screen 0 is the list and screen 1 the grid, in the order they are added below; the two
    // buttons rely on these indexes.
    final RealViewSwitcher realViewSwitcher = (RealViewSwitcher) rootView.findViewById(R.id.readview);
    final View list=getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_list, null, false);
    final View grid=getLayoutInflater(savedInstanceState).inflate(R.layout.layout_artist_grid, null, false);
    realViewSwitcher.addView(list);
    realViewSwitcher.addView(grid);
    
    // Stays up until the first page is shown or the fetch fails; both outcomes dismiss it on the
    // UI thread.
    final CustomDialog dialog=CustomDialog.show(this.getActivity(), "Loading", "Please wait...");
    
         // Created on the UI thread, so runnables posted to it from the worker touch the views and
         // adapters on that thread.
         final Handler handle = new Handler();
            Thread th = new Thread(new Runnable() {
        
              public void run() {
          try {
            
                        final String type_moi = URLEncoder.encode(type, "utf-8");
                        Log.w("met", getString(R.string.url_dest_path)+"getreviewsapps.php?type=" + type_moi+"&size="+pagesize);
                        // The first request sends no page parameter; later loads send page+1.
                        String result=Lib.GetHtml(getString(R.string.url_dest_path)+"getreviewsapps.php?type=" + type_moi+"&size="+pagesize);
                        final PaintArt[] paints = Lib.fromJson(result, PaintArt[].class);
                        handle.post(new Runnable() {
                          public void run() { 
                  // A rebuilt view shows the first page again, so paging starts over.
                  page = 0;
                  lastpage = paints.length < pagesize;
                  // lets take list & grid view object from resource
                  ListView lv=(ListView)list.findViewById(R.id.listView1);
                  // Both adapters get the same array and copy it into their own lists, and each
                  // later page is appended to both.
                  list_adapter = new PaintListAdapter(null, 0, 0, paints);
                  lv.setAdapter(list_adapter);
                  GridView gridView = (GridView) grid.findViewById(R.id.myGrid);
                  grid_adapter = new ImageAdapter(getActivity(), paints);
                  gridView.setAdapter(grid_adapter);
                  dialog.dismiss();
         
                          }
                        });
                      } catch (IOException e1) {
            // On a failed read or an empty or malformed reply only the dialog is closed, so both
            // adapters stay unset and the views stay empty.
            handle.post(new Runnable() {
                          public void run() { 
              dialog.dismiss();
         
                          }
                        });
          }  
                  }

              });

            th.start();  
    
    Button btn_grid=(Button)rootView.findViewById(R.id.btn_grid);
    final Button btn_list=(Button)rootView.findViewById(R.id.btn_list);
    btn_list.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        realViewSwitcher.setCurrentScreen(0);
        // Records in MainActivity which view button was pressed last.
        MainActivity.buttonpress = btn_list;
          }
    });
    btn_grid.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        realViewSwitcher.setCurrentScreen(1);
        MainActivity.buttonpress = btn_grid;
          } 
      
        });
 
    return rootView;
  }
  
  /**
   * Grid adapter over its own copy of the items, plus one trailing load cell while more pages may
   * exist.
   */
  public  class ImageAdapter extends BaseAdapter{
      private Context context;
    private List<PaintArt> ls = null;

    public ImageAdapter(Context context,PaintArt[] arts) {
      this.context = context;
      ls=new ArrayList<PaintArt>();        
            for(int i=0;i<arts.length;i++){
                ls.add(arts[i]);
            }
        }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
     View gridView;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           // Positions at or past ls.size() belong to the load cell.
           if (position < ls.size()) { 
      
      if (convertView == null) {
        gridView = inflater.inflate(R.layout.paint_grid_item_reviews, null);
      } else {
        gridView = (View) convertView;
      }
      ImageView img_thumb = (ImageView) gridView.findViewById(R.id.img_thumb);
      // A recycled load cell has no img_thumb, so a fresh item cell is inflated instead of reusing
      // it.
      if(img_thumb==null)
      {
        gridView = inflater.inflate(R.layout.paint_grid_item_reviews, null);
       img_thumb = (ImageView) gridView.findViewById(R.id.img_thumb);
      }

      TextView txt_title=(TextView) gridView.findViewById(R.id.txt_title);
      txt_title.setText(ls.get(position).title);
       
      TextView txt_author=(TextView) gridView.findViewById(R.id.txt_author); 
      // The price is rendered as HTML in the author slot.
      txt_author.setText( Html.fromHtml(ls.get(position).price));
        
      ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
     
       
       if(img_thumb!=null){
       // Three fixed path prefixes are removed from imgicon before the image host is put in front
       // of it.
       imageLoader.displayImage("http://img.app.example/"+ls.get(position).imgicon.replace("C:/xampp/htdocs/galleryapp/","").replace("/home/exampleuser/public_html/img.app.example/","").replace("/home/imguser/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
       
      }
    final ImageView thumb=img_thumb;
     
      gridView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        try {
          // Writes the shown thumbnail as a quality-80 JPEG to cache.jpg in the cache directory,
          // replacing the previous one. If the drawable is missing or is not a bitmap, the
          // exception is printed and the details screen still opens.
          Bitmap bitmap = ((BitmapDrawable)thumb.getDrawable()).getBitmap();
          FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/"+"cache.jpg");
          BufferedOutputStream bos = 
                new BufferedOutputStream(filestream);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
          bos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      
            Intent intent=new Intent(getActivity(),PaintDetails.class);
            Gson gson2=new Gson();
            intent.putExtra("json", gson2.toJson(ls.get(position)));
            // The whole list is passed along with the tapped item.
            intent.putExtra("allitems", gson2.toJson(ls));
            startActivity(intent);
          }
      });
           }
        else{
            // The load cell is inflated fresh each time rather than recycled.
            gridView=inflater.inflate(R.layout.paint_grid_more_item, null);
           // While a request runs, the cell only shows Loading and gets no listener.
           if(!loading){ 
                final View more=gridView;
           gridView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
             if(loading) return;
            
             TextView t=(TextView)more.findViewById(R.id.textView1);
              t.setText("Loading");
             // page is shared by both adapters, so a load started from either view advances both.
             // It rises only once the page has arrived, so a failed request asks for it again.
             loading=true;
              
          final Handler handle = new Handler();
          Thread th = new Thread(new Runnable() {

              public void run() {
                  try {
                      final String type_moi = URLEncoder.encode(type, "utf-8");
                      // For example, after the first page, page is 0, so this asks for page 1.
                      // When it arrives, page becomes 1 and the next load cell asks for page 2.
                      String result=Lib.GetHtml(getString(R.string.url_dest_path)+"getreviewsapps.php?type=" + type_moi+"&page="+(page+1)+"&size="+pagesize);
                      final PaintArt[] paints = Lib.fromJson(result, PaintArt[].class);
                      handle.post(new Runnable() {
                          public void run() { 
                            page++;
                            lastpage = paints.length < pagesize;
                            loading=false;
                            // Items go into both adapters, so the list view also grows when the
                            // load began in the grid.
                            for(int i=0;i<paints.length;i++){
                                
                                ImageAdapter.this.addItem(paints[i]);
                              // The list adapter's insert is overridden to append to its own ls
                              // whatever the index.
                              list_adapter.insert(paints[i],list_adapter.getCount());
                            }
                            ImageAdapter.this.notifyDataSetChanged();
              list_adapter.notifyDataSetChanged();
                          }
                      });
                  } catch (IOException e1) {
            e1.printStackTrace();
            // The cell keeps showing Loading. A later redraw of it, with loading now false, clicks
            // it again and retries the same page.
            loading=false;
                  }
          }

              });

            th.start();  
          }
      });
       // Clicking at once means that drawing the load cell, by scrolling to the end, starts the
       // fetch without a tap.
       gridView.performClick();
     } else
     {
     TextView t=(TextView)gridView.findViewById(R.id.textView1);
              t.setText("Loading");
      }
    }
            return gridView;
      }
      /**
       * Called from both load handlers; the caller then calls notifyDataSetChanged so the grid
       * redraws with the new count.
       */
      public void addItem(PaintArt data){
      ls.add(data);
      }

    // a full last page gets one extra cell that loads the next page
    @Override
    public int getCount() {
    
      // For example, 25 items give 26 cells and 30 items give 30. Once a page comes back short
      // or empty, as an empty result does, no load cell is shown.
      return ((ls.size()%pagesize)==0 && !lastpage)?ls.size()+1:ls.size();
    }

    @Override
    public Object getItem(int position) {
      // Item clicks read ls directly instead of going through getItem.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

  }
  /**
   * List adapter that mirrors ImageAdapter: it draws rows from its own ls copy, not from the array
   * handed to ArrayAdapter, and adds a trailing load row by the same rule.
   */
  public class PaintListAdapter  extends ArrayAdapter<PaintArt>{
    List<PaintArt> ls = new ArrayList<PaintArt>();
    public PaintListAdapter(Context context, int resource, int textViewResourceId,PaintArt[] paints) {
      // The context argument is not used; the fragment's activity is passed to ArrayAdapter
      // instead.
      super(getActivity(), resource, textViewResourceId, paints );
      for(int i=0;i<paints.length;i++){
                ls.add(paints[i]);
            }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View row = convertView;
      LayoutInflater inflater = fragment.getLayoutInflater(null);
      View grid;
      if(position <ls.size()){
      if(row == null)
      {
      row = inflater.inflate(R.layout.paint_item_reviews, parent, false);
      }
      
      TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
    // A recycled load row has no txt_name, so a fresh item row is inflated.
    if(txt_name==null){
      row = inflater.inflate(R.layout.paint_item_reviews, parent, false);
      txt_name = (TextView) row.findViewById(R.id.txt_name);
    }
      TextView txt_author =(TextView)row.findViewById(R.id.txt_author); 
      final ImageView img_thumb=(ImageView)row.findViewById(R.id.img_thumb);
      txt_name.setText(Html.fromHtml(ls.get(position).title));

      txt_author.setText(Html.fromHtml(ls.get(position).price));
      row.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
             try {
                  Bitmap bitmap = ((BitmapDrawable)img_thumb.getDrawable()).getBitmap();
                  FileOutputStream filestream = new FileOutputStream(getActivity().getCacheDir()+"/"+"cache.jpg");
                  BufferedOutputStream bos = 
                        new BufferedOutputStream(filestream);
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                  bos.close();
                } catch (Exception e) {
                  e.printStackTrace();
                }
          
            Intent intent=new Intent(getActivity(),PaintDetails.class);
           Gson gson=new Gson();
          intent.putExtra("json", gson.toJson(ls.get(position)));
          intent.putExtra("allitems", gson.toJson(ls));
            startActivity(intent);
          }
      });

      ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));
        imageLoader.displayImage("http://img.app.example/"+ls.get(position).imgicon.replace("C:/xampp/htdocs/galleryapp/","").replace("/home/exampleuser/public_html/img.app.example/","").replace("/home/imguser/public_html/", ""), img_thumb, Lib.getDisplayImageOptions());
      grid=row;
      }
       else{
            // Uses the same load-cell layout and Loading text as the grid.
            grid=inflater.inflate(R.layout.paint_grid_more_item, null);
          if(!loading){ 
                final View view=grid;
           grid.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
             if(loading) return;
             TextView t=(TextView)view.findViewById(R.id.textView1);
              t.setText("Loading");
             loading=true;
              
          final Handler handle = new Handler();
          Thread th = new Thread(new Runnable() {

              public void run() {
                  try {
                      final String type_moi = URLEncoder.encode(type, "utf-8");
                      // Same request as the grid's load cell; both read and advance the shared
                      // page.
                      String result=Lib.GetHtml(getString(R.string.url_dest_path)+"getreviewsapps.php?type=" + type_moi+"&page="+(page+1)+"&size="+pagesize);
                      final PaintArt[] paints = Lib.fromJson(result, PaintArt[].class);
                      handle.post(new Runnable() {
                          public void run() { 
                            page++;
                            lastpage = paints.length < pagesize;
                            loading=false;
                            for(int i=0;i<paints.length;i++){
                               grid_adapter.addItem(paints[i]);
                              // The index has no effect here, because insert appends to ls.
                              PaintListAdapter.this.insert(paints[i],-1);
                            }
                            PaintListAdapter.this.notifyDataSetChanged();
                            grid_adapter.notifyDataSetChanged();
                          }
                      });
                  } catch (IOException e1) {
            e1.printStackTrace();
            loading=false;
                  }
          }

              });

            th.start();  
          }
      });
      // As in the grid, drawing the load row starts the fetch at once.
      grid.performClick();
      }
      else{
      TextView t=(TextView)grid.findViewById(R.id.textView1);
      t.setText("Loading");     
      }
      }
      return grid; 
    }
    
    /**
     * Overrides ArrayAdapter.insert to append only to ls, which is the list that getView and
     * getCount read; index is not used.
     */
    public void insert(PaintArt data,int index){
      ls.add(data);
    } 
    // a full last page gets one extra row that loads the next page
     public int getCount(){
    
  // Same rule as the grid: for example, 50 items with lastpage false give 51 rows, and 49 items
  // give 49.
  return ((ls.size()%pagesize)==0 && !lastpage)?ls.size()+1:ls.size();
    }
  }
}
