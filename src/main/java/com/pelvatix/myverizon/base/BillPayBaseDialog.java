/*
 * Drives the bill-pay and account screens of an activity. Click listeners move the shared view
 * flipper flpMain between numbered screen constants and update the page title and the highlighted
 * menu item. After each move they record the shown child with rememberChild, and backPressed walks
 * the arrChildList history back the other way. mOnPayNow checks the one-time payment form before
 * it opens the confirmation screen. onCreateDialog builds every dialog by id, reading errorMsg,
 * statusMsg and similar fields when it builds one, so callers set the text before calling
 * showDialog. Navigation helpers check isSignInRequired before they start other activities, and
 * sessionTimer signs the user out after thirty idle minutes.
 */
package com.pelvatix.myverizon.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.MyAccountActivity;
import com.pelvatix.myverizon.activity.NotificationActivity;
import com.pelvatix.myverizon.activity.WirelessActivity;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.myverizon.thread.AsyncTaskThread;
import com.pelvatix.sso.R;
import com.pelvatix.sso.SsoService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Most listeners and helpers call findViewById and use the result without a null check. So the
 * bill-summary layout with these ids must already be set as the content view before any of them
 * runs.
 */
public class BillPayBaseDialog extends AsyncTaskThread {
	/**
	 * Preference key written by the DIALOG_NOTIFICATION_FLAG buttons. It stores the string "true"
	 * or "false", not a boolean.
	 */
	public static final String PREF_NOTIFICATION_ACCEPTED = "NotificationStatus";
	private static final String TAG = "BillPayBaseDialog";
	/**
	 * Static, so it is shared by every instance. OpenOtherApp overwrites it with the last package
	 * name it was asked to open.
	 */
	public static String maktPackName = "";


	/**
	 * Opens this activity's options menu from an on-screen button.
	 */
	protected View.OnClickListener MenuClick = new View.OnClickListener() {

		public void onClick(View v) {

			openOptionsMenu();

		}

	};
	
