/*
 * Stand-in for the passport server (a game's server, not rebuilt): a small HTTPS server on this
 * machine's loopback address, with a self-signed certificate for the app's passport hosts that the
 * JDK's keytool makes at start. The app keeps its own hosts; runs and tests reach this server by
 * pointing the JVM's https.proxyHost / https.proxyPort at its tunnel and trusting its certificate
 * (see useAsProxy).
 *   POST .../bridging/<channel>: the user of the posted id (a new one for an id not seen, "n":"1"),
 *     with a new token that expires in a day.
 *   POST .../recharge: a new order_sn for a token it issued, else a non-zero code and a message.
 */
package com.u9time.dbl.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportServer {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String HOSTS = "dns:p1.sdk-host.example,dns:p2.sdk-host.example,"
			+ "dns:p1.test.sdk-host.example,dns:p2.test.sdk-host.example";
	private static final char[] PASSWORD = "passport".toCharArray();

	private final SSLContext tls;
	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final AtomicLong nextOrder = new AtomicLong(1);
	/* The last form that each host and path received, for a run to read. */
	public final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<String, Map<String, String>>();

	public PassportServer() throws IOException {
		tls = selfSigned();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket app = tunnel.accept();
					daemon(() -> tunnel(app));
				}
			} catch (IOException e) {
				// the tunnel was closed
			}
		});
	}

	/* A key and certificate for the passport hosts, made by keytool, trusted and served alike. */
	private static SSLContext selfSigned() throws IOException {
		File store = File.createTempFile("passport", ".p12");
		store.delete();
		store.deleteOnExit();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "passport", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
					"-dname", "CN=sdk-host.example", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
					"-keystore", store.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
			String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/* Sends the app's HTTPS requests to this server, whatever host they name, and trusts its certificate. */
	public void useAsProxy() {
		System.setProperty("https.proxyHost", tunnel.getInetAddress().getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	public void stop() {
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
	}

	/* Answers the app's CONNECT with success and joins the connection to the HTTPS server. */
	private void tunnel(Socket app) {
		try (Socket client = app; Socket https = new Socket(InetAddress.getLoopbackAddress(), getPort())) {
			InputStream fromApp = client.getInputStream();
			for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
				int b = fromApp.read();
				if (b < 0) {
					return;
				}
				last4 = (last4 << 8) | b;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> copy(fromApp, https));
			copy(https.getInputStream(), client);
		} catch (IOException e) {
			// the app or the server ended the connection
		}
	}

	private static void copy(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// one side closed
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "passport");
		thread.setDaemon(true);
		thread.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		lastForms.put(exchange.getRequestHeaders().getFirst("Host") + path, form);
		JSONObject answer;
		try {
			if (path.contains("/bridging/")) {
				answer = bridging(form);
			} else if (path.endsWith("/recharge")) {
				answer = recharge(form);
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject bridging(Map<String, String> form) throws JSONException {
		String channelUser = form.get("ch") + ":" + form.get("id");
		boolean isNew = !users.containsKey(channelUser);
		String userId = users.computeIfAbsent(channelUser, k -> String.valueOf(100000 + users.size() + 1));
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		JSONObject data = new JSONObject()
				.put("u9gc_user_id", userId)
				.put("u9gc_user_token", token)
				.put("u9gc_user_expiry", String.valueOf(System.currentTimeMillis() + DAY_MILLIS))
				.put("n", isNew ? "1" : "0");
		return new JSONObject().put("code", 0).put("data", data);
	}

	private JSONObject recharge(Map<String, String> form) throws JSONException {
		if (!tokens.contains(form.get("token"))) {
			return new JSONObject().put("code", 1001).put("message", "token无效，请重新登录");
		}
		String orderSn = "U9" + System.currentTimeMillis() + nextOrder.getAndIncrement();
		return new JSONObject().put("code", 0).put("data", new JSONObject().put("order_sn", orderSn).put("e3", ""));
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
