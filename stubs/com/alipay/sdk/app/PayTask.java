/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing service that no registry
 * serves. It answers unpaid: every payment ends as left by the payer (resultStatus 6001) and
 * nothing is charged.
 *
 * Test-only switch: the static field {@link #paid} is false and no app or stand-in code sets it.
 * A test may set it to true to reach the paid branches; then, as Alipay's server does, the
 * stand-in first tells the merchant's notify_url (named in the order string) that the trade
 * succeeded, and answers resultStatus 9000 when the notify answers "success" (else 4000, failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	/** Set only by tests: true makes every payment succeed. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** Pays the order string and answers "resultStatus={...};memo={...};result={...}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		try {
			String form = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection conn = (HttpURLConnection) new URL(field(orderInfo, "notify_url"))
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return "resultStatus={8000};memo={正在处理中};result={}";
			}
			Scanner answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			boolean known = answer.hasNext() && answer.next().trim().equals("success");
			conn.disconnect();
			if (!known) {
				return "resultStatus={4000};memo={订单支付失败};result={}";
			}
		} catch (Exception e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String field(String orderInfo, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
