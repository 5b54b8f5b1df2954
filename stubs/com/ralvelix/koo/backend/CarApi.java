/*
 * Part of the backend stand-in (see Backend): the car catalogue (brands, series, displacements,
 * years; from stubs/data/cars.json) and each user's cars (kept in memory, made by the app's own
 * add, edit, default and delete calls), and the maintenance history page of a user's cars.
 * Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CarApi {

	private static final String IMG = "http://www.carcare.example/images/carimages/";
	private static final String OK = "获取车型库成功";
	private static final String YEARS_OK = "获取车型年份成功";

	private final Backend backend;
	private final JSONObject catalogue;
	/** The users' cars by rec_id, each holding user_id, rec_id, cate_id, nn, car_no, car_level. */
	public final Map<String, JSONObject> userCars = new LinkedHashMap<String, JSONObject>();
	private int nextRecId = 500;

	CarApi(Backend backend) {
		this.backend = backend;
		try {
			catalogue = (JSONObject) Backend.data("cars.json");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		backend.route("/api_v3/car_site/get_car_pinpai.php", r -> brands());
		backend.route("/api_v3/car_site/get_car_chekuan.php", r -> chekuans(r.get("pinpai_id")));
		backend.route("/api_v3/car_site/get_car_pailiang.php", r -> pailiangs(r.get("chekuan_id")));
		backend.route("/api_v3/car_site/get_car_site_nianfen.php", this::years);
		backend.route("/api_v3/user/user_cate.php?act=sel_uc", r -> carList(r.get("user_id")));
		backend.route("/api_v3/user/user_cate.php?act=ins_uc", this::addCar);
		backend.route("/api_v3/user/user_cate.php?act=up_uc", this::editCar);
		backend.route("/api_v3/user/user_cate.php?act=del_uc", this::deleteCar);
		backend.route("/api_v3/user/set_user_car_df.php", r -> setDefault(r.get("appuid"), r.get("rec_id")));
		backend.route("/api_page_v3/cardoctor_admin/temp/mynewbaoyang.php", r -> history(r.get("userid")));
	}

	private List<JSONObject> rows(String table, String key, String value) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = catalogue.getJSONArray(table);
		for (int i = 0; i < all.length(); i++) {
			if (key == null || value.equals(all.getJSONObject(i).getString(key))) {
				rows.add(all.getJSONObject(i));
			}
		}
		return rows;
	}

	private JSONObject row(String table, String key, String value) throws Exception {
		List<JSONObject> rows = rows(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private Object brands() throws Exception {
		return Backend.answer("0", OK).put("result", new JSONArray(rows("brands", null, null)));
	}

	/** The series of a brand, grouped by car group: {group id: {cargroup_name, list}}. */
	private Object chekuans(String pinpaiId) throws Exception {
		List<JSONObject> chekuans = rows("chekuans", "pinpai_id", pinpaiId);
		if (chekuans.isEmpty()) {
			return Backend.answer("1", "暂无车款");
		}
		JSONObject groups = new JSONObject();
		for (JSONObject c : chekuans) {
			String group = c.getString("cargroup_id");
			if (!groups.has(group)) {
				groups.put(group, new JSONObject().put("cargroup_name", c.getString("cargroup_name"))
						.put("list", new JSONArray()));
			}
			groups.getJSONObject(group).getJSONArray("list").put(new JSONObject()
					.put("chekuan_id", c.getString("chekuan_id")).put("chekuan_name", c.getString("chekuan_name")));
		}
		return Backend.answer("0", OK).put("result", groups);
	}

	private Object pailiangs(String chekuanId) throws Exception {
		List<JSONObject> rows = rows("pailiangs", "chekuan_id", chekuanId);
		if (rows.isEmpty()) {
			return Backend.answer("1", "暂无排量");
		}
		return Backend.answer("0", OK).put("result", new JSONArray(rows));
	}

	/**
	 * Years of a displacement: by its id (cate_id) the model years as numbers; by its name and
	 * series (pailiang_name, chekuan_id) the models with cat_id and cat_name_full.
	 */
	private Object years(Backend.Request r) throws Exception {
		if (r.params.containsKey("cate_id")) {
			TreeSet<Integer> years = new TreeSet<Integer>();
			for (JSONObject m : rows("models", "pailiang_id", r.get("cate_id"))) {
				years.add(m.getInt("nn"));
			}
			if (years.isEmpty()) {
				return Backend.answer("1", "暂无年份信息");
			}
			return Backend.answer("0", YEARS_OK).put("result", new JSONArray(years));
		}
		JSONArray result = new JSONArray();
		for (JSONObject p : rows("pailiangs", "chekuan_id", r.get("chekuan_id"))) {
			if (p.getString("pailiang_name").equals(r.get("pailiang_name"))) {
				for (JSONObject m : rows("models", "pailiang_id", p.getString("pailiang_id"))) {
					result.put(new JSONObject().put("cat_id", m.getString("cat_id"))
							.put("cat_name_full", m.getString("cat_name_full")));
				}
			}
		}
		if (result.length() == 0) {
			return Backend.answer("1", "暂无年份信息");
		}
		return Backend.answer("0", YEARS_OK).put("result", result);
	}

	/** A user's car as the car lists read it, with the names of its model from the catalogue. */
	private JSONObject describe(JSONObject car) throws Exception {
		JSONObject model = row("models", "cat_id", car.getString("cate_id"));
		JSONObject pailiang = row("pailiangs", "pailiang_id", model.getString("pailiang_id"));
		JSONObject chekuan = row("chekuans", "chekuan_id", pailiang.getString("chekuan_id"));
		JSONObject brand = row("brands", "pinpai_id", chekuan.getString("pinpai_id"));
		String img = IMG + pailiang.getString("small_img_path");
		return new JSONObject(car.toString()).put("pinpai", brand.getString("pinpai_name"))
				.put("pinpai_name", brand.getString("pinpai_name")).put("car_img", img)
				.put("small_img_path", img).put("chekuan", chekuan.getString("chekuan_name"))
				.put("chekuan_name", chekuan.getString("chekuan_name"))
				.put("pailiang", pailiang.getString("pailiang_name"))
				.put("pailiang_name", pailiang.getString("pailiang_name"))
				.put("pailiang_id", car.getString("cate_id"));
	}

	private synchronized JSONArray cars(String userId) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject car : userCars.values()) {
			if (car.getString("user_id").equals(userId)) {
				result.put(describe(car));
			}
		}
		return result;
	}

	private Object carList(String userId) throws Exception {
		JSONArray cars = cars(userId);
		if (cars.length() == 0) {
			return Backend.answer("0", "暂无爱车").put("result", cars);
		}
		return Backend.answer("1", "获取爱车成功").put("result", cars);
	}

	private synchronized void makeDefault(String userId, String recId) throws Exception {
		for (JSONObject car : userCars.values()) {
			if (car.getString("user_id").equals(userId)) {
				car.put("car_level", car.getString("rec_id").equals(recId) ? "1" : "0");
			}
		}
	}

	private synchronized Object addCar(Backend.Request r) throws Exception {
		String userId = r.get("user_id");
		if (!backend.users.containsKey(userId) || row("models", "cat_id", r.get("cate_id")) == null
				|| r.get("car_no").isEmpty()) {
			return Backend.answer("0", "添加失败").put("uc_rec_id", "").put("result", "");
		}
		String recId = String.valueOf(++nextRecId);
		userCars.put(recId, new JSONObject().put("user_id", userId).put("rec_id", recId)
				.put("cate_id", r.get("cate_id")).put("nn", year(r.get("cate_id"))).put("car_no", r.get("car_no"))
				.put("car_level", "0"));
		if ("1".equals(r.get("default_car")) || cars(userId).length() == 1) {
			makeDefault(userId, recId);
		}
		return Backend.answer("1", "添加成功").put("uc_rec_id", recId).put("result", cars(userId));
	}

	/** The model year of a model (cate_id), as the catalogue holds it. */
	private String year(String cateId) throws Exception {
		return row("models", "cat_id", cateId).getString("nn");
	}

	private JSONObject own(Backend.Request r) {
		JSONObject car = userCars.get(r.get("uc_rec_id"));
		return car != null && car.optString("user_id").equals(r.get("user_id")) ? car : null;
	}

	private synchronized Object editCar(Backend.Request r) throws Exception {
		JSONObject car = own(r);
		if (car == null || row("models", "cat_id", r.get("cate_id")) == null || r.get("car_no").isEmpty()) {
			return Backend.answer("0", "修改失败");
		}
		car.put("cate_id", r.get("cate_id")).put("nn", year(r.get("cate_id"))).put("car_no", r.get("car_no"));
		if ("1".equals(r.get("default_car"))) {
			makeDefault(r.get("user_id"), car.getString("rec_id"));
		}
		return Backend.answer("1", "修改成功");
	}

	/** Deletes a car; the answer's result.result holds the user's remaining cars. */
	private synchronized Object deleteCar(Backend.Request r) throws Exception {
		if (own(r) == null) {
			return Backend.answer("0", "删除失败");
		}
		userCars.remove(r.get("uc_rec_id"));
		return Backend.answer("1", "删除成功").put("result",
				new JSONObject().put("result", cars(r.get("user_id"))));
	}

	private synchronized Object setDefault(String userId, String recId) throws Exception {
		JSONObject car = userCars.get(recId);
		if (car == null || !car.getString("user_id").equals(userId)) {
			return Backend.answer("1", "设置失败");
		}
		makeDefault(userId, recId);
		return Backend.answer("0", "设置成功");
	}

	/** The maintenance history page: the user's cars and their maintenance orders. */
	private Object history(String userId) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><h3>保养记录</h3>");
		JSONArray cars = cars(userId);
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			html.append("<p>").append(car.getString("car_no")).append(' ')
					.append(car.getString("pinpai")).append(' ').append(car.getString("chekuan")).append("</p>");
		}
		int count = 0;
		for (JSONObject order : backend.orders.values()) {
			if (userId.equals(order.optString("user_id"))) {
				html.append("<p>").append(order.optString("order_id")).append(' ')
						.append(order.optString("kind")).append("</p>");
				count++;
			}
		}
		if (count == 0) {
			html.append("<p>暂无保养记录</p>");
		}
		html.append("<a href=\"javascript:window.myObject.daodian_login()\">到店保养</a></body></html>");
		return html.toString().getBytes(StandardCharsets.UTF_8);
	}
}
