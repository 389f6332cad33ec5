/*
 * Stand-in server, sign-in role: a plain stand-in for the sign-in service that SsoService
 * posts to (R.string.auth_url). It checks the form fields IDToken1 (user id) and IDToken2
 * (password) against the <signin> users of stubs/data.xml. A good pair gets the session
 * cookie dotcomsid (a new token each time) and the user's own cookies as the data file
 * holds them; anything else gets a 302 whose Location ends in ?err=NNNN: 1011 for an
 * unknown user id or a wrong password, or the user's own error code.
 */
package com.pelvatix.standin;

import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

class SignInRole {

	static final String PATH = "/signin/login";

	static void register() {
		StandInServer.role(PATH, new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				Element user = findUser(req.form.get("IDToken1"));
				String error = null;
				if (user == null || !user.getAttribute("password").equals(req.form.get("IDToken2")))
					error = "1011";
				else if (user.hasAttribute("error"))
					error = user.getAttribute("error");
				if (error != null) {
					ex.getResponseHeaders().set("Location", StandInServer.ROOT + PATH + "?err=" + error);
					StandInServer.reply(ex, 302, "text/html", "");
					return;
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				StandInServer.sessions.put(token, user.getAttribute("id"));
				ex.getResponseHeaders().add("Set-Cookie", "dotcomsid=" + token + "; Path=/");
				NodeList cookies = user.getElementsByTagName("cookie");
				for (int i = 0; i < cookies.getLength(); i++) {
					Element cookie = (Element) cookies.item(i);
					ex.getResponseHeaders().add("Set-Cookie",
							cookie.getAttribute("name") + "=" + cookie.getAttribute("value") + "; Path=/");
				}
				StandInServer.reply(ex, 200, "text/html", "");
			}
		});
	}

	static Element findUser(String id) {
		NodeList users = StandInServer.data().getElementsByTagName("user");
		for (int i = 0; i < users.getLength(); i++) {
			Element user = (Element) users.item(i);
			if (user.getAttribute("id").equals(id) && user.getParentNode().getNodeName().equals("signin"))
				return user;
		}
		return null;
	}
}
