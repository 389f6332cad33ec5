/*
 * Runs the app's server requests off the UI thread and sends their results back into screens. The
 * request helpers each fill a ResponseBean with a URL, an input type and, where needed, the
 * intents to open on success. They then pass the bean to a new invokeRequestInBackGround task. Its
 * doInBackground picks a path by input type, renewing the session and fetching the reply. Its
 * onPostExecute runs on the UI thread, parses the reply, updates shared state such as
 * strBillPayXML and strAccountXML, and starts the next activity or shows a dialog. Signing out
 * resets that state and reloads configuration through readProperty.
 */
package com.pelvatix.myverizon.thread;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.MyAccountActivity;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.bean.IBCarouselBean;
import com.pelvatix.myverizon.bean.IBOtherBean;
import com.pelvatix.myverizon.bean.IBVersionBean;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.sso.SsoService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity base holding the request helpers and the background task that serves them. The
 * lifecycle overrides below only log and call through to BillPayBase, so subclasses get the same
 * request flow whatever screen they show.
 */
public class AsyncTaskThread extends BillPayBase{

	/**
	 * Passed to every MLog call and to startModule and endModule, both here and in the inner task.
	 */
	private static final String TAG = "AsyncTaskThread";

	/**
	 * onCreate adds nothing beyond the superclass. The other lifecycle callbacks below only log
	 * their name before calling through, so overriding them in a subclass must still call super.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		MLog.i(TAG, "onRestart...");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		MLog.i(TAG, "onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		MLog.i(TAG, "onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MLog.i(TAG, "onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		MLog.i(TAG, "onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MLog.i(TAG, "onDestroy...");
		super.onDestroy();
	}

    /**
     * Requests the bill summary as text/xml from mobappsummaryurl, tagged BillSummary. In
     * doInBackground a non-empty strBillPayXML is reused instead of a network call. onPostExecute
     * stores the reply in strBillPayXML. When needWaitDialog is true it then starts hmap's SUCCESS
     * intent and finishes this activity; when it is false it fills the support name and account
     * views instead.
     */
    protected void viewBillInterfaceBase(Intent i,HashMap<String,Intent> hmap,boolean needWaitDialog) throws Exception {

		// The dialog is shown here on the UI thread, before the task starts, so it covers the
		// whole fetch.
		if(needWaitDialog){
			showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
		}
		ResponseBean resBean = new ResponseBean("text/xml");
		resBean.setNeedWaitDialog(needWaitDialog);
		resBean.setInvokeURL(mobappsummaryurl);
		resBean.setInputType("BillSummary");
		resBean.setIntentMap(hmap);
		// On API 11 and later execute queues the task on AsyncTask's shared serial executor. This
		// request therefore waits behind any other task already running, such as a sign-out or
		// table-data request.
		new invokeRequestInBackGround().execute(resBean);
	}

	/**
	 * Same request as viewBillInterfaceBase but tagged BillSummaryForAccount. onPostExecute then
	 * caches strBillPayXML and chains into viewAccountInterfaceBase, using the displayChild extra
	 * of hmap's SUCCESS intent, or "0" when there is no such intent. That extra is cast to String
	 * there, so callers must put it as a String.
	 */
	protected void viewBillForAccount(Intent i,HashMap<String,Intent> hmap,boolean needWaitDialog) throws Exception {
		if(needWaitDialog){
			showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
		}
		ResponseBean resBean = new ResponseBean("text/xml");
		resBean.setNeedWaitDialog(needWaitDialog);
		resBean.setInvokeURL(mobappsummaryurl);
		resBean.setInputType("BillSummaryForAccount");
		resBean.setIntentMap(hmap);
		new invokeRequestInBackGround().execute(resBean);
	}

	/**
	 * Requests account info from mobappaccounturl: REC in the POST body, and UserType,
	 * ServiceState and Page in the query string. A MyAccountActivity intent is registered under
	 * SUCCESS. The user type is cut from strBillPayXML, so the bill summary should already be
	 * cached; viewBillForAccount arranges that by calling here from its own onPostExecute. Every
	 * failure is caught and logged, so callers get no signal back.
	 */
	protected void viewAccountInterfaceBase(String displayChild, boolean firstTime) {

		try {
			ResponseBean resBean = new ResponseBean("text/xml");
			try {
				
				MLog.i(TAG, "strBillPayXML = " + strBillPayXML);
				// Takes the text between <UserType> and </UserType>; 10 is the length of the
				// opening tag. Example: in "<UserType>Voice</UserType>" the tag starts at 0, so
				// the text runs from 10 to 15 and is "Voice". When a tag is absent indexOf returns
				// -1, and the substring then throws or yields a wrong slice. An exception is
				// swallowed by the empty catch, and strUserType keeps its previous value.
				int startIndex = strBillPayXML.indexOf("<UserType>");
				int endIndex = strBillPayXML
						.indexOf("</UserType>");
				strUserType = strBillPayXML
						.substring(startIndex + 10, endIndex);
			} catch (Exception e) {
			}
			// Normalises the raw type, ignoring case and surrounding spaces: anything containing
			// ftv becomes FTV, and anything containing voice becomes FVC. For example " Home Voice
			// " becomes FVC. Other values are sent unchanged.
			if (strUserType.trim().toLowerCase().contains("ftv")){
				strUserType="FTV";
			}
			else if (strUserType.trim().toLowerCase().contains("voice")){
				strUserType="FVC";
			}
			resBean.setInvokeURL(mobappaccounturl);
			MLog.i(TAG, "CookieHandling.RECCookieValue is set = " + (CookieHandling.RECCookieValue != null));
			List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
			// The REC cookie value is posted as a form field. The log line just above reports only
			// whether it is set, never the value itself.
			nameValuePairsPost.add(new BasicNameValuePair("REC", CookieHandling.RECCookieValue));
			resBean.setNameValuePairsPost(nameValuePairsPost);
			List<NameValuePair> nameValuePairsGet = new ArrayList<NameValuePair>();
			MLog.d(TAG, "UserType = " + strUserType);
			nameValuePairsGet.add(new BasicNameValuePair("UserType", strUserType));
			nameValuePairsGet.add(new BasicNameValuePair("ServiceState", CookieHandling.state));
			nameValuePairsGet.add(new BasicNameValuePair("Page", "MyVzMobile"));
			resBean.setNameValuePairsGet(nameValuePairsGet);
			resBean.setPostParamEncode(false);
			resBean.setInputType("AccountInfo");

			HashMap<String, Intent> hmap = new HashMap<String, Intent>();
			// MyAccountActivity gets displayChild and firstTime. onPostExecute reads firstTime
			// back, defaulting to true, and starts the activity only when it is false.
			Intent accountIntent = new Intent(this, MyAccountActivity.class);
			MLog.d(TAG, "Display Child = " + displayChild);
			accountIntent.putExtra("displayChild", displayChild);
			accountIntent.putExtra("firstTime", firstTime);
			hmap.put("SUCCESS", accountIntent);
			resBean.setIntentMap(hmap);
			// On a first visit no dialog is shown, and onPostExecute does not navigate either. On
			// later visits the dialog appears only when strAccountXML is empty, because a cached
			// value lets doInBackground answer without the network.
			if (!firstTime && strAccountXML.equals("")) {
				showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
			}
			new invokeRequestInBackGround().execute(resBean);
		} catch (Exception e) {
			MLog.e(TAG, "error?  viewAccountInterface(): " + e.getMessage(), e);
			MLog.e(TAG, "error? viewAccountInterface(): " + e.getStackTrace(), e);
		}
	}

	/**
	 * Ends the session and returns to HomePageActivity with the displayScreen and displayChild
	 * extras, then finishes this activity. When isSignInRequired is already true, only local state
	 * is reset. Otherwise the server sign-out request and the cookie clearing run first.
	 * onPostExecute calls this with "Login" and "0" when a reply comes back with an unexpected
	 * content type and the bean asks for session checks.
	 */
	protected void invokeSignOut(String displayScreen, String displayChild) {
		MLog.i(TAG, "***********invokeSignOut*********");

		if(isSignInRequired) 
		{
			resetVariablesWithoutLogOut();
		}
		else 
		{
			resetVariablesWithLogOut();
		}
		// After the reset, which reads the remember-me setting that logout clears.
		SsoService.logout(this);
		MLog.i(TAG, "invokeSignout displayScreen = " + displayScreen);
		MLog.i(TAG, "invokeSignout displayChild = " + displayChild);
		Intent intent = new Intent(this, HomePageActivity.class);
		intent.putExtra("displayScreen", displayScreen);
		intent.putExtra("displayChild", displayChild);
		startActivity(intent);
		finish();
	}

	/**
	 * Fires the server sign-out request, clears WebView cookies, then resets local state through
	 * resetVariablesWithoutLogOut. invokeSSOLogout only starts an AsyncTask and returns, so the
	 * cookie removal and the reset below do not wait for its reply.
	 */
	protected void resetVariablesWithLogOut() {

		MLog.i(TAG, "***********resetVariablesWithLogOut starts*********");

		invokeSSOLogout();

		// With remember-me on, session cookies and all stored cookies are removed. Otherwise only
		// session cookies go, and persistent ones stay.
		if ( SsoService.getRememberMe(this) ) {
			CookieManager.getInstance().removeSessionCookie();
			CookieManager.getInstance().removeAllCookie();
		}
		else {
			CookieManager.getInstance().removeSessionCookie();
		}
		// sync writes the CookieManager changes to storage. CookieSyncManager.getInstance throws
		// IllegalStateException unless createInstance has been called earlier in the process.
		CookieSyncManager.getInstance().sync();
		MLog.i(TAG, "***********resetVariablesWithLogOut done*********");
		resetVariablesWithoutLogOut();
	}

