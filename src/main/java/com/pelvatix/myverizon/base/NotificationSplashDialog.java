/*
 * Notification dialog with two buttons; every time it is shown it stores the accepted preference
 * as "true". The preferences button writes its choice to the static NOTILISETNER_FLAG before
 * dismissing. Code that reacts to the dismissal can use that flag to tell it apart from the
 * continue button or back key, which dismiss without touching it.
 */
package com.pelvatix.myverizon.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvatix.myverizon.push.PushNotificationUtil;
import com.pelvatix.sso.R;

public class NotificationSplashDialog extends Dialog {

	public static final String PREF_NOTIFICATION_ACCEPTED = "NotificationStatus";
	/**
	 * Static, so a value set by one dialog instance persists across later instances until other
	 * code resets it.
	 */
	public static String NOTILISETNER_FLAG = "";

	private View.OnClickListener CloseButtonClick = new View.OnClickListener(

	) {
		public void onClick(View v) {
			dismiss();

		}
	};
	private View.OnClickListener preferencesListener = new View.OnClickListener(

	) {
		public void onClick(View v) {
			NOTILISETNER_FLAG = "Preferences";
			dismiss();

		}
	};
	private Context mContext;

	public NotificationSplashDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notificationsplash);

	}

	@Override
	protected void onStart() {
		super.onStart();
		displaySplashDialog();

	}

	protected void displaySplashDialog() {
		ImageView btnPreferences = (ImageView) findViewById(R.id.btnPrefer);

		ImageView btnContinueToHome = (ImageView) findViewById(R.id.btnContinueToHome);

		// Saved on every start, so showing the dialog counts as acceptance whichever button is
		// then pressed.
		PushNotificationUtil.savePrefStr(mContext, PREF_NOTIFICATION_ACCEPTED, "true");
		btnPreferences.setOnClickListener(preferencesListener);
		btnContinueToHome.setOnClickListener(CloseButtonClick);

	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

}
