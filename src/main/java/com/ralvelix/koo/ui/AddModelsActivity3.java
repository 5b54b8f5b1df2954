/*
 * Third step of car selection: shows the brand and model passed in the intent, fetches the
 * displacement options for the chosen model id on a worker thread, and lists their names.
 * mRunnable parses the reply through parseJsonResult into CarModels that carry a displacement id,
 * name and image path. It copies the names into resultForPaiLiang in list order and posts
 * HANDLER_SUCCESS or HANDLER_ERROR to mHandler on the main thread. initView runs first so that
 * loadingLayout exists before onCreate's network check hides it or initLogic starts the request. A
 * tapped row is mapped back to list_Car by index and its details are passed to AddModelsActivity4.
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
 * 选车三级
 * 
 */
@SuppressLint("HandlerLeak")
public class AddModelsActivity3 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "选车三级界面";

	/**
	 * Message what values posted by the worker and handled by mHandler; any other value is
	 * ignored.
	 */
	private static final int HANDLER_SUCCESS = 1007;
	private static final int HANDLER_ERROR = 1008;

	private LinearLayout lly_add3_back;
	private TextView tv_Name, tv_Model;
	private ListView lv_PaiLiang;
	private String resultJson;

	private String name;
	private String model;
	private String chekuan_Id;

	private List<CarModels> list_Car;
	List<CarModels> mPailiangObjectList;
	/**
	 * Displacement names in the same order as list_Car, so one row position indexes both. The
	 * adapter displays this list.
	 */
	private List<String> resultForPaiLiang;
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
		setContentView(R.layout.activity_carmodels3);
		initView();
		// Without a network, initLogic is skipped, so the intent extras are never read and the
		// list gets no adapter or click listener.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			initLogic();
		}

	}

	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		// Same spinner setup as the previous step: the background resource yields the
		// AnimationDrawable, and start is posted to run later from the view's queue.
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
		lly_add3_back = (LinearLayout) findViewById(R.id.ll_add3_back);
		lly_add3_back.setOnClickListener(this);

		tv_Name = (TextView) findViewById(R.id.car_model3_tv_name);
		tv_Model = (TextView) findViewById(R.id.car_model3_tv_model);
		lv_PaiLiang = (ListView) findViewById(R.id.car_model3_lv_pailiang);
		// loadingProgress is called inside initView so that onCreate's network check can rely on
		// loadingLayout being set.
		loadingProgress();
	}

	private void initLogic() {
		// 获取传递过来的品牌和车型
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		model = intent.getStringExtra("model");
		// chekuan_id is the model id sent by AddModelsActivity2's onItemClick, and it selects
		// which model's displacements are requested.
		chekuan_Id = intent.getStringExtra("chekuan_id");
		Log.i(TAG, "name-> " + name + ", model-> " + model + ", chekuan_Id-> "
				+ chekuan_Id);
		// 创建一个集合来存放服务器返回来的排量
		resultForPaiLiang = new ArrayList<String>();

		tv_Name.setText(name);
		tv_Model.setText(model);

		// Started last, after chekuan_Id is read and resultForPaiLiang is created, because the
		// worker uses both.
		initNetData();

	}

	private void initNetData() {
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread: the model id is appended to the displacement URL and
			// JsonUtil's reply text is kept in resultJson.
			resultJson = JsonUtil
					.connServerForResult(PublicUrlPath.GET_CHOOSE_CAR_PAILIANG + chekuan_Id);
			String jsonData = resultJson;
			try {
				if (null != jsonData) {
					JSONObject jsonObject = new JSONObject(resultJson);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					// Uses the same success test as the previous step: status "0" plus this exact
					// message text. A missing status or message throws and ends in the catch.
					if (status.equals("0") && message.equals("获取车型库成功")) {
						mHashMap = parseJsonResult(resultJson);
						list_Car = (List<CarModels>) mHashMap.get("result");// 接收返回来的车型list
						if (list_Car != null) {
							for (int i = 0; i < list_Car.size(); i++) {
								// Each displacement name is appended in list order, keeping
								// positions aligned with list_Car for onItemClick.
								resultForPaiLiang.add(list_Car.get(i).getCarPaiLiang());
							}
							mHandler.sendEmptyMessage(HANDLER_SUCCESS);
						}

					} else {
						PublicMethods.showToast(AddModelsActivity3.this,
								"获取车款排量失败");
					}
				}
			} catch (Exception e) {
				// Any exception, including a non-JSON reply or a missing field, is logged and
				// reported as HANDLER_ERROR.
				Log.e(TAG, "获取车款排量出错", e);
				mHandler.sendEmptyMessage(HANDLER_ERROR);
			}
		}

	};

	/**
	 * Bound to the main thread at construction, so the adapter and list views are set up safely
	 * from handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				adapter = new AddModelsTvAdapter(AddModelsActivity3.this,
						resultForPaiLiang);
				lv_PaiLiang.setAdapter(adapter);
				lv_PaiLiang.setOnItemClickListener(AddModelsActivity3.this);
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				loadingLayout.setVisibility(View.GONE);
				PublicMethods.showToast(AddModelsActivity3.this,
						"获取车款排量失败");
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
		// Each array element must have pailiang_id, pailiang_name and small_img_path. If one is
		// missing, getString throws before the puts below, and the returned map is empty, so the
		// caller reads null for result.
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
				String carPaiLiangId = jObject.getString("pailiang_id");// 排量Id
				String carPaiLiangName = jObject.getString("pailiang_name");// 排量名字
				String carImgPath = jObject.getString("small_img_path");// ImgPath
				CarModels mCarModels = new CarModels();
				mCarModels.setCarPaiLiangId(carPaiLiangId);
				mCarModels.setCarPaiLiang(carPaiLiangName);
				mCarModels.setCarImgPath(carImgPath);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add3_back:
			// 返回到选车二级界面
			AddModelsActivity3.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list_Car is non-null here because this listener is set only in HANDLER_SUCCESS. Row 0,
		// for example, passes the first displacement's name, id and image path, together with the
		// brand and model received from the previous step.
		Intent intent = new Intent(this, AddModelsActivity4.class);
		intent.putExtra("name", name);
		intent.putExtra("model", model);
		intent.putExtra("pailiang", list_Car.get(position).getCarPaiLiang());
		intent.putExtra("pailiang_Id",
				list_Car.get(position).getCarPaiLiangId());
		intent.putExtra("img_path", list_Car.get(position).getCarImgPath());

		Log.i(TAG, "imgpath-> "
				+ list_Car.get(position).getCarImgPath());
		startActivity(intent);
	}

}