	/**
	 * Builds the sign-out URL from signouturl1, then signouturl2 encoded once, then signouturl3
	 * encoded twice. For example "a/b" becomes "a%2Fb" after one pass and "a%252Fb" after two, so
	 * the third part still reads as encoded text after the server decodes the whole URL once. The
	 * request expects text/html, skips session checks and never shows an error dialog. Its type
	 * has no onPostExecute branch, so the reply is dropped.
	 */
	protected void invokeSSOLogout() {

		try {
			MLog.i(TAG, "***********invokeSSOLogout 111*********");
			String encodedUrl2 = URLEncoder.encode(signouturl2, "UTF-8");
			// The inner call names UTF-8. The outer one-argument overload uses the platform
			// default charset, which is UTF-8 on Android.
			String encodedUrl3 = URLEncoder.encode(URLEncoder.encode(signouturl3, "UTF-8"));
			String sURL = signouturl1 + encodedUrl2 + encodedUrl3;
			MLog.i(TAG, "invokeSSOLogout url is -->" + sURL);
			ResponseBean resBean = new ResponseBean("text/html");
			resBean.setInvokeURL(sURL);
			resBean.setInputType("SignOut");
			resBean.setVerifySessionTimeOut(false);
			resBean.setShowDialog(false);
			new invokeRequestInBackGround().execute(resBean);
		} catch (Exception e) {
			MLog.e(TAG, "error?  invokeSSOLogout(): " + e.getMessage(), e);
			MLog.e(TAG, "error? invokeSSOLogout(): " + e.getStackTrace(), e);
		} finally {
			MLog.i(TAG, "***********invokeSSOLogout 222*********");
		}
	}

	/**
	 * Returns every piece of session state to its signed-out value and deletes the cookie store
	 * and stored preference strings through the application context. It then calls readProperty,
	 * which refetches configuration only while isBeanLoaded is still false. isSignInRequired ends
	 * up true here, so a later invokeSignOut takes the local-only path.
	 */
	protected void resetVariablesWithoutLogOut() {
		MLog.i(TAG, "***********resetVariablesWithoutLogOut starts*********");
		isVolReminderCookiePresent = false;
		whoCalled = "";
		lastAccessedDate = null;
		isFBSignout = false;
		// Re-arms the single retry that onPostExecute gives an SP, CC or BA reply with an empty
		// status.
		retryPayment = true;
		areBannersLoaded = false;
		isFooterVisible = true;
		timeMap.clear();
		PLBStatus = false;
		blnAutopay = false;
		blnAutopayEnrolled = false;
		strPLBReason = "";
		blnPLBEnroll = true;
		isSignInRequired = true;
		isSecondaryUser = false;
		// Emptying both cached XML strings makes the next bill summary and account requests go to
		// the network instead of reusing old replies in doInBackground.
		strBillPayXML = "";
		strAccountXML = "";
		strUserid = "";
		theValue = "";
		isRememberMeChecked = false;
		strSupportUserid = "";
		isSupportSignedin = false;
		strIntTitle = "VIEW BILL";
		strPrevTitle = "VIEW BILL";
		strAcctid = "";
		strBTN = "";
		strEmailid = "";
		txtCCards = "";
		requestIputType = "";
		strNickName = "";
		strUserType = "";
		strAPCPaymentType = "";
		strAPCPaymenttypetext = "";
		strAPCPaymentNumber = "";
		intActiveChild = 0;
		intPreviousChild = 0;
		intTCflag = 0;
		strPaymentDate = "";
		strPmtAmount = "";
		paymentType = "";
		errorMsg = "";
		statusMsg = "";
		strInputErrormsg = "";
		strPaySelProfile = "0";
		strAPPaySelProfile = "0";
		strProfilepaid = "";
		nvpPaymentProfiles = null;
		nvpAutoPayProfiles = null;
		nvpPaymentProfilesExp = null;		
		sessionTimerThread = null;
		nvpProfileType = null;						
		isMobPayCallComplete = false;
		OTPoption = "";
		CookieHandling.deleteCookieStore(getApplicationContext());
		clearPrefStr(getApplicationContext());


		// onPostExecute sets isBeanLoaded once table data arrives, and readProperty does nothing
		// while it is true. After the first successful load, this call therefore refetches
		// nothing.
		readProperty();
		MLog.i(TAG, "***********resetVariablesWithoutLogOut ends*********");
	}

    /**
     * Loads configuration once. readPropertyFileXML runs right away, and readTableData starts an
     * async fetch whose reply sets isBeanLoaded in onPostExecute. Until that reply arrives, each
     * further call starts another fetch. Failures are logged, and endModule runs in every case.
     */
    protected void readProperty() {
		try {
			
			startModule(TAG, "readProperty");
			if (!isBeanLoaded) {
				readPropertyFileXML();
				readTableData();
			}
		} catch (Exception e) {
			MLog.e(TAG, "error? readProperty(): " + e.getMessage(), e);
			MLog.e(TAG, "error? readProperty(): " + e.getStackTrace(), e);
		} finally {			
			endModule(TAG, "readProperty");
		}
	}
    
	/**
	 * Starts a background GET of mobapptabledataurl tagged ReadTableData. doInBackground fetches
	 * it without renewing the session. onPostExecute parses it with parseTableResponseXML, sorts
	 * the carousel, sets isBeanLoaded and may show the force-upgrade dialog. Session checks and
	 * error dialogs are turned off, so a failure here is never shown on screen.
	 */
	protected void readTableData() {
		try {
			startModule(TAG, "readTableData");
			ResponseBean resBean = new ResponseBean("text/xml");
			MLog.i(TAG, "MOB APP TABLE DATA URL " + mobapptabledataurl);
			resBean.setInvokeURL(mobapptabledataurl);
			resBean.setInputType("ReadTableData");
			resBean.setVerifySessionTimeOut(false);
			resBean.setShowDialog(false);
			new invokeRequestInBackGround().execute(resBean);
		} catch (Exception e) {
			MLog.e(TAG, "error? readTableData(): " + e.getMessage(), e);
			MLog.e(TAG, "error? readTableData(): " + e.getStackTrace(), e);
		} finally {
			endModule(TAG, "readTableData");
		}
	}
	/**
	 * AsyncTask that carries one ResponseBean through one request. doInBackground runs on a worker
	 * thread and fills the bean; onPostExecute runs on the UI thread and acts on it. An AsyncTask
	 * instance can execute only once, so every caller, including the payment retry in
	 * onPostExecute, creates a new instance. The fields below belong to one task: doInBackground
	 * writes them and onPostExecute reads them.
	 */
	public class invokeRequestInBackGround extends AsyncTask<ResponseBean, String, String> {

		/**
		 * Read by onPostExecute only for PDFBillSummary, to choose which toast explains a failure.
		 */
		private boolean mExternalStorageAvailable = false;
		private boolean mExternalStorageWriteable = false;
		private ResponseBean resBean = null;
		/**
		 * Failure recorded by doInBackground or the PDF helpers. When it is non-null,
		 * onPostExecute takes its error branch instead of the per-type success handling.
		 */
		private Exception exception = null;
		/**
		 * Starts as an ACTION_VIEW intent, used to query for a PDF viewer and later to launch one.
		 * onPostExecute may also reassign it to hmap's SUCCESS intent for other request types.
		 */
		private Intent intent = new Intent(Intent.ACTION_VIEW);

		/**
		 * Maps Environment's state string to the two flags. MEDIA_MOUNTED sets both,
		 * MEDIA_MOUNTED_READ_ONLY sets only the readable flag, and any other state leaves both
		 * false. Both flags are reset first, so a true left by an earlier call cannot remain.
		 */
		private void updateExternalStorageState() {
			mExternalStorageAvailable = false;
			mExternalStorageWriteable = false;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				mExternalStorageAvailable = true;
			} 
		}

		/**
		 * Records missing or read-only storage as the task's exception instead of throwing it.
		 * doPDFInBackground can then test the flags and skip the download, and onPostExecute can
		 * name the specific cause in a toast.
		 */
		private void onPreCheck() {			
			try {
				updateExternalStorageState();
				if (!mExternalStorageAvailable) {
					throw new Exception("SD Card Not Available");
				}
				if (!mExternalStorageWriteable) {
					throw new Exception("SD Card Not Writable");
				}
			} catch (Exception e) {
				MLog.e(TAG, "error? invokeRequestInBackGround onPreExecute(): " + e.getMessage(), e);
				MLog.e(TAG, "error? invokeRequestInBackGround onPreExecute(): " + e.getStackTrace(), e);
				exception = e;
			}
		}

