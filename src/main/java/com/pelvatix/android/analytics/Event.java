package com.pelvatix.android.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * dto class for defining analytic event 
 *
 */
public class Event {

	/**
	 * Constant to define an event as a user action
	 */
	public static String TYPE_USER_ACTION = "UA";
	/**
	 * Constant to define an event as a "View"
	 */
	public static String TYPE_VIEW = "VIEW";
	public static String TYPE_PROPERTY = "PROP";
	public static String TYPE_SYSTEM_LOG = "LOG";
	/**
	 * Constant to define an event as a locale event
	 */
	public static String TYPE_LOCALE = "LOC";
	/**
	 * Constant to define an event as a platform event
	 */
	public static String TYPE_PLATFORM = "PLAT";

	public static String ACTION_START = "START";
	public static String ACTION_PAUSE = "PAUSE";
	public static String ACTION_RESUME = "RESUME";
	public static String ACTION_STOP = "STOP";
	public static final String PLATFORM_ID = "1";

	private static final String PRE_SOAP = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><PostMetrics xmlns=\"http://tempuri.org/\">";
	private static final String POST_SOAP = "</PostMetrics></s:Body></s:Envelope>";
	
	/**
	 * One serializer and writer are shared by every call, so their output must not interleave; the
	 * toXML methods and CreateSessionEvent lock on the class.
	 */
	private static final XmlSerializer xmlSer = Xml.newSerializer();
	private static StringWriter writer = null;
	private static final Object syncObj = new Object();
	private static String TEST_POST = "<METRICS VER=\"\" xmlns=\"http://metrics.tracker.example\">" +
			"<SESSION ID=\"6645466\" " +
			"FTS=\"04/19/2011 17:30\" " +
			"PTS=\"04/19/2011 17:00\" " +
			"CTS=\"04/19/2011 17:32\" " +
			"AID=\"1\" " +
			"PID=\"1\" " +
			"UDID=\"\" " +
			"UID=\"\">" +
			"<TN></TN></SESSION></METRICS>";

	private static String TEST_POSTT = "<METRICS VER=\"1\" xmlns=\"http://metrics.tracker.example\">" +
			"<SESSION ID=\"1303458613273\" " +
			"CTS=\"04/19/2011 17:32:\" " +
			"AID=\"1\" " +
			"PID=\"1\" " +
			"UDID=\"ANDROID_ID_android_id\" " +
			"UID=\"null\" >" +
			"</SESSION></METRICS>";

	/**
	 * Written as the EVENT ID attribute; 0 unless assigned.
	 */
	public int mId;
	public long mTimeStamp;
	public String mType;		//unique category that defines different event handlers eg. UA
	public String mLabel;		//A string that describes the logical name of the action
	public String mAction;		//the action performed
	public String mFunnelId;
	public String mUserId;		//id of the user	
	public String mSessionId;	//session identifier, identifies app user session
	public String mMessage;		//serialized XML data for raw events
	public int mMessageCode;	//message code
	public String mValue;		//value of the event
	public String mLatitude;
	public String mLongitude;
	/**
	 * When true, mMessage already holds finished XML, and toXML copies it unchanged.
	 */
	public Boolean mRawMessage = false;

	/**
	 * constructor method for event
	 */
	public Event() {
		mTimeStamp = System.currentTimeMillis();
	}

	/**
	 * constructor method for event
	 * @param type
	 * @param label
	 * @param action
	 */
	public Event(String type, String label, String action) {
		mType = type;
		mLabel = label;
		mAction = action;
		mMessageCode = 0;
		mTimeStamp = System.currentTimeMillis();
	}

	/** 
	 * constructor method for event
	 * @param type
	 * @param label
	 * @param action
	 * @param message
	 * @param messageCode
	 */
	public Event(String type, String label, String action, String message, int messageCode) {
		mType = type;
		mLabel = label;
		mAction = action;
		mMessage = message;
		mMessageCode = messageCode;
		mTimeStamp = System.currentTimeMillis();
	}

	/**
	 * method that creates a raw session event holding the serialized SESSION element
	 * @param context
	 * @param sessionId
	 * @param appId
	 * @param udId
	 * @param userId
	 */
	public static synchronized Event CreateSessionEvent(Context context, String sessionId, int appId, String udId, String userId) {
		String pkgVersioName = "";
		String carrierName = "";
		// UID is always written, as an empty value when there is no user.
		if(userId == null)
			userId = "";
		Event evt = new Event();
		evt.mRawMessage = true;
		evt.mSessionId = sessionId;
		// Uses the device's default time zone, for example "04/19/2011 17:32:05".
		SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String localTime = fmt.format(new Date(System.currentTimeMillis()));
		// -1 asks for the package name's hash code as the app id.
		if(appId == -1) {
			appId = context.getPackageName().hashCode();
		}
		// If package info or the carrier name cannot be read, or the app has no version name, the
		// empty defaults are written.
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			pkgVersioName = pkgInfo.versionName;
			pkgInfo.packageName.hashCode();
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			carrierName = manager.getNetworkOperatorName();
		} catch (Exception notfound) {}
		if(pkgVersioName == null)
			pkgVersioName = "";

