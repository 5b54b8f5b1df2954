/*
 * Shows a user's maintenance records. onCreate takes user_id from the intent, binds the views and
 * starts a worker thread. The worker fetches JSON and parse_json turns it into BaoYangModle beans
 * while filling imgUrlList with car image URLs. It then sends message 1, and the handler builds
 * the adapter on the main thread from both lists.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.BaoYangJiLu_Adapter;
import com.ralvelix.koo.adapter.BaoYangModle;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述：保养记录
 */

public class BaoYangLiLu extends Activity {
	private LinearLayout lly_back;
	private List<BaoYangModle> list;
	private Thread mThread;
	private String json_jilu = null;
	private String user_id = null;
	private ListView list_jilu;
	private BaoYangJiLu_Adapter adapter;
	/**
	 * Built in the handler from imgUrlList and passed to the adapter together with list.
	 */
	private String[] CarImages;
	private List<String> imgUrlList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoyangjilu);
		init();
		GoThread();
	}

	private void init() {
		user_id = getIntent().getStringExtra("user_id");
		System.out.println("user_id--999>" + user_id);
		imgUrlList = new ArrayList<String>();
		lly_back = (LinearLayout) findViewById(R.id.lly_jilu_back);
		list_jilu = (ListView) findViewById(R.id.list_jilu);
		lly_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaoYangLiLu.this.finish();
			}
		});

	}

	// 开启线程
	private void GoThread() {
		// mThread is nulled straight after start(), so every call launches a new thread.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	// 访问网络线程
	Runnable mRunnable = new Runnable() {

		public void run() {
			json_jilu = PublicMethods
					.connServerForResult("http://www.carservice.example/android_v1_1/user/user_car_mileage.php?user_id="
							+ user_id);
			System.out.println("json_jilu-->" + json_jilu);
			// parse_json never returns null; a null or malformed response yields an empty or
			// partial list, so size() below is always safe.
			list = parse_json(json_jilu);
			System.out.println("list-->" + list.size());
			Message msg = new Message();
			msg.what = 1;
			// what = 1 is the only case the handler acts on.
			mHandler.sendMessage(msg);
		}
	};

	// 处理handler消息
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs after parse_json has finished filling imgUrlList, because the message is
				// sent only after parsing returns.
				CarImages = PublicMethods.getStringArr(imgUrlList);
				adapter = new BaoYangJiLu_Adapter(BaoYangLiLu.this, list,
						CarImages);
				list_jilu.setAdapter(adapter);
				break;
			}
		}

	};

	// JSON解析
	private ArrayList<BaoYangModle> parse_json(String json) {
		// This local list is separate from the field; the caller assigns the result to the field.
		ArrayList<BaoYangModle> list = new ArrayList<BaoYangModle>();
		try {
			JSONArray jsonarr = new JSONArray(json);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				String car_no = jsonobj.getString("car_no");
				String car_km = jsonobj.getString("car_km");
				String dtime = jsonobj.getString("dtime");
				String image_url = jsonobj.getString("small_img_path_png");
				String car_type = jsonobj.getString("car_type");
				imgUrlList.add("http://www.carservice.example/images/carimages/"
						+ image_url);
				JSONArray xiang = jsonobj.getJSONArray("fix");
				// Goods names are joined with no separator, for example "A" and "B" become "AB".
				String xiangm = "";
				for (int j = 0; j < xiang.length(); j++) {
					JSONObject car_xiang = xiang.getJSONObject(j);
					xiangm += car_xiang.getString("goods_name");
				}
				BaoYangModle bean = new BaoYangModle();
				bean.setXiangmm(xiangm);
				bean.setCar_no(car_no);
				bean.setCar_km(car_km);
				bean.setCar_type(car_type);
				bean.setDtime(dtime);
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			// 解析失败时返回已解析的部分
		}
		// Any exception, including a null response, ends up here with the beans parsed before the
		// failure. For example, a failure on the third element returns two beans.
		return list;

	}
}
