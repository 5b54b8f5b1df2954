/*
 * Part of the backend stand-in (see Backend): technicians (car doctors) and car videos. The
 * brands, technicians, their comments and the video servers come from stubs/data/technicians.json; a
 * user's technicians and videos come from the user's orders in Backend.orders (an order names its
 * technician by cardoctor_id, and vstatus "1" means streaming live, "2" recorded). Each path is
 * served under both API folders the app calls (api_v3 and android_v1_1). Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TechnicianApi {

	private final Backend backend;
	private final JSONObject data;

	TechnicianApi(Backend backend) {
		this.backend = backend;
		try {
			data = (JSONObject) Backend.data("technicians.json");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		for (String dir : new String[] { "/api_v3", "/android_v1_1" }) {
			backend.route(dir + "/cardoctor/cardoctor.php?act=category", r -> category());
			backend.route(dir + "/cardoctor/cardoctor.php?act=listdoc", r -> listDoc(r.get("cband")));
			backend.route(dir + "/cardoctor/cardoctor.php?act=cardoc", r -> carDoc(r.get("cdid")));
			backend.route(dir + "/cardoctor/cardoctor.php?act=mydoc", r -> myDoc(r.get("user_id")));
			backend.route(dir + "/tvideo/get_mycar.php", r -> myCarVideos(r.get("appuid")));
			backend.route(dir + "/tvideo/play.php", r -> play(r.get("order_id")));
		}
	}

	/** Brand id to name, "0" being all brands. */
	private JSONObject category() throws Exception {
		JSONObject result = new JSONObject();
		JSONArray brands = data.getJSONArray("brands");
		for (int i = 0; i < brands.length(); i++) {
			result.put(brands.getJSONObject(i).getString("id"), brands.getJSONObject(i).getString("name"));
		}
		return Backend.answer("0", "获取成功").put("result", result);
	}

	/** The technicians who service brand cband ("0": all), with their brands' images. */
	private JSONObject listDoc(String cband) throws Exception {
		JSONArray result = new JSONArray();
		JSONArray doctors = data.getJSONArray("cardoctors");
		for (int i = 0; i < doctors.length(); i++) {
			JSONObject doctor = doctors.getJSONObject(i);
			JSONArray brands = doctor.getJSONArray("brands");
			JSONArray images = new JSONArray();
			boolean match = cband.equals("0");
			for (int j = 0; j < brands.length(); j++) {
				match |= brands.getString(j).equals(cband);
				images.put(brand(brands.getString(j)).getString("img"));
			}
			if (match) {
				result.put(doctorFields(doctor).put("car_brand", images));
			}
		}
		return Backend.answer("0", "获取成功").put("result", result);
	}

	/**
	 * One technician with the count of comments per score (appraise1 for five stars down to
	 * appraise5 for one) and their sum: one row per comment, or one row with empty comment
	 * fields when there is none.
	 */
	private JSONObject carDoc(String cdid) throws Exception {
		JSONObject doctor = doctor(cdid);
		if (doctor == null) {
			return Backend.answer("1", "没有该师傅");
		}
		JSONArray comments = comments(cdid);
		int[] counts = new int[5];
		for (int i = 0; i < comments.length(); i++) {
			counts[5 - Integer.parseInt(comments.getJSONObject(i).getString("synthesize_score"))]++;
		}
		JSONObject base = doctorFields(doctor).put("sum", String.valueOf(comments.length()));
		for (int i = 0; i < 5; i++) {
			base.put("appraise" + (i + 1), String.valueOf(counts[i]));
		}
		JSONArray result = new JSONArray();
		if (comments.length() == 0) {
			comments.put(new JSONObject().put("user_id", "").put("mobile_phone", "")
					.put("synthesize_score", "").put("comment", "").put("creatime", ""));
		}
		for (int i = 0; i < comments.length(); i++) {
			JSONObject row = new JSONObject(base.toString());
			JSONObject comment = comments.getJSONObject(i);
			for (String key : new String[] { "mobile_phone", "synthesize_score", "comment", "creatime" }) {
				row.put(key, comment.getString(key));
			}
			result.put(row.put("user_id", comment.optString("user_id")));
		}
		return Backend.answer("0", "获取成功").put("result", result);
	}

	/** The technicians of the user's orders that name one, each row with its order. */
	private JSONObject myDoc(String userId) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject order : userOrders(userId)) {
			JSONObject doctor = doctor(order.optString("cardoctor_id"));
			if (doctor == null) {
				continue;
			}
			JSONObject row = doctorFields(doctor);
			// this list's photo paths start at the root: the app puts them right after the host
			row.put("header_img", "/" + doctor.getString("header_img"));
			row.put("order_id", order.getString("order_id"))
					.put("order_sn", orderSn(order))
					.put("order_type", order.optString("order_type", "10"))
					.put("add_time", order.optString("add_time"))
					.put("pay_time", order.optString("pay_time"))
					.put("shifu_shijian", order.optString("shifu_shijian"))
					.put("goods_amount", order.optString("goods_amount", "0.00"))
					.put("order_status", order.optString("order_status"))
					.put("vstatus", order.optString("vstatus", "0"))
					.put("is_comment", order.optInt("is_comment", 0));
			JSONArray goods = order.optJSONArray("goods");
			row.put("goods", goods == null ? new JSONArray() : goods);
			row.put("goodsnum", String.valueOf(row.getJSONArray("goods").length()));
			result.put(row);
		}
		return Backend.answer("0", "获取成功").put("result", result);
	}

	/** The user's videos: result1 those streaming live, result2 the recorded ones. */
	private JSONObject myCarVideos(String userId) throws Exception {
		if (userId.isEmpty()) {
			return Backend.answer("1", "请先登录").put("result1", new JSONArray()).put("result2", new JSONArray());
		}
		JSONArray live = new JSONArray();
		JSONArray recorded = new JSONArray();
		for (JSONObject order : userOrders(userId)) {
			String vstatus = order.optString("vstatus");
			if (!vstatus.equals("1") && !vstatus.equals("2")) {
				continue;
			}
			JSONObject row = new JSONObject().put("order_id", order.getString("order_id"))
					.put("order_sn", orderSn(order)).put("vstatus", vstatus)
					.put("vstatus_no", vstatus).put("stream_url", streamUrl(order))
					.put("fix_names", order.optString("fix_names"))
					.put("start_time", order.optString("start_time"))
					.put("car_no", order.optString("car_no"));
			for (String key : new String[] { "pinpai_id", "pinpai_name", "chekuan_id", "chekuan_name",
					"pailiang_id", "pailiang_name" }) {
				row.put(key, order.optString(key));
			}
			String start = order.optString("start_time");
			row.put("riqi", start.length() >= 10 ? start.substring(0, 10) : start);
			row.put("shijian", start.length() > 11 ? start.substring(11) : "");
			if (vstatus.equals("1")) {
				live.put(row);
			} else {
				recorded.put(row.put("playtime", order.optString("playtime", "0")));
			}
		}
		return Backend.answer("0", "获取成功").put("result1", live).put("result2", recorded);
	}

	/** Where to play an order's video and what the work was. */
	private JSONObject play(String orderId) throws Exception {
		JSONObject order = backend.orders.get(orderId);
		if (order == null || (!order.optString("vstatus").equals("1") && !order.optString("vstatus").equals("2"))) {
			return Backend.answer("1", "该订单没有视频");
		}
		JSONObject doctor = doctor(order.optString("cardoctor_id"));
		JSONArray result1 = new JSONArray().put(new JSONObject()
				.put("longtime", order.optString("playtime", "0")).put("rtmpurl", streamUrl(order)));
		JSONArray result2 = new JSONArray().put(new JSONObject().put("order_id", orderId)
				.put("order_sn", orderSn(order)).put("user_id", order.optString("user_id"))
				.put("start_time", order.optString("start_time"))
				.put("end_time", order.optString("end_time"))
				.put("cardoctor_name", doctor == null ? "" : doctor.getString("cardoctor_name"))
				.put("baoyang_record", order.optString("fix_names"))
				.put("car_type", order.optString("pinpai_name") + order.optString("chekuan_name")));
		return Backend.answer("0", "").put("result1", result1).put("result2", result2);
	}

	private String streamUrl(JSONObject order) throws Exception {
		JSONObject video = data.getJSONObject("video");
		return order.optString("vstatus").equals("1") ? video.getString("live") + orderSn(order)
				: video.getString("vod") + orderSn(order) + ".mp4";
	}

	private static String orderSn(JSONObject order) throws Exception {
		return order.optString("order_sn", "KOO" + order.getString("order_id"));
	}

	private List<JSONObject> userOrders(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (backend) {
			for (JSONObject order : backend.orders.values()) {
				if (!userId.isEmpty() && order.optString("user_id").equals(userId)) {
					list.add(order);
				}
			}
		}
		return list;
	}

	/** The fields of a technician that the lists show, appraise being the mean comment score. */
	private JSONObject doctorFields(JSONObject doctor) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "cardoctor_id", "cardoctor_name", "work_years", "work_experience",
				"header_img", "zizhi_img", "shenghuo_img", "count_ok" }) {
			row.put(key, doctor.getString(key));
		}
		JSONArray comments = comments(doctor.getString("cardoctor_id"));
		int total = 0;
		for (int i = 0; i < comments.length(); i++) {
			total += Integer.parseInt(comments.getJSONObject(i).getString("synthesize_score"));
		}
		return row.put("appraise", comments.length() == 0 ? "0"
				: String.valueOf(Math.round(total * 10.0 / comments.length()) / 10.0));
	}

	private JSONObject doctor(String cdid) throws Exception {
		JSONArray doctors = data.getJSONArray("cardoctors");
		for (int i = 0; i < doctors.length(); i++) {
			if (doctors.getJSONObject(i).getString("cardoctor_id").equals(cdid)) {
				return doctors.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray comments(String cdid) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray comments = data.getJSONArray("comments");
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getString("cardoctor_id").equals(cdid)) {
				list.put(comments.getJSONObject(i));
			}
		}
		return list;
	}

	private JSONObject brand(String id) throws Exception {
		JSONArray brands = data.getJSONArray("brands");
		for (int i = 0; i < brands.length(); i++) {
			if (brands.getJSONObject(i).getString("id").equals(id)) {
				return brands.getJSONObject(i);
			}
		}
		return new JSONObject().put("img", "");
	}
}
