/*
 * Stand-in for the passport server (a game's server, not rebuilt): a small HTTP server on this
 * machine's loopback address. The app keeps its own hosts; runs and tests reach this server by
 * pointing the JVM's http.proxyHost / http.proxyPort at it (see useAsProxy).
 *   POST .../bridging/<channel>: the user of the posted id (a new one for an id not seen, "n":"1"),
 *     with a new token that expires in a day.
 *   POST .../recharge: a new order_sn for a token it issued, else a non-zero code and a message.
 */
package com.u9time.dbl.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportServer {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final HttpServer server;
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final AtomicLong nextOrder = new AtomicLong(1);
	/* The last form that each host and path received, for a run to read. */
	public final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<String, Map<String, String>>();

	public PassportServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/* Sends the app's plain HTTP requests to this server, whatever host they name. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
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