		/**
		 * Given to DIALOG_DATE_PICKER. It writes the chosen card expiry into txtNCCExpDate as
		 * mmyy. DatePicker months are zero-based, so one is added before formatting.
		 */
		DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					EditText txtNCCExpDate = (EditText) findViewById(R.id.txtNCCExpDate);
					// The int plus String operands concatenate, so they are not added. For month
					// index 10 and year 2027 this gives 11 + "27" = "1127". A single-digit month
					// first yields three characters, such as "326", and the branch below replaces
					// that with "0326".
					String mmyy=(monthOfYear+1)+(""+year).substring(2);
					if(monthOfYear+1<10){
						mmyy="0"+(monthOfYear+1)+(""+year).substring(2);
					}
					txtNCCExpDate.setText(mmyy);
				}

	  
			 };
			 
			 /**
			  * Given to DIALOG_PMT_DATE_PICKER. It writes mm/dd/yy into txtNBPayDate with the
			  * month and day zero-padded. For 5 January 2026 (monthOfYear 0) it writes "01/05/26",
			  * the same shape clearContent gives this field.
			  */
			 DatePickerDialog.OnDateSetListener pmtDateSetListener =
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							EditText txtNBPayDate = (EditText) findViewById(R.id.txtNBPayDate);
							String mm=""+(monthOfYear+1);
							if((monthOfYear+1)<10){
								mm="0"+(monthOfYear+1);								
							}
							String dd=""+dayOfMonth;
							if(dayOfMonth<10){
								dd="0"+dayOfMonth;
							}
							// substring(2) keeps the last two digits of a four-digit year, so 2026
							// becomes "26".
							String yy=(""+year).substring(2);
							txtNBPayDate.setText(mm+"/"+dd+"/"+yy);
						}

			  
					 };
			 
			 
	/**
	 * Highlights the overview item after clearing every account menu highlight. It then opens
	 * account screen "0" with firstTime false, so a signed-out user is sent to sign-out instead.
	 */
	protected View.OnClickListener mOnACTOVClick = new View.OnClickListener() {

		public void onClick(View v) {
			unhighlightAllViews(getAllMyAccountTextViews(),
					getAllAccountDrawables());
			TextView btnactorvText = (TextView) findViewById(R.id.btnactorv);
			highlightView(btnactorvText, R.drawable.ic_accountoverview);
			viewAccountInterface("0", false);

		}

	};

	/**
	 * Same pattern as the overview listener, but it highlights the profile item and opens account
	 * profile child "1" through viewAccountProfile.
	 */
	protected View.OnClickListener mOnACTPRClick = new View.OnClickListener() {

		public void onClick(View v) {
			unhighlightAllViews(getAllMyAccountTextViews(),
					getAllAccountDrawables());
			TextView btnactprofText = (TextView) findViewById(R.id.btnactprof);
			highlightView(btnactprofText, R.drawable.ic_accountprofile);
			viewAccountProfile("1");
		}

	};

	/**
	 * Routes the view-bill button through showMyBill, which sets the title and highlight before it
	 * flips.
	 */
	protected View.OnClickListener mOnVBClick = new View.OnClickListener() {
		public void onClick(View v) {
			showMyBill();
		}
	};

	/**
	 * Goes back one screen in the recorded history.
	 */
	protected View.OnClickListener mOnCancelClick = new View.OnClickListener() {
		public void onClick(View v) {
			backPressed();
		}
	};

	/**
	 * Wipes the new-payment form before going back, so card, bank and amount entries do not
	 * survive the return.
	 */
	protected View.OnClickListener mOnNCancelClick = new View.OnClickListener() {
		public void onClick(View v) {
			clearContent();
			backPressed();
		}
	};

	/**
	 * Validates the one-time payment form. It copies the amount, date and chosen account into the
	 * confirmation labels, then runs every check without stopping at the first failure. Each
	 * failed check sets errorMsg, shows DIALOG_GENERIC_ERROR and sets blnError. The screen changes
	 * only if blnError is still false at the end.
	 */
	protected View.OnClickListener mOnPayNow = new View.OnClickListener() {
		public void onClick(View v) {
			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);

			EditText txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
			TextView txtPCAmtDuePay = (TextView) findViewById(R.id.txtPCAmtDuePay);
			// strPmtAmount and strPaymentDate are taken before validation, so they hold the
			// entered text even when a check fails.
			strPmtAmount = txtAmtDuePay.getText().toString();
			txtPCAmtDuePay.setText("$" + txtAmtDuePay.getText());

			EditText txttodaydate = (EditText) findViewById(R.id.txttodaydate);
			TextView txtpctodaydate = (TextView) findViewById(R.id.txtpctodaydate);
			strPaymentDate = txttodaydate.getText().toString();
			txtpctodaydate.setText(txttodaydate.getText());

			TextView txtPCCards = (TextView) findViewById(R.id.txtPCCards);
			txtPCCards.setText(txtCCards);



			boolean blnError = false;
			boolean isCC = false;
			// A blank amount and an amount below 1 give the same message. For example, "0.99"
			// parses to 0.99, which is less than 1, so it is rejected.
			if (txtAmtDuePay.getText().toString().trim().length() == 0) {
				errorMsg = "Please enter Amount.";
				showDialog(DIALOG_GENERIC_ERROR);
				blnError = true;
			}
			else if(Double.parseDouble(txtAmtDuePay.getText().toString())<1){
				
				errorMsg = "Please enter Amount.";
				showDialog(DIALOG_GENERIC_ERROR);
				txtAmtDuePay.requestFocus();
				blnError = true;	
			}

			if (txttodaydate.getText().toString().trim().length() == 0) {
				errorMsg = "Please enter Payment date.";
				showDialog(DIALOG_GENERIC_ERROR);
				blnError = true;
			}
		
			
			// Logs the lengths of the two parallel arrays that the loop below indexes together.
			MLog.i(TAG,"===========> nvpPaymentProfiles.length" + nvpPaymentProfiles.length);						
			MLog.i(TAG,"===========> nvpProfileType.length" + nvpProfileType.length);
			// Looks for strPaySelProfile by name. The security-code row and isCC are set on every
			// pass, but the break after the match means the final values come from the matched
			// index. If no name matches, they come from the last index. nvpProfileType must have
			// at least as many entries as nvpPaymentProfiles.
			for (int i = 0; i < nvpPaymentProfiles.length; i++) {
				
				// profiles flagged "#Y" and debit cards need no security code
				if (nvpPaymentProfiles[i]!=null && nvpPaymentProfiles[i].getName().trim().equalsIgnoreCase(strPaySelProfile)
						&& nvpPaymentProfiles[i].getValue().trim().contains("#Y")) {
					
					trPaySecureCode.setVisibility(View.GONE);
					isCC = false;

				}else 
				if(nvpProfileType[i].getValue().trim().equalsIgnoreCase("DC")){
					trPaySecureCode.setVisibility(View.GONE);
					isCC = false;	
				}else
				 {
					// Any other profile is treated as a card. The security-code row is shown and
					// isCC limits the payment date to today further down.
					trPaySecureCode.setVisibility(View.VISIBLE);
					isCC = true;
				}
				
				if(nvpPaymentProfiles[i]!=null && 	
						nvpPaymentProfiles[i].getName().trim().equalsIgnoreCase(strPaySelProfile)) {
						// strProfilepaid gets the matched profile's full trimmed value, including
						// any "#Y" marker.
						strProfilepaid = nvpPaymentProfiles[i].getValue()
						.trim();
						break;					
				}
			}
			
			// The date checks sit inside this try, so any parse or substring failure ends up in
			// the catch below.
			try {

				// Exactly eight characters means the "mm/dd/yy" shape. For example, "4/3/25" has
				// six characters and fails here. Its stripped form "4325" then throws at
				// substring(4, 6), so the catch adds the same message again.
				if (txttodaydate.getText().toString().length() != 8) {
					errorMsg = "Please Enter Payment date in mm/dd/yy format";
					showDialog(DIALOG_GENERIC_ERROR);
					txttodaydate.requestFocus();
					blnError = true;
				}

				// Today's date, read once, is what the day, month and year comparisons below
				// measure against.
				Calendar today = Calendar.getInstance();
				int intMonth = 0;
				int intDay = 0;
				int intYear = 0;

				// The slashes are stripped before slicing. For example, "04/03/25" becomes
				// "040325", which gives month 04, day 03 and year 25. A non-numeric or short entry
				// throws here, and the catch below flags it as a date not in mm/dd/yy format.
				String strPaydate = txttodaydate.getText().toString()
						.replaceAll("/", "").trim();
				intMonth = Integer.parseInt(strPaydate.substring(0, 2));
				intDay = Integer.parseInt(strPaydate.substring(2, 4));
				intYear = Integer.parseInt(strPaydate.substring(4, 6));

				// A day past the last of its month, such as "02/30/26", is no date either.
				if (intDay == 0 || intMonth == 0 || intYear == 0
						|| intDay > new java.util.GregorianCalendar(2000 + intYear, intMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
					errorMsg = "Please Enter Valid Payment date";
					showDialog(DIALOG_GENERIC_ERROR);
					txttodaydate.requestFocus();
					blnError = true;
				}

				// Two-digit years map into the 2000s, so "25" becomes 2025 before the today
				// comparisons.
				intYear = 2000 + intYear;


				MLog.i(TAG, "intMonth = " + intMonth);
				MLog.i(TAG, "intDay = " + intDay);
				MLog.i(TAG, "intYear = " + intYear);
				MLog.i(TAG, "today.get(Calendar.MONTH) = " + today.get(Calendar.MONTH));
				MLog.i(TAG, "today.get(Calendar.DATE) = " + today.get(Calendar.DATE));
				MLog.i(TAG, "today.get(Calendar.YEAR) = " + today.get(Calendar.YEAR));

				// The month range is checked here; the day was checked against its month above.
				if (intMonth > 12 || intMonth < 1) {
					// A month outside 1 to 12 is reported with the past-date wording.
					errorMsg = "Payment date should be today's date or future date";
					showDialog(DIALOG_GENERIC_ERROR);
					txttodaydate.requestFocus();
					blnError = true;
				}
				
				// A card profile may only be paid today, so a date that differs from today in day,
				// month or year fails.
				if(isCC){
					MLog.i(TAG, "check for current date");
					
					// With today 04/03/2025, the entry "04/04/25" has day 4, which is not 3, so it
					// is rejected as a scheduled card payment.
					if((intDay != today.get(Calendar.DATE))||(intMonth != (today.get(Calendar.MONTH)+1))||(intYear != today.get(Calendar.YEAR))){						
						errorMsg = "Scheduled Payment is not allowed for credit or Debit Card";
						showDialog(DIALOG_GENERIC_ERROR);
						txttodaydate.requestFocus();
						blnError = true;
					}
				}else {
					// For profiles that are not cards, the past-date test works in three tiers: an
					// earlier year, then an earlier month in the same or an earlier year, then an
					// earlier day in a month and year that are not later.
					MLog.i(TAG, "check for past date");

 // With today 04/03/2025, "03/30/25" fails the month tier and "04/02/25" fails the day tier.
 // "01/01/26" passes, because its year is later, which rules out both lower tiers.
 if (intYear < today.get(Calendar.YEAR)) {
			errorMsg = "Payment date should be today's date or future date";
			MLog.i(TAG, "Year Check");
			showDialog(DIALOG_GENERIC_ERROR);
			txttodaydate.requestFocus();
			blnError = true;

		} else if ((intMonth < (today.get(Calendar.MONTH) + 1))
				&& intYear <= today.get(Calendar.YEAR)) {
			errorMsg = "Payment date should be today's date or future date";
			MLog.i(TAG, "Month Check");
			showDialog(DIALOG_GENERIC_ERROR);
			txttodaydate.requestFocus();
			blnError = true;

		} else if ((intDay < today.get(Calendar.DATE))
				&& intMonth <= (today.get(Calendar.MONTH) + 1)
				&& intYear <= today.get(Calendar.YEAR)) {
			errorMsg = "Payment date should be today's date or future date";

			MLog.i(TAG, "Day Check");
			showDialog(DIALOG_GENERIC_ERROR);
			txttodaydate.requestFocus();
			blnError = true;

		}
				}

			} catch (Exception e) {
				// Reached for non-digit or too-short dates, among other failures. Either way it
				// shows the mm/dd/yy format message and sets blnError.
				MLog.e(TAG, "error?  mOnPaynow(): Date Validation "
						+ e.getMessage(), e);
				MLog.e(TAG, "error? mOnPaynow(): Date Validation "
						+ e.getStackTrace(), e);
				errorMsg = "Please Enter Payment date in mm/dd/yy format";
				showDialog(DIALOG_GENERIC_ERROR);
				blnError = true;
			}
	
			// The expiry check runs on the selected profile name even when an earlier check has
			// already failed.
			if(!ValidateProfileExpiry(strPaySelProfile)){
				errorMsg = "Your Credit Card has been expired. Please select another profile.";
				showDialog(DIALOG_GENERIC_ERROR);
				blnError = true;
			}
			// The spinner's "Add a New ..." entries are not real accounts, so paying with one
			// selected is an error.
			if(txtCCards.equalsIgnoreCase("Add a New Bank Account")||txtCCards.equalsIgnoreCase("Add a New Payment Account"))
			{
				errorMsg = "Please select a payment account.";
				showDialog(DIALOG_GENERIC_ERROR);
				blnError = true;
				
			}
			
			
			// Every check above runs and each failure calls showDialog(DIALOG_GENERIC_ERROR). The screen moves to the
			// confirmation child only when none of them failed.
			if (blnError == false) {
				// The current child and title are saved before the flip so the back logic can
				// refer to them.
				intPreviousChild = flpMain.getDisplayedChild();
				strPrevTitle = strIntTitle;

				// The submit button is reset to its enabled button_submit image each time the
				// confirmation screen is entered.
				ImageView submitButton = (ImageView) findViewById(R.id.btnsubmitpay);
				submitButton
						.setImageResource(R.drawable.button_submit);

				submitButton.setEnabled(true);


				flpMain.setInAnimation(inFromRightAnimation());
				flpMain.setOutAnimation(outToLeftAnimation());

				flpMain.setDisplayedChild(SCREEN_PAYCONFIRM);
				sendPageTrackerTime(strIntTitle + "_PAYMENTCONFIRM",
						"BillSummaryExistingPayNowButton");

				// intActiveChild is kept in step with the flipper by hand, because other listeners
				// read it instead of asking flpMain.
				intActiveChild = SCREEN_PAYCONFIRM;
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());

			}
		}
	};

	/**
	 * Opens the auto-pay benefits screen of the bill activity. A user who must sign in is signed
	 * out with target "Mybill" and that screen number as a string. Otherwise the clicked view
	 * fades and viewBillInterface opens the same screen.
	 */
	protected View.OnClickListener mOnShowPayBillAutoPay = new View.OnClickListener() {
		public void onClick(View v) {

			try {
				if (isSignInRequired) {
					MLog.i("TAG","Invoking Signout");
					sendPageTrackerTime("PAYCONFAPBTN_SIGNIN", "PayConfEnroll");
					invokeSignOut("Mybill", Integer.toString(SCREEN_AUTOPAYBENEFITS));

				} else {
					v.startAnimation(BillPayBaseDialog.this
							.FadeOutAnimation());

					intActiveChild = SCREEN_AUTOPAYBENEFITS;
					sendPageTrackerTime("PAYCONFAPBTN", "PayConfEnroll");
					viewBillInterface(Integer
							.toString(SCREEN_AUTOPAYBENEFITS));


				}
			} catch (Exception e) {
				MLog.e("BillPayBaseDialog", "error?  viewBillInterface(): "
						+ e.getMessage(), e);

				MLog.e("BillPayBaseDialog", "error? viewBillInterface(): "
						+ e.getStackTrace(), e);

			}

		}

	};
	
	
	
	
	/**
	 * With auto pay on, goes straight to the bill screen. Otherwise it stays on the screen, shows
	 * the promo and enroll sections again, and hides the return link and the thank-you table.
	 */
	protected View.OnClickListener ReturnToMyBillListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (blnAutopay) {
				showMyBill();
			} else {
				LinearLayout easypaypromoson = (LinearLayout) findViewById(R.id.easypaypromoson);
				easypaypromoson.setVisibility(View.VISIBLE);

				LinearLayout EnrollandRemindme = (LinearLayout) findViewById(R.id.EnrollandRemindme);
				EnrollandRemindme.setVisibility(View.VISIBLE);

				LinearLayout ReturnToMyBill = (LinearLayout) findViewById(R.id.ReturnToMyBill);
				ReturnToMyBill.setVisibility(View.GONE);

				TableLayout tblPaymentThankYou = (TableLayout) findViewById(R.id.tblPaymentThankYou);
				tblPaymentThankYou.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Swaps the auto-pay confirmation block back to the payment promo and the enroll and no-thanks
	 * buttons on the same screen.
	 */
	protected View.OnClickListener APCONFRetToMB = new View.OnClickListener() {
		public void onClick(View v) {

			LinearLayout APconfirmation = (LinearLayout) findViewById(R.id.APconfirmation);
			APconfirmation.setVisibility(View.GONE);

			LinearLayout paymentPromo = (LinearLayout) findViewById(R.id.paymentPromo);
			paymentPromo.setVisibility(View.VISIBLE);

			LinearLayout APReturnToMyBill = (LinearLayout) findViewById(R.id.APReturnToMyBill);
			APReturnToMyBill.setVisibility(View.GONE);

			LinearLayout APenrollNothanks = (LinearLayout) findViewById(R.id.APenrollNothanks);
			APenrollNothanks.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * Prepares the new-profile screen for a one-time payment. It enables the pay-now button, hides
	 * the auto-pay enroll table, and shows the amount, save, date and CVV rows before flipping to
	 * SCREEN_PAYPROFILE. payNow sets up the same screen but leaves the CVV row hidden.
	 */
	protected View.OnClickListener mOnShowPayProfile = new View.OnClickListener() {
		public void onClick(View v) {

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);

			ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
			payNowButton.setImageResource(R.drawable.button_paynowsmall);
			payNowButton.setEnabled(true);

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
			rowNCVVCode.setVisibility(View.VISIBLE);

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());

			flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
			sendPageTrackerTime(strIntTitle + "_PAYCREATEPROFILE",
					"BillSummaryExistingCreateProfileButton");
			intActiveChild = SCREEN_PAYPROFILE;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};

	/**
	 * The title is changed before strPrevTitle is saved, so strPrevTitle ends up "Auto Pay" and
	 * not the title of the screen being left.
	 */
	protected View.OnClickListener mOnShowAutoPaySelectProfile = new View.OnClickListener() {
		public void onClick(View v) {

			strIntTitle = "Auto Pay";
			txtPageTitle.setText(strIntTitle);

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());

			flpMain.setDisplayedChild(SCREEN_AUTOPAYSELECTPROFILE);
			sendPageTrackerTime(strIntTitle + "_AUTOPAYSELECTPROFILE",
					"BillSummarySelectProfileButton");
			intActiveChild = SCREEN_AUTOPAYSELECTPROFILE;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};

	/**
	 * Terms screen opened from the thank-you screen. intTCflag 1 tells mOnTCback to return to
	 * SCREEN_PLBTHANK.
	 */
	protected View.OnClickListener mOnTCthank = new View.OnClickListener() {
		public void onClick(View v) {

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_PLBTC);
			intActiveChild = SCREEN_PLBTC;
			sendPageTrackerTime(strIntTitle + "_PLBTC",
					"BillSummaryPLBTCThankButton");
			intTCflag = 1;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};
	/**
	 * Auto-pay terms screen. intTCflag 2 tells mOnTCback to return to SCREEN_AUTOPAYBENEFITS.
	 */
	protected View.OnClickListener mOnAPTCenroll = new View.OnClickListener() {
		public void onClick(View v) {

			MLog.i(TAG, "AUTOPAY TERMS AND CONDITIONS clicked");
			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_AUTOPAYTOS);
			intActiveChild = SCREEN_AUTOPAYTOS;
			sendPageTrackerTime(strIntTitle + "_AUTOPAYTC",
					"BillSummaryAPEnrollButton");
			intTCflag = 2;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};

	/**
	 * Terms screen opened from paper-free enrollment. intTCflag 0 tells mOnTCback to return to
	 * SCREEN_PLBENROLL.
	 */
	protected View.OnClickListener mOnTCenroll = new View.OnClickListener() {
		public void onClick(View v) {

			strIntTitle = "Paper Free Billing";
			txtPageTitle.setText(strIntTitle);

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_PLBTC);
			intActiveChild = SCREEN_PLBTC;
			sendPageTrackerTime(strIntTitle + "_PLBTC",
					"BillSummaryPLBEnrollButton");
			intTCflag = 0;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};

	/**
	 * Goes back from a terms screen according to intTCflag, as set by whichever of the three terms
	 * listeners ran last. For any other flag value the flipper stays put, but the view still
	 * scrolls to the top and the child is recorded.
	 */
	protected View.OnClickListener mOnTCback = new View.OnClickListener() {
		public void onClick(View v) {

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());

			if (intTCflag == 0) {
				flpMain.setDisplayedChild(SCREEN_PLBENROLL);
				intActiveChild = SCREEN_PLBENROLL;
				sendPageTrackerTime(strIntTitle + "_PLBACTIVEUSER",
						"BillSummaryPLBTCBACKButton");
			} else if (intTCflag == 1) {
				flpMain.setDisplayedChild(SCREEN_PLBTHANK);
				intActiveChild = SCREEN_PLBTHANK;
				sendPageTrackerTime(strIntTitle + "_PLBTHANK",
						"BillSummaryPLBTCBACKButton");
			} else if (intTCflag == 2) {
				flpMain.setDisplayedChild(SCREEN_AUTOPAYBENEFITS);
				sendPageTrackerTime(strIntTitle + "_AUTOPAYENROLL",
						"BillSummaryAPTCBACKButton");
				intActiveChild = SCREEN_AUTOPAYBENEFITS;
			}
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}
	};

	/**
	 * Moves from the paper-free benefits screen to enrollment.
	 */
	protected View.OnClickListener mOnGoPLB = new View.OnClickListener() {
		public void onClick(View v) {

			strIntTitle = "Paper Free Billing";
			txtPageTitle.setText(strIntTitle);

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(SCREEN_PLBENROLL);
			sendPageTrackerTime("PLBBENIFT_PLBENROLL",
					"BillSummaryPLBBenifitButton");
			intActiveChild = SCREEN_PLBENROLL;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			rememberChild(flpMain.getDisplayedChild());
		}

	};

	/**
	 * Paper-free menu item. setPLBScreen is called first, and intActiveChild as it stands
	 * afterwards is the screen shown. This listener never assigns intActiveChild itself.
	 */
	protected View.OnClickListener mOnPLBIcon = new View.OnClickListener() {

		public void onClick(View v) {
			strIntTitle = "Paper Free Billing";
			txtPageTitle.setText(strIntTitle);

			unhighlightAllViews(textViewList, billingDrawableList);
			TextView btnPLBIconText = (TextView) findViewById(R.id.btnPLBIcon);
			highlightView(btnPLBIconText, R.drawable.ic_paperless);

			intPreviousChild = flpMain.getDisplayedChild();
			strPrevTitle = strIntTitle;

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());

			setPLBScreen();
			flpMain.setDisplayedChild(intActiveChild);
			sendPageTrackerTime(strIntTitle + "_PLBSCREEN",
					"BillSummaryPLBIcon");
			rememberChild(flpMain.getDisplayedChild());
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			// strIntTitle is set to upper case only after the page title and tracker have used the
			// mixed-case form, so later code sees the upper-case value.
			strIntTitle = "PAPER FREE BILLING";
			MLog.i(TAG,"resetting strIntTitle in submenu click:: "
					+ strIntTitle);
		}

	};

	/**
	 * Opens the new-payment entry screen SCREEN_PAYBILLNEW and highlights the view-bill menu item.
	 */
	protected View.OnClickListener mOnPYButton = new View.OnClickListener() {
		public void onClick(View v) {
			MLog.i(TAG, "Inside mOnPYButton");

			strIntTitle = "Pay Bill";
			txtPageTitle.setText(strIntTitle);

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

			MLog.i(TAG,"resetting strIntTitle in submenu click:: "
					+ strIntTitle);

		}

	};

	/**
	 * Handles a tap on the flipper, which acts only on the five auto-pay screens. If the tap
	 * repeats on the same screen (intPreviousChild equals intActiveChild), or the screen is
	 * benefits, intActiveChild is raised by one. From benefits that happens only when
	 * arrListProfiles is not empty. The flipper changes only if the new value equals one of the
	 * five auto-pay constants.
	 */
	protected View.OnClickListener mOnflpMain = new View.OnClickListener() {
		public void onClick(View v) {

			intActiveChild = flpMain.getDisplayedChild();

			sendPageTrackerTime(strIntTitle, "BillSummaryFlingEvent");
			MLog.i(TAG,"CHILD CLICKED = " + intActiveChild
					+ " Prev Child = " + intPreviousChild);

			if (intActiveChild == SCREEN_AUTOPAYBENEFITS || intActiveChild == SCREEN_AUTOPAYSELECTPROFILE
					|| intActiveChild == SCREEN_AUTOPAYTOS || intActiveChild == SCREEN_AUTOPAYCONFIRMATION
					|| intActiveChild == SCREEN_AUTOPAYEXISTINGPROFILE) {

				// intPreviousChild is set to intActiveChild at the end of this handler. So the
				// first tap on a newly reached screen only shows it again, and the next tap on it
				// moves forward.
				if ((intPreviousChild == intActiveChild || intActiveChild == SCREEN_AUTOPAYBENEFITS)
						&& intActiveChild != 15) {

					if (intActiveChild == SCREEN_AUTOPAYBENEFITS) {
						if (arrListProfiles.size() != 0) {
							intActiveChild++;
						}
					} else {
						intActiveChild++;
					}

				}
				flpMain.setInAnimation(inFromRightAnimation());
				// This path slides out to the right, while the other listeners here slide out to
				// the left.
				flpMain.setOutAnimation(outToRightAnimation());

				if (intActiveChild == SCREEN_AUTOPAYBENEFITS) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYBENEFITS);
				}
				if (intActiveChild == SCREEN_AUTOPAYSELECTPROFILE) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYSELECTPROFILE);
				}
				if (intActiveChild == SCREEN_AUTOPAYTOS) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYTOS);
				}
				if (intActiveChild == SCREEN_AUTOPAYCONFIRMATION) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYCONFIRMATION);
				}
				if (intActiveChild == SCREEN_AUTOPAYEXISTINGPROFILE) {
					flpMain.setDisplayedChild(SCREEN_AUTOPAYEXISTINGPROFILE);
				}
				scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
				rememberChild(flpMain.getDisplayedChild());
				intPreviousChild = intActiveChild;
			}
		}
	};

	/**
	 * Returns false so the long click is not consumed and normal handling of the event goes on.
	 */
	protected View.OnLongClickListener ButtonLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			MLog.i(TAG, "On LONGCLICK Called");
			return false;
		}
	};

	/**
	 * Any click replaces the field's text with "0.00", discarding what was typed. The view must be
	 * an EditText or the cast throws.
	 */
	protected View.OnClickListener formatDecimal = new View.OnClickListener() {

		public void onClick(View v) {
			((EditText) v).setText("0.00");
		}

	};


	// Signs the user out after 30 minutes without activity, checked once a minute.
	protected Runnable sessionTimer = new Runnable() {
		
		// The sleep loop means this must run off the UI thread. It reads isSignInRequired and
		// lastAccessedDate, which other code updates, and calls invokeSignOut from this worker
		// thread.
		public void run() {
			
			try {
				
				// The loop runs until the thread is interrupted or the user is signed out. An
				// interrupt during sleep throws InterruptedException, which the catch below
				// absorbs, ending the runnable.
				while ( ! Thread.currentThread().isInterrupted() && ! isSignInRequired) {
					
					// The check runs once per 60000 ms sleep, so sign-out can come up to about a
					// minute after the limit.
					Thread.sleep(60000);

					// With remember-me on, the idle test is skipped, but the loop keeps sleeping
					// and checking.
					if(! isSignInRequired && ! SsoService.getRememberMe(BillPayBaseDialog.this)){

					// 1800 seconds is 30 minutes in milliseconds.
					long sessionTimeOutMillis= (1800) *  1000;
					
					// If the last access was at 10:00:00, a check at 10:30:20 sees more than
					// 1,800,000 ms elapsed and signs the user out to "Login".
					Calendar c = Calendar.getInstance();

					// Idle time is measured from lastAccessedDate. Signing out ends the loop.
					if ((c.getTimeInMillis() - lastAccessedDate.getTime()) >= (sessionTimeOutMillis) ) {
						
						MLog.i(TAG,"===> Session TimedOut");

						MLog.i(TAG,"===> sessionTimer Setting isSessionExpired = true");
						invokeSignOut("Login","0");
						
					}
					}
				}
			}catch (Exception exp) {
				
				// Any exception other than the interrupt is printed, and the runnable still ends.
				exp.printStackTrace(); 
				
			}	
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	
	/**
	 * These lifecycle overrides only log their callback name and defer to the superclass.
	 */
	@Override
	protected void onRestart() {
	MLog.i(TAG,"onRestart...");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		MLog.i(TAG,"onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		MLog.i(TAG,"onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MLog.i(TAG,"onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		MLog.i(TAG,"onStop...");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		MLog.i(TAG,"onDestroy...");
		super.onDestroy();
	}

	/**
	 * Routes to the bill summary screen displayChild. A user who must sign in is signed out with
	 * child "0", so displayChild is dropped. A sub-user account type is sent to the home page
	 * instead and this activity finishes. Otherwise the intent is placed in a map under "SUCCESS"
	 * and passed to viewBillInterfaceBase.
	 */
	protected void viewBillInterface(String displayChild) {

		try {

			MLog.i(TAG, "isSignInRequired = " + isSignInRequired);

			if (isSignInRequired) {

				invokeSignOut("Mybill", "0");
			} else {
				
				// A null CookieHandling.user_profileAccountType throws here, and the catch below
				// only logs it, so no screen opens.
				if(CookieHandling.user_profileAccountType.equalsIgnoreCase(SUBUSER_ACCOUNTTYPE)){ 
					MLog.i(TAG, "sub acc user");
					Intent homeIntent = new Intent(this, HomePageActivity.class);
					startActivity(homeIntent);				
					finish();
					}else{

					Intent billIntent = new Intent(this,
							BillSummaryActivity.class);

					MLog.d(TAG, "Display Child = " + displayChild);

					billIntent.putExtra("displayChild", displayChild);

					HashMap<String, Intent> hmap = new HashMap<String, Intent>();
					hmap.put("SUCCESS", billIntent);

					MLog.i(TAG, "resBean.isN viewBillInterface called"
							);
					viewBillInterfaceBase(billIntent, hmap, true);
				}
			}

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog", "error?  viewBillInterface(): "
					+ e.getMessage(), e);

			MLog.e("BillPayBaseDialog", "error? viewBillInterface(): "
					+ e.getStackTrace(), e);

		}

	}

	/**
	 * Like viewBillInterface, but it targets the account activity, shows
	 * DIALOG_ACTIVITY_IN_PROGRESS first, and has no sub-user branch.
	 */
	protected void viewAccountProfile(String displayChild) {

		try {

			MLog.i(TAG, "isSignInRequired = " + isSignInRequired);

			if (isSignInRequired) {

				invokeSignOut("MyAccount", "0");
			} else {

				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);

				Intent accountIntent = new Intent(this,
						MyAccountActivity.class);

				MLog.d(TAG, "Display Child = " + displayChild);

				accountIntent.putExtra("displayChild", displayChild);

				HashMap<String, Intent> hmap = new HashMap<String, Intent>();
				hmap.put("SUCCESS", accountIntent);

				MLog.i(TAG, "resBean.isN Account Profile called");
				viewBillInterfaceBase(accountIntent, hmap, true);

			}

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog", "error?  viewBillInterface(): "
					+ e.getMessage(), e);

			MLog.e("BillPayBaseDialog", "error? viewBillInterface(): "
					+ e.getStackTrace(), e);

		}

	}

	/**
	 * Submits a payment request in the background. On the "SUCCESS" path it leads to the summary
	 * activity with the amount, nickname and a masked profile label.
	 */
	protected void viewPaymentConfirmation(String displayChild,
			ResponseBean resBean, String friendlyName, String amount,
			String type, String cardNumber) {

		try {

			MLog.i(TAG, "isSignInRequired = "
					+ isSignInRequired);

			if (isSignInRequired) {

				invokeSignOut("Mybill", "0");
			} else {

				// retryPayment is set before the request is built, so it is already true if
				// anything below throws.
				retryPayment = true;
				String strCCBno = "";
				// Type "CC" and card number "9876543210" give "CC-XX-3210". A number shorter than
				// four characters, even an empty one, makes the label the friendly name, and the
				// nickname extra becomes empty.
				if (cardNumber.length() >= 4) {

					strCCBno = cardNumber;

					strCCBno = strCCBno.substring(strCCBno.length() - 4,
							strCCBno.length());

					strCCBno = type + "-XX-" + strCCBno;

				} else {

					strCCBno = friendlyName;
					friendlyName = "";

				}

				MLog.i(TAG, "PROFILE NAME = "
						+ strCCBno);

				HashMap<String, Intent> hmap = new HashMap<String, Intent>();

				Intent summaryIntent = new Intent(this,
						BillSummaryActivity.class);

				MLog.d(TAG, "Display Child = " + displayChild);

				summaryIntent.putExtra("displayChild", displayChild);
				summaryIntent.putExtra("payAmount", amount);
				summaryIntent.putExtra("nickName", friendlyName);
				summaryIntent.putExtra("profileName", strCCBno);
				hmap.put("SUCCESS", summaryIntent);
				// The intent map travels on resBean into invokeRequestInBackGround, so the screen
				// to open is chosen here, before the request runs.
				resBean.setIntentMap(hmap);

				// The progress dialog goes up before execute, and onCreateDialog makes it
				// non-cancelable.
				showDialog(DIALOG_IN_PROGRESS);

				new invokeRequestInBackGround().execute(resBean);

			}

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog", "error?  viewBillInterface(): "
					+ e.getMessage(), e);

			MLog.e("BillPayBaseDialog", "error? viewBillInterface(): "
					+ e.getStackTrace(), e);

		}

	}

	/**
	 * firstTime skips the sign-in check, so the first entry can reach viewAccountInterfaceBase
	 * even when isSignInRequired is true.
	 */
	protected void viewAccountInterface(String displayChild, boolean firstTime) {

		try {

			MLog.i(TAG, "isSignInRequired = " + isSignInRequired);

			if (isSignInRequired && !firstTime) {

				invokeSignOut("MyAccount", displayChild);
			} else {
				viewAccountInterfaceBase(displayChild, firstTime);
			}

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog",
					"error?  viewAccountInterface(): " + e.getMessage(), e);

			MLog.e("BillPayBaseDialog",
					"error? viewAccountInterface(): " + e.getStackTrace(), e);

		}
	}

	/**
	 * Starts a "GetBanners" request with no intent map and no progress dialog. Errors while
	 * queuing it are only logged.
	 */
	protected void getBannersInBackground() {

		try {

			ResponseBean resBean = new ResponseBean(
					"text/html");
			resBean.setInputType("GetBanners");

			new invokeRequestInBackGround().execute(resBean);

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog",
					"error?  getBannersInBackground(): " + e.getMessage(), e);

			MLog.e("BillPayBaseDialog",
					"error? getBannersInBackground(): " + e.getStackTrace(), e);

		}
	}

	/**
	 * Opens the notification activity and finishes this one. isSignInRequired is logged but not
	 * checked. PushNotificationInterface.getNotificationId(this) runs before the new activity is
	 * started.
	 */
	protected void viewNotificationInterface(String displayChild) {

		try {

			MLog.i(TAG, "isSignInRequired = "
					+ isSignInRequired);

			PushNotificationInterface.getNotificationId(this);

			MLog.i(TAG, "opening NotificationActivity ");

			Intent notificationIntent = new Intent(this,
					NotificationActivity.class);

			notificationIntent.putExtra("displayChild", displayChild);

			startActivity(notificationIntent);

			finish();

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog",
					"error?  viewNotificationInterface(): " + e.getMessage(), e);

			MLog.e("BillPayBaseDialog", "error? viewNotificationInterface(): "
					+ e.getStackTrace(), e);

		}

	}

	/**
	 * Starts the wireless activity from the context field with NEW_TASK and CLEAR_TOP. This
	 * activity is not finished.
	 */
	protected void viewWirelessInterface(String displayChild) {

		try {

			MLog.i(TAG, "opening WirelessActivity ");

			Intent webIntent = new Intent(context, WirelessActivity.class);
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(webIntent);

		} catch (Exception e) {

			MLog.e("BillPayBaseDialog",
					"error?  viewWirelessInterface(): " + e.getMessage(), e);

			MLog.e("BillPayBaseDialog", "error? viewWirelessInterface(): "
					+ e.getStackTrace(), e);

		}

	}

	/**
	 * Builds the dialog for a given id. Message text is read from fields such as errorMsg,
	 * statusMsg, strInputErrormsg and inboxMessage when the dialog is built, so they must be set
	 * before showDialog. An unknown id returns null, and the platform then shows nothing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		final Dialog dialogToShow;
		MLog.i(TAG, "onCreateDialog --->" + id);
		switch (id) {
		case DIALOG_GENERIC_ERROR:

			dialogToShow = new AlertDialog.Builder(this)

			.setMessage(errorMsg).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							clearDialog(dialog, DIALOG_GENERIC_ERROR);
						}
					}).create();

			break;

		// After OK, requestIputType decides where to go next. Each matching branch first empties
		// requestIputType, strBillPayXML and strAccountXML, so the next request starts clean.
		// Types not listed here only close the dialog.
		case DIALOG_MESSAGE:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(statusMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_MESSAGE);

									// Profile and payment types "SP", "CC", "BA" and "PR" return
									// to bill screen "0" whatever the message says.
									if (requestIputType.equals("SP")
											|| requestIputType.equals("CC")
											|| requestIputType.equals("BA")
											|| requestIputType.equals("PR")) {

										requestIputType = "";
										strBillPayXML = "";
										strAccountXML = "";

										viewBillInterface("0");

									} else if (requestIputType.equals("PLB")) {

										requestIputType = "";
										strBillPayXML = "";
										strAccountXML = "";

										// Success is judged by "successfully" anywhere in the
										// lower-cased statusMsg. For example, "Enrollment
										// Completed Successfully" opens the thank-you screen and,
										// if PN_FLAG is set, adds a local notification first.
										if (statusMsg.toString().toLowerCase()
												.contains("successfully")) {
											MLog.i(TAG,
													"PLB Notification");
											String pushMessage = "Thank you for enrolling in Northwind Paper Free Billing! "
													+ "Your application is in the works, and we'll notify you "
													+ "when it's complete.";
											if (PushNotificationInterface.PN_FLAG) {
												PushNotificationUtil
														.addClientNotification(
																BillPayBaseDialog.this,
																"0",
																"Paper Free Billing Confirmation",
																pushMessage);
											}

											viewBillInterface(Integer
													.toString(SCREEN_PLBTHANK));
										} else {

											viewBillInterface(Integer
													.toString(SCREEN_PLBBENFIT));
										}

									} else if (requestIputType.equals("AP")
											|| requestIputType.equals("CP")) {
										MLog.i(TAG,
												"Showing the message from DIALOG_MESSAGE");
										requestIputType = "";
										strBillPayXML = "";
										strAccountXML = "";

										if (statusMsg.toLowerCase().contains(
												"successfully")) {

											String pushMessage = "Thank you for enrolling in Auto Payment. "
													+ "Enrollment is PENDING until \"Do not send payment\" "
													+ "appears on your monthly statement.";

											if (PushNotificationInterface.PN_FLAG) {
												PushNotificationUtil
														.addClientNotification(
																BillPayBaseDialog.this,
																"0",
																"AutoPay Confirmation",
																pushMessage);
											}

											viewBillInterface(Integer
													.toString(SCREEN_AUTOPAYCONFIRMATION));

										} else {

											viewBillInterface(Integer
													.toString(SCREEN_AUTOPAYBENEFITS));
										}

									}

								}
							}).create();

			break;

		// Sign-in progress dialog. Cancelling it does not stop ssoSignInThread. It only records a
		// live thread in cancelledThreads under its id, so its later result can be recognised as
		// cancelled.
		case DIALOG_PROGRESS:

			clearProgressDialog();
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {

							if (ssoSignInThread.isAlive()) {
								cancelledThreads.put(ssoSignInThread.getId(),
										ssoSignInThread);
								MLog.d(TAG, "SignIn cancelled for Thread id # " + ssoSignInThread.getId());
							}
						}
					});
			mProgressDialog.setMessage("Please wait while signing in...");
			mProgressDialog.setIndeterminate(true);
			dialogToShow = mProgressDialog;
			break;

		// After OK, the user is always signed out to the login screen.
		case DIALOG_SIGNOUT_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(errorMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_SIGNOUT_ERROR);
									invokeSignOut("Login", "0");
								}
							}).create();

			break;
			
		// Parse and other errors both return to the landing page, which also finishes this
		// activity.
		case DIALOG_PARSE_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(errorMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_PARSE_ERROR);
									invokeLandingPage();
								}
							}).create();

			break;

		case DIALOG_OTHER_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(errorMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_OTHER_ERROR);
									invokeLandingPage();
								}
							}).create();

			break;

		case DIALOG_COMING_SOON:

			dialogToShow = new AlertDialog.Builder(this).setTitle("COMING SOON")
					.setMessage("Stay tuned!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clearDialog(dialog, DIALOG_COMING_SOON);
						}
					}).create();
			
			break;
			
			
		// Shows strInputErrormsg, not errorMsg, so input errors must set that field.
		case DIALOG_INPUT_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(strInputErrormsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_INPUT_ERROR);
								}
							}).create();

			break;

		case DIALOG_PAYMENT_REJECTED:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage("Your payment transaction has failed, because of invalid payment details or authorization is declined by your financial institution. Please contact your financial institution or verify the information and re-submit the payment")

					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, 6);
								}
							}).create();

			break;

		case DIALOG_PAYMENT_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage("We are currently experiencing difficulties with this payment application. Please try again later.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, 6);
								}
							}).create();

			break;

		case DIALOG_NOTIFICATION:

			dialogToShow = new AlertDialog.Builder(this).setMessage(inboxMessage).setTitle(inboxTitle)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clearDialog(dialog, DIALOG_NOTIFICATION);
						}
					}).create();
			break;
			
		// Acts only for "AP" and "CP" results. An unsuccessful status clears blnAutopay and
		// returns to the benefits screen, while a successful one just closes the dialog without
		// resetting the request fields.
		case DIALOG_PAYMENT_OTHER:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(statusMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_PAYMENT_OTHER);

									if (requestIputType.equals("AP")
											|| requestIputType.equals("CP")) {
										MLog.i(TAG,
												"Showing the message from DIALOG_PAYMENT_OTHER");
										requestIputType = "";
										strBillPayXML = "";
										strAccountXML = "";

										if (!statusMsg.toLowerCase().contains(
												"successfully")) {

											blnAutopay = false;

											viewBillInterface(Integer
													.toString(SCREEN_AUTOPAYBENEFITS));

										}

									}

								}
							}).create();

			break;	

		case DIALOG_USER_ID_PASSWORD_MISSING:

			dialogToShow = new AlertDialog.Builder(this).setTitle("Invalid Credentials")
					.setMessage("We are sorry but the User ID and password you entered do not match our records.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clearDialog(dialog, DIALOG_USER_ID_PASSWORD_MISSING);
						}
					}).create();
			
			break;	
			
		case DIALOG_PASSWORD_CHARS:
			
			dialogToShow = new AlertDialog.Builder(this).setTitle("Invalid Credentials")
					.setMessage("Password must contain at least 6 characters.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clearDialog(dialog, DIALOG_PASSWORD_CHARS);
						}
					}).create();
			break;			
			
		// OK finishes this activity before it starts the home page.
		case DIALOG_COMING_SOON_AUTOPAY:
			
			dialogToShow = new AlertDialog.Builder(this)
					.setMessage("Coming Soon! Auto Pay enrollment will be available in two weeks. "
					+ " Please visit myaccount.example on your computer to enroll today.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							clearDialog(dialog, DIALOG_COMING_SOON_AUTOPAY);
							
		        			finish();
		        			startActivity(new Intent(BillPayBaseDialog.this, HomePageActivity.class));
						}
					}).create();
			break;
			
		// The session-expired message always leads to sign-out and the login screen.
		case DIALOG_SESSION_ERROR:
			
			dialogToShow = new AlertDialog.Builder(this)
					.setMessage("Session expired due to inactivity. Please login again to retry.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							clearDialog(dialog, DIALOG_SESSION_ERROR);							
		        			invokeSignOut("Login","0");	
		        			}
						}).create();
			break;
			
		// OK just closes. The second button tries to launch the other app's launcher activity, and
		// if that fails it opens that app's store listing.
		case DIALOG_WIRELESS_ERROR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(errorMsg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_WIRELESS_ERROR);
								}
							}).setNegativeButton("Wireless",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											clearDialog(dialog, DIALOG_WIRELESS_ERROR);	
											try {
							    				
							    				sendPageTrackerTime("LANDINGPAGE_OTHERAPPSPLASHDIALOG", "LandOtherAppWireless");
							        			// When the other app is not installed or cannot be
							        			// started, these fallbacks open the store listing
							        			// instead.
							        			OpenOtherApp("com.vzw.hss.myverizon");
							    					    			                		    			
							    			}catch (android.content.ActivityNotFoundException anfe) {
							    					
							    			   		Uri uri = Uri.parse("market://details?id=com.vzw.hss.myverizon");
							    		    		Intent it = new Intent(Intent.ACTION_VIEW, uri);		    		    				    		
							    		    		startActivity(it); 
							       					
							    			    }catch (Exception ex) {
							    					
							    			    	Uri uri = Uri.parse("market://details?id=com.vzw.hss.myverizon");
							    		    		Intent it = new Intent(Intent.ACTION_VIEW, uri);		    		    				    		
							    		    		startActivity(it); 
							    			    	
							    		    	}	
										}
							        	
									}).create();
			break;
			
			
		// OK opens this app's store listing. There is no way to dismiss the dialog and stay.
		case DIALOG_FORCE_UPGRADE:
			dialogToShow = new AlertDialog.Builder(this).setMessage(
					"A new version of My Account is available for download. Please upgrade now for latest features.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog, DIALOG_FORCE_UPGRADE);

									Uri uri = Uri
											.parse("market://details?id=com.pelvatix.myverizon.activity");
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);

								}
							}).create();

			break;
			
			// Both pickers open on today's date. Their listeners decide which field gets the
			// result and in what format.
			case DIALOG_DATE_PICKER: 
		    
		    dialogToShow =  new DatePickerDialog(this,
		                mDateSetListener,
		                 Calendar.getInstance().get(Calendar.YEAR), 
		                 Calendar.getInstance().get(Calendar.MONTH), 

		                 Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		    
		    break;
		    
		case DIALOG_PMT_DATE_PICKER: 
		    
		    dialogToShow =  new DatePickerDialog(this,
		                pmtDateSetListener,
		                 Calendar.getInstance().get(Calendar.YEAR), 
		                 Calendar.getInstance().get(Calendar.MONTH), 

		                 Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		    
		    break;

		// "Yes" opens the help address in a browser through ACTION_VIEW, and "No" only closes the
		// dialog.
		case DIALOG_FORGOTPSWD:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(
							"You will now be taken to myaccount.example to retrieve your user name "
									+ " or password. Do you want to continue?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog, DIALOG_FORGOTPSWD);

									String url = "https://signin.example/sso/ForgotUserIDPassword";
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearDialog(dialog, DIALOG_FORGOTPSWD);

								}
							}).create();

			break;

		case DIALOG_REGISTERUSR:

			dialogToShow = new AlertDialog.Builder(this)
					.setMessage(
							"You will now be taken to myaccount.example to register for a My Account. Do you want to continue?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog,
											DIALOG_REGISTERUSR);

									String url = "https://registration.example/portal/register";
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									startActivity(i);

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clearDialog(dialog, DIALOG_REGISTERUSR);
						}
					}).create();

			break;

		// clearProgressDialog runs first so mProgressDialog always refers to the newest dialog.
		// setCancelable(false) keeps the back key from dismissing it.
		case DIALOG_ACTIVITY_IN_PROGRESS:

			clearProgressDialog();

			String msg = "Please wait while we retrieve your information...";

			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			dialogToShow = mProgressDialog;

			break;
			
		case DIALOG_IN_PROGRESS:

			clearProgressDialog();

			String msgText = "Please wait while we process your request...";

			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(msgText);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			dialogToShow = mProgressDialog;

			break;
			
		// The positive button is labelled "Cancel" and the negative one "OK". "Cancel" signs out
		// when isFBSignout is set and otherwise opens home.
		case DIALOG_RATE_IN_MARKET:
						
			dialogToShow = new AlertDialog.Builder(this)
			.setMessage(getString(R.string.rateinmarket))					
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog, DIALOG_RATE_IN_MARKET);
									if(isFBSignout){
										invokeSignOut("Login","0");
									}else{									
									startActivity(new Intent(BillPayBaseDialog.this, HomePageActivity.class));
									}

								}
							})
							.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog, DIALOG_RATE_IN_MARKET);

									try{
									sendPageTrackerTime("LANDINGPAGE_OTHERAPPSPLASHDIALOG", "LandOtherAppRateInMarket");												

									// Sign-out, if needed, starts before the store listing is
									// opened. If no app handles the listing, the empty catch
									// leaves this activity open with nothing shown.
									if(isFBSignout){
										invokeSignOut("Login","0");
									}
														
									
									Uri uri = Uri.parse("market://details?id=com.pelvatix.myverizon.activity");
					    		    Intent it = new Intent(Intent.ACTION_VIEW, uri);	

					    		    startActivity(it);
					    			finish();
					    		    
									}catch (android.content.ActivityNotFoundException anfe) {
										
									}
								}
							}).create();

			break;
			
		// Both answers are saved under PREF_NOTIFICATION_ACCEPTED, so the user's choice is kept
		// either way.
		case DIALOG_NOTIFICATION_FLAG:
			
			dialogToShow = new AlertDialog.Builder(this).
					setMessage(errorMsg)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {

									clearDialog(dialog, DIALOG_NOTIFICATION_FLAG);									
									PushNotificationUtil.savePrefStr(context,PREF_NOTIFICATION_ACCEPTED,  "true");													
								}
							})
							.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									clearDialog(dialog, DIALOG_NOTIFICATION_FLAG);
									PushNotificationUtil.savePrefStr(context,PREF_NOTIFICATION_ACCEPTED,  "false");									
		
								}
							}).create();

			break;
			
		default:
			dialogToShow = null;
			break;
		}

		return dialogToShow;
	}
	
	
	/**
	 * Launches the first launcher activity in packName. If the package has none, or it cannot be
	 * started, ActivityNotFoundException reaches the caller. maktPackName keeps the last package
	 * requested. All other exceptions are swallowed here.
	 */
	protected void OpenOtherApp(String packName) {
        try {
        	
        	maktPackName = packName;
        	
        	PackageManager packageManager = getPackageManager();
        	
        	// Asks the package manager for launcher activities within packName only. The first
        	// match is then launched by explicit class name.
        	Intent intent = new Intent(Intent.ACTION_MAIN);	    				            
            intent.setPackage(packName);	            
            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            	            
            List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, 0);
            
       	    if(resolved.size() > 0) {
       	    	        	    		
      	    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
    			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    			launchIntent.setPackage(packName);
    			launchIntent.setClassName(packName, resolved.get(0).activityInfo.name);
    			
                startActivity(launchIntent);
              } else
                throw new android.content.ActivityNotFoundException(packName);
       	    
              	          	    
        }
        catch(android.content.ActivityNotFoundException anfe) {		
        	// Rethrown so callers such as the wireless dialog can fall back to the store listing.
        	// Any other exception stops here, and nothing opens.
        	throw anfe;
        	
        }catch (Exception ex) {
			
        	
			
	    }
}

	
	/**
	 * Starts the home page and finishes this activity, so back does not return here.
	 */
	protected void invokeLandingPage() {
		MLog.i(TAG,"***********invokeLandingPage*********");
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	/**
	 * Sets the "My Bill" title and menu highlight, then leaves the flip and history to viewBill.
	 */
	private void showMyBill() {
		strIntTitle = "My Bill";
		txtPageTitle.setText(strIntTitle);

		unhighlightAllViews(textViewList, billingDrawableList);
		TextView btnVBIconText = (TextView) findViewById(R.id.btnVBIcon);
		highlightView(btnVBIconText, R.drawable.ic_viewbill);
		viewBill();
	}

	/**
	 * The previous child and title are saved before the flip. strIntTitle is reset to "My Bill"
	 * after tracking, so the tracker gets the title that was in place on entry.
	 */
	protected void viewBill() {
		intPreviousChild = flpMain.getDisplayedChild();
		strPrevTitle = strIntTitle;

		flpMain.setInAnimation(inFromRightAnimation());
		flpMain.setOutAnimation(outToLeftAnimation());
		flpMain.setDisplayedChild(SCREEN_VIEWBILL);
		sendPageTrackerTime(strIntTitle + "_VIEW BILL",
				"BillSummaryViewBillIcon");
		scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
		rememberChild(flpMain.getDisplayedChild());
		intActiveChild = SCREEN_VIEWBILL;
		strIntTitle = "My Bill";
		MLog.i(TAG,"resetting strIntTitle in submenu click:: "
				+ strIntTitle);
	}

	/**
	 * Resets every new-card and new-bank field. Spinners go to index 0, the expiry shows the
	 * "mmyy" placeholder, amounts become "0.00", save boxes are cleared, and the bank payment date
	 * becomes today.
	 */
	protected void clearContent() {

		MLog.i(TAG,"Clear content Start");

		EditText txtNCCNumber = (EditText) findViewById(R.id.txtNCCNumber);
		txtNCCNumber.setText("");

		Spinner spnCCTypes = (Spinner) findViewById(R.id.SpnNCardTypes);
		spnCCTypes.setSelection(0);

		EditText txtNCCExpDate = (EditText) findViewById(R.id.txtNCCExpDate);
		txtNCCExpDate.setClickable(true);
		txtNCCExpDate.setText("mmyy");
		
		EditText txtNccCVV = (EditText) findViewById(R.id.txtNccCVV);
		txtNccCVV.setText("");

		EditText txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);
		txtNAmtDuePay.setText("0.00");

		EditText txtNFrdName = (EditText) findViewById(R.id.txtNFrdName);
		txtNFrdName.setText("");

		CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
		chkNSaveProf.setChecked(false);

		Spinner spnBacTypes = (Spinner) findViewById(R.id.SpnNbacTypes);
		spnBacTypes.setSelection(0);

		EditText txtNBrno = (EditText) findViewById(R.id.txtNBrno);
		txtNBrno.setText("");

		EditText txtNBacno = (EditText) findViewById(R.id.txtNBacno);
		txtNBacno.setText("");

		EditText txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
		txtNBAmtDuePay.setText("0.00");

		EditText txtNBFrdName = (EditText) findViewById(R.id.txtNBFrdName);
		txtNBFrdName.setText("");

		CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
		chkNBSaveProf.setChecked(false);
		
		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat uses the default locale. For 5 January 2026 it gives "01/05/26", the
		// shape pmtDateSetListener also writes.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
		String date = dateformat.format(calendar.getTime());

		EditText txtNBPayDate = (EditText) findViewById(R.id.txtNBPayDate);
		txtNBPayDate.setText(date);	

		MLog.i(TAG,"Clear content End");
	}

	/**
	 * An argument of 0 hides the first tab and shows only the second. Any other value shows both.
	 * Tab 1 is selected in either case, so the tab widget needs at least two children.
	 */
	protected void showPaymentTabs(int i) {

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);

		if (i == 0) {
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);
		} else {
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);
		}

	}

	/**
	 * Clears the security-code fields, drops the current screen from arrChildList, and shows the
	 * entry now on top with its title and menu highlight. If the history is empty after the drop,
	 * it leaves the activity according to whoCalled.
	 */
	protected void backPressed() {

		MLog.i("===>","intActiveChild = " + intActiveChild
				+ " intPreviousChild = " + intPreviousChild);
		clearSecurityCodes();

		if (arrChildList != null && arrChildList.size() > 0) {
			// With history [A, B, C], C is removed here, B is shown, and intPreviousChild becomes
			// A. With [A] the list becomes empty and the else branch exits.
			arrChildList.remove(arrChildList.size() - 1);
		}

		if (arrChildList != null && arrChildList.size() > 0) {

			int child = arrChildList.get(arrChildList.size() - 1);

			if (arrChildList.size() > 1) {
				intPreviousChild = arrChildList.get(arrChildList.size() - 2);
			}

			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(child);
			intActiveChild = child;

			MLog.i(TAG,"==========>displayChild = "
					+ intActiveChild);

			switch (intActiveChild) {
			case SCREEN_VIEWBILL:
				strIntTitle = "My Bill";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnVBIconText = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText, R.drawable.ic_viewbill);
				break;

			case SCREEN_PAYBILL:
				strIntTitle = "Pay Bill";
				// Leaving an "Add a New ..." entry selected would make the next pay-now fail, so
				// the cards spinner goes back to index 0.
				if (txtCCards.equalsIgnoreCase("Add a New Bank Account")||txtCCards.equalsIgnoreCase("Add a New Payment Account"))
					((Spinner) findViewById(R.id.SpnCards)).setSelection(0);
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnVBIconText1 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText1, R.drawable.ic_viewbill);
				break;

			case SCREEN_PAYHISTORY:
				strIntTitle = "Payment History";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnPHistText = (TextView) findViewById(R.id.btnPHist);
				highlightView(btnPHistText, R.drawable.ic_paymenthistory);
				break;

			case SCREEN_PAYPROFILE:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnVBIconText2 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText2, R.drawable.ic_viewbill);
				break;

			case SCREEN_PLBBENFIT:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnPLBIconText = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText, R.drawable.ic_paperless);
				break;

			case SCREEN_PLBENROLL:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnPLBIconText2 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText2, R.drawable.ic_paperless);
				break;

			case SCREEN_PLBTHANK:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnPLBIconText3 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText3, R.drawable.ic_paperless);
				break;

			case SCREEN_PLBTC:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnPLBIconText4 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText4, R.drawable.ic_paperless);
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

				TextView btnPLBIconText5 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText5, R.drawable.ic_paperless);
				break;


			case SCREEN_AUTOPAYBENEFITS:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnAutoPayIconText1 = (TextView) findViewById(R.id.btnAutoPayIcon);

				highlightView(btnAutoPayIconText1, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYSELECTPROFILE:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnAutoPayIconText2 = (TextView) findViewById(R.id.btnAutoPayIcon);

				highlightView(btnAutoPayIconText2, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYTOS:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnAutoPayIconText3 = (TextView) findViewById(R.id.btnAutoPayIcon);

				highlightView(btnAutoPayIconText3, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYCONFIRMATION:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnAutoPayIconText4 = (TextView) findViewById(R.id.btnAutoPayIcon);

				highlightView(btnAutoPayIconText4, R.drawable.ic_autopay);
				break;
			case SCREEN_AUTOPAYEXISTINGPROFILE:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnAutoPayIconText5 = (TextView) findViewById(R.id.btnAutoPayIcon);

				highlightView(btnAutoPayIconText5, R.drawable.ic_autopay);
				break;

			case SCREEN_PAYMENTRECIEPT:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnVBIconText6 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText6, R.drawable.ic_viewbill);
				break;
			case SCREEN_PAYBILLNEW:
				strIntTitle = "Pay Bill";
				// Going back to the new-payment screen wipes what had been entered there.
				clearContent();
				
				unhighlightAllViews(textViewList, billingDrawableList);

				TextView btnVBIconText7 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText7, R.drawable.ic_viewbill);
				break;
			}

			txtPageTitle.setText(strIntTitle);
			rememberChild(flpMain.getDisplayedChild());

		} else {


			// whoCalled must not be null here. "NotificationActivity" starts the notification
			// screen, and the home page is started as well unless whoCalled is the second marker
			// tested below. whoCalled is then emptied and this activity finishes.
			if (whoCalled.equals("NotificationActivity")) {
				startActivity(new Intent(this, NotificationActivity.class));
			}
			
			if (!whoCalled.equals("VerizonMobile")) {
				
				startActivity(new Intent(this, HomePageActivity.class));
				
			}
			whoCalled = "";
			finish();

		}

	}

	/**
	 * Each field is null-checked, so a layout that lacks some of these security-code fields is
	 * handled.
	 */
	protected void clearSecurityCodes() {

		EditText txtNccCVV = (EditText) findViewById(R.id.txtNccCVV);
		EditText txtPCCvv = (EditText) findViewById(R.id.txtPCCvv);
		EditText txtAPPCCSC = (EditText) findViewById(R.id.txtAPPCCSC);
		EditText txtAPPCCvv = (EditText) findViewById(R.id.txtAPPCCvv);
		EditText txtProCCvv = (EditText) findViewById(R.id.txtProCCvv);

		if (txtNccCVV != null) {
			txtNccCVV.setText("");
		}

		if (txtPCCvv != null) {
			txtPCCvv.setText("");
		}

		if (txtAPPCCSC != null) {
			txtAPPCCSC.setText("");
		}

		if (txtAPPCCvv != null) {
			txtAPPCCvv.setText("");
		}

		if (txtProCCvv != null) {
			txtProCCvv.setText("");
		}

	}

	/**
	 * Prepares the pay-bill flow. The filtered lists arrListBAProfiles and arrListAPProfiles are
	 * rebuilt on every call. OTPoption decides which profile types count and which tabs show. The
	 * screen is SCREEN_PAYPROFILE when the relevant list is empty and SCREEN_PAYBILL otherwise.
	 */
	protected void payNow() {
		MLog.i("BillPayBaseDialog","Inside payNow");
		arrListBAProfiles = new ArrayList<BillPayProfilesBean>();
		arrListAPProfiles = new ArrayList<BillPayProfilesBean>();

		intPreviousChild = flpMain.getDisplayedChild();
		strPrevTitle = strIntTitle;

		txtPageTitle.setText("Pay Bill");

		TextView txtNPBcd = (TextView) findViewById(R.id.txtNPBcd);
		txtNPBcd.setVisibility(View.VISIBLE);

		TableLayout tableCurrentDue = (TableLayout) findViewById(R.id.tableCurrentDue);
		tableCurrentDue.setVisibility(View.VISIBLE);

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
		// The CVV row starts hidden here, unlike in mOnShowPayProfile.
		rowNCVVCode.setVisibility(View.GONE);

		// For "OtpEasyPay" the save-profile boxes are forced on and locked. Every other option
		// unlocks and clears them.
		if (OTPoption.equalsIgnoreCase("OtpEasyPay")) {
			CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);

			chkNSaveProf.setChecked(true);
			chkNBSaveProf.setChecked(true);

			chkNSaveProf.setEnabled(false);
			chkNBSaveProf.setEnabled(false);
		} else {
			CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
			CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);

			chkNSaveProf.setChecked(false);
			chkNBSaveProf.setChecked(false);

			chkNSaveProf.setEnabled(true);
			chkNBSaveProf.setEnabled(true);

		}
		// "ChkSavAcc" allows bank accounts only. The first tab is hidden, card details are swapped
		// for bank details, and only "DD" profiles are collected.
		if (OTPoption.equalsIgnoreCase("ChkSavAcc")) {
			showPaymentTabs(0);

			TableLayout tblcc = (TableLayout) findViewById(R.id.tblNCCdetails);
			tblcc.setVisibility(View.GONE);
			TableLayout tblba = (TableLayout) findViewById(R.id.tblNBankdetails);
			tblba.setVisibility(View.VISIBLE);

			if (arrListProfiles.size() > 0) {
				Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
						.iterator();
				while (itrProvider.hasNext()) {
					BillPayProfilesBean billObj = itrProvider.next();
					if (billObj.getProfileType().equalsIgnoreCase("DD")) {
						arrListBAProfiles.add(billObj);
					}
				}
			}
		}
		// "OtpEasyPay" collects both "DD" and "CC" profiles into arrListAPProfiles.
		if (OTPoption.equalsIgnoreCase("OtpEasyPay")) {
			if (arrListProfiles.size() > 0) {
				Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
						.iterator();
				while (itrProvider.hasNext()) {
					BillPayProfilesBean billObj = itrProvider.next();
					if (billObj.getProfileType().equalsIgnoreCase("DD")
							|| billObj.getProfileType().equalsIgnoreCase("CC")) {
						arrListAPProfiles.add(billObj);
					}
				}
			}
		}
		MLog.i("BillPayBaseDialog","arrListBAProfiles="
				+ arrListBAProfiles.size());
		MLog.i("BillPayBaseDialog","arrListAPProfiles="
				+ arrListAPProfiles.size());
		MLog.i("BillPayBaseDialog","arrListProfiles=" + arrListProfiles.size());

		if (OTPoption.equalsIgnoreCase("OtrPayTypes")
				|| OTPoption.equalsIgnoreCase("OtpEasyPay")) {
			showPaymentTabs(1);
		}

		flpMain.setInAnimation(inFromRightAnimation());
		flpMain.setOutAnimation(outToLeftAnimation());
		sendPageTrackerTime(strIntTitle + "_PAY BILL",
				"BillSummaryPayBillIcon");
		if (OTPoption.equalsIgnoreCase("ChkSavAcc")) {
			// With "ChkSavAcc" and only "CC" profiles saved, arrListBAProfiles is empty, so the
			// user is sent to create a profile.
			if (arrListBAProfiles.size() == 0) {
				flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
				intActiveChild = SCREEN_PAYPROFILE;
			} else {
				flpMain.setDisplayedChild(SCREEN_PAYBILL);
				intActiveChild = SCREEN_PAYBILL;
			}

		} else if (OTPoption.equalsIgnoreCase("OtpEasyPay")) {

			if (arrListAPProfiles.size() == 0) {
				flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
				intActiveChild = SCREEN_PAYPROFILE;
			} else {
				flpMain.setDisplayedChild(SCREEN_PAYBILL);
				intActiveChild = SCREEN_PAYBILL;
			}

		} else if (arrListProfiles.size() == 0) {
			// For any other option, the unfiltered arrListProfiles decides whether a saved profile
			// exists.
			flpMain.setDisplayedChild(SCREEN_PAYPROFILE);
			intActiveChild = SCREEN_PAYPROFILE;
		} else {
			flpMain.setDisplayedChild(SCREEN_PAYBILL);
			intActiveChild = SCREEN_PAYBILL;

		}
		rememberChild(flpMain.getDisplayedChild());
		scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

		strIntTitle = "Pay Bill";
		MLog.i("BillPayBaseDialog","resetting strIntTitle in submenu click:: "
				+ strIntTitle);

	}

	/**
	 * Handles a launch that carries extras. It returns true only when there are no extras, or when
	 * the extras lead nowhere here, such as "Mybill" with child "-100" or an unrecognised screen
	 * with a nonzero child. Screen defaults to "Mybill" and child to "0". A user who must sign in,
	 * or a "Login" target, always gets false.
	 */
	protected boolean activityToBeCalled() {

		boolean result = true;


		MLog.i("BillPayBaseDialog","IF extras null");

		if (this.getIntent().getExtras() != null) {
			MLog.i("BillPayBaseDialog","IF extras NOT null");

			Bundle bundle = this.getIntent().getExtras();

			String displayScreen = "Mybill";
			String displayChild = "0";
			
			if (this.getIntent().hasExtra("displayScreen")) {
				displayScreen = bundle.get("displayScreen").toString();
				MLog.i("BillPayBaseDialog","##########displayScreen: "
						+ displayScreen);
			}

			if (this.getIntent().hasExtra("displayChild")) {
				displayChild = bundle.get("displayChild").toString();
				MLog.i("BillPayBaseDialog","##########displayChild: "
						+ displayChild);
				
				// These three child values are turned into the notification screen with child "0".
				// For example, "50" ends up in viewNotificationInterface("0").
				if(displayChild.equals("-1") || displayChild.equals("100") || displayChild.equals("50")) {
								
					displayScreen = "Notification";
					displayChild = "0";
					
				} 

			}

			if (!isSignInRequired && !displayScreen.equals("Login")) {

				MLog.i("BillPayBaseDialog","* isSignInRequired: "
						+ isSignInRequired);
				MLog.i("BillPayBaseDialog","displayChild= " + displayChild + " displayScreen = " + displayScreen);
				
				if (displayScreen.equals("Mybill")) {
					if(!displayChild.equals("-100")) {
					     viewBillInterface(displayChild);
					     result = false;
					}
					
				} else if (displayScreen.equals("MyAccount")) {

					
					HashMap<String, Intent> hmap = new HashMap<String, Intent>();
					Intent intent = new Intent(this, MyAccountActivity.class);
					intent.putExtra("displayChild", displayChild);
					hmap.put("SUCCESS", intent);
					
					try {
						MLog.i("BillPayBaseDialog","viewBillInterfaceBase called"
									);
						// Any exception from viewBillForAccount is swallowed, and result is still
						// set to false.
						viewBillForAccount(null, hmap, true);

					} catch (Exception e) {

					}

					result = false;

				} else if (displayScreen.equals("Notification") || displayChild.equals("0")) {

					// Reached for a "Notification" screen or for child "0" under any other screen
					// name that is not "Mybill" or "MyAccount".
					viewNotificationInterface(displayChild);
					result = false;

				}

			} else {

				MLog.i("BillPayBaseDialog","# isSignInRequired: "
						+ isSignInRequired);
				result = false;

			}

			
		}
		
		return result;

	}
	
	/**
	 * Sends a background request to mobapppaymenturl with the session-timeout check and progress
	 * dialog both turned off. isMobPayCallComplete is set as soon as execute returns, not when the
	 * response arrives. endModule sits in finally so it runs even when queuing throws.
	 */
	protected void callMobAppPaymentUrl() {
		
		try {
			
			startModule(TAG, "callMobAppPaymentUrl");
	
            ResponseBean resBean = new ResponseBean("text/xml");
            MLog.i(TAG,"MOB APP PAYMENT URL " + mobapppaymenturl);
            resBean.setInvokeURL(mobapppaymenturl);
            resBean.setInputType("CallMobAppPaymentUrl");
            resBean.setVerifySessionTimeOut(false);
            resBean.setShowDialog(false);
            new invokeRequestInBackGround().execute(resBean);
            isMobPayCallComplete = true;
						
		}catch (Exception e) {

			MLog.e(TAG,
					"error?  callMobAppPaymentUrl(): " + e.getMessage(),
					e);
			MLog.e(TAG,
					"error? callMobAppPaymentUrl(): " + e.getStackTrace(),
					e);

		} finally {

	        endModule(TAG,"callMobAppPaymentUrl");

		}
		
	}
	
}
