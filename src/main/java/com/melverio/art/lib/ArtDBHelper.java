/*
 * Wraps a local SQLite database with a single "gallery" table of PaintArt rows. Build it, call
 * open() before any query, and call close() when done. Rows are matched by the item's own id
 * column, while pid is an autoincrement key that SQLite assigns. isConnected is a static network
 * check that does not use the database.
 */
package com.melverio.art.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ArtDBHelper {
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "lisiandroidapp.db";
	private SQLiteDatabase sqlLiteDB;
	private DBHelper objDBHelper;
	
	public ArtDBHelper(Context objContext) 
	{
		objDBHelper = new DBHelper(objContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * If a writable database cannot be opened it falls back to a read-only one, and later inserts
	 * and deletes will then fail.
	 */
	public void open() throws SQLiteException 
	{
		try 
		{
			sqlLiteDB = objDBHelper.getWritableDatabase();
		}
		catch (SQLiteException e)
		{
			sqlLiteDB = objDBHelper.getReadableDatabase();
		}
	}
	
	void InsertPaint(PaintArt paint) { 
		// A lookup by id comes first, so a second insert of the same id is skipped and no
		// duplicate row is added.
		Cursor x=sqlLiteDB.query("gallery",new String[] {"id"}, "id="+paint.id, null, null, null, null);
		if(!x.moveToFirst()){
			ContentValues values = new ContentValues();
			
			values.put("countitem", paint.countitem);	    
		    values.put("linktitle", paint.linktitle);
		    values.put("idrss", paint.idrss);
		    values.put("idcatrss", paint.idcatrss);
		    values.put("catnamerss", paint.catnamerss);
		    values.put("typerss", paint.typerss);
		    values.put("rank", paint.rank);
		    values.put("id", paint.id);
		    values.put("title", paint.title);
		    values.put("descr", paint.descr);
		    values.put("seller", paint.seller);
		    values.put("sellerlink", paint.sellerlink);
		    values.put("cat1name", paint.cat1name);
		    values.put("ver", paint.ver);
		    values.put("price", paint.price);
		    values.put("imgicon", paint.imgicon);
		    values.put("images1", paint.images1);
		    values.put("sexy", paint.sexy);
			
			// pid is left out and filled by autoincrement.
			sqlLiteDB.insert("gallery", null, values);
		}
		x.close();
	}
	

	public Boolean IsFavorite(PaintArt paint){
	    Boolean rs=false;
	    Cursor x=sqlLiteDB.query("gallery", new String[] {"id"}, "id="+paint.id, null, null, null, null); 
	    if(x.moveToFirst()){
	    	rs=true;
	    }
	    x.close();
	    return rs;
	}
	
	public  PaintArt[] getGallery(){

		// Orders by title; SQLite matches column names case-insensitively, so "TITLE" sorts on the
		// title column.
		Cursor x=sqlLiteDB.query(
				"gallery", 
				new String[] {"countitem","linktitle","idrss","idcatrss", "catnamerss","typerss","rank","id","title","descr","seller","sellerlink","cat1name","ver","price","imgicon", "images1","sexy"}, 
				null, null, null, null, "TITLE"); 

		// The array is sized from the row count, and the getString and getInt indexes follow the
		// order of the column list above.
		PaintArt[] rs=new PaintArt[x.getCount()];
		int i=0;
		while(x.moveToNext()){
			rs[i]=new PaintArt();
			rs[i].countitem=(x.getString(0));
			rs[i].linktitle = (x.getString(1));
			rs[i].idrss = (x.getString(2));
			rs[i].idcatrss = (x.getString(3));
			rs[i].catnamerss = (x.getString(4));
			rs[i].typerss = (x.getString(5));
			rs[i].rank = (x.getString(6));
			rs[i].id =(x.getInt(7));
			rs[i].title = (x.getString(8));
			rs[i].descr = (x.getString(9));
			rs[i].seller = (x.getString(10));
			rs[i].sellerlink = (x.getString(11));
			rs[i].cat1name=(x.getString(12));
			rs[i].ver = (x.getString(13));
			rs[i].price = (x.getString(14));
			rs[i].imgicon = (x.getString(15));
			rs[i].images1 = (x.getString(16));
			rs[i].sexy = (x.getString(17));
			i++;
		}
		x.close();
		
		return rs;
	}
	
	
	void RemovePaint(PaintArt paint) { 
	    // Deletes every row with this id and does nothing if there is none.
	    sqlLiteDB.delete("gallery", "id="+paint.id, null); 
	}
	
	public void close() 
	{
		objDBHelper.close();
	}
	
	private static class DBHelper extends SQLiteOpenHelper 
	{
		public DBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Only creates the table the first time the database file is made at version 1.
			String strCreateTableProfile = "create table gallery (pid integer primary key autoincrement, " +
					"id integer," +
					"countitem text, linktitle text, idrss text, title text, idcatrss text, catnamerss text, typerss text,rank text,"+
					"descr text,seller text, sellerlink text,"+
					"cat1name text, "+ 
					"ver text,price text, "+
					"imgicon text, images1 text,sexy text"+
					");";
				
				
			db.execSQL(strCreateTableProfile);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
	}
	
	/**
	 * Returns false when there is no connectivity service or no active network, or when the
	 * network is not connected or not available.
	 */
	public static Boolean isConnected(Context ctx){
		Boolean ret=false;
		ConnectivityManager conMgr=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conMgr!=null){
			NetworkInfo i=conMgr.getActiveNetworkInfo();
			if (i == null)
				return false;
			if (!i.isConnected())
				return false;
			if (!i.isAvailable())
				return false;
			else ret=true;
		}
		return ret;
	}
	
}
