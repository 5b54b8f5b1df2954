/*
 * Downloads images to files in a given cache directory and returns their file Uris, blocking the
 * calling thread. Each public method only picks the base address. fullUrl joins that base with the
 * path, and getUri names the file after the MD5 of the full URL, reusing the file if it already
 * exists.
 */
package com.ralvelix.koo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.net.Uri;

/**
 * 下载图片到缓存目录，返回本地文件的Uri。在子线程中调用。
 * 传入的path可以是服务器上的相对路径，也可以是完整的http地址。
 */
public class ImageLoadService {

	/** 店铺（修理厂）图片目录 */
	private static final String SHOP_IMG = PublicUrlPath.YUMING + "/images/repairplant/";

	/**
	 * 商品图片、商品图标、评论头像、券包的背景和图标
	 */
	public static Uri getGoodsImage(String path, File cache) throws Exception {
		return getUri(fullUrl(PublicUrlPath.GOODS_IMG, path), cache);
	}

	/**
	 * 店铺图片
	 */
	public static Uri getGoodsImageShop(String path, File cache) throws Exception {
		return getUri(fullUrl(SHOP_IMG, path), cache);
	}

	/**
	 * 车品牌图片
	 */
	public static Uri getImage(String path, File cache) throws Exception {
		return getUri(fullUrl(PublicUrlPath.GET_CAR_IMG_PATH, path), cache);
	}

	private static String fullUrl(String base, String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		// The path is appended as is, with no separator added, so a base must end with a slash:
		// "a.jpg" on SHOP_IMG gives SHOP_IMG followed by "a.jpg".
		return base + path;
	}

	/**
	 * 缓存中有就直接返回，没有就下载；服务器没有返回图片时返回null
	 */
	private static Uri getUri(String url, File cache) throws Exception {
		File file = new File(cache, MD5.getMD5(url));
		if (file.exists()) {
			return Uri.fromFile(file);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (Exception e) {
				fos.close();
				// The partial file is removed so that a later call does not find it and return a
				// truncated image as cached.
				file.delete();
				throw e;
			}
			fos.close();
			is.close();
			return Uri.fromFile(file);
		} finally {
			conn.disconnect();
		}
	}
}
