package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ralvelix.koo.BaoYangCustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.camera.CameraManager;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;

/**
 * 扫一扫: shows the camera preview while the screen is in front and hands a decoded code back to
 * the screen that opened it ("result"); an empty code is a failed scan. Opened by the car wash page
 * (myPackageWebView.isWashCar), the code is the store of a one-cent wash, ordered and paid here.
 */
public class CaptureActivity extends Activity implements CameraManager.DecodeCallback {

	private final Handler handler = new Handler();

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
		} else if (myPackageWebView.isWashCar) {
			orderWash(resultString);
			return;
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	/** 一分钱洗车: creates the wash order at the scanned store and pays it with WeChat Pay. */
	private void orderWash(final String store) {
		final String userId = getSharedPreferences("first_pref", MODE_PRIVATE).getString("user_id", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String json = PublicMethods.connServerForResult(PublicUrlPath.CREAT_ORDER + userId
						+ "&repairplant_id=" + Uri.encode(store));
				handler.post(new Runnable() {
					@Override
					public void run() {
						payWash(json);
						finish();
					}
				});
			}
		}).start();
	}

	private void payWash(String json) {
		if (!"0".equals(PublicMethods.parseJson_Status(json))) {
			PublicMethods.showToast(this, PublicMethods.parseJson_Message(json));
			return;
		}
		try {
			JSONObject order = new JSONObject(json).getJSONObject("result");
			BaoYangBean olm = new BaoYangBean();
			olm.setId(order.getString("order_id"));
			olm.setSn(order.getString("order_sn"));
			olm.setMoney(order.getString("money"));
			olm.setOwner_address(order.getString("address"));
			olm.setAddress(order.getString("address"));
			olm.setShopName(order.getString("repairplant_name"));
			olm.setPay_type("3");
			olm.setIsJMD("0");
			olm.setOwner_name("");
			olm.setPhone("");
			olm.setDate("");
			olm.setDate_info("");
			olm.setMasterName("");
			myPackageWebView.olm = olm;
			new BaoYangCustomWXTools(this, olm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
