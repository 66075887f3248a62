/*
 * One painting record, filled from the server's JSON and serialized with Gson for PaintDetails.
 */
package com.melverio.art.lib;

public class PaintArt  {

	public PaintArt(){

	}
	

	public int id;
	public String title;
	public String linktitle;
	public String catnamerss;
	public int id_cat;
	public String title_cat;
	public String price;
	public String descr;
	public String sub_categ_cat;
	public String cat1name;
	public String idcatrss;
	public String idrss;
	public String sexy;
	public String countitem;
	public String seller;
	public String sellerlink;
	public String typerss;
	public String ver;
	public String rank;
	/**
	 * Package-private, yet FragmentType reads it from this package to build the image URL.
	 */
	String imgicon;
	String images1;
}
