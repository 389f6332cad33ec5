/*
 * Robolectric tests that drive the home screen's ad gallery end to end against StandInServer.
 * setUp starts the server, builds and focuses HomePageActivity, and waits until the gallery has an
 * adapter. The first test follows the thumbnail loading, the tap that opens a dialog holding a
 * WebView, the page's JavaScript bridge starting MediaPlayerActivity, and the close button. The
 * second test checks where doAppAction sends app: and launch: URIs.
 */
package com.pelvatix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdGalleryTest {

	private HomePageActivity home;
	private AdGallery gallery;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = controller.get();
		controller.windowFocusChanged(true);
		gallery = (AdGallery) home.findViewById(R.id.adgallery);
		// Waits up to 10 s of real time for the adapter; if it never appears, setup fails before
		// any test runs.
		assertTrue(Screens.idleUntil(() -> gallery.getAdapter() != null, 10000));
	}

	@Test
	public void homeShowsTheFeedsThumbnailsAndATapOpensTheInterstitialWhoseVideoLinkOpensThePlayer() throws Exception {
		// The feed StandInServer serves has two ads.
		assertEquals(2, gallery.getAdapter().getCount());
		// getView with no recycled view makes a fresh ImageView, and the poll waits until its
		// bitmap is the feed's image.
		final ImageView thumb = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		// the placeholder is 120 px wide, the feed's thumbnail 240
		assertTrue(Screens.idleUntil(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 240, 10000));

		gallery.performItemClick(thumb, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Child 1 of the dialog's inner layout is the ad page and child 2 is the close button, so
		// these indices follow that layout's order.
		ViewGroup frame = (ViewGroup) dialog.findViewById(android.R.id.content);
		frame = (ViewGroup) frame.getChildAt(0);
		WebView page = (WebView) frame.getChildAt(1);
		assertEquals(StandInServer.ROOT + "/ads/page/tv.html", shadowOf(page).getLastLoadedUrl());

		// Reflection finds launchActionViewIntent by name on the bridge's own class, and
		// setAccessible lets the call go through even if that class is not public.
		Object bridge = shadowOf(page).getJavascriptInterface("interstitial");
		Method launch = bridge.getClass().getMethod("launchActionViewIntent", String.class);
		launch.setAccessible(true);
		launch.invoke(bridge, StandInServer.ROOT + "/ads/video/tv.mp4");
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// read only once.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
		// Screens.show builds the player from the started intent, as the system would.
		MediaPlayerActivity player = (MediaPlayerActivity) Screens.show(started);
		TextView message = (TextView) player.getWindow().getDecorView().findViewWithTag("videoprogressmsg");
		assertEquals("Loading Video...", message.getText().toString());
		VideoView video = (VideoView) player.getWindow().getDecorView().findViewWithTag("videosurface");
		assertEquals(StandInServer.ROOT + "/ads/video/tv.mp4", shadowOf(video).getVideoURIString());

		// Robolectric loads no page, so onPageFinished is called directly before the close button
		// is checked.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		View close = frame.getChildAt(2);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pageLinksLaunchAnInstalledAppOrOpenTheMarketPage() throws Exception {
		// com.pelvatix.oxygen is not installed, so both app: and launch: fall back to its market
		// page; this app's own package is installed, so launch: starts it.
		gallery.doAppAction(android.net.Uri.parse("app://com.pelvatix.oxygen"));
		assertEquals("market://details?id=com.pelvatix.oxygen", shadowOf(home).getNextStartedActivity().getDataString());
		gallery.doAppAction(android.net.Uri.parse("launch://com.pelvatix.oxygen"));
		assertEquals("market://details?id=com.pelvatix.oxygen", shadowOf(home).getNextStartedActivity().getDataString());
		gallery.doAppAction(android.net.Uri.parse("launch://" + home.getPackageName()));
		assertEquals(home.getPackageName(), shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
	}
}
