package com.pelvatix.myverizon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.BillSummaryProviderBean;
import com.pelvatix.myverizon.bean.HeaderBean;
import com.pelvatix.myverizon.bean.IBCarouselBean;
import com.pelvatix.myverizon.bean.IBOtherBean;
import com.pelvatix.myverizon.bean.IBVersionBean;
import com.pelvatix.myverizon.bean.PaymentHistoryBean;
import com.pelvatix.myverizon.bean.ResponseBean;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.sso.R;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * This is the Base class for this application. This class contains all the
 * methods and constants common to all activities. All the activities of this
 * application extend this class.
 */

public class BillPayBase extends Activity {

	/** The prefs name. */
	public static final String PREFS_NAME = "com.pelvatix.myverizon.BillPayBase";

	/** The log tag. */
	private static final String TAG = "BillPayBase";

	/**
	 * This constants identify the dialog to be displayed in the pay bill
	 * activity.
	 */

	/** The Constant DIALOG_INPUT_ERROR. */
	protected static final int DIALOG_INPUT_ERROR = 11;

	/** The Constant DIALOG_PAYMENT_REJECTED. */
	protected static final int DIALOG_PAYMENT_REJECTED = 12;

	/** The Constant DIALOG_PAYMENT_ERROR. */
	protected static final int DIALOG_PAYMENT_ERROR = 13;

	/** The Constant DIALOG_NOTIFICATION. */
	protected static final int DIALOG_NOTIFICATION = 14;

	/** The Constant DIALOG_PAYMENT_OTHER. */
	protected static final int DIALOG_PAYMENT_OTHER = 15;

	/** The Constant DIALOG_FORCE_UPGRADE. */
	protected static final int DIALOG_FORCE_UPGRADE = 16;

	/** The Constant DIALOG_GENERIC_ERROR. */
	protected static final int DIALOG_GENERIC_ERROR = 1;

	/** The Constant DIALOG_MESSAGE. */
	protected static final int DIALOG_MESSAGE = 2;

	/** The Constant DIALOG_PROGRESS. */
	protected static final int DIALOG_PROGRESS = 3;

	/** The Constant DIALOG_SIGNOUT_ERROR. */
	protected static final int DIALOG_SIGNOUT_ERROR = 4;

	/** The Constant DIALOG_PARSE_ERROR. */
	protected static final int DIALOG_PARSE_ERROR = 5;

	/** The Constant DIALOG_FORGOTPSWD. */
	protected static final int DIALOG_FORGOTPSWD = 6;

	/** The Constant DIALOG_REGISTERUSR. */
	protected static final int DIALOG_REGISTERUSR = 7;

	/** The Constant DIALOG_ACTIVITY_IN_PROGRESS. */
	protected static final int DIALOG_ACTIVITY_IN_PROGRESS = 8;

	/** The Constant DIALOG_OTHER_ERROR. */
	protected static final int DIALOG_OTHER_ERROR = 9;

	/**
	 * Dialog ids 1 to 26 are all distinct. showDialog, dismissDialog and removeDialog find a
	 * dialog by id, so a new id must not reuse one.
	 */
	protected static final int DIALOG_COMING_SOON = 10;

	protected static final int DIALOG_DATE_PICKER = 17;

	protected static final int DIALOG_PMT_DATE_PICKER = 18;

	protected static final int DIALOG_USER_ID_PASSWORD_MISSING = 19;

	protected static final int DIALOG_PASSWORD_CHARS = 20;
	protected static final int DIALOG_COMING_SOON_AUTOPAY = 21;
	protected static final int DIALOG_SESSION_ERROR = 22;

	protected static final int DIALOG_WIRELESS_ERROR = 23;

	/** The Constant DIALOG_RATE_IN_MARKET. */
	protected static final int DIALOG_RATE_IN_MARKET = 24;

	/** The Constant DIALOG_NOTIFICATION_FLAG. */
	protected static final int DIALOG_NOTIFICATION_FLAG = 25;

	/** The Constant DIALOG_IN_PROGRESS. */
	protected static final int DIALOG_IN_PROGRESS = 26;

	/** ************SCREEN IDENTIFIERS START***************. */
	/**
	 * This constants identify the application screens in the process of
	 * transitions. To avoid conflict of the activities using this identifiers
	 * has to be using in screens displayed in respective activities.
	 */

	/** The Constant SCREEN_PAYBILLNEW. */
	protected static final int SCREEN_PAYBILLNEW = 19;

	/** The Constant SCREEN_PROFILECONFIRMATION. */
	protected static final int SCREEN_PROFILECONFIRMATION = 18;

	/** The Constant SCREEN_PAYMENTRECIEPT. */
	protected static final int SCREEN_PAYMENTRECIEPT = 17;

	/** The Constant SCREEN_PAYMENTTHANKYOU. */
	protected static final int SCREEN_PAYMENTTHANKYOU = 16;

	/** The Constant SCREEN_AUTOPAYEXISTINGPROFILE. */
	protected static final int SCREEN_AUTOPAYEXISTINGPROFILE = 15;

	/** The Constant SCREEN_AUTOPAYCONFIRMATION. */
	protected static final int SCREEN_AUTOPAYCONFIRMATION = 14;

	/** The Constant SCREEN_AUTOPAYTOS. */
	protected static final int SCREEN_AUTOPAYTOS = 13;

	/** The Constant SCREEN_AUTOPAYSELECTPROFILE. */
	protected static final int SCREEN_AUTOPAYSELECTPROFILE = 12;

	/** The Constant SCREEN_AUTOPAYBENEFITS. */
	protected static final int SCREEN_AUTOPAYBENEFITS = 11;

	/** The Constant SCREEN_PLBEXISTINGUSER. */
	protected static final int SCREEN_PLBEXISTINGUSER = 10;

	/** The Constant SCREEN_AUTOPAYENROLL. */
	protected static final int SCREEN_AUTOPAYENROLL = 9;

	/** The Constant SCREEN_PLBTC. */
	protected static final int SCREEN_PLBTC = 8;

	/** The Constant SCREEN_PLBTHANK. */
	protected static final int SCREEN_PLBTHANK = 7;

	/** The Constant SCREEN_PLBENROLL. */
	protected static final int SCREEN_PLBENROLL = 6;

	/** The Constant SCREEN_PLBBENFIT. */
	protected static final int SCREEN_PLBBENFIT = 5;

	/** ------- Identifiers for the screens in bill pay major module. ------- */

	/** The Constant SCREEN_PAYPROFILE. */
	protected static final int SCREEN_PAYPROFILE = 4;

	/** The Constant SCREEN_PAYCONFIRM. */
	protected static final int SCREEN_PAYCONFIRM = 3;

	/** The Constant SCREEN_PAYHISTORY. */
	protected static final int SCREEN_PAYHISTORY = 2;

	/** The Constant SCREEN_PAYBILL. */
	protected static final int SCREEN_PAYBILL = 1;

	/** The Constant SCREEN_VIEWBILL. */
	protected static final int SCREEN_VIEWBILL = 0;

	/** The Constant SCREEN_WIRELESS. */
	protected static final int SCREEN_WIRELESS = 0;

	/** ------- Identifiers for the screens in notification module. ------- */

	/** The Constant SCREEN_NOTIFICATIONDETAIL. */
	protected static final int SCREEN_NOTIFICATIONDETAIL = 2;

	/** The Constant SCREEN_NOTIFICATIONPREF. */
	protected static final int SCREEN_NOTIFICATIONPREF = 1;

	/** The Constant SCREEN_NOTIFICATIONINBOX. */
	protected static final int SCREEN_NOTIFICATIONINBOX = 0;

	/** ------- Identifiers for the screens in MyAccount module. ------- */

	/** The Constant SCREEN_ACCOUNTPROFILE. */
	protected static final int SCREEN_ACCOUNTPROFILE = 1;

	/** The Constant SCREEN_ACCOUNTOVERVIEW. */
	protected static final int SCREEN_ACCOUNTOVERVIEW = 0;

	/** ************SCREEN IDENTIFIERS END***************. */

	/**
	 * This constants are used to identify the payment profile type in payment
	 * screen.
	 */

	/** The Constant AP_NEW_CREDIT_CARD. */
	protected static final int AP_NEW_CREDIT_CARD = 1;

	/** The Constant AP_NEW_BANK_ACCOUNT. */
	protected static final int AP_NEW_BANK_ACCOUNT = 2;

	/** The Constant AP_EXISTING_PROFILE. */
	protected static final int AP_EXISTING_PROFILE = 3;

	/** The Constant SUBUSER_ACCOUNTTYPE. */
	public static final String SUBUSER_ACCOUNTTYPE = "secondary";

	/** The Constant LITEUSER_ACCESSLEVEL. */
	public static final String LITEUSER_ACCESSLEVEL = "M3rdo4bQ4oo=";

	/** ------- Preference names ------- */

	/** The Constant PREF_ACCT_NBR. */
	public static final String PREF_ACCT_NBR = "ACCT_NBR";

	/** The Constant PREF_CUST_NAME. */
	public static final String PREF_CUST_NAME = "CUST_NAME";

	/** The Constant PREF_COOKIE_COUNT. */
	public static final String PREF_COOKIE_COUNT = "PREF_COOKIE_COUNT";

	public static final String CAROUSEL_FOLDER_NAME = "/carouselImages/";

	public static final String SPLASH_FOLDER_NAME = "/splashImages/";

	public static final String OTHERAPP_FOLDER_NAME = "/otherAppImages/";

	public static final String TXT_FILE_EXTENSION = ".txt";

	public static final String PNG_FILE_EXTENSION = ".png";

	/** The bill summary view. */
	public static View billsummaryView;

	/** The elapsed renewal time in milliseconds. */
	public static final long elapsedRenewal = 1500000L;

	/**
	 * This object is to be used inside the class and the classes which extend this class to get the generic application level context.
	 */
	public Context context;

	/**
	 * This object is to be used to check whether the Cookie was present other not for the functionality of Voluntery reminder.
	 */
	public static boolean isVolReminderCookiePresent = false;

	/**
	 * This object is to be used inside the class and the classes which extend
	 * this class to show progress of long duration calls.
	 */
	protected ProgressDialog mProgressDialog;

	/**
	 * This object is to be used to get account number to pass across from 1
	 * screen to another.
	 */
	public static String accountNbr = "";

	/** The cust name. */
	public static String custName = "";

	/**
	 * URL of the sign in web service.
	 */
	public static String signinauthurl = "";

	/**
	 * Retry URLs are filled from the environment file by readXMLTag. They stay empty when their
	 * tags are absent or blank.
	 */
	public static String signinauthurlRetry1 = "";

	public static String signinauthurlRetry2 = "";

	public static String signinauthurlRetry3 = "";

	/** The signinergconurl. */
	public static String signinergconurl = "";

	/** The signinergconremembermeurl. */
	public static String signinergconremembermeurl = "";

	/** The signinmobappsummaryurl. */
	public static String signinmobappsummaryurl = "";

	/** The mobappsummaryurl. */
	public static String mobappsummaryurl = "";

	/** The mobapppaymenturl. */
	public static String mobapppaymenturl = "";

	/** The mobappaccounturl. */
	public static String mobappaccounturl = "";

	/** The mybillurl. */
	public static String mybillurl = "";

	/** The getpaperbillpdfurl. */
	public static String getpaperbillpdfurl = "";

	/** The getmobilepaperpdfurl. */
	public static String getmobilepaperpdfurl = "";

	/** The remembermeservleturl. */
	public static String remembermeservleturl = "";

	/** The signinurl. */
	public static String signinurl = "";

	/** The vztracker url. */
	public static String vztrackerurl = "";

	/**
	 * Base URL of the sign out web service.
	 */
	public static String signouturl1 = "";

	/**
	 * Base URL of the sign out web service.
	 */
	public static String signouturl2 = "";

	/**
	 * Base URL of the sign out web service.
	 */
	public static String signouturl3 = "";

	/**
	 * This object is to be used to get the base URL to make a forgot password
	 * call.
	 */
	public static String forgotpwdurl = "";

	/**
	 * This object is to be used to get the base URL to make a register user
	 * call.
	 */
	public static String registerurl = "";

	/**
	 * This object is to be used to get the base URL to get the home screen
	 * available from the My account tab.
	 */
	public static String mobileappurl = "";

	/**
	 * This object is to be used to get the base URL to get the data available
	 * in home screen.
	 */
	public static String mobapptabledataurl = "";

	/**
	 * Like the other URLs, these are set only by readXMLTag.
	 */
	public static String signinnewurl = "";

	public static String imageurl = "";

	public static String pushnotificationurl = "";

	/**
	 * Redirect URL for push notifications.
	 */
	public static String pushnotifyredirecturl = "";

	/** The device info string. */
	public static String deviceInfoString = "";

	/** The is splash displayed. */
	public static boolean isSplashDisplayed = false;

	/** The is mob pay call complete. */
	public static boolean isMobPayCallComplete = false;

	/** The temp url. */
	public static String tempURL = "";

	/** The caller identifier. */
	public static String whoCalled = "";

	/** The sso sign in thread. */
	protected Thread ssoSignInThread;

	/** The last accessed date. */
	public static Date lastAccessedDate = null;

	/** The is log enabled. */
	public static boolean isLogEnabled = false;

	/** The is tracker enabled. */
	public static boolean isTrackerEnabled = true;

	/**
	 * Flag for signing out completely.
	 * */
	public static boolean isFBSignout = false;
	/**
	 * Flag to retry the payment.
	 * */
	public static boolean retryPayment = true;

	/** Obejct to check if the banners are loaded. */
	public static boolean areBannersLoaded = false;

