package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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
		MenuItem about = menu.getItem(3);
		assertEquals(R.id.mnuAbout, about.getItemId());
		assertTrue(about.isVisible());
		home.onOptionsItemSelected(about);
		TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtVersionName);
		assertEquals("1.0", version.getText().toString());
	}

	@Test
	public void badgeShowsTheUnreadCountHeldByActivityManager() {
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
		ActivityManager.getManager().updateNotificationCount(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("2", unread.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgNotficBagde).getVisibility());

		ActivityManager.getManager().clearData();
		home.displayNotificationCount();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, unread.getVisibility());
	}
}
