/*
 * Downloads the file named by the "url" extra into the app's private files directory on a worker
 * thread. It deletes the partial file on any failure and then stops itself for that start request.
 */
package com.ralvelix.koo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：启动界面在用户确认升级后以 url 启动，把新版本文件下载到本机保存
 */
public class UpdateService extends Service {

	private static final String TAG = "UpdateService";

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Example: ".../koo.apk" saves as "koo.apk", and a url ending in "/" saves as
				// "update.apk".
				File file = new File(getFilesDir(), fileName(url));
				try {
					download(url, file);
				} catch (Exception e) {
					Log.e(TAG, "下载失败 " + url, e);
					file.delete();
				}
				// stopSelf(startId) stops the service only if no later start request has arrived.
				stopSelf(startId);
			}
		}).start();
		// After the process is killed, the service is not restarted and the download is not
		// retried.
		return START_NOT_STICKY;
	}

	private static String fileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.length() == 0 ? "update.apk" : name;
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// A non-200 status throws, so the caller deletes the file.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The nested finally still closes the input and disconnects if closing the output
			// throws.
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				in.close();
				conn.disconnect();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