		/**
		 * Writes the fetched PDF to bill.pdf and points intent at it. The viewer itself is started
		 * later, from onPostExecute on the UI thread. The target File is the one
		 * CookieHandling.deleteExternalFileFun returns for that name. If the bean has no input
		 * stream, nothing is written, and intent keeps only the type set in doPDFInBackground.
		 */
		private void startPDFActivity() throws Exception{ 

			String fileName = "bill.pdf";
			File file = CookieHandling.deleteExternalFileFun(fileName); 
			CookieHandling.deleteFileFun(getApplicationContext(), fileName);
			FileOutputStream fos =new FileOutputStream(file); 
			MLog.i(TAG,"before calling getInputStream");
			InputStream fin =resBean.getInputStream(); 
			if (fin != null) {
				MLog.i(TAG,"InputStream IS NOT NULL");
				writeStream(fin,fos); 
				File uiFile = file;
				Uri path = Uri.parse("file://"+ uiFile.getAbsolutePath());
				MLog.i(TAG,"PATH IS ----"+path.toString()); 
				MLog.d(TAG,"invokeRequestInBackGround File getAbsolutePath-->"+uiFile.getAbsolutePath()+"<--File getPath-->"+ uiFile.getPath());
				intent.setDataAndType(path, "application/pdf"); 
				// setFlags replaces any flags set earlier instead of adding to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			}
		}
		/**
		 * Fills the image-name lists from local folders only when they are empty, so repeated
		 * GetBanners requests do not add duplicates. The splash folder is read only when both the
		 * other-app list and the splash list are empty. Only CAROUSEL_FOLDER_NAME and
		 * SPLASH_FOLDER_NAME are read here.
		 */
		private void startGettingBanners() throws Exception {
			if (carouselFolderList.size() == 0) {
				readImagesFolders(CAROUSEL_FOLDER_NAME);
			}
			if (otherAppFolderList.size() == 0 && splashFolderList.size() == 0) {
				readImagesFolders(SPLASH_FOLDER_NAME);
			}

		}
		/**
		 * Lists imageurl plus folderName as a local directory and adds each entry's name, without
		 * its extension, to the list matching the folder. For example a file promo1.png adds
		 * promo1. listFiles returns null for a missing or unreadable directory, and then nothing
		 * is added. An entry that is not a file is added as null. A file name without a dot makes
		 * lastIndexOf return -1, so substring throws; that ends the loop and is logged.
		 */
		protected void readImagesFolders(String folderName) {
			MLog.i(TAG, "readImagesFolders Starting");
			try {
				String path = imageurl;
			    // The two parts are joined with no separator, so imageurl must end with one for
			    // the folder name to land inside it.
			    path=path + folderName;
				MLog.i(TAG, "path = " + path);
				File file = new File(path);
				File[] fileList = file.listFiles();
				if(fileList != null){
				for (int it = 0; it < fileList.length; it++) {
					String theFilename = null;
					if (fileList[it].isFile()) {
						theFilename = fileList[it].getName();
						theFilename = theFilename.substring(0,theFilename.lastIndexOf("."));							
					}
					MLog.i(TAG, "thefile names:***: " + theFilename);
					if(folderName.equals(CAROUSEL_FOLDER_NAME)){
					carouselFolderList.add(theFilename);
					}
					if(folderName.equals(OTHERAPP_FOLDER_NAME)){
					otherAppFolderList.add(theFilename);
					}
					if(folderName.equals(SPLASH_FOLDER_NAME)){
					splashFolderList.add(theFilename);
					}				

					MLog.i(TAG,"CarouselFolderList Size = " + carouselFolderList);
				}
				}

			} catch (Exception e) {
				MLog.e(TAG, "error? readImagesFolders" + e.getMessage(), e);
				MLog.e(TAG, "error? readImagesFolders"+ e.getStackTrace(), e);
			} finally {

				endModule(TAG, "readImagesFolders");
			}
		}
		/**
		 * Downloads the bill PDF only when storage is writable and at least one activity can view
		 * application/pdf. A failed session renewal is reported through sendTrackerThread and does
		 * not stop the download. An exception from the fetch or the file write is stored in
		 * exception for onPostExecute instead of being thrown.
		 */
		private void doPDFInBackground() {
			MLog.i(TAG, "invokeRequestInBackGround doPDFInBackground Starting");
			try{

				onPreCheck();
				if(mExternalStorageAvailable && mExternalStorageWriteable){
					PackageManager packageManager = getPackageManager();
					// setType clears any data URI already on the intent. MATCH_DEFAULT_ONLY counts
					// only activities that accept an implicit launch in the default category.
					intent.setType("application/pdf");                 
					List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() > 0) {

						try {
							CookieHandling.sessionRenewal(getApplicationContext());
						} catch (Exception e) {
							// When sendtracker is called, functionality should not be effected
							(new sendTrackerThread()).execute("trackResource","AsynTaskThread__doPDFInBackground__sessionRenewal",e.getMessage(),"MAppErrors");                        
						}
						// The URL is always replaced with getmobilepaperpdfurl, whatever the
						// caller set on the bean.
						resBean.setInvokeURL(getmobilepaperpdfurl); 
						populateOutputXMLHTTP(resBean);
						startPDFActivity();
						MLog.i(TAG,"response1 consumed");                                                       
					}                        
				}
			} catch (Exception e) {
				MLog.e(TAG, "error? invokeRequestInBackGround "+ e.getMessage(), e);
				MLog.e(TAG, "error? invokeRequestInBackGround "+ e.getStackTrace(), e);
				exception = e;
			} 
		}
		/**
		 * Reads single-value tags from a text/xml reply. Tag names match case-insensitively and
		 * the text is trimmed. Status, ConfirmationNumber, ErrorMsg, AutoPayStatus and
		 * AutoPayError go into the bean; every other tag that has text goes to readXMLTag. Replies
		 * of any other content type are skipped. A parse error is logged, and the fields read
		 * before it stay set.
		 */
		private void parseResponseXML() {
			try {

				startModule(TAG, "parseResponseXML");
				if (resBean.getOutputContentTypeValue().equals("text/xml")) {
					MLog.i(TAG, "********XML ResponseString-->" + resBean.getResponseString());
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlOutput = factory.newPullParser();
					xmlOutput.setInput(new StringReader(resBean.getResponseString()));
					// The first next() moves past START_DOCUMENT to the first real event.
					int eventType = xmlOutput.next();
					String strEventName;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							strEventName = xmlOutput.getName();

							// Only text that directly follows the start tag counts. For <Status>
							// SUCCESS </Status> the stored value is SUCCESS after trimming, while
							// a tag whose first child is another element gives no value.
							eventType = xmlOutput.next();

							// no text in the tag: handle the event just read in the next round
							if (eventType != XmlPullParser.TEXT) {
								continue;
							}
							if (strEventName.compareToIgnoreCase("Status") == 0) {
								if (eventType == XmlPullParser.TEXT) {
									resBean.setStatus(xmlOutput.getText().trim());
									MLog.i(TAG, "Status-->" + resBean.getStatus()); 
								}
							} else if (strEventName.compareToIgnoreCase("ConfirmationNumber") == 0) { 
								if (eventType == XmlPullParser.TEXT) {
									resBean.setConfirmationNumber(xmlOutput.getText().trim());
									MLog.i(TAG, "ConfirmationNumber-->" + resBean.getConfirmationNumber()); 
								}
							} else if (strEventName.compareToIgnoreCase("ErrorMsg") == 0) { 
								if (eventType == XmlPullParser.TEXT) {
									resBean.setErrorMsg(xmlOutput.getText().trim());
									MLog.i(TAG, "ErrorMsg-->" + resBean.getErrorMsg()); 
								}
							} else if (strEventName.compareToIgnoreCase("AutoPayStatus") == 0) { 
								if (eventType == XmlPullParser.TEXT) {
									resBean.setAutoPayStatus(xmlOutput.getText().trim());
									MLog.i(TAG, "AutoPayStatus-->" + resBean.getAutoPayStatus()); 
								}
							} else if (strEventName.compareToIgnoreCase("AutoPayError") == 0) { 
								if (eventType == XmlPullParser.TEXT) {
									resBean.setAutoPayError(xmlOutput.getText().trim());
									MLog.i(TAG, "AutoPayError-->" + resBean.getAutoPayError()); 
								}
							} else {
								readXMLTag(strEventName,eventType,xmlOutput.getText().trim());
							}
						}
						// Advances after a handled tag; after its TEXT event this reaches the end
						// tag or the next node.
						eventType = xmlOutput.next();
					}
				}
			} catch (Exception e) {
				MLog.e(TAG, "error? parseResponseXML(): " + e.getMessage(), e);
				MLog.e(TAG, "error? parseResponseXML(): " + e.getStackTrace(), e);
			} finally {			
				endModule(TAG, "parseResponseXML");
			}
		}
		/**
		 * Walks the table reply. It rebuilds verBeanArray, carBeanArray and otherBeanArray from
		 * the Version_MobApp, Carousel_MobApp and Other_MobApp sections, each a list of ROW
		 * elements, and passes the text children of urls to readXMLTag. Each section loop runs
		 * until its own end tag and reads one ROW at a time into a new bean. A parse error stops
		 * everything after it, but lists already assigned keep the rows read so far.
		 */
		protected void parseTableResponseXML() {
			try {
				String strEventName;
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlOutput = factory.newPullParser();
				xmlOutput.setInput((new StringReader(resBean
						.getResponseString())));
				int eventType;    
				MLog.i(TAG, "========>" + resBean.getResponseString());
				startModule(TAG, "parseOutputXML");
				if (xmlOutput != null) {
					eventType = xmlOutput.next();
					
					while (eventType != XmlPullParser.END_DOCUMENT) {

						if (eventType == XmlPullParser.START_TAG) {
							strEventName = xmlOutput.getName();
							if (strEventName
									.compareToIgnoreCase("Version_MobApp") == 0) {
								MLog
								.d("AsyncTaskThread",
								"*****STARTING WITH Version_MobApp PARSING***************");
								// A new list replaces the old one each time the section appears,
								// so rows never pile up across loads.
								verBeanArray = new ArrayList<IBVersionBean>();
								// Section loop that stops at </Version_MobApp>. Each START_TAG
								// inside it updates strEventName, so the ROW test always sees the
								// element just opened.
								while (!(eventType == XmlPullParser.END_TAG && xmlOutput
										.getName()
										.compareToIgnoreCase(
												"Version_MobApp") == 0)) {
									if (eventType == XmlPullParser.START_TAG)
										strEventName = xmlOutput.getName();
									if (eventType == XmlPullParser.START_TAG
											&& strEventName
											.compareToIgnoreCase("ROW") == 0) {
										// Row loop that steps through the ROW's children until
										// </ROW>. Each text event goes into the verBean field
										// named by the tag read just before it.
										eventType = xmlOutput.next();
										IBVersionBean verBean = new IBVersionBean();
										String temp = "";
										while (!(eventType == XmlPullParser.END_TAG && xmlOutput
												.getName().compareToIgnoreCase(
														"ROW") == 0)) {
											if (eventType == XmlPullParser.START_TAG) {
												strEventName = xmlOutput
												.getName();
												eventType = xmlOutput.next();
												// An element with no direct text, empty or nested,
												// is skipped without advancing again, so the event
												// just read gets its own turn in this loop.
												if (eventType != XmlPullParser.TEXT) {
													continue;
												}
												if (strEventName
														.compareToIgnoreCase("IB_MOBAPP_VER_ID") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setIB_MOBAPP_VER_ID(temp);
														MLog
														.i("AsyncTaskThread",
														"IB_MOBAPP_VER_ID-->"
														+ verBean
														.getIB_MOBAPP_VER_ID());
													}
												} else if (strEventName
														.compareToIgnoreCase("VERSION_CODE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setVERSION_CODE(temp);
														MLog
														.i("AsyncTaskThread",
														"VERSION_CODE-->"
														+ verBean
														.getVERSION_CODE());
													}
												} else if (strEventName
														.compareToIgnoreCase("VERSION_NAME") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setVERSION_NAME(temp);
														MLog
														.i("AsyncTaskThread",
														"VERSION_NAME-->"
														+ verBean
														.getVERSION_NAME());
													}
												} else if (strEventName
														.compareToIgnoreCase("FUNCTIONALITY_CHANGES") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setFUNCTIONALITY_CHANGES(temp);
														MLog
														.i("AsyncTaskThread",
														"FUNCTIONALITY_CHANGES-->"
														+ verBean
														.getFUNCTIONALITY_CHANGES());
													}
												} else if (strEventName
														.compareToIgnoreCase("NEW_FEATURES") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setNEW_FEATURES(temp);
														MLog
														.i("AsyncTaskThread",
														"NEW_FEATURES-->"
														+ verBean
														.getNEW_FEATURES());
													}
												} else if (strEventName
														.compareToIgnoreCase("BUG_FIXES") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setBUG_FIXES(temp);
														MLog
														.i("AsyncTaskThread",
														"BUG_FIXES-->"
														+ verBean
														.getBUG_FIXES());
													}
												} else if (strEventName
														.compareToIgnoreCase("PACKAGE_NAME") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setPACKAGE_NAME(temp);
														MLog
														.i("AsyncTaskThread",
														"PACKAGE_NAME-->"
														+ verBean
														.getPACKAGE_NAME());
													}
												} else if (strEventName
														.compareToIgnoreCase("CREATED_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setCREATED_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"CREATED_DATE-->"
														+ verBean
														.getCREATED_DATE());
													}
												} else if (strEventName
														.compareToIgnoreCase("EDIT_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setEDIT_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"EDIT_DATE-->"
														+ verBean
														.getEDIT_DATE());
													}
												} else if (strEventName
														.compareToIgnoreCase("LAUNCH_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText()
														.trim();
														verBean.setLAUNCH_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"LAUNCH_DATE-->"
														+ verBean
														.getLAUNCH_DATE());
													}
												}
											}
											eventType = xmlOutput.next();
										}
										// A row is kept only when IB_MOBAPP_VER_ID is non-empty.
										// equals is called on the getter's result, so the bean
										// must return a non-null value for an unset id.
										if (!verBean.getIB_MOBAPP_VER_ID()
												.equals(""))
											verBeanArray.add(verBean);
									}
									// Advances the section loop; after a finished ROW this moves
									// past </ROW>.
									eventType = xmlOutput.next();
								}
								
								MLog.d("AsyncTaskThread", "*****DONE WITH Version_MobApp PARSING***************");

							}
							// The three section checks are separate ifs on the same strEventName.
							// After a section loop ends, strEventName holds a child name from
							// inside it, so the later checks do not match, and the outer loop
							// moves on to the next event.
							if (strEventName
									.compareToIgnoreCase("Carousel_MobApp") == 0) {
								MLog.d("AsyncTaskThread", "*****STARTING WITH Carousel_MobApp PARSING***************");
								carBeanArray = new ArrayList<IBCarouselBean>();
								while (!(eventType == XmlPullParser.END_TAG && xmlOutput
										.getName()
										.compareToIgnoreCase(
												"Carousel_MobApp") == 0)) {
									if (eventType == XmlPullParser.START_TAG)
										strEventName = xmlOutput.getName();
									if (eventType == XmlPullParser.START_TAG
											&& strEventName
											.compareToIgnoreCase("ROW") == 0) {
										eventType = xmlOutput.next();
										IBCarouselBean carBean = new IBCarouselBean();
										String temp = "";
										while (!(eventType == XmlPullParser.END_TAG && xmlOutput
												.getName().compareToIgnoreCase(
														"ROW") == 0)) {
											if (eventType == XmlPullParser.START_TAG) {
												strEventName = xmlOutput
												.getName();
												eventType = xmlOutput.next();
												if (eventType != XmlPullParser.TEXT) {
													continue;
												}
												if (strEventName
														.compareToIgnoreCase("IB_CAROUSE_ID") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setIB_CAROUSE_ID(temp);
														MLog
														.i("AsyncTaskThread",
														"IB_CAROUSE_ID-->"
														+ carBean
														.getIB_CAROUSE_ID());
													}
												} else if (strEventName
														.compareToIgnoreCase("NAME") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setNAME(temp);
														MLog.i(
																"AsyncTaskThread",
																"NAME-->"
																+ carBean
																.getNAME());
													}
												} else if (strEventName
														.compareToIgnoreCase("CAROUSEL_IMAGE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setCAROUSEL_IMAGE(temp);
														MLog
														.i("AsyncTaskThread",
														"CAROUSEL_IMAGE-->"
														+ carBean
														.getCAROUSEL_IMAGE());
													}
												} 
												else if (strEventName
														.compareToIgnoreCase("SPLASH_IMAGE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setSPLASH_IMAGE(temp);
														MLog
														.i("AsyncTaskThread",
														"SPLASH_IMAGE-->"
														+ carBean
														.getSPLASH_IMAGE());
													}
												}else if (strEventName
														.compareToIgnoreCase("LAYOUT_XML") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setLAYOUT_XML(temp);
														MLog
														.i("AsyncTaskThread",
														"LAYOUT_XML-->"
														+ carBean
														.getLAYOUT_XML());
													}
												}else if (strEventName
														.compareToIgnoreCase("BANNERTYPE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setBANNERTYPE(temp);
														MLog
														.i("AsyncTaskThread",
														"BANNERTYPE-->"
														+ carBean
														.getBANNERTYPE());
													}
												} 
												else if (strEventName
														.compareToIgnoreCase("PROMO_START_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setPROMO_START_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"PROMO_START_DATE-->"
														+ carBean
														.getPROMO_START_DATE());
													}
												} 
												else if (strEventName
														.compareToIgnoreCase("PROMO_END_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setPROMO_END_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"PROMO_END_DATE-->"
														+ carBean
														.getPROMO_END_DATE());
													}
												} 
												else if (strEventName
														.compareToIgnoreCase("DISPLAY_ORDER") == 0) {
													// DISPLAY_ORDER is parsed as an int. Non-numeric
													// text throws NumberFormatException, which ends the
													// whole parse through the outer catch.
													if (eventType == XmlPullParser.TEXT) {
														carBean
														.setDISPLAY_ORDER(Integer
																.parseInt(xmlOutput
																		.getText()
																		.trim()));
														MLog
														.i("AsyncTaskThread",
														"DISPLAY_ORDER-->"
														+ carBean
														.getDISPLAY_ORDER());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("ACTION_TYPE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setACTION_TYPE(temp);
														MLog
														.i("AsyncTaskThread",
														"ACTION_TYPE-->"
														+ carBean
														.getACTION_TYPE());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("NAVIGATE_ACTION") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setNAVIGATE_ACTION(temp);
														MLog
														.i("AsyncTaskThread",
														"NAVIGATE_ACTION-->"
														+ carBean
														.getNAVIGATE_ACTION());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("SPLASH_ACTION_TYPE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setSPLASH_ACTION_TYPE(temp);
														MLog
														.i("AsyncTaskThread",
														"SPLASH_ACTION_TYPE-->"
														+ carBean
														.getSPLASH_ACTION_TYPE());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("SPLASH_CLICK_ACTION") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setSPLASH_CLICK_ACTION(temp);
														MLog
														.i("AsyncTaskThread",
														"SPLASH_CLICK_ACTION-->"
														+ carBean
														.getSPLASH_CLICK_ACTION());
													}
												}												 
												else if (strEventName
														.compareToIgnoreCase("CREATED_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setCREATED_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"CREATED_DATE-->"
														+ carBean
														.getCREATED_DATE());
													}
												} else if (strEventName
														.compareToIgnoreCase("EDIT_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setEDIT_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"EDIT_DATE-->"
														+ carBean
														.getEDIT_DATE());
													}
												} else if (strEventName
														.compareToIgnoreCase("ACTIVE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														carBean.setACTIVE(temp);
														MLog
														.i("AsyncTaskThread",
														"ACTIVE-->"
														+ carBean
														.getACTIVE());
													}
												}
											}
											eventType = xmlOutput.next();
										}
										// A carousel row is kept only when CREATED_DATE has text,
										// so a row without it is dropped even when it names an
										// image.
										if (!carBean.getCREATED_DATE().equals("")) {
											MLog.i("AsyncTaskThread",""+carBean
													.getDISPLAY_ORDER());
											carBeanArray.add(carBean);
										}
									}
									eventType = xmlOutput.next();
								}								
								MLog.d("AsyncTaskThread", "*****DONE WITH Carousel_MobApp PARSING***************");
							}
							if (strEventName
									.compareToIgnoreCase("Other_MobApp") == 0) {
								MLog.d("AsyncTaskThread", "*****STARTING WITH Other_MobApp PARSING***************");
								otherBeanArray = new ArrayList<IBOtherBean>();
								while (!(eventType == XmlPullParser.END_TAG && xmlOutput
										.getName()
										.compareToIgnoreCase(
												"Other_MobApp") == 0)) {
									if (eventType == XmlPullParser.START_TAG)
										strEventName = xmlOutput.getName();
									if (eventType == XmlPullParser.START_TAG
											&& strEventName
											.compareToIgnoreCase("ROW") == 0) {
										eventType = xmlOutput.next();
										IBOtherBean otherBean = new IBOtherBean();
										String temp = "";
										while (!(eventType == XmlPullParser.END_TAG && xmlOutput
												.getName().compareToIgnoreCase(
														"ROW") == 0)) {
											if (eventType == XmlPullParser.START_TAG) {
												strEventName = xmlOutput
												.getName();
												eventType = xmlOutput.next();
												if (eventType != XmlPullParser.TEXT) {
													continue;
												}
												if (strEventName
														.compareToIgnoreCase("IB_OTHER_MOBILEAPP_ID") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setIB_OTHER_MOBILEAPP_ID(temp);
														MLog
														.i("AsyncTaskThread",
														"IB_OTHER_MOBILEAPP_ID-->"
														+ otherBean
														.getIB_OTHER_MOBILEAPP_ID());
													}
												} else if (strEventName
														.compareToIgnoreCase("MOBAPP_APP") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setMOBAPP_APP(temp);
														MLog.i(
																"AsyncTaskThread",
																"MOBAPP_APP-->"
																+ otherBean
																.getMOBAPP_APP());
													}
												} else if (strEventName
														.compareToIgnoreCase("MOBAPP_TITLE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setMOBAPP_TITLE(temp);
														MLog
														.i("AsyncTaskThread",
														"MOBAPP_TITLE-->"
														+ otherBean
														.getMOBAPP_TITLE());
													}
												} else if (strEventName
														.compareToIgnoreCase("CATEGORY_ID") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setCATEGORY_ID(temp);
														MLog
														.i("AsyncTaskThread",
														"CATEGORY_ID-->"
														+ otherBean
														.getCATEGORY_ID());
													}
												} else if (strEventName
														.compareToIgnoreCase("SHORT_DES") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setSHORT_DES(temp);
														MLog
														.i("AsyncTaskThread",
														"SHORT_DES-->"
														+ otherBean
														.getSHORT_DES());
													}
												} else if (strEventName
														.compareToIgnoreCase("LONG_DESC") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setLONG_DESC(temp);
														MLog
														.i("AsyncTaskThread",
														"LONG_DESC-->"
														+ otherBean
														.getLONG_DESC());
													}
												} else if (strEventName
														.compareToIgnoreCase("ICON") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setICON(temp);
														MLog
														.i("AsyncTaskThread",
														"ICON-->"
														+ otherBean
														.getICON());
													}
												} else if (strEventName
														.compareToIgnoreCase("PACKAGE_NAME") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setPACKAGE_NAME(temp);
														MLog
														.i("AsyncTaskThread",
														"PACKAGE_NAME-->"
														+ otherBean
														.getPACKAGE_NAME());
													}
												} 
												else if (strEventName
														.compareToIgnoreCase("VERSION") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setVERSION(temp);
														MLog
														.i("AsyncTaskThread",
														"VERSION-->"
														+ otherBean
														.getVERSION());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("DISPLAY_ORDER") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														otherBean
														.setDISPLAY_ORDER(Integer
																.parseInt(xmlOutput
																		.getText()
																		.trim()));
														MLog
														.i("AsyncTaskThread",
														"DISPLAY_ORDER-->"
														+ otherBean
														.getDISPLAY_ORDER());
													}
												} else if (strEventName
														.compareToIgnoreCase("CREATED_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setCREATED_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"CREATED_DATE-->"
														+ otherBean
														.getCREATED_DATE());
													}
												} else if (strEventName
														.compareToIgnoreCase("EDIT_DATE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setEDIT_DATE(temp);
														MLog
														.i("AsyncTaskThread",
														"EDIT_DATE-->"
														+ otherBean
														.getEDIT_DATE());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("SUPPORT_URL") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setSUPPORT_URL(temp);
														MLog
														.i("AsyncTaskThread",
														"SUPPORT_URL-->"
														+ otherBean
														.getSUPPORT_URL());
													}
												}
												else if (strEventName
														.compareToIgnoreCase("ACTIVE") == 0) {
													if (eventType == XmlPullParser.TEXT) {
														temp = xmlOutput
														.getText().trim();
														otherBean.setACTIVE(temp);
														MLog
														.i("AsyncTaskThread",
														"ACTIVE-->"
														+ otherBean
														.getACTIVE());
													}
												}
											}
											eventType = xmlOutput.next();
										}
										// An other-app row is kept under the same rule: it needs a
										// non-empty CREATED_DATE.
										if (!otherBean.getCREATED_DATE()
												.equals(""))
											otherBeanArray.add(otherBean);
									}
									eventType = xmlOutput.next();
								} 
								MLog.d("AsyncTaskThread",
								"*****DONE WITH Other_MobApp PARSING***************");
							}
							if (strEventName
									.compareToIgnoreCase("urls") == 0) {
								MLog.d("AsyncTaskThread",
								"*****STARTING WITH urls PARSING***************");
								// Each child of <urls> that has direct text goes to readXMLTag by
								// name; this section has no ROW level.
								while (!(eventType == XmlPullParser.END_TAG && xmlOutput
										.getName()
										.compareToIgnoreCase(
												"urls") == 0)) {
									strEventName = xmlOutput.getName();
									if (eventType == XmlPullParser.START_TAG) {
										strEventName = xmlOutput.getName();
										eventType = xmlOutput.next();
										if (eventType != XmlPullParser.TEXT) {
											continue;
										}
										readXMLTag(strEventName,eventType,xmlOutput.getText().trim());		
									}
									eventType = xmlOutput.next();
								}
								MLog.d("AsyncTaskThread","*****DONE WITH url PARSING***************");
							}
						}
						eventType = xmlOutput.next();
					}
				}
			}
			catch (Exception e) {
				MLog.e(TAG, "error? parseTableResponseXML(): " + e.getMessage(),
						e);
				MLog.e(TAG, "error? parseTableResponseXML(): "
						+ e.getStackTrace(), e);
			}
		}

