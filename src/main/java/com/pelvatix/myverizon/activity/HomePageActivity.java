package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelvatix.myverizon.base.AboutSplashDialog;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.push.PushNotificationInterface;

/**
 * The home screen every other screen returns to. Each navigation away finishes it, so it is
 * rebuilt in onCreate from the base-class statics.
 */
public class HomePageActivity extends BillPayBaseDialog {

	private static final String TAG = "HomePageActivity";
	private AboutSplashDialog about;

	private View.OnClickListener mOnIconClick = new View.OnClickListener() {
		public void onClick(View view) {
			MLog.i(TAG, "mOnIconClick " + view.getId());
			switch (view.getId()) {
			case R.id.iconBilling:
				viewBillInterface("0");
				break;
			case R.id.iconAccount:
				viewAccountInterface("0", false);
				break;
			case R.id.iconNotifications:
			case R.id.iconNotificationsEnv:
				viewNotificationInterface("0");
				break;
			case R.id.iconSettings:
				viewNotificationInterface("1");
				break;
			case R.id.iconSupport:
				startActivity(new Intent(HomePageActivity.this, FAQActivity.class));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MLog.i(TAG, "onCreate...");
		super.onCreate(savedInstanceState);
		displayHomePageActivity();
	}

	@Override
	protected void onResume() {
		MLog.i(TAG, "onResume...");
		super.onResume();
		clearProgressDialog();
		ActivityManager.getManager().setCurrentActivity(this);
		displayNotificationCount();
	}

	@Override
	protected void onPause() {
		MLog.i(TAG, "onPause...");
		super.onPause();
		ActivityManager.getManager().setCurrentActivity(null);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void displayHomePageActivity() {
		// Heights of 480 or less get the mdpi layout, as on the launch page.
		int height = 800;
		if (getWindowManager() != null && getWindowManager().getDefaultDisplay() != null)
			height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(height > 480 ? R.layout.newlandingpage : R.layout.newlandingpagemdpi);

		int[] icons = { R.id.iconBilling, R.id.iconAccount, R.id.iconNotifications,
				R.id.iconNotificationsEnv, R.id.iconSettings, R.id.iconSupport };
		for (int icon : icons)
			findViewById(icon).setOnClickListener(mOnIconClick);
		txtCustFullNameSupport = (TextView) findViewById(R.id.txtCustFullName);
		txtAccountNumberSupport = (TextView) findViewById(R.id.txtAccountNumber);
		about = new AboutSplashDialog(this, R.style.Theme_Transparent);
	}

	/**
	 * Shows the unread count held by ActivityManager in the badge; no badge without a
	 * notification id or unread messages. ActivityManager may call this off the UI thread.
	 */
	public void displayNotificationCount() {
		runOnUiThread(new Runnable() {
			public void run() {
				TextView txtunread = (TextView) findViewById(R.id.txtunread);
				View badge = findViewById(R.id.imgNotficBagde);
				long notId = PushNotificationInterface.getNotificationId(context);
				int count = ActivityManager.getManager().getUnreadMessageCount();
				int visibility = (notId == 0 || count == 0) ? View.GONE : View.VISIBLE;
				txtunread.setText(String.valueOf(count));
				txtunread.setVisibility(visibility);
				badge.setVisibility(visibility);
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		MLog.i(TAG, "onOptionsItemSelected()");
		switch (item.getItemId()) {
		case R.id.mnuHome:
			return true;
		case R.id.mnuSignout:
			isFBSignout = true;
			startActivity(new Intent(this, FeedbackActivity.class));
			finish();
			return true;
		case R.id.mnuFeedback:
			isFBSignout = false;
			startActivity(new Intent(this, FeedbackActivity.class));
			finish();
			return true;
		case R.id.mnuAbout:
			about.show();
			return true;
		case R.id.mnuFAQ:
			startActivity(new Intent(this, FAQActivity.class));
			finish();
			return true;
		case R.id.ExitApp:
			this.moveTaskToBack(true);
			this.startActivity(item.getIntent());
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
