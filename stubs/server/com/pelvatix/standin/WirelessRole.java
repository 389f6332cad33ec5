/*
 * Stand-in server, wireless role: a plain stand-in for the wireless account site WirelessActivity
 * shows (R.string.wireless_app_url). /wireless/index.html is its first page, with one link to a
 * second page, /wireless/usage.html, so that the screen's Back has a page to go back to.
 */
package com.pelvatix.standin;

import com.sun.net.httpserver.HttpExchange;

class WirelessRole {

	static void register() {
		StandInServer.role("/wireless/", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				if (req.path.equals("/wireless/index.html"))
					StandInServer.reply(ex, 200, "text/html", page("Wireless account", "<a href=\"usage.html\">See your usage</a>"));
				else if (req.path.equals("/wireless/usage.html"))
					StandInServer.reply(ex, 200, "text/html", page("Usage", "No usage this month."));
				else
					StandInServer.reply(ex, 404, "text/plain", "no such page");
			}
		});
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
	}
}
