package com.pelvatix.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.pelvatix.myverizon.activity.LauncherActivity;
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
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		System.out.println(Screens.describe(launcher));
		Activity home = Screens.next(launcher, 10000);
		System.out.println(Screens.describe(home));
	}
}
