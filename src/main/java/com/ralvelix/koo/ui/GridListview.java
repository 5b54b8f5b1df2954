/*
 * Shows service names fetched from the server as a selectable grid and counts the ones the user
 * picks. A worker thread downloads the JSON, flattens it and hands the list to mHandler on the
 * main thread. There the list becomes names and the adapter's data. Taps index into names and
 * toggle membership in picked, and the back area closes the screen.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 九宫格: the services of the car's maintenance offer as a grid, opened from SelectService. A tap
 * picks a service or puts it back; the title counts the picked ones.
 */
public class GridListview extends Activity implements View.OnClickListener {
	private GridView gridview;
	private TextView tv_count;
	private LinearLayout lly_back;
	/**
	 * Replaced wholesale by the loaded list; grid positions index into it, so it must stay the
	 * list the adapter shows.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> picked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridlistview);
		gridview = (GridView) findViewById(R.id.gridview);
		tv_count = (TextView) findViewById(R.id.tv_count);
		lly_back = (LinearLayout) findViewById(R.id.lly_back);
		lly_back.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = names.get(position);
				// Selection is kept by name, so two cells with the same name are picked, unpicked
				// and counted together.
				if (picked.contains(name)) {
					picked.remove(name);
				} else {
					picked.add(name);
				}
				view.setSelected(picked.contains(name));
				tv_count.setText("已选" + picked.size() + "项");
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = PublicMethods.connServerForResult("http://www.carcare.example/android_v1_1/innerapi/fix_goods_new.php?pailiang_id=2284&nn=2010&repairplant_id=291&usemodule_id=2s");
				List<String> list = new ArrayList<String>();
				try {
					// The reply is an array of groups, each with an items array; every item's
					// fix_name joins one flat list in reply order, so groups of 2 and 3 items give
					// 5 cells.
					JSONArray jsonarr = new JSONArray(json);
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONArray items = jsonarr.getJSONObject(i).getJSONArray("items");
						for (int j = 0; j < items.length(); j++) {
							JSONObject item = items.getJSONObject(j);
							list.add(item.getString("fix_name"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing, such as a missing key, yields null, which the
					// handler shows as a load failure rather than an empty grid.
					list = null;
				}
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				PublicMethods.showToast(GridListview.this, "服务项目加载失败");
				return;
			}
			names = (List<String>) msg.obj;
			// An empty list still gets an adapter, so the grid ends up empty and only the toast
			// explains it.
			if (names.isEmpty()) {
				PublicMethods.showToast(GridListview.this, "暂无服务项目");
			}
			gridview.setAdapter(new ArrayAdapter<String>(GridListview.this, R.layout.gridlistview_item, R.id.tv_service, names));
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lly_back) {
			finish();
		}
	}
}
