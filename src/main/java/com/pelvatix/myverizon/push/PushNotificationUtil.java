/*
 * Holds small helpers over BillPayBase's preferences and the device. It also has
 * addClientNotification, which builds a CLIENT_NOTIFICATION request through
 * PushNotificationInterface.request and sends it with no callback, so nothing in the app sees the
 * reply.
 */
package com.pelvatix.myverizon.push;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;

/**
 * Local push settings (kept in BillPayBase's preferences), the device check and client
 * notifications.
 */
public class PushNotificationUtil {

	/** Push notifications need Android 2.2 (API 8) or later. */
	public static boolean isPushNotificationSUpported() {
		return Build.VERSION.SDK_INT >= 8;
	}

	/** Opens the system screen that leads to the OS update. */
	public static void startUpgradeSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
	}

	/** A switch never saved counts as on. */
	public static boolean getGlobalPrefferences(Context context, String key) {
		String value = BillPayBase.loadPrefStr(context, key);
		// For example, "" gives true, "TRUE" gives true, "false" gives false, and "yes" gives
		// false, because parseBoolean accepts only "true" in any case.
		return value.length() == 0 || Boolean.parseBoolean(value);
	}

	/** The value may be stored as text or as a boolean. */
	public static boolean getLoadedPrefferences(Context context, String key) {
		// getAll returns the stored object as is, so both Boolean true and the text "true" become
		// "true". A missing key becomes "null" and so false, unlike getGlobalPrefferences.
		Object value = context.getSharedPreferences(BillPayBase.PREFS_NAME, Context.MODE_PRIVATE).getAll().get(key);
		return Boolean.parseBoolean(String.valueOf(value));
	}

	public static void savePrefStr(Context context, String key, String value) {
		BillPayBase.savePrefStr(context, key, value);
	}

	/** Now in US Eastern time, in the form "yyyy-MM-dd HH:mm:ss.S" the inbox's sent_ts has. */
	public static String getCurrentDate() {
		// A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
		// With one S the milliseconds are not padded, so 5 ms prints as ".5" and 123 ms as ".123".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		return format.format(new Date());
	}

	/** Asks the push service to put a message from the app itself into this device's inbox. */
	public static void addClientNotification(Context context, String categoryId, String title, String message) {
		PushNotification pn = PushNotificationInterface.request(PushNotificationInterface.CLIENT_NOTIFICATION,
				PushNotificationInterface.getNotificationId(context));
		// The arguments fill categoryid, title and message; messageid and url stay empty.
		pn.messages.message.add(new Message("", categoryId, title, message, ""));
		PushNotificationInterface.send(null, pn);
	}
}
