/*
 * The second step of a car-selection flow. It reads car_name and pinpai_id from the launching
 * intent, fetches that brand's car groups on a worker thread, and shows them grouped through
 * NewCarModelsAdapter. Tapping an item opens AddCarThreeActivity with name, chekuan_id and model.
 * The worker parses the response into newCarModels and then signals mHandler, which builds
 * adapter2 on the UI thread. onItemClick reads the tapped entry back through adapter2.getItem.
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
import com.ralvelix.koo.adapter.NewCarModelsAdapter;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.bean.NewCarDetailModels;
import com.ralvelix.koo.bean.NewCarModels;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级选车
 *
 */
@SuppressLint("HandlerLeak")
public class AddCarTwoActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String TAG = "选车二级界面";
	private LinearLayout lly_add2_back,loadingLayout;
	private TextView tv_Car_Name,mLoadingTv;
	private ListView lv_Car;
	/**
	 * car_Name is forwarded as the "name" extra; pinpai_id is appended to the request URL.
	 */
	private String car_Name,resultJson,pinpai_id;
	private List<String> resultForCarKuanName;
	private static final int HANDLER_SUCCESS = 1005;
	private static final int HANDLER_ERROR = 1006;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private Thread mThread;
	private HashMap<String,Object> mHashMap;
	private AddModelsTvAdapter adapter;
	private List<CarModels> list_Car;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "");
		setContentView(R.layout.activity_add_two);
		initView();
	}
	
	// 加载进度条
	private void loadingProgress(){
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading);
		mLoadingTv = (TextView)loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView)loadingLayout.findViewById(R.id.iv_load_progressbar);
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable)mImageView.getBackground();
		
		mImageView.post(new Runnable(){
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	
	private void initView() {
		lly_add2_back = (LinearLayout)findViewById(R.id.ll_add2_back);
		lly_add2_back.setOnClickListener(this);
		tv_Car_Name = (TextView)findViewById(R.id.car_model2_tv_name);
		lv_Car = (ListView)findViewById(R.id.car_model2_lv);
		// Extras are read before the network check, so the title is shown even when offline.
		Intent intent = getIntent();
		car_Name = intent.getStringExtra("car_name");
		pinpai_id = intent.getStringExtra("pinpai_id");
		tv_Car_Name.setText(car_Name);
		resultForCarKuanName = new ArrayList<String>();
		loadingProgress();
		// This must follow loadingProgress, which assigns loadingLayout.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			initNetData();
		}
	}
	
	// 创建线程类
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Blocking request on the worker thread; the URL is the constant followed by
			// pinpai_id.
			resultJson  = JsonUtil.connServerForResult(PublicUrlPath.NEW_CHOOSE_BRAND_TWO+pinpai_id);
			String result = resultJson;
            // On a null response nothing is sent, so the loading view stays visible. Any
            // exception sends HANDLER_ERROR.
            try {
                if (result!=null) {
                    JSONObject object = new JSONObject(resultJson);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Any status or message other than this exact pair shows a toast and sends no
                    // message, leaving the loading view visible.
                    if (status.equals("0") && message.equals("获取车型库成功")) {
                        // A parse failure comes back as a RuntimeException, which the catch below
                        // turns into HANDLER_ERROR.
                        newCarModels = parseNewJsonResult(resultJson);
                        mHandler.sendEmptyMessage(HANDLER_SUCCESS);
                    } else {
                        PublicMethods.showToast(AddCarTwoActivity.this, "获取车款失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLER_ERROR);
            }
		}
	};

	/**
	 * Written by the worker before it sends HANDLER_SUCCESS, and read by the handler only after
	 * that message arrives.
	 */
	ArrayList<NewCarModels> newCarModels;
	NewCarModelsAdapter adapter2;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// Built with the application context, not the activity.
				adapter2 = new NewCarModelsAdapter(getApplicationContext(), newCarModels);
				lv_Car.setAdapter(adapter2);
				lv_Car.setOnItemClickListener(AddCarTwoActivity.this);
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				loadingLayout.setVisibility(View.GONE);
				PublicMethods.showToast(AddCarTwoActivity.this, "获取车款失败");
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.ll_add2_back:
		 	finish();
		 	break;
		 }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AddCarTwoActivity.this, AddCarThreeActivity.class);
		intent.putExtra("name", car_Name);
		// The cast requires adapter2.getItem to return a NewCarDetailModels for the tapped
		// position; its id and name become the next step's chekuan_id and model.
		intent.putExtra("chekuan_id", ((NewCarDetailModels)adapter2.getItem(position)).getChekuan_id());
		intent.putExtra("model", ((NewCarDetailModels)adapter2.getItem(position)).getChekuan_name());
		System.out.println("ccccccccc--> "+((NewCarDetailModels)adapter2.getItem(position)).getChekuan_id()+" , "+((NewCarDetailModels)adapter2.getItem(position)).getChekuan_name());
		startActivity(intent);
	}


	// 初始化数据 
	private void initNetData() {
		// 开启一个线程对网络数据进行获取
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * Expects "result" as an array of objects with chekuan_id and chekuan_name. The status,
	 * message and result keys are put only after the loop, so a JSONException returns an empty
	 * map.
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
				String carchekuanId = mJObject.getString("chekuan_id");
				String carKuanName = mJObject.getString("chekuan_name");

				CarModels mModels = new CarModels();
				mModels.setCarchekuanId(carchekuanId);
				mModels.setCarKuanName(carKuanName);
				mList1.add(mModels);
			}
			mHashMap.put("status", status_1);
			mHashMap.put("message", message_1);
			mHashMap.put("result", mList1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mHashMap;
	}
	/**
	 * Expects "result" as an object whose values are groups, each holding cargroup_name and a
	 * "list" array of chekuan_name/chekuan_id entries. Any missing field throws and is rethrown
	 * unchecked, so the caller never sees a partial list.
	 */
	private ArrayList<NewCarModels> parseNewJsonResult(String mString) {
		List<String> keyList = new ArrayList<String>();
		ArrayList<NewCarModels> groupList = new ArrayList<NewCarModels>();
		try {
			// 最外层json实例化
			JSONObject object1 = new JSONObject(mString);
			String status_1 = object1.getString("status");
			String message_1 =object1.getString("message");
			
			// getString returns the nested object's JSON text, which the next line parses again.
			String obj = object1.getString("result");
			JSONObject innerObject = new JSONObject(obj);
			Iterator<String> it = innerObject.keys();
			String tempString ;
			while(it.hasNext()){// 遍历JSONObject  
				tempString = it.next();  
				System.out.println("动态key--> "+tempString);
				keyList.add(tempString); 
			}  
			// Groups are ordered by String.compareTo on their keys, e.g. "B", "A", "10", "2"
			// becomes "10", "2", "A", "B".
			Collections.sort(keyList);
			for (int i = 0; i < keyList.size(); i++) {
				System.out.println("新的排序key--> "+keyList.get(i));
			}
			
			for (int i = 0; i < keyList.size(); i ++) {
				String result_Right = innerObject.getString(keyList.get(i).toString());
				JSONObject object2 = new JSONObject(result_Right);
				String cargroup_name = object2.getString("cargroup_name");
				System.out.println("cargroup_name--> "+cargroup_name);
				NewCarModels beanCarModels = new NewCarModels();
				beanCarModels.setCargroup_Name(cargroup_name);
				JSONArray list = object2.getJSONArray("list");
				for (int j = 0; j < list.length(); j++) {
					JSONObject mJObject = list.getJSONObject(j); // 获取实例序列中第j个实例
					NewCarDetailModels newCarDetailModels = new NewCarDetailModels();
					String chekuan_name = mJObject.getString("chekuan_name");
					String chekuan_id = mJObject.getString("chekuan_id");
					newCarDetailModels.setChekuan_name(chekuan_name);
					newCarDetailModels.setChekuan_id(chekuan_id);
					System.out.println("bbbbbbb--> "+chekuan_name+" , "+chekuan_id);
					beanCarModels.addItems(newCarDetailModels);
				}
				groupList.add(beanCarModels);

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Wrapping in RuntimeException lets the worker's catch send HANDLER_ERROR instead of
			// showing an empty list.
			throw new RuntimeException(e);
		}
		return groupList;
	}
}
