/*
 * Shows the second step of car selection: it takes a brand name and brand id from the launching
 * intent, fetches that brand's models from the server on a worker thread, and lists the model
 * names. The worker parses the reply with parseJsonResult and copies each model's name into
 * resultForCarKuanName in list order. It then posts HANDLER_SUCCESS or HANDLER_ERROR to mHandler,
 * which runs on the main thread and either binds the list or shows a failure toast. onItemClick
 * maps a tapped row back to list_Car by index and opens AddModelsActivity3 with that model's name
 * and id.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddModelsTvAdapter;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选车二级界面
 * 
 */
@SuppressLint("HandlerLeak")
public class AddModelsActivity2 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "选车二级界面";

	/**
	 * Message what values the worker posts and mHandler switches on; any other value falls to the
	 * default branch and is ignored.
	 */
	private static final int HANDLER_SUCCESS = 1005;
	private static final int HANDLER_ERROR = 1006;

	private LinearLayout lly_add2_back;
	private ListView lv_Car;
	private TextView tv_Car_Name;
	private String car_Name;
	private String pinpai_id;
	private String resultJson;

	/**
	 * Parsed models in server order, written on the worker thread. onItemClick indexes into this
	 * list by row position.
	 */
	private List<CarModels> list_Car;
	/**
	 * Kept parallel to list_Car, so index i here holds list_Car.get(i)'s name. This is the list
	 * the adapter displays.
	 */
	private List<String> resultForCarKuanName;
	private AddModelsTvAdapter adapter;

	private HashMap<String, Object> mHashMap;
	private LinearLayout loadingLayout;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private TextView mLoadingTv;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "");
		setContentView(R.layout.activity_carmodels2);
		initView();

	}

	/**
	 * 初始化加载进度条
	 */
	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		// Setting the animation resource as the background is what makes getBackground return an
		// AnimationDrawable. start is posted to the view's queue so it runs later, not inside
		// onCreate.
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	private void initView() {
		lly_add2_back = (LinearLayout) findViewById(R.id.ll_add2_back);
		lly_add2_back.setOnClickListener(this);

		tv_Car_Name = (TextView) findViewById(R.id.car_model2_tv_name);
		lv_Car = (ListView) findViewById(R.id.car_model2_lv);
		// 获取传送过来的车辆名字
		Intent intent = getIntent();
		car_Name = intent.getStringExtra("car_name");
		// pinpai_id is appended to the request URL in mRunnable; string concatenation turns a
		// missing extra into the text null.
		pinpai_id = intent.getStringExtra("pinpai_id");// 品牌id
		// 设置品牌的详细名字
		tv_Car_Name.setText(car_Name);

		// 创建一个集合来存放服务器返回来的名字
		resultForCarKuanName = new ArrayList<String>();

		// loadingProgress must run before this check because both branches use loadingLayout.
		// Without a network the spinner is hidden at once and no request is made.
		loadingProgress();
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			initNetData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions line up with list_Car because resultForCarKuanName was filled from it in
		// the same order. For example, tapping row 2 sends the third model's name and its
		// chekuan_id. This listener is set only in HANDLER_SUCCESS, after both lists are filled,
		// so list_Car is non-null here.
		Intent intent = new Intent(this, AddModelsActivity3.class);
		intent.putExtra("name", car_Name);
		intent.putExtra("model", resultForCarKuanName.get(position));// 车款
		intent.putExtra("chekuan_id", list_Car.get(position).getCarchekuanId());// 车款id
		startActivity(intent);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add2_back:
			AddModelsActivity2.this.finish();
			break;

		default:
			break;
		}
	}

	private void initNetData() {
		if (mThread == null) {
			// The request runs off the main thread, and its results come back through mHandler
			// rather than through this method.
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread: builds the URL from the brand id, calls JsonUtil
			// synchronously and keeps the reply text.
			resultJson = JsonUtil.connServerForResult(PublicUrlPath.GET_CHOOSE_CAR_NAME + pinpai_id);
			String jsonData = resultJson;
			try {
				if (null != jsonData) {
					JSONObject jsonObject = new JSONObject(resultJson);
					// getString throws JSONException if status or message is absent, and the catch
					// below turns that into HANDLER_ERROR. Success needs both status "0" and this
					// exact message text.
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					if (status.equals("0") && message.equals("获取车型库成功")) {
						mHashMap = parseJsonResult(resultJson);
						// If parseJsonResult hit a JSONException before storing "result", this is
						// null and the error message is sent instead of the success message.
						list_Car = (List<CarModels>) mHashMap.get("result");// 接收返回来的车型list
						if (list_Car != null) {
							// Names are appended in list order to keep their indexes aligned with
							// list_Car.
							for (int i = 0; i < list_Car.size(); i++) {
								resultForCarKuanName.add(list_Car.get(i).getCarKuanName());
							}
							// The message is queued only after the loop, so the handler builds its
							// adapter from a fully filled list.
							mHandler.sendEmptyMessage(HANDLER_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(HANDLER_ERROR);
						}
					} else {
						PublicMethods.showToast(AddModelsActivity2.this,
								"获取车款失败");
					}
				}
			} catch (Exception e) {
				// Any exception, such as a reply that is not JSON, ends here and reports failure
				// through the handler.
				Log.e(TAG, "获取车款失败", e);
				mHandler.sendEmptyMessage(HANDLER_ERROR);
			}
		}

	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				adapter = new AddModelsTvAdapter(AddModelsActivity2.this,
						resultForCarKuanName);
				lv_Car.setAdapter(adapter);
				lv_Car.setOnItemClickListener(AddModelsActivity2.this);
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				loadingLayout.setVisibility(View.GONE);
				PublicMethods.showToast(AddModelsActivity2.this, "获取车款失败");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析Json数据
	 */
	private HashMap<String, Object> parseJsonResult(String resultJson) {
		// All three entries are put only after the loop. So one malformed item, for example one
		// missing chekuan_name, leaves the returned map empty rather than partly filled. An empty
		// result array still yields an empty list under result.
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		List<CarModels> mCarsObjectList = new ArrayList<CarModels>();
		String status = null;
		String message = null;
		try {
			JSONObject jsonObject = new JSONObject(resultJson);
			status = jsonObject.getString("status");// 返回状态码
			message = jsonObject.getString("message");// 返回提示信息
			JSONArray jsonArray = jsonObject.getJSONArray("result");// 返回结果数据
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				String carchekuanId = jObject.getString("chekuan_id");// 车型号id
				String carKuanName = jObject.getString("chekuan_name");// 车款
				CarModels mCarModels = new CarModels();
				mCarModels.setCarchekuanId(carchekuanId);
				mCarModels.setCarKuanName(carKuanName);
				mCarsObjectList.add(mCarModels);
			}
			mHashMap.put("status", status);
			mHashMap.put("message", message);
			mHashMap.put("result", mCarsObjectList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mHashMap;
	}
}
