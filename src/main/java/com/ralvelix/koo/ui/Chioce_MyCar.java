/*
 * Shows the signed-in user's cars fetched from the server and stores the tapped car's ids in
 * shared preferences before closing. onCreate reads user_id from the "first_pref" preferences,
 * wires the back, add-car and manage clicks, and starts the loading animation. Each onResume runs
 * mRunnable on a new thread, which downloads and parses the list. The results are posted to the
 * main thread, which assigns list and imgPathArr and then sends HANDLER_SUCCESS so mHandler binds
 * the adapter and hides the loading overlay. onItemClick reads list by row position, so it depends
 * on list matching the rows the adapter shows.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.Chioce_mycar_adapter;
import com.ralvelix.koo.bean.Chioce_Mycar_Modle;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *选择我的车辆
 */
public class Chioce_MyCar extends Activity implements OnItemClickListener
{
	private ListView listview;
	private LinearLayout chioce_add_car;//添加车辆
	private Chioce_mycar_adapter adapter;
	/**
	 * Replaced rather than refilled on the main thread after each fetch; mHandler and onItemClick
	 * both index it.
	 */
	private List<Chioce_Mycar_Modle> list;
	private String json_status=null;	   //判断服务器响应的标志值
	private String user_id;              //用户id
	private String json_myCarList;       //服务器响应的我爱车列表

	/**
	 * Message code queued by the fetch after list and imgPathArr are assigned; mHandler acts on no
	 * other code.
	 */
	private static final int HANDLER_SUCCESS = 1009;

	private TextView tv_manage;
	/**
	 * Image path for each car, where entry i belongs to list item i; both are passed together to
	 * the adapter.
	 */
	private String[] imgPathArr;
	private List<String> imgPathList;

	private LinearLayout ll_chioce_back;    //返回

	private static final String SHAREDPREFERENCES_NAME = "first_pref";  //存储文件名称
	/**
	 * Created once in onCreate and reused by onItemClick to write the chosen car.
	 */
	private SharedPreferences.Editor editor = null;
	private SharedPreferences preferences;
	
