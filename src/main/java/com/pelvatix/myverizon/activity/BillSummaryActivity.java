/*
 * Runs the bill-pay screens that share one inflated layout. It parses the bill-pay XML in
 * strBillPayXML into provider, profile and payment-history lists plus Auto Pay and paper-free
 * state, writes the amounts, dates and e-mail into the views, and wires the click, focus and text
 * listeners. Screens are children of the flpMain ViewFlipper, picked by index, and each move
 * stores intPreviousChild, strPrevTitle and intActiveChild and calls rememberChild. New card or
 * bank entries are validated first, kept in CCDetails or BankDetails with ccorbank naming the
 * kind, and sent as one comma-joined parameter on a later submit. displayBillSummaryActivity must
 * parse before PopulateCards runs, because the Auto Pay and payment listeners read the profile
 * arrays and radio ids that PopulateCards fills.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.pelvatix.myverizon.adapter.GlowView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBase.MLog;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.base.HelpSplashDialog;
import com.pelvatix.myverizon.base.RoutingHelpDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.BillSummaryProviderBean;
import com.pelvatix.myverizon.bean.PaymentHistoryBean;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.myverizon.thread.AsyncTaskThread;
import com.pelvatix.sso.SsoService;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Bill summary screen: its fields and the click listeners that drive payment,
 * paperless billing and the provider summary.
 *
 * Bill-pay screens hosted as children of the flpMain ViewFlipper. Each screen is addressed by its
 * child index.
 *
 * Bill summary dialog that sets up the payment-method tabs and spinners and lists payment history
 * entries.
 *
 * Bill summary dialog. It parses the bill-pay response into providers, payment profiles, payment
 * history, Auto Pay and PLB state, and fills the summary views with the amounts, dates and contact
 * details received.
 *
 * Shows the bill summary table and the payment-profile choices: a spinner for one-time payment and
 * two radio groups (card and bank) for autopay.
 */
public class BillSummaryActivity extends BillPayBaseDialog {

	/**
	 * Log tag used by the payment-submit handlers. Most other log calls below pass the class name
	 * as a literal instead.
	 */
	private static final String TAG = "BillSummaryActivity";
	private TextView btnGrid;
	private Button btnAPCONFRetToMB;
	private Button APMakePaymet;
	/**
	 * Static, so every instance shares it. When true, onBackPressed dismisses helpDialog before
	 * going back and resets the flag to false.
	 */
	public static boolean isHelpDialog = false;
	/**
	 * Same role as isHelpDialog, for routingHelpDialog: onBackPressed dismisses that dialog and
	 * clears the flag when it is set.
	 */
	public static boolean isRoutingDialog = false;
	public static boolean isAutoPayDialog = false;
	/**
	 * Built once in displayBillSummaryActivity with the transparent theme. mOpenHelp reopens it
	 * from every security-code help icon and help text, so it stays null until that method has
	 * run.
	 */
	private HelpSplashDialog helpDialog; // helpdialog
	/**
	 * Built next to helpDialog. mOpenRoutingHelp shows it from both the routing-number help icon
	 * and the account-number help icon.
	 */
	private RoutingHelpDialog routingHelpDialog; // routing help dialog

	private ImageView routingHelp,friendlyNameHelp,friendlyNameHelp1,paymentDateHelp,accountHelp;


	private ImageView imgChkSavAcc;
	private ImageView imgOtrPayTypes;
	private TableRow trBTMbsum;
	private TableRow trChkSavAcc;
	private TableRow trOtrPayTypes;
	private TableRow trShowHide;
	private TableRow trAPautopaymsg;
	private TextView txtDoNotPayText;
	private TextView txtTermsConditions;
	private ImageView APCONFNoThanks;
	private TableRow trautopaymsg;
	private ImageView btnAPSPSelPay;
	private ImageView btnAPBSelPay;
	private ImageView btnAPBAddPay;
	private ImageView btnAPBAddPay1;
	private TableRow btnAPBtermscond;
	private ImageView btnAPtermscond;
	private ImageView btnAPBTCArrow;
	private ImageView secCodeHelp1;
	private TextView secCodeHelp1Text;
	private ImageView secCodeHelp2;
	private TextView secCodeHelp2Text;
	private ImageView secCodeHelp3;
	private TextView secCodeHelp3Text;
	private ImageView secCodeHelp4;
	private ImageView btnPLBgopaperless;
	private ImageView btnPLBenroll;
	private TableRow btnPLBtermscond;
	private ImageView btnPLBback;
	private ImageView btnapcreateprofile;
	private ImageView btnsubmitpayy;
	private ImageView btnprocancelpay;
	private ImageView btnshowsummary;
	private TableRow btnshowpdf;
	private ImageView btnPaynow;
	private ImageView btnReturnToMyBill;
	private ImageView btnCancelPay;
	private ImageView btnthankuEnrollNow;
	
	private ImageView btnpayment;

	private TableRow trontmsg;

	private ImageView btnNoThanksEasyPay;


	private ImageView btncreateprofile;
	private ImageView btnsubmitpay;
	private TableLayout tblproviders;
	
	/**
	 * Total amount due as text. parseOutputXML sets it from AmountDue, using "$0.00" when that
	 * text is blank. PopulateProviders appends six spaces unless the text already holds "CR" or
	 * those spaces, so repeated expands add the suffix only once.
	 */
	private String strtAmtDue = "$0.00";
	/**
	 * Raw CURR_BAL text at first. PopulateProviders rewrites it in place to a "$" amount ending in
	 * six spaces or " CR". On a later expand that suffix makes it skip parsing and show the stored
	 * text unchanged.
	 */
	private String strBalFwd = "";
	/**
	 * Raw TotalAppliedAdjustments text. PopulateProviders adds it to strApplPay for the "Payment &
	 * Adjustments" row and treats a blank value as zero.
	 */
	private String strPayAdj = "";
	/**
	 * Raw TotalAppliedPayments text, or "$0.00" when the response has no such tag.
	 * PopulateProviders adds it to strPayAdj.
	 */
	private String strApplPay = "$0.00";
	/**
	 * AmountDue text as received, kept so that livebalance can be derived when it carries a credit
	 * marker.
	 */
	private String strLiveBalance = "";
	/**
	 * Whether the provider breakdown table is expanded. mOnShowHideClicked flips it and rebuilds
	 * or empties tblproviders to match.
	 */
	private boolean blnProvVisible = false;

	private Spinner spnCCTypes;
	private Spinner spnBacTypes;

	private ImageView btnNpaynow;
	private ImageView btnNCancelPay;
	private EditText txtNAmtDuePay;
	private EditText txtNBAmtDuePay;
	private TableRow rowNCVVCode;
	/**
	 * Selected card type, lower-cased from the card spinner: "select", "visa", "master", "amex",
	 * and for one-time payments also "star", "pulse" or "nyce". It is empty when nothing is
	 * selected. It drives both the card-number prefix checks and whether a security code is
	 * required.
	 */
	private String txtNCType = "";

	/**
	 * Selected bank account type in the form sent to the server: "C" for Checking, "S" for
	 * Savings, and empty for the "Select" entry or for no selection.
	 */
	private String txtNBType = "";

	/**
	 * ACCOUNT_NO from the AutoPayInfo section. When Auto Pay is on, PopulateCards cuts it to its
	 * last four characters to label the enrolled account.
	 */
	private String strAPACNO = "";
	/**
	 * ACCOUNT_TYPE from AutoPayInfo. It is shown before "-XX-" in the enrolled-account label.
	 */
	private String strAPACTYPE = "";
	/**
	 * PROFILE_TYPE from AutoPayInfo. "CC" or "DD" selects card or bank wording in the do-not-pay
	 * notice. Any other value leaves the payment method out.
	 */
	private String strAPPROFILETYPE = "";
	/**
	 * RecPmtDate text. When it is empty for an enrolled account, the do-not-pay notice is
	 * shortened and leaves out the charge date.
	 */
	private String recPmtDate = "";
	/**
	 * Radio id checked in the card Auto Pay group, or 0 when none is checked. After a selection
	 * the radio listeners leave the other group's field at 0. mOpenAutopayTOS treats both fields
	 * being 0 as no account chosen.
	 */
	private int intAPCCRadio = 0;
	private int intAPDDRadio = 0;

	private ArrayAdapter<CharSequence> adapterForCCTypes;
	private ArrayAdapter<CharSequence> adapterForBankTypes;

	private EditText txtAmtDuePay;
	private RadioGroup rdgAPCCProfiles;
	private RadioGroup rdgAPDDProfiles;
	private TableLayout tblPBAutoPay;
	private ImageView imgPBAutoPay;
	private ArrayAdapter<CharSequence> adapterForSpinner;
	private Spinner DynamicSpinner;
	private TabHost tabs;

	/**
	 * Credit balance amount. It is parsed from AmountDue only when that text contains "CR";
	 * otherwise it stays 0, and both validators skip the six-times-balance rule. Example: "$35.00
	 * CR" gives 35.0.
	 */
	private double livebalance = 0;

	/**
	 * Working strings shared by all three amount TextWatchers. newText holds the last formatted
	 * text. A watcher's own setText calls afterTextChanged again, and that call stops once the
	 * text equals newText. The starting value "temp" makes sure the first edit never matches.
	 */
	private String editText = "";
	private String newText = "temp";

	/**
	 * New-card values saved by ValidateNewCreditCard for mOnPaymentSubmitt, by index: 0 amount, 1
	 * lower-case card type, 2 card number, 3 MMYY expiry, 4 friendly name, 5 save flag "Y" or "N".
	 */
	private ArrayList<String> CCDetails=null;
	/**
	 * New-bank values saved by ValidateNewBankAC, by index: 0 amount, 1 "C" or "S", 2 routing
	 * number, 3 account number, 4 friendly name, 5 save flag, 6 payment date as MMddyyyy.
	 */
	private ArrayList<String> BankDetails=null;
	/**
	 * Set to "CC" or "BANK" after the matching validator succeeds for a one-time payment, and
	 * tells mOnPaymentSubmitt which details list to send. It is empty until then, which makes that
	 * submit show a generic error.
	 */
	private String ccorbank="";



	/** Handler for clicking Grid icon */
	protected OnClickListener mOnGridIconClick = new OnClickListener() {

		// Leaves the bill screens for the home page. It highlights the home icon, starts
		// HomePageActivity and finishes this activity before logging the page-tracker event.
		public void onClick(View v) {
			unhighlightAllViews(textViewList, billingDrawableList);
			highlightView(btnGrid, R.drawable.ic_home);
			startActivity(new Intent(BillSummaryActivity.this,
					HomePageActivity.class));
			finish();	
			sendPageTrackerTime(strIntTitle + "_LandingPage", "HomeIcon");
		}
	};
	/*********************** Event Handlers for Payment page ************************/

