/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as a stream. Every
 * call creates a new client. checkForGzip is the shared last step: it wraps the body in a
 * GZIPInputStream when the response declares gzip encoding. The POST methods and downloadFile add
 * three custom headers through addHeaders. doGetReq adds none and instead asks for gzip.
 * doBinaryPost streams its body through RequestStreamEntity, which reports upload progress as a
 * percentage.
 */
package com.pelvatix.appswitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	public interface ProgressUpdateListener {
		public void updateProgress(int progress);
	}

	/**
	 * Chunk size for binary uploads in RequestStreamEntity; downloads use their own 1024-byte
	 * buffer.
	 */
	private static final int buffsize = 8192;	
	private static String HEADER_ACCESSPOINT = "MP007";
	private static String HEADER_OS = "Android";
	/**
	 * Read once, when the class loads, from the JVM os.version property.
	 */
	private static String HEADER_VERSION = System.getProperty("os.version");

	public static InputStream doXmlPost(String url, String xmlString) throws ClientProtocolException, IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		addHeaders(httppost);

		HttpParams httpParams = new BasicHttpParams();
		// Redirects are not followed, so a 3xx response is returned to the caller as it is.
		httpParams.setParameter("http.protocol.handle-redirects", false);
		httppost.setParams(httpParams);

		StringEntity stringEntity = new StringEntity(xmlString, "UTF-8");
		httppost.setEntity(stringEntity);
		HttpResponse response = httpclient.execute(httppost);
		return checkForGzip(response);
	}

	public static boolean downloadFile(File destination, String url)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();		
		HttpGet httpget = new HttpGet(url);
		int total = 0;
		addHeaders(httpget);
		HttpResponse response = httpclient.execute(httpget);
		// Any status of 400 or above throws IOException carrying the status line, before a file is
		// created.
		if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
			throw new IOException(response.getStatusLine().toString());
		}
		InputStream is = response.getEntity().getContent();
		File directory = new File(destination.getParent());
		// Creates any missing parent directories of the destination.
		directory.mkdirs();
				
		FileOutputStream fos = new FileOutputStream(destination);
		byte[] buff = new byte[1024];
		int read = 0;
		try {
			// Copies until read returns 0 or -1, counting bytes as they are written.
			while ((read = is.read(buff)) > 0) {
				total += read;
				fos.write(buff, 0, read);
			}
		} finally {
			fos.close();
			is.close();
		}
		
		// True only when at least one byte was written; an empty body leaves an empty file and
		// returns false.
		return total > 0;
	}

	public static InputStream doGetReq(String url)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("http.protocol.handle-redirects", false);
		httpget.setParams(httpParams);
		// Asks for gzip; checkForGzip unwraps the body when the server compresses it.
		httpget.setHeader("Accept-Encoding", "gzip");
		HttpResponse response = httpclient.execute(httpget);
		if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
			throw new IOException(response.getStatusLine().toString());
		}
		return checkForGzip(response);
	}

	private static void addHeaders(HttpRequestBase req) {
		req.addHeader("HTTP_ACCESSPOINTID", HEADER_ACCESSPOINT);
		req.addHeader("HTTP_OS", HEADER_OS);
		req.addHeader("HTTP_VERSION", HEADER_VERSION);
	}

	private static InputStream checkForGzip(HttpResponse response)
			throws IllegalStateException, IOException {
		// Only the last Content-Encoding header is checked, and it must equal "gzip" exactly; any
		// other value returns the raw stream.
		Header header = response.getLastHeader("Content-Encoding");
		if (header != null) {
			if (header.getValue().equals("gzip")) {
				return new GZIPInputStream(response.getEntity().getContent());
			}
		}
		return response.getEntity().getContent();
	}

	public static InputStream doBinaryPost(String url, InputStream postData,
			HttpHelper.ProgressUpdateListener updateListener)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		addHeaders(httppost);
		// The length is whatever available() reports when the call is made, and it is the base for
		// the progress percentage.
		RequestStreamEntity entity = new RequestStreamEntity(postData, postData.available(),
				updateListener);

		entity.setContentType("application/x-www-form-urlencoded");
		httppost.setEntity(entity);
		HttpResponse response = httpclient.execute(httppost);
		return checkForGzip(response);
	}

	static private class RequestStreamEntity extends InputStreamEntity {
		private HttpHelper.ProgressUpdateListener listener;

		public RequestStreamEntity(InputStream instream, long length,
				HttpHelper.ProgressUpdateListener updateListener) {
			super(instream, length);
			listener = updateListener;
		}

		public void writeTo(OutputStream outstream) throws IOException {
			long sent = 0L;
			InputStream instream = this.getContent();
			byte[] buffer = new byte[buffsize];
			long length = this.getContentLength();
			try {
				int read;
				while ((read = instream.read(buffer, 0, buffer.length)) != -1) {
					sent += read;
					outstream.write(buffer, 0, read);
					// Progress is bytes sent divided by length times 100, e.g. 4096 of 8192 bytes
					// reports 50.
					this.listener.updateProgress((int) ((float) sent / length * 100.0F));
				}
			} finally {
				instream.close();
			}
		}
	}
}
