/*
 * Static single-sign-on client that signs a user in against an environment-specific server, caches
 * the session cookie and credentials, and reports outcomes to the host app. A caller starts with
 * login(context) or login(context, force). That call either reports success from a valid cached
 * cookie, shows the sign-in dialog, or runs LoginTask in the background. The task calls the
 * blocking login overload, which picks a per-environment routine, posts credentials through
 * doPost, and writes the cookie and account to AccountManager or SharedPreferences via
 * updateLocalCache. Results go out as SSO_ACTION broadcasts, which SSOReceiver forwards to the
 * Handler set through registerHandler. All state lives in static fields shared by every caller, so
 * setEnvironment and setCacheMode should run before any other call.
 */
package com.pelvatix.sso;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvatix.android.analytics.AnalyticsReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SSOService defines APIs to do the operations Login/Logout/GetCookie/GetSessionId... This class handles all
 * the necessary operations to handle SSO Authentication/LocalCache operations like caching cookiestore, Account
 * Credentials in file/AccountManager, handling Signin Dialog, etc. 
 */

public class SsoService {

	/**
	 * Enum constants to be used to set environment mode 
	 */
	public static enum Environment {
		/**
		 * Each constant routes the blocking login overload: SIT and STG go to loginNonProd with
		 * their own URL resources, PRE_SIT goes to loginPreSIT, which makes no network call, and
		 * PROD, the default, goes to loginProd.
		 */
		DOMAIN_PROD,
		DOMAIN_SIT,
		DOMAIN_STG,
		DOMAIN_PRE_SIT
	}
	
	/**
	 * Enum constants to be used to set cache mode      
	 */
	public static enum CacheMode {
		/**
		 * ACCOUNT_MANAGER stores data through AccountMgrUtils, keyed by environment, and
		 * SHARED_PREFERENCE uses SsoPersistance. Every read falls back to SsoPersistance when
		 * AccountManager throws. A failing AccountManager write switches the mode to
		 * SHARED_PREFERENCE for the rest of the process.
		 */
		ACCOUNT_MANAGER,
		SHARED_PREFERENCE
	}
	
	/**
	 * Status codes sent as the LOGIN_STATUS extra of SSO_ACTION broadcasts and as Message.what for
	 * the handler. Server error codes (1001 to 1030) come back from login on the same int channel,
	 * so a result means success only when it equals LOGIN_SUCCESS.
	 */
	public static final int LOGIN_SUCCESS           = 0;
	public static final int LOGIN_FAIL              = 1;
	public static final int LOGIN_CANCEL            = 2;
	public static final int LOGIN_ACCOUNT_LOCKED    = 3;
	public static final int LOGIN_NETWORK_FAILURE   = 4;
	public static final int LOGOUT_SUCCESS          = 5;
	public static final int LOGOUT_INIT          	= 6;
	/**
	 * Minutes added to the current time by updateExpirationTime whenever a login stores a fresh
	 * cookie. keepSSOSessionActive schedules its refresh one minute before this deadline, which is
	 * 24 minutes after that login.
	 */
	public static final int COOKIE_EXPIRATION		= 25; // Cookie Expire in 25 mins
	
	/**
	 * Intent extra keys. LOGIN_MESSAGE carries either one of the MSG_ strings or a localized text,
	 * as in the network failure broadcasts.
	 */
	public static final String LOGIN_STATUS = "LOGIN_STATUS";
	public static final String LOGIN_MESSAGE = "LOGIN_MESSAGE";
	public static final String LOGOUT_MESSAGE = "LOGOUT_MESSAGE";
	
	public static final String MSG_SUCCESS = "SUCCESS";
	public static final String MSG_FAIL = "FAIL";
	public static final String MSG_CANCEL = "CANCEL";
	public static final String MSG_LOGOUT_INIT = "LOGOUT_INIT";
	public static final String MSG_NETWORK_FAILURE = "MSG_NETWORK_FAILURE";
	
	/**
	 * Name of the session cookie. hasCookie and hasValidCookie match it by exact name,
	 * loginNonProd searches the response body for it, and loginPreSIT stores a cookie under this
	 * name with the same text as its value.
	 */
	public static final String SSO_COOKIE 	= "dotcomsid";
	/**
	 * Action of every status broadcast; apps and SSOReceiver must listen for it to receive
	 * results.
	 */
	public static final String SSO_ACTION 	= "com.pelvatix.sso.SSO_ACTION";
	
	/**
	 * Value of mUpdateCacheStatus when both the account and the cookie were stored; onPostExecute
	 * broadcasts LOGIN_SUCCESS only in this state.
	 */
	public static final int UPDATE_CACHE_SUCCESS = 0;
	
	private static final String TAG = "CommonSSO";
	
	/**
	 * Cache outcomes kept in mUpdateCacheStatus. ACCOUNT_MANAGER_EXCEPTION means the data went to
	 * SharedPreferences after an AccountManager failure; showErrorMessage also takes it as an
	 * errorCode to pick the OK-only fallback dialog.
	 */
	private static final int ACCOUNT_MANAGER_EXCEPTION          = 2000;
	private static final int UPDATE_CACHE_EXCEPTION             = 2001;

	// initial state of the "remember password" checkbox in the sign in dialog
	private static boolean mCheckRememberMe 						 = false;
	/**
	 * Set by login(context, force) and reset to false in the finally block of login(context) and
	 * by logout, so a forced dialog applies to one call only.
	 */
	private static boolean mForceLogin 								 = false;
	/**
	 * When true, the next logout finishes without a LOGOUT_SUCCESS broadcast; whichever of logout
	 * or deleteCallBack completes the logout clears it again.
	 */
	private static boolean mSilentLogout 							 = false;
	/**
	 * Context kept from logout until the asynchronous AccountManager removal reports back in
	 * deleteCallBack, which needs it to broadcast.
	 */
	private static Context mLogoutContext    						 = null;
	
	// enables the special error dialog for wireless accounts
	private static boolean mEnableWirelessHandling 					 = false;

	// Sets the environment('PROD' environment by default) 
	private static Environment mEnvironment = Environment.DOMAIN_PROD;
	
	/**
	 * Can change at runtime: getCacheMode forces SHARED_PREFERENCE on a 2.1 release, and
	 * onErrorSwitchToSharedPref sets it after an AccountManager write fails.
	 */
	private static CacheMode mCacheMode	= CacheMode.ACCOUNT_MANAGER;
	/**
	 * Written by each login routine that reaches updateLocalCache and read in onPostExecute. A
	 * login that fails before caching leaves the previous value, which only matters because it is
	 * checked after the result is known to be LOGIN_SUCCESS.
	 */
	private static int mUpdateCacheStatus  = UPDATE_CACHE_SUCCESS;
	
	/**
	 * Server codes that get special handling: 1025 chooses between two messages and, with
	 * mEnableWirelessHandling, a three-button dialog; 1027 gets the dialog with an unlock button.
	 */
	private static final int SSO_WIRELESS_USER_EXCEPTION    	= 1025;
	private static final int ACCOUNT_DISABLED_ERROR_CODE    	= 1027;

	/**
	 * Analytics constants for wireless user
	 */
	// Wireless user "Wireless" button clicked
	private static final String ANALYTICS_WIRELESS_USER_CLICK_WIRELESS_APP = "Wireless Click";
	/**
	 * Event label sent by sendWirelessMetrics when the OK (retry) button of the wireless dialog is
	 * pressed.
	 */
	private static final String ANALYTICS_WIRELESS_USER_RETRY_MYFIOS = "Retry MyFios";
	
	// Connection timeout 15 seconds
	private static final int CONNECTION_TIMEOUT = 15000;

	// Socket timeout 20 seconds
	private static final int SOCKET_TIMEOUT     = 20000;

	/**
	 * Each handle holds only the latest dialog of its kind: alertDialog is the sign-in dialog,
	 * alertDialogError the error dialog, progressDialog the spinner. The dismiss helpers null each
	 * one after closing it.
	 */
	private static SSOAlertDialog alertDialog           		= null;
	private static SSOProgressDialog progressDialog			= null;
	private static SSOAlertDialog alertDialogError      	    = null;
	// Running login task, used to check the SSO login status
	private static LoginTask loginTask 							= null; 
	// A message handler when the latest SSO status needs to be sent
	private static Handler loginHandler							= null;
	
	// Keep alive Timer object
	private static Timer mKeepSSOAliveTimer						= null;
	
	/**
	 * Last known user ID, lower-cased when it comes from the dialog. getCacheUserName uses it to
	 * prefill the sign-in dialog, and the wireless metrics use it as the analytics account.
	 */
	private static String mUserName								= "";

	/**
	 * Compared with the int result of login in refreshCookie and checkAndRefreshCookie; on this
	 * code the cached session is logged out silently.
	 */
	public static final long SSO_AUTHENTICATION_ERROR_CODE = 1011; //Implies error due to invalid credentials

	/**
	 * Codes for SsoException. SSO_ERROR wraps any exception from a login routine.
	 * SSO_COOKIE_EXPIRED_ERROR is thrown by checkAndRefreshCookie when the cookie has expired and
	 * no remembered credentials can renew it.
	 */
	public static long SSO_ERROR                    		= 100;
	//Indicates the session has expired.
	public static long SSO_COOKIE_EXPIRED_ERROR     		= 101;

	// Different error types 
	private static int VALIDATION_ERROR     	= 1;
	/**
	 * Local codes passed to showErrorMessage; neither matches a special case there, so both get
	 * the OK dialog that reopens sign-in.
	 */
	private static int NETWORK_ERROR        	= 2;
	
	/**
	 * Completion callback given to AccountMgrUtils.clear during logout. A cancel, authenticator or
	 * IO failure leaves result false, so no LOGOUT_SUCCESS is sent. The silent flag and saved
	 * context are cleared in every case, so the next logout starts fresh.
	 */
	private static AccountManagerCallback deleteCallBack = new AccountManagerCallback() {
		public void run(AccountManagerFuture amFuture) { 

			boolean result = false;
			try {
				result = (Boolean) amFuture.getResult();
			} catch (OperationCanceledException e) {
			} catch (AuthenticatorException e) {
			} catch (IOException e) {
			}

			// Broadcasts only when removal succeeded and the logout was not silent.
			if (result)
				if (!mSilentLogout)
					sendMessage(mLogoutContext, SsoService.LOGOUT_SUCCESS, MSG_SUCCESS);
			
			mSilentLogout = false;
			mLogoutContext = null;
		}
	};

