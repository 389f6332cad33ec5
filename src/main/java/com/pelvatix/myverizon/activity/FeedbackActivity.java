/*
 * Collects an in-app feedback form: a one-to-five rating from five radio buttons, up to three
 * topic check boxes and a free-text comment. A single click listener handles every control,
 * storing the rating in intContentchoice and, on submit, building a compact request string for
 * trackResource. The inherited isFBSignout flag decides whether the no-thanks image shows and
 * whether a low rating ends in sign-out or a return to the home page. Ratings of four or five
 * always lead to the rate-in-market dialog.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;

public class FeedbackActivity extends BillPayBaseDialog {

	private static final String TAG = "FeedbackActivity";
	
	/**
	 * Numeric rating values sent in the request string; the field below uses -1 to mean no rating
	 * picked yet.
	 */
	private static final int EXCELLENT = 5;
	private static final int GOOD = 4;
	private static final int AVERAGE = 3;
	private static final int NOTGOOD = 2;
	private static final int POOR = 1;
	
	private RadioButton rdbconpoor;
	private RadioButton rdbconng;
	private RadioButton rdbconavg;
	private RadioButton rdbcongood;
	private RadioButton rdbconext;
	private EditText txtfbcomments;
	private CheckBox chkfbmybill;
	private CheckBox chkfbmyacct;
	private CheckBox chkfbnotfns;
	private Button btnfbcancel;
	private Button btnfbsubmit;
	private ImageView btnfbnothanks;
	
	private int intContentchoice=-1;
	/**
	 * True until the comment field is first clicked, so its preset text is cleared only once and
	 * later typing is kept.
	 */
	private boolean blncleartext=true;

	protected View.OnClickListener mOnClickLnr = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnfbnothanks:
				invokeSignOut("Login", "0");
				sendPageTrackerTime("FEEDBACK_SIGNIN",  "FeedBackNoThanksButton");
				break;
			// Each rating case stores its value and unchecks the other four by hand, so only one
			// rating stays checked even though the buttons are handled individually.
			case R.id.rdbconpoor:
				intContentchoice=POOR;
				rdbconng.setChecked(false);
				rdbconavg.setChecked(false);
				rdbcongood.setChecked(false);
				rdbconext.setChecked(false);
				break;
			case R.id.rdbconng:
				intContentchoice=NOTGOOD;
				rdbconpoor.setChecked(false);
				rdbconavg.setChecked(false);
				rdbcongood.setChecked(false);
				rdbconext.setChecked(false);
				break;
			case R.id.rdbconavg:
				intContentchoice=AVERAGE;
				rdbconpoor.setChecked(false);
				rdbconng.setChecked(false);
				rdbcongood.setChecked(false);
				rdbconext.setChecked(false);
				break;
			case R.id.rdbcongood:
				intContentchoice=GOOD;
				rdbconpoor.setChecked(false);
				rdbconng.setChecked(false);
				rdbconavg.setChecked(false);
				rdbconext.setChecked(false);
				break;
			case R.id.rdbconext:
				intContentchoice=EXCELLENT;
				rdbconpoor.setChecked(false);
				rdbconng.setChecked(false);
				rdbconavg.setChecked(false);
				rdbcongood.setChecked(false);
				break;
			// First click empties the field; after the flag drops, clicks leave the text alone.
			case R.id.txtfbcomments:
				if(blncleartext){
					txtfbcomments.setText("");
					blncleartext=false;
				}
				break;
			case R.id.btnfbcancel:
				startActivity(new Intent(FeedbackActivity.this , HomePageActivity.class));
    			finish();
				break;
			case R.id.btnfbsubmit:
				// Builds a comma list from the checked topics in fixed order 1, 2, 3: for example
				// bill and notifications checked gives 1,3, and nothing checked gives -1.
				String strTask="";
				String strRecm="";
				if(chkfbmybill.isChecked()){
					strTask="1";
				}
				if(chkfbmyacct.isChecked()){
					if(strTask.equals("")){
						strTask="2";
					}else{
						strTask+=",2";
					}
				}
				if(chkfbnotfns.isChecked()){
					if(strTask.equals("")){
						strTask="3";
					}else{
						strTask+=",3";
					}
				}
				if(strTask.equals("")){
					strTask="-1";
				}
				if(strRecm.equals("")){
				}
				// Both a rating and at least one topic are required; otherwise the inherited
				// errorMsg is set and the generic error dialog shown.
				if(intContentchoice==-1||strTask.equals("-1")){
					errorMsg="Please provide some feedback to continue.";
					showDialog(DIALOG_GENERIC_ERROR);
				}else{
					// Joins topics and rating with two underscores, so topics 1,3 with rating GOOD
					// gives 1,3__4; the trimmed comment goes as a separate argument.
					String strRequestURL=strTask + "__"+intContentchoice;
					
					trackResource(strRequestURL, txtfbcomments.getText().toString().trim(), "Feedback");
					
					if(intContentchoice == GOOD || intContentchoice == EXCELLENT)
					{
						Toast.makeText(FeedbackActivity.this ,"Thanks for your valuable feedback!!", Toast.LENGTH_SHORT).show();
					}
					// Ratings of four or five go to the rate dialog either way; the flag only
					// changes where lower ratings end: sign-out via invokeSignOut, or the home
					// page.
					if(isFBSignout){
						
						if((intContentchoice==EXCELLENT) || (intContentchoice==GOOD))
						{
							showDialog(DIALOG_RATE_IN_MARKET);
						}
						else
						{
							invokeSignOut("Login", "0");
						}
				
					}else{
						if((intContentchoice==EXCELLENT) || (intContentchoice==GOOD))
						{
							showDialog(DIALOG_RATE_IN_MARKET);
						}
						else
						{
							startActivity(new Intent(FeedbackActivity.this , HomePageActivity.class));
			    			finish();
						}
						}
				}
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String methodName = "onCreate";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onCreate(savedInstanceState);
		displayFeedbackActivity();
	}

	@Override
	protected void onRestart() {
		final String methodName = "onRestart";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onRestart();
	}

	@Override
	protected void onStart() {
		final String methodName = "onStart";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onStart();
	}

	@Override
	protected void onResume() {
		final String methodName = "onResume";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onResume();
	}

	@Override
	protected void onPause() {
		final String methodName = "onPause";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onPause();
	}

	@Override
	protected void onStop() {
		final String methodName = "onStop";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		final String methodName = "onDestroy";
		BillPayBase.MLog.i(TAG, methodName + "...");

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	private void displayFeedbackActivity() {
		final String methodName = "displayFeedbackActivity";
		BillPayBase.MLog.i(TAG, methodName + "...");
		setContentView(R.layout.feedback);
		// Reset here so a fresh create starts with no rating and with the comment field's preset
		// text still clearable.
		intContentchoice=-1;
		blncleartext=true;

		rdbconpoor=(RadioButton)findViewById(R.id.rdbconpoor);
		rdbconng=(RadioButton)findViewById(R.id.rdbconng);
		rdbconavg=(RadioButton)findViewById(R.id.rdbconavg);
		rdbcongood=(RadioButton)findViewById(R.id.rdbcongood);
		rdbconext=(RadioButton)findViewById(R.id.rdbconext);

		txtfbcomments=(EditText)findViewById(R.id.txtfbcomments);

		chkfbmybill = (CheckBox)findViewById(R.id.chkfbmybill);
		chkfbmyacct = (CheckBox)findViewById(R.id.chkfbmyacct);
		chkfbnotfns = (CheckBox)findViewById(R.id.chkfbnotfns);


		btnfbcancel = (Button)findViewById(R.id.btnfbcancel);
		btnfbsubmit = (Button)findViewById(R.id.btnfbsubmit);

		btnfbnothanks = (ImageView) findViewById(R.id.btnfbnothanks);
		
		// Puts initial focus on the first check box rather than the comment field; the soft
		// keyboard is also forced hidden at the end of this method.
		chkfbmybill.setFocusable(true);
		chkfbmybill.requestFocus();
		
		// The no-thanks image is only visible in the sign-out flow; in other cases it stays
		// invisible but still takes its space in the layout.
		if(isFBSignout){
			btnfbnothanks.setVisibility(View.VISIBLE);
			btnfbnothanks.setPadding(0, 5, 0, 0);
		}
		else
		{
			btnfbnothanks.setVisibility(View.INVISIBLE);
			
		}

		rdbconpoor.setOnClickListener(mOnClickLnr);
		rdbconng.setOnClickListener(mOnClickLnr);
		rdbconavg.setOnClickListener(mOnClickLnr);
		rdbcongood.setOnClickListener(mOnClickLnr);
		rdbconext.setOnClickListener(mOnClickLnr);
		txtfbcomments.setOnClickListener(mOnClickLnr);
		btnfbcancel.setOnClickListener(mOnClickLnr);
		btnfbsubmit.setOnClickListener(mOnClickLnr);
		btnfbnothanks.setOnClickListener(mOnClickLnr);

		// Keep the soft keyboard hidden
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

}
