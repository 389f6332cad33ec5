package com.pelvatix.myverizon.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;

import java.util.Iterator;

/** 
 * 
 * This class is used to manage/store all the push notification data and also delegates to the corresponding activities to be in sync with Notification
 * center.
 * 
 **/

public class ActivityManager {

	private static final String TAG = "ActivityManager";
	/**
	 * Single shared instance, created on the first getManager call.
	 */
	private static ActivityManager manager;
	private Activity currentActivity = null;
	private boolean inboxUpdated = false;
	private PushNotification pnData = null;

	private ActivityManager() {

	}

	public static ActivityManager getManager() {
		if (manager == null) {
			manager = new ActivityManager();
			manager.clearData();
		}
		return manager;
	}

	public void setCurrentActivity(Activity mCurrentActivity) {
		currentActivity = mCurrentActivity;
	}

	/**
	 * Clears all the stored push notification data
	 */
	public void clearData() {
		// Replaced with an empty object rather than null. The flag stays false until setMessages
		// is called again.
		pnData = new PushNotification();
		inboxUpdated = false;
		Log.i(TAG, "Cleared data");

	}

	/**
	 * Updates the read status of that message
	 * 
	 * @param messageId
	 */
	public void updateMessage(String messageId) {
		if (pnData != null)
			for (Message msgBean : pnData.messages.message) {
				// The id match ignores case. Only the first match is marked, so later entries with
				// a duplicate id stay unread.
				if (msgBean.messageid.equalsIgnoreCase(messageId)) {
					msgBean.read = true;
					break;
				}
			}
	}

	/**
	 * Returns true if inboxupdated else returns false
	 * 
	 * @return
	 */
	public boolean isInboxUpdated() {
		// An absent or empty inbox reports false even when setMessages has set the flag.
		return (pnData != null && pnData.messages.message.size() != 0) ? inboxUpdated
				: false;
	}

	/**
	 * Updates the push notification messages from Notification Center
	 * 
	 * @param mMessages
	 */
	public void setMessages(PushNotification mMessages) {
		// A null argument leaves both the stored data and the flag unchanged.
		if (mMessages != null) {
			pnData = mMessages;
			inboxUpdated = true;
			updateNotificationCount(getUnreadMessageCount());
		}
	}

	public PushNotification getPushnotificationData() {
		return pnData;
	}

	/**
	 * Insert the brand new message at the top of the stored messages
	 * 
	 * @param msg
	 * @param mContext
	 */
	public void updateInbox(Message msg, Context mContext) {
		BillPayBase.MLog.i(TAG, "updateInbox " + msg.message);
		msg.sent_ts = PushNotificationUtil.getCurrentDate();
		// Index 0 keeps the newest message first.
		pnData.messages.message.insertElementAt(msg, 0);
		updateNotificationCount(getUnreadMessageCount());
	}

	/**
	 * Refreshes the notification count shown in Home screen, if it is the current activity
	 * 
	 * @param value
	 */
	public void updateNotificationCount(int value) {
		BillPayBase.MLog.i(TAG, "updateNotificationCount " + value);
		// With no registered activity there is nothing to refresh. The count is redrawn only when
		// PN_FLAG is on and Home is current; value is only logged.
		if (currentActivity == null) {
		} else if ((PushNotificationInterface.PN_FLAG)
				&& (currentActivity instanceof HomePageActivity)) {
			((HomePageActivity) currentActivity).displayNotificationCount();
		}
	}

	/**
	 * Returns the unread message count
	 * 
	 * @return
	 */
	public int getUnreadMessageCount() {
		int unreadCount = 0;
		if (pnData == null) {
			Log.i("Activity Manager ", "Push notification data is empty");
		} else {

			for (int i = 0; i < pnData.messages.message.size(); i++) {
				Message msgbean = pnData.messages.message.get(i);
				// Null entries are skipped and never counted as unread.
				if (msgbean != null && !msgbean.read) {
					unreadCount++;
				}
			}

		}

		return unreadCount;
	}
}