	protected OnClickListener mOnPaymentSubmitt = new OnClickListener() {

		// Submit on the confirmation screen for a new card or bank account that
		// ValidateNewCreditCard or ValidateNewBankAC has accepted. For one-time card payments the
		// security code is read here from the confirmation screen. Only the types visa, master and
		// amex require a code.
		public void onClick(View v) {


			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);
			MLog.i(TAG, "Inside mOnPaymentSubmitt");

			// Cleared by a failed security-code rule. Only the card branch can clear it.
			boolean blnpayproresult = true;

			if(ccorbank.equals("CC") && blnpayproresult){
				EditText txtNccCVV=(EditText)findViewById(R.id.txtProCCvv);
				// Rules are checked in order: empty code, then three digits for visa and master,
				// then four digits for amex. Example: amex with "123" passes the first two rules
				// and fails the four-digit rule. Other types send the field's text unchecked.
				if(txtNCType.equalsIgnoreCase("visa") || txtNCType.equalsIgnoreCase("master") || txtNCType.equalsIgnoreCase("amex")){
					if(txtNccCVV.getText().toString().trim().length()==0) {
						MLog.i(TAG, "Security code is 0");
						errorMsg="Please enter card security code.";
						showDialog(DIALOG_GENERIC_ERROR);
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
					else if((txtNCType.equalsIgnoreCase("visa") || txtNCType.equalsIgnoreCase("master")) &&  txtNccCVV.getText().toString().trim().length()!=3){
						MLog.i(TAG, "Security code is not 3 digit");
						errorMsg="Please enter a valid card security code.";
						showDialog(DIALOG_GENERIC_ERROR);						
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
					else if(txtNCType.equalsIgnoreCase("amex") && txtNccCVV.getText().toString().trim().length()!=4){
						MLog.i(TAG, "Security code is not 4 digit");
						errorMsg="Please enter a valid card security code.";
						showDialog(DIALOG_GENERIC_ERROR);						
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
				}

				// Reached with a valid code, or with a card type that needs none. The log line
				// below masks the card number and code, but both are passed in full.
				if(blnpayproresult){

					showDialog(DIALOG_IN_PROGRESS);
					trackResource("NEW CARD PAYMENT", "ATTEMPT","MAppStatus");


					// card number and security code are masked in the log
					MLog.i(TAG, "CC params-->>0,"+CCDetails.get(0)+",***,"+CCDetails.get(1)+",***"
							+","+CCDetails.get(3)+","+CCDetails.get(4)+","+CCDetails.get(5)+","+strAcctid+","+strUserid+","+strBTN+",N");
					// Maps CCDetails onto postCCDC's parameters in this order: "0" as card index,
					// amount, typed code, type, number, expiry, friendly name, save flag, then
					// account, user and BTN. The final "N" leaves the OTPwithEP field out of the
					// posted string.
					postCCDC("0", CCDetails.get(0), txtNccCVV.getText().toString().trim(), CCDetails.get(1), CCDetails.get(2)
							, CCDetails.get(3), CCDetails.get(4), CCDetails.get(5), strAcctid, strUserid, strBTN, "N");
				}

			}else if(ccorbank.equals("BANK") && blnpayproresult){

				// Bank payments need no security code, so this branch posts straight away.
				showDialog(DIALOG_IN_PROGRESS);
				MLog.i(TAG, "Success");
				trackResource("NEW BANK PAYMENT", "ATTEMPT","MAppStatus");
				// bank account number is masked in the log
				MLog.i(TAG, "BANK params-->>"+BankDetails.get(0)+","+BankDetails.get(1)+","+BankDetails.get(2)+",***,"
						+BankDetails.get(4)+","+BankDetails.get(5)+","+strAcctid+","+BankDetails.get(6)+","+strUserid+","+strBTN+",N");
				// BankDetails index 6, the MMddyyyy date, is passed as payDate after the account
				// id, which matches postBankAccount's parameter order. The final "N" again drops
				// the OTPwithEP field.
				postBankAccount(BankDetails.get(0),BankDetails.get(1),BankDetails.get(2),BankDetails.get(3),BankDetails.get(4),BankDetails.get(5)
						,strAcctid,BankDetails.get(6),strUserid,strBTN,"N");


			}else{
				// Reached when ccorbank is neither "CC" nor "BANK", that is before any new-account
				// validation has succeeded.
				errorMsg="Unable to process your request.";
				showDialog(DIALOG_GENERIC_ERROR);
			}
		}

	};
	/**
	 * Submit for a payment from a saved profile. strProfilepaid holds "profileId#flag", and
	 * PopulateCards builds the flag as "Y" for a bank profile and "N" otherwise. The flag decides
	 * the tracked event and whether a date is sent. The card type for the security-code rules
	 * comes from the label in txtPCCards.
	 */
	protected OnClickListener mOnPaymentSubmit = new OnClickListener() {

		public void onClick(View v) {


			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);
			MLog.i(TAG, "Inside mOnPaymentSubmit");

			boolean blnpayproresult = true;

			EditText txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
			EditText txttodaydate = (EditText) findViewById(R.id.txttodaydate);
			EditText txtPCCvv = (EditText) findViewById(R.id.txtPCCvv);
			TextView txtPCCards = (TextView) findViewById(R.id.txtPCCards);

			// A value without "#" splits into a single element, and then nothing below posts.
			String[] strproinfo = strProfilepaid.split("#");

			// Payment date in the default MM/dd/yy form with the slashes removed. Example:
			// "03/15/26" becomes "031526", and the expansion below gives "03152026". The text must
			// have at least six characters after the slashes are removed.
			String strPaydate=txttodaydate.getText().toString().replaceAll("/", "").trim();

			MLog.i(TAG, "before:::-->"+strPaydate);

			// two-digit year expanded to four digits: MMddyy -> MMddyyyy
			int intYear=Integer.parseInt(strPaydate.substring(4, 6))+2000;

			strPaydate=strPaydate.substring(0, 4)+Integer.toString(intYear);

			MLog.i(TAG, "after:::--> "+strPaydate);


			if (strproinfo.length > 1 && blnpayproresult) {
				MLog.i(TAG, "Assigning the paymentType to::: " + strproinfo[1]);
				paymentType = strproinfo[1];

				// The part of the label before the first "-" is the type, so "Visa-XX-1234" gives
				// "Visa". Bank labels such as "Checking-XX-6789" match none of the card types, so
				// no security code is demanded for them.
				String cardType = txtPCCards.getText().toString().split("-")[0];


				if ((cardType.equalsIgnoreCase("visa") || cardType.equalsIgnoreCase("master") || cardType.equalsIgnoreCase("amex"))
						&& txtPCCvv.getText().toString().trim().length() == 0) {
					MLog.i(TAG, "Security code is 0");
					errorMsg = "Please enter card security code.";
					showDialog(DIALOG_GENERIC_ERROR);
					txtPCCvv.requestFocus();
				} else if (((cardType.equalsIgnoreCase("visa") || cardType.equalsIgnoreCase("master")) && txtPCCvv.getText().toString()
						.trim().length() != 3)) {
					MLog.i(TAG, "Security code is not 3 digit");
					errorMsg = "Please enter a valid card security code.";
					showDialog(DIALOG_GENERIC_ERROR);
					txtPCCvv.requestFocus();
				} else if ((cardType.equalsIgnoreCase("amex") && txtPCCvv.getText().toString()
						.trim().length() != 4)) {
					MLog.i(TAG, "Security code is not 4 digit");
					errorMsg = "Please enter a valid card security code.";
					showDialog(DIALOG_GENERIC_ERROR);
					txtPCCvv.requestFocus();
				} else {
					// Card profiles (flag "N") send an empty date. Bank profiles send the MMddyyyy
					// date built above, which matches the help text saying only bank payments can
					// be scheduled.
					if (strproinfo[1].equalsIgnoreCase("N")) {
						strPaydate = "";
					}
					if (paymentType.equalsIgnoreCase("N")) {
						MLog.i(TAG, "Existing User Card Payment attempt");
						trackResource("PROFILE CARD PAYMENT", "ATTEMPT","MAppStatus");
					} else {
						MLog.i(TAG, "Existing User Bank Payment attempt");
						trackResource("PROFILE BANK PAYMENT", "ATTEMPT","MAppStatus");
					}

					// security code is masked in the log
					MLog.i(TAG, "existing acc params-->>>0," + txtAmtDuePay.getText().toString() + ",***"
							+ "," + strproinfo[1] + "," + strAcctid + "," + strPaydate + "," + strproinfo[0] + "," + strUserid + "," + strBTN + "," + txtPCCards.getText().toString().trim());

					// "0" is the card index and the profile id goes in the seventh field. The
					// label from txtPCCards is passed as the profile name, and "N" keeps the
					// OTPwithEP field out of the posted string.
					postSaveProfile("0", txtAmtDuePay.getText().toString(), txtPCCvv.getText().toString(), strproinfo[1]
							, strAcctid, strPaydate, strproinfo[0], strUserid, strBTN, txtPCCards.getText().toString().trim(), "N");
				}
			}
		}


	};

	/**
	 * Pay Now on the new-account screen. Tab 0 is the credit card form and any other tab is the
	 * bank form. false marks a one-time payment, so success moves to the confirmation screen
	 * instead of the Auto Pay terms.
	 */
	protected OnClickListener mOnCPPayNow = new OnClickListener() {

		public void onClick(View v) {


			MLog.i(TAG, "Inside mOnCPPayNow");

			if (tabs.getCurrentTab() == 0) {
				ValidateNewCreditCard(v, false);
			} else {
				ValidateNewBankAC(v, false);
			}
		}

	};


	/** Handler for PAPERLESS BT */
	protected OnClickListener mOnPLBenroll = new OnClickListener() {

		// Enrolls in paper-free billing once the terms box is checked. displayBillSummaryActivity
		// sets blnPLBEnroll to true when the PLB status does not block enrollment; otherwise a
		// generic error is shown here. The request is started and the thank-you screen is shown at
		// once, without waiting for the reply.
		public void onClick(View v) {

			strIntTitle = "Paper Free Billing";
			txtPageTitle.setText(strIntTitle);
			if (!chkPLBtc.isChecked()) {
				errorMsg = "Please accept Terms and Conditions.";
				showDialog(DIALOG_GENERIC_ERROR);
			} else {
				if(blnPLBEnroll){
					intPreviousChild = flpMain.getDisplayedChild();
					strPrevTitle = strIntTitle;
					intActiveChild = SCREEN_PLBTHANK;

					MLog.i(TAG, "Paper Free Bill Attempt");
					trackResource("PLB", "ATTEMPT","MAppStatus");
					// postPaperLessBill shows the progress dialog and runs the request in the
					// background. When a new sign-in is required, it signs out instead.
					postPaperLessBill(strAcctid,strEmailid,strUserid,strBTN);
					flpMain.setInAnimation(inFromRightAnimation());
					flpMain.setOutAnimation(outToLeftAnimation());
					flpMain.setDisplayedChild(intActiveChild);
					intPreviousChild = flpMain.getDisplayedChild();
					scrollbillsum.fullScroll(View.FOCUS_UP);
					rememberChild(flpMain.getDisplayedChild());
				}else{
					errorMsg = "We are unable to process your request";
					showDialog(DIALOG_GENERIC_ERROR);
				}


			} 
		}

	};




	/*********************** Event Handlers for Payment page ************************/

	private OnClickListener mOnChkSavAccClick = new OnClickListener() {

		// Repopulates the one-time payment choices from arrListBAProfiles. OTPoption "ChkSavAcc"
		// makes PopulateCards clear only the bank radio group and name the last spinner entry "Add
		// a New Bank Account" when bank profiles exist. With an empty list the spinner keeps its
		// earlier entries. Errors are logged and not shown.
		public void onClick(View v) {

			try {
				OTPoption = "ChkSavAcc";
				payNow();

				if (arrListBAProfiles.size() > 0) {
					PopulateCards(arrListBAProfiles);
				}
				PopulatePaymentDropDowns(false);
			} catch (Exception e) {
				MLog.e(TAG, "mOnChkSavAccClick(): " + e.getMessage(), e);
			}


		}

	};

	/**
	 * Shows one-time payment choices for every saved profile. OTPoption "OtrPayTypes" makes
	 * PopulateCards clear both radio groups and end the spinner with "Add a New Payment Account".
	 */
	private OnClickListener mOnOtrPayTypesClick = new OnClickListener() {

		public void onClick(View v) {
			try {
				OTPoption = "OtrPayTypes";
				payNow();
				PopulateCards(arrListProfiles);
				PopulatePaymentDropDowns(false);
			} catch (Exception e) {
				MLog.e(TAG, "mOnOtrPayTypesClick(): " + e.getMessage(), e);
			}

		}

	};

	/*********************** Event Handlers for BillSummary page ************************/

	/** Handler for clicking provider details */
	private OnClickListener mOnShowHideClicked = new OnClickListener() {

		// Toggles the provider breakdown. Expanding rebuilds the rows from arrProviders each time,
		// and collapsing removes every row, so repeated toggles never stack duplicate rows. Only
		// the icon, the bottom-row background and the tracked event differ between the two states.
		public void onClick(View v) {
			try {
				MLog.i(TAG, "mOnShowHideClicked() onClick");
				if (!blnProvVisible) {
					btnshowsummary.setImageResource(R.drawable.icminus);
					trBTMbsum.setBackgroundResource(R.drawable.labeldetails_middle);

					PopulateProviders(arrProviders);
					tblproviders.setVisibility(View.VISIBLE);
					blnProvVisible = true;
					sendPageTrackerTime(strIntTitle + "_EXPANDBILLSUMMARY",
							"BillSummaryEXPSUMMARYBtn");
				} else {
					// Removing the rows is what lets the next expand call PopulateProviders again
					// without doubling the table.
					tblproviders.removeAllViews();
					tblproviders.setVisibility(View.INVISIBLE);
					btnshowsummary.setImageResource(R.drawable.icplus);
					trBTMbsum.setBackgroundResource(R.drawable.labelgraybutton_bottom);
					blnProvVisible = false;
					sendPageTrackerTime(strIntTitle + "_COLLPASEBILLSUMMARY",
							"BillSummaryCOLSUMMARYBtn");
				}
			} catch (Exception e) {
				MLog.e(TAG, "error?  mOnShowHideClicked(): " + e.getMessage(), e);
				MLog.e(TAG, "error? mOnShowHideClicked(): " + e.getStackTrace(), e);
			}


		}

	};


	/**
	 * Long toast explaining the friendly-name field, shared by both friendly-name help icons on
	 * the card and bank forms.
	 */
	protected OnClickListener mToastNameHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast toast = Toast
					.makeText(
							BillSummaryActivity.this,
							"Assign an easy name you will recognize for this payment account which will appear on the Payment Accounts page(ex: John's checking, Mary's Visa)",
							Toast.LENGTH_LONG);
			toast.show();
			toast.setDuration(3);

		}
	};

	/**
	 * Long toast saying that only bank payments can be scheduled, opened from the payment-date
	 * help icon on the bank form.
	 */
	protected View.OnClickListener mPaymentDateHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Toast toast = Toast
					.makeText(
							BillSummaryActivity.this,
							"Only payments using Bank Accounts can be scheduled. Debit and Credit Card payments will be made same day",
							Toast.LENGTH_LONG);
			toast.show();
			toast.setDuration(3);
		}
	};
	/**
	 * Opens the payment-history screen and builds its rows on the first visit only. Rows are added
	 * to lnrPayHistory and never cleared here, so building them twice would duplicate the list.
	 */
	protected View.OnClickListener mOnPHIcon = new View.OnClickListener() {

		public void onClick(View v) {

			// Setting the page title
			strIntTitle = "Payment History";
			txtPageTitle.setText(strIntTitle);

			// Change the Icon
			unhighlightAllViews(textViewList, billingDrawableList);
			TextView btnPHistText = (TextView) findViewById(R.id.btnPHist);
			highlightView(btnPHistText, R.drawable.ic_paymenthistory);
			// Store the title of previous screen in a string 'strPrevTitle'
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_PAYHISTORY);
			sendPageTrackerTime(strIntTitle + "_PAY HISTORY",
					"BillSummaryPayHistoryIcon");
			rememberChild(flpMain.getDisplayedChild());

			try {

				// This step is to make sure that the payment history is
				// populated only once for the same bean value passed.
				if (arrListPayments.size() > 0) {
					// PopulatePayments gives the first payment's summary table the id 40000 + 1.
					// Finding 40001 therefore means the rows already exist, and they are left as
					// they are.
					TableLayout tbllayoutPayments = (TableLayout) findViewById(40001);
					if (tbllayoutPayments == null) {
						PopulatePayments(arrListPayments);
					}
				}

			} catch (Exception e) {
				BillPayBase.MLog.e("BillSummaryActivity",
						"mOnPHIcon(): " + e.getMessage(), e);
			}

			// The active child is set after the rows are built, so a failure while building still
			// leaves the history screen recorded as active.
			intActiveChild = SCREEN_PAYHISTORY;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

			BillPayBase.MLog.i("BillSummaryActivity",
					"resetting strIntTitle in submenu click:: " + strIntTitle);
		}

	};

	/**
	 * strAPPaySelProfile is the profile slot as text. The PopulateCards radio listeners set it
	 * from the radio id minus 1024. The names in nvpAutoPayProfiles are those same slot numbers,
	 * which is how the loop below finds the chosen profile.
	 */
	protected View.OnClickListener mOnShowAutoPaySelectedProfile = new View.OnClickListener() {
		/*
		 * Triggered by the "Next" button on the AutoPay profiles screen:
		 * checks that a security code is entered when the selected profile
		 * needs one and its card has not expired, then shows the AutoPay
		 * terms screen.
		 */
		public void onClick(View v) {
			if (strAPPaySelProfile.trim().length() > 0) {

				EditText txtAPPCCvv = (EditText) findViewById(R.id.txtAPPCCSC);/*
																				 * CVV
																				 * input
																				 * value
																				 * -
																				 * for
																				 * Credit
																				 * Card
																				 * type
																				 */
				String strSelapprofile = "";
				boolean blnAPError = false;

				// Both conditions in this loop test the same slot name, so the security-code check
				// and the pick happen on the same entry, and the loop stops there. A value
				// containing "#N" is a non-bank profile, which needs a security code.
				for (int apIndex = 0; apIndex < nvpAutoPayProfiles.length; apIndex++) {
					/*
					 * for the selected Profile, check for "acccvv" (Credit
					 * Card)
					 */
					if (nvpAutoPayProfiles[apIndex].getName().trim()
							.equalsIgnoreCase(strAPPaySelProfile)) {

						if (nvpAutoPayProfiles[apIndex].getValue().trim()
								.contains("#N")) {
							if (txtAPPCCvv.getText().toString().trim().length() == 0) {
								blnAPError = true;
							}

						}

					}
					/*
					 * Pick up the selected profile
					 */
					if (nvpAutoPayProfiles[apIndex].getName().trim()
							.equalsIgnoreCase(strAPPaySelProfile)) {

						strSelapprofile = nvpAutoPayProfiles[apIndex]
								.getValue().trim();
						break;
					}
				}
				// When no slot matches, strSelapprofile stays empty and split gives one element.
				// The profile details below are then skipped, but the screen still changes.
				String[] strproinfo = strSelapprofile.split("#");

				if (blnAPError) {
					errorMsg = "Please enter Security Code.";
					showDialog(DIALOG_GENERIC_ERROR);
				} else {
					// ValidateProfileExpiry judges the selected slot. A false result keeps the
					// user on this screen with the expiry message.
					if (ValidateProfileExpiry(strAPPaySelProfile)) {

						TextView txtAPBCard = (TextView) findViewById(R.id.txtAPBCard);// card
																						// type
																						// +string
						// xx-2345
						TextView txtAPBFrname = (TextView) findViewById(R.id.txtAPBFrname);// freindly
																							// name
						TextView txtAPTosselprof = (TextView) findViewById(R.id.txtAPTosselprof);
						BillPayProfilesBean billPayProfilesBean;

						LinearLayout lnrAPBDProf = (LinearLayout) findViewById(R.id.lnrAPBDProf);

						if (strproinfo.length > 1) {
							// Walks every saved profile and builds its label until one has the
							// selected id. strAPCPaymentType, strAPCPaymenttypetext and
							// strAPCPaymentNumber are overwritten on each pass, so they end with
							// the matched profile's values, or with the last profile's values when
							// none matches.
							for (Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
									.iterator(); itrProvider.hasNext();) {
								billPayProfilesBean = itrProvider
										.next();
								String strProfile = "", strProfileV = "";

								strProfile = billPayProfilesBean.getCCType();
								strProfileV = "";
								// Takes the last four characters of the card number, otherwise of
								// the bank account number. The result is empty when both are
								// shorter than four.
								if (billPayProfilesBean.getCCNo().length() >= 4) {
									strProfileV = billPayProfilesBean.getCCNo();
									strProfileV = strProfileV.substring(
											strProfileV.length() - 4,
											strProfileV.length());
								} else if (billPayProfilesBean.getBacNo()
										.length() >= 4) {
									strProfileV = billPayProfilesBean
											.getBacNo();
									strProfileV = strProfileV.substring(
											strProfileV.length() - 4,
											strProfileV.length());
								}

								{
									strAPCPaymentType = "Credit Card";
									strAPCPaymenttypetext = "Card # :   ";
									strAPCPaymentNumber = strProfile
											+ "-XX-" + strProfileV;
								}
								// Bank profiles (type "DD") replace the card wording. BacType "S"
								// gives "Savings Account" and any other value gives "Checking
								// Account", and the number shows as "XX-" plus the last four.
								if (billPayProfilesBean.getProfileType()
										.equalsIgnoreCase("DD")) {
									if (billPayProfilesBean.getBacType()
											.equalsIgnoreCase("S")) {
										strProfile = "Savings";
									} else {
										strProfile = "Checking";
									}
									strAPCPaymentType = strProfile + " Account";
									strAPCPaymenttypetext = "Account # :";
									strAPCPaymentNumber = "XX-" + strProfileV;
								}

								// Title-cases types longer than two characters: "VISA" becomes
								// "Visa", so the label reads "Visa-XX-1234". A type of one or two
								// letters is kept unchanged.
								if (strProfile.length() > 2) {
									strProfile = strProfile.substring(0, 1)
											.toUpperCase()
											+ strProfile.substring(1)
													.toLowerCase();
								}
								strProfile = (strProfile + "-XX-" + strProfileV);

								BillPayBase.MLog.i("BillSummaryActivity", "PROFILE NAME = "
										+ strProfile);
								// Fills the Auto Pay terms fields from the matched profile.
								// Nothing is written when no profile matches.
								if (billPayProfilesBean.getProfileId()
										.equalsIgnoreCase(strproinfo[0])) {
									txtAPBCard.setText(strProfile);// card
																	// type
																	// +string
									// xx-2345
									lnrAPBDProf.setVisibility(View.VISIBLE);
									txtAPBFrname.setText(billPayProfilesBean
											.getProfileName());// freindly name

									txtAPTosselprof.setText(billPayProfilesBean
											.getProfileName()
											+ " " + strProfile);
									break;
								}

							}

						}

						// Standard screen move: record where we came from, slide in from the
						// right, show the terms screen, then record it as active and scroll to the
						// top.
						intPreviousChild = flpMain.getDisplayedChild();
						strPrevTitle = strIntTitle;
						flpMain.setInAnimation(inFromRightAnimation());
						flpMain.setOutAnimation(outToLeftAnimation());
						flpMain.setDisplayedChild(SCREEN_AUTOPAYTOS);

						sendPageTrackerTime(strIntTitle + "_SCREEN_AUTOPAYTOS",
								"BillSummaryAPSelectedProfileButton");
						intActiveChild = SCREEN_AUTOPAYTOS;
						scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
						rememberChild(flpMain.getDisplayedChild());
					} else {
						errorMsg = "Your Credit Card on this profile has been expired. Please select another profile.";
						showDialog(DIALOG_GENERIC_ERROR);
					}
				}
			} else {
				errorMsg = "Please Select a Profile!!";
				showDialog(DIALOG_GENERIC_ERROR);
			}

		}
	};

	/**
	 * Requests the bill as a PDF on a background thread. onResume later deletes any "bill.pdf"
	 * copy from both external and internal storage.
	 */
	protected View.OnClickListener mOnShowPDF = new View.OnClickListener() {
		public void onClick(View v) {

			// Response Bean
			ResponseBean resBean = new ResponseBean("application/pdf");
			resBean.setInputType("PDFBillSummary");
			// Show Dialog and start request on background thread
			showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
			BillPayBase.MLog.i("BillSummaryActivity", "The strIntTitle is : " + strIntTitle);

			sendPageTrackerTime(strIntTitle + "_SHOWPDF",
					"BillSummaryShowPDFBtn");
			new invokeRequestInBackGround().execute(resBean);
		}
	};

	/**
	 * Expands or collapses one payment's details when its plus/minus image is tapped.
	 * PopulatePayments numbers the views of entry j as image 10000 + j, details table 20000 + j
	 * and summary bottom row 30000 + j. So image 10002 maps to table 20002 and row 30002.
	 */
	protected View.OnClickListener monOnHistoryImageClick = new View.OnClickListener() {

		public void onClick(View v) {
			int imageID = v.getId();
			int tableID = imageID + 10000;

			TableLayout tblDetails = (TableLayout) findViewById(tableID);
			TableRow trbottom = (TableRow) findViewById(v.getId() + 20000);

			ImageView img1 = (ImageView) findViewById(imageID);

			// Details are created GONE, so the first tap expands them, shows the minus icon and
			// gives the summary's bottom row the middle background that joins it to the details.
			if (tblDetails.getVisibility() == View.GONE) {
				// have to change the picture to -
				img1.setImageResource(R.drawable.icminus);
				img1.setPadding(0, 0, 0, 0);
				tblDetails.setVisibility(View.VISIBLE);
				trbottom.setBackgroundResource(R.drawable.labeldetails_middle);

			} else {
				img1.setImageResource(R.drawable.icplus);
				img1.setPadding(0, 0, 0, 0);
				tblDetails.setVisibility(View.GONE);
				trbottom.setBackgroundResource(R.drawable.labelgraybutton_bottom);
			}

		}

	};
	/**
	 * Same toggle when the summary table itself, with id 40000 + j, is tapped. Example: tapping
	 * table 40002 reaches image 10002, details table 20002 and bottom row 30002.
	 */
	protected View.OnClickListener monOnHistoryTableClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The image id is the clicked view's id - 30000, the table id
			// its id - 20000 and the bottom row its id - 10000
			int imageID = v.getId() - 30000;
			int tableID = v.getId() - 20000;

			TableLayout tblDetails = (TableLayout) findViewById(tableID);
			ImageView img1 = (ImageView) findViewById(imageID);
			TableRow trbottom = (TableRow) findViewById(v.getId() - 10000);
			if (tblDetails.getVisibility() == View.GONE) {
				// have to change the picture to -
				img1.setImageResource(R.drawable.icminus);
				img1.setPadding(0, 0, 0, 0);
				tblDetails.setVisibility(View.VISIBLE);
				trbottom.setBackgroundResource(R.drawable.labeldetails_middle);

			} else {
				img1.setImageResource(R.drawable.icplus);
				img1.setPadding(0, 0, 0, 0);
				tblDetails.setVisibility(View.GONE);
				trbottom.setBackgroundResource(R.drawable.labelgraybutton_bottom);
			}

		}
	};
	/**
	 * Clears the "mmyy" placeholder, the same text ValidateNewCreditCard rejects, and then opens
	 * the card expiry date picker.
	 */
	View.OnClickListener CEOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			EditText ccard = (EditText) v;
			BillPayBase.MLog.i("BillSummaryActivity", "User Clicked...");
			if (ccard.getText().toString().equals("mmyy")) {
				ccard.setText("");
			}
			showDialog(DIALOG_DATE_PICKER);
		}
	};

	// For the Payment Date Field ..
	View.OnClickListener PayDateOnClickListener = new View.OnClickListener() {
		// Both this click listener and the focus listener below open the payment-date picker, so
		// the field responds to a tap as well as to gaining focus.
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_PMT_DATE_PICKER);

		}
	};

	// For the Payment Date Field ..
	View.OnFocusChangeListener PayDateFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				showDialog(DIALOG_PMT_DATE_PICKER);
			}
		}
	};

	View.OnFocusChangeListener CEFocusListener = new View.OnFocusChangeListener() {
		// Clears the placeholder on any focus change, whether focus is gained or lost, but opens
		// the picker only when focus is gained.
		public void onFocusChange(View v, boolean hasFocus) {
			EditText ccard = (EditText) v;
			BillPayBase.MLog.i("BillSummaryActivity", "User Clicked...");
			if (ccard.getText().toString().equals("mmyy")) {
				ccard.setText("");
			}
			if (hasFocus) {
				showDialog(DIALOG_DATE_PICKER);
			}
		}
	};

	/**
	 * Shared by all security-code help icons and help texts. helpDialog must already exist;
	 * displayBillSummaryActivity creates it before attaching this listener.
	 */
	View.OnClickListener mOpenHelp = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			helpDialog.show();

		}
	};

	/**
	 * Shared by the routing-number and account-number help icons.
	 */
	View.OnClickListener mOpenRoutingHelp = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			routingHelpDialog.show();

		}
	};

	/**
	 * From the Auto Pay confirmation, goes to the new Pay Bill screen with the View Bill icon
	 * highlighted and the title set to "Pay Bill".
	 */
	View.OnClickListener mOpenAPtoPayBill = new View.OnClickListener() {

		public void onClick(View v) {
			BillPayBase.MLog.i("BillSummaryActivity", "Inside mOnPYButton");
			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);
			// Change the Icon
			unhighlightAllViews(textViewList, billingDrawableList);
			TextView btnPaymText = (TextView) findViewById(R.id.btnVBIcon);
			highlightView(btnPaymText, R.drawable.ic_viewbill);
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			txtPageTitle.setText("Pay Bill");
			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			sendPageTrackerTime(strIntTitle + "_PAY BILL",
					"BillSummaryMakePaymentIcon");
			flpMain.setDisplayedChild(SCREEN_PAYBILLNEW);
			intActiveChild = SCREEN_PAYBILLNEW;
			rememberChild(flpMain.getDisplayedChild());

			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			strIntTitle = "Pay Bill";
			BillPayBase.MLog.i("BillSummaryActivity",
					"resetting strIntTitle in submenu click:: " + strIntTitle);
		}

	};

	/**
	 * Continues an Auto Pay enrollment with a saved profile by opening AutoPayTOSActivity. The
	 * checks run in order: a selected slot, then a checked radio with a matching profile, then a
	 * security code for non-bank profiles, then an unexpired card. Only the first failure is
	 * shown.
	 */
	View.OnClickListener mOpenAutopayTOS = new View.OnClickListener() {
		public void onClick(View v) {
			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);
			if (strAPPaySelProfile.trim().length() == 0) {
				errorMsg = "Please Select a Profile!!";
				showDialog(DIALOG_GENERIC_ERROR);
			} else {
				EditText txtAPPCCvv = (EditText) findViewById(R.id.txtAPPCCSC);
				boolean blnAcctNotSelected = false;
				String strSelapprofile = "";
				boolean blnAPError = false;
				// Same slot lookup as in mOnShowAutoPaySelectedProfile: the names are slot
				// numbers, and a value containing "#N" needs a security code.
				for (int i = 0; i < nvpAutoPayProfiles.length; i++) {
					if (nvpAutoPayProfiles[i].getName().trim().equalsIgnoreCase(
							strAPPaySelProfile)) {
						if (nvpAutoPayProfiles[i].getValue().trim().contains("#N")) {
							if (txtAPPCCvv.getText().toString().trim().length() == 0) {
								blnAPError = true;
							}
						}
					}

					if (nvpAutoPayProfiles[i].getName().trim().equalsIgnoreCase(
							strAPPaySelProfile)) {
						strSelapprofile = nvpAutoPayProfiles[i].getValue()
								.trim();
						break;
					}
				}

				// Both radio ids at 0 means neither group has a checked profile.
				if ((intAPCCRadio == 0) && (intAPDDRadio == 0)) {
					blnAcctNotSelected = true;
				}

				String[] strproinfo = strSelapprofile.split("#");

				// a selection that matched no profile has no account to pass on either
				if (blnAcctNotSelected || strproinfo.length < 2) {
					errorMsg = "Please select an Account.";
					showDialog(DIALOG_GENERIC_ERROR);
				} else if (blnAPError) {
					errorMsg = "Please enter Security Code.";
					showDialog(DIALOG_GENERIC_ERROR);
				} else if (!ValidateProfileExpiry(strAPPaySelProfile)) {
					errorMsg = "Your Credit Card on this profile has been expired. Please select another profile.";
					showDialog(DIALOG_GENERIC_ERROR);
				} else {
					TextView txtAPBCard = (TextView) findViewById(R.id.txtAPBCard);
					TextView txtAPBFrname = (TextView) findViewById(R.id.txtAPBFrname);
					TextView txtAPTosselprof = (TextView) findViewById(R.id.txtAPTosselprof);
					LinearLayout lnrAPBDProf = (LinearLayout) findViewById(R.id.lnrAPBDProf);
					// Builds labels the same way as mOnShowAutoPaySelectedProfile, but here a flag
					// records whether the id was found before any fields are filled.
					if (strproinfo.length > 1) {
						String strProfile = "";
						Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
								.iterator();
						BillPayProfilesBean billObj = null;
						// The selected profile's details are shown only when its id is found
						boolean blnProfileFound = false;
						while (itrProvider.hasNext()) {
							billObj = itrProvider.next();
							strProfile = billObj.getCCType();
							String strCCBno = "";
							if (billObj.getCCNo().length() >= 4) {
								strCCBno = billObj.getCCNo();
								strCCBno = strCCBno.substring(strCCBno.length() - 4,
										strCCBno.length());
							}else if(billObj.getBacNo().length() >= 4){
								strCCBno = billObj.getBacNo();
								strCCBno = strCCBno.substring(strCCBno.length() - 4,
										strCCBno.length());
							}

							strAPCPaymentType = "Credit Card";
							strAPCPaymenttypetext = "Card # :   ";
							strAPCPaymentNumber = strProfile + "-XX-" + strCCBno;

							if (billObj.getProfileType().equalsIgnoreCase("DD")) {
								if (billObj.getBacType().equalsIgnoreCase("S")) {
									strProfile = "Savings";
								} else {
									strProfile = "Checking";
								}
								strAPCPaymentType = strProfile
										+ " Account";
								strAPCPaymenttypetext = "Account # :";
								strAPCPaymentNumber = "XX-" + strCCBno;
							}

							if (strProfile.length() > 2) {
								strProfile = strProfile.substring(0, 1)
										.toUpperCase()
										+ strProfile.substring(1).toLowerCase();
							}

							strProfile = strProfile + "-XX-" + strCCBno;
							BillPayBase.MLog.i("BillSummaryActivity", "PROFILE NAME = "
									+ strProfile);

							if (billObj.getProfileId().equalsIgnoreCase(
									strproinfo[0])) {
								blnProfileFound = true;
								break;
							}
						}

						// When the id is not found, txtAPTosselprof keeps its earlier text, such
						// as the active profile label that PopulateCards wrote. That text is what
						// goes into the "strProfile" extra below.
						if (blnProfileFound) {
							txtAPBCard.setText(strProfile);
							lnrAPBDProf.setVisibility(View.VISIBLE);
							txtAPBFrname.setText(billObj.getProfileName());
							txtAPTosselprof.setText(billObj.getProfileName() + " "
									+ strProfile);
						}
					}

					intPreviousChild = flpMain.getDisplayedChild();
					strPrevTitle = strIntTitle;
					Intent intentAutopay = new Intent(BillSummaryActivity.this,
							AutoPayTOSActivity.class);
					TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);

					// Extras for AutoPayTOSActivity: the selected profile's id and its Y/N bank
					// flag, the typed security code, the account, user and BTN, plus the label and
					// e-mail shown on the terms screen.
					intentAutopay.putExtra("fromScreen", AP_EXISTING_PROFILE);
					intentAutopay.putExtra("strProfile", txtAPTosselprof
							.getText().toString());
					intentAutopay.putExtra("strEmailAddress",
							txtbtnAPTOSEmail.getText().toString());
					intentAutopay.putExtra("txtAPPCCvv", txtAPPCCvv.getText().toString());

					intentAutopay.putExtra("strAcctid", strAcctid);
					intentAutopay.putExtra("strproinfo1", strproinfo[1]);
					intentAutopay.putExtra("strproinfo0", strproinfo[0]);
					intentAutopay.putExtra("strUserid", strUserid);
					intentAutopay.putExtra("strBTN", strBTN);

					startActivity(intentAutopay);
					sendPageTrackerTime(strIntTitle + "_SCREEN_AUTOPAYTOS",
							"BillSummaryAPSelectedProfileButton");
					// The flipper does not move here. intActiveChild is set to the terms screen,
					// while rememberChild records the child currently displayed.
					intActiveChild = SCREEN_AUTOPAYTOS;
					scrollbillsum.fullScroll(View.FOCUS_UP);
					rememberChild(flpMain.getDisplayedChild());
				}
			}
		}
	};

	/**
	 * Keeps the saved-profile amount as a number with two decimals by moving the point as digits
	 * are typed or removed. Example: appending 8 to "45.67" gives "45.678", which becomes "45678"
	 * and then "456.78". Deleting back to "456.7" gives "4567" and then "45.67".
	 */
	TextWatcher EditTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			editText = txtAmtDuePay.getText().toString();

			// Left-pads with zeros to five characters so the split below always has digits before
			// the point; "5" becomes "00005".
			while (editText.length() < 5) {
				editText = '0' + editText;
			}
			// Ends the recursion: setText below calls afterTextChanged again, and on that call the
			// text equals newText.
			if (!newText.equals(editText)) {
				editText = editText.replaceAll("\\.", "");
				newText = "";
				newText = editText.substring(0, editText.length() - 2) + "."
						+ editText.substring(editText.length() - 2);
				// Leading zeros are stripped only when the result is longer than five characters.
				// Example: typing a 0 in front of "45.67" gives "045.67", which is stripped back
				// to "45.67".
				if (newText.length() > 5) {
					while (newText.charAt(0) == '0') {
						newText = newText.substring(1);
					}
				}
				editText = newText;
				txtAmtDuePay.setText(newText);
				// Moves the cursor to the end so the next digit is appended on the right.
				txtAmtDuePay.setSelection(newText.length());
			}
		}
	};

	/**
	 * Same formatting for the new-card amount field. It shares editText and newText with the other
	 * two watchers.
	 */
	TextWatcher EditTextWatcher1 = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			editText = txtNAmtDuePay.getText().toString();

			while (editText.length() < 5) {
				editText = '0' + editText;
			}
			if (!newText.equals(editText)) {
				editText = editText.replaceAll("\\.", "");
				newText = "";
				newText = editText.substring(0, editText.length() - 2) + "."
						+ editText.substring(editText.length() - 2);
				if (newText.length() > 5) {
					while (newText.charAt(0) == '0') {
						newText = newText.substring(1);
					}
				}
				editText = newText;
				txtNAmtDuePay.setText(newText);
				txtNAmtDuePay.setSelection(newText.length());
			}
		}
	};

	/**
	 * Same formatting for the new-bank amount field. It also shares editText and newText.
	 */
	TextWatcher EditTextWatcher2 = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			editText = txtNBAmtDuePay.getText().toString();

			while (editText.length() < 5) {
				editText = '0' + editText;
			}
			if (!newText.equals(editText)) {
				editText = editText.replaceAll("\\.", "");
				newText = "";
				newText = editText.substring(0, editText.length() - 2) + "."
						+ editText.substring(editText.length() - 2);
				if (newText.length() > 5) {
					while (newText.charAt(0) == '0') {
						newText = newText.substring(1);
					}
				}
				editText = newText;
				txtNBAmtDuePay.setText(newText);
				txtNBAmtDuePay.setSelection(newText.length());
			}
		}
	};

	

	/**
	 * Any focus change on the saved-profile security code, gained or lost, re-enables the Submit
	 * button and gives it its normal image.
	 */
	View.OnFocusChangeListener CVVFocusChangeListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpay);
			submitButton.setImageResource(R.drawable.button_submit);
			submitButton.setEnabled(true);
		}
	};
	
	/**
	 * Save and Continue for a new Auto Pay account. Tab 0 validates a card and any other tab a
	 * bank account. isFromAutoPay is true, so amount checks are skipped and success opens
	 * AutoPayTOSActivity.
	 */
	protected View.OnClickListener mOnSaveAndContinue = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			if (tabs.getCurrentTab() == 0)
				ValidateNewCreditCard(v, true);
			else
				ValidateNewBankAC(v, true);

			sendPageTrackerTime(strIntTitle + "_SCREEN_AUTOPAYTOS",
					"BillSummarySaveAndContinue");
			rememberChild(flpMain.getDisplayedChild());
			scrollbillsum.fullScroll(View.FOCUS_UP);
		}
	};	
	
	/**
	 * Turns the shared new-account screen into its Auto Pay form. The amount, save-profile,
	 * payment-date and security-code rows and the current-due table are hidden, and Save and
	 * Continue replaces Pay Now. Both save-profile boxes are checked and locked, so validation
	 * requires a friendly name and sends the save flag "Y".
	 */
	protected View.OnClickListener mOnShowPayProfileAP = new View.OnClickListener() {

		public void onClick(View v) {
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			showPaymentTabs(1);

			ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
			payNowButton.setImageResource(R.drawable.button_paynowsmall);
			payNowButton.setEnabled(true);
			try {
				// The Auto Pay card list offers only Select, Visa, Master and AMEX.
				PopulatePaymentDropDowns(true);
			} catch (Exception e) {
				BillPayBase.MLog.e("BillSummaryActivity", "mOnShowPayProfileAP(): " + e.getMessage(), e);
			}
			strIntTitle = "Auto Pay";
			txtPageTitle.setText("Auto Pay");
			TextView txtNPBcd = (TextView) findViewById(R.id.txtNPBcd);
			txtNPBcd.setVisibility(View.GONE);

			TableLayout tableProfileEntryCC = (TableLayout) findViewById(R.id.tableAutopayEnroll);
			tableProfileEntryCC.setVisibility(View.VISIBLE);

			LinearLayout listProfileBg = (LinearLayout) findViewById(R.id.listProfileBg);
			LinearLayout listProfileBg2 = (LinearLayout) findViewById(R.id.listProfileBg2);
			listProfileBg.setVisibility(View.GONE);
			listProfileBg2.setVisibility(View.VISIBLE);

			LinearLayout linearPayNow = (LinearLayout) findViewById(R.id.linearPayNow);
			LinearLayout linearSaveAndContinue = (LinearLayout) findViewById(R.id.linearSaveAndContinue);
			linearPayNow.setVisibility(View.GONE);
			linearSaveAndContinue.setVisibility(View.VISIBLE);

			TableRow rowNAmtDuePay = (TableRow) findViewById(R.id.rowNAmtDuePay);
			TableRow rowNSaveProf = (TableRow) findViewById(R.id.rowNSaveProf);
			TableRow rowNBAmtDuePay = (TableRow) findViewById(R.id.rowNBAmtDuePay);
			TableRow rowNBSaveProf = (TableRow) findViewById(R.id.rowNBSaveProf);
			TableRow rowNBPayDate = (TableRow) findViewById(R.id.rowNBPayDate);
			TableRow rowNCVVCode = (TableRow) findViewById(R.id.rowNCVVCode);
			rowNAmtDuePay.setVisibility(View.GONE);
			rowNSaveProf.setVisibility(View.GONE);
			rowNBAmtDuePay.setVisibility(View.GONE);
			rowNBSaveProf.setVisibility(View.GONE);
			rowNBPayDate.setVisibility(View.GONE);
			rowNCVVCode.setVisibility(View.GONE);

			TableLayout tableCurrentDue = (TableLayout) findViewById(R.id.tableCurrentDue);
			tableCurrentDue.setVisibility(View.GONE);

			CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
			chkNSaveProf.setChecked(true);
			chkNBSaveProf.setChecked(true);
			chkNSaveProf.setEnabled(false);
			chkNBSaveProf.setEnabled(false);

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
			sendPageTrackerTime(strIntTitle + "_AUTOPAYCREATEPROFILE",
					"BillSummaryExistingCreateProfileButton");
			intActiveChild = SCREEN_PAYPROFILE;
			scrollbillsum.fullScroll(View.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}
	};

	/**
	 * Auto Pay icon. Enrolled accounts go to the existing-enrollment screen. Accounts with at
	 * least one profile that is not of type "DC" go to profile selection. Otherwise the
	 * new-account screen is set up in its Auto Pay form, as mOnShowPayProfileAP does.
	 */
	protected View.OnClickListener mOnAPIcon = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MLog.i("BillSummaryActivity", "Calling clear content from Auto Pay Icon Click");
			clearContent();
			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);
			unhighlightAllViews(textViewList, billingDrawableList);
			TextView btnAutoPayIconText = (TextView) findViewById(R.id.btnAutoPayIcon);
			highlightView(btnAutoPayIconText, R.drawable.ic_autopay);
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			// The card security-code row starts hidden and appears only once a card radio is
			// checked.
			TableRow trAPCCPaySecureCode = (TableRow) findViewById(R.id.trAPCCPaySecureCode);
			trAPCCPaySecureCode.setVisibility(View.GONE);
			if (blnAutopay) {
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(SCREEN_AUTOPAYEXISTINGPROFILE);
				sendPageTrackerTime(strIntTitle + "_AUTOPAY", "BillSummaryAutoPayIcon");
				intActiveChild = SCREEN_AUTOPAYEXISTINGPROFILE;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				strIntTitle = "Auto Pay";
			} else if (arrListProfiles.size() != 0
					&& arrListProfiles.size() != arrDCProfiles.size()) {
				// Pay Bill's bank accounts list left the card choices pointing at other profiles, so
				// every profile is listed again.
				if (OTPoption.equalsIgnoreCase("ChkSavAcc")) {
					OTPoption = "";
					try {
						PopulateCards(arrListProfiles);
					} catch (Exception e) {
						MLog.e("BillSummaryActivity", "mOnAPIcon(): " + e.getMessage(), e);
					}
				}
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(SCREEN_AUTOPAYSELECTPROFILE);
				sendPageTrackerTime(strIntTitle + "_AUTOPAY", "BillSummaryAutoPayIcon");
				intActiveChild = SCREEN_AUTOPAYSELECTPROFILE;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				strIntTitle = "Auto Pay";
				MLog.i("BillSummaryActivity",
						"resetting strIntTitle in submenu click:: " + strIntTitle);
			} else {
				// No profile is usable for Auto Pay, so the new-account form is prepared with the
				// same view changes as mOnShowPayProfileAP.
				intPreviousChild = flpMain.getDisplayedChild();
				strPrevTitle = strIntTitle;
				try {
					PopulatePaymentDropDowns(true);
				} catch (Exception e) {
					MLog.e("BillSummaryActivity", "mOnAPIcon(): " + e.getMessage(), e);
				}
				ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
				payNowButton.setImageResource(R.drawable.button_paynowsmall);
				payNowButton.setEnabled(true);
				((TextView) findViewById(R.id.txtNPBcd)).setVisibility(View.GONE);
				showPaymentTabs(1);
				TableLayout tableAutopayEnroll = (TableLayout) findViewById(R.id.tableAutopayEnroll);
				tableAutopayEnroll.setVisibility(View.VISIBLE);
				LinearLayout listProfileBg = (LinearLayout) findViewById(R.id.listProfileBg);
				LinearLayout listProfileBg2 = (LinearLayout) findViewById(R.id.listProfileBg2);
				listProfileBg.setVisibility(View.GONE);
				listProfileBg2.setVisibility(View.VISIBLE);
				LinearLayout linearPayNow = (LinearLayout) findViewById(R.id.linearPayNow);
				LinearLayout linearSaveAndContinue = (LinearLayout) findViewById(R.id.linearSaveAndContinue);
				linearPayNow.setVisibility(View.GONE);
				linearSaveAndContinue.setVisibility(View.VISIBLE);
				TableRow rowNAmtDuePay = (TableRow) findViewById(R.id.rowNAmtDuePay);
				TableRow rowNSaveProf = (TableRow) findViewById(R.id.rowNSaveProf);
				TableRow rowNBAmtDuePay = (TableRow) findViewById(R.id.rowNBAmtDuePay);
				TableRow rowNBSaveProf = (TableRow) findViewById(R.id.rowNBSaveProf);
				TableRow rowNBPayDate = (TableRow) findViewById(R.id.rowNBPayDate);
				TableRow rowNCVVCode = (TableRow) findViewById(R.id.rowNCVVCode);
				rowNAmtDuePay.setVisibility(View.GONE);
				rowNSaveProf.setVisibility(View.GONE);
				rowNBAmtDuePay.setVisibility(View.GONE);
				rowNBSaveProf.setVisibility(View.GONE);
				rowNBPayDate.setVisibility(View.GONE);
				rowNCVVCode.setVisibility(View.GONE);
				TableLayout tableCurrentDue = (TableLayout) findViewById(R.id.tableCurrentDue);
				tableCurrentDue.setVisibility(View.GONE);
				CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
				CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
				chkNSaveProf.setChecked(true);
				chkNBSaveProf.setChecked(true);
				chkNSaveProf.setEnabled(false);
				chkNBSaveProf.setEnabled(false);
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
				sendPageTrackerTime(strIntTitle + "_AUTOPAYCREATEPROFILE",
						"BillSummaryExistingCreateProfileButton");
				intActiveChild = SCREEN_PAYPROFILE;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
				strIntTitle = "Auto Pay";
				MLog.i("BillSummaryActivity",
						"resetting strIntTitle in submenu click:: " + strIntTitle);
			}
			// Runs for all three branches, so the displayed child is remembered even where a
			// branch did not record it itself.
			rememberChild(flpMain.getDisplayedChild());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startModule(BillSummaryActivity.class.getSimpleName(), "onCreate");
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
		// The "displayChild" extra is read through toString, so an int or a text value both work.
		// 0 is used when the extra is absent.
		int displayChild = 0;
		if (getIntent().hasExtra("displayChild"))
			displayChild = Integer.parseInt(getIntent().getExtras()
					.get("displayChild").toString());
		displayBillSummaryActivity(displayChild);
		endModule(BillSummaryActivity.class.getSimpleName(), "onCreate");
	}
	
	@Override
	protected void onRestart() {
		// Returning to this activity re-checks the single sign-on session. When the session has
		// lapsed, the activity closes and the home page opens.
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onRestart...");
		super.onRestart();
		boolean isLoggedIn = SsoService.isLoggedIn(BillSummaryActivity.this,
				rememberMeDays);
		if (!isLoggedIn) {
			finish();
			startActivity(new Intent(BillSummaryActivity.this,
					HomePageActivity.class));
		}
	}

	@Override
	protected void onStart() {
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Each resume clears any progress dialog, removes any downloaded "bill.pdf" from both
		// storage places, and calls callMobAppPaymentUrl again until isMobPayCallComplete is set.
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onResume...");
		super.onResume();
		clearProgressDialog();
		String fileName = "bill.pdf";
		CookieHandling.deleteExternalFileFun(fileName);
		CookieHandling.deleteFileFun(context, fileName);
		if(!isMobPayCallComplete){
			callMobAppPaymentUrl();
		}
	}

	@Override
	protected void onPause() {
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onDestroy...");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Dismisses whichever help dialog is flagged open. It then clears OTPoption, so a later
		// PopulateCards call treats the list as all profiles, and hands over to backPressed.
		if (isHelpDialog) {
			helpDialog.dismiss();
			isHelpDialog = false;
		}
		if (isRoutingDialog) {
			routingHelpDialog.dismiss();
			isRoutingDialog = false;
		}
		OTPoption = "";
		backPressed();
	}
	

	/**
	 * Checks the new-card form. On success it either saves the details for the one-time
	 * confirmation screen or opens AutoPayTOSActivity for Auto Pay. With isFromAutoPay true every
	 * amount rule is skipped; the Auto Pay form hides the amount row.
	 */
	protected void ValidateNewCreditCard(View vbtnvalidatenewcreditcard, boolean isFromAutoPay){
		MLog.i("TAG", "Inside ValidateNewCreditCard in BillSum");
		double amtEntered=0.00;

		EditText txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);
		txtNAmtDuePay.setOnClickListener(formatDecimal);
		EditText txtNCCExpDate = (EditText) findViewById(R.id.txtNCCExpDate);
		EditText txtNccCVV = (EditText) findViewById(R.id.txtNccCVV);
		EditText txtNCCNumber = (EditText) findViewById(R.id.txtNCCNumber);
		EditText txtNFrdName = (EditText) findViewById(R.id.txtNFrdName);
		String strNCCExpDate = txtNCCExpDate.getText().toString().trim();

		CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);

		final Calendar cl = Calendar.getInstance();
		
		boolean blnpayresult = true;
		// The amount is parsed only for one-time payments with a non-empty field. The range checks
		// therefore see 0.00 for an empty field, and the empty-field check reports that case
		// first.
		if(!isFromAutoPay && txtNAmtDuePay.getText().toString().trim().length() != 0){
			amtEntered=Double.parseDouble(txtNAmtDuePay.getText().toString());
		}
		
		// The checks run as one else-if chain, so only the first failing rule is reported.
		// errorMsg must be set before showDialog(DIALOG_GENERIC_ERROR), which shows it. The card number is confirmed
		// non-empty here, so the charAt(0) prefix checks below always have a character to read.
		if (txtNCCNumber.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter a valid Credit Card number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("")
				|| txtNCType.equalsIgnoreCase("select")) {
			// "select" is the spinner's first entry. An empty type means onNothingSelected fired.
			errorMsg = "Please select a Card Type.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
		} else if (txtNCType.equalsIgnoreCase("amex")  && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 3)) {
			// Required leading digit per type: amex must start with 3, visa with 4 and master with
			// 5. Example: visa with a number starting with 5 fails here with "Check card number."
			MLog.i("BillSummaryActivity", "cmg in amex and 3");
			errorMsg = "Check card number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("visa") && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 4)) {
			MLog.i("BillSummaryActivity", "cmg in visa and 4");
			errorMsg = "Check card number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("master") && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 5)) {
			MLog.i("BillSummaryActivity", "cmg in master and 5");
			errorMsg = "Check card number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if ((txtNCType.equalsIgnoreCase("visa")
				|| txtNCType.equalsIgnoreCase("master") || txtNCType
					.equalsIgnoreCase("amex"))
				&& ((txtNCCNumber.getText().toString().trim().length() != 15) && (txtNCCNumber
						.getText().toString().trim().length() != 16))) {
			// Numbers for these three types must be 15 or 16 digits long. Other types, such as the
			// debit networks, skip the length rule.
			MLog.i("BillSummaryActivity", "not in 15 or 16");
			errorMsg = "Check card number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNAmtDuePay.getText().toString().trim().length() == 0 && !isFromAutoPay) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtEntered < 1.0 && !isFromAutoPay) {
			// Range rule: the amount must be at least 1.00 and below 25000. So 0.99 and 25000.00
			// fail while 24999.99 passes, which matches the message.
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtEntered >= 25000 && !isFromAutoPay) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && amtEntered > 20 && !isFromAutoPay
				&& amtEntered > 6 * livebalance) {
			// Applies only when a credit balance is on record: an amount over 20 may not exceed
			// six times livebalance. Example: livebalance 30 allows up to 180.00, so 200.00 fails
			// here, while 15.00 is never stopped by this rule.
			errorMsg = "The 'Amount to Pay' cannot be more than six(6) times your current balance. Please re-enter Amount to Pay.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && livebalance > 1000 && !isFromAutoPay
				&& livebalance >= 10 * livebalance) {
			errorMsg = "Due to a credit on your account a payment cannot be made at this time.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (txtNFrdName.getText().toString().trim().length() == 0
				&& chkNSaveProf.isChecked()) {
			// A friendly name is needed only when the profile is to be saved. The Auto Pay setup
			// checks and locks that box, so the name is always needed there.
			errorMsg = "Please enter Friendly Name.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNFrdName.requestFocus();
			blnpayresult = false;
		} else if ( strNCCExpDate.length() == 0 || strNCCExpDate.length()<4 || strNCCExpDate.equals("mmyy")) {
			// The expiry must be four characters in MMYY form. The untouched "mmyy" placeholder is
			// rejected here.
			errorMsg = "Please enter Expiration Date in MMYY format.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			
		} else if (strNCCExpDate.length() == 4) {
			// Parsing errors, such as letters in the field, go to the catch below, which shows the
			// format message.
			try {
				int intMonth = Integer.parseInt(strNCCExpDate.substring(0, 2));
				int intYear = Integer.parseInt(strNCCExpDate.substring(2, 4));

				// A zero month or year is flagged here, but the checks below still run, so a later
				// rule can replace errorMsg and open another error dialog.
				if (intMonth == 0 || intYear == 0) {
					errorMsg = "Please Enter Valid Expiration Date";
					showDialog(DIALOG_GENERIC_ERROR);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
				// The two-digit year is taken as 20YY: "0327" gives month 3 and year 2027.
				intYear += 2000;
				MLog.i(BillSummaryActivity.class.getSimpleName(), "intMonth = "
						+ intMonth);
				MLog.i(BillSummaryActivity.class.getSimpleName(), "intYear = "
						+ intYear);
				MLog.i(BillSummaryActivity.class.getSimpleName(),
						"cl.get(Calendar.MONTH) = " + cl.get(Calendar.MONTH));// month
																				// starts
																				// from
																				// 0
				MLog.i(BillSummaryActivity.class.getSimpleName(),
						"cl.get(Calendar.YEAR) = " + cl.get(Calendar.YEAR));

				if (intMonth > 12 || intMonth < 1) {
					errorMsg = "Please enter Expiration Date in MMYY format.";
					showDialog(DIALOG_GENERIC_ERROR);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
				// Check the card expiry month/year against the current date

				if (intYear < cl.get(Calendar.YEAR)) {
					// The card counts as expired when its year is past, or when its year is the
					// current one and its month is earlier. Example in April 2026: "0326" fails
					// and "0426" passes.
					errorMsg = "Expiration Date should be greater than current Date.";
					MLog.i("BillSummaryActivity", "Year Check");
					showDialog(DIALOG_GENERIC_ERROR);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				} else if (intMonth < (cl.get(Calendar.MONTH) + 1)
						&& intYear <= cl.get(Calendar.YEAR)) {
					errorMsg = "Expiration Date should be greater than current Date.";
					MLog.i("BillSummaryActivity", "Month Check");
					showDialog(DIALOG_GENERIC_ERROR);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
			} catch (Exception ex) {
				MLog.e(BillSummaryActivity.class.getSimpleName(),
						"ValidateNewCreditCard(): " + ex.getMessage(), ex);
				errorMsg = "Please enter Expiration Date in MMYY format.";
				showDialog(DIALOG_GENERIC_ERROR);
				blnpayresult = false;
			}
		}
		// On success the save flag and friendly name are taken from the checkbox. With the box
		// unchecked, the name is sent empty even if one was typed.
		if (blnpayresult) {
			String strsaveprofile = "N";
			String friendName = "";
			if (chkNSaveProf.isChecked()) {
				strsaveprofile = "Y";
				friendName = txtNFrdName.getText().toString().trim();
			}
			if(!isFromAutoPay){
				MLog.i("BillSummaryActivity", "validate cc success");
				intPreviousChild = flpMain.getDisplayedChild();
				strPrevTitle = strIntTitle;

				// Masked label for the confirmation screen, using the lower-case type: "visa" and
				// a number ending 1234 give "visa-XX-1234".
				String showAcc = txtNCCNumber.getText().toString().trim();
				if (showAcc.length() >= 4) {
					showAcc = showAcc.substring(showAcc.length() - 4,
							showAcc.length());
				}
				showAcc = txtNCType + "-XX-" + showAcc;
				EditText txttodaydate = (EditText) findViewById(R.id.txttodaydate);
				TextView txtProCAmtDuePay = (TextView) findViewById(R.id.txtProCAmtDuePay);
				txtProCAmtDuePay.setText("$"
						+ txtNAmtDuePay.getText().toString());
				TextView txtproctodaydate = (TextView) findViewById(R.id.txtproctodaydate);
				txtproctodaydate.setText(txttodaydate.getText().toString());
				// setPmtConfScreen shows strPaymentDate later and falls back to today's date when
				// it is empty.
				strPaymentDate = txttodaydate.getText().toString();

				TextView txtProCCards = (TextView) findViewById(R.id.txtProCCards);
				txtProCCards.setText(showAcc);

				TableRow tr = (TableRow) findViewById(R.id.trPayProSecureCode);

				// The security-code row on the confirmation screen is shown for Select, Visa,
				// Master and AMEX, the types mOnPaymentSubmitt checks. Other types hide it.
				if (txtNCType.equals("select") || txtNCType.equals("visa")
						|| txtNCType.equals("master")
						|| txtNCType.equals("amex")) {
					tr.setVisibility(View.VISIBLE);
				}else {
					tr.setVisibility(View.GONE);
				}
				
				// mOnPaymentSubmitt reads ccorbank and CCDetails. The order of the adds below must
				// stay in step with its get() indices.
				ccorbank = "CC";
				CCDetails = new ArrayList<String>();
				CCDetails.add(txtNAmtDuePay.getText().toString());
				CCDetails.add(txtNCType.toLowerCase());
				CCDetails.add(txtNCCNumber.getText().toString().trim());
				CCDetails.add(strNCCExpDate);
				CCDetails.add(friendName);
				CCDetails.add(strsaveprofile);

				// The confirmation Submit button is re-enabled with its normal image each time
				// this screen is reached.
				ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpayy);
				submitButton.setImageResource(R.drawable.button_submit);
				submitButton.setEnabled(true);

				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(SCREEN_PROFILECONFIRMATION);
				sendPageTrackerTime(strIntTitle + "_PROFILECONFIRMATION",
						"BillSummaryExistingPayNowButton");
				intActiveChild = SCREEN_PROFILECONFIRMATION;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
			}else{
				Intent intentAutopay = new Intent(BillSummaryActivity.this,AutoPayTOSActivity.class);
				// the AutoPay confirmation (child 14) shows the new card as it shows a saved one
				String strCCno = txtNCCNumber.getText().toString().trim();
				strAPCPaymentType = "Credit Card";
				strAPCPaymenttypetext = "Card # :   ";
				// The Auto Pay list offers only Visa, Master and AMEX, which the checks above hold
				// to 15 or 16 digits, so the number has at least four digits to show here.
				strAPCPaymentNumber = txtNCType + "-XX-" + strCCno.substring(strCCno.length() - 4);
				
				TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);
				// The full card number, type, expiry and typed security code go to
				// AutoPayTOSActivity as extras. Nothing is posted from here.
				intentAutopay.putExtra("fromScreen", AP_NEW_CREDIT_CARD);
				intentAutopay.putExtra("strEmailAddress", txtbtnAPTOSEmail.getText().toString());
				intentAutopay.putExtra("strAcctid", strAcctid);
				intentAutopay.putExtra("strUserid", strUserid);
				intentAutopay.putExtra("strBTN", strBTN);
				
				intentAutopay.putExtra("txtNccCVV", txtNccCVV.getText().toString().trim());
				intentAutopay.putExtra("txtNCType", txtNCType.toLowerCase());
				intentAutopay.putExtra("txtNCCNumber", txtNCCNumber.getText().toString().trim());
				intentAutopay.putExtra("strNCCExpDate", strNCCExpDate);
				intentAutopay.putExtra("txtNFrdName", friendName);
				startActivity(intentAutopay);
			}
		}

	}

	/**
	 * Checks the new-bank form. On success it either opens AutoPayTOSActivity (isfromAP) or stores
	 * BankDetails and shows the one-time confirmation. The field checks form one chain, but the
	 * payment-date checks run after it regardless, so a date problem is also reported and can
	 * replace an earlier message.
	 */
	protected void ValidateNewBankAC(View view, boolean isfromAP) {
		BillPayBase.MLog.i("TAG", "Inside ValidateNewBankAC in BillSum");
		// check bank acc type

		double amtBAEntered = 0;
		EditText txtNBrno = (EditText) findViewById(R.id.txtNBrno);
		EditText txtNBacno = (EditText) findViewById(R.id.txtNBacno);
		EditText txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
		EditText txtNBFrdName = (EditText) findViewById(R.id.txtNBFrdName);

		boolean blnpayresult = true;
		if (!isfromAP) {
			// an empty or non-numeric amount is reported by the checks below
			try {
				amtBAEntered = Double.parseDouble(txtNBAmtDuePay.getText().toString());
			} catch (NumberFormatException nfe) {
				amtBAEntered = 0;
			}
		}
		Calendar today = Calendar.getInstance();

		// An empty type means "Select" or no selection in the bank spinner.
		if (txtNBType.equalsIgnoreCase("")) {
			errorMsg = "Select a valid account type.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
		} else if (txtNBrno.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter Bank Routing number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNBrno.requestFocus();
		} else if (txtNBrno.getText().toString().trim().length() != 9) {
			// The routing number must be exactly nine characters, so an eight-digit entry fails
			// here.
			errorMsg = "Bank Routing No Must be 9 Digits";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNBrno.requestFocus();
		} else if (txtNBacno.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter Bank Account number.";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNBacno.requestFocus();
		} else if (txtNBacno.getText().toString().trim().length() < 4) {
			// Account numbers shorter than four characters are cleared so the user re-enters them.
			// Four characters is also what the last-four labels below need.
			errorMsg = "Bank Account Number must be at least 4 digits";
			showDialog(DIALOG_GENERIC_ERROR);
			blnpayresult = false;
			txtNBacno.setText("");
			txtNBacno.requestFocus();
		} else if (txtNBAmtDuePay.getText().toString().trim().length() == 0 && !isfromAP) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtBAEntered < 1 && !isfromAP) // bank acc payment is
													// limited to $25000
		{
			// Same range as for cards: at least 1.00 and below 25000.
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtBAEntered >= 25000 && !isfromAP) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && amtBAEntered > 20 && !isfromAP && amtBAEntered > (6 * livebalance)) {
			// Same six-times-credit rule as for cards. It applies only when livebalance is
			// non-zero and the amount is over 20.
			errorMsg = "The 'Amount to Pay' cannot be more than six(6) times your current balance. Please re-enter Amount to Pay.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && !isfromAP && livebalance > 1000 && livebalance >= (10 * livebalance)) {
			errorMsg = "Due to a credit on your account a payment cannot be made at this time.";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (txtNBFrdName.getText().toString().trim().length() == 0) {
			// An empty friendly name is an error only when the save box is checked; otherwise the
			// chain ends without an error.
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);

			if (chkNBSaveProf.isChecked()) {
				errorMsg = "Please enter Friendly Name.";
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBFrdName.requestFocus();
				blnpayresult = false;
			}
		}

		// The date checks start here, outside the chain above, and run even after a failed field
		// check.
		TextView txtNBPayDate = (TextView) findViewById(R.id.txtNBPayDate);

		String strCdate = txtNBPayDate.getText().toString().replaceAll("/", "").trim();
		// The raw text, slashes included, must be eight characters, as in "03/15/26". The parsing
		// below reads the slash-free copy in strCdate.
		if (txtNBPayDate.getText().toString().length() != 8) {
			errorMsg = "Please Enter Payment date in mm/dd/yy format";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBPayDate.requestFocus();
			blnpayresult = false;
		}

		BillPayBase.MLog.i("BillSummaryActivity", " strCdate = " + strCdate);
		// An exception from substring or parseInt flags the date as not in mm/dd/yy format, and
		// the remaining date checks are skipped.
		try {
			// From "031526" this reads month 03, day 15 and year 26. Short or non-numeric text
			// throws, and the catch reports it.
			int intMonth = Integer.parseInt(strCdate.substring(0, 2));
			int intDay = Integer.parseInt(strCdate.substring(2, 4));
			int intYear = Integer.parseInt(strCdate.substring(4, 6));
			// A zero part is rejected before the century is added, so a year of 00 fails here and
			// not as a past year. So is a day past the last of its month, such as "02/30/26".
			if (intDay == 0 || intMonth == 0 || intYear == 0
					|| intDay > new GregorianCalendar(2000 + intYear, intMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
				errorMsg = "Please Enter Valid Payment date";
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
			// The year becomes 20YY, and strCdate becomes MMddyyyy: "031526" turns into
			// "03152026", the form stored in BankDetails.
			intYear = intYear + 2000;

			BillPayBase.MLog.i("BillSummaryActivity", "intMonth = " + intMonth);

			BillPayBase.MLog.i("BillSummaryActivity", "intDay = " + intDay);

			BillPayBase.MLog.i("BillSummaryActivity", "intYear = " + intYear);

			BillPayBase.MLog.i("BillSummaryActivity", "today.get(Calendar.MONTH) = " + today.get(Calendar.MONTH));
			BillPayBase.MLog.i("BillSummaryActivity", "today.get(Calendar.DATE) = " + today.get(Calendar.DATE));
			BillPayBase.MLog.i("BillSummaryActivity", "today.get(Calendar.YEAR) = " + today.get(Calendar.YEAR));

			strCdate = strCdate.substring(0, 4) + Integer.toString(intYear);
			BillPayBase.MLog.i("BillSummaryActivity", "Converted strCdate: " + strCdate);

			// Months outside 1 to 12 get the past-date message, and the checks after it still run.
			if (intMonth > 12 || intMonth < 1) {
				errorMsg = "Payment date should be today's date or future date";
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
			// Past-date rules, compared with today's Calendar fields. Example on 03/15/26:
			// "02/20/26" fails the month rule and "03/14/26" fails the day rule, while "03/15/26"
			// and "04/01/26" pass.
			if (intYear < today.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Year Check");
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			} else if (intMonth < (today.get(Calendar.MONTH) + 1) && intYear <= today.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Month Check");
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			} else if (intDay < today.get(Calendar.DATE) && intMonth <= (today.get(Calendar.MONTH) + 1) && intYear <= today.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Day Check");
				showDialog(DIALOG_GENERIC_ERROR);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
		} catch (Exception e) {
			BillPayBase.MLog.e("BillSummaryActivity", "ValidateNewBankAC(): " + e.getMessage(), e);
			errorMsg = "Please Enter Payment date in mm/dd/yy format";
			showDialog(DIALOG_GENERIC_ERROR);
			txtNBPayDate.requestFocus();
			blnpayresult = false;
		}
		// if Amount, date, friendlyname, accountnum is valid.
		if (blnpayresult) {
			// As for cards, the friendly name is sent only when the save box is checked.
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
			String strsaveprofile = "N";
			String friendName = "";
			if (chkNBSaveProf.isChecked()) {
				strsaveprofile = "Y";
				friendName = txtNBFrdName.getText().toString().trim();
			}
			// if its for autopay call autopaytos activity
			if (isfromAP) {
				// go to autopaytos screen with the values.
				Intent intentAutopay = new Intent(this, AutoPayTOSActivity.class);
				// the AutoPay confirmation (child 14) shows the new account as it shows a saved one
				String strBacno = txtNBacno.getText().toString().trim();
				// Sets the Auto Pay confirmation wording for the new account. "S" gives "Savings
				// Account" and any other type "Checking Account", shown with the last four account
				// digits. The length check above ensures there are four characters.
				strAPCPaymentType = (txtNBType.equalsIgnoreCase("S") ? "Savings" : "Checking") + " Account";
				strAPCPaymenttypetext = "Account # :";
				strAPCPaymentNumber = "XX-" + strBacno.substring(strBacno.length() - 4);
				TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);
				intentAutopay.putExtra("fromScreen", AP_NEW_BANK_ACCOUNT);
				intentAutopay.putExtra("strEmailAddress", txtbtnAPTOSEmail.getText().toString());
				intentAutopay.putExtra("strAcctid", strAcctid);
				intentAutopay.putExtra("strUserid", strUserid);
				intentAutopay.putExtra("strBTN", strBTN);
				intentAutopay.putExtra("txtNBType", txtNBType);
				intentAutopay.putExtra("txtNBrno", txtNBrno.getText().toString().trim());
				intentAutopay.putExtra("txtNBacno", txtNBacno.getText().toString().trim());
				intentAutopay.putExtra("txtNBFrdName", friendName);
				startActivity(intentAutopay);
			} else {
				// if its for immediate payment show profileconfirmation screen.
				BillPayBase.MLog.i("BillSummaryActivity", "validate ba success");
				// Builds a label such as "Checking-XX-6789" for the confirmation screen. The
				// security-code row is hidden because bank payments need none.
				String showAcc = txtNBacno.getText().toString().trim();
				String showAccType = txtNBType;
				// remember previous child.
				intPreviousChild = flpMain.getDisplayedChild();
				strPrevTitle = strIntTitle;

				if (showAcc.length() >= 4)
					showAcc = showAcc.substring(showAcc.length() - 4, showAcc.length());
				if (showAccType.equalsIgnoreCase("C"))
					showAccType = "Checking";
				else if (showAccType.equalsIgnoreCase("S"))
					showAccType = "Savings";
				showAcc = showAccType + "-XX-" + showAcc;

				TextView txtProCAmtDuePay = (TextView) findViewById(R.id.txtProCAmtDuePay);
				txtProCAmtDuePay.setText("$" + txtNBAmtDuePay.getText().toString());

				TextView txtproctodaydate = (TextView) findViewById(R.id.txtproctodaydate);
				txtproctodaydate.setText(txtNBPayDate.getText().toString());
				strPaymentDate = txtNBPayDate.getText().toString();

				TextView txtProCCards = (TextView) findViewById(R.id.txtProCCards);
				txtProCCards.setText(showAcc);

				TableRow trPayProSecureCode = (TableRow) findViewById(R.id.trPayProSecureCode);
				trPayProSecureCode.setVisibility(View.GONE);

				// The order of BankDetails must match the get() indices in mOnPaymentSubmitt.
				// Index 6 is the MMddyyyy date built above.
				ccorbank = "BANK";
				BankDetails = new ArrayList<String>();
				BankDetails.add(txtNBAmtDuePay.getText().toString());
				BankDetails.add(txtNBType);
				BankDetails.add(txtNBrno.getText().toString().trim());
				BankDetails.add(txtNBacno.getText().toString().trim());
				BankDetails.add(friendName);
				BankDetails.add(strsaveprofile);
				BankDetails.add(strCdate);

				ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpayy);
				submitButton.setImageResource(R.drawable.button_submit);
				submitButton.setEnabled(true);

				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());

				// show profileconfirmation screen.
				flpMain.setDisplayedChild(SCREEN_PROFILECONFIRMATION);
				sendPageTrackerTime(strIntTitle + "_PROFILECONFIRMATION", "BillSummaryExistingPayNowButton");
				intActiveChild = SCREEN_PROFILECONFIRMATION;
				scrollbillsum.fullScroll(View.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
			}
		}

	}

	/**
	 * Posts a payment from a saved profile as one comma-joined "SPparam" with Type "SP" to
	 * mobapppaymenturl. Field order: card index, amount, security code, Y/N bank flag, account,
	 * date, profile id, user, BTN, and then OTPwithEP only when it is "Y". With "N" there are nine
	 * fields, and the date is empty for a card profile. Errors are logged, not shown.
	 */
	protected void postSaveProfile(String selectedCardIndex, String payAmount, String securityCode, String isBankAcc, String accountId, String payDate,
			String profileId, String userId, String btn, String profileName, String OTPwithEP) {
		try {
			// When a new sign-in is required, the payment is not posted and the user is signed out
			// instead.
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				if (OTPwithEP.equalsIgnoreCase("Y"))
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + isBankAcc + "," + accountId + "," + payDate + "," + profileId
							+ "," + userId + "," + btn + "," + OTPwithEP;
				else
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + isBankAcc + "," + accountId + "," + payDate + "," + profileId
							+ "," + userId + "," + btn;
				BillPayBase.MLog.i("BillSummaryActivity", "param prepared");

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

				// The ResponseBean carries the expected content type, the target URL, the input
				// type and the POST pairs. viewPaymentConfirmation receives it together with the
				// profile name and amount to show.
				ResponseBean resBean = new ResponseBean("text/xml");

				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("SP");

				nameValuePairsPost.add(new BasicNameValuePair("Type", "SP"));
				nameValuePairsPost.add(new BasicNameValuePair("SPparam", param));

				resBean.setNameValuePairsPost(nameValuePairsPost);
				// Invoke ondemand request
				viewPaymentConfirmation("17", resBean, profileName, payAmount, profileName, "");
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postSaveProfile(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postSaveProfile(): " + excp.getStackTrace(), excp);
		}
	}

	/**
	 * Posts a new-card payment as Type "CC" with a comma-joined "CCparam". Field order: card
	 * index, amount, code, type, number, MMYY expiry, friendly name, save flag, account, user,
	 * BTN, and OTPwithEP only when it is "Y".
	 */
	protected void postCCDC(String selectedCardIndex, String payAmount, String securityCode, String selectedCCardType, String cardNumber, String expDate,
			String profileName, String isProfileSave, String accountId, String userId, String btn, String OTPwithEP) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				// The friendly name is one of the comma-joined fields, so a comma in it is left out.
				profileName = profileName.replace(",", "");
				if (OTPwithEP.equalsIgnoreCase("Y"))
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + selectedCCardType + "," + cardNumber + "," + expDate + ","
							+ profileName + "," + isProfileSave + "," + accountId + "," + userId + "," + btn + "," + OTPwithEP;
				else
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + selectedCCardType + "," + cardNumber + "," + expDate + ","
							+ profileName + "," + isProfileSave + "," + accountId + "," + userId + "," + btn;
				BillPayBase.MLog.i("BillSummaryActivity", "param prepared");

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

				ResponseBean resBean = new ResponseBean("text/xml");

				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("CC");

				nameValuePairsPost.add(new BasicNameValuePair("Type", "CC"));
				nameValuePairsPost.add(new BasicNameValuePair("CCparam", param));

				resBean.setNameValuePairsPost(nameValuePairsPost);
				// Invoke ondemand request
				viewPaymentConfirmation("17", resBean, profileName, payAmount, selectedCCardType, cardNumber);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postCCDC(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postCCDC(): " + excp.getStackTrace(), excp);
		}
	}

	/**
	 * Posts a new-bank payment as Type "BA" with a comma-joined "BAparam". Field order: amount,
	 * C/S type, routing number, account number, friendly name, save flag, account id, MMddyyyy
	 * date, user, BTN, and OTPwithEP only when it is "Y".
	 */
	protected void postBankAccount(String payAmount, String bnkAccType, String routingNum, String bankAccNum, String profileName, String isProfileSave,
			String accountId, String payDate, String userId, String btn, String OTPwithEP) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				// The friendly name is one of the comma-joined fields, so a comma in it is left out.
				profileName = profileName.replace(",", "");
				if (OTPwithEP.equalsIgnoreCase("Y"))
					param = payAmount + "," + bnkAccType + "," + routingNum + "," + bankAccNum + "," + profileName + "," + isProfileSave + "," + accountId
							+ "," + payDate + "," + userId + "," + btn + "," + OTPwithEP;
				else
					param = payAmount + "," + bnkAccType + "," + routingNum + "," + bankAccNum + "," + profileName + "," + isProfileSave + "," + accountId
							+ "," + payDate + "," + userId + "," + btn;
				BillPayBase.MLog.i("BillSummaryActivity", "param prepared");

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

				ResponseBean resBean = new ResponseBean("text/xml");

				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("BA");

				nameValuePairsPost.add(new BasicNameValuePair("Type", "BA"));
				nameValuePairsPost.add(new BasicNameValuePair("BAparam", param));

				resBean.setNameValuePairsPost(nameValuePairsPost);
				// Invoke ondemand request
				viewPaymentConfirmation("17", resBean, profileName, payAmount, bnkAccType, bankAccNum);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postBankAccount(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postBankAccount(): " + excp.getStackTrace(), excp);
		}
	}

	/**
	 * Posts two reminder choices with the e-mail, account, BTN and user as one comma-joined
	 * "PRparam" of Type "PR". It runs on a background task with the progress dialog shown.
	 */
	protected void postPaymentReminder(String selectedPayRem1, String selectedPayRem2, String emailId, String accountId, String btn, String userId) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				param = selectedPayRem1 + "," + selectedPayRem2 + "," + emailId + "," + accountId + "," + btn + "," + userId;

				BillPayBase.MLog.i("BillSummaryActivity", "param:" + param);

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

				ResponseBean resBean = new ResponseBean("text/xml");

				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("PR");

				nameValuePairsPost.add(new BasicNameValuePair("Type", "PR"));
				nameValuePairsPost.add(new BasicNameValuePair("PRparam", param));

				resBean.setNameValuePairsPost(nameValuePairsPost);
				// Invoke ondemand request
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postPaymentReminder(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postPaymentReminder(): " + excp.getStackTrace(), excp);
		}

	}

	/**
	 * Posts a paper-free billing enrollment as "PLBparam" (account, e-mail, user, BTN) of Type
	 * "PLB" on a background task. mOnPLBenroll shows the thank-you screen right after calling it.
	 */
	protected void postPaperLessBill(String accountId, String emailId, String userId, String btn) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				param = accountId + "," + emailId + "," + userId + "," + btn;

				BillPayBase.MLog.i("BillSummaryActivity", "param:" + param);

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

				ResponseBean resBean = new ResponseBean("text/xml");

				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("PLB");

				nameValuePairsPost.add(new BasicNameValuePair("Type", "PLB"));
				nameValuePairsPost.add(new BasicNameValuePair("PLBparam", param));

				resBean.setNameValuePairsPost(nameValuePairsPost);
				// Invoke ondemand request
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postPaperLessBill(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postPaperLessBill(): " + excp.getStackTrace(), excp);
		}

	}

	/**
	 * Inflates the shared menu and hides its fourth item (index 3) on these screens.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MLog.i("BillSummaryActivity", "onCreateOptionsMenu()");

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		MenuItem mnuAbout = menu.getItem(3);
		mnuAbout.setVisible(false);
		return true;
	}

	/**
	 * Home, sign-out, feedback and FAQ each open their activity and finish this one; sign-out and
	 * feedback differ only in isFBSignout. Exit sends the task to the back and shows the launcher
	 * home screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MLog.i("BillSummaryActivity", "onOptionsItemSelected()");
		boolean returnValue = true;
		switch (item.getItemId()) {

		case R.id.mnuHome:
			super.onOptionsItemSelected(item);
			Intent intent_home = new Intent(BillSummaryActivity.this, HomePageActivity.class);
			startActivity(intent_home);
			finish();
			sendPageTrackerTime(strIntTitle + "_LANDINGPAGE", "BillSummaryHomeMenu");
			break;
		case R.id.mnuSignout:
			super.onOptionsItemSelected(item);
			sendPageTrackerTime(strIntTitle + "_SIGNIN", "BillSummarySignOutMenu");
			isFBSignout = true;
			Intent objFB = new Intent(BillSummaryActivity.this, FeedbackActivity.class);
			startActivity(objFB);
			finish();
			break;
		case R.id.mnuFeedback:
			super.onOptionsItemSelected(item);
			isFBSignout = false;
			Intent intentfb = new Intent(BillSummaryActivity.this, FeedbackActivity.class);
			startActivity(intentfb);
			finish();
			break;
		case R.id.mnuFAQ:
			super.onOptionsItemSelected(item);
			Intent intentFAQ = new Intent(BillSummaryActivity.this, FAQActivity.class);
			startActivity(intentFAQ);
			finish();
			break;
		case R.id.ExitApp:
			moveTaskToBack(true);
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/**
	 * Builds every bill screen and picks the first one to show. The Auto Pay message rows are
	 * found before parseOutputXML because its AutopayStatus branch changes their visibility.
	 * Listeners and text watchers are attached after parsing, so the parsed amounts are written
	 * without being reformatted. Any exception shows DIALOG_PARSE_ERROR instead of a screen.
	 */
	protected void displayBillSummaryActivity(int displayChild) {
		startModule("BillSummaryActivity", "displayBillSummaryActivity");
        BillPayBase.MLog.i("BillSummaryActivity", "displayBillSummaryActivity()");
        long t1 = System.currentTimeMillis();
		setContentView(R.layout.billsummary);
		long t2 = System.currentTimeMillis();
        BillPayBase.MLog.i("BillSummaryActivity", "Layout Inflated in " + (t2 - t1));
		try {
			nothingFocused = true;
			// These three rows must be found before parsing, because parseOutputXML sets their
			// visibility from the Auto Pay status.
			trautopaymsg = (TableRow) findViewById(R.id.trautopaymsg);
			trAPautopaymsg = (TableRow) findViewById(R.id.trAPautopaymsg);
			trontmsg = (TableRow) findViewById(R.id.trontmsg);
			btnAPBSelPay = (ImageView) findViewById(R.id.btnAPBSelPay);
			btnAPBAddPay = (ImageView) findViewById(R.id.btnAPBAddPay);
			btnAPBAddPay1 = (ImageView) findViewById(R.id.btnAPBAddPay1);
			btnAPSPSelPay = (ImageView) findViewById(R.id.btnAPSPSelPay);
			btnReturnToMyBill = (ImageView)findViewById(R.id.btnReturnToMyBill);
			btnReturnToMyBill.setOnClickListener(ReturnToMyBillListener);
			btnNoThanksEasyPay = (ImageView) findViewById(R.id.btnNoThanksEasyPay);
			btnNoThanksEasyPay.setOnClickListener(mOnVBClick);
			btnAPCONFRetToMB = (Button) findViewById(R.id.btnAPCONFRetToMB);
			APMakePaymet = (Button) findViewById(R.id.APMakePaymet);
			APCONFNoThanks = (ImageView) findViewById(R.id.APCONFNoThanks);
			rowNCVVCode = (TableRow) findViewById(R.id.rowNCVVCode);

			// Fills the provider, profile and payment lists and the account fields. It throws on
			// bad XML, which ends in the catch at the bottom.
			parseOutputXML(strBillPayXML);

			// get a list of the DC Profiles...
			calculateDCacct(arrListProfiles);

			// Autopay button add pay method listeners
			btnAPBAddPay.setOnClickListener(mOnShowPayProfileAP);
			btnAPBAddPay1.setOnClickListener(mOnShowPayProfileAP);
			// btnAPBSelPay leads to profile selection and btnAPSPSelPay to the terms activity.
			// APCONFNoThanks returns to My Bill like btnNoThanksEasyPay.
			btnAPBSelPay.setOnClickListener(mOnShowAutoPaySelectProfile);
			btnAPSPSelPay.setOnClickListener(mOpenAutopayTOS);
			btnAPCONFRetToMB.setOnClickListener(APCONFRetToMB);
			APMakePaymet.setOnClickListener(mOpenAPtoPayBill);
			APCONFNoThanks.setOnClickListener(mOnVBClick);

			// setting autopay Confirmation 
			TextView txtAPCPaymentType = (TextView) findViewById(R.id.txtAPCPaymentType);
			TextView txtAPCPaymenttypetext = (TextView) findViewById(R.id.txtAPCPaymenttypetext);
			TextView txtAPCPaymentNumber = (TextView) findViewById(R.id.txtAPCPaymentNumber);
			ImageView btnSaveAndContinue = (ImageView) findViewById(R.id.btnSaveAndContinue);

			// The Auto Pay confirmation shows strAPCPaymentType, strAPCPaymenttypetext and
			// strAPCPaymentNumber as they stand when the screens are built. The validators and
			// profile listeners set these fields for the confirmation they lead to.
			txtAPCPaymentType.setText(strAPCPaymentType);
			txtAPCPaymenttypetext.setText(strAPCPaymenttypetext);
			txtAPCPaymentNumber.setText(strAPCPaymentNumber);

			// Override the display child if it is to go to PLB
			if (displayChild == SCREEN_PLBENROLL || displayChild == SCREEN_PLBTHANK
					|| displayChild == SCREEN_PLBEXISTINGUSER) {

				// For the three paper-free screens, the PLB state chooses the real screen. With
				// PLBStatus true, "Already Enrolled" or any reason mentioning auto-pay shows the
				// existing-user screen, and the pending and bad-history reasons show the thank-you
				// screen with adjusted content. Every other case shows enrollment and allows it
				// through blnPLBEnroll.
				if (PLBStatus == true) {
					if (strPLBReason.equalsIgnoreCase("Already Enrolled")
							|| strPLBReason.toLowerCase().contains("auto-pay")) {
						displayChild = SCREEN_PLBEXISTINGUSER;
					} else if (strPLBReason
							.equalsIgnoreCase("Pending De-Enrollment")) {
						displayChild = SCREEN_PLBTHANK;
						// Pending de-enrollment reuses the thank-you screen with de-enrollment
						// wording and hides its future-bill details table.
						TextView txtplbedemesg = (TextView) findViewById(R.id.txt3enrlldenroll);
						TextView txtplbedemesg2 = (TextView) findViewById(R.id.txtplbdeemail);
						TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
						txtplbedemesg.setText("Paper Free bill de-enrollment is");
						txtplbedemesg2
								.setText("An email confirmation will be sent at email:");
						tblfutplbmesg.setVisibility(View.GONE);
					} else if (strPLBReason.equalsIgnoreCase("Pending Enrollment")){
						displayChild = SCREEN_PLBTHANK;
					} else if (strPLBReason.equalsIgnoreCase("Bad Check History")) {
                        BillPayBase.MLog.i("BillSummaryActivity", "Bad Check History calling SCREEN_PLBTHANK");
						displayChild = SCREEN_PLBTHANK;
						// Bad check history swaps the main paper-free table for the bad-history
						// tables on the thank-you screen.
						TableLayout tblplbmain = (TableLayout) findViewById(R.id.tblplbmain);
						TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
						TableLayout tblplbbadhis = (TableLayout) findViewById(R.id.tblplbbadhis);
						TableLayout tblplbbadhisText = (TableLayout) findViewById(R.id.tblplbbadhisText);
						tblplbbadhisText.setVisibility(View.VISIBLE);
						tblplbmain.setVisibility(View.GONE);
						tblfutplbmesg.setVisibility(View.GONE);
						tblplbbadhis.setVisibility(View.VISIBLE);

					} else {
						// Any other reason for an ineligible status still falls back to the
						// enrollment screen.
						displayChild = SCREEN_PLBENROLL;
						blnPLBEnroll = true;
					}
				} else {
					displayChild = SCREEN_PLBENROLL;
					blnPLBEnroll = true;
				}
			}

			// btnPaynow is typed ImageView, but the cast requires the layout's view with this id
			// to be a GlowView.
			btnPaynow = (GlowView) findViewById(R.id.btnpaynow);
			btnNpaynow = (ImageView) findViewById(R.id.btnNpaynow);
			btnsubmitpay = (ImageView) findViewById(R.id.btnsubmitpay);
			btnPaynow.setOnClickListener(mOnPYButton);
			trPaySecureCode = (TableRow) findViewById(R.id.trPaySecureCode);
			btnsubmitpay.setOnClickListener(mOnPaymentSubmit);
			btnCancelPay = (ImageView) findViewById(R.id.btncancelpay);
			btnCancelPay.setOnClickListener(mOnCancelClick);
			btnNCancelPay = (ImageView) findViewById(R.id.btnNcancelpay);
			btnNCancelPay.setOnClickListener(mOnNCancelClick);
			btnsubmitpayy = (ImageView) findViewById(R.id.btnsubmitpayy);
			btnsubmitpayy.setOnClickListener(mOnPaymentSubmitt);
			btnprocancelpay = (ImageView) findViewById(R.id.btnprocancelpay);
			btnprocancelpay.setOnClickListener(mOnCancelClick);
			flpMain = (ViewFlipper) findViewById(R.id.flpMain);
			btnshowsummary = (ImageView) findViewById(R.id.btnSum);
			btnpayment = (ImageView) findViewById(R.id.btnpayment);
			btnGrid = (TextView) findViewById(R.id.btngrd);
			trShowHide = (TableRow) findViewById(R.id.trShowhide);
			trBTMbsum = (TableRow) findViewById(R.id.trBTMbsum);
			btnshowpdf = (TableRow) findViewById(R.id.btnshowpdf);
			btncreateprofile = (ImageView) findViewById(R.id.btncreateprofile);
			btnapcreateprofile = (ImageView) findViewById(R.id.btnAPCreateProfile);

			tblproviders = (TableLayout) findViewById(R.id.tblProviders);
			trChkSavAcc = (TableRow) findViewById(R.id.trChkSavAcc);
			trChkSavAcc.setOnClickListener(mOnChkSavAccClick);
			trOtrPayTypes = (TableRow) findViewById(R.id.trOtrPayTypes);
			trOtrPayTypes.setOnClickListener(mOnOtrPayTypesClick);
			tblPBAutoPay = (TableLayout) findViewById(R.id.tblPBAutoPay);
			tblPBAutoPay.setOnClickListener(mOnAPIcon);
			txtDoNotPayText = (TextView) findViewById(R.id.donotpayText);
          
            // Do-not-pay notice for enrolled accounts. Example: profile type "DD" and a RecPmtDate
            // of "04/01/26" end the notice with "to Bank Account on 04/01/26"; "CC" says Credit
            // Card instead.
            String strDoNotPay = "<b>DO NOT PAY. </b>";
            strDoNotPay += " You are currently enrolled in Auto Pay. Total Amount Due will be charged ";
            
            //If Autopay profile is a Credit Card
            if (strAPPROFILETYPE.equalsIgnoreCase("CC")) {
            	strDoNotPay += "to Credit Card on ";
            } else if (strAPPROFILETYPE.equalsIgnoreCase("DD")) {
            	strDoNotPay += "to Bank Account on ";
            } else {
            	strDoNotPay += " on ";
            }
            strDoNotPay += recPmtDate;
            
			txtDoNotPayText.setText(Html.fromHtml(strDoNotPay));
            
			// blnAutopay is true for both active and pending status. In both cases the Auto Pay
			// icon is hidden, but the notice and the one-time payment button image are set only
			// when the account is enrolled (active).
			if (blnAutopay == true) {
				// If the account is enrolled in AutoPay the autopay icon is not
				// displayed
				tblPBAutoPay.setVisibility(View.GONE);
				BillPayBase.MLog.i("BillSummaryActivity", "blnAutopayEnrolled="+blnAutopayEnrolled);
				BillPayBase.MLog.i("BillSummaryActivity", "recPmtDate="+recPmtDate);
				if (blnAutopayEnrolled == true && !recPmtDate.equals("")) {
					txtDoNotPayText.setVisibility(View.VISIBLE);
					btnPaynow.setImageResource(R.drawable.makeonetimepayment);
					btnPaynow.setEnabled(true);
				}else if(blnAutopayEnrolled == true && recPmtDate.equals("")){
                      // Enrolled but with no recurring payment date: the notice leaves out the
                      // payment method and the date.
                      strDoNotPay = "<b>DO NOT PAY. </b>";
                      strDoNotPay += " You are currently enrolled in Auto Pay.";
					  txtDoNotPayText.setText(Html.fromHtml(strDoNotPay));
					  btnPaynow.setImageResource(R.drawable.makeonetimepayment);
					  btnPaynow.setEnabled(true);
					  txtDoNotPayText.setVisibility(View.VISIBLE);
				} else {
					txtDoNotPayText.setVisibility(View.GONE);
				}
			} else {
				// If the account is NOT enrolled or disabled in AutoPay the
				// autopay icon is displayed
				tblPBAutoPay.setVisibility(View.VISIBLE);
				// Not enrolled: the Auto Pay icon is offered and the notice is hidden.
				txtDoNotPayText.setVisibility(View.GONE);
			}

			imgChkSavAcc = (ImageView) findViewById(R.id.imgChkSavAcc);
			imgChkSavAcc.setOnClickListener(mOnChkSavAccClick);
			imgOtrPayTypes = (ImageView) findViewById(R.id.imgOtrPayTypes);
			imgOtrPayTypes.setOnClickListener(mOnOtrPayTypesClick);
			imgPBAutoPay = (ImageView) findViewById(R.id.imgPBAutoPay);
			imgPBAutoPay.setOnClickListener(mOnAPIcon);
			btnthankuEnrollNow = (ImageView) findViewById(R.id.btnthankuEnrollNow);
			btnthankuEnrollNow.setOnClickListener(mOnShowPayBillAutoPay);
			rowNCVVCode.setVisibility(View.GONE);
			
			BillPayBase.MLog.d("BillSummaryActivity", CookieHandling.foryourhomeAccessLevel);

			// When the access level stored by CookieHandling equals this fixed value, the
			// breakdown toggle, the PDF row and the two bottom summary rows are made INVISIBLE, so
			// they still take up their space.
			if (CookieHandling.foryourhomeAccessLevel.equalsIgnoreCase("M3rdo4bQ4oo=")) {
				BillPayBase.MLog.d("BillSummaryActivity", " - foryourhomeAccessLevel Inside if");
				trShowHide.setVisibility(View.INVISIBLE);
				btnshowpdf.setVisibility(View.INVISIBLE);
				
				TableRow trBTMbsum1 = (TableRow) findViewById(R.id.trBTMbsum1);
				trBTMbsum1.setVisibility(View.INVISIBLE);
				
				TableRow trBTMbsum2 = (TableRow) findViewById(R.id.trBTMbsum2);
				trBTMbsum2.setVisibility(View.INVISIBLE);
				BillPayBase.MLog.d("TAG", "after foryourhomeAccessLevel");
			}

			AnimationUtils.loadAnimation(this,
					R.layout.animate);

			rdgAPCCProfiles = (RadioGroup) findViewById(R.id.rdgAPCCProfiles);
			rdgAPDDProfiles = (RadioGroup) findViewById(R.id.rdgAPDDProfiles);
			btnPHIcon = (TextView) findViewById(R.id.btnPHist);
			btnPLBIcon = (TextView) findViewById(R.id.btnPLBIcon);
			btnAutoPayIcon = (TextView) findViewById(R.id.btnAutoPayIcon);
			btnVBIcon = (TextView) findViewById(R.id.btnVBIcon);
			chkAPtc = (CheckBox) findViewById(R.id.chkAPtc);
			chkAPBtc = (CheckBox) findViewById(R.id.chkAPBtc);
			chkPLBtc = (CheckBox) findViewById(R.id.chktc);
			scrollbillsum = (ScrollView) findViewById(R.id.scrolpconf);
			btnPLBgopaperless = (ImageView) findViewById(R.id.btnPLBgopaperless);
			btnPLBenroll = (ImageView) findViewById(R.id.btnPLBenroll);
			btnPLBtermscond = (TableRow) findViewById(R.id.btnPLBtermscond);
			btnAPBtermscond = (TableRow) findViewById(R.id.btnAPBtermscond);
			txtTermsConditions = (TextView) findViewById(R.id.txtTermsConditions);
			btnAPBTCArrow = (ImageView) findViewById(R.id.btnAPBTCArrow);
			btnAPtermscond = (ImageView) findViewById(R.id.btnAPtermscond);

			secCodeHelp1 = (ImageView) findViewById(R.id.secCodeHelp1);
			secCodeHelp1.setOnClickListener(mOpenHelp);

			accountHelp = (ImageView) findViewById(R.id.accountHelp);
			accountHelp.setOnClickListener(mOpenRoutingHelp);

			routingHelp = (ImageView) findViewById(R.id.routingHelp);
			routingHelp.setOnClickListener(mOpenRoutingHelp);

			friendlyNameHelp = (ImageView) findViewById(R.id.friendlyNameHelp);
			friendlyNameHelp
					.setOnClickListener(mToastNameHelpListener);

			friendlyNameHelp1 = (ImageView) findViewById(R.id.friendlyNameHelp1);
			friendlyNameHelp1
					.setOnClickListener(mToastNameHelpListener);

			paymentDateHelp = (ImageView) findViewById(R.id.paymentDateHelp);
			paymentDateHelp.setOnClickListener(mPaymentDateHelpListener);

			secCodeHelp2 = (ImageView) findViewById(R.id.secCodeHelp2);
			secCodeHelp2.setOnClickListener(mOpenHelp);

			secCodeHelp3 = (ImageView) findViewById(R.id.secCodeHelp3);
			secCodeHelp3.setOnClickListener(mOpenHelp);

			secCodeHelp4 = (ImageView) findViewById(R.id.secCodeHelp4);
			secCodeHelp4.setOnClickListener(mOpenHelp);

			secCodeHelp1Text = (TextView) findViewById(R.id.secCodeHelp1Text);
			secCodeHelp1Text.setOnClickListener(mOpenHelp);

			secCodeHelp2Text = (TextView) findViewById(R.id.secCodeHelp2Text);
			secCodeHelp2Text.setOnClickListener(mOpenHelp);

			secCodeHelp3Text = (TextView) findViewById(R.id.secCodeHelp3Text);
			secCodeHelp3Text.setOnClickListener(mOpenHelp);

			// The help dialogs are created here, so the help listeners attached above and below
			// can show them once the user taps.
			helpDialog = new HelpSplashDialog(this, R.style.Theme_Transparent);
			routingHelpDialog = new RoutingHelpDialog(this,
					R.style.Theme_Transparent);
			btnPLBback = (ImageView) findViewById(R.id.btnPLBback);

			// Adding Click Listeners
			trShowHide.setOnClickListener(mOnShowHideClicked);
			btnshowpdf.setClickable(true);
			btnshowpdf.setOnClickListener(mOnShowPDF);
			btncreateprofile.setOnClickListener(mOnShowPayProfile);
			btnapcreateprofile.setOnClickListener(mOnShowPayProfile);
			btnVBIcon.setOnClickListener(mOnVBClick);
			btnPHIcon.setOnClickListener(mOnPHIcon);
			btnAutoPayIcon.setOnClickListener(mOnAPIcon);
			btnGrid.setOnClickListener(mOnGridIconClick);
			btnpayment.setOnClickListener(mOnPayNow);
			btnSaveAndContinue.setOnClickListener(mOnSaveAndContinue);
			btnPLBgopaperless.setOnClickListener(mOnGoPLB);
			btnPLBenroll.setOnClickListener(mOnPLBenroll);
			btnPLBtermscond.setOnClickListener(mOnTCenroll);
			btnPLBback.setOnClickListener(mOnTCback);
			btnPLBIcon.setOnClickListener(mOnPLBIcon);
			btnAPtermscond.setOnClickListener(mOnAPTCenroll);
			btnAPBtermscond.setOnClickListener(mOpenAutopayTOS);
			txtTermsConditions.setOnClickListener(mOpenAutopayTOS);
			btnAPBTCArrow.setOnClickListener(mOpenAutopayTOS);
			btnNpaynow.setOnClickListener(mOnCPPayNow);

			TableRow trAPCCPaySecureCode = (TableRow) findViewById(R.id.trAPCCPaySecureCode);
			trAPCCPaySecureCode.setVisibility(View.GONE);

			flpMain.setOnClickListener(mOnflpMain);
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

			// Today's date as the default payment date
			Calendar today = Calendar.getInstance();
			// Today's date in MM/dd/yy is the default for both the saved-profile date and the
			// new-bank payment date. mOnPaymentSubmit and ValidateNewBankAC parse exactly this
			// form.
			SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
			String date = dateformat.format(today.getTime());
			TextView txtdueDate = (TextView) findViewById(R.id.txttodaydate);
			txtdueDate.setText(date);

			EditText txtNBPayDate = (EditText) findViewById(R.id.txtNBPayDate);
			txtNBPayDate.setOnClickListener(PayDateOnClickListener);
			txtNBPayDate.setOnFocusChangeListener(PayDateFocusListener);
			txtNBPayDate.setText(date);

			// CreditCard Expire Date picker
			EditText txtNCCExpDate = (EditText) findViewById(R.id.txtNCCExpDate);
			// The expiry field opens a date picker both on tap and on focus.
			txtNCCExpDate.setClickable(true);
			txtNCCExpDate.setOnClickListener(CEOnClickListener);
			txtNCCExpDate.setOnFocusChangeListener(CEFocusListener);

			txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
			txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);
			txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
			// Each amount field gets its own watcher, and all three share the editText and newText
			// fields.
			txtAmtDuePay.addTextChangedListener(EditTextWatcher);
			txtNAmtDuePay.addTextChangedListener(EditTextWatcher1);
			txtNBAmtDuePay.addTextChangedListener(EditTextWatcher2);
			// Make Payment validation
			EditText txtPCCvv = (EditText) findViewById(R.id.txtPCCvv);
			txtPCCvv.setOnFocusChangeListener(CVVFocusChangeListener); 

			// PopulateCards runs before the tabs and dropdowns. It fills the radio groups, the
			// profile spinner and the arrays that the Auto Pay listeners read.
			PopulateCards(arrListProfiles);

			// now go thru the list of payemts and make sure we have the
			// appropriate "tabs"
			PopulatePaymentTabs();

			// Starts with the one-time card list, which includes the debit networks. The Auto Pay
			// paths call it again with true.
			PopulatePaymentDropDowns(false);

			// The presized lists are replaced right away by the lists the two getters return.
			textViewList = new ArrayList<TextView>(5);
			billingDrawableList = new ArrayList<>(5);

			textViewList = getAllViewBillTextViews();
			billingDrawableList = getAllViewBillDrawables();

			txtPageTitle = (TextView) findViewById(R.id.txtBillingHeader);
			// Sets the page title and highlights the bottom icon that belongs to the requested
			// screen. Screens not listed here keep the current title.
			switch (displayChild) {
			case SCREEN_VIEWBILL:
				strIntTitle = "My Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText, R.drawable.ic_viewbill);
				break;
			case SCREEN_PAYBILL:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText2 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText2, R.drawable.ic_viewbill);
				break;
			case SCREEN_PAYHISTORY:
				strIntTitle = "Payment History";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPHistText = (TextView) findViewById(R.id.btnPHist);
				highlightView(btnPHistText, R.drawable.ic_paymenthistory);
				//gets payment history data and populates screen
				PopulatePayments(arrListPayments);
				break;
			case SCREEN_PAYPROFILE:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText3 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText3, R.drawable.ic_viewbill);
				break;
			case SCREEN_PLBBENFIT:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPLBIconText = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText, R.drawable.ic_paperless);
				break;
			case SCREEN_AUTOPAYENROLL:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText, R.drawable.ic_autopay);
				break;
			case SCREEN_PLBEXISTINGUSER:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPLBIconText2 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText2, R.drawable.ic_paperless);
				break;
			case SCREEN_AUTOPAYBENEFITS:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText2 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText2, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYSELECTPROFILE:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText3 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText3, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYTOS:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText4 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText4, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYCONFIRMATION:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText5 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText5, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYEXISTINGPROFILE:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText6 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText6, R.drawable.ic_autopay);
				break;
			case SCREEN_PAYMENTRECIEPT:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText4 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText4, R.drawable.ic_viewbill);
				break;
			case SCREEN_PAYBILLNEW:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText5 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText5, R.drawable.ic_viewbill);
				break;
			default:
				break;
			}

			// The screen shown here may be replaced just below. Paper-free and receipt screens get
			// their content filled, Pay Bill falls back to the new-account screen when there are
			// no profiles, and Auto Pay benefits is redirected by enrollment state.
			txtPageTitle.setText(strIntTitle);
			flpMain.setDisplayedChild(displayChild);
			intActiveChild = displayChild;

			// setPLBScreen fills the benefits or enrollment content, and then the same child is
			// shown again.
			if (intActiveChild == SCREEN_PLBBENFIT) {
				setPLBScreen();
				flpMain.setDisplayedChild(intActiveChild);
			}

			if (intActiveChild == SCREEN_PLBENROLL) {
				setPLBScreen();
				flpMain.setDisplayedChild(intActiveChild);
			}

			// The receipt screen reads its values from the intent extras in setPmtConfScreen.
			if (displayChild == SCREEN_PAYMENTRECIEPT) {
				setPmtConfScreen();
				flpMain.setDisplayedChild(displayChild);
			}
			if (displayChild == SCREEN_PAYBILL) {
				// Without any profiles go straight to the payment profile screen
				if (arrListProfiles.size() == 0) {
					// Pay Now is reset to its normal, enabled state before the new-account screen
					// is shown.
					ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
					payNowButton.setImageResource(R.drawable.button_paynowsmall);
					payNowButton.setEnabled(true);
					flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
					intActiveChild = SCREEN_PAYPROFILE;
				} else {
					flpMain.setDisplayedChild(SCREEN_PAYBILL);
					intActiveChild = SCREEN_PAYBILL;
				}
			}
			// In this branch Auto Pay benefits is never left on screen. Enrolled accounts go to
			// the existing-enrollment screen, accounts with a non-DC profile go to profile
			// selection, and the rest go to the Auto Pay form of the new-account screen.
			if (displayChild == SCREEN_AUTOPAYBENEFITS) {
				if (blnAutopay == true) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYEXISTINGPROFILE);
					displayChild = SCREEN_AUTOPAYEXISTINGPROFILE;
					intActiveChild = SCREEN_AUTOPAYEXISTINGPROFILE;
				} else {
					if (arrListProfiles.size() == 0
							|| arrListProfiles.size() == arrDCProfiles.size()) {
						// No profile usable for Auto Pay: open the create
						// profile screen
						intPreviousChild = flpMain.getDisplayedChild();
						// Same view changes as mOnShowPayProfileAP: amount, save, date and
						// security-code rows hidden, Save and Continue shown, and the save boxes
						// checked and locked.
						strPrevTitle = strIntTitle;

						// Reset the PayNow Button Back to default state
						ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
						payNowButton.setImageResource(R.drawable.button_paynowsmall);
						payNowButton.setEnabled(true);

						PopulatePaymentDropDowns(true);

						// Populate any vars for title, and previous screen
						// variables...
						strIntTitle = "Auto Pay";
						txtPageTitle.setText(strIntTitle);

						TextView txtNPBcd = (TextView) findViewById(R.id.txtNPBcd);
						txtNPBcd.setVisibility(View.GONE);

						TableLayout tableAutopayEnroll = (TableLayout) findViewById(R.id.tableAutopayEnroll);
						tableAutopayEnroll.setVisibility(View.VISIBLE);

						showPaymentTabs(1);

						LinearLayout listProfileBg = (LinearLayout) findViewById(R.id.listProfileBg);
						LinearLayout listProfileBg2 = (LinearLayout) findViewById(R.id.listProfileBg2);
						listProfileBg.setVisibility(View.GONE);
						listProfileBg2.setVisibility(View.VISIBLE);

						LinearLayout linearPayNow = (LinearLayout) findViewById(R.id.linearPayNow);
						LinearLayout linearSaveAndContinue = (LinearLayout) findViewById(R.id.linearSaveAndContinue);
						linearPayNow.setVisibility(View.GONE);
						linearSaveAndContinue.setVisibility(View.VISIBLE);

						TableRow rowNAmtDuePay = (TableRow) findViewById(R.id.rowNAmtDuePay);
						TableRow rowNSaveProf = (TableRow) findViewById(R.id.rowNSaveProf);
						TableRow rowNBAmtDuePay = (TableRow) findViewById(R.id.rowNBAmtDuePay);
						TableRow rowNBSaveProf = (TableRow) findViewById(R.id.rowNBSaveProf);
						TableRow rowNBPayDate = (TableRow) findViewById(R.id.rowNBPayDate);
						rowNAmtDuePay.setVisibility(View.GONE);
						rowNSaveProf.setVisibility(View.GONE);
						rowNBAmtDuePay.setVisibility(View.GONE);
						rowNBSaveProf.setVisibility(View.GONE);
						rowNBPayDate.setVisibility(View.GONE);
						rowNCVVCode.setVisibility(View.GONE);
						TableLayout tableCurrentDue = (TableLayout) findViewById(R.id.tableCurrentDue);
						tableCurrentDue.setVisibility(View.GONE);

						CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
						CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
						chkNSaveProf.setChecked(true);
						chkNBSaveProf.setChecked(true);
						chkNSaveProf.setEnabled(false);
						chkNBSaveProf.setEnabled(false);

						flpMain.setInAnimation(inFromRightAnimation());
						flpMain.setOutAnimation(outToLeftAnimation());
						flpMain.setDisplayedChild(SCREEN_PAYPROFILE);				

						sendPageTrackerTime(strIntTitle
								+ "_AUTOPAYCREATEPROFILE",
								"BillSummaryExistingCreateProfileButton");

						intActiveChild = SCREEN_PAYPROFILE;
						scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

						rememberChild(flpMain.getDisplayedChild());
					} else {
						flpMain.setDisplayedChild(SCREEN_AUTOPAYSELECTPROFILE);
						displayChild = SCREEN_AUTOPAYSELECTPROFILE;
						intActiveChild = SCREEN_AUTOPAYSELECTPROFILE;
					}
				}
			}
			
			 //Message text which needs to be displayed in Autopay Enrolled screen.
            TextView autoPayStatusMessage = (TextView) findViewById(R.id.autoPayStatusMessage);
            // The enrolled-screen status line says enrolled for both active and pending status,
            // since blnAutopay is true for both.
            if(blnAutopay == true) {
            	autoPayStatusMessage.setText("You are currently enrolled in Auto Pay");
            }else{
            	autoPayStatusMessage.setText("");
            }

			//auto pay promo messages 
			LinearLayout easypaypromoson = (LinearLayout) findViewById(R.id.easypaypromoson);
			// Each time the screens are built, the promo sections are hidden and the Return to My
			// Bill and confirmation sections are shown.
			easypaypromoson.setVisibility(View.GONE);
			LinearLayout EnrollandRemindme = (LinearLayout) findViewById(R.id.EnrollandRemindme);
			EnrollandRemindme.setVisibility(View.GONE);
			LinearLayout ReturnToMyBill = (LinearLayout) findViewById(R.id.ReturnToMyBill);
			ReturnToMyBill.setVisibility(View.VISIBLE);
			TableLayout tblPaymentThankYou = (TableLayout) findViewById(R.id.tblPaymentThankYou);
			tblPaymentThankYou.setVisibility(View.VISIBLE);
			LinearLayout APconfirmation = (LinearLayout) findViewById(R.id.APconfirmation);
			APconfirmation.setVisibility(View.VISIBLE);
			LinearLayout paymentPromo = (LinearLayout) findViewById(R.id.paymentPromo);
			paymentPromo.setVisibility(View.GONE);
			LinearLayout APReturnToMyBill = (LinearLayout) findViewById(R.id.APReturnToMyBill);
			APReturnToMyBill.setVisibility(View.VISIBLE);
			LinearLayout APenrollNothanks = (LinearLayout) findViewById(R.id.APenrollNothanks); 
			APenrollNothanks.setVisibility(View.GONE);

    		// Records the child actually displayed, after all the redirects above.
    		rememberChild(flpMain.getDisplayedChild());

			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			
			BillPayBase.MLog.i("BillSummaryActivity","displayChild = " + displayChild);
		} catch (Exception e) {
			// Any failure while building, including a parse error, shows DIALOG_PARSE_ERROR.
			// endModule still runs from the finally block.
			BillPayBase.MLog.e("BillSummaryActivity",
					"error? displayBillSummaryActivity(): " + e.getMessage(), e);
			BillPayBase.MLog.e("BillSummaryActivity",
					"error? displayBillSummaryActivity(): " + e.getStackTrace(), e);
			BillPayBase.MLog.d("BillSummaryActivity", "SESSION IS VALID BUT SOME OTHER EXCEPTION");
			errorMsg = "Unable to process the request. Please try after sometime";
			showDialog(DIALOG_PARSE_ERROR);
			return;
		} finally {
			endModule("BillSummaryActivity", "displayBillSummaryActivity");
		}
	}

	/**
	 * Fills the bank-type and card-type spinners and sets their listeners. Auto Pay gets Select,
	 * Visa, Master and AMEX; one-time payments also get Star, Pulse and NYCE. The adapters are
	 * rebuilt on each call, so an earlier selection is dropped and both spinners start again at
	 * Select.
	 */
	protected void PopulatePaymentDropDowns(boolean isFromAutoPay) throws Exception
	{
		try
		{
			
			startModule( "BillSummaryActivity", "PopulatePaymentDropDowns" );
			spnBacTypes = (Spinner)findViewById(R.id.SpnNbacTypes);
			adapterForBankTypes = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
			adapterForBankTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnBacTypes.setAdapter(adapterForBankTypes);
			adapterForBankTypes.add("Select");
			adapterForBankTypes.add("Checking");
			adapterForBankTypes.add("Savings");
			spnBacTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					// Maps the visible name to the code sent to the server: "Checking" to "C",
					// "Savings" to "S", and "Select" to empty, which ValidateNewBankAC rejects.
					txtNBType = parent.getItemAtPosition(pos).toString().toLowerCase();
					if (txtNBType.equals("checking"))
					{
						txtNBType="C";
					}
					else if (txtNBType.equals("savings"))
					{
						txtNBType="S";
					}
					else
					{
						txtNBType="";
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					txtNBType ="";
					
				}
			});
	
	//------------------------Credit card Payments
			
			if (isFromAutoPay == true)
			{
				spnCCTypes = (Spinner) findViewById(R.id.SpnNCardTypes);
				adapterForCCTypes = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
				adapterForCCTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnCCTypes.setAdapter(adapterForCCTypes);
				adapterForCCTypes.add("Select");
				adapterForCCTypes.add("Visa");
				adapterForCCTypes.add("Master");
				adapterForCCTypes.add("AMEX");
			}
			else
			{
				spnCCTypes = (Spinner) findViewById(R.id.SpnNCardTypes);
				adapterForCCTypes = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
				adapterForCCTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnCCTypes.setAdapter(adapterForCCTypes);
				adapterForCCTypes.add("Select");
				adapterForCCTypes.add("Visa");
				adapterForCCTypes.add("Master");
				adapterForCCTypes.add("Star");
				adapterForCCTypes.add("Pulse");
				adapterForCCTypes.add("NYCE");
				adapterForCCTypes.add("AMEX");
			}
	
			spnCCTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					// Stored in lower case, so "AMEX" becomes "amex", because the validators
					// compare lower-case names.
					txtNCType = parent.getItemAtPosition(pos).toString().toLowerCase();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					txtNCType ="";
				}
			});
			
			
			
		}
		catch (Exception e)
		{
			// endModule is called here before rethrowing because the call after the try block is
			// skipped on error. The cause is wrapped in a new Exception.
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulatePaymentDropDowns(): "+e.getMessage(), e );
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulatePaymentDropDowns(): "+e.getStackTrace(), e );
			endModule( "BillSummaryActivity", "PopulatePaymentDropDowns" );
			throw new Exception(e);
		}
		endModule( "BillSummaryActivity", "PopulatePaymentDropDowns" );
	}
	
	/**
	 * Creates the two payment-method tabs: Credit Card at index 0 and Bank Account at index 1. The
	 * Pay Now and Save and Continue listeners test these indices. Each call adds two tabs, and
	 * displayBillSummaryActivity calls it once after inflating the layout.
	 */
	protected void PopulatePaymentTabs()
	{
		startModule( "BillSummaryActivity", "PopulatePaymentTabs" );
		
		tabs=(TabHost)findViewById(R.id.tabhost);
		tabs.setup();

		TabHost.TabSpec tspec1 = tabs.newTabSpec("CreditCard");
		TextView text1 = new TextView(this);
		text1.setText("CREDIT CARD");
		text1.setTextColor(Color.BLACK);
		text1.setTypeface(Typeface.DEFAULT_BOLD);
		text1.setTextSize(16);
		text1.setPadding(37,10,0,0);
		tspec1.setIndicator(text1);
		tspec1.setContent(R.id.tblNCCdetails);
		tabs.addTab(tspec1);
		
		TabHost.TabSpec tspec2 = tabs.newTabSpec("Bank A/C");   
		TextView text2 = new TextView(this);
		text2.setText("BANK ACCOUNT");
		text2.setTextColor(Color.BLACK);
		text2.setTextSize(16);
		text2.setTypeface(Typeface.DEFAULT_BOLD);
		text2.setPadding(37,10,0,0);
		tspec2.setIndicator(text2);
		tspec2.setContent(R.id.tblNBankdetails);
		tabs.addTab(tspec2);
		
		tabs.setCurrentTab(0);
		tabs.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tableft_selected);
	
		tabs.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tabright_notselected);
				
		// On a tab change both tabs get their not-selected background first. Then the current tab
		// gets the selected left or right image.
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			public void onTabChanged(String tabId) {
					tabs.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tableft_notselected);
					tabs.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tabright_notselected);
					if (tabs.getCurrentTab() == 1)
					{
						tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tabright_selected);
					}
					else
					{
						tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tableft_selected);
					}
			}
		});
		endModule( "BillSummaryActivity", "PopulatePaymentTabs" );
	}
	
	/**
	 * Adds two views per payment to lnrPayHistory: a summary table (date, amount, plus icon) and a
	 * hidden details table. Entry j, counted from 1, gets ids 40000 + j for the summary, 10000 + j
	 * for the icon, 20000 + j for the details and 30000 + j for the summary's bottom row. The
	 * history click listeners and mOnPHIcon depend on these numbers.
	 */
	private void PopulatePayments(ArrayList<PaymentHistoryBean> arrListPayments) throws Exception 
	{	
		try
		{
			startModule( "BillSummaryActivity", "PopulatePayments" );
			BillPayBase.MLog.i( "BillSummaryActivity", "Inside PopulatePayments");
			Iterator<PaymentHistoryBean>itrProvider = arrListPayments.iterator();
			int j = 1;
			while(itrProvider.hasNext())
			{
				BillPayBase.MLog.i( "BillSummaryActivity", "Inside PopulatePayments-While");
				
				PaymentHistoryBean billObj= itrProvider.next();
				
				TableLayout tbl1 = new TableLayout(this); 
				tbl1.setStretchAllColumns(true);
				tbl1.setPadding(0, 0, 0, 0);
				TableRow tr1 = new TableRow(this);
				tr1.setBackgroundResource(R.drawable.labelgraybutton_top);
				TableRow tr2 = new TableRow(this);
				tr2.setBackgroundResource(R.drawable.labelgraybutton_bottom);
				tr2.setId(j+30000);
				tr2.setGravity(Gravity.CENTER_VERTICAL);

				tbl1.setId(40000+j);
				TextView txtDate = new TextView(this);
				txtDate.setText("Date");
	
				txtDate.setTextAppearance(this, R.style.Font_FormLabelBold);
				txtDate.setPadding(10, 0, 10, 0);
				txtDate.setGravity(Gravity.CENTER_VERTICAL);
				
				// The summary shows the posted date as received. When a submitted date exists, the
				// reformatted submitted date replaces it.
				String getobjtxt = billObj.getDatePos().trim();

				TextView txtDateValue = new TextView(this);
				txtDateValue.setText(getobjtxt);

				BillPayBase.MLog.i( "BillSummaryActivity", billObj.getDateSub());
				txtDateValue.setTextAppearance(this, R.style.Font_FormValueInnerSmall);
				txtDateValue.setPadding(0, 0, 5, 0);

				txtDateValue.setGravity(Gravity.RIGHT);
				
				SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");

				// Dates come as MM/dd/yyyy-style strings and are reformatted for display. A blank
				// submitted date, which the details below leave out, keeps the posted date set above.
				int year, day, month;
				GregorianCalendar gc;
				// Dates are read by position as MM/dd/yyyy. Example: "03/15/2026" gives month
				// index 2 (Calendar months start at 0), day 15 and year 2026, and is shown as
				// "03/15/26".
				if (!billObj.getDateSub().trim().equals(""))
				{
					year = Integer.parseInt(billObj.getDateSub().substring(6));
					day = Integer.parseInt(billObj.getDateSub().substring(3, 5));
					month = Integer.parseInt(billObj.getDateSub().substring(0, 2)) - 1;
					gc = new GregorianCalendar(year, month, day);
					txtDateValue.setText(dateformat.format(gc.getTime()));
				}

				
				
				LinearLayout lnr1 = new LinearLayout(this);
				lnr1.setPadding(10, 18, 5, 0);

				lnr1.addView(txtDate);
				lnr1.setOrientation(LinearLayout.HORIZONTAL);
				lnr1.setGravity(Gravity.LEFT);
				BillPayBase.MLog.i( "BillSummaryActivity", "Added Date:   "+ getobjtxt);

				lnr1.addView(txtDateValue);

				TextView txtAmt = new TextView(this);
				txtAmt.setText("Amount");

				txtAmt.setTextAppearance(this, R.style.Font_FormLabelBold);
				txtAmt.setPadding(0, 0, 5, 0);
				txtAmt.setGravity(Gravity.CENTER_VERTICAL);

				
				TextView txtAmtValue = new TextView(this);
				String txtbillAmt=billObj.getAmt().trim();
				txtbillAmt = "$"+txtbillAmt;
				txtAmtValue.setText(txtbillAmt);

				BillPayBase.MLog.i( "BillSummaryActivity", billObj.getAmt());
				txtAmtValue.setPadding(0, 0, 0, 0);
				txtAmtValue.setTextAppearance(this,	R.style.Font_FormValueInnerSmall);
				txtAmtValue.setGravity(Gravity.RIGHT);

				
				BillPayBase.MLog.i( "BillSummaryActivity", "before adding image");
				ImageView Imv = new ImageView(this);
				BillPayBase.MLog.i( "BillSummaryActivity", "After intitite image");
				Imv.setImageDrawable(getResources().getDrawable(R.drawable.icplus));
				Imv.setPadding(0, 0, 0, 0);
				Imv.setClickable(true);
				// The icon id 10000 + j is what monOnHistoryImageClick starts from to find the
				// details table and bottom row.
				int id = j+10000;
				Imv.setId(id);
				BillPayBase.MLog.i( "BillSummaryActivity", "Set id" + id);
				Imv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				
				BillPayBase.MLog.i( "BillSummaryActivity", "before adding image");


				LinearLayout lnr2 = new LinearLayout(this);
				lnr2.setPadding(10, 18, 0, 0);
				lnr2.setOrientation(LinearLayout.HORIZONTAL);
				lnr2.setGravity(Gravity.RIGHT);

				lnr2.addView(txtAmt);

				LinearLayout lnr3 = new LinearLayout(this);
				lnr3.setPadding(5, 3, 15, 0);
				lnr3.addView(Imv);
				lnr3.setOrientation(LinearLayout.HORIZONTAL);
				lnr3.setGravity(Gravity.RIGHT);

				
				BillPayBase.MLog.i( "BillSummaryActivity", "Added Amount");
				lnr2.addView(txtAmtValue);

				BillPayBase.MLog.i( "BillSummaryActivity", "Added Amount");

				tr1.addView(lnr1, new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				tr1.addView(lnr2, new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				tr1.addView(lnr3, new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

				tbl1.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				tbl1.addView(tr2, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				TableRow trtop = new TableRow(this);
				trtop.setPadding(0, 0, 0, 0);
				trtop.setBackgroundResource(R.drawable.labeldetails_top);
				
				TableLayout TbLay = new TableLayout(this);
				TbLay.setId(j+20000);
				TbLay.setStretchAllColumns(true);
				TbLay.setGravity(Gravity.CENTER);

				
				// Detail rows appear only for fields that have text. The posted date is reparsed
				// the same way as the submitted date.
				if (!billObj.getDateSub().trim().equals(""))
				{
					TableRow trDateSub = new TableRow(this);
					trDateSub.setBackgroundResource(R.drawable.labeldetails_middle);
					
					TextView textName = new TextView(this);
					textName.setText("Date Submitted ");
					textName.setGravity(Gravity.LEFT);
					textName.setTextAppearance(this, R.style.Font_FormLabelBold);
					TextView textValue = new TextView(this);
					textValue.setTextAppearance(this,R.attr.TextMedium);
					textValue.setPadding(0, 0, 0, 0);
					textValue.setGravity(Gravity.LEFT);
					textValue.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
					 year = Integer.parseInt(billObj.getDateSub().substring(6));
					 day = Integer.parseInt(billObj.getDateSub().substring(3, 5));
					 month = Integer.parseInt(billObj.getDateSub().substring(0, 2)) - 1;
					 gc = new GregorianCalendar(year, month, day);
					 textValue.setText(dateformat.format(gc.getTime()));
					trDateSub.addView(textName);
					trDateSub.addView(textValue);
					trDateSub.setPadding(30, 5, 0, 0);
					TbLay.addView(trDateSub,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				if (!billObj.getDatePos().trim().equals(""))
				{
					TableRow trDatePos = new TableRow(this);
					trDatePos.setBackgroundResource(R.drawable.labeldetails_middle);
				
					
					TextView txtDatePos = new TextView(this);
					txtDatePos.setText("Date Posted");
					txtDatePos.setTextAppearance(this, R.style.Font_FormLabelBold);
					txtDatePos.setGravity(Gravity.LEFT);
					TextView txtDatePosVal = new TextView(this);
					txtDatePosVal.setTextAppearance(this,R.attr.TextMedium);
					txtDatePosVal.setPadding(0, 5, 0, 0);
					txtDatePosVal.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
					txtDatePosVal.setGravity(Gravity.LEFT);
					
					 year = Integer.parseInt(billObj.getDatePos().substring(6));
					 day = Integer.parseInt(billObj.getDatePos().substring(3, 5));
					 month = Integer.parseInt(billObj.getDatePos().substring(0, 2)) - 1;
					 gc = new GregorianCalendar(year, month, day);
					 txtDatePosVal.setText(dateformat.format(gc.getTime()));
					 
						
					trDatePos.addView(txtDatePos);
					trDatePos.addView(txtDatePosVal);
					trDatePos.setPadding(30, 5, 0, 0);
					TbLay.addView(trDatePos,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				
				
				
				if (!billObj.getType().trim().equals(""))
				{
					TableRow trType = new TableRow(this);
					trType.setBackgroundResource(R.drawable.labeldetails_middle);

					TextView txtType = new TextView(this);
					txtType.setText("Paid Using");
					txtType.setTextAppearance(this, R.style.Font_FormLabelBold);
					txtType.setGravity(Gravity.LEFT);
					TextView txtTypeVal = new TextView(this);
					txtTypeVal.setTextAppearance(this,R.attr.TextMedium);
					txtTypeVal.setPadding(0, 5, 0, 0);
					txtTypeVal.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
					

					txtTypeVal.setText(billObj.getType());
					txtTypeVal.setGravity(Gravity.LEFT);

					
					trType.addView(txtType);
					trType.addView(txtTypeVal);
					trType.setPadding(30, 5, 0, 0);
					TbLay.addView(trType,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				
				
				if (!billObj.getConfNo().trim().equals(""))
				{
					TableRow trConf = new TableRow(this);
					trConf.setBackgroundResource(R.drawable.labeldetails_middle);

					TextView txtConfNo = new TextView(this);
					txtConfNo.setText("Confirmation #");
					txtConfNo.setTextAppearance(this, R.style.Font_FormLabelBold);
					txtConfNo.setGravity(Gravity.LEFT);
					txtConfNo.setPadding(30, 5, 0, 0);
					TextView txtConfNoVal = new TextView(this);
					txtConfNoVal.setText("");
					txtConfNoVal.setTextAppearance(this,
							R.style.Font_FormLabelNormalValue);
					txtConfNoVal.setPadding(30, 5, 0, 0);
					txtConfNoVal.setGravity(Gravity.LEFT);

					txtConfNoVal.setText(billObj.getConfNo().trim());

					trConf.addView(txtConfNo);
					trConf.addView(txtConfNoVal);
										
					TbLay.addView(trConf, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				
				
				if (!billObj.getStatus().trim().equals(""))
				{
					TableRow trStatus = new TableRow(this);
					trStatus.setBackgroundResource(R.drawable.labeldetails_middle);

					TextView txtStatus = new TextView(this);
					
					txtStatus.setText("Status");
					
					txtStatus.setGravity(Gravity.LEFT);
					txtStatus.setTextAppearance(this, R.style.Font_FormLabelBold);
					txtStatus.setPadding(30, 5, 0, 0);
					TextView txtStatusVal = new TextView(this);
					txtStatusVal.setText("");
					txtStatusVal.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
					txtStatusVal.setPadding(30, 5, 0, 0);
					
					txtStatusVal.setText(billObj.getStatus());
					
					txtStatusVal.setGravity(Gravity.LEFT);

					trStatus.addView(txtStatus);
					trStatus.addView(txtStatusVal);
					TbLay.addView(trStatus, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}

				TableRow trbottom = new TableRow(this);
				trbottom.setBackgroundResource(R.drawable.labeldetails_bottom);
				TbLay.addView(trbottom, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				// Details start hidden; tapping the icon or the summary table toggles them.
				TbLay.setVisibility(View.GONE);
				
				LinearLayout lnrPayHistory = (LinearLayout)findViewById(R.id.lnrPayHistory);
				lnrPayHistory.addView(tbl1,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				lnrPayHistory.addView(TbLay,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				BillPayBase.MLog.i( "BillSummaryActivity", "Added row." );
				// Both the icon and the whole summary table toggle the same details table.
				Imv.setOnClickListener(monOnHistoryImageClick);
				tbl1.setOnClickListener(monOnHistoryTableClick);
				j=j+1;
				BillPayBase.MLog.d("BillSummaryActivity","J: " + j);
				
			}
		}
		catch (Exception e)
		{
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulateProviders(): "+e.getMessage(), e );
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulateProviders(): "+e.getStackTrace(), e );
			endModule( "BillSummaryActivity", "PopulatePayments" );
			throw new Exception(e);
		}
		endModule( "BillSummaryActivity", "PopulatePayments" );
	}

    /**
     * Pull-parses the bill-pay XML in one pass. At each start tag the name is kept and the parser
     * moves to the next event. The Providers, ROWSET, Payment_History, PLBStatus and AutoPayInfo
     * sections are each consumed up to their end tag. Any other tag whose next event is text is
     * matched against the account fields. The three lists are replaced at the start, so a second
     * call does not append to old data.
     */
    protected void parseOutputXML(String strOutPut) throws Exception {
        try {
            startModule("BillSummaryActivity", "parseOutputXML");
            BillPayBase.MLog.i("BillSummaryActivity", "parseOutputXML ----> length "
                    + (strOutPut == null ? 0 : strOutPut.length()));
            XmlPullParserFactory factory = null;
            XmlPullParser xmlOutput = null;
            factory = XmlPullParserFactory.newInstance();
            xmlOutput = factory.newPullParser();
            xmlOutput.setInput(new StringReader(strOutPut));

            String strTagName = "";
            String strTitle = "";
            String strFullCustName = "";
            arrProviders = new ArrayList<BillSummaryProviderBean>();
            arrListProfiles = new ArrayList<BillPayProfilesBean>();
            arrListPayments = new ArrayList<PaymentHistoryBean>();
            // The first event is consumed with next(), so parsing begins at the event after the
            // document start.
            int eventType = xmlOutput.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    strTagName = xmlOutput.getName();
                    // After this step strTagName names the tag, and eventType is the tag's first
                    // inner event, which is usually its text.
                    eventType = xmlOutput.next();

                    /*---------------------Providers Start-----------------*/
                    if (strTagName.compareToIgnoreCase("Providers") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH PROVIDERES PARSING***************");

                        // Consumes everything up to the closing Providers tag, one Provider
                        // element at a time. Unrelated events are skipped by the next() at the
                        // bottom of the loop.
                        while (eventType != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("Providers") != 0) {
                            // strTagName is reassigned at each start tag inside every section. The
                            // section checks that follow compare against the last name read here,
                            // not against the tag that opened the section.
                            if (eventType == XmlPullParser.START_TAG)
                                strTagName = xmlOutput.getName();

                            if (eventType == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("Provider") == 0) {
                                eventType = xmlOutput.next();
                                BillSummaryProviderBean objBillSPro = new BillSummaryProviderBean();

                                // Inside a Provider, each child start tag is followed by its text.
                                // Name, Type and AMT are stored, and other children are ignored.
                                while (eventType != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("Provider") != 0) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        eventType = xmlOutput.next();

                                        // a tag without text: look at the new event again without advancing
                                        if (eventType != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("Name") == 0) {
                                            if (eventType == XmlPullParser.TEXT)
                                                objBillSPro.setName(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("Type") == 0) {
                                            if (eventType == XmlPullParser.TEXT)
                                                objBillSPro.setType(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("AMT") == 0) {
                                            if (eventType == XmlPullParser.TEXT)
                                                objBillSPro.setAmt(xmlOutput.getText());
                                        }
                                    }
                                    eventType = xmlOutput.next();
                                }

                                // Add this provider to the list
                                if (!objBillSPro.getName().equals(""))
                                    arrProviders.add(objBillSPro);

                            }
                            eventType = xmlOutput.next();

                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PROVIDERES PARSING***************");

                    }

                    /*---------------------Profiles Start-----------------*/
                    if (strTagName.compareToIgnoreCase("ROWSET") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH Profiles PARSING***************");

                        // Profiles come as ROW elements inside ROWSET. Each ROW becomes one
                        // BillPayProfilesBean and is kept only when it has an ID.
                        while (eventType != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("ROWSET") != 0) {
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                            if (eventType == XmlPullParser.START_TAG)
                                strTagName = xmlOutput.getName();

                            if (eventType == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("ROW") == 0) {
                                eventType = xmlOutput.next();
                                BillPayProfilesBean objBillSPro = new BillPayProfilesBean();

                                while (eventType != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("ROW") != 0) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        eventType = xmlOutput.next();

                                        if (eventType != XmlPullParser.TEXT)
                                            continue;
                                        // Card and bank numbers are stored, but only a "received"
                                        // marker is logged for them.
                                        if (strTagName.compareToIgnoreCase("ID") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileId(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ID = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("PROFILE_NAME") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileName(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ NAME = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("PROFILE_TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ TYPE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CREDIT_CARD_NUMBER") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setCCNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ CCNUMBER received");
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CREDIT_CARD_TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setCCType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ CCTYPE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("EXPIRATION_DATE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setCCExpDate(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ EXPDATE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("ACTIVE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "xmlOutput.getText() = " + xmlOutput.getText());
                                                objBillSPro.setActive(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ACTIVE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ACCOUNT_NO") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setBacNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ BANUMBER received");
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ROUTING_NO") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setBacRno(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ROUTING = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ACCOUNT_TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objBillSPro.setBacType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ BATYPE = " + xmlOutput.getText());
                                            }
                                        }
                                    }
                                    eventType = xmlOutput.next();
                                }

                                // Add this profile to the list
                                if (!objBillSPro.getProfileId().equals(""))
                                    arrListProfiles.add(objBillSPro);

                            }
                            eventType = xmlOutput.next();
                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PROFILES PARSING***************");
                    }

                    /*---------------------Profiles End-----------------*/

                    /*---------------------Payment history Start-------------------*/
                    BillPayBase.MLog.i("BillSummaryActivity", "IN PARSER");
                    if (strTagName.compareToIgnoreCase("Payment_History") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH History PARSING***************");

                        // Each Payment element becomes a PaymentHistoryBean. It is kept only when
                        // its AMOUNT has text.
                        while (eventType != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("Payment_History") != 0) {
                            if (eventType == XmlPullParser.START_TAG)
                                strTagName = xmlOutput.getName();

                            if (eventType == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("Payment") == 0) {
                                eventType = xmlOutput.next();
                                PaymentHistoryBean objPayHstry = new PaymentHistoryBean();

                                while (eventType != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("Payment") != 0) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        eventType = xmlOutput.next();

                                        if (eventType != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("AMOUNT") == 0) {
                                            if (eventType == XmlPullParser.TEXT)
                                                objPayHstry.setAmt(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("POSTED_DATE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objPayHstry.setDatePos(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("DATE_SUBMITTED") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objPayHstry.setDateSub(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("STATUS") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objPayHstry.setStatus(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CONFIRMATION_ID") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objPayHstry.setConfNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                objPayHstry.setType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        }
                                    }
                                    eventType = xmlOutput.next();
                                }

                                // Add this payment to the list
                                if (!objPayHstry.getAmt().equals(""))
                                    arrListPayments.add(objPayHstry);

                            }
                            eventType = xmlOutput.next();
                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH History PARSING***************");
                    }
                    /*---------------------Payment history End-----------------*/

                    /*---------------------Parsing PLB STARTS-----------------*/
                    if (strTagName.compareToIgnoreCase("PLBStatus") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH PLB  PARSING***************");
                        // Reads Status and Reason. Only a status of "ineligible" changes
                        // PLBStatus, setting it to true; nothing here sets it back to false. The
                        // trimmed Reason text is kept in strPLBReason for
                        // displayBillSummaryActivity.
                        while (eventType != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("PLBStatus") != 0) {

                            if (eventType == XmlPullParser.START_TAG) {
                                strTagName = xmlOutput.getName();
                                eventType = xmlOutput.next();

                                if (eventType != XmlPullParser.TEXT)
                                    continue;
                                if (strTagName.compareToIgnoreCase("Status") == 0) {
                                    if (eventType == XmlPullParser.TEXT) {
                                        if (xmlOutput.getText() != null) {
                                            BillPayBase.MLog.d("BillSummaryActivity",
                                                    "PLB status == " + (xmlOutput.getText()).trim());
                                            if ((xmlOutput.getText()).trim().equalsIgnoreCase("ineligible")) {
                                                PLBStatus = true;
                                            }
                                        }

                                    }
                                } else if (strTagName.compareToIgnoreCase("Reason") == 0) {
                                    if (eventType == XmlPullParser.TEXT) {
                                        if (xmlOutput.getText() != null) {
                                            BillPayBase.MLog.d("BillSummaryActivity",
                                                    "PLB Reason == " + (xmlOutput.getText()).trim());
                                            strPLBReason = (xmlOutput.getText()).trim();
                                        }
                                    }
                                }
                            }
                            eventType = xmlOutput.next();
                        }
                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PLB PARSING***************");
                    }
                    /*---------------------Parsing PLB ENDS-----------------*/

                    /*---------------------Parsing Autopay Info STARTS-----------------*/
                    if (strTagName.compareToIgnoreCase("AutoPayInfo") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH AUTOPAY PARSING***************");
                        // Reads ACCOUNT_NO, ACCOUNT_TYPE and PROFILE_TYPE from the ROW elements
                        // into strAPACNO, strAPACTYPE and strAPPROFILETYPE. With several ROWs the
                        // last values win.
                        while (eventType != XmlPullParser.END_TAG || xmlOutput.getName()
                                        .compareToIgnoreCase("AutoPayInfo") != 0) {
                            // getName() is taken on every event here. The START_TAG test below is
                            // evaluated first, so a name that is null on other events is never
                            // compared.
                            strTagName = xmlOutput.getName();

                            if (eventType == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("ROW") == 0) {
                                eventType = xmlOutput.next();
                                while (eventType != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("ROW") != 0) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        eventType = xmlOutput.next();

                                        if (eventType != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("ACCOUNT_NO") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                strAPACNO = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity", "strAPACNO received");
                                            }
                                        }
                                        if (strTagName.compareToIgnoreCase("ACCOUNT_TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                strAPACTYPE = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity", "strAPACTYPE++" + strAPACTYPE);
                                            }
                                        }
                                        if (strTagName.compareToIgnoreCase("PROFILE_TYPE") == 0) {
                                            if (eventType == XmlPullParser.TEXT) {
                                                strAPPROFILETYPE = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "strAPPROFILETYPE++" + strAPPROFILETYPE);
                                            }
                                        }
                                    }

                                    eventType = xmlOutput.next();
                                }

                            }
                            eventType = xmlOutput.next();
                        }
                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH AUTOPAY PARSING***************");

                    }
                    /*---------------------Parsing Autopay Info ENDs-----------------*/

                    /*--------------------Main account-----------------------------*/
                    if (eventType != XmlPullParser.TEXT)
                        continue;
                    // AmountDue fills every amount-due label and all three amount fields. The
                    // fields get the figure without "$", or "0" when the text carries "CR".
                    // Example: "$45.67" puts "45.67" in the fields and leaves livebalance at 0,
                    // while "$35.00 CR" puts "0" and sets livebalance to 35.0.
                    if (strTagName.compareToIgnoreCase("AmountDue") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            String stramtpay = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "====>" + "AmountDue");
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "====>" + "stramtpay = " + stramtpay);
                            if (stramtpay.trim().equals(""))
                                stramtpay = "$0.00";
                            TextView txtAmountDue = (TextView) findViewById(R.id.txtAmtDue);
                            txtAmountDue.setText(stramtpay);

                            strtAmtDue = xmlOutput.getText();
                            if (stramtpay.trim().equals(""))
                                strtAmtDue = "$0.00";

                            /*---------livebalace calculation-----*/
                            strLiveBalance = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity", "strLiveBalance = " + strLiveBalance);
                            if (strLiveBalance.contains("CR")) {
                                // Removes "$", commas, spaces and "CR" before parsing, so
                                // "$1,035.00 CR" gives 1035.0.
                                livebalance = Double.parseDouble(strLiveBalance.replaceAll("\\$", "").replaceAll(",", "")
                                        .replaceAll(" ", "").replaceAll("CR", ""));
                                BillPayBase.MLog.i("BillSummaryActivity", "inside if livebalance=" + livebalance);
                            }
                            BillPayBase.MLog.i("BillSummaryActivity", "livebalance=" + livebalance);
                            /*--------livebalace calculation end-------*/

                            TextView txtPBAmountDue = (TextView) findViewById(R.id.txtPBAmtDue);
                            txtPBAmountDue.setText(stramtpay.trim());

                            TextView txtNPBAmountDue = (TextView) findViewById(R.id.txtNPBAmtDue);
                            txtNPBAmountDue.setText(stramtpay.trim());

                            TextView txtNNPBAmountDue = (TextView) findViewById(R.id.txtNNPBAmtDue);
                            txtNNPBAmountDue.setText(stramtpay.trim());

                            EditText txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
                            txtAmtDuePay.setFocusable(true);

                            EditText txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);

                            EditText txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
                            stramtpay = stramtpay.replace("$", "").trim();
                            if (xmlOutput.getText().contains("CR"))
                                stramtpay = "0";
                            txtAmtDuePay.setText(stramtpay);
                            txtNAmtDuePay.setText(stramtpay);
                            txtNBAmtDuePay.setText(stramtpay);

                        }
                    } else if (strTagName.compareTo("AccountId") == 0) {
                        // AccountId is matched case-sensitively, unlike the other tags.
                        if (eventType == XmlPullParser.TEXT) {
                            strAcctid = xmlOutput.getText();

                        }
                    } else if (strTagName.compareToIgnoreCase("GreetingName") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strNickName = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("CUST_NAME") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strFullCustName = xmlOutput.getText().trim();

                            // strTitle is the first word of the customer name. When that word has
                            // ten or more characters it is cut to eight plus "..", so an
                            // eleven-letter word shows as its first eight letters followed by
                            // "..".
                            String[] custname = xmlOutput.getText().split(" ");
                            if (custname != null) {
                                if (custname[0].length() < 10) {
                                    strTitle = custname[0];
                                } else {
                                    strTitle = custname[0].substring(0, 8) + "..";
                                }
                            }
                            BillPayBase.MLog.d("BillSummaryActivity", "Customer Name Parsing Done");
                        }
                    } else if (strTagName.compareToIgnoreCase("AmountDueDate") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            // The due date is copied unchanged into all four due-date labels.
                            TextView txtDueDate = (TextView) findViewById(R.id.txtDueDate);
                            txtDueDate.setText(xmlOutput.getText());

                            TextView txtPBDueDate = (TextView) findViewById(R.id.txtPBDueDate);
                            txtPBDueDate.setText(xmlOutput.getText());

                            TextView txtNPBDueDate = (TextView) findViewById(R.id.txtNPBDueDate);
                            txtNPBDueDate.setText(xmlOutput.getText());

                            TextView txtNNPBDueDate = (TextView) findViewById(R.id.txtNNPBDueDate);
                            txtNNPBDueDate.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("EMAIL") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            // The e-mail is kept in strEmailid, which PopulateCards and the
                            // paper-free post reuse, and it is shown on the four paper-free
                            // labels.
                            strEmailid = xmlOutput.getText();
                            TextView txtbtnPLBEnEmail = (TextView) findViewById(R.id.txtbtnPLBEnEmail);
                            txtbtnPLBEnEmail.setText(strEmailid);

                            TextView txtbtnPLBEnEmail1 = (TextView) findViewById(R.id.txtbtnPLBEnEmail1);
                            txtbtnPLBEnEmail1.setText(strEmailid);

                            TextView txtbtnPLBUEnEmail = (TextView) findViewById(R.id.txtbtnPLBUEnEmail);
                            txtbtnPLBUEnEmail.setText(strEmailid);

                            TextView txtPLBTEmail = (TextView) findViewById(R.id.txtPLBTEmail);
                            txtPLBTEmail.setText(strEmailid);
                        }
                    } else if (strTagName.compareToIgnoreCase("LastPaymentAmount") == 0) {

                        if (eventType == XmlPullParser.TEXT) {
                            TextView txtAmtPaid = (TextView) findViewById(R.id.txtAmtPaid);
                            BillPayBase.MLog.i("BillSummaryActivity", "AMOUNT PAID " + xmlOutput.getText());
                            txtAmtPaid.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("LastPaymentDate") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            TextView txtDatePaid = (TextView) findViewById(R.id.txtDatePaid);
                            BillPayBase.MLog.i("BillSummaryActivity", "LAST PAYMENT " + xmlOutput.getText());
                            txtDatePaid.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("CURR_BAL") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strBalFwd = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("TotalAppliedPayments") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strApplPay = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity", "strApplPay = " + strApplPay);
                        }
                    } else if (strTagName.compareToIgnoreCase("TotalAppliedAdjustments") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strPayAdj = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("BTN") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strBTN = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("UserId") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            strUserid = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("LIVE_BALANCE") == 0) {
                        // this tag is ignored
                    } else if (strTagName.compareToIgnoreCase("RecPmtDate") == 0) {
                        if (eventType == XmlPullParser.TEXT) {
                            recPmtDate = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("AutopayStatus") == 0) {

                        if (eventType == XmlPullParser.TEXT) {
                            TextView txtAPSTtext1 = (TextView) findViewById(R.id.txtAPSTtext1);
                            TextView txtAPSTtext2 = (TextView) findViewById(R.id.txtAPSTtext2);
                            TextView txtAPSTtext3 = (TextView) findViewById(R.id.txtAPSTtext3);
                            if (xmlOutput.getText() != null) {
                                BillPayBase.MLog.d("BillSummaryActivity",
                                        "Autopaystatus " + xmlOutput.getText());
                                // "active" or "a" means enrolled. "pending" or "p" counts as Auto
                                // Pay on but not enrolled. "inactive" or "i" clears both flags.
                                // Any other value leaves the flags as they were.
                                if ((xmlOutput.getText()).trim().equalsIgnoreCase("active")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("a")) {
                                    trautopaymsg.setVisibility(View.VISIBLE);
                                    trAPautopaymsg.setVisibility(View.VISIBLE);
                                    trontmsg.setVisibility(View.VISIBLE);
                                    blnAutopay = true;
                                    blnAutopayEnrolled = true;
                                    txtAPSTtext1.setText("Auto Pay is");
                                    txtAPSTtext2.setText(" ENROLLED");
                                    txtAPSTtext2.setTextColor(getResources().getColor((R.color.green)));
                                    txtAPSTtext3.setText(" on your account");
                                } else if ((xmlOutput.getText()).trim().equalsIgnoreCase("pending")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("p")) {
                                    blnAutopay = true;
                                    blnAutopayEnrolled = false;
                                    txtAPSTtext1.setText("Auto Pay is");
                                    txtAPSTtext2.setText(" PENDING");
                                    txtAPSTtext2.setTextColor(getResources().getColor((R.color.orange)));
                                    txtAPSTtext3.setText(" for your account");
                                    trautopaymsg.setVisibility(View.GONE);
                                    trAPautopaymsg.setVisibility(View.GONE);
                                    trontmsg.setVisibility(View.GONE);
                                } else if ((xmlOutput.getText()).trim().equalsIgnoreCase("inactive")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("i")) {
                                    blnAutopay = false;
                                    blnAutopayEnrolled = false;
                                    trautopaymsg.setVisibility(View.GONE);
                                    trAPautopaymsg.setVisibility(View.GONE);
                                    trontmsg.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    /*--------------------Main account End-----------------------------*/
                }
                // Moves past the current event. The continue above skips this line, so the event
                // reached after a start tag is examined again at the top of the loop.
                eventType = xmlOutput.next();
            }

            // Falls back to "$0.00" when the response had no AmountDue text.
            TextView txtAmountDue = (TextView) findViewById(R.id.txtAmtDue);
            if (txtAmountDue.getText().toString().trim().equals(""))
                txtAmountDue.setText("$0.00");
            BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PARSING***************");

            // The CUST_NAME preference is the greeting name plus "!", or the full customer name
            // when there is no greeting name.
            if (strNickName.trim().equals(""))
                savePrefStr(context, "CUST_NAME", strFullCustName);
            else
                savePrefStr(context, "CUST_NAME", strNickName + "!");

            // ACCT_NBR keeps only the last four characters of the account id, for example
            // "XXXX-6789". An account id shorter than four characters throws and fails the whole
            // parse.
            savePrefStr(context, "ACCT_NBR", "XXXX-" + strAcctid.substring(strAcctid.length() - 4));

            BillPayBase.MLog.d("BillSummaryActivity",
                    "strACCTID " + strAcctid + " strTitle: " + strTitle);
        } catch (Exception e) {
            BillPayBase.MLog.e("BillSummaryActivity", "error? parseOutputXML(): " + e.getMessage(), e);
            BillPayBase.MLog.e("BillSummaryActivity", "error? parseOutputXML(): " + e.getStackTrace(), e);
            endModule("BillSummaryActivity", "parseOutputXML");
            throw new Exception(e);
        }
        endModule("BillSummaryActivity", "parseOutputXML");
    }

	/**
	 * Appends one row per provider, then Balance Forward, Payment & Adjustments, a separator line
	 * and a bold Total Amount Due to tblproviders. Amounts are shown with "$", the pattern
	 * #,##0.00 and a suffix of six spaces or " CR"; negative values are shown as positive with "
	 * CR".
	 */
	private void PopulateProviders(ArrayList<BillSummaryProviderBean> arrProviders) throws Exception {
		try {
			// The pattern gives grouping and two decimals, so 1234.5 prints as "1,234.50".
			DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
			int j = 0;
			String providerData;
			startModule("BillSummaryActivity", "PopulateProviders");
			for (Iterator<BillSummaryProviderBean> itrProvider = arrProviders
					.iterator(); itrProvider.hasNext();) {
				String cr = "      ";
				BillSummaryProviderBean billObj = itrProvider.next();
				double billObjAmt = 0.00;

				// Amounts containing "CR" or the six-space suffix are not parsed and count as 0.
				// Other amounts have "$", commas and spaces removed first.
				if (!(billObj.getAmt().trim().equals(""))
						&& !(billObj.getAmt().contains("CR") || billObj.getAmt()
								.contains(cr))) {
					billObjAmt = Double.parseDouble(billObj.getAmt().replaceAll("\\$",
							"").replaceAll(",", "").replaceAll(" ", ""));
				}

				// A negative value becomes positive with the " CR" suffix, so -12.5 shows as
				// "$12.50 CR".
				if (billObjAmt < 0) {
					billObjAmt = billObjAmt * -1;
					cr = " CR";
				}

				String strbillObjAmt = "$". concat(twoDForm
						.format(billObjAmt).concat(cr));
				providerData = strbillObjAmt;
				BillPayBase.MLog.i("BillSummaryActivity", "J: strbillObjAmt="
						+ strbillObjAmt + "|");
				AddTableRow(billObj.getName(), providerData, R.attr.TextMedium,
						0);
				j++;
				BillPayBase.MLog.d("BillSummaryActivity", "J: " + j);

			}

			// Display Balance Forward
			BillPayBase.MLog.i("BillSummaryActivity", "J: strBalFwd=" + strBalFwd);
			String cr = "      ";
			// Like the other amounts, an empty balance forward stays at 0.00; otherwise strBalFwd
			// must hold a number or an already formatted value.
			if (!(strBalFwd.contains("CR") || strBalFwd.contains(cr))) {
				double balFwddbl = 0.00;
				// Example: "-45.2" becomes "$45.20 CR", and "1,200.00" becomes "$1,200.00"
				// followed by six spaces.
				if (!(strBalFwd.trim().equals("")))
					balFwddbl = Double.parseDouble(strBalFwd.replaceAll("\\$", "")
							.replaceAll(",", "").replaceAll(" ", ""));
				if (balFwddbl < 0) {
					balFwddbl = balFwddbl * -1;
					cr = " CR";
				}
				strBalFwd = "$". concat(twoDForm
						.format(balFwddbl).concat(cr));
			}
			AddTableRow("Balance Forward", strBalFwd, R.attr.TextMedium, 0);

			// Display total Payment & Adjustments
			double adjs = 0.00;
			double payments = 0.00;

			if (!(strPayAdj.trim().equals(""))
					&& !(strPayAdj.contains("CR") || strPayAdj.contains(cr))) {
				adjs = Double.parseDouble(strPayAdj.replaceAll("\\$", "").replaceAll(
						",", "").replaceAll(" ", ""));
			}

			if (!(strApplPay.trim().equals(""))
					&& !(strApplPay.contains("CR") || strApplPay.contains(cr))) {
				payments = Double.parseDouble(strApplPay.replaceAll("\\$", "")
						.replaceAll(",", "").replaceAll(" ", ""));
			}

			// Payments and adjustments are shown as one total, so -40.00 and -5.00 give "$45.00
			// CR".
			double paysAndAdjs = adjs + payments;
			cr = "      ";
			if (paysAndAdjs < 0) {
				paysAndAdjs = paysAndAdjs * -1;
				cr = " CR";
			}
			String paysAndAdjstr = "$". concat(twoDForm
					.format(paysAndAdjs).concat(cr));
			AddTableRow("Payment & Adjustments", paysAndAdjstr,
					R.attr.TextMedium, 0);

			// The separator row holds a long line on the left and a short line on the right, in
			// two halves.
			TableRow tblrow0 = new TableRow(this);
			tblrow0.setBackgroundResource(R.drawable.labeldetails_middle);

			// Separator row built from two half lines
			ImageView ivLeft = new ImageView(this);
			ivLeft.setImageResource(R.drawable.horizontalbigline_left);

			ImageView ivRight = new ImageView(this);
			ivRight.setImageResource(R.drawable.horizontalsmallline_right);

			LinearLayout lnr1 = new LinearLayout(this);

			lnr1.setPadding(0, 0, 0, 0);
			lnr1.addView(ivLeft);
			lnr1.setOrientation(LinearLayout.HORIZONTAL);
			lnr1.setGravity(Gravity.RIGHT);

			LinearLayout lnr2 = new LinearLayout(this);
			lnr2.setPadding(0, 0, 0, 0);
			lnr2.addView(ivRight);
			lnr2.setOrientation(LinearLayout.HORIZONTAL);
			lnr2.setGravity(Gravity.LEFT);

			tblrow0.addView(lnr1);
			tblrow0.addView(lnr2);
			tblproviders.addView(tblrow0, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Display Total Amount Due.
			TableRow tblrow = new TableRow(this);
			tblrow.setBackgroundResource(R.drawable.labeldetails_middle);
			cr = "      ";
			if (!(strtAmtDue.contains("CR") || strtAmtDue.contains(cr)))
				strtAmtDue = strtAmtDue.concat(cr);

			// The total is added as given in the response, not reformatted, and in bold (last
			// argument 1).
			AddTableRow("Total Amount Due", strtAmtDue, R.attr.TextMedium, 1);

			TableRow tblrow1 = new TableRow(this);
			tblrow1.setBackgroundResource(R.drawable.labeldetails_bottom);
			tblproviders.addView(tblrow1, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		} catch (Exception e) {
			BillPayBase.MLog.e("BillSummaryActivity", "error? PopulateProviders(): "
					+ e.getMessage(), e);
			BillPayBase.MLog.e("BillSummaryActivity", "error? PopulateProviders(): "
					+ e.getStackTrace(), e);
			endModule("BillSummaryActivity", "PopulateProviders");
			throw new Exception(e);
		}
		endModule("BillSummaryActivity", "PopulateProviders");
	}

	/**
	 * Rebuilds the saved-profile choices: one radio per profile in the card or bank Auto Pay
	 * group, one spinner entry per profile, and the slot-indexed nvpPaymentProfiles,
	 * nvpAutoPayProfiles, nvpProfileType and nvpPaymentProfilesExp. Slot j is the profile's
	 * position in the list. Radio ids are 1024 + j, and the Auto Pay listeners subtract 1024 to
	 * get j back.
	 */
	private void PopulateCards(ArrayList<BillPayProfilesBean> arrProviders)
			throws Exception {
		try {
			startModule("BillSummaryActivity", "PopulateCards");
			Iterator<BillPayProfilesBean> itrProvider = arrProviders.iterator();
			// In ChkSavAcc mode the card radio group is kept, and only the bank group is rebuilt
			// from the given list.
			if (OTPoption.equalsIgnoreCase("ChkSavAcc")) {
				rdgAPDDProfiles.removeAllViews();
			} else {
				rdgAPCCProfiles.removeAllViews();
				rdgAPDDProfiles.removeAllViews();
			}
			DynamicSpinner = (Spinner) findViewById(R.id.SpnCards);
			adapterForSpinner = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item);
			adapterForSpinner
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			DynamicSpinner.setAdapter(adapterForSpinner);
			BillPayBase.MLog.i("BillSummaryActivity", "arrProviders.size() = "
					+ arrProviders.size());
			// The arrays are sized to this list only when it has entries, so an empty list leaves
			// the arrays from an earlier call in place.
			if (arrProviders.size() > 0) {
				nvpPaymentProfiles = new NameValuePair[arrProviders.size()];
				nvpAutoPayProfiles = new NameValuePair[arrProviders.size()];
				nvpPaymentProfilesExp = new ArrayList<>();
				nvpProfileType = new NameValuePair[arrProviders.size()];
			}
			String strActive = "";
			String strActpro = "";
			TextView txtAPTosselprof = (TextView) findViewById(R.id.txtAPTosselprof);
			TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);
			// The profile screens show the e-mail parsed earlier, so this call must come after
			// parseOutputXML.
			txtbtnAPTOSEmail.setText(strEmailid);
			TextView txtbtnAPEXEmail = (TextView) findViewById(R.id.txtbtnAPEXEmail);
			txtbtnAPEXEmail.setText(strEmailid);
			TextView txtAPemailId = (TextView) findViewById(R.id.APemailId);
			txtAPemailId.setText(strEmailid);
			String strProfile;
			int j = 0;
			// slot of the active profile, which the spinner lists first; -1 when there is none
			int intActive = -1;

			while (itrProvider.hasNext()) {
				BillPayProfilesBean billObj = itrProvider.next();

				strProfile = billObj.getCCType();

				BillPayBase.MLog.i("BillSummaryActivity",
						" itrProvider billObj.getCCType() = "
								+ billObj.getCCType());

				String strCCBno = "";
				// Same last-four rule as the Auto Pay listeners: card number first, otherwise bank
				// account number.
				if (billObj.getCCNo().length() >= 4) {
					strCCBno = billObj.getCCNo();
					strCCBno = strCCBno.substring(strCCBno.length() - 4,
							strCCBno.length());
				} else if (billObj.getBacNo().length() >= 4) {
					strCCBno = billObj.getBacNo();
					strCCBno = strCCBno.substring(strCCBno.length() - 4,
							strCCBno.length());
				}
				if (billObj.getProfileType().equalsIgnoreCase("DD")) {
					if (billObj.getBacType().equalsIgnoreCase("S")) {
						strProfile = "Savings";
					} else {
						strProfile = "Checking";
					}
				}

				if (strProfile.length() > 2) {
					strProfile = "".concat(strProfile.substring(0, 1)
							.toUpperCase()).concat(
							strProfile.substring(1).toLowerCase());
				}
				// Label example: CCType "VISA" and a number ending 1234 give "Visa-XX-1234". A DD
				// profile with BacType "S" gives "Savings-XX-" plus its last four.
				strProfile = strProfile.concat("-XX-").concat(strCCBno);
				RadioButton rd1 = new RadioButton(this);
				// The radio text is the friendly name followed by the label, in small type, in
				// brackets.
				rd1.setText(Html.fromHtml(billObj.getProfileName() + "&nbsp;&nbsp;(" +
								"<small>"+ strProfile +"</small>)"));
				rd1.setId(j + 1024);

				rd1.setTextColor(Color.BLACK);
				rd1.setTypeface(Typeface.SANS_SERIF);

				BillPayBase.MLog.d("BillSummaryActivity", "bactype "
						+ billObj.getBacType().trim().equalsIgnoreCase(""));
				// A non-empty bank account type marks a bank profile. Its value ends in "#Y" and
				// all others end in "#N"; the Auto Pay listeners ask for a security code only for
				// "#N".
				if (!billObj.getBacType().trim().equalsIgnoreCase("")) {
					nvpAutoPayProfiles[j] = new BasicNameValuePair(Integer
							.toString(j), billObj.getProfileId() + "#Y");

					BillPayBase.MLog.d(
							"BillSummaryActivity",
							Integer.toString(j) + billObj.getProfileId()
									+ "#Y");

				} else {
					nvpAutoPayProfiles[j] = new BasicNameValuePair(Integer
							.toString(j), billObj.getProfileId() + "#N");

					BillPayBase.MLog.d(
							"BillSummaryActivity",
							Integer.toString(j) + billObj.getProfileId()
									+ "#N");
				}

				BillPayBase.MLog.i("BillSummaryActivity", "billObj.getActive() ="
						+ billObj.getActive());

				// Any active value other than "0", "1" or "2" marks the profile as the current
				// one. It is left out of the spinner loop and its nvpPaymentProfiles[j] is set after
				// it. If several match, the last one wins.
				if (!billObj.getActive().equalsIgnoreCase("0")
						&& !billObj.getActive().equalsIgnoreCase("1")
						&& !billObj.getActive().equalsIgnoreCase("2")) {
					BillPayBase.MLog.d("BillSummaryActivity", "AP Enroll" + blnAutopay);

					// The active profile's label also becomes the text of txtAPTosselprof.
					// mOpenAutopayTOS passes that text on when its selection matches no profile.
					txtAPTosselprof.setText(billObj.getProfileName() + " "
							+ strProfile);

					strActive = strProfile;
					intActive = j;
					if (!billObj.getBacType().trim().equalsIgnoreCase("")) {
						strActpro = billObj.getProfileId() + "#Y";
						BillPayBase.MLog.d("BillSummaryActivity",
								"payact "
										+ Integer.toString(j)
										+ billObj.getProfileId() + "#Y");
					} else {
						BillPayBase.MLog.d("BillSummaryActivity",
								"payact "
										+ Integer.toString(j)
										+ billObj.getProfileId() + "#N");
						strActpro = billObj.getProfileId() + "#N";
					}

				}
				else {
					// Populate Payment Profiles
					if (!billObj.getBacType().trim().equalsIgnoreCase("")) {

						nvpPaymentProfiles[j] = new BasicNameValuePair(Integer
								.toString(j), billObj.getProfileId() + "#Y");

						BillPayBase.MLog.d("BillSummaryActivity",
								"pay " + Integer.toString(j)
										+ billObj.getProfileId() + "#Y");

					} else {
						nvpPaymentProfiles[j] = new BasicNameValuePair(Integer
								.toString(j), billObj.getProfileId() + "#N");

						BillPayBase.MLog.d("BillSummaryActivity",
								"pay " + Integer.toString(j)
										+ billObj.getProfileId() + "#N");
					}

					BillPayBase.MLog.i("BillSummaryActivity", "strProfile = "
							+ strProfile);
					// Profiles that are not active are added to the spinner in list order. The
					// active one is inserted at the top after the loop.
					adapterForSpinner.add(strProfile);
				}

				// Bank profiles join the DD radio group and profiles of type "CC" join the card
				// group. Any other type, such as "DC", gets no Auto Pay radio.
				if (!billObj.getBacType().trim().equalsIgnoreCase("")) {
					rdgAPDDProfiles.addView(rd1, new RadioGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					if(billObj.getProfileType().equalsIgnoreCase("CC")) {
						rdgAPCCProfiles.addView(rd1, new RadioGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}

				// collect expiration dates per profile index
				if (!billObj.getCCExpDate().trim().equalsIgnoreCase("")) {
					// Expiry dates go into a list of slot/date pairs, only for profiles that have
					// a date. List positions therefore need not match slots, and lookups must use
					// each pair's name.
					nvpPaymentProfilesExp.add(new BasicNameValuePair(Integer
							.toString(j), billObj.getCCExpDate()));
					BillPayBase.MLog.d(
							"BillSummaryActivity",
							Integer.toString(j) + billObj.getProfileId());
				}

				// collect profile types per profile index
				if (!billObj.getProfileType().trim().equalsIgnoreCase("")) {
					// Profile types per slot; a profile with an empty type leaves its slot null.
					nvpProfileType[j] = new BasicNameValuePair(Integer
							.toString(j), billObj.getProfileType());
					BillPayBase.MLog.d("BillSummaryActivity", "nvpProfileType[j]="
							+ Integer.toString(j)
							+ billObj.getProfileType());
				}
				j++;
			}

			// last spinner entry opens profile creation
			if (OTPoption.equalsIgnoreCase("ChkSavAcc")) {
				// The last spinner entry opens new-account entry through the selection listener
				// below. It reads "Add a New Bank Account" only in ChkSavAcc mode when bank
				// profiles are present.
				if (arrListBAProfiles.size() > 0)
					adapterForSpinner.add("Add a New Bank Account");
				else
					adapterForSpinner.add("Add a New Payment Account");
			} else
				adapterForSpinner.add("Add a New Payment Account");

			if (blnAutopay) {
				BillPayBase.MLog.i("BillSummaryActivity", "autopay");
				// Shows the enrolled Auto Pay account as its type plus last four: ACCOUNT_TYPE T
				// and an ACCOUNT_NO ending 6789 give "T-XX-6789".
				if (strAPACNO.length() >= 4) {
					strAPACNO = strAPACNO.substring(strAPACNO.length() - 4,
							strAPACNO.length());
				}
				String strAPProfile = String.valueOf(strAPACTYPE).concat("-XX-")
						.concat(strAPACNO);
				TextView txtAPEXselprof = (TextView) findViewById(R.id.txtAPEXselprof);
				txtAPEXselprof.setText(strAPProfile);
			}
			// if no profiles exist, hide the profile row and the
			// select-payment button

			if (arrListProfiles.size() == 0) {
				LinearLayout lnrAPBDProf = (LinearLayout) findViewById(R.id.lnrAPBDProf);
				lnrAPBDProf.setVisibility(android.view.View.GONE);
				btnAPBSelPay.setVisibility(android.view.View.GONE);
			}

			TextView txtAPSPCCTitle = (TextView) findViewById(R.id.txtAPSPCCTitle);
			TextView txtAPSPDDTitle = (TextView) findViewById(R.id.txtAPSPDDTitle);
			ImageView separator=(ImageView)findViewById(R.id.separator);
			// Group titles and the separator start hidden. Each title is shown when its group has
			// radios, and the separator only when both groups do.
			txtAPSPCCTitle.setVisibility(android.view.View.GONE);
			txtAPSPDDTitle.setVisibility(android.view.View.GONE);
			separator.setVisibility(View.GONE);
			int numberOfProfiles=0;
			// make them visible if at least 1 profile of each type exists
			if (rdgAPCCProfiles.getChildCount() > 0) {
				txtAPSPCCTitle.setVisibility(android.view.View.VISIBLE);
				numberOfProfiles++;

				rdgAPCCProfiles
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								BillPayBase.MLog.i("BillSummaryActivity",
										"intAPCCRadio in cc="
												+ intAPCCRadio);
								BillPayBase.MLog.i("BillSummaryActivity",
										"intAPDDRadioin cc=" + intAPDDRadio);
								// clear the DD selection when a CC
								// profile is selected
								if (0 != intAPDDRadio) {
									// Clearing the other group fires its listener with -1, which
									// overwrites the shared fields. The assignments after this
									// line run afterwards and restore the values for the profile
									// just checked, so they must stay after it.
									intAPDDRadio = 0;
									clearchk(rdgAPDDProfiles);
								}
								intAPCCRadio = checkedId;
								// index of the selected autopay profile
								strAPPaySelProfile = Integer
										.toString(checkedId - 1024);
								// Only the card radio id stays set, and the security-code row is
								// shown because card profiles need a code.
								intAPDDRadio = 0;

								// show the security code row
								TableRow trAPCCPaySecureCode = (TableRow) findViewById(R.id.trAPCCPaySecureCode);
								trAPCCPaySecureCode
										.setVisibility(android.view.View.VISIBLE);

								BillPayBase.MLog.d("BillSummaryActivity",
										"AutoPay Radio CC clicked"
												+ Integer
														.toString(checkedId));
							}

						});

			}
			if (rdgAPDDProfiles.getChildCount() > 0) {
				numberOfProfiles++;

				txtAPSPDDTitle.setVisibility(android.view.View.VISIBLE);

				rdgAPDDProfiles
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								BillPayBase.MLog.i("BillSummaryActivity",
										"intAPCCRadio in ba=" + intAPCCRadio);
								BillPayBase.MLog.i("BillSummaryActivity",
										"intAPDDRadioin ba=" + intAPDDRadio);
								// clear the CC selection when a DD
								// profile is selected
								if (0 != intAPCCRadio) {
									// Same ordering as in the card listener: clearing the card
									// group fires its listener with -1 first, and the assignments
									// below then take effect.
									intAPCCRadio = 0;
									clearchk(rdgAPCCProfiles);
								}
								intAPDDRadio = checkedId;
								// index of the selected autopay profile
								strAPPaySelProfile = Integer
										.toString(checkedId - 1024);
								// Bank profiles need no security code, so its row is hidden.
								intAPCCRadio = 0;
								// hide the security code row
								TableRow trAPCCPaySecureCode = (TableRow) findViewById(R.id.trAPCCPaySecureCode);
								trAPCCPaySecureCode
										.setVisibility(android.view.View.GONE);

								BillPayBase.MLog.d("BillSummaryActivity",
										"AutoPay DD Radio clicked"
												+ Integer
														.toString(checkedId));
							}

						});

			}
			
			// The separator between the two groups appears only when both card and bank radios
			// exist.
			if(numberOfProfiles>1){
				separator.setVisibility(View.VISIBLE);
			}

			// A set label always contains "-XX-", so length above 4 means an active profile was
			// found. It is put first in the spinner, and its own slot of nvpPaymentProfiles gets
			// its id.
			if (strActive.length() > 4) {
				// The active slot gets its own "id#flag" entry here, since the loop skipped it.
				if (nvpPaymentProfiles != null) {
					nvpPaymentProfiles[intActive] = new BasicNameValuePair(Integer
							.toString(intActive), strActpro);
				}
				// The active profile's label goes to position 0, so it is preselected in the
				// spinner.
				adapterForSpinner.insert(strActive, 0);
			}
			// Final copy of the active slot for the listener; -1 when no profile is active.
			final int intFirst = intActive;

			DynamicSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Example with the active profile in slot 2: positions 0, 1, 2 and 3
							// map to slots 2, 0, 1 and 3. With no active profile, position and
							// slot are equal. The trailing "Add..." entry maps to one past the
							// last slot.
							txtCCards = parent.getItemAtPosition(pos)
									.toString();

							// The spinner position, not a radio index, gives the selected one-time
							// profile: the active profile's slot first, then the others in order.
							strPaySelProfile = Integer.toString(pos == 0 && intFirst >= 0 ? intFirst
									: pos <= intFirst ? pos - 1 : pos);
							BillPayBase.MLog.i("BillSummaryActivity",
									"strPaySelProfile=" + strPaySelProfile);
							BillPayBase.MLog.i("BillSummaryActivity", "Profile="
									+ txtCCards);
							// Choosing an "Add..." entry switches to the new-account screen: bank
							// only for the bank entry, both tabs for the general entry.
							if (txtCCards
									.equalsIgnoreCase("Add a New Bank Account"))
								BillSummaryExistingCreateProfileButton("ChkSavAcc");
							else if (txtCCards
									.equalsIgnoreCase("Add a New Payment Account"))
								BillSummaryExistingCreateProfileButton("OtrPayTypes");
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception e) {
			BillPayBase.MLog.e("BillSummaryActivity", "error? PopulateCards(): "
					+ e.getMessage(), e);
			BillPayBase.MLog.e("BillSummaryActivity", "error? PopulateCards(): "
					+ e.getStackTrace(), e);
			endModule("BillSummaryActivity", "PopulateCards");
			throw new Exception(e);
		}
		endModule("BillSummaryActivity", "PopulateCards");
	}
	
	/**
	 * clearCheck leaves no radio checked and notifies the group's change listener with -1.
	 */
	private void clearchk(RadioGroup rd) {
		BillPayBase.MLog.i("BillSummaryActivity", "Inside clearchk");
		rd.clearCheck();
	}

	/**
	 * Collects the profiles of type "DC" into arrDCProfiles. When every profile is DC (equal
	 * counts), mOnAPIcon and displayBillSummaryActivity treat the account as having no profile
	 * usable for Auto Pay and go to new-account entry.
	 */
	protected void calculateDCacct(ArrayList<BillPayProfilesBean> arrProviders)
	{
		try
		{
			arrDCProfiles = new ArrayList<BillPayProfilesBean>();
			Iterator<BillPayProfilesBean> itrProvider = arrProviders.iterator();
			while (itrProvider.hasNext())
			{
				BillPayProfilesBean billObj = itrProvider.next();
				if (billObj.getProfileType().equalsIgnoreCase("DC"))
					arrDCProfiles.add(billObj);
			}
			BillPayBase.MLog.i("BillSummaryActivity", "Only DC Account Count = " + arrDCProfiles.size());
		}
		catch (Exception e)
		{
			BillPayBase.MLog.e("BillSummaryActivity", "error?  calculateDCacct(): " + e.getMessage(), e);
		}

	}

	/**
	 * Sets up the new-account screen for a one-time payment: Pay Now instead of Save and Continue,
	 * with the amount, save and date rows shown and the security-code row hidden. "ChkSavAcc"
	 * hides the card tab and its table so only the bank form shows; any other value shows both
	 * tabs. In both cases the screen opens on the bank tab.
	 */
	private void BillSummaryExistingCreateProfileButton(String screen)
	{
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		intPreviousChild = flpMain.getDisplayedChild();
		strPrevTitle = strIntTitle;
		strIntTitle = "Pay Bill";
		txtPageTitle.setText(strIntTitle);

		ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
		payNowButton.setImageResource(R.drawable.button_paynowsmall);
		payNowButton.setEnabled(true);

		// The Auto Pay enrollment table that mOnShowPayProfileAP shows is hidden again here.
		TableLayout tableAutopayEnroll = (TableLayout) findViewById(R.id.tableAutopayEnroll);
		tableAutopayEnroll.setVisibility(View.GONE);
		LinearLayout listProfileBg = (LinearLayout) findViewById(R.id.listProfileBg);
		LinearLayout listProfileBg2 = (LinearLayout) findViewById(R.id.listProfileBg2);
		listProfileBg.setVisibility(View.VISIBLE);
		listProfileBg2.setVisibility(View.GONE);
		LinearLayout linearPayNow = (LinearLayout) findViewById(R.id.linearPayNow);
		LinearLayout linearSaveAndContinue = (LinearLayout) findViewById(R.id.linearSaveAndContinue);
		linearPayNow.setVisibility(View.VISIBLE);
		linearSaveAndContinue.setVisibility(View.GONE);

		TableRow rowNAmtDuePay = (TableRow) findViewById(R.id.rowNAmtDuePay);

		TableRow rowNSaveProf = (TableRow) findViewById(R.id.rowNSaveProf);

		TableRow rowNBAmtDuePay = (TableRow) findViewById(R.id.rowNBAmtDuePay);
		TableRow rowNBSaveProf = (TableRow) findViewById(R.id.rowNBSaveProf);
		TableRow rowNBPayDate = (TableRow) findViewById(R.id.rowNBPayDate);
		TableRow rowNCVVCode = (TableRow) findViewById(R.id.rowNCVVCode);
		rowNAmtDuePay.setVisibility(View.VISIBLE);

		rowNSaveProf.setVisibility(View.VISIBLE);

		rowNBAmtDuePay.setVisibility(View.VISIBLE);
		rowNBSaveProf.setVisibility(View.VISIBLE);
		rowNBPayDate.setVisibility(View.VISIBLE);
		rowNCVVCode.setVisibility(View.GONE);

		if (screen.equalsIgnoreCase("ChkSavAcc"))
		{
			// Hiding the tab widget entry and the card table together keeps the card form from
			// showing under the bank tab.
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);

			TableLayout tblcc = (TableLayout) findViewById(R.id.tblNCCdetails);
			tblcc.setVisibility(View.GONE);
			TableLayout tblba = (TableLayout) findViewById(R.id.tblNBankdetails);
			tblba.setVisibility(View.VISIBLE);

		}
		else
		{
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);
		}

		flpMain.setInAnimation(inFromRightAnimation());
		flpMain.setOutAnimation(outToLeftAnimation());
		flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
		sendPageTrackerTime(strIntTitle + "_PAYCREATEPROFILE", "BillSummaryExistingCreateProfileButton");
		intActiveChild = SCREEN_PAYPROFILE;
		scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
		rememberChild(flpMain.getDisplayedChild());

	}

	/**
	 * Appends one name/value row to tblproviders. intbold 1 makes both texts bold through a
	 * StyleSpan. The value's appearance is set twice, and the later Font_FormLabelNormalValue call
	 * decides the result.
	 */
	private void AddTableRow(String strName, String strValue, int intAppearance, int intbold)
	{
		TableRow tblrow = new TableRow(this);
		SpannableString spnStr = new SpannableString(strName);
		if (intbold == 1)
			spnStr.setSpan(new StyleSpan(Typeface.BOLD), 0, strName.length(), 0);

		TextView texttempName = new TextView(this);
		texttempName.setText(spnStr);
		texttempName.setTextAppearance(this, R.style.Font_FormLabelBold);
		texttempName.setPadding(30, 0, 0, 0);
		SpannableString spnStr1 = new SpannableString(strValue);
		TextView texttempValue = new TextView(this);
		if (intbold == 1)
		{
			spnStr1.setSpan(new StyleSpan(Typeface.BOLD), 0, strValue.length(), 0);
			texttempValue.setText(spnStr1);
		}
		else
			texttempValue.setText(strValue);

		texttempValue.setTextAppearance(this, intAppearance);
		texttempValue.setPadding(0, 0, 50, 0);
		texttempValue.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
		texttempValue.setGravity(Gravity.RIGHT);
		


		tblrow.addView(texttempName);
		
		
		tblrow.addView(texttempValue);
		tblrow.setPadding(0, 5, 0, 0);
		tblrow.setBackgroundResource(R.drawable.labeldetails_middle);
		
		// Rows are appended in call order, which is why PopulateProviders adds the totals after
		// the provider rows.
		tblproviders.addView(tblrow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Fills the payment receipt. When the activity was started with "displayChild", the extras
	 * ConfirmationNumber, nickName, profileName and payAmount must all be present, because each is
	 * read with toString. The payment date falls back to today, and the account shows as XXXX-
	 * plus its last four characters.
	 */
	public void setPmtConfScreen()
	{
		TextView txtConfNumber = (TextView) findViewById(R.id.txtConfNumber);
		TextView txtToday = (TextView) findViewById(R.id.txtToday);
		TextView txtPaymentDate = (TextView) findViewById(R.id.txtPaymentDate);
		TextView txtAccountNbr = (TextView) findViewById(R.id.txtAccountNbr);
		TextView txtPNickName = (TextView) findViewById(R.id.txtPNickName);
		TextView txtPaymentAcct = (TextView) findViewById(R.id.txtPaymentAcct);
		TextView txtAmountPaid = (TextView) findViewById(R.id.txtAmountPaid);

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
		String date = dateformat.format(calendar.getTime());
		String strPmtConfirmation = "";
		if (getIntent().hasExtra("displayChild"))
		{
			strPmtConfirmation = getIntent().getExtras().get("ConfirmationNumber").toString();
			strNickName = getIntent().getExtras().get("nickName").toString();
			txtCCards = getIntent().getExtras().get("profileName").toString();
			strPmtAmount = getIntent().getExtras().get("payAmount").toString();
		}

		txtConfNumber.setText(strPmtConfirmation);

		txtToday.setText(date);

		if (strPaymentDate.trim().equals(""))
		{
			txtPaymentDate.setText(date);
		}

		else
		{
			txtPaymentDate.setText(strPaymentDate);
		}
		// Account ids shorter than four characters are shown as they are.
		if (strAcctid != null && strAcctid.length() >= 4)
		{
			txtAccountNbr.setText("XXXX-" + strAcctid.substring(strAcctid.length() - 4));
		}
		else
			txtAccountNbr.setText(strAcctid);

		txtPNickName.setText(strNickName);
		txtPaymentAcct.setText(txtCCards);
		txtAmountPaid.setText("$" + strPmtAmount);
	}
}
