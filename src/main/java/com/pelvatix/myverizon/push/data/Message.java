/*
 * The parser fills it field by field after the no-argument constructor. Requests use the
 * five-argument form, which leaves sent_ts and action empty and read false.
 */
package com.pelvatix.myverizon.push.data;

/**
 * One inbox message. sent_ts has the form "yyyy-MM-dd HH:mm:ss.S" (US Eastern time).
 */
public class Message {

	public String messageid = "";
	public String categoryid = "";
	public String title = "";
	public String message = "";
	public String sent_ts = "";
	public boolean read;
	public String action = "";
	public String url = "";

	public Message() {
	}

	public Message(String messageid, String categoryid, String title,
			String message, String url) {
		this.messageid = messageid;
		this.categoryid = categoryid;
		this.title = title;
		this.message = message;
		this.url = url;
	}

}
