package com.pelvatix.android.analytics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelvatix.android.analytics.io.NetworkHandlerThread;
import com.pelvatix.android.analytics.io.SQLiteStore;

import java.util.ArrayList;

/**
 * 
 * Main analytics class
 *
 */
public class AnalyticsReceiver implements NetworkHandlerThread.onLogTaskCompleteListener, LocationListener {

	public static final String VERSION = "2.0.2";
	public static int APP_ID = 0;
	public static final Boolean USE_NO_WAIT_URL = true;
	/**
	 * Delay before a batch of waiting events is handed to the network thread: 20000 ms, or 20 s.
	 */
	public static long SAVE_LOGS_EVERY_MILLISEC = 20000;	    
	public static int KEEP_ALIVE_SERVER_CONNECTION = 25000;
	public static int MAX_EVENTS_TO_SERVER = 30;
	public static int MAX_EVENTS_IN_DB = 1000;
	public static int NETWORK_HIBERNATE_MAX_FAILURES = 2;
	public static int NETWORK_HIBERNATE_PERIOD = 60000;
	public static final String ENV_PRODUCTION = "http://prod.tracker.example/clickStream/Tracker.svc";
	public static final String ENV_SIT = "http://203.0.113.28/ClickStream/Tracker.svc";
	public static final String ENV_STAGING = "http://staging.tracker.example/clickStream/Tracker.svc";
	/**
	 * 600000 ms, or 10 minutes, used with a 20 m minimum distance in initLocation.
	 */
	public static final int LOCATION_UPDATE_INTERVAL = 600000;
	/**
	 * Set when the environment changes; the next save then starts a fresh session first.
	 */
	private static Boolean needNewSession = true;
	public static String SERVICE_ROOT = AnalyticsReceiver.ENV_PRODUCTION;
	private static Boolean appConfigEnabled = true; 
	private static AnalyticsReceiver STATIC_INSTANCE;
	private static boolean netPushEnabled = true;
	private Handler mHandler;
	private Boolean mSaveScheduled;
	private NetworkHandlerThread mNetStore;
	private SQLiteStore mSQLStore;
	private SharedPreferences sprefs;
	private String mUserId;
	private String mSessionId;
	private String mDeviceId;
	private Boolean stopped = false;
	private Context mContext;
	public Location currentLoc = null;


	public void setCustomVar(int index, String name, String value, String scope){
	}

	/**
	 * Private AnalyticsReceiver constructor. Instances are obtained through getInstance.
	 * @param  context
	 */
	private AnalyticsReceiver(final Context context) {
		// The list must exist before initSession, because initSession saves the session event into
		// it.
		this.mSaveScheduled = false;
		this.mWaitingEvents = new ArrayList<Event>(100);
		mContext = context; 
		Helper.init(mContext);
		// If logging is off at construction, storage, session and location are set up by the first
		// save once it is on, and mHandler stays null until then.
		if(isEnabled()) {
			initStorage(context);
			initSession();
			initLocation();
			Helper.L.i("Initialized vz analytics. version " + AnalyticsReceiver.VERSION);
		} 
	}

	/**
	 * initializes the storage mechanism. Creates sqlite store object and starts network handler thread
	 */
	private void initStorage(Context context){
		// Delayed save and stop tasks run on the main thread.
		mHandler = new Handler(context.getMainLooper());		
		mSQLStore = new SQLiteStore(context);
		mNetStore = new NetworkHandlerThread(mSQLStore);
		mNetStore.start();

	}
	/**
	 * initializes a new session
	 */
	private void initSession(){
		Boolean idError = false;
		// An id set through setDeviceID, or found for an earlier session, is kept over the one read
		// below.
		String keptDeviceId = mDeviceId;
		// Cleared before save below, so save does not call initSession again.
		AnalyticsReceiver.needNewSession = false;
		// For example, "1303458613273-" followed by 7 random characters.
		mSessionId = Long.toString(System.currentTimeMillis()) + "-" + Helper.getRandomString(7);
		sprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		try{
			mDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(mDeviceId != null) {
				mDeviceId = "ANDROID_ID_" + mDeviceId;
			} else {
				TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				mDeviceId = "ANDROID_TM_" + manager.getDeviceId();
			}
		} catch (Exception e) {
			idError = true;
			mDeviceId = "ANDROID_ERROR";
			Helper.L.e(e);
		}
		// If both system ids fail, a generated id is stored under VZA_UDID and reused on later
		// launches.
		if(idError) {
			try {
				String genUDID = sprefs.getString("VZA_UDID", "NOTSET");
				if(genUDID.equals("NOTSET")) {
					genUDID = "ANDROID_G_" + Helper.getRandomString(7);
					SharedPreferences.Editor editor = sprefs.edit();
					editor.putString("VZA_UDID", genUDID);
					editor.commit();
				}				
				mDeviceId = genUDID;
			} catch (Exception ex) {
				mDeviceId = "ANDROID_ERROR";
				Helper.L.e(ex);
			}
		}

		if(keptDeviceId != null) {
			mDeviceId = keptDeviceId;
		}
		Helper.L.d("Initializing session " + mSessionId);
		Event sesEvt = Event.CreateSessionEvent(mContext, mSessionId, AnalyticsReceiver.APP_ID, mDeviceId, mUserId);
		save(sesEvt);
	}

