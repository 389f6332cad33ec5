package com.pelvatix.myverizon.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.sso.R;
import com.pelvatix.util.PackageUtil;

import java.util.Calendar;

/*****************************************
 * Splash screen layout and displays the version number
*****************************************/

public class AboutSplashDialog extends Dialog {
	private View.OnClickListener CloseButtonClick = new View.OnClickListener(

	) {
		public void onClick(View v) {
			dismiss();

		}
	};

	public AboutSplashDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

	}

	@Override
	protected void onStart() {
		super.onStart();
		displaySplashDialog();

	}

	protected void displaySplashDialog() {

		RelativeLayout aboutpage = (RelativeLayout) findViewById(R.id.aboutpage);
		TextView txtVersionName = (TextView) findViewById(R.id.txtVersionName);
		TextView txtCopyRight = (TextView) findViewById(R.id.txtCopyRight);

		// The version is looked up for the package that holds the activity R class, not the
		// package of this dialog's own R class.
		String versionName = PackageUtil.installedVersionName(getContext(),
				com.pelvatix.myverizon.activity.R.class.getPackage().getName());
		txtVersionName.setText(versionName);
		aboutpage.setOnClickListener(CloseButtonClick);
		// The year is read from the device clock each time the dialog is displayed.
		txtCopyRight.setText("Copyright \u00A9 " + Calendar.getInstance().get(Calendar.YEAR) + " Northwind Mobile");

	}
	@Override
	public void onBackPressed() {
		dismiss();
	}

}
