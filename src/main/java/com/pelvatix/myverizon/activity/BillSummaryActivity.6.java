package com.pelvatix.myverizon.activity;

import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelvatix.myverizon.adapter.GlowView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.base.HelpSplashDialog;
import com.pelvatix.myverizon.base.RoutingHelpDialog;
import com.pelvatix.myverizon.cookie.CookieHandling;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bill-pay screens hosted as children of the flpMain ViewFlipper. Each screen is addressed by its
 * child index.
 */
public class BillSummaryActivity extends BillPayBaseDialog {

	private ImageView APCONFNoThanks;
	private Button APMakePaymet;
	private ImageView accountHelp;
	private ImageView btnAPBAddPay, btnAPBAddPay1, btnAPBSelPay,btnAPSPSelPay;
	private ImageView btnAPBTCArrow;
	private TableRow btnAPBtermscond;
	private Button btnAPCONFRetToMB;
	private ImageView btnAPtermscond;
	private ImageView btnCancelPay;
	private TextView btnGrid;
	private ImageView btnNCancelPay;
	private ImageView btnNoThanksEasyPay;
	private ImageView btnNpaynow;
	private ImageView btnPLBback;
	private ImageView btnPLBenroll;
	private ImageView btnPLBgopaperless;
	private TableRow btnPLBtermscond;
	private ImageView btnPaynow;
	private ImageView btnReturnToMyBill;
	private ImageView btnapcreateprofile;
	private ImageView btncreateprofile;
	private ImageView btnpayment;
	private ImageView btnprocancelpay;
	private TableRow btnshowpdf;
	private ImageView btnshowsummary;
	private ImageView btnsubmitpay;
	private ImageView btnsubmitpayy;
	private ImageView btnthankuEnrollNow;
	private ImageView friendlyNameHelp;
	private ImageView friendlyNameHelp1;
	private HelpSplashDialog helpDialog;
	private ImageView imgChkSavAcc;
	private ImageView imgOtrPayTypes;
	private ImageView imgPBAutoPay;
	private ImageView paymentDateHelp;
	private RadioGroup rdgAPCCProfiles;
	private RadioGroup rdgAPDDProfiles;
	private ImageView routingHelp;
	private RoutingHelpDialog routingHelpDialog;
	private TableRow rowNCVVCode;
	private ImageView secCodeHelp1;
	private TextView secCodeHelp1Text;
	private ImageView secCodeHelp2;
	private TextView secCodeHelp2Text;
	private ImageView secCodeHelp3;
	private TextView secCodeHelp3Text;
	private ImageView secCodeHelp4;
	private TableLayout tblPBAutoPay;
	private TableLayout tblproviders;
	private TableRow trAPautopaymsg;
	private TableRow trBTMbsum;
	private TableRow trChkSavAcc;
	private TableRow trOtrPayTypes;
	private TableRow trShowHide;
	private TableRow trautopaymsg;
	private TableRow trontmsg;
	private EditText txtAmtDuePay;
	private TextView txtDoNotPayText;
	private EditText txtNAmtDuePay;
	private EditText txtNBAmtDuePay;
	private TextView txtTermsConditions;
	/**
	 * Both start as "", never null, so the equalsIgnoreCase and equals checks below cannot throw.
	 * Left unchanged, the generic " on " wording and the short enrolled message are used.
	 */
	private String strAPPROFILETYPE = "";
	private String recPmtDate = "";

