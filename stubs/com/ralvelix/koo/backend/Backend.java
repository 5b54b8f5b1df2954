/*
 * Stand-in for the app's backend server, which can't be had here. A small working replacement on
 * the JDK's HTTP server, state in memory, catalogue data from the plain files in stubs/data.
 * stubs/hosts maps every host name the app calls to 127.0.0.1, so the app's own URLs reach it.
 * One server class dispatches every path; each area of the app adds its endpoints through
 * route(). A picture that the data names and no route serves is a file under stubs/data/images.
 * Not part of the app.
 */
package com.ralvelix.koo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	/** One endpoint: answers a request with a String, a JSONObject, a JSONArray or bytes. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** The path and the query and form parameters of one call. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private static Backend instance;

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer server;

	/**
	 * State that several areas share. Accounts by user id, each holding the fields of the login
	 * answer's result (user_id, user_name, mobile_phone, touxiang, nicheng, rank_name, sex,
	 * wx_unionid, birthday) and its password. Orders by order id, each holding order_id, user_id,
	 * kind and the fields its creating call sent; the order centre reads them back.
	 */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

	public final CommonApi common;
	public final OrderApi order;
	public final BookingApi booking;
	public final PayApi pay;
	public final TechnicianApi technicians;
	public final ShopApi shop;
	public final CouponApi coupon;
	public final AccountApi account;
	public final CarApi cars;

	private Backend() {
		common = new CommonApi(this);
		order = new OrderApi(this);
		booking = new BookingApi(this);
		pay = new PayApi(this);
		technicians = new TechnicianApi(this);
		shop = new ShopApi(this);
		coupon = new CouponApi(this);
		account = new AccountApi(this);
		cars = new CarApi(this);
	}

	/** Starts the stand-in once per JVM on 127.0.0.1:80 and returns it. */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			Backend backend = new Backend();
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			backend.server.createContext("/", backend::serve);
			backend.server.setExecutor(Executors.newCachedThreadPool());
			backend.server.start();
			instance = backend;
		}
		return instance;
	}

	/**
	 * Adds an endpoint. The key is a path ("/api_v3/user/x.php"), or a path with its act
	 * parameter ("/api_v3/cardoctor/cardoctor.php?act=category") where one path serves several.
	 * Returns the handler it replaces (null if none), for a test that puts it back.
	 */
	public Handler route(String key, Handler handler) {
		return routes.put(key, handler);
	}

	/** Opens an account for a phone number and returns it. */
	public synchronized JSONObject addUser(String mobile, String password) throws Exception {
		String id = String.valueOf(1000 + users.size() + 1);
		JSONObject user = new JSONObject().put("user_id", id).put("user_name", mobile)
				.put("mobile_phone", mobile).put("touxiang", "").put("nicheng", "")
				.put("rank_name", "普通会员").put("sex", "").put("wx_unionid", "")
				.put("birthday", "").put("password", password);
		users.put(id, user);
		return user;
	}

	/** The account of a phone number, or null. */
	public synchronized JSONObject userByMobile(String mobile) {
		for (JSONObject user : users.values()) {
			if (mobile.equals(user.optString("mobile_phone"))) {
				return user;
			}
		}
		return null;
	}

	/** The answer most endpoints give: status, message and any further fields. */
	public static JSONObject answer(String status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** A plain data file in stubs/data, read as JSON. */
	public static Object data(String name) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get("stubs", "data", name)),
				StandardCharsets.UTF_8).trim();
		return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI().getRawPath());
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
		Handler handler = routes.get(request.path + "?act=" + request.get("act"));
		if (handler == null) {
			handler = routes.get(request.path);
		}
		if (handler == null && request.path.startsWith("/images/")
				&& Files.isRegularFile(Paths.get("stubs", "data", request.path))) {
			handler = r -> Files.readAllBytes(Paths.get("stubs", "data", r.path));
		}
		int code = 200;
		byte[] body;
		try {
			Object result = handler == null ? null : handler.handle(request);
			if (result == null) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				body = (byte[]) result;
			} else {
				body = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				params.put(name, value);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
