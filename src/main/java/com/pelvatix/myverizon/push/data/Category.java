/*
 * PushNotificationParser writes this as a category element with categoryid and optin children.
 */
package com.pelvatix.myverizon.push.data;

/**
 * Opt-in choice for one category of messages.
 */
public class Category {

	public int categoryid;
	public boolean optin;

}
