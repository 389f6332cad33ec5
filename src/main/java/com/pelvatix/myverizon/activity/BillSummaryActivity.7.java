package com.pelvatix.myverizon.activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.PaymentHistoryBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Bill summary dialog that sets up the payment-method tabs and spinners and lists payment history
 * entries.
 */
public class BillSummaryActivity extends BillPayBaseDialog
{
	
	private TabHost tabs;
	private ArrayAdapter<CharSequence> adapterForCCTypes;
	private ArrayAdapter<CharSequence> adapterForBankTypes;
	private Spinner spnCCTypes;
	private Spinner spnBacTypes;

	
	private String txtNBType = "";
	private String txtNCType = "";
	


	/**
	 * Fills the bank-account and card-type spinners and keeps txtNBType and txtNCType in step with
	 * the current selection. Failures are logged, wrapped and rethrown after endModule.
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
					// Maps the bank label to the code the rest of the screen reads. "Checking"
					// becomes "C", "Savings" becomes "S", and "Select" or no selection becomes
					// empty.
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
					// Unlike the bank type, the card label is kept as lowercased text rather than
					// a code. Choosing "Select" therefore leaves "select" here, not an empty
					// string.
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
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulatePaymentDropDowns(): "+e.getMessage(), e );
			BillPayBase.MLog.e( "BillSummaryActivity", "error? PopulatePaymentDropDowns(): "+e.getStackTrace(), e );
			endModule( "BillSummaryActivity", "PopulatePaymentDropDowns" );
			throw new Exception(e);
		}
		endModule( "BillSummaryActivity", "PopulatePaymentDropDowns" );
	}
	
	/**
	 * Sets up two tabs: index 0 holds the card form and index 1 holds the bank form. Each tab's
	 * background drawable depends on its position, left for index 0 and right for index 1.
	 */
	protected void PopulatePaymentTabs()
	{
		startModule( "BillSummaryActivity", "PopulatePaymentTabs" );
		
		tabs=(TabHost)findViewById(R.id.tabhost);
		// A TabHost obtained with findViewById must have setup() called before tabs are added.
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
		
		// The change listener is attached only after this, so the starting backgrounds are set by
		// hand to match tab 0 being selected.
		tabs.setCurrentTab(0);
		tabs.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tableft_selected);
	
		tabs.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tabright_notselected);
				
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			public void onTabChanged(String tabId) {
					// Both tabs are first reset to their not-selected image, so only the current
					// tab ends up highlighted. The image chosen still has to match the tab's
					// position.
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
	 * Builds one collapsible entry per payment and appends it to lnrPayHistory: a header table
	 * showing date and amount, then a details table that starts hidden. An empty list adds
	 * nothing, and nothing here clears entries added by earlier calls.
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
				
				PaymentHistoryBean billObj= (PaymentHistoryBean) itrProvider.next();
				
				TableLayout tbl1 = new TableLayout(this); 
				tbl1.setStretchAllColumns(true);
				tbl1.setPadding(0, 0, 0, 0);
				TableRow tr1 = new TableRow(this);
				tr1.setBackgroundResource(R.drawable.labelgraybutton_top);
				TableRow tr2 = new TableRow(this);
				tr2.setBackgroundResource(R.drawable.labelgraybutton_bottom);
				// IDs are j plus a fixed offset, and j starts at 1 and grows by one per payment.
				// The third payment gets 10003 (icon), 20003 (details), 30003 (lower header row)
				// and 40003 (header). The four ranges stay apart only while there are fewer than
				// 10000 payments; at j = 10001 the icon ID would equal the first details table's
				// 20001.
				tr2.setId(new Integer(j+30000));
				tr2.setGravity(Gravity.CENTER_VERTICAL);

				tbl1.setId(new Integer(40000+j));
				TextView txtDate = new TextView(this);
				txtDate.setText("Date");
	
				txtDate.setTextAppearance(this, R.style.Font_FormLabelBold);
				txtDate.setPadding(10, 0, 10, 0);
				txtDate.setGravity(Gravity.CENTER_VERTICAL);
				
				String getobjtxt = billObj.getDatePos().trim();

				TextView txtDateValue = new TextView(this);
				txtDateValue.setText(getobjtxt);

				BillPayBase.MLog.i( "BillSummaryActivity", billObj.getDateSub());
				txtDateValue.setTextAppearance(this, R.style.Font_FormValueInnerSmall);
				txtDateValue.setPadding(0, 0, 5, 0);

				txtDateValue.setGravity(Gravity.RIGHT);
				
				SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yy");

				// Dates come as MM/dd/yyyy-style strings and are reformatted for display
				int year = Integer.parseInt(billObj.getDateSub().substring(6));
				int day = Integer.parseInt(billObj.getDateSub().substring(3, 5));
				int month = Integer.parseInt(billObj.getDateSub().substring(0, 2)) - 1;
				GregorianCalendar gc = new GregorianCalendar(year, month, day);
				txtDateValue.setText(dateformat.format(gc.getTime()));

				
				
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
				// Only a dollar sign is prefixed to the trimmed amount, so "45.00" shows as
				// "$45.00". No number formatting is applied.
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
				Integer id = j+10000;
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
				TbLay.setId(Integer.valueOf(j+20000));
				TbLay.setStretchAllColumns(true);
				TbLay.setGravity(Gravity.CENTER);

				
				// Each detail row is added only when its field is non-blank after trimming. A
				// payment may therefore show anywhere from zero to five detail rows.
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
					 // The same fixed positions are read again here: two-digit month, two-digit
					 // day, and the year from index 6 onward.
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

				// The closing row is always added so the details panel keeps its bottom background
				// even when no detail rows were added.
				TableRow trbottom = new TableRow(this);
				trbottom.setBackgroundResource(R.drawable.labeldetails_bottom);
				TbLay.addView(trbottom, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				// Details start collapsed. Only the header row is visible until the click
				// listeners act on this table.
				TbLay.setVisibility(View.GONE);
				
				LinearLayout lnrPayHistory = (LinearLayout)findViewById(R.id.lnrPayHistory);
				lnrPayHistory.addView(tbl1,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				lnrPayHistory.addView(TbLay,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				BillPayBase.MLog.i( "BillSummaryActivity", "Added row." );
				// Both the plus icon and the whole header table respond to clicks, each through
				// its own listener.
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
}
