/*
 * Lists repair plants. A background thread downloads a JSON array, and parseJson turns each entry
 * into a RepairPlantModels while also appending a thumbnail image URL to imgUrlList. Message 1
 * then makes mHandler on the main thread add a header view and attach a RepairAdapter built from
 * the plant list and the URL array. init must run before the fetch because parseJson writes into
 * imgUrlList. The back view closes the screen.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.RepairAdapter;
import com.ralvelix.koo.bean.RepairPlantModels;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiuLiChang extends Activity implements View.OnClickListener {
	private List<RepairPlantModels> list;
	private ListView list_xiuli;

	private Thread mThread;
	private String json_repair;
	private RepairAdapter adapter;
	private LinearLayout repair_back;
	
	private LinearLayout hearderViewLayout ;
	private String[] ImageUrl;
	private List<String> imgUrlList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiulichang);

		init();
		InForThread();
	}

	private void init() {
		imgUrlList = new ArrayList<String>();
		list_xiuli = (ListView) findViewById(R.id.repair_listview);

		repair_back = (LinearLayout) findViewById(R.id.repair_back);
		repair_back.setOnClickListener(this);
	}

	// 网络数据
	private void InForThread() {
		if (null == mThread) {
			mThread = new Thread(mRunnable);
			mThread.start();
			// mThread is cleared right after start, so each call starts a new thread.
			mThread = null;
		}
	}

	// 线程
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			json_repair = PublicMethods.connServerForResult("http://www.carcare.example/car_new_carmains/ajax/ajax.php?action=repairplant_info&lat=0&lng=0&area_id=0");
			System.out.println("json_repair-->?" + json_repair);
			list = parseJson(json_repair);

			// Message 1 is sent whatever parseJson returns, so a failed download or parse still
			// shows the header, with an empty or partial list.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				hearderViewLayout = (LinearLayout) LayoutInflater.from(XiuLiChang.this).inflate(R.layout.repair_adapter, null);
				
				// The header is added before setAdapter, which older ListView versions require.
				list_xiuli.addHeaderView(hearderViewLayout);

				// Turns the URLs collected by parseJson into the array the adapter takes, indexed
				// the same as list.
				ImageUrl = PublicMethods.getStringArr(imgUrlList);

				adapter = new RepairAdapter(XiuLiChang.this, list,ImageUrl);
				list_xiuli.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};

	private ArrayList<RepairPlantModels> parseJson(String str) {
		ArrayList<RepairPlantModels> list = new ArrayList<RepairPlantModels>();
		try {
			JSONArray jsonarr = new JSONArray(str);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				String repairplant_name = jsonobj.getString("repairplant_name");
				String address = jsonobj.getString("address");
				String region_name = jsonobj.getString("region_name");
				String thumbnail_image = jsonobj.getString("thumbnail_image");
				// The URL is added only after all four getString calls succeed and just before the
				// bean. If entry i lacks a field, both lists stop at i entries and stay aligned by
				// index.
				imgUrlList.add("http://www.carcare.example/images/repairplant/"+thumbnail_image);

				RepairPlantModels bean = new RepairPlantModels();
				bean.setAddress(address);
				bean.setRegion_name(region_name);
				bean.setRepairplant_name(repairplant_name);
				list.add(bean);
			}
			return list;

		} catch (Exception e) {

		}
		// Reached only after an exception. It returns the entries parsed before the failure, for
		// example two beans when the third entry is missing a field.
		return list;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repair_back:
			finish();
			break;
		default:
			break;
		}

	}

}
