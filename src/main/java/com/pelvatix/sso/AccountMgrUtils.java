/*
 * Every method finds the account through findAccount, which compares the "environment" user data
 * with Environment.name(). saveAccount creates or reuses that account, so it must run before
 * saveCookie and the readers. The SSO cookie is kept as separate user-data strings and rebuilt by
 * getSavedCookie, which also decides its expiry and may write an extended one back. clear removes
 * the account, after which the readers throw again.
 */
package com.pelvatix.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The AccountManager twin of SsoPersistance: one account of type AuthenticationService.ACCOUNT_TYPE
 * per environment, named by the user name, holding the encrypted password and the same keys as
 * user data. The readers throw when no account serves the environment, so the caller falls back
 * to SsoPersistance.
 */
public class AccountMgrUtils {

	/**
	 * These are user-data keys on the account; findAccount reads only the environment key.
	 */
	private static final String KEY_ENVIRONMENT = "environment";
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_COOKIE_COMMENT = "cookie_comment";
	private static final String KEY_COOKIE_DOMAIN = "cookie_domain";
	private static final String KEY_COOKIE_EXPIRATION = "cookie_expiration";
	private static final String KEY_COOKIE_PATH = "cookie_path";
	private static final String KEY_COOKIE_SECURE = "cookie_secure";
	private static final String KEY_COOKIE_VERSION = "cookie_version";
	private static final String KEY_REMEMBER_PASSWORD = "remember_password";
	private static final String KEY_FIRST_TIME_LOGIN_DATE = "first_time_login_date";
	private static final String KEY_IS_LOGGED_IN = "is_logged_in";

	private static Account findAccount(Context context, SsoService.Environment environment) {
		AccountManager am = AccountManager.get(context);
		// The first match wins. An account with no environment data never matches, since
		// equals(null) is false.
		for (Account account : am.getAccountsByType(AuthenticationService.ACCOUNT_TYPE)) {
			if (environment.name().equals(am.getUserData(account, KEY_ENVIRONMENT)))
				return account;
		}
		return null;
	}

	private static Account getAccount(Context context, SsoService.Environment environment) throws Exception {
		Account account = findAccount(context, environment);
		if (account == null)
			throw new Exception("No account for " + environment);
		return account;
	}

	public static boolean checkForExistingAccount(Context context, SsoService.Environment environment) {
		return findAccount(context, environment) != null;
	}

	public static boolean saveAccount(Context context, String username, String password, boolean rememberPassword,
			boolean isLoggedIn, boolean isUILogin, SsoService.Environment environment) throws Exception {
		AccountManager am = AccountManager.get(context);
		Account account = findAccount(context, environment);
		// An account saved under another user name is removed and a new one is created below.
		// removeAccount is given no callback and its result is not waited for.
		if (account != null && !account.name.equals(username)) {
			am.removeAccount(account, null, null);
			account = null;
		}
		boolean newAccount = account == null;
		if (newAccount) {
			account = new Account(username, AuthenticationService.ACCOUNT_TYPE);
			// If the add fails, nothing else is stored and the exception reaches the caller.
			if (!am.addAccountExplicitly(account, null, null))
				throw new Exception("Account not added");
			// The environment is written only on creation; a reused account keeps it.
			am.setUserData(account, KEY_ENVIRONMENT, environment.name());
		}
		// getPassword decrypts with the same key text, so the two must stay equal.
		am.setPassword(account, AESUtils.encrypt("REPLACE_WITH_KEY", password));
		am.setUserData(account, SsoPersistance.SHARED_PREFERENCE_KEY_USERNAME, username);
		am.setUserData(account, KEY_REMEMBER_PASSWORD, Boolean.toString(rememberPassword));
		am.setUserData(account, KEY_IS_LOGGED_IN, Boolean.toString(isLoggedIn));
		// The first-login time is reset on every UI sign-in and on a new account; other saves keep
		// it. It is stored as milliseconds for getFirstTimeLoginDate.
		if (isUILogin || newAccount)
			am.setUserData(account, KEY_FIRST_TIME_LOGIN_DATE, Long.toString(System.currentTimeMillis()));
		// Always true when reached; failures come out as exceptions.
		return true;
	}

	public static void saveCookie(Context context, CookieStore cookieStore, String username,
			SsoService.Environment environment) throws Exception {
		AccountManager am = AccountManager.get(context);
		Account account = getAccount(context, environment);
		// Only the first cookie named SSO_COOKIE is stored. With none, the previously saved values
		// stay.
		for (Cookie cookie : cookieStore.getCookies()) {
			if (cookie.getName().equals(SsoService.SSO_COOKIE)) {
				am.setUserData(account, KEY_COOKIE, cookie.getValue());
				am.setUserData(account, KEY_COOKIE_EXPIRATION, Long.toString(cookie.getExpiryDate().getTime()));
				am.setUserData(account, KEY_COOKIE_COMMENT, cookie.getComment());
				am.setUserData(account, KEY_COOKIE_DOMAIN, cookie.getDomain());
				am.setUserData(account, KEY_COOKIE_PATH, cookie.getPath());
				am.setUserData(account, KEY_COOKIE_SECURE, Boolean.toString(cookie.isSecure()));
				am.setUserData(account, KEY_COOKIE_VERSION, Integer.toString(cookie.getVersion()));
				break;
			}
		}
	}

