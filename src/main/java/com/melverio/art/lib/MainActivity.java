/*
 * Builds the app's home screen: a side menu of four category lists (reviews, drop, artists,
 * gallery) plus search, personal gallery, apps and settings entries, each of which opens its
 * detail either as a fragment inside the item_detail_container pane or as a separate activity.
 * Which path is taken depends on isTablet, decided once in onCreate by whether the inflated layout
 * contains that pane. onCreate starts a background version check, wires the lists and buttons,
 * then configures the shared image loader and, in two-pane layouts, the menu collapse toggle. The
 * static hide flag and buttonpress button persist across activity instances, and p, captured on
 * each focus change, positions the settings popup. The artist list in lv1 is swapped at runtime
 * between a category adapter and a network-loaded artist adapter, with its header acting as the
 * way back.
 */
package com.melverio.art.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrovio.app.android.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class MainActivity extends FragmentActivity {
    final int pagesize = 25;
    /**
     * True when the layout has an item_detail_container pane; every navigation branch in this
     * class uses it to choose between a fragment transaction and a new activity.
     */
    private Boolean isTablet;
    /**
     * Result of the physical-diagonal test in isTabletkos, computed once in onCreate, independent
     * of isTablet.
     */
    private Boolean isTabletMoi;
    /**
     * Each list gets its own header with a title, a back-style button and a progress bar; only the
     * lv1 header uses all three, the others are hidden or static.
     */
    private TextView header_tv1;
    private TextView header_bt1;
    private ProgressBar header_pr1;
    private TextView header_tv2;
    private TextView header_bt2;
    private ProgressBar header_pr2;
    private TextView header_tv_00reviews;
    private TextView header_bt_00reviews;
    private ProgressBar header_pr_00reviews;
    private TextView header_tv_0drop;
    private TextView header_bt_0drop;
    private ProgressBar header_pr_0drop;
    /**
     * Screen position of the settings button; stays null until the first onWindowFocusChanged, and
     * settings clicks are ignored until then.
     */
    Point p;
    /**
     * Static, so it outlives any one activity instance; when non-null it is clicked 100 ms after
     * the menu is toggled or the configuration changes, running its action again against the new
     * layout.
     */
    public static Button buttonpress;
    /**
     * Static so it survives activity recreation; when true in portrait, onCreate starts with the
     * two-pane menu collapsed.
     */
    static Boolean hide = false;
    /**
     * Each menu button hides the other lists it checks and toggles the visibility of its own list.
     */
    ListView lv00reviews;
    ListView lv0drop;
    ListView lv1;
    ListView lv2;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a change to the autorotate preference made on a settings screen
        // applies as soon as this activity returns; the default true means sensor-driven
        // orientation.
        SharedPreferences pref = getSharedPreferences("MAIN", MODE_PRIVATE);
        Boolean chkorientation = pref.getBoolean("autorotate", true);
        if (chkorientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Within this class only the About and Settings fragment transactions call addToBackStack,
        // so backing out of any other detail fragment goes straight to the exit confirmation.
        if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder.setTitle("Confirm");
            alertDialogBuilder.setMessage("Are you sure you want to exit?");
            alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
            // No action is needed here; the dialog closes itself when a button is pressed and the
            // activity stays open.
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Initializes the ImageLoader singleton with a 480x800 cap on decoded image size in memory,
     * five download threads at priority MIN_PRIORITY + 2 (that is 3), a frequency-limited memory
     * cache of 2,000,000 bytes and 5000 ms connect and read timeouts.
     */
    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        try {
            // The disc cache directory is named from the folder_app string plus "/Cache", resolved
            // by the library's StorageUtils helper.
            File cacheDir = StorageUtils.getOwnCacheDirectory(this, getString(R.string.folder_app) + "/Cache");
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800).threadPoolSize(5)
                .threadPriority(Thread.MIN_PRIORITY + 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1000 * 1000))
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 5 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
            imageLoader.init(config);
        } catch (Exception ex) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800).threadPoolSize(5)
                .threadPriority(Thread.MIN_PRIORITY + 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1000 * 1000))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 5 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
            imageLoader.init(config);
        }
    }

    /**
     * Estimates the physical screen diagonal in inches from pixel counts divided by the dots per
     * inch on each axis; for example 1080x1920 pixels at 480 dpi gives 2.25 by 4.0 inches, a
     * diagonal of about 4.59, so false, while 800x1280 at 160 dpi gives 5 by 8 inches, about 9.43,
     * so true.
     */
    public boolean isTabletkos() {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) +
                Math.pow(screenHeight, 2));
            // The 5-inch threshold is inclusive: a diagonal of exactly 5.0 counts as a tablet.
            if (size >= 5) {
                return true;
            } else {
                return false;
            }
        }
        catch(Throwable t) {
            // Any Throwable while reading display metrics yields false, treating the device as a
            // phone.
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called first so the network check runs on its own thread while the UI is built; it must
        // run on the main thread because it creates the Handler used to post the dialog back.
        lischeckupdatever();
        // Only the two-pane layout contains this view, so its presence alone selects
        // fragment-based navigation for the life of this instance.
        isTablet = findViewById(R.id.item_detail_container) != null;
        isTabletMoi = isTabletkos();
        Button btn_reviews = (Button) findViewById(R.id.button00);
        Button btn_drop = (Button) findViewById(R.id.button0);
        Button btn_artists = (Button) findViewById(R.id.button1);
        Button btn_gallery = (Button) findViewById(R.id.button2);
        Button btn_search = (Button) findViewById(R.id.button3);
        Button btn_my = (Button) findViewById(R.id.button4);
        Button btn_myapps = (Button) findViewById(R.id.btnappmoi);
        lv00reviews = (ListView) findViewById(R.id.listView00);
        lv0drop = (ListView) findViewById(R.id.listView0);
        lv1 = (ListView) findViewById(R.id.listView1);
        lv2 = (ListView) findViewById(R.id.listView2);
        // Four separate inflations of the same header layout are needed because a view can have
        // only one parent, and each list needs its own header instance.
        final View header1 = getLayoutInflater().inflate(R.layout.header_artists, null, false);
        final View header2 = getLayoutInflater().inflate(R.layout.header_artists, null, false);
        final View header_00reviews = getLayoutInflater().inflate(R.layout.header_artists, null, false);
        final View header_0drop = getLayoutInflater().inflate(R.layout.header_artists, null, false);
        // Thêm header:00REVIEWS
        header_tv_00reviews = (TextView) header_00reviews.findViewById(R.id.textView1);
        header_bt_00reviews = (TextView) header_00reviews.findViewById(R.id.button1);
        header_pr_00reviews = (ProgressBar) header_00reviews.findViewById(R.id.progressBar1);
        // The reviews and drop headers keep all three parts hidden, so those lists show no header
        // content.
        header_tv_00reviews.setVisibility(View.GONE);
        header_bt_00reviews.setVisibility(View.GONE);
        header_pr_00reviews.setVisibility(View.GONE);
        // Thêm header:0DROP
        header_tv_0drop = (TextView) header_0drop.findViewById(R.id.textView1);
        header_bt_0drop = (TextView) header_0drop.findViewById(R.id.button1);
        header_pr_0drop = (ProgressBar) header_0drop.findViewById(R.id.progressBar1);
        header_tv_0drop.setVisibility(View.GONE);
        header_bt_0drop.setVisibility(View.GONE);
        header_pr_0drop.setVisibility(View.GONE);
        // Thêm header:1 ARTISTS
        header_tv1 = (TextView) header1.findViewById(R.id.textView1);
        header_bt1 = (TextView) header1.findViewById(R.id.button1);
        header_pr1 = (ProgressBar) header1.findViewById(R.id.progressBar1);
        header_bt1.setVisibility(View.GONE);
        // The header button acts as a back control for lv1: it restores the category adapter and
        // title that LanguageListAdapter replaced with an artist list.
        header_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header_bt1.setVisibility(View.GONE);
                lv1.setAdapter(new LanguageListAdapter(MainActivity.this, 0, 0, getResources().getStringArray(R.array.languages)));
                header_tv1.setText("Top Categories");
            }
        });
        header_tv1.setText("Top Categories");
        // Headers are added before setAdapter because older Android versions reject addHeaderView
        // once an adapter is set; the ListView wraps the adapter, so positions passed to getView
        // stay aligned with the backing arrays.
        lv1.addHeaderView(header1);
        // Thêm header:2 GALLERY
        header_tv2 = (TextView) header2.findViewById(R.id.textView1);
        header_bt2 = (TextView) header2.findViewById(R.id.button1);
        header_pr2 = (ProgressBar) header2.findViewById(R.id.progressBar1);
        header_bt2.setVisibility(View.GONE);
        header_tv2.setText("Categories");
        lv2.addHeaderView(header2);
        lv00reviews.addHeaderView(header_00reviews);
        // Each list is filled from a string array resource; the adapter classes below decide what
        // a tap on a row opens.
        lv00reviews.setAdapter(new ReviewsMoiListAdapter(this, 0, 0, getResources().getStringArray(R.array.Reviewslist)));
        lv0drop.addHeaderView(header_0drop);
        lv0drop.setAdapter(new DropMoiListAdapter(this, 0, 0, getResources().getStringArray(R.array.Droplist)));
        lv1.setAdapter(new LanguageListAdapter(this, 0, 0, getResources().getStringArray(R.array.languages)));
        lv2.setAdapter(new TypeListAdapter(this, 0, 0, getResources().getStringArray(R.array.paints_type)));
        // Hides the drop, artist and gallery lists, then toggles the reviews list open or closed.
        btn_reviews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                } else {
                    lv00reviews.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_drop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                } else {
                    lv0drop.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opening the artist list also hides the gallery list; closing it leaves the gallery list
        // untouched.
        btn_artists.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                } else {
                    lv1.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the artist button: opening the gallery list also hides the artist list.
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                } else {
                    lv2.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
            }
        });
        // Closes every open list first, then shows search in the detail pane and collapses the
        // menu in two-pane mode, or starts a separate search activity otherwise.
        btn_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (isTablet) {
                    Bundle arg = new Bundle();
                    arg.putString("item_id", "555");
                    FragmentSearch fragment = new FragmentSearch();
                    fragment.setArguments(arg);
                    // The transaction is not added to the back stack, so pressing back afterwards
                    // leads to the exit dialog instead of the previous detail.
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                    HideMenu();
                } else {
                    Intent detailIntent = new Intent(MainActivity.this, ActivitySearch.class);
                    startActivity(detailIntent);
                }
            }
        });
        // Same close-then-navigate pattern as search, targeting the personal gallery screen.
        btn_my.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (isTablet) {
                    Bundle arg = new Bundle();
                    arg.putString("item_id", "555");
                    FragmentMyGallery fragment = new FragmentMyGallery();
                    fragment.setArguments(arg);
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                    HideMenu();
                } else {
                    Intent detailIntent = new Intent(MainActivity.this, ActivityMyGallery.class);
                    startActivity(detailIntent);
                }
            }
        });
        // Same close-then-navigate pattern as search, targeting the apps screen.
        btn_myapps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lv00reviews.getVisibility() == View.VISIBLE) {
                    lv00reviews.setVisibility(View.GONE);
                }
                if (lv2.getVisibility() == View.VISIBLE) {
                    lv2.setVisibility(View.GONE);
                }
                if (lv1.getVisibility() == View.VISIBLE) {
                    lv1.setVisibility(View.GONE);
                }
                if (lv0drop.getVisibility() == View.VISIBLE) {
                    lv0drop.setVisibility(View.GONE);
                }
                if (isTablet) {
                    Bundle arg = new Bundle();
                    arg.putString("item_id", "555");
                    FragmentAppsMoi fragment = new FragmentAppsMoi();
                    fragment.setArguments(arg);
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                    HideMenu();
                } else {
                    Intent detailIntent = new Intent(MainActivity.this, ActivityAppsMoi.class);
                    startActivity(detailIntent);
                }
            }
        });
        Button btn_settings = (Button) findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs the button's screen position, which exists only after the window
                // has focus; earlier clicks do nothing.
                if (p != null) {
                    showPopup(MainActivity.this, p);
                }
            }
        });
        // Runs after all listeners are wired, whether or not the disc cache directory could be set
        // up.
        initImageLoader();
        // The collapse toggle and layout_menu exist only in the two-pane layout, so this wiring is
        // skipped otherwise.
        if (isTablet) {

            final View layout_menu = findViewById(R.id.layout_menu);
            final Button btn_open_close = (Button) findViewById(R.id.btn_open_close);
            btn_open_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Collapsing always sets hide, but expanding clears it only in portrait, so a
                    // menu collapsed and reopened in landscape still starts collapsed the next
                    // time onCreate runs in portrait.
                    if (layout_menu.getVisibility() == View.VISIBLE) {
                        layout_menu.setVisibility(View.GONE);
                        btn_open_close.setBackgroundResource(R.drawable.toggleright);
                        hide = true;
                    } else {
                        layout_menu.setVisibility(View.VISIBLE);
                        btn_open_close.setBackgroundResource(R.drawable.toggleleft);
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            hide = false;
                        }
                    }
                    // Posted to the main thread with a 100 ms delay, so the click runs after this
                    // handler returns and the visibility change is applied.
                    final Handler han = new Handler();
                    han.postDelayed(new Runnable() {
                        public void run() {
                            if (buttonpress != null) {
                                buttonpress.performClick();
                            }
                        }
                    }, 100);
                }
            });
            // Restores the collapsed state remembered in the static hide flag when a new instance
            // is created in portrait.
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT && hide) {
                layout_menu.setVisibility(View.GONE);
                btn_open_close.setBackgroundResource(R.drawable.toggleright);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recomputed on every focus change, gained or lost, so p follows the button after rotation
        // or layout changes.
        int[] location = new int[2];
        Button button = (Button) findViewById(R.id.btn_settings);
        button.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Same delayed replay of buttonpress as the menu toggle, so its action runs again against
        // the new configuration.
        final Handler han = new Handler();
        han.postDelayed(new Runnable() {
            public void run() {
                if (buttonpress != null) {
                    buttonpress.performClick();
                }
            }
        }, 100);
    }

    /**
     * Shows a 350x350 pixel popup whose top-left corner sits one popup width left of and one popup
     * height above the button's top-left corner; for a button at (900, 1500) the popup is placed
     * at (550, 1150), and a button closer than 350 pixels to the top or left edge gives negative
     * coordinates.
     */
    private void showPopup(final Context context, Point p) {
        int popupWidth = 350;
        int popupHeight = 350;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.layout_more, null);
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Focusable so the popup takes key events, such as back, while it is open.
        popup.setFocusable(true);
        // Offsets place the popup above and to the left of the button's position.
        int OFFSET_X = -popupWidth;
        int OFFSET_Y = -popupHeight;
        //Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, p.x + OFFSET_X, p.y + OFFSET_Y);
        // About is added to the back stack, so back returns to the previous detail; unlike
        // Settings, it leaves the menu expanded.
        Button button1 = (Button) layout.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    Bundle arg = new Bundle();
                    arg.putString("item_id", "555");
                    FragmentAboutapp fragment = new FragmentAboutapp();
                    fragment.setArguments(arg);
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).addToBackStack("About app").commit();
                } else {
                    Intent detailIntent = new Intent(MainActivity.this, ActivityAboutapp.class);
                    startActivity(detailIntent);
                }
                // Dismissed after navigation starts, in both the fragment and the activity branch.
                popup.dismiss();
            }
        });
        Button button2 = (Button) layout.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    Bundle arg = new Bundle();
                    arg.putString("item_id", "555");
                    FragmentSettings fragment = new FragmentSettings();
                    fragment.setArguments(arg);
                    // Settings is also added to the back stack, and the menu is collapsed to give
                    // the fragment the full pane.
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).addToBackStack("SETTINGS").commit();

                    HideMenu();
                } else {
                    Intent detailIntent = new Intent(MainActivity.this, ActivitySettings.class);
                    startActivity(detailIntent);
                }
                popup.dismiss();
            }
        });
    }

    /**
     * Uses views that exist only in the two-pane layout; every caller in this class invokes it
     * inside an isTablet branch. It does not set hide, so a menu collapsed this way is not
     * remembered across recreation.
     */
    void HideMenu() {
        View layout_menu = findViewById(R.id.layout_menu);
        Button btn_open_close = (Button) findViewById(R.id.btn_open_close);
        layout_menu.setVisibility(View.GONE);
        btn_open_close.setBackgroundResource(R.drawable.toggleright);
    }

    /**
     * Reverse of HideMenu: expands the menu and shows the collapse icon, also leaving hide
     * unchanged.
     */
    void ShowMenu() {
        View layout_menu = findViewById(R.id.layout_menu);
        Button btn_open_close = (Button) findViewById(R.id.btn_open_close);
        layout_menu.setVisibility(View.VISIBLE);
        btn_open_close.setBackgroundResource(R.drawable.toggleleft);
    }

    // Reads the latest version code from the server and offers an upgrade if it is newer.
    public void lischeckupdatever() {
        // Bound to the calling thread's Looper, which is the main thread when called from
        // onCreate, so the posted dialog runs on the UI thread.
        final Handler mHandler = new Handler();
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Version code of the installed package named by the pkmoi string, compared
                    // below against the server value.
                    final int curVersion = getPackageManager().getPackageInfo(getString(R.string.pkmoi), 0).versionCode;
                    URL updateURL = new URL(getString(R.string.url_dest_path) + "ver.php");
                    URLConnection conn = updateURL.openConnection();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // Starts with room for 50 bytes and grows as bytes are appended, so a longer
                    // body is still read whole.
                    final ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;
                    // Reads one byte at a time until end of stream; the BufferedInputStream keeps
                    // most of these reads in memory.
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                    bis.close();
                    // The body is expected to be a decimal version code, with surrounding white space
                    // ignored. For example, a body of "42" against an installed code of 41 shows
                    // the prompt, and an equal or lower value shows nothing. Any exception before
                    // this post, such as a network failure or a missing package, is swallowed, and
                    // so is a body that is no number, so no dialog appears.
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Decodes with the platform default charset before trimming.
                            String s = new String(baf.toByteArray()).trim();
                            int newVersion;
                            try {
                                newVersion = Integer.valueOf(s);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            Log.i("ver", s + " v=" + String.valueOf(curVersion));
                            if (newVersion > curVersion) {
                                new AlertDialog.Builder(MainActivity.this).setTitle("New Version of " + getString(R.string.app_name) + " Available").setMessage("Do you wish to upgrade?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.pkmoi)));
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).show();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // The thread is started and not kept, so the check cannot be cancelled and may finish
        // after the activity has gone.
        t.start();
    }

    /**
     * Lists category names; tapping one loads that category's artists in the background and
     * replaces lv1's adapter with an ArtistListAdapter, and the header button later restores this
     * adapter.
     */
    class LanguageListAdapter extends ArrayAdapter<String> {
        String[] ls;

        public LanguageListAdapter(Context context, int resource, int textViewResourceId,
                                   String[] objects) {
            super(context, resource, textViewResourceId, objects);
            // Keeps its own reference to the array so row taps can look up the name at the tapped
            // position.
            ls = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = getLayoutInflater();
            // Recycled rows are reused and a new row is inflated only when convertView is null.
            if (row == null) {
                row = inflater.inflate(R.layout.mylist, parent, false);
            }
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(ls[position]);
            // A new listener is set on every bind because a recycled row may now show a different
            // position.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category name becomes the query value by removing spaces, then any
                    // "%20", then every "Top"; for example "Top Pop Art" becomes "TopPopArt" and
                    // then "PopArt".
                    new AsyncTask<String, Integer, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            String result;
                            try {
                                result = Lib.GetHtml(params[0]);
                                Lib.fromJson(result, Artist[].class);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed fetch, or an empty or malformed reply, becomes an empty
                                // JSON array, so the list ends up empty instead of the task failing.
                                result = "[]";
                            }
                            return result;
                        }

                        @Override
                        protected void onPreExecute() {
                            // Runs on the main thread before the fetch, so the spinner shows while
                            // the request is in flight.
                            header_pr1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            header_pr1.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // Parsed on the main thread; an empty array gives an empty artist list
                            // with the header still updated.
                            Artist[] objects = gson.fromJson(result, Artist[].class);
                            lv1.setAdapter(new ArtistListAdapter(MainActivity.this, 0, 0, objects));
                            // Reveals the header button so the user can return to the category
                            // list.
                            header_bt1.setVisibility(View.VISIBLE);
                            header_tv1.setText(" " + ls[position]);
                        }
                    }.execute(getString(R.string.url_dest_path) + "gettopcategories.php?topname=" + ls[position].replace(" ", "").replace("%20", "").replace("Top", ""));
                }
            });
            return row;
        }
    }

    /**
     * Shows artist titles; tapping one opens that artist by its integer id, as a fragment in
     * two-pane mode or as an activity otherwise.
     */
    class ArtistListAdapter extends ArrayAdapter<Artist> {
        Artist[] ls;

        public ArtistListAdapter(Context context, int resource, int textViewResourceId,
                                 Artist[] objects) {
            super(context, resource, textViewResourceId, objects);
            ls = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.mylist, parent, false);
            }
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(ls[position].title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTablet) {
                        Bundle arg = new Bundle();
                        // The id travels as an int under item_id here, whereas the menu buttons
                        // put a string under the same key.
                        arg.putInt("item_id", ls[position].id);
                        FragmentArtist fragment = new FragmentArtist();
                        fragment.setArguments(arg);
                        getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                        HideMenu();

                    } else {
                        Intent detailIntent = new Intent(MainActivity.this, ActivityArtist.class);
                        detailIntent.putExtra("item_id", ls[position].id);
                        startActivity(detailIntent);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Shows painting types; the row's own text is passed as item_type to the detail screen.
     */
    class TypeListAdapter extends ArrayAdapter<String> {
        String[] ls;

        public TypeListAdapter(Context context, int resource, int textViewResourceId,
                               String[] objects) {
            super(context, resource, textViewResourceId, objects);
            ls = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.mylist, parent, false);
            }
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(ls[position]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTablet) {
                        Bundle arg = new Bundle();
                        arg.putString("item_type", ls[position]);
                        FragmentType fragment = new FragmentType();
                        fragment.setArguments(arg);
                        getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                        HideMenu();
                    } else {
                        Intent detailIntent = new Intent(MainActivity.this, ActivityType.class);
                        detailIntent.putExtra("item_type", ls[position]);
                        startActivity(detailIntent);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Same pattern as TypeListAdapter, but the two-pane branch opens FragmentDrop while the
     * single-pane branch uses the shared type activity.
     */
    class DropMoiListAdapter extends ArrayAdapter<String> {
        String[] ls;

        public DropMoiListAdapter(Context context, int resource, int textViewResourceId,
                                  String[] objects) {
            super(context, resource, textViewResourceId, objects);
            ls = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.mylist, parent, false);
            }
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(ls[position]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTablet) {
                        Bundle arg = new Bundle();
                        arg.putString("item_type", ls[position]);
                        FragmentDrop fragment = new FragmentDrop();
                        fragment.setArguments(arg);
                        getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                        HideMenu();
                    } else {
                        Intent detailIntent = new Intent(MainActivity.this, ActivityType.class);
                        detailIntent.putExtra("item_type", ls[position]);
                        startActivity(detailIntent);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Same pattern again, with FragmentReviews in two-pane mode and the shared type activity
     * otherwise.
     */
    class ReviewsMoiListAdapter extends ArrayAdapter<String> {
        String[] ls;

        public ReviewsMoiListAdapter(Context context, int resource, int textViewResourceId,
                                     String[] objects) {
            super(context, resource, textViewResourceId, objects);
            ls = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.mylist, parent, false);
            }
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(ls[position]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTablet) {
                        Bundle arg = new Bundle();
                        arg.putString("item_type", ls[position]);
                        FragmentReviews fragment = new FragmentReviews();
                        fragment.setArguments(arg);
                        getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();

                        HideMenu();
                    } else {
                        Intent detailIntent = new Intent(MainActivity.this, ActivityType.class);
                        detailIntent.putExtra("item_type", ls[position]);
                        startActivity(detailIntent);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Binds painting items into paint_item rows, with a thumbnail fetched through the image
     * loader.
     */
    public class PaintListAdapter extends ArrayAdapter<PaintArt> {
        PaintArt[] ls;
        Context context;

        public PaintListAdapter(Context context, int resource, int textViewResourceId, PaintArt[] objects) {
            super(context, resource, textViewResourceId, objects);
            this.ls = objects;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.paint_item, parent, false);
            }
            TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
            TextView txt_author = (TextView) row.findViewById(R.id.txt_author);
            ImageView img_thumb = (ImageView) row.findViewById(R.id.img_thumb);
            // Title and price are parsed as HTML, so entities and simple tags in the data are
            // rendered, not shown literally; the price goes into the author field.
            txt_name.setText(Html.fromHtml(ls[position].title));
            txt_author.setText(Html.fromHtml(ls[position].price));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            // Strip server-side path prefixes to get the path relative to the image host.
            String imgpath = "http://img.imagehost.example/" + ls[position].imgicon.replace("C:/xampp/htdocs/webapp/", "").replace("/home/user1/public_html/img.imagehost.example/", "").replace("/home/user2/public_html/", "");
            // Loads the thumbnail asynchronously into img_thumb, using the display options from
            // Lib.
            imageLoader.displayImage(imgpath, img_thumb, Lib.getDisplayImageOptions());
            return row;
        }
    }
}
