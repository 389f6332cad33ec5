/*
 * Routing help dialog with a close button; both the button and the back key dismiss it. onStart
 * wires the button after onCreate has set the layout, and marks BillSummaryActivity as showing
 * routing help.
 */
package com.pelvatix.myverizon.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.sso.R;

public class RoutingHelpDialog extends Dialog {
	private View.OnClickListener CloseButtonClick = new View.OnClickListener(
			) {
			public void onClick(View v) {
				dismiss();
					}
	};

	public RoutingHelpDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.routing);

	}

	@Override
	protected void onStart() {
		super.onStart();
		displaySplashDialog();

	}

	protected void displaySplashDialog() {
		// Set on every start; this class never clears it, so it stays true after the dialog is
		// dismissed.
		BillSummaryActivity.isRoutingDialog = true;
		ImageView closebutton = (ImageView) findViewById(R.id.btncloseroutingsplash);
		closebutton.setOnClickListener(CloseButtonClick);

	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

}
