package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.pelvatix.myverizon.base.BillPayBase.MLog;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.base.HelpSplashDialog;
import com.pelvatix.myverizon.base.RoutingHelpDialog;
import java.util.ArrayList;

/**
 * Bill summary screen: its fields and the click listeners that drive payment,
 * paperless billing and the provider summary.
 */
public class BillSummaryActivity extends BillPayBaseDialog {

	private static final String TAG = "BillSummaryActivity";
	private TextView btnGrid;
	private Button btnAPCONFRetToMB;
	private Button APMakePaymet;
	public static boolean isHelpDialog = false;
	public static boolean isRoutingDialog = false;
	public static boolean isAutoPayDialog = false;
	private HelpSplashDialog helpDialog; // helpdialog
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
	
	private String strtAmtDue = "$0.00";
	private String strBalFwd = "";
	private String strPayAdj = "";
	private String strApplPay = "$0.00";
	private String strLiveBalance = "";
	private boolean blnProvVisible = false;

	private Spinner spnCCTypes;
	private Spinner spnBacTypes;

	private ImageView btnNpaynow;
	private ImageView btnNCancelPay;
	private EditText txtNAmtDuePay;
	private EditText txtNBAmtDuePay;
	private TableRow rowNCVVCode;
	private String txtNCType = "";

	private String txtNBType = "";

	private String strAPACNO = "";
	private String strAPACTYPE = "";
	private String strAPPROFILETYPE = "";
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

	private double livebalance = 0;
	private String recPmtDate = "";

	private String editText = "";
	private String newText = "temp";

	private ArrayList<String> CCDetails=null;
	private ArrayList<String> BankDetails=null;
	private String ccorbank="";



	/** Handler for clicking Grid icon */
	protected OnClickListener mOnGridIconClick = new OnClickListener() {

		public void onClick(View v) {
			unhighlightAllViews(textViewList, billingDrawableList);
			highlightView(btnGrid, R.drawable.ic_home);
			startActivity(new Intent(BillSummaryActivity.this,
					HomePageActivity.class));
			// Finishing here means Back from the home page does not return to this screen.
			finish();	
			sendPageTrackerTime(strIntTitle + "_LandingPage", "HomeIcon");
		}
	};
	/*********************** Event Handlers for Payment page ************************/

