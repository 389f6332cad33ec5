/*
 * Robolectric tests for the home screen's app drawer and its myfioshome button. setUp installs
 * com.pelvatix.wireless, version 3.0, in the shadow PackageManager before the home screen is
 * built, while com.pelvatix.oxygen stays absent. The catalogue therefore holds one installed app,
 * one missing app and this app itself. assertRow builds a row through the adapter and reads it
 * back through its ViewHolder tag.
 */
package com.pelvatix.appswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.pelvatix.appswitch.AppListView.ViewHolder;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppListViewTest {

	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		PackageInfo wireless = new PackageInfo();
		wireless.packageName = "com.pelvatix.wireless";
		wireless.versionCode = 3;
		wireless.versionName = "3.0";
		// Installed before the activity is built, so the home screen starts with the package
		// present.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wireless);
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = controller.get();
		controller.windowFocusChanged(true);
	}

	@Test
	public void drawerListsTheCatalogueAsUpdateLaunchOrDownloadAndATapOpensTheMarketAndClosesIt() throws Exception {
		final AppListView list = (AppListView) home.findViewById(R.id.content);
		assertTrue(Screens.idleUntil(() -> list.getAdapter() != null, 10000));
		assertEquals(3, list.getAdapter().getCount());
		// this app first (the feed's version 2 is newer than 1), then installed, then not installed
		assertRow(list, 0, "My Account", "Update Available", R.drawable.appswitch_update);
		assertRow(list, 1, "Wireless Account", "version 3.0", R.drawable.appswitch_launch);
		View download = assertRow(list, 2, "TV App", "Watch TV on your phone.", R.drawable.appswitch_download);

		SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer);
		drawer.open();
		assertTrue(drawer.isOpened());
		// Tapping the download row closes the drawer and starts the market page of the missing TV
		// app.
		list.performItemClick(download, 2, 0);
		assertFalse(drawer.isOpened());
		assertEquals("market://details?id=com.pelvatix.oxygen", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void appButtonOpensTheMarketPageWhenItsAppIsAbsent() {
		View button = home.findViewById(R.id.myfioshome);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the button must act on the down event alone.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("market://details?id=" + MyFiosButton.VZ_MOBILE_PACKAGE_NAME, shadowOf(home).getNextStartedActivity().getDataString());
	}

	private static View assertRow(AppListView list, int position, String title, String text, int action) {
		View row = list.getAdapter().getView(position, null, list);
		ViewHolder holder = (ViewHolder) row.getTag();
		assertEquals(title, holder.title.getText().toString());
		assertEquals(text, holder.desc.getText().toString());
		// getCreatedFromResId tells which drawable resource the icon came from, and that resource
		// marks the update, launch or download action.
		assertEquals(action, shadowOf(holder.actionIcon.getDrawable()).getCreatedFromResId());
		return row;
	}
}