		try {
			// Resets the shared buffer so the writer holds only this document.
			Event.initSerializer();
			xmlSer.startDocument("", false);
			xmlSer.startTag("", "SESSION");
			xmlSer.attribute("", "ID", sessionId);
			xmlSer.attribute("", "CTS", localTime);
			xmlSer.attribute("", "AID", Integer.toString(appId));
			xmlSer.attribute("", "PID", Event.PLATFORM_ID);
			xmlSer.attribute("", "OS", Build.VERSION.RELEASE);
			xmlSer.attribute("", "MDL", Build.MANUFACTURER + ":" + Build.MODEL);
			xmlSer.attribute("", "AVER", pkgVersioName);
			xmlSer.attribute("", "PROV", carrierName);
			xmlSer.attribute("", "UDID", udId);
			xmlSer.attribute("", "UID", userId);

			xmlSer.endTag("", "SESSION");
			xmlSer.endDocument();
			// strip the XML declaration
			writer.getBuffer().delete(0, 50);
		} catch (Exception ex) {
			Helper.L.e("failed to serialized event.", ex);
		}
		// If serialization failed, the message is whatever partial text the writer holds.
		evt.mMessage = writer.toString();
		return evt;
	}

	private static void initSerializer() throws IllegalArgumentException, IllegalStateException, IOException {
		// The writer is created once and then reused; the buffer is emptied on every call.
		if(writer == null) {
			synchronized(syncObj) {
				if(writer == null) {
					writer = new StringWriter();
					xmlSer.setOutput(writer);
				}
			}
		}
		writer.getBuffer().setLength(0);
	}

	/**
	 * method that converts to string 
	 * @param events
	 * @param rawMessage
	 */
	public static synchronized String toXML(ArrayList<Event> events, Boolean rawMessage) {
		String ret = null;
		try {
			// Raw events are joined inside one METRICS element; an empty list gives an empty
			// METRICS element.
			if(rawMessage) {
				StringBuilder sb = new StringBuilder();
				sb.append("<METRICS VER=\"1\">");
				for (int i = 0; i < events.size(); i++) {
					Event evt = events.get(i);
					sb.append(evt.mMessage); 
				}
				sb.append("</METRICS>");
				ret = sb.toString();
			} else {
				Event.initSerializer();
				xmlSer.startDocument("", false);
				xmlSer.startTag("", "METRICS");
				xmlSer.attribute("", "VER", "1");
				xmlSer.startTag("", "SESSION");
				// All events go under one SESSION carrying the first event's id. An empty list
				// throws here, and the method returns null.
				xmlSer.attribute("", "ID", events.get(0).mSessionId);

				for (int i = 0; i < events.size(); i++) {
					Event evt = events.get(i);
					Event.serializeSingleEvent(Event.xmlSer, evt);
				}

				xmlSer.endTag("", "SESSION");
				xmlSer.endTag("", "METRICS");
				xmlSer.endDocument();
				// strip the XML declaration
				writer.getBuffer().delete(0, 50);
				ret = writer.toString();
			}
		} catch (Exception ex) {
			Helper.L.e("failed to serialized event.", ex);
		}

		return ret;
	}

	/**
	 * method that converts to string 
	 * @param event
	 */
	public static synchronized String toXML(Event event) {
		// Unlike the list form, this path keeps the XML declaration in its output.
		String ret = null;
		if(event.mRawMessage) {
			ret = event.mMessage;
		} else {
			try {
				Event.initSerializer();
				xmlSer.startDocument("", false);
				xmlSer.startTag("", "METRICS");
				xmlSer.attribute("", "VER", "1");
				xmlSer.startTag("", "SESSION");
				xmlSer.attribute("", "ID", event.mSessionId);

				Event.serializeSingleEvent(Event.xmlSer, event);

				xmlSer.endTag("", "SESSION");
				xmlSer.endTag("", "METRICS");
				xmlSer.endDocument();
			} catch (Exception ex) {
				Helper.L.e("failed to serialized event.", ex);
			}
			ret = writer.toString();
		}

		return ret;
	}

	private static void serializeSingleEvent(XmlSerializer xmls, Event evt) throws IllegalArgumentException, IllegalStateException, IOException {
		xmls.startTag("", "EVENT");
		Event.writeAttrib(xmls, "ID", Integer.toString(evt.mId));
		SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// Same format as the session time, for example "04/19/2011 17:32:05".
		String eventTime = fmt.format(new Date(evt.mTimeStamp));
		Event.writeAttrib(xmls, "CTS", eventTime);
		Event.writeAttrib(xmls, "CAT", evt.mType);
		// LON is written only when LAT is present.
		if(evt.mLatitude != null) {
			Event.writeAttrib(xmls, "LAT", evt.mLatitude);
			Event.writeAttrib(xmls, "LON", evt.mLongitude);
		}
		Event.writeAttrib(xmls, "ACT", evt.mAction);
		Event.writeAttrib(xmls, "LBL", evt.mLabel);
		Event.writeAttrib(xmls, "VAL", evt.mValue);
		Event.writeAttrib(xmls, "SRC", "3");
		xmls.endTag("", "EVENT");
	}

	private static void writeElement(XmlSerializer xmls, String name, String value) throws IllegalArgumentException, IllegalStateException, IOException {
		if(value != null) {
			xmls.startTag("", name);
			xmls.text(value);
			xmls.endTag("", name);
		}
	}

	private static void writeAttrib(XmlSerializer xmls, String name, String value) throws IllegalArgumentException, IllegalStateException, IOException {
		// Null values are left out, not written as empty attributes.
		if(value != null) {
			xmls.attribute("", name, value);
		}
	}
}
