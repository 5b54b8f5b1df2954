/*
 * Shows a service home screen built from three server calls: on create one thread fetches three
 * item groups and another fetches today's plate-limit numbers, and on every resume a third thread
 * fetches the cart count. Each runnable stores the raw reply in a field and then posts a message
 * code to mHandler, which parses the JSON on the main thread and fills the text views and grids.
 * Tapping a grid item either opens another activity with cat_id, sname and order_type extras, or,
 * for goto "4" in the second grid, starts one more fetch whose reply (code 3636) opens an order
 * confirmation screen for the first returned good. The public static flags are only written here,
 * on certain taps, and being static they outlive any one instance.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsAdapter;
import com.ralvelix.koo.bean.GoodBean;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.custom.MultiGridView;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民服务
 */
@SuppressLint("HandlerLeak")
public class November_Convenient_Service_Home_Activity extends Activity implements View.OnClickListener {

	/**
	 * Tag shared by all Log.i calls in this class.
	 */
	private final static String TAG = "便民服务首页";
	// TextView
	TextView tv_daolujiuyuan, tv_luntai, tv_shangpin;
	private TextView tv_limit_number_one, tv_limit_number_two, tv_data;
	// GridView
	private MultiGridView mgv_roadrescue, mgv_tire, mgv_goods;
	// ImageView
	private ImageView iv_shopping_cart_icon;
	// SharedPreferences
	private SharedPreferences preferences;
	// Shared文件名
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	// Result
	private String mResult, mResultLimit, mResultShoopingcarAddNum;
	/**
	 * Raw reply from mRunnable4, written on a worker thread and read only when mHandler handles
	 * code 3636.
	 */
	String mResult4;
	// sign
	private String user_id, timestamp;
	// url
	private String[] urls, urlsTire, urlsGoods;
	// List
	private List<String> img_urls, img_urls_tire, img_urls_goods;
	// Adapter
	private GoodsAdapter adapter;
	/**
	 * Rebuilt on each 9990 message; the item-click listeners look up a tapped cell by grid
	 * position in these lists, so they must keep the order the adapters were built from.
	 */
	private ArrayList<GoodBean> mList, mListTire, mListGoods;
	private ArrayList<GoodListBean> mList4;
	private LinearLayout ll_back;
	LinearLayout ll_xianhao;
	/**
	 * Set on grid taps and never read in this class; being static, a value set once stays set for
	 * later instances too.
	 */
	public static boolean isServer, isServer1, isServer2;
	public static boolean isLT;// 是否是轮胎
	public static boolean isSP;
	private int good_count4;
	private String goods_list4;
	FrameLayout fl_num;
	ImageView iv_shoppingcar_add_mun;
	/** 购物车数量 */
	TextView tv_shopping_car_num_text;

