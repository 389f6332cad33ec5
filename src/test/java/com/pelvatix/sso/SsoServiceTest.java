/*
 * Exercises SsoService's sign-in, remember-me and logout against StandInServer, through the real
 * sign-in dialog shown over a bare Activity. setUp registers a main-looper Handler that records
 * the what value of every message in received, and the tests wait on those values. Replies arrive
 * from other threads and reach the UI only when the main looper is idled, which waitUntil does in
 * a loop. Requests to /signin/ are counted before and after an action, and last() reads the form
 * fields of the newest one.
 */
package com.pelvatix.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SsoServiceTest {

	private Activity activity;
	private final List<Integer> received = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Sends analytics requests from this run to the local server instead of the configured
		// root.
		AnalyticsReceiver.SERVICE_ROOT = StandInServer.ROOT + "/tracker";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The handler runs on the main looper, so a message only lands in received once idle() has
		// run.
		SsoService.registerHandler(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		});
	}

	@Test
	public void signInThroughTheDialogReachesTheHandler() throws Exception {
		signIn("Demo", "demo1234", false);
		// The user id typed as Demo is sent lowercased in IDToken1.
		assertEquals("demo", last().form.get("IDToken1"));
		assertTrue(SsoService.isLoggedIn(activity));
		assertNotNull(dotcomsid());
		// A successful sign-in also leaves exactly one account of this type in the account
		// manager.
		assertEquals(1, android.accounts.AccountManager.get(activity).getAccountsByType(AuthenticationService.ACCOUNT_TYPE).length);
	}

	@Test
	public void wrongPasswordShowsTheCodedErrorAndOkReopensTheSignIn() throws Exception {
		submit(openSignIn(), "demo", "wrong", false);
		// Waits for the error dialog instead of asserting at once, because it appears only after
		// the server's reply is handled.
		waitUntil(() -> message() != null);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.error_sso_invalid_userid_password), message());
		assertEquals(activity.getString(R.string.dialog_sso_error_title), shadowOf(error).getTitle().toString());
		assertFalse(SsoService.isLoggedIn(activity));

		// Pressing OK on the error dialog must bring back a showing sign-in dialog, recognised by
		// its username field.
		click(error, DialogInterface.BUTTON_POSITIVE);
		Dialog signIn = ShadowDialog.getLatestDialog();
		assertTrue(signIn.isShowing());
		assertNotNull(signIn.findViewById(R.id.sso_username));
	}

	@Test
	public void emptyFieldsShowTheValidationMessageAndSendNothing() throws Exception {
		int before = StandInServer.requestsTo("/signin/").size();
		// A blank user id, a password of one space, and both fields empty each give their own
		// message, so the password check treats white space as empty.
		submit(openSignIn(), "", "demo1234", false);
		assertEquals(activity.getString(R.string.validation_msg_not_valid_username), message());
		submit(openSignIn(), "demo", " ", false);
		assertEquals(activity.getString(R.string.validation_msg_not_valid_pwd), message());
		submit(openSignIn(), "", "", false);
		assertEquals(activity.getString(R.string.validation_msg_not_valid_username_pwd), message());
		// No request reached /signin/, so validation stops all three attempts before any network
		// call.
		assertEquals(before, StandInServer.requestsTo("/signin/").size());

		// Cancelling the dialog that is still open must report LOGIN_CANCEL to the handler, and
		// idle() delivers it.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertTrue(received.contains(SsoService.LOGIN_CANCEL));
	}

	@Test
	public void rememberedCredentialsSignInWithoutTheDialog() throws Exception {
		signIn("demo", "demo1234", true);
		// Cleared so that the await below waits for the new success, not the first one.
		received.clear();
		// the session cookie runs out; the stored user id and password sign in again
		SsoService.updateUserData(activity, "cookie_expiration", "0");
		int before = StandInServer.requestsTo("/signin/").size();

		// Called without the second argument, login must sign in from the stored data, and the
		// sign-in form is not expected to appear.
		SsoService.login(activity);
		await(SsoService.LOGIN_SUCCESS);
		assertEquals(before + 1, StandInServer.requestsTo("/signin/").size());
		assertEquals("demo1234", last().form.get("IDToken2"));
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.sso_username));
		assertTrue(SsoService.isLoggedIn(activity));
	}

	@Test
	public void sessionEndsOnLogoutOrOnceTheDaysHavePassed() throws Exception {
		signIn("demo", "demo1234", true);
		// With 14, isLoggedIn counts days from first_time_login_date. 15 days back is 15 *
		// 86,400,000 = 1,296,000,000 ms, which is past the limit.
		assertTrue(SsoService.isLoggedIn(activity, 14));
		SsoService.updateUserData(activity, "first_time_login_date",
				Long.toString(System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000));
		assertFalse(SsoService.isLoggedIn(activity, 14));

		// Logout must clear the session cookie and the remember-me flag as well as the signed-in
		// state.
		SsoService.logout(activity);
		await(SsoService.LOGOUT_SUCCESS);
		assertFalse(SsoService.isLoggedIn(activity));
		assertNull(dotcomsid());
		assertFalse(SsoService.getRememberMe(activity));

		// with no account left, a second logout is still reported
		received.clear();
		SsoService.logout(activity);
		await(SsoService.LOGOUT_SUCCESS);
	}

	/**
	 * Full sign-in through the dialog, returning once the handler has seen LOGIN_SUCCESS.
	 */
	private void signIn(String user, String password, boolean rememberMe) throws Exception {
		submit(openSignIn(), user, password, rememberMe);
		await(SsoService.LOGIN_SUCCESS);
	}

	/**
	 * Calls login with true, the form every test uses to get the dialog. Idling lets the dialog be
	 * shown before the latest dialog is read.
	 */
	private AlertDialog openSignIn() {
		SsoService.login(activity, true);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills the three fields and presses the positive button, which runs the checks on the input
	 * and, if they pass, sends the sign-in request.
	 */
	private void submit(AlertDialog dialog, String user, String password, boolean rememberMe) {
		((TextView) dialog.findViewById(R.id.sso_username)).setText(user);
		((TextView) dialog.findViewById(R.id.sso_password)).setText(password);
		((CheckBox) dialog.findViewById(R.id.check_remember_password)).setChecked(rememberMe);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Idles after the click so that whatever the button posts, such as the next dialog, exists
	 * before the caller looks.
	 */
	private void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		idle();
	}

	/** Text of the error dialog showing last, or null. */
	private String message() {
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sso_dlg_msg);
		return msg == null ? null : msg.getText().toString();
	}

	/**
	 * Scans the stored cookies for the SSO_COOKIE name. Gives null when no such cookie is stored,
	 * as after logout.
	 */
	private Cookie dotcomsid() {
		for (Cookie cookie : SsoService.getCookieStore(activity).getCookies())
			if (cookie.getName().equals(SsoService.SSO_COOKIE))
				return cookie;
		return null;
	}

	/**
	 * Newest request logged for /signin/. The list must not be empty, or get throws.
	 */
	private StandInServer.Request last() {
		List<StandInServer.Request> requests = StandInServer.requestsTo("/signin/");
		return requests.get(requests.size() - 1);
	}

	private void await(final int what) throws InterruptedException {
		waitUntil(() -> received.contains(what));
	}

	/**
	 * Polls for up to 10 s. Each pass runs pending main-looper work, then checks the condition,
	 * then sleeps 20 ms so that background threads can answer. On timeout, fail ends the test.
	 */
	private void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
