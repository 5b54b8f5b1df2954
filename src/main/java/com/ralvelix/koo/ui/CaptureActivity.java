package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvelix.koo.R;
import com.ralvelix.koo.camera.CameraManager;

/**
 * 扫一扫: shows the camera preview while the screen is in front and hands a decoded code back to
 * the screen that opened it ("result"); an empty code is a failed scan.
 */
public class CaptureActivity extends Activity implements CameraManager.DecodeCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraManager.get().startPreview(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CameraManager.get().stopPreview();
	}

	@Override
	public void handleDecode(String resultString) {
		if (resultString == null || resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}
}