	/**
	 * Method to set environment for SSO
	 * @param environment
	 */
	public static void setEnvironment(Environment environment) {
		// Every later AccountMgrUtils call and the login dispatch read this value, so it should be
		// set before any account is cached.
		mEnvironment = environment;     
	}

	/**
	 * Method to get the environment setting for SSO
	 * @return environment
	 */
	public static Environment getEnvironment() {
		return mEnvironment;     
	}

	/**
	 * Saves the given credentials to the AccountManager when it is the cache mode in use and
	 * no account exists yet.
	 * @param context
	 * @return true if an account already existed or was saved
	 */
	public static boolean migrateAccount(Context context, String userName, String password, boolean rememberMe) {
		// Stays false in SHARED_PREFERENCE mode, where nothing is written, and when any step
		// throws.
		boolean accountMigrated = false;
		try {
			if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
				// An existing account counts as migrated, so stored credentials are never
				// overwritten here.
				boolean hasAccount = AccountMgrUtils.checkForExistingAccount(context, mEnvironment);
				if (!hasAccount)
					accountMigrated = AccountMgrUtils.saveAccount(context, userName, password, rememberMe, true, true, mEnvironment);
				else accountMigrated = true;
			}
		}
		catch (Exception ex) {
			Log.d(TAG, "Error occured in MigrateAccount()" + ex.getMessage());
		}
		return accountMigrated;
	}

	/**
	 * Register a handler to receive the updated status after login for applications with
	 * other Threads.
	 * @param context
	 * @param handler
	 */
	public static void registerHandler(Context context, Handler handler) {
		// Holds one handler only; registering another replaces it. sendMessageToHandler delivers
		// to it, called directly by dialogs for cancels and by SSOReceiver for relayed broadcasts.
		loginHandler = handler;
	}

	/**
	 * Unregister the handler after receiving messages
	 * @param context
	 */
	public static void unRegisterHandler(Context context) {
		loginHandler = null;
	}

	/**
	 * returns CommonSSO version
	 */
	public static String getVersion(Context context) {
		return context.getString(R.string.ssoVersion);
	}

	/**
	 * returns the cached username
	 * @param context
	 * @return username
	 */
	public static String getUserName(final Context context) {
		// AccountManager is read first and SharedPreferences on any exception or in that mode.
		// login(context) calls equals on the result, so it is expected to be non-null.
		String userName;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				userName = AccountMgrUtils.getUserName(context, mEnvironment);
			}
			catch (Exception e) {
				// if any error occur with AccountManager fall back to SharedPreference
				userName = SsoPersistance.getUsername(context);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			userName = SsoPersistance.getUsername(context);
		}

		return userName;

	}

	/**
	 * returns the cached password
	 * @param context
	 * @return password
	 */
	public static String getPassword(Context context) {
		// login(context) and refreshCookie rely on this returning the stored password even when
		// remember-me is off, which works because updateAccountManager saves it regardless of that
		// flag.
		String password;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				password = AccountMgrUtils.getPassword(context,
						mEnvironment);
			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference
				password = SsoPersistance.getPassword(context);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			password = SsoPersistance.getPassword(context);
		}
		return password;
	}

	public static boolean getRememberMe(final Context context) {
		// Decides whether an expired session may be renewed silently: login(context) shows the
		// dialog when it is false, and checkAndRefreshCookie throws the expired error.
		boolean rememberPassword;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				rememberPassword = AccountMgrUtils.getRememberMe(context, mEnvironment);

			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference
				rememberPassword = SsoPersistance.getRememberMe(context);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			rememberPassword = SsoPersistance.getRememberMe(context);
		}
		return rememberPassword;
	}

	public static String getUserData(final Context context, String dataType) {
		// dataType is a key passed unchanged to the chosen store, for example
		// SsoPersistance.SHARED_PREFERENCE_KEY_USERNAME as used by updateCacheUserName.
		String userData;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				userData = AccountMgrUtils.getUserData(context, mEnvironment,
						dataType);
			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference
				userData = SsoPersistance.getUserData(context, dataType);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			userData = SsoPersistance.getUserData(context, dataType);
		}

		return userData;

	}

	public static void updateUserData(final Context context, String dataType,
			String data) {
		// An AccountManager failure writes the value to SharedPreferences but does not switch the
		// cache mode. A later getUserData still tries AccountManager first and only sees this
		// value if that read throws too.
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				AccountMgrUtils.updateUserData(context, mEnvironment,
						dataType, data);

			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference
				SsoPersistance.updateUserData(context, dataType, data);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			SsoPersistance.updateUserData(context, dataType, data);
		}
	}

	public static void handleWirelessUser(boolean enableWirelessHanlding) {
		// Read only for code 1025, in getSSOErrorMessage and showErrorMessage.
		mEnableWirelessHandling = enableWirelessHanlding;
	}

	public static boolean isLoggedIn(final Context context) {
		boolean loginStatus;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				loginStatus = AccountMgrUtils.getIsUserLoggedIn(context,
						mEnvironment);

			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference    
				loginStatus = SsoPersistance.getIsUserLoggedIn(context);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			loginStatus = SsoPersistance.getIsUserLoggedIn(context);
		}
		boolean validCookie = SsoService.hasValidCookie(context);
		boolean rememberMe = SsoService.getRememberMe(context);
		// Outside PRE_SIT, the stored flag counts only together with a valid cookie or
		// remember-me. For example, flag true, cookie expired and remember-me false gives false.
		// In PRE_SIT the stored flag alone decides.
		if (SsoService.getEnvironment() != SsoService.Environment.DOMAIN_PRE_SIT)
			loginStatus = loginStatus && (validCookie || rememberMe);
		return loginStatus;
	}

	/**
	 * Returns true if user logged within a specified number of days and false if the time has elapsed.
	 * @param context
	 * @param expirationDays
	 * @return Boolean to indicate if user logged in or not
	 */
	public static boolean isLoggedIn(final Context context, int expirationDays) {
		boolean loginStatus;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				loginStatus = AccountMgrUtils.getIsUserLoggedIn(context,
						mEnvironment);

			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference    
				loginStatus = SsoPersistance.getIsUserLoggedIn(context);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			loginStatus = SsoPersistance.getIsUserLoggedIn(context);
		}
		boolean validCookie = SsoService.hasValidCookie(context);
		boolean rememberMe = SsoService.getRememberMe(context);
		// Adds an age limit counted from the stored first login time; with expirationDays 30 the
		// result turns false once 30 days have passed, even with a valid cookie. Unlike the other
		// overload, there is no PRE_SIT exception here.
		boolean timeElapsed = SsoService.isTimeElapsed(context, expirationDays);
		loginStatus = loginStatus && (validCookie || rememberMe) && !timeElapsed;
		return loginStatus;
	}

	/**
	 * returns true if SSO Service is waiting for the SSO status (from Server)
	 */
	public static boolean isLoginInProgress() {

		// True from construction until the task finishes or is cancelled. logout nulls loginTask,
		// so a task still running then is no longer reported.
		return isTaskRunning(loginTask);

	}

	/**
	 * With no stored first login date, the limit counts as not reached.
	 */
	private static boolean isTimeElapsed(Context context, int expirationDays) {
		Date dateExpire;
		boolean timeElapsed = false;
		Date firstTimeLogin;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				firstTimeLogin = AccountMgrUtils
						.getFirstTimeLoginDate(context, mEnvironment);
			}
			catch (Exception e) {
				firstTimeLogin = SsoPersistance.getFirstTimeLoggedInDate(context);
			}
		}
		else {
			firstTimeLogin = SsoPersistance.getFirstTimeLoggedInDate(context);
		}
		if (firstTimeLogin != null) {
			Date today = Calendar.getInstance().getTime();

			// Convert first time login date to the expiration date, add x amount of days
			Calendar cal = Calendar.getInstance();
			// Copies the stored date field by field into a Calendar in the default time zone. The
			// deprecated getters return the year minus 1900, hence the +1900. Milliseconds stay as
			// those of the current time.
			cal.set(firstTimeLogin.getYear()+1900, firstTimeLogin.getMonth(), firstTimeLogin.getDate(), firstTimeLogin.getHours(), firstTimeLogin.getMinutes(), firstTimeLogin.getSeconds() );
			// Calendar.add rolls over months and years; for example, 10 days after the 25th of a
			// 30-day month lands on the 5th of the next month.
			cal.add( java.util.Calendar.DAY_OF_MONTH, expirationDays );
			dateExpire =  cal.getTime();

			// Check if expiration date has past
			if(today.after(dateExpire))
				timeElapsed = true;
			else
				timeElapsed = false;
		}
		return timeElapsed;
	}

	/**
	 * Returns Cookiestore which contains cookies for HTTP request. Make sure that 
	 * you need to add this cookieStore to your HTTP request for future operation
	 * with SSO services. 
	 * Example:
	 * HttpResponse response;
	 * try {
	 *      HttpClient client = new DefaultHttpClient();
	 *      HttpGet method = new HttpGet(url);
	 *      // Gets the Cookiestore
	 *      CookieStore cookieStore = getCookieStore(mContext);
	 *      // Associates the cookieStore to your Httpclient
	 *      ((AbstractHttpClient) client).setCookieStore( cookieStore );
	 *      response = client.execute(method);
	 *      HttpEntity entity = response.getEntity();
   	 * }
	 */
	public static CookieStore getCookieStore(Context context) {
		// Passes true as the second argument to both store reads, the same flag that
		// getCookie(context) passes as extendCookieTime.
		CookieStore cookieStore;
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
			try {
				cookieStore = AccountMgrUtils.getSavedCookieStore(context,
						true, mEnvironment);
			}
			catch (Exception e) {
				// if any error occur with AccountManager fallback to SharedPreference    
				cookieStore = SsoPersistance.getSavedCookieStore(context, true);
			}
		}
		else {
			// Indicates it is using older version of SharedPreference
			cookieStore = SsoPersistance.getSavedCookieStore(context, true);
		}

		return cookieStore;
	}
	
	/**
	 * Returns cookie
	 */
	public static Cookie getCookie(Context context) {
		// Defaults extendCookieTime to true. Any exception yields null, so callers such as
		// getCookieString and checkAndRefreshCookie must handle a null cookie.
		Cookie cookie = null;
		try {
			// By default it checks and extends the cookie time, if it fails 
			// it falls back to shared preference
			cookie = getCookie(context, true);
		} catch (Exception ex) {
			Log.d(TAG, "Error occured in getCookie()" + ex.getMessage());
		}
		return cookie;
	}

	/**
	 * Returns cookie based on the parameter extendCookieTime
	 */
	public static Cookie getCookie(Context context, boolean extendCookieTime) {
		// The outer catch also covers the SharedPreferences fallback, so this overload returns
		// null rather than throwing.
		Cookie cookie = null;
		try {
			if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
				try {
					cookie = AccountMgrUtils.getSavedCookie(context, extendCookieTime, mEnvironment);

				}
				catch (Exception e) {
					// if any error occur with AccountManager fallback to SharedPreference    
					cookie = SsoPersistance.getSavedCookie(context, extendCookieTime);
				}
			}
			else {
				// Indicates it is using older version of SharedPreference
				cookie = SsoPersistance.getSavedCookie(context, extendCookieTime);
			}
		} catch (Exception ex) {
			Log.d(TAG, "Error occured in getCookie()" + ex.getMessage());
		}
		return cookie;
	}

	/**
	 * Returns cookieString which needs to be added to the HTTP request for future operations
	 * with SSO services.
	 * SSO Services understand based on cookieString
	 * Example:
	 * HttpGet getUserKeychain = new HttpGet(url);
	 * getUserKeychain.addHeader("Cookie", getCookieString(mContext));
	 * response = client.execute(method);
     * HttpEntity entity = response.getEntity();
	 */
	public static String getCookieString(Context context) {
		// Empty string when no cookie is stored; otherwise name=value for a Cookie header, without
		// domain, path or expiry.
		String cookieString = "";

		Cookie cookie = SsoService.getCookie(context);
		if (cookie != null) {
			cookieString = cookie.getName() + "=" + cookie.getValue();
		}

		return cookieString;
	}

	/**
	 * Returns whether cookie is still valid or not
	 * @param context
	 * @return
	 */
	public static boolean hasValidCookie(Context context) {
		// Starts as expired, so a missing cookie or one with another name counts as invalid. It
		// reads with extendCookieTime false, unlike getCookie(context).
		boolean isCookieExpired = true;
		Cookie cookie = getCookie(context, false);
		if (cookie != null) {
			if (cookie.getName().equals(SSO_COOKIE))
				isCookieExpired = cookie.isExpired(new Date());
		}
		return !isCookieExpired;
	}

	/**
	 * Returns caching mechanism used by CommonSSO
	 * By default it will be ACCOUNT_MANAGER configuration 
	 * @param context
	 * @return
	 */
	public static CacheMode getCacheMode(Context context) {
		// On Android 2.1 the AccountManager data is cleared and SharedPreference is always used,
		// even if mCacheMode was set to AccountManager
		if (Build.VERSION.RELEASE.startsWith("2.1")) {
			// Runs on every getCacheMode call on a release starting with 2.1.
			// AccountMgrUtils.clear is repeated each time, and the mode is forced whatever
			// setCacheMode chose.
			AccountMgrUtils.clear(context, mEnvironment, null);
			mCacheMode = CacheMode.SHARED_PREFERENCE;
		}
		return mCacheMode;
	}

	// ACCOUNT_MANAGER by default, applications can choose CacheMode based on the requirements
	// It is recommended not to change this mode during runtime, it should be set during application startup
	public static void setCacheMode(CacheMode cacheMode) {
		// Takes effect on the next getCacheMode call; nothing already stored is moved between the
		// stores.
		mCacheMode = cacheMode;
	}

    /**
	 * Launches a Signin Page which helps end user to Signin into the application
	 * If user signin successfully you will receive a Login SUCCESS broadcast message for 
	 * the action SsoService.SSO_ACTION, All your applications need to register for this BroadCastMessage
	 * to receive notification about the end user states (Signin Page displays, Success, Failure, Cancelled).
	 * It is also possible to specify a Handler to receive the messages instead of BroadCast Message, Usually best used
	 * for the applications which sends/receive messages in different Threads.
	 * 
	 * If your application supports Automatic signin i.e. use existing Cookie which was earlier cached
	 * by Common or use existing username/password (if it was cached during initial signin) to fetch a
	 * new cookie (if existing cookie becomes invalid) every time user launches. 
	 * To support this feature you need to call both login(context, true) and isLoggedIn(context);
	 * Ex: Applications can call login(context, false), to prompt a Screen to signin if user already signed in then
	 * it will do automatic signin using exisiting cookie or it will take cached username/password to fetch a new
	 * cookie from Server otherwise it will login the user.	  
	*/
	public static void login(final Context context, final boolean forceLogin) {
		// The flag is consumed and reset by the finally block in login(context), so the force
		// applies to this call only.
		mForceLogin = forceLogin;
		login(context);
	}
    /**
	 * Signin page by default use existing cookie or use existing username/password (if it was cached
	 * during initial signin) to fetch a new cookie (if existing cookie becomes invalid) every 
	 * time user launches. To support this you need to call both login(context, true) and isLoggedIn(context).     */

	public static void login(final Context context) {
		try {
			String username = getUserName(context);
			String password = getPassword(context);
			// its and oprimistic check to see if user selected remember password
			// or not, later taken care in common code
			boolean rememberPassword = getRememberMe(context); 
			// First case: a valid cookie plus stored credentials reports success at once, with no
			// network traffic, unless forced.
			if (SsoService.hasValidCookie(context) && !username.equals("") && !password.equals("") && !mForceLogin ) {
				sendMessage(context, LOGIN_SUCCESS, MSG_SUCCESS);
			}
			else if (username.equalsIgnoreCase("") || password.equalsIgnoreCase("")
					|| !rememberPassword  || mForceLogin) {
				// Second case: missing credentials, remember-me off or a forced login shows the
				// dialog, whose task passes uiLogin true.
				createLoginDialog(context);
			}
			else if (isNetworkAvailable(context)) {
				// Third case: silent re-login with the stored credentials in the background, with
				// uiLogin false; LoginTask handles progress and results.
				loginTask = new LoginTask(context, username, password, rememberPassword, false);
				loginTask.execute();
			}
			else {
				// No network: shows the error dialog and sends a LOGIN_NETWORK_FAILURE broadcast
				// with the localized text as its message.
				showErrorMessage(context, NETWORK_ERROR, context.getString(R.string.error_no_network));
				sendMessage(context, LOGIN_NETWORK_FAILURE, context.getString(R.string.error_no_network));
			}
		}
		finally {
			// Runs even if a store read above throws, so a stale force flag never leaks into the
			// next call.
			mForceLogin = false;
		}
	}

	/**
	 * Sends SSO messages to each application which registered for SsoService.SSO_ACTION broadcast
	 * so any time the message status changes all the applications will receive message
	 * @param context
	 * @param loginStatus
	 */
	private static void sendMessage(Context context, int loginStatus,
			String message) {
		// All status goes out as broadcasts. Handlers hear it only through SSOReceiver, except
		// cancels, which dialogs send to the handler directly.
		sendBroadcastMessage(context, loginStatus, message);
	}

	private static void sendBroadcastMessage(Context context, int loginStatus,
			String message) {
		// A null context, such as mLogoutContext after an earlier logout cleared it, skips the
		// broadcast silently.
		if (context != null) {
			Intent intent = new Intent(SsoService.SSO_ACTION);
			intent.putExtra(LOGIN_STATUS, loginStatus);
			intent.putExtra(LOGIN_MESSAGE, message);
			context.sendBroadcast(intent);
		}   
	}

	private static void sendMessageToHandler(Context context, int loginStatus,
			String message) {
		// Messages are dropped when no handler is registered; what carries the status and obj the
		// text.
		if (loginHandler != null) {
			Message msg = new Message();
			msg.what = loginStatus;
			msg.obj = message;
			loginHandler.sendMessage(msg);
		}
	}

	/**
	 * Login API, can be called internally for local caching operations
	 * @param context
	 * @param ssoUsername
	 * @param ssoPassword
	 * @param rememberMe
	 * @param uiLogin
	 * @return
	 * @throws SsoException
	 */
	public static int login(Context context, String ssoUsername, String ssoPassword, boolean rememberMe, boolean uiLogin) throws SsoException {

		// Does network I/O on the calling thread; inside this class it runs from
		// LoginTask.doInBackground, the keep-alive Timer thread or checkAndRefreshCookie. Returns
		// LOGIN_SUCCESS or a server error code, while the cache outcome goes to
		// mUpdateCacheStatus.
		int errorCode = 0;
		// Closes the sign-in dialog, if it is showing, before the attempt.
		dismissSSOAlertDialog();	

		if (SsoService.getEnvironment() == SsoService.Environment.DOMAIN_SIT) {
			errorCode = loginNonProd(context, ssoUsername, ssoPassword, rememberMe, uiLogin, SsoService.Environment.DOMAIN_SIT);
		}
		else if (SsoService.getEnvironment() == SsoService.Environment.DOMAIN_STG) {
			errorCode = loginNonProd(context, ssoUsername, ssoPassword, rememberMe, uiLogin, SsoService.Environment.DOMAIN_STG);
		}
		else if (SsoService.getEnvironment() == SsoService.Environment.DOMAIN_PRE_SIT) {
			errorCode = loginPreSIT(context, ssoUsername, ssoPassword, rememberMe, uiLogin, SsoService.Environment.DOMAIN_STG);
		}
		else {
			errorCode = loginProd(context, ssoUsername, ssoPassword, rememberMe, uiLogin);
		}

		return errorCode;   
	}


    /*******************************************************************************************
	** Login for Production Environment
	*******************************************************************************************/
	private static int loginProd(Context context, String ssoUsername, String ssoPassword,
			boolean rememberMe, boolean uiLogin) throws SsoException {

		// Starts as success and changes only when the session cookie is absent after the post.
		int loginResult = LOGIN_SUCCESS;            

		try {
			String ssoAuthUrl = context.getString(R.string.auth_url);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ssoAuthUrl);


			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// IDToken1 and IDToken2 carry the user ID and password; the other two fields have
			// fixed values.
			pairs.add(new BasicNameValuePair("IDToken1",ssoUsername));
			pairs.add(new BasicNameValuePair("IDToken2",ssoPassword));
			pairs.add(new BasicNameValuePair("stid","off"));
			pairs.add(new BasicNameValuePair("clientId","CLIENT_ID"));


			// doPost turns redirects off, so after a failure the error code is still readable in
			// the Location header of the redirect that was not followed.
			HttpResponse httpResp = doPost(client, post, pairs);
			// Gets the Cookie store from http client to locally store it in cookie store
			CookieStore cookieStore = client.getCookieStore();


			// Success is judged only by whether the client's cookie store now holds the session
			// cookie, not by the HTTP status.
			if (!hasCookie(cookieStore, SSO_COOKIE)) {
				loginResult = getSSOErrorCode(httpResp);                
			}        
			else {
				// Replaces the server's expiry with now plus COOKIE_EXPIRATION before caching, so
				// the local validity window is always 25 minutes from this login.
				updateExpirationTime(cookieStore,SSO_COOKIE);
				mUpdateCacheStatus = updateLocalCache(context, true, ssoUsername, ssoPassword, rememberMe, uiLogin, cookieStore);
			}

		} catch (Exception e) {
			// Any failure here, network or parsing, becomes SsoException with SSO_ERROR; LoginTask
			// turns that into LOGIN_FAIL.
			throw new SsoException(SSO_ERROR, e.getMessage());
		}

		return loginResult;
	}


    /*******************************************************************************************
	** Login for NonProduction Environment(SIT/STG)
	*******************************************************************************************/
	private static int loginNonProd(Context context, String ssoUsername,
			String ssoPassword, boolean rememberMe, boolean uiLogin, Environment environment) throws SsoException {
		// In this environment the cookie arrives inside the response body, not as a Set-Cookie
		// header.
		int loginResult = LOGIN_SUCCESS;            
		String cookie   = "";

		try {
			String ssoAuthUrl = "";

			if (environment == Environment.DOMAIN_SIT)
				ssoAuthUrl = context.getString(R.string.auth_url_sit);
			else if (environment == Environment.DOMAIN_STG)
				ssoAuthUrl = context.getString(R.string.auth_url_stg);

			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ssoAuthUrl);


			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("userId",ssoUsername));
			pairs.add(new BasicNameValuePair("password",ssoPassword));
			pairs.add(new BasicNameValuePair("model", Build.MODEL));
			pairs.add(new BasicNameValuePair("version", Build.VERSION.RELEASE));
			pairs.add(new BasicNameValuePair("clientId","CLIENT_ID"));

			HttpResponse httpResp = doPost(client, post, pairs);
			String response       = streamToString(httpResp.getEntity().getContent());
			// Takes the text between <sid> and </sid>. If either tag is missing, indexOf returns
			// -1 and substring throws, which surfaces as SsoException.
			String sid            = response.substring(response.indexOf("<sid>") + 5, response.indexOf("</sid>"));

			// When the response mentions the cookie name, the value is the rest of sid after the
			// name and one separator character.
			if (response.indexOf(SSO_COOKIE) != -1)
				cookie = sid.substring(sid.indexOf(SSO_COOKIE) + SSO_COOKIE.length() + 1);
			
			BasicCookieStore cookieStore = null;

			// Domain= runs to the next ';' and Path= to the next ','. If a delimiter is missing,
			// substring throws and the login ends in SsoException.
			int domainLoc = sid.indexOf("Domain=");
			String cookieDomain = sid.substring(domainLoc + 7, sid.indexOf(";",domainLoc));

			int pathLoc = sid.indexOf("Path=");
			String cookiePath = sid.substring(pathLoc + 5, sid.indexOf(",",pathLoc));

			// A blank cookie value means failure; the error code then comes from the Location
			// header, as in loginProd.
			if (cookie.trim().length() > 0) {
				cookieStore = new BasicCookieStore();
				BasicClientCookie ssoCookie= new BasicClientCookie(SSO_COOKIE, cookie);
				ssoCookie.setDomain(cookieDomain);
				ssoCookie.setPath(cookiePath);

				cookieStore.addCookie(ssoCookie);
				updateExpirationTime(cookieStore,SSO_COOKIE);
				mUpdateCacheStatus = updateLocalCache(context, true, ssoUsername, ssoPassword, rememberMe, uiLogin, cookieStore);
			}
			else {
				loginResult = getSSOErrorCode(httpResp);
			}

		} catch (Exception e) {
			throw new SsoException(SSO_ERROR, e.getMessage());
		}

		return loginResult;
	}


	 /*******************************************************************************************
	 ** Login for PreSIT Environment(No AuthServer required)
	 *******************************************************************************************/
		private static int loginPreSIT(Context context, String ssoUsername, String ssoPassword,
		boolean rememberMe, boolean uiLogin, Environment environment) throws SsoException {

			// Builds a local cookie without any network call: empty domain and path, and no expiry
			// date, so isExpired never reports it as expired and the credentials are cached as a
			// success.
			int loginResult = LOGIN_SUCCESS;
			BasicCookieStore basicCookieStore = new BasicCookieStore();
			BasicClientCookie ssoCookie = new BasicClientCookie(SSO_COOKIE,"dotcomsid");
			ssoCookie.setDomain("");
			ssoCookie.setPath("");

			basicCookieStore.addCookie(ssoCookie);
			mUpdateCacheStatus = updateLocalCache(context, true, ssoUsername, ssoPassword, rememberMe, uiLogin, basicCookieStore);

		return loginResult;

	}


	/**
	 * Based on the ErrorCode returned from the Server. It will return corrosponding string
	 * which can be sent by the SSO Service as part of the failure message through both 
	 * the ways(Handler or BroadCast)
	 * @param context
	 * @param errorCode
	 * @return
	 */
	private static String getSSOErrorMessage(Context context, int errorCode) {
		String signedInError;
		// Maps server codes 1001 to 1030 to localized strings. Any other value, including
		// LOGIN_FAIL from a parse failure, gets the generic or the no-network text, depending on
		// connectivity at that moment.
		switch (errorCode) {
		case 1001:
			// The user account has expired.
			signedInError = context.getString(R.string.error_sso_user_account_expired);
			break;

		case 1002:
			// There has been an internal authentication error.
			signedInError = context.getString(R.string.error_sso_internal_authentication);
			break;

		case 1003:
			// An error occured during the authentication process.
			signedInError = context.getString(R.string.error_sso_error_during_authentication);
			break;

		case 1004:
			// An invalid configuration has been detected. The system is unable to authenticate.
			signedInError = context.getString(R.string.error_sso_configuration_error);
			break;

		case 1005:
			// An error has occurred.
			signedInError = context.getString(R.string.error_sso_error_occured);
			break;

		case 1006:
			// An authentication error has occurred.
			signedInError = context.getString(R.string.error_sso_authentication_error);
			break;

		case 1007:
			// No authentication domain is found for the user name that you entered.
			signedInError = context.getString(R.string.error_sso_no_domain_exists);
			break;

		case 1008:
			// Insufficient password characters length.
			signedInError = context.getString(R.string.error_sso_insufficient_password_chars);
			break;

		case 1009:
			// Cookie is not persistence.
			signedInError = context.getString(R.string.error_sso_persistent_cookie_error);
			break;

		case 1010:
			// No profile found.
			signedInError = context.getString(R.string.error_sso_no_profile_found);
			break;

		case 1011:
			// User ID or password is invalid.
			signedInError = context.getString(R.string.error_sso_invalid_userid_password);
			break;

		case 1012:
			//Maximum user sessions have been reached.
			signedInError = context.getString(R.string.error_sso_maximum_session_reached);
			break;

		case 1013:
			// Required input fields are incomplete.
			signedInError = context.getString(R.string.error_sso_required_field_incomplete);
			break;

		case 1014:
			// The user account has insufficient access rights.
			signedInError = context.getString(R.string.error_sso_insufficient_user_access);
			break;

		case 1015:
			// No module configuration found.
			signedInError = context.getString(R.string.error_sso_no_module_configuration);
			break;

		case 1016:
			// Password confirmation is not defined.
			signedInError = context.getString(R.string.error_sso_password_confirmation_not_defined);
			break;

		case 1017:
			// No password entered.
			signedInError = context.getString(R.string.error_sso_no_password_entered);
			break;

		case 1018:
			// No SingleSignOn profile found.
			signedInError = context.getString(R.string.error_sso_no_sso_profile_found);
			break;

		case 1019:
			// Authentication failed at the organization level.
			signedInError = context.getString(R.string.error_sso_organization_authentication_failed);
			break;

		case 1020:
			// There is a mismatch in the password confirmation.
			signedInError = context.getString(R.string.error_sso_password_confirmation_mismatch);
			break;

		case 1021:
			// Profile could not be saved.
			signedInError = context.getString(R.string.error_sso_profile_save);
			break;

		case 1022:
			// The user session has timed out.
			signedInError = context.getString(R.string.error_sso_session_timeout);
			break;

		case 1023:
			// The role is missing from the user.
			signedInError = context.getString(R.string.error_sso_user_role);
			break;

		case 1024:
			// The user profile is inactive.
			signedInError = context.getString(R.string.error_sso_inactive_user);
			break;

		// The only case whose text depends on a setting; with mEnableWirelessHandling the message
		// matches the three-button dialog that showErrorMessage builds.
		case SSO_WIRELESS_USER_EXCEPTION:
			// Wireless user.
			if (mEnableWirelessHandling)
				signedInError = context.getString(R.string.error_sso_wireless_user_handle);
			else signedInError = context.getString(R.string.error_sso_wireless_user);                            
			break;

		case 1026:
			//  The user ID has been revoked.
			signedInError = context.getString(R.string.error_sso_user_id_revoked);
			break;

		case ACCOUNT_DISABLED_ERROR_CODE:
			// The user account is disabled.
			signedInError = context.getString(R.string.fail_to_sign_in_account_disabled);                            
			break;

		case 1028:
			// Indicates user needs to change he password.
			signedInError = context.getString(R.string.error_sso_force_password_change);
			break;

		case 1029:
			// PAVA user.
			signedInError = context.getString(R.string.error_sso_pava_user);
			break;

		case 1030:
			// Incorrect Security Code provided
			signedInError = context.getString(R.string.error_sso_security_code);
			break;                            

		default:
			// Connectivity is checked when the message is built, so an exception-caused LOGIN_FAIL
			// while offline reads as no network.
			if (isNetworkAvailable(context))
				signedInError = context.getString(R.string.fail_to_sign_in_generic_error);
			else signedInError = context.getString(R.string.error_no_network);
			break;
		}

		return signedInError;
	}

	/**
	 * Logout api clears the cached account data and cookie and broadcasts the logout status.
	 */
	public static void logout(final Context context) {

		// Order matters here: the user name is saved and LOGOUT_INIT sent before either store is
		// cleared, and completion is reported either here or later from deleteCallBack.
		Log.i(TAG, "############# logout() called  ###############################################################");

		// Context should not be null to invoke all other callbacks
		mLogoutContext = context;

		// cache the last known username, later during the login can be fetched
		updateCacheUserName(context);
		// Sent before the stores are cleared; SSOReceiver reacts to it by calling
		// updateCacheUserName.
		sendMessage(mLogoutContext, SsoService.LOGOUT_INIT, MSG_LOGOUT_INIT); 
		// Dropping the reference makes isLoginInProgress false; the task itself is not cancelled
		// here and can still finish and report.
		mForceLogin = false;
		loginTask = null;
		boolean accountMgrException = false;
		try {
			// Removal is asynchronous; in ACCOUNT_MANAGER mode the success broadcast comes later
			// from deleteCallBack.
			AccountMgrUtils.clear(context, mEnvironment, deleteCallBack);
		} 
		catch (Exception ex) {
			accountMgrException = true;
			Log.e(TAG, "Error occured in logout() " + ex.getMessage());
		}

		// SharedPreferences are cleared in every mode, since any read may have fallen back to
		// them.
		SsoPersistance.clear(context);

		// Finishes synchronously when no callback is awaited: in SHARED_PREFERENCE mode, or when
		// clear threw and deleteCallBack is not relied on.
		if (SsoService.getCacheMode(context) == SsoService.CacheMode.SHARED_PREFERENCE || accountMgrException) {
			if (!mSilentLogout)
				sendMessage(mLogoutContext, SsoService.LOGOUT_SUCCESS, SsoService.MSG_SUCCESS);

			mSilentLogout = false;
			mLogoutContext = null;
		}
	}

	public static void logout(final Context context, boolean silent) {
		// The refresh paths use silent logouts after a credentials rejection, so apps still get
		// LOGOUT_INIT but no LOGOUT_SUCCESS.
		mSilentLogout = silent;
		logout(context);    
	}

	/**
	 * Updates the local cache irrespective of the preferences used by commonsso
	 * @param context
	 * @param loginStatus
	 * @param ssoUsername
	 * @param ssoPassword
	 * @param rememberMe
	 * @param uiLogin
	 * @param cookieStore
	 */
	private static int updateLocalCache(Context context, boolean loginStatus, String ssoUsername, String ssoPassword
			, boolean rememberMe, boolean uiLogin, CookieStore cookieStore) {

		// Any exception escaping the store helpers becomes UPDATE_CACHE_EXCEPTION, so the login
		// routines never see a throw from here.
		int cacheResult;

		try {
			if (SsoService.getCacheMode(context) == SsoService.CacheMode.ACCOUNT_MANAGER) {
				cacheResult = updateAccountManager(context, true, ssoUsername, ssoPassword, rememberMe, uiLogin, cookieStore);
			}
			else { // Using SharedPreference
				cacheResult = updateSharedPreference(context, true, ssoUsername, ssoPassword, rememberMe, uiLogin, cookieStore);
			}
		}
		catch(Exception ex) {
			Log.e(TAG, "error occured in updateLocalCache:" + ex.getMessage());
			cacheResult = UPDATE_CACHE_EXCEPTION;
		}

		return cacheResult;
	}

	/**
	 * Saves the account, then the cookie. If either fails, everything is rewritten to
	 * SharedPreferences and the mode switches for the rest of the process.
	 */
	private static int updateAccountManager(Context context, boolean loginStatus, String username, String password,
			boolean rememberPassword , boolean uiLogin, CookieStore cookieStore) throws Exception{

		int updateCode = UPDATE_CACHE_SUCCESS;

		try {
			// password has to be saved even if it is not selected, because if cookie is valid 
			// it skips showing signin page based on the cached user credentials which would
			// be saved during initialLogin
			AccountMgrUtils.saveAccount(context, username, password, rememberPassword, loginStatus, uiLogin, mEnvironment);
			AccountMgrUtils.saveCookie(context, cookieStore, username, mEnvironment);

		}
		catch(Exception e) {
			// if any error occur with AccountManager fallback to SharedPreference 
			onErrorSwitchToSharedPref(context, loginStatus, username, password, rememberPassword, uiLogin, cookieStore);
			// added to notify the caller the scenario where AccountManager fails
			// so that users of commonsso can get message and handle scenario accordingly
			updateCode = ACCOUNT_MANAGER_EXCEPTION; 
		}
		// ACCOUNT_MANAGER_EXCEPTION is returned even when the fallback write worked. LoginTask
		// then shows a dialog whose OK button broadcasts LOGIN_SUCCESS.
		return updateCode;
	}


	/**
	 * Catches its own failures as UPDATE_CACHE_EXCEPTION, which LoginTask reports as LOGIN_FAIL
	 * even though the server login succeeded.
	 */
	private static int updateSharedPreference(Context context, boolean loginStatus, String username, String password,
			boolean rememberPassword , boolean uiLogin, CookieStore cookieStore) throws Exception{

		int updateCode = UPDATE_CACHE_SUCCESS;

		try {
			// password has to be saved even if it is not selected, because if cookie is valid 
			// it skips showing signin page based on the cached user credentials which would
			// be saved during initialLogin
			SsoPersistance.saveAccount(context, username, password, rememberPassword, loginStatus, uiLogin);
			SsoPersistance.saveCookie(context, cookieStore);
		}
		catch(Exception e) {
			updateCode = UPDATE_CACHE_EXCEPTION;
		}
		return updateCode;
	}

	/**
	 * The mode is switched before writing, so later calls read from SharedPreferences even if this
	 * write fails.
	 */
	private static boolean onErrorSwitchToSharedPref(Context context, boolean loginStatus, String username, String password,
			boolean rememberPassword , boolean uiLogin, CookieStore cookieStore) {

		boolean bReturn = false;

		try {
			// switching from accountmgr mode to sharedpref, bcoz we encounter error in 
			// accountmgr account add/delete/password operation
			setCacheMode(CacheMode.SHARED_PREFERENCE);
			updateSharedPreference(context, loginStatus, username, password, rememberPassword, uiLogin, cookieStore);
			bReturn = true;
		}
		catch(Exception ex) {
		}

		return bReturn;
	}

	/**
	 * Returns true if network is available 
	 * @param context
	 * @return
	 */
	private static boolean isNetworkAvailable(Context context) {
		// Checks only the active network. Availability does not mean the auth server is reachable,
		// so a login can still fail with a connection error.
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		boolean hasNetwork = false;
		if (netInfo != null) {
			hasNetwork =  netInfo.isAvailable();
		}
		return hasNetwork;
	}

	/**
	 * This call posts a metrics that includes SSO error codes/description
	 * @param context
	 * @param username
	 * @param ssoMessage
	 */
	private static void sendToAnalyticsServer(Context context, String username, String ssoMessage) {
		try {
			// Logs the analytics receiver in as the given user and records the code and message
			// under category CommonSSO. Failures are only logged and never affect login handling.
			AnalyticsReceiver aReceiver = AnalyticsReceiver.getInstance(context);
			aReceiver.logIn(username);  // log in to a specific accountName
			aReceiver.trackEvent("CommonSSO", "SSO_ERROR", ssoMessage);
		}
		catch(Exception e) {
			Log.e(TAG, "Error occured in sendToAnalyticsServer()");
		}
	}

	/**
	 * Posts metrics for wireless users
	 */
	private static void sendWirelessMetrics(Context context, String username, String ssoMessage) {
		try {
			// Same steps as sendToAnalyticsServer, but with action Wireless and the button label
			// as the text.
			AnalyticsReceiver aReceiver = AnalyticsReceiver.getInstance(context);
			aReceiver.logIn(username);  // log in to a specific accountName
			aReceiver.trackEvent("CommonSSO", "Wireless", ssoMessage);
		}
		catch(Exception e) {
			Log.e(TAG, "Error occured in sendToAnalyticsServer()");
		}
	}

	/**
	 * Displays Dialog with corresponding Error Messages. Even the same
	 * error screen displays where Alertbox, its warning error messages, but
	 * for some specific messages there is no OK button instead 2 buttons
	 * a)UNLOCK   - navigates to the account unlock webpage
	 * b)CANCEL   - just exits from the page
	 * OK Button implies user is OK with this error. CANCEL Button implies 
	 * user has changed his mind and canceled, unlock implies user has locked and 
	 * and needs unlock of account. 
	 * @param context
	 * @param errorCode
	 * @param errorMessage
	 */
	private static void showErrorMessage(final Context context, int errorCode, String errorMessage) {

		// create returns the SSOAlertDialog made in the builder's constructor, which is why the
		// cast holds. The errorCode picks one of four layouts.
		SSOAlertDialogBuilder ssoAlertDialogBuilder = new SSOAlertDialogBuilder(context);

		// Account Disabled
		if (errorCode == ACCOUNT_DISABLED_ERROR_CODE) {

			// Account disabled: Unlock opens the unlock page with ACTION_VIEW, while Cancel or
			// back sends LOGIN_CANCEL to the handler only, with no broadcast.
			alertDialogError = (SSOAlertDialog) ssoAlertDialogBuilder
				.setTitle(R.string.dialog_sso_error_title)
				.setView(getDialogView(context, errorMessage))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
					}

			})
			.setPositiveButton(R.string.button_unlock,

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Unlock account
							String url = context.getString(R.string.sso_account_unlock_url);
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
			})
			.setNegativeButton(R.string.button_cancel,

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Cancel button clicked
							sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
							dialog.dismiss();
						}
			})
			.create();
		}
		else if(errorCode == ACCOUNT_MANAGER_EXCEPTION) {
			// Cache fallback notice: the server login succeeded, so OK broadcasts the delayed
			// LOGIN_SUCCESS that onPostExecute held back.
			alertDialogError = (SSOAlertDialog) ssoAlertDialogBuilder
				.setTitle(R.string.dialog_sso_error_title)
				.setView(getDialogView(context, context.getString(R.string.error_account_mgr_use_shared_pref)))
				.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							sendMessage(context, LOGIN_SUCCESS, MSG_SUCCESS);
							dialog.dismiss();
						}
				})
				.create();
		}
		else if (errorCode == SSO_WIRELESS_USER_EXCEPTION && mEnableWirelessHandling) {
			// Wireless layout: OK records a retry metric and reopens sign-in. The negative button
			// records a metric and opens the wireless_app_url resource in a new task, with
			// calledFrm=sso.
			alertDialogError = (SSOAlertDialog) ssoAlertDialogBuilder
				.setTitle(R.string.dialog_sso_error_title)
				.setView(getDialogView(context, errorMessage))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
					}
				})
				.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							sendWirelessMetrics(context, mUserName, ANALYTICS_WIRELESS_USER_RETRY_MYFIOS);
							createLoginDialog(context);
							dialog.dismiss();
						}
				})
				.setNegativeButton(R.string.button_wireless,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// handle "Wireless" button
							try {
								// Record when wireless user clicked "Wireless" button
								sendWirelessMetrics(context, mUserName, ANALYTICS_WIRELESS_USER_CLICK_WIRELESS_APP);

								Uri uri = Uri.parse(context.getString(R.string.wireless_app_url));
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context
								// is not an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// tells the wireless app that sso invoked this
								intent.putExtra("calledFrm", "sso");
								context.startActivity(intent);
							}
							catch (Exception ex) {
								Log.e(TAG, "error occured while launching wireless myaccount html app = " + ex.getMessage());
							}
							dialog.dismiss();
						}
				})
				.create();            
		}
		else {
			// All other codes, including local validation and network errors: OK reopens the
			// sign-in dialog so the user can retry.
			alertDialogError = (SSOAlertDialog) ssoAlertDialogBuilder
				.setTitle(R.string.dialog_sso_error_title)
				.setView(getDialogView(context, errorMessage))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
					}
				})
				.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							createLoginDialog(context);
							dialog.dismiss();
						}
				})
				.create();
		}

		alertDialogError.show();
	}

	/**
	 * Creates a ProgressDialog with in the application to inform the end user 
	 * the status of Running login API. To Stop Progress you cannot click on the
	 * screen, Only way to stop the progress dialog is when SSO Service receive
	 * Success/Failure Message. 
	 * @param context
	 */
	private static void showStatus(Context context) {
		// Not cancelable, so only hideStatus, from onPostExecute or onCancelled, removes it. A
		// failure to show, for example with a finished Activity context, is only logged.
		try {
			progressDialog = new SSOProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(context.getString(R.string.sso_progress_status));
			progressDialog.show();
		}
		catch (Exception ex) {
			Log.e(TAG, "error occured in showStatus = " + ex.getMessage());
		}
	}
	
	/**
	 * Hides the ProgressDialog from displaying to the end user.
	 */
	private static void hideStatus() {
		try {
			if (progressDialog != null) {
				// cancel also dismisses the dialog; clearing the field leaves nothing for
				// dismissSSOProgressDialog to close later.
				progressDialog.cancel();
				progressDialog = null;
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "error occured in hideStatus = " + ex.getMessage());
		}
	}

	// Returns the DialogView for ErrorMessages
	private static View getDialogView(Context ctx, String msg) {

		LayoutInflater factory = LayoutInflater.from(ctx);
		// Message text is parsed as HTML, so resource strings may carry simple markup.
		View dView = factory.inflate(R.layout.sso_alert_dialog, null);

		TextView tv=(TextView)dView.findViewById(R.id.sso_dlg_msg);
		tv.setText(Html.fromHtml(msg));

		return dView;
	}

	// Creates the Login SignIn screen for end user interation
	private static void createLoginDialog(Context ctx) {

		final Context context = ctx;

		LayoutInflater factory = LayoutInflater.from(context);
		final View ssoDialog = factory.inflate(R.layout.sso_dialog, null);

		String forgotPasswordUrl = context.getString(R.string.forgot_password_url);

		TextView link = (TextView)ssoDialog.findViewById(R.id.link);
		// The link text is fixed English; LinkMovementMethod makes the anchor open the forgot
		// password URL when tapped.
		link.setText(Html.fromHtml("<a href='" + forgotPasswordUrl + "'>"+"Forgot User ID or Password?" + "</a>" ));
		link.setMovementMethod(LinkMovementMethod.getInstance());

		TextView txtUserName = (TextView)ssoDialog.findViewById(R.id.sso_username);
		// Prefills the last known user ID, which survives logout in mUserName because
		// updateCacheUserName copied it before the stores were cleared.
		txtUserName.setText(getCacheUserName(ctx));

		CheckBox checkRememberPassword = (CheckBox)ssoDialog.findViewById(R.id.check_remember_password);
		// Always starts from mCheckRememberMe (false), not from the stored remember-me flag.
		checkRememberPassword.setChecked(mCheckRememberMe);
		checkRememberPassword.setFocusable(true);

		CharSequence title = context.getString(R.string.sign_in_title);

		SSOAlertDialogBuilder ssoAlertDialogBuilder = new SSOAlertDialogBuilder(context);

		// Closes any earlier sign-in dialog before the new one replaces the alertDialog handle.
		dismissSSOAlertDialog();

		alertDialog = (SSOAlertDialog) ssoAlertDialogBuilder
			.setTitle(title)
			.setView(ssoDialog)
			.setPositiveButton(R.string.button_signin,

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							TextView usernameTxtView = (TextView)ssoDialog.findViewById(R.id.sso_username);
							EditText passwordTxtView = (EditText)ssoDialog.findViewById(R.id.sso_password);
							CheckBox rememberIdCheckBox = (CheckBox)ssoDialog.findViewById(R.id.check_remember_password);

							// the user ID is sent to SSO in lower case
							String username = usernameTxtView.getText().toString().toLowerCase();
							mUserName = username;
							String password = passwordTxtView.getText().toString();
							boolean rememberPassword = rememberIdCheckBox.isChecked(); 

							// Trimming is used only for the emptiness test, so a user ID with
							// surrounding spaces is still sent untrimmed.
							if (username.trim().equals("") && password.trim().equals("")) {
								// Handle Both Username and Password are not valid
								showErrorMessage(context, VALIDATION_ERROR, context.getString(R.string.validation_msg_not_valid_username_pwd));
							}
							else if (username.trim().equals("")) {
								// Handle Username is not valid
								showErrorMessage(context, VALIDATION_ERROR, context.getString(R.string.validation_msg_not_valid_username));
							}
							else if (password.trim().equals("")) {
								// Handle Password is not valid
								showErrorMessage(context, VALIDATION_ERROR, context.getString(R.string.validation_msg_not_valid_pwd));
							}
							else {                                                     

								if (isNetworkAvailable(context)) {
									// uiLogin true marks a login that came from the dialog and is
									// passed on to the account save.
									loginTask = new LoginTask(context, username, password, rememberPassword, true);
									loginTask.execute();                            
								}
								else {
									showErrorMessage(context, NETWORK_ERROR, context.getString(R.string.error_no_network));
									sendMessage(context, LOGIN_NETWORK_FAILURE, context.getString(R.string.error_no_network));
								}

							}
						}
					})
					.setNegativeButton(R.string.button_cancel,
							new DialogInterface.OnClickListener() {
								// Cancel only notifies the handler directly; no broadcast is sent,
								// so listeners that rely on broadcasts alone do not see it.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel button clicked
									sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
								}
					})
					.create();

		alertDialog.setCancelable(true);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Lets Enter on the remember-me checkbox submit the form: focus moves to Sign In
				// and the same key event is dispatched to that button. Any other key, or Enter
				// elsewhere, returns false so default handling continues.
				CheckBox chkRememberMe = (CheckBox) ((AlertDialog) dialog).findViewById(R.id.check_remember_password);

				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					try {
						if (chkRememberMe.hasFocus()) {
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(
									InputMethodManager.SHOW_IMPLICIT, 0);

							// Enter on the checkbox moves focus to the sign in button and presses it
							Button button = ((AlertDialog) dialog)
									.getButton(AlertDialog.BUTTON_POSITIVE);
							button.setFocusable(true);
							button.requestFocus();
							return button.dispatchKeyEvent(event);
						}
					} catch(Exception ex) {
						Log.e(TAG, "Error occured in onKey() " + ex.getMessage());
					}
				}
				return false;
			}
		});

		alertDialog.show();

	}

	/**
	 * There are three dialogs used by CommonSSO
	 * 1. Login Dialog (User Interacts for SignIn/Cancel)
	 * 2. ProgressDialog (Shown while processing the action)
	 * 3. ErrorDialog (Displays the error message/code/info)
	 * These dialogs generated by the CommonSSO and dismissed automatically
	 * based on the action performed by the user. In some scenarios, some of these
	 * dialogs still can be around after the end of task, this will be usually
	 * when the APPLICATION generates some Dialogs in their Activity and receive
	 * a Authentication Failure. 
	 * This method can be used by the APPLICATION to either dismiss all the SSOdialogs
	 * or based on the action,individual dialogs. Ex: When application wants to
	 * delete its caches and wants to rely wholly on SSO to pop up the login dialog.
	 * SsoService.dimissSSODialogs()
	 */  
	public static void dismissSSODialogs() {
		// Each helper checks isShowing, so a dialog that was created but is not showing keeps its
		// handle.
		try {
			dismissSSOProgressDialog();
			dismissSSOErrorDialog();
			dismissSSOAlertDialog();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method dismiss only the ProgressDialog
	 */
	private static void dismissSSOProgressDialog() {
		try {
			// Listeners are detached after dismiss and the field is cleared, so a second call
			// finds nothing to close.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog.setOnKeyListener(null);
				progressDialog.setOnCancelListener(null);
				progressDialog = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method dismissed only the ErrorDialog
	 */
	private static void dismissSSOErrorDialog() {
		try {
			if (alertDialogError != null && alertDialogError.isShowing()) {
				alertDialogError.dismiss();
				alertDialogError.setOnKeyListener(null);
				alertDialogError.setOnCancelListener(null);
				alertDialogError = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method dismissed only the LoginDialog
	 */
	private static void dismissSSOAlertDialog() {
		try {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog.setOnKeyListener(null);
				alertDialog.setOnCancelListener(null);
				alertDialog = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the four digit SSO error code from the "err=" parameter of the Location headers
	 * 
	 * @param response
	 * @return
	 */
	private static int getSSOErrorCode(HttpResponse response) {
		// Joins all Location headers and reads exactly four characters after the first err=; a
		// header ending in err=1011 gives 1011. Without err=, indexOf returns -1, parsing starts
		// at index 3 of the joined text and fails, and the result is LOGIN_FAIL.
		int signedInError;
		try {
			String strLocation = "";              
			// Used for comparing
			Header[] hdrCollection = response.getHeaders("Location");


			for(int i = 0; i < hdrCollection.length; i++) {               
				strLocation+=hdrCollection[i].toString();
			}

			int startIndex = strLocation.indexOf("err=") + 4;
			signedInError   = Integer.parseInt(strLocation.substring(startIndex, startIndex+4));
		} catch (Exception e) {
			signedInError   = LOGIN_FAIL;
			e.printStackTrace();
		}

		return signedInError;
	}    

	/**
	 * Check if there is SSO_COOKIE in the cookie store
	 * @param store
	 * @param key
	 * @return
	 */
	private static boolean hasCookie(CookieStore store, String key) {
		// Exact, case-sensitive name match; the first hit ends the scan.
		boolean found = false;

		for (Cookie c : store.getCookies()) {
			if(c.getName().equals(key)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Sets the expiration time of the SSO Cookie to COOKIE_EXPIRATION minutes from now
	 * @param store
	 * @param key
	 */
	private static boolean updateExpirationTime(CookieStore store, String key) {
		// Casts to BasicClientCookie, which is the type loginNonProd and loginPreSIT store. Only
		// the first cookie with the name changes: called at 10:00, it sets the expiry to 10:25.
		boolean updateCookie = false;

		for (Cookie c : store.getCookies()) {
			if(c.getName().equals(key)) {
				java.util.Calendar cal = java.util.Calendar.getInstance(); 
				cal.add(java.util.Calendar.MINUTE, COOKIE_EXPIRATION);	
				((BasicClientCookie)c).setExpiryDate(cal.getTime());
				updateCookie = true;
				break;
			}
		}
		return updateCookie;
	}

	/**
	 * Keeps the current SSO Session active. Applications can call this method background service or 
	 * timer to always keep sessions active. This method schedules a cookie refresh one minute before
	 * the current cookie expires.
	 * DO NOT USE if login() with autosign is called
	 * @param context
	 * @return
	 */
	public static boolean keepSSOSessionActive(Context context) {

		// Uses the application context for the store reads and the timer task, so the Timer does
		// not keep a shorter-lived context.
		boolean alive = false;
		Context appContext = context.getApplicationContext();
		boolean rememberMe = getRememberMe(appContext);
		// Timer is only scheduled for users without RememberMe
		if (!rememberMe && (mKeepSSOAliveTimer == null)) {            
			try {
				// A missing cookie or expiry date throws NullPointerException, which is caught
				// below, so no timer is set and false is returned.
				Cookie cookie = getCookie(context, false);
				Date cookieExpiryDate = cookie.getExpiryDate();
				Date date = new Date();

				// A cookie cached at 10:00 expires at 10:25, so the refresh runs at 10:24 on the
				// Timer's own thread. An already expired cookie schedules nothing.
				if (cookieExpiryDate.after(date)) {
					Calendar cal = Calendar.getInstance(); 
					cal.setTime(cookieExpiryDate);
					cal.add(Calendar.MINUTE, -1);
					mKeepSSOAliveTimer = new Timer();
					mKeepSSOAliveTimer.schedule(new refreshCookieTask(appContext), cal.getTime());

				}
			} catch(IllegalArgumentException ire) {
				Log.e(TAG, "keepSSOSessionActive() -" + ire.toString());
			} catch (IllegalStateException ise) {
				Log.e(TAG, "keepSSOSessionActive() -" + ise.toString());
			} catch (Exception e) {
				Log.e(TAG, "keepSSOSessionActive()" + e.toString());
			}
		}
		// True whenever a timer is pending, including one from an earlier call, since no second
		// timer is created while one exists.
		if (mKeepSSOAliveTimer != null) {
			alive = true;
		}

		return alive;

	}

	/**
	 * One-shot task. Clearing the field before refreshing lets the next keepSSOSessionActive call
	 * schedule a new timer.
	 */
	static class refreshCookieTask extends TimerTask {

		Context context = null;

		public refreshCookieTask(Context context) {
			this.context = context;
		}

		public void run() {
			mKeepSSOAliveTimer = null;
			SsoService.refreshCookie(context);
		}

	}

	/**
	 * Runs on the Timer thread and calls the blocking login directly, so there is no progress
	 * dialog and no status broadcast. Success just rewrites the cache with a new 25-minute cookie.
	 */
	private static void refreshCookie(Context context) {
		String username = getUserName(context);
		String password = getPassword(context);
		boolean rememberPassword = getRememberMe(context);
		int loginStatus;
		try {
			// An exception counts as LOGIN_FAIL and is reported to analytics with the generic
			// message.
			loginStatus = login(context, username, password, rememberPassword, false);
		}
		catch (Exception e) {
			loginStatus = LOGIN_FAIL;
			Log.e(TAG, "error occured in refreshCookie()" + e.getMessage());
		}

		if (loginStatus != LOGIN_SUCCESS) {

			String ssoMessage = SsoService.getSSOErrorMessage(context, loginStatus);
			SsoService.sendToAnalyticsServer(context, username, (Integer.toString(loginStatus)+" "+ssoMessage));

			// Only a credentials rejection (1011) logs out, silently; other failures leave the
			// cache as it was.
			if (loginStatus == SSO_AUTHENTICATION_ERROR_CODE) {
				// Since the KeepAlive SSO will try when app is in background
				// if user logged out, to avoid sending broadcast messages as its all managed by the
				// CommonSSO and there is no Cookie to refresh, invalidate the session

				SsoService.logout(context, true);
			}
		}    
	}



	/**
	 * Method is used to refresh and return the cookie.
	 * 
	 * @param context
	 * @return Cookie
	 */
	public static Cookie checkAndRefreshCookie(Context context) throws SsoException {
		// Returns a usable cookie or throws SsoException. When the cookie has expired, it renews
		// it synchronously with the stored credentials, doing network I/O on the calling thread.
		Cookie cookie;
		boolean isCookieExpired = true;
		
		// For PreSIT environment, return the dummy cookie object
		if (SsoService.getEnvironment() == SsoService.Environment.DOMAIN_PRE_SIT)	{
			// PRE_SIT skips the expiry check and returns whatever is stored, which may be null.
			cookie = getCookie(context);
		}
		else {			
			String username = getUserName(context);
			String password = getPassword(context);
			boolean rememberPassword = getRememberMe(context);
			// A null cookie counts as expired, because isCookieExpired starts true.
			Cookie ssoCookie = getCookie(context); 
			// based on cookie try to refresh, by checking expiration
			if (ssoCookie != null) {
				isCookieExpired = ssoCookie.isExpired(new Date());
			}
			int loginStatus;

			if (isCookieExpired) {
				// Without both credentials and remember-me, no silent renewal is attempted.
				if (username.equalsIgnoreCase("") || password.equalsIgnoreCase("") || !rememberPassword) {
					// Even though this error is not associated with SSO, this method will return SSO errors so
					// if the cookie has expired and no credentials are remembered, report the expired session.
					throw new SsoException(SSO_COOKIE_EXPIRED_ERROR, context.getString(R.string.error_msg_cookie_expired));
				}
				else {
					try {
						loginStatus = login(context, username, password, rememberPassword, false);
					}
					// if any exception occurs during the cookie refresh process we want to force user to re-enter their credentials, so
					// throw an SSO exception.
					catch (Exception e) {
						// The original cause is dropped; callers get LOGIN_FAIL with MSG_FAIL.
						throw new SsoException(LOGIN_FAIL, MSG_FAIL);
					}

					if (loginStatus != LOGIN_SUCCESS) {
						// A server code becomes the SsoException code with its localized message;
						// for example, 1011 yields the invalid ID text after a silent logout.
						String ssoMessage = SsoService.getSSOErrorMessage(context, loginStatus);
						SsoService.sendToAnalyticsServer(context, username, (Integer.toString(loginStatus)+" "+ssoMessage));

						if (loginStatus == SSO_AUTHENTICATION_ERROR_CODE) {
							SsoService.logout(context, true);
						}
						throw new SsoException(loginStatus, ssoMessage);
					}
					else 
						cookie = getCookie(context);
				}
			}
			else {
				cookie = ssoCookie;
			}    		
		}
		return cookie;
	}

	/**
	 * Updates the exisiting username to caches
	 * @param context
	 */
	private static void updateCacheUserName(Context context) {
		// Copies the current user name into mUserName and the SharedPreferences user name key.
		// Empty values are skipped, so an already cleared store does not wipe the last known name.
		String userName = getUserName(context);
		if (userName != null && !userName.equals("")) {
			mUserName = userName;
			SsoPersistance.updateUserData(context, SsoPersistance.SHARED_PREFERENCE_KEY_USERNAME, mUserName);
		}
	}

	/**
	 * Augments and returns cached username to the caller
	 * Default Implementation only to handle some scenarios of failing AccountMgr
	 */
	private static String getCacheUserName(Context context) {
		// Prefers the in-memory name, then the SharedPreferences key, and keeps the latter in
		// mUserName.
		String cacheUserName;
		if (mUserName != null && !mUserName.equals(""))
			cacheUserName = mUserName;
		else {
			cacheUserName = SsoPersistance.getUserData(context, SsoPersistance.SHARED_PREFERENCE_KEY_USERNAME);
			mUserName = cacheUserName;
		}
		return cacheUserName;    
	}
	
	/**
	 * Set connection timeout and handles redirects
	 * @param httpclient
	 * @param httppost
	 * @param pairs
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static HttpResponse doPost(DefaultHttpClient httpclient,  HttpPost httppost, 
			List <NameValuePair> pairs) throws ClientProtocolException, IOException {
		// Set connection timeout on httpclient
		HttpParams params = new BasicHttpParams();
		// Allows 15 s to connect and 20 s without socket data; going past either throws an
		// IOException, which the login routine turns into SsoException.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		
		// setParams replaces the client's whole parameter set with this one.
		httpclient.setParams(params);

		// Post form parameters
		httppost.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
		// Disable redirect handling in http client
		httppost.getParams().setBooleanParameter("http.protocol.handle-redirects", false);

		// Redirects are off on the request, so the caller sees the auth server's redirect and its
		// Location header.
		return httpclient.execute(httppost);
	}   
	
	/**
	 * Sends a GET request with the cached cookies to the specified url and returns the JSON response
	 * @param context
	 * @param uri
	 * @return
	 * @throws JSONException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws SsoException
	 */
	private JSONObject doGet(Context context, String uri)
			throws JSONException, IllegalStateException, IOException, SsoException {
		// Creates a new http client object to interact
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// Associates the cookieStore to your Httpclient
		httpclient.setCookieStore(getCookieStore(context));

		// Redirects are disabled so a 302 to the auth server can be detected
		HttpGet httpget = new HttpGet(uri);

		// Redirects are off so that a 302 can be inspected. A 302 whose Location names the auth
		// host becomes SsoException; any other body is parsed as JSON.
		HttpParams params = new BasicHttpParams();
		params.setParameter("http.protocol.handle-redirects", false);
		httpget.setParams(params);

		HttpResponse response = httpclient.execute(httpget);

		if (response.getStatusLine().getStatusCode() == 302
				&& response.getFirstHeader("Location").getValue().contains("auth.sso.example")) {

			throw new SsoException(SSO_ERROR, (context.getString(R.string.error_sso_error_occured)));
		}

		String result = streamToString(response.getEntity().getContent());
		return new JSONObject(result);
	}

	/**
	 * Returns true if the task exists and has not finished yet.
	 */ 
	private static <A, B, C> boolean isTaskRunning(AsyncTask<A, B, C> task){
		// PENDING and RUNNING both count as running; null counts as not running.
		return task != null && !task.getStatus().equals(AsyncTask.Status.FINISHED);
	}

	/* ================================= Inner Classes ============================================== */
	//Inner AsyncTask class responsible for performing login asynchronously in background
	static class LoginTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * Inputs copied at construction; context is cleared when the task ends so the finished
		 * task no longer holds it.
		 */
		Context context         = null;
		String userName 		= "";
		String password 		= "";
		boolean rememberMe      = false;
		boolean uiLogin         = false;

		LoginTask(Context context, String userName, String password, boolean rememberMe, boolean uiLogin) {

			this.context = context;
			this.userName = userName;
			this.password = password;
			this.rememberMe = rememberMe;
			this.uiLogin = uiLogin;

		}

		@Override
		protected void onCancelled() {
			// Triggered by a back press in SSOAlertDialog. onPostExecute does not run after a
			// cancel, so this is the only cleanup, and it tells only the handler.
			super.onCancelled();
			hideStatus();
			sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
			context = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner appears before the
			// network call.
			showStatus(context);
		}

		@Override
		protected Integer doInBackground(String... params) {

			int returnCode = LOGIN_FAIL;

			try {
				// Blocking login on the worker thread; an SsoException is swallowed and the
				// LOGIN_FAIL default is returned.
				returnCode = login(context, userName, password, rememberMe, uiLogin);                
			}
			catch (Exception e) {
				// any exception during the authentication process is reported as LOGIN_FAIL
			}

			return returnCode;
		}

		@Override
		protected void onPostExecute(Integer res) {
			super.onPostExecute(res);
			hideStatus();

			// Four outcomes. Success with the cache stored broadcasts success. A server error
			// shows its dialog. Success with a failed cache broadcasts LOGIN_FAIL. Success cached
			// only in SharedPreferences shows the fallback dialog.
			if (res == LOGIN_SUCCESS && mUpdateCacheStatus == UPDATE_CACHE_SUCCESS) {
				sendMessage(context, res, MSG_SUCCESS);
			}
			else if(res != LOGIN_SUCCESS) {
				// Failures are not broadcast here; the error dialog's buttons report a cancel or
				// lead back to sign in.
				String errorMessage = getSSOErrorMessage(context, res);
				SsoService.sendToAnalyticsServer(context, userName, (res.toString()+" "+errorMessage));
				showErrorMessage(context, res, errorMessage);
			}
			else if(mUpdateCacheStatus == UPDATE_CACHE_EXCEPTION)
				sendMessage(context, LOGIN_FAIL, MSG_FAIL);
			else if(mUpdateCacheStatus == ACCOUNT_MANAGER_EXCEPTION)
				showErrorMessage(context, ACCOUNT_MANAGER_EXCEPTION, context.getString(R.string.error_account_mgr_use_shared_pref));

			context = null;
		}
	}

	/**
	 * Back cancels a running login task, sends LOGIN_CANCEL to the handler and closes the dialog.
	 * The search key is ignored.
	 */
	private static class SSOAlertDialog extends AlertDialog {

		Context context = null;

		SSOAlertDialog(Context context) {
			super(context);
			this.context = context;
		}
		@Override
		public void onBackPressed() {
			if (isTaskRunning(loginTask))
				loginTask.cancel(true);
			sendMessageToHandler(context, LOGIN_CANCEL, MSG_CANCEL);
			dismiss();
		}

		@Override
		public boolean onSearchRequested() {
			return false;
		}     
	}

	/**
	 * Returns false from onSearchRequested, so the search key opens nothing over the spinner.
	 */
	private static class SSOProgressDialog extends ProgressDialog {

		SSOProgressDialog(Context context) {
			super(context);
		}

		@Override
		public boolean onSearchRequested() {
			return false;
		}
	}

	/**
	 * Configures one SSOAlertDialog created up front, so create returns that subclass with its
	 * back handling. Only the overridden setters reach that dialog; any other Builder setter would
	 * configure the unused base builder.
	 */
	private static class SSOAlertDialogBuilder extends AlertDialog.Builder {

		SSOAlertDialog ssoAlertDialog = null;
		Context context = null;

		public SSOAlertDialogBuilder(Context context) {
			super(context);
			this.context = context;
			ssoAlertDialog = new SSOAlertDialog(context);
		}

		@Override
		public SSOAlertDialog create() {
			return ssoAlertDialog;
		}

		@Override
		public AlertDialog.Builder setView(View view) {
			ssoAlertDialog.setView(view);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			ssoAlertDialog.setTitle(title);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			ssoAlertDialog.setTitle(titleId);
			return this;
		}

		@Override
		public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			ssoAlertDialog.setOnCancelListener(onCancelListener);
			return this;
		}

		@Override
		public AlertDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {       
			// The button text is resolved from the resource id here because AlertDialog.setButton
			// takes a CharSequence.
			ssoAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(textId), listener);
			return this;
		}

		@Override
		public AlertDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
			ssoAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(textId), listener);
			return this;
		}

	}

	/**
	 * Receiver for SSO_ACTION that relays statuses to the registered handler and keeps the cached
	 * user name current.
	 */
	public static class SSOReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(SsoService.SSO_ACTION)) {
				// A missing status extra defaults to LOGIN_FAIL.
				int loginStatus = intent.getIntExtra(LOGIN_STATUS, LOGIN_FAIL);
				String loginMessage = intent.getStringExtra(LOGIN_MESSAGE);
				// LOGOUT_INIT is not forwarded to the handler; it only refreshes the cached user
				// name.
				if (loginStatus == SsoService.LOGOUT_INIT) {
					// Update username cache in case it got engaged in any modifications
					SsoService.updateCacheUserName(context);
				}
				else {
					if (loginStatus == LOGIN_SUCCESS) {
						// On success, any leftover SSO dialogs are closed before the handler is
						// told.
						SsoService.dismissSSODialogs();
						// Update username cache in case it got engaged in any modifications
						SsoService.updateCacheUserName(context);                              
					}
					// forward the status to the registered handler
					SsoService.sendMessageToHandler(context, loginStatus, loginMessage);
				}
			}
		}
	}

	/**
	 * Helper method to convert stream to String
	 * @param is
	 * @return
	 */
	private static String streamToString(InputStream is) {
		// Decodes with the platform default charset and adds a newline after every line, including
		// the last. A read error returns whatever text was read so far, and the stream is always
		// closed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
    }    
    
}
