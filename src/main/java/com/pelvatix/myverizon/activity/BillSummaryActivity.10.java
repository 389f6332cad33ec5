package com.pelvatix.myverizon.activity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class BillSummaryActivity extends BillPayBaseDialog
{
	private TableLayout tblproviders;

	protected void calculateDCacct(ArrayList<BillPayProfilesBean> arrProviders)
	{
		try
		{
			// Rebuilt on every call, so earlier DC profiles are dropped. If an element fails, for
			// example with a null profile type, the list keeps only the matches found so far and
			// the error is just logged.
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

	private void BillSummaryExistingCreateProfileButton(String screen)
	{
		TabHost tabss = (TabHost) findViewById(R.id.tabhost);
		// The current child and title are saved before switching so the previous screen can be
		// restored.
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
		rowNCVVCode.setVisibility(View.GONE);

		// For "ChkSavAcc" the first tab is hidden and only the bank details table shows; both
		// branches select tab 1.
		if (screen.equalsIgnoreCase("ChkSavAcc"))
		{
			tabss.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabss.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabss.setCurrentTab(1);

			TableLayout tblcc = (TableLayout) findViewById(R.id.tblNCCdetails);
			tblcc.setVisibility(View.GONE);
			TableLayout tblba = (TableLayout) findViewById(R.id.tblNBankdetails);
			tblba.setVisibility(View.VISIBLE);

		}
		else
		{
			tabss.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
			tabss.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			tabss.setCurrentTab(1);
		}

		flpMain.setInAnimation(inFromRightAnimation());
		flpMain.setOutAnimation(outToLeftAnimation());
		flpMain.setDisplayedChild(4);
		sendPageTrackerTime(strIntTitle + "_PAYCREATEPROFILE", "BillSummaryExistingCreateProfileButton");
		// Kept equal to the child shown above so later screen logic sees 4.
		intActiveChild = 4;
		scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
		rememberChild(flpMain.getDisplayedChild());

	}

	private void AddTableRow(String strName, String strValue, int intAppearance, int intbold)
	{
		TableRow tblrow = new TableRow(this);
		SpannableString spnStr = new SpannableString(strName);
		// Only intbold == 1 bolds the text; the whole string is spanned, and any other value
		// leaves it plain.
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
		
		// Rows are appended, so repeated calls grow the table; tblproviders must be set before the
		// first call.
		tblproviders.addView(tblrow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

	}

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
		// Month/day/two-digit year in the device's default locale and time zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");
		String date = dateformat.format(calendar.getTime());
		String strPmtConfirmation = "";
		// Extras are read only when "displayChild" is present; otherwise the confirmation number
		// stays empty and the other fields keep their current values. Each of these keys must then
		// exist, or toString() on the missing value throws.
		if (getIntent().hasExtra("displayChild"))
		{
			strPmtConfirmation = getIntent().getExtras().get("ConfirmationNumber").toString();
			strNickName = getIntent().getExtras().get("nickName").toString();
			txtCCards = getIntent().getExtras().get("profileName").toString();
			strPmtAmount = getIntent().getExtras().get("payAmount").toString();
		}

		txtConfNumber.setText(strPmtConfirmation);

		txtToday.setText(date);

		// A blank payment date falls back to today's date; strPaymentDate must not be null here.
		if (strPaymentDate.trim().equals(""))
		{
			txtPaymentDate.setText(date);
		}

		else
		{
			txtPaymentDate.setText(strPaymentDate);
		}
		if (strAcctid != null && strAcctid.length() >= 4)
		{
			// Shows only the last four characters after a fixed mask, so "123456789" becomes
			// "XXXX-6789"; a null or shorter value is shown unmasked as it stands.
			txtAccountNbr.setText("XXXX-" + strAcctid.substring(strAcctid.length() - 4));
		}
		else
			txtAccountNbr.setText(strAcctid);

		txtPNickName.setText(strNickName);
		txtPaymentAcct.setText(txtCCards);
		txtAmountPaid.setText("$" + strPmtAmount);
	}

}
