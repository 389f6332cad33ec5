/*
 * Checks that the wireless screen loads the wireless URL from resources into its web view. It then
 * checks that back first steps through that web view's history and, with none left, starts the
 * home screen.
 */
package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class WirelessActivityTest {

	@Test
	public void loadsTheWirelessPagesAndBackGoesThroughHistoryThenHome() {
		WirelessActivity wireless = Robolectric.buildActivity(WirelessActivity.class).setup().get();
		WebView web = (WebView) wireless.findViewById(R.id.wireless_webview);
		assertEquals(wireless.getString(R.string.wireless_app_url), shadowOf(web).getLastLoadedUrl());

		// While the web view reports history, the back button must call goBack exactly once and
		// start no other screen.
		shadowOf(web).setCanGoBack(true);
		wireless.findViewById(R.id.wireback).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(null, shadowOf(wireless).getNextStartedActivity());

		// With no history left, the system back press is what leaves for home.
		shadowOf(web).setCanGoBack(false);
		wireless.onBackPressed();
		assertEquals(HomePageActivity.class.getName(), shadowOf(wireless).getNextStartedActivity().getComponent().getClassName());
	}
}
