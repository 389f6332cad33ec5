/*
 * Persists sign-in state and rebuilds it on read: username, password, remember-me and logged-in
 * flags, first-login date, and one session cookie stored field by field. saveAccount and
 * saveCookie write this state. getSavedCookie reassembles the cookie and may push its expiry
 * forward, writing the new value back through updateUserData. clear empties the whole file but
 * then writes the username back.
 */
package com.pelvatix.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * All values live in the single preferences file named by PREFKEY, opened in private mode. The
 * readers swallow errors and return their default: "", false or null.
 */
public class SsoPersistance {

	private static final String PREFKEY = "com.pelvatix.sso";

	/** Tag for logs */
	private static final String TAG = "SsoPersistance";

	/** Keys for fetching associated values from Android Shared Preferences */
	private static final String SHARED_PREFERENCE_KEY_PASSWORD = "password";
	/**
	 * Each cookie field gets its own key; the expiry is kept as a decimal string of epoch
	 * milliseconds, not as a long.
	 */
	private static final String SHARED_PREFERENCE_KEY_COOKIE = "cookie";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_COMMENT = "cookie_comment";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_DOMAIN = "cookie_domain";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION = "cookie_expiration";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_PATH = "cookie_path";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_SECURE = "cookie_secure";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_VERSION = "cookie_version";
	private static final String SHARED_PREFERENCE_KEY_REMEMBER_PASSWORD = "remember_password";
	/**
	 * The first-login time is stored twice: the plain key holds Date.toString text and the _21 key
	 * holds epoch milliseconds. getFirstTimeLoggedInDate chooses between them by Android release.
	 */
	private static final String SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE = "first_time_login_date";
	private static final String SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21 = "first_time_login_date_21";

	private static final String SHARED_PREFERENCE_KEY_IS_LOGGED_IN = "is_logged_in";
	/**
	 * This is also the one key that clear writes back after wiping the file.
	 */
	public static final String SHARED_PREFERENCE_KEY_USERNAME = "username";

	/** Get the saved username */
	public static String getUsername(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		String value = "";
		try {
			value = settings.getString(SHARED_PREFERENCE_KEY_USERNAME, "");
		} catch (Exception e) {
			// Ignore any error
		}
		return value;
	}

