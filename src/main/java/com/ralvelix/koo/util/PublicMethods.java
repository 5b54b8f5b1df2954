/*
 * Static helpers shared across screens: toasts and dialogs, link routing for WebViews, HTTP GETs
 * and image fetches, JSON field reads, and small conversions. The JSON helpers swallow every parse
 * error and return "" or partly filled arrays, so callers must check the values themselves.
 * connServerForResult percent-encodes its URL before connecting, while getHttpBitmap uses the URL
 * as given. The network helpers block, so they belong off the main thread.
 */
package com.ralvelix.koo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.GeolocationPermissions;
import android.widget.Toast;

/**
 * 公共方法
 */
public class PublicMethods {

	/** true while a car is being edited (MyCar_edit), false while one is being added. */
	public static boolean EDIT = false;

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 询问用户是否允许网页获取位置, 只对本次有效
	 */
	public static void askLocation(Context context, final String origin,
			final GeolocationPermissions.Callback callback) {
		// The dialog is not cancelable, so it closes only through one of the buttons and the
		// callback always gets an answer; the last argument false means the choice is not
		// remembered.
		new AlertDialog.Builder(context)
				.setMessage("是否允许 " + origin + " 获取您的位置？")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	/**
	 * 本站的网页: only http or https URLs on the same host as YUMING count, compared ignoring
	 * case. A null URL, or one without a host or scheme, returns false.
	 */
	public static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		// Only the host is compared: the scheme and port of YUMING are ignored, so both http and
		// https pages on that host count.
		Uri appUri = Uri.parse(PublicUrlPath.YUMING);
		String host = uri.getHost();
		String scheme = uri.getScheme();
		return host != null && scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
				&& host.equalsIgnoreCase(appUri.getHost());
	}

	/**
	 * 网页里的链接: 本站的网页返回false, 留在WebView里; 其他网址交给别的应用打开(没有应用能打开时
	 * 只记下错误), 这样外站的网页拿不到页面的JavaScript接口
	 */
	public static boolean openOutside(Context context, String url) {
		if (isAppPage(url)) {
			return false;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// True is returned even when no app could open the URL, so the link is reported as handled
		// either way.
		return true;
	}

	/**
	 * 打开Activity
	 */
	public static void openActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GET请求，返回服务器的内容；失败时返回null
	 */
	public static String connServerForResult(String strUrl) {
		HttpURLConnection conn = null;
		try {
			// The URL is percent-encoded first. A non-200 status or any exception gives null, and
			// the body is read whole into memory and decoded as UTF-8.
			conn = (HttpURLConnection) new URL(encodeUrl(strUrl)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * URLs are built by plain concatenation, so user text (nick names, feedback) may hold
	 * spaces or Chinese. Those characters are sent as UTF-8 percent escapes; everything else,
	 * including escapes already made by URLEncoder, is kept.
	 */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Example: "a b" becomes "a%20b" and "车" becomes "%E8%BD%A6"; every ASCII character
			// other than the space, including '%', passes through unchanged.
			if (c > 0x7f || c == ' ') {
				int end = i + 1;
				// A high surrogate is taken together with the next char so the pair is encoded as
				// one four-byte character; encoded alone, it would not give the character's bytes.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				byte[] bytes = url.substring(i, end).getBytes("UTF-8");
				for (byte b : bytes) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
				// Skips the chars just encoded; the loop's i++ then moves on to the next one.
				i = end - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * List<String>转换成String[]
	 */
	public static String[] getStringArr(List<String> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}

	/**
	 * 解析json中的status；无法解析时返回""
	 */
	public static String parseJson_Status(String json) {
		return parseJson_String(json, "status");
	}

	/**
	 * 解析json中的result（验证码、兑换码、点赞状态、用户信息对象等）；无法解析时返回""
	 */
	public static String parseJson_verify(String json) {
		return parseJson_String(json, "result");
	}

	/**
	 * 解析json中的message；无法解析时返回""
	 */
	public static String parseJson_Message(String json) {
		return parseJson_String(json, "message");
	}

	private static String parseJson_String(String json, String name) {
		String value = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws on a missing key and the catch keeps "", so a missing field and an
			// unparseable reply look the same; a non-string value comes back as its text.
			value = jsonObject.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 解析登录返回的用户信息，信息在result对象中。
	 * 返回 {user_id, user_name, mobile_phone, 头像(touxiang), 昵称(nicheng), rank_name, sex,
	 * wx_unionid, birthday}
	 */
	public static String[] parseJson_User_Information(String json) {
		// Fields are filled in order until the first missing key. For example, without rank_name,
		// entries 0 to 4 hold values and entries 5 to 8 stay null. The array itself is never null.
		String[] value = new String[9];
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject result = jsonObject.getJSONObject("result");
			value[0] = result.getString("user_id");
			value[1] = result.getString("user_name");
			value[2] = result.getString("mobile_phone");
			value[3] = result.getString("touxiang");
			value[4] = result.getString("nicheng");
			value[5] = result.getString("rank_name");
			value[6] = result.getString("sex");
			value[7] = result.getString("wx_unionid");
			value[8] = result.getString("birthday");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 当天0点（本地时间）的毫秒时间戳
	 */
	public static Long getDayBeginTimestamp() {
		// Uses the device's default time zone, so the result moves with it.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 从网络获取图片；失败时返回null
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The status code is not checked: an error status makes getInputStream throw and gives
			// null, and a body that is not an image decodes to null.
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 去掉重复的元素，保持原来的顺序
	 */
	public static List<String> getNewStringList(List<String> list) {
		List<String> newList = new ArrayList<String>();
		for (String s : list) {
			// The contains check makes this quadratic in the list size. Example: [a, b, a, c]
			// gives [a, b, c].
			if (!newList.contains(s)) {
				newList.add(s);
			}
		}
		return newList;
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}

	/**
	 * 把图片裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Crops the centred square: for a 200x100 bitmap, size is 100, left is 50 and top is 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, leaving the corners
		// transparent, so the circle must be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 秒数转换成 mm:ss，满一小时为 hh:mm:ss
	 */
	public static String secToTime(int time) {
		if (time <= 0) {
			return "00:00";
		}
		// Example: 3661 gives hour 1, minute 1 and second 1, so "01:01:01"; 59 gives "00:59".
		// Hours from 100 up print with three digits.
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		int second = time % 60;
		if (hour == 0) {
			return unitFormat(minute) + ":" + unitFormat(second);
		}
		return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
	}

	private static String unitFormat(int i) {
		return i < 10 ? "0" + i : String.valueOf(i);
	}
}
