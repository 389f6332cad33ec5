/*
 * Stand-in for ksoap2-android's SoapEnvelope (the library is not served by Maven Central),
 * written from BillPayBase.populateOutputXML: the SOAP version, the body to send and the body
 * received.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;
	public Object bodyIn;
	public String encodingStyle;

	/**
	 * ksoap2's constructor also sets the envelope, encoding and schema namespaces for the version;
	 * this one only stores the version.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
