/*
 * Part of the backend stand-in (see Backend): the pay callbacks. Alipay (its stand-in, PayTask)
 * tells the app's notify address that a trade succeeded; the order with that order number is
 * marked paid in the shared orders, where the order centre reads it, and the coupons it was placed
 * with are used. Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONObject;

public class PayApi {

	private final Backend backend;

	PayApi(Backend backend) {
		this.backend = backend;
		backend.route("/alipay/notify_url.php", r -> paid(r.get("out_trade_no"), "TRADE_SUCCESS"
				.equals(r.get("trade_status")), "支付宝"));
	}

	/** Marks the order of an order number paid; answers "success" as Alipay expects, else "fail". */
	private String paid(String sn, boolean success, String payName) throws Exception {
		synchronized (backend) {
			JSONObject order = bySn(sn);
			if (order == null || !success) {
				return "fail";
			}
			order.put("pay_status", "1").put("new_pay_status", "1").put("pay_name", payName);
			synchronized (backend.coupon) {
				for (String recId : order.optString("quan_ids").split(",")) {
					JSONObject coupon = backend.coupon.coupons.get(recId.trim());
					if (coupon != null) {
						coupon.put("is_shiyong", "0");
					}
				}
			}
			return "success";
		}
	}

	/** The order whose order number (order_sn, or sn) is the given one, or null. */
	public JSONObject bySn(String sn) {
		for (JSONObject order : backend.orders.values()) {
			if (sn.length() > 0 && (sn.equals(order.optString("order_sn")) || sn.equals(order.optString("sn")))) {
				return order;
			}
		}
		return null;
	}
}