	protected OnClickListener mOnPaymentSubmitt = new OnClickListener() {

		// Pays with a new card or a new bank account, using the details held in CCDetails or
		// BankDetails.
		public void onClick(View v) {


			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);
			MLog.i(TAG, "Inside mOnPaymentSubmitt");

			boolean blnpayproresult = true;

			// ccorbank must be "CC" or "BANK". Any other value, including the initial empty
			// string, falls through to the generic error below.
			if(ccorbank.equals("CC") && blnpayproresult){
				EditText txtNccCVV=(EditText)findViewById(R.id.txtProCCvv);
				// Only visa, master and amex cards are asked for a security code. Other card types
				// are posted with whatever the field holds, even if it is empty.
				if(txtNCType.equalsIgnoreCase("visa") || txtNCType.equalsIgnoreCase("master") || txtNCType.equalsIgnoreCase("amex")){
					if(txtNccCVV.getText().toString().trim().length()==0) {
						MLog.i(TAG, "Security code is 0");
						errorMsg="Please enter card security code.";
						showDialog(1);
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
					else if((txtNCType.equalsIgnoreCase("visa") || txtNCType.equalsIgnoreCase("master")) &&  txtNccCVV.getText().toString().trim().length()!=3){
						MLog.i(TAG, "Security code is not 3 digit");
						errorMsg="Please enter a valid card security code.";
						showDialog(1);						
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
					else if(txtNCType.equalsIgnoreCase("amex") && txtNccCVV.getText().toString().trim().length()!=4){
						MLog.i(TAG, "Security code is not 4 digit");
						errorMsg="Please enter a valid card security code.";
						showDialog(1);						
						txtNccCVV.requestFocus();
						blnpayproresult=false;
					}
				}

				// The payment is posted only after every security-code check above has passed.
				if(blnpayproresult){

					showDialog(26);
					trackResource("NEW CARD PAYMENT", "ATTEMPT","MAppStatus");


					// card number and security code are masked in the log
					MLog.i(TAG, "CC params-->>0,"+CCDetails.get(0)+",***,"+CCDetails.get(1)+",***"
							+","+CCDetails.get(3)+","+CCDetails.get(4)+","+CCDetails.get(5)+","+strAcctid+","+strUserid+","+strBTN+",N");
					// Takes the first six CCDetails entries (0 to 5). Index 2 is sent to postCCDC
					// but left out of the log line above. CCDetails must be set and hold six
					// entries before this runs.
					postCCDC("0", CCDetails.get(0), txtNccCVV.getText().toString().trim(), CCDetails.get(1), CCDetails.get(2)
							, CCDetails.get(3), CCDetails.get(4), CCDetails.get(5), strAcctid, strUserid, strBTN, "N");
				}

			}else if(ccorbank.equals("BANK") && blnpayproresult){

				showDialog(26);
				MLog.i(TAG, "Success");
				trackResource("NEW BANK PAYMENT", "ATTEMPT","MAppStatus");
				// bank account number is masked in the log
				MLog.i(TAG, "BANK params-->>"+BankDetails.get(0)+","+BankDetails.get(1)+","+BankDetails.get(2)+",***,"
						+BankDetails.get(4)+","+BankDetails.get(5)+","+strAcctid+","+BankDetails.get(6)+","+strUserid+","+strBTN+",N");
				// Takes BankDetails entries 0 to 6, and entry 6 goes between strAcctid and
				// strUserid. Entry 3 is masked in the log above but sent in full here.
				postBankAccount(BankDetails.get(0),BankDetails.get(1),BankDetails.get(2),BankDetails.get(3),BankDetails.get(4),BankDetails.get(5)
						,strAcctid,BankDetails.get(6),strUserid,strBTN,"N");


			}else{
				errorMsg="Unable to process your request.";
				showDialog(1);
			}
		}

	};
	protected OnClickListener mOnPaymentSubmit = new OnClickListener() {

		// Pays with a saved profile described by strProfilepaid, using the amount, date and
		// security code on screen.
		public void onClick(View v) {


			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);
			MLog.i(TAG, "Inside mOnPaymentSubmit");

			boolean blnpayproresult = true;

			EditText txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
			EditText txttodaydate = (EditText) findViewById(R.id.txttodaydate);
			EditText txtPCCvv = (EditText) findViewById(R.id.txtPCCvv);
			TextView txtPCCards = (TextView) findViewById(R.id.txtPCCards);

			// Entry 0 is sent to postSaveProfile as a profile argument and entry 1 becomes
			// paymentType. With fewer than two parts the click does nothing and shows no message.
			String[] strproinfo = strProfilepaid.split("#");

			String strPaydate=txttodaydate.getText().toString().replaceAll("/", "").trim();

			MLog.i(TAG, "before:::-->"+strPaydate);

			// two-digit year expanded to four digits: MMddyy -> MMddyyyy
			int intYear=Integer.parseInt(strPaydate.substring(4, 6))+2000;

			// Keeps the MMdd part and appends the four-digit year, e.g. "03/15/24" becomes
			// "031524", then "03152024". The date text needs at least six digits once the slashes
			// are removed, or substring or parseInt throws.
			strPaydate=strPaydate.substring(0, 4)+Integer.toString(intYear);

			MLog.i(TAG, "after:::--> "+strPaydate);


			if (strproinfo.length > 1 && blnpayproresult) {
				MLog.i(TAG, "Assigning the paymentType to::: " + strproinfo[1]);
				paymentType = strproinfo[1];

				// The card type is the label text before its first "-". Labels with another type
				// skip every security-code check and go straight to payment.
				String cardType = txtPCCards.getText().toString().split("-")[0];


				// Visa and master need exactly 3 characters and amex exactly 4. An empty code gets
				// its own message, so this check must stay first.
				if ((cardType.equalsIgnoreCase("visa") || cardType.equalsIgnoreCase("master") || cardType.equalsIgnoreCase("amex"))
						&& txtPCCvv.getText().toString().trim().length() == 0) {
					MLog.i(TAG, "Security code is 0");
					errorMsg = "Please enter card security code.";
					showDialog(1);
					txtPCCvv.requestFocus();
				} else if (((cardType.equalsIgnoreCase("visa") || cardType.equalsIgnoreCase("master")) && txtPCCvv.getText().toString()
						.trim().length() != 3)) {
					MLog.i(TAG, "Security code is not 3 digit");
					errorMsg = "Please enter a valid card security code.";
					showDialog(1);
					txtPCCvv.requestFocus();
				} else if ((cardType.equalsIgnoreCase("amex") && txtPCCvv.getText().toString()
						.trim().length() != 4)) {
					MLog.i(TAG, "Security code is not 4 digit");
					errorMsg = "Please enter a valid card security code.";
					showDialog(1);
					txtPCCvv.requestFocus();
				} else {
					// With payment type "N" the pay date is sent as an empty string. Any other
					// type sends the MMddyyyy date built above.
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

					postSaveProfile("0", txtAmtDuePay.getText().toString(), txtPCCvv.getText().toString(), strproinfo[1]
							, strAcctid, strPaydate, strproinfo[0], strUserid, strBTN, txtPCCards.getText().toString().trim(), "N");
				}
			}
		}


	};

