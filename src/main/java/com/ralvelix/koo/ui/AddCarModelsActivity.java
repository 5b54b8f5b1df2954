/*
 * Shows a list of car brands fetched from a server, grouped under one-letter headers, with a
 * touchable letter index at the side that scrolls the list. onCreate starts a worker thread that
 * downloads and parses the brand JSON. It builds a sorted list that mixes header rows and brand
 * rows, a map from letter to header position, and a matching image URL array, then posts them to a
 * main-thread Handler that installs the adapter. The side index is built once, on the first window
 * focus change, after its layout has a measured height. Tapping a row opens AddModelsActivity2
 * with that row's name and brand id.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddModelsAdapter;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.helper.StringHelper;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddCarModelsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String ADDCARMODELSACTIVITY = "选车列表一级界面";
	protected static final String TAG = "选择界面";

	/** 返回按钮 */
	private LinearLayout lly_add_back;
	/** ListView 展现车型 */
	private ListView lv_CarsModels;
	/** 车型适配器 */
	private AddModelsAdapter adapter;
	/** 车型集合  */
	private List<String> carNameList, pinyinList, imgPathList, pinpaiId, img_urls;
	/** 车型结果 */
	private String getCarModels_Result;
	/** 车模对象集合 */
	List<CarModels> mList, mImgList;
	HashMap<String, Object> mHashMap;
	String[] pinyin_Arr;
	private List<CarModels> mResultList, mResultList1;
	private String[] urls;

	/** 右侧导航布局 */
	private LinearLayout layoutIndex;
	/** 右侧导航字母 */
	private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z"};
	// Pixel height of one index letter: the index layout's measured height divided by the 27
	// entries of indexStr. It stays 0 until onWindowFocusChanged sets it.
	private int height;
	private TextView tv_show;
	// Maps an index letter to the list position of its header row. It stays empty until the
	// Handler stores the parsed map, so touches before then scroll nothing.
	private HashMap<String, Integer> selector;
	// Set after the side index is first built, so later focus changes don't add its letters a
	// second time.
	private boolean flag = false;
	/** 自定义progressBar */
	private LinearLayout loadingLayout;
	private AnimationDrawable mAnimation;
	private TextView mLoadingTv;
	private ImageView mImageView;
	
	/** 获取车型的线程 */
	private Thread mAddCarModels_Thread;
	/** 网络状态 */
	private static final int HANDLER_SUCCESS = 1001, HANDLER_ERROR = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_addmodels);
		
		initView();
	}

	private void initView() {
		lly_add_back = (LinearLayout) findViewById(R.id.ll_addmd_back);
		lly_add_back.setOnClickListener(this);

		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		// Alpha 00 makes the index background fully transparent while it is not being touched.
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));

		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);

		pinyinList = new ArrayList<String>();
		pinpaiId = new ArrayList<String>();
		carNameList = new ArrayList<String>();
		imgPathList = new ArrayList<String>();
		mImgList = new ArrayList<CarModels>();
		mResultList = new ArrayList<CarModels>();
		mResultList1 = new ArrayList<CarModels>();
		img_urls = new ArrayList<String>();
		selector = new HashMap<String, Integer>();

		lv_CarsModels = (ListView) findViewById(R.id.addmodle_lv_show);

		// 加载进度条
		loadingProgress();

		// With no network, nothing is fetched. The spinner is hidden and the list stays empty.
		if (!PublicMethods.isNetworkAvailable(AddCarModelsActivity.this)) {
			PublicMethods.showToast(AddCarModelsActivity.this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadCarModelsData();
		}

	}
	
	/**
	 * 加载进度条
	 */
	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// 加载动画效果
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Starting is deferred with post, because an AnimationDrawable started before its view is
		// attached to the window may not run.
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	
	/**
	 * 获取车型库线程
	 */
	private void loadCarModelsData() {
		if (mAddCarModels_Thread == null) {
			mAddCarModels_Thread = new Thread(mAddCarModelsRunnable);
			mAddCarModels_Thread.start();
			mAddCarModels_Thread = null;
		}
	}
	
	Runnable mAddCarModelsRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread. A null reply is treated like any other failure and sends
			// HANDLER_ERROR.
			getCarModels_Result = JsonUtil.connServerForResult(PublicUrlPath.GET_CHOOSE_CAR);
			if (getCarModels_Result != null) {
				try {
					JSONObject jsonObject = new JSONObject(getCarModels_Result);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					// Success needs both status "0" and this exact message. Any other reply, or a
					// JSONException, reports an error to the handler.
					if (status.equals("0") && message.equals("获取车型库成功")) {
						// 解析车模数据
						mHashMap = parseJsonResult(getCarModels_Result);
						// parseJsonResult only puts the "result" key after the whole array parses,
						// so a malformed array leaves mList null and takes the error branch.
						mList = (List<CarModels>) mHashMap.get("result");
						if (mList != null) {
							for (int i = 0; i < mList.size(); i++) {
								carNameList.add(mList.get(i).getCarName());
								pinyinList.add(mList.get(i).getCarShouZiMu());
								imgPathList.add(mList.get(i).getCarImgPath());
								pinpaiId.add(mList.get(i).getCarPinPaiId());
							}
							
							// 生成模型List类
							for (int j = 0; j < carNameList.size(); j++) {
								CarModels models = new CarModels();
								
								models.setCarName(carNameList.get(j).toString());
								models.setCarImgPath(imgPathList.get(j).toString());
								models.setCarPinPaiId(pinpaiId.get(j).toString());
								
								mResultList.add(models);
							}
							Log.i(TAG, "mResultList数量--> "+mResultList.size());
							// Holds the initials exactly as received, one per brand with
							// duplicates, and serves below as the keys of the letter map.
							pinyin_Arr = PublicMethods.getStringArr(pinyinList);
							
							// 将车模名字排序
							String[] allNames = sortIndex(mResultList);
							// 封装排序好的品牌集合
							sortList(allNames);
							
							// 封装selector map集合
							HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
							// Example: for rows [A, aodi, B, baoma, benchi], the letter A matches
							// row 0 and B matches row 2, giving {A=0, B=2}. A letter with no
							// header row gets no key.
							for (int ii = 0; ii < pinyin_Arr.length; ii++) {
								for (int i = 0; i < mResultList1.size(); i++) {
									if (mResultList1.get(i).getCarName().equals(pinyin_Arr[ii])) {
										indexMap.put(pinyin_Arr[ii], i);
									}
								}
							}
							
							// 加入图片路径
							for (int i = 0; i < mResultList1.size(); i++) {
								img_urls.add(mResultList1.get(i).getCarImgPath());
							}
							
							urls = PublicMethods.getStringArr(img_urls);
							Log.i(TAG, "urls的长度--> "+urls.length);
							// The map travels as msg.obj. The lists filled on this thread are read
							// by the Handler only after this message is delivered.
							mHandler.obtainMessage(HANDLER_SUCCESS, indexMap).sendToTarget();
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
			} else {
				mHandler.sendEmptyMessage(HANDLER_ERROR);
			}
		}
	};
	
	// Created in a field initializer while the activity is built on the main thread, so it binds
	// to the main looper and handleMessage runs on the UI thread.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_SUCCESS:
					selector = (HashMap<String, Integer>) msg.obj;
					
					// Image cache lives in a carImage folder under the app's external cache
					// directory, created if absent.
					File cache = new File(getExternalCacheDir(), "carImage");
					if (!cache.exists()) {
						cache.mkdirs();
					}
	
					adapter = new AddModelsAdapter(AddCarModelsActivity.this, mResultList1, urls, cache);
					lv_CarsModels.setAdapter(adapter);
					lv_CarsModels.setOnItemClickListener(AddCarModelsActivity.this);
					
					// 隐藏progressBar
					loadingLayout.setVisibility(View.GONE);
					
					break;
				case HANDLER_ERROR:
					PublicMethods.showToast(AddCarModelsActivity.this, "接口返回异常");
					loadingLayout.setVisibility(View.GONE);
					break;
			}
		};
	};

	/**
	 * 解析车型信息
	 * @param _result
	 * @return
	 */
	private HashMap<String, Object> parseJsonResult(String _result) {
		// Returns a map with status, message and result. On a JSONException the map comes back
		// empty, because the puts follow the loop.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		List<CarModels> models = new ArrayList<CarModels>();

		try {
			JSONObject jsonObject = new JSONObject(_result);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				String pinpai_name = jObject.getString("pinpai_name");
				String small_img_path = jObject.getString("small_img_path");
				String shouzimu = jObject.getString("shouzimu");
				String pinpai_id = jObject.getString("pinpai_id");

				CarModels carModels = new CarModels();
				carModels.setCarName(pinpai_name);
				carModels.setCarShouZiMu(shouzimu);
				carModels.setCarImgPath(small_img_path);
				carModels.setCarPinPaiId(pinpai_id);

				models.add(carModels);
			}
			hashMap.put("status", status);
			hashMap.put("message", message);
			hashMap.put("result", models);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hashMap;
	}

	 /**
	  * 重新排列品牌集合
	  * @param _list 
	  * @return
	  */
	private String[] sortIndex(List<CarModels> _list) {
		// The TreeSet drops duplicate initials and iterates them in sorted order.
		TreeSet<String> set = new TreeSet<String>();
		for (int n = 0; n < pinyinList.size(); n++) {
			set.add(pinyinList.get(n));
		}

		// Sized for each distinct initial plus one pinyin entry per brand. The initials fill the
		// front, and arraycopy puts the names after them.
		String[] names = new String[_list.size() + set.size()];
		int i = 0;
		for (String string : set) {
			names[i] = string;
			i++;
		}

		String[] pinYinNames = new String[_list.size()];
		for (int j = 0; j < _list.size(); j++) {
			// Replaces the brand's initial with its full pinyin, which sortList later matches
			// against the sorted entries.
			_list.get(j).setCarShouZiMu(StringHelper.getPinYin(_list.get(j).getCarName().toString()));
			pinYinNames[j] = StringHelper.getPinYin(_list.get(j).getCarName().toString());
		}
		System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length); // 合并名字数组
		/** 排序 忽略大小写 */
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		
		List<String> tempList = new ArrayList<String>();
		for (int j = 0; j < names.length; j++) {
			tempList.add(names[j]);
		}
		
		String[] namess = tempList.toArray(new String[names.length]);

		return namess;
	}
	
	/**
	 * 将品牌集合进行封装排序
	 * @param _allNames
	 */
	private void sortList(String[] _allNames) {
		for (int i = 0; i < _allNames.length; i++) {
			// A one-character entry becomes a header row named by that letter. Any longer entry
			// adds every brand whose stored pinyin equals it.
			if (_allNames[i].length() != 1) {
				for (int j = 0; j < mResultList.size(); j++) {
					if (_allNames[i].equals(mResultList.get(j).getCarShouZiMu())) {
						CarModels p = new CarModels(mResultList.get(j).getCarName(), mResultList.get(j).getCarShouZiMu(),
								mResultList.get(j).getCarImgPath(), mResultList.get(j).getCarPinPaiId());
						mResultList1.add(p);
					}
				}
			} else {
				mResultList1.add(new CarModels(_allNames[i]));
			}
		}
	}
	
	/**
	 * 排序后的数组去重
	 * @param list
	 * @return
	 */
	public List<String> getMerge(List<String> list) {
		// Returns the distinct strings in natural sorted order. The input's order is lost.
		HashSet<String> hs = new HashSet<String>(list);
		ArrayList<String> arrayList = new ArrayList<String>(hs);
		Collections.sort(arrayList);
		return arrayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AddCarModelsActivity.this, AddModelsActivity2.class);
		// Positions index mResultList1 directly, because the adapter was built from that same
		// list.
		intent.putExtra("car_name", mResultList1.get(position).getCarName());
		intent.putExtra("pinpai_id", mResultList1.get(position).getCarPinPaiId());
		System.out.println("2015-pinpai_id- "+mResultList1.get(position).getCarPinPaiId()+", "+mResultList1.get(position).getCarName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addmd_back:
			// Sets the static flag on CategoryFragment before closing this screen.
			CategoryFragment.isbaoyang = true;
			AddCarModelsActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 右侧索引字母TextView
	 */
	public void getIndexView() {
		// Each letter gets the same computed height, so the touch handler can map a y offset to a
		// letter by division.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			// The listener sits on the whole index layout, so y is measured from the layout's top
			// and covers all letters.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// Example: with height 20, y = 65 gives index 3, which is C. Values past
					// either end are clamped to 0 or 26, so a drag outside the strip picks the
					// first or last letter.
					int index = (int) (y / height);
					System.out.println("index--> "+index+", y--> "+y+", height--> "+height);
					if (index > indexStr.length-1) {// 防止越界
						index = indexStr.length-1;
					} else if (index < 0) {
						index = 0;
					}
					if (index >= 0 && index < indexStr.length) {
						String key = indexStr[index];
						
						if (selector.containsKey(key)) {
							int pos = selector.get(key);						

							TextView selectText = (TextView) layoutIndex.getChildAt(index);
							selectText.setTextColor(Color.BLUE);
							System.out.println("字母--> "+lv_CarsModels.getHeaderViewsCount()+", pos--> "+pos);
							// 实现跳转到指定字母的位置
							if (lv_CarsModels.getHeaderViewsCount() > 0) {
								lv_CarsModels.setSelectionFromTop(lv_CarsModels.getHeaderViewsCount() + pos, 0);
							} else {
								lv_CarsModels.setSelectionFromTop(pos, 0);
							}
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexStr[index]);
						}
					}
					// Pressing greys the strip. Lifting restores transparency, resets the letter
					// colour and hides the big-letter overlay. Moving resets the current letter's
					// colour.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#606060"));
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						TextView selectText1 = (TextView) layoutIndex.getChildAt(index);
						selectText1.setTextColor(Color.BLACK);
						tv_show.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_MOVE:
						TextView selectText2 = (TextView) layoutIndex.getChildAt(index);
						selectText2.setTextColor(Color.BLACK);
						break;
					}
					// Returning true claims the gesture, so the layout keeps receiving the MOVE
					// and UP events that follow DOWN.
					return true;
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 界面加载完成后初始化
		if (!flag) {
			// By the first focus change the layout has been measured. Dividing earlier would give
			// 0 and collapse every letter's height.
			height = layoutIndex.getMeasuredHeight() / indexStr.length;
			getIndexView();
			flag = true;
		}
	}

	
}