	/**
	 * This object is to be used to get session on Soap Call to server when
	 * Session out happens
	 */
	public static boolean isSessionExpired = false;
	/**
	 * This object is to be used to get Number of days to remember USER
	 * */
	public static int rememberMeDays = 14;
	/**
	 * This object is to be used to get Footer is set to visible or not
	 * */
	public static boolean isFooterVisible = true;

	/** Time the current page was shown, used for page timing. */
	public static Date dtonPage = new Date();

	/** The time map. */
	public static Map<String, Date> timeMap = Collections
			.synchronizedMap(new HashMap<String, Date>());

	/** The response map. */
	public static Map<String, Float> responseMap = Collections
			.synchronizedMap(new HashMap<String, Float>());

	/** The httpclient. */
	public static DefaultHttpClient httpclient = returnConnectionClient();

	/** Object to save the PLB status with given account. */
	protected static boolean PLBStatus = false;

	/** The bln autopay. */
	protected static boolean blnAutopay = false;

	protected static boolean blnAutopayEnrolled = false;

	/**
	 * Flag variable to know if Signin was called before making a service call
	 */
	protected static boolean isSignInRequired = true;

	/**
	 * This flag is to be used to hold the information whether the user signed
	 * in as Secondary user or Primary user. This is to be used to get the flag
	 * whenever required across the application.
	 */
	public static boolean isSecondaryUser = false;

	/**
	 * This string variable is used to hold and pass the value of the bill pay
	 * calls.
	 */
	public static String strBillPayXML = "";

	/**
	 * This string variable is used to hold and pass the value of the account
	 * call.
	 */
	public static String strAccountXML = "";

	/** the string object to hold userid from service call of myaccount signin. */
	public static String strUserid = "";

	/** the string object to hold userid from sso. */
	public static String strSSOUserid = "";

	/** The value. */
	public static String theValue = "";

	/** Object to save passing value from other Activities. */
	public static boolean isNotiInbox = false;

	public static boolean isRememberMeChecked = false;

	/** Object to save Title from other Activities. */
	protected static String strIntTitle = "VIEW BILL";
	/** Object to save back title from other Activities. */
	protected static String strPrevTitle = "VIEW BILL";
	/** Object to get account id from landing page Activity. */
	protected static String strAcctid = "";

	/** Object to get access lavel from landing page Activity. */
	protected static String strBTN = "";

	/** String to store signed in userid. */
	protected static String strEmailid = "";

	/** Object to hold array of credit cards. */
	protected static String txtCCards = "";

	/** Object to save request Input type. */
	protected static String requestIputType = "";

	/** Object to store Account Nick Name. */
	protected static String strNickName = "";

	/** Object to store Account type from sign in userid. */
	protected static String strUserType = "";

	protected static String strAPCPaymentType = "";
	protected static String strAPCPaymenttypetext = "";
	protected static String strAPCPaymentNumber = "";

	/** Object to store Active tab from payment center screen. */
	protected static int intActiveChild = 0;

	/** Object to store previous tab from payment center screen. */
	protected static int intPreviousChild = 0;

	/** Object to store T&C check from other Activities. */
	protected static int intTCflag = 0;

	protected static String strPaymentDate = "";

	protected static String strPmtAmount = "";

	public static String paymentType = "";

	/** Objects to store all banners images when application loaded. */
	public static ArrayList<IBVersionBean> verBeanArray = null;

	/** The car bean array. */
	public static ArrayList<IBCarouselBean> carBeanArray = null;

	/** The other bean array. */
	public static ArrayList<IBOtherBean> otherBeanArray = null;

	/** Flag to to check if bean loaded already. */
	public static boolean isBeanLoaded = false;

	/** The carousel bean list. */
	public static ArrayList<String> carouselBeanList = new ArrayList<String>();

	/** The other app bean list. */
	public static ArrayList<String> otherAppBeanList = new ArrayList<String>();

	/** The splash bean list. */
	public static ArrayList<String> splashBeanList = new ArrayList<String>();

	/*
	 * The lists below hold filenames of the banner images
	 */
	/** The carousel folder list. */
	public static ArrayList<String> carouselFolderList = new ArrayList<String>();

	/** The other app folder list. */
	public static ArrayList<String> otherAppFolderList = new ArrayList<String>();

	/** The splash folder list. */
	public static ArrayList<String> splashFolderList = new ArrayList<String>();

	/** The other app image map. */
	public static HashMap<String, byte[]> otherAppImageMap = new HashMap<String, byte[]>();

	/** The carousel image map. */
	public static HashMap<String, byte[]> carouselImageMap = new HashMap<String, byte[]>();

	/** The splash image map. */
	public static HashMap<String, byte[]> splashImageMap = new HashMap<String, byte[]>();

	public static ImageView mSplashImage;

	/**
	 * This objectt is to be used to get the information whether the support web
	 * view is signed in or not. If this is true then web view need not be
	 * signed in.
	 * 
	 * For device this will be there till the Application is killed.
	 */
	public static boolean isSupportSignedin = false;

	public static boolean isSupportSignedin2 = false;
	public static String strSupportUserid = "";
	/**
	 * This object is to be used to get the information whether the user
	 * navigated to other application and back.
	 */
	protected static boolean isSupportOpen = false;

	/**
	 * this is to be used to load the contents in the web view differntly if it
	 * is not URL's meat for Support tab
	 */
	protected static boolean isOtherThnSupportUrls = false;

	/** Flag used for Support Tab check. */
	protected static boolean isSupportLoaded = false;

	/** The support web view. */
	protected static WebView supportWebView;

	/** The support web view1. */
	protected static WebView supportWebView1;

	/** The flp main. */
	protected ViewFlipper flpMain;

	/** The icon select. */
	protected LinearLayout iconSelect;

	/** The txt page title. */
	protected TextView txtPageTitle;

	/** The txt cust full name support. */
	public TextView txtCustFullNameSupport;

	/** The txt account number support. */
	public TextView txtAccountNumberSupport;

	/** The selected icon. */
	protected View selectedIcon;

	/** The icon location. */
	int[] iconLocation = new int[2];

	/** The billing drawable list. */
	protected ArrayList<Integer> billingDrawableList;

	/** The accout drawable list. */
	protected ArrayList<Integer> accountDrawableList;

	/** The text view list. */
	protected ArrayList<TextView> textViewList;

	/** The notification drawable list. */
	protected ArrayList<Integer> notificationDrawableList;

	/**
	 * Object to check if nothing is focused assign true on touch
	 */
	public boolean nothingFocused = true;

	public String inboxMessage = "";

	public String inboxTitle = "";

	protected TableRow trPaySecureCode;

	public boolean isSignedInFromOtherApp = false;

	/** Object to store PLB status message. */
	protected String strPLBReason = "";

	/** The bln plb enroll. */
	protected boolean blnPLBEnroll = true;

	/** The scrollbillsum. */
	protected ScrollView scrollbillsum;

	/** The error msg. */
	protected String errorMsg = "";

	/** The status msg. */
	protected String statusMsg = "";

	/** The str input errormsg. */
	protected String strInputErrormsg = "";

	/** Object to store pay profile selected from payment center screen. */
	protected String strPaySelProfile = "0";
	protected String strAPPaySelProfile = "0";
	protected String strProfilepaid = "";

	/** The list of payment profiles. */
	protected ArrayList<BillPayProfilesBean> arrListProfiles;

	/** The list of bank account profiles. */
	protected ArrayList<BillPayProfilesBean> arrListBAProfiles;

	/** The list of autopay profiles. */
	protected ArrayList<BillPayProfilesBean> arrListAPProfiles;

	/** The list of payments. */
	protected ArrayList<PaymentHistoryBean> arrListPayments;

	/** The list of bill summary providers. */
	protected ArrayList<BillSummaryProviderBean> arrProviders;

	/** The list of DC profiles. */
	protected ArrayList<BillPayProfilesBean> arrDCProfiles;

	/** T&C check box. */
	protected CheckBox chkPLBtc;

	/** T&C check box. */
	protected CheckBox chkAPtc;

	/** T&C check box. */
	protected CheckBox chkAPBtc;

	/** Object to store name value pair from profile selections in pay center. */
	protected NameValuePair[] nvpPaymentProfiles = null;

	protected NameValuePair[] nvpAutoPayProfiles = null;

	/**
	 * Object to store name value pair from profile selections in pay center.
	 */
	protected NameValuePair[] nvpProfileType = null;

	/**
	 * Object to store name value pair from profile selections in payment center
	 * expiration date.
	 */
	protected ArrayList<NameValuePair> nvpPaymentProfilesExp = null;

	/** The btn ntinb. */
	protected TextView btnntinb;

	/** The btn ntpref. */
	protected TextView btnntpref;

	/** The btn actprof. */
	protected TextView btnactprof;

	/** The btn actorv. */
	protected TextView btnactorv;

	/** The btn pl b icon. */
	protected TextView btnPLBIcon;

	/** The btn p hicon. */
	protected TextView btnPHIcon;

	/** The btn autopay icon. */
	protected TextView btnAutoPayIcon;

	/** The btn vb icon. */
	protected TextView btnVBIcon;

	/** The btn vb icon1. */
	protected TextView btnVBIcon1;

	/** The cancelled threads. */
	protected Map<Long, Thread> cancelledThreads = Collections
			.synchronizedMap(new Hashtable<Long, Thread>());

	/** The m handler. */
	protected Handler mHandler = new Handler();

	/** ------- Objects to get application version. ------- */

	/** The current version. */
	protected int currentVersion = 0;

	/** The new version. */
	protected int newVersion = 0;

	/** The is upgrade available. */
	protected boolean isUpgradeAvailable = false;

	/**
	 * Screen children in the order they were last remembered, without duplicates; see
	 * rememberChild.
	 */
	protected ArrayList<Integer> arrChildList = new ArrayList<Integer>();

	// otp related object in base class
	protected String OTPoption = "";
	public Thread sessionTimerThread = null;