	protected OnClickListener mOnCPPayNow = new OnClickListener() {

		public void onClick(View v) {


			MLog.i(TAG, "Inside mOnCPPayNow");

			// Tab 0 holds the new credit card form. Any other tab is treated as the bank account
			// form.
			if (tabs.getCurrentTab() == 0) {
				ValidateNewCreditCard(v, false);
			} else {
				ValidateNewBankAC(v, false);
			}
		}

	};


	/** Handler for PAPERLESS BT */
	protected OnClickListener mOnPLBenroll = new OnClickListener() {

		public void onClick(View v) {

			strIntTitle = "Paper Free Billing";
			txtPageTitle.setText(strIntTitle);
			// Terms must be accepted before blnPLBEnroll is checked, so that message always comes
			// first.
			if (!chkPLBtc.isChecked()) {
				errorMsg = "Please accept Terms and Conditions.";
				showDialog(1);
			} else {
				if(blnPLBEnroll){
					intPreviousChild = flpMain.getDisplayedChild();
					strPrevTitle = strIntTitle;
					intActiveChild = 7;

					MLog.i(TAG, "Paper Free Bill Attempt");
					trackResource("PLB", "ATTEMPT","MAppStatus");
					postPaperLessBill(strAcctid,strEmailid,strUserid,strBTN);
					// The animations must be set before setDisplayedChild, or the switch to child
					// 7 happens without them.
					flpMain.setInAnimation(inFromRightAnimation());
					flpMain.setOutAnimation(outToLeftAnimation());
					flpMain.setDisplayedChild(intActiveChild);
					// The first assignment saves the child shown before the flip. After the flip
					// this records child 7 as the current one.
					intPreviousChild = flpMain.getDisplayedChild();
					scrollbillsum.fullScroll(View.FOCUS_UP);
					rememberChild(flpMain.getDisplayedChild());
				}else{
					errorMsg = "We are unable to process your request";
					showDialog(1);
				}


			} 
		}

	};




	/*********************** Event Handlers for Payment page ************************/

	private OnClickListener mOnChkSavAccClick = new OnClickListener() {

		public void onClick(View v) {

			try {
				OTPoption = "ChkSavAcc";
				payNow();

				// Bank profiles are loaded into the list only when there are some. The drop-downs
				// are always rebuilt.
				if (arrListBAProfiles.size() > 0) {
					PopulateCards(arrListBAProfiles);
				}
				PopulatePaymentDropDowns(false);
			} catch (Exception e) {
				MLog.e(TAG, "mOnChkSavAccClick(): " + e.getMessage(), e);
			}


		}

	};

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

		public void onClick(View v) {
			try {
				MLog.i(TAG, "mOnShowHideClicked() onClick");
				// blnProvVisible must match what is on screen, because it decides whether this
				// click expands or collapses the list.
				if (!blnProvVisible) {
					btnshowsummary.setImageResource(R.drawable.icminus);
					trBTMbsum.setBackgroundResource(R.drawable.labeldetails_middle);

					PopulateProviders(arrProviders);
					tblproviders.setVisibility(View.VISIBLE);
					blnProvVisible = true;
					sendPageTrackerTime(strIntTitle + "_EXPANDBILLSUMMARY",
							"BillSummaryEXPSUMMARYBtn");
				} else {
					// Rows are removed on collapse, so the next expand rebuilds them from
					// arrProviders without duplicates.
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


	protected OnClickListener mToastNameHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast T = Toast
					.makeText(
							BillSummaryActivity.this,
							"Assign an easy name you will recognize for this payment account which will appear on the Payment Accounts page(ex: John's checking, Mary's Visa)",
							Toast.LENGTH_LONG);
			T.show();
			T.setDuration(3);

		}
	};
	
}
