/*
 * Push role of the stand-in server: a replacement for the push notification service the app
 * posts to (PushNotificationInterface.postData, BillPayBase.pushnotificationurl = ROOT + "/push")
 * and for the cloud messaging service behind the C2DM stand-in (stubs/lib/com/google/android/c2dm).
 * /push takes the app's PushNotification XML and answers in the same form: method 1 registers a
 * device and gives its notification id, 2 unregisters, 3 is a delivery receipt, 4 returns the
 * inbox, 5 and 11 set read flags, 6 adds a client notification, 12 saves and 13 returns the
 * global preference. Each device starts with the demo inbox and preference of <push> in
 * stubs/data.xml. /c2dm/register gives a registration id; /c2dm/receive hands over the pushes
 * waiting for one (a form-encoded line of extras each). push() sends a message to a device.
 */
package com.pelvatix.standin;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;

public class PushRole {

	static class Message {
		String messageid, categoryid, title, message, sent_ts, action = "", url;
		boolean read;
	}

	static class Device {
		String registrationId;
		boolean optin;
		final List<Message> inbox = new ArrayList<Message>();
	}

	private static final Map<Long, Device> devices = new LinkedHashMap<Long, Device>();
	private static final Map<String, StringBuilder> pending = new HashMap<String, StringBuilder>();
	private static long lastId = 1000;

	static void register() {
		StandInServer.role("/push", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				StandInServer.reply(ex, 200, "text/xml", answer(req.body));
			}
		});
		StandInServer.role("/c2dm", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				StandInServer.reply(ex, 200, "text/plain", c2dm(req));
			}
		});
	}

	/** Pushes a message to a registered device: into its inbox, and waiting for its C2DM receive. */
	public static synchronized String push(long notificationId, String categoryId, String title, String message, String url)
			throws Exception {
		Device device = devices.get(notificationId);
		if (device == null)
			throw new IllegalArgumentException("no device " + notificationId);
		Message msg = add(device, categoryId, title, message, url);
		StringBuilder line = new StringBuilder();
		String[] extras = { "messageid", msg.messageid, "categoryid", categoryId, "title", title, "message", message, "url",
				url, "action", msg.action, "fd", "1" };
		for (int i = 0; i < extras.length; i += 2)
			line.append(i == 0 ? "" : "&").append(extras[i]).append('=').append(URLEncoder.encode(extras[i + 1], "UTF-8"));
		StringBuilder waiting = pending.get(device.registrationId);
		if (waiting == null)
			pending.put(device.registrationId, waiting = new StringBuilder());
		waiting.append(line).append('\n');
		return msg.messageid;
	}

	private static synchronized String c2dm(StandInServer.Request req) {
		if (req.path.endsWith("/register"))
			return "standin-" + req.form.get("app") + "-" + (++lastId);
		StringBuilder waiting = pending.remove(req.form.get("registration_id"));
		return waiting == null ? "" : waiting.toString();
	}

	private static synchronized String answer(String body) throws Exception {
		Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(body))).getDocumentElement();
		int method = Integer.parseInt(text(request, "method"));
		Element register = child(request, "register");
		String notid = text(register, "notificationid");
		Device device = devices.get(notid.length() == 0 ? 0L : Long.valueOf(notid));
		List<Element> messages = new ArrayList<Element>();
		Element holder = child(request, "messages");
		if (holder != null)
			for (Element e = child(holder, "message"); e != null; e = next(e, "message"))
				messages.add(e);

		StringBuilder reply = new StringBuilder("<pushnotification><method>" + method + "</method>");
		if (method == 1) {
			reply.append("<register><notificationid>" + newDevice(text(register, "registrationid"))
					+ "</notificationid></register>");
		} else if (method == 2) {
			for (Map.Entry<Long, Device> entry : devices.entrySet())
				if (entry.getValue().registrationId.equals(text(register, "registrationid"))) {
					devices.remove(entry.getKey());
					break;
				}
		} else if (device != null && method == 4) {
			reply.append("<messages>");
			for (Message msg : device.inbox)
				reply.append("<message>" + field("messageid", msg.messageid) + field("categoryid", msg.categoryid)
						+ field("title", msg.title) + field("message", msg.message) + field("sent_ts", msg.sent_ts)
						+ field("read", String.valueOf(msg.read)) + field("action", msg.action) + field("url", msg.url)
						+ "</message>");
			reply.append("</messages>");
		} else if (device != null && (method == 5 || method == 11)) {
			for (Element e : messages)
				for (Message msg : device.inbox)
					if (msg.messageid.equals(text(e, "messageid")))
						msg.read = Boolean.parseBoolean(text(e, "read"));
		} else if (device != null && method == 6) {
			for (Element e : messages)
				add(device, text(e, "categoryid"), text(e, "title"), text(e, "message"), text(e, "url"));
		} else if (device != null && method == 12) {
			device.optin = Boolean.parseBoolean(text(register, "optin"));
		} else if (device != null && method == 13) {
			reply.append("<register><optin>" + device.optin + "</optin></register>");
		}
		return reply.append("</pushnotification>").toString();
	}

	private static long newDevice(String registrationId) {
		Device device = new Device();
		device.registrationId = registrationId;
		Element push = (Element) StandInServer.data().getElementsByTagName("push").item(0);
		device.optin = Boolean.parseBoolean(push.getAttribute("optin"));
		for (Element e = child(push, "message"); e != null; e = next(e, "message")) {
			Message msg = new Message();
			msg.messageid = e.getAttribute("messageid");
			msg.categoryid = e.getAttribute("categoryid");
			msg.title = e.getAttribute("title");
			msg.message = e.getTextContent();
			msg.sent_ts = e.getAttribute("sent_ts");
			msg.url = e.getAttribute("url");
			msg.read = Boolean.parseBoolean(e.getAttribute("read"));
			device.inbox.add(msg);
		}
		devices.put(++lastId, device);
		return lastId;
	}

	/** A new message at the top of the inbox, with its own id and the time sent (US Eastern). */
	private static Message add(Device device, String categoryId, String title, String message, String url) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		Message msg = new Message();
		msg.messageid = String.valueOf(++lastId);
		msg.categoryid = categoryId;
		msg.title = title;
		msg.message = message;
		msg.url = url;
		msg.sent_ts = format.format(new Date());
		device.inbox.add(0, msg);
		return msg;
	}

	private static String field(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static Element child(Element parent, String name) {
		if (parent == null)
			return null;
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(name))
				return (Element) nodes.item(i);
		return null;
	}

	private static Element next(Element e, String name) {
		for (org.w3c.dom.Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
