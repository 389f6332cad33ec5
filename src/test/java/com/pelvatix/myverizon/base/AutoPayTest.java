/*
 * Drives AutoPay and paper-free enrolment on the bill screen against the StandInServer and checks
 * the screens shown, the dialogs answered and the form fields posted to /billing/payment. The
 * server's data is shared by every test, so each test works on a copy of the billing node that is
 * swapped back afterwards. The helpers answer and enrol clear and then wait for the result dialog.
 * The helper lastPayment reads the most recent payment request, so it must run after the request
 * of interest and before any other.
 */
package com.pelvatix.myverizon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Node;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import static com.pelvatix.host.Screens.text;
import static com.pelvatix.host.Screens.shown;
import static com.pelvatix.host.Screens.type;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.AutoPayTOSActivity;
import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.EasyPayTOSActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

/** AutoPay and paper-free billing enrolment from the bill screen, and the EasyPay terms page. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {

	/**
	 * Upper bound in milliseconds for every wait on a dialog or on the next started screen.
	 */
	private static final long WAIT = 15000;
	/**
	 * The untouched billing node, held outside the document while a test runs on its copy.
	 */
	private Node billing;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Finds the first billing element of the live server data.
		billing = StandInServer.data().getElementsByTagName("billing").item(0);
		// Puts a deep copy in the document and keeps the original aside, so enrolments made during
		// the test change only the copy.
		billing.getParentNode().replaceChild(billing.cloneNode(true), billing);
	}

	@After
	public void restore() {
		// The copy may have been changed by enrolment, so it is the node taken out.
		Node changed = StandInServer.data().getElementsByTagName("billing").item(0);
		changed.getParentNode().replaceChild(billing, changed);
	}





	/** The message of the first dialog other than a progress one; its OK is pressed. */
	private static String answer() throws Exception {
		// ProgressDialog is itself an AlertDialog, so it has to be excluded, or the spinner shown
		// while the request runs would be taken for the answer; the assertion fails if no such
		// dialog shows within WAIT.
		assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing(), WAIT));
		// Read again after the wait, since the latest dialog is what the condition just matched.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	/** Ticks the terms on the AutoPay terms screen, enrols and follows the result back to the bill screen. */
	private static BillSummaryActivity enrol(AutoPayTOSActivity tos) throws Exception {
		((CheckBox) tos.findViewById(R.id.chkAPBtc)).setChecked(true);
		// Clears the earlier dialogs so answer cannot match one left from before this click.
		ShadowDialog.reset();
		tos.findViewById(R.id.btnAPBenroll).performClick();
		assertEquals("Successfully processed your request. ", answer());
		// OK on the result dialog leads to a new bill screen, which is returned for the caller to
		// check.
		return (BillSummaryActivity) Screens.next(tos, WAIT);
	}

	private static String lastPayment(String field) {
		// Throws IndexOutOfBoundsException if nothing was posted; the last entry is the newest
		// request.
		List<StandInServer.Request> sent = StandInServer.requestsTo("/billing/payment");
		return sent.get(sent.size() - 1).form.get(field);
	}

	@Test
	public void autoPayWithASavedCardConfirmsAndNextVisitShowsTheEnrolment() throws Exception {
		// The demo account has saved profiles: two cards and one bank account, as the counts below
		// show.
		BillSummaryActivity bill = Screens.bill("demo", "demo1234");
		bill.findViewById(R.id.btnAutoPayIcon).performClick();
		// 12 is the child that lists the saved profiles for AutoPay.
		assertEquals(12, shown(bill));
		RadioGroup cards = (RadioGroup) bill.findViewById(R.id.rdgAPCCProfiles);
		assertEquals(2, cards.getChildCount());
		assertEquals(1, ((RadioGroup) bill.findViewById(R.id.rdgAPDDProfiles)).getChildCount());
		// The first card is the profile the server knows as P1001, as the APparam below shows.
		cards.getChildAt(0).performClick();
		type(bill, R.id.txtAPPCCSC, "123");
		// Selecting the payment with a security code leads to the AutoPay terms screen.
		bill.findViewById(R.id.btnAPSPSelPay).performClick();

		AutoPayTOSActivity tos = (AutoPayTOSActivity) Screens.next(bill, WAIT);
		assertEquals("Everyday Visa Visa-XX-1111", text(tos, R.id.txtAPTosselprof));
		assertEquals("pat.demo@example.com", text(tos, R.id.txtbtnAPTOSEmail));
		BillSummaryActivity done = enrol(tos);
		assertEquals("AP", lastPayment("Type"));
		// The parameter starts with the typed code 123, carries account 100200300400 and ends with
		// profile P1001 and the user demo.
		assertEquals("123,0,100200300400,N,P1001,demo,5550142233", lastPayment("APparam"));
		// 14 is the enrolment confirmation; a later visit from the bill icon shows 15, the current
		// enrolment.
		assertEquals(14, shown(done));
		assertEquals("VISA-XX-1111", text(done, R.id.txtAPCPaymentNumber));

		done.findViewById(R.id.btnVBIcon).performClick();
		done.findViewById(R.id.btnAutoPayIcon).performClick();
		// Going to the bill and back to AutoPay reads the enrolment now stored in the server's
		// copy of billing.
		assertEquals(15, shown(done));
		assertEquals("Auto Pay is PENDING for your account", text(done, R.id.txtAPSTtext1) + text(done, R.id.txtAPSTtext2)
				+ text(done, R.id.txtAPSTtext3));
		assertEquals("VISA-XX-1111", text(done, R.id.txtAPEXselprof));
	}

	@Test
	public void autoPayWithoutProfilesTakesANewCardEnrolsAndSavesIt() throws Exception {
		// The empty account has no profiles, so AutoPay opens child 4, the new account form, with
		// its save-and-continue row visible.
		BillSummaryActivity bill = Screens.bill("empty", "demo5678");
		bill.findViewById(R.id.btnAutoPayIcon).performClick();
		assertEquals(4, shown(bill));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.linearSaveAndContinue).getVisibility());
		((TabHost) bill.findViewById(R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		((Spinner) bill.findViewById(R.id.SpnNCardTypes)).setSelection(1);
		// The condition already holds and the wait is zero, so this only gives the main thread its
		// idle pass; the card type selection is then handled before the fields are typed.
		Screens.idleUntil(() -> true, 0);
		type(bill, R.id.txtNCCNumber, "4012888888881881");
		type(bill, R.id.txtNCCExpDate, "1230");
		// The comma is typed on purpose: in the CPparam sent below it is gone ("Travel Visa"),
		// since that field is itself comma-separated.
		type(bill, R.id.txtNFrdName, "Travel, Visa");
		bill.findViewById(R.id.btnSaveAndContinue).performClick();

		AutoPayTOSActivity tos = (AutoPayTOSActivity) Screens.next(bill, WAIT);
		assertEquals("visa-XX-1881", text(tos, R.id.txtAPTosselprof));
		BillSummaryActivity done = enrol(tos);
		assertEquals("CP", lastPayment("Type"));
		// "CP" marks a request that creates the profile; the card number, expiry 1230 and nickname
		// appear in order, and the trailing fields are left empty.
		assertEquals("5550199876,900800700600,empty,Travel Visa,CC,Y,N,visa,4012888888881881,1230,,,", lastPayment("CPparam"));
		assertEquals(14, shown(done));
		assertEquals("Credit Card", text(done, R.id.txtAPCPaymentType));
		assertEquals("visa-XX-1881", text(done, R.id.txtAPCPaymentNumber));

		// The new card is now a saved profile, so AutoPay shows 15 with that card, and the profile
		// list has it as its only entry.
		done.findViewById(R.id.btnAutoPayIcon).performClick();
		assertEquals(15, shown(done));
		assertEquals("VISA-XX-1881", text(done, R.id.txtAPEXselprof));
		RadioGroup cards = (RadioGroup) done.findViewById(R.id.rdgAPCCProfiles);
		assertEquals(1, cards.getChildCount());
		assertTrue(((TextView) cards.getChildAt(0)).getText().toString().startsWith("Travel Visa"));
	}

	@Test
	public void enrolWithoutTheTermsSendsNothingAndARefusedCardGoesBackToTheProfiles() throws Exception {
		BillSummaryActivity bill = Screens.bill("demo", "demo1234");
		bill.findViewById(R.id.btnAutoPayIcon).performClick();
		((RadioGroup) bill.findViewById(R.id.rdgAPCCProfiles)).getChildAt(1).performClick();
		type(bill, R.id.txtAPPCCSC, "456");
		bill.findViewById(R.id.btnAPSPSelPay).performClick();
		AutoPayTOSActivity tos = (AutoPayTOSActivity) Screens.next(bill, WAIT);
		assertEquals("Old Mastercard Master-XX-4444", text(tos, R.id.txtAPTosselprof));
		// Count before the refused click, to prove afterwards that it posted nothing.
		int sent = StandInServer.requestsTo("/billing/payment").size();
		ShadowDialog.reset();
		tos.findViewById(R.id.btnAPBenroll).performClick();
		assertEquals("Please accept Terms and Conditions", answer());
		// A condition that never holds makes this wait the full 500 ms, giving any wrongly sent
		// request time to arrive before counting.
		Screens.idleUntil(() -> false, 500);
		assertEquals(sent, StandInServer.requestsTo("/billing/payment").size());

		((CheckBox) tos.findViewById(R.id.chkAPBtc)).setChecked(true);
		ShadowDialog.reset();
		tos.findViewById(R.id.btnAPBenroll).performClick();
		// The second card, profile P1002 with code 456, is refused by the server; its message is
		// shown verbatim, spelling included.
		assertEquals("NOT able to proccess your request. ", answer());
		// The refused request was still sent, with P1002 in its parameter.
		assertEquals("456,0,100200300400,N,P1002,demo,5550142233", lastPayment("APparam"));
		BillSummaryActivity back = (BillSummaryActivity) Screens.next(tos, WAIT);
		assertEquals(12, shown(back));
	}

	@Test
	public void autoPayAfterTheBankAccountsWereOfferedForAPaymentTakesTheCardPicked() throws Exception {
		BillSummaryActivity bill = Screens.bill("demo", "demo1234");
		bill.findViewById(R.id.btnpaynow).performClick();
		// Offering the saved bank accounts on Pay Bill first must not change which card AutoPay
		// later takes.
		bill.findViewById(R.id.trChkSavAcc).performClick();
		bill.findViewById(R.id.btnAutoPayIcon).performClick();
		assertEquals(12, shown(bill));
		RadioGroup cards = (RadioGroup) bill.findViewById(R.id.rdgAPCCProfiles);
		assertEquals(2, cards.getChildCount());
		cards.getChildAt(1).performClick();
		type(bill, R.id.txtAPPCCSC, "456");
		bill.findViewById(R.id.btnAPSPSelPay).performClick();
		// The second card's label reaches the terms screen, so the pick was not overridden by the
		// earlier bank account view.
		assertEquals("Old Mastercard Master-XX-4444", text((AutoPayTOSActivity) Screens.next(bill, WAIT), R.id.txtAPTosselprof));
	}

	@Test
	public void paperFreeEnrolmentThanks() throws Exception {
		BillSummaryActivity bill = Screens.bill("demo", "demo1234");
		bill.findViewById(R.id.btnPLBIcon).performClick();
		// 6 is the paper-free enrolment form; 7, reached after enrolling, is the thanks page with
		// tblplbmain visible.
		assertEquals(6, shown(bill));
		assertEquals("pat.demo@example.com", text(bill, R.id.txtbtnPLBEnEmail));
		((CheckBox) bill.findViewById(R.id.chktc)).setChecked(true);
		ShadowDialog.reset();
		bill.findViewById(R.id.btnPLBenroll).performClick();
		assertEquals("Successfully processed your request. ", answer());
		assertEquals("PLB", lastPayment("Type"));
		// The account number and email lead the PLB parameter, followed by the user and the number
		// that also ends APparam.
		assertEquals("100200300400,pat.demo@example.com,demo,5550142233", lastPayment("PLBparam"));
		BillSummaryActivity done = (BillSummaryActivity) Screens.next(bill, WAIT);
		assertEquals(7, shown(done));
		assertEquals(View.VISIBLE, done.findViewById(R.id.tblplbmain).getVisibility());
		assertEquals("pat.demo@example.com", text(done, R.id.txtPLBTEmail));
	}

	@Test
	public void paperFreeForAnIneligibleAccountSaysItIsNotAvailable() throws Exception {
		BillSummaryActivity empty = Screens.bill("empty", "demo5678");
		empty.findViewById(R.id.btnPLBIcon).performClick();
		// An ineligible account goes straight to 7 with the main table hidden and tblplbbadhis
		// shown in its place.
		assertEquals(7, shown(empty));
		assertEquals(View.GONE, empty.findViewById(R.id.tblplbmain).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tblplbbadhis).getVisibility());
	}

	@Test
	public void easyPayTermsOpenAndBackCloses() throws Exception {
		// Built with a plain Intent, so the terms screen needs no extras to open.
		EasyPayTOSActivity terms = Robolectric.buildActivity(EasyPayTOSActivity.class, new Intent()).setup().get();
		terms.findViewById(R.id.btnEPTOSback).performClick();
		assertTrue(terms.isFinishing());
	}
}
