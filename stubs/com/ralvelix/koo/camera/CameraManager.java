/*
 * Stand-in for the device camera with its barcode decoder (the preview and decode threads of a
 * zxing-style scanner), which a host without a camera can't have. The screen starts and stops the
 * preview; a code held in front of the lens (hold, as a person would hold it there) is handed,
 * decoded, to the screen on the main thread while the preview runs. Not part of the app.
 */
package com.ralvelix.koo.camera;

import android.os.Handler;
import android.os.Looper;

public final class CameraManager {

	/** What the decoder hands the screen. */
	public interface DecodeCallback {
		void handleDecode(String text);
	}

	private static CameraManager cameraManager;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private DecodeCallback callback;

	private CameraManager() {
	}

	public static synchronized CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public void startPreview(DecodeCallback callback) {
		this.callback = callback;
	}

	public void stopPreview() {
		callback = null;
	}

	/** A code in front of the lens; decoded only while a preview runs. */
	public void hold(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.handleDecode(text);
				}
			}
		});
	}
}
