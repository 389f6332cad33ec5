/*
 * Loads the wireless_app_url resource into a WebView with JavaScript on and keeps every link
 * inside it. The spinner and loading text hide when a page finishes, and the error text shows on
 * failure. The on-screen back button and the system Back both go through onBackPressed.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvatix.myverizon.base.BillPayBaseDialog;

/**
 * Web screen of the wireless account pages. Back goes back in the page history, then home.
 */
public class WirelessActivity extends BillPayBaseDialog {

	private static final String TAG = "WirelessActivity";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MLog.i(TAG, "onCreate...");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wireless);
		final View progress = findViewById(R.id.progressBar1);
		final TextView wireload = (TextView) findViewById(R.id.wireload);
		webView = (WebView) findViewById(R.id.wireless_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps link clicks in this WebView
				// instead of handing them to an outside app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
				wireload.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				progress.setVisibility(View.GONE);
				// On error the label stays visible and now shows the description; only the spinner
				// is hidden.
				wireload.setText(description);
			}
		});
		findViewById(R.id.wireback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView.loadUrl(getString(R.string.wireless_app_url));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// A new home screen is started because the old one finished itself when the user
			// navigated away.
			startActivity(new Intent(this, HomePageActivity.class));
			finish();
		}
	}
}
