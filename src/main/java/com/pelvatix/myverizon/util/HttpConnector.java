/*
 * Sends blocking HTTP requests with Apache HttpClient and returns the raw response body as bytes.
 * Each of the three request methods builds a new DefaultHttpClient, copies the header pairs onto
 * the request, executes it, logs the status line and drains the body through getResponse. The
 * status code is only logged, never checked, so any status returns its body. Only
 * makePostDataConnection applies the 60-second limits of setHTTPTimeOut_push. IOExceptions are
 * logged and rethrown to the caller.
 */
package com.pelvatix.myverizon.util;

import com.pelvatix.myverizon.base.BillPayBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnector {
	
	private static final String UTF8_FORMAT = "UTF-8";

	/**
	 * Sends data unchanged as the request body, so the headers are the only place to describe its
	 * format.
	 */
	public static byte[] makePostDataConnection(String url,
			ArrayList<NameValuePair> headers, byte[] data) throws IOException {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Called before execute so that the connect and read limits govern this request.
			setHTTPTimeOut_push(httpclient);
			// Create the post object with the request-line containing the
			// method, url
			HttpPost post = new HttpPost(url);

			// Headers
			if (headers != null && headers.size() != 0) {
				// addHeader appends, so a name given twice is sent twice rather than replaced.
				Iterator<NameValuePair> itr = headers.iterator();
				while (itr != null && itr.hasNext()) {
					NameValuePair npair = itr.next();
					post.addHeader(npair.getName(), npair.getValue());
				}
			}
			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			post.setEntity(new ByteArrayEntity(data));

			HttpResponse response = httpclient.execute(post);
			HttpEntity entity = response.getEntity();

			BillPayBase.MLog.d("HttpConnector -->makePostConnection", "Response: "
					+ response.getStatusLine() + " ---Status Code:-"
					+ response.getStatusLine().getStatusCode());

			// Now pull back the response object
			InputStream in = entity.getContent();
			// getResponse reads the body to its end and closes the stream before returning.
			return getResponse(in);

		} catch (IllegalStateException ise) {
			// The exception is unchecked, so it is caught on its own only to log it; the caller
			// still receives it.
			BillPayBase.MLog.e("HttpConnector -->makePostConnection", ise.getMessage(),
					ise.getCause());
			throw ise;
		} catch (IOException exp) {
			BillPayBase.MLog.e("HttpConnector -->makePostConnection", exp.getMessage(),
					exp.getCause());
			throw exp;
		}

	}
	
	/**
	 * Replaces the client's whole parameter set with a fresh one holding only the two timeouts,
	 * 60000 ms (60 s) each. A null client is ignored, and any failure here is swallowed without
	 * logging.
	 */
	public static void setHTTPTimeOut_push(DefaultHttpClient client) {

		if (client != null) {
			try {				
				HttpParams httpParameters = new BasicHttpParams();
				int timeOutConnection = 60000;
				int timeOutSocket = 60000;
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeOutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
				// Set the parameters
				client.setParams(httpParameters);
				
			} catch (Exception e) {
				
			}

		}
	}

	/**
	 * Sends params as a UTF-8 form body, so [(a,"1"),(b,"x y")] is sent as a=1&b=x+y.
	 */
	public static byte[] makePostParamsConnection(String url,
			ArrayList<NameValuePair> headers, ArrayList<NameValuePair> params)
			throws IOException {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Create the post object with the request-line containing the
			// method, url
			HttpPost post = new HttpPost(url);

			// Headers
			if (headers != null && headers.size() != 0) {
				Iterator<NameValuePair> itr = headers.iterator();
				while (itr != null && itr.hasNext()) {
					NameValuePair npair = itr.next();
					post.addHeader(npair.getName(), npair.getValue());
				}
			}
			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			post.setEntity(new UrlEncodedFormEntity(params, UTF8_FORMAT));

			HttpResponse response = httpclient.execute(post);
			HttpEntity entity = response.getEntity();

			BillPayBase.MLog.d("HttpConnector -->makePostConnection", "Response: "
					+ response.getStatusLine() + " ---Status Code:-"
					+ response.getStatusLine().getStatusCode());

			// Now pull back the response object
			InputStream in = entity.getContent();
			return getResponse(in);

		} catch (IOException exp) {
			BillPayBase.MLog.e("HttpConnector -->makePostConnection", exp.getMessage(),
					exp.getCause());
			throw exp;
		}

	}

	public static byte[] makeGetConnection(String url,
			ArrayList<NameValuePair> headers, ArrayList<NameValuePair> params)
			throws IOException {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();

			StringBuilder paramData = new StringBuilder();
			if (params != null && params.size() != 0) {
				Iterator<NameValuePair> itr = params.iterator();
				while (itr != null && itr.hasNext()) {
					NameValuePair npair = itr.next();		
					
					// The first pair has no leading '&' and later pairs do; only values are
					// URL-encoded, names go in as given. Example: [(q,"a b"),(n,"1")] builds
					// q=a+b&n=1.
					if (paramData.length() == 0) {
						paramData.append(npair.getName()
								+ "="
								+ URLEncoder.encode(npair.getValue(),
										UTF8_FORMAT));
					} else {
						paramData.append("&"+ npair.getName() + "="
								+ URLEncoder.encode(npair.getValue(), UTF8_FORMAT));
					}
				}
				// With no params the URL is used exactly as passed; otherwise
				// BillPayBase.appendGetDataToURL joins the query onto it.
				url = BillPayBase.appendGetDataToURL(paramData.toString(), url);
			}

			// Create the get object with the request-line containing the
			// method, url
			HttpGet get = new HttpGet(url);

			// Headers
			if (headers != null && headers.size() != 0) {
				Iterator<NameValuePair> itr = headers.iterator();
				while (itr != null && itr.hasNext()) {
					NameValuePair npair = itr.next();
					get.addHeader(npair.getName(), npair.getValue());
				}
			}
			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			HttpResponse response = httpclient.execute(get);
			HttpEntity entity = response.getEntity();

			BillPayBase.MLog.d("HttpConnector -->makePostConnection", "Response: "
					+ response.getStatusLine() + " ---Status Code:-"
					+ response.getStatusLine().getStatusCode());

			// Now pull back the response object
			InputStream in = entity.getContent();
			return getResponse(in);

		} catch (IOException exp) {
			BillPayBase.MLog.e("HttpConnector -->makePostConnection", exp.getMessage(),
					exp.getCause());
			throw exp;
		}

	}

	/**
	 * Collects the whole stream in memory, so a large body becomes one large array; an empty body
	 * yields an empty array.
	 */
	private static byte[] getResponse(InputStream in) throws IOException {
		byte[] buf = new byte[1024];
		int length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Reads up to 1024 bytes at a time until read returns -1 at end of stream; a 2500-byte
			// body takes reads of 1024, 1024 and 452.
			while ((length = in.read(buf)) > 0) {
				baos.write(buf, 0, length);
			}
			return baos.toByteArray();
		} catch (IOException exp) {
			BillPayBase.MLog.e("HttpConnector -->getResponse", exp.getMessage(),
					exp.getCause());
			throw exp;
		} finally {
			// Runs on success and failure alike, so the response stream is released either way.
			close(in);
			close(baos);
		}

	}

	/**
	 * Close failures are logged and swallowed so they cannot replace the result or the exception
	 * getResponse is already throwing.
	 */
	private static void close(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (Exception e) {
			BillPayBase.MLog.e("HttpConnector -->Close", e.getMessage());
		}
	}

	private static void close(OutputStream os) {
		try {
			if (os != null)
				os.close();
		} catch (Exception e) {
			BillPayBase.MLog.e("HttpConnector -->Close", e.getMessage());
		}
	}

}
