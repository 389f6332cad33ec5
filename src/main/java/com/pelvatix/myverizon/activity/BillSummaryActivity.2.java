package com.pelvatix.myverizon.activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.base.HelpSplashDialog;
import com.pelvatix.myverizon.base.RoutingHelpDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.ResponseBean;
import java.util.Iterator;

public class BillSummaryActivity extends BillPayBaseDialog {

	protected View.OnClickListener mPaymentDateHelpListener = new View.OnClickListener() {
		public void onClick(View v) {

			Toast toast = Toast
					.makeText(
							BillSummaryActivity.this,
							"Only payments using Bank Accounts can be scheduled. Debit and Credit Card payments will be made same day",
							1);
			toast.show();
			toast.setDuration(3);
		}
	};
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
			flpMain.setDisplayedChild(2);
			sendPageTrackerTime(strIntTitle + "_PAY HISTORY",
					"BillSummaryPayHistoryIcon");
			rememberChild(flpMain.getDisplayedChild());

			try {

				// This step is to make sure that the payment history is
				// populated only once for the same bean value passed.
				if (arrListPayments.size() > 0) {
					// Finding view 40001 means the payments table is already in the layout, so
					// PopulatePayments is skipped. An empty payment list never populates anything.
					TableLayout tbllayoutPayments = (TableLayout) findViewById(40001);
					if (tbllayoutPayments == null) {
						PopulatePayments(arrListPayments);
					}
				}

			} catch (Exception e) {
				BillPayBase.MLog.e("BillSummaryActivity",
						"mOnPHIcon(): " + e.getMessage(), e);
			}

			intActiveChild = 2;
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

