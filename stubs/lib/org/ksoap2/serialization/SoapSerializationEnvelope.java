/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is not served by Maven
 * Central), written from BillPayBase.populateOutputXML: writes the request SoapObject as a SOAP
 * 1.1 envelope (in the .NET form, the method element carrying its namespace as the default one)
 * and reads the reply's body element into bodyIn.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Never read here, so output always takes the default-namespace form; ksoap2 writes prefixed
	 * elements with xsi:type attributes when this is false.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	public void write(XmlSerializer out) throws IOException {
		out.setPrefix("soap", ENV);
		out.startTag(ENV, "Envelope");
		out.startTag(ENV, "Body");
		writeObject(out, (SoapObject) bodyOut);
		out.endTag(ENV, "Body");
		out.endTag(ENV, "Envelope");
	}

	private void writeObject(XmlSerializer out, SoapObject obj) throws IOException {
		out.setPrefix("", obj.namespace);
		out.startTag(obj.namespace, obj.name);
		for (int i = 0; i < obj.names.size(); i++) {
			Object value = obj.values.get(i);
			if (value instanceof SoapObject) {
				writeObject(out, (SoapObject) value);
			} else {
				out.startTag(obj.namespace, obj.names.get(i));
				out.text(String.valueOf(value));
				out.endTag(obj.namespace, obj.names.get(i));
			}
		}
		out.endTag(obj.namespace, obj.name);
	}

	/** Reads the envelope from a namespace-aware parser; the body's element goes to bodyIn, a Fault is thrown. */
	public void parse(XmlPullParser in) throws IOException, XmlPullParserException {
		while (in.next() != XmlPullParser.END_DOCUMENT) {
			if (in.getEventType() == XmlPullParser.START_TAG && ENV.equals(in.getNamespace()) && "Body".equals(in.getName())) {
				in.nextTag();
				boolean fault = ENV.equals(in.getNamespace()) && "Fault".equals(in.getName());
				bodyIn = readElement(in);
				// ksoap2 keeps a fault in bodyIn as a SoapFault and throws it only from
				// getResponse(); here parsing itself throws.
				if (fault)
					throw new IOException("SOAP Fault: " + ((SoapObject) bodyIn).values);
				return;
			}
		}
	}

	/** An element with child elements becomes a SoapObject of them, any other its text. */
	private Object readElement(XmlPullParser in) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(in.getNamespace(), in.getName());
		StringBuilder text = new StringBuilder();
		while (in.next() != XmlPullParser.END_TAG) {
			if (in.getEventType() == XmlPullParser.TEXT)
				text.append(in.getText());
			else if (in.getEventType() == XmlPullParser.START_TAG)
				obj.addProperty(in.getName(), readElement(in));
		}
		return obj.names.isEmpty() ? text.toString() : obj;
	}
}
