/*
 * Replaces the static Xml.parse with a pass through the JDK's SAX parser that feeds the same
 * ContentHandler, so code calling Xml.parse runs unchanged under Robolectric.
 */
package com.pelvatix.host;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import android.util.Xml;

/**
 * Host part: android.util.Xml.parse runs the native Expat parser, which Robolectric lacks;
 * here the JDK's namespace-aware SAX parser does the same work.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			InputSource source = new InputSource(in);
			// Xml.Encoding constants use underscores, so UTF_8 becomes UTF-8 and ISO_8859_1
			// becomes ISO-8859-1, names the SAX parser accepts.
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			// A parser setup failure is wrapped, so the method throws only the IOException and
			// SAXException that Xml.parse declares.
			throw new SAXException(e);
		}
	}
}
