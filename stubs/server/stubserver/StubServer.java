/*
 * Stand-in for the app's backend server (the hosts in UserFunctions' localhostURL, loginURL and
 * registerURL, which can't be had). A small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that keeps its data in memory (Data) and answers the form POSTs that
 * UserFunctions sends through JSONParser. Compiled for the tests and the start command only.
 *
 * Every request names its endpoint by its "tag" form field; requests without one are named by
 * the last segment of their path (UserFunctions posts to <address><tag>/, and some calls to the
 * fixed registerURL, so the field wins). A query string's fields count as form fields (the YouTube
 * client's GET requests, see Media). Each endpoint is an Endpoint in ENDPOINTS that computes
 * its reply from Data and the request; the reply is written as JSON with HTTP status 200.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

	/** The system property UserFunctions reads its server address from. */
	public static final String ADDRESS_PROPERTY = "alrora.server";

	/** One endpoint: its reply to a request. Runs with Data locked. */
	interface Endpoint {
		JsonObject reply(Request request);
	}

	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();

	static {
		Accounts.addTo(ENDPOINTS);
		Home.addTo(ENDPOINTS);
		Feeds.addTo(ENDPOINTS);
		People.addTo(ENDPOINTS);
		Places.addTo(ENDPOINTS);
		Media.addTo(ENDPOINTS);
	}

	private StubServer() {
	}

	/**
	 * Starts the server unless this JVM already has one (the address property is set), and
	 * returns its address "http://127.0.0.1:<port>/". Call it before any app class is loaded:
	 * UserFunctions reads the address into static fields.
	 */
	public static synchronized String ensureStarted() throws IOException, InterruptedException {
		String address = System.getProperty(ADDRESS_PROPERTY);
		if (address != null) {
			return address;
		}
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", StubServer::handle);
		ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(workers);
		// Started from a daemon thread, so the server's own dispatcher thread is a daemon too and
		// the JVM ends when the run does.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
		address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty(ADDRESS_PROPERTY, address);
		// The app's YouTube clients send the Data API requests here too (Media answers them).
		System.setProperty("alrora.youtube", address);
		return address;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonObject reply;
		try {
			String query = exchange.getRequestURI().getRawQuery();
			Request request = new Request(parseForm(readBody(exchange.getRequestBody()) + (query == null ? "" : "&" + query),
					charsetOf(exchange), exchange.getRequestHeaders().getFirst("Content-Type")));
			String tag = request.get("tag");
			if (tag.isEmpty()) {
				tag = lastSegment(exchange.getRequestURI().getPath());
			}
			Endpoint endpoint = ENDPOINTS.get(tag);
			if (endpoint == null) {
				status = 404;
				reply = failure(0, "Unknown request: " + tag);
			} else {
				synchronized (Data.class) {
					reply = endpoint.reply(request);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			reply = failure(0, "Server error: " + e);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A reply that reports only its success code. */
	static JsonObject success(int code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", code);
		reply.addProperty("error", 0);
		return reply;
	}

	/** A refusal: its code in "success", "error" 1 and a "message" the screens show. */
	static JsonObject failure(int code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", code);
		reply.addProperty("error", 1);
		reply.addProperty("message", message);
		return reply;
	}

	private static String lastSegment(String path) {
		String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return trimmed.substring(trimmed.lastIndexOf('/') + 1);
	}

	private static Charset charsetOf(HttpExchange exchange) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null) {
			for (String part : type.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return Charset.forName(pair[1].trim());
				}
			}
		}
		// httpclient's form entity sends ISO-8859-1 unless told otherwise
		return StandardCharsets.ISO_8859_1;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The fields of an application/x-www-form-urlencoded body (plain ASCII, escapes decoded), or
	 * the text fields of a multipart/form-data body (its file parts are left out).
	 */
	private static Map<String, String> parseForm(String body, Charset charset, String type) {
		Map<String, String> form = new HashMap<String, String>();
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0];
			for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				String headers = headersEnd < 0 ? "" : part.substring(0, headersEnd);
				int nameStart = headers.indexOf("name=\"");
				if (nameStart < 0 || headers.contains("filename=")) {
					continue;
				}
				String name = headers.substring(nameStart + 6, headers.indexOf('"', nameStart + 6));
				String value = part.substring(headersEnd + 4, part.length() - 2);
				form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), charset));
			}
			return form;
		}
		for (String field : body.split("&")) {
			if (field.isEmpty()) {
				continue;
			}
			String[] pair = field.split("=", 2);
			form.put(decode(pair[0], charset), pair.length == 2 ? decode(pair[1], charset) : "");
		}
		return form;
	}

	private static String decode(String text, Charset charset) {
		return URLDecoder.decode(text, charset);
	}
}
