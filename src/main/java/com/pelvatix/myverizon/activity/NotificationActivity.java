/*
 * Shows either a push-notification inbox or a notification preferences screen, both in one layout
 * whose ViewFlipper switches between inbox, preferences and message detail, chosen by the
 * "displayChild" intent extra. Background threads ask PushNotificationInterface for messages or
 * preferences, passing this activity as the AsyncInterface, and the replies come back through
 * updateUI, which branches on the reply's method code. Inbox data is shared through the
 * ActivityManager singleton: fillData rebuilds the list from it, and a broadcast receiver,
 * registered in onResume and unregistered in onPause, refreshes the list from it again. Tapping a
 * row marks the message read locally and on the server, then opens a detail view whose Go button
 * launches a URL or another screen.
 */
package com.pelvatix.myverizon.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.pelvatix.myverizon.adapter.NotificationAdapter;
import com.pelvatix.myverizon.base.AboutSplashDialog;
import com.pelvatix.myverizon.base.AsyncInterface;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.NotificationBean;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.myverizon.push.data.Category;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class NotificationActivity extends BillPayBaseDialog implements AsyncInterface {

	private static final String TAG = "NotificationActivity";
	private static final String GOT_PREF = "GOT_PREF";
	private static final String PREF_GLOBAL = "PREF_GLOBAL";
	private static final String PREF_BILLING = "PREF_BILLING";
	private static final String PREF_PAYMENT = "PREF_PAYMENT";
	private static final String PREF_UPDATE = "PREF_UPDATE";
	private static final String PREF_ACCOUNT = "PREF_ACCOUNT";
	private static final int CAT_BILLING = 0;
	private static final int CAT_PAYMENT = 1;
	private static final int CAT_UPDATES = 50;
	private static final int CAT_ACCOUNT = 12;

	/**
	 * Beans in inbox order; OnInboxClickListener indexes this list by the tapped row position, so
	 * it must be rebuilt in the same order as the adapter.
	 */
	private ArrayList<NotificationBean> m_pnotifications = null;
	private NotificationAdapter m_adapter;
	private TextView btnGrid1;
	/**
	 * Set after a row is marked read; not read anywhere in this class.
	 */
	private boolean isMessageUpdate = false;
	/**
	 * True while a read-status request is outstanding; further taps queue their ids in readIds
	 * instead of sending a new request at once.
	 */
	private boolean started = false;
	private String strMesgDet = "";
	private String strTitDet = "";
	/**
	 * Message ids marked read while a status request was in flight, flushed in one
	 * multiStatusUpdate when updateUI gets a method 5 or 11 reply.
	 */
	private ArrayList<String> readIds = new ArrayList<String>();
	/**
	 * Category id of the message last opened in the detail view; GoButtonPressed uses it to choose
	 * where to go.
	 */
	private String displayChild = "0";
	private Drawable readDraw;
	private AboutSplashDialog about;
	private String msgTitle = "";
	private String url = "";
	/**
	 * Home icon: highlights the home tab, opens the home page and finishes, so this activity does
	 * not stay on the back stack.
	 */
	protected OnClickListener mOnGridIconClick = new OnClickListener() {
		public void onClick(View v) {

			unhighlightAllViews(getAllNotificationTextViews(),
					getAllNotificationDrawables());
			final TextView btngrd1Text = (TextView) findViewById(R.id.btngrd1);
			highlightView(btngrd1Text, R.drawable.ic_home);
			BillPayBase.MLog.i(TAG, "mOnGridIconClick() onClick");
			startActivity(new Intent(NotificationActivity.this,
					HomePageActivity.class));
			finish();
			sendPageTrackerTime("NOTIFICATION_LandingPage", "HomeIcon");
		}
	};
	/**
	 * Alternate save listener; the toggle in displayPreferencesActivity installs its own listener
	 * that also calls savePreferences.
	 */
	protected OnClickListener onPreferencesSave = new OnClickListener() {
		public void onClick(View v) {
			BillPayBase.MLog.i(TAG, "on Clieck Save Preferences");
			savePreferences();
		}
	};
	private ToggleButton tbGlobal = null;
	private boolean global;
	private boolean billing;
	private boolean payment;
	private boolean update;
	private boolean account;
	/**
	 * Registered only while the inbox is shown and the activity is resumed; see onResume and
	 * onPause.
	 */
	NotificationReceiver receiver = new NotificationReceiver();

	public class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("BROADCASTRECEIVER", action);
			fillData(ActivityManager.getManager().getPushnotificationData(),
					false);
		}

	}

	/**
	 * Runs on a worker thread; the reply arrives later in updateUI. Any exception is dropped,
	 * which leaves the progress dialog up until another path clears it.
	 */
	private Runnable fetchMessages = new Runnable() {
		public void run() {
			try {
				long notid = PushNotificationInterface
						.getNotificationId(context);
				PushNotificationInterface.getMessages(
						NotificationActivity.this, context, notid);
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Same pattern as fetchMessages, but requests the stored preferences; the reply reaches
	 * updateUI with method 13.
	 */
	private Runnable fetchPreferences = new Runnable() {
		public void run() {
			try {
				long notid = PushNotificationInterface
						.getNotificationId(context);
				PushNotificationInterface.getPreferences(
						NotificationActivity.this, context, notid);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only logs the default time zone; a failure here is ignored and does not stop creation.
		try {
			Calendar defaultVal = Calendar.getInstance();
			TimeZone tz = defaultVal.getTimeZone();
			Log.i("#################TIMEZONE", tz.getDisplayName());
			Log.i("#################TIMEZONE ID", tz.getID());
			Log.i("#################TIMEZONE ID", 1 + "");
		} catch (Exception e) {
		}
		Intent in = this.getIntent();
		String displayChildstr = in.getStringExtra("displayChild");
		about = new AboutSplashDialog(this, R.style.Theme_Transparent);
		// A missing extra is treated as "0", the inbox.
		if (displayChildstr == null)
			displayChildstr = String.valueOf(0);
		if (displayChildstr.equalsIgnoreCase(String.valueOf(0))) {
			displayNotificationActivity();
		} else {

			// The preferences screen is only built when push is supported; otherwise the upgrade
			// dialog is shown over an activity with no content view set.
			if (!PushNotificationUtil.isPushNotificationSUpported()) {
				showDialog();
			} else {
				displayPreferencesActivity();
			}
		}

	}

	protected void onResume() {
		super.onResume();
		// Uses the same extra and default as onCreate, so the receiver is registered only in inbox
		// mode.
		String displayChild = getIntent().getStringExtra("displayChild");
		// a missing extra means the inbox, as in onCreate
		if (displayChild == null
				|| displayChild.equalsIgnoreCase(String.valueOf(0))) {
			enableReceiver();
		}
	}

	/**
	 * Upgrade sends the user to the upgrade settings; Close only dismisses. setCancelable(false)
	 * forces one of the two buttons.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"This device is not capable of receiving push notifications at this time. Android OS 2.2 or higher supports push notifications.")
				.setCancelable(false)
				.setPositiveButton("Upgrade",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								PushNotificationUtil
										.startUpgradeSettings(NotificationActivity.this);

							}
						})
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the locally cached global opt-in right away; if preferences were never fetched
	 * (GOT_PREF not stored), a background fetch later overwrites it via loadPreferencesFromServer.
	 */
	private void loadPreferences() {
		global = PushNotificationUtil.getGlobalPrefferences(
				getApplicationContext(), PREF_GLOBAL);
		boolean savedPref = PushNotificationUtil.getLoadedPrefferences(
				getApplicationContext(), GOT_PREF);
		if (!savedPref) {
			Thread th = new Thread(fetchPreferences);
			th.start();
		}
		tbGlobal.setChecked(global);
	}

	/**
	 * Returns the opt-in flag of the first category whose id matches; an empty vector or no match
	 * yields true.
	 */
	private boolean getOptin(Vector<Category> category, int categoryid) {
		for (Category cate : category) {
			if (cate.categoryid == categoryid) {
				return cate.optin;
			}
		}
		return true;
	}

	/**
	 * Called for a method 13 reply: the server's register opt-in becomes the toggle state and the
	 * local cache, and GOT_PREF stops later screens from fetching again.
	 */
	private void loadPreferencesFromServer(PushNotification pnData) {
		global = pnData.register.optin;
		Log.i("loadPreferencesFromServer", global + "");
		tbGlobal.setChecked(global);
		PushNotificationUtil.savePrefStr(getApplicationContext(), PREF_GLOBAL,
				String.valueOf(global));

		PushNotificationUtil.savePrefStr(getApplicationContext(), GOT_PREF,
				"true");
	}

	/**
	 * Sends the toggle's state with an empty category vector, then caches it locally without
	 * waiting for the reply. The progress dialog opened here is dismissed when updateUI gets the
	 * method 12 reply.
	 */
	private void savePreferences() {
		MLog.i(TAG, "Saving preferences");
		Vector<Category> categories = new Vector<Category>();
		showDialog(DIALOG_IN_PROGRESS);
		boolean newglobal = tbGlobal.isChecked();
		MLog.i(TAG, "newglobal = " + newglobal);
		long notid = PushNotificationInterface.getNotificationId(context);
		PushNotificationInterface.setCategoryPreferences(this,
				getApplicationContext(), notid, newglobal, categories);

		PushNotificationUtil.savePrefStr(getApplicationContext(), PREF_GLOBAL,
				String.valueOf(newglobal));
		PushNotificationUtil.savePrefStr(getApplicationContext(), GOT_PREF,
				"true");
		// GOT_PREF is also stored as a boolean through the base class, next to the string form
		// written above.
		BillPayBase.savePrefBooolean(getApplicationContext(), GOT_PREF, true);

	}

	/**
	 * Builds the preferences screen: reset the drawable list, wire the tab buttons, flip to the
	 * preferences child, highlight its tab, then load the stored state.
	 */
	protected void displayPreferencesActivity() {
		setContentView(R.layout.notificationhome);
		// A fresh empty list makes getAllNotificationDrawables fill it again for this layout.
		notificationDrawableList = new ArrayList<Integer>(3);
		tbGlobal = (ToggleButton) findViewById(R.id.tbglobal);
		boolean globalPref = PushNotificationUtil.getGlobalPrefferences(
				getApplicationContext(), PREF_GLOBAL);
		Log.i("displayPreferencesActivity", String.valueOf(globalPref));
		tbGlobal.setChecked(globalPref);
		tbGlobal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				savePreferences();
			}
		});
		btnntinb = (TextView) findViewById(R.id.btnntinb);
		btnntpref = (TextView) findViewById(R.id.btnntpref);
		btnGrid1 = (TextView) findViewById(R.id.btngrd1);
		btnGrid1.setOnClickListener(mOnGridIconClick);
		btnntinb.setOnClickListener(mOnNotInbClick);
		btnntpref.setOnClickListener(mOnNotPrefClick);
		final ViewFlipper flpMain = (ViewFlipper) findViewById(R.id.flpMain);
		flpMain.setDisplayedChild(SCREEN_NOTIFICATIONPREF);
		txtPageTitle = (TextView) findViewById(R.id.txtNotificationHeader);
		txtPageTitle.setText("Preferences");
		unhighlightAllViews(getAllNotificationTextViews(),
				getAllNotificationDrawables());
		final TextView btnntprefText = (TextView) findViewById(R.id.btnntpref);
		highlightView(btnntprefText, R.drawable.ic_notifypreferences);
		loadPreferences();
		BillPayBase.MLog.i(TAG, "Preferences loaded");
		// Registers this activity as the current one in ActivityManager; onPause sets it back to
		// null.
		ActivityManager.getManager().setCurrentActivity(this);
	}

	/**
	 * Starts the message fetch before the layout exists; the reply is handled in updateUI. The
	 * list is first filled from the cached data with firstTime true.
	 */
	protected void displayNotificationActivity() {
		Thread th = new Thread(fetchMessages);
		th.start();
		isMessageUpdate = false;
		setContentView(R.layout.notificationhome);
		m_pnotifications = new ArrayList<NotificationBean>();

		readDraw = context.getResources().getDrawable(
				R.drawable.notifications_read);

		notificationDrawableList = new ArrayList<Integer>(3);
		ListView inboxView = (ListView) findViewById(R.id.inbox);
		final ViewFlipper flpMain = (ViewFlipper) findViewById(R.id.flpMain);
		btnntinb = (TextView) findViewById(R.id.btnntinb);
		btnntpref = (TextView) findViewById(R.id.btnntpref);
		btnGrid1 = (TextView) findViewById(R.id.btngrd1);
		btnGrid1.setOnClickListener(mOnGridIconClick);
		btnntinb.setOnClickListener(mOnNotInbClick);
		btnntpref.setOnClickListener(mOnNotPrefClick);
		// The adapter starts with the empty m_pnotifications list; fillData adds rows to it.
		m_adapter = new NotificationAdapter(this, R.layout.row, m_pnotifications);
		inboxView.setAdapter(m_adapter);
		inboxView.setClickable(true);
		inboxView.setOnItemClickListener(OnInboxClickListener);
		flpMain.setDisplayedChild(SCREEN_NOTIFICATIONINBOX);

		txtPageTitle = (TextView) findViewById(R.id.txtNotificationHeader);
		txtPageTitle.setText("Notifications");
		unhighlightAllViews(getAllNotificationTextViews(),
				getAllNotificationDrawables());
		final TextView btnntinbText = (TextView) findViewById(R.id.btnntinb);
		highlightView(btnntinbText, R.drawable.ic_notifiyinbox);
		ActivityManager.getManager().setCurrentActivity(this);
		fillData(ActivityManager.getManager().getPushnotificationData(), true);
		btnntinb.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_iconselection));
		// The progress dialog stays up until updateUI handles the message reply or a null result.
		if (!ActivityManager.getManager().isInboxUpdated())
			showDialog(DIALOG_ACTIVITY_IN_PROGRESS);
	}

	/**
	 * Counts unread messages, ignoring null entries, and shows the count; for example 3 messages
	 * with 1 read gives "2 unread message(s)". If there are any messages, the adapter is refilled;
	 * with no messages only a later call (firstTime false) shows "No messages found.". A null
	 * pdata changes nothing.
	 */
	private void fillData(PushNotification pdata, boolean firstTime) {
		if (pdata != null) {
			final TextView waitMessage = (TextView) findViewById(R.id.waitMessage);
			final TextView notUnread1 = (TextView) findViewById(R.id.txtunread1);
			int unreadCount = 0;
			for (int i = 0; i < pdata.messages.message.size(); i++) {
				Message msg1 = pdata.messages.message.get(i);
				if (msg1 != null) {
					if (!msg1.read)
						unreadCount++;
				}
			}
			Log.i("UNREAD MESSAGES COUNT", unreadCount + "   unread");
			notUnread1.setVisibility(View.VISIBLE);
			if (unreadCount > 0) {
				notUnread1.setText(unreadCount + " unread message(s)");
			} else {
				notUnread1.setText("0 unread messages.");
			}
			if (pdata != null && pdata.messages.message.size() > 0) {
				Log.i(TAG, "firstTime = " + firstTime);
				// On the first fill the adapter is still empty, so clearing is only needed on
				// refreshes.
				if (!firstTime)
					m_adapter.clear();
				// A new list each time, filled in the same order as the adapter, so click
				// positions map to the right bean.
				m_pnotifications = new ArrayList<NotificationBean>();
				MLog.i(TAG, "firstTime = " + firstTime);
				for (Message msg : pdata.messages.message) {
					MLog.i(TAG, "Category ID = " + msg.categoryid);
					NotificationBean notBean = new NotificationBean(
							msg.messageid, msg.title, msg.message, msg.sent_ts,
							msg.read, msg.action, msg.categoryid, msg.url);
					m_pnotifications.add(notBean);
					m_adapter.add(notBean);
				}
				m_adapter.notifyDataSetChanged();
				// This overwrites the count written above with the count held by ActivityManager.
				displayNotificationInbxCount();
				waitMessage.setText("");
				waitMessage.setVisibility(View.GONE);
			} else {
				if (!firstTime) {
					waitMessage.setText("No messages found.");
					waitMessage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Listens for the same action that updateUI broadcasts after new messages arrive.
	 */
	private void enableReceiver() {
		Log.i("BROAD CAST RECEIVER", "enableReceiver");
		registerReceiver(receiver, new IntentFilter(
				"com.pelvatix.myverizon.notification"));
	}

	private void disableReceiver() {
		Log.i("BROAD CAST RECEIVER", "disableReceiver");
		unregisterReceiver(receiver);
	}

	/**
	 * Callback for the replies of PushNotificationInterface, branching on pdata.method. A null
	 * pdata ends the wait with "No messages found.". Method 4 caches the messages, broadcasts the
	 * refresh action and refills the list; 5 or 11 ends the pending read update and flushes queued
	 * readIds; 13 loads preferences; 12 closes the save dialog.
	 */
	public void updateUI(PushNotification pdata) {
		final TextView waitMessage = (TextView) findViewById(R.id.waitMessage);
		if (pdata == null) {
			waitMessage.setText("No messages found.");
			waitMessage.setVisibility(View.VISIBLE);
			clearProgressDialog();
		} else {
			waitMessage.setVisibility(View.GONE);
			if (pdata.method == 4) {
				MLog.i(TAG, "updateUI called ");
				ActivityManager.getManager().setMessages(pdata);
				Intent i = new Intent("com.pelvatix.myverizon.notification");
				sendBroadcast(i);
				fillData(pdata, false);
				clearProgressDialog();
			} else if (pdata.method == 5 || pdata.method == 11) {
				// The status request has finished; if ids were queued meanwhile, one batch request
				// is sent and started stays true until its own reply.
				started = false;
				if (readIds.size() > 0) {
					started = true;
					PushNotificationInterface
							.multiStatusUpdate(this, context, PushNotificationInterface
									.getNotificationId(context), readIds);
					readIds.clear();
				}
			} else if (pdata.method == 13) {
				loadPreferencesFromServer(pdata);
			} else if (pdata.method == 12) {
				dismissDialog(DIALOG_IN_PROGRESS);
			}
		}
	}

	/**
	 * Appends one message row to the adapter only; m_pnotifications is not changed here.
	 */
	public void modifyInbox(Message msg) {
		m_adapter.add(new NotificationBean(msg.messageid, msg.title,
				msg.message, msg.sent_ts, msg.read, msg.action,
				msg.categoryid, msg.url));
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * A notification id of 0 always shows zero unread; otherwise the text shows ActivityManager's
	 * unread count.
	 */
	public void displayNotificationInbxCount() {
		MLog.i(TAG, "displayNotificationInboxCount starting");
		final TextView notUnread1 = (TextView) findViewById(R.id.txtunread1);
		long notId = PushNotificationInterface.getNotificationId(context);
		Log.i(TAG, "displayNotificationCount starting " + notId);
		int count = ActivityManager.getManager().getUnreadMessageCount();
		if (notId == 0) {
			notUnread1.setText("0 Unread Messages");
			notUnread1.setVisibility(View.VISIBLE);
			Log.i("Unread", count + " Messages");
		} else {
			notUnread1.setVisibility(View.VISIBLE);
			Log.i("UNREAD MESSAGES COUNT", count + "   unread");
			if (count > 0) {
				notUnread1.setText(count + " unread message(s)");
				notUnread1.setVisibility(View.VISIBLE);
			} else {
				notUnread1.setText("0 unread messages.");
				notUnread1.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void onPause() {
		MLog.i(TAG, "onPause...");
		super.onPause();
		// Clears the current activity set in the display methods.
		ActivityManager.getManager().setCurrentActivity(null);
		// Same condition as onResume, so unregisterReceiver is only called in inbox mode, where
		// the receiver was registered.
		String displayChild = getIntent().getStringExtra("displayChild");
		// a missing extra means the inbox, as in onCreate
		if (displayChild == null
				|| displayChild.equalsIgnoreCase(String.valueOf(0))) {
			disableReceiver();
		}
	}

	/**
	 * Home, inbox and preferences tab views, in the same order as getAllNotificationDrawables.
	 */
	protected ArrayList<TextView> getAllNotificationTextViews() {
		final ArrayList<TextView> textViewList = new ArrayList<TextView>(3);

		final TextView textView = (TextView) findViewById(R.id.btngrd1);
		textViewList.add(textView);

		final TextView textView1 = (TextView) findViewById(R.id.btnntinb);
		textViewList.add(textView1);

		final TextView textView2 = (TextView) findViewById(R.id.btnntpref);
		textViewList.add(textView2);

		return textViewList;
	}

	/**
	 * Fills the list only when it is empty, so repeated calls do not append duplicates; the
	 * display methods reset it to a new empty list for each layout.
	 */
	protected ArrayList<Integer> getAllNotificationDrawables() {
		if (notificationDrawableList == null
				|| notificationDrawableList.size() <= 0) {
			notificationDrawableList.add(R.drawable.ic_home_unselected);
			notificationDrawableList.add(R.drawable.ic_notifiyinbox_unselected);
			notificationDrawableList
					.add(R.drawable.ic_notifypreferences_unselected);
		}
		return notificationDrawableList;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MLog.i(TAG, "onCreateOptionsMenu()");
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Each handled item calls the base handler first, then navigates; items that start another
	 * screen also finish this one.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		MLog.i(TAG, "onOptionsItemSelected()");
		switch (item.getItemId()) {
		case R.id.mnuHome:
			super.onOptionsItemSelected(item);

			startActivity(new Intent(NotificationActivity.this,
					HomePageActivity.class));
			finish();
			// strIntTitle and isFBSignout come from the base class; the sign-out case sets
			// isFBSignout to true before opening FeedbackActivity, the feedback case to false.
			sendPageTrackerTime(
					strIntTitle + "_LANDINGPAGE", "MyAccountHomeMenu");
			return true;

		case R.id.mnuSignout:
			super.onOptionsItemSelected(item);
			sendPageTrackerTime(
					strIntTitle + "_SIGNIN",
					"MyAccountSignOutMenu");
			isFBSignout = true;
			startActivity(new Intent(NotificationActivity.this,
					FeedbackActivity.class));
			finish();
			return true;

		case R.id.mnuFeedback:
			super.onOptionsItemSelected(item);

			isFBSignout = false;
			startActivity(new Intent(NotificationActivity.this,
					FeedbackActivity.class));
			finish();
			return true;

		case R.id.mnuAbout:
			super.onOptionsItemSelected(item);
			about.show();
			return true;
		case R.id.mnuFAQ:
			super.onOptionsItemSelected(item);
			startActivity(new Intent(NotificationActivity.this,
					FAQActivity.class));
			finish();
			return true;

		// This starts the device's home screen after moving the task to the back.
		case R.id.ExitApp:
			this.moveTaskToBack(true);
			this.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			this.finish();
			return true;

		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * On an unread row: restyles the row as read, sends the read status (or queues it if a request
	 * is pending), cancels notification 99, updates ActivityManager and the local bean, then
	 * refreshes the count. Read or unread, the detail view opens.
	 */
	OnItemClickListener OnInboxClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			MLog.i(TAG, " position = " + position);
			MLog.i(TAG, " id = " + id);
			MLog.i("test", "click on listvie row" + position);
			NotificationBean oClick = m_pnotifications.get(position);
			if (!oClick.getnotiRead()) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);

				TextView ttime = (TextView) v.findViewById(R.id.timetext);
				ImageView imt = (ImageView) v.findViewById(R.id.iconru);
				tt.setTextAppearance(context, R.style.Font_ReadSectionHeader);
				imt.setImageDrawable(readDraw);
				bt.setTextAppearance(context, R.style.Font_FormMessageText);
				ttime.setTextAppearance(context, R.style.Font_FormMessageText);

				String messid = oClick.getMessageId();
				// Only one status request at a time; later taps are queued in readIds and sent in
				// a batch from updateUI.
				if (!started) {
					PushNotificationInterface
							.statusUpdate(
									NotificationActivity.this,
									context,
									PushNotificationInterface
											.getNotificationId(context),
									messid);
				} else {
					addMessageid(messid);
				}

				int notId = 99;
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
						.getSystemService(ns);
				mNotificationManager.cancel(notId);

				// ActivityManager's record must be updated, since displayNotificationInbxCount
				// reads the unread count from it.
				ActivityManager.getManager().updateMessage(messid);
				changeLocalData(messid);
				started = true;
				isMessageUpdate = true;
				displayNotificationInbxCount();
			}
			strMesgDet = oClick.getnotiMesg();
			strTitDet = oClick.getnotiTitle();

			// To open the Messagedetails page
			alertbox(strTitDet, strMesgDet, oClick.getnotiTime(),
					oClick.getCategoryId(), oClick.getURL());
		}
	};

	/**
	 * Marks the first bean with a matching id read, ignoring case; an unknown id changes nothing.
	 */
	private void changeLocalData(String msgId) {
		for (NotificationBean bean : m_pnotifications) {
			if (bean.getMessageId().equalsIgnoreCase(msgId)) {
				bean.setnotiRead(true);
				break;
			}
		}
	}

	/**
	 * The contains check keeps an id from being queued twice when a row is tapped repeatedly.
	 */
	private void addMessageid(String messageid) {
		if (!readIds.contains(messageid))
			readIds.add(messageid);
	}

	/**
	 * Fills the detail view and stores category, title and URL in fields, since GoButtonPressed
	 * reads them after the flip.
	 */
	protected void alertbox(String title, String mymessage, String timestamp,
			String categoryId, String url) {
		final TextView txtnotfmestitle = (TextView) findViewById(R.id.txtnotfmestitle);
		final TextView txtnotfmesdet = (TextView) findViewById(R.id.txtnotfmesdet);
		final TextView txtnotftime = (TextView) findViewById(R.id.txtnotftime);
		final ImageView btnotibck = (ImageView) findViewById(R.id.btnotibck);
		final ImageView btnotgo = (ImageView) findViewById(R.id.btnotgo);
		btnotibck.setClickable(true);
		btnotgo.setClickable(true);
		btnotibck.setOnClickListener(BackButtonPressed);
		btnotgo.setOnClickListener(GoButtonPressed);
		displayChild = categoryId;
		msgTitle = title;
		this.url = url;
		txtnotfmestitle.setText(title);
		txtnotfmesdet.setText(mymessage);
		txtnotftime.setText(timestamp);

		final ViewFlipper flpMain = (ViewFlipper) findViewById(R.id.flpMain);
		flpMain.setDisplayedChild(SCREEN_NOTIFICATIONDETAIL);
	}

	View.OnClickListener BackButtonPressed = new View.OnClickListener() {

		public void onClick(View v) {
			final ViewFlipper flpMain = (ViewFlipper) findViewById(R.id.flpMain);
			flpMain.setDisplayedChild(SCREEN_NOTIFICATIONINBOX);
		}
	};

	View.OnClickListener GoButtonPressed = new View.OnClickListener() {

		public void onClick(View v) {
			intActiveChild = 0;
			sendPageTrackerTime("LANDINGPAGE_NOTIFICATIONINBOX",
					"LandNotificationInboxIcon");
			MLog.i(TAG, "NotdisplayChild = " + displayChild);
			MLog.i(TAG, "NotdisplayChildURL = " + url);
			if (displayChild.equalsIgnoreCase("100")
					&& url.length() != 0) {
				if (!url.startsWith("http://")
						&& !url.startsWith("https://"))
					url = "http://" + url;
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(myIntent);
			} else {
				if (displayChild.equals("0")) {
					if (msgTitle
							.equals("Paper Free Billing Confirmation")) {
						displayChild = "7";
					} else if (msgTitle.equals("AutoPay Confirmation")) {
						displayChild = "15";
					} else {
						displayChild = "0";
					}

				}
				whoCalled = "NotificationActivity";
				viewBillInterface(displayChild);
			}
		}
	};

	/**
	 * Steps back one flipper child, skipping child 1: child 3 goes to 2, and child 2 becomes 1 and
	 * then 0. Child 1 or 0 gives 0 or -1, which leaves the activity. The home page is opened
	 * unless whoCalled names one particular caller.
	 */
	@Override
	public void onBackPressed() {
		MLog.i(TAG, "onBackPressed...");
		final ViewFlipper flpMain = (ViewFlipper) findViewById(R.id.flpMain);
		int displayChild = 0;
		// If the flipper is missing, the count stays 0 and becomes -1, so the activity finishes.
		try {
			displayChild = flpMain.getDisplayedChild();
		} catch (Exception e) {

		}
		displayChild--;
		MLog.i(TAG, "Display Cchild = " + displayChild);
		if (displayChild > 0) {
			if (displayChild == 1) {
				displayChild = 0;
			}
			flpMain.setDisplayedChild(displayChild);
		} else {
			if (!(whoCalled.equals("VerizonMobile")))
				startActivity(new Intent(NotificationActivity.this,
						HomePageActivity.class));
			whoCalled = "";
			finish();
		}
		clearProgressDialog();
	}

	protected OnClickListener mOnNotInbClick = new OnClickListener() {
		public void onClick(View v) {
			openNotificationInbox();
		}
	};
	protected OnClickListener mOnNotPrefClick = new OnClickListener() {
		public void onClick(View v) {
			openNotificationPreferences();
		}
	};

	/**
	 * Rebuilds the inbox through the base class's viewNotificationInterface, passing the inbox
	 * screen index as a string; any exception is logged.
	 */
	private void openNotificationInbox() {
		try {
			intActiveChild = SCREEN_NOTIFICATIONINBOX;
			sendPageTrackerTime("LANDINGPAGE_NOTIFICATIONINBOX",
					"LandNotificationInboxIcon");
			viewNotificationInterface(Integer.toString(intActiveChild));
		} catch (Exception e) {
			try {
				MLog.e(TAG,
						"error?  viewBillInterface(): " + e.getMessage(), e);
				MLog.e(TAG,
						"error? viewBillInterface(): " + e.getStackTrace(), e);
			} catch (Exception e1) {
				MLog.e(TAG,
						"error?  Myactclicked(): " + e1.getMessage(), e1);
				MLog.e(TAG,
						"error? Myactclicked(): " + e1.getStackTrace(), e1);
			}
		}
	}

	/**
	 * Like openNotificationInbox but for preferences; unsupported devices get the upgrade dialog
	 * instead of the switch.
	 */
	private void openNotificationPreferences() {
		try {
			try {
				if (!PushNotificationUtil.isPushNotificationSUpported()) {
					showDialog();
				} else {
					intActiveChild = SCREEN_NOTIFICATIONPREF;
					sendPageTrackerTime("LANDINGPAGE_NOTIFICATIONPREF",
							"LandNOTIFICATIONPREF");
					viewNotificationInterface(Integer.toString(intActiveChild));
				}
			} catch (Exception e) {
				MLog.e(TAG, "error?  viewBillInterface(): "
						+ e.getMessage(), e);
				MLog.e(TAG,
						"error? viewBillInterface(): " + e.getStackTrace(), e);
			}
		} catch (Exception e) {
			MLog.e(TAG, "error?  Myactclicked(): " + e.getMessage(), e);
			MLog.e(TAG, "error? Myactclicked(): " + e.getStackTrace(), e);
		}
	}

}
