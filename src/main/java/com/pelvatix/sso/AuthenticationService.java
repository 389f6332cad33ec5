/*
 * Bound service that creates one AccountAuthenticator in onCreate and, in onBind, returns that
 * object's binder for each binding intent. Android runs onCreate before onBind, so mAuthenticator
 * is set by the time it is used.
 */
package com.pelvatix.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticationService extends Service {
	public static final String ACCOUNT_TYPE = "com.pelvatix.sso.user";
	private static final String TAG = "AuthenticationService";
	private AccountAuthenticator mAuthenticator;

	@Override
	public void onCreate() {
		Log.d(TAG, "SSOService Authentication Service started.");
		mAuthenticator = new AccountAuthenticator(this);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "SSOService Authentication Service stopped.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG,
				"getBinder()...  returning the AccountAuthenticator binder for intent "
						+ intent);

		return mAuthenticator.getIBinder();
	}

}
