/*
 * Robolectric tests for the analytics path, from taps on the home screen to uploads.
 * AnalyticsReceiver tracks the events and posts them to ClickStreamRole, which keeps the sessions
 * and events it received in shared lists that the helpers read under lock. setUp resets the
 * receiver singleton and Helper.NetConfig's cached config, points SERVICE_ROOT at
 * ClickStreamRole.ROOT, enables tracking and reports a connected Wi-Fi network. Checks poll with
 * passUntil, because uploads happen on timed save rounds and on another thread.
 */
package com.pelvatix.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.pelvatix.ads.AdGallery;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.ClickStreamRole;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReceiverTest {

	private AdGallery gallery;
	private ListView apps;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// one receiver per process: each test starts with none, online, against the stand-in tracker
		Field instance = AnalyticsReceiver.class.getDeclaredField("STATIC_INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		// Both config fields are reset so that no values from an earlier test stay in
		// Helper.NetConfig.
		Helper.NetConfig.configChecked = false;
		Helper.NetConfig.configMap.clear();
		AnalyticsReceiver.SERVICE_ROOT = ClickStreamRole.ROOT;
		AnalyticsReceiver.setEnabled(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void showHome() throws Exception {
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		controller.windowFocusChanged(true);
		gallery = (AdGallery) controller.get().findViewById(R.id.adgallery);
		apps = (ListView) controller.get().findViewById(R.id.content);
		// Both adapters must be set before the tests tap, since the taps build their rows through
		// getView.
		assertTrue(Screens.idleUntil(() -> gallery.getAdapter() != null && apps.getAdapter() != null, 10000));
	}

	@Test
	public void adAndDrawerTapsReachTheTrackerAsEventsOfOnePostedSession() throws Exception {
		showHome();
		// Item 0 of each list is tapped: the first ad and the first drawer app, My Account.
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		String page = StandInServer.ROOT + "/ads/page/tv.html";
		assertTrue(passUntil(() -> event("ThumbnailClick", page) != null && event("ItemClick", "My Account") != null, 10000));

		String session = event("ThumbnailClick", page).get("SESSION");
		// Both taps must share one session, whose id each event carries under SESSION.
		assertEquals(session, event("ItemClick", "My Account").get("SESSION"));
		assertEquals("Ads", event("ThumbnailClick", page).get("LBL"));
		assertEquals("AppSwitch", event("ItemClick", "My Account").get("LBL"));
		Map<String, String> posted = null;
		// Looks for the posted session record with that id; if none matches, posted stays null and
		// the next line throws.
		for (Map<String, String> s : ClickStreamRole.sessions)
			if (s.get("ID").equals(session))
				posted = s;
		assertEquals("11", posted.get("AID"));
		assertEquals("1.0", posted.get("AVER"));
	}

	@Test
	public void loggingOffInTheDeviceConfigStopsTheUploads() throws Exception {
		// Logging is switched off on the server for application id 11, and the finally block turns
		// it back on so later tests upload again.
		ClickStreamRole.setConfig("11", "logging", "off");
		try {
			// Uploads received so far are counted, so that only new ones are compared.
			int before = StandInServer.requestsTo("/clickstream/xml").size();
			showHome();
			// getConfig returns off here, instead of its default on, only after the device config
			// has been fetched.
			assertTrue(Screens.idleUntil(() -> Helper.NetConfig.getConfig("logging", "on").equals("off"), 10000));
			gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
			// A condition that never holds makes passUntil run its full 3 s, so any pending save
			// round happens; its false result is ignored.
			passUntil(() -> false, 3000);
			assertEquals(before, StandInServer.requestsTo("/clickstream/xml").size());
		} finally {
			ClickStreamRole.setConfig("11", "logging", "on");
		}
	}

	@Test
	public void eventsTrackedOnceLoggingIsSwitchedOnAfterStartReachTheTracker() throws Exception {
		// The instance is made while tracking is disabled, so the event checks that tracking after
		// setEnabled(true) still uploads.
		AnalyticsReceiver.setEnabled(false);
		AnalyticsReceiver receiver = AnalyticsReceiver.getInstance(RuntimeEnvironment.getApplication());
		AnalyticsReceiver.setEnabled(true);
		receiver.trackEvent("Test", "SwitchedOn", "later");
		assertTrue(passUntil(() -> event("SwitchedOn", "later") != null, 10000));
	}

	@Test
	public void aDeviceIdSetByTheAppIsPostedWithTheNextSession() throws Exception {
		AnalyticsReceiver receiver = AnalyticsReceiver.getInstance(RuntimeEnvironment.getApplication());
		receiver.setDeviceID("DEVICE-24");
		// another environment starts a new session at the next event; the stand-in stays the tracker
		AnalyticsReceiver.setEnvironment(AnalyticsReceiver.ENV_STAGING);
		AnalyticsReceiver.SERVICE_ROOT = ClickStreamRole.ROOT;
		receiver.trackEvent("Test", "NewSession", "custom id");
		assertTrue(passUntil(() -> {
			// Scans under the list's own lock, as event() does, because requests may add to it
			// meanwhile.
			synchronized (ClickStreamRole.sessions) {
				for (Map<String, String> s : ClickStreamRole.sessions)
					if ("DEVICE-24".equals(s.get("UDID")))
						return true;
			}
			return false;
		}, 10000));
	}

	/** Lets the receiver's 20 s save rounds pass, with real time for its network thread, until the condition holds. */
	private static boolean passUntil(Callable<Boolean> condition, long millis) throws Exception {
		// Each round advances the main looper 21 s, past one 20 s save round, then sleeps 200 ms.
		// The deadline counts real time only, so 10000 ms allows at most about 50 rounds.
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
			Thread.sleep(200);
		}
		return true;
	}

	private static Map<String, String> event(String action, String value) {
		// Returns the first recorded event whose ACT and VAL both match, or null when none has
		// arrived yet.
		synchronized (ClickStreamRole.events) {
			for (Map<String, String> e : ClickStreamRole.events)
				if (action.equals(e.get("ACT")) && value.equals(e.get("VAL")))
					return e;
		}
		return null;
	}
}
