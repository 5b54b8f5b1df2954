/*
 * Finds the device's position through LocationManager, centres the map on it and turns it into a
 * readable address for the rescue order. Fixes come from the last known location and from updates
 * on every enabled provider. Each goes through showLocation, whose worker thread geocodes it and
 * posts the text to mHandler, which stores it in address. The rescue button needs a non-empty
 * address, sets isJiuYuan and opens November_Rescue_Activity with address, cat_id and order_type;
 * onDestroy stops the updates.
 */
package com.ralvelix.koo.ui;

import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;

/**
 * 道路救援地图页面: 定位车主当前位置, 显示在地图上并解析出地址, 一键救援时带着地址去确认救援订单.
 * 便民服务首页以 cat_id, sname, order_type 打开; 支付结果页以 isJiuYuan 判断这是救援订单.
 */
public class LocationOverlayDemo extends Activity implements View.OnClickListener {

	/** 救援订单进入支付时为 true, 支付结果页显示后清除 */
	public static boolean isJiuYuan = false;

	private MapView mMapView;
	private TextView tv_map_title, tv_address_info;
	private LocationManager mLocationManager;
	/**
	 * Created with the activity on the main thread, so runnables posted to it update the views
	 * there.
	 */
	private final Handler mHandler = new Handler();
	private String cat_id, sname, order_type;
	/**
	 * Empty until the first fix resolves; onClick treats empty as still locating.
	 */
	private String address = "";

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			showLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);

		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		sname = intent.getStringExtra("sname");
		order_type = intent.getStringExtra("order_type");

		tv_map_title = (TextView) findViewById(R.id.tv_map_title);
		tv_map_title.setText(sname);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_address_info = (TextView) findViewById(R.id.tv_address_info);
		tv_address_info.setText("正在定位...");
		findViewById(R.id.iv_rescue_btn).setOnClickListener(this);

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = null;
			// getProviders(true) lists only enabled providers. The first one with a cached fix is
			// shown at once, and each one is asked for updates no more often than every 5000 ms
			// and 10 m of movement.
			for (String provider : mLocationManager.getProviders(true)) {
				if (last == null) {
					last = mLocationManager.getLastKnownLocation(provider);
				}
				mLocationManager.requestLocationUpdates(provider, 5000, 10, mListener);
			}
			if (last != null) {
				showLocation(last);
			}
		} catch (SecurityException e) {
			tv_address_info.setText("无法定位, 请打开定位权限");
		}
	}

	/** 地图移到当前位置, 并在后台线程把坐标解析成地址 */
	private void showLocation(final Location location) {
		mMapView.setCenter(location.getLatitude(), location.getLongitude());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					if (Geocoder.isPresent()) {
						List<Address> list = new Geocoder(LocationOverlayDemo.this, Locale.CHINA)
								.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
							text = list.get(0).getAddressLine(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (text == null) {
					// Locale.US keeps the decimal point, so 39.9087221 and 116.3975 become
					// "39.908722, 116.397500".
					text = String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
				}
				final String result = text;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						address = result;
						tv_address_info.setText(result);
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rescue_btn:
			if (address.length() == 0) {
				PublicMethods.showToast(this, "正在定位, 请稍候");
				break;
			}
			isJiuYuan = true;
			// 确认救援订单页面
			Intent intent = new Intent();
			intent.setClass(this, November_Rescue_Activity.class);
			intent.putExtra("address", address);
			intent.putExtra("cat_id", cat_id);
			intent.putExtra("order_type", order_type);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mLocationManager.removeUpdates(mListener);
		super.onDestroy();
	}
}
