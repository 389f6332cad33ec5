/*
 * Makes blocking REGISTER and UNREGISTER round trips through postData and keeps the
 * NOTIFICATION_ID preference in step. register stores the id from the reply. unregister empties
 * it, which makes getNotificationId return 0 and start a new registration on its next call.
 */
package com.pelvatix.myverizon.push;

import android.content.Context;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.data.PushNotification;

/**
 * Registers the device's C2DM registration id with the push notification service and keeps the
 * notification id it answers. Runs on C2DMReceiver's worker thread.
 */
public class DeviceRegistrar {

	private static final String TAG = "DeviceRegistrar";

	public void register(Context context, String registrationId) {
		// The registration id is stored before the post, so it is kept even when the post fails.
		BillPayBase.savePrefStr(context, "REGISTRATION_ID", registrationId);
		PushNotification pn = PushNotificationInterface.request(PushNotificationInterface.REGISTER, 0);
		pn.register.registrationid = registrationId;
		try {
			PushNotification reply = PushNotificationInterface.postData(pn);
			// A reply id of 0 leaves any stored id as it was.
			if (reply.register.notificationid != 0)
				BillPayBase.savePrefStr(context, PushNotificationInterface.NOTIFICATION_ID,
						String.valueOf(reply.register.notificationid));
		} catch (Exception e) {
			BillPayBase.MLog.e(TAG, "register failed: " + e.getMessage(), e);
		}
	}

	public static void unregister(Context context, String registrationId) {
		PushNotification pn = PushNotificationInterface.request(PushNotificationInterface.UNREGISTER, 0);
		pn.register.registrationid = registrationId;
		try {
			PushNotificationInterface.postData(pn);
		} catch (Exception e) {
			BillPayBase.MLog.e(TAG, "unregister failed: " + e.getMessage(), e);
		}
		// The id is emptied even when the post threw.
		BillPayBase.savePrefStr(context, PushNotificationInterface.NOTIFICATION_ID, "");
	}
}
