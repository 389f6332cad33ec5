/*
 * Shows a web page in a full-screen WebView. onCreate takes the address from the EXTRA_WEB_URL
 * intent extra, turns on JavaScript and loads the page, and WebViewController keeps every later
 * link inside the same view.
 */
package com.pelvatix.sso.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvatix.sso.R;

/**
 * SSO web activity
 * 
 */
public class SsoWebViewActivity extends Activity {
	private static final String TAG = "SSOWebViewActivity";
	public static final String EXTRA_WEB_URL = "com.pelvatix.sso.ui.EXTRA_WEB_URL";
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sso_webview);
		try {
			mWebView = (WebView) findViewById(R.id.sso_web_view);
			String url = getIntent().getStringExtra(EXTRA_WEB_URL);
		    mWebView.getSettings().setJavaScriptEnabled(true);    
		    if (mWebView.getSettings().supportZoom()) {
		    	mWebView.getSettings().setBuiltInZoomControls(true);
		    }
		    mWebView.setWebViewClient(new WebViewController());
		    mWebView.loadUrl(url);
		} catch (Exception ex) {
			Log.e(TAG, "error occured in onCreate():" + ex.getMessage());
		}
	}
	
	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation in this WebView instead of
			// handing the link to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
