/*
 * Shows the autopay terms-and-conditions dialog and, once the user accepts, posts an autopay
 * enrollment request for the payment source chosen by the caller. On each start, displayAutopayTAC
 * copies the intent extras into fields and builds the profile label. The enroll click listener
 * reads those same fields, checks the terms checkbox, then picks postAutoPay, postCCDCForAP or
 * postBankAccountForAP according to fromScreen. Each post method either signs the user out when
 * sign-in is required, or joins its arguments into one comma-separated parameter, shows a progress
 * dialog and runs the request on a background task. Log lines replace card, account and security
 * numbers with asterisks.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.thread.AsyncTaskThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * strUserid, strBTN, strAcctid, errorMsg, isSignInRequired, mobapppaymenturl and the AP_ and
 * DIALOG_ ids are not declared here; they are set or read in this class but come from outside it.
 */
public class AutoPayTOSActivity extends BillPayBaseDialog{
	private String strEmailAddress = "";
	/**
	 * Label shown as the selected payment profile. For a new card or bank account it is built as
	 * type-XX-last four digits, for example Savings-XX-6789.
	 */
	private String strProfile = ""; 
	private String TAG = "AutoPayTOSActivity";
	private String txtAPPCCvv = "";
	private String strproinfo1= "";
	private String strproinfo0= "";
	private String txtNBType = "";
	private String txtNBrno= "";
	private String txtNBacno= "";
	private String txtNBFrdName = "";
	private String txtNccCVV= "";
	private String txtNCType= "";
	private String txtNCCNumber= "";
	private String strNCCExpDate= "";
	private String txtNFrdName= "";
	/**
	 * Selects which of the three extras sets is read and which post method is called. getInt
	 * yields 0 when the extra is absent.
	 */
	int fromScreen =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autopaytos);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the dialog re-reads the extras and rebuilds the
		// profile label.
		displayAutopayTAC();
	}

	protected void displayAutopayTAC() {

		BillSummaryActivity.isAutoPayDialog = true;
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		fromScreen  = getIntent().getExtras().getInt("fromScreen");
		strEmailAddress  = getIntent().getExtras().getString("strEmailAddress");
		strUserid  = getIntent().getExtras().getString("strUserid");
		strBTN  = getIntent().getExtras().getString("strBTN");
		strAcctid  = getIntent().getExtras().getString("strAcctid");

		if(fromScreen ==AP_EXISTING_PROFILE){
			strProfile  = getIntent().getExtras().getString("strProfile");
			txtAPPCCvv  = getIntent().getExtras().getString("txtAPPCCvv");
			strproinfo1  = getIntent().getExtras().getString("strproinfo1");
			strproinfo0  = getIntent().getExtras().getString("strproinfo0");

		}else if(fromScreen ==AP_NEW_CREDIT_CARD){
			txtNccCVV  = getIntent().getExtras().getString("txtNccCVV");
			txtNCType  = getIntent().getExtras().getString("txtNCType");
			txtNCCNumber  = getIntent().getExtras().getString("txtNCCNumber");
			strNCCExpDate  = getIntent().getExtras().getString("strNCCExpDate");
			txtNFrdName  = getIntent().getExtras().getString("txtNFrdName");
			// The card label joins the card type with the last four digits of the number. For
			// example, type VISA and number 4111111111111111 give VISA-XX-1111.
			strProfile = txtNCType;
			String strCCBno = txtNCCNumber;
			// The number must have at least four characters, or substring throws and the dialog is
			// never filled.
			strCCBno = strCCBno.substring(strCCBno.length()-4,strCCBno.length());
			strProfile = strProfile+"-XX-"+strCCBno;
		}else if(fromScreen ==AP_NEW_BANK_ACCOUNT){
			txtNBType  = getIntent().getExtras().getString("txtNBType");
			txtNBrno  = getIntent().getExtras().getString("txtNBrno");
			txtNBacno  = getIntent().getExtras().getString("txtNBacno");
			txtNBFrdName  = getIntent().getExtras().getString("txtNBFrdName");
			String strCCBno = txtNBacno;
			strCCBno = strCCBno.substring(strCCBno.length()-4,strCCBno.length());
			// Type S is shown as Savings, and any other value as Checking. For example, account
			// number 123456789 of type S becomes Savings-XX-6789.
			if(txtNBType.equalsIgnoreCase("S")){
				strProfile = "Savings";
			}else
				strProfile = "Checking";   
			strProfile = strProfile+"-XX-"+strCCBno;
		}

		TextView txtAPTosselprof = (TextView) findViewById(R.id.txtAPTosselprof);

		// strProfile starts as an empty string, so it can only be null when the strProfile extra
		// is missing in the existing-profile branch.
		if(this.strProfile !=null)
			txtAPTosselprof.setText(strProfile);

		TextView txtbtnAPTOSEmail = (TextView) findViewById(R.id.txtbtnAPTOSEmail);

		if(strEmailAddress !=null)
			txtbtnAPTOSEmail.setText(strEmailAddress);

		ImageView btnAPBenroll = (ImageView) findViewById(R.id.btnAPBenroll);
		btnAPBenroll.setOnClickListener(mOnAPenroll);

		ScrollView ScrollView01 = (ScrollView) findViewById(R.id.ScrollView01);
		// Scrolls to the top so the terms text is the first thing in view.
		ScrollView01.fullScroll(ScrollView.FOCUS_UP);

	}

	protected View.OnClickListener mOnAPenroll  = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			BillPayBase.MLog.d(TAG, "OnCLick Ap Enroll");
			boolean blnAPError =false;
			CheckBox chkAPBtc = (CheckBox) findViewById(R.id.chkAPBtc);
			// The terms checkbox must be ticked. Otherwise the error dialog is shown and nothing
			// is posted.
			if(!chkAPBtc.isChecked()){
				blnAPError = true;
				errorMsg = "Please accept Terms and Conditions";
				showDialog(DIALOG_GENERIC_ERROR);
				BillPayBase.MLog.d(TAG, "OnCLick ApIF Enroll");
				BillPayBase.MLog.d(TAG, "OnCLick ApIF Enroll"+errorMsg);
			}
			if(!blnAPError){
				trackResource("AUTOPAY", "ATTEMPT", "MAppStatus");
				if(fromScreen == AP_EXISTING_PROFILE){
					// The existing-profile request is only sent when the label contains a space. A
					// label without one splits into a single part, and the click then does nothing
					// after the tracking call.
					String[] strproinfo = strProfile.split(" ");
					if(strproinfo.length > 1){
						BillPayBase.MLog.i(TAG, "fromScreen = "+fromScreen);
						// security code is masked in the log
						BillPayBase.MLog.i(TAG, "postAutoPay params=***,"+0+","+strAcctid+","+strproinfo1+","+strproinfo0+","+strUserid+","+strBTN);
						// The card index is always sent as 0. The profile details come from the
						// strproinfo1 and strproinfo0 extras, not from the split label.
						postAutoPay(txtAPPCCvv,"0",strAcctid,strproinfo1,strproinfo0,strUserid,strBTN);
					}
				}else if(fromScreen == AP_NEW_CREDIT_CARD){
					// card number is masked in the log
					BillPayBase.MLog.i(TAG, "postCCDCForAP params="+strBTN+","+strAcctid+","+strUserid+","+txtNFrdName+","+txtNCType+",***,"+strNCCExpDate);
					postCCDCForAP(strBTN,strAcctid,strUserid,txtNFrdName,txtNCType,txtNCCNumber,strNCCExpDate);	
				}else if(fromScreen == AP_NEW_BANK_ACCOUNT){
					// bank account number is masked in the log
					BillPayBase.MLog.i(TAG, "postBankAccountForAP params="+strBTN+","+strAcctid+","+strUserid+","+txtNBFrdName+",***,"+txtNBrno+","+txtNBType);
					postBankAccountForAP(strBTN,strAcctid,strUserid,txtNBFrdName,txtNBacno,txtNBrno,txtNBType);
				}
				BillPayBase.MLog.d(TAG, "OnCLick AElse Enroll");
			}
		}
	};

	/**
	 * Sends an enrollment for a stored profile. The parameter keeps a fixed order: securityCode,
	 * selectedCardIndex, accountId, isBankAcc, profileId, userId, btn. The type AP is set both on
	 * the bean and as the Type form field.
	 */
	protected void postAutoPay(String securityCode, String selectedCardIndex, String accountId, String isBankAcc, String profileId,String userId,String btn) {
		try{
			BillPayBase.MLog.i(TAG, "inside postAutoPay");
			// When sign-in is required, no request is sent. The user is signed out through
			// invokeSignOut instead.
			if(isSignInRequired){
				invokeSignOut("Mybill","0");
			}else{
				// The fields are split by position, so a comma inside any value would shift every
				// field after it.
				String param = securityCode+","+selectedCardIndex+","+accountId+","+isBankAcc+","+profileId+","+userId+","+btn;
				BillPayBase.MLog.i(TAG, "param:***,"+selectedCardIndex+","+accountId+","+isBankAcc+","+profileId+","+userId+","+btn);
				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
				ResponseBean resBean = new ResponseBean("text/xml");
				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("AP");
				
				nameValuePairsPost.add(new BasicNameValuePair("Type", "AP"));
				nameValuePairsPost.add(new BasicNameValuePair("APparam", param));
				resBean.setNameValuePairsPost(nameValuePairsPost);
				// The progress dialog is shown before the background task starts, so it is already
				// up while the request runs.
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		}catch(Exception e){
			BillPayBase.MLog.e(this.TAG, "error?  postAutoPay(): " + e.getMessage(), e);
			BillPayBase.MLog.e(this.TAG, "error? postAutoPay(): " + e.getStackTrace(), e);
		}
	}

	/**
	 * Registers a new card for autopay under request type CP, using the same sign-out check and
	 * background dispatch as postAutoPay.
	 */
	protected void postCCDCForAP(String btn, String accountId, String userId, String profileName, String selectedCCardType, String cardNumber, String expDate) {
		try{
			BillPayBase.MLog.i(TAG, "inside postCCDCForAP");
			if(isSignInRequired){
				invokeSignOut("Mybill","0");
			}else{
				// The friendly name is one of the comma-joined fields, so a comma in it is left out.
				profileName = profileName.replace(",", "");
				// The field order is btn, accountId, userId, profileName, CC, Y, N, card type,
				// card number, expiry, then three empty fields. For example, expiry 1225 ends the
				// string with 1225,,,.
				String param = btn+","+accountId+","+userId+","+profileName+","+"CC"+","+ "Y"+","+ "N,"+selectedCCardType+","+cardNumber+","+expDate+","+",,";
				BillPayBase.MLog.i(TAG, "param:" + btn+","+accountId+","+userId+","+profileName+",CC,Y,N,"+selectedCCardType+",***,"+expDate+",,,");
				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
				ResponseBean resBean = new ResponseBean("text/xml");
				resBean.setInvokeURL(mobapppaymenturl);
				resBean.setInputType("CP");
				
				nameValuePairsPost.add(new BasicNameValuePair("Type", "CP"));
				nameValuePairsPost.add(new BasicNameValuePair("CPparam", param));
				resBean.setNameValuePairsPost(nameValuePairsPost);
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		}catch(Exception e){
			BillPayBase.MLog.e(this.TAG, "error?  postCCDC(): " + e.getMessage(), e);
			BillPayBase.MLog.e(this.TAG, "error? postCCDC(): " + e.getStackTrace(), e);
		}
	}

	/**
	 * Registers a new bank account for autopay. It sends the same CP request type and form field
	 * names as the card request.
	 */
	protected void postBankAccountForAP(String btn, String accountId, String userId, String profileName, String bankAccNum, String routingNum, String bnkAccType) {
		try{
			BillPayBase.MLog.i(TAG, "inside postBankAccountForAP");
			if(isSignInRequired){
				invokeSignOut("Mybill","0");
			}else{
				// The friendly name is one of the comma-joined fields, so a comma in it is left out.
				profileName = profileName.replace(",", "");
				// Same leading fields as the card request but with DD. Three empty fields then sit
				// where the card request puts type, number and expiry, followed by account number,
				// routing number and account type.
				String param = btn+","+accountId+","+userId+","+profileName+","+"DD"+","+ "Y"+","+ "N,"+",,,"+bankAccNum+","+routingNum+","+bnkAccType;
				BillPayBase.MLog.i(TAG, "param:" + btn+","+accountId+","+userId+","+profileName+",DD,Y,N,,,,***,"+routingNum+","+bnkAccType);
				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
				ResponseBean resBean = new ResponseBean("text/xml");
				resBean.setInvokeURL(mobapppaymenturl);
				// Both new-source requests use type CP. The bank request differs from the card
				// request only in the DD field and the field positions inside CPparam.
				resBean.setInputType("CP");
				nameValuePairsPost.add(new BasicNameValuePair("Type", "CP"));
				nameValuePairsPost.add(new BasicNameValuePair("CPparam", param));
				resBean.setNameValuePairsPost(nameValuePairsPost);
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
				new AsyncTaskThread.invokeRequestInBackGround().execute(resBean);
			}
		}catch(Exception e){
			BillPayBase.MLog.e(this.TAG, "error?  postBankAccount(): " + e.getMessage(), e);
			BillPayBase.MLog.e(this.TAG, "error? postBankAccount(): " + e.getStackTrace(), e);
		}
	}

	@Override
	public void onBackPressed() {
		// Back only closes this dialog; no request is sent or cancelled here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BillPayBase.MLog.i(TAG,"onCreateOptionsMenu()");
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		// Hides the fourth item of the shared menu resource for this screen.
		menu.getItem(3).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BillPayBase.MLog.i(TAG,"onOptionsItemSelected()");
		boolean returnID=true;

		// Each navigation case starts the next screen and finishes this dialog, so it does not
		// stay on the back stack.
		switch (item.getItemId()) {

		case R.id.mnuHome:
			super.onOptionsItemSelected(item);
			Intent homeIntent = new Intent(AutoPayTOSActivity.this,HomePageActivity.class);
			startActivity(homeIntent);
			finish();

			// The page-timing event is sent after finish(), which only schedules closing, so this
			// call still runs.
			sendPageTrackerTime(strIntTitle+"_LANDINGPAGE", "BillSummaryHomeMenu");
			break;

		case R.id.mnuSignout:
			super.onOptionsItemSelected(item);
			sendPageTrackerTime(strIntTitle+"_SIGNIN", "BillSummarySignOutMenu");
			
			// The flag is set before FeedbackActivity starts: true from the sign-out item, and
			// false from the feedback item below.
			isFBSignout = true;
			Intent fbIntentsignout = new Intent(AutoPayTOSActivity.this,FeedbackActivity.class);
			startActivity(fbIntentsignout);
			finish();
			break;

		case R.id.mnuFeedback:
			super.onOptionsItemSelected(item);

			isFBSignout = false;
			Intent fbIntent = new Intent(AutoPayTOSActivity.this,FeedbackActivity.class);
			startActivity(fbIntent);
			finish();
			break;

		case R.id.mnuFAQ:
			super.onOptionsItemSelected(item);

			Intent faqIntent = new Intent(AutoPayTOSActivity.this,FAQActivity.class);
			startActivity(faqIntent);
			finish();
			break;

		case R.id.ExitApp:
			// Sends the task to the background, then opens the device's home screen.
			moveTaskToBack(true);
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			finish();
			break;

		default:
			returnID=super.onOptionsItemSelected(item);
			break;
		}
		return returnID;
	}
}
