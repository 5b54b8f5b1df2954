/*
 * Keeps a URL-keyed memory cache of soft references to bitmaps and fills it from background
 * downloads. loadImage answers from the cache at once, or returns null and starts a thread. That
 * thread stores the bitmap under a lock on the map, because several threads write it, and posts
 * setImageBitmap to the main looper.
 */
package com.ralvelix.koo.util;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 异步加载网络图片，已加载的图片软引用缓存在内存中
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context context) {
	}

	/**
	 * 缓存中有图片时直接返回；否则返回null，在子线程中下载，下载完成后在主线程设置到imageView上
	 * （imageView带tag时，只在tag仍是这个地址时设置：列表的行已被复用时不设置）
	 */
	public Bitmap loadImage(final ImageView imageView, final String imageUrl) {
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageUrl);
			// The collector may clear a soft reference, so an emptied entry counts as a miss and
			// the image is fetched again.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		// Each miss starts its own thread, so two calls for the same URL before the first finishes
		// both download it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				// A failed download caches nothing and leaves the view as it was.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (imageView != null && (imageView.getTag() == null || imageUrl.equals(imageView.getTag()))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
		return null;
	}

	private static Bitmap loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