	protected View.OnClickListener mPaymentDateHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast T = Toast.makeText(BillSummaryActivity.this,
					"Only payments using Bank Accounts can be scheduled. Debit and Credit Card payments will be made same day",
					1);
			T.show();
			T.setDuration(3);
		}
	};

	View.OnClickListener PayDateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dialog 18 is the one opened for the bank payment date field txtNBPayDate.
			BillSummaryActivity.this.showDialog(18);
		}
	};

	View.OnFocusChangeListener PayDateFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Opening on focus as well as on click means tabbing into the field shows the same
				// dialog.
				BillSummaryActivity.this.showDialog(18);
			}
		}
	};

	View.OnClickListener mOpenHelp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// helpDialog is created in displayBillSummaryActivity, so this listener relies on that
			// method having run first.
			BillSummaryActivity.this.helpDialog.show();
		}
	};

	View.OnClickListener mOpenRoutingHelp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// routingHelpDialog is created in displayBillSummaryActivity. The account and routing
			// help icons both open it.
			BillSummaryActivity.this.routingHelpDialog.show();
		}
	};

	/**
	 * Inflates the bill summary layout, parses strBillPayXML and wires every screen of the flpMain
	 * ViewFlipper. It may redirect displayChild for the PLB and Auto Pay cases, then shows the
	 * chosen child and records it in intActiveChild.
	 */
	protected void displayBillSummaryActivity(int displayChild) {
		startModule("BillSummaryActivity", "displayBillSummaryActivity");
        BillPayBase.MLog.i("BillSummaryActivity", "displayBillSummaryActivity()");
        // The layout inflation time is logged in milliseconds.
        long t1 = System.currentTimeMillis();
		setContentView(R.layout.billsummary);
		long t2 = System.currentTimeMillis();
        BillPayBase.MLog.i("BillSummaryActivity", "Layout Inflated in " + (t2 - t1));
		try {
			nothingFocused = true;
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

			// Parsing and the DC profile count run before any of the screen decisions below. The
			// child 11 redirect compares arrListProfiles with arrDCProfiles.
			parseOutputXML(strBillPayXML);

			// get a list of the DC Profiles...
			calculateDCacct(arrListProfiles);

			// Autopay button add pay method listeners
			btnAPBAddPay.setOnClickListener(mOnShowPayProfileAP);
			btnAPBAddPay1.setOnClickListener(mOnShowPayProfileAP);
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

			// The confirmation fields are refreshed from the current strAPC values on every call.
			txtAPCPaymentType.setText(strAPCPaymentType);
			txtAPCPaymenttypetext.setText(strAPCPaymenttypetext);
			txtAPCPaymentNumber.setText(strAPCPaymentNumber);

			// Override the display child if it is to go to PLB
			if (displayChild == 6 || displayChild == 7
					|| displayChild == 10) {

				// PLB redirect rules, all matched case-insensitively. "Already Enrolled", or any
				// reason containing "auto-pay", goes to 10. "Pending De-Enrollment", "Pending
				// Enrollment" and "Bad Check History" go to 7. Any other reason, or PLBStatus
				// false, goes to 6 with blnPLBEnroll set. strPLBReason must be non-null whenever
				// PLBStatus is true.
				if (PLBStatus == true) {
					if (strPLBReason.equalsIgnoreCase("Already Enrolled")
							|| strPLBReason.toLowerCase().contains("auto-pay")) {
						displayChild = 10;
					} else if (strPLBReason
							.equalsIgnoreCase("Pending De-Enrollment")) {
						displayChild = 7;
						// Screen 7 is shared by three reasons, so only this branch and the bad
						// check branch change its text and tables. setContentView inflates the
						// layout fresh on every call, so these changes never carry over to a later
						// call.
						TextView txtplbedemesg = (TextView) findViewById(R.id.txt3enrlldenroll);
						TextView txtplbedemesg2 = (TextView) findViewById(R.id.txtplbdeemail);
						TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
						txtplbedemesg.setText("Paper Free bill de-enrollment is");
						txtplbedemesg2
								.setText("An email confirmation will be sent at email:");
						tblfutplbmesg.setVisibility(View.GONE);
					} else if (strPLBReason.equalsIgnoreCase("Pending Enrollment")){
						displayChild = 7;
					} else if (strPLBReason.equalsIgnoreCase("Bad Check History")) {
                        BillPayBase.MLog.i("BillSummaryActivity", "Bad Check History calling SCREEN_PLBTHANK");
						displayChild = 7;
						TableLayout tblplbmain = (TableLayout) findViewById(R.id.tblplbmain);
						TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
						TableLayout tblplbbadhis = (TableLayout) findViewById(R.id.tblplbbadhis);
						TableLayout tblplbbadhisText = (TableLayout) findViewById(R.id.tblplbbadhisText);
						tblplbbadhisText.setVisibility(View.VISIBLE);
						tblplbmain.setVisibility(View.GONE);
						tblfutplbmesg.setVisibility(View.GONE);
						tblplbbadhis.setVisibility(View.VISIBLE);

					} else {
						displayChild = 6;
						blnPLBEnroll = true;
					}
				} else {
					displayChild = 6;
					blnPLBEnroll = true;
				}
			}

			// The view with id btnpaynow must be a GlowView. Any other type fails this cast and
			// ends in the error dialog.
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
          
            // The text is built from strAPPROFILETYPE and recPmtDate. For example, "CC" gives "...
            // Total Amount Due will be charged to Credit Card on " followed by recPmtDate. "DD"
            // gives "to Bank Account on ". Any other value, including "", gives only " on ".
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
            
			// Html.fromHtml renders the <b> tag so "DO NOT PAY." shows in bold.
			txtDoNotPayText.setText(Html.fromHtml(strDoNotPay));
            
			if (blnAutopay == true) {
				// If the account is enrolled in AutoPay the autopay icon is not
				// displayed
				tblPBAutoPay.setVisibility(View.GONE);
				BillPayBase.MLog.i("BillSummaryActivity", "blnAutopayEnrolled="+blnAutopayEnrolled);
				BillPayBase.MLog.i("BillSummaryActivity", "recPmtDate="+recPmtDate);
				// Both enrolled cases switch the pay button to the one-time payment image and
				// enable it. With a recPmtDate, the full DO NOT PAY text built above is shown.
				// With an empty date, it is replaced by the short text below.
				if (blnAutopayEnrolled == true && !recPmtDate.equals("")) {
					txtDoNotPayText.setVisibility(View.VISIBLE);
					btnPaynow.setImageResource(R.drawable.makeonetimepayment);
					btnPaynow.setEnabled(true);
				}else if(blnAutopayEnrolled == true && recPmtDate.equals("")){
                      // The sentence about the charge is dropped here, because with an empty
                      // recPmtDate it would end at " on ".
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
			// The new-payment CVV row starts hidden. The Auto Pay create path hides it again.
			rowNCVVCode.setVisibility(View.GONE);
			
			BillPayBase.MLog.d("BillSummaryActivity", CookieHandling.foryourhomeAccessLevel);

			// The access level is compared case-insensitively against a fixed token. On a match,
			// the summary toggle, the PDF row and both bottom summary rows are made INVISIBLE, so
			// they keep their space in the layout, unlike GONE.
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
			// The summary starts scrolled to the top. The scroll is repeated after the final child
			// is chosen.
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

			// Today's date as the default payment date
			Calendar today = Calendar.getInstance();
			// "MM/dd/yy" gives zero-padded two-digit month, day and year, 8 characters in all. It
			// uses the device's default time zone and locale.
			SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
			String date = dateformat.format(today.getTime());
			TextView txtdueDate = (TextView) findViewById(R.id.txttodaydate);
			txtdueDate.setText(date);

			// The picker dialog opens both on click and when the field gains focus, so reaching it
			// by keyboard also opens it. The field starts at today's date.
			EditText txtNBPayDate = (EditText) findViewById(R.id.txtNBPayDate);
			txtNBPayDate.setOnClickListener(PayDateOnClickListener);
			txtNBPayDate.setOnFocusChangeListener(PayDateFocusListener);
			txtNBPayDate.setText(date);

			// CreditCard Expire Date picker
			EditText txtNCCExpDate = (EditText) findViewById(R.id.txtNCCExpDate);
			txtNCCExpDate.setClickable(true);
			txtNCCExpDate.setOnClickListener(CEOnClickListener);
			txtNCCExpDate.setOnFocusChangeListener(CEFocusListener);

			txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
			txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);
			txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
			// Each amount field has its own watcher: txtAmtDuePay uses EditTextWatcher,
			// txtNAmtDuePay uses EditTextWatcher1 and txtNBAmtDuePay uses EditTextWatcher2. Keep
			// them paired.
			txtAmtDuePay.addTextChangedListener(EditTextWatcher);
			txtNAmtDuePay.addTextChangedListener(EditTextWatcher1);
			txtNBAmtDuePay.addTextChangedListener(EditTextWatcher2);
			// Make Payment validation
			EditText txtPCCvv = (EditText) findViewById(R.id.txtPCCvv);
			txtPCCvv.setOnFocusChangeListener(CVVFocusChangeListener); 

			PopulateCards(arrListProfiles);

			// now go thru the list of payemts and make sure we have the
			// appropriate "tabs"
			PopulatePaymentTabs();

			PopulatePaymentDropDowns(false);

			textViewList = new ArrayList<TextView>(5);
			billingDrawableList = new ArrayList<>(5);

			textViewList = getAllViewBillTextViews();
			billingDrawableList = getAllViewBillDrawables();

			txtPageTitle = (TextView) findViewById(R.id.txtBillingHeader);
			// This switch sets the title and highlights the navigation icon. 0 is My Bill. 1, 4,
			// 17 and 19 are Pay Bill. 2 is Payment History and also fills in the payments. 5 and
			// 10 are Paper Free Billing. 9 and 11 to 15 are Auto Pay. Any other index, including 6
			// and 7 from the PLB redirect, keeps whatever strIntTitle already held and changes no
			// highlight.
			switch (displayChild) {
			case 0:
				strIntTitle = "My Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText, R.drawable.ic_viewbill);
				break;
			case 1:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText2 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText2, R.drawable.ic_viewbill);
				break;
			case 2:
				strIntTitle = "Payment History";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPHistText = (TextView) findViewById(R.id.btnPHist);
				highlightView(btnPHistText, R.drawable.ic_paymenthistory);
				//gets payment history data and populates screen
				PopulatePayments(arrListPayments);
				break;
			case 4:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText3 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText3, R.drawable.ic_viewbill);
				break;
			case 5:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPLBIconText = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText, R.drawable.ic_paperless);
				break;
			case 9:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText, R.drawable.ic_autopay);
				break;
			case 10:
				strIntTitle = "Paper Free Billing";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnPLBIconText2 = (TextView) findViewById(R.id.btnPLBIcon);
				highlightView(btnPLBIconText2, R.drawable.ic_paperless);
				break;
			case 11:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText2 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText2, R.drawable.ic_autopay);
				break;
			case 12:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText3 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText3, R.drawable.ic_autopay);
				break;
			case 13:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText4 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText4, R.drawable.ic_autopay);
				break;
			case 14:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText5 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText5, R.drawable.ic_autopay);
				break;
			case 15:
				strIntTitle = "Auto Pay";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnAutoPayIconText6 = (TextView) findViewById(R.id.btnAutoPayIcon);
				highlightView(btnAutoPayIconText6, R.drawable.ic_autopay);
				break;
			case 17:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText4 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText4, R.drawable.ic_viewbill);
				break;
			case 19:
				strIntTitle = "Pay Bill";
				unhighlightAllViews(textViewList, billingDrawableList);
				TextView btnVBIconText5 = (TextView) findViewById(R.id.btnVBIcon);
				highlightView(btnVBIconText5, R.drawable.ic_viewbill);
				break;
			default:
				break;
			}

			txtPageTitle.setText(strIntTitle);
			flpMain.setDisplayedChild(displayChild);
			intActiveChild = displayChild;

			// The child is set again after setPLBScreen, so the flipper ends on intActiveChild.
			if (intActiveChild == 5) {
				setPLBScreen();
				flpMain.setDisplayedChild(intActiveChild);
			}

			if (intActiveChild == 6) {
				setPLBScreen();
				flpMain.setDisplayedChild(intActiveChild);
			}

			if (displayChild == 17) {
				setPmtConfScreen();
				flpMain.setDisplayedChild(displayChild);
			}
			// Child 1 with an empty arrListProfiles goes to screen 4 with the small Pay Now button
			// reset and enabled. Otherwise it stays on 1. intActiveChild follows the screen
			// actually shown.
			if (displayChild == 1) {
				// Without any profiles go straight to the payment profile screen
				if (arrListProfiles.size() == 0) {
					ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
					payNowButton.setImageResource(R.drawable.button_paynowsmall);
					payNowButton.setEnabled(true);
					flpMain.setDisplayedChild(4);
					intActiveChild = 4;
				} else {
					flpMain.setDisplayedChild(1);
					intActiveChild = 1;
				}
			}
			// Child 11 has three outcomes. If already enrolled in Auto Pay, it goes to 15. If
			// there are no profiles, or every profile is also in arrDCProfiles, it goes to the
			// create-profile screen 4, set up for Auto Pay. Otherwise it goes to 12. For example,
			// 3 profiles with 3 in arrDCProfiles opens the create-profile screen, but 3 profiles
			// with 2 in arrDCProfiles goes to 12.
			if (displayChild == 11) {
				if (blnAutopay == true) {
					flpMain.setDisplayedChild(15);
					displayChild = 15;
					intActiveChild = 15;
				} else {
					if (arrListProfiles.size() == 0
							|| arrListProfiles.size() == arrDCProfiles.size()) {
						// No profile usable for Auto Pay: open the create
						// profile screen
						intPreviousChild = flpMain.getDisplayedChild();
						strPrevTitle = strIntTitle;

						// Reset the PayNow Button Back to default state
						ImageView payNowButton = (ImageView) findViewById(R.id.btnNpaynow);
						payNowButton.setImageResource(R.drawable.button_paynowsmall);
						payNowButton.setEnabled(true);

						// true is passed only on this Auto Pay create-profile path. The normal
						// setup above passes false.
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

						// On this path the form only saves a profile. The amount, save-profile,
						// payment date and CVV rows and the current-due table are hidden, and Save
						// and Continue replaces Pay Now.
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

						// The save-profile boxes are forced on and disabled, so a profile entered
						// here is always saved.
						CheckBox chkNSaveProf = (CheckBox) findViewById(R.id.chkNSaveProf);
						CheckBox chkNBSaveProf = (CheckBox) findViewById(R.id.chkNBSaveProf);
						chkNSaveProf.setChecked(true);
						chkNBSaveProf.setChecked(true);
						chkNSaveProf.setEnabled(false);
						chkNBSaveProf.setEnabled(false);

						// The animations are set before the switch to 4, so only this redirect
						// slides in from the right. Other switches here use whatever animations
						// the flipper already had.
						flpMain.setInAnimation(inFromRightAnimation());
						flpMain.setOutAnimation(outToLeftAnimation());
						flpMain.setDisplayedChild(4);				

						sendPageTrackerTime(strIntTitle
								+ "_AUTOPAYCREATEPROFILE",
								"BillSummaryExistingCreateProfileButton");

						intActiveChild = 4;
						scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

						rememberChild(flpMain.getDisplayedChild());
					} else {
						flpMain.setDisplayedChild(12);
						displayChild = 12;
						intActiveChild = 12;
					}
				}
			}
			
			 //Message text which needs to be displayed in Autopay Enrolled screen.
            TextView autoPayStatusMessage = (TextView) findViewById(R.id.autoPayStatusMessage);
            if(blnAutopay == true) {
            	autoPayStatusMessage.setText("You are currently enrolled in Auto Pay");
            }else{
            	autoPayStatusMessage.setText("");
            }

			//auto pay promo messages 
			LinearLayout easypaypromoson = (LinearLayout) findViewById(R.id.easypaypromoson);
			// These promo and return sections get the same visibility on every call, whatever
			// child is shown.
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

    		rememberChild(flpMain.getDisplayedChild());

			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			
			BillPayBase.MLog.i("BillSummaryActivity","displayChild = " + displayChild);
		} catch (Exception e) {
			BillPayBase.MLog.e("BillSummaryActivity",
					"error? displayBillSummaryActivity(): " + e.getMessage(), e);
			BillPayBase.MLog.e("BillSummaryActivity",
					"error? displayBillSummaryActivity(): " + e.getStackTrace(), e);
			BillPayBase.MLog.d("BillSummaryActivity", "SESSION IS VALID BUT SOME OTHER EXCEPTION");
			errorMsg = "Unable to process the request. Please try after sometime";
			showDialog(5);
			return;
		} finally {
			endModule("BillSummaryActivity", "displayBillSummaryActivity");
		}
	}
}
