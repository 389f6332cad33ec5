/*
 * Turns the app feed XML into a list of AppItem objects through the start and end element
 * callbacks. A start item tag creates a fresh AppItem, child end tags fill its fields from their
 * text, and the closing item tag appends it to the list. imagebaseUri is kept as a prefix for icon
 * URLs, so it has to come before the items; otherwise the icon URL begins with "null". A version
 * text that is not numeric makes parseInt throw, which aborts the parse.
 */
package com.pelvatix.appswitch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class AppParser extends com.pelvatix.util.BaseParser {
	private AppItem current;
	private String imageBase;
	public ArrayList<AppItem> list = new ArrayList<AppItem>();
	
	public static ArrayList<AppItem> parseStream(InputStream istream) throws IOException, SAXException, ParserConfigurationException {
		AppParser parser = new AppParser();
		parser.parse(istream);
		return parser.list;
	}
	
	@Override
	public void onEndElement(String uri, String localName, String qName, String xmlChars) {
		if(localName.equals("imagebaseUri")) {
			imageBase = xmlChars;
		}
		
		// Child tags outside any item are ignored until the first item starts.
		if(current != null) {
			if(localName.equals("item")) {
				list.add(current);
			} else if(localName.equals("title")) {
				current.title = xmlChars;
			} else if(localName.equals("icon")) {
				current.iconUrl = imageBase + xmlChars;
			} else if(localName.equals("description")) {
				current.description = xmlChars;
			} else if(localName.equals("appId")) {
				current.packageName = xmlChars;
			} else if(localName.equals("alert")) {
				current.alert = xmlChars;
			} else if(localName.equals("version")) {
				current.version = Integer.parseInt(xmlChars);
			}
		}
	}

	@Override
	public void onStartElement(String uri, String localName, String qName, Attributes attributes) {
		if(localName.equals("item")) {			
			current = new AppItem();
		}
	}
}