/**
 * Builds the text to show for a payment or enrollment reply, using the fields parseResponseXML
 * stored in the bean. For SP, CC and BA it works from the Status value, as described below. For
 * PR, AP, CP and PLB, a TRUE status gives a success message, tracking and, when PN_FLAG is on, a
 * local notification; for AP and CP an AutoPayStatus of SUCCESS also counts. Other types keep
 * UNKNOWN RESPONSE. Any exception is logged, and the display message is then left unset.
 */
private void formDisplayMessage() {
	String type = resBean.getInputType();
	try {
		String tmpMsg = "UNKNOWN RESPONSE";
		// Only SP, CC and BA go to the status-based branch at the bottom; every other type is
		// tested one by one here.
		if (!(type.equals("SP") || type.equals("CC") || type.equals("BA"))) {
			// A successful PR reply also starts a new bill summary request through
			// viewBillInterfaceBase, with a BillSummaryActivity intent for displayChild 14 under
			// SUCCESS. strBillPayXML is not cleared here, so doInBackground may answer that
			// request from the cached XML.
			if (type.equals("PR")) {
				if (resBean.getStatus().compareToIgnoreCase(
						"TRUE") == 0) {							
					tmpMsg = "Successfully processed your request. ";
					MLog.i(TAG, "Autopay Notification");							
					String pushMessage = "Thank you for enrolling in Auto Payment. Enrollment is PENDING until \"Do not send payment\" appears on your monthly statement.";
					if (type.equals("AP") || type.equals("CP")) {
						trackResource("AUTOPAY","SUCCESS","MAppStatus");
					}
					if (PushNotificationInterface.PN_FLAG) {
						PushNotificationUtil.addClientNotification(AsyncTaskThread.this, "0","AutoPay Confirmation", pushMessage);
					}	
					Intent summaryIntent = new Intent(AsyncTaskThread.this,BillSummaryActivity.class);
					summaryIntent.putExtra("displayChild", "14");
					HashMap<String, Intent> hmap = new HashMap<String, Intent>();
					hmap.put("SUCCESS", summaryIntent);
					MLog.i(TAG, "resBean.isN PR AP CP called");
					viewBillInterfaceBase(summaryIntent, hmap,true);							
				} else {
					tmpMsg = "NOT able to proccess your request. ";
					if (type.equals("AP") || type.equals("CP")) {
						MLog.i(TAG, "AUTOPAY Failed");	
						trackResource("AUTOPAY","FAIL","MAppStatus");
					}	
				}
			} else if (type.equals("AP") || type.equals("CP")) {							
				// Either test passes the reply, and both compare case-insensitively.
				if (resBean.getStatus().compareToIgnoreCase("TRUE") == 0
						|| resBean.getAutoPayStatus().compareToIgnoreCase("SUCCESS") == 0) {								
					tmpMsg = "Successfully processed your request. ";
					MLog.i(TAG, "Autopay Notification");								
					String pushMessage = "Thank you for enrolling in Auto Payment. Enrollment is PENDING until \"Do not send payment\" appears on your monthly statement.";

					if (type.equals("AP") || type.equals("CP")) {
						trackResource("AUTOPAY","SUCCESS","MAppStatus");
					}
					if (PushNotificationInterface.PN_FLAG) {
						PushNotificationUtil.addClientNotification(AsyncTaskThread.this,"0", "AutoPay Confirmation", pushMessage);
					}							
				} else {
					tmpMsg = "NOT able to proccess your request. ";
					if (type.equals("AP") || type.equals("CP")) {
						MLog.i(TAG, "AUTOPAY Failed");
						trackResource("AUTOPAY","FAIL","MAppStatus");
					}
				}
			}
			else if (type.equals("PLB")) {
				if (resBean.getStatus().compareToIgnoreCase(
						"TRUE") == 0) {							
					tmpMsg = "Successfully processed your request. ";
					String pushMessage = "Thank you for enrolling in Verizon Paperfree Billing! Your application is in the works, and we'll notify you when it's complete.";
					MLog.i(TAG, "Paper Free Bill Success");
					trackResource("PLB","SUCCESS","MAppStatus");
					if (PushNotificationInterface.PN_FLAG) {
						PushNotificationUtil.addClientNotification(AsyncTaskThread.this,"0", "Paper Free Billing Confirmation", pushMessage);
					}								
				}
				else {
					tmpMsg = "NOT able to proccess your request. ";									
					MLog.i(TAG, "Paper Free Bill Failed");
					trackResource("PLB","FAIL","MAppStatus");
					// Only PLB failures append the server's ErrorMsg, giving "NOT able to proccess
					// your request. Error Message is " followed by that text.
					if (!resBean.getErrorMsg().equals("")) {
						tmpMsg = tmpMsg
						+ "Error Message is "
						+ resBean.getErrorMsg();
					}
				}
			}
		} else {
			MLog.i(TAG, "Return Status = " + resBean.getStatus());						
			// Status SUCCESS with confirmation number 12345 becomes "SUCCESSConfirmation number is
			// 12345". The number follows the status with nothing between them.
			if (resBean.getStatus().compareToIgnoreCase("SUCCESS") == 0) {
				tmpMsg = resBean.getStatus();
				if (!resBean.getConfirmationNumber().equals("")) {
					tmpMsg = tmpMsg + "Confirmation number is "
					+ resBean.getConfirmationNumber();
				} else {
					tmpMsg = "SYSTEM ERROR";
				}
			} else {
				tmpMsg = resBean.getStatus();
			}
		}
		// The message is stored on the bean. onPostExecute shows it for AP, CP, PR and PLB; for
		// SP, CC and BA it uses the raw status instead.
		resBean.setDisplayMsg(tmpMsg);
		MLog.i(TAG, "DisplayMsg-->" + resBean.getDisplayMsg());
	} catch (Exception e) {
		MLog.e(TAG, "error? formDisplayMessage(): " + e.getMessage(), e);
		MLog.e(TAG, "error? formDisplayMessage(): " + e.getStackTrace(), e);
	}
}

