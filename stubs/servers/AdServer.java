/*
 * Stand-in for the ad server, which is not rebuilt here. For the app, size and market in its
 * query it answers the three lines that AdManager.VendorData reads: the vendor's key, the ad unit
 * id and the refresh interval in seconds.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	/** size ("320x50", "interstitial") -> vendor key */
	private final Map<String, String> vendors = new HashMap<String, String>();
	private HttpServer server;

	public AdServer() {
		vendors.put("320x50", "admob");
		vendors.put("interstitial", "admob");
	}

	/**
	 * Chooses the vendor ("admob", "inmobi", "webview", "inner-active") for one ad size.
	 */
	public synchronized void setVendor(String size, String key) {
		vendors.put(size, key);
	}

	public AdServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String size = query.getOrDefault("size", "");
		String key;
		synchronized (this) {
			key = vendors.get(size);
		}
		// An unknown size gets no vendor, which VendorData reads as incomplete.
		send(exchange, key == null ? "" : key + "\n" + query.get("market") + "-" + query.get("app") + "-" + size + "\n30\n");
	}
}