	public static String getUserName(Context context, SsoService.Environment environment) throws Exception {
		// The user name is the account's name, not the username user data.
		return getAccount(context, environment).name;
	}

	public static String getPassword(Context context, SsoService.Environment environment) throws Exception {
		String password = AccountManager.get(context).getPassword(getAccount(context, environment));
		// A missing or empty password gives "" without decrypting.
		if (password == null || password.equals(""))
			return "";
		return AESUtils.decrypt("REPLACE_WITH_KEY", password);
	}

	public static boolean getRememberMe(Context context, SsoService.Environment environment) throws Exception {
		return Boolean.parseBoolean(getUserData(context, environment, KEY_REMEMBER_PASSWORD));
	}

	public static String getUserData(Context context, SsoService.Environment environment, String key) throws Exception {
		String value = AccountManager.get(context).getUserData(getAccount(context, environment), key);
		// A missing key gives "", which the parseBoolean readers turn into false.
		return value == null ? "" : value;
	}

	public static void updateUserData(Context context, SsoService.Environment environment, String key, String data) throws Exception {
		AccountManager.get(context).setUserData(getAccount(context, environment), key, data);
	}

	public static boolean getIsUserLoggedIn(Context context, SsoService.Environment environment) throws Exception {
		return Boolean.parseBoolean(getUserData(context, environment, KEY_IS_LOGGED_IN));
	}

	public static Date getFirstTimeLoginDate(Context context, SsoService.Environment environment) throws Exception {
		String date = getUserData(context, environment, KEY_FIRST_TIME_LOGIN_DATE);
		// For example, "" gives null and "1000" gives one second after the epoch.
		return date.equals("") ? null : new Date(Long.parseLong(date));
	}

	public static CookieStore getSavedCookieStore(Context context, boolean extendCookieTime,
			SsoService.Environment environment) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		Cookie cookie = getSavedCookie(context, extendCookieTime, environment);
		// With no saved cookie the store is empty, not null.
		if (cookie != null)
			cookieStore.addCookie(cookie);
		return cookieStore;
	}

	/** Rebuilds the saved cookie as SsoPersistance.getSavedCookie does; null when none was saved. */
	public static Cookie getSavedCookie(Context context, boolean extendCookieTime,
			SsoService.Environment environment) throws Exception {
		String value = AccountManager.get(context).getUserData(getAccount(context, environment), KEY_COOKIE);
		// Null only when no cookie was ever saved; a missing account has already thrown in
		// getAccount.
		if (value == null)
			return null;
		BasicClientCookie cookie = new BasicClientCookie(SsoService.SSO_COOKIE, value);
		cookie.setComment(getUserData(context, environment, KEY_COOKIE_COMMENT));
		cookie.setDomain(getUserData(context, environment, KEY_COOKIE_DOMAIN));
		cookie.setPath(getUserData(context, environment, KEY_COOKIE_PATH));
		cookie.setSecure(Boolean.parseBoolean(getUserData(context, environment, KEY_COOKIE_SECURE)));
		try {
			cookie.setVersion(Integer.parseInt(getUserData(context, environment, KEY_COOKIE_VERSION)));
		} catch (NumberFormatException e) {
			// A missing or unreadable version is set to -1.
			cookie.setVersion(-1);
		}
		try {
			Date expiry = new Date(Long.parseLong(getUserData(context, environment, KEY_COOKIE_EXPIRATION)));
			// A past expiry is set to now, so the cookie counts as expired; for example, five
			// minutes ago becomes now.
			if (expiry.before(new Date())) {
				cookie.setExpiryDate(new Date());
			}
			else if (!getRememberMe(context, environment) && extendCookieTime) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MINUTE, SsoService.COOKIE_EXPIRATION);
				cookie.setExpiryDate(cal.getTime());
				updateUserData(context, environment, KEY_COOKIE_EXPIRATION, Long.toString(cal.getTimeInMillis()));
			}
			else {
				// With remember-me on, or extendCookieTime false, the saved future expiry is kept
				// unchanged.
				cookie.setExpiryDate(expiry);
			}
		} catch (NumberFormatException e) {
			// A missing expiry parses from "" and fails, so the cookie is marked expired now.
			cookie.setExpiryDate(new Date());
		}
		return cookie;
	}

	/** Removes the environment's account; with a callback and no account it throws, so the caller reports the logout itself. */
	public static void clear(Context context, SsoService.Environment environment, AccountManagerCallback<Boolean> callback) {
		Account account = findAccount(context, environment);
		// The removal runs asynchronously, and any callback gets its result.
		if (account != null)
			AccountManager.get(context).removeAccount(account, callback, null);
		else if (callback != null)
			throw new IllegalStateException("No account for " + environment);
	}
}
