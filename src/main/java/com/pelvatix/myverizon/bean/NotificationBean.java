/*
 * Holds one notification and, when built through the full constructor, turns its raw sent
 * timestamp into display text. That constructor copies the id, title, text, category, read flag,
 * action and URL. It then parses sent_ts and shifts the hour according to the device zone before
 * formatting it. The no-argument constructor leaves title, message, time and action null, while
 * id, category and URL start empty.
 */
package com.pelvatix.myverizon.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationBean {

	public static final String PST = "Pacific Standard Time";
	public static final String MST = "Mountain Standard Time";
	public static final String CST = "Central Standard Time";
	public static final String EST = "Eastern Standard Time";

	/**
	 * These are instance fields, so each bean has its own formatters. Field initializers run
	 * before any constructor body, even those declared after it. The output pattern is 12-hour
	 * with an AM/PM marker.
	 */
	private SimpleDateFormat dateInFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateOutFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

	public NotificationBean(String messageId, String title, String message,
			String sent_ts, boolean read, String action, String categoryId,
			String url) {

		this.messageId = messageId;
		notiTitle = title;
		notiMesg = message;
		this.categoryId = categoryId;
		// sent_ts must contain a '.'. Without one, lastIndexOf returns -1 and substring throws an
		// unchecked exception that this catch does not handle.
		try {
			// sent_ts carries a fractional-seconds part after the last '.', which is cut off
			Date sentDate = dateInFormat.parse(sent_ts.substring(0,
					sent_ts.lastIndexOf(".")));

			Calendar cal;

			// the sent time is in Eastern time; shift it to the device's zone
			TimeZone timeZone = Calendar.getInstance().getTimeZone();
			// getDisplayName() with no arguments returns the long standard-time name in the
			// default locale, even during daylight time. A match therefore depends on an English
			// locale, and when no name matches, notiTime stays null.
			if (timeZone.getDisplayName().equalsIgnoreCase(EST)) {
				notiTime = dateOutFormat.format(sentDate);
			} else if (timeZone.getDisplayName().equalsIgnoreCase(CST)) {
				cal = Calendar.getInstance();
				cal.setTime(sentDate);
				cal.add(Calendar.HOUR_OF_DAY, -1);
				notiTime = dateOutFormat.format(cal.getTime());
			} else if (timeZone.getDisplayName().equalsIgnoreCase(MST)) {
				cal = Calendar.getInstance();
				cal.setTime(sentDate);
				// Calendar.add rolls the date as well, so a sent time of 00:30 becomes 10:30 PM of
				// the previous day.
				cal.add(Calendar.HOUR_OF_DAY, -2);
				notiTime = dateOutFormat.format(cal.getTime());
			} else if (timeZone.getDisplayName().equalsIgnoreCase(PST)) {
				cal = Calendar.getInstance();
				cal.setTime(sentDate);
				cal.add(Calendar.HOUR_OF_DAY, -3);
				notiTime = dateOutFormat.format(cal.getTime());
			}
		} catch (ParseException e) {

			// Only parse failures reach this point, and the time then shows as empty text.
			notiTime = "";
		}
		notiRead = read;
		notiAction = action;
		this.url = url;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	private String notiTitle;
	private String notiMesg;
	private String notiTime;
	private String messageId = "";
	private boolean notiRead;
	private String notiAction;
	private String categoryId = "";

	private String url = "";

	public NotificationBean() {
	}

	public String getnotiTitle() {
		return notiTitle;
	}

	public void setnotiTitle(String notTitle) {
		this.notiTitle = notTitle;
	}

	public String getnotiMesg() {
		return notiMesg;
	}

	public void setnotiMesg(String notiMesg) {
		this.notiMesg = notiMesg;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return this.url;
	}

	public String getnotiTime() {
		return notiTime;
	}

	public void setnotiTime(String notiTime) {
		this.notiTime = notiTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public boolean getnotiRead() {
		return notiRead;
	}

	public void setnotiRead(boolean notiRead) {
		this.notiRead = notiRead;
	}

	public String notiAction() {
		return notiAction;
	}

	public void setnotiAction(String notiAction) {
		this.notiAction = notiAction;
	}
}
