/*
 * Activity that finishes as soon as it is created and shows nothing. It also holds a receiver for
 * SsoService.SSO_ACTION broadcasts. Once registered through registerSSOReceiver, that receiver
 * unregisters itself and finishes the activity when a matching broadcast arrives.
 */
package com.pelvatix.sso;

import android.accounts.AccountAuthenticatorActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {

	private SSOReceiver msgReceiver = null;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		finish();
	}

	
	private void registerSSOReceiver() {
		msgReceiver = new SSOReceiver();
		IntentFilter intFilter = new IntentFilter(SsoService.SSO_ACTION);
		registerReceiver(msgReceiver, intFilter);
	}

	private void unregisterSSOReceiver() {
		// Guards the case where registration never happened, where unregisterReceiver would throw
		// IllegalArgumentException.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}
	
	/**
	 * Unregisters before finishing so the receiver is no longer attached after the activity ends.
	 */
	private void exitApp() {
		unregisterSSOReceiver();
		finish();
	}
	
	
	public class SSOReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(SsoService.SSO_ACTION))
				exitApp();
		}
	}

}
