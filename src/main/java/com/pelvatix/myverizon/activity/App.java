/*
 * Sets up process-wide services when the application starts, before any activity runs: the
 * configuration manager, the web cookie sync manager, and the analytics receiver's application id
 * and production environment.
 */
package com.pelvatix.myverizon.activity;

import android.app.Application;
import android.webkit.CookieSyncManager;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.util.ConfigManager;

public class App extends Application{

	private static int MYACCOUNT_ANALYTICS_ID = 11;
	
	@Override
	public void onCreate() {
	    super.onCreate();

	    ConfigManager.initialize(this) ;
	    // Sign-out syncs the web cookies through CookieSyncManager.getInstance(), which needs this first.
	    CookieSyncManager.createInstance(this);
	    
	    AnalyticsReceiver.setApplicationId(MYACCOUNT_ANALYTICS_ID);
	    AnalyticsReceiver.setEnvironment(AnalyticsReceiver.ENV_PRODUCTION);
	}	
}