/**
 * Runs on a worker thread and chooses its work by input type. Bill summary and account info reuse
 * their cached XML when it is present, and otherwise renew the session and fetch. PDF and banner
 * types use their helpers. ReadServerURLs, ReadTableData and CallMobAppPaymentUrl fetch without
 * renewal, and any other type renews and then fetches. Exceptions are stored in exception and
 * tracked, never thrown, and the returned "0" is ignored by onPostExecute.
 */
@Override
protected String doInBackground(ResponseBean... resBeans) {
	startModule(TAG, "doInBackground");
	MLog.i(TAG, "doInBackground Starting");
	exception = null;
	try {

		// Only the first bean is used; every caller here passes exactly one.
		resBean = resBeans[0];
		String type = resBean.getInputType();
		MLog.i(TAG, "!!!!!! Response TYPE = " + type);
		if (type.equals("BillSummary") || type.equals("BillSummaryForAccount")) {                
			if (strBillPayXML.equals("")) {                        
				MLog.d(TAG, "strBillPayXML is empty");
				try {
					CookieHandling.sessionRenewal(getApplicationContext());
				} catch (Exception e) {
					MLog.d(TAG, "--- resBean.getVerifySessionTimeOut()-->"
							+ resBean.getVerifySessionTimeOut()
							+ "<--");
					MLog.d(TAG, "--- e.getMessage()-->"+ e.getMessage() + "<--");
					// Only a timeout message aborts, and only when the bean asks for session
					// checks. Other renewal failures are tracked, and the fetch still goes ahead.
					// With checks on and a null message, contains throws NullPointerException,
					// which the outer catch records as the task's exception.
					if (resBean.getVerifySessionTimeOut()
							&& e.getMessage().contains("Session Time out")) {
						trackResource( "AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
						// onPostExecute signs out on the UI thread, and the request is not sent
						throw e;
					} else {
						trackResource("AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
					}
				}
				populateOutputXMLHTTP(resBean);                                
			} else {
				// The cached XML is copied into the bean so onPostExecute gets a response string
				// without a network call; it then writes the same value back to strBillPayXML.
				resBean.setResponseString(strBillPayXML);
			}
		} else if (type.equals("AccountInfo")) {
			if (strAccountXML.equals("")) {                        
				MLog.d(TAG, "strAccountXML is empty");
				try {
					CookieHandling.sessionRenewal(getApplicationContext());
				} catch (Exception e) {
					MLog.d(TAG, "--- resBean.getVerifySessionTimeOut()-->"
							+ resBean.getVerifySessionTimeOut()
							+ "<--");
					MLog.d(TAG, "--- e.getMessage()-->" + e.getMessage() + "<--");
					if (resBean.getVerifySessionTimeOut()
							&& e.getMessage().contains("Session Time out")) {
						trackResource( "AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
						// onPostExecute signs out on the UI thread, and the request is not sent
						throw e;
					} else {
						trackResource("AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
					}
				}
				populateOutputXMLHTTP(resBean);                                
			} else {
				// A cached account reply is handed on the same way. onPostExecute stores it back
				// and navigates as if it had just been fetched.
				resBean.setResponseString(strAccountXML);
			}                
		} 
		else if (type.equals("PDFBillSummary")) {
			// doPDFInBackground records its own failures in exception instead of throwing them.
			doPDFInBackground();

		} else if (type.equals("GetBanners")) {
			MLog.i(TAG, "GetBanners called");
			// GetBanners only reads local folders; onPostExecute has no branch for it.
			startGettingBanners();
		}
		else if (type.equals("ReadServerURLs")) {                
			populateOutputXMLHTTP(resBean);                            
		} else if (type.equals("ReadTableData")) {
			MLog.i(TAG, "before populate for READ TABLE DATA");
			populateOutputXMLHTTP(resBean);
			MLog.i(TAG, "AFTER populate for READ TABLE DATA");
		} else if (type.equals("CallMobAppPaymentUrl")) {
			MLog.i(TAG, "before CallMobAppPayURL");
			populateOutputXMLHTTP(resBean);
			MLog.i(TAG, "after CallMobAppPayURL");
		} else {
			try {
				CookieHandling.sessionRenewal(getApplicationContext());
			} catch (Exception e) {
				MLog.d(TAG, "--- resBean.getVerifySessionTimeOut()-->"
						+ resBean.getVerifySessionTimeOut()
						+ "<--");
				MLog.d(TAG, "--- e.getMessage()-->" + e.getMessage() + "<--");
				if (resBean.getVerifySessionTimeOut()
						&& e.getMessage().contains("Session Time out")) {
					trackResource( "AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
					// onPostExecute signs out on the UI thread, and the request is not sent
					throw e;
				} else {
					trackResource("AsynTaskThread__doInBackground__sessionRenewal__"+ type, e.getMessage(),"MAppErrors");
				}
			}
			populateOutputXMLHTTP(resBean);
		}	    

	} catch (Exception e) {
		MLog.e(TAG, "error? invokeRequestInBackGround(): " + e.getMessage(), e);
		MLog.e(TAG, "error? invokeRequestInBackGround(): " + e.getStackTrace(), e);
		exception = e;
		// The catch calls resBean, which the first statement of the try sets from resBeans[0].
		trackResource("AsynTaskThread__doInBackground__"+resBean.getInputType(), e.getMessage(),"MAppErrors");
	} finally {
		endModule(TAG, "doInBackground");
	}
	return "0";
}

/**
 * Runs on the UI thread with the bean that doInBackground filled. It first reports any stored
 * exception; otherwise it handles the reply by type. Payment and enrollment replies show a message
 * or payment dialog, and bill summary and account replies update the cached XML and navigate. A
 * PDF reply starts the viewer, and table data is parsed with the carousel sorted. Last, a bean
 * marked with setInitResponseBean(true) has its HTTP entity consumed and is released.
 */
@Override
protected void onPostExecute(String result) {
	startModule(TAG, "onPostExecute");
	MLog.i(TAG, "onPostExecute invokeRequestInBackGround....");
	String type = "";
	// When resBean is null the type stays empty, and none of the type branches below match.
	if (resBean != null) {
		type = resBean.getInputType();
	}
	// Set before any branch, so it records the type even when the request failed.
	requestIputType = type;
	if (exception != null) {
		String exceptionMsg = exception.getMessage();
		statusMsg = exceptionMsg;
		MLog.i(TAG, "onPostExecute exceptionOccurs ....");
		// PDF storage problems are tested first, because the message onPreCheck sets would not
		// match the network tests below.
		if (type.equals("PDFBillSummary") && !mExternalStorageAvailable) {
			Toast.makeText(AsyncTaskThread.this,"SD Card is not available", Toast.LENGTH_SHORT).show();					
		} else if (type.equals("PDFBillSummary") && !mExternalStorageWriteable) {
			Toast.makeText(AsyncTaskThread.this,"Can not download to SD Card", Toast.LENGTH_SHORT).show();					
		} else if ((exceptionMsg != null && exceptionMsg.contains("Socket")) || (exceptionMsg != null && exceptionMsg.contains("SSL")) 
				|| (exceptionMsg != null && exceptionMsg.contains("Read"))) {
			if (resBean.getShowDialog()) {
				MLog.d(TAG, "SOCKET/ NETWORK EXCEPTION OR TIME OUT ERROR");
				errorMsg = "Unable to process your request. Please check connectivity";
				showDialog(DIALOG_OTHER_ERROR);
			}                            
		} else if (!resBean.getOutputContentTypeValue().equals(
				resBean.getExpectedOutputContentTypeValue())) {
			if (resBean.getVerifySessionTimeOut()) {
				MLog.d(TAG, "CALLING SIGN OUT PAGE");
				invokeSignOut("Login", "0");
			}
		} else {
			if(type.equals("PDFBillSummary")){
				Toast.makeText(AsyncTaskThread.this,"No Application Available to View PDF", Toast.LENGTH_SHORT).show();
			}
			else if (resBean.getShowDialog()) {
				MLog.d(TAG, "SESSION IS VALID BUT SOME OTHER EXCEPTION");
				errorMsg = "Unable to process the request. Please try after sometime";
				showDialog(DIALOG_OTHER_ERROR);                                
			}
		}
	} 
	else
	{                
		// For AP, CP, PR and PLB the parsed reply becomes the display message. It is copied into
		// statusMsg before DIALOG_MESSAGE is shown.
		if (type.equals("AP") || type.equals("CP") || type.equals("PR") || type.equals("PLB")) {
			parseResponseXML();
			formDisplayMessage();
			statusMsg = resBean.getDisplayMsg();
			showDialog(DIALOG_MESSAGE);
		}
		// SP, CC and BA branch on the raw Status, trimmed and compared case-insensitively: Payment
		// Failed or Rejected, SYSTEM ERROR, SUCCESS, empty, or anything else.
		// setInitResponseBean(true) marks the bean for release at the end of this method; only the
		// empty-status retry turns the mark off again.
		if (type.equals("SP") || type.equals("CC") || type.equals("BA")) {                    
			parseResponseXML();
			formDisplayMessage();
			resBean.setInitResponseBean(true);
			statusMsg = resBean.getStatus();
			MLog.i(TAG, "statusMsg (SP/CC/BA) =" + statusMsg);
			MLog.i(TAG, "statusMsg (SP/CC/BA) =" + resBean.getDisplayMsg());
			if (statusMsg.trim().equalsIgnoreCase("Payment Failed or Rejected")) {
				if (type.equals("CC")) {                                
					MLog.i(TAG, "Failed postCCDC");                                
					trackResource("NEW CARD PAYMENT","FAIL","MAppStatus");
				} else if (type.equals("BA")) {
					MLog.i(TAG, "Failed postBankAccount");
					trackResource("NEW BANK PAYMENT","FAIL","MAppStatus");
				}
				else if (resBean.getInputType().equals("SP")) {
					// paymentType N selects the card label; any other value selects the bank or
					// account label.
					if(paymentType.equalsIgnoreCase("N")){
						MLog.i(TAG, "Existing User Card Payment Failed");
						trackResource("PROFILE CARD PAYMENT","FAIL","MAppStatus");
					}else{
						MLog.i(TAG, "Existing User Account Payment Failed");
						trackResource("PROFILE BANK PAYMENT","FAIL","MAppStatus");
					}
				}
				clearProgressDialog();
				showDialog(DIALOG_PAYMENT_REJECTED);
			} else if (statusMsg.trim().equalsIgnoreCase("SYSTEM ERROR")) {
				if (type.equals("CC")) {                                
					MLog.i(TAG, "Failed postCCDC");
					trackResource("NEW CARD PAYMENT","FAIL","MAppStatus");
				} else if (type.equals("BA")) {
					MLog.i(TAG, "Failed postBankAccount");
					trackResource("NEW BANK PAYMENT","FAIL","MAppStatus");
				}
				else if (resBean.getInputType().equals("SP")) {
					if(paymentType.equalsIgnoreCase("N")){
						MLog.i(TAG, "Existing User Card Payment Failed");
						trackResource("PROFILE CARD PAYMENT","FAIL","MAppStatus");
					}else{   
						MLog.i(TAG, "Existing User Account Payment Failed");
						trackResource("PROFILE BANK PAYMENT","FAIL","MAppStatus");
					}
				}
				clearProgressDialog();
				showDialog(DIALOG_PAYMENT_ERROR);
			} else if (statusMsg.trim().equalsIgnoreCase("SUCCESS")) {
				if (type.equals("CC")) {                                    
					MLog.i(TAG, "Success postCCDC");
					trackResource("NEW CARD PAYMENT","SUCCESS","MAppStatus");
				} else if (type.equals("BA")) {                                    
					MLog.i(TAG, "Success postBankAccount");
					trackResource("NEW BANK PAYMENT","SUCCESS","MAppStatus");
				}
				else if (resBean.getInputType().equals("SP")) {
					if(paymentType.equalsIgnoreCase("N")){
						MLog.i(TAG, "Existing User Card Payment Success");
						trackResource("PROFILE CARD PAYMENT","SUCCESS","MAppStatus");
					}else{   
						MLog.i(TAG, "Existing User Account Payment Success");
						trackResource("PROFILE BANK PAYMENT","SUCCESS","MAppStatus");
					}
				}
				// On success the caller's SUCCESS intent gets the confirmation number and
				// displayChild 17, put as an int. strBillPayXML is cleared so the bill is fetched
				// again. viewBillInterfaceBase then loads it with a wait dialog, and its
				// onPostExecute starts this same intent.
				HashMap<String, Intent> hmap = resBean.getIntentMap();
				if (hmap != null) {
					intent = hmap.get("SUCCESS");
					if (intent != null) {
						intent.putExtra(
								"ConfirmationNumber",
								resBean
								.getConfirmationNumber());
						intent
						.putExtra(
								"displayChild",
								17);
						strBillPayXML = "";
						MLog
						.i("AsyncTaskThread",
						"LAUNCHING START ACTIVITY FROM onPostExecute");
						try {
							MLog.i(TAG,"resBean.isN PAYMENT called");
							viewBillInterfaceBase(intent,hmap,true);
						} catch (Exception e) {
							MLog.e(TAG,"error? doInBackground  onPostExecute(): "
									+ e.getMessage(),e);
						}
					}
				}                                      
			} else if(statusMsg.trim().equalsIgnoreCase(""))
			{    
				// empty status: retry the payment request once
				if(retryPayment )
				{
					resBean.setInitResponseBean(false);
					try{
						resBean.getHttpResponse().getEntity().consumeContent();
					}	
					catch(Exception e1) {					
					}					
					resBean.setClearProgressDialog(false);
					new invokeRequestInBackGround().execute(resBean);
					retryPayment = false;
				}
			}

			else {
				// Any other status ends retries and reports through sendPageTrackerTime using the
				// current strIntTitle. Right after a reset the card case sends "VIEW BILL_Card
				// Payment Failed".
				retryPayment = false;	
				if (type.equals("CC")) {
					MLog.i(TAG, "Unable to Process postCCDC");
					sendPageTrackerTime(strIntTitle+ "_Card Payment Failed", "BillSummaryCPCCSubPayBtn");
				} else if (type.equals("BA")) {
					MLog.i(TAG, "Unable to Process postBankAccount");    
					sendPageTrackerTime(strIntTitle+ "_Bank Payment Failed", "BillSummaryCPBKSubPayBtn");
				}
				else if (resBean.getInputType().equals("SP")) {
					if(paymentType.equalsIgnoreCase("N")){
						MLog.i(TAG, "Existing User Unable to Process Card Payment");
						sendPageTrackerTime(strIntTitle+ "_Card Payment Failed", "BillSummarySubbtnpayment"); 
					}else{   
						MLog.i(TAG, "Existing User Unable to Process Account Payment");
						sendPageTrackerTime(strIntTitle+ "_Account Payment Failed", "BillSummarySubbtnpayment"); 
					}
				}       
				clearProgressDialog();
				showDialog(DIALOG_PAYMENT_OTHER);
			}
			MLog.i(TAG,"Reseting the paymentType ");
			// Cleared after every SP, CC or BA reply, so the next payment must set paymentType
			// again.
			paymentType = "";
		} else if (type.equals("BillSummary")) {
			// The reply is cached in strBillPayXML even when it is empty. With a wait dialog, the
			// SUCCESS intent is started and this activity is finished. Without one, a non-empty
			// reply fills txtCustFullNameSupport and txtAccountNumberSupport and the progress
			// dialog is cleared.
			strBillPayXML = resBean.getResponseString();
			MLog.i(TAG, "resBean.isNeedWaitDialog() = " + resBean.isNeedWaitDialog());
			if (resBean.isNeedWaitDialog()) {
				HashMap<String, Intent> hmap = resBean.getIntentMap();
				if (hmap != null) {
					intent = hmap.get("SUCCESS");
					if (intent != null) {
						MLog.i(TAG, "LAUNCHING START ACTIVITY FROM onPostExecute");
						startActivity(intent);
						finish();
					}
				}
			} else if (!strBillPayXML.equals("")) {
				// the greeting name is cut out but not used
				int startIndex = strBillPayXML.indexOf("<GreetingName>");
				int endIndex = strBillPayXML.indexOf("</GreetingName>");
				strBillPayXML.substring(startIndex + 14, endIndex);
				// 11 is the length of both <CUST_NAME> and <AccountId>, so each substring starts
				// just after its opening tag.
				startIndex = strBillPayXML.indexOf("<CUST_NAME>");
				endIndex = strBillPayXML.indexOf("</CUST_NAME>");
				String custName = strBillPayXML.substring(startIndex + 11, endIndex);
				startIndex = strBillPayXML.indexOf("<AccountId>");
				endIndex = strBillPayXML.indexOf("</AccountId>");
				String tempstrAcctid = strBillPayXML.substring(startIndex + 11, endIndex);
				txtCustFullNameSupport.setText(custName);
				// Only the last four characters of the account id are shown: 123456789 displays as
				// "Account Number: xxxx-6789". An id of four characters or fewer is shown whole
				// after the prefix.
				if (tempstrAcctid.length() > 4) {
					txtAccountNumberSupport.setText("Account Number: xxxx-"
							+ tempstrAcctid.substring(tempstrAcctid.length() - 4));
				} else {
					txtAccountNumberSupport.setText("Account Number: xxxx-" + tempstrAcctid);
				}
				clearProgressDialog();
			}
		} else if (type.equals("BillSummaryForAccount")) {
			strBillPayXML = resBean.getResponseString();
			MLog.i(TAG, "BillSummaryForAccount strBillPayXML = " + strBillPayXML);
			HashMap<String, Intent> hmap = resBean.getIntentMap();
			String displayChild = "0";
			if (hmap != null) {
				intent = hmap.get("SUCCESS");
				if (intent != null) {
					// The cast needs the SUCCESS intent's displayChild extra to be a String. When
					// the extra is missing, null is passed on.
					displayChild = (String) intent.getExtras().get("displayChild");
				}
			}
			// firstTime false makes the account request show its dialog when the account XML is
			// not cached, and open MyAccountActivity when the reply arrives.
			viewAccountInterfaceBase(displayChild, false);
		} else if (type.equals("AccountInfo")) {
			strAccountXML = resBean.getResponseString();
			MLog.i(TAG, "strAccountXML = " + strAccountXML);
			HashMap<String, Intent> hmap = resBean.getIntentMap();
			if (hmap != null) {
				intent = hmap.get("SUCCESS");
				if (intent != null) {
					// With the default of true, an intent without the extra never navigates;
					// viewAccountInterfaceBase always puts the extra.
					boolean firstTime = intent.getBooleanExtra("firstTime", true);
					MLog.i(TAG, "LAUNCHING START ACTIVITY FROM onPostExecute");
					if (!firstTime) {
						startActivity(intent);
						finish();
					}
				}
			}
		} else if (type.equals("PDFBillSummary")) {
			try {
				// intent here is the ACTION_VIEW intent prepared by startPDFActivity. A failure
				// such as ActivityNotFoundException is caught and logged.
				startActivity(intent);
			} catch (Exception e) {
				MLog.e(TAG, "error? invokePDFActivtyInBackGround  onPostExecute(): " + e.getMessage(), e);
				MLog.e(TAG, "error? invokePDFActivtyInBackGround onPostExecute(): " + e.getStackTrace(), e);
			} finally {
				MLog.d(TAG, "FINISHING THE THREAD PDFBillSummary");
			}
		} else if (type.equals("ReadServerURLs")) {
			MLog.i(TAG, "GOING TO PARSE RESPONSE XML FOR URLS");
			// The reply goes through the same single-tag parser as payment replies; tags it does
			// not know go to readXMLTag.
			parseResponseXML();
			MLog.i(TAG, "DONE PARSING RESPONSE XML FOR URLS");
		} else if (type.equals("CallMobAppPaymentUrl")) {
			MLog.i(TAG, "Clear progress in post for CallMobAppPaymentUrl");
		} else if (type.equals("ReadTableData")) {
			MLog.i(TAG, "GOING TO PARSE TABLE RESPONSE XML FOR DATA");
			parseTableResponseXML();
			// Sorts carousel beans by DISPLAY_ORDER. Each bean's order maps to its carousel image,
			// and to its splash image when that is not null. TreeMaps put the keys in order, and
			// the bean list is rebuilt by visiting each order ascending. Example: orders 3, 1, 2
			// give images for 1, 2, 3. When two beans share an order, the maps keep only the later
			// image, but both beans stay in carBeanArray in their original relative order.
			if (carBeanArray != null && carBeanArray.size() > 0) {
				Iterator<IBCarouselBean> carouselItr = carBeanArray.iterator();
				Map<Integer, String> dispOrder = new HashMap<Integer, String>();
				Map<Integer, String> splashDispOrder = new HashMap<Integer, String>();
				while (carouselItr.hasNext()) {
					IBCarouselBean bean = carouselItr.next();
					dispOrder.put(bean.getDISPLAY_ORDER(), bean.getCAROUSEL_IMAGE());
					if (bean.getSPLASH_IMAGE() != null) {
						splashDispOrder.put(bean.getDISPLAY_ORDER(), bean.getSPLASH_IMAGE());
					}
				}
				Map<Integer, String> sortedMap = new TreeMap<Integer, String>(dispOrder);
				carouselBeanList = new ArrayList<String>(sortedMap.values());
				Map<Integer, String> splashSortedMap = new TreeMap<Integer, String>(splashDispOrder);
				splashBeanList = new ArrayList<String>(splashSortedMap.values());
				// rebuild the bean list in display order
				ArrayList<IBCarouselBean> tempCarBeanArray = new ArrayList<IBCarouselBean>();
				for (int order : sortedMap.keySet()) {
					for (int j = 0; j < carBeanArray.size(); j++) {
						if (carBeanArray.get(j).getDISPLAY_ORDER() == order) {
							tempCarBeanArray.add(carBeanArray.get(j));
						}
					}
				}
				carBeanArray = tempCarBeanArray;
			}
			MLog.i(TAG, "DONE PARSING TABLE RESPONSE XML FOR DATA");
			// Set even when parsing stopped early, so readProperty skips later table fetches while
			// the flag stays true.
			isBeanLoaded = true;
			MLog.i(TAG, "GOING TO load landing from post exe");
			// The force-upgrade check runs only after the version list has been rebuilt from this
			// reply.
			if (isUpgradeAvailable()) {
				showDialog(DIALOG_FORCE_UPGRADE);
			}
		}
	}
	// PDF tasks clear the progress dialog whatever the outcome; other types clear it only in their
	// own branches.
	if (type.equals("PDFBillSummary")){
		clearProgressDialog();	
	}
	if (resBean != null) {
		// Release step: consuming the entity frees its connection, then getInitialize is called
		// and the reference is dropped. Each call is wrapped in its own try, so a bean without a
		// response cannot stop endModule from running.
		if (resBean.getInitResponseBean()) {
			try{
				resBean.getHttpResponse().getEntity().consumeContent();
			}	
			catch(Exception e1) {					
			}
			try
			{
				resBean.getInitialize();
				resBean = null;
			}
			catch(Exception objE)
			{}
		}    
	}
	endModule(TAG, "onPostExecute");
}
}
}
