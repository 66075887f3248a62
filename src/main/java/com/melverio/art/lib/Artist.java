/*
 * Plain data holder for artist details, filled from JSON by field name.
 */
package com.melverio.art.lib;

public class Artist {
	public int id;
	public String title;
	public String sub_categ;
	public String description1;
	public String text1;
	public String linktitle;
}
