/*
 * Binds AuthenticationService as the account manager would, then calls addAccount on the binder it
 * returns and checks that the answer holds an intent opening AuthenticatorActivity.
 */
package com.pelvatix.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceTest {

	@Test
	public void addAccountThroughTheBoundAuthenticatorOpensAuthenticatorActivity() throws Exception {
		AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();
		IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
		assertNotNull(binder);
		// the caller is the system's account manager, which holds this permission
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");

		// A one-element array lets the anonymous response hand its bundle back. asInterface on a
		// local binder returns the in-process object, so onResult runs before addAccount returns.
		final Bundle[] result = new Bundle[1];
		IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
			public void onResult(Bundle value) {
				result[0] = value;
			}

			// The other callbacks do nothing. If one of them fires instead of onResult, result[0]
			// stays null and the test fails on the line after the call.
			public void onRequestContinued() {
			}

			public void onError(int errorCode, String errorMessage) {
			}
		}, AuthenticationService.ACCOUNT_TYPE, null, null, new Bundle());
		Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
		assertEquals(AuthenticatorActivity.class.getName(), intent.getComponent().getClassName());
	}
}
