/*
 * Pays the bill from the bill screen against the StandInServer: with a saved profile, a new card
 * or a new bank account, then checks the receipt, the posted SPparam and the history that follows.
 * It also checks the refusals, the client-side validation of amount, card number and date, and the
 * help icons. Every test starts with the "demo" sign-in through payBill. The first account element
 * of the server data is copied before each test and put back after, because the tests change it
 * and so do the payments they make. Dialog helpers read ShadowDialog's latest dialog, so each is
 * called right after the click that opens it.
 */
package com.pelvatix.myverizon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;

import static com.pelvatix.host.Screens.text;
import static com.pelvatix.host.Screens.shown;
import static com.pelvatix.host.Screens.type;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

/** Paying the bill from the bill screen: saved profile, new card or bank account, receipt, errors, help. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Upper bound in milliseconds for waits on the next screen or on a dialog.
	 */
	private static final long WAIT = 15000;
	/**
	 * The live account element; tests may edit it, and payments change it on the server.
	 */
	private Element account;
	private Node kept;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		account = (Element) StandInServer.data().getElementsByTagName("account").item(0);
		// Deep copy taken before the test, to replace the live element afterwards.
		kept = account.cloneNode(true);
	}

	@After
	public void restore() {
		account.getParentNode().replaceChild(kept, account);
	}

	/** The bill screen, then Pay Bill and the choice of how to pay (child 19, then 1 or 4). */
	private static BillSummaryActivity payBill(int way) throws Exception {
		// Every caller passes trOtrPayTypes or imgOtrPayTypes, and both lead to the same pay form,
		// child 1.
		BillSummaryActivity bill = Screens.bill("demo", "demo1234");
		bill.findViewById(R.id.btnpaynow).performClick();
		assertEquals(19, shown(bill));
		bill.findViewById(way).performClick();
		// A true condition and no wait: only the idle pass runs, so the screen the click chose is
		// in place before returning.
		Screens.idleUntil(() -> true, 0);
		return bill;
	}




	private static String message() {
		// Throws ClassCastException if the latest dialog is not an AlertDialog, so it is used only
		// once such a dialog is up.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Picks a date in the date dialog a field opens, as a person would. */
	private static void pickDate(BillSummaryActivity bill, int field, Calendar date) {
		bill.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the picker as a person would, so the field is filled by the app's own date-set
		// handling.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run so the date-set callback has written the field before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The receipt screen the payment leads to, started after the summary was fetched again. */
	private static BillSummaryActivity receipt(BillSummaryActivity bill) throws Exception {
		// A completed payment opens a new bill screen; 17 is its receipt child.
		BillSummaryActivity next = (BillSummaryActivity) Screens.next(bill, WAIT);
		assertEquals(17, shown(next));
		return next;
	}

	private static String today(String pattern) {
		// Formatted in the JVM's default time zone and locale at the time of the call.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void savedProfilePaymentShowsItsReceiptAndTheHistoryThenListsIt() throws Exception {
		// The demo account's first saved profile, Visa-XX-1111, is preselected, and the amount
		// defaults to the full $126.37 due.
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		assertEquals(1, shown(bill));
		Spinner cards = (Spinner) bill.findViewById(R.id.SpnCards);
		assertEquals("Visa-XX-1111", cards.getSelectedItem().toString());
		assertEquals("126.37", text(bill, R.id.txtAmtDuePay));
		type(bill, R.id.txtAmtDuePay, "50.00");
		bill.findViewById(R.id.btnpayment).performClick();
		// 3 is the confirmation child, where the security code is asked for.
		assertEquals(3, shown(bill));
		assertEquals("Visa-XX-1111", text(bill, R.id.txtPCCards));
		type(bill, R.id.txtPCCvv, "123");
		bill.findViewById(R.id.btnsubmitpay).performClick();

		BillSummaryActivity receipt = receipt(bill);
		String conf = StandInServer.data().getElementsByTagName("CONFIRMATION_ID").item(0).getTextContent();
		assertEquals(conf, text(receipt, R.id.txtConfNumber));
		assertEquals("$50.00", text(receipt, R.id.txtAmountPaid));
		assertEquals("Visa-XX-1111", text(receipt, R.id.txtPaymentAcct));
		// Only the last four digits of account 100200300400 are shown.
		assertEquals("XXXX-0400", text(receipt, R.id.txtAccountNbr));
		String sent = StandInServer.requestsTo("/billing/payment").get(StandInServer.requestsTo("/billing/payment").size() - 1).form
				.get("SPparam");
		// Compared only up to the last comma, so the final field is left out; the amount 50.00,
		// code 123 and profile P1001 are checked.
		assertEquals("0,50.00,123,N,100200300400,,P1001,demo,", sent.substring(0, sent.lastIndexOf(',') + 1));

		receipt.findViewById(R.id.btnPHist).performClick();
		// The new payment heads the history at 40001, dated today.
		assertEquals("Date=" + today("MM/dd/yy") + "=Amount=$50.00", rows(receipt.findViewById(40001)));
		// The amount due drops by the payment: 126.37 - 50.00 = 76.37.
		assertEquals("$76.37", text(receipt, R.id.txtAmtDue));
	}

	@Test
	public void savedProfilePaymentPaysFromTheChosenAccountWhenTheAutoPayOneIsListedFirst() throws Exception {
		((Element) account.getElementsByTagName("ROW").item(2)).getElementsByTagName("ACTIVE").item(0).setTextContent("A");
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		assertEquals(List.of("Checking-XX-6789", "Visa-XX-1111", "Master-XX-4444", "Add a New Payment Account"),
				items((Spinner) bill.findViewById(R.id.SpnCards)));
		choose(bill, R.id.SpnCards, "Visa-XX-1111");
		bill.findViewById(R.id.btnpayment).performClick();
		type(bill, R.id.txtPCCvv, "123");
		bill.findViewById(R.id.btnsubmitpay).performClick();
		receipt(bill);
		List<StandInServer.Request> sent = StandInServer.requestsTo("/billing/payment");
		// Index 6 of SPparam is the profile: in "0,50.00,123,N,100200300400,,P1001,demo," that is
		// P1001, so the Visa picked is paid, not the account listed first.
		assertEquals("P1001", sent.get(sent.size() - 1).form.get("SPparam").split(",")[6]);
	}

	/** Child 4 from Pay Bill's "other payment types" and its add-an-account button, on the card or bank tab. */
	private static BillSummaryActivity newAccount(int tab) throws Exception {
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		bill.findViewById(R.id.btncreateprofile).performClick();
		// The add button opens child 4; tab 0 is the card form and tab 1 the bank form.
		assertEquals(4, shown(bill));
		((TabHost) bill.findViewById(R.id.tabhost)).getTabWidget().getChildAt(tab).performClick();
		return bill;
	}

	private static void choose(BillSummaryActivity bill, int spinner, String item) throws Exception {
		Spinner s = (Spinner) bill.findViewById(spinner);
		// Selects every match, so with duplicate labels the last one wins; if none matches, the
		// selection is left as it was without failing.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(item))
				s.setSelection(i);
		// Idle pass so the selection listener has run before the caller continues.
		Screens.idleUntil(() -> true, 0);
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i).toString());
		return items;
	}

	@Test
	public void newCardWithSaveTickedPaysAndTheNextSummaryListsTheCard() throws Exception {
		BillSummaryActivity bill = newAccount(0);
		// A stale payment date set beforehand; the receipt below must show today's date, not this
		// one.
		BillPayBase.strPaymentDate = "01/02/30"; // the date of an earlier payment in this session
		choose(bill, R.id.SpnNCardTypes, "Visa");
		type(bill, R.id.txtNCCNumber, "4012888888881881");
		Calendar expiry = Calendar.getInstance();
		// An expiry two years ahead always passes the expiry check, and the field shows it as
		// MMyy.
		expiry.add(Calendar.YEAR, 2);
		pickDate(bill, R.id.txtNCCExpDate, expiry);
		assertEquals(new SimpleDateFormat("MMyy").format(expiry.getTime()), text(bill, R.id.txtNCCExpDate));
		type(bill, R.id.txtNAmtDuePay, "40.00");
		type(bill, R.id.txtNFrdName, "Travel Visa");
		((CheckBox) bill.findViewById(R.id.chkNSaveProf)).setChecked(true);
		bill.findViewById(R.id.btnNpaynow).performClick();
		// 18 is the confirmation child for a new account; it shows the card as visa-XX-1881.
		assertEquals(18, shown(bill));
		assertEquals("visa-XX-1881", text(bill, R.id.txtProCCards));
		type(bill, R.id.txtProCCvv, "321");
		bill.findViewById(R.id.btnsubmitpayy).performClick();

		BillSummaryActivity receipt = receipt(bill);
		assertEquals(StandInServer.data().getElementsByTagName("CONFIRMATION_ID").item(0).getTextContent(), text(receipt, R.id.txtConfNumber));
		assertEquals(today("MM/dd/yy"), text(receipt, R.id.txtPaymentDate));
		assertEquals("$40.00", text(receipt, R.id.txtAmountPaid));
		assertEquals("Travel Visa", text(receipt, R.id.txtPNickName));
		assertEquals("visa-XX-1881", text(receipt, R.id.txtPaymentAcct));
		// The summary fetched after the payment lists the saved card, written Visa-XX-1881 there.
		assertTrue(items((Spinner) receipt.findViewById(R.id.SpnCards)).contains("Visa-XX-1881"));
	}

	@Test
	public void newBankAccountWithSaveTickedPaysOnThePickedDateAndTheNextSummaryListsIt() throws Exception {
		BillSummaryActivity bill = newAccount(1);
		choose(bill, R.id.SpnNbacTypes, "Savings");
		type(bill, R.id.txtNBrno, "021000021");
		type(bill, R.id.txtNBacno, "55501234");
		type(bill, R.id.txtNBAmtDuePay, "30.00");
		Calendar date = Calendar.getInstance();
		// Three days ahead, a scheduled bank payment; the receipt must carry this date.
		date.add(Calendar.DAY_OF_MONTH, 3);
		pickDate(bill, R.id.txtNBPayDate, date);
		// The comma is typed on purpose; the receipt shows the nickname without it.
		type(bill, R.id.txtNBFrdName, "Rainy Day, Joint");
		((CheckBox) bill.findViewById(R.id.chkNBSaveProf)).setChecked(true);
		bill.findViewById(R.id.btnNpaynow).performClick();
		assertEquals(18, shown(bill));
		assertEquals("Savings-XX-1234", text(bill, R.id.txtProCCards));
		// No security code is asked for a bank account.
		bill.findViewById(R.id.btnsubmitpayy).performClick();

		BillSummaryActivity receipt = receipt(bill);
		assertEquals(StandInServer.data().getElementsByTagName("CONFIRMATION_ID").item(0).getTextContent(), text(receipt, R.id.txtConfNumber));
		assertEquals(new SimpleDateFormat("MM/dd/yy").format(date.getTime()), text(receipt, R.id.txtPaymentDate));
		assertEquals("$30.00", text(receipt, R.id.txtAmountPaid));
		assertEquals("Rainy Day Joint", text(receipt, R.id.txtPNickName));
		// The receipt shortens the account type to S, while the card list shows Savings-XX-1234.
		assertEquals("S-XX-1234", text(receipt, R.id.txtPaymentAcct));
		assertTrue(items((Spinner) receipt.findViewById(R.id.SpnCards)).contains("Savings-XX-1234"));
	}

	@Test
	public void refusedPaymentShowsThePaymentFailedDialogOrTheServersAnswer() throws Exception {
		BillSummaryActivity bill = payBill(R.id.imgOtrPayTypes);
		// Master-XX-4444 is the profile P1002, which the server refuses.
		choose(bill, R.id.SpnCards, "Master-XX-4444");
		bill.findViewById(R.id.btnpayment).performClick();
		type(bill, R.id.txtPCCvv, "123");
		bill.findViewById(R.id.btnsubmitpay).performClick();
		// Waits until the progress dialog has been replaced, so the message read next is the
		// answer.
		assertTrue(Screens.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), WAIT));
		assertTrue(message().startsWith("Your payment transaction has failed"));
		// The confirmation child stays up so the payment can be tried again.
		assertEquals(3, shown(bill));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// the profile is gone on the server by the second try: its answer is shown as it stands
		NodeList ids = account.getElementsByTagName("ID");
		// Every ID holding P1002 is renamed, so the server no longer finds that profile.
		for (int i = 0; i < ids.getLength(); i++)
			if (ids.item(i).getTextContent().equals("P1002"))
				ids.item(i).setTextContent("P1002-closed");
		bill.findViewById(R.id.btnsubmitpay).performClick();
		assertTrue(Screens.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), WAIT));
		// On the second try the server's own message is shown unchanged instead of the generic
		// failure text.
		assertEquals("Payment profile not found", message());
	}

	@Test
	public void inputTheValidationRejectsShowsItsMessageAndSendsNothing() throws Exception {
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		// Count before, to show that neither rejected attempt posts a payment.
		int before = StandInServer.requestsTo("/billing/payment").size();
		type(bill, R.id.txtAmtDuePay, "");
		bill.findViewById(R.id.btnpayment).performClick();
		// The empty amount is caught before any request, and the pay form stays on child 1.
		assertEquals("Please enter Amount.", message());
		assertEquals(1, shown(bill));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		bill.findViewById(R.id.btncreateprofile).performClick();
		((TabHost) bill.findViewById(R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		choose(bill, R.id.SpnNCardTypes, "Master");
		// A number that does not fit the Master type is rejected with "Check card number." while
		// the form stays on child 4.
		type(bill, R.id.txtNCCNumber, "4111111111111111");
		bill.findViewById(R.id.btnNpaynow).performClick();
		assertEquals("Check card number.", message());
		assertEquals(4, shown(bill));
		assertEquals(before, StandInServer.requestsTo("/billing/payment").size());
	}

	@Test
	public void aPaymentDateThatIsNoDayOfTheCalendarIsRefused() throws Exception {
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		int before = StandInServer.requestsTo("/billing/payment").size();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// Both dates fall in the next month: one in the dashed format, the other with the right
		// format but day 45, which no month has.
		String dashed = new SimpleDateFormat("MM-dd-yy").format(next.getTime()), day45 = new SimpleDateFormat("MM/'45'/yy").format(next.getTime());
		type(bill, R.id.txttodaydate, today("MM-dd-yy"));
		bill.findViewById(R.id.btnpayment).performClick();
		// Slashes are required; a dashed date is refused for its format.
		assertEquals("Please Enter Payment date in mm/dd/yy format", message());
		assertEquals(1, shown(bill));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		choose(bill, R.id.SpnCards, "Checking-XX-6789");
		type(bill, R.id.txttodaydate, day45);
		bill.findViewById(R.id.btnpayment).performClick();
		// A date in the right format but with day 45 is refused as not a valid date.
		assertEquals("Please Enter Valid Payment date", message());
		assertEquals(1, shown(bill));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		bill.findViewById(R.id.btncreateprofile).performClick();
		((TabHost) bill.findViewById(R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		choose(bill, R.id.SpnNbacTypes, "Savings");
		type(bill, R.id.txtNBrno, "021000021");
		type(bill, R.id.txtNBacno, "55501234");
		type(bill, R.id.txtNBAmtDuePay, "30.00");
		// the date field opens its date picker as it gets the focus; it is closed to type the date
		bill.findViewById(R.id.txtNBPayDate).requestFocus();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		ShadowDialog.getLatestDialog().cancel();
		for (String date : List.of(dashed, day45)) {
			type(bill, R.id.txtNBPayDate, date);
			bill.findViewById(R.id.btnNpaynow).performClick();
			// The bank form applies the same two checks: the dashed date gets the format message,
			// the day-45 one the validity message.
			assertEquals(date.equals(dashed) ? "Please Enter Payment date in mm/dd/yy format" : "Please Enter Valid Payment date", message());
			assertEquals(4, shown(bill));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idle pass after closing the dialog so the next attempt starts from a settled screen.
			Screens.idleUntil(() -> true, 0);
		}
		// None of the four rejected dates posted a payment.
		assertEquals(before, StandInServer.requestsTo("/billing/payment").size());
	}

	@Test
	public void helpIconsOpenAndCloseTheirHelpOrShowTheirHint() throws Exception {
		BillSummaryActivity bill = payBill(R.id.trOtrPayTypes);
		// The security-code and routing helps are dialogs closed by their own buttons.
		bill.findViewById(R.id.secCodeHelp2).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btnclosesplash).performClick();
		assertFalse(help.isShowing());

		bill.findViewById(R.id.routingHelp).performClick();
		Dialog routing = ShadowDialog.getLatestDialog();
		assertTrue(routing.isShowing());
		routing.findViewById(R.id.btncloseroutingsplash).performClick();
		assertFalse(routing.isShowing());

		// The nickname and payment-date helps show a toast rather than a dialog.
		bill.findViewById(R.id.friendlyNameHelp).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Assign an easy name"));
		bill.findViewById(R.id.paymentDateHelp).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Only payments using Bank Accounts can be scheduled"));
	}

	private static String rows(View table) {
		// Same flattening as BillSummaryTest's rows but over the whole view; substring(1) drops
		// the leading separator and throws if the view has no text.
		StringBuilder out = new StringBuilder();
		Screens.texts(table, out);
		return out.substring(1);
	}
}
