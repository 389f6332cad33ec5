/*
 * Posts one push notification off the UI thread and hands the reply back to the caller.
 * doInBackground uses only the first DownloadData, keeping its callback and the
 * PushNotificationInterface.postData result in fields. onPostExecute, which AsyncTask runs
 * afterwards on the UI thread, passes that result to updateUI.
 */
package com.pelvatix.myverizon.util;

import android.os.AsyncTask;
import android.util.Log;

import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.data.PushNotification;

public class DownloadFilesTask extends AsyncTask<DownloadData, Integer, Long> {

	private PushNotification res;
	private AsyncInterface current;

	private final String TAG = "DownloadFilesTask";

	@Override
	protected Long doInBackground(DownloadData... dData) {
		try {
			Log.i("TEST", "Calling");
			// With no input, current stays null, so onPostExecute makes no callback.
			if (dData == null || dData.length == 0) {
				return new Long(0);
			}
			current = dData[0].currentActivity;
			res = PushNotificationInterface.postData(dData[0].notification);
			Log.i("TEST", "Calling1111111111");
		} catch (Exception exp) {
			Log.i("TEST", "Calling exp " + exp.getMessage());
			exp.printStackTrace();
			// res is still null here, yet onPostExecute still runs and calls updateUI(null) if
			// current was already set.
			return null;
		}
		return new Long(0);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onPostExecute(Long result) {
		BillPayBase.MLog.i(TAG, "onPostExecute called..");
		if (current != null) {
			current.updateUI(res);
		}
	}
}
