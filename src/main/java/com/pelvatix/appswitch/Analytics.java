/*
 * Shared label and action names for click events sent to analytics.
 */
package com.pelvatix.appswitch;

public class Analytics {
	public static final String LABEL = "AppSwitch";
	public static final String ACTION_ACTIONCLICK = "ActionClick";
	public static final String ACTION_ITEMCLICK = "ItemClick";
}
