/*
 * Checks AdParser on an inline feed whose elements carry a namespace prefix. Items are matched by
 * local name whatever the prefix, text is trimmed, and an item without webUri still yields an
 * entry.
 */
package com.pelvatix.ads;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;

public class AdParserTest {

	@Test
	public void readsItemsByLocalNameWithTrimmedText() throws Exception {
		String feed = "<a:ads xmlns:a=\"urn:x\"><a:item><a:smallImg> http://h/1.png </a:smallImg>"
				+ "<a:webUri>http://h/1.html</a:webUri></a:item><a:item><a:smallImg>http://h/2.png</a:smallImg></a:item></a:ads>";
		ArrayList<AdItem> ads = AdParser.parseStream(new ByteArrayInputStream(feed.getBytes("UTF-8")));
		assertEquals(2, ads.size());
		assertEquals("http://h/1.png", ads.get(0).imgUrl);
		assertEquals("http://h/1.html", ads.get(0).webUrl);
		assertEquals("http://h/2.png", ads.get(1).imgUrl);
	}
}
