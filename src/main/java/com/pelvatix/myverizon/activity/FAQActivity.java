/*
 * Shows a static, scrollable FAQ built as HTML markup and rendered into one text view with
 * clickable links. onCreate inflates the layout, wires the home image and fills the text once;
 * later lifecycle callbacks only log, except onResume, which also calls the inherited
 * clearProgressDialog. Both the home image and the device back key open HomePageActivity and
 * finish this screen, so it never returns to the previous screen in the back stack.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;

public class FAQActivity  extends BillPayBaseDialog {

	private static final String TAG = "FAQActivity";
	private ImageView btnHomee;
	
	/**
	 * Opens the home page, finishes this screen, then reports a tracking event labelled with the
	 * inherited strIntTitle joined to this TAG by an underscore.
	 */
	protected View.OnClickListener mOnHomeeButtonClick = 
		new View.OnClickListener() {
    		
    		public void onClick(View view) {
    			final String methodName = "mOnHomeeButtonClick() ";
    			BillPayBase.MLog.i(TAG, methodName + "onClick");
    			startActivity(new Intent(FAQActivity.this, HomePageActivity.class));
    			finish();
    			// Still runs after finish(), because finish only schedules the activity's end and
    			// does not leave this method.
    			sendPageTrackerTime(strIntTitle +"_"+ TAG, "HomeIcon");
    		}
    	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String methodName = "onCreate";
		BillPayBase.MLog.i(TAG, methodName + "...");
		
		super.onCreate(savedInstanceState);
		displayFAQActivity();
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
		// Runs on every return to the foreground, not only the first start, so the inherited
		// clearProgressDialog is called each time the screen becomes visible again.
		clearProgressDialog();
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

	/**
	 * Replaces the default back behaviour: instead of popping to whatever opened the FAQ, it
	 * always starts the home page and removes this screen.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	private void displayFAQActivity() {
		
		final String methodName = "displayFAQActivity";
		BillPayBase.MLog.i(TAG, methodName + "...");
		
		// Must come before the findViewById calls below; without the layout set they would return
		// null and setOnClickListener would throw.
		setContentView(R.layout.faq);
		
		btnHomee = (ImageView) findViewById(R.id.btnHomee);
		btnHomee.setOnClickListener(mOnHomeeButtonClick);
		
		// Html text
		StringBuffer faqs = new StringBuffer("");
		// Collects HTML fragments that Html.fromHtml parses below; only simple tags such as br, b
		// and a are used, and each paragraph ends with br tags for spacing.
		faqs.append ("Access your Verizon account for your home phone, Internet and TV using the My Verizon application.  View and pay your bill, see payment history, enroll in auto pay and paper free billing, view your services and account profile. <br> <br>");

		faqs.append("To try it, search for <b>My Account</b> in Google Android Market on your Android Smartphone. <br><br>");


		
		faqs.append("With <b>My Account</b> app, you can get quick access to your Verizon Internet and TV services from your mobile device. For example, you can: <br>");

		// Each feature item begins with tabs and a fixed escaped character acting as a list
		// marker, rather than HTML list tags.
		faqs.append("\t\t\u00ef\tView and pay your bill <br>");
		
		faqs.append("\t\t\u00ef\tCheck Payment History <br>");
		
		faqs.append("\t\t\u00ef\tEnroll into Auto Pay and Paperfree Billing <br>");
		
		faqs.append("\t\t\u00ef\tView your non wireless service plan <br>");
		faqs.append("\t<br>Features and functions of <b>My Account</b> is currently available on Android Smartphone only. You'll also need your My Verizon User ID and Password to login to your account. <br>");
		
		faqs.append("\t<br><b>How do I get a My Verizon User ID and Password?</b><br>");

		// Anchor tags become clickable spans only because the movement method is set on the text
		// view at the end of this method.
		faqs.append("\tTo login to <b>My Account</b> app you must be a Verizon residential customer with an active account. Don't have an account? You can <a href='http://registration.provider.example/register/register.portal?_nfpb=true&_pageLabel=reg_page'>register for a My Verizon account</a>. <br>");
		
		faqs.append("\t<br><b>What if I have forgotten my User ID or password?</b><br>");

		faqs.append("\tYou can use the <a href='https://signin.provider.example/sso/ForgotUserIDPassword'> Forgot User ID and/or Password</a> or follow the forgot user ID or password instructions at the sign in field at <a href='http://www.myaccount.example'>My Verizon</a>.<br>");
		faqs.append("\t<br><b>I'm having problems logging in.</b><br>");
		// The case-sensitivity and 6-to-12 character rules are display text only; nothing in this
		// class checks passwords.
		faqs.append("\tPlease remember that passwords are case sensitive, so \"ABC123\" is not the same as \"abc123.\" Passwords must also be a minimum of 6 and a maximum of 12 alpha and/or numeric characters.<br>");
		faqs.append("\t<br><b>Where can I find additional password assistance?</b><br>");
		faqs.append("\tShould you need further assistance, please <a href='http://www22.provider.example/content/ContactUs/'>Contact Us</a>. <br>");
		faqs.append("\t<br><b>Do I need to update my profile upon login?</b><br>");
		faqs.append("\tDoing so will ensure that you receive important notifications and changes regarding your account. Simply go to <b>Account</b> at the top of the home page and select <b>Account Profile</b>. You can edit your personal information and choose what types of communications you want to receive from My Verizon.<br>");
		
		faqs.append("\t<br><b>Is \"My Account\" an app? Does it require a download?</b><br>");
		faqs.append("\tYes, My Verizon for residential customers will have to download the application. Just search for My Account in Android Market to download and login with your Verizon User ID and password. However, there is a <a href='http://support.wireless.example/faqs/Account%20Management/faq_my_account_handset.html'>My Verizon Mobile app</a> available for Verizon Wireless customers where you can manage your wireless service.<br>");

		faqs.append("\t<br><b>I have a My Verizon Mobile app on my Droid. Do I use this to access My Verizon residential account?</b><br>");
		faqs.append("\tNo, not at this time. The My Verizon Mobile app is for managing your wireless service only. To access your My Verizon residential account on your mobile, just download My Account app for Android phones  into your mobile and login with your Verizon User ID and password.<br>");
		
		faqs.append("\t<br><b>How can I access other Verizon Apps from this app? </b><br>");
		faqs.append("\tUse the \"My Verizon Apps\" button at the bottom of the home screen to launch the app panel. Here you will find the list of apps you can download or navigate into.<br>");

		TextView faqText = (TextView)findViewById(R.id.faqText); 		
		// Converts the markup to styled text once; the buffer is not kept, so changing the FAQ
		// means editing the appended strings here.
		faqText.setText(Html.fromHtml(faqs.toString()));
		// Without LinkMovementMethod the links would be drawn but taps on them would do nothing.
		faqText.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
}
