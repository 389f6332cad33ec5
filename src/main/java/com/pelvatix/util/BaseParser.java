/*
 * Runs one SAX pass over a stream with this object as the handler. parse feeds the stream to a
 * namespace-aware parser, characters gathers text into one shared buffer, and endElement hands the
 * trimmed buffer to the subclass. The buffer is cleared at every start and end, so text before a
 * child element is dropped. For <a>x<b>y</b>z</a>, b ends with "y" and a ends with "z".
 */
package com.pelvatix.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Namespace-aware SAX parser: subclasses get each element's start with its attributes,
 * and its end with the trimmed text it held.
 */
public abstract class BaseParser extends DefaultHandler {

	private StringBuilder text = new StringBuilder();

	public void parse(InputStream is) throws IOException, SAXException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespaces on, subclasses get the localName without its prefix, so a:item and item
		// match alike.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(is, this);
	}

	public abstract void onStartElement(String uri, String localName, String qName, Attributes attributes);

	public abstract void onEndElement(String uri, String localName, String qName, String value);

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
		onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		onEndElement(uri, localName, qName, text.toString().trim());
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text node over several calls, so each piece is appended rather than
		// stored.
		text.append(ch, start, length);
	}
}