	private ImageView mImageView;
	private TextView mLoadingTv;
	private LinearLayout loadingLayout;//加载操作
	private AnimationDrawable mAnimation;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choic_mycar);
		// The same preferences file supplies user_id here and receives the selected car's ids in
		// onItemClick.
		preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
		user_id=preferences.getString("user_id","");

		listview=(ListView)findViewById(R.id.choice_my_car);
		listview.setOnItemClickListener(this);//条目点击回调
		chioce_add_car=(LinearLayout)findViewById(R.id.chioce_add_car);

		tv_manage=(TextView)findViewById(R.id.tv_manage);//管理车辆

		ll_chioce_back=(LinearLayout)findViewById(R.id.ll_chioce_back);//返回
		
		tv_manage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {

			}
		});
		ll_chioce_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// 返回
				list.clear();//清空集合
				finish();
				// 返回时重置各页面的选车标志
				WebViewActivity.isChooseCar = false;
				WebView_shangmen.shangmenChooseCar = false;
				WebViewtechnicianActivity.isChooseCar = false;
			}
		});
		chioce_add_car.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// 添加车辆
				PublicMethods.EDIT = false;
				Intent intent =new Intent();
				intent.setClass(Chioce_MyCar.this, AddCarOneActivity.class);
				startActivity(intent);
			}
		});

		loadingProgress();//初始化加载
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ThreadInfo();
	}

	/**
	 * mThread is set back to null right after start, so the null check passes on every call and
	 * each resume starts a new fetch.
	 */
	private void ThreadInfo() {
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	private void loadingProgress(){//加载进度
		loadingLayout=(LinearLayout)findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		// The animation comes from the view's background, so it must be set before getBackground
		// is cast to AnimationDrawable.
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Starting is posted to the view's queue so it runs after onCreate has finished rather
		// than during it.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	/**
	 * Runs off the main thread and builds new lists on each run, which are handed to the main
	 * thread. HANDLER_SUCCESS is sent even when the status is not "1", so the loading overlay is
	 * always hidden.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			List<Chioce_Mycar_Modle> newList=new ArrayList<Chioce_Mycar_Modle>();
			List<String> newImgPathList = new ArrayList<String>();
			String[] newImgPathArr = null;
			// The request URL is the base path with user_id appended; with no stored id the empty
			// default is appended.
			json_myCarList=PublicMethods.connServerForResult(PublicUrlPath.Chioce_Mycar+user_id);  //我爱车列表
			System.out.println("爱车列表-->"+json_myCarList);

			json_status=PublicMethods.parseJson_Status(json_myCarList);	//解析返回的json
			// Only status "1" is parsed; any other status leaves newList empty and newImgPathArr
			// null, so the handler clears the adapter.
			if (json_status.equals("1"))
			{
				// Returns a new list holding the parsed cars.
				newList = parseJson_myCarList(json_myCarList);
				for (int i = 0; i < newList.size(); i++)
				{
					newImgPathList.add(newList.get(i).getFinalCar_ImgPath());
				}
			
				// The array keeps the list order, so for three parsed cars the adapter gets a
				// three-item list and a three-path array.
				newImgPathArr = PublicMethods.getStringArr(newImgPathList);
				
			}
			final List<Chioce_Mycar_Modle> resultList = newList;
			final String[] resultImgPathArr = newImgPathArr;
			// mHandler is created with the activity on the main thread, so this assignment happens
			// there; the message it sends is handled after this runnable returns.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					list = resultList;
					imgPathArr = resultImgPathArr;
					mHandler.sendEmptyMessage(HANDLER_SUCCESS);
				}
			});
		}
	};
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// With no cars, the adapter is removed and the list is empty, but the loading
				// view is still hidden.
				if(list.size()>0){
					adapter=new Chioce_mycar_adapter(Chioce_MyCar.this,list,imgPathArr);
					listview.setAdapter(adapter);
				} else {
					listview.setAdapter(null);
				}
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		}
	};


	/**
	 * Builds a new list and returns it. getString throws when a key is missing, and the
	 * items parsed before that one are kept.
	 */
	private List<Chioce_Mycar_Modle> parseJson_myCarList(String strResult)
	{
		List<Chioce_Mycar_Modle> list = new ArrayList<Chioce_Mycar_Modle>();
		try {
			// Expects an object whose "result" array holds one object per car, each with all nine
			// keys read below.
			JSONObject jsonObj = new JSONObject(strResult); //根据json初始化对象
			JSONArray jsonArray = jsonObj.getJSONArray("result");//得到数组
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jObject = jsonArray.getJSONObject(i);//指定索引处的json对象
				String pinpai_name = jObject.getString("pinpai");//品牌
				String small_img_path = jObject.getString("car_img");//小图片路径
				String chekuan_name = jObject.getString("chekuan");//车款
				String pailiang_name = jObject.getString("pailiang");//排量
				String nn = jObject.getString("nn");//第几年款
				String rec_id = jObject.getString("rec_id");
				String pailiang_id = jObject.getString("cate_id");//排量id
				String car_number = jObject.getString("car_no");//车牌号
				String car_level = jObject.getString("car_level");
				Chioce_Mycar_Modle finalcarmodels = new Chioce_Mycar_Modle();
				finalcarmodels.setFinalCar_PinPaiName(pinpai_name);//品牌
				finalcarmodels.setFinalCar_ImgPath(small_img_path);//车的图片
				finalcarmodels.setFinalCar_KuanName(chekuan_name);//车款
				finalcarmodels.setFinalCar_PaiLiang(pailiang_name);//排量
				// The label adds the suffix to the raw value, so nn "2015" becomes "2015年款", while
				// the unchanged nn is kept separately for the preferences.
				finalcarmodels.setFinalCar_Year(	//第几年
						nn + "年款");
				finalcarmodels.setFinalCar_Recid(rec_id);
				finalcarmodels.setFinalCar_PaiLiangId(pailiang_id);//排量id
				finalcarmodels.setFinalCar_nn(nn);//第几年款
				finalcarmodels.setCar_number(car_number);//车牌号
				finalcarmodels.setCar_level(car_level);
				list.add(finalcarmodels);//添加到数据集合
				
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 车辆点的跳转页面
		String rec_id = list.get(position).getFinalCar_Recid();
		String pailiang_id = list.get(position).getFinalCar_PaiLiangId();
		String nn = list.get(position).getFinalCar_nn();
		editor.putString("pailiang_id", pailiang_id);//存储排量ID
		editor.putString("nn", nn);
		editor.putString("rec_id",rec_id);
		// commit writes the three values synchronously, so they are stored before finish closes
		// the page.
		editor.commit();
		//切换到是否是保养车辆的
		CategoryFragment.isbaoyang=false;
		finish();
		System.out.println("122.");

	}
}
