package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvatix.host.Screens;
import com.pelvatix.sso.SsoService;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	private static final long WAIT = 15000;
	/**
	 * Holds the signed-in home from the last overview call or from the sign-out test.
	 */
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	/** Signed in at home, the account icon opens the overview. */
	private Activity overview(String user, String password) throws Exception {
		home = Screens.signedInHome(user, password, false);
		home.findViewById(R.id.iconAccount).performClick();
		Activity overview = Screens.next(home, WAIT);
		assertEquals(MyAccountActivity.class, overview.getClass());
		return overview;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Every text inside the view, shown or not, one a line. */
	private static String texts(View view) {
		// A TextView ends the recursion with its own text. Any other view that is not a group adds
		// nothing. Children are walked in index order, and hidden views are included.
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	@Test
	public void overviewListsTheServicesAndASectionExpandsOnTap() throws Exception {
		Activity a = overview("demo", "demo1234");
		List<StandInServer.Request> asked = StandInServer.requestsTo("/billing/account");
		// Earlier requests can remain in the log, so only the last /billing/account request shows
		// what this sign-in asked for.
		assertEquals("FTV", asked.get(asked.size() - 1).form.get("UserType"));
		assertEquals("Overview", text(a, R.id.txtAccountHeader));
		assertTrue(shown(a, R.id.lnrTV) && shown(a, R.id.lnrPhone) && shown(a, R.id.lnrInternet));
		assertEquals(View.GONE, a.findViewById(R.id.tblMissingData).getVisibility());
		// The exact text of the TV table, one line per TextView; the blank lines come from
		// TextViews that hold no text.
		assertEquals("Plan\nFiber TV Prime HD\n\n\nPlan Details\nHD DVR Service\n", texts(a.findViewById(R.id.tblTVDetails)));
		String phone = texts(a.findViewById(R.id.tblPhoneDetails));
		for (String service : new String[] { "Unlimited Nationwide Calling", "Local Phone Line", "Home Phone Bundle", "Regional Calling",
				"Caller ID", "Voice Mail", "Call Waiting", "Inside Wire Maintenance" })
			assertTrue(service, phone.contains(service));
		String internet = texts(a.findViewById(R.id.tblIntDetails));
		assertTrue(internet.contains("Fiber Internet 50/25 Mbps") && internet.contains("High Speed Internet 15 Mbps"));

		// Sections start collapsed. A tap on the TV header shows its table and leaves the phone
		// table closed, and a second tap collapses it again.
		assertEquals(View.GONE, a.findViewById(R.id.tblTVDetails).getVisibility());
		a.findViewById(R.id.btnTVOverview).performClick();
		assertTrue(shown(a, R.id.tblTVDetails) && shown(a, R.id.tblTVRow));
		assertEquals(View.GONE, a.findViewById(R.id.tblPhoneDetails).getVisibility());
		a.findViewById(R.id.btnTVOverview).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tblTVDetails).getVisibility());

		a.findViewById(R.id.btngrd2).performClick();
		assertEquals(HomePageActivity.class.getName(), Screens.started(a, WAIT).getComponent().getClassName());
	}

	@Test
	public void profileFromTheBottomBarShowsTheAccountAndItsEnrolments() throws Exception {
		// The server answers from this DOM document. Setting its first AutopayStatus to active
		// makes the profile show Enrolled. The finally block puts the value back even when an
		// assertion fails.
		Element autoPay = (Element) StandInServer.data().getElementsByTagName("AutopayStatus").item(0);
		autoPay.setTextContent("active");
		try {
			Activity a = overview("demo", "demo1234");
			a.findViewById(R.id.btnactprof).performClick();
			Activity p = Screens.next(a, WAIT);
			assertEquals("Profile", text(p, R.id.txtAccountHeader));
			assertEquals("100200300400", text(p, R.id.txtAcctNbr));
			assertEquals("Pat", text(p, R.id.txtNickName));
			assertEquals("12 Elm Street Apt 4", text(p, R.id.txtBillInfoAddr));
			assertEquals("Springfield", text(p, R.id.txtBillInfoCity));
			assertEquals("NY 12345 6789", text(p, R.id.txtBillInfoStateZip));
			assertEquals("pat.demo@example.com", text(p, R.id.txtEmail));
			assertEquals("demo", text(p, R.id.txtUserId));
			assertEquals("Enrolled", text(p, R.id.txtAutopay));
			assertEquals("Not Enrolled", text(p, R.id.txtPaperless));

			p.findViewById(R.id.btnactorv).performClick();
			Activity back = Screens.next(p, WAIT);
			assertEquals("Overview", text(back, R.id.txtAccountHeader));
			assertTrue(shown(back, R.id.lnrTV));
		} finally {
			autoPay.setTextContent("inactive");
		}
	}

	@Test
	public void accountWithoutServicesShowsTheMissingDataTable() throws Exception {
		// This account has no services, so the missing-data table and its back button show instead
		// of the three service sections.
		Activity a = overview("empty", "demo5678");
		assertTrue(shown(a, R.id.tblMissingData) && shown(a, R.id.btnACCOVback));
		assertTrue(!shown(a, R.id.lnrTV) && !shown(a, R.id.lnrPhone) && !shown(a, R.id.lnrInternet));
		a.findViewById(R.id.btnACCOVback).performClick();
		assertEquals(HomePageActivity.class.getName(), Screens.started(a, WAIT).getComponent().getClassName());
	}

	@Test
	public void comingBackAfterSigningOutElsewhereGoesHome() throws Exception {
		home = Screens.signedInHome("demo", "demo1234", false);
		home.findViewById(R.id.iconAccount).performClick();
		// The intent home started is handed to a controller, so the account screen's lifecycle can
		// be stepped by hand.
		ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class, Screens.started(home, WAIT)).setup();
		account.pause().stop();
		// The sign-out happens while the screen is stopped. On restart the screen is expected to
		// finish and start home.
		SsoService.logout(account.get());
		account.restart();
		assertTrue(account.get().isFinishing());
		assertEquals(HomePageActivity.class.getName(), Screens.started(account.get(), WAIT).getComponent().getClassName());
	}
}
