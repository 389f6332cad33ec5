/*
 * Every request carries one. notificationid 0 stands for no id, and registrationid starts empty,
 * so it is always written.
 */
package com.pelvatix.myverizon.push.data;

import java.util.Vector;

/**
 * The device's registration with the push notification service and its preferences: optin is
 * the global switch, category the per-category choices.
 */
public class Register {

	public long notificationid;
	public String registrationid = "";
	public boolean optin;
	public Vector<Category> category = new Vector<Category>();

}
