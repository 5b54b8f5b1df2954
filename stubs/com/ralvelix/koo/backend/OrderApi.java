/*
 * Part of the backend stand-in (see Backend): the order centre. Lists a user's maintenance, car
 * wash and goods orders from the shared orders map, one order's detail, cancelling and deleting
 * orders, the evaluations of finished orders with likes for their technician, and a car's
 * maintenance records. Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi {

	/** Kinds of order in the car wash list and in the goods (shop, rescue, package) list. */
	static final List<String> WASH = Arrays.asList("xiche", "wash");
	static final List<String> GOODS = Arrays.asList("goods", "bianmin", "jiuyuan", "rescue", "taocan", "package");

	/** Evaluations by order id: the first one and its additions, each with its form fields. */
	public final Map<String, List<JSONObject>> comments = new LinkedHashMap<String, List<JSONObject>>();
	/** Likes: "user_id/order_id" of each like, and the likes each technician has had. */
	public final Set<String> likes = new LinkedHashSet<String>();

	private final Backend backend;

	OrderApi(Backend backend) {
		this.backend = backend;
		backend.route("/api_v3/order_center/get_orders_maintenance.php", r -> list(r, "maintenance"));
		backend.route("/api_v3/order_center/get_orders_washcar.php", r -> list(r, "wash"));
		backend.route("/api_v3/order_center/get_orders_racq.php", r -> list(r, "goods"));
		backend.route("/api_v3/order_center/get_order_detail.php", this::detail);
		backend.route("/api_v3/order_center/set_order_delete.php", this::cancel);
		backend.route("/api_v3/order_center/set_order_del.php", this::delete);
		backend.route("/api_v3/cardoctor/cardoctor.php?act=save", this::evaluate);
		backend.route("/api_v3/cardoctor/cardoctor.php?act=modcomment", this::addToEvaluation);
		backend.route("/api_v3/cardoctor/cardoctor.php?act=chkisok", this::isLiked);
		backend.route("/api_v3/cardoctor/cardoctor.php?act=saveok", this::like);
		backend.route("/android_v1_1/user/user_car_mileage.php", this::records);
	}

	/** Which of the order centre's three lists an order belongs to. */
	static String listOf(JSONObject order) {
		String kind = order.optString("kind");
		String type = order.optString("order_type");
		if (WASH.contains(kind)) {
			return "wash";
		}
		if (GOODS.contains(kind) || type.equals("1") || type.equals("13") || type.equals("14")) {
			return "goods";
		}
		return "maintenance";
	}

	private List<JSONObject> ordersOf(String userId, String list) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (backend.orders) {
			for (JSONObject order : backend.orders.values()) {
				if (!userId.isEmpty() && userId.equals(order.optString("user_id"))
						&& list.equals(listOf(order))) {
					found.add(order);
				}
			}
		}
		return found;
	}

	private JSONObject order(String orderId) {
		synchronized (backend.orders) {
			return backend.orders.get(orderId);
		}
	}

	private Object list(Backend.Request r, String list) throws Exception {
		List<JSONObject> found = ordersOf(r.get("appuid"), list);
		if (found.isEmpty()) {
			return Backend.answer("1", "暂无订单").put("result", new JSONArray());
		}
		JSONArray result = new JSONArray();
		for (JSONObject order : found) {
			result.put(list.equals("maintenance") ? maintenanceRow(order)
					: list.equals("wash") ? washRow(order) : goodsRow(order));
		}
		return Backend.answer("0", "获取成功").put("result", result);
	}

	/** The order's goods: "goods", or the "goods_list" a shop order was placed with. */
	private JSONArray goods(JSONObject order) {
		JSONArray goods = order.optJSONArray("goods");
		if (goods == null) {
			goods = order.optJSONArray("goods_list");
		}
		return goods == null ? new JSONArray() : goods;
	}

	/** The order lists' pay status: "0" unpaid, "2" paid (the pay stand-in marks paid orders "1"). */
	static String payStatus(JSONObject order) {
		return order.optString("pay_status", "0").equals("0") ? "0" : "2";
	}

	/** When the order was placed: its order_time, or its add_time (Unix seconds) written out. */
	static String orderTime(JSONObject order) {
		if (order.has("order_time") || !order.has("add_time")) {
			return order.optString("order_time");
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(order.optLong("add_time") * 1000));
	}

	private String orderType(JSONObject order) {
		String kind = order.optString("kind");
		return order.optString("order_type", kind.equals("shangmen") ? "11"
				: kind.equals("goods") ? "1" : kind.equals("jiuyuan") || kind.equals("rescue") ? "13"
				: kind.equals("taocan") || kind.equals("package") ? "14" : "10");
	}

	private String isJmd(JSONObject order) {
		String kind = order.optString("kind");
		return order.optString("is_jmd", kind.equals("sandian") || kind.equals("putong") ? "0" : "1");
	}

	/** Evaluated: the order centre's own evaluation, or a goods comment made from the order. */
	private String isAppraised(JSONObject order, String yes, String no) {
		String orderId = order.optString("order_id");
		synchronized (comments) {
			if (comments.containsKey(orderId)) {
				return yes;
			}
		}
		synchronized (backend.shop) {
			for (JSONObject comment : backend.shop.comments) {
				if (orderId.equals(comment.optString("order_id"))) {
					return yes;
				}
			}
		}
		return no;
	}

	private int countOk(String cardoctorId) {
		int count = 0;
		synchronized (likes) {
			for (String like : likes) {
				if (like.startsWith(cardoctorId + "/")) {
					count++;
				}
			}
		}
		return count;
	}

	/** The technician's mean score over the evaluations of all orders served by them. */
	private String appraise(String cardoctorId) {
		double sum = 0;
		int n = 0;
		synchronized (comments) {
			for (List<JSONObject> list : comments.values()) {
				JSONObject first = list.get(0);
				if (!cardoctorId.isEmpty() && cardoctorId.equals(first.optString("cardoctor_id"))) {
					sum += first.optDouble("synthesize_score", 0);
					n++;
				}
			}
		}
		return n == 0 ? "0" : String.valueOf(sum / n);
	}

	private JSONObject maintenanceRow(JSONObject o) throws Exception {
		JSONArray goods = new JSONArray();
		for (int i = 0; i < goods(o).length(); i++) {
			goods.put(new JSONObject().put("goods_thumb", goods(o).getJSONObject(i).optString("goods_thumb")));
		}
		String cardoctorId = o.optString("cardoctor_id");
		int additions;
		synchronized (comments) {
			List<JSONObject> list = comments.get(o.optString("order_id"));
			additions = list == null ? 0 : list.size();
		}
		return new JSONObject().put("order_id", o.optString("order_id"))
				.put("order_sn", o.optString("order_sn", o.optString("order_id")))
				.put("order_time", orderTime(o))
				.put("order_status", o.optString("order_status", "0"))
				.put("pay_status", payStatus(o))
				.put("money", o.optString("money"))
				.put("yuyue_riqi", o.optString("yuyue_riqi"))
				.put("repairplant_name", o.optString("repairplant_name"))
				.put("order_type", orderType(o))
				.put("shifu_shijian", o.optString("shifu_shijian"))
				.put("cardoctor_name", o.optString("cardoctor_name"))
				.put("cardoctor_id", cardoctorId)
				.put("work_years", o.optString("work_years", "0"))
				.put("appraise", appraise(cardoctorId))
				.put("header_img", o.optString("header_img"))
				.put("count_ok", String.valueOf(countOk(cardoctorId)))
				.put("is_appraise", isAppraised(o, "已评价师傅", "未评价师傅"))
				.put("vstatus", o.optString("vstatus", "0"))
				.put("is_jmd", isJmd(o))
				.put("consignee", o.optString("consignee"))
				.put("mobile", o.optString("mobile"))
				.put("is_zp", String.valueOf(additions))
				.put("user_address", o.optString("user_address"))
				.put("goods", goods);
	}

	private JSONObject washRow(JSONObject o) throws Exception {
		JSONArray goods = new JSONArray();
		for (int i = 0; i < goods(o).length(); i++) {
			JSONObject g = goods(o).getJSONObject(i);
			goods.put(new JSONObject().put("goods_thumb", g.optString("goods_thumb"))
					.put("repairplant_name", o.optString("repairplant_name"))
					.put("address", o.optString("address"))
					.put("tel", o.optString("tel"))
					.put("thumbnail_image", g.optString("thumbnail_image", g.optString("goods_thumb"))));
		}
		String paid = payStatus(o).equals("2") ? "已支付" : "未支付";
		return new JSONObject().put("order_id", o.optString("order_id"))
				.put("order_sn", o.optString("order_sn", o.optString("order_id")))
				.put("order_time", orderTime(o))
				.put("order_statusx", o.optString("order_status").equals("2") ? "已取消" : paid)
				.put("money", o.optString("money"))
				.put("goods", goods);
	}

	private JSONObject goodsRow(JSONObject o) throws Exception {
		JSONArray goods = new JSONArray();
		for (int i = 0; i < goods(o).length(); i++) {
			JSONObject g = goods(o).getJSONObject(i);
			goods.put(new JSONObject().put("goods_thumb", g.optString("goods_thumb"))
					.put("goods_id", g.optString("goods_id")).put("order_id", o.optString("order_id")));
		}
		String payStatus = payStatus(o);
		String orderStatus = o.optString("order_status", "1");
		String[] same = { "over12", "order_amount", "goods_amount", "integral",
				"order_lottery", "money", "shipping_status", "check_status", "is_delete", "money_paid",
				"pay_name", "quan_code", "mobile", "consignee", "yuyue_riqi", "yuyue_shijian",
				"shifu_shijian", "car_no", "repairplant_id", "repairplant_name", "address", "user_address" };
		JSONObject row = new JSONObject();
		for (String name : same) {
			row.put(name, o.optString(name));
		}
		String type = orderType(o);
		return row.put("order_id", o.optString("order_id"))
				.put("order_sn", o.optString("order_sn", o.optString("order_id")))
				.put("order_time", orderTime(o))
				.put("money", o.optString("money", o.optString("order_amount")))
				.put("order_amount", o.optString("order_amount", o.optString("money")))
				.put("order_status", orderStatus).put("pay_status", payStatus)
				.put("pay_statusx", orderStatus.equals("2") ? "已取消" : payStatus.equals("2") ? "已支付" : "未支付")
				.put("address2", o.optString("address2", o.optString("repairplant_address", o.optString("address"))))
				.put("order_type", type)
				.put("order_typex", o.optString("order_typex", type))
				.put("is_jmd", isJmd(o))
				.put("is_appraise", isAppraised(o, "已评价", "未评价"))
				.put("goods", goods);
	}

	private Object detail(Backend.Request r) throws Exception {
		JSONObject o = order(r.get("order_id"));
		if (o == null) {
			return Backend.answer("1", "订单不存在");
		}
		JSONArray goods = new JSONArray();
		for (int i = 0; i < goods(o).length(); i++) {
			JSONObject g = goods(o).getJSONObject(i);
			String name = g.optString("goods_name");
			goods.put(new JSONObject().put("goods_name", name)
					.put("goods_name_2", g.optString("goods_name_2", "null"))
					.put("goods_price", g.optString("goods_price"))
					.put("brand_name", g.optString("brand_name", "null"))
					.put("goodsname", g.optString("goodsname", name))
					.put("money_1", g.optString("money_1", g.optString("goods_price")))
					.put("goods_number", g.optString("goods_number", "1"))
					.put("goods_thumb", g.optString("goods_thumb")));
		}
		JSONObject row = new JSONObject();
		String[] same = { "integral", "car_no", "address", "shifu_shijian", "shifu_shijian2", "repairplant_id",
				"pay_name", "consignee", "mobile", "repairplant_name", "tel", "cardoctor_name", "yuyue_date" };
		for (String name : same) {
			row.put(name, o.optString(name));
		}
		row.put("order_sn", o.optString("order_sn", o.optString("order_id")))
				.put("money", o.optString("money"))
				.put("goods_amount", o.optString("goods_amount", o.optString("money")))
				.put("order_status", o.optString("order_status", "0"))
				.put("pay_status", payStatus(o))
				.put("mobile_user", o.optString("mobile_user", o.optString("mobile")))
				.put("is_appraise", isAppraised(o, "已评价师傅", "未评价师傅"))
				.put("goods", goods);
		return Backend.answer("0", "获取成功").put("result", new JSONArray().put(row));
	}

	/** Cancels an order that is unpaid and not yet served. */
	private Object cancel(Backend.Request r) throws Exception {
		JSONObject o = order(r.get("order_id"));
		if (o == null) {
			return Backend.answer("1", "订单不存在");
		}
		synchronized (backend.orders) {
			if (payStatus(o).equals("2")) {
				return Backend.answer("1", "订单已支付，不能取消");
			}
			o.put("order_status", "2");
		}
		return Backend.answer("0", "取消成功");
	}

	/** Deletes a cancelled order. */
	private Object delete(Backend.Request r) throws Exception {
		synchronized (backend.orders) {
			JSONObject o = backend.orders.get(r.get("order_id"));
			if (o == null) {
				return Backend.answer("1", "订单不存在");
			}
			if (!o.optString("order_status").equals("2")) {
				return Backend.answer("1", "只能删除已取消的订单");
			}
			backend.orders.remove(r.get("order_id"));
		}
		return Backend.answer("0", "删除成功");
	}

	/** The first evaluation of a finished order. */
	private Object evaluate(Backend.Request r) throws Exception {
		JSONObject o = order(r.get("order_id"));
		if (o == null) {
			return Backend.answer("1", "订单不存在");
		}
		if (r.get("comment").trim().isEmpty()) {
			return Backend.answer("1", "评论内容不能为空");
		}
		JSONObject comment = new JSONObject(r.params).put("order_id", r.get("order_id"));
		synchronized (comments) {
			if (comments.containsKey(r.get("order_id"))) {
				return Backend.answer("1", "已评价过");
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			list.add(comment);
			comments.put(r.get("order_id"), list);
		}
		return Backend.answer("0", "评论成功");
	}

	/** An addition to the evaluation of an order that has one. */
	private Object addToEvaluation(Backend.Request r) throws Exception {
		if (r.get("comment").trim().isEmpty()) {
			return Backend.answer("1", "评论内容不能为空");
		}
		synchronized (comments) {
			List<JSONObject> list = comments.get(r.get("order_id"));
			if (list == null) {
				return Backend.answer("1", "请先评价");
			}
			list.add(new JSONObject(r.params).put("order_id", r.get("order_id")));
		}
		return Backend.answer("0", "追加评价成功");
	}

	private Object isLiked(Backend.Request r) throws Exception {
		synchronized (likes) {
			boolean liked = likes.contains(r.get("cardoctor_id") + "/" + r.get("user_id") + "/" + r.get("order_id"));
			return Backend.answer("0", "查询成功").put("result", liked ? "1" : "0");
		}
	}

	private Object like(Backend.Request r) throws Exception {
		if (r.get("user_id").isEmpty()) {
			return Backend.answer("1", "请先登录");
		}
		synchronized (likes) {
			if (!likes.add(r.get("cardoctor_id") + "/" + r.get("user_id") + "/" + r.get("order_id"))) {
				return Backend.answer("1", "已经点过赞");
			}
		}
		return Backend.answer("0", "点赞成功");
	}

	/** A user's maintenance records: their finished maintenance orders, newest first. */
	private Object records(Backend.Request r) throws Exception {
		JSONArray result = new JSONArray();
		List<JSONObject> found = ordersOf(r.get("user_id"), "maintenance");
		for (int n = found.size() - 1; n >= 0; n--) {
			JSONObject o = found.get(n);
			if (!o.optString("order_status").equals("7")) {
				continue;
			}
			JSONArray fix = new JSONArray();
			for (int i = 0; i < goods(o).length(); i++) {
				fix.put(new JSONObject().put("goods_name", goods(o).getJSONObject(i).optString("goods_name")));
			}
			result.put(new JSONObject().put("car_no", o.optString("car_no"))
					.put("car_km", o.optString("car_km"))
					.put("dtime", o.optString("shifu_shijian", o.optString("order_time")))
					.put("small_img_path_png", o.optString("small_img_path_png"))
					.put("car_type", o.optString("car_type"))
					.put("fix", fix));
		}
		return result;
	}
}
