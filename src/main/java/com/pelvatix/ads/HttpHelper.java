/*
 * Wraps Apache HttpClient for GET requests, XML posts, binary posts with progress callbacks and
 * downloads to a file. Every request gets the same three custom headers from addHeaders.
 * checkForGzip unwraps responses marked gzip before the body stream is returned. Each call builds
 * a new DefaultHttpClient, and the caller must close the returned stream. doGetReq and
 * downloadFile throw IOException for status 400 and above, while the POST methods return the body
 * whatever the status.
 */
package com.pelvatix.ads;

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

/**
 * The Class HttpHelper.
 */
public class HttpHelper {

  /** The Constant buffsize. */
  private final static int buffsize = 8192;

  /** The access point header value. */
  private static String HEADER_ACCESSPOINT = "MP007";

  /** The os header value. */
  private static String HEADER_OS = "Android";

  /** The version header value. */
  private static String HEADER_VERSION = System.getProperty("os.version");

  /**
   * Do xml post.
   * 
   * @param uri
   *          the uri
   * @param xml
   *          the xml
   * @return the input stream
   * @throws ClientProtocolException
   *           the client protocol exception
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  public static InputStream doXmlPost(String uri, String xml) throws ClientProtocolException, IOException {
    // Sends the XML as a UTF-8 body and returns the response body, unwrapped if it is gzipped.
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(uri);

    addHeaders(httppost);

    HttpParams params = new BasicHttpParams();
    // Automatic redirects are off, so a redirect response is returned instead of followed.
    params.setParameter("http.protocol.handle-redirects", false);
    httppost.setParams(params);

    StringEntity stringEntity = new StringEntity(xml, "UTF-8");
    httppost.setEntity(stringEntity);

    HttpResponse response = httpclient.execute(httppost);
    return checkForGzip(response);
  }

  /**
   * Download file to disk.
   * 
   * @param file
   *          the file
   * @param url
   *          the url
   * @return true, if successful
   * @throws ClientProtocolException
   *           Signals that a client protocol exception has occured.
   * @throws IOException
   *           Signals that an exception has occured during a file operation.
   */
  public static boolean downloadFile(File file, String url) throws ClientProtocolException, IOException {
    // Streams the GET body straight to disk, with no gzip request or unwrapping, and creates the
    // parent folders first.
    DefaultHttpClient client = new DefaultHttpClient();
    HttpGet request = new HttpGet(url);
    int size = 0;

    addHeaders(request);

    HttpResponse response = client.execute(request);
    // Status 400 and above throws before any file or folder is created.
    if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
      throw new IOException(response.getStatusLine().toString());
    }
    InputStream stream = response.getEntity().getContent();

    // Make folder structure
    File path = new File(file.getParent());
    // The result is ignored, so a failure to create folders shows up when the output stream opens.
    path.mkdirs();

    // Get the file output ready
    OutputStream out = new FileOutputStream(file);
    byte[] buf = new byte[1024];
    int len;

    try {
      // read returns -1 at the end of the stream. The loop also stops on 0, which InputStream.read
      // returns only for an empty buffer.
      while ((len = stream.read(buf)) > 0) {
        size += len;
        out.write(buf, 0, len);
      }
    }
    finally {
      out.close();
      stream.close();
    }

