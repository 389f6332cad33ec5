/*
 * Handles cloud-to-device push callbacks. onMessage reads the message fields from the intent
 * extras, replacing any missing field with an empty string, and passes them to addNotification.
 * addNotification posts a system notification that opens HomePageActivity, adds the message to the
 * shared ActivityManager inbox and broadcasts that the inbox changed. Registration tokens go to
 * DeviceRegistrar, and registration errors are retried a limited number of times, counted in
 * trails, which a successful registration resets.
 */
package com.pelvatix.myverizon.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.google.android.c2dm.C2DMessaging;
import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.DeviceRegistrar;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;

public class C2DMReceiver extends C2DMBaseReceiver implements AsyncInterface {
	private NotificationManager mNotificationManager;
	/**
	 * Retry limit for registration errors. Tracing onError: the first and second errors each
	 * retry, and the third resets trails to 0 without retrying.
	 */
	private static final int MAX_TRAILS = 3;
	/**
	 * Number of registration errors since the last success or the last reset at the limit.
	 */
	int trails = 0;


	private void addNotification(Context mContext, String title, String message, String action, String transid, String categoryid, String url) {
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.icon_notification;
		CharSequence tickerText = title;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		// getMappingClass always returns HomePageActivity, so every category opens the home
		// screen.
		Intent notificationIntent = new Intent(this, getMappingClass(categoryid));
		BillPayBase.MLog.i("C2DMReciever", "categoryid = " + categoryid);

		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("init", "1");
		notificationIntent.putExtra("messageid", transid);
		notificationIntent.putExtra("action", action);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("displayChild", categoryid);
		notificationIntent.putExtra("url", url);

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.image, R.drawable.icon);
		contentView.setTextViewText(R.id.text, message);
		contentView.setTextViewText(R.id.title, title);
		notification.contentView = contentView;

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap carries the latest message's data.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Every message uses the same id, so each new notification replaces the previous one
		// instead of stacking.
		int notid = 99;
		mNotificationManager.notify(notid, notification);

		// The broadcast tells listeners that the inbox changed.
		ActivityManager.getManager().updateInbox(new Message(transid, categoryid, title, message, url), mContext);
		Intent i = new Intent("com.pelvatix.myverizon.notification");
		sendBroadcast(i);

		android.util.Log.i("C2DM Receiver", "Message sent = " + notid);
	}

	@Override
	public void updateUI(PushNotification pdata) {
	}

	/**
	 * The action argument is ignored; the target is fixed.
	 */
	private Class getMappingClass(String action) {
		return HomePageActivity.class;
	}

	/**
	 * Called when a registration token has been received.
	 * 
	 * @param context
	 *            the Context
	 * @param registration
	 *            the registration id as a String
	 */
	@Override
	public void onRegistrered(Context context, String registration) {
		BillPayBase.MLog.i("Registration  =  ", registration);
		// A successful registration clears the error count, so later errors get the full number of
		// retries again.
		trails = 0;
		DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
		deviceRegistrar.register(context, registration);

	}

	/**
	 * Called when the device has been unregistered.
	 * 
	 * @param context
	 *            the Context
	 */
	@Override
	public void onUnregistered(Context context) {
		// Get the registration id of the device
		String deviceRegistrationID = BillPayBase.loadPrefStr(context, "REGISTRATION_ID");
		DeviceRegistrar.unregister(context, deviceRegistrationID);
	}

	/**
	 * Called on a registration error; retries registration up to MAX_TRAILS times.
	 * 
	 * @param context
	 *            the Context
	 * @param errorId
	 *            an error message
	 */
	@Override
	public void onError(Context context, String errorId) {
		// The UPDATE_UI broadcast is sent on every error, whether or not a retry follows.
		Intent i = new Intent("com.google.ctp.UPDATE_UI");
		context.sendBroadcast(i);

		trails++;
		if (trails >= MAX_TRAILS) {
			trails = 0;
		} else {
			C2DMessaging.register(context, true);
		}
	}

	/**
	 * Called when a cloud message has been received.
	 */
	@Override
	public void onMessage(Context mContext, Intent intent) {
		String message = null;
		String action = null;
		String transid = null;
		String title = null;
		String url = null;

		BillPayBase.MLog.i("Receiver", " Came to Onmessage at " + System.currentTimeMillis());
		Bundle extras = intent.getExtras();
		// A message with no extras posts no notification and changes no state.
		if (extras != null) {
			message = (String) extras.get("message");
			if (message == null)
				message = "";
			BillPayBase.MLog.i("message", message);

			action = (String) extras.get("action");
			if (action == null)
				action = "";
			BillPayBase.MLog.i("action", action);

			transid = (String) extras.get("messageid");
			if (transid == null)
				transid = "";
			// The latest message id is saved to preferences before the notification is built.
			PushNotificationUtil.savePrefStr(mContext, "currentmessageid", transid);
			Log.i("PushConstants.MESSAGE_ID", transid);

			String categoryid = (String) extras.get("categoryid");
			if (categoryid == null)
				categoryid = "";
			
			url = (String) extras.get("url");
			if (url == null)
				url = "";

			BillPayBase.MLog.i("transid", transid);

			title = (String) extras.get("title");
			if (title == null)
				title = "";
			BillPayBase.MLog.i("title", title);

			addNotification(mContext, title, message, action, transid, categoryid, url);

			String feedback = (String) extras.get("fd");
			// Only an fd value of 1, ignoring case, triggers the feedback call. It sends the
			// stored notification id together with this message id.
			if (feedback != null && feedback.equalsIgnoreCase("1")) {
				PushNotificationInterface.feedBaackService(this, mContext, PushNotificationInterface.getNotificationId(mContext), transid);
			}

		}

	}

}
