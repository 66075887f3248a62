package com.pelrovio.app.android;

public final class R {
    public static final class array {
        public static final int Droplist=0x7f070002;
        public static final int Reviewslist=0x7f070003;
        public static final int languages=0x7f070000;
        public static final int paints_type=0x7f070001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040003;
        public static final int blue=0x7f040002;
        public static final int bluemetalic=0x7f04000d;
        public static final int cgramilist=0x7f04000c;
        public static final int clistdetails=0x7f040009;
        public static final int clistheader=0x7f040008;
        public static final int ctitledetails=0x7f04000b;
        public static final int ctitleheader=0x7f04000a;
        public static final int green=0x7f040001;
        public static final int grey=0x7f040005;
        public static final int menu_textcolor=0x7f04000e;
        public static final int nocolor=0x7f040007;
        public static final int red=0x7f040000;
        public static final int white=0x7f040004;
        public static final int yellow=0x7f040006;
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_menu=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int bgsmall=0x7f020003;
        public static final int bio=0x7f020004;
        public static final int dialog_bg=0x7f020005;
        public static final int dialog_custom_content=0x7f020006;
        public static final int dialog_custom_footer=0x7f020007;
        public static final int dialog_custom_header=0x7f020008;
        public static final int dialog_icon=0x7f020009;
        public static final int dialog_top=0x7f02000a;
        public static final int down=0x7f02000b;
        public static final int favadd=0x7f02000c;
        public static final int favrev=0x7f02000d;
        public static final int forwards=0x7f02000e;
        public static final int frame=0x7f02000f;
        public static final int glow=0x7f020010;
        public static final int grid=0x7f020011;
        public static final int grid_ic=0x7f020012;
        public static final int headerlogo=0x7f020013;
        public static final int hold=0x7f020014;
        public static final int ic_action_search=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int ic_menu_manage=0x7f020017;
        public static final int ic_menu_settings_holo_light=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int line=0x7f02001a;
        public static final int list=0x7f02001b;
        public static final int list_ic=0x7f02001c;
        public static final int menu_bg=0x7f02001d;
        public static final int menu_bg_a=0x7f02001e;
        public static final int menu_bg_b=0x7f02001f;
        public static final int menu_more=0x7f020020;
        public static final int minus=0x7f020021;
        public static final int more=0x7f020022;
        public static final int oxi_thb_foto_loading=0x7f020023;
        public static final int plus=0x7f020024;
        public static final int popup=0x7f020025;
        public static final int px=0x7f020026;
        public static final int save=0x7f020027;
        public static final int search=0x7f020028;
        public static final int share=0x7f020029;
        public static final int spliter=0x7f02002a;
        public static final int stars00=0x7f02002b;
        public static final int stars05=0x7f02002c;
        public static final int stars10=0x7f02002d;
        public static final int stars15=0x7f02002e;
        public static final int stars20=0x7f02002f;
        public static final int stars25=0x7f020030;
        public static final int stars30=0x7f020031;
        public static final int stars35=0x7f020032;
        public static final int stars40=0x7f020033;
        public static final int stars45=0x7f020034;
        public static final int stars50=0x7f020035;
        public static final int tab4_border=0x7f020036;
        public static final int thb_foto_loading=0x7f020037;
        public static final int toggleleft=0x7f020038;
        public static final int toggleright=0x7f020039;
        public static final int transparent=0x7f02003a;
        public static final int transparent3=0x7f02003b;
        public static final int up=0x7f02003c;
        public static final int wall=0x7f02003d;
    }
    public static final class id {
        public static final int GridView01ok=0x7f0a0002;
        public static final int adView=0x7f0a001b;
        public static final int appname=0x7f0a001f;
        public static final int backup=0x7f0a0031;
        public static final int btn_backok=0x7f0a0025;
        public static final int btn_clear_cache=0x7f0a001c;
        public static final int btn_grid=0x7f0a0013;
        public static final int btn_lisi=0x7f0a0034;
        public static final int btn_list=0x7f0a0012;
        public static final int btn_more=0x7f0a0049;
        public static final int btn_next=0x7f0a0048;
        public static final int btn_open_close=0x7f0a0011;
        public static final int btn_previous=0x7f0a0047;
        public static final int btn_related=0x7f0a003b;
        public static final int btn_settings=0x7f0a0010;
        public static final int btn_share=0x7f0a0035;
        public static final int btnappmoi=0x7f0a000f;
        public static final int button0=0x7f0a0007;
        public static final int button00=0x7f0a0005;
        public static final int button1=0x7f0a0009;
        public static final int button2=0x7f0a000b;
        public static final int button3=0x7f0a000d;
        public static final int button4=0x7f0a000e;
        public static final int checkBox1=0x7f0a001d;
        public static final int consimg=0x7f0a003f;
        public static final int content=0x7f0a0028;
        public static final int custom_icon=0x7f0a0026;
        public static final int det_icon=0x7f0a0036;
        public static final int det_img1=0x7f0a0043;
        public static final int det_img2=0x7f0a0044;
        public static final int det_img3=0x7f0a0045;
        public static final int det_webView1=0x7f0a0046;
        public static final int details=0x7f0a0032;
        public static final int detstars=0x7f0a0039;
        public static final int editText1=0x7f0a0014;
        public static final int headerwinlogo=0x7f0a0050;
        public static final int icon_image=0x7f0a001e;
        public static final int img_thumb=0x7f0a004a;
        public static final int img_updownok=0x7f0a004f;
        public static final int item_detail=0x7f0a0001;
        public static final int item_detail_container=0x7f0a0003;
        public static final int layout_img=0x7f0a0018;
        public static final int layout_menu=0x7f0a0004;
        public static final int listView0=0x7f0a0008;
        public static final int listView00=0x7f0a0006;
        public static final int listView1=0x7f0a000a;
        public static final int listView2=0x7f0a000c;
        public static final int listscroll=0x7f0a0042;
        public static final int listscrollok=0x7f0a003c;
        public static final int listviewsrcol=0x7f0a0041;
        public static final int menu_settings=0x7f0a0051;
        public static final int message=0x7f0a002a;
        public static final int myGrid=0x7f0a0022;
        public static final int negative_btn=0x7f0a002c;
        public static final int pop_webview=0x7f0a0033;
        public static final int positive_btn=0x7f0a002b;
        public static final int progressBar1=0x7f0a0029;
        public static final int prosimg=0x7f0a003d;
        public static final int radio0=0x7f0a0016;
        public static final int radio1=0x7f0a0017;
        public static final int radioGroup1=0x7f0a0015;
        public static final int readview=0x7f0a001a;
        public static final int related=0x7f0a002f;
        public static final int textView1=0x7f0a0000;
        public static final int textView2=0x7f0a0019;
        public static final int title=0x7f0a0027;
        public static final int txt_author=0x7f0a004b;
        public static final int txt_cons=0x7f0a0040;
        public static final int txt_countitem=0x7f0a004c;
        public static final int txt_det_catname=0x7f0a0038;
        public static final int txt_name=0x7f0a004d;
        public static final int txt_not_fount=0x7f0a0023;
        public static final int txt_price=0x7f0a0037;
        public static final int txt_pros=0x7f0a003e;
        public static final int txt_rank=0x7f0a004e;
        public static final int txt_rankmeta=0x7f0a003a;
        public static final int txt_title=0x7f0a0021;
        public static final int txtpg=0x7f0a002e;
        public static final int uninstall=0x7f0a0030;
        public static final int view_bottom=0x7f0a0024;
        public static final int view_top=0x7f0a0020;
        public static final int webView1=0x7f0a002d;
    }
    public static final class layout {
        public static final int activity_aboutapp=0x7f030000;
        public static final int activity_appsmoi=0x7f030001;
        public static final int activity_item_detail=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_main_copy=0x7f030004;
        public static final int activity_my_gallery=0x7f030005;
        public static final int activity_search=0x7f030006;
        public static final int activity_settings=0x7f030007;
        public static final int app_images=0x7f030008;
        public static final int apps_related=0x7f030009;
        public static final int custom_dialog=0x7f03000a;
        public static final int dialog_view=0x7f03000b;
        public static final int grid_round_background=0x7f03000c;
        public static final int header_artists=0x7f03000d;
        public static final int layout_artist=0x7f03000e;
        public static final int layout_artist_bio=0x7f03000f;
        public static final int layout_artist_grid=0x7f030010;
        public static final int layout_artist_list=0x7f030011;
        public static final int layout_more=0x7f030012;
        public static final int layout_popapps=0x7f030013;
        public static final int layout_type=0x7f030014;
        public static final int mylist=0x7f030015;
        public static final int paint_details=0x7f030016;
        public static final int paint_grid_item=0x7f030017;
        public static final int paint_grid_item_reviews=0x7f030018;
        public static final int paint_grid_more_item=0x7f030019;
        public static final int paint_item=0x7f03001a;
        public static final int paint_item_reviews=0x7f03001b;
        public static final int webview=0x7f03001c;
        public static final int window_title=0x7f03001d;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int dbapp=0x7f060006;
        public static final int folder_app=0x7f060005;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int pkmoi=0x7f060007;
        public static final int title_activity_main=0x7f060003;
        public static final int url_dest_path=0x7f060004;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int CustomDialog=0x7f080005;
        public static final int CustomWindowTitleBackground=0x7f080001;
        public static final int DialogText=0x7f080003;
        public static final int DialogText_Title=0x7f080004;
        public static final int MyOpaqueAlertDialog=0x7f080002;
    }
}
