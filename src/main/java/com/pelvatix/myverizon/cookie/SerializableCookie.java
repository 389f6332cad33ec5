/*
 * The constructor copies the name, value, comment, domain, path, expiry, secure flag and version,
 * so a cookie rebuilt from the file carries the same fields.
 */
package com.pelvatix.myverizon.cookie;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A cookie CookieHandling can write to and read from a file: a copy of the given cookie
 * keeping what is needed to send it again.
 */
public class SerializableCookie extends BasicClientCookie {

	private static final long serialVersionUID = 1L;

	public SerializableCookie(Cookie cookie) {
		super(cookie.getName(), cookie.getValue());
		setComment(cookie.getComment());
		setDomain(cookie.getDomain());
		setPath(cookie.getPath());
		setExpiryDate(cookie.getExpiryDate());
		setSecure(cookie.isSecure());
		setVersion(cookie.getVersion());
		// Only ClientCookie instances carry raw attributes. Each of the six names is copied only
		// when present, so no null attribute is set.
		if (cookie instanceof ClientCookie) {
			for (String attr : new String[] { ClientCookie.DOMAIN_ATTR, ClientCookie.PATH_ATTR,
					ClientCookie.EXPIRES_ATTR, ClientCookie.MAX_AGE_ATTR, ClientCookie.SECURE_ATTR,
					ClientCookie.VERSION_ATTR }) {
				String value = ((ClientCookie) cookie).getAttribute(attr);
				if (value != null)
					setAttribute(attr, value);
			}
		}
	}
}
