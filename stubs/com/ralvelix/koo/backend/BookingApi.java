/*
 * Part of the backend stand-in (see Backend): the data calls of the maintenance booking screens
 * (appointment times, the services of a car at a repair plant, the repair plant list; their
 * thumbnails are files in stubs/data/images), from the staff-entered catalogue in
 * stubs/data/booking.json, and the one-cent car wash ordered at a scanned plant. Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingApi {

	private final JSONObject catalogue;
	private final Backend backend;

	BookingApi(Backend backend) {
		this.backend = backend;
		try {
			catalogue = (JSONObject) Backend.data("booking.json");
			routes(backend);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void routes(Backend backend) throws Exception {
		// 预约时间: the free time slots of a brand's car doctors.
		backend.route("/android_v1_1/cardoctor/cardoctor_time.php?act=vct", r -> {
			JSONArray slots = catalogue.getJSONObject("time_slots").optJSONArray(r.get("pinpai_id"));
			JSONArray answer = new JSONArray();
			for (int i = 0; slots != null && i < slots.length(); i++) {
				answer.put(new JSONObject().put("time", slots.getString(i)));
			}
			return answer;
		});
		// 选择服务: the service categories offered for a car (displacement and year) at a plant.
		backend.route("/android_v1_1/innerapi/fix_goods_new.php", r -> {
			JSONArray offers = catalogue.getJSONArray("fix_goods");
			for (int i = 0; i < offers.length(); i++) {
				JSONObject offer = offers.getJSONObject(i);
				if (offer.getString("pailiang_id").equals(r.get("pailiang_id"))
						&& offer.getString("nn").equals(r.get("nn"))
						&& offer.getString("repairplant_id").equals(r.get("repairplant_id"))) {
					return offer.getJSONArray("categories");
				}
			}
			return new JSONArray();
		});
		// 修理厂: the plants of an area (area 0: all of them).
		backend.route("/car_new_carmains/ajax/ajax.php", r -> {
			if (!r.get("action").equals("repairplant_info")) {
				return null;
			}
			JSONArray plants = catalogue.getJSONArray("repairplants");
			JSONArray answer = new JSONArray();
			for (int i = 0; i < plants.length(); i++) {
				JSONObject plant = plants.getJSONObject(i);
				if (r.get("area_id").equals("0") || plant.getString("area_id").equals(r.get("area_id"))) {
					answer.put(plant);
				}
			}
			return answer;
		});
		backend.route("/api_v3/order_center/create_washing_order.php?act=penneyorder", this::pennyWash);
	}

	/** 一分钱洗车: an unpaid car wash of 0.01 at the plant whose code was scanned, kept for the order centre. */
	private Object pennyWash(Backend.Request r) throws Exception {
		JSONObject plant = null;
		JSONArray plants = catalogue.getJSONArray("repairplants");
		for (int i = 0; i < plants.length(); i++) {
			if (plants.getJSONObject(i).getString("repairplant_id").equals(r.get("repairplant_id"))) {
				plant = plants.getJSONObject(i);
			}
		}
		if (!backend.users.containsKey(r.get("user_id")) || plant == null) {
			return Backend.answer("1", plant == null ? "门店不存在" : "请先登录");
		}
		synchronized (backend.orders) {
			String orderId = String.valueOf(5000 + backend.orders.size() + 1);
			JSONObject order = new JSONObject().put("order_id", orderId).put("user_id", r.get("user_id"))
					.put("kind", "xiche").put("order_sn", "XC" + System.currentTimeMillis() + orderId)
					.put("money", "0.01").put("pay_status", "0").put("repairplant_id", plant.getString("repairplant_id"))
					.put("repairplant_name", plant.getString("repairplant_name")).put("address", plant.getString("address"))
					.put("add_time", String.valueOf(System.currentTimeMillis() / 1000))
					.put("goods", new JSONArray().put(new JSONObject().put("goods_name", "洗车")
							.put("thumbnail_image", plant.getString("thumbnail_image"))));
			backend.orders.put(orderId, order);
			return Backend.answer("0", "下单成功").put("result", order);
		}
	}
}
