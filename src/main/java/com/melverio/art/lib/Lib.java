package com.melverio.art.lib;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelrovio.app.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helpers shared by the screens: reading and parsing a page of the web API, and the thumbnail
 * display options.
 */
public class Lib {

	/**
	 * Reads the whole body at url as UTF-8 text. A failed connection or an HTTP error status throws
	 * IOException.
	 */
	public static String GetHtml(String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(5 * 1000);
		InputStream is = conn.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			return body.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * Parses a reply of the web API as type. An empty or malformed reply throws IOException, as a
	 * failed read does.
	 */
	public static <T> T fromJson(String json, Class<T> type) throws IOException {
		T parsed;
		try {
			parsed = new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			throw new IOException("Malformed reply", e);
		}
		if (parsed == null) {
			throw new IOException("Empty reply");
		}
		return parsed;
	}

	/**
	 * Thumbnails show the loading placeholder until they arrive, and keep it when they fail. They
	 * are cached in memory and on disc.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.thb_foto_loading)
				.showImageOnFail(R.drawable.thb_foto_loading)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}
}
