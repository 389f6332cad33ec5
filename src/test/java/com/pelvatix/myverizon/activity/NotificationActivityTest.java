/*
 * setUp registers the device through C2DMessaging and waits for the registration intent. It runs
 * that intent through C2DMReceiver until a notification id is stored, then keeps the id. Every
 * helper keys on that id. inbox and the preferences test open screens through home. service reads
 * the inbox as the server holds it. deliver hands one pushed message to the receiver. sent decodes
 * what the app posted to /push for one method.
 */
package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.google.android.c2dm.C2DMessaging;
import static com.pelvatix.host.Screens.text;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.base.AppState;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.myverizon.push.parser.PushNotificationParser;
import com.pelvatix.myverizon.util.HttpConnector;
import com.pelvatix.standin.PushRole;
import com.pelvatix.standin.StandInServer;

/** The notification jobs against the push role of the stand-in server, each on a newly registered device. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	private static final long WAIT = 15000;
	private Application app;
	/**
	 * The id the push service gave this device in setUp. sent ignores log entries that carry any
	 * other id.
	 */
	private long notid;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppState.newProcess();
		app = RuntimeEnvironment.getApplication();
		BillPayBase.pushnotificationurl = StandInServer.ROOT + "/push";
		// Cleared so messages held from an earlier test do not change the counts.
		ActivityManager.getManager().clearData();
		C2DMessaging.register(app, false);
		Intent registration = null;
		// Polls Robolectric's started-service queue every 20 ms until the registration callback
		// appears or WAIT passes, skipping any other started service. If none comes, registration
		// stays null and the next step fails.
		for (long end = System.currentTimeMillis() + WAIT; registration == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null && C2DMBaseReceiver.REGISTRATION_CALLBACK_INTENT.equals(next.getAction()))
				registration = next;
		}
		Robolectric.buildService(C2DMReceiver.class, registration).create().startCommand(0, 1);
		// The receiver stores the notification id asynchronously, so the stored preference is
		// polled until it is non-empty.
		Screens.idleUntil(() -> BillPayBase.loadPrefStr(app, "NOTIFICATION_ID").length() > 0, WAIT);
		// kept where C2DMReceiver.onUnregistered reads it
		assertEquals(registration.getStringExtra("registration_id"), BillPayBase.loadPrefStr(app, "REGISTRATION_ID"));
		// notid > 0 confirms that a real id came back.
		notid = PushNotificationInterface.getNotificationId(app);
		assertTrue(notid > 0);
	}


	private static ViewFlipper flipper(Activity activity) {
		return (ViewFlipper) activity.findViewById(R.id.flpMain);
	}

	/** Home, then the icon, as a person would; returns the inbox once the service's messages show. */
	private NotificationActivity inbox(int rows) throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.iconNotifications).performClick();
		final NotificationActivity inbox = (NotificationActivity) Screens.next(home, WAIT);
		final ListView list = (ListView) inbox.findViewById(R.id.inbox);
		// The inbox fills from the service after it opens, so the test waits for exactly the
		// expected row count.
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == rows, WAIT));
		return inbox;
	}

	private static View row(NotificationActivity inbox, int position) {
		ListView list = (ListView) inbox.findViewById(R.id.inbox);
		// Measures and lays the list out at 480 by 800 pixels so its row views exist. getChildAt
		// only sees rows that layout has created.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	/** The device's inbox as the service holds it. */
	private PushNotification service(int method) throws Exception {
		PushNotification request = new PushNotification();
		request.method = method;
		request.register.notificationid = notid;
		// Only the method and the device id are filled in. The method picks the call: 4 is used
		// here to read the inbox and 13 to read the opt-in flag.
		return PushNotificationInterface.postData(request);
	}

	private void deliver() throws Exception {
		assertEquals(1, C2DMessaging.receive(app));
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(C2DMBaseReceiver.C2DM_INTENT, push.getAction());
		// The push is run through the same receiver as the registration, as it would be on a
		// device.
		Robolectric.buildService(C2DMReceiver.class, push).create().startCommand(0, 2);
	}

	@Test
	public void inboxFromHomeShowsTheServicesMessagesAndUnreadCount() throws Exception {
		NotificationActivity inbox = inbox(2);
		assertEquals(0, flipper(inbox).getDisplayedChild());
		assertEquals("Notifications", text(inbox, R.id.txtNotificationHeader));
		assertEquals("1 unread message(s)", text(inbox, R.id.txtunread1));
		View first = row(inbox, 0);
		assertEquals("Your bill is ready", ((TextView) first.findViewById(R.id.toptext)).getText().toString());
		assertEquals("Your new bill is ready to view.", ((TextView) first.findViewById(R.id.bottomtext)).getText().toString());
		assertEquals("Pay by phone", ((TextView) row(inbox, 1).findViewById(R.id.toptext)).getText().toString());
	}

	@Test
	public void openingMessagesMarksThemReadOnTheServiceAndInTheCount() throws Exception {
		// Pushed before the inbox opens, so the fetch returns it with the two stored messages:
		// three rows, two of them unread.
		String pushed = PushRole.push(notid, "0", "Payment received", "Thank you", "");
		NotificationActivity inbox = inbox(3);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A status-bar notification with id 99 is posted so the test can see that opening messages
		// cancels it.
		nm.notify(99, new Notification());
		assertEquals("2 unread message(s)", text(inbox, R.id.txtunread1));
		ListView list = (ListView) inbox.findViewById(R.id.inbox);
		// the second read goes out while the first is pending: queued, then sent together
		list.performItemClick(row(inbox, 1), 1, 1);
		list.performItemClick(row(inbox, 0), 0, 0);
		// Child 2 of the flipper is the message detail view, showing the row opened last.
		assertEquals(2, flipper(inbox).getDisplayedChild());
		assertEquals("Payment received", text(inbox, R.id.txtnotfmestitle));
		assertEquals("Thank you", text(inbox, R.id.txtnotfmesdet));
		assertEquals("0 unread messages.", text(inbox, R.id.txtunread1));
		assertEquals(null, shadowOf(nm).getNotification(99));
		// The reads reach the service asynchronously. Polling method 4 until no message is unread
		// confirms both arrived.
		assertTrue(Screens.idleUntil(() -> {
			int unread = 0;
			for (Message m : service(4).messages.message)
				unread += m.read ? 0 : 1;
			return unread == 0;
		}, WAIT));
		// The first row opened, message 2, went out in a method 5 request. The pushed message,
		// opened while that was pending, went out in a method 11 request.
		assertEquals("2", sent(5).get(0).messages.message.get(0).messageid);
		assertEquals(pushed, sent(11).get(0).messages.message.get(0).messageid);

		// Back returns to the list at child 0. Opening row 2 and pressing its go button then
		// starts its link as a VIEW intent.
		inbox.findViewById(R.id.btnotibck).performClick();
		assertEquals(0, flipper(inbox).getDisplayedChild());
		list.performItemClick(row(inbox, 2), 2, 2);
		inbox.findViewById(R.id.btnotgo).performClick();
		Intent link = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com", link.getDataString());
	}

	@Test
	public void preferenceIsLoadedFromTheServiceOnceAndKeptThereOnChange() throws Exception {
		PushNotification off = new PushNotification();
		off.method = 12;
		off.register.notificationid = notid;
		// The preference is turned off on the service first. An unchecked toggle can then only
		// come from loading it there.
		PushNotificationInterface.postData(off);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.iconSettings).performClick();
		NotificationActivity prefs = (NotificationActivity) Screens.next(home, WAIT);
		// The settings icon opens the same activity on child 1, the preferences view.
		assertEquals(1, flipper(prefs).getDisplayedChild());
		assertEquals("Preferences", text(prefs, R.id.txtNotificationHeader));
		final ToggleButton loaded = (ToggleButton) prefs.findViewById(R.id.tbglobal);
		assertTrue(Screens.idleUntil(() -> !loaded.isChecked(), WAIT));

		// the next visit shows the kept value without asking again
		prefs.findViewById(R.id.btnntpref).performClick();
		prefs = (NotificationActivity) Screens.next(prefs, WAIT);
		ToggleButton global = (ToggleButton) prefs.findViewById(R.id.tbglobal);
		// The condition never holds, so idleUntil simply runs the looper for 300 ms, long enough
		// for a second load to show.
		Screens.idleUntil(() -> false, 300);
		assertFalse(global.isChecked());
		// Exactly one method 13 request exists for this device, which shows that the second visit
		// used the kept value.
		assertEquals(1, sent(13).size());

		global.performClick();
		// The toggle's change is written to the service. Polling method 13 waits until the service
		// reports opt-in.
		assertTrue(Screens.idleUntil(() -> service(13).register.optin, WAIT));
	}

	@Test
	public void pushShowsInTheStatusBarAtTheTopOfTheOpenInboxAndOnTheHomeBadge() throws Exception {
		NotificationActivity inbox = inbox(2);
		// The second argument comes back below as the notification's displayChild extra.
		String id = PushRole.push(notid, "50", "Outage over", "Service is back", "");
		deliver();
		final ListView list = (ListView) inbox.findViewById(R.id.inbox);
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 3, WAIT));
		// The new message is placed at the top of the list, at row 0.
		assertEquals("Outage over", ((TextView) row(inbox, 0).findViewById(R.id.toptext)).getText().toString());
		assertEquals("2 unread message(s)", text(inbox, R.id.txtunread1));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver shows the push under notification id 99. Its saved tap intent opens home
		// with the message id.
		Notification shown = shadowOf(nm).getNotification(99);
		assertNotNull(shown);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(HomePageActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(id, tap.getStringExtra("messageid"));
		assertEquals("50", tap.getStringExtra("displayChild"));
		// The app also posts a method 3 request naming the delivered message id. Exactly one such
		// request is expected.
		assertTrue(Screens.idleUntil(() -> sent(3).size() == 1 && sent(3).get(0).messages.message.get(0).messageid.equals(id), WAIT));

		// Back from the inbox starts home, whose badge then picks up the two unread messages.
		inbox.onBackPressed();
		HomePageActivity home = (HomePageActivity) Screens.next(inbox, WAIT);
		final TextView badge = (TextView) home.findViewById(R.id.txtunread);
		assertTrue(Screens.idleUntil(() -> badge.getText().toString().equals("2"), WAIT));
		// A second push while home shows raises the badge to 3. Notification 99 is replaced, so
		// its intent now carries the newer id.
		String offer = PushRole.push(notid, "100", "New offer", "See the site", "www.example.com");
		deliver();
		assertTrue(Screens.idleUntil(() -> badge.getText().toString().equals("3"), WAIT));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgNotficBagde).getVisibility());
		// a tap on the status-bar notification, which shows the newer push, opens that one
		shadowOf(nm).getNotification(99).contentIntent.send();
		assertEquals(offer, shadowOf(app).getNextStartedActivity().getStringExtra("messageid"));
	}

	@Test
	public void unreachableServiceLeavesTheInboxUsableWithItsMessage() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Set after home is built, so only the inbox's fetch goes to this address, which the test
		// relies on being unreachable.
		BillPayBase.pushnotificationurl = "http://127.0.0.1:9/push";
		home.findViewById(R.id.iconNotifications).performClick();
		final NotificationActivity inbox = (NotificationActivity) Screens.next(home, WAIT);
		// After the failed fetch, the wait text reads no messages and the latest dialog is no
		// longer showing.
		assertTrue(Screens.idleUntil(() -> text(inbox, R.id.waitMessage).equals("No messages found."), WAIT));
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.waitMessage).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		inbox.findViewById(R.id.btnntpref).performClick();
		// The preferences button still works after the failure, starting the screen with
		// displayChild 1.
		assertEquals("1", Screens.started(inbox, WAIT).getStringExtra("displayChild"));
	}

	@Test
	public void autoPayEnrolmentPutsItsConfirmationInTheInbox() throws Exception {
		// what the AutoPay request's result handling leaves for its dialog 2 after a success
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Both fields are private, so reflection sets them. The request type is static, hence set
		// with a null target; the status message belongs to home.
		Field type = BillPayBase.class.getDeclaredField("requestIputType");
		Field status = BillPayBase.class.getDeclaredField("statusMsg");
		type.setAccessible(true);
		status.setAccessible(true);
		type.set(null, "AP");
		status.set(home, "Successfully processed your request. ");
		home.showDialog(2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming posts a method 6 request for this device. The wait ends when exactly one is
		// logged.
		assertTrue(Screens.idleUntil(() -> sent(6).size() == 1, WAIT));
		// signed out here, OK signs out and clears the stored notification id, so the service's
		// inbox is read directly: what the next inbox fetch gets
		Message top = service(4).messages.message.get(0);
		assertEquals("AutoPay Confirmation", top.title);
		assertEquals("0", top.categoryid);
		assertFalse(top.read);
	}

	@Test
	public void getHelperSendsItsParametersInTheQuery() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationid", String.valueOf(notid)));
		params.add(new BasicNameValuePair("title", "Bill & due"));
		// The title holds a space and an ampersand. The expected query shows them form-encoded, as
		// a plus sign and %26.
		HttpConnector.makeGetConnection(StandInServer.ROOT + "/wireless/index.html", null, params);
		List<StandInServer.Request> got = StandInServer.requestsTo("/wireless/index.html");
		assertEquals("notificationid=" + notid + "&title=Bill+%26+due", got.get(got.size() - 1).query);
	}

	/**
	 * Parses the body of every /push request in the server's log as UTF-8. Keeps those with the
	 * given method and this device's id, in log order.
	 */
	private List<PushNotification> sent(int method) throws Exception {
		List<PushNotification> found = new ArrayList<PushNotification>();
		for (StandInServer.Request r : StandInServer.requestsTo("/push")) {
			PushNotification pn = PushNotificationParser.read(new ByteArrayInputStream(r.body.getBytes("UTF-8")));
			if (pn.method == method && pn.register.notificationid == notid)
				found.add(pn);
		}
		return found;
	}
}
