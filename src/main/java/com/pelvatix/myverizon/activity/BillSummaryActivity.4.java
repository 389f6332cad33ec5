package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.base.HelpSplashDialog;
import com.pelvatix.myverizon.base.RoutingHelpDialog;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.sso.SsoService;
import java.util.ArrayList;
import java.util.Calendar;

public class BillSummaryActivity extends BillPayBaseDialog {

	private ImageView btnNpaynow;
	private String txtNCType = "";
	public static boolean isHelpDialog = false;
	public static boolean isRoutingDialog = false;
	private HelpSplashDialog helpDialog;
	private RoutingHelpDialog routingHelpDialog;
	private double livebalance = 0.00;
	
	private TableRow rowNCVVCode;

	private ArrayList<String> CCDetails = null;
	private String ccorbank = "";

	/**
	 * Three outcomes. If already enrolled, child 15 is shown. If there are profiles and not all of
	 * them are in arrDCProfiles, the profile list on child 12 is shown. Otherwise the new-card
	 * form on child 4 is reconfigured for AutoPay enrollment.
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
			TableRow trAPCCPaySecureCode = (TableRow) findViewById(R.id.trAPCCPaySecureCode);
			trAPCCPaySecureCode.setVisibility(View.GONE);
			if (blnAutopay) {
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(15);
				sendPageTrackerTime(strIntTitle + "_AUTOPAY", "BillSummaryAutoPayIcon");
				intActiveChild = 15;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				strIntTitle = "Auto Pay";
			} else if (arrListProfiles.size() != 0
					&& arrListProfiles.size() != arrDCProfiles.size()) {
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(12);
				sendPageTrackerTime(strIntTitle + "_AUTOPAY", "BillSummaryAutoPayIcon");
				intActiveChild = 12;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				strIntTitle = "Auto Pay";
				MLog.i("BillSummaryActivity",
						"resetting strIntTitle in submenu click:: " + strIntTitle);
			} else {
				// The current child and title are recorded before switching, so back navigation
				// can return to them.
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
				// Both save-profile boxes are forced on and locked, so the enrollment always
				// submits with strsaveprofile "Y".
				CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
				CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
				chkNSaveProf.setChecked(true);
				chkNBSaveProf.setChecked(true);
				chkNSaveProf.setEnabled(false);
				chkNBSaveProf.setEnabled(false);
				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(4);
				sendPageTrackerTime(strIntTitle + "_AUTOPAYCREATEPROFILE",
						"BillSummaryExistingCreateProfileButton");
				intActiveChild = 4;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
				strIntTitle = "Auto Pay";
				MLog.i("BillSummaryActivity",
						"resetting strIntTitle in submenu click:: " + strIntTitle);
			}
			rememberChild(flpMain.getDisplayedChild());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startModule(BillSummaryActivity.class.getSimpleName(), "onCreate");
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
		int displayChild = 0;
		// The extra is read through toString() before parsing, so an int or a numeric String both
		// work. Without the extra, child 0 is shown.
		if (getIntent().hasExtra("displayChild"))
			displayChild = Integer.parseInt(getIntent().getExtras()
					.get("displayChild").toString());
		displayBillSummaryActivity(displayChild);
		endModule(BillSummaryActivity.class.getSimpleName(), "onCreate");
	}
	
	@Override
	protected void onRestart() {
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onRestart...");
		super.onRestart();
		// If the session has lapsed while the activity was stopped, this screen closes and the
		// user is sent to the home page instead of seeing stale account data.
		Boolean isLoggedIn = SsoService.isLoggedIn(BillSummaryActivity.this,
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
		MLog.i(BillSummaryActivity.class.getSimpleName(), "onResume...");
		super.onResume();
		clearProgressDialog();
		// Any bill PDF saved earlier is removed from both external and internal storage on every
		// resume.
		String fileName = "bill.pdf";
		CookieHandling.deleteExternalFileFun(fileName);
		CookieHandling.deleteFileFun(context, fileName);
		// The payment URL call is repeated on each resume until isMobPayCallComplete is set.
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
		// The dialog flags are static, so they are reset here after dismissing; otherwise the next
		// back press would dismiss an already closed dialog.
		if (isHelpDialog) {
			helpDialog.dismiss();
			isHelpDialog = false;
		}
		if (isRoutingDialog) {
			routingHelpDialog.dismiss();
			isRoutingDialog = false;
		}
		// The OTP choice is cleared before navigating back, so it does not carry over to the next
		// attempt.
		OTPoption = "";
		backPressed();
	}
	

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
		// Only a non-empty amount is parsed and only outside AutoPay. Otherwise amtEntered stays
		// 0.00, which the later checks either skip or reject as an empty field.
		if(!isFromAutoPay && txtNAmtDuePay.getText().toString().trim().length() != 0){
			amtEntered=Double.parseDouble(txtNAmtDuePay.getText().toString());
		}
		
		// The checks run as one else-if chain, so only the first failing rule is reported.
		// errorMsg must be set before showDialog(1), which shows it. The card number is confirmed
		// non-empty here, so the charAt(0) prefix checks below always have a character to read.
		if (txtNCCNumber.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter a valid Credit Card number.";
			showDialog(1);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("")
				|| txtNCType.equalsIgnoreCase("select")) {
			errorMsg = "Please select a Card Type.";
			showDialog(1);
			blnpayresult = false;
		} else if (txtNCType.equalsIgnoreCase("amex")  && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 3)) {
			// Leading digit per card type: amex needs 3, visa 4, master 5.
			MLog.i("BillSummaryActivity", "cmg in amex and 3");
			errorMsg = "Check card number.";
			showDialog(1);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("visa") && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 4)) {
			MLog.i("BillSummaryActivity", "cmg in visa and 4");
			errorMsg = "Check card number.";
			showDialog(1);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNCType.equalsIgnoreCase("master") && (Character
				.getNumericValue(txtNCCNumber.getText().toString().trim()
						.charAt(0)) != 5)) {
			MLog.i("BillSummaryActivity", "cmg in master and 5");
			errorMsg = "Check card number.";
			showDialog(1);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if ((txtNCType.equalsIgnoreCase("visa")
				|| txtNCType.equalsIgnoreCase("master") || txtNCType
					.equalsIgnoreCase("amex"))
				&& ((txtNCCNumber.getText().toString().trim().length() != 15) && (txtNCCNumber
						.getText().toString().trim().length() != 16))) {
			// The length rule is shared by all three card types: 15 or 16 digits is accepted for
			// any of them, not per type.
			MLog.i("BillSummaryActivity", "not in 15 or 16");
			errorMsg = "Check card number.";
			showDialog(1);
			blnpayresult = false;
			txtNCCNumber.requestFocus();
		} else if (txtNAmtDuePay.getText().toString().trim().length() == 0 && !isFromAutoPay) {
			// The accepted range is 1.00 up to 24999.99; 25000 and above is rejected. The three
			// amount checks are skipped for AutoPay.
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtEntered < 1.0 && !isFromAutoPay) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtEntered >= 25000 && !isFromAutoPay) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && amtEntered > 20 && !isFromAutoPay
				&& amtEntered > 6 * livebalance) {
			// This fires only when a live balance is known, the amount is over $20 and it exceeds
			// six times that balance. With a balance of 10.00, paying 60.00 passes and 61.00
			// fails. Any amount up to 20.00 passes whatever the balance.
			errorMsg = "The 'Amount to Pay' cannot be more than six(6) times your current balance. Please re-enter Amount to Pay.";
			showDialog(1);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && livebalance > 1000 && !isFromAutoPay
				&& livebalance >= 10 * livebalance) {
			errorMsg = "Due to a credit on your account a payment cannot be made at this time.";
			showDialog(1);
			txtNAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (txtNFrdName.getText().toString().trim().length() == 0
				&& chkNSaveProf.isChecked()) {
			errorMsg = "Please enter Friendly Name.";
			showDialog(1);
			txtNFrdName.requestFocus();
			blnpayresult = false;
		} else if ( strNCCExpDate.length() == 0 || strNCCExpDate.length()<4 || strNCCExpDate.equals("mmyy")) {
			errorMsg = "Please enter Expiration Date in MMYY format.";
			showDialog(1);
			blnpayresult = false;
			
		} else if (strNCCExpDate.length() == 4) {
			try {
				int intMonth = Integer.parseInt(strNCCExpDate.substring(0, 2));
				int intYear = Integer.parseInt(strNCCExpDate.substring(2, 4));

				// These checks are separate ifs, not an else-if chain, so a later failing check
				// overwrites errorMsg and shows the dialog again.
				if (intMonth == 0 || intYear == 0) {
					errorMsg = "Please Enter Valid Expiration Date";
					showDialog(1);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
				// The two-digit YY is read as 20YY, so it can be compared directly with
				// Calendar.YEAR.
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
					showDialog(1);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
				// Check the card expiry month/year against the current date

				if (intYear < cl.get(Calendar.YEAR)) {
					errorMsg = "Expiration Date should be greater than current Date.";
					MLog.i("BillSummaryActivity", "Year Check");
					showDialog(1);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				} else if (intMonth < (cl.get(Calendar.MONTH) + 1)
						&& intYear <= cl.get(Calendar.YEAR)) {
					// Calendar.MONTH is zero-based, so the +1 puts it on the same 1–12 scale as
					// the MM field. If the current month is the fourth, a card month of 1–3 in the
					// current year fails here, while month 4 still passes.
					errorMsg = "Expiration Date should be greater than current Date.";
					MLog.i("BillSummaryActivity", "Month Check");
					showDialog(1);
					txtNCCExpDate.requestFocus();
					blnpayresult = false;
				}
			} catch (Exception ex) {
				MLog.e(BillSummaryActivity.class.getSimpleName(),
						"ValidateNewCreditCard(): " + ex.getMessage(), ex);
			}
		}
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

				String showAcc = txtNCCNumber.getText().toString().trim();
				// Only the last four digits are shown, e.g. "visa-XX-1111". A number shorter than
				// four digits is shown whole.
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

				TextView txtProCCards = (TextView) findViewById(R.id.txtProCCards);
				txtProCCards.setText(showAcc);

				TableRow tr = (TableRow) findViewById(R.id.trPayProSecureCode);

				// This is an exact lowercase comparison, unlike the case-insensitive checks above.
				// A type in other casing hides the secure-code row.
				if (txtNCType.equals("select") || txtNCType.equals("visa")
						|| txtNCType.equals("master")
						|| txtNCType.equals("amex")) {
					tr.setVisibility(View.VISIBLE);
				}else {
					tr.setVisibility(View.GONE);
				}
				
				ccorbank = "CC";
				// Order is fixed: amount, lowercase type, card number, MMYY expiry, friendly name,
				// save flag "Y"/"N". It is rebuilt on every successful validation.
				CCDetails = new ArrayList<String>();
				CCDetails.add(txtNAmtDuePay.getText().toString());
				CCDetails.add(txtNCType.toLowerCase());
				CCDetails.add(txtNCCNumber.getText().toString().trim());
				CCDetails.add(strNCCExpDate);
				CCDetails.add(friendName);
				CCDetails.add(strsaveprofile);

				ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpayy);
				submitButton.setImageResource(R.drawable.button_submit);
				submitButton.setEnabled(true);

				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());
				flpMain.setDisplayedChild(18);
				sendPageTrackerTime(strIntTitle + "_PROFILECONFIRMATION",
						"BillSummaryExistingPayNowButton");
				intActiveChild = 18;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
			}else{
				// The AutoPay path does not use the confirmation page. The card details, including
				// the CVV, go to the terms screen as extras.
				Intent intentAutopay = new Intent(BillSummaryActivity.this,AutoPayTOSActivity.class);
				
				TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);
				intentAutopay.putExtra("fromScreen", 1);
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

}
