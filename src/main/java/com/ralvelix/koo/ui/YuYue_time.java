/*
 * Opens the appointment-time screen with a grid view. It then starts a background thread that
 * requests time data for a fixed query, stores the raw response in json_time and logs it.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GridView_Adapter;
import com.ralvelix.koo.bean.GridViewModle;
import com.ralvelix.koo.util.PublicMethods;

import java.util.List;

public class YuYue_time extends Activity {
	private Thread mThread;
	private String json_time;
	private GridView gridview;
	private GridView_Adapter adapter;
	private List<GridViewModle> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_time);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		RunThread();
	}

	private void RunThread() {
		if (null == mThread) {
			mThread = new Thread(runnable);
			mThread.start();
			// mThread is set back to null right after start, so every call launches a fresh
			// request.
			mThread = null;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the worker thread started by RunThread, so the request does not run on the
			// thread that created the activity.
			json_time=PublicMethods.connServerForResult("http://www.carcare.example/android_v1_1/cardoctor/cardoctor_time.php?act=vct&pinpai_id=17");
			System.out.println("json_time-->" + json_time);
		}
	};

}