    // An empty body still leaves an empty file on disk but returns false.
    return (size > 0);
  }

  /**
   * Do http get request.
   * 
   * @param uri
   *          the uri
   * @return the input stream
   * @throws ClientProtocolException
   *           the client protocol exception
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  public static InputStream doGetReq(String uri) throws ClientProtocolException, IOException {
    // Asks for gzip, does not follow redirects, and throws with the status line as the message for
    // status 400 and above.
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpGet httpget = new HttpGet(uri);

    HttpParams params = new BasicHttpParams();
    params.setParameter("http.protocol.handle-redirects", false);
    httpget.setParams(params);
    httpget.setHeader("Accept-Encoding", "gzip");
    addHeaders(httpget);

    HttpResponse response = httpclient.execute(httpget);
    if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
      throw new IOException(response.getStatusLine().toString());
    }
    return checkForGzip(response);
  }

  /**
   * Adds the headers.
   * 
   * @param req
   *          the req
   */
  private static void addHeaders(HttpRequestBase req) {
    // The header names are sent literally with their HTTP_ prefix, and HTTP_VERSION carries the
    // os.version system property.
    req.addHeader("HTTP_ACCESSPOINTID", HEADER_ACCESSPOINT);
    req.addHeader("HTTP_OS", HEADER_OS);
    req.addHeader("HTTP_VERSION", HEADER_VERSION);
  }

  /**
   * Check response for gzip.
   * 
   * @param response
   *          the response
   * @return the input stream
   * @throws IllegalStateException
   *           the illegal state exception
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  private static InputStream checkForGzip(HttpResponse response) throws IllegalStateException, IOException {
    // Checks only the last Content-Encoding header and compares it to gzip exactly, including
    // case. Any other value returns the raw entity stream.
    Header contentEncoding = response.getLastHeader("Content-Encoding");
    return (contentEncoding != null && contentEncoding.getValue().equals("gzip")) ? new GZIPInputStream(response.getEntity().getContent()) : response.getEntity().getContent();
  }

  /**
   * The listener interface for receiving upload progress updates.
   */
  public interface ProgressUpdateListener {

    /**
     * Update progress.
     * 
     * @param progress
     *          the progress
     */
    public void updateProgress(int progress);

  }

  /**
   * The Class RequestStreamEntity.
   */
  private static class RequestStreamEntity extends InputStreamEntity {

    /** The listener. */
    private ProgressUpdateListener listener;

    /**
     * Instantiates a new request stream entity.
     * 
     * @param instream
     *          the instream
     * @param length
     *          the length
     * @param listener
     *          the listener
     */
    public RequestStreamEntity(InputStream instream, long length, ProgressUpdateListener listener) {
      // length is the expected total byte count and is used as the divisor for the progress
      // percentage.
      super(instream, length);
      this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.entity.AbstractHttpEntity#writeTo(java.io.OutputStream
     * )
     */
    @Override
    public void writeTo(OutputStream os) throws IOException {
      // Copies the source in chunks of buffsize, 8192 bytes, and reports progress after each
      // write, for example 8192 of 32768 bytes reports 25.
      InputStream is = getContent();
      byte[] obuff = new byte[buffsize];

      long size = 0;
      long contentLength = getContentLength();

      try {
        int bytesRead;
        while ((bytesRead = is.read(obuff, 0, obuff.length)) != -1) {
          size += bytesRead;
          os.write(obuff, 0, bytesRead);
          // Float division keeps the fraction, and the cast then truncates it to a whole percent.
          listener.updateProgress((int) (((float) size / (float) contentLength) * 100));
        }
      }
      finally {
        // Only the source is closed, and os is left to HttpClient, which owns it.
        is.close();
      }
    }
  }

  /**
   * Send file to the server.
   * 
   * @param uri
   *          the uri
   * @param is
   *          the is
   * @param listener
   *          the listener
   * @return the input stream
   * @throws ClientProtocolException
   *           the client protocol exception
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  public static InputStream doBinaryPost(String uri, InputStream is, ProgressUpdateListener listener) throws ClientProtocolException, IOException {
    // Uploads the stream as the request body, calling the listener with percent progress as
    // HttpClient writes it.
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(uri);

    addHeaders(httppost);

    // The content length is the value of is.available() at the time of the call.
    RequestStreamEntity entity = new RequestStreamEntity(is, is.available(), listener);
    // The raw stream bytes are sent labelled as form-urlencoded.
    entity.setContentType("application/x-www-form-urlencoded");
    httppost.setEntity(entity);

    HttpResponse response = httpclient.execute(httppost);
    return checkForGzip(response);
  }
}
