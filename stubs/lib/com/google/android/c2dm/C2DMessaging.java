/*
 * Stand-in for the old cloud-to-device messaging client library's C2DMessaging (served by no
 * registry), written from the app's one call, register(Context, boolean). Instead of the cloud
 * service it asks the push role of the stand-in server (SERVER, on this machine) for a
 * registration id, and receive() fetches the pushes the server holds for this device; both are
 * handed to the app's C2DMReceiver service as REGISTRATION and RECEIVE intents.
 */
package com.google.android.c2dm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import android.content.Context;
import android.content.Intent;

public class C2DMessaging {

	public static String SERVER = "http://127.0.0.1:8089/c2dm";
	private static final String PREFS = "com.google.android.c2dm";
	private static final String REGISTRATION_ID = "registration_id";

	/** Gets a registration id in the background and delivers it, or the error; retry changes nothing here. */
	public static void register(final Context context, boolean retry) {
		new Thread() {
			public void run() {
				Intent intent = new Intent(C2DMBaseReceiver.REGISTRATION_CALLBACK_INTENT);
				try {
					String id = post("/register", "app=" + URLEncoder.encode(context.getPackageName(), "UTF-8")).trim();
					// The id is saved here, before delivery; the real library saves it only when
					// C2DMBaseReceiver handles the REGISTRATION intent.
					context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REGISTRATION_ID, id).commit();
					intent.putExtra(C2DMBaseReceiver.EXTRA_REGISTRATION_ID, id);
				} catch (IOException e) {
					intent.putExtra(C2DMBaseReceiver.EXTRA_ERROR, "SERVICE_NOT_AVAILABLE");
				}
				deliver(context, intent);
			}
		}.start();
	}

	/**
	 * Fetches the pushes waiting for this device (one form-encoded line of extras each) and
	 * delivers each as a RECEIVE intent; returns how many there were.
	 */
	public static int receive(Context context) throws IOException {
		String id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
		int count = 0;
		for (String line : post("/receive", "registration_id=" + URLEncoder.encode(id, "UTF-8")).split("\n")) {
			if (line.trim().length() == 0)
				continue;
			Intent intent = new Intent(C2DMBaseReceiver.C2DM_INTENT);
			for (String pair : line.trim().split("&")) {
				int eq = pair.indexOf('=');
				intent.putExtra(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			deliver(context, intent);
			count++;
		}
		return count;
	}

	private static void deliver(Context context, Intent intent) {
		// The target class is the one the real runIntentInService picks, but here the service is
		// started directly, with no wake lock taken as the real receiver does.
		intent.setClassName(context, context.getPackageName() + ".C2DMReceiver");
		context.startService(intent);
	}

	private static String post(String path, String form) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(SERVER + path).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + con.getResponseCode());
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0)
			body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}
}
