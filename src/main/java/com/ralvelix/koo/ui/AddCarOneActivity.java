/*
 * Shows a list of car brands to choose from: it fetches brand records as JSON, merges
 * single-letter header rows with brand rows in one case-insensitive order, and binds the result to
 * a ListView with a letter index bar beside it. Data flows from chooseBrand's Volley callback (or
 * the background runnable) through parseJsonResult, then sortIndex and sortList, which fill
 * mResultList1. After that, selector and urls are derived from mResultList1 by row position, and
 * mHandler binds the adapter. The index bar is built once, in onWindowFocusChanged, because letter
 * height needs the bar's measured height. Touching a letter scrolls to the row stored in selector,
 * and tapping a row opens AddCarTwoActivity with that row's name and brand id.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.AddModelsAdapter;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.helper.StringHelper;
import com.ralvelix.koo.network.ChooseBrandNetWork;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.util.SingleRequestQueue;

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

/**
 * @content 选择品牌
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddCarOneActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String ADDCARMODELSACTIVITY = "选车列表一级界面";
	RequestQueue requestQueue;
	ChooseBrandNetWork cNetWork;
	protected static final String TAG = "新车型库--选择品牌";

	// 主界面UI组件--ListView、ImageView、TextView等等...
	private ListView lv_CarsModels;
	private AddModelsAdapter adapter;
	// 车品牌名称
	private List<String> carNameList;
	// 图片路径
	private List<String> imgPathList;
	// 车品牌品牌ID
	private List<String> pinpaiId;
	// 存放拼音的List集合
	private List<String> pinyinList;
	List<CarModels> mImgList;
	List<CarModels> mList;

	// ListView上右边自定义的索引栏
	private LinearLayout layoutIndex;
	// 索引表的文本显示
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	// 返回键
	private LinearLayout lly_add_back;

	// 第一个字母对应ListView的集合
	private HashMap<String, Integer> selector;

	// 加载车型库数据的线程
	private Thread mAddCarModels_Thread;
	// 车型库接口返回的数据
	private String getCarModels_Result;
	// HashMap--存放接口返回的数据
	HashMap<String, Object> mHashMap;
	// List，用来存放车的基本信息
	private List<CarModels> mResultList;
	// 按拼音索引排好序的车品牌集合
	private List<CarModels> mResultList1;
	// 该ArrayList 最终用来存放各车的图标地址
	private List<String> img_urls;
	// Raw first-letter values from the response in server order, duplicates kept; they are only
	// used as keys when filling selector.
	String[] pinyin_Arr;
	// Image paths in the row order of mResultList1, header rows included, so urls[i] belongs to
	// list row i.
	private String[] urls;
	
	// 中间提示对话框
	private TextView tv_show;
	// 索引栏每个字母的高度
	private int height;

	// 加载框
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_one);

		// 初始化UI的相关组件
		initView();

	}

	private void initView() {

		cNetWork = new ChooseBrandNetWork();
		
		lly_add_back = (LinearLayout) findViewById(R.id.ll_addmd_back);
		lly_add_back.setOnClickListener(this);

		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		// Alpha 00 makes the index bar fully transparent; ACTION_UP restores this same color after
		// a touch.
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
		
		// 索引排序数据集合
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

		// 加载框
		loadingProgress();

		// Without a network no request is sent and the loading view is hidden, so the list stays
		// empty.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			chooseBrand(1000, PublicUrlPath.NEW_CHOOSE_BRAND);
		}

	}
	
	private static final int HANDLER_SUCCESS = 1001;
	private static final int HANDLER_ERROR = 1002;
	// Sends a GET to url and, for flag 1000, turns the reply into the sorted row list; the
	// callback ignores every other flag. The parallel lists and mResultList are only appended to,
	// so each call adds to what earlier calls left.
	public void chooseBrand(int flag,String url) {
		requestQueue = SingleRequestQueue.getRequestQueue(getApplicationContext());
		StringRequest sShopSubPage = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						switch (flag) {
						case 1000:
							// A null result shows a toast and returns early, which leaves the
							// loading view visible.
							JSONObject jsonObject = (JSONObject) cNetWork.loadData(flag, response);
							if (jsonObject==null) {
								PublicMethods.showToast(getApplicationContext(), "网络异常, 请检查网络重新请求!");
								return;
							}

							Log.i(TAG, "获取选择品牌信息--> " +jsonObject.toString());
							
							// optString does not throw on a missing status; a missing or non-"0"
							// status simply ends the callback with no message sent.
							if (jsonObject.optString("status").equals("0") ) {
								mHashMap = parseJsonResult(jsonObject.toString());
								mList = (List<CarModels>) mHashMap.get("result");
								
								// mList is null when parseJsonResult hit a JSON error, because
								// that method stores "result" only after the whole array has
								// parsed.
								if (mList != null) {
									// 遍历List<CarModels>集合，并把它转存到各List集合中
									for (int i = 0; i < mList.size(); i++) {
										carNameList.add(mList.get(i).getCarName()); 
										pinyinList.add(mList.get(i).getCarShouZiMu()); 
										imgPathList.add(mList.get(i).getCarImgPath()); 
										pinpaiId.add(mList.get(i).getCarPinPaiId()); 
									}

									// Copies name, image and id into fresh objects; the
									// first-letter field is left unset here, and sortIndex then
									// writes each name's getPinYin string into it.
									for (int i = 0; i < carNameList.size(); i++) {
										// 新建一个"p"来存储车品牌名称、车品牌的Img地址、车品牌的ID编号这三类数据
										CarModels p = new CarModels();
										p.setCarName(carNameList.get(i)
												.toString());
										// 添加车品牌的头像
										p.setCarImgPath(imgPathList.get(i)
												.toString());
										p.setCarPinPaiId(pinpaiId.get(i)
												.toString());
										mResultList.add(p);
									}
									Log.i(TAG, "jsonObject数量--> " + mResultList.size());

									// 把List<String>转换成String[]数组
									pinyin_Arr = PublicMethods.getStringArr(pinyinList);

									/* 将数据库汉字转为首字母显示在ListView界面上 */
									String[] allNames;
									// Example: first letters [B, A, B] give the TreeSet {A, B}, so
									// with three brands the array holds 3 + 2 = 5 entries, two
									// letters and three name strings, sorted together.
									allNames = sortIndex(mResultList);// 首先将抽出的每个汉字的拼音做个排序加入到allName数组中

									// Must run after sortIndex, because that call sets each
									// model's first-letter field to the same string sortList
									// matches against.
									sortList(allNames);// 其次遍历排好序的allName数组，并将mResultList结果加入到mResultList1中(顺序已经由allName这个数组保证)

									// For each letter, records the position of a row in
									// mResultList1 whose name equals it. put overwrites, so the
									// last matching row wins, and a repeated letter only repeats
									// the same put. The index bar's touch listener reads these
									// positions.
									for (int i = 0; i < pinyin_Arr.length; i++) {
										for (int j = 0; j < mResultList1.size(); j++) {
											if (mResultList1.get(j).getCarName().equals(pinyin_Arr[i])) {
												selector.put(pinyin_Arr[i], j);
											}
										}
									}

									// Built from mResultList1 rather than mList so that image
									// index i lines up with list row i.
									for (int i = 0; i < mResultList1.size(); i++) {
										img_urls.add(mResultList1.get(i).getCarImgPath());
									}

									urls = PublicMethods.getStringArr(img_urls);
									Log.i(TAG, "urls的长度--> " + urls.length);
									
									// Adapter binding goes through mHandler, the same path the
									// background runnable uses.
									mHandler.sendEmptyMessage(HANDLER_SUCCESS);
								}
							}
						
							break;

						default:
							break;
						}


					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("获取选择品牌信息错误" + error);
						Log.i(TAG, "获取选择品牌信息错误" + error);
						PublicMethods.showToast(getApplicationContext(), "网络异常, 请检查网络重新请求!");
						loadingLayout.setVisibility(View.GONE);
					}

				});
		requestQueue.add(sShopSubPage);

	}

	/**
	 * 下载加载进度提示框
	 */

	private void loadingProgress() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		mImageView.setBackgroundResource(R.anim.progressbar_animation);

		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// The animation start is posted so that it runs once the view has been attached and laid
		// out.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}

		});
		mLoadingTv.setText("正在加载中");

	}

	/**
	 * 展开首页 新车型库按钮，加载数据
	 */
	private void loadCarModelsData() {
		// Starts mAddCarModelsRunnable on a new thread. The field is reset to null right after
		// start, so the null check passes on every call and each call starts another thread.
		if (mAddCarModels_Thread == null) {
			mAddCarModels_Thread = new Thread(mAddCarModelsRunnable);
			mAddCarModels_Thread.start();
			mAddCarModels_Thread = null;
		}
	}

	Runnable mAddCarModelsRunnable = new Runnable() {
		@Override
		public void run() {
			// 封装了网络请求逻辑的JsonUtil类
			getCarModels_Result = JsonUtil
					.connServerForResult(PublicUrlPath.GET_CHOOSE_CAR);
			// A null reply sends HANDLER_ERROR. Otherwise, the parse, sort and index steps from
			// chooseBrand run on this background thread, and only the binding is handed to
			// mHandler.
			if (getCarModels_Result != null) {
				try {
					JSONObject jsonObject = new JSONObject(
							getCarModels_Result);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					// Both status and the exact message text must match; otherwise nothing is sent
					// and the loading view stays up.
					if (status.equals("0") && message.equals("获取车型库成功")) {
						mHashMap = parseJsonResult(getCarModels_Result);
						mList = (List<CarModels>) mHashMap.get("result");

						if (mList != null) {
							// 遍历List<CarModels>集合，并把它转存到各List集合中
							for (int i = 0; i < mList.size(); i++) {
								carNameList.add(mList.get(i).getCarName()); // 添加品牌的名称
								pinyinList.add(mList.get(i).getCarShouZiMu()); // 添加品牌的拼音，为后续排序做准备
								imgPathList.add(mList.get(i).getCarImgPath()); // 添加品牌头像的路径
								pinpaiId.add(mList.get(i).getCarPinPaiId()); // 添加品牌的ID编号
							}

							for (int i = 0; i < carNameList.size(); i++) {
								// 新建一个"p"来存储车品牌名称、车品牌的Img地址、
								// 车品牌的ID编号这三类数据
								CarModels p = new CarModels();
								p.setCarName(carNameList.get(i).toString());
								// 添加车品牌的头像
								p.setCarImgPath(imgPathList.get(i).toString());
								p.setCarPinPaiId(pinpaiId.get(i).toString());
								mResultList.add(p);
							}
							Log.i(TAG, "mResultList数量--> "
									+ mResultList.size());

							// 把List<String>转换成String[]数组
							pinyin_Arr = PublicMethods.getStringArr(pinyinList);

							/* 将数据库汉字转为首字母显示在ListView界面上 */
							String[] allNames;
							allNames = sortIndex(mResultList);// 首先将抽出的每个汉字的拼音做个排序加入到allName数组中

							sortList(allNames);// 其次遍历排好序的allName数组，并将mResultList结果加入到mResultList1中(顺序已经由allName这个数组保证)

							for (int i = 0; i < pinyin_Arr.length; i++) {
								for (int j = 0; j < mResultList1.size(); j++) {
									if (mResultList1.get(j).getCarName()
											.equals(pinyin_Arr[i])) {
										selector.put(pinyin_Arr[i], j);
									}
								}
							}

							for (int i = 0; i < mResultList1.size(); i++) {
								img_urls.add(mResultList1.get(i)
										.getCarImgPath());
							}

							urls = PublicMethods.getStringArr(img_urls);
							Log.i(TAG, "urls的长度--> " + urls.length);

							mHandler.sendEmptyMessage(HANDLER_SUCCESS);

						}

					}
				} catch (JSONException e) {
					// A JSON error sends no message, so on this path the loading view is never
					// hidden.
					e.printStackTrace();
				}
			} else {
				mHandler.sendEmptyMessage(HANDLER_ERROR);
			}

		}
	};

	// Created along with the activity on the main thread, so handleMessage runs where views may be
	// changed.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// Image cache folder under the app's external cache directory; mkdirs also creates
				// any missing parent folders.
				File cache = new File(getExternalCacheDir(), "carImage");
				if (!cache.exists()) {
					cache.mkdirs();
				}
				adapter = new AddModelsAdapter(
						AddCarOneActivity.this, mResultList1, urls,
						cache);
				lv_CarsModels.setAdapter(adapter);

				lv_CarsModels.setOnItemClickListener(AddCarOneActivity.this);
				loadingLayout.setVisibility(View.GONE);

				break;

			case HANDLER_ERROR:
				PublicMethods.showToast(AddCarOneActivity.this, "接口返回异常");
				break;

			default:
				break;
			}

		};
	};

	/**
	 * 把 server 端返回的 json 数据解析为 HashMap 形式的数据
	 * 
	 * @param result
	 * @return
	 */
	private HashMap<String, Object> parseJsonResult(String result) {
		// getString throws on any missing key, and the three puts come after the loop, so one bad
		// item leaves the map empty and callers then see a null "result".
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		List<CarModels> objList = new ArrayList<CarModels>();

		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");

			String message = jsonObject.getString("message");

			JSONArray jsonArray = jsonObject.getJSONArray("result");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				// 车的名称
				String pinpai_name = jObject.getString("pinpai_name");
				// 车的头像地址
				String small_img_path = jObject.getString("small_img_path");
				// 车名对应的首字母
				String shouzimu = jObject.getString("shouzimu");
				// 车品牌的ID编号号
				String pinpai_id = jObject.getString("pinpai_id");

				CarModels carModels = new CarModels();
				carModels.setCarName(pinpai_name);
				carModels.setCarShouZiMu(shouzimu);
				carModels.setCarImgPath(small_img_path);
				carModels.setCarPinPaiId(pinpai_id);

				objList.add(carModels);
			}

			hashMap.put("status", status);

			hashMap.put("message", message);

			hashMap.put("result", objList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	// 将汉字转为拼音,获得首字母与所有车品牌拼音合并后排好序的数组
	private String[] sortIndex(List<CarModels> mResultList2) {

		// Returns one sorted array holding the distinct first-letter values plus one getPinYin
		// string per model. As a side effect, it overwrites each model's first-letter field with
		// that string, which sortList relies on.
		TreeSet<String> treeSet = new TreeSet<String>();
		for (int j = 0; j < pinyinList.size(); j++) {
			treeSet.add(pinyinList.get(j));
		}
		// Sized for every distinct letter plus one string per model; the letters fill the front,
		// and the name strings are copied in after them before sorting.
		String[] names = new String[mResultList2.size() + treeSet.size()];
		int i = 0;
		for (String string : treeSet) {
			names[i] = string;
			i++;
		}
		String[] namess = new String[mResultList2.size()];// 存放的是所有汉字的拼音
		for (int j = 0; j < mResultList2.size(); j++) {
			mResultList2.get(j).setCarShouZiMu(
					StringHelper.getPinYin(mResultList2.get(j).getCarName()
							.toString()));
			namess[j] = StringHelper.getPinYin(mResultList2.get(j)
					.getCarName().toString());
		}
		// 首字母和拼音合并
		System.arraycopy(namess, 0, names, treeSet.size(), namess.length);
		// 排序
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		// 把 数组 转换为List集合
		List<String> tempList = new ArrayList<String>();
		for (int j = 0; j < names.length; j++) {
			tempList.add(names[j]);
		}
		// List集合转换为 数组
		namess = tempList.toArray(new String[names.length]);
		return namess;
	}

	// 根据排好序的allNames 将mResultList按照排好序的重新调整到mResultList1中去。（按顺序把List<CarModels>有序化）
	private void sortList(String[] allNames) {
		// A one-character entry becomes a header row, and any longer entry pulls in every model
		// whose first-letter field equals it. Example: [A, ab, B, bc] yields the rows A, brand ab,
		// B, brand bc.
		for (int i = 0; i < allNames.length; i++) {
			if (allNames[i].length() != 1) {
				// Equal strings sit next to each other after sorting, and the inner loop already
				// adds every matching model at the first occurrence, so later copies are skipped
				// to avoid adding those models twice.
				if (i > 0 && allNames[i].equals(allNames[i - 1])) {
					continue;
				}
				for (int j = 0; j < mResultList.size(); j++) {
					if (allNames[i].equals(mResultList.get(j)
							.getCarShouZiMu())) {
						CarModels p = new CarModels(
								mResultList.get(j).getCarName(),
								mResultList.get(j).getCarShouZiMu(),
								mResultList.get(j).getCarImgPath(),
								mResultList.get(j).getCarPinPaiId());
						mResultList1.add(p);
					}
				}
			} else {
				mResultList1.add(new CarModels(allNames[i]));

			}
		}
	}

	/**
	 * 对List集合进行合并
	 * 
	 * @param tempList
	 * @return
	 */
	public List<String> getMerge(List<String> tempList) {
		// 先 List集合 转换为Set集合
		HashSet<String> hashSet = new HashSet<String>(tempList);
		// 再 set集合 转换为 list集合
		ArrayList<String> arrayList = new ArrayList<String>(hashSet);
		// 对集合进行排序
		Collections.sort(arrayList);
		// Returns the distinct entries in natural order; for example, [B, A, B] gives [A, B].
		return arrayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes mResultList1 directly, so the extras come from the same object
		// the adapter shows at that row, header rows included.
		Intent intent = new Intent(AddCarOneActivity.this,AddCarTwoActivity.class);
		intent.putExtra("car_name", mResultList1.get(position).getCarName());
		intent.putExtra("pinpai_id", mResultList1.get(position).getCarPinPaiId());
		System.out.println("2015-pinpai_id- " + mResultList1.get(position).getCarPinPaiId() +", " +mResultList1.get(position).getCarName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addmd_back:
			CategoryFragment.isbaoyang = true;
			finish();
			break;

		default:
			break;
		}

	}

	// Guards onWindowFocusChanged so the index bar is built only once, even though focus changes
	// repeat.
	private boolean flag = false;

	// 右边字母栏
	public void getIndexView() {
		// Adds one TextView per entry of indexStr, each height pixels tall, so letter k spans y
		// from k*height to (k+1)*height. The touch listener is reassigned on every pass; all of
		// them are alike and the last one stays.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// Maps the touch y to a letter: with height 20, y = 105 gives index 5, which
					// is "E". The division is done in float, so a zero height does not throw.
					int index = (int) (y / height);
					System.out.println("index--> " + index + ", y--> " + y + ", height--> " + height);
					// Clamps to the 27 entries, so dragging above or below the bar stops at "#" or
					// "Z".
					if(index > 26){
						index = 26;
					} else if(index < 0){
						index = 0;
					}
					if (index > -1 && index < indexStr.length) { // 防止越界
						String key = indexStr[index];
						// A letter with no entry in selector is ignored: the list does not move
						// and no letter is highlighted.
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							TextView tvIndex = (TextView) layoutIndex.getChildAt(index);
							tvIndex.setTextColor(Color.BLUE);
							System.out.println("字母--> " + lv_CarsModels.getHeaderViewsCount() + ", pos--> " + pos);
							// Header views come before the adapter's rows in ListView positions,
							// so their count is added to pos.
							if(lv_CarsModels.getHeaderViewsCount()>0){
								lv_CarsModels.setSelectionFromTop(lv_CarsModels.getHeaderViewsCount()+pos, 0);
							}else{
								lv_CarsModels.setSelectionFromTop(pos, 0);//ListView滑动到selection索引处
							}
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexStr[index]);
						}
					}
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#606060"));
						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						// On release the bar and the letter under the finger return to their idle
						// look; letters highlighted earlier in the gesture were already reset by
						// ACTION_MOVE.
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						TextView tvIndex = (TextView) layoutIndex
								.getChildAt(index);
						tvIndex.setTextColor(Color.BLACK);
						tv_show.setVisibility(View.GONE);
						break;
					// Moving resets every other letter to black. The current letter stays blue
					// if that letter has rows.
					case MotionEvent.ACTION_MOVE:
						for (int k = 0; k < layoutIndex.getChildCount(); k++) {
							if (k != index) {
								((TextView) layoutIndex.getChildAt(k)).setTextColor(Color.BLACK);
							}
						}
						break;
					}
					// Returning true consumes ACTION_DOWN, which is needed to keep receiving the
					// MOVE and UP events of the same gesture.
					return true;
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (!flag) {
			// Runs after layout, when the bar has its measured height. For example, 540 px over 27
			// letters gives 20 px per letter, and integer division drops any remainder.
			height = layoutIndex.getMeasuredHeight() / indexStr.length;
			getIndexView();
			flag = true;
		}

	}

}
