/*
 * Performs a blocking HTTP GET and returns the response body as a stream, unzipping it when the
 * server reports gzip. Status codes of 400 and above become an IOException carrying the status
 * line, such as HTTP/1.1 404 Not Found.
 */
package com.pelvatix.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	
	public static InputStream doGetReq(String uri) throws ClientProtocolException, IOException {
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(uri);
		HttpParams params = new BasicHttpParams();
		params.setParameter("http.protocol.handle-redirects",true);
		httpget.setParams(params);
		
		// Because gzip is requested, the server's Content-Encoding header decides which stream
		// checkForGzip returns.
		httpget.setHeader("Accept-Encoding", "gzip");
		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
			throw new IOException(response.getStatusLine().toString());
		}
		return checkForGzip(response);
	}
	
	private static InputStream checkForGzip(HttpResponse response) throws IllegalStateException, IOException {
	
		Header contentEncoding = response.getLastHeader("Content-Encoding");
		// The match is exact and case-sensitive, so only the value gzip triggers decompression.
		return (contentEncoding != null && contentEncoding.getValue().equals("gzip")) ?
				new GZIPInputStream(response.getEntity().getContent()) : response.getEntity().getContent();
		
	}
	
}
