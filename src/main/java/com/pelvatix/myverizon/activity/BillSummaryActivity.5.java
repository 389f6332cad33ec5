package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.thread.AsyncTaskThread;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BillSummaryActivity extends BillPayBaseDialog {
	private String txtNBType = "";
	private double livebalance = 0;
	private ArrayList<String> BankDetails = null;
	private String ccorbank = "";
	/**
	 * Validates the new-bank-account form and, when valid, either hands the details to
	 * AutoPayTOSActivity (isfromAP) or fills the profile confirmation screen for an immediate
	 * payment. With isfromAP the amount is not parsed or checked at all.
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
		Calendar c2 = Calendar.getInstance();

		// Only the first failing field in this else-if chain gets a message. The date checks below
		// still run afterwards and overwrite errorMsg if they also fail.
		if (txtNBType.equalsIgnoreCase("")) {
			errorMsg = "Select a valid account type.";
			showDialog(1);
			blnpayresult = false;
		} else if (txtNBrno.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter Bank Routing number.";
			showDialog(1);
			blnpayresult = false;
			txtNBrno.requestFocus();
		} else if (txtNBrno.getText().toString().trim().length() != 9) {
			errorMsg = "Bank Routing No Must be 9 Digits";
			showDialog(1);
			blnpayresult = false;
			txtNBrno.requestFocus();
		} else if (txtNBacno.getText().toString().trim().length() == 0) {
			errorMsg = "Please enter Bank Account number.";
			showDialog(1);
			blnpayresult = false;
			txtNBacno.requestFocus();
		} else if (txtNBacno.getText().toString().trim().length() < 4) {
			errorMsg = "Bank Account Number must be at least 4 digits";
			showDialog(1);
			blnpayresult = false;
			txtNBacno.setText("");
			txtNBacno.requestFocus();
		} else if (txtNBAmtDuePay.getText().toString().trim().length() == 0 && !isfromAP) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtBAEntered < 1 && !isfromAP) // bank acc payment is
													// limited to $25000
		{
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (amtBAEntered >= 25000 && !isfromAP) {
			errorMsg = "Amount to be paid cannot be less than $1.00 or more than $24999.99.";
			showDialog(1);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && amtBAEntered > 20 && !isfromAP && amtBAEntered > (6 * livebalance)) {
			errorMsg = "The 'Amount to Pay' cannot be more than six(6) times your current balance. Please re-enter Amount to Pay.";
			showDialog(1);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (livebalance != 0 && !isfromAP && livebalance > 1000 && livebalance >= (10 * livebalance)) {
			errorMsg = "Due to a credit on your account a payment cannot be made at this time.";
			showDialog(1);
			txtNBAmtDuePay.requestFocus();
			blnpayresult = false;
		} else if (txtNBFrdName.getText().toString().trim().length() == 0) {
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);

			if (chkNBSaveProf.isChecked()) {
				errorMsg = "Please enter Friendly Name.";
				showDialog(1);
				txtNBFrdName.requestFocus();
				blnpayresult = false;
			}
		}

		// The date checks run whatever the outcome of the field checks above.
		TextView txtNBPayDate = (TextView) findViewById(R.id.txtNBPayDate);

		String strCdate = txtNBPayDate.getText().toString().replaceAll("/", "").trim();
		// The raw text, slashes included, must be 8 characters, as in "mm/dd/yy". Single-digit
		// parts such as "1/2/25" fail here.
		if (txtNBPayDate.getText().toString().length() != 8) {
			errorMsg = "Please Enter Payment date in mm/dd/yy format";
			showDialog(1);
			txtNBPayDate.requestFocus();
			blnpayresult = false;
		}

		BillPayBase.MLog.i("BillSummaryActivity", " strCdate = " + strCdate);
		// An exception from substring or parseInt is only logged, and the remaining date checks
		// are skipped.
		try {
			int intMonth = Integer.parseInt(strCdate.substring(0, 2));
			int intDay = Integer.parseInt(strCdate.substring(2, 4));
			int intYear = Integer.parseInt(strCdate.substring(4, 6));
			// A zero part is rejected before the century is added, so a year of 00 fails here and
			// not as a past year.
			if (intDay == 0 || intMonth == 0 || intYear == 0) {
				errorMsg = "Please Enter Valid Payment date";
				showDialog(1);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
			// Two-digit years are taken as 2000s: 25 becomes 2025.
			intYear = intYear + 2000;

			BillPayBase.MLog.i("BillSummaryActivity", "intMonth = " + intMonth);

			BillPayBase.MLog.i("BillSummaryActivity", "intDay = " + intDay);

			BillPayBase.MLog.i("BillSummaryActivity", "intYear = " + intYear);

			BillPayBase.MLog.i("BillSummaryActivity", "c2.get(Calendar.MONTH) = " + c2.get(Calendar.MONTH));
			BillPayBase.MLog.i("BillSummaryActivity", "c2.get(Calendar.DATE) = " + c2.get(Calendar.DATE));
			BillPayBase.MLog.i("BillSummaryActivity", "c2.get(Calendar.YEAR) = " + c2.get(Calendar.YEAR));

			// Rebuilds the date as MMDDYYYY. Example: "12/31/25" gives "123125" and then
			// "12312025", which is the value stored in BankDetails.
			strCdate = strCdate.substring(0, 4) + Integer.toString(intYear);
			BillPayBase.MLog.i("BillSummaryActivity", "Converted strCdate: " + strCdate);

			if (intMonth > 12 || intMonth < 1) {
				errorMsg = "Payment date should be today's date or future date";
				showDialog(1);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
			// Calendar.MONTH is zero-based, hence the +1 below. The checks cascade: an earlier
			// year fails, then an earlier month in the current year, then an earlier day in the
			// current month. A later year or month passes whatever the day.
			if (intYear < c2.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Year Check");
				showDialog(1);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			} else if (intMonth < (c2.get(Calendar.MONTH) + 1) && intYear <= c2.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Month Check");
				showDialog(1);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			} else if (intDay < c2.get(Calendar.DATE) && intMonth <= (c2.get(Calendar.MONTH) + 1) && intYear <= c2.get(Calendar.YEAR)) {
				errorMsg = "Payment date should be today's date or future date";
				BillPayBase.MLog.i("BillSummaryActivity", "Day Check");
				showDialog(1);
				txtNBPayDate.requestFocus();
				blnpayresult = false;
			}
		} catch (Exception e) {
			BillPayBase.MLog.e("BillSummaryActivity", "ValidateNewBankAC(): " + e.getMessage(), e);
		}
		// if Amount, date, friendlyname, accountnum is valid.
		if (blnpayresult) {
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
			String strsaveprofile = "N";
			String friendName = "";
			// The friendly name is sent only when the profile is being saved; otherwise it is an
			// empty string.
			if (chkNBSaveProf.isChecked()) {
				strsaveprofile = "Y";
				friendName = txtNBFrdName.getText().toString().trim();
			}
			// if its for autopay call autopaytos activity
			if (isfromAP) {
				// go to autopaytos screen with the values.
				Intent intentAutopay = new Intent(this, AutoPayTOSActivity.class);
				TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);
				// These extras are the whole hand-off to AutoPayTOSActivity. The routing and
				// account numbers are trimmed, as they were when validated.
				intentAutopay.putExtra("fromScreen", 2);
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
				String showAcc = txtNBacno.getText().toString().trim();
				String showAccType = txtNBType;
				// remember previous child.
				intPreviousChild = flpMain.getDisplayedChild();
				strPrevTitle = strIntTitle;

				// Validation has already required at least 4 characters, so this keeps the last
				// four. Example: "123456789" with type "C" shows "Checking-XX-6789". A type other
				// than C or S is shown as given.
				if (showAcc.length() >= 4)
					showAcc = showAcc.substring(showAcc.length() - 4, showAcc.length());
				if (showAccType.equalsIgnoreCase("C"))
					showAccType = "Checking";
				else if (showAccType.equalsIgnoreCase("S"))
					showAccType = "Savings";
				showAcc = showAccType + "-XX-" + showAcc;

				TextView txtProCAmtDuePay = (TextView) findViewById(R.id.txtProCAmtDuePay);
				// The amount is shown exactly as typed, with only a "$" prefix.
				txtProCAmtDuePay.setText("$" + txtNBAmtDuePay.getText().toString());

				TextView txtproctodaydate = (TextView) findViewById(R.id.txtproctodaydate);
				txtproctodaydate.setText(txtNBPayDate.getText().toString());

				TextView txtProCCards = (TextView) findViewById(R.id.txtProCCards);
				txtProCCards.setText(showAcc);

				TableRow trPayProSecureCode = (TableRow) findViewById(R.id.trPayProSecureCode);
				// This is a bank account payment, so the secure code row is hidden.
				trPayProSecureCode.setVisibility(View.GONE);

				ccorbank = "BANK";
				// Positional list: amount as typed, account type, routing number, account number,
				// friendly name, save flag Y/N, date as MMDDYYYY.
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
				flpMain.setDisplayedChild(18);
				sendPageTrackerTime(strIntTitle + "_PROFILECONFIRMATION", "BillSummaryExistingPayNowButton");
				// Kept in step with the child just displayed.
				intActiveChild = 18;
				scrollbillsum.fullScroll(View.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
			}
		}

	}

	/**
	 * Builds a comma-joined "SP" request from a saved profile and passes it to
	 * viewPaymentConfirmation. When sign-in is required, it signs out instead and sends nothing.
	 */
	protected void postSaveProfile(String selectedCardIndex, String payAmount, String securityCode, String isBankAcc, String accountId, String payDate,
			String profileId, String userId, String btn, String profileName, String OTPwithEP) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				// Fields are joined with no escaping, so this order is the order sent in SPparam.
				// OTPwithEP is added as a trailing field only when it is "Y"; otherwise it is left
				// out.
				if (OTPwithEP.equalsIgnoreCase("Y"))
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + isBankAcc + "," + accountId + "," + payDate + "," + profileId
							+ "," + userId + "," + btn + "," + OTPwithEP;
				else
					param = selectedCardIndex + "," + payAmount + "," + securityCode + "," + isBankAcc + "," + accountId + "," + payDate + "," + profileId
							+ "," + userId + "," + btn;
				BillPayBase.MLog.i("BillSummaryActivity", "param prepared");

				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();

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
	 * Same pattern as postSaveProfile for card payments, sent as "CC" in CCparam. The card type
	 * and number are also passed on to the confirmation.
	 */
	protected void postCCDC(String selectedCardIndex, String payAmount, String securityCode, String selectedCCardType, String cardNumber, String expDate,
			String profileName, String isProfileSave, String accountId, String userId, String btn, String OTPwithEP) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
				// OTPwithEP is appended only when it is "Y"; otherwise the list ends at btn.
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
	 * Same pattern for bank account payments, sent as "BA" in BAparam. Here the payment amount
	 * leads the field list.
	 */
	protected void postBankAccount(String payAmount, String bnkAccType, String routingNum, String bankAccNum, String profileName, String isProfileSave,
			String accountId, String payDate, String userId, String btn, String OTPwithEP) {
		try {
			if (isSignInRequired) {
				invokeSignOut("Mybill", "0");
			} else {
				String param = "";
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

				// The Type value and the parameter key prefix match the input type set on resBean.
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
	 * Posts the payment reminder settings as "PR". Unlike the payment posts, the request is
	 * started here in the background rather than through viewPaymentConfirmation.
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
				showDialog(8);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postPaymentReminder(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postPaymentReminder(): " + excp.getStackTrace(), excp);
		}

	}

	/**
	 * Posts the paperless billing request as "PLB", in the same way as postPaymentReminder.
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
				showDialog(8);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		} catch (Exception excp) {
			BillPayBase.MLog.e("BillSummaryActivity", "error?  postPaperLessBill(): " + excp.getMessage(), excp);
			BillPayBase.MLog.e("BillSummaryActivity", "error? postPaperLessBill(): " + excp.getStackTrace(), excp);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		com.pelvatix.myverizon.base.BillPayBase.MLog.i("BillSummaryActivity", "onCreateOptionsMenu()");

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		// The fourth item is hidden by position, so reordering R.menu.menu changes which item
		// disappears.
		MenuItem mnuFacebook = menu.getItem(3);
		mnuFacebook.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		com.pelvatix.myverizon.base.BillPayBase.MLog.i("BillSummaryActivity", "onOptionsItemSelected()");
		boolean returnValue = true;
		// Handled items return true. Anything else falls through to the base class and returns its
		// result.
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
			// Set to true here for sign-out and to false for plain feedback; both go to
			// FeedbackActivity.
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
			startActivity(item.getIntent());
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

}
