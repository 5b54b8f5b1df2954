/*
 * Passes the URL to PublicMethods.connServerForResult and returns its body or null.
 */
package com.ralvelix.koo.util;

/**
 * 封装了网络请求逻辑
 */
public class JsonUtil {

	/**
	 * GET请求，返回服务器的内容；失败时返回null
	 */
	public static String connServerForResult(String strUrl) {
		return PublicMethods.connServerForResult(strUrl);
	}
}
