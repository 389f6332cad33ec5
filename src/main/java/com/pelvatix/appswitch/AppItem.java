/*
 * One app entry from the feed; version is compared with installed version codes.
 */
package com.pelvatix.appswitch;

public class AppItem {
	public String title;
	public String description;
	public String iconUrl;
	public String packageName;
	public String alert;
	public int version;
	
}
