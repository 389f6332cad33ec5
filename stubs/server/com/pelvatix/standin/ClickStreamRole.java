/*
 * Stand-in server, click-stream role: a plain stand-in for the analytics tracker that
 * com.pelvatix.android.analytics talks to at AnalyticsReceiver.SERVICE_ROOT (point it at ROOT).
 * GET /clickstream/GetDeviceConfg?App=<id> answers the <cfg> keys of that app's <clickstream>
 * element in stubs/data.xml (logging on or off); POST /clickstream/xml/(async/)postmetrics
 * records the sessions and events of the METRICS body it is sent in sessions and events.
 */
package com.pelvatix.standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;

public class ClickStreamRole {

	public static final String ROOT = StandInServer.ROOT + "/clickstream";
	/** The attributes of each SESSION posted without events, in the order received. */
	public static final List<Map<String, String>> sessions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The attributes of each EVENT posted, with its session's id under SESSION. */
	public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	static void register() {
		StandInServer.role("/clickstream/", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				if (req.path.endsWith("/GetDeviceConfg")) {
					StandInServer.reply(ex, 200, "text/xml", config(req.form.get("App")));
				} else if (req.path.endsWith("/postmetrics") && req.method.equals("POST")) {
					record(req.body);
					StandInServer.reply(ex, 200, "text/plain", "OK");
				} else {
					StandInServer.reply(ex, 404, "text/plain", "no such service");
				}
			}
		});
	}

	/** Sets a key of an app's device configuration in the data (say logging off). */
	public static void setConfig(String app, String key, String value) {
		for (Element cfg : cfgs(app))
			if (cfg.getAttribute("key").equals(key))
				cfg.setAttribute("val", value);
	}

	static String config(String app) {
		// The client reads the first child of CFGS and takes every child of it as a key: no whitespace.
		StringBuilder out = new StringBuilder("<CONFIG><CFGS><DEV>");
		for (Element cfg : cfgs(app))
			out.append("<CFG KEY=\"").append(cfg.getAttribute("key")).append("\" VAL=\"").append(cfg.getAttribute("val")).append("\"/>");
		return out.append("</DEV></CFGS></CONFIG>").toString();
	}

	static List<Element> cfgs(String app) {
		List<Element> found = new ArrayList<Element>();
		Element config = AdRole.find("clickstream", "app", String.valueOf(app));
		NodeList list = config == null ? null : config.getElementsByTagName("cfg");
		for (int i = 0; list != null && i < list.getLength(); i++)
			found.add((Element) list.item(i));
		return found;
	}

	static void record(String body) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(body))).getElementsByTagName("SESSION");
		for (int i = 0; i < list.getLength(); i++) {
			Element session = (Element) list.item(i);
			NodeList evts = session.getElementsByTagName("EVENT");
			if (evts.getLength() == 0)
				sessions.add(attributes(session));
			for (int j = 0; j < evts.getLength(); j++) {
				Map<String, String> event = attributes((Element) evts.item(j));
				event.put("SESSION", session.getAttribute("ID"));
				events.add(event);
			}
		}
	}

	static Map<String, String> attributes(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return map;
	}
}