	int xLocation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept rather than the activity, and it is refreshed in
		// onRestart and onResume.
		context = getApplicationContext();
	}

	@Override
	protected void onRestart() {
		MLog.i("BillPayBase", "onRestart...");
		super.onRestart();
		context = getApplicationContext();
	}

	@Override
	protected void onStart() {
		MLog.i("BillPayBase", "onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		MLog.i("BillPayBase", "onResume...");
		super.onResume();
		context = getApplicationContext();
	}

	@Override
	protected void onPause() {
		MLog.i("BillPayBase", "onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		MLog.i("BillPayBase", "onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MLog.i("BillPayBase", "onDestroy...");
		super.onDestroy();
	}

	protected void isSignInRequiredFun() {
		// This runs only while sign-in is flagged as needed. Cookies saved to file are loaded into
		// the shared httpclient. When they are found the flag is cleared, and later calls do
		// nothing until it is set again.
		if (isSignInRequired) {
			try {
				CookieStore ck = CookieHandling.loadCookieStore(
						getApplicationContext(), true);
				if (ck != null) {
					MLog.d("BillPayBase", "********************");
					MLog.d("BillPayBase", "*******COOKIE FOUND IN FILE************");
					MLog.d("BillPayBase", "********************");
					httpclient.setCookieStore(ck);
					isSignInRequired = false;
				} else {
					MLog.d("BillPayBase", "********************");
					MLog.d("BillPayBase", "****COOKIE NOT NOT FOUND IN FILE******");
					MLog.d("BillPayBase", "********************");
					isSignInRequired = true;
				}
			} catch (Exception e) {

				MLog.e("BillPayBase", "error?  callLogin(): " + e.getMessage(), e);
				MLog.e("BillPayBase", "error? callLogin(): " + e.getStackTrace(),
						e);
				MLog.d("BillPayBase", "********************");
				MLog.e("BillPayBase", "****EXCEPTION WHILE SETTING COOKIE*****");
				MLog.e("BillPayBase", "********************");
				isSignInRequired = true;

			}
		}
	}

	/**
	 * This function creates a "SOAP Request" from its respective request XML (inputXML).
	 * 
	 * @param inputXML
	 *            The string object containing the input XML for the web service.
	 * 
	 * @return String returnxml The of type string object, returns the response XML of the service
	 */
	protected synchronized String populateOutputXML(String inputXML)
			throws Exception {

			// The shared result is reset first, so a failed call leaves it empty.
			strBillPayXML = "";
			startModule("BillPayBase", "populateOutputXML");
		try {
			
			String serviceNamespace = "http://tempuri.org/";
			String methodName = "CurrentStatementSummary_mobapp_new";
			String url = "https://xweb.billing.example/eBillPayServicesChannel/Billing/BillAPI.asmx";
			String action = serviceNamespace + methodName;
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			ht.debug = true;
			ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

			SoapObject request = new SoapObject(serviceNamespace, methodName);
			MLog.d("BillPayBase", "soapobject");

			// 110 is ksoap2's SOAP 1.1 envelope version.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

			MLog.d("BillPayBase", "envelope");

			envelope.setOutputSoapObject(request);

			MLog.d("BillPayBase", "request");
			// dotNet makes ksoap2 write the request in the form .NET web services expect.
			envelope.dotNet = true;

			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";

			// Set the string object containing the input XML for the web service.
			request.addProperty("sInputXMLForBillSummary", inputXML);

			ht.call(action, envelope);
			// Any other body type leaves the result empty, and the call then returns an empty
			// string.
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				// Only the first property of the response is read.
				Object records = response.getProperty(0);
				if (records != null) {
					strBillPayXML = records.toString();
				}
			}

		} catch (Exception e) {

			MLog.e("BillPayBase", "error? populateOutputXML(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? populateOutputXML(): " + e.getStackTrace(),
					e);
			endModule("BillPayBase", "populateOutputXML");
			// Errors are rethrown wrapped, after the shared result has already been cleared.
			throw new Exception(e);

		}
		endModule("BillPayBase", "populateOutputXML");
		return strBillPayXML;
	}

	/**
	 * Method to Clear All Shared preference values
	 * 
	 * @param context
	 *            the context
	 */
	public static void clearPrefStr(Context context) {
		SharedPreferences.Editor prefs = null;
		try {
			// This clears every key in the PREFS_NAME file, string and boolean values alike.
			// commit writes synchronously.
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).edit();
			prefs.clear();
			prefs.commit();
		} catch (Exception e) {

			MLog.e("BillPayBase", "error? clearPrefStr(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? clearPrefStr(): " + e.getStackTrace(),
					e);
		}
	}

	/**
	 * This function is used to save the string for a Key in the Preference.
	 * Shared preference are saved and shared for an application.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            The arguments Key to be used in Preference to store the value
	 * @param value
	 *            The Key's Value
	 * 
	 * @return void Does not return any value
	 */

	public static void savePrefStr(Context context, String key, String value) {

		try {
			// Both key and value are trimmed. A null key or value throws inside the try; the error
			// is logged and nothing is saved.
			key = key.trim();
			value = value.trim();
			SharedPreferences.Editor prefs = null;

			// Name the access as Private to the application.
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).edit();

			// Save the string type value in the shared preference.
			prefs.putString(key, value);

			prefs.commit();

			MLog.d("BillPayBase", "savePref() key-->" + key + "<--value-->" + value);
		} catch (Exception e) {

			MLog.e("BillPayBase", "error? savePref(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? savePref(): " + e.getStackTrace(), e);

		}
	}

	/**
	 * This function is used to load the string for a Key from the Preference.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            The arguments Contains the key in Preference to fetch the Value
	 * 
	 * @return String Returns the String object value for the respective key from
	 *         the preference
	 */
	public static String loadPrefStr(Context context, String key) {

		String value = "";
		try {
			value = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).getString(key, null);

			// A missing key reads as an empty string.
			if (value == null) {
				value = "";
			}
			
			// drop "AMP;"/"amp;" and turn '~' back into '&'
			value = value.replaceAll("AMP;", "");
			value = value.replaceAll("amp;", "");
			// The order matters: entity text is stripped before '~' turns into '&', so a stored
			// 'a&amp;b~c' reads back as 'a&b&c'. Any literal '~' or 'amp;' in a saved value is
			// changed too.
			value = value.replaceAll("~", "&");
			
		} catch (Exception e) {

			MLog.e("BillPayBase", "error? loadPref(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? loadPref(): " + e.getStackTrace(), e);

		}
		// Trimming happens here, so the result is trimmed even after an error. The key is not
		// trimmed on load, while savePrefStr trims it before saving, so callers should pass keys
		// without surrounding spaces.
		value = value.trim();
		MLog.d("BillPayBase", "loadPrefStr() key-->" + key + "<--value-->" + value);
		return value;
	}

	/**
	 * This animation used to move the screen to right side.
	 * 
	 * @return Animation -> A basic flipping animation used to flip from one screen to next
	 */
	protected Animation inFromRightAnimation() {

		// RELATIVE_TO_PARENT values are fractions of the parent's size. The view starts one parent
		// width to the right and slides to its own place in 500 ms.
		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());

		return inFromRight;

	}
	
	/**
	 * This animation used to move the screen to right side.
	 * 
	 * @return Animation -> A basic flipping animation used to flip from one screen to next
	 */
	protected Animation inFromRightFlipAnimation() {

		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		// This takes the same path as inFromRightAnimation, but in 200 ms.
		inFromRight.setDuration(200);
		inFromRight.setInterpolator(new AccelerateInterpolator());

		return inFromRight;

	}

	/**
	 * This animation used to move the screen to left side.
	 * 
	 * @return Animation -> A basic flipping animation used to move the existing screen to left.
	 */
	protected Animation outToLeftAnimation() {

		Animation outtoLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		// The view slides one parent width to the left in 100 ms, faster than the matching entry
		// animations.
		outtoLeft.setDuration(100);

		outtoLeft.setInterpolator(new AccelerateInterpolator());

		return outtoLeft;

	}
	
	
	/**
	 * Out to left flip animation.
	 * 
	 * @return Animation -> A basic flipping animation used to move the existing screen to left.
	 */
	protected Animation outToLeftFlipAnimation() {

		Animation outtoLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		outtoLeft.setDuration(200);

		outtoLeft.setInterpolator(new AccelerateInterpolator());

		return outtoLeft;

	}

	/**
	 * This animation used to move the screen in from the left side.
	 * 
	 * @return Animation -> A basic flipping animation used to bring the screen in from the left.
	 */
	protected Animation inFromLeftAnimation() {

		Animation inFromLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		inFromLeft.setDuration(200);

		inFromLeft.setInterpolator(new AccelerateInterpolator());

		return inFromLeft;

	}

	/**
	 * This animation used to move the screen to right side.
	 * 
	 * @return Animation -> A basic flipping animation used to move the existing screen to right.
	 */
	protected Animation outToRightAnimation() {

		Animation outtoRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		outtoRight.setDuration(200);

		outtoRight.setInterpolator(new AccelerateInterpolator());

		return outtoRight;

	}

	/**
	 * This animation used to move the screen to Top side.
	 * 
	 * @return Animation -> A basic entry animation used to make the screen appear from top
	 */
	protected Animation inFromTopAnimation() {

		// Y runs from +1.0 to 0, so the view starts one parent height below its place and moves up
		// over one second.
		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(1000);
		inFromRight.setInterpolator(new AccelerateInterpolator());

		return inFromRight;

	}

	/**
	 * This animation used to move the screen to Bottom side.
	 * 
	 * @return Animation -> A basic Exit animation used to make the view drawer go to bottom
	 */
	protected Animation outToBottomAnimation() {

		// Y runs from 0 to -1.0, so the view moves up by one parent height.
		Animation outtoLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,

				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);

		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new AccelerateInterpolator());

		return outtoLeft;

	}

	/**
	 * This animation is used to appear a view from top of the existing views.
	 * 
	 * @return Animation -> A basic Entry animation used to make the view drawer appear from top
	 */
	protected Animation SlideDownAnimation() {

		// With RELATIVE_TO_SELF the view starts one of its own heights above its place and moves
		// down.
		Animation slideDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		slideDown.setDuration(1000);
		slideDown.setInterpolator(new AccelerateInterpolator());

		return slideDown;

	}

	/**
	 * This animation used to make the view disappear to top.
	 * 
	 * @return Animation -> A basic animation used to make the view drawer go up.
	 */
	protected Animation SlideUpAnimation() {

		// The view ends one of its own heights above its place. Without fill after, it reappears
		// in place when the animation ends.
		Animation slideUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

		slideUp.setDuration(1000);
		slideUp.setInterpolator(new AccelerateInterpolator());

		return slideUp;

	}

	/**
	 * This function is used to appear a view with less visible.
	 * 
	 * @return Animation -> A basic Animation used to make view less visible i.e., making the
	 *         view transparent
	 */
	protected Animation FadeInAnimation() {

		// Alpha goes from 1.0 to 0.2, and fill after holds the view at 20% once the animation
		// ends.
		Animation fadeIn = new AlphaAnimation(1.0f, 0.2f);
		fadeIn.setDuration(1000);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setFillAfter(true);

		return fadeIn;
	}

	/**
	 * This function is used to appear a transparent view.
	 * 
	 * @return Animation -> A basic animation used to make the view visible back.
	 */
	protected Animation FadeInBackAnimation() {

		// This is the same fade as FadeInAnimation but without fill after, so the view returns to
		// full opacity when it ends.
		Animation fadeIn = new AlphaAnimation(1.0f, 0.2f);
		fadeIn.setDuration(1000);
		fadeIn.setInterpolator(new AccelerateInterpolator());

		return fadeIn;
	}

	/**
	 * Overriding the Animation to have it the properties of transparent view
	 * 
	 * @return Animation -> A basic animation used to overrideanother animation
	 */
	protected Animation InAnimation() {

		// Alpha stays at 1.0, so nothing visible changes. Set on a view, it replaces an earlier
		// held fade and keeps the view fully opaque.
		Animation fadeIn = new AlphaAnimation(1.0f, 1.0f);
		fadeIn.setDuration(1000);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setFillAfter(true);

		return fadeIn;
	}

	/**
	 * This function is used to appear a view with less visible.
	 * 
	 * @return Animation -> A basic animation used to make the view visible.
	 */
	protected Animation FadeOutAnimation() {

		// Alpha rises from 0.3 to 1.0, so the view jumps to 30% when the animation starts.
		Animation fadeOut = new AlphaAnimation(0.3f, 1.0f);
		fadeOut.setDuration(1000);

		return fadeOut;
	}

	/**
	 * This function is used to appear a view from the bottom and no matter
	 * which view exists it will come on top of it.
	 * 
	 * @param numberOfRows
	 *            Number of rows in the pager, to decide the Animation coordinates.
	 * @param screenWidth
	 *            Screen width of the device, to decide the Animation coordinates.
	 * 
	 * @return Animation -> A basic animation used to make the view drawer go up.
	 */
	protected Animation DrawerUpAnimation(int numberOfRows, int screenWidth) {

		Animation slideUp;
		// These constructors take absolute pixels, not fractions. The offset depends on whether
		// the screen is under 480 px wide and whether the drawer has exactly two rows. Example:
		// width 320 with two rows moves up 115 px; width 480 with one row moves up 107 px.
		if (screenWidth < 480) {
			if (numberOfRows == 2) {
				slideUp = new TranslateAnimation(0, 0, 0, -115);
			} else {
				slideUp = new TranslateAnimation(0, 0, 0, -71);
			}
		} else {
			if (numberOfRows == 2) {
				slideUp = new TranslateAnimation(0, 0, 0, -187);
			} else {
				slideUp = new TranslateAnimation(0, 0, 0, -107);
			}
		}
		slideUp.setDuration(700);
		slideUp.setInterpolator(new AccelerateInterpolator());
		slideUp.setFillAfter(true);
		return slideUp;

	}

	/**
	 * This function is used to appear a view from top over the existing views and no matter which existing view is present this will be seen on
	 * top.
	 * 
	 * @param numberOfRows
	 *            Number of rows in the pager, to decide the Animation coordinates.
	 * @param screenWidth
	 *            Screen width of the device, to decide the Animation coordinates.
	 * @return Animation -> A basic animation used to make the view drawer go down.
	 */
	protected Animation DrawerDownAnimation(int numberOfRows, int screenWidth) {

		Animation slideDown;
		if (screenWidth < 480) {
			if (numberOfRows == 2) {
				// These are small downward moves, from 5 to 25 px, chosen by the same width and
				// row rules as DrawerUpAnimation.
				slideDown = new TranslateAnimation(0, 0, 0, 5);
			} else {
				slideDown = new TranslateAnimation(0, 0, 0, 11);
			}
		} else {
			if (numberOfRows == 2) {
				slideDown = new TranslateAnimation(0, 0, 0, 25);
			} else {
				slideDown = new TranslateAnimation(0, 0, 0, 17);
			}
		}
		slideDown.setDuration(500);
		slideDown.setInterpolator(new AccelerateInterpolator());
		slideDown.setFillAfter(true);
		return slideDown;

	}

	/**
	 * This function is used to appear a view from the bottom and no matter
	 * which view exists it will come on top of it, Unlike the top positioning
	 * of the above function.
	 * 
	 * @param numberOfRows
	 *            Number of rows in the pager, to decide the Animation coordinates.
	 * @param screenWidth
	 *            Screen width of the device, to decide the Animation coordinates.
	 * 
	 * @return Animation -> A basic animation used to make the view drawer go up from bottom
	 *         of the screen.
	 */
	protected Animation ReverseDrawerUpAnimation(int numberOfRows,
			int screenWidth) {

		Animation slideUp;
		if (screenWidth < 480) {
			if (numberOfRows == 2) {
				// This reverses DrawerUpAnimation: it starts at the raised offset and returns to 0
				// over the same 700 ms.
				slideUp = new TranslateAnimation(0, 0, -115, 0);
			} else {
				slideUp = new TranslateAnimation(0, 0, -71, 0);
			}
		} else {
			if (numberOfRows == 2) {
				slideUp = new TranslateAnimation(0, 0, -187, 0);
			} else {
				slideUp = new TranslateAnimation(0, 0, -107, 0);
			}
		}
		slideUp.setDuration(700);
		slideUp.setInterpolator(new AccelerateInterpolator());
		slideUp.setFillAfter(true);
		return slideUp;

	}

	/**
	 * This function is used to appear a view from top over the existing views, this is UN like from top approach.
	 * 
	 * @param numberOfRows
	 *            Number of rows in the pager, to decide the Animation coordinates.
	 * @param screenWidth
	 *            Screen width of the device, to decide the Animation coordinates.
	 * @return Animation -> A basic animation used to make the view drawer go down to the
	 *         top covering other views.
	 */
	protected Animation ReverseDrawerDownAnimation(int numberOfRows,
			int screenWidth) {

		Animation slideDown;
		if (screenWidth < 480) {
			if (numberOfRows == 2) {
				// This reverses DrawerDownAnimation, returning to 0 over 500 ms.
				slideDown = new TranslateAnimation(0, 0, 5, 0);
			} else {
				slideDown = new TranslateAnimation(0, 0, 11, 0);
			}
		} else {
			if (numberOfRows == 2) {
				slideDown = new TranslateAnimation(0, 0, 25, 0);
			} else {
				slideDown = new TranslateAnimation(0, 0, 17, 0);
			}
		}
		slideDown.setDuration(500);
		slideDown.setInterpolator(new AccelerateInterpolator());
		slideDown.setFillAfter(true);
		return slideDown;

	}

	/**
	 * This function is used to decide the bottom margin of the Animation
	 * background view.
	 * 
	 * @return Animation -> A basic animation used to determine the margin, from where the
	 *         animation should start.
	 */
	protected Animation ReverseMarginDownAnimation() {

		// No duration is set, so the default of 0 ms applies: the view jumps from +80 to -80 px,
		// and fill after holds it there.
		Animation slideDown = new TranslateAnimation(0, 0, 80, -80);
		slideDown.setInterpolator(new AccelerateInterpolator());
		slideDown.setFillAfter(true);
		return slideDown;

	}

	/**
	 * This function is used to highlight the Bottom navigation icon.
	 * 
	 * @param tv
	 *            TextView to be highlighted, which contains icon of specific tab.
	 * @param resourceId
	 *            Integer of the selected and highlighted drawable.
	 */
	protected void highlightView(TextView tv, Integer resourceId) {

		// The label is made transparent, so only the selected icon shows on the highlight
		// background.
		tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_iconselection));
		tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resourceId), null, null);
		tv.setTextColor(getResources().getColor(android.R.color.transparent));

	}

	/**
	 * This function is used to unhighlight the bottom navigation icon.
	 * 
	 * @param v
	 *            Generic View which is inflating the background highlight image, this view is not highlighted anymore
	 */
	protected void unhighlightView(View v) {

		v.setBackgroundDrawable(null);

	}

	/**
	 * This function is used to unhighlight all the icons in bottom navigation.
	 * 
	 * @param textViews
	 *            ArrayList of TextViews to be de-selected.
	 * @param drawableList
	 *            ArrayList of drawables to select the un selected states.
	 */
	protected void unhighlightAllViews(ArrayList<TextView> textViews,
			ArrayList<Integer> drawableList) {

		// textViews and drawableList are parallel: the drawable at index i is the unselected icon
		// for the view at i. Both lists need the same order, and drawableList needs at least as
		// many entries.
		for (int i = 0; i < textViews.size(); i++) {
			TextView tv = textViews.get(i);
			tv.setBackgroundDrawable(null);
			tv.setTextColor(getResources().getColor(android.R.color.white));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableList.get(i)), null, null);
		}

	}

	/**
	 * This function is used to check if the version from the version bean is higher than the installed one.
	 * 
	 * @return true -> Upgrading needed
	 * @return false -> Upgrading Not needed
	 */
	protected boolean isUpgradeAvailable() {
		// Only the part of the first version bean's VERSION_CODE before the first '.' is used, and
		// one is added before comparing. Example: '5.2' gives 5, then 6, which flags an upgrade
		// while the installed versionCode is 5 or lower. A code without '.' throws, the error is
		// caught, and the previous flag value is returned. Once set, the flag is never cleared
		// here.
		try {
			MLog.i("BillPayBase", " isUpgradeAvailable() enter");
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			currentVersion = packageInfo.versionCode;
			MLog.i("BillPayBase", "currentVersion = " + currentVersion);
			// Nothing is compared until verBeanArray has been loaded. An empty list throws, and
			// the error is caught.
			if (verBeanArray != null) {
				IBVersionBean versionBean = verBeanArray.get(0);
				newVersion = Integer.parseInt(versionBean.getVERSION_CODE().substring(0,
						versionBean.getVERSION_CODE().indexOf(".")));
				MLog.i("BillPayBase", "newVersion = " + newVersion);
				newVersion++;
				if (newVersion > currentVersion) {
					isUpgradeAvailable = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpgradeAvailable;
	}

	/**
	 * This function is used to get all the icons from the bottom navigation in viewbill activity.
	 * 
	 * @return ArrayList<TextView> > ArrayList of TextViews from the Bottom Navigation of View Bill
	 */
	protected ArrayList<TextView> getAllViewBillTextViews() {
		// The cached list is returned once it has entries; otherwise textViewList, which must
		// already exist, is filled. The order is home, view bill, payment history, paperless,
		// autopay, matching getAllViewBillDrawables.
		if (textViewList != null && textViewList.size() > 0) {
			return textViewList;
		} else {
			TextView textView = (TextView) findViewById(R.id.btngrd);
			textViewList.add(textView);
			textView = (TextView) findViewById(R.id.btnVBIcon);
			textViewList.add(textView);
			textView = (TextView) findViewById(R.id.btnPHist);
			textViewList.add(textView);
			textView = (TextView) findViewById(R.id.btnPLBIcon);
			textViewList.add(textView);
			textView = (TextView) findViewById(R.id.btnAutoPayIcon);
			textViewList.add(textView);
		}
		return textViewList;
	}

	/**
	 * Returns the unselected drawables of the View Bill bottom navigation.
	 * 
	 * @return ArrayList<Integer> 
	 * ArrayList of Integers of the drawable list for View Bill Activity
	 */
	protected ArrayList<Integer> getAllViewBillDrawables() {
		// The same caching rule applies. billingDrawableList must already exist, and its order
		// must match getAllViewBillTextViews.
		if (billingDrawableList != null && billingDrawableList.size() > 0) {
			return billingDrawableList;
		} else {
			billingDrawableList.add(R.drawable.ic_home_unselected);
			billingDrawableList.add(R.drawable.ic_viewbill_unselected);
			billingDrawableList.add(R.drawable.ic_paymenthistory_unselected);
			billingDrawableList.add(R.drawable.ic_paperless_unselected);
			billingDrawableList.add(R.drawable.ic_autopay_unselected);
			return billingDrawableList;
		}

	}

	/**
	 * This function is used to get all the icons from the bottom navigation in my account activity.
	 * 
	 * @return ArrayList<TextView> 
	 * ArrayList of TextViews from the Bottom Navigation of My Account activity
	 */
	protected ArrayList<TextView> getAllMyAccountTextViews() {
		// The list is built fresh on each call, and its order must match getAllAccountDrawables.
		ArrayList<TextView> textViewList = new ArrayList<TextView>(3);
		TextView textView = (TextView) findViewById(R.id.btngrd2);
		textViewList.add(textView);
		textView = (TextView) findViewById(R.id.btnactorv);
		textViewList.add(textView);
		textView = (TextView) findViewById(R.id.btnactprof);
		textViewList.add(textView);
		return textViewList;
	}

	/**
	 * This function is used to get all the unselected drawables of the bottom navigation in my account activity.
	 * 
	 * @return ArrayList<Integer> 
	 * accountDrawableList of Integers of Account List in My Account Activity
	 */
	protected ArrayList<Integer> getAllAccountDrawables() {
		// accountDrawableList must already exist; the order is home, overview, profile.
		if (accountDrawableList != null && accountDrawableList.size() > 0) {
			return accountDrawableList;
		} else {
			accountDrawableList.add(R.drawable.ic_home_unselected);
			accountDrawableList.add(R.drawable.ic_accountoverview_unselected);
			accountDrawableList.add(R.drawable.ic_accountprofile_unselected);
			return accountDrawableList;
		}

	}

	/**
	 * Utility method to write content on a Stream from one stream
	 * 
	 * @param fin
	 *            Input Stream to be read for wrtiting
	 * @param fos
	 *            Output Stream to be written
	 * @throws Exception
	 *             caller should check and throw error message
	 */
	public static void writeStream(InputStream fin, FileOutputStream fos)
			throws Exception {
		MLog.i("BillPayBase", "writeStream starting");
		// The copy runs in 1 KB chunks until read returns -1 or 0. A read or write error reaches
		// the caller. Both streams are always closed here, so neither can be used afterwards.
		byte[] b = new byte[1024];
		int count = 0;
		try {
			while ((count = fin.read(b, 0, b.length)) > 0) {
				fos.write(b, 0, count);
			}
		} finally {
			fin.close();
			fos.close();
			MLog.i("BillPayBase", "writeStream done");
		}
	}

	/**
	 * This function is used to process the response string and clean up tag whitespace and ampersands for parsing in App.
	 * 
	 * @param res
	 *            This is the string which contains the XML string from the invokation of webservice, which needs to be firmed proper form for the
	 *            parsing.
	 * @return String -> The reformatted string will be returned in this case.
	 */
	public static String stringMatchXMLResponse(String res) {
		try {
			// Each pattern runs on the result of the previous one. Example: '< a >x</ b >' becomes
			// '<a>x</b>'.
			Pattern p = Pattern.compile("\\s+>");
			Matcher m = p.matcher(res);
			boolean b = m.find();

			if (b) {
				res = m.replaceAll(">");
				MLog.i("BillPayBase", "After First Match: ");
			}

			p = Pattern.compile("<\\s+");
			m = p.matcher(res);
			b = m.find();

			if (b) {
				res = m.replaceAll("<");
				MLog.i("BillPayBase", "After Second Match: ");
			}

			p = Pattern.compile("</\\s+");
			m = p.matcher(res);
			b = m.find();

			if (b) {
				res = m.replaceAll("</");
				MLog.i("BillPayBase", "After Third Match: ");
			}
			// Every '&' is replaced, including one that already starts an entity. Example: a&b
			// becomes a&amp;amp;b and &lt; becomes &amp;amp;lt;.
			p = Pattern.compile("&");
			m = p.matcher(res);
			b = m.find();
			if (b) {
				res = m.replaceAll("&amp;amp;");
				MLog.i("BillPayBase", "After Fourth Match: ");
			}

		} catch (Exception e) {
			MLog.e("BillPayBase", "error? stringMatchXMLResponse(): " + e.getMessage(),
					e);
			MLog.e("BillPayBase", "error? stringMatchXMLResponse(): "
					+ e.getStackTrace(), e);
		}

		return res;
	}

	/**
	 * This function is used to make a request to middleware for data.
	 * 
	 * @param resBean
	 *            ResponseBean calling object to make web service call
	 * @throws Exception
	 *             caller should check and throw error message
	 */
	public static synchronized void populateOutputXMLHTTP(ResponseBean resBean)
			throws Exception {

		// This method is static and synchronized on the class, like retryHTTP, appendGetDataToURL
		// and checkSessionTimeOut. Only one request runs at a time across all activities that
		// share httpclient.
		startModule("BillPayBase", "populateOutputXMLHTTP__"
				+ resBean.getInputType());
		try {

			StringBuilder getParamData = new StringBuilder("");
			if (resBean.getNameValuePairsGet() != null
					&& resBean.getNameValuePairsGet().size() != 0) {

				// The first pair is written without a leading '&'. Only values are URL-encoded
				// when encoding is on; names are always sent as given. Example: pairs a=1 and b=x
				// y give a=1&b=x+y.
				for (NameValuePair npair : resBean.getNameValuePairsGet()) {
					if (getParamData.length() == 0) {
						if (resBean.getGetParamEncode()) {
							getParamData.append(npair.getName()
									+ "="
									+ URLEncoder.encode(npair.getValue(),
											"UTF-8"));
						} else {
							getParamData.append(npair.getName() + "="
									+ npair.getValue());
						}
					} else {
						if (resBean.getGetParamEncode()) {
							getParamData.append("&" + npair.getName() + "="
									+ URLEncoder.encode(npair.getValue(),
											"UTF-8"));
						} else {
							getParamData.append("&" + npair.getName() + "="
									+ npair.getValue());
						}
					}
				}
			}

			String sURL = resBean.getInvokeURL();
			String retryUrl1 = resBean.getRetryUrl1();
			String retryUrl2 = resBean.getRetryUrl2();
			String retryUrl3 = resBean.getRetryUrl3();
			// A blank retry URL falls back to the main URL, so that retry repeats the same
			// request. The retry getters must not return null.
			if (retryUrl1.equals("")) {
				retryUrl1 = sURL;
			}
			if (retryUrl2.equals("")) {
				retryUrl2 = sURL;
			}
			if (retryUrl3.equals("")) {
				retryUrl3 = sURL;
			}
			String getParamDataStr = getParamData.toString();
			getParamDataStr = getParamDataStr.trim();
			// The same query string is appended to the main URL and to each retry URL.
			if (!getParamDataStr.equals("")) {
				sURL = appendGetDataToURL(getParamDataStr, sURL);
				retryUrl1 = appendGetDataToURL(getParamDataStr, retryUrl1);
				retryUrl2 = appendGetDataToURL(getParamDataStr, retryUrl2);
				retryUrl3 = appendGetDataToURL(getParamDataStr, retryUrl3);
			}
			MLog.i("BillPayBase", "URL calling is-->" + sURL + "<--");
			// Kept so the abort branch in the catch can log which URL was aborted.
			tempURL = sURL;
			MLog.i("BillPayBase", "retryUrl1 calling is-->" + retryUrl1 + "<--");
			MLog.i("BillPayBase", "retryUrl2 calling is-->" + retryUrl2 + "<--");
			MLog.i("BillPayBase", "retryUrl3 calling is-->" + retryUrl3 + "<--");
			HttpPost httppost = new HttpPost(sURL);

			// Add the post parameters to the request
			if (resBean.getNameValuePairsPost() != null
					&& resBean.getNameValuePairsPost().size() != 0) {
				MLog.i("BillPayBase","getNameValuePair is SET in request");
				if (resBean.getPostParamEncode()) {
					// Without the encode flag, UrlEncodedFormEntity uses its default charset,
					// ISO-8859-1, instead of UTF-8.
					httppost.setEntity(new UrlEncodedFormEntity(resBean
							.getNameValuePairsPost(), "UTF-8"));
				} else {
					httppost.setEntity(new UrlEncodedFormEntity(resBean
							.getNameValuePairsPost()));
				}
			}

			if (resBean.getHeaderBeanList() != null
					&& resBean.getHeaderBeanList().size() != 0) {
				MLog.i("BillPayBase", "getHeaderBeanList is SET in request "
						+ resBean.getHeaderBeanList().size());
				for (int i = 0; i < resBean.getHeaderBeanList().size(); i++) {
					HeaderBean hb = resBean.getHeaderBeanList().get(i);
					// With header encoding on, header values are URL-encoded; names never are.
					// setHeader replaces an earlier header of the same name, so a later bean entry
					// wins.
					if (resBean.getHeaderParamEncode()) {
						httppost.setHeader(hb.getHeaderName(), URLEncoder
								.encode(hb.getHeaderValue(), "UTF-8"));
					} else {
						httppost.setHeader(hb.getHeaderName(), hb
								.getHeaderValue());
					}
				}
			}

			// retryHTTP changes httppost's URI between attempts, so after a retry the request
			// object points at the URL last tried.
			resBean.setHttpResponse(retryHTTP(httppost, retryUrl1, retryUrl2,
					retryUrl3));
			// This is updated only after a response arrives; a call that throws leaves the
			// previous time.
			lastAccessedDate = new Date();
			MLog.d("BillPayBase", "Response: "
					+ resBean.getHttpResponse().getStatusLine()
					+ " ---Status Code:-"
					+ resBean.getHttpResponse().getStatusLine().getStatusCode());

			if (resBean.getHttpResponse().getEntity() == null) {

				MLog.e("BillPayBase", "error? ENTITY IS NULL");
				endModule("BillPayBase", "populateOutputXMLHTTP__"
						+ resBean.getInputType());
				throw new Exception("Entity is null");
			}

			// Check for session time out before reading the input stream;
			// failures are only fatal when the bean asks for verification
			if (resBean.getVerifySessionTimeOut()) {
				checkSessionTimeOut(resBean);
			} else {
				try {
					checkSessionTimeOut(resBean);
				} catch (Exception e) {
				}
			}
			// checkSessionTimeOut stored the response content type in the bean, and the test below
			// reads it, so that call has to come first.
			InputStream inputStream = resBean.getHttpResponse().getEntity()
					.getContent();
			resBean.setInputStream(inputStream);

			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream));
			// Only exact matches read the body. A value that carries parameters, such as text/xml;
			// charset=utf-8, leaves the response string empty.
			if (resBean.getOutputContentTypeValue().equals(
					"text/html")
					|| resBean.getOutputContentTypeValue().equals(
							"text/xml")) {
				StringBuffer buffer = new StringBuffer(8192);
				// Lines are joined without line breaks before the cleanup below.
				for (String readLine = ""; (readLine = br.readLine()) != null;) {
					buffer.append(readLine);
				}
				MLog.i("BillPayBase","Activity Response: " + buffer.toString());
				String responseString = BillPayBase.stringMatchXMLResponse(buffer.toString());
				resBean.setResponseString(responseString);

			} else {
				resBean.setResponseString("");
				MLog.i("BillPayBase", "RESPONSE IS NOT OF TYPE XML/ HTML");
			}

		} catch (Exception e) {

			MLog.e("BillPayBase", "error? populateOutputXMLHTTP(): " + e.getMessage(),
					e);
			MLog.e("BillPayBase", "error? populateOutputXMLHTTP(): " + e.getStackTrace(), e);
			endModule("BillPayBase", "populateOutputXMLHTTP__"
					+ resBean.getInputType());

			MLog.i("BillPayBase","tempURL calling is |" + e.getMessage() + "|");
			// Exception(Throwable) sets the message to the cause's toString(), so an aborted
			// request arrives as the class name, a colon and the text. That case returns normally
			// with no response string set; every other failure is rethrown.
			if (e.getMessage().equalsIgnoreCase("java.io.IOException: Request aborted")) {
				MLog.i("BillPayBase","Request aborted for "	+ BillPayBase.tempURL);

			} else {
				throw new Exception(e);
			}
		}
		endModule("BillPayBase", "populateOutputXMLHTTP__"
				+ resBean.getInputType());
	}

	/**
	 * This function is used to append data to the URL as get parameters, according to the request values built using the request beans.
	 * 
	 * @param getParamDataStr
	 *            As the name suggests encoded get parameter string is build from ResponseBean object
	 * @param sURL
	 *            URL to which the data should be appended with "?"
	 * @return String -> Returns the sURL by concatenating the get param data
	 */
	public static synchronized String appendGetDataToURL(String getParamDataStr, String sURL) {
		if (sURL.indexOf("?") > 0) {
			sURL += "&" + getParamDataStr;
		} else {
			sURL += "?" + getParamDataStr;
		}
		return sURL;
	}

	/**
	 * This function is used to make a retry for the Same request for a maximum of three times.
	 * 
	 * @param httppost
	 *            Main post object which orignally needs data from call
	 * @param retryURL1
	 *            URL which is same as orignal only to be retried
	 * @return HttpResponse 
	 * 			HttpResponse -> returns the httpResponse from initial request to retry URL1
	 * @throws Exception
	 *             caller should check and throw error message
	 */
	public static synchronized HttpResponse retryHTTP(HttpPost httppost, String retryURL1, String retryURL2, String retryURL3) throws Exception {
		// Up to four attempts are made: the original URL, then retryURL1, retryURL2 and retryURL3
		// in turn. Only failures whose message contains SOCKET, SSL or READ, ignoring case, move
		// on to the next URL. Any other failure ends the loop at once. The exception that ends the
		// loop is rethrown wrapped, so its message becomes the cause's toString().
		HttpResponse response = null;
		int retryCounter = 0;
		do {
			Exception excpt = null;
			try {
				response = httpclient.execute(httppost);
			} catch (Exception e) {
				excpt = e;
				String excptMsg = e.getMessage();
				MLog.i("BillPayBase", "excptMsg = " + excptMsg);
				// Only socket, SSL and read errors are retried
				if (excptMsg.toUpperCase().contains("SOCKET")
						|| excptMsg.toUpperCase().contains("SSL")
						|| excptMsg.toUpperCase().contains("READ")) {
					if (retryCounter < 3 && response != null) {
						try {// consume the data in failure and retry
							response.getEntity().consumeContent();
						} catch (Exception e1) {
						}
					}
					MLog.e("BillPayBase", "error? retryHTTP(): " + e.getMessage(), e);
					MLog.e("BillPayBase", "error? retryHTTP(): "+ e.getStackTrace(), e);
				} else {
					// The finally block steps a forced 4 to 5, which throws without another
					// attempt.
					retryCounter = 4;
					MLog.i("BillPayBase","NOT GOING TO RETRY FOR OTHER ERRORS");
				}
				// The first three failed attempts are reported here with their attempt number. The
				// last one is reported in the finally block instead, so each failed attempt is
				// tracked once.
				if (retryCounter < 3) {
					trackResource(
							"BillPayBase" + "__retryHTTP",
							e.getMessage() + "__" + strUserid + "__"
									+ httppost.getURI().toString()
									+ "__RETRY__" + retryCounter, "MAppErrors");
				}
			} finally {
				// The URI is switched here for the next pass, even after a success; the loop then
				// ends because the counter is forced to 4. When every attempt fails, the counter
				// is 0 on the original URL, 1 on retryURL1, 2 on retryURL2 and 3 on retryURL3,
				// then 4 and the throw.
				retryCounter++;
				if (retryCounter == 1) {
					httppost.setURI(new URI(retryURL1));
				} else if (retryCounter == 2) {
					httppost.setURI(new URI(retryURL2));
				} else if (retryCounter == 3) {
					httppost.setURI(new URI(retryURL3));
				}
				MLog.i("BillPayBase", "Retrying Counter-->" + retryCounter);
				if (excpt == null) {
					retryCounter = 4;
				}
				if (retryCounter > 3 && excpt != null) {
					trackResource(
							"BillPayBase" + "__retryHTTP",
							excpt.getMessage() + "__" + strUserid + "__"
									+ httppost.getURI().toString()
									+ "__RETRY__" + retryCounter, "MAppErrors");
					throw new Exception(excpt);
				}

			}
		} while (retryCounter < 4);
		return response;
	}

	/**
	 * This function is used to check for the session timeout by comparing the response content type with the expected one.
	 * 
	 * @param resBean
	 *            Using the resBean object calling changes are obtained in this method
	 * @throws Exception
	 *             caller should check and throw error message
	 */
	public static synchronized void checkSessionTimeOut(ResponseBean resBean) throws Exception {
		// Apart from the content type mismatch, the header element loops below only log. Without a
		// content type header nothing is compared and the stored output type is left as it was.
		try {
			startModule("BillPayBase", "checkSessionTimeOut__"
					+ resBean.getInputType());
			// Code added to display the responses
			Header contTypeHeader = resBean.getHttpResponse().getEntity()
					.getContentType();
			if (contTypeHeader != null) {
				MLog.i("BillPayBase","entity.getContentType() - Name-->"
						+ contTypeHeader.getName() + "<--Value-->"
						+ contTypeHeader.getValue());
				resBean.setOutputContentTypeValue(contTypeHeader.getValue());
				MLog.i("BillPayBase",
						"getInputContentTypeValue-->"
								+ resBean.getExpectedOutputContentTypeValue()
								+ "<--");
				MLog.i("BillPayBase","getOutputContentTypeValue-->"	+ resBean.getOutputContentTypeValue() + "<--");

				// Compared ignoring case, while populateOutputXMLHTTP compares the same stored
				// value to text/html and text/xml exactly. A mismatch throws only while the bean
				// asks for verification.
				if (!resBean.getOutputContentTypeValue().equalsIgnoreCase(
						resBean.getExpectedOutputContentTypeValue())
						&& resBean.getVerifySessionTimeOut()) {
					throw new Exception("Session Time out");
				}
				MLog.i("BillPayBase", "input type matches with output type");
				HeaderElement[] he = contTypeHeader.getElements();
				if (he != null) {
					MLog.i("BillPayBase", "HeaderElement is NOT null "
							+ he.length);
					for (int i = 0; i < he.length; i++) {

						NameValuePair[] nmv = he[i].getParameters();
						MLog.i("BillPayBase","he -->" + i + "<--Name-->"
								+ he[i].getName() + "<--Value-->"
								+ he[i].getValue());
						if (nmv != null) {
							MLog.i("BillPayBase",
									"NameValuePair is NOT null " + nmv.length);
							for (int j = 0; j < nmv.length; j++) {
								MLog.i("BillPayBase","NameValuePair - Name-->"
										+ nmv[j].getName() + "<--Value-->"
										+ nmv[j].getValue());
							}
						}
					}
				}

			}

			Header contEncodingHeader = resBean.getHttpResponse().getEntity()
					.getContentEncoding();
			if (contEncodingHeader != null) {
				MLog.i("BillPayBase","getContentEncoding() - Name-->"
						+ contEncodingHeader.getName() + "<--Value-->"
						+ contEncodingHeader.getValue());
				HeaderElement[] he = contEncodingHeader.getElements();
				if (he != null) {
					MLog.i("BillPayBase", "HeaderElement is NOT null "
							+ he.length);
					for (int i = 0; i < he.length; i++) {

						NameValuePair[] nmv = he[i].getParameters();
						MLog.i("BillPayBase","he -->" + i + "<--Name-->"
								+ he[i].getName() + "<--Value-->"
								+ he[i].getValue());
						if (nmv != null) {
							MLog.i("BillPayBase",
									"NameValuePair is NOT null " + nmv.length);
							for (int j = 0; j < nmv.length; j++) {
								MLog.i("BillPayBase","NameValuePair - Name-->"
										+ nmv[j].getName() + "<--Value-->"
										+ nmv[j].getValue());
							}
						}
					}
				}
			}

		} catch (Exception e) {
			MLog.e("BillPayBase", "error? checkSessionTimeOut(): " + e.getMessage(),
					e);
			MLog.e("BillPayBase", "error? checkSessionTimeOut(): "
					+ e.getStackTrace(), e);
			endModule("BillPayBase", "checkSessionTimeOut__"
					+ resBean.getInputType());
			throw new Exception(e);
		}
		endModule("BillPayBase", "checkSessionTimeOut__"
				+ resBean.getInputType());
	}

	/**
	 * This function is used to read the properties from XML files for the environment
	 * 
	 */
	protected void readPropertyFileXML() {
		int eventType;
		XmlResourceParser xmlOutput = null;
		String tagName, tagValue = "";
		try {
			startModule("BillPayBase", "readPropertyFileXML");
			// The logging flag is set before the environment file is read. Until then isLogEnabled
			// is false and MLog writes nothing.
			if (getString(R.string.islogenabled).equalsIgnoreCase("True")) {
				isLogEnabled = true;
			} else {
				isLogEnabled = false;
			}
			if (getString(R.string.isTrackerEnabled).equalsIgnoreCase("True")) {
				isTrackerEnabled = true;
			} else {
				isTrackerEnabled = false;
			}
			String env = getString(R.string.environment);

			// production and productionnew load the same file. Any other environment leaves
			// xmlOutput null, so no URL is read and all of them stay empty.
			if (env.equalsIgnoreCase("production")) {
				xmlOutput = this.getResources().getXml(R.xml.productionnew);
			} else if (env.equalsIgnoreCase("productionnew")) {
				xmlOutput = this.getResources().getXml(R.xml.productionnew);
			} else if (env.equalsIgnoreCase("staging")) {
				xmlOutput = this.getResources().getXml(R.xml.staging);
			} else if (env.equalsIgnoreCase("sit")) {
				xmlOutput = this.getResources().getXml(R.xml.sit);
			}

			if (xmlOutput != null) {
				eventType = xmlOutput.next();
				while (eventType != XmlResourceParser.END_DOCUMENT) {
					if (eventType == XmlResourceParser.START_TAG) {
						tagName = xmlOutput.getName();
						eventType = xmlOutput.next();
						// a start tag without text is handled again by the loop
						if (eventType != XmlResourceParser.TEXT) {
							continue;
						}
						// Only text that comes directly after a start tag is used. The tag name
						// and the trimmed text go to readXMLTag.
						tagValue = xmlOutput.getText().trim();
						readXMLTag(tagName, eventType, tagValue);
					}
					eventType = xmlOutput.next();
				}
			}
		} catch (Exception e) {

			MLog.e("BillPayBase", "error? readPropertyFileXML(): " + e.getMessage(),
					e);
			MLog.e("BillPayBase", "error? readPropertyFileXML(): "
					+ e.getStackTrace(), e);
		} finally {
			endModule("BillPayBase", "readPropertyFileXML");
		}

	}

	/**
	 * This function stores the value of a known property tag in its URL field.
	 * 
	 * @param tagName
	 *            the tag name
	 * @param eventType
	 *            the event type
	 * @param tagValue
	 *            the tag value
	 */
	protected void readXMLTag(String tagName, int eventType, String tagValue) {
		String s = "";
		// Tag names match ignoring case, and unknown tags are ignored. In every branch '#' in the
		// value becomes '&', so a?x=1#y=2 is stored as a?x=1&y=2. A blank value keeps the previous
		// URL.
		if (tagName.compareToIgnoreCase("signinauthurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinauthurl = s;
				MLog.i("BillPayBase", "signinauthurl-->" + signinauthurl);
			}
		} else if (tagName.compareToIgnoreCase("signinauthurlRetry1") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinauthurlRetry1 = s;
				MLog.i("BillPayBase", "signinauthurlRetry1-->"
						+ signinauthurlRetry1);
			}
		} else if (tagName.compareToIgnoreCase("signinauthurlRetry2") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinauthurlRetry2 = s;
				MLog.i("BillPayBase", "signinauthurlRetry2-->"
						+ signinauthurlRetry2);
			}
		} else if (tagName.compareToIgnoreCase("signinauthurlRetry3") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinauthurlRetry3 = s;
				MLog.i("BillPayBase", "signinauthurlRetry3-->"
						+ signinauthurlRetry3);
			}
		} else if (tagName.compareToIgnoreCase("signinergconurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinergconurl = s;
				MLog.i("BillPayBase", "signinergconurl-->" + signinergconurl);
			}
		} else if (tagName.compareToIgnoreCase("signinergconremembermeurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinergconremembermeurl = s;
				MLog.i("BillPayBase", "signinergconremembermeurl-->"
						+ signinergconremembermeurl);
			}
		} else if (tagName.compareToIgnoreCase("signinmobappsummaryurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinmobappsummaryurl = s;
				MLog.i("BillPayBase", "signinmobappsummaryurl-->"
						+ signinmobappsummaryurl);
			}
		} else if (tagName.compareToIgnoreCase("mobappsummaryurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mobappsummaryurl = s;
				MLog.i("BillPayBase", "mobappsummaryurl  from DB-->"
						+ mobappsummaryurl);
			}
		} else if (tagName.compareToIgnoreCase("mobapppaymenturl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mobapppaymenturl = s;
				MLog.i("BillPayBase", "mobapppaymenturl from DB-->"
						+ mobapppaymenturl);
			}
		} else if (tagName.compareToIgnoreCase("mobappaccounturl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mobappaccounturl = s;
				MLog.i("BillPayBase", "mobappaccounturl-->" + mobappaccounturl);
			}
		} else if (tagName.compareToIgnoreCase("mybillurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mybillurl = s;
				MLog.i("BillPayBase", "mybillurl-->" + mybillurl);
			}
		} else if (tagName.compareToIgnoreCase("getpaperbillpdfurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					getpaperbillpdfurl = s;
				MLog.i("BillPayBase", "getpaperbillpdfurl-->"
						+ getpaperbillpdfurl);
			}

		} else if (tagName.compareToIgnoreCase("getmobilepaperpdfurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					getmobilepaperpdfurl = s;
				MLog.i("BillPayBase", "getmobilepaperpdfurl-->"	+ getmobilepaperpdfurl);
			}

		} else if (tagName.compareToIgnoreCase("remembermeservleturl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					remembermeservleturl = s;
				MLog.i("BillPayBase", "remembermeservleturl-->"
						+ remembermeservleturl);
			}
		} else if (tagName.compareToIgnoreCase("signinurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinurl = s;
				MLog.i("BillPayBase", "signinurl-->" + signinurl);
			}
		} else if (tagName.compareToIgnoreCase("vztrackerurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					vztrackerurl = s;
				MLog.i("BillPayBase", "vztrackerurl-->" + vztrackerurl);
			}
		} else if (tagName.compareToIgnoreCase("signouturl1") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signouturl1 = s;
				MLog.i("BillPayBase", "signouturl1-->" + signouturl1);
			}
		} else if (tagName.compareToIgnoreCase("signouturl2") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signouturl2 = s;
				MLog.i("BillPayBase", "signouturl2-->" + signouturl2);
			}
		} else if (tagName.compareToIgnoreCase("signouturl3") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signouturl3 = s;
				MLog.i("BillPayBase", "signouturl3-->" + signouturl3);
			}
		} else if (tagName.compareToIgnoreCase("forgotpasswordurl") == 0) {
			// The tag is forgotpasswordurl, though the field is forgotpwdurl.
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					forgotpwdurl = s;
				MLog.i("BillPayBase", "forgotpasswordurl-->" + forgotpwdurl);
			}
		} else if (tagName.compareToIgnoreCase("registerurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					registerurl = s;
				MLog.i("BillPayBase", "registerurl-->" + registerurl);
			}
		} else if (tagName.compareToIgnoreCase("mobileappurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mobileappurl = s;
				MLog.i("BillPayBase", "mobileappurl-->" + mobileappurl);
			}
		} else if (tagName.compareToIgnoreCase("mobapptabledataurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					mobapptabledataurl = s;
				MLog.i("BillPayBase", "mobapptabledataurl-->" + mobapptabledataurl);
			}
		} else if (tagName.compareToIgnoreCase("signinnewurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					signinnewurl = s;
				MLog.i("BillPayBase", "signinnewurl-->" + signinnewurl);
			}
		} else if (tagName.compareToIgnoreCase("imageurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					imageurl = s;
				MLog.i("BillPayBase", "imageurl-->" + imageurl);
			}
		} else if (tagName.compareToIgnoreCase("pushnotificationurl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					pushnotificationurl = s;
				MLog.i("BillPayBase", "pushnotificationurl-->" + pushnotificationurl);
			}
		}else if (tagName.compareToIgnoreCase("pushnotifyredirecturl") == 0) {
			if (eventType == XmlResourceParser.TEXT) {
				s = tagValue.replaceAll("#", "&").trim();
				if (!s.equals(""))
					pushnotifyredirecturl = s;
				MLog.i("BillPayBase", "pushnotifyredirecturl-->" + pushnotifyredirecturl);
			}
		}

	}

	/**
	 * Function to clear the dialog box after use.
	 * 
	 * @param dialog
	 *            The dialog which has to be cancelled
	 * @param id
	 *            unique id of the dialog
	 */
	protected void clearDialog(DialogInterface dialog, int id) {
		MLog.i("BillPayBase", "clearDialog starts");
		// Each step has its own try. dismissDialog throws when no dialog with that id is being
		// managed, and one failure must not skip the rest.
		if (dialog != null) {
			try {
				dialog.dismiss();
				MLog.i("BillPayBase", "clearDialog dismiss");
			} catch (Exception e) {
			}
		}
		if (dialog != null) {
			try {
				dialog.cancel();
				MLog.i("BillPayBase", "clearDialog cancel");
			} catch (Exception e) {
			}
		}

		try {
			dismissDialog(id);
			MLog.i("BillPayBase", "clearDialog dismissDialog");
		} catch (Exception e) {
		}

		try {
			removeDialog(id);
			MLog.i("BillPayBase", "clearDialog removeDialog");
		} catch (Exception e) {
		}
		try {
			// Only the parameter is cleared; the caller's reference is unchanged.
			dialog = null;
			MLog.i("BillPayBase", "clearDialog null");
		} catch (Exception e) {
		}
		MLog.i("BillPayBase", "clearDialog ends");
	}

	/**
	 * Function to clear the progress dialog box after use.
	 */
	protected void clearProgressDialog() {
		MLog.i("BillPayBase", "clearProgressDialog starts");

		try {
			// Any of DIALOG_PROGRESS, DIALOG_ACTIVITY_IN_PROGRESS and DIALOG_IN_PROGRESS may be
			// up, so all three are dismissed and removed, each in its own try.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				MLog.i("BillPayBase", "clearProgressDialog dismiss");
			}
		} catch (Exception e) {
		}
		try {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
				MLog.i("BillPayBase", "clearProgressDialog cancel");
			}
		} catch (Exception e) {
		}

		try {
			dismissDialog(DIALOG_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog dismissDialog DIALOG_PROGRESS");
		} catch (Exception e) {
		}

		try {
			removeDialog(DIALOG_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog removeDialog DIALOG_PROGRESS");
		} catch (Exception e) {
		}
		try {
			dismissDialog(DIALOG_ACTIVITY_IN_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog dismissDialog DIALOG_ACTIVITY_IN_PROGRESS");
		} catch (Exception e) {
		}
		try {
			removeDialog(DIALOG_ACTIVITY_IN_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog removeDialog DIALOG_ACTIVITY_IN_PROGRESS");
		} catch (Exception e) {
		}
		try {
			dismissDialog(DIALOG_IN_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog dismissDialog DIALOG_IN_PROGRESS");
		} catch (Exception e) {
		}
		try {
			removeDialog(DIALOG_IN_PROGRESS);
			MLog.i("BillPayBase", "clearProgressDialog removeDialog DIALOG_IN_PROGRESS");
		} catch (Exception e) {
		}
		try {
			// Cleared so the dismissed dialog is not reused.
			mProgressDialog = null;
			MLog.i("BillPayBase", "clearProgressDialog null");
		} catch (Exception e) {
		}
		MLog.i("BillPayBase", "clearProgressDialog ends");
	}

	/**
	 * This function is used to select the PLB screen based on the customers PLB status.
	 */
	public void setPLBScreen() {

		MLog.d("BillPayBase", "PLB stat == " + strPLBReason
				+ Boolean.toString(PLBStatus));
		// Reason texts are matched ignoring case, and any reason containing auto-pay counts as an
		// existing paperless user. The views looked up below must be in the current layout.
		if (PLBStatus) {

			if (strPLBReason.equalsIgnoreCase("Already Enrolled")
					|| strPLBReason.toLowerCase().contains("auto-pay")) {
				// Activate EXISTING paperless user screen
				intActiveChild = SCREEN_PLBEXISTINGUSER;
			} else if (strPLBReason.equalsIgnoreCase("Pending De-Enrollment")) {
				// Activate Thank you for de-enrolling screen
				// This is temporary using PLB Thank you screen itself and
				// modiying it to display DE enrolling info
				intActiveChild = SCREEN_PLBTHANK;
				// These texts are changed on the shared thank-you screen. The Pending Enrollment
				// branch shows the same screen and does not restore them.
				TextView txtplbedemesg = (TextView) findViewById(R.id.txt3enrlldenroll);
				TextView txtplbedemesg2 = (TextView) findViewById(R.id.txtplbdeemail);
				TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
				txtplbedemesg.setText("Paper Free bill de-enrollment is");
				txtplbedemesg2
						.setText("An email confirmation will be sent at email:");
				tblfutplbmesg.setVisibility(LinearLayout.GONE);
			} else if (strPLBReason.equalsIgnoreCase("Pending Enrollment")) {
				// Activate Thank you for enrolling screen
				intActiveChild = SCREEN_PLBTHANK;
			} else if (strPLBReason.equalsIgnoreCase("Bad Check History")) {
				MLog.i("BillPayBase", "Bad Check History calling SCREEN_PLBTHANK");
				// Activate show Bad Check History screen
				intActiveChild = SCREEN_PLBTHANK;
				TableLayout tblplbmain = (TableLayout) findViewById(R.id.tblplbmain);
				TableLayout tblfutplbmesg = (TableLayout) findViewById(R.id.tblplbtudets);
				TableLayout tblplbbadhis = (TableLayout) findViewById(R.id.tblplbbadhis);
				TableLayout tblplbbadhisText = (TableLayout) findViewById(R.id.tblplbbadhisText);
				tblplbbadhisText.setVisibility(LinearLayout.VISIBLE);
				tblplbmain.setVisibility(LinearLayout.GONE);
				tblfutplbmesg.setVisibility(LinearLayout.GONE);
				tblplbbadhis.setVisibility(LinearLayout.VISIBLE);

			} else {
				// Activate PLB enroll screen
				intActiveChild = SCREEN_PLBENROLL;
				blnPLBEnroll = true;
			}
		} else {
			// Activate PLB enroll screen
			intActiveChild = SCREEN_PLBENROLL;
			blnPLBEnroll = true;

		}
	}

	/**
	 * This function is used to set the time out for a http request
	 * 
	 * @param client
	 *            Object on which HTTP has to be setup
	 */
	public void setHTTPTimeOut_1(DefaultHttpClient client) {
		// setParams replaces the client's whole parameter set with this one. Earlier settings on
		// client are dropped, including ConnectionClient's 15 second connection timeout. 60000 ms is
		// one minute, both for connecting and for each read.
		if (client != null) {
			try {
				// Set the connection time out and socket timeout
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				int timeoutConnection = 60000;
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				client.setParams(httpParameters);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Profiling hook for the start of a module; currently does nothing.
	 * 
	 * @param tag
	 *            The arguments Tag Name to be used in the start time of any module
	 * @param moduleName
	 *            The arguments Function Name to be used in the start time of any module
	 */
	public static void startModule(String tag, String moduleName) {
	}

	/**
	 * Profiling hook for the end of a module; currently does nothing.
	 * 
	 * @param tag
	 *            The arguments Tag Name to be used to calculate total time of any module
	 * @param moduleName
	 *            The arguments Function Name to be used to calculate total time of any module
	 */
	public static void endModule(String tag, String moduleName) {
	}

	/**
	 * This function is used to redirect the call to a different thread type and calls the back ground thread for further call 
	 * 
	 * @param strRequestURL
	 *            The arguments Request / Service URL
	 * @param strReferrer
	 *            The arguments Referred Page
	 * @param strVZTitle
	 *            The arguments TAG name for the current request
	 */
	public static void trackResource(String strRequestURL, String strReferrer,
			String strVZTitle) {
		// Each call starts a new task. The parameters are the function name followed by its
		// arguments, in the order doInBackgroundInterface reads them.
		new sendTrackerThread().execute(new String[] { "trackResource",
				strRequestURL, strReferrer, strVZTitle });
	}

	/**
	 * This function is used to send the page time through a background thread.
	 * 
	 * @param strRequestURL
	 *            The arguments Request / Service URL
	 * @param strVZTitle
	 *            The arguments TAG name for the page title
	 */
	public static void sendPageTrackerTime(String strRequestURL,
			String strVZTitle) {
		new sendTrackerThread().execute(new String[] { "sendPageTrackerTime",
				strRequestURL, strVZTitle });
	}

	/**
	 * This class handles transfers data to Tracker.
	 */
	public static class sendTrackerThread extends
			AsyncTask<String, Integer, Integer> {

		/**
		 * This function is used to submit the Page Time Tracking logic after background execution with background thread.
		 * 
		 * @param strRequestURL
		 *            Website URL to which the device is redirected or requested to read data.
		 * @param strVZTitle
		 *            Title of the page to be passed.
		 */
		protected void sendPageTrackerTimeThread(String strRequestURL,
				String strVZTitle) {

			// This is the number of seconds since the previous page mark, and then the mark moves
			// to now. Example: 2500 ms gives '2.5', which is sent as the referrer.
			Date now = new Date();
			float diff = (now.getTime() - dtonPage.getTime()) / (1000.0f);
			dtonPage = now;

			trackResourceThread(strRequestURL, Float.toString(diff), strVZTitle);

		}

		/**
		 * This function is used to set the time out for a http request
		 * 
		 * @param client
		 *            Object on which HTTP has to be setup
		 */
		protected void setHTTPTimeOut_2(DefaultHttpClient client) {
			// As in setHTTPTimeOut_1, the tracker client's parameters are replaced, giving one
			// minute for connecting and for each read.
			if (client != null) {
				try {
					// Set the connection time out and socket timeout
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is
					// established.
					int timeoutConnection = 60000;
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for
					// data.
					int timeoutSocket = 60000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);
					client.setParams(httpParameters);
				} catch (Exception e) {
				}
			}
		}

		/**
		 * This function is used to track the page timings and details set by background thread.
		 * 
		 * @param strRequestURL
		 *            Website URL to which the device is redirected or requested to read data.
		 * @param strReferrer
		 *            Referred web site / App page from which data is called.
		 * @param strVZTitle
		 *            Title of the page to be passed.
		 */
		protected void trackResourceThread(String strRequestURL,
				String strReferrer, String strVZTitle) {
			String strDispsize;
			String key = "";

			try {
				if (isTrackerEnabled) {
					MLog.i("BillPayBase", "TRACKER ENABLED START");
					Date startDate = new Date();
					MLog.i("BillPayBase", "trackResource starts -->"
							+ responseMap.size());

					// The page record is sent first. Queued module timings follow, each as an
					// ExecutionTime record with the module key as URL and the seconds as referrer.
					strDispsize = "5X5";
					submitTrackerThread(strRequestURL, strReferrer, strVZTitle,
							strDispsize);

					Float fl = 0.0f;
					Iterator<Map.Entry<String, Float>> it = responseMap
							.entrySet().iterator();

					// submit the recorded execution times as well
					while (it.hasNext()) {
						Map.Entry<String, Float> pairs = it.next();
						key = pairs.getKey();
						fl = pairs.getValue();
						strRequestURL = key;
						strReferrer = fl.toString();
						strVZTitle = "ExecutionTime";
						strDispsize = "5X5";
						MLog.i("BillPayBase", "submitTracker calling strRequestURL-->"
								+ strRequestURL + "<--strReferrer-->"
								+ strReferrer + "<--strVZTitle-->" + strVZTitle);
						submitTrackerThread(strRequestURL, strReferrer,
								strVZTitle, strDispsize);

					}
					// The map is cleared only after every entry has been sent, so each timing is
					// reported once.
					responseMap.clear();

					Date endDate = new Date();
					float diff = (endDate.getTime() - startDate.getTime()) / (1000.0f);
					MLog.i("BillPayBase", "trackResource ends -->" + diff);
					MLog.i("BillPayBase", "TRACKER ENABLED END");
				}
			} catch (Exception e) {

				MLog.e("BillPayBase", "error?  trackResource(): " + e.getMessage(),
						e);
				MLog.e("BillPayBase", "error? trackResource(): " + e.getStackTrace(),
						e);
			}
		}

		/**
		 * This function is used to post the page timings and details to the tracker.
		 * 
		 * @param strRequestURL
		 *            Website URL to which the device is redirected or requested to read data.
		 * @param strReferrer
		 *            Referred web site / App page from which data is called.
		 * @param strVZTitle
		 *            Title of the page to be passed.
		 * @param strDispsize
		 *            Display size of the device.
		 */
		protected void submitTrackerThread(String strRequestURL,
				String strReferrer, String strVZTitle, String strDispsize) {
			try {
				// Values are encoded here and again by UrlEncodedFormEntity below, so after form
				// decoding the tracker still sees them encoded once. Example: 'a b' is sent as
				// a%2Bb and read back as a+b.
				strRequestURL = URLEncoder.encode(strRequestURL, "UTF-8");
				strReferrer = URLEncoder.encode(strReferrer, "UTF-8");
				strVZTitle = URLEncoder.encode(strVZTitle, "UTF-8");
				strDispsize = URLEncoder.encode(strDispsize, "UTF-8");
				// A fresh random value between 0 and 1 goes into every tracker request.
				Double dbl = SecureRandom.getInstance(
						"SHA1PRNG").nextDouble();
				String strId = Double.toString(dbl);

				// Open a connection using the url
				String sURL = vztrackerurl;
				MLog.i("BillPayBase", "sURL-->" + sURL);
				HttpPost httppost = new HttpPost(sURL);
				DefaultHttpClient httpclientTracker = returnConnectionClient();
				try {
					// The tracker request is given the main client's cookie store so it carries
					// the same session cookies. A failure here is logged and the request is still
					// sent.
					httpclientTracker.setCookieStore(httpclient.getCookieStore());
				} catch (Exception e1) {

					MLog.e("BillPayBase", "error?  setCookieStore submitTrackerTrack(): "
							+ e1.getMessage(), e1);
					MLog.e("BillPayBase", "error? setCookieStore submitTrackerTrack(): "
							+ e1.getStackTrace(), e1);
				}
				setHTTPTimeOut_2(httpclientTracker);
				// Append the device info string to the requestUrl parameter
				strRequestURL = strRequestURL + "?" + deviceInfoString;
				MLog.i("BillPayBase", "strRequestURL+?+deviceInfoString"
						+ strRequestURL);
				// requestUrl holds the encoded URL followed by an unencoded '?' and
				// deviceInfoString.
				List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
				nameValuePairsPost.add(new BasicNameValuePair(
						"appName", "MobileApp"));
				nameValuePairsPost.add(new BasicNameValuePair(
						"requestUrl", strRequestURL));
				nameValuePairsPost.add(new BasicNameValuePair(
						"referrer", strReferrer));
				nameValuePairsPost.add(new BasicNameValuePair(
						"Title", strVZTitle));
				nameValuePairsPost.add(new BasicNameValuePair(
						"Lang", "en-us"));
				nameValuePairsPost.add(new BasicNameValuePair(
						"scrRes", strDispsize));
				nameValuePairsPost.add(new BasicNameValuePair(
						"scrdepth", "32"));
				nameValuePairsPost.add(new BasicNameValuePair(
						"id", strId));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairsPost,
						"UTF-8"));
				HttpResponse response = httpclientTracker.execute(httppost);
				HttpEntity entity = response.getEntity();
				MLog.d("BillPayBase", "Response: "
						+ response.getStatusLine() + " ---Status Code:-"	+ response.getStatusLine().getStatusCode());
				if (entity != null) {

					entity.consumeContent();
				}
			} catch (Exception e) {

				MLog.e("BillPayBase", "error?  submitTrackerTrack(): " + e.getMessage(),
						e);
				MLog.e("BillPayBase", "error? submitTrackerTrack(): "
						+ e.getStackTrace(), e);
			}
		}

		/**
		 * This function is used to record the start time of the module, of any module inside and outside the app.
		 * 
		 * @param tag
		 *            The arguments Tag Name to be used in the start time of any module
		 * @param moduleName
		 *            The arguments Function Name to be used in the start time of any module
		 */
		protected void startModuleThread(String tag, String moduleName) {
			Date startValue = new Date();
			String key = tag + "__" + moduleName;
			MLog.i("BillPayBase", "Starting Module -->" + key);
			// Keys are tag__moduleName, so a second start for the same key before its end replaces
			// the start time.
			if (timeMap.containsKey(key)) {
				timeMap.remove(key);
			}
			timeMap.put(key, startValue);
		}

		/**
		 * This function is used to record the time spent in a module, of any module inside and outside the app.
		 * 
		 * @param tag
		 *            The arguments Tag Name to be used to calculate total time of any module
		 * @param moduleName
		 *            The arguments Function Name to be used to calculate total time of any module
		 */
		protected void endModuleThread(String tag, String moduleName) {
			String key = tag + "__" + moduleName;
			if (timeMap.containsKey(key)) {
				Date endValue = new Date();
				Date startValue = timeMap.get(key);
				// Milliseconds are turned into seconds, so 1234 ms gives 1.234. The timing is
				// queued only while the tracker is enabled, but the start entry is always removed.
				float diff = (endValue.getTime() - startValue.getTime()) / 1000.0f;
				MLog.d("BillPayBase", "Time Spent [ in seconds ] in module -->"	+ key + "<-- is -->" + diff + "<--");
				timeMap.remove(key);
				if (isTrackerEnabled) {
					responseMap.put(key, diff);
				}
			} else {
				MLog.i("BillPayBase", "PROFILER WARNING: The module["
								+ key
								+ "] does not exist in the profiler, startModule(\""
								+ tag + "\", \"" + moduleName
								+ "\") should be called before calling endModule(\""
								+ tag + "\", \"" + moduleName + "\")");
			}
		}

		/**
		 * This function dispatches the background call named by the first parameter.
		 * 
		 * @param params
		 *            Parameters passed to the background thread.
		 * 
		 * @return -> Always returns 0
		 * 
		 */
		protected Integer doInBackgroundInterface(String... params) {
			MLog.i("BillPayBase", "Starting...");
			try {
				// params[0] picks the call. Missing arguments throw, and the error is logged;
				// unknown names do nothing.
				String strFunctionName = params[0];
				if (strFunctionName.equals("sendPageTrackerTime")) {
					String strRequestURL = params[1];
					String strVZTitle = params[2];
					sendPageTrackerTimeThread(strRequestURL, strVZTitle);
				} else if (strFunctionName.equals("trackResource")) {
					String strRequestURL = params[1];
					String strReferrer = params[2];
					String strVZTitle = params[3];
					trackResourceThread(strRequestURL, strReferrer, strVZTitle);
				} else if (strFunctionName.equals("startModule")) {

					String tag = params[1];
					String moduleName = params[2];
					startModuleThread(tag, moduleName);

				} else if (strFunctionName.equals("endModule")) {

					String tag = params[1];
					String moduleName = params[2];
					endModuleThread(tag, moduleName);

				}
			} catch (Exception e) {

				MLog.e("BillPayBase", "error?  doInBackground(): " + e.getMessage(),
						e);
				MLog.e("BillPayBase", "error? doInBackground(): " + e.getStackTrace(),
						e);
			}
			return 0;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Locking on the class makes tracker tasks run one at a time, even on an executor that
			// runs tasks in parallel, because they share dtonPage and responseMap.
			synchronized (sendTrackerThread.class) {
				doInBackgroundInterface(params);
			}
			return 0;
		}

	}

	/**
	 * Adds the child.
	 * 
	 * @param child
	 *            the child
	 */
	protected void rememberChild(int child) {
		// Each child is kept once, with the most recently remembered last. Example: [3, 5, 2] with
		// 5 remembered becomes [3, 2, 5]. The boxed Integer makes remove(Object) apply; passing
		// the int would remove by index.
		Integer childObj = new Integer(child);
		if (!arrChildList.contains(childObj))
			arrChildList.add(childObj);
		else {
			arrChildList.remove(childObj);
			arrChildList.add(childObj);
		}
	}

	/**
	 * Removes the child.
	 * 
	 * @param child
	 *            the child
	 */
	protected void removeChild(int child) {
		// The value must stay boxed so remove takes the element, not the index. An absent child is
		// ignored.
		Integer childObj = new Integer(child);
		if (arrChildList.contains(childObj))
			arrChildList.remove(childObj);
	}

	/**
	 * Validate profile expiry.
	 * 
	 * @param strPSelProfile
	 *            the str p sel profile
	 * 
	 * @return true, if successful
	 */
	protected boolean ValidateProfileExpiry(String strPSelProfile) {
		// The first profile whose trimmed name equals the selection, ignoring case, supplies the
		// expiry. The profile counts as valid when there is no match, no expiry list, or a value
		// that is not exactly 5 characters long.
		String expdate = "";
		boolean isValid = true;
		// Get the expiration date from the profile and Pasre it with current
		// date
		if (nvpPaymentProfilesExp != null) {
			for (int i = 0; i < nvpPaymentProfilesExp.size(); i++) {
				if (nvpPaymentProfilesExp.get(i).getName().trim()
						.equalsIgnoreCase(strPSelProfile)) {
					expdate = nvpPaymentProfilesExp.get(i).getValue().trim();
					MLog.i("BillPayBase", "expdate = " + expdate);
					break;
				}
			}
		}

		Calendar cl = Calendar.getInstance();
		try {
			if (expdate.length() == 5) {
				// The expected form is MM?YY: characters 0-1 are the month and 3-4 the two-digit
				// year, and the middle character is skipped. A non-numeric part throws, the error
				// is logged, and the profile stays valid.
				int intMonth = Integer.parseInt(expdate.substring(0, 2));
				int intYear = Integer.parseInt(expdate.substring(3, 5));
				// Two-digit years are read as 2000-2099, so 31 becomes 2031.
				intYear = intYear + 2000;
				MLog.i("BillPayBase", "intMonth = " + intMonth);
				MLog.i("BillPayBase", "intYear = " + intYear);
				MLog.i("BillPayBase", "cl.get(Calendar.MONTH) = " + cl.get(Calendar.MONTH));
				MLog.i("BillPayBase", "cl.get(Calendar.YEAR) = " + cl.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based, hence the +1 below. A card stays valid through its
				// expiry month: month 3 of the current year fails only once the current month is 4
				// or later.
				if (intYear < cl.get(Calendar.YEAR)) {
					isValid = false;
					MLog.i("BillPayBase", "Year Check");
				} else if (intMonth < cl.get(Calendar.MONTH) + 1
						&& intYear <= cl.get(Calendar.YEAR)) {
					isValid = false;
					MLog.i("BillPayBase", "Month Check");
				}
			}
		} catch (Exception e) {
			MLog.i("BillPayBase", e.getMessage());
		}

		return isValid;
	}

	/**
	 * This function is used to save the boolean for a Key in the Preference. Shared preference are saved and shared for an application
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            The arguments Tag key to be used while saving in Preference
	 * @param value
	 *            Value to be saved
	 */

	public static void savePrefBooolean(Context context, String key,
			boolean value) {

		try {
			// The key is trimmed before saving, but loadPrefBoolean looks it up untrimmed.
			key = key.trim();
			SharedPreferences.Editor prefs = null;

			// Name the access as Private to the application.
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).edit();

			// Save the boolean type value in the shared preference.
			prefs.putBoolean(key, value);

			prefs.commit();

			MLog.d("BillPayBase", "savePref() key-->" + key + "<--value-->"	+ value);
		} catch (Exception e) {

			MLog.e("BillPayBase", "error? savePref(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? savePref(): " + e.getStackTrace(), e);
		}
	}

	/**
	 * This function is used to load the boolean for a Key from the Preference.
	 * 
	 * @param context
	 *            the context
	 * @param key
	 *            The arguments Tag key to be used while reading from the Preference
	 * 
	 * @return boolean Returns the saved boolean value
	 */

	public static boolean loadPrefBoolean(Context context, String key) {

		boolean value = false;
		try {
			// A missing key or a read failure yields false.
			value = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).getBoolean(key, false);

		} catch (Exception e) {

			MLog.e("BillPayBase", "error? loadPref(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? loadPref(): " + e.getStackTrace(), e);
		}
		MLog.d("BillPayBase", "loadPrefStr() key-->" + key + "<--value-->"
				+ value);

		return value;
	}

	/**
	 * This method creates and returns the Connection Instance.
	 * 
	 * @return ConnectionClient Returns Connection Class Object
	 */

	public static ConnectionClient returnConnectionClient() {
		// This returns null when the client cannot be built. httpclient is assigned from here at
		// class load, so it can be null.
		ConnectionClient conn = null;
		try {
			conn = new ConnectionClient(443);
		} catch (Exception e) {
			MLog.e("BillPayBase", "error? returnConnectionClient(): " + e.getMessage(), e);
			MLog.e("BillPayBase", "error? returnConnectionClient(): " + e.getStackTrace(), e);
		}
		return conn;
	}

	/**
	 * HTTP client with an HTTPS scheme registered on the given port and a
	 * 15 second connection timeout.
	 */
	public static class ConnectionClient extends DefaultHttpClient {

		/**
		 * Default constructor for this class
		 * 
		 */
		public ConnectionClient(int port) throws KeyManagementException,
				NoSuchAlgorithmException, KeyStoreException,
				UnrecoverableKeyException {
			// The https scheme registered here replaces the default entry of that name. Only the
			// connection timeout is set, 15000 ms; no read timeout is set here.
			super();
			registerTrustAllScheme(port);
			HttpConnectionParams.setConnectionTimeout(this.getParams(), 15000);
		}

		/**
		 * Registers the https scheme for the connection client.
		 * 
		 * @param port
		 *            PORT used for the https connection.
		 * 
		 * @throws KeyStoreException
		 * @throws NoSuchAlgorithmException
		 * @throws KeyManagementException
		 * @throws UnrecoverableKeyException
		 * 
		 */
		private void registerTrustAllScheme(int port)
				throws KeyManagementException, NoSuchAlgorithmException,
				KeyStoreException, UnrecoverableKeyException {
			// Certificate checks go to MyTrustManager and host name checks to
			// MyX509HostnameVerifier.
			TrustAllSSLSocketFactory tasslf = new TrustAllSSLSocketFactory();
			Scheme sch = new Scheme("https", tasslf, port);
			getConnectionManager().getSchemeRegistry().register(sch);
		}
	}

	/**
	 * Logging wrapper that only logs when logging is enabled.
	 */
	public static final class MLog {
		/**
		 * These values equal android.util.Log's priority constants, so they can be passed to
		 * println and isLoggable.
		 */
		public static final int ASSERT = 7;
		public static final int DEBUG = 3;
		public static final int ERROR = 6;
		public static final int INFO = 4;
		public static final int VERBOSE = 2;
		public static final int WARN = 5;

		public static int d(String tag, String msg, Throwable tr) {
			// Every method returns 0, an empty string or false while isLogEnabled is off.
			return BillPayBase.isLogEnabled ? Log.d(tag, msg, tr) : 0;
		}

		public static int d(String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.d(tag, msg) : 0;
		}

		public static int e(String tag, String msg, Throwable tr) {
			return BillPayBase.isLogEnabled ? Log.e(tag, msg, tr) : 0;
		}

		public static int e(String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.e(tag, msg) : 0;
		}

		public static int i(String tag, String msg, Throwable tr) {
			// i() writes at debug priority through Log.d, not Log.i.
			return BillPayBase.isLogEnabled ? Log.d(tag, msg, tr) : 0;
		}

		public static int i(String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.d(tag, msg) : 0;
		}

		public static int v(String tag, String msg, Throwable tr) {
			return BillPayBase.isLogEnabled ? Log.v(tag, msg, tr) : 0;
		}

		public static int v(String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.v(tag, msg) : 0;
		}

		public static int w(String tag, String msg, Throwable tr) {
			return BillPayBase.isLogEnabled ? Log.w(tag, msg, tr) : 0;
		}

		public static int w(String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.w(tag, msg) : 0;
		}

		public static int w(String tag, Throwable tr) {
			return BillPayBase.isLogEnabled ? Log.w(tag, tr) : 0;
		}

		public static String getStackTraceString(Throwable tr) {
			return BillPayBase.isLogEnabled ? Log.getStackTraceString(tr) : "";
		}

		public static boolean isLoggable(String tag, int level) {
			return BillPayBase.isLogEnabled ? Log.isLoggable(tag, level) : false;
		}

		public static int println(int priority, String tag, String msg) {
			return BillPayBase.isLogEnabled ? Log.println(priority, tag, msg) : 0;
		}
	}

	/**
	 * SSL socket factory for the connection client, built on a TLS context
	 * that uses {@link MyTrustManager}.
	 */
	public static class TrustAllSSLSocketFactory extends SSLSocketFactory {
		/** SSL factory for the class. */
		private javax.net.ssl.SSLSocketFactory factory;

		/**
		 * This method is the contructor class for the TrustAllSSLSocket Factory
		 * class.
		 * 
		 * @throws UnrecoverableKeyException
		 * @throws KeyStoreException
		 * @throws NoSuchAlgorithmException
		 * @throws KeyManagementException
		 * **/
		public TrustAllSSLSocketFactory() throws KeyManagementException,
				NoSuchAlgorithmException, KeyStoreException,
				UnrecoverableKeyException {
			// The parent is built with no trust store. Sockets come from the TLS factory below,
			// not from the parent's own context.
			super((KeyStore) null);

			try {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null,
						new TrustManager[] { new MyTrustManager() }, null);
				factory = sslcontext.getSocketFactory();
				setHostnameVerifier(new MyX509HostnameVerifier());
			} catch (Exception e) {
			}
		}

		/**
		 * Creates an unconnected SSL socket.
		 * 
		 * @return Socket a new Socket object
		 * @throws IOException
		 **/
		@Override
		public Socket createSocket() throws IOException {
			return factory.createSocket();
		}

		/**
		 * Layers an SSL socket over an existing socket and checks the host name.
		 * 
		 * @return Socket a new Socket object
		 * @throws IOException
		 **/
		@Override
		public Socket createSocket(Socket socket, String s, int i, boolean flag)
				throws IOException {
			SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, s, i, flag);
			// The host name is checked before the socket is returned, so a mismatch throws and the
			// socket never reaches the caller.
			getHostnameVerifier().verify(s, sslSocket);
			return sslSocket;
		}
	}

	/**
	 * X509 host name verifier using browser compatible host name checks.
	 * 
	 */
	public static class MyX509HostnameVerifier implements
			X509HostnameVerifier {
		/**
		 * 
		 * Verifies the host against the common names and subject alternate names.
		 * 
		 * @param host
		 *            Value of the host url from the SSLSocket.
		 * 
		 * @param cns
		 *            Common names of the hostname.
		 * @param asubjectAlts
		 *            Subject alternate names of the hostname.
		 *            * @throws SSLException
		 */
		@Override
		public void verify(String host, String[] cns, String[] asubjectAlts)
				throws SSLException {
			// All four overloads delegate to HttpClient's browser compatible host name verifier.
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, asubjectAlts);
		}

		/**
		 * 
		 * Verifies the host against the certificate.
		 * 
		 * @param host
		 *            Value of the host url from the SSLSocket.
		 * 
		 * @param cert
		 *            SSL Certificate to report to.
		 * 
		 * @throws SSLException
		 */
		@Override
		public void verify(String host, X509Certificate cert)
				throws SSLException {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
		}

		/**
		 * 
		 * Verifies the host against the peer certificate of the socket.
		 * 
		 * @param host
		 *            Value of the host url from the SSLSocket.
		 * 
		 * @param ssl
		 *            SSL Socket to report to.
		 * 
		 * @throws IOException
		 */
		@Override
		public void verify(String host, SSLSocket ssl) throws IOException {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
		}

		/**
		 * Verifies the host name against the SSL session.
		 * 
		 * @param hostname
		 *            Value of the host url which is approaching the SSL.
		 * 
		 * @return boolean Returns true if the hostname is trusted.
		 * */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}

	/**
	 * Host name verifier using browser compatible host name checks.
	 */
	public static class MyHostnameVerifier implements HostnameVerifier {

		/**
		 * Verifies the host name against the SSL session.
		 * 
		 * @param hostname The hostname, going SSL webservices.
		 * @param session Current SSL session.
		 * 
		 * @return true Returns true if the hostname is trusted.
		 * */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}

	/**
	 * Trust manager that delegates the certificate checks to the platform's
	 * default trust manager.
	 * 
	 */
	public static class MyTrustManager implements X509TrustManager {
		/** The platform default trust manager. */
		private X509TrustManager defaultTrustManager;

		/** Looks up the platform default trust manager. */
		public MyTrustManager() {
			// Initialising with a null KeyStore loads the platform's default trust store, and the
			// first X509TrustManager found is kept. If none is kept, both checks below reject
			// every chain with a CertificateException.
			try {
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						defaultTrustManager = (X509TrustManager) tm;
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Checks the server certificate chain with the default trust manager.
		 * 
		 * @param chain
		 *            X509 Certificate Chain.
		 * @param authType
		 *            Authorisation type.
		 * @throws CertificateException
		 **/
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		/**
		 * Returns the issuers accepted by the default trust manager.
		 * 
		 * @return the accepted issuers.
		 **/
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			// Without a default manager this returns an empty array, never null.
			return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
		}

		/**
		 * Checks the client certificate chain with the default trust manager.
		 * 
		 * @param chain
		 *            the chain of certificate to authorise.
		 * @param authType
		 *            Authorisation type.
		 * @throws CertificateException
		 */
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (defaultTrustManager == null) {
				throw new CertificateException("No default trust manager");
			}
			defaultTrustManager.checkClientTrusted(chain, authType);
		}
	}
}
