/*
 * A plain holder of one item's details: every member is a public String field and there is no
 * logic, so values such as rating, downloads and votes are kept as text.
 */
package com.melverio.art.lib;

public class ItemDetails {

	public String id;
	public String title;
	public String linktitle; 
	public String cat1id;
	public String cat1name;
	public String imgicon;
	public String imagesekei1;
	public String imagesekei2;
	public String imagesekei3;
	public String imagesekei4;
	public String imgiconekei;
	public String sexy;
	public String idlast3;
	public String descr;
	public String rating;
	public String downloads;
	public String images1;
	public String ver;
	public String datever;
	public String sdkver;
	public String size;
	public String requirements;
	public String sellerlink;
	public String tags;
	public String seller;
	public String votesall;
	public String votes;
	public String stars;
	public String price;
	public String datecreate;
	public String sellerwebsite;
	public String email;
	public String grouplist;
	public String youtube;
	public String images2; 
	public String images3;
	public String images4;
	public String review;
}
