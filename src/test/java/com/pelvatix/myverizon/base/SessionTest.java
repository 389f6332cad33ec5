/*
 * Drives the home screen under Robolectric against StandInServer to check how the app keeps a
 * session: sign-in and sign-out, the idle and 25-minute limits, the remember-me renewal, and what
 * home loads at start. Every test starts the server and calls AppState.newProcess first. The
 * helpers then build HomePageActivity, sign in through Screens and wait up to WAIT for the next
 * screen. Assertions read the shared static fields of BillPayBase and the requests the server
 * logged per path, so most checks compare a count taken before an action with one taken after it.
 */
package com.pelvatix.myverizon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import static com.pelvatix.host.Screens.text;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/**
	 * Timeout in milliseconds (15 s) for every Screens wait in this class, except the idle-timer
	 * test, which needs longer.
	 */
	private static final long WAIT = 15000;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppState.newProcess();
	}

	/**
	 * Builds a new home screen through the whole create-to-resume lifecycle. Each call gives a new
	 * instance, but it sees the static state earlier steps left behind.
	 */
	private static HomePageActivity home() {
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}


	/**
	 * Signs in through Screens with one fixed test account; rememberMe decides whether the session
	 * counts as remembered in later steps.
	 */
	private static HomePageActivity signedInHome(boolean rememberMe) throws Exception {
		return Screens.signedInHome("demo", "demo1234", rememberMe);
	}

	/**
	 * Waits up to WAIT for the intent the given screen starts next, so tests can check which
	 * activity it targets.
	 */
	private static Intent started(Activity from) throws Exception {
		return Screens.started(from, WAIT);
	}

	@Test
	public void savedSessionStartsSignedInWithNameAndMaskedAccount() throws Exception {
		// Calling AppState.newProcess after the sign-in leaves the new home screen to pick up the
		// session by itself; the test expects it signed in without asking.
		signedInHome(false);
		AppState.newProcess();
		final HomePageActivity home = home();
		assertFalse(BillPayBase.isSignInRequired);
		// The name is filled in after a load, so the test waits for a non-empty value before it
		// compares the exact text.
		assertTrue(Screens.idleUntil(() -> text(home, R.id.txtCustFullName).length() > 0, WAIT));
		assertEquals("Pat Demo", text(home, R.id.txtCustFullName));
		assertEquals("Account Number: xxxx-0400", text(home, R.id.txtAccountNumber));
	}

	@Test
	public void iconWhileSignedOutSignsInThenOpensTheScreenAskedFor() throws Exception {
		HomePageActivity home = home();
		// Tapping billing while signed out restarts home with displayScreen set, so that after
		// sign-in it knows which screen to open.
		home.findViewById(R.id.iconBilling).performClick();
		Activity again = Screens.next(home, WAIT);
		assertEquals("Mybill", again.getIntent().getStringExtra("displayScreen"));
		Screens.signIn("demo", "demo1234", false);
		assertEquals(BillSummaryActivity.class.getName(), started(again).getComponent().getClassName());
		assertFalse(BillPayBase.isSignInRequired);
	}

	@Test
	public void wrongPasswordLeavesHomeSignedOutWithTheCodedMessage() throws Exception {
		final HomePageActivity home = home();
		// Choosing sign-out while no one is signed in is how this test reaches the sign-in dialog
		// that Screens.signIn fills.
		Screens.menu(home, R.id.mnuSignout);
		Screens.signIn("demo", "wrong", false);
		final String expected = home.getString(com.pelvatix.sso.R.string.error_sso_invalid_userid_password);
		// The error dialog follows a background reply, so the check polls until the latest
		// dialog's message equals the string resource.
		assertTrue(Screens.idleUntil(() -> {
			TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(com.pelvatix.sso.R.id.sso_dlg_msg);
			return msg != null && msg.getText().toString().equals(expected);
		}, WAIT));
		assertTrue(BillPayBase.isSignInRequired);
		assertEquals("", text(home, R.id.txtCustFullName));
	}

	@Test
	public void signOutThroughTheMenuEndsTheSessionOnTheServer() throws Exception {
		HomePageActivity home = signedInHome(false);
		// Counted before the action, so the assert below needs exactly one more sign-out request,
		// whatever earlier tests left in the log.
		int signOuts = StandInServer.requestsTo("/sso/signout").size();
		Screens.menu(home, R.id.mnuSignout);
		// Sign-out passes through a feedback screen, and declining it leads back to home.
		Activity feedback = Screens.next(home, WAIT);
		feedback.findViewById(R.id.btnfbnothanks).performClick();
		Activity after = Screens.next(feedback, WAIT);
		assertTrue(after instanceof HomePageActivity);
		assertEquals(signOuts + 1, StandInServer.requestsTo("/sso/signout").size());
		assertTrue(BillPayBase.isSignInRequired);
		// arriving from the sign-out, home asks to sign in again
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(com.pelvatix.sso.R.id.sso_username));
	}

	@Test
	public void after25MinutesARememberedSessionRenews() throws Exception {
		// signed in on the way to the bill, so home goes on to it
		HomePageActivity home = home();
		home.findViewById(R.id.iconBilling).performClick();
		Activity asked = Screens.next(home, WAIT);
		Screens.signIn("demo", "demo1234", true);
		assertEquals(BillSummaryActivity.class.getName(), started(asked).getComponent().getClassName());
		// the first renewal signs in again with the stored credentials, which gives the remember-me cookie
		home = home();
		// Moves the last access 26 minutes back (26 * 60000 = 1,560,000 ms), one minute past the
		// 25-minute limit, so the next billing tap must renew. Every renewal step also empties the
		// bill XML before tapping.
		BillPayBase.lastAccessedDate = new Date(System.currentTimeMillis() - 26 * 60000L);
		BillPayBase.strBillPayXML = "";
		home.findViewById(R.id.iconBilling).performClick();
		assertEquals(BillSummaryActivity.class.getName(), started(home).getComponent().getClassName());
		// A count of exactly one means this renewal's sign-in is the only signinnew request logged
		// in this test.
		assertEquals(1, StandInServer.requestsTo("/sso/signinnew").size());
		// the next one goes through the remember-me pages
		home = home();
		BillPayBase.lastAccessedDate = new Date(System.currentTimeMillis() - 26 * 60000L);
		BillPayBase.strBillPayXML = "";
		int rmc = StandInServer.requestsTo("/sso/authsso/dropRMC.jsp").size();
		home.findViewById(R.id.iconBilling).performClick();
		assertEquals(BillSummaryActivity.class.getName(), started(home).getComponent().getClassName());
		// The remember-me renewal shows as one more dropRMC.jsp request, and the stid count must
		// end one above the dropRMC count taken before the tap.
		assertEquals(rmc + 1, StandInServer.requestsTo("/sso/authsso/dropRMC.jsp").size());
		assertEquals(1, StandInServer.requestsTo("/sso/stid").size() - rmc);
	}

	@Test
	public void after25MinutesASessionWithoutRememberMeSignsOut() throws Exception {
		HomePageActivity home = signedInHome(false);
		BillPayBase.lastAccessedDate = new Date(System.currentTimeMillis() - 26 * 60000L);
		BillPayBase.strBillPayXML = "";
		// Bill summary requests are counted before the tap, so the test can show below that the
		// expired session never asked for the bill.
		int bills = StandInServer.requestsTo("/billing/summary").size();
		home.findViewById(R.id.iconBilling).performClick();
		Intent next = started(home);
		// Home restarting itself with displayScreen set to Login is how the sign-out shows.
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Login", next.getStringExtra("displayScreen"));
		// signed out without asking for the bill
		assertEquals(bills, StandInServer.requestsTo("/billing/summary").size());
		assertTrue(BillPayBase.isSignInRequired);
	}

	@Test
	public void forceUpgradeShowsOnlyForANewerVersion() throws Exception {
		// StandInServer.data() is a DOM that all tests share, so the served value is kept here and
		// put back in the finally, whatever the asserts do.
		Node versionCode = StandInServer.data().getElementsByTagName("VERSION_CODE").item(0);
		String shipped = versionCode.getTextContent();
		try {
			// Cleared so that the wait below only ends once this new home screen has loaded the
			// data again.
			BillPayBase.isBeanLoaded = false;
			final HomePageActivity current = home();
			assertTrue(Screens.idleUntil(() -> BillPayBase.isBeanLoaded, WAIT));
			// With the version code as served, no dialog with id 16 is created.
			assertNull(shadowOf(current).getDialogById(16));

			// After this change to the served VERSION_CODE, the new home screen must create dialog
			// 16, and the test waits for it.
			versionCode.setTextContent("5.0");
			BillPayBase.isBeanLoaded = false;
			final HomePageActivity outdated = home();
			assertTrue(Screens.idleUntil(() -> shadowOf(outdated).getDialogById(16) != null, WAIT));
		} finally {
			versionCode.setTextContent(shipped);
		}
	}

	@Test
	public void carouselKeepsEveryBannerInDisplayOrderCountedFromOne() throws Exception {
		Element carousel = (Element) StandInServer.data().getElementsByTagName("Carousel_MobApp").item(0);
		NodeList orders = carousel.getElementsByTagName("DISPLAY_ORDER");
		// The first banner in the document gets order 3 and the second gets 1, which reverses them
		// and leaves a gap.
		Node first = orders.item(0), second = orders.item(1);
		try {
			first.setTextContent("3");
			second.setTextContent("1");
			BillPayBase.isBeanLoaded = false;
			home();
			assertTrue(Screens.idleUntil(() -> BillPayBase.isBeanLoaded, WAIT));
			// Both banners stay despite the gap, and the one with order 1 comes first, so the list
			// follows DISPLAY_ORDER rather than document order.
			assertEquals(2, BillPayBase.carBeanArray.size());
			assertEquals("Go paper free", BillPayBase.carBeanArray.get(0).getNAME());
			assertEquals("Pay your bill", BillPayBase.carBeanArray.get(1).getNAME());
		} finally {
			// Writes back fixed values rather than the ones read before, so later tests see 0 and
			// 1 for these two banners.
			first.setTextContent("0");
			second.setTextContent("1");
		}
	}

	@Test
	public void thirtyIdleMinutesSignANotRememberedUserOut() throws Exception {
		HomePageActivity home = signedInHome(false);
		// 31 minutes idle is one minute past the thirty in the test name.
		BillPayBase.lastAccessedDate = new Date(System.currentTimeMillis() - 31 * 60000L);
		// the idle timer looks once a minute
		Intent next = Screens.started(home, 75000);
		// The 75000 ms wait above gives the once-a-minute check a full cycle plus 15 s.
		assertEquals("Login", next.getStringExtra("displayScreen"));
		assertTrue(BillPayBase.isSignInRequired);
	}
}