	private List<String> good_img_urls4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.november_activity_convenient_service_home);
		initView();
		// The field is set back to null right after start, so this check passes on every call and
		// the field does not keep a handle on the running thread; the reply arrives as message
		// 9990.
		if (mThread == null) { // 查询便民服务商品网络接口线程
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
		// The plate-limit reply arrives as message 9999.
		if (mThreadLimit == null) { // 查询限号网络接口线程
			mThreadLimit = new Thread(mRunnableLimit);
			mThreadLimit.start();
			mThreadLimit = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the cart badge is fetched again each time
		// the user comes back to this screen; the reply arrives as message 1111.
		if (mTheadShoppingCarAddNum == null) {
			mTheadShoppingCarAddNum = new Thread(mRunnableShoppingCarAddNum);
			mTheadShoppingCarAddNum.start();
			mTheadShoppingCarAddNum = null;
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Both values are carried into the confirmation intent built under code 3636.
		isDirection = false;
		money = "30.00";
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// Falls back to an empty string when no user_id is stored, and that value is then appended
		// to the request URLs as it is.
		user_id = preferences.getString("user_id", "");
		img_urls = new ArrayList<String>();
		img_urls_tire = new ArrayList<String>();
		img_urls_goods = new ArrayList<String>();
		// Computed once here, so the value keeps the day this activity was created even if it
		// stays open past the day's end; it joins user_id, the MD5 of PublicUrlPath.JMDTEMP and
		// the first ten characters of the day-begin timestamp with "_" and hashes the result.
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP) + "_" + PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		Log.i(TAG, "user_id---> " + user_id);
		tv_daolujiuyuan = (TextView) findViewById(R.id.tv_daolujiuyuan);
		tv_luntai = (TextView) findViewById(R.id.tv_luntai);
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		mgv_roadrescue = (MultiGridView) findViewById(R.id.mgv_roadrescue);
		mgv_tire = (MultiGridView) findViewById(R.id.mgv_tire);
		mgv_goods = (MultiGridView) findViewById(R.id.mgv_goods);
		iv_shopping_cart_icon = (ImageView) findViewById(R.id.iv_shopping_cart_icon);
		iv_shopping_cart_icon.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_limit_number_one = (TextView) findViewById(R.id.tv_limit_number_one);
		tv_limit_number_two = (TextView) findViewById(R.id.tv_limit_number_two);
		tv_data = (TextView) findViewById(R.id.tv_data);
		fl_num = (FrameLayout) findViewById(R.id.fl_num);
		iv_shoppingcar_add_mun = (ImageView) findViewById(R.id.iv_shoppingcar_add_mun);
		tv_shopping_car_num_text = (TextView) findViewById(R.id.tv_shopping_car_num_text);
		ll_xianhao = (LinearLayout) findViewById(R.id.ll_xianhao);
		ll_xianhao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from views other than these three are ignored.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_shopping_cart_icon:
			PublicMethods.openActivity(November_Convenient_Service_Home_Activity.this, ShoppingCartActivity.class);
			break;
		case R.id.ll_xianhao:
			PublicMethods.openActivity(November_Convenient_Service_Home_Activity.this, easyService.class);
			break;
		}
	}

	/**
	 * Thread线程获取数据
	 */
	private Thread mTheadShoppingCarAddNum;
	Runnable mRunnableShoppingCarAddNum = new Runnable() {

		@Override
		public void run() {
			// user_id is appended straight after the base URL and the hash goes in
			// app_verification; a null reply makes the handler skip the badge update.
			mResultShoopingcarAddNum = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_DETAIL_SHOPPINGCAR_ADDNUM + user_id + "&app_verification=" + timestamp);
			Log.i(TAG, "商品详情购物车数量返回结果--> " + mResultShoopingcarAddNum);
			mHandler.sendEmptyMessage(1111);
		}
	};

	/** 限号数据 */
	private Thread mThreadLimit;
	Runnable mRunnableLimit = new Runnable() {

		@Override
		public void run() {
			// Unlike the other requests, this URL carries no user or verification parameters.
			mResultLimit = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_LIMIT);
			Log.i(TAG, "便民服务首页限号返回值--> " + mResultLimit);
			mHandler.sendEmptyMessage(9999);
		}
	};

	/**
	 * Thread线程获取数据
	 */
	private Thread mThread;
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Same user_id and app_verification parameters as the cart request; the handler parses
			// the reply into the three grids.
			mResult = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES + user_id + "&app_verification=" + timestamp);
			Log.i(TAG, "便民服务首页返回结果--> " + mResult);
			mHandler.sendEmptyMessage(9990);
		}
	};

	/** 限号 */
	private String getLimit(String result) {
		// Returns null for a null reply and also when parsing fails or the "zhi" key is missing,
		// since the exception is caught; the handler treats null and empty alike.
		String tempLimit = null;
		if (result == null)
			return tempLimit;
		try {
			JSONObject mObjectJRS = new JSONObject(result);
			tempLimit = mObjectJRS.getString("zhi");
			System.out.println("限号数字--> " + tempLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempLimit;
	}

	/**
	 * Handler处理结果
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
				// A null reply leaves the badge as it was.
				if (mResultShoopingcarAddNum != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResultShoopingcarAddNum);
						String status = jsonObject.getString("status");
						if (status.equals("0")) {
							// 数量
							String result = jsonObject.getString("result");
							System.out.println("购物车数量--> " + result);
							tv_shopping_car_num_text.setText(result);
							// Compared as text, so only the exact string "0" hides the badge; any
							// other value shows it.
							if (result.equals("0")) {
								System.out.println("购物车数量为0 隐藏数量控件");
								fl_num.setVisibility(View.GONE);
							} else {
								System.out.println("购物车数量不为0 隐藏数量控件");
								fl_num.setVisibility(View.VISIBLE);
							}
						} else {
							System.out.println("购物车数量返回有误");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 9990:
				// 创建图片缓存文件地址
				File cache = new File(getExternalCacheDir(), "carImage");
				if (!cache.exists())
					cache.mkdirs();
				// Item lists are fresh for each 9990 message, while the img_urls lists made in
				// initView are appended to.
				mList = new ArrayList<GoodBean>();
				mListTire = new ArrayList<GoodBean>();
				mListGoods = new ArrayList<GoodBean>();
				if (mResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						// Any status other than "0" only shows a toast; the grids stay empty.
						if (status.equals("0")) {
							String result = jsonObject.getString("result");
							JSONObject jsonObjectChild = new JSONObject(result);
							// getString throws when a key is missing, so a missing "1", "2" or "3"
							// group jumps to the catch and skips every group, since all three are
							// read before any is filled.
							String result1 = jsonObjectChild.getString("1");
							String resultTire = jsonObjectChild.getString("2");
							String resultGoods = jsonObjectChild.getString("3");
							if (result1 != null) {
								Log.i(TAG, "便民服务首页返回结果1--> " + result1);
								JSONObject object1 = new JSONObject(result1);
								String sname = object1.getString("sname");
								tv_daolujiuyuan.setText(sname.toString());
								String cat_id = object1.getString("cat_id");
								JSONArray jsonArray = object1.getJSONArray("item");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jObject = jsonArray.getJSONObject(i);
									String mSname = jObject.getString("sname");
									String mCat_id = jObject.getString("cat_id");
									String mGoto = jObject.getString("goto");
									String icon = jObject.getString("icon");
									String order_type = jObject.getString("order_type");
									Log.i(TAG, "便民服务首页返回结果1中的数组--> " + mSname + ", " + mCat_id + ", " + icon);
									GoodBean record = new GoodBean();
									record.setSname(mSname);
									record.setCat_id(mCat_id);
									record.setIcon(icon);
									record.setMgoto(mGoto);
									record.setOrder_type(order_type);
									mList.add(record);
									// Items and icon URLs are appended together, so icon i in
									// img_urls belongs to item i in mList.
									img_urls.add(mList.get(i).getIcon());
								}
								urls = PublicMethods.getStringArr(img_urls);
								Log.i(TAG, "便民服务首页返回结果1中的具体道路救援--> " + sname + ", " + cat_id + ", " + jsonArray.length());
								// The adapter field is overwritten by each group; each grid keeps
								// its own adapter, so only the last one built stays in the field.
								adapter = new GoodsAdapter(getApplicationContext(), mList, urls, cache);
								mgv_roadrescue.setAdapter(adapter);
								mgv_roadrescue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										String cat_id = mList.get(position).getCat_id().toString();
										String sname = mList.get(position).getSname().toString();
										String mGoto = mList.get(position).getMgoto().toString();
										String order_type = mList.get(position).getOrder_type().toString();
										Log.i(TAG, "商品点击事件获取cat_id--> " + cat_id);
										// In this grid only goto "3" does anything; any other
										// value makes the tap a no-op.
										if (mGoto.equals("3")) {
											isServer2 = true;
											Intent intent = new Intent();
											intent.putExtra("cat_id", cat_id);
											intent.putExtra("sname", sname);
											intent.putExtra("order_type", order_type);
											intent.setClass(November_Convenient_Service_Home_Activity.this, LocationOverlayDemo.class);
											startActivity(intent);
										}
									}
								});
							}
							if (resultTire != null) {
								Log.i(TAG, "便民服务首页返回结果--轮胎--> " + resultTire);
								JSONObject objectTire = new JSONObject(resultTire);
								String sname = objectTire.getString("sname");
								tv_luntai.setText(sname.toString());
								String cat_id = objectTire.getString("cat_id");
								JSONArray jsonArrayTire = objectTire.getJSONArray("item");
								for (int i = 0; i < jsonArrayTire.length(); i++) {
									JSONObject jObject = jsonArrayTire.getJSONObject(i);
									String mSname = jObject.getString("sname");
									String mCat_id = jObject.getString("cat_id");
									String icon = jObject.getString("icon");
									String mGoto = jObject.getString("goto");
									String order_type = jObject.getString("order_type");
									Log.i(TAG, "便民服务首页返回结果轮胎中的数组--> " + mSname + ", " + mCat_id + ", " + icon);
									GoodBean record = new GoodBean();
									record.setSname(mSname);
									record.setCat_id(mCat_id);
									record.setIcon(icon);
									record.setMgoto(mGoto);
									record.setOrder_type(order_type);
									mListTire.add(record);
									img_urls_tire.add(mListTire.get(i).getIcon());
								}
								urlsTire = PublicMethods.getStringArr(img_urls_tire);
								Log.i(TAG, "便民服务首页返回结果轮胎中的具体道路救援--> " + sname + ", " + cat_id + ", " + jsonArrayTire.length());
								adapter = new GoodsAdapter(getApplicationContext(), mListTire, urlsTire, cache);
								mgv_tire.setAdapter(adapter);
								mgv_tire.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										String cat_id = mListTire.get(position).getCat_id().toString();
										String sname = mListTire.get(position).getSname().toString();
										String mGoto = mListTire.get(position).getMgoto().toString();
										String order_type = mListTire.get(position).getOrder_type().toString();
										// The two checks are separate ifs, but one goto value can
										// match only one of them; values other than "2" and "4" do
										// nothing.
										if (mGoto.equals("2")) {// 轮胎
											isLT = true;
											Intent intent = new Intent();
											intent.putExtra("cat_id", cat_id);
											intent.putExtra("sname", sname);
											intent.putExtra("order_type", order_type);
											intent.setClass(November_Convenient_Service_Home_Activity.this, November_Search_Tire_Activity.class);
											startActivity(intent);
										}
										if (mGoto.equals("4")) {// 补胎/换胎
											isServer = true;
											isServer1 = true;
											// Stored in fields because mRunnable4 reads them later
											// on its worker thread; a second tap before the reply
											// overwrites them for both requests.
											cat_id4 = cat_id;
											order_type_temp = order_type;
											if (mThread4 == null) {
												mThread4 = new Thread(mRunnable4);
												mThread4.start();
												mThread4 = null;
											}
										}
									}
								});
							}
							if (resultGoods != null) {
								Log.i(TAG, "便民服务首页返回结果--商品--> " + resultGoods);
								JSONObject objectGoods = new JSONObject(resultGoods);
								String sname = objectGoods.getString("sname");
								tv_shangpin.setText(sname.toString());
								String cat_id = objectGoods.getString("cat_id");
								JSONArray jsonArrayGoods = objectGoods.getJSONArray("item");
								for (int i = 0; i < jsonArrayGoods.length(); i++) {
									JSONObject jObject = jsonArrayGoods.getJSONObject(i);
									String mSname = jObject.getString("sname");
									String mCat_id = jObject.getString("cat_id");
									String icon = jObject.getString("icon");
									String mGoto = jObject.getString("goto");
									String order_type = jObject.getString("order_type");
									Log.i(TAG, "便民服务首页返回结果商品中的数组--> " + mSname + ", " + mCat_id + ", " + icon);
									GoodBean record = new GoodBean();
									record.setSname(mSname);
									record.setCat_id(mCat_id);
									record.setIcon(icon);
									record.setMgoto(mGoto);
									record.setOrder_type(order_type);
									mListGoods.add(record);
									img_urls_goods.add(mListGoods.get(i).getIcon());
								}
								urlsGoods = PublicMethods.getStringArr(img_urls_goods);
								Log.i(TAG, "便民服务首页返回结果商品中的具体道路救援--> " + sname + ", " + cat_id + ", " + jsonArrayGoods.length());
								adapter = new GoodsAdapter(getApplicationContext(), mListGoods, urlsGoods, cache);
								mgv_goods.setAdapter(adapter);
								mgv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// Cleared on every tap in this grid, even when goto is not
										// "1" and nothing opens.
										isLT = false;
										String cat_id = mListGoods.get(position).getCat_id().toString();
										String sname = mListGoods.get(position).getSname().toString();
										String mGoto = mListGoods.get(position).getMgoto().toString();
										String order_type = mListGoods.get(position).getOrder_type().toString();
										Log.i(TAG, "商品点击事件获取cat_id--> " + cat_id);
										if (mGoto.equals("1")) {
											Intent intent = new Intent();
											intent.putExtra("cat_id", cat_id);
											intent.putExtra("sname", sname);
											intent.putExtra("order_type", order_type);
											intent.setClass(November_Convenient_Service_Home_Activity.this, Activity_November_JiYou.class);
											startActivity(intent);
										}
									}
								});
							}
						} else {
							PublicMethods.showToast(November_Convenient_Service_Home_Activity.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 9999:// 限号
				// For a value of "3,8" the two views get "3" and "8"; for "5" the second view is
				// set to "".
				String temp = getLimit(mResultLimit);
				if (!TextUtils.isEmpty(temp)) {
					String[] tempArr = temp.split(",");
					// split drops trailing empty strings, so a value of "," gives zero elements
					// and falls into this fixed-text branch; an empty or null value skips both
					// branches and leaves the views as laid out.
					if (tempArr.length == 0) {
						System.out.println("限号错误--> ");
						tv_limit_number_one.setText("不");
						tv_limit_number_two.setText("限");
						// getDate and getWeekOfDate are joined with no space between them, and the
						// city text is fixed.
						tv_data.setText("今日 " + getDate() + getWeekOfDate(new Date()) + " 天津");
					} else {
						tv_limit_number_one.setText(tempArr[0]);
						tv_limit_number_two.setText(tempArr.length > 1 ? tempArr[1] : "");
						tv_data.setText("今日 " + getDate() + getWeekOfDate(new Date()) + " 天津");
					}
				}

				break;

			case 3636:
				// Fresh list for each 3636 reply; only its first element is used below.
				mList4 = new ArrayList<GoodListBean>();
				if (mResult4 != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult4);
						String status = jsonObject.getString("status");
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							Log.i(TAG, "长度--> " + jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
								String goods_id = jsonObjectChild.getString("goods_id");
								String goods_name = jsonObjectChild.getString("goods_name");
								String goods_thumb = jsonObjectChild.getString("goods_thumb");
								String goods_name_1 = jsonObjectChild.getString("goods_name_1");
								String goods_name_2 = jsonObjectChild.getString("goods_name_2");
								String goods_name_3 = jsonObjectChild.getString("goods_name_3");
								String goods_name_4 = jsonObjectChild.getString("goods_name_4");
								String click_count = jsonObjectChild.getString("click_count");
								String market_price = jsonObjectChild.getString("market_price");
								String goods_number = jsonObjectChild.getString("goods_number");
								String shop_price = jsonObjectChild.getString("shop_price");
								String brand_id = jsonObjectChild.getString("brand_id");
								String brand_name = jsonObjectChild.getString("brand_name");
								GoodListBean mGoodListBean = new GoodListBean();
								mGoodListBean.setGoods_id(goods_id);
								mGoodListBean.setGoods_name(goods_name);
								mGoodListBean.setGoods_thumb(goods_thumb);
								mGoodListBean.setGoods_name_1(goods_name_1);
								mGoodListBean.setGoods_name_2(goods_name_2);
								mGoodListBean.setGoods_name_3(goods_name_3);
								mGoodListBean.setGoods_name_4(goods_name_4);
								mGoodListBean.setClick_count(click_count);
								mGoodListBean.setMarket_price(market_price);
								mGoodListBean.setGoods_number(goods_number);
								mGoodListBean.setShop_price(shop_price);
								mGoodListBean.setBrand_id(brand_id);
								mGoodListBean.setBrand_name(brand_name);
								mList4.add(mGoodListBean);
							}
							// With an empty result array mList4.get(0) throws, the catch swallows
							// it, and no screen opens.
							Intent intent = new Intent();
							intent.putExtra("cat_ids", cat_id4);
							// count is fixed at 1, and money is multiplied by that same 1.
							intent.putExtra("count", 1);
							intent.putExtra("goods_id", mList4.get(0).getGoods_id());
							intent.putExtra("isDirection", isDirection);
							intent.putExtra("order_type", order_type_temp);
							if (!TextUtils.isEmpty(money)) {
								// The price goes through double, so "30.00" becomes "30.0" in the
								// extra; a money value that is not a number throws and lands in
								// the catch, so nothing opens.
								double price_temp = Double.parseDouble(money) * 1;
								intent.putExtra("money", price_temp + "");
								System.out.println("测试金额--> " + money);
							}
							intent.setClass(November_Convenient_Service_Home_Activity.this, November_Goods_confirm_Activity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	String cat_id4,order_type_temp;
	private Thread mThread4;
	Runnable mRunnable4 = new Runnable() {

		@Override
		public void run() {
			// cat_id4 is read here at run time, so it is the value from the most recent tap, not
			// necessarily the tap that started this thread.
			mResult4 = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS + user_id + "&cat_id=" + cat_id4 + "&app_verification=" + timestamp);
			Log.i(TAG, "补胎/换胎--> " + mResult4);
			mHandler.sendEmptyMessage(3636);
		}
	};
	/**
	 * Overwritten on each getDate call; they hold only the last date shown.
	 */
	int year, month, day;
	boolean isDirection;// 是否是直接购买
	String money;// 价格

	/** 获取日期 */
	private String getDate() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		// No zero padding, so month 3 and day 5 give ".3.5" after the year.
		return year + "." + month + "." + day;
	}

	/** 获取星期几 */
	private String getWeekOfDate(Date dt) {
		// Indexed from 0 for the first day of the Calendar week, Sunday.
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday's 4 becomes index 3,
		// "星期三"; the clamp below only matters for a value under 1.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}
}
