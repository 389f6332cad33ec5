/*
 * Runs the home screen. It picks a layout by screen height, sends the six icons and the menu to
 * other screens, and handles sign-in through SsoService. onCreate reads the settings and any saved
 * session, registers ssoHandler, and then goes one of three ways. If activityToBeCalled() is true
 * and no sign-in is needed, it carries the restored session over and fills the header. If
 * activityToBeCalled() is false and sign-in is needed, it starts a login. Otherwise it waits. A
 * LOGIN_SUCCESS message repeats the signed-in steps. All session state lives in BillPayBaseDialog
 * fields, so each new instance sees what the last one left.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelvatix.myverizon.base.AboutSplashDialog;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.myverizon.push.PushNotificationInterface;
import com.pelvatix.sso.SsoService;

/**
 * The home screen every other screen returns to, and the place where the app signs in. Each
 * navigation away finishes it, so it is rebuilt in onCreate from the base-class statics.
 */
public class HomePageActivity extends BillPayBaseDialog {

	private static final String TAG = "HomePageActivity";
	private AboutSplashDialog about;

	/**
	 * Both notification icons share one case. Settings reuses viewNotificationInterface with "1"
	 * instead of "0". Support opens FAQActivity and finishes this screen, as every other way out
	 * does.
	 */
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

	/**
	 * Hears the sign-in results SsoService broadcasts. A success hands the SSO cookies to the
	 * app's session and goes on to the screen that was asked for.
	 */
	private Handler ssoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MLog.i(TAG, "ssoHandler " + msg.what);
			// Only LOGIN_SUCCESS is acted on; any other message code is just logged.
			if (msg.what == SsoService.LOGIN_SUCCESS) {
				// The cookies are saved before isSignInRequiredFun, so its look for a saved
				// session finds the one just made.
				CookieHandling.saveCookieStore(getApplicationContext(), SsoService.getCookieStore(HomePageActivity.this), true);
				isSignInRequiredFun();
				startSession();
				// Replacing the intent drops the "displayScreen" request for Login, so later reads
				// of getIntent() no longer see it.
				if ("Login".equals(getIntent().getStringExtra("displayScreen")))
					setIntent(new Intent());
				if (activityToBeCalled())
					displaySignedIn();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MLog.i(TAG, "onCreate...");
		super.onCreate(savedInstanceState);
		// URLs and table data, then a saved session if there is one
		readProperty();
		isSignInRequiredFun();
		displayHomePageActivity();
		// This is registered before the login at the end of onCreate, so that login's result
		// reaches ssoHandler.
		SsoService.registerHandler(this, ssoHandler);
		if (activityToBeCalled()) {
			// When activityToBeCalled() is true and sign-in is required, nothing is started here.
			if (!isSignInRequired) {
				// a session restored at start gets what a sign-in gets
				if (!isMobPayCallComplete)
					startSession();
				// displaySignedIn runs whether or not startSession was skipped.
				displaySignedIn();
			}
		} else if (isSignInRequired) {
			// This path is taken only when activityToBeCalled() is false.
			SsoService.login(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerHandler in onCreate; each new instance registers again.
		SsoService.unRegisterHandler(this);
		super.onDestroy();
	}

	/**
	 * Carries the sign-in over to the names the session code reads, primes the payment URL so
	 * that lastAccessedDate is set, and starts one idle timer, which ends once signed out.
	 */
	private void startSession() {
		// These are the base-class fields the session code reads, copied from what SsoService kept
		// at sign-in.
		strUserid = SsoService.getUserName(this);
		theValue = SsoService.getPassword(this);
		isRememberMeChecked = SsoService.getRememberMe(this);
		callMobAppPaymentUrl();
		// Each call starts another thread running the shared sessionTimer runnable. The
		// isMobPayCallComplete check in onCreate and the handler are the only callers.
		sessionTimerThread = new Thread(sessionTimer);
		sessionTimerThread.start();
	}

	/** Fills the header through the silent bill fetch. */
	private void displaySignedIn() {
		try {
			// Any exception is logged and dropped, so a failed fetch leaves the home screen up
			// without the header filled.
			viewBillInterfaceBase(null, null, false);
		} catch (Exception e) {
			MLog.e(TAG, "error? displaySignedIn(): " + e.getMessage(), e);
		}
	}

	@Override
	protected void onResume() {
		MLog.i(TAG, "onResume...");
		super.onResume();
		clearProgressDialog();
		// This makes the screen reachable from ActivityManager, which can then call
		// displayNotificationCount. onPause clears it so a paused screen is not updated.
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
		// Back closes the screen instead of using the base class's handling.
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
		// These base-class fields are what the signed-in bill fetch fills.
		txtCustFullNameSupport = (TextView) findViewById(R.id.txtCustFullName);
		txtAccountNumberSupport = (TextView) findViewById(R.id.txtAccountNumber);
		// The dialog is built once per instance and shown by the About menu item.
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
				// Returns 0 until the push service has given an id, and may start the
				// registration. For example, id 42 with 0 unread hides the badge, while id 42 with
				// 3 unread shows "3".
				long notId = PushNotificationInterface.getNotificationId(context);
				int count = ActivityManager.getManager().getUnreadMessageCount();
				int visibility = (notId == 0 || count == 0) ? View.GONE : View.VISIBLE;
				txtunread.setText(String.valueOf(count));
				txtunread.setVisibility(visibility);
				badge.setVisibility(visibility);
			}
		});
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again each time it opens, so it follows the current
		// isSignInRequired.
		menu.clear();
		getMenuInflater().inflate(isSignInRequired ? R.menu.menusignin : R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		MLog.i(TAG, "onOptionsItemSelected()");
		switch (item.getItemId()) {
		case R.id.mnuHome:
			return true;
		case R.id.mnuSignout:
			// In the signed-out menu, the same item id starts a sign-in instead.
			if (isSignInRequired) {
				SsoService.login(this, true);
				return true;
			}
			// isFBSignout is the only difference between this path to FeedbackActivity and the
			// Feedback item's path.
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
			// Exit sends the task back, brings up the launcher, and finishes this screen.
			this.moveTaskToBack(true);
			this.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
