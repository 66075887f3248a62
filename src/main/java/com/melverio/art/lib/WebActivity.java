/*
 * Loads the page whose address comes as the "url" string extra of the starting intent into the
 * webview layout's WebView, and does nothing else.
 */
package com.melverio.art.lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelrovio.app.android.R;

/**
 * Shows the web page named by the "url" extra.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView web = (WebView) findViewById(R.id.webView1);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
