/*
 * Stand-in server, catalogue role: a plain stand-in for the other-apps catalogue AppListView
 * reads (com.pelvatix.appswitch.Config.urlFormat in assets/config.xml). /apps/<package>.xml is
 * the feed of the <apps> element of stubs/data.xml with that package (each <app>: package id,
 * title, description, current versionCode, icon colour); /apps/icons/<id>.png is the app's icon,
 * a PNG of its colour made here.
 */
package com.pelvatix.standin;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

class CatalogueRole {

	static void register() {
		StandInServer.role("/apps/", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				String name = req.path.substring(req.path.lastIndexOf('/') + 1, req.path.lastIndexOf('.'));
				Element app = AdRole.find("app", "id", name);
				if (req.path.startsWith("/apps/icons/") && app != null)
					StandInServer.reply(ex, 200, "image/png", AdRole.png(app.getAttribute("color"), 72, 72));
				else if (AdRole.find("apps", "package", name) != null)
					StandInServer.reply(ex, 200, "text/xml", feed(AdRole.find("apps", "package", name)));
				else
					StandInServer.reply(ex, 404, "text/plain", "no such catalogue");
			}
		});
	}

	static String feed(Element apps) {
		StringBuilder out = new StringBuilder("<apps><imagebaseUri>" + StandInServer.ROOT + "/apps/icons/</imagebaseUri>");
		NodeList list = apps.getElementsByTagName("app");
		for (int i = 0; i < list.getLength(); i++) {
			Element app = (Element) list.item(i);
			out.append("<item><title>").append(app.getAttribute("title")).append("</title><description>")
					.append(app.getTextContent().trim()).append("</description><icon>").append(app.getAttribute("id"))
					.append(".png</icon><appId>").append(app.getAttribute("id")).append("</appId><version>")
					.append(app.getAttribute("version")).append("</version></item>");
		}
		return out.append("</apps>").toString();
	}
}
