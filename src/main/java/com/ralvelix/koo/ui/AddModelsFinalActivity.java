/*
 * Lists the cars saved for the logged-in user. The user_id is read from the login preferences in
 * onCreate. Each onResume resets imgPathList and, if the network is available, starts a thread
 * that fetches the user's cars and parses them when the status is "1". The thread also gathers
 * their image paths into imgPathArr and then posts HANDLER_SUCCESS to mHandler. The handler binds
 * the list and the image array to the adapter and hides the loading view. The add button clears
 * "car_infor" and opens AddCarOneActivity; coming back triggers onResume and reloads the list.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddFinalCarModelsDBAdapter;
import com.ralvelix.koo.bean.FinalCarModels;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户添加车辆后的显示界面
 */
@SuppressLint("HandlerLeak")
public class AddModelsFinalActivity extends Activity implements View.OnClickListener {
	private LinearLayout  lly_add_car, lly_text,lly_final_back;// 添加，编辑，返回按钮
	private ListView lv_My_Car;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String user_id = null;
	private AddFinalCarModelsDBAdapter adapter;
	private List<FinalCarModels> list;
	private String json_myCarList = null;
	private String json_status = null;
	private Thread mThread;
	/**
	 * imgPathArr is built in the same order as list, so index i holds the image path for list
	 * entry i.
	 */
	private String[] imgPathArr;
	private List<String> imgPathList;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;

	public static final String TAG = "我的车型界面"; // 日志标签
	private static final String SHAREDPREFERENCES_NAME = "first_pref";// 保存登录用户信息
	private static final int HANDLER_SUCCESS = 1009; // 请求成功

	/**
	 * list is replaced with a new empty list before parsing, because parseJson_myCarList appends
	 * to the field and returns the same object. With any status other than "1", list stays empty
	 * and imgPathArr keeps its previous value.
	 */
	private Runnable r_myCarList = new Runnable() {

		@Override
		public void run() {
			json_myCarList = PublicMethods
					.connServerForResult(PublicUrlPath.GET_USER_CARS_URL
							+ user_id);
			json_status = PublicMethods.parseJson_Status(json_myCarList);
			list = new ArrayList<FinalCarModels>();
			if (json_status.equals("1")) {
				list = parseJson_myCarList(json_myCarList);
				for (int i = 0; i < list.size(); i++) {
					// imgPathList is recreated in onResume before the thread starts, so paths from
					// earlier loads do not build up.
					imgPathList.add(list.get(i).getFinalCar_ImgPath());
				}
				imgPathArr = PublicMethods.getStringArr(imgPathList);
			}
			// This message is sent whatever the status, so the loading view is hidden even when no
			// cars were returned.
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// With an empty list no adapter is set; only the loading view is hidden.
				if (list.size() != 0) {
					// 跟新UI
					adapter = new AddFinalCarModelsDBAdapter(
							AddModelsFinalActivity.this, list, imgPathArr);
					lv_My_Car.setAdapter(adapter);
					// 加载完成，动画隐藏，有车数据显示
					loadingLayout.setVisibility(View.GONE);
				} else {
					// 加载完成，动画隐藏
					loadingLayout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmodel_final);
		// 初始化
		initView();
	}

	/**
	 * 加载动画
	 */
	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);

		// 帧动画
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

	@Override
	protected void onResume() {
		super.onResume();

		// This must run before ThreadInfo, because the worker thread appends to imgPathList.
		imgPathList = new ArrayList<String>();
		if (!PublicMethods.isNetworkAvailable(AddModelsFinalActivity.this)) {
			PublicMethods.showToast(AddModelsFinalActivity.this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			ThreadInfo();
		}

	}

	private void ThreadInfo() {
		// mThread is cleared straight after start(), so each resume starts a new request thread.
		if (mThread == null) {
			mThread = new Thread(r_myCarList);
			mThread.start();
			mThread = null;
		}
	}

	// 初始化组件

	private void initView() {

		lly_add_car = (LinearLayout) findViewById(R.id.lly_add_car);
		lly_add_car.setOnClickListener(this);
		lly_text = (LinearLayout) findViewById(R.id.lly_text);
		lly_text.setVisibility(View.GONE);

		lly_final_back = (LinearLayout) findViewById(R.id.ll_final_back);
		lly_final_back.setOnClickListener(this);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				MODE_PRIVATE);
		editor = preferences.edit();
		// user_id is read once, when the activity is created. If the key is absent it is "", and
		// that value is appended to the request URL.
		user_id = preferences.getString("user_id", "");

		lv_My_Car = (ListView) findViewById(R.id.final_lv_my_car);
		loadingProgress();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_final_back:
			finish();
			break;

		case R.id.lly_add_car:
			System.out.println("添加");

			// Clears the stored car description in the login preferences before the add flow
			// begins; commit() writes it synchronously.
			editor.putString("car_infor", "");
			editor.commit();

			Intent intent = new Intent();
			intent.setClass(AddModelsFinalActivity.this, AddCarOneActivity.class);
			startActivity(intent);

			break;
		case R.id.lly_text:
			PublicMethods.openActivity(AddModelsFinalActivity.this,
					MyCar_edit.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取解析得到的数据
	 * 
	 * @param strResult
	 *            结果集
	 * @return 车辆列表
	 */
	private List<FinalCarModels> parseJson_myCarList(String strResult) {

		// Adds entries to the field list, so the caller must set list first. The year label adds a
		// suffix to nn, for example "2015" becomes "2015年款", while the raw nn is kept separately.
		// The displacement id is read from the "cate_id" key. On a JSONException, the entries
		// parsed before the failure are returned.
		try {
			JSONObject jsonObj = new JSONObject(strResult);

			JSONArray jsonArray = jsonObj.getJSONArray("result");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				String pinpai_name = jObject.getString("pinpai");
				String small_img_path = jObject.getString("car_img");
				String chekuan_name = jObject.getString("chekuan");
				String pailiang_name = jObject.getString("pailiang");
				String nn = jObject.getString("nn");
				String rec_id = jObject.getString("rec_id");
				String car_num=jObject.getString("car_no");
				String pailiang_id=jObject.getString("cate_id");
				String car_level=jObject.getString("car_level");
				FinalCarModels finalcarmodels = new FinalCarModels();
				finalcarmodels.setFinalCar_PinPaiName(pinpai_name);
				finalcarmodels.setFinalCar_ImgPath(small_img_path);
				finalcarmodels.setFinalCar_KuanName(chekuan_name);
				finalcarmodels.setFinalCar_PaiLiang(pailiang_name);
				finalcarmodels.setFinalCar_Year(nn + "年款");
				finalcarmodels.setFinalCat_Recid(rec_id);
				finalcarmodels.setFinalCar_PaiLiangId(pailiang_id);
				finalcarmodels.setFinalCar_nn(nn);
				finalcarmodels.setCar_num(car_num);
				finalcarmodels.setCar_level(car_level);

				list.add(finalcarmodels);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
