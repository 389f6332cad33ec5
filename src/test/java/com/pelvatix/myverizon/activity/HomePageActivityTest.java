package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.pelvatix.ads.AdGallery;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@Test
	public void launcherShowsTheSplashThenHome() throws Exception {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Activity home = Screens.next(launcher, 10000);
		assertTrue(home instanceof HomePageActivity);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void menuShowsAboutWithTheManifestVersionName() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Menu menu = new RoboMenu(home);
		home.onPrepareOptionsMenu(menu);
		// Index 3 in the menu home prepares must be About. Checking its id catches a reordered
		// menu before the click is tried.
		MenuItem about = menu.getItem(3);
		assertEquals(R.id.mnuAbout, about.getItemId());
		assertTrue(about.isVisible());
		home.onOptionsItemSelected(about);
		TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtVersionName);
		assertEquals("1.0", version.getText().toString());
	}

	@Test
	public void badgeShowsTheUnreadCountHeldByActivityManager() {
		// A notification id is stored before home is built. The badge still starts hidden, because
		// no count has been given yet.
		BillPayBase.savePrefStr(org.robolectric.RuntimeEnvironment.getApplication(), "NOTIFICATION_ID", "7");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		TextView unread = (TextView) home.findViewById(R.id.txtunread);
		assertEquals(View.GONE, unread.getVisibility());

		PushNotification pn = new PushNotification();
		Message read = new Message("1", "0", "Old", "Seen", "");
		read.read = true;
		pn.messages.message.add(read);
		pn.messages.message.add(new Message("2", "0", "New", "Not seen", ""));
		pn.messages.message.add(new Message("3", "0", "Newer", "Not seen", ""));
		ActivityManager.getManager().setMessages(pn);
		// The count given is 2, matching the two messages not marked read. The badge update goes
		// through the main looper, so the looper is idled before the views are checked.
		ActivityManager.getManager().updateNotificationCount(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("2", unread.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgNotficBagde).getVisibility());

		// clearData empties the manager. Redisplaying the count from it then hides the badge once
		// the looper runs.
		ActivityManager.getManager().clearData();
		home.displayNotificationCount();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, unread.getVisibility());
	}

	@Test
	public void thumbnailsShowWholeAboveTheDrawerHandleAndTheOpenedDrawerCoversTheScreenWithTheCatalogue() throws Exception {
		// Robolectric's default screen (320x470 mdpi) takes newlandingpagemdpi, 480x800 hdpi newlandingpage
		for (String screen : new String[] { "w320dp-h470dp-mdpi", "w320dp-h533dp-hdpi" }) {
			// The qualifiers apply to activities created afterwards, which is why home is built
			// inside the loop for each screen size.
			RuntimeEnvironment.setQualifiers(screen);
			HomePageActivity home = (HomePageActivity) Screens.show(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
			final AdGallery gallery = (AdGallery) home.findViewById(R.id.adgallery);
			assertTrue(Screens.idleUntil(() -> gallery.getSelectedView() != null, 10000));
			View thumb = gallery.getSelectedView();
			// Scrolls the page so the whole thumbnail is in view before positions are read. Idling
			// the looper lets the resulting layout pass run.
			thumb.requestRectangleOnScreen(new Rect(0, 0, thumb.getWidth(), thumb.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			View handle = home.findViewById(R.id.handle);
			int[] thumbAt = new int[2], handleAt = new int[2];
			thumb.getLocationInWindow(thumbAt);
			handle.getLocationInWindow(handleAt);
			// The expected height is gallery.dip(180) on both screens, so the thumbnail scales
			// with density instead of keeping one pixel size.
			assertEquals(gallery.dip(180), thumb.getHeight());
			assertTrue(screen, thumbAt[1] >= 0 && thumbAt[1] + thumb.getHeight() <= handleAt[1]);
			View page = home.findViewById(android.R.id.content);
			// The handle's bottom edge, measured from the page top, must equal the page height,
			// which means the closed drawer's handle sits at the very bottom of the page.
			assertEquals(page.getHeight(), handleAt[1] - page.getTop() + handle.getHeight());

			ShadowDialog.reset();
			Screens.tap(home, thumb);
			assertTrue(screen, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();

			Screens.tap(home, handle);
			// Two seconds of looper time let the drawer's opening animation finish before its
			// state is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer);
			assertTrue(drawer.isOpened());
			assertEquals(page.getHeight(), drawer.getHeight());
			final ListView apps = (ListView) home.findViewById(R.id.content);
			// The catalogue loads after the drawer opens. Three rows are awaited, and the last
			// must end within the list so none is cut off.
			assertTrue(Screens.idleUntil(() -> apps.getChildCount() == 3, 10000));
			assertTrue(apps.getChildAt(2).getBottom() <= apps.getHeight());
		}
	}
}
