/*
 * Shows the easypaytos layout; both the back image and the device back key just call finish,
 * returning to the screen that started it.
 */
package com.pelvatix.myverizon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvatix.myverizon.base.BillPayBase;

public class EasyPayTOSActivity extends Activity{

	private String TAG = "AutoPayTOSActivity";
	int fromScreen = 0;
	private ImageView btnEPTOSback;
	protected View.OnClickListener mEasyPayTOSBackListner = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easypaytos);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Wiring happens on every start, not once in onCreate, so the back image's listener is set
		// again each time the screen becomes visible.
		displayAutopayTAC();
	}

	protected void displayAutopayTAC() {

		BillPayBase.MLog.i(TAG, "Inside displayAutopayTAC");
		btnEPTOSback = (ImageView) findViewById(R.id.btnEPTOSback);
		btnEPTOSback.setOnClickListener(mEasyPayTOSBackListner);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
