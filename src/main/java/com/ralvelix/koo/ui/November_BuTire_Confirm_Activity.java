/*
 * Shows an order-confirmation screen for one service item, fetches its goods and the user's
 * coupons, and submits the order. onCreate reads the user id and phone from preferences, builds a
 * daily MD5 token and starts a worker thread to load the goods list for the intent's cat_id.
 * Worker threads store replies in fields (mResult, json_ticket, orderSuccessResult) and post a
 * code to mHandler, which parses them on the UI thread. Code 9994 fills the views from the first
 * item and starts the coupon fetch (123). The coupon page's result lowers the total, and submit
 * sends the order (1233), which opens the success screen.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.bean.OcPackageBean;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class November_BuTire_Confirm_Activity extends Activity implements View.OnClickListener{

	private static final String TAG = "补胎/换胎确认订单页面";
	/**
	 * Preferences file holding the user_id and mobile_phone values read in initView.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Set to null right after start, so the null check in onCreate always passes.
	 */
	private Thread mThread;
	/**
	 * Also reset to null right after start, so every 9994 message starts a fresh coupon fetch.
	 */
	private Thread thread = null;
	/**
	 * Guards order submission: it is set when submit is tapped and cleared only when message 1233
	 * arrives, so taps while a request is pending are ignored.
	 */
	Thread thread2;
	private ImageView iv_butire_icon,iv_confirm_submit;
	private TextView tv_butire_content,tv_butire_price_text,tv_butire_price,tv_nowdate,tv_goods_confirm_total;
	private EditText et_modify_phone;
	private RelativeLayout rl_ticket;
	private SharedPreferences preferences;
	/**
	 * Static, so the value set on submit outlives this activity instance.
	 */
	public static boolean isServer;
	private String user_id;
	/**品类ID*/
	private String cat_id;	
	/**
	 * An MD5 token sent as app_verification, not a clock value.
	 */
	private String timestamp;
	/**
	 * Written by the worker thread and read by mHandler on message 9994.
	 */
	private String mResult;
	private String sname;
	private List<String> good_img_urls;
	private File cache;
	private ArrayList<GoodListBean> mList;
	String shopTag;
	/**获取当前时间*/
	String nowDate;
	String phoneNum;
	private String goods_list;
	/**
	 * Never set to true in this class, so changeArrayDateToJson uses goodCount and
	 * onActivityResult takes its else branch.
	 */
	boolean isDirection;
	private int good_count;
	/**
	 * First item's shop_price, sent to the coupon list, the coupon page and the order.
	 * onActivityResult replaces it with the discounted total.
	 */
	private String money;
	String json_ticket;
	/**
	 * Stays null until the coupon page returns a selection.
	 */
	String quan_ids;
	/**
	 * Scratch fields that changeArrayDateToJson resets and refills on each call.
	 */
	private JSONArray jsonArray;
	private String jsonString;
	private JSONObject object;
	private JSONObject object2;
	String orderSuccessResult;
	/**优惠券数量*/
	TextView tv_lotts_num;
	List<OcPackageBean> listBeans,listBeansXJ,listTempBeans;
	/** 网络返回的相关信息 */
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on a worker thread. The query is built by plain concatenation of user_id,
			// cat_id and the token.
			mResult = JsonUtil.connServerForResult(
					PublicUrlPath.CONVENIENCE_SERVICES_GOODS + user_id + "&cat_id=" + cat_id +"&app_verification=" + timestamp);
			Log.i(TAG, "商品列表返回结果--> " + mResult);
			// Posted even when mResult is null. The handler reads the field, not the message.
			mHandler.sendEmptyMessage(9994);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById.
		super.setContentView(R.layout.november_activity_butire_confirm);
		initView();

		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/** 初始化 */
	private void initView() {
		// Sent as repairplant_id with the order. The coupon calls use the literal 291 directly.
		shopTag = "291";
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		nowDate = df.format(new Date());
		
		//创建文件来缓存文件
		cache = new File(getExternalCacheDir(), "carImage");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		
		preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// An empty string is used when nothing is stored, and it still goes into the token and the
		// URLs.
		user_id = preferences.getString("user_id", "");
		phoneNum = preferences.getString("mobile_phone", "");

		// Token is MD5(user_id + "_" + MD5(JMDTEMP) + "_" + first ten characters of the day-begin
		// timestamp). substring throws if that string is shorter than ten characters.
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP) + "_" +
				PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		Log.i(TAG, "user_id---> " + user_id + " , 时间戳--> " + timestamp);
		
		Intent intent = getIntent();
		// May be null if the caller omitted it. Null is then concatenated into the request URLs.
		cat_id = intent.getStringExtra("cat_id");
		sname = intent.getStringExtra("sname");
		Log.i(TAG, "sname--> " + sname);
		
		//初始化商品图片地址集合
		good_img_urls = new ArrayList<String>();
		
		//初始化组件
		iv_butire_icon = (ImageView) findViewById(R.id.iv_butire_icon);
		tv_butire_content = (TextView) findViewById(R.id.tv_butire_content);
		tv_butire_price_text = (TextView) findViewById(R.id.tv_butire_price_text);
		tv_butire_price = (TextView) findViewById(R.id.tv_butire_price);
		tv_goods_confirm_total = (TextView) findViewById(R.id.tv_goods_confirm_total);
		
		/** 电话号码设置监听 */
		et_modify_phone = (EditText) findViewById(R.id.et_modify_phone);
		// onClick has no case for this id, so taps on the phone field fall through to default.
		et_modify_phone.setOnClickListener(this);
		
		iv_confirm_submit = (ImageView) findViewById(R.id.iv_confirm_submit);
		iv_confirm_submit.setOnClickListener(this);
		rl_ticket = (RelativeLayout) findViewById(R.id.rl_ticket);
		rl_ticket.setOnClickListener(this);
		tv_nowdate = (TextView) findViewById(R.id.tv_nowdate);
		tv_lotts_num = (TextView) findViewById(R.id.tv_lotts_num);

		// Must be set before the goods reply arrives, because message 9994 passes both values to
		// changeArrayDateToJson.
		isDirection = false;
		good_count = 1;

	}

	/** 给ImageView设置图片 */
	public void asyncImageLoad(ImageView imageview, String path) {
		// The handler binds to the calling thread's looper, so setImageURI runs on the UI thread
		// when called from mHandler.
		@SuppressLint("HandlerLeak") 
		final Handler handler = new Handler()
		{
			
			@Override
			public void handleMessage(Message msg)
			{
				Uri uri = (Uri)msg.obj;
				// A null Uri from the loader leaves the image unchanged.
				if (uri != null && imageview != null)
				{
					imageview.setImageURI(uri);
				}
			}
			
		};
		final String realPath = path;
		Runnable runnable = new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					// Exceptions are only printed and no message is sent, so a failed load leaves
					// the view as it was.
					Uri uri = ImageLoadService.getGoodsImage(realPath, cache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		// Starts one new thread per call, with no cancellation.
		new Thread(runnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_confirm_submit:
			isServer = true;
			if (thread2 == null) {
				// Read at submit time, so edits to the prefilled phone number are sent.
				phoneNum = et_modify_phone.getText().toString();
				thread2 = new Thread(runnable2);
				thread2.start();
			}

			break;
		case R.id.rl_ticket:
			// No request code check is made in onActivityResult, so any returning result is
			// treated as a coupon selection.
			Intent intent2 = new Intent(getApplicationContext(), NovemberPackageActivity.class);
			intent2.putExtra("cat_ids", cat_id);
			// Null until the goods list has loaded, in which case onActivityResult ignores the
			// returned data.
			intent2.putExtra("money", money);
			intent2.putExtra("repairplant_ids", "291");
			startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the UI thread with the activity, so each branch may touch views directly.
	 */
	Handler mHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9994:
				// Date and phone are shown even if the request failed.
				tv_nowdate.setText(nowDate);
				et_modify_phone.setText(phoneNum);
				mList = new ArrayList<GoodListBean>();
				//加个判断
				if (mResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						// Any status other than "0" only shows a toast, leaving money and
						// goods_list null.
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							Log.i(TAG, "长度--> " + jsonArray.length());
							
							// getString throws if any key is missing. The catch below then aborts
							// the rest, including the view updates.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								//商品的ID
								String goods_id = jsonObject2.getString("goods_id");
								//商品的名称
								String goods_name = jsonObject2.getString("goods_name");
								//商品的图标
								String goods_thumb = jsonObject2.getString("goods_thumb");
								String goods_name_1 = jsonObject2.getString("goods_name_1");
								String goods_name_2 = jsonObject2.getString("goods_name_2");
								String goods_name_3 = jsonObject2.getString("goods_name_3");
								String goods_name_4 = jsonObject2.getString("goods_name_4");
								//商品的点击量
								String click_count = jsonObject2.getString("click_count");
								//商品的市场价格
								String market_price = jsonObject2.getString("market_price");
								//商品的库存
								String goods_number = jsonObject2.getString("goods_number");
								//商品的价格
								String shop_price = jsonObject2.getString("shop_price");
								//品牌ID
								String brand_id = jsonObject2.getString("brand_id");
								//品牌Name
								String brand_name = jsonObject2.getString("brand_name");
								
								//封装GoodListBean对象
								GoodListBean bean = new GoodListBean();
								bean.setGoods_id(goods_id);
								bean.setGoods_name(goods_name);
								bean.setGoods_thumb(goods_thumb);
								bean.setGoods_name_1(goods_name_1);
								bean.setGoods_name_2(goods_name_2);
								bean.setGoods_name_3(goods_name_3);
								bean.setGoods_name_4(goods_name_4);
								bean.setClick_count(click_count);
								bean.setMarket_price(market_price);
								bean.setGoods_number(goods_number);
								bean.setShop_price(shop_price);
								bean.setBrand_id(brand_id);
								bean.setBrand_name(brand_name);
								//把GoodListBean对象添加到List里面
								mList.add(bean);
								
								//把商品图片的网址线存入到集合中
								good_img_urls.add(mList.get(i).getGoods_thumb().toString());
								
							}
							//调用JSON数据封装的转换方法
							goods_list = changeArrayDateToJson(mList, good_count, isDirection);
							
							//给组件赋值
							asyncImageLoad(iv_butire_icon, mList.get(0).getGoods_thumb().toString());
							tv_butire_content.setText(mList.get(0).getGoods_name().toString());
							tv_butire_price_text.setText(mList.get(0).getShop_price().toString());
							tv_butire_price.setText("￥" + mList.get(0).getShop_price().toString());
							tv_goods_confirm_total.setText("应付款:￥" + mList.get(0).getShop_price().toString());
							money = mList.get(0).getShop_price().toString();
							SpannableStringBuilder sb = new SpannableStringBuilder(tv_goods_confirm_total.getText().toString()); 
							// The span starts at index 4, after the four-character prefix before
							// "￥". For "应付款:￥30" (length 7) it colors "￥30".
							sb.setSpan(new ForegroundColorSpan(Color.rgb(253, 76, 76)), 4, tv_goods_confirm_total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_goods_confirm_total.setText(sb);
							
						} else {
							PublicMethods.showToast(November_BuTire_Confirm_Activity.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//用线程去获取优惠券
				if (thread == null) {
					//开启子线程
					thread = new Thread(r_ticket);
					thread.start();
					thread = null;
				}
				
				break;
			case 123:
				/**
				 * 解析优惠券J数据
				 */
				listBeans = new ArrayList<OcPackageBean>();
				listBeansXJ = new ArrayList<OcPackageBean>();
				if (json_ticket != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json_ticket);
						// "lotts" is read as a string. An empty value means no coupons, and
						// anything else must parse as an object keyed by arbitrary names.
						String result = jsonObject.getString("lotts");
						System.out.println("result--> " + result);
						if (!TextUtils.isEmpty(result)) {
							System.out.println("11111111111");
							JSONObject json = new JSONObject(result);
							// JSONObject does not define key order, so the list order may differ
							// from the server's.
							Iterator<String> iterator = json.keys();
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								JSONObject jObject = json.getJSONObject(key);
								String rec_id = jObject.getString("rec_id");
								String lott_price = jObject.getString("lott_price");
								String lott_name = jObject.getString("lott_name");
								String lott_img_t = jObject.getString("lott_img_t");
								String lott_time = jObject.getString("lott_time");
								String lott_day = jObject.getString("lott_day");
								String lott_end = jObject.getString("lott_end");
								String user_id = jObject.getString("user_id");
								String is_shiyong = jObject.getString("is_shiyong");
								String is_des = jObject.getString("is_des");
								String lott_type = jObject.getString("lott_type");
								String randoms = jObject.getString("randoms");
								String backimage = jObject.getString("backimage");
								String iconimage = jObject.getString("iconimage");
								String font_color = jObject.getString("font_color");
								String fenlei = jObject.getString("fenlei");
								String repairplant_id = jObject.getString("repairplant_id");
								String fix_id = jObject.getString("fix_id");
								String lott_fenlei_id = jObject.getString("lott_fenlei_id");

								OcPackageBean bean = new OcPackageBean();
								bean.setRec_id(rec_id);
								bean.setLott_price(lott_price);
								bean.setLott_name(lott_name);
								bean.setLott_img_t(lott_img_t);
								bean.setLott_time(lott_time);
								bean.setLott_day(lott_day);
								bean.setLott_end(lott_end);
								bean.setUser_id(user_id);
								bean.setIs_shiyong(is_shiyong);
								bean.setIs_des(is_des);
								bean.setLott_type(lott_type);
								bean.setRandoms(randoms);
								// Image file names are turned into full addresses by prefixing
								// GOODS_IMG.
								bean.setBackimage(PublicUrlPath.GOODS_IMG + backimage);
								bean.setIconimage(PublicUrlPath.GOODS_IMG + iconimage);
								bean.setFont_color(font_color);
								bean.setFenlei(fenlei);
								bean.setRepairplant_id(repairplant_id);
								bean.setFix_id(fix_id);
								bean.setLott_fenlei_id(lott_fenlei_id);

								listBeans.add(bean);
							}
							
							//筛选分类ID为6的优惠券
							
							for (int i = 0; i < listBeans.size(); i++) {
								if (listBeans.get(i).getLott_fenlei_id().equals("6")) {
									listBeansXJ.add(listBeans.get(i));
								}
							
							}
							tv_lotts_num.setText("可使用" + String.valueOf(listBeansXJ.size()) +"张");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("便民服务券包解析异常");
						tv_lotts_num.setText("暂无优惠券");
					}
				}
				break;
			case 1233:
				System.out.println("1234567890");
				// Cleared first so the user can submit again whether or not the order succeeded.
				thread2 = null;
				// A null reply shows nothing.
				if (orderSuccessResult != null) {
					try {
						// A missing key among the four throws and shows the retry toast.
						JSONObject jsonObject = new JSONObject(orderSuccessResult);
						String order_id = jsonObject.getString("order_id");
						String order_sn = jsonObject.getString("order_sn");
						String order_amount = jsonObject.getString("order_amount");
						String repairplant_address = jsonObject.getString("repairplant_address");
						
						Intent intent = new Intent();
						intent.putExtra("order_id", order_id);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("order_amount", order_amount);
						intent.putExtra("repairplant_address", repairplant_address);
						// This activity stays on the back stack beneath the success screen.
						intent.setClass(November_BuTire_Confirm_Activity.this, November_Rescue_Success_Activity.class);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						PublicMethods.showToast(November_BuTire_Confirm_Activity.this, "下单失败, 请重试!");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private Runnable r_ticket = new Runnable() {
		
		@Override
		public void run() {
			// money and user_id are read when the thread runs, so they reflect the goods reply.
			// scene is fixed at 4.
			json_ticket = PublicMethods.connServerForResult("http://www.carservice.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
					+ 291 + "&money=" + money + "&user_id=" + user_id + "&fixs=" + cat_id + "&scene=4");
			Log.i(TAG, "我的券包--> " + json_ticket);
			Log.i(TAG, "我的券包地址--> http://www.carservice.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
					+ 291 + "&money=" + money + "&user_id=" + user_id+ "&fixs=" + cat_id + "&scene=4");
			Message msg = new Message();
			msg.what = 123;
			// Sent even when json_ticket is null, and case 123 then leaves the count text
			// unchanged.
			mHandler.sendMessage(msg);
		}
	};
	Runnable runnable2 = new Runnable() {
		
		@Override
		public void run() {
			// pay_id is fixed at 11. goods_list is embedded as raw JSON text.
			String url = PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS + user_id + "&goods_list=" + goods_list + "&repairplant_id=" + shopTag + "&mobile=" + phoneNum + "&order_amount=" + money + "&quan_ids=" + quan_ids + "&pay_id=" + 11;
			// Only quotes and braces are percent-encoded, e.g. {"goods" becomes %7b%22goods%22.
			// Other characters in goods_list or the phone are sent as they are.
			String param = url.toString().replace("\"", "%22").replace("{", "%7b").replace("}", "%7d");
			orderSuccessResult = JsonUtil.connServerForResult(param);
			System.out.println("orderSuccessResult--> " + orderSuccessResult);
			Message msg = new Message();
			// The message is posted before the log line, so the handler may run first.
			msg.what = 1233;
			mHandler.sendMessage(msg);
			Log.i(TAG, "下单成功接口地址--> " + PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS + user_id + "&goods_list=" + goods_list + "&repairplant_id=" + shopTag + "&mobile=" + phoneNum + "&order_amount=" + money + "&quan_ids=" + quan_ids + "&pay_id=" + 11);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the coupon page is left with back, and money is null if the goods list
		// never loaded.
		if (data != null && money != null) {
			// result is the discount amount and result1 the number of coupons used.
			double result = data.getExtras().getDouble("result");
			int result1 = data.getExtras().getInt("result1");
			quan_ids = data.getExtras().getString("quan_ids");
			System.out.println("券包的ID--> " + quan_ids);
			Log.i(TAG, "result--> " + result + ", result1--> " + result1);
			if (isDirection) {
				System.out.println("1111111111111111111111");
				good_count = 1;
				// This branch subtracts from the current money, not the original price.
				tv_goods_confirm_total.setText("应付款: ￥" + (Double.parseDouble(money) * good_count - result));
				tv_lotts_num.setText("已使用" + result1 + "张");
				
			} else {
				good_count = 1;
				System.out.println("1111111111111111111112");
				// Total = first price × 1 − discount, e.g. "30" and 5.0 give "应付款: ￥25.0". get(0)
				// is reachable because money is only set after mList.get(0) succeeded.
				tv_goods_confirm_total.setText("应付款: ￥" + (Double.parseDouble(mList.get(0).getShop_price().toString()) * good_count - result));
				tv_lotts_num.setText("已使用" + result1 + "张");
				// Later coupon and order calls send this discounted value. A new selection
				// subtracts again from the original shop_price, not from this value.
				money = String.valueOf(Double.parseDouble(mList.get(0).getShop_price().toString()) * good_count - result);
			}
		} else {
			Log.i(TAG, "券包未作选择点击返回键");
		}
	}
	
	/**
	 * 将ArrayList<GoodListBean>转换成JSON字符串
	 * @param userBeans
	 * @return 商品列表的JSON字符串
	 */
	private String changeArrayDateToJson(ArrayList<GoodListBean> userBeans, int goodCount, boolean direction) {
		 // Reuses the scratch fields, so their values after each call reflect the last conversion.
		 jsonArray = null;
		 object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();
		// true uses each bean's own goods_num, while false applies goodCount to every item.
		if (direction) {
			
				for (int i = 0; i < userBeans.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("goods_id",userBeans.get(i).getGoods_id());
					object2.put("goods_num", userBeans.get(i).getGoods_num());
					
					jsonArray.put(object2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// Items are wrapped under a "goods" key, e.g. {"goods":[...]}. A failed put leaves
				// the array out but still returns the object.
				object.put("goods", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonString = null;
			jsonString = object.toString();
			Log.i("hck", "购物车转换成json字符串: " + jsonString);
			return jsonString;
		}else{
			// A failing put skips only that item, so the result can hold fewer entries than
			// userBeans.
			for (int i = 0; i < userBeans.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("goods_id",userBeans.get(i).getGoods_id());
					object2.put("goods_num", goodCount);
					
					jsonArray.put(object2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				object.put("goods", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonString = null;
			jsonString = object.toString();
			Log.i("hck", "不是购物车转换成json字符串: " + jsonString);
			return jsonString;
		}
		
	}
	
}
