/*
 * List adapter that shows notification rows and reports messages as read, one status request at a
 * time. A click on an unread row sends a status update at once if none is in flight; otherwise it
 * queues the id in readIds. Either way the message is marked read through ActivityManager and in
 * the local list. updateUI clears the in-flight flag and sends the next queued id. getView styles
 * each row bold or plain from the item's read flag.
 */
package com.pelvatix.myverizon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.myverizon.activity.ActivityManager;
import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.bean.NotificationBean;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.sso.R;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationBean> implements AsyncInterface {
	private Context context;
	private ArrayList<NotificationBean> items;
	private static final String TAG = "NotificationAdapter";
	/**
	 * True while a status request is treated as in flight; clicks then queue their ids instead of
	 * sending.
	 */
	private boolean started = false;
	/**
	 * Message ids waiting to be sent, oldest first; addMessageid keeps it free of duplicates.
	 */
	private ArrayList<String> readIds = new ArrayList<String>();
	private Drawable readDraw, notReadDraw;

	public NotificationAdapter(Context context, int textViewResourceId, ArrayList<NotificationBean> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;

		readDraw = context.getResources().getDrawable(R.drawable.notifications_read);
		notReadDraw = context.getResources().getDrawable(R.drawable.notifications_notread);
	}

	@Override
	public void updateUI(PushNotification pdata) {
		// Clearing started first means that, with an empty queue, the next click sends directly.
		// Example: with ids A and B queued, one call sends A and leaves B, and the next call sends
		// B.
		started = false;

		// Send the next queued read status, one request at a time
		if (readIds.size() > 0) {
			String msgId = readIds.get(0);
			started = true;
			PushNotificationInterface.statusUpdate(this, context, PushNotificationInterface.getNotificationId(context),
					msgId);
			readIds.remove(0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BillPayBase.MLog.i(TAG, "GetView Position = " + position);
		// Reuses the recycled row when the list supplies one and inflates a new layout only
		// otherwise.
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		NotificationBean notification = items.get(position);
		if (notification != null) {

			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			TextView ttime = (TextView) v.findViewById(R.id.timetext);
			ImageView imt = (ImageView) v.findViewById(R.id.iconru);

			if (tt != null) {
				tt.setText(Html.fromHtml(notification.getnotiTitle()));
			}

			if (bt != null) {

				bt.setText(Html.fromHtml(notification.getnotiMesg()));

			}

			if (ttime != null) {
				ttime.setText(notification.getnotiTime());
			}

			// The read flag picks the header style and the icon. All three styles are set in both
			// branches, so a recycled row keeps no appearance from the item it showed before.
			if (notification.getnotiRead()) {
				tt.setTextAppearance(getContext(), R.style.Font_ReadSectionHeader);
				imt.setImageDrawable(readDraw);
				bt.setTextAppearance(getContext(), R.style.Font_FormMessageText);
				ttime.setTextAppearance(getContext(), R.style.Font_FormMessageText);
			} else {
				tt.setTextAppearance(getContext(), R.style.Font_ReadSectionHeaderBold);
				imt.setImageDrawable(notReadDraw);
				bt.setTextAppearance(getContext(), R.style.Font_FormMessageText);
				ttime.setTextAppearance(getContext(), R.style.Font_FormMessageText);
			}
		}
		return v;
	}

	private void changeLocalData(String msgId) {
		// Matches message ids ignoring case; only the first match is marked read, and an id with
		// no match changes nothing.
		for (NotificationBean bean : items) {
			if (bean.getMessageId().equalsIgnoreCase(msgId)) {
				bean.setnotiRead(true);
				break;

			}
		}

	}

	private void addMessageid(String messageid) {
		if (!readIds.contains(messageid))
			readIds.add(messageid);
	}

	/**
	 * Click handler for one row, holding the position of the item it was made for.
	 */
	class lltlnrowViewClickListener implements View.OnClickListener {

		int position;

		public lltlnrowViewClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			BillPayBase.MLog.i(TAG, "click on listvie row" + position);

			NotificationBean oClick = items.get(position);
			if (!oClick.getnotiRead()) {
				String messid = oClick.getMessageId();
				if (!started) {
					PushNotificationInterface.statusUpdate(NotificationAdapter.this, context,
							PushNotificationInterface.getNotificationId(context), messid);
				} else {
					addMessageid(messid);
				}

				ActivityManager.getManager().updateMessage(messid);
				changeLocalData(messid);
				// Set even after a direct send, so later clicks queue until updateUI runs.
				started = true;
			}
		}
	}

}
