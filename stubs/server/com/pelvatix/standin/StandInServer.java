/*
 * Stand-in server: a small local replacement for the remote services the app calls
 * (sign-in, billing back-end, push service, ad and catalogue feeds, analytics tracker,
 * wireless site),
 * none of which can be had here. It listens on 127.0.0.1:8089, the address the app's
 * settings name, computes its answers from the request and the data file stubs/data.xml,
 * and records every request it is sent. Tests start it in-process; main() runs it alone.
 */
package com.pelvatix.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8089;
	public static final String ROOT = "http://" + HOST + ":" + PORT;

	/** One request as the server received it. */
	public static class Request {
		public final String method, path, query, body;
		public final Map<String, String> form;
		public final String cookies;

		Request(String method, String path, String query, String body, String cookies) {
			this.method = method;
			this.path = path;
			this.query = query == null ? "" : query;
			this.body = body;
			this.cookies = cookies == null ? "" : cookies;
			this.form = parseForm(this.query);
			if (body.indexOf('<') < 0)
				form.putAll(parseForm(body));
		}
	}

	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** Signed-in sessions: the dotcomsid cookie value the sign-in role gave, and the user id it stands for. */
	static final Map<String, String> sessions = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private static HttpServer server;
	private static Document data;

	/** Starts the server once per JVM; later calls return at once. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		data = loadData();
		server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		PushRole.register();
		BillingRole.register();
		AdRole.register();
		CatalogueRole.register();
		ClickStreamRole.register();
		WirelessRole.register();
		server.start();
		SignInRole.register();
	}

	/** Registers a role's handler; it sees the recorded request and answers through reply(). */
	static synchronized void role(String path, final Handler handler) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body = new String(readAll(ex.getRequestBody()), "UTF-8");
				Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
						ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Cookie"));
				requests.add(req);
				try {
					handler.handle(req, ex);
				} catch (Exception e) {
					e.printStackTrace();
					reply(ex, 500, "text/plain", String.valueOf(e));
				}
			}
		});
	}

	interface Handler {
		void handle(Request req, HttpExchange ex) throws Exception;
	}

	/** The demo data every role computes its answers from; changes stay for the life of the JVM. */
	public static synchronized Document data() {
		return data;
	}

	/** The user id of the session the request's dotcomsid cookie names, or null. */
	static String userOf(Request req) {
		String sid = cookie(req, "dotcomsid");
		return sid == null ? null : sessions.get(sid);
	}

	/** The value of the named cookie the request carries, or null. */
	static String cookie(Request req, String name) {
		for (String c : req.cookies.split(";\\s*"))
			if (c.startsWith(name + "="))
				return c.substring(name.length() + 1);
		return null;
	}

	/** Requests whose path starts with the given prefix, oldest first. */
	public static List<Request> requestsTo(String prefix) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests)
				if (r.path.startsWith(prefix))
					found.add(r);
		}
		return found;
	}

	static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
		reply(ex, status, contentType, body.getBytes("UTF-8"));
	}

	static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static Map<String, String> parseForm(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			try {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static Document loadData() throws Exception {
		File file = new File("stubs/data.xml");
		if (!file.exists())
			file = new File(System.getProperty("standin.data", "../stubs/data.xml"));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + ROOT);
	}
}
