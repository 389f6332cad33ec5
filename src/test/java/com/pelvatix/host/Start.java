package com.pelvatix.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.pelvatix.ads.AdItem;
import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.myverizon.activity.LauncherActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.ClickStreamRole;
import com.pelvatix.standin.StandInServer;

/**
 * The start (README): the stand-in server, then the app from its launcher under Robolectric,
 * printing what each screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// the application is created: its analytics go to the stand-in's click-stream role
		AnalyticsReceiver.SERVICE_ROOT = ClickStreamRole.ROOT;
		Activity launcher = Screens.show(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
		System.out.println(Screens.describe(launcher));
		Activity home = Screens.next(launcher, 10000);
		System.out.println(Screens.describe(home));
		final Gallery gallery = (Gallery) home.findViewById(R.id.adgallery);
		// The gallery's adapter is filled after the screen appears, and the result of idleUntil is
		// ignored here. On a timeout the null check in the loop condition ends the loop with
		// nothing printed.
		Screens.idleUntil(() -> gallery.getAdapter() != null, 10000);
		for (int i = 0; gallery.getAdapter() != null && i < gallery.getAdapter().getCount(); i++) {
			AdItem ad = (AdItem) gallery.getAdapter().getItem(i);
			System.out.println("  ad " + ad.imgUrl + " -> " + ad.webUrl);
		}
	}
}