			BillPayBase.MLog.i("BillSummaryActivity",
					"resetting strIntTitle in submenu click:: " + strIntTitle);
		}

	};

	protected View.OnClickListener mOnShowAutoPaySelectedProfile = new View.OnClickListener() {
		/*
		 * Triggered by the "Next" button on the AutoPay profiles screen:
		 * checks that a security code is entered when the selected profile
		 * needs one and its card has not expired, then shows the AutoPay
		 * terms screen.
		 */
		public void onClick(View v) {
			// A blank or whitespace-only selection shows the error dialog without checking any
			// profile.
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

				for (int apIndex = 0; apIndex < nvpAutoPayProfiles.length; apIndex++) {
					/*
					 * for the selected Profile, check for "acccvv" (Credit
					 * Card)
					 */
					if (nvpAutoPayProfiles[apIndex].getName().trim()
							.equalsIgnoreCase(strAPPaySelProfile)) {

						// For the selected profile, a value containing "#N" means a security code
						// is required. An empty code field sets the error. This check must come
						// before the break below, which ends the loop at the first matching name.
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
				// The first "#"-separated field is the profile id matched further down. If no
				// profile matched, the split gives one empty element, so the profile views are not
				// filled in.
				String[] strproinfo = strSelapprofile.split("#");

				if (blnAPError) {
					errorMsg = "Please enter Security Code.";
					showDialog(1);
				} else {
					// When this returns false, the expired-card message is shown and the screen
					// does not change.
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
							for (Iterator<BillPayProfilesBean> itrProvider = arrListProfiles
									.iterator(); itrProvider.hasNext();) {
								billPayProfilesBean = itrProvider
										.next();
								String strProfile = "", strProfileV = "";

								strProfile = billPayProfilesBean.getCCType();
								strProfileV = "";
								// The last four digits come from the card number if it has at
								// least four characters, otherwise from the bank account number.
								// If neither does, they stay empty. For example, "1234567890"
								// gives "7890".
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
									// Every profile starts out shown as a credit card. The "DD"
									// branch below replaces this for bank accounts.
									strAPCPaymentType = "Credit Card";
									strAPCPaymenttypetext = "Card # :   ";
									strAPCPaymentNumber = strProfile
											+ "-XX-" + strProfileV;
								}
								if (billPayProfilesBean.getProfileType()
										.equalsIgnoreCase("DD")) {
									// Any account type other than "S" is shown as Checking.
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

								// Only the first letter stays upper case, so "VISA" becomes
								// "Visa". Values of two characters or fewer are left as they are.
								if (strProfile.length() > 2) {
									strProfile = strProfile.substring(0, 1)
											.toUpperCase()
											+ strProfile.substring(1)
													.toLowerCase();
								}
								// For example, "Visa" and "7890" give "Visa-XX-7890".
								strProfile = (strProfile + "-XX-" + strProfileV);

								BillPayBase.MLog.i("BillSummaryActivity", "PROFILE NAME = "
										+ strProfile);
								// Only the profile whose id matches the first field fills in the
								// views. The break stops at the first match, so later duplicates
								// are ignored.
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

						// The current child must be recorded before the flipper changes, and the
						// animations must be set before setDisplayedChild so that this switch uses
						// them.
						intPreviousChild = flpMain.getDisplayedChild();
						strPrevTitle = strIntTitle;
						flpMain.setInAnimation(inFromRightAnimation());
						flpMain.setOutAnimation(outToLeftAnimation());
						flpMain.setDisplayedChild(13);

						sendPageTrackerTime(strIntTitle + "_SCREEN_AUTOPAYTOS",
								"BillSummaryAPSelectedProfileButton");
						intActiveChild = 13;
						scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
						rememberChild(flpMain.getDisplayedChild());
					} else {
						errorMsg = "Your Credit Card on this profile has been expired. Please select another profile.";
						showDialog(1);
					}
				}
			} else {
				errorMsg = "Please Select a Profile!!";
				showDialog(1);
			}

		}
	};

	protected View.OnClickListener mOnShowPDF = new View.OnClickListener() {
		public void onClick(View v) {

			// Response Bean
			ResponseBean resBean = new ResponseBean("application/pdf");
			resBean.setInputType("PDFBillSummary");
			// Show Dialog and start request on background thread
			showDialog(8);
			BillPayBase.MLog.i("BillSummaryActivity", "The strIntTitle is : " + strIntTitle);

			sendPageTrackerTime(strIntTitle + "_SHOWPDF",
					"BillSummaryShowPDFBtn");
			new invokeRequestInBackGround().execute(resBean);
		}
	};

	protected View.OnClickListener monOnHistoryImageClick = new View.OnClickListener() {

		public void onClick(View v) {
			int imageID = v.getId();
			int tableID = imageID + 10000;

			TableLayout tblDetails = (TableLayout) findViewById(tableID);
			TableRow trbottom = (TableRow) findViewById(v.getId() + 20000);

			ImageView img1 = (ImageView) findViewById(imageID);

			// The image id I, its details table I + 10000 and its bottom row I + 20000 must follow
			// this spacing, or the lookups return null and the toggle fails. For example, image 5
			// goes with table 10005 and row 20005.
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
	protected View.OnClickListener monOnHistoryTableClick = new View.OnClickListener() {

		// The clicked view's id must be the image id plus 30000 so this handler reaches the same
		// views as the image handler. For example, clicking view 30005 reaches image 5, table
		// 10005 and row 20005.
		public void onClick(View v) {
			// The image id is the clicked view's id - 30000, the table id
			// its id - 20000 and the bottom row its id - 10000
			int imageID = v.getId() - 30000;
			int tableID = v.getId() - 20000;

			TableLayout tblDetails = (TableLayout) findViewById(tableID);
			ImageView img1 = (ImageView) findViewById(imageID);
			TableRow trbottom = (TableRow) findViewById(v.getId() - 10000);
			// A second click reverses the first, because the image, table visibility and row
			// background are always switched together.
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
	View.OnClickListener CEOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			EditText ccard = (EditText) v;
			BillPayBase.MLog.i("BillSummaryActivity", "User Clicked...");
			// The "mmyy" placeholder is cleared so the user does not have to delete it before
			// typing.
			if (ccard.getText().toString().equals("mmyy")) {
				ccard.setText("");
			}
			showDialog(17);
		}
	};

	// For the Payment Date Field ..
	View.OnClickListener PayDateOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(18);

		}
	};

	// For the Payment Date Field ..
	View.OnFocusChangeListener PayDateFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Reacting only to gaining focus keeps dialog 18 from reopening when the user leaves
			// the field.
			if (hasFocus) {
				showDialog(18);
			}
		}
	};

	View.OnFocusChangeListener CEFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			EditText ccard = (EditText) v;
			BillPayBase.MLog.i("BillSummaryActivity", "User Clicked...");
			// The placeholder is cleared whether focus is gained or lost. Dialog 17 opens only
			// when focus is gained.
			if (ccard.getText().toString().equals("mmyy")) {
				ccard.setText("");
			}
			if (hasFocus) {
				showDialog(17);
			}
		}
	};
	private HelpSplashDialog helpDialog;
	private RoutingHelpDialog routingHelpDialog;

	View.OnClickListener mOpenHelp = new View.OnClickListener() {

		public void onClick(View v) {
			helpDialog.show();

		}
	};

	View.OnClickListener mOpenRoutingHelp = new View.OnClickListener() {

		public void onClick(View v) {
			routingHelpDialog.show();

		}
	};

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
			flpMain.setDisplayedChild(19);
			intActiveChild = 19;
			rememberChild(flpMain.getDisplayedChild());

			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
			strIntTitle = "Pay Bill";
			BillPayBase.MLog.i("BillSummaryActivity",
					"resetting strIntTitle in submenu click:: " + strIntTitle);
		}

	};

}
