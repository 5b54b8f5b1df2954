/*
 * Part of the backend stand-in (see Backend): coupons and packages. The coupon kinds, the
 * redeem codes that the staff hand out, the get-coupons page's offer and the activity page come
 * from stubs/data/coupons.json; the users' coupons and the share codes they ask for are state.
 * Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponApi {

	/** The secret the app signs its share-code requests with (package_fenxiang). */
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";

	private final Backend backend;
	private final Map<String, JSONObject> lotts = new LinkedHashMap<String, JSONObject>();
	private final JSONObject data;

	/** Redeem codes by code: lott_id, and used_by once redeemed. */
	public final Map<String, JSONObject> codes = new LinkedHashMap<String, JSONObject>();
	/** The users' coupons by rec_id, in the fields of the coupon lists. */
	public final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();

	CouponApi(Backend backend) {
		this.backend = backend;
		try {
			data = (JSONObject) Backend.data("coupons.json");
			JSONArray kinds = data.getJSONArray("lotts");
			for (int i = 0; i < kinds.length(); i++) {
				lotts.put(kinds.getJSONObject(i).getString("lott_id"), kinds.getJSONObject(i));
			}
			JSONArray staffCodes = data.getJSONArray("codes");
			for (int i = 0; i < staffCodes.length(); i++) {
				JSONObject code = staffCodes.getJSONObject(i);
				codes.put(code.getString("randoms"), new JSONObject().put("lott_id", code.getString("lott_id")));
			}
			backend.route(data.getJSONObject("huodong").getString("page"), this::huodongPage);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		backend.route("/api_v3/coupon/get_user_coupon.php", this::userCoupons);
		backend.route("/api_v3/activite/convert.php?act=convert", this::convert);
		backend.route("/api_v3/activite/randoms.php?act=usermr", this::shareCode);
		backend.route("/api_v3/activite/activite.php", r -> data.getString("share_text"));
		backend.route("/api_v3/quan/quan_list.php?act=list", this::orderCoupons);
		backend.route("/car_mains/php/lingquan.php", this::lingquanPage);
		backend.route("/api_v3/activite/load_wx_fenxiang.php", r -> Backend.answer("0", "获取成功")
				.put("page_url", "http://www.carcare.example" + data.getJSONObject("huodong").getString("page")));
	}

	/** Gives a user a coupon of a kind, as redeeming or taking one on the page does; returns it. */
	public synchronized JSONObject give(String userId, String lottId, String randoms) throws Exception {
		JSONObject lott = lotts.get(lottId);
		String recId = String.valueOf(5000 + coupons.size() + 1);
		long now = System.currentTimeMillis();
		long end = now + Long.parseLong(lott.getString("lott_day")) * 24L * 3600L * 1000L;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		JSONObject coupon = new JSONObject().put("rec_id", recId).put("lott_id", lottId).put("user_id", userId)
				.put("lott_time", String.valueOf(now / 1000)).put("lott_end", day.format(new Date(end)))
				.put("is_shiyong", "1").put("is_des", "").put("randoms", randoms);
		for (String field : new String[] { "lott_price", "lott_name", "lott_img_t", "lott_day", "lott_type",
				"backimage", "iconimage", "font_color", "fenlei", "repairplant_id", "fix_id", "lott_fenlei_id" }) {
			coupon.put(field, lott.getString(field));
		}
		coupons.put(recId, coupon);
		return coupon;
	}

	private List<JSONObject> couponsOf(String userId) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject coupon : coupons.values()) {
			if (coupon.optString("user_id").equals(userId)) {
				mine.add(coupon);
			}
		}
		return mine;
	}

	/** My packages: every coupon of the user; the app keeps the usable ones. */
	private synchronized Object userCoupons(Backend.Request r) throws Exception {
		List<JSONObject> mine = couponsOf(r.get("appuid"));
		if (mine.isEmpty()) {
			return Backend.answer("1", "没有信息");
		}
		return Backend.answer("0", "获取成功").put("result", new JSONArray(mine));
	}

	/** Redeems a code: a known, unused code gives its coupon to the user. */
	private synchronized Object convert(Backend.Request r) throws Exception {
		String userId = r.get("user_id");
		if (!backend.users.containsKey(userId)) {
			return Backend.answer("2", "请先登录");
		}
		JSONObject code = codes.get(r.get("randoms").toUpperCase());
		if (code == null) {
			return Backend.answer("1", "兑换码不存在");
		}
		if (code.has("used_by")) {
			return Backend.answer("1", "兑换码已被使用");
		}
		code.put("used_by", userId);
		give(userId, code.getString("lott_id"), r.get("randoms").toUpperCase());
		return Backend.answer("0", "兑换成功");
	}

	/** The user's own code of a coupon kind to share with a friend; signed by the app. */
	private synchronized Object shareCode(Backend.Request r) throws Exception {
		String userId = r.get("user_id");
		String lottId = r.get("lott_id");
		if (!backend.users.containsKey(userId) || !lotts.containsKey(lottId)
				|| !md5(SIGN_SALT + userId + lottId).equals(r.get("verify"))) {
			return Backend.answer("1", "验证失败").put("result", "");
		}
		for (Map.Entry<String, JSONObject> code : codes.entrySet()) {
			if (userId.equals(code.getValue().optString("owner")) && lottId.equals(code.getValue().getString("lott_id"))) {
				return Backend.answer("0", "获取成功").put("result", code.getKey());
			}
		}
		String randoms = "FX" + userId + lottId + (codes.size() + 1);
		codes.put(randoms, new JSONObject().put("lott_id", lottId).put("owner", userId));
		return Backend.answer("0", "获取成功").put("result", randoms);
	}

	/**
	 * The user's usable coupons that an order may take: the order reaches the kind's least sum, and
	 * the kind serves every store or one of the order's stores.
	 */
	private synchronized Object orderCoupons(Backend.Request r) throws Exception {
		double money;
		try {
			money = Double.parseDouble(r.get("money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		List<String> stores = Arrays.asList(r.get("repairplant_ids").split(","));
		JSONObject list = new JSONObject();
		for (JSONObject coupon : couponsOf(r.get("user_id"))) {
			JSONObject lott = lotts.get(coupon.getString("lott_id"));
			String store = coupon.getString("repairplant_id");
			if ("1".equals(coupon.getString("is_shiyong")) && money >= Double.parseDouble(lott.getString("min_money"))
					&& ("0".equals(store) || stores.contains(store))) {
				list.put(coupon.getString("rec_id"), coupon);
			}
		}
		return new JSONObject().put("lotts", list);
	}

	/** The get-coupons page: the coupons on offer; act=get takes one for the user. */
	private synchronized Object lingquanPage(Backend.Request r) throws Exception {
		String userId = r.get("appuid");
		String note = "";
		if ("get".equals(r.get("act"))) {
			if (!backend.users.containsKey(userId)) {
				note = "请先登录";
			} else if (!data.getJSONArray("lingquan").toString().contains("\"" + r.get("lott_id") + "\"")) {
				note = "没有这张券";
			} else {
				give(userId, r.get("lott_id"), "");
				note = "领取成功";
			}
		}
		StringBuilder page = new StringBuilder("<html><body><p>" + note + "</p>");
		JSONArray offer = data.getJSONArray("lingquan");
		for (int i = 0; i < offer.length(); i++) {
			JSONObject lott = lotts.get(offer.getString(i));
			page.append("<p>").append(lott.getString("lott_name")).append(" ￥").append(lott.getString("lott_price"))
					.append(" <a href=\"/car_mains/php/lingquan.php?act=get&appuid=").append(userId)
					.append("&lott_id=").append(lott.getString("lott_id")).append("\">领取</a></p>");
		}
		page.append("<button onclick=\"myObject.QuanBao()\">查看我的券包</button>")
				.append("<button onclick=\"myObject.backFromLq()\">返回</button></body></html>");
		return page.toString();
	}

	/** The activity page that WebView_huodong shows, with its share buttons. */
	private Object huodongPage(Backend.Request r) throws Exception {
		JSONObject huodong = data.getJSONObject("huodong");
		String img = "http://www.carcare.example/" + huodong.getString("share_img");
		String link = "http://www.carcare.example" + huodong.getString("page");
		String friend = huodong.getString("share_heading") + "," + huodong.getString("share_miao") + "," + img + ","
				+ link + "," + huodong.getString("title");
		String all = huodong.getString("share_heading") + "," + img + "," + link + "," + huodong.getString("title");
		return "<html><body><h1>" + huodong.getString("title") + "</h1>"
				+ "<button onclick=\"myObject.shareFriend('" + friend + "')\">分享给朋友</button>"
				+ "<button onclick=\"myObject.shareAllFriend('" + all + "')\">分享到朋友圈</button></body></html>";
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
