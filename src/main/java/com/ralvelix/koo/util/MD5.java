/*
 * Hashes the string's UTF-8 bytes with MD5; ImageLoadService names its cache files by it.
 */
package com.ralvelix.koo.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字符串的MD5值（32位小写十六进制）；空字符串仍为空，登录页据此提示输入密码
	 */
	public static String getMD5(String str) {
		if (str.length() == 0) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				int v = b & 0xff;
				// toHexString drops a leading zero, so without this padding 0x0a would give "a"
				// instead of "0a".
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
