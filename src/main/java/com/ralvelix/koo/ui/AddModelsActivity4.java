/*
 * Shows the car name, model and displacement passed in the launching Intent, loads the model years
 * for that displacement id on a background thread, and lists them for the user to pick. The worker
 * thread leaves its results in fields and posts HANDLER_SUCCESS or HANDLER_ERROR to mHandler,
 * which updates the list on the main thread. Tapping a year saves the choice to one of two
 * preference files, depending on whether the login preferences hold a user id. Only the
 * not-logged-in branch opens MyCar_Add. initView must run before the network check, because it
 * sets loadingLayout, which onCreate then hides.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddModelsTvAdapter;
import com.ralvelix.koo.bean.ObtainCarModels;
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
 * 车型四级界面
 */
@SuppressLint("HandlerLeak")
public class AddModelsActivity4 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout lly_add4_back;
	private TextView tv_Name, tv_Model, tv_PaiLiang;//车名称、型号，排量、
	/**
	 * getYear holds only the first four characters of the tapped year string; getUser_Id is read
	 * again on every tap.
	 */
	private String getYear, getUser_Id;
	private String name, model, paiLiang, pailiang_Id, img_Path, year, result_Date;
	private ListView lv_Time;
	/**
	 * The three files are opened under the names in SHAREDPREFERENCES_NAME, SHAR_NAME and
	 * NOTIFICATION_FILE. Each tap writes to either preferences_NoLogin or preferences_City, never
	 * to both.
	 */
	private SharedPreferences preferences, preferences_NoLogin,preferences_City;//登录信息，未登录时的选车信息，已登录时的选车信息

	private SharedPreferences.Editor editor1,editor_City;//editor_City存放选车三级跳时间
	private String json_car_select = null;
	private String status = null;
	private Thread mThread; //新线程
	private HashMap<String, Object> mHashMap;
	private List<String> car_Date_ListStr; //年份
	private AddModelsTvAdapter adapter;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	/**
	 * Filled only by parseTimeList1, which replaces this list with a new one on each call.
	 */
	ArrayList<ObtainCarModels> obtainList; //获得的车型数组
	public static boolean SM_CHOOSE_CAR=false;
	
	private static final String TAG = "选车四级界面";
	private static final String SHAREDPREFERENCES_NAME = "first_pref"; //登录信息
	private static final String SHAR_NAME = "no_login";//未登录时的选车信息
	private static final String NOTIFICATION_FILE="test";
	// 请求数据
	Runnable mRunnable = new Runnable() {

		// Runs off the main thread, so it only sets fields and posts messages and never touches
		// views. pailiang_Id comes from the Intent in initView and is appended directly to the
		// URL. Success needs both status "0" and that exact message text. Any other pair, or a
		// JSON parse failure, sends HANDLER_ERROR.
		public void run() {
			result_Date = JsonUtil.connServerForResult(PublicUrlPath.GET_CAR_DATE_URL+ pailiang_Id);

			System.out.println("添加车辆-->" + result_Date);

			try {
				JSONObject jsonObject = new JSONObject(result_Date);
				String status = jsonObject.getString("status");
				String message = jsonObject.getString("message");

				Log.i(TAG, "status--> " + status + ", message--> " + message);

				if (status.equals("0") && message.equals("获取车型年份成功") ) {
					// 解析数据
					mHashMap = parseTimeList(result_Date);
					// If parseTimeList hit a JSONException, its map is empty, so this cast yields
					// null and the error branch is taken.
					car_Date_ListStr = (List<String>) mHashMap.get("list");
					if (car_Date_ListStr != null) {
						mHandler.sendEmptyMessage(HANDLER_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(HANDLER_ERROR);
					}
					
				} else {
					mHandler.sendEmptyMessage(HANDLER_ERROR);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(HANDLER_ERROR);
			}

		}
	};
	private static final int HANDLER_ERROR = 1004;
	private static final int HANDLER_SUCCESS = 1003;
	private static final int HANDLER_OBTIAN_SUCCESS = 1005;
	/**
	 * The Handler is created with no Looper argument during activity construction, so it binds to
	 * the main thread. That makes it safe for handleMessage to change views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// 更新UI
				adapter = new AddModelsTvAdapter(AddModelsActivity4.this, car_Date_ListStr);
				lv_Time.setAdapter(adapter);
				// The item listener is registered only once the data has arrived, so onItemClick
				// always finds car_Date_ListStr set.
				lv_Time.setOnItemClickListener(AddModelsActivity4.this); // 年份选择
				loadingLayout.setVisibility(View.GONE);
				
				break;

			case HANDLER_ERROR:
				PublicMethods.showToast(AddModelsActivity4.this, "暂无年份信息");
				break;

			case 1:
				status = PublicMethods.parseJson_Status(json_car_select);
				status.equals("0");
				break;
		
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmodels4);
		initView();

		// With no network, no request is made and the loading view is hidden at once; the year
		// list stays empty.
		if(!PublicMethods.isNetworkAvailable(AddModelsActivity4.this)){
			PublicMethods.showToast(AddModelsActivity4.this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		}else{
			initLogic();
		}
	}

	/**
	 * 加载动画
	 */
	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);

		// 帧动画
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		// The AnimationDrawable is started in a posted Runnable, which runs once the view is
		// attached and laid out.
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
		lly_add4_back = (LinearLayout) findViewById(R.id.ll_add4_back);
		lly_add4_back.setOnClickListener(this);

		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		preferences_NoLogin=getSharedPreferences(SHAR_NAME, MODE_PRIVATE);
		editor1=preferences_NoLogin.edit();
		
		preferences_City=getSharedPreferences(NOTIFICATION_FILE, MODE_PRIVATE);
		editor_City=preferences_City.edit();
		
		
		tv_Name = (TextView) findViewById(R.id.car_model4_tv_name);
		tv_Model = (TextView) findViewById(R.id.car_model4_tv_model);
		tv_PaiLiang = (TextView) findViewById(R.id.car_model4_tv_pailiang);
		lv_Time = (ListView) findViewById(R.id.car_model4_lv_time);
		// 获取相关数据
		Intent intent = getIntent();

		name = intent.getStringExtra("name");
		model = intent.getStringExtra("model");
		paiLiang = intent.getStringExtra("pailiang");
		pailiang_Id = intent.getStringExtra("pailiang_Id");
		img_Path=intent.getStringExtra("img_path");

		tv_Name.setText(name);
		tv_Model.setText(model);
		tv_PaiLiang.setText(paiLiang);

		loadingProgress(); //加载动画

	}

	private void initLogic() {
		// 开启线程
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * 解析json 获取年份
	 */
	private HashMap<String, Object> parseTimeList(String content) {

		// The three map entries are added only after the loop finishes. On a JSONException the
		// returned map is therefore empty rather than partly filled. Each array element is read as
		// an int and turned into text; for example 2015 becomes "2015". The list is then passed
		// through PublicMethods.getNewStringList before it is stored.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			JSONArray result = jsonObject.getJSONArray("result");

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < result.length(); i++) {
				
				list.add(result.getInt(i) + "");
				
			}
			
			list= PublicMethods.getNewStringList(list);

			map.put("status", status);
			map.put("message", message);
			map.put("list", list);
			return map;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	
	/**
	 * Reads the "result2" array and copies nine string fields from each object into an
	 * ObtainCarModels. Every key must be present; a missing one throws JSONException. In that case
	 * the map comes back empty while obtainList keeps the entries parsed before the failure.
	 */
	public HashMap<String, Object> parseTimeList1(String content) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		obtainList=new ArrayList<ObtainCarModels>();
	    String obtain_car_cate_id;
		String obtain_car_pinpai_id;
		String obtain_car_pinpai_name;
		String obtain_car_chekuan_id;
		String obtain_car_chekuan_name;
		String obtain_car_pailiang_id;
		String obtain_car_pailiang_name;
		String obtain_car_nn;
		String obtain_car_car_level;
		
		try {
			JSONObject jsonObject = new JSONObject(content);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			JSONArray result2 = jsonObject.getJSONArray("result2");

			for (int i = 0; i < result2.length(); i++) {
				
				JSONObject jObject = result2.getJSONObject(i);

				 obtain_car_cate_id = jObject.getString("cate_id");
				 obtain_car_pinpai_id = jObject.getString("pinpai_id");
				 obtain_car_pinpai_name = jObject.getString("pinpai_name");
				 obtain_car_chekuan_id = jObject.getString("chekuan_id");
				 obtain_car_chekuan_name = jObject.getString("chekuan_name");
				 obtain_car_pailiang_id = jObject.getString("pailiang_id");
				 obtain_car_pailiang_name = jObject.getString("pailiang_name");
				 obtain_car_nn = jObject.getString("nn");
				 obtain_car_car_level = jObject.getString("car_level");

				ObtainCarModels obtainCarModels=new ObtainCarModels();
				obtainCarModels.setObtain_car_cate_id(obtain_car_cate_id);
				obtainCarModels.setObtain_car_pinpai_id(obtain_car_pinpai_id);
				obtainCarModels.setObtain_car_pinpai_name(obtain_car_pinpai_name);
				obtainCarModels.setObtain_car_chekuan_id(obtain_car_chekuan_id);
				obtainCarModels.setObtain_car_chekuan_name(obtain_car_chekuan_name);
				obtainCarModels.setObtain_car_pailiang_id(obtain_car_pailiang_id);
				obtainCarModels.setObtain_car_pailiang_name(obtain_car_pailiang_name);
				obtainCarModels.setObtain_car_nn(obtain_car_nn);
				obtainCarModels.setObtain_car_car_level(obtain_car_car_level);

				obtainList.add(obtainCarModels);
			}
			
			map.put("status", status);
			map.put("message", message);
			map.put("result2", obtainList);
			return map;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes car_Date_ListStr directly because the adapter was built from that same
		// list. substring(0, 4) needs at least four characters; for example "2015" gives "2015". A
		// shorter string throws StringIndexOutOfBoundsException.
		year = car_Date_ListStr.get(position);
		getYear = year.substring(0, 4);

		
		getUser_Id = preferences.getString("user_id", "");
		Log.i(TAG, "user_id====>"+getUser_Id);
		// The default of "" covers a missing key, so an empty id is treated as not logged in.
		if (getUser_Id.equals("")) {
			editor1.putString("user_car_name", name);
			editor1.putString("user_car_kuan_name", model);
			editor1.putString("pailiang_id", pailiang_Id);
			editor1.putString("nn", getYear);
			editor1.putString("car_infor", name+" "+model);
			// img_Path from the Intent is appended to a fixed image base URL.
			editor1.putString("small_img_path", "http://www.carshop.example/images/carimages/"+img_Path);
			// commit() writes synchronously, so the values are stored before MyCar_Add starts.
			editor1.commit();

			PublicMethods.openActivity(AddModelsActivity4.this, MyCar_Add.class);

		} else {
		
			// The logged-in branch saves only displacement id, year and the name text to the
			// "test" file. It neither navigates nor finishes.
			editor_City.putString("pailiang_id", pailiang_Id);
			editor_City.putString("nn", getYear);
			editor_City.putString("car_infor", name+" "+model);
			editor_City.commit();

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_add4_back:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