	private void initLocation(){
		int locPermission = mContext.getPackageManager().checkPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION, mContext.getPackageName());
		// Without the permission, no location is attached to events.
		if (locPermission == PackageManager.PERMISSION_GRANTED) {
			LocationManager locmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);		
			locmgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 20, this);
		}
	}

	/**
	 * Getter method for AnalyticsReceiver.
	 * @param  context
	 * @return AnalyticsReceiver
	 */
	public static synchronized AnalyticsReceiver getInstance(final Context context) {
		// Only the first caller's context is kept; contexts passed later are ignored.
		if(STATIC_INSTANCE == null) {
			STATIC_INSTANCE = new AnalyticsReceiver(context);
		}
		return STATIC_INSTANCE;
	}

	/**
	 * method used to login and log a user in
	 * @param  userId to be logged in
	 */
	public void logIn(final String userId) {

		// A null or empty id is ignored; a valid id is used in the next session event.
		if(userId != null && userId.length() > 0){
			this.mUserId = userId;			
			Event evt = new Event(Event.TYPE_USER_ACTION, "action.login", "LOGIN");
			evt.mValue = userId;
			save(evt);
		} 
	}

	/**
	 * method used to log out the current user by saving a logout event
	 */
	public void logOut() {

		// Only records the event; mUserId keeps its value.
		Event evt = new Event(Event.TYPE_USER_ACTION, "action.logout", "LOGOUT");
		save(evt);
	}

	/**
	 * method used to select one of the known service environments
	 * @param  envURI
	 */
	public static Boolean setEnvironment(String envURI) {
		Boolean success = false;
		// Only the three known roots are accepted. Choosing a different root from the current one
		// forces a new session, and the same root returns true with no change.
		if(envURI != null && (envURI.equals(ENV_PRODUCTION)||envURI.equals(ENV_SIT)||envURI.equals(ENV_STAGING))) {
			if(!SERVICE_ROOT.equals(envURI)){
				needNewSession = true;        		
			}
			SERVICE_ROOT = envURI;
			success = true;
		}
		return success;

	}

	/**
	 * method used to set app id
	 * @param  appId
	 */
	public static void setApplicationId(int appId) {
		AnalyticsReceiver.APP_ID = appId;
	}

	/**
	 * method used to set push frequency
	 */
	public static void setPushFrequency(long timeMillisec) {
		// Values of 30000 or less are ignored; an accepted value also sets the keep-alive to
		// 10000.
		if(timeMillisec > 30000) {
			AnalyticsReceiver.SAVE_LOGS_EVERY_MILLISEC = timeMillisec;
			AnalyticsReceiver.KEEP_ALIVE_SERVER_CONNECTION = 10000;
		}
	}

	/**
	 * method used to set device id. A default device id is generated when a session starts without one
	 * @param  deviceId
	 */
	public void setDeviceID(String deviceId) {
		// Only sessions started after this call carry the new id.
		mDeviceId = deviceId;
	}

	/**
	 * method used to get device id
	 */
	public String getDeviceID() {
		return mDeviceId;
	}

	/**
	 * method used to get session id
	 */
	public String getSessionID() {
		return mSessionId;
	}

	/**
	 * method used to log an event
	 * @param  label
	 * @param  action
	 * @param  value
	 */
	public void trackEvent(String label, String action, String value) {
		if(isEnabled()) {
			Event evt = new Event(Event.TYPE_USER_ACTION, label, action);
			evt.mValue = value;
			save(evt);
		}
	}

	/**
	 * method used to log a view
	 * @param  act
	 * @param  value
	 */
	public void trackView(Activity act, String value) {

		if(isEnabled()) {
			Event evt = new Event(Event.TYPE_VIEW, act.getClass().getName(), value);
			save(evt);
		}
	}

	/**
	 * method used to log a view
	 * @param  activityName
	 * @param  action
	 * @param  value
	 */
	public void trackView(String activityName, String action, String value) {
		if(isEnabled()) {
			Event evt = new Event(Event.TYPE_VIEW, activityName, action);
			evt.mValue = value;
			save(evt);
		}
	}

	/**
	 * method to set vz feature enable flag
	 * @param  status
	 */
	public static void setEnabled(Boolean status) {
		AnalyticsReceiver.appConfigEnabled = status;
	}

	/**
	 * method used to check if logging is enabled
	 * @return  status
	 */
	private Boolean isEnabled() {
		// Logging is on only when the remote "logging" setting (default "on") is on and the app
		// flag is true. The first time it is off, stop is scheduled once after 2 s, and stopped
		// prevents repeats.
		Boolean status = false;
		if(Helper.NetConfig.getConfig("logging", "on").equalsIgnoreCase("on")
				&& appConfigEnabled) {
			status = true;
		} else if(!stopped && (Helper.NetConfig.getConfig("logging", "on").equalsIgnoreCase("off")
				|| !appConfigEnabled) && mHandler != null) {
			stopped = true;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					stop();
				}
			}, 2000);
		}
		return status;
	}

	@Override
	public void finalize() throws Throwable {
		stop();        
		super.finalize();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.currentLoc = location;
		Helper.L.d("Location update received.");
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	//logging
	private ArrayList<Event> mWaitingEvents;

	/**
	 * method used to pause server push
	 */
	public void pauseServerPush() {
		netPushEnabled = false;
	}

	/**
	 * method used to resume server push
	 */
	public void resumeServerPush() {
		netPushEnabled = true;
	}


	public static boolean isServerPushEnabled() {
		return netPushEnabled;
	}

	private void stop() {
		// Each close is guarded separately, so a failure in one does not skip the other.
		if(mSQLStore != null) {
			try {
				mSQLStore.close();
			} catch(Exception e) { Helper.L.e("error closing db.", e); }
		}
		if(mNetStore != null) {
			try {
				mNetStore.requestStop();
			} catch(Exception e) { Helper.L.e("error closing net thread.", e); }
		}
		Helper.L.d("Clean up complete.");
	}

	private synchronized void save(Event evt) {
		// Each event gets the current session id and the last known location, if any. Events are
		// dropped while logging is disabled.
		if(isEnabled()) {
			if(mHandler == null) {
				initStorage(mContext);
				initSession();
				initLocation();
			}
			if(needNewSession) {
				initSession();
			}
			evt.mSessionId = mSessionId;
			if(currentLoc != null){
				try{
					evt.mLatitude = Double.toString(currentLoc.getLatitude());
					evt.mLongitude = Double.toString(currentLoc.getLongitude());
				}catch(Exception ex){
					currentLoc = null;
					ex.printStackTrace();
				}

			}

			this.mWaitingEvents.add(evt);
			handleSave();
		}
	}

	private void handleSave() {
		// At most one save task is pending at a time; events added meanwhile go out in the same
		// batch. On failure the waiting events are dropped.
		if(!this.mSaveScheduled) {
			this.mSaveScheduled = true;
			Helper.L.d("Scheduling db and net save task");
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// save runs on other threads too, so the list moves under save's lock.
					synchronized(AnalyticsReceiver.this) {
						try {
							mNetStore.enqueuServerTask(AnalyticsReceiver.this, mWaitingEvents);
							mSaveScheduled = false;
						} catch(Exception ex) {
							mWaitingEvents.clear();
							mSaveScheduled = false;
							Helper.L.e("Error in saving events.", ex);
						}
					}
				}
			}, SAVE_LOGS_EVERY_MILLISEC);
		}
	}

	@Override
	public void onCompleteTask(Boolean status, NetworkHandlerThread.LogTask task) {
		// Schedules another save while rows remain in the store.
		if(mSQLStore.count() > 0)
			handleSave();
	}
}
