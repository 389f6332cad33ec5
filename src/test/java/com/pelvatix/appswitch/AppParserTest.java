/*
 * Checks AppParser on inline feeds. imagebaseUri is prefixed to each icon, and version text with
 * whitespace around it parses as an int. A non-numeric version throws NumberFormatException out of
 * parseStream instead of skipping the item.
 */
package com.pelvatix.appswitch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;

public class AppParserTest {

	private ArrayList<AppItem> parse(String feed) throws Exception {
		return AppParser.parseStream(new ByteArrayInputStream(feed.getBytes("UTF-8")));
	}

	@Test
	public void readsVersionAndPrefixesIconsWithImageBase() throws Exception {
		ArrayList<AppItem> apps = parse("<apps><imagebaseUri>http://h/icons/</imagebaseUri><item><title>Other</title>"
				+ "<description>Does things</description><icon>o.png</icon><appId>com.example.other</appId>"
				+ "<version>\n 12 \n</version></item></apps>");
		assertEquals(1, apps.size());
		AppItem app = apps.get(0);
		assertEquals("Other", app.title);
		assertEquals("com.example.other", app.packageName);
		assertEquals("http://h/icons/o.png", app.iconUrl);
		// The newlines and spaces around 12 are trimmed before the number is parsed.
		assertEquals(12, app.version);
	}

	@Test(expected = NumberFormatException.class)
	public void nonNumericVersionEndsTheParse() throws Exception {
		parse("<apps><item><title>T</title><version>v2</version></item></apps>");
	}
}
