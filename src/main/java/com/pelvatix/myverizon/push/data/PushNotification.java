/*
 * Written as the pushnotification root element, with method, register and messages children.
 */
package com.pelvatix.myverizon.push.data;

/**
 * One request to or reply from the push notification service. The reply's method tells which
 * request it answers; register and messages are never null.
 */
public class PushNotification {

	public int method;
	public Register register = new Register();
	public Messages messages = new Messages();

}
