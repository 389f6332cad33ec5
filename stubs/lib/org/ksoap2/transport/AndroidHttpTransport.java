/*
 * Stand-in for ksoap2-android's AndroidHttpTransport (the library is not served by Maven
 * Central), written from BillPayBase.populateOutputXML: call() POSTs the envelope as SOAP 1.1
 * to the URL with the SOAPAction header and parses the reply into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AndroidHttpTransport {

	/** Kept for the caller; this stand-in keeps no dumps. */
	public boolean debug;
	private final String url;
	private String xmlVersionTag = "";

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		request.write(xmlVersionTag.getBytes("UTF-8"));
		XmlSerializer out = factory.newSerializer();
		out.setOutput(request, "UTF-8");
		envelope.write(out);
		out.flush();

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream os = con.getOutputStream();
		os.write(request.toByteArray());
		os.close();
		// A SOAP fault comes with status 500 and is read from the error stream.
		InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + con.getResponseCode());
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			response.write(buf, 0, n);
		in.close();

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(response.toByteArray()), null);
		// Because parse throws on a fault, call throws too, which ksoap2's call does not.
		envelope.parse(parser);
	}
}
