/*
 * Part of the backend stand-in (see Backend): the convenience shop. Sections, goods, tyre sizes,
 * stores and the driving-limit numbers are staff data from stubs/data/shop.json; carts, orders
 * (in Backend.orders, kind "bianmin") and goods comments are state made by the app's own calls.
 * Calls carry app_verification = MD5(user_id + "_" + MD5("carcare") + "_" + the first ten digits
 * of today's start in milliseconds); a wrong one, or a user id with no account, gets status "1".
 * Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi {

	private static final String JMDTEMP = "carcare";
	private static final int PAGE_SIZE = 10;

	private final Backend backend;
	private final JSONObject data;
	private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();

	/** Cart lines by user id: goods id -> count, in the order they were added. */
	public final Map<String, Map<String, Integer>> carts = new LinkedHashMap<String, Map<String, Integer>>();
	/** Goods comments, oldest first, in the fields of the comment lists. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();

	ShopApi(Backend backend) {
		this.backend = backend;
		try {
			data = (JSONObject) Backend.data("shop.json");
			JSONArray list = data.getJSONArray("goods");
			for (int i = 0; i < list.length(); i++) {
				goods.put(list.getJSONObject(i).getString("goods_id"), list.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		String racq = "/api_v3/racq/racq.php?act=";
		backend.route(racq + "sort", signed(r -> ok(data.getJSONObject("sections"))));
		backend.route(racq + "list", signed(this::goodsList));
		backend.route(racq + "details", signed(this::details));
		backend.route(racq + "search", signed(r -> ok(data.getJSONArray("tire_sizes"))));
		backend.route(racq + "shopping_cart_num", signed(this::cartCount));
		backend.route(racq + "shopping_cart_list", signed(this::cartList));
		backend.route(racq + "shopping_cart_add", signed(r -> setCount(r, true)));
		backend.route(racq + "shopping_cart_reduce", signed(r -> setCount(r, false)));
		backend.route(racq + "shopping_cart_del", signed(this::cartDelete));
		backend.route(racq + "affirm", signed(this::affirm));
		backend.route("/api_v3/order/order.php?act=bianmin", this::placeOrder);
		backend.route("/api_v3/comment/comment.php?act=comment", signed(this::commentList));
		backend.route("/api_v3/comment/comment.php?act=save", signed(this::saveComment));
		backend.route("/api_v3/commapi/ajax_dis_day.php", r -> new JSONObject().put("zhi", limitToday()));
		backend.route("/api_page_v3/address/tailNumber.php", r -> "<html><body><p>今日限行尾号 " + limitToday()
				+ "</p><p>" + data.getString("limit_city") + "</p></body></html>");
	}

	/** The verification value the app sends for a user today. */
	public static String verification(String userId) throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return md5(userId + "_" + md5(JMDTEMP) + "_" + String.valueOf(day.getTimeInMillis()).substring(0, 10));
	}

	private Backend.Handler signed(Backend.Handler handler) {
		return r -> {
			if (!backend.users.containsKey(r.get("user_id"))) {
				return Backend.answer("1", "未登录");
			}
			if (!verification(r.get("user_id")).equals(r.get("app_verification"))) {
				return Backend.answer("1", "验证失败");
			}
			return handler.handle(r);
		};
	}

	private static JSONObject ok(Object result) throws Exception {
		return Backend.answer("0", "成功").put("result", result);
	}

	private static boolean given(String value) {
		return value.length() > 0 && !"null".equals(value);
	}

	private Object goodsList(Backend.Request r) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			if (g.getString("cat_id").equals(r.get("cat_id"))
					&& (!given(r.get("brand_id")) || g.getString("brand_id").equals(r.get("brand_id")))
					&& (!given(r.get("goods_sn")) || g.getString("goods_sn").equals(r.get("goods_sn")))) {
				found.add(g);
			}
		}
		if (given(r.get("market_num"))) {
			found.sort((a, b) -> Integer.parseInt(b.optString("click_count")) - Integer.parseInt(a.optString("click_count")));
		} else if (given(r.get("price"))) {
			final int sign = "ASC".equals(r.get("price")) ? 1 : -1;
			found.sort((a, b) -> sign * Double.compare(Double.parseDouble(a.optString("shop_price")),
					Double.parseDouble(b.optString("shop_price"))));
		}
		return ok(new JSONArray(found));
	}

	private Object details(Backend.Request r) throws Exception {
		JSONObject g = goods.get(r.get("goods_id"));
		return g == null ? Backend.answer("1", "没有这件商品") : ok(g);
	}

	private synchronized Map<String, Integer> cart(String userId) {
		Map<String, Integer> cart = carts.get(userId);
		if (cart == null) {
			cart = new LinkedHashMap<String, Integer>();
			carts.put(userId, cart);
		}
		return cart;
	}

	private synchronized Object cartCount(Backend.Request r) throws Exception {
		int count = 0;
		for (int n : cart(r.get("user_id")).values()) {
			count += n;
		}
		return ok(String.valueOf(count));
	}

	private synchronized Object cartList(Backend.Request r) throws Exception {
		JSONArray lines = new JSONArray();
		for (Map.Entry<String, Integer> line : cart(r.get("user_id")).entrySet()) {
			JSONObject g = goods.get(line.getKey());
			JSONObject item = new JSONObject(g.toString());
			JSONObject cat = data.getJSONObject("categories").getJSONObject(g.getString("cat_id"));
			for (Iterator<String> keys = cat.keys(); keys.hasNext();) {
				String key = keys.next();
				item.put(key, cat.getString(key));
			}
			item.put("scat_id", g.getString("cat_id")).put("tiaozhengfenlei_id", "").put("tiaozhengfenlei_name", "")
					.put("is_on_sale", "1").put("is_delete", "0").put("brand_region_name", "")
					.put("b_name", g.getString("brand_name")).put("goods_num", String.valueOf(line.getValue()));
			lines.put(item);
		}
		return ok(lines);
	}

	/** Adds goods_num of a goods to the cart, or sets its line to goods_num. */
	private synchronized Object setCount(Backend.Request r, boolean add) throws Exception {
		if (!goods.containsKey(r.get("goods_id"))) {
			return Backend.answer("1", "没有这件商品");
		}
		int n;
		try {
			n = Integer.parseInt(r.get("goods_num"));
		} catch (NumberFormatException e) {
			return Backend.answer("1", "数量有误");
		}
		Map<String, Integer> cart = cart(r.get("user_id"));
		Integer old = cart.get(r.get("goods_id"));
		int count = add && old != null ? old + n : n;
		if (count <= 0) {
			return Backend.answer("1", "数量有误");
		}
		cart.put(r.get("goods_id"), count);
		return ok(String.valueOf(count));
	}

	/** Deletes the cart lines of the comma-separated goods_id. */
	private synchronized Object cartDelete(Backend.Request r) throws Exception {
		Map<String, Integer> cart = cart(r.get("user_id"));
		int removed = 0;
		for (String id : r.get("goods_id").split(",")) {
			if (cart.remove(id.trim()) != null) {
				removed++;
			}
		}
		return removed == 0 ? Backend.answer("1", "购物车没有这件商品") : Backend.answer("0", "删除成功");
	}

	/** The goods of an order to confirm, with the counts in the cart, and the stores to fetch them from. */
	private synchronized Object affirm(Backend.Request r) throws Exception {
		JSONArray list = new JSONArray();
		Map<String, Integer> cart = cart(r.get("user_id"));
		for (String id : r.get("goods_ids").split(",")) {
			JSONObject g = goods.get(id.trim());
			if (g != null) {
				Integer n = cart.get(g.getString("goods_id"));
				list.put(new JSONObject(g.toString()).put("goods_num", String.valueOf(n == null ? 1 : n)));
			}
		}
		if (list.length() == 0) {
			return Backend.answer("1", "没有商品");
		}
		return ok(new JSONObject().put("goods", list).put("repairplant", data.getJSONArray("repairplants")));
	}

	/**
	 * Places an order: kept in Backend.orders (kind "bianmin") for the order centre, unpaid, with its
	 * store, its service date and the goods' names and pictures from the catalogue.
	 */
	private Object placeOrder(Backend.Request r) throws Exception {
		JSONArray list;
		try {
			list = new JSONObject(r.get("goods_list")).getJSONArray("goods");
		} catch (Exception e) {
			return Backend.answer("1", "商品有误");
		}
		if (!backend.users.containsKey(r.get("user_id")) || list.length() == 0) {
			return Backend.answer("1", "下单失败");
		}
		String address = r.get("help_address");
		String shopName = "";
		for (int i = 0; i < data.getJSONArray("repairplants").length(); i++) {
			JSONObject shop = data.getJSONArray("repairplants").getJSONObject(i);
			if (shop.getString("repairplant_id").equals(r.get("repairplant_id"))) {
				address = shop.getString("address");
				shopName = shop.getString("repairplant_name");
			}
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject g = goods.get(list.getJSONObject(i).optString("goods_id"));
			if (g != null) {
				list.getJSONObject(i).put("goods_name", g.getString("goods_name"))
						.put("goods_thumb", g.getString("goods_thumb"));
			}
		}
		synchronized (backend.orders) {
			String orderId = String.valueOf(7000 + backend.orders.size() + 1);
			String orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId;
			JSONObject order = new JSONObject().put("order_id", orderId).put("user_id", r.get("user_id"))
					.put("kind", "bianmin").put("order_sn", orderSn).put("goods_list", list)
					.put("repairplant_id", r.get("repairplant_id")).put("mobile", r.get("mobile"))
					.put("order_amount", r.get("order_amount")).put("quan_ids", r.get("quan_ids"))
					.put("pay_id", r.get("pay_id")).put("order_type", r.get("order_type"))
					.put("help_address", r.get("help_address")).put("help_time", r.get("help_time"))
					.put("repairplant_address", address).put("repairplant_name", shopName)
					.put("address", address).put("yuyue_riqi", r.get("help_time")).put("pay_status", "0")
					.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			backend.orders.put(orderId, order);
			return Backend.answer("0", "下单成功").put("order_id", orderId).put("order_sn", orderSn)
					.put("order_amount", r.get("order_amount")).put("repairplant_address", address);
		}
	}

	/** The comments of a goods: type 0 all, 1 good (5 stars), 2 middle (3-4), 3 bad (1-2), as the app labels them; newest first, by page (all without one). */
	private synchronized Object commentList(Backend.Request r) throws Exception {
		int good = 0, middle = 0, bad = 0;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JSONObject c = comments.get(i);
			if (!c.getString("form_id").equals(r.get("form_id")) || !c.getString("form").equals(r.get("form"))) {
				continue;
			}
			int score = Integer.parseInt(c.getString("synthesize_score"));
			int kind = score == 5 ? 1 : score >= 3 ? 2 : 3;
			if (kind == 1) {
				good++;
			} else if (kind == 2) {
				middle++;
			} else {
				bad++;
			}
			if ("0".equals(r.get("type")) || String.valueOf(kind).equals(r.get("type"))) {
				found.add(c);
			}
		}
		int from = 0, to = found.size();
		try {
			int page = Math.max(1, Integer.parseInt(r.get("page")));
			from = (page - 1) * PAGE_SIZE;
			to = Math.min(found.size(), page * PAGE_SIZE);
		} catch (NumberFormatException e) {
			// no page number: all of them
		}
		JSONArray list = new JSONArray();
		for (int i = from; i < to; i++) {
			list.put(found.get(i));
		}
		JSONObject counts = new JSONObject().put("goods1", String.valueOf(good))
				.put("goods2", String.valueOf(middle)).put("goods3", String.valueOf(bad));
		return ok(new JSONObject().put("goods", counts).put("list", list));
	}

	/** Saves a comment on a goods (form 2) of one of the user's orders. */
	private synchronized Object saveComment(Backend.Request r) throws Exception {
		JSONObject user = backend.users.get(r.get("user_id"));
		int score;
		try {
			score = Integer.parseInt(r.get("score"));
		} catch (NumberFormatException e) {
			return Backend.answer("1", "评分有误");
		}
		if (user == null || !goods.containsKey(r.get("form_id")) || score < 1 || score > 5) {
			return Backend.answer("1", "评价失败");
		}
		JSONObject c = new JSONObject().put("comment_id", String.valueOf(comments.size() + 1))
				.put("form_id", r.get("form_id")).put("form", r.get("form"))
				.put("synthesize_score", String.valueOf(score)).put("comments", r.get("comments"))
				.put("creatime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.put("user_name", user.getString("user_name")).put("user_id", r.get("user_id"))
				.put("header_img", user.optString("touxiang")).put("order_id", r.get("order_id"));
		comments.add(c);
		return Backend.answer("0", "评价成功");
	}

	private String limitToday() throws Exception {
		return data.getJSONArray("limit_by_weekday").getString(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
