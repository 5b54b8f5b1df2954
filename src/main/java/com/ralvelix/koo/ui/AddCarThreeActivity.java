/*
 * The third step of a car-selection flow. It reads name, model and chekuan_id from the launching
 * intent, fetches the displacement (pailiang) options for that chekuan_id on a worker thread, and
 * lists them. Tapping a row opens AddCarFourActivity with the same extras plus the chosen
 * displacement. The worker fills list_Car and resultForPaiLiang, then signals mHandler, which
 * installs the adapter on the UI thread. Both lists are filled in the same loop order, so one row
 * position indexes both.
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

@SuppressLint("HandlerLeak")
public class AddCarThreeActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String TAG = "选车三级界面";
	private LinearLayout lly_add3_back,loadingLayout;
	private TextView tv_Name,tv_Model,mLoadingTv;
	private ListView lv_PaiLiang;
	/**
	 * name, model and chekuan_Id come from intent extras and are forwarded unchanged to the next
	 * step; resultJson is written by the worker thread.
	 */
	private String name,model,chekuan_Id,resultJson;
	private static final int HANDLER_SUCCESS = 1007;
	private static final int HANDLER_ERROR = 1008;
	private HashMap<String,Object> mHashMap;
	/**
	 * Parsed displacement entries; onItemClick indexes this by row position, relying on its order
	 * matching resultForPaiLiang.
	 */
	private List<CarModels> list_Car;
	List<CarModels> mPailiangObjectList;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private Thread mThread;
	private AddModelsTvAdapter adapter;
	/**
	 * Created in initLogic before the worker starts, and appended to only by the worker.
	 */
	private List<String> resultForPaiLiang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_three);
        initView();
		// initView must run first because loadingLayout is assigned in loadingProgress. When
		// offline, initLogic never runs, so no extras are read and the title fields stay unset.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			initLogic();
		}
		
	}
	
	// 加载进度条
	private void loadingProgress(){
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading);
		mLoadingTv = (TextView)loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView)loadingLayout.findViewById(R.id.iv_load_progressbar);
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable)mImageView.getBackground();

		// post defers start() to the view's message queue, so it runs after onCreate returns
		// rather than during view setup.
		mImageView.post(new Runnable(){
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	
	private void initView() {
		lly_add3_back = (LinearLayout)findViewById(R.id.ll_add3_back);
		lly_add3_back.setOnClickListener(this);
		tv_Name = (TextView)findViewById(R.id.car_model3_tv_name);
		tv_Model = (TextView)findViewById(R.id.car_model3_tv_model);
		lv_PaiLiang =(ListView)findViewById(R.id.car_model3_lv_pailiang);
		loadingProgress();
	}
	
	// 初始化逻辑
	private void initLogic(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		model = intent.getStringExtra("model");
		chekuan_Id = intent.getStringExtra("chekuan_id");
		Log.i(TAG, "name-> "+name+", model-> "+model+", chekuan_Id-> "+chekuan_Id);
		resultForPaiLiang = new ArrayList<String>();
		tv_Name.setText(name);
		tv_Model.setText(model);
		initNetData();
	}

	// 创建线程类
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs off the UI thread; the URL is the constant with chekuan_Id appended, e.g. an id
			// of 42 is appended as "42".
			resultJson = JsonUtil.connServerForResult(PublicUrlPath.NEW_CHOOSE_BRAND_THREE+chekuan_Id);
			String result = resultJson;
            // On a null response nothing is sent, so the loading view stays visible. Any
            // exception sends the error message.
            try {
                if (result!=null) {
                    JSONObject object = new JSONObject(resultJson);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Only status "0" together with that exact message counts as success. Any
                    // other pair shows a toast and sends no message, so the loading view stays up.
                    if (status.equals("0") && message.equals("获取车型库成功")) {
                        mHashMap = parseJsonResult(resultJson);
                        list_Car = (List<CarModels>) mHashMap.get("result");
                        // If parseJsonResult hit a JSONException, the map has no "result" key,
                        // list_Car is null, and no message is sent.
                        if (list_Car != null) {
                            for (int i = 0; i < list_Car.size(); i++) {
                                resultForPaiLiang.add(list_Car.get(i).getCarPaiLiang());
                            }
                            mHandler.sendEmptyMessage(HANDLER_SUCCESS);
                        }
                    } else {
                        PublicMethods.showToast(AddCarThreeActivity.this, "获取车款排量失败");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "获取车款排量失败", e);
                mHandler.sendEmptyMessage(HANDLER_ERROR);
            }
		}
	};

	/**
	 * Created on the UI thread during construction, so handleMessage runs where views may be
	 * touched.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				adapter = new AddModelsTvAdapter(AddCarThreeActivity.this, resultForPaiLiang);
				lv_PaiLiang.setAdapter(adapter);
				lv_PaiLiang.setOnItemClickListener(AddCarThreeActivity.this);
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				loadingLayout.setVisibility(View.GONE);
				PublicMethods.showToast(AddCarThreeActivity.this, "获取车款排量失败");
				break;
			}
		};
	};
	
	private void initNetData() {
		// 开启一个线程对网络数据进行获取
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}
		
	
	/**
	 * Reads pailiang_name from every element of result. An element missing the key is skipped.
	 */
	private HashMap<String,Object> parseJsonResult(String mString) {
		HashMap<String,Object> mHashMap = new HashMap<String, Object>();
		List<CarModels> mList1 = new ArrayList<CarModels>();
		try {
			// 最外层json实例化
			JSONObject object1 = new JSONObject(mString);
			String status_1 = object1.getString("status");
			String message_1 =object1.getString("message");

			JSONArray array = object1.getJSONArray("result");
			int length1 = array.length();
			for (int i = 0; i <length1; i++) {
				JSONObject mJObject = array.getJSONObject(i); // 获取实例序列中第i个实例
				if (!mJObject.has("pailiang_name")) {
					continue;
				}
				String carPaiLiangName = mJObject.getString("pailiang_name");
				CarModels mModels = new CarModels();
				mModels.setCarPaiLiang(carPaiLiangName);
				mList1.add(mModels);
			}
			// These puts come after the whole array parses, so any JSONException returns an empty
			// map. Example: [{"pailiang_name":"1.6L"},{}] yields one CarModels holding "1.6L".
			mHashMap.put("status", status_1);
			mHashMap.put("message", message_1);
			mHashMap.put("result", mList1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mHashMap;
	}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.ll_add3_back:
			 finish();
			 break;
		 }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AddCarThreeActivity.this, AddCarFourActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("model", model);
		intent.putExtra("chekuan_id", chekuan_Id);
		// position indexes list_Car, which has the same order as the strings shown by the adapter.
		intent.putExtra("pailiang", list_Car.get(position).getCarPaiLiang());
		startActivity(intent);
	}

	
	
}
