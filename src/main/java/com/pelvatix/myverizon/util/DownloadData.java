/*
 * Pairs the PushNotification to post with the AsyncInterface to notify, as the argument
 * DownloadFilesTask reads from its first element.
 */
package com.pelvatix.myverizon.util;

import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.push.data.PushNotification;

public class DownloadData {

	public AsyncInterface currentActivity = null;
	public PushNotification notification;

	public DownloadData(AsyncInterface currentActivity,
			PushNotification notification) {
		super();
		this.currentActivity = currentActivity;
		this.notification = notification;
	}

	public DownloadData() {
		super();
	}

}
