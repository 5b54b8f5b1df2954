/*
 * Lets the user pick a tire size on three wheel pickers filled from the server, then opens
 * Activity_November_JiYou with that size as a search condition. onCreate builds a signature value
 * and starts a background thread that fetches the option lists into mResult and posts a message;
 * mHandler parses it on the main thread, fills the three lists and pickers, and shows the picker
 * row only on status "0". Each picker's select listener stores its text in mode1, mode2 or mode3,
 * which the search click joins into one string, falling back to the middle list item for any wheel
 * that never reported.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.PickerView;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class November_Search_Tire_Activity extends Activity implements View.OnClickListener
{
	private static final String TAG = "搜索轮胎页面";
	/**
	 * Preference file read for user_id; a missing id yields an empty string, which is still used
	 * in the request and signature.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	private LinearLayout ll_back;//点击事件返回
	private LinearLayout ll_pv;
	PickerView pv_one;
	PickerView pv_two;
	PickerView pv_three;
	List<String> dataSize;
	List<String> dataWdth;
	List<String> dataProportion;
	
	/**
	 * Only a local handle: onCreate nulls it right after start, so the thread is never kept or
	 * joined here.
	 */
	private Thread mThread;
	/**
	 * Written on the background thread and read by mHandler only after the message is sent, so the
	 * handler sees the finished value.
	 */
	private String mResult;
	
	private String user_id;
	/**
	 * Holds the MD5 signature sent as app_verification, not a clock value.
	 */
	private String timestamp;
	private SharedPreferences preferences;
	private String cat_id;
	private String sname;
	private String order_type;
	private ImageView iv_search_tires;
	String conditionMode;
	/**
	 * Null until the first message arrives, then non-null even if parsing fails; result index 0
	 * feeds it and pv_one.
	 */
	private List<String> list;
	private List<String> list2;
	private List<String> list3;
	/**
	 * Set only by the picker listeners or by the search fallback; null means that wheel never
	 * reported a selection.
	 */
	private String mode1;
	private String mode2;
	private String mode3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_search_tire);
		initData();
		
		// Since mThread is reset to null right after start, this test always passes and each
		// onCreate starts one request.
		if(mThread == null){
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	private void initData() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		// Digest of user_id, the MD5 of JMDTEMP and the first ten characters of the day-begin
		// timestamp, joined by underscores; it stays the same for a user while
		// getDayBeginTimestamp returns the same value.
		timestamp = MD5.getMD5(user_id + "_"
				+ MD5.getMD5(PublicUrlPath.JMDTEMP) + "_"
				+ PublicMethods.getDayBeginTimestamp().toString().substring(0,10));
		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		sname = intent.getStringExtra("sname");
		order_type = intent.getStringExtra("order_type");
		
		iv_search_tires = (ImageView) findViewById(R.id.iv_search_tires);
		iv_search_tires.setOnClickListener(this);
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		ll_pv = (LinearLayout) findViewById(R.id.ll_pv);
		pv_one = (PickerView) findViewById(R.id.pv_one);
		pv_two = (PickerView) findViewById(R.id.pv_two);
		pv_three = (PickerView) findViewById(R.id.pv_three);
		dataWdth = new ArrayList<String>();
		dataProportion = new ArrayList<String>();
		dataSize = new ArrayList<String>();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:		//返回
			finish();
			break;
		case R.id.iv_search_tires:		//搜索轮胎
			// Taken only when all three wheels have reported; otherwise the else branch fills just
			// the missing ones.
			if(mode1 != null && mode2 !=null && mode3 !=null){
				// For example 205, 55 and 16 give 205/55R16.
				conditionMode = mode1 + "/" + mode2 + "R" + mode3;
				System.out.println("选conditionMode--> " + conditionMode);
			} else {
				// A wheel that was never moved takes the middle item of its list, so a list of 7
				// gives index 3. Nothing is searched until mHandler has filled the lists.
				if(list == null || list.isEmpty() || list2.isEmpty() || list3.isEmpty()){
					break;
				}
				if(mode1 == null) mode1 = list.get(list.size()/2);
				if(mode2 == null) mode2 = list2.get(list2.size()/2);
				if(mode3 == null) mode3 = list3.get(list3.size()/2);
				conditionMode = mode1 + "/" + mode2 + "R" + mode3;
				System.out.println("不选conditionMode--> " + conditionMode);
			}
			// cat_id, sname and order_type are passed on unchanged from the Intent that opened
			// this screen.
			Intent intent = new Intent();
			intent.putExtra("cat_id", cat_id);
			intent.putExtra("sname", sname);
			intent.putExtra("conditionMode", conditionMode);
			intent.putExtra("tire", "轮胎");
			intent.putExtra("order_type", order_type);
			intent.setClass(this, Activity_November_JiYou.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	
	// 建立子线程对象，进行耗时网络请求回调
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread; the message is sent whatever connServerForResult returns,
			// and the handler checks for null.
			mResult = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SEARCH_TIRE
							+ user_id + "&app_verification=" + timestamp);
			Log.i(TAG, "搜索轮胎返回结果--> " + mResult);
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};
	/**
	 * Only message code mHandler acts on; any other code is ignored.
	 */
	private static final int HANDLER_SUCCESS = 8881;

	// 更新UI主线程
	Handler mHandler = new Handler() {
		// The handler is built during field initialization on the main thread, so handleMessage
		// runs there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// Fresh lists on every message, so after a null or failed reply they are empty
				// rather than null and the search click stops at its isEmpty check.
				list = new ArrayList<String>();
				list2 = new ArrayList<String>();
				list3 = new ArrayList<String>();
				if(mResult != null){
					try{

						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");

						// Any other status leaves the lists empty and the pickers hidden.
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							// result must hold at least three arrays; indexes 0, 1 and 2 feed
							// pv_one, pv_two and pv_three in that order.
							JSONArray j1 = jsonArray.getJSONArray(0);
							for (int i = 0; i < j1.length(); i++) {
								list.add(j1.getString(i).toString());
							}
							for (int j = 0; j < list.size(); j++) {
								System.out.println(list.get(j).toString());
							}
							System.out.println("==========================");

							JSONArray j2 = jsonArray.getJSONArray(1);
							for (int i = 0; i < j2.length(); i++) {
								list2.add(j2.getString(i).toString());
							}
							for (int j = 0; j < list2.size(); j++) {
								System.out.println(list2.get(j).toString());
							}
							System.out.println("==========================");

							JSONArray j3 = jsonArray.getJSONArray(2);
							for (int i = 0; i < j3.length(); i++) {
								list3.add(j3.getString(i).toString());
							}
							for (int j = 0; j < list3.size(); j++) {
								System.out.println(list3.get(j).toString());
							}

							// The picker gets the same list object that the fallback in onClick
							// indexes into.
							pv_one.setData(list);
							pv_one.setOnSelectListener(new PickerView.onSelectListener() {

								@Override
								public void onSelect(String text) {
									mode1 = text;
								}
							});
							pv_two.setData(list2);
							pv_two.setOnSelectListener(new PickerView.onSelectListener() {

								@Override
								public void onSelect(String text) {
									mode2 = text;
								}
							});
							pv_three.setData(list3);
							pv_three.setOnSelectListener(new PickerView.onSelectListener() {

								@Override
								public void onSelect(String text) {
									mode3 = text;
								}
							});
							// Each loop calls setSelected for every index in order, so the last
							// call made passes the list size minus one.
							for (int i = 0; i < list.size(); i++) {
								pv_one.setSelected(i);
							}
							for (int i = 0; i < list2.size(); i++) {
								pv_two.setSelected(i);
							}
							for (int i = 0; i < list3.size(); i++) {
								pv_three.setSelected(i);
							}
							// Reached only after all three lists and pickers are set, so the
							// picker row stays hidden after any failure.
							ll_pv.setVisibility(View.VISIBLE);
							
						}


					}catch (Exception e) {
						// A missing key or a result array shorter than three lands here, possibly
						// with some lists partly filled; ll_pv stays hidden.
						e.printStackTrace();
					}
				}

				break;

			default:
				break;
			}
		};
	};
	
}
