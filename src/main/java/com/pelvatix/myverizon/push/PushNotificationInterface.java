/*
 * Each public sender builds a request through request() and adds its own payload: opt-in choices,
 * message ids marked read, or one feedback message. It then passes the request to send(). postData
 * is the blocking round trip that DeviceRegistrar calls directly. getNotificationId reads the id
 * DeviceRegistrar stores and uses the static registrationStarted flag to start C2DM registration
 * once per wait for an id.
 */
package com.pelvatix.myverizon.push;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.data.Category;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.myverizon.push.parser.PushNotificationParser;
import com.pelvatix.myverizon.util.DownloadData;
import com.pelvatix.myverizon.util.DownloadFilesTask;
import com.pelvatix.myverizon.util.HttpConnector;

/**
 * Requests to the push notification service at BillPayBase.pushnotificationurl. Each request is
 * posted off the UI thread by DownloadFilesTask, and the reply, whose method echoes the
 * request's, is handed to the caller's updateUI (null on failure).
 */
public class PushNotificationInterface {

	private static final String TAG = "PushNotificationInterface";

	public static boolean PN_FLAG = true;

	/**
	 * These values are written as the request's method element.
	 */
	public static final int REGISTER = 1;
	public static final int UNREGISTER = 2;
	public static final int FEEDBACK = 3;
	public static final int GET_MESSAGES = 4;
	public static final int STATUS_UPDATE = 5;
	public static final int CLIENT_NOTIFICATION = 6;
	public static final int MULTI_STATUS_UPDATE = 11;
	public static final int SET_PREFERENCES = 12;
	public static final int GET_PREFERENCES = 13;

	static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	/**
	 * The flag is static, so it is shared by every caller in the process. It is cleared once an id
	 * is read.
	 */
	private static boolean registrationStarted = false;

	/**
	 * The id the push service gave this device, or 0 while it is not registered; the first call
	 * without one starts the registration.
	 */
	public static long getNotificationId(Context context) {
		String id = BillPayBase.loadPrefStr(context, NOTIFICATION_ID);
		// An empty stored value means no id. Any other stored value must be decimal text, as
		// DeviceRegistrar writes it, or parseLong throws.
		if (id.length() == 0) {
			if (!registrationStarted) {
				registrationStarted = true;
				C2DMessaging.register(context.getApplicationContext(), false);
			}
			return 0;
		}
		// a later sign-out clears the stored id, and the next call registers again
		registrationStarted = false;
		return Long.parseLong(id);
	}

	public static void getMessages(AsyncInterface callback, Context context, long notid) {
		send(callback, request(GET_MESSAGES, notid));
	}

	public static void getPreferences(AsyncInterface callback, Context context, long notid) {
		send(callback, request(GET_PREFERENCES, notid));
	}

	public static void setCategoryPreferences(AsyncInterface callback, Context context, long notid,
			boolean global, Vector<Category> categories) {
		PushNotification pn = request(SET_PREFERENCES, notid);
		// optin carries the global switch. The categories are appended to the vector that
		// request() leaves empty.
		pn.register.optin = global;
		pn.register.category.addAll(categories);
		send(callback, pn);
	}

	public static void statusUpdate(AsyncInterface callback, Context context, long notid, String messageId) {
		ArrayList<String> ids = new ArrayList<String>();
		// One id is wrapped in a list so STATUS_UPDATE and MULTI_STATUS_UPDATE share readRequest
		// and differ only in method code.
		ids.add(messageId);
		send(callback, readRequest(STATUS_UPDATE, notid, ids));
	}

	public static void multiStatusUpdate(AsyncInterface callback, Context context, long notid,
			ArrayList<String> messageIds) {
		send(callback, readRequest(MULTI_STATUS_UPDATE, notid, messageIds));
	}

	/** Tells the service that the message reached the device. */
	public static void feedBaackService(AsyncInterface callback, Context context, long notid, String messageId) {
		PushNotification pn = request(FEEDBACK, notid);
		// Only messageid is filled. The empty strings are written as empty elements, because the
		// parser skips only null fields.
		pn.messages.message.add(new Message(messageId, "", "", "", ""));
		send(callback, pn);
	}

	/** Posts the request as XML and reads the reply; throws on any failure. */
	public static PushNotification postData(PushNotification request) throws Exception {
		ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("Content-Type", "text/xml"));
		BillPayBase.MLog.i(TAG, "postData method " + request.method);
		// Throws whatever the connection or PushNotificationParser throws, including
		// XmlParseException.
		byte[] reply = HttpConnector.makePostDataConnection(BillPayBase.pushnotificationurl, headers,
				PushNotificationParser.write(request));
		return PushNotificationParser.read(new ByteArrayInputStream(reply));
	}

	static PushNotification request(int method, long notid) {
		PushNotification pn = new PushNotification();
		pn.method = method;
		// Every request carries the notification id in register; it is 0 for a device without one,
		// as in DeviceRegistrar's REGISTER.
		pn.register.notificationid = notid;
		return pn;
	}

	/** The ids are copied into the request, so the caller may clear its list at once. */
	private static PushNotification readRequest(int method, long notid, ArrayList<String> messageIds) {
		PushNotification pn = request(method, notid);
		for (String id : messageIds) {
			Message msg = new Message(id, "", "", "", "");
			// The read flag is what marks each listed id as read.
			msg.read = true;
			pn.messages.message.add(msg);
		}
		return pn;
	}

	static void send(AsyncInterface callback, PushNotification request) {
		// Each request gets its own task. The callback may be null, as addClientNotification
		// passes.
		new DownloadFilesTask().execute(new DownloadData(callback, request));
	}
}
