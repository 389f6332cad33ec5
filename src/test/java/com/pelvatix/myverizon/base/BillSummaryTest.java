/*
 * Exercises the bill screen reached from home against the StandInServer: the summary and its
 * breakdown, payment history and its details, the PDF download and navigation by bottom bar and
 * back. The helper rows flattens a table into "name=value" strings through Screens.texts. The
 * helper billOn signs in, opens the bill once, rewrites the cached summary XML in BillPayBase and
 * opens the bill again, so the parsing of unusual replies can be tested without changing the
 * server.
 */
package com.pelvatix.myverizon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Node;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import static com.pelvatix.host.Screens.text;
import static com.pelvatix.host.Screens.shown;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.myverizon.adapter.GlowView;
import com.pelvatix.standin.StandInServer;

/** The bill screen reached from the home screen's bill icon: bill, breakdown, PDF, payment history, navigation. */
@RunWith(RobolectricTestRunner.class)
public class BillSummaryTest {

	private static final long WAIT = 15000;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	private static BillSummaryActivity bill() throws Exception {
		return Screens.bill("demo", "demo1234");
	}



	/** The texts of each row of a table, row by row, "name=value". */
	private static List<String> rows(ViewGroup table) {
		// One entry per child that has any text; children with none are skipped.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			// Screens.texts appends each text with a leading separator, "=" as the expected
			// strings show, so a row reads "=Home Phone=$29.99".
			Screens.texts(table.getChildAt(i), row);
			// The check keeps substring(1), which drops that leading separator, from running on an
			// empty builder.
			if (row.length() > 0)
				rows.add(row.substring(1));
		}
		return rows;
	}

	@Test
	public void billShowsAmountDueAndLastPaymentAndItsBreakdownOnDemand() throws Exception {
		BillSummaryActivity bill = bill();
		// 0 is the bill summary child; the amounts and dates come from the demo account's server
		// data.
		assertEquals(0, shown(bill));
		assertEquals("My Bill", text(bill, R.id.txtBillingHeader));
		assertEquals("$126.37", text(bill, R.id.txtAmtDue));
		assertEquals("05/28/2025", text(bill, R.id.txtDueDate));
		assertEquals("$118.52", text(bill, R.id.txtAmtPaid));
		assertEquals("04/25/2025", text(bill, R.id.txtDatePaid));

		ViewGroup providers = (ViewGroup) bill.findViewById(R.id.tblProviders);
		// The first click fills the table; the breakdown ends with Total Amount Due equal to the
		// amount due above.
		bill.findViewById(R.id.trShowhide).performClick();
		assertEquals(View.VISIBLE, providers.getVisibility());
		assertEquals(List.of("Home Phone=$29.99", "Internet=$39.99", "Television=$49.99", "Taxes and Surcharges=$6.40",
				"Balance Forward=$118.52", "Payment & Adjustments=$118.52 CR", "Total Amount Due=$126.37"), rows(providers));
		// Hiding empties the table rather than only hiding it, and showing again rebuilds the same
		// 7 rows instead of appending 7 more.
		bill.findViewById(R.id.trShowhide).performClick();
		assertEquals(0, providers.getChildCount());
		bill.findViewById(R.id.trShowhide).performClick();
		assertEquals(7, rows(providers).size());
		// the pay-now button's glowing view, built in code, glows once it has its image
		GlowView glow = new GlowView(bill);
		glow.setImageResource(R.drawable.button_paynow);
		glow.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		glow.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
	}

	/** The bill screen opened again from home on the summary the server sent, as the change leaves it. */
	private static BillSummaryActivity billOn(UnaryOperator<String> change) throws Exception {
		// The false argument is passed through to Screens.signedInHome.
		HomePageActivity home = Screens.signedInHome("demo", "demo1234", false);
		home.findViewById(R.id.iconBilling).performClick();
		Screens.next(home, WAIT);
		// Rewrites the summary cached by the first opening, so the second opening is made to show
		// the changed text.
		BillPayBase.strBillPayXML = change.apply(BillPayBase.strBillPayXML);
		home.findViewById(R.id.iconBilling).performClick();
		return (BillSummaryActivity) Screens.next(home, WAIT);
	}

	@Test
	public void indentedSummaryShowsTheBillItsBreakdownAndHistory() throws Exception {
		// an indented reply as the transport leaves it: its lines joined, the indents kept
		BillSummaryActivity bill = billOn(xml -> xml.replaceAll(">(?=<[^/])", ">\t").replaceAll("(</[^>]+>)(?=</)", "$1\t"));
		assertEquals(0, shown(bill));
		assertEquals("$126.37", text(bill, R.id.txtAmtDue));
		// Four entries in the card spinner, the same as with the plain reply, so the tab-only text
		// between elements did not add or lose profiles.
		assertEquals(4, ((Spinner) bill.findViewById(R.id.SpnCards)).getCount());
		bill.findViewById(R.id.trShowhide).performClick();
		assertEquals(7, rows((ViewGroup) bill.findViewById(R.id.tblProviders)).size());
		bill.findViewById(R.id.btnPHist).performClick();
		// The history still shows the same 4 children as with the plain reply.
		assertEquals(4, ((ViewGroup) bill.findViewById(R.id.lnrPayHistory)).getChildCount());
	}

	@Test
	public void summaryWithoutABalanceForwardOrASubmittedDateShowsTheBreakdownAndEachPayment() throws Exception {
		// Blanks the current balance and the first payment's submitted date.
		BillSummaryActivity bill = billOn(xml -> xml.replace("<CURR_BAL>118.52</CURR_BAL>", "<CURR_BAL></CURR_BAL>")
				.replace("<DATE_SUBMITTED>03/24/2025</DATE_SUBMITTED>", "<DATE_SUBMITTED></DATE_SUBMITTED>"));
		bill.findViewById(R.id.trShowhide).performClick();
		assertEquals(View.VISIBLE, bill.findViewById(R.id.tblProviders).getVisibility());
		// An empty balance is shown as $0.00 rather than breaking the breakdown.
		assertTrue(rows((ViewGroup) bill.findViewById(R.id.tblProviders)).contains("Balance Forward=$0.00"));
		bill.findViewById(R.id.btnPHist).performClick();
		// With no submitted date, the list row of the second payment falls back to the posted
		// date, shown as 03/26/2025 where the normal case shows 03/24/25, and its details drop the
		// Date Submitted row.
		assertEquals(List.of("Date=03/26/2025=Amount=$112.30"), rows((ViewGroup) bill.findViewById(40002)));
		assertEquals(List.of("Date Posted=03/26/25", "Paid Using=Bank Account", "Confirmation #=C4087", "Status=Processed"),
				rows((ViewGroup) bill.findViewById(20002)));
	}

	@Test
	public void pdfOfTheBillIsSavedAndHandedToAViewer() throws Exception {
		// External storage must be mounted, or the download is refused as the next test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BillSummaryActivity bill = bill();
		Intent view = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "com.example.pdfviewer";
		viewer.activityInfo.name = "com.example.pdfviewer.ViewerActivity";
		// Registers a viewer that resolves for a PDF view intent, so the app finds an activity to
		// hand the file to.
		shadowOf(bill.getPackageManager()).addResolveInfoForIntent(view, viewer);

		// Timed to check that the click returns before the download and the viewer launch are
		// done.
		long clicked = System.currentTimeMillis();
		bill.findViewById(R.id.btnshowpdf).performClick();
		Intent started = Screens.started(bill, WAIT);
		// the screen is not held up while the viewer opens
		assertTrue(System.currentTimeMillis() - clicked < 6000);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/pdf", started.getType());
		File pdf = new File(started.getData().getPath());
		assertEquals("bill.pdf", pdf.getName());
		// ISO-8859-1 maps each byte to one character, so the check reads the raw start of the
		// file, which for a PDF is "%PDF".
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	@Test
	public void pdfWithoutExternalStorageSaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		BillSummaryActivity bill = bill();
		// Count before the click; it must not grow, since no storage means no download is
		// requested.
		int asked = StandInServer.requestsTo("/billing/billpdf").size();
		bill.findViewById(R.id.btnshowpdf).performClick();
		assertTrue(Screens.idleUntil(() -> "SD Card is not available".equals(ShadowToast.getTextOfLatestToast()), WAIT));
		assertEquals(asked, StandInServer.requestsTo("/billing/billpdf").size());
	}

	@Test
	public void paymentHistoryListsEachPaymentWhoseRowOpensItsDetails() throws Exception {
		BillSummaryActivity bill = bill();
		bill.findViewById(R.id.btnPHist).performClick();
		assertEquals(2, shown(bill));
		assertEquals("Payment History", text(bill, R.id.txtBillingHeader));
		ViewGroup history = (ViewGroup) bill.findViewById(R.id.lnrPayHistory);
		// Two payments fill the history with 4 children; rows 40001 and 40002 hold the list lines
		// of the first and second payment.
		assertEquals(4, history.getChildCount());
		assertEquals(List.of("Date=04/25/25=Amount=$118.52"), rows((ViewGroup) bill.findViewById(40001)));
		assertEquals(List.of("Date=03/24/25=Amount=$112.30"), rows((ViewGroup) bill.findViewById(40002)));

		// 20002 holds the details of the second payment and starts hidden.
		View details = bill.findViewById(20002);
		assertEquals(View.GONE, details.getVisibility());
		// Clicking the payment's line shows its details, which have the submitted date that the
		// normal summary carries.
		bill.findViewById(40002).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals(List.of("Date Submitted=03/24/25", "Date Posted=03/26/25", "Paid Using=Bank Account", "Confirmation #=C4087",
				"Status=Processed"), rows((ViewGroup) details));
		// Clicking 10002 hides the details again.
		bill.findViewById(10002).performClick();
		assertEquals(View.GONE, details.getVisibility());

		// a second visit does not add the payments again
		bill.findViewById(R.id.btnVBIcon).performClick();
		bill.findViewById(R.id.btnPHist).performClick();
		// The history is built once; the count stays 4 after leaving and coming back.
		assertEquals(4, history.getChildCount());
	}

	@Test
	public void bottomBarMovesBetweenTheScreensAndHome() throws Exception {
		BillSummaryActivity bill = bill();
		bill.findViewById(R.id.btnPHist).performClick();
		bill.findViewById(R.id.btnVBIcon).performClick();
		assertEquals(0, shown(bill));
		assertEquals("My Bill", text(bill, R.id.txtBillingHeader));
		// The home button starts home and finishes the bill screen.
		bill.findViewById(R.id.btngrd).performClick();
		assertEquals(HomePageActivity.class.getName(), Screens.started(bill, WAIT).getComponent().getClassName());
		assertTrue(bill.isFinishing());
	}

	@Test
	public void backStepsThroughTheScreensSeenThenHome() throws Exception {
		BillSummaryActivity bill = bill();
		bill.findViewById(R.id.btnPHist).performClick();
		// Back first returns from history to the summary; only a second back leaves for home.
		bill.onBackPressed();
		assertEquals(0, shown(bill));
		assertEquals("My Bill", text(bill, R.id.txtBillingHeader));
		bill.onBackPressed();
		assertEquals(HomePageActivity.class.getName(), Screens.started(bill, WAIT).getComponent().getClassName());
		assertTrue(bill.isFinishing());
	}

	@Test
	public void summaryWithTooShortAnAccountShowsTheErrorDialog() throws Exception {
		HomePageActivity home = Screens.signedInHome("demo", "demo1234", false);
		// The account id in the server data, changed only inside the try so the finally can put it
		// back for other tests.
		Node account = StandInServer.data().getElementsByTagName("AccountId").item(0);
		String kept = account.getTextContent();
		try {
			account.setTextContent("123");
			// Clears the cached summary so that opening the bill must ask the server and get the
			// short account.
			BillPayBase.strBillPayXML = "";
			home.findViewById(R.id.iconBilling).performClick();
			BillSummaryActivity bill = (BillSummaryActivity) Screens.next(home, WAIT);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Unable to process the request. Please try after sometime",
					shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// OK on the error dialog sends the person back home.
			assertEquals(HomePageActivity.class.getName(), Screens.started(bill, WAIT).getComponent().getClassName());
		} finally {
			// Restored even when an assertion fails, since the server data outlives the test.
			account.setTextContent(kept);
		}
	}
}
