/*
 * Stand-in for the news server, which is not rebuilt here. It serves over HTTPS the news item
 * published for an app, as the six lines that SoltaNia.NewsData reads: appID, title, message,
 * positive button, negative button and link. An app without news gets an empty answer.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {
	/** package name -> the six lines of its news item */
	private final Map<String, String[]> news = new HashMap<String, String[]>();
	private HttpsServer server;

	public synchronized void publish(String app, String appID, String title, String message, String positive,
			String negative, String link) {
		news.put(app, new String[] { appID, title, message, positive, negative, link });
	}

	/**
	 * @param keyStore a PKCS12 key store holding the key and certificate for the news host
	 */
	public NewsServer start(int port, String keyStore, char[] password) throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] item;
		synchronized (this) {
			item = news.get(AdServer.query(exchange).get("app"));
		}
		AdServer.send(exchange, item == null ? "" : String.join("\n", item) + "\n");
	}
}
