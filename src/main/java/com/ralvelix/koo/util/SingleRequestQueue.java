/*
 * Lazily creates one Volley queue on the application context. The method is synchronized so
 * concurrent first calls share one queue, and the queue holds no activity.
 */
package com.ralvelix.koo.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class SingleRequestQueue {

	private static RequestQueue mQueue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}
}