	/** Get the saved password. The password is stored in encrypted state */
	public static String getPassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		String value = "";
		try {
			value = settings.getString(SHARED_PREFERENCE_KEY_PASSWORD, "");
			// The stored text goes through AESUtils.decrypt with the same key string that
			// saveAccount passes to AESUtils.encrypt, so the two calls must change together.
			value = AESUtils.decrypt("REPLACE_WITH_KEY", value);
		} catch (Exception e) {
			// Ignore any error
		}
		return value;
	}

	/** Checks whether the remember me option was checked earlier */
	public static boolean getRememberMe(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		boolean value = false;
		try {
			value = settings.getBoolean(SHARED_PREFERENCE_KEY_REMEMBER_PASSWORD,
					false);
		} catch (Exception e) {
		}
		return value;
	}

	/** Gets whether user is logged in into the application */
	public static boolean getIsUserLoggedIn(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		boolean value = false;
		try {
			value = settings.getBoolean(SHARED_PREFERENCE_KEY_IS_LOGGED_IN,
					false);
		} catch (Exception e) {

		}
		return value;
	}

	/** Get the cookie store with cookie inside */
	public static CookieStore getSavedCookieStore(Context context, boolean extendCookieTimeAllowed) {
		// The store is built fresh on each call, so later changes to it are not persisted unless
		// passed to saveCookie.
		CookieStore cookieStore = new BasicCookieStore();
		try {
			Cookie cookie = getSavedCookie(context, extendCookieTimeAllowed);
			cookieStore.addCookie(cookie);
		} catch (Exception e) {
			Log.e(TAG, "Error occured in getSavedCookieStore()"
					+ e.getMessage());
		}
		return cookieStore;
	}

	/** Get user related information */
	public static String getUserData(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		String value = "";
		try {
			// Reads any string key, such as those written by updateUserData; a non-string value
			// under the key throws inside the try and yields "".
			value = settings.getString(key, "");
		} catch (Exception e) {

		}

		return value;
	}

	public static Date getFirstTimeLoggedInDate(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		Date firstLoggedInDate = null ;
		try{
			// Release strings starting with 2.1 try the millisecond key first and fall back to
			// parsing the text key only when it is absent or 0.
			if(Build.VERSION.RELEASE.startsWith("2.1")){
				long firstLoggedInDateInLong = settings.getLong(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21, 0);
				if(firstLoggedInDateInLong > 0){
					firstLoggedInDate = new Date(firstLoggedInDateInLong);
				}else{
					String firstLoggedInDateInString = settings.getString(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, "");
					// Date.toString text has the shape EEE MMM dd HH:mm:ss zzz yyyy. Keeping the
					// first 19 characters (weekday through seconds) and the last 4 (year) drops
					// the zone to match the pattern below. An empty value makes substring throw,
					// leaving the result null.
					firstLoggedInDateInString = firstLoggedInDateInString.substring(0, 19)+ " " + firstLoggedInDateInString.substring(firstLoggedInDateInString.length() - 4);
					SimpleDateFormat sFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
					firstLoggedInDate = sFormat.parse(firstLoggedInDateInString);
				}
			}else{
				String firstLoggedInDateInString = settings.getString(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, "");
				// Other releases pass the text to the deprecated Date(String) parser; an empty or
				// unparsable value throws and leaves the result null.
				firstLoggedInDate = new Date(firstLoggedInDateInString);
			}
		}catch(Exception e){

		}
		return firstLoggedInDate;
	}
	/** Get cookie from the shared preferences. Read each property by property */
	public static Cookie getSavedCookie(Context context, boolean extendCookieTimeAllowed) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		BasicClientCookie cookie = null;
		try {
			String value = settings.getString(SHARED_PREFERENCE_KEY_COOKIE, "");
			String comment = settings.getString(SHARED_PREFERENCE_KEY_COOKIE_COMMENT, "");
			String domain = settings.getString(SHARED_PREFERENCE_KEY_COOKIE_DOMAIN, "");
			String expiry = settings.getString(SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION, "");
			String path = settings.getString(SHARED_PREFERENCE_KEY_COOKIE_PATH, "");
			boolean secure = settings.getBoolean(SHARED_PREFERENCE_KEY_COOKIE_SECURE, false);
			int version = settings.getInt(SHARED_PREFERENCE_KEY_COOKIE_VERSION, -1);

			// The name is SSO_COOKIE, the same name saveCookie looks for.
			cookie = new BasicClientCookie(SsoService.SSO_COOKIE, value);
			cookie.setComment(comment);
			cookie.setDomain(domain);
			// Changes made to extend cookie expiration time
			// in case if user has not used the "Remember Me" feature
			try {
				Date dtmCookieExpiration = null;
				// Expiry is read as epoch milliseconds; an empty or non-numeric value throws
				// NumberFormatException, and the catch below then sets expiry to now.
				dtmCookieExpiration = new Date(Long.valueOf(expiry).longValue());

				// A stored expiry already in the past is set to the current time rather than kept.
				if(dtmCookieExpiration.before(new Date(System.currentTimeMillis())))
				{
					cookie.setExpiryDate(new Date(System.currentTimeMillis()));
				} 
				else if(!getRememberMe(context) && extendCookieTimeAllowed) {
					// Sliding expiry: without remember-me, and when the caller allows it, each
					// read moves expiry to now plus SsoService.COOKIE_EXPIRATION minutes and saves
					// that. Repeated reads therefore keep pushing the cookie's end forward.
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.MINUTE, SsoService.COOKIE_EXPIRATION);
					cookie.setExpiryDate(cal.getTime());

					// Update the cookie expiration time
					updateUserData(context, 
							SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION, 
							Long.toString(cookie.getExpiryDate().getTime()));
				}
				else {
					// Remember-me users, and callers passing false, keep the stored expiry
					// unchanged.
					cookie.setExpiryDate(dtmCookieExpiration);
				}
			}
			// In case if not able to parse a valid date, then set the expiration date as current system date
			catch(Exception ex)
			{
				cookie.setExpiryDate(new Date(System.currentTimeMillis()));
			}
			if (path != null)
				cookie.setPath(path);

			cookie.setSecure(secure);
			// Version is -1 when none was saved.
			cookie.setVersion(version);
		} catch (Exception e) {
			Log.e(TAG, "Error occured in getSavedCookie()" + e.getMessage());
		}
		// Null only if building the cookie itself failed; expiry parsing errors are absorbed by
		// the inner catch.
		return cookie;
	}

	/** Save account related information to the shared preferences */
	public static void saveAccount(Context context, String username,
			String password, boolean rememberPassword, boolean isLoggedIn, boolean isUILogin) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try {
			// Read before the puts, because the first-login decision compares against the
			// previously stored username.
			String usernameInPrfs = getUsername(context);
			editor.putString(SHARED_PREFERENCE_KEY_USERNAME, username);
			editor.putString(SHARED_PREFERENCE_KEY_PASSWORD, AESUtils.encrypt(
					"REPLACE_WITH_KEY", password));
			editor.putBoolean(SHARED_PREFERENCE_KEY_REMEMBER_PASSWORD,
					rememberPassword);
			editor.putBoolean(SHARED_PREFERENCE_KEY_IS_LOGGED_IN, isLoggedIn);
			// The first-login time is rewritten on every UI login, or when no username was stored
			// and the new one is non-empty. Example: stored "" with username "u1" writes it;
			// stored "u1" with isUILogin false leaves it alone.
			if(isUILogin || (usernameInPrfs.equalsIgnoreCase("") && !usernameInPrfs.equalsIgnoreCase(username) )){
				editor.putString(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, Calendar.getInstance().getTime().toString());
				editor.putLong(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21, Calendar.getInstance().getTime().getTime());
			}
		} catch (Exception e) {
			Log.e(TAG, "Error occured in saveAccount()" + e.getMessage());
		}
		// Commit runs outside the try, so puts made before an exception are still saved; commit
		// writes synchronously.
		editor.commit();
	}

	/** Save cookie. Each property is read individually from the cookie object for persistance*/
	public static void saveCookie(Context context, CookieStore cookieStore) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try {
			List<Cookie> cookieStoreList = cookieStore.getCookies();
			for (Cookie cookie : cookieStoreList) {
				// Only the first cookie with this name is stored and the rest are ignored; with no
				// match, the commit changes nothing.
				if (cookie.getName().equals(SsoService.SSO_COOKIE)) {
					editor.putString(SHARED_PREFERENCE_KEY_COOKIE, cookie
							.getValue());
					// A cookie with no expiry date throws here; the value put just before is still
					// committed, but the remaining fields are not.
					editor.putString(SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION,
							Long.toString(cookie.getExpiryDate().getTime()));
					editor.putString(SHARED_PREFERENCE_KEY_COOKIE_COMMENT,
							cookie.getComment());
					editor.putString(SHARED_PREFERENCE_KEY_COOKIE_DOMAIN,
							cookie.getDomain());
					editor.putString(SHARED_PREFERENCE_KEY_COOKIE_PATH,
							cookie.getPath());
					editor.putBoolean(SHARED_PREFERENCE_KEY_COOKIE_SECURE,
							cookie.isSecure());
					editor.putInt(SHARED_PREFERENCE_KEY_COOKIE_VERSION,
							cookie.getVersion());
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error in saveCookie() - " + e.getMessage());
		}
		editor.commit();
	}

	/** Persisting arbitrary data */
	public static void updateUserData(Context context, String key, String data) {
		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		try {
			editor.putString(key, data);
		} catch (Exception e) {
			Log.e(TAG, "Error occured in updateUserData()" + e.getMessage());
		}
		editor.commit();
	}

	/** Clear all the settings or data */
	public static void clear(Context context) {

		// Read before clearing so that it can be restored afterwards.
		String username = getUsername(context);

		SharedPreferences settings = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (settings.contains(SHARED_PREFERENCE_KEY_PASSWORD)) {
			editor.remove(SHARED_PREFERENCE_KEY_PASSWORD);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_REMEMBER_PASSWORD)) {
			editor.remove(SHARED_PREFERENCE_KEY_REMEMBER_PASSWORD);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_IS_LOGGED_IN)) {
			editor.remove(SHARED_PREFERENCE_KEY_IS_LOGGED_IN);
		}
		
		if (settings.contains(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE)) {
			editor.remove(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE);
		}
		
		if (settings.contains(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21)) {
			editor.remove(SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_COMMENT)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_COMMENT);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_DOMAIN)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_DOMAIN);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_PATH)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_PATH);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_SECURE)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_SECURE);
		}

		if (settings.contains(SHARED_PREFERENCE_KEY_COOKIE_VERSION)) {
			editor.remove(SHARED_PREFERENCE_KEY_COOKIE_VERSION);
		}

		// On commit, clear() is applied before the other edits and empties every key in the file,
		// including the username and any keys written by updateUserData.
		editor.clear();
		editor.commit();

		// Restores the username, which becomes the only value left in the file; if none was
		// stored, this writes "".
		updateUserData(context,SHARED_PREFERENCE_KEY_USERNAME,username);
	}
}
