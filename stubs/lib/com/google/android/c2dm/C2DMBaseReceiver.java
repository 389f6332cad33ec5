/*
 * Stand-in for the old cloud-to-device messaging client library's base service (served by no
 * registry), written from the app's C2DMReceiver: an IntentService that hands REGISTRATION
 * intents to onRegistrered, onUnregistered or onError and RECEIVE intents to onMessage.
 * C2DMessaging (the stand-in beside it) sends it these intents.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

	public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	public C2DMBaseReceiver() {
		super("C2DMBaseReceiver");
	}

	public abstract void onRegistrered(Context context, String registrationId);

	public abstract void onUnregistered(Context context);

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			if (intent.getStringExtra(EXTRA_ERROR) != null) {
				onError(context, intent.getStringExtra(EXTRA_ERROR));
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				onUnregistered(context);
			} else if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null) {
				onRegistrered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
			}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
