package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import java.util.Iterator;

public class BillSummaryActivity extends BillPayBaseDialog {
	@SuppressWarnings("unused")
	private ImageView btnsubmitpay,btnNpaynow; 
	@SuppressWarnings("unused")
	private EditText txtAmtDuePay, txtNAmtDuePay, txtNBAmtDuePay;
	@SuppressWarnings("unused")
	private TabHost tabs;
	@SuppressWarnings("unused")
	private TableRow rowNCVVCode;

	private int intAPCCRadio = 0;
	private int intAPDDRadio = 0;
	private String editText = "";
	private String newText = "temp";

	View.OnClickListener mOpenAutopayTOS = new View.OnClickListener() {
		public void onClick(View v) {
			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);
			// An empty profile selection stops here before any lookup.
			if (strAPPaySelProfile.trim().length() == 0) {
				errorMsg = "Please Select a Profile!!";
				showDialog(1);
			} else {
				EditText txtAPPCCvv = (EditText) findViewById(R.id.txtAPPCCSC);
				boolean blnAcctNotSelected = false;
				String strSelapprofile = "";
				boolean blnAPError = false;
				for (int i = 0; i < nvpAutoPayProfiles.length; i++) {
					if (nvpAutoPayProfiles[i].getName().trim().equalsIgnoreCase(
							strAPPaySelProfile)) {
						// A profile whose value contains "#N" requires a security code.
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

				// Checks run in order: account, then security code, then card expiry. Only the
				// first failure is shown.
				if ((intAPCCRadio == 0) && (intAPDDRadio == 0)) {
					blnAcctNotSelected = true;
				}

				// The first part is the profile id, matched below against getProfileId(). The
				// second part is passed on as "strproinfo1".
				String[] strproinfo = strSelapprofile.split("#");

				if (blnAcctNotSelected) {
					errorMsg = "Please select an Account.";
					showDialog(1);
				} else if (blnAPError) {
					errorMsg = "Please enter Security Code.";
					showDialog(1);
				} else if (!ValidateProfileExpiry(strAPPaySelProfile)) {
					errorMsg = "Your Credit Card on this profile has been expired. Please select another profile.";
					showDialog(1);
				} else {
					TextView txtAPBCard = (TextView) findViewById(R.id.txtAPBCard);
					TextView txtAPBFrname = (TextView) findViewById(R.id.txtAPBFrname);
					TextView txtAPTosselprof = (TextView) findViewById(R.id.txtAPTosselprof);
					LinearLayout lnrAPBDProf = (LinearLayout) findViewById(R.id.lnrAPBDProf);
					// Profile details are filled in only when the value has at least two
					// "#"-separated parts.
					if (strproinfo.length > 1) {
						String strProfile = "";
						Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
								.iterator();
						BillPayProfilesBean billObj = null;
						// The selected profile's details are shown only when its id is found
						boolean blnProfileFound = false;
						// strProfile and the payment fields are rebuilt on every pass. After a
						// break they describe the matching profile. With no match, the payment
						// fields keep the last profile's values.
						while (itrProvider.hasNext()) {
							billObj = itrProvider.next();
							strProfile = billObj.getCCType();
							String strCCBno = "";
							// The last four digits come from the card number, else from the bank
							// account number, else stay empty.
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

							// "DD" profiles show an account type instead of a card type, e.g.
							// "Savings-XX-1234". "S" means Savings and anything else means
							// Checking.
							if (billObj.getProfileType().equalsIgnoreCase("DD")) {
								if (billObj.getBacType().equalsIgnoreCase("S")) {
									strProfile = "Savings";
								} else {
									strProfile = "Checking";
								}
								strAPCPaymentType = strProfile.toString()
										+ " Account";
								strAPCPaymenttypetext = "Account # :";
								strAPCPaymentNumber = "XX-" + strCCBno;
							}

							// Title-cases the type, e.g. "VISA" becomes "Visa", giving
							// "Visa-XX-1111".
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

						if (blnProfileFound) {
							txtAPBCard.setText(strProfile);
							lnrAPBDProf.setVisibility(View.VISIBLE);
							txtAPBFrname.setText(billObj.getProfileName());
							txtAPTosselprof.setText(billObj.getProfileName() + " "
									+ strProfile);
						}
					}

					// The current child and title are saved before leaving so the previous screen
					// can be restored.
					intPreviousChild = flpMain.getDisplayedChild();
					strPrevTitle = strIntTitle;
					Intent intentAutopay = new Intent(BillSummaryActivity.this,
							AutoPayTOSActivity.class);
					TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);

					intentAutopay.putExtra("fromScreen", 3);
					// Reads the label set above. It keeps its earlier text when no profile
					// matched.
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
					// Marks child 13 as active.
					intActiveChild = 13;
					scrollbillsum.fullScroll(View.FOCUS_UP);
					rememberChild(flpMain.getDisplayedChild());
				}
			}
		}
	};

	TextWatcher EditTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			// The three watchers share editText and newText. setText below fires this method
			// again; the loop ends when the padded text equals newText. Example: typing "1234"
			// pads to "01234", becomes "012.34", then strips to "12.34"; the re-entry sees "12.34"
			// equal to newText and stops.
			editText = txtAmtDuePay.getText().toString();

			// Padding to five characters leaves at least four digits after the dot is removed, so
			// both substrings below stay in range.
			while (editText.length() < 5) {
				editText = '0' + editText;
			}
			// newText starts as "temp" so the first edit always differs and gets formatted.
			if (!newText.equals(editText)) {
				editText = editText.replaceAll("\\.", "");
				newText = "";
				newText = editText.substring(0, editText.length() - 2) + "."
						+ editText.substring(editText.length() - 2);
				// Leading zeros are stripped only when the result is longer than five characters,
				// e.g. "012.34" becomes "12.34".
				if (newText.length() > 5) {
					while (newText.charAt(0) == '0') {
						newText = newText.substring(1);
					}
				}
				editText = newText;
				txtAmtDuePay.setText(newText);
				// Keeps the cursor at the end after reformatting.
				txtAmtDuePay.setSelection(newText.length());
			}
		}
	};

	TextWatcher EditTextWatcher1 = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			// Same formatting as EditTextWatcher, applied to txtNAmtDuePay.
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

	TextWatcher EditTextWatcher2 = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			// Same formatting as EditTextWatcher, applied to txtNBAmtDuePay.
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

	

	View.OnFocusChangeListener CVVFocusChangeListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			// Any focus change on the security code field re-enables the submit button.
			ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpay);
			submitButton.setImageResource(R.drawable.button_submit);
			submitButton.setEnabled(true);
		}
	};
	
	protected View.OnClickListener mOnSaveAndContinue = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			// Tab 0 holds the new credit card form. Any other tab is treated as a bank account.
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
	
	protected View.OnClickListener mOnShowPayProfileAP = new View.OnClickListener() {

		public void onClick(View v) {
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;
			showPaymentTabs(1);

			ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
			payNowButton.setImageResource(R.drawable.button_paynowsmall);
			payNowButton.setEnabled(true);
			// A failure while filling the drop-downs is only logged, so the screen switch below
			// still happens.
			try {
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
			// Amount, pay date, security code and save-profile rows are hidden while a new profile
			// is being created.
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
			// Both save-profile boxes are forced on and disabled, so the user cannot untick them
			// here.
			chkNSaveProf.setChecked(true);
			chkNBSaveProf.setChecked(true);
			chkNSaveProf.setEnabled(false);
			chkNBSaveProf.setEnabled(false);

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			// Child 4 is the profile entry screen. intActiveChild is set to match below.
			flpMain.setDisplayedChild(4);
			sendPageTrackerTime(strIntTitle + "_AUTOPAYCREATEPROFILE",
					"BillSummaryExistingCreateProfileButton");
			intActiveChild = 4;
			scrollbillsum.fullScroll(View.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}
	};
}
