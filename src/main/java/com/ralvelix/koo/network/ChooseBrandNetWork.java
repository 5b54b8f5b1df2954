/*
 * A Volley response parser that reads every reply as one JSON object.
 */
package com.ralvelix.koo.network;

import com.ralvelix.koo.volley.VolleyBaseNetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择品牌的网络数据：把接口返回的字符串转为 JSONObject，不是 JSON 时为 null
 */
public class ChooseBrandNetWork extends VolleyBaseNetWork {

	/**
	 * flag is not read, and a JSON array or malformed text gives null.
	 */
	@Override
	public Object paraseData(int flag, String jsonString) {
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
