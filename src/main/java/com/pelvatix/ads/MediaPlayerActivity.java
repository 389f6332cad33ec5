/*
 * Plays the video named by the "url" intent extra full screen, and finishes when playback
 * completes or the error dialog is dismissed. onCreate builds the view, starts loading and
 * registers a screen on/off receiver whose flag onResume reads to decide whether to show the
 * loading indicator. onStart and onStop pair a screen-bright wake lock with start and stop view
 * events sent to the analytics singleton, and onDestroy unregisters the receiver registered in
 * onCreate.
 */
package com.pelvatix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.android.analytics.Event;

/**
 * 
 * This activity plays the video given by the "url" intent extra in full screen
 *
 */
public class MediaPlayerActivity extends Activity {

	private static final String TAG_WAKELOCK = "com.pelvatix.ads.mediaplayeractivity";
	protected PowerManager.WakeLock mWakeLock;
	protected String mMsgLoading = "Loading Video...";
	protected String mMsgErrorTitle = "Communications Error";
	protected String mMsgError = "An error occurred during the retrieval of the video.";
	protected ProgressBar mProgressBar;
	protected TextView mProgressMessage;
	private String mVideoUrl;
	private VideoView mVideoView;
	private boolean paused = false;
	private boolean screenOff = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout is looked up by name at runtime, so the app must ship an "ads_media_player"
		// layout; otherwise the id is 0 and inflation fails.
		View videoLayout = getLayoutInflater().inflate(getResources().getIdentifier("ads_media_player", "layout", getPackageName()), null);

		setContentView(videoLayout);

		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// This registration is matched by the unregisterReceiver call in onDestroy; removing
		// either breaks the pairing.
		registerReceiver(mReceiver, screenFilter);
		
		// Views are found by tag, not id, so the layout must carry these three tags; a missing one
		// yields null and the setText below throws.
		mVideoView = (VideoView)videoLayout.findViewWithTag("videosurface");
		mProgressBar = (ProgressBar)videoLayout.findViewWithTag("videoprogressbar");
		mProgressMessage = (TextView)videoLayout.findViewWithTag("videoprogressmsg");
		mProgressMessage.setText(mMsgLoading);
		Intent intent = getIntent();
		mVideoUrl = intent.getStringExtra("url");
		MediaController mc = new MediaController(this);
		mVideoView.setMediaController(mc);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer pMp) {
				finish();
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer pMp) {
				mc.show();
				mProgressBar.setVisibility(View.GONE);
				mProgressMessage.setVisibility(View.GONE);
			}
		});			
		try {
			// A missing "url" extra makes Uri.parse throw, which lands in the catch and shows the
			// error dialog.
			mVideoView.setVideoURI(Uri.parse(mVideoUrl));
			mVideoView.start();
		} catch (Exception e) {
			Log.e("MediaPlayerActivity", e.toString());
			showErrorAlert();
		}
	}

	private void showErrorAlert() {

		AlertDialog.Builder lBuilder = new AlertDialog.Builder(this);
		lBuilder.setTitle(mMsgErrorTitle);
		// Not cancelable, so the OK button, which finishes the activity, is the only way to leave
		// the dialog.
		lBuilder.setCancelable(false);
		lBuilder.setMessage(mMsgError);
		lBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface pDialog, int pWhich) {
				finish();
			}
		});
		AlertDialog lDialog = lBuilder.create();
		lDialog.show();
	}


	@Override
	protected void onResume() {

		super.onResume();
		// onResume also runs right after onCreate, so the loading indicator is shown on every
		// resume, then hidden again if the receiver last saw the screen turn off.
		mProgressBar.setVisibility(View.VISIBLE); //reset visibility
		mProgressMessage.setVisibility(View.VISIBLE);
		if (screenOff) {
			mProgressBar.setVisibility(View.GONE);
			mProgressMessage.setVisibility(View.GONE);
		}
		if(paused){
			paused = false;
		} else {
			// Restarts the video that onPause paused.
			mVideoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		mVideoUrl = null;
		mVideoView = null;
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Guards against the view having been cleared.
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// acquire a wake lock that keeps the screen on during playback
		PowerManager lPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A new lock is created on each onStart; onStop releases it only if it is still held.
		mWakeLock = lPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, MediaPlayerActivity.TAG_WAKELOCK);
		mWakeLock.acquire();
		AnalyticsReceiver.getInstance(this).trackView(this, Event.ACTION_START);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// release the wake lock
		if (this.mWakeLock != null && this.mWakeLock.isHeld())
			this.mWakeLock.release();
		AnalyticsReceiver.getInstance(this).trackView(this, Event.ACTION_STOP);
	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions registered in onCreate arrive here; any other action leaves the
			// flag unchanged.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				MediaPlayerActivity.this.screenOff = true;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				MediaPlayerActivity.this.screenOff = false;
			}
		}
	}

	/**
	 * Set when the activity object is created, so it exists before onCreate registers it.
	 */
	private final ScreenReceiver mReceiver = new ScreenReceiver();


}
