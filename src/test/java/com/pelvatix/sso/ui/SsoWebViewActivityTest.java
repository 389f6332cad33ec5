/*
 * Starts SsoWebViewActivity with a URL in EXTRA_WEB_URL and checks, through Robolectric's WebView
 * shadow, that the page it loads is exactly that URL.
 */
package com.pelvatix.sso.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvatix.sso.R;

@RunWith(RobolectricTestRunner.class)
public class SsoWebViewActivityTest {

	@Test
	public void loadsTheUrlItIsGiven() {
		// The shadow only records the URL and makes no request, so nothing needs to listen at this
		// address.
		String url = "http://127.0.0.1:8089/signin/forgot";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsoWebViewActivity.class)
				.putExtra(SsoWebViewActivity.EXTRA_WEB_URL, url);
		SsoWebViewActivity activity = Robolectric.buildActivity(SsoWebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.sso_web_view);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}
}
