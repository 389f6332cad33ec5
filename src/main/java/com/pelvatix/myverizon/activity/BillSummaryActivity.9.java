package com.pelvatix.myverizon.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.BillSummaryProviderBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the bill summary table and the payment-profile choices: a spinner for one-time payment and
 * two radio groups (card and bank) for autopay.
 */
public class BillSummaryActivity extends BillPayBaseDialog {
	private TableLayout tblproviders;
	private String strtAmtDue = "$0.00";
	private String strBalFwd = "";
	private String strPayAdj = "";
	private String strApplPay = "$0.00";
	private Spinner DynamicSpinner;
	private ArrayAdapter<CharSequence> adapterForSpinner;
	private String strAPACNO = "";
	private String strAPACTYPE = "";
	private ImageView btnAPBSelPay;
	private int intAPCCRadio = 0;
	private int intAPDDRadio = 0;
	private RadioGroup rdgAPCCProfiles;
	private RadioGroup rdgAPDDProfiles;

	/**
	 * Adds one row per provider, then Balance Forward, Payment & Adjustments, a separator and
	 * Total Amount Due, in that order. Any parse error is logged and rethrown wrapped.
	 */
	private void PopulateProviders(ArrayList<BillSummaryProviderBean> arrProviders) throws Exception {
		try {
			DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
			int j = 0;
			String providerData;
			startModule("BillSummaryActivity", "PopulateProviders");
			for (Iterator<BillSummaryProviderBean> itrProvider = arrProviders
					.iterator(); itrProvider.hasNext();) {
				// Six spaces is the suffix for a non-negative amount; a negative one gets " CR"
				// instead.
				String cr = "      ";
				BillSummaryProviderBean billObj = itrProvider.next();
				double billObjAmt = 0.00;

				// Empty amounts, and ones already carrying "CR" or the six-space suffix, are not
				// parsed and stay at 0.00.
				if (!(billObj.getAmt().trim().equals(""))
						&& !(billObj.getAmt().contains("CR") || billObj.getAmt()
								.contains(cr))) {
					// Strips "$", commas and spaces before parsing, e.g. "$-1,234.50" becomes
					// -1234.50 and is shown as "$1,234.50 CR". Non-numeric text throws
					// NumberFormatException.
					billObjAmt = new Double(billObj.getAmt().replaceAll("\\$",
							"").replaceAll(",", "").replaceAll(" ", ""));
				}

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
			// Unlike the other amounts there is no empty check, so strBalFwd must hold a number or
			// an already formatted value. An empty string throws here.
			if (!(strBalFwd.contains("CR") || strBalFwd.contains(cr))) {
				double balFwddbl = new Double(strBalFwd.replaceAll("\\$", "")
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

			// cr still holds what the Balance Forward step left in it, either six spaces or " CR",
			// so that is the suffix tested here.
			if (!(strPayAdj.trim().equals(""))
					&& !(strPayAdj.contains("CR") || strPayAdj.contains(cr))) {
				adjs = new Double(strPayAdj.replaceAll("\\$", "").replaceAll(
						",", "").replaceAll(" ", ""));
			}

			if (!(strApplPay.trim().equals(""))
					&& !(strApplPay.contains("CR") || strApplPay.contains(cr))) {
				payments = new Double(strApplPay.replaceAll("\\$", "")
						.replaceAll(",", "").replaceAll(" ", ""));
			}

			// Payments and adjustments are summed before the sign is checked, e.g. -20.00 plus
			// 5.00 gives "$15.00 CR".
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

			// The separator row is added straight to the table rather than through AddTableRow.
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
			// Total Amount Due is not reparsed or reformatted, only padded when it has no suffix
			// yet.
			if (!(strtAmtDue.contains("CR") || strtAmtDue.contains(cr)))
				strtAmtDue = strtAmtDue.concat(cr);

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
			// endModule runs here as well, so start and end stay paired on the failure path.
			endModule("BillSummaryActivity", "PopulateProviders");
			throw new Exception(e);
		}
		endModule("BillSummaryActivity", "PopulateProviders");
	}

	/**
	 * Rebuilds the spinner and both radio groups from the profile list. A radio id minus 1024
	 * gives the profile's position in arrProviders.
	 */
	private void PopulateCards(ArrayList<BillPayProfilesBean> arrProviders)
			throws Exception {
		try {
			startModule("BillSummaryActivity", "PopulateCards");
			Iterator<BillPayProfilesBean> itrProvider = arrProviders.iterator();
			// For "ChkSavAcc" only the bank group is cleared, so any card radios added earlier
			// stay.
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
			// For an empty list the arrays keep whatever they held before and may be null. The
			// null check before nvpPaymentProfiles[0] depends on this.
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
			txtbtnAPTOSEmail.setText(strEmailid);
			TextView txtbtnAPEXEmail = (TextView) findViewById(R.id.txtbtnAPEXEmail);
			txtbtnAPEXEmail.setText(strEmailid);
			TextView txtAPemailId = (TextView) findViewById(R.id.APemailId);
			txtAPemailId.setText(strEmailid);
			String strProfile;
			int j = 0;

			while (itrProvider.hasNext()) {
				BillPayProfilesBean billObj = itrProvider.next();

				strProfile = billObj.getCCType();

				BillPayBase.MLog.i("BillSummaryActivity",
						" itrProvider billObj.getCCType() = "
								+ billObj.getCCType());

				String strCCBno = "";
				// Card number is preferred, then bank account number, e.g. "4111111111111111"
				// gives "1111". If neither has 4 characters the suffix is empty.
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

				// Recases the type, e.g. "VISA" becomes "Visa", giving labels like "Visa-XX-1111".
				// Types of 2 characters or fewer keep their case.
				if (strProfile.length() > 2) {
					strProfile = "".concat(strProfile.substring(0, 1)
							.toUpperCase()).concat(
							strProfile.substring(1).toLowerCase());
				}
				strProfile = strProfile.concat("-XX-").concat(strCCBno);
				RadioButton rd1 = new RadioButton(this);
				rd1.setText(Html.fromHtml(billObj.getProfileName() + "&nbsp;&nbsp;(" +
								"<small>"+ strProfile +"</small>)"));
				// Listeners turn this back into the profile index with checkedId - 1024.
				rd1.setId(j + 1024);

				rd1.setTextColor(Color.BLACK);
				rd1.setTypeface(Typeface.SANS_SERIF);

				BillPayBase.MLog.d("BillSummaryActivity", "bactype "
						+ billObj.getBacType().trim().equalsIgnoreCase(""));
				// A non-empty bank account type marks the profile "#Y", otherwise "#N". Entries
				// are keyed by position j.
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
				// one. It is left out of the spinner loop and nvpPaymentProfiles[j] stays null. If
				// several match, the last one wins.
				if (!billObj.getActive().equalsIgnoreCase("0")
						&& !billObj.getActive().equalsIgnoreCase("1")
						&& !billObj.getActive().equalsIgnoreCase("2")) {
					BillPayBase.MLog.d("BillSummaryActivity", "AP Enroll" + blnAutopay);

					txtAPTosselprof.setText(billObj.getProfileName() + " "
							+ strProfile);

					strActive = strProfile;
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
					adapterForSpinner.add(strProfile);
				}

				// Bank profiles go to the DD group. Others get a radio button only when their type
				// is "CC".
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
					// Only profiles with an expiry date get an entry, so list positions can differ
					// from j. The key string carries j.
					nvpPaymentProfilesExp.add(new BasicNameValuePair(Integer
							.toString(j), billObj.getCCExpDate()));
					BillPayBase.MLog.d(
							"BillSummaryActivity",
							Integer.toString(j) + billObj.getProfileId());
				}

				// collect profile types per profile index
				if (!billObj.getProfileType().trim().equalsIgnoreCase("")) {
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
				if (arrListBAProfiles.size() > 0)
					adapterForSpinner.add("Add a New Bank Account");
				else
					adapterForSpinner.add("Add a New Payment Account");
			} else
				adapterForSpinner.add("Add a New Payment Account");

			if (blnAutopay) {
				BillPayBase.MLog.i("BillSummaryActivity", "autopay");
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
			// Titles and separator start hidden. Each title is shown only if its group has radios,
			// and the separator only when both groups do.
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
									intAPDDRadio = 0;
									clearchk(rdgAPDDProfiles);
								}
								intAPCCRadio = checkedId;
								// index of the selected autopay profile
								strAPPaySelProfile = Integer
										.toString(checkedId - 1024);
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
									intAPCCRadio = 0;
									clearchk(rdgAPCCProfiles);
								}
								intAPDDRadio = checkedId;
								// index of the selected autopay profile
								strAPPaySelProfile = Integer
										.toString(checkedId - 1024);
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
			
			if(numberOfProfiles>1){
				separator.setVisibility(View.VISIBLE);
			}

			// A set label always contains "-XX-", so length above 4 means an active profile was
			// found. It is put first in the spinner, and slot 0 of nvpPaymentProfiles is replaced
			// with its id.
			if (strActive.length() > 4) {
				if (nvpPaymentProfiles != null) {
					nvpPaymentProfiles[0] = new BasicNameValuePair(new String(
							"0"), strActpro);
				}
				adapterForSpinner.insert(strActive, 0);
			}

			DynamicSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							txtCCards = parent.getItemAtPosition(pos)
									.toString();

							// The spinner position, not a radio index, becomes the selected
							// one-time profile.
							strPaySelProfile = Integer.toString(pos);
							BillPayBase.MLog.i("BillSummaryActivity",
									"strPaySelProfile=" + strPaySelProfile);
							BillPayBase.MLog.i("BillSummaryActivity", "Profile="
									+ txtCCards);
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
	 * RadioGroup.clearCheck calls the group's OnCheckedChangeListener with -1.
	 */
	private void clearchk(RadioGroup rd) {
		BillPayBase.MLog.i("BillSummaryActivity", "Inside clearchk");
		rd.clearCheck();
	}
}
