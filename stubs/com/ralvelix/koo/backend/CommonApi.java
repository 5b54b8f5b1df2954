/*
 * Part of the backend stand-in (see Backend): the app-wide endpoints, the version check, the
 * download of the newest app file, the devices' push ids and the home page's ads
 * (stubs/data/ads.json) with the page each links to. Not part of the app.
 */
package com.ralvelix.koo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CommonApi {

	/** The newest version on the stand-in, from stubs/data/version.json; a test may publish another. */
	public int version;
	public String downurl;
	/** The push registration id each user's device sent, by user id. */
	public final Map<String, String> pushIds = new HashMap<String, String>();

	CommonApi(Backend backend) throws RuntimeException {
		try {
			JSONObject release = (JSONObject) Backend.data("version.json");
			version = release.getInt("version");
			downurl = release.getString("downurl");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		backend.route("/api_v3/commapi/check_version_android.php",
				r -> new JSONObject().put("version", String.valueOf(version)).put("downurl", downurl));
		backend.route("/download/koo.apk",
				r -> ("koo release " + version).getBytes(StandardCharsets.UTF_8));
		backend.route("/api_v3/commapi/jpush_api.php?act=saveuser", r -> {
			pushIds.put(r.get("user_id"), r.get("jpush_id"));
			return Backend.answer("0", "保存成功");
		});
		backend.route("/api_v3/commapi/index_ad.php",
				r -> Backend.answer("0", "").put("result", Backend.data("ads.json")));
		try {
			JSONArray ads = (JSONArray) Backend.data("ads.json");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				backend.route(new URL(ad.getString("link_url")).getPath(), r -> adPage(ad, r.get("appuid")));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** An ad's page (WebView_ad): a logged-out user is asked to log in; both share buttons. */
	private static String adPage(JSONObject ad, String userId) throws Exception {
		String title = ad.getString("ad_title");
		String img = "http://www.carcare.example/" + ad.getString("ad_img");
		String link = ad.getString("link_url");
		String friend = title + "," + ad.getString("ad_desc") + "," + img + "," + link + "," + title;
		String all = title + "," + img + "," + link + "," + title;
		return "<html><body><h1>" + title + "</h1><p>" + ad.getString("ad_desc") + "</p>"
				+ (userId.isEmpty() ? "<button onclick=\"myObject.isLogin()\">登录领取</button>" : "")
				+ "<button onclick=\"myObject.shareFriend('" + friend + "')\">分享给朋友</button>"
				+ "<button onclick=\"myObject.shareAllFriend('" + all + "')\">分享到朋友圈</button></body></html>";
	}
}
