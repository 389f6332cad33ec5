/*
 * Shows a splash screen for about three seconds and then opens the home page.
 * displayLauncherActivity clears the inherited account number and customer name, picks a layout by
 * screen height and starts LaunchDelayTask, which sleeps off the UI thread and then, back on it,
 * starts HomePageActivity and finishes. Pressing back during the wait goes home at once, and the
 * task then sees the activity finishing and does nothing.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;

public class LauncherActivity   extends BillPayBaseDialog 
{
	private static final String TAG = "LauncherActivity";
	




	private ImageView btnHomee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		BillPayBase.MLog.i(TAG, "onCreate..." );
		super.onCreate(savedInstanceState);
		displayLauncherActivity();
	}

	@Override
	protected void onRestart() 
	{
		BillPayBase.MLog.i(TAG, "onRestart..." );
		super.onRestart();
	}

	@Override
	protected void onStart() 
	{
		BillPayBase.MLog.i(TAG, "onStart..." );
		super.onStart();
	}

	@Override
	protected void onResume() 
	{
		BillPayBase.MLog.i(TAG, "onResume..." );
		super.onResume();
		
	}
	
	@Override
	protected void onPause() 
	{
		BillPayBase.MLog.i(TAG, "onPause..." );
		super.onPause();
	}

	@Override
	protected void onStop() 
	{
		BillPayBase.MLog.i(TAG, "onStop..." );
		super.onStop();
	}	
	
	@Override
	protected void onDestroy() 
	{
		BillPayBase.MLog.i(TAG, "onDestroy..." );
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}
	
	private class LaunchDelayTask extends AsyncTask<Long, Integer, Integer> 
	{
		
		protected Integer doInBackground(Long... args) 
		{
			int numLoops = 0;
			BillPayBase.MLog.i(TAG, "Starting..." );
			try
			{
				// Sleeping here keeps the UI thread free while the splash shows; if interrupted,
				// the error is logged and the task still returns 0, so home opens early.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{ // log errors if any occur
				BillPayBase.MLog.e(TAG, "error?  doInBackground(): "+e.getMessage(),e);
				BillPayBase.MLog.e(TAG, "error? doInBackground(): "+ e.getStackTrace(),e);
			}
			return numLoops;
		}

		protected void onPostExecute(Integer result) 
		{
			BillPayBase.MLog.i(TAG, "...Done" );	  		
			// Back during the wait has already opened home and finished this screen.
			if (isFinishing())
				return;
			try 
			{

				startActivity(new Intent(
						LauncherActivity.this, HomePageActivity.class));
				
				
				finish();
			}
			catch (Exception e)
			{
				BillPayBase.MLog.e(TAG, "error?  onPostExecute(): "+e.getMessage(),e);
				BillPayBase.MLog.e(TAG, "error? onPostExecute(): "+ e.getStackTrace(),e);
			}
		
		}
		

	}
	
	private void displayLauncherActivity() {
		
		// Falls back to 800 when the window manager or display is missing, which selects the
		// full-size layout; only heights of 480 or less get the mdpi layout.
		int height=800;
		if (getWindowManager() != null && getWindowManager().getDefaultDisplay() != null)
			height=getWindowManager().getDefaultDisplay().getHeight();
		//Set the account number and customer name to blank 
		accountNbr = "";
		custName = "";

		if(height > 480)
		{
			setContentView(R.layout.applaunchpage);
		}
		else
		{
			setContentView(R.layout.applaunchpagemdpi);
		}
	

			// Started last, after the layout is set, so the splash is visible during the delay.
			new LaunchDelayTask().execute(0L);
		

	}

	
	
}
