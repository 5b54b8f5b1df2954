/*
 * Part of the backend stand-in (see Backend): accounts. SMS codes, login by code or password,
 * registration, passwords, the bound phone number, the WeChat binding, the user's nickname, sex,
 * birthday and head photo, and feedback. Accounts live in Backend.users. Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountApi {

	private static final String USER = "/api_v3/user/";
	private static final String CENTER = "/api_v3/user/user_center.php?act=";

	private final Backend backend;
	private final Random random = new Random();
	/** The last SMS code sent to each phone number. */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** Feedback received: user_id, macno, content. */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();

	AccountApi(Backend backend) {
		this.backend = backend;
		backend.route("/duanxin/sms_send.php", this::sendCode);
		backend.route(USER + "login_mobile.php", this::loginByCode);
		backend.route(CENTER + "login_mobile", this::loginByPassword);
		backend.route(USER + "mobile_is_exist.php",
				r -> Backend.answer(backend.userByMobile(r.get("mobile")) == null ? "0" : "1", ""));
		backend.route(USER + "register.php", this::register);
		backend.route(USER + "set_password.php", r -> set(r.get("appuid"), "password", r.get("password")));
		backend.route(CENTER + "app_binding_mobile", r -> bindMobile(r.get("user_id"), r.get("mobile")));
		backend.route(USER + "set_mobile.php", r -> bindMobile(r.get("appuid"), r.get("mobile")));
		backend.route(CENTER + "chkmobile", this::checkMobile);
		backend.route("/api_v3/user/weixin_v3.php?act=chkmobile", r -> {
			JSONObject user = backend.userByMobile(r.get("moblie"));
			return Backend.answer(user != null && !user.optString("wx_unionid").isEmpty() ? "0" : "1", "");
		});
		backend.route(CENTER + "app_binding_wx_mobile_android", this::bindWeChat);
		backend.route(CENTER + "unionid_remove", r -> set(r.get("user_id"), "wx_unionid", ""));
		backend.route(USER + "set_user_alias.php", r -> set(r.get("appuid"), "nicheng", r.get("user_alias")));
		backend.route(USER + "set_sex.php", r -> set(r.get("appuid"), "sex", r.get("sex")));
		backend.route(CENTER + "set_birthday", r -> set(r.get("user_id"), "birthday", r.get("birthday")));
		backend.route(USER + "header_img_upload.php", this::uploadPhoto);
		backend.route(USER + "feedback.php", this::feedback);
	}

	/** The last code sent to a phone, as its owner reads it off the phone; null if none. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	private synchronized Object sendCode(Backend.Request r) throws Exception {
		String mobile = r.get("mobile");
		if (mobile.length() != 11) {
			return Backend.answer("1", "手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		return Backend.answer("0", "发送成功").put("result", code);
	}

	private static JSONObject login(JSONObject user) throws Exception {
		JSONObject result = new JSONObject(user.toString());
		result.remove("password");
		return Backend.answer("0", "登录成功").put("result", result);
	}

	/** Login after the app checked the code: an unknown number gets a new account. */
	private Object loginByCode(Backend.Request r) throws Exception {
		String mobile = r.get("mobile");
		if (mobile.isEmpty()) {
			return Backend.answer("1", "手机号为空");
		}
		JSONObject user = backend.userByMobile(mobile);
		return login(user != null ? user : backend.addUser(mobile, ""));
	}

	/** The app sends the password's MD5. */
	private Object loginByPassword(Backend.Request r) throws Exception {
		JSONObject user = backend.userByMobile(r.get("mobile"));
		if (user == null || user.getString("password").isEmpty()
				|| !md5(user.getString("password")).equalsIgnoreCase(r.get("pwd"))) {
			return Backend.answer("1", "账号或密码错误");
		}
		return login(user);
	}

	private Object register(Backend.Request r) throws Exception {
		String mobile = r.get("mobile");
		if (mobile.isEmpty() || r.get("password").isEmpty()) {
			return Backend.answer("1", "手机号或密码为空");
		}
		if (backend.userByMobile(mobile) != null) {
			return Backend.answer("1", "该号码已经被注册过");
		}
		return login(backend.addUser(mobile, r.get("password")));
	}

	private Object set(String userId, String field, String value) throws Exception {
		JSONObject user = backend.users.get(userId);
		if (user == null) {
			return Backend.answer("1", "用户不存在");
		}
		synchronized (backend) {
			user.put(field, value);
		}
		return Backend.answer("0", "修改成功");
	}

	private Object bindMobile(String userId, String mobile) throws Exception {
		JSONObject owner = backend.userByMobile(mobile);
		if (mobile.length() != 11 || (owner != null && !owner.getString("user_id").equals(userId))) {
			return Backend.answer("1", "该手机号已被绑定");
		}
		return set(userId, "mobile_phone", mobile);
	}

	private Object checkMobile(Backend.Request r) throws Exception {
		JSONObject user = backend.userByMobile(r.get("mobile"));
		if (user == null) {
			return Backend.answer("1", "手机号未注册");
		}
		return Backend.answer("0", "手机号已注册")
				.put("result", new JSONObject().put("user_id", user.getString("user_id")));
	}

	/**
	 * Binds a WeChat account (wxjson: WeChat's user info, or what WeChat's sign-in gave) to the
	 * account of a phone number, opening one if the number has none.
	 */
	private Object bindWeChat(Backend.Request r) throws Exception {
		String mobile = r.get("mobile");
		String wxjson = r.get("wxjson");
		if (mobile.length() != 11 || wxjson.isEmpty()) {
			return Backend.answer("1", "绑定失败");
		}
		String unionid = wxjson;
		String nickname = "";
		if (wxjson.startsWith("{")) {
			JSONObject wx = new JSONObject(wxjson);
			unionid = wx.optString("unionid", wx.optString("openid"));
			nickname = wx.optString("nickname");
		}
		JSONObject user = backend.userByMobile(mobile);
		if (user == null) {
			user = backend.addUser(mobile, "");
		}
		synchronized (backend) {
			user.put("wx_unionid", unionid);
			if (user.getString("nicheng").isEmpty()) {
				user.put("nicheng", nickname);
			}
		}
		return login(user);
	}

	/** The head photo comes as Base64 lines; it is then served under /image/wx_user_thumb/. */
	private Object uploadPhoto(Backend.Request r) throws Exception {
		JSONObject user = backend.users.get(r.get("appuid"));
		if (user == null || r.get("header_img").isEmpty()) {
			return Backend.answer("1", "上传失败");
		}
		final byte[] image = Base64.getMimeDecoder().decode(r.get("header_img"));
		String name = user.getString("user_id") + "_" + System.nanoTime() + "."
				+ (r.get("extension").isEmpty() ? "png" : r.get("extension"));
		backend.route("/image/wx_user_thumb/" + name, q -> image);
		set(user.getString("user_id"), "touxiang", name);
		return Backend.answer("0", "上传成功").put("result", name);
	}

	private synchronized Object feedback(Backend.Request r) throws Exception {
		if (r.get("content").trim().isEmpty()) {
			return Backend.answer("1", "内容为空");
		}
		feedback.add(new JSONObject().put("user_id", r.get("appuid")).put("macno", r.get("macno"))
				.put("content", r.get("content")));
		return Backend.answer("0", "提交成功");
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
