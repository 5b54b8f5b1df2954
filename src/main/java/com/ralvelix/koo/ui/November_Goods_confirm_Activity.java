/*
 * Drives the order-confirmation screen for convenience-service goods. On creation it reads the
 * user and phone from preferences and the goods, category, amount, count, source flag and order
 * type from the launching intent. It then starts two background requests, one for the coupon list
 * and one for the goods and stores. Both report back through the main-thread handler mHandler,
 * which parses the replies and fills the lists, totals and time label. A store must be picked in
 * the store list before the coupon screen gets a real store id or the order can be submitted. A
 * successful order opens the success screen and starts a request that deletes the ordered goods
 * from the cart.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsConfirmListAdapter;
import com.ralvelix.koo.adapter.GoodsConfirmShopAdapter;
import com.ralvelix.koo.bean.GoodConfirmBean;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.bean.OcPackageBean;
import com.ralvelix.koo.custom.MultiListView;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民服务之商品确认订单页面
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "UseSparseArrays" })
public class November_Goods_confirm_Activity extends Activity implements View.OnClickListener {

	private static final String TAG = "商品确认订单页面";
	private ImageView iv_goods_confirm_submit;
	private LinearLayout ll_back;
	private GoodsConfirmListAdapter adapter;
	private GoodsConfirmShopAdapter adapter1;
	private ArrayList<GoodListBean> mList;
	private ArrayList<GoodConfirmBean> mListBean;
	private MultiListView mlv_goods;
	private MultiListView mlv_shops;
	private String goods_id;
	private String cat_ids;
	private EditText et_modify_phone;
	private TextView tv_delivery_time;
	private TextView tv_goods_confirm_total;
	private TextView tv_package_num;
	private TextView tv_goodnum_goodprice;
	private RelativeLayout rl_package;
	// Current amount payable as a decimal string: taken from the intent, then recomputed from
	// moneyTemp whenever a coupon result comes back.
	private String money;
	// True when the screen was opened from the cart; each item's quantity then comes from the
	// server reply instead of good_count.
	boolean isDirection;
	private int good_count;
	private SharedPreferences preferences;
	private String user_id, timestamp;
	// Raw reply of the goods/stores request, written on a worker thread and read by the
	// HANDLER_SUCCESS case.
	private String mResult;
	// Store chosen in the store list; set only by the item click listener, so it is null until a
	// row is tapped.
	private GoodConfirmBean gBean;
	// Coupon ids returned by the coupon screen; stays null until a coupon result arrives.
	String quan_ids;
	private String[] img_urls, img_urls1;
	private List<String> good_img_urls;
	private List<String> good_img_urls_confirm;
	// Raw reply of the order request, written by runnable2 and read by message 1233.
	String orderSuccessResult;
	private Thread mThread;
	// Id of the selected store; empty until a store row is tapped, and both the coupon row and the
	// submit button test it first.
	String shopTag;
	private String goods_ids;
	private String cats_ids;
	private ImageView iv_good_icon;
	private TextView tv_good_name;
	private TextView tv_good_price;
	private TextView tv_good_number;
	private TextView tv_ti_time;
	private String phoneNum;

	File cache;

	HashMap<Integer, Boolean> states;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final int HANDLER_SUCCESS = 5000;
	StringBuilder sb,sbCat_Ids;
	// De-duplicated, sorted id lists built in initView; goodsTemp goes to the goods request and
	// catsTemp to the coupon request and coupon screen.
	String goodsTemp,catsTemp;
	private String order_type;
	// Delivery, pickup or service time shown on screen and sent with the order; its format depends
	// on order_type.
	private String time;
	// Comma-joined goods ids from the last goods reply, used by runnableDel to remove them from
	// the cart.
	String delGoods_id;
	private String goods_list;
	
	List<OcPackageBean> listBeans;
	// Raw coupon-list reply, written by r_ticket and parsed by message 123.
	String json_ticket;
	List<OcPackageBean> listTempBeans;
	List<OcPackageBean> listBeansXJ;
	// Amount from the intent, kept unchanged so each coupon choice subtracts from the original
	// amount and not from an already reduced one.
	String moneyTemp;
	private String address;
	
	String delResult;
	Thread delThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before initView, because initView looks up views by id.
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_goods_confirm);

		initView();
	}

	private void initView() {
		sb = new StringBuilder();
		sbCat_Ids = new StringBuilder();
		good_img_urls = new ArrayList<String>();
		good_img_urls_confirm = new ArrayList<String>();
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		phoneNum = preferences.getString("mobile_phone", "");
		// 获取时间戳
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP) + "_"
				+ PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		// The timestamp built above hashes the user id, a hash of a constant and the first ten
		// characters of the day-begin timestamp; it is sent as app_verification and masked in this
		// log.
		Log.i(TAG, "user_id---> " + user_id + " , 时间戳--> ***");
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		cat_ids = intent.getStringExtra("cat_ids");
		money = intent.getStringExtra("money");
		System.out.println("金额1--测试--> " + money);
		moneyTemp = money;
		good_count = intent.getIntExtra("count", 0);
		isDirection = intent.getBooleanExtra("isDirection", false);

		// 获取order_type 标识
		order_type = intent.getStringExtra("order_type");
		System.out.println("isDirection--> " + isDirection + ", order_type-> " + order_type);
		// With no order_type, time stays null.
		if (!TextUtils.isEmpty(order_type)) {
			// Type "1" gets a date only (next day); any other non-empty type gets the current date
			// and minute.
			if (order_type.equals("1")) {
				Date date;
				try {
					date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String nowdate = sdf.format(date);
					Calendar cal = Calendar.getInstance();
					// Formatting to yyyy-MM-dd and parsing back drops the time of day, so the
					// calendar starts at midnight today.
					cal.setTime(sdf.parse(nowdate));
					// DAY_OF_YEAR addition rolls over month and year ends, so the last day of a
					// year gives the first day of the next.
					cal.add(Calendar.DAY_OF_YEAR, 1);
					time = sdf.format(cal.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				// For types other than "1" the time is the moment the screen opens, in yyyy-MM-dd
				// HH:mm.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				time = sdf.format(new Date());
			}
		}

		System.out.println("方向--> " + isDirection + ", money--> " + money + ", 商品数量--> " + good_count);
		iv_goods_confirm_submit = (ImageView) findViewById(R.id.iv_goods_confirm_submit);
		iv_goods_confirm_submit.setOnClickListener(this);
		mlv_goods = (MultiListView) findViewById(R.id.mlv_goods);
		mlv_shops = (MultiListView) findViewById(R.id.mlv_shops);
		et_modify_phone = (EditText) findViewById(R.id.et_modify_phone);
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
		rl_package = (RelativeLayout) findViewById(R.id.rl_package);
		rl_package.setOnClickListener(this);
		tv_goods_confirm_total = (TextView) findViewById(R.id.tv_goods_confirm_total);
		tv_package_num = (TextView) findViewById(R.id.tv_package_num);
		tv_goodnum_goodprice = (TextView) findViewById(R.id.tv_goodnum_goodprice);

		tv_ti_time = (TextView) findViewById(R.id.tv_ti_time);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		// 判断从购物车中获取的goods_ids是否只有一个
		if (TextUtils.isEmpty(goods_id) && TextUtils.isEmpty(cat_ids)) {
			// Both extras empty: nothing is normalized and neither request is started, so the
			// lists stay empty.
			System.out.println("购物车获取goods_id--> " + goods_id + ", cat_ids--> " + cat_ids);
		} else {
			// A single id with no comma is used as is; a list is expected to end with a comma,
			// whose last character is cut off before splitting.
			if (goods_id.contains(",")) {
				// Example: "12,5,12," becomes "12,5,12", splits into three ids, and the TreeSet
				// keeps "12" and "5" in string order.
				goods_ids = goods_id.substring(0, goods_id.length() - 1);
				System.out.println("购物车获取goods_id--> " + goods_id);

				// TreeSet removes duplicate ids and sorts them as strings, so "12" comes before
				// "5".
				String[] string = goods_ids.split(",");
				// 定义树的集合
				Set<String> set = new TreeSet<String>();
				// 把数组存入集合
				for (int m = 0; m < string.length; m++) {
					set.add(string[m]);
				}
				// 将set集合转数组
				string = set.toArray(new String[0]);

				// Rejoins the sorted ids with trailing commas; the next step cuts off the last
				// one, giving "12,5" for the example above.
				for (int i = 0; i < string.length; i++) {
					System.out.println(string[i]);
					sb.append(string[i] + ",");
				}
				// sb is a field that only initView fills, so it holds just this list.
				goodsTemp = sb.substring(0, sb.length() - 1);

				System.out.println("1最后结果--> " + goodsTemp);

			} else {
				goodsTemp = goods_id;
				System.out.println("2最后结果--> " + goodsTemp);
			}

			// With no cat_ids, catsTemp stays null; it is still sent in the coupon URL and read by
			// the coupon row click.
			if (TextUtils.isEmpty(cat_ids)) {
				System.out.println("cat_ids为空");
			} else {
				// 判断cat_ids是否只有一个
				if (cat_ids.contains(",")) {
					// Same normalization as the goods ids: drop the last character, de-duplicate
					// and sort through a TreeSet, rejoin with commas.
					cats_ids = cat_ids.substring(0, cat_ids.length() - 1);
					System.out.println("购物车获取cat_ids--> " + cat_ids);

					String[] string = cats_ids.split(",");
					// 定义树的集合
					Set<String> set = new TreeSet<String>();
					// 把数组存入集合
					for (int i = 0; i < string.length; i++) {
						set.add(string[i]);
					}
					// 将set集合转数组
					string = set.toArray(new String[0]);

					for (int i = 0; i < string.length; i++) {
						System.out.println(string[i]);
						sbCat_Ids.append(string[i] + ",");
					}
					// Example: "3,3,1," gives "1,3".
					catsTemp = sbCat_Ids.substring(0, sbCat_Ids.length() - 1);

					System.out.println("11最后结果--> " + catsTemp);
				} else {
					catsTemp = cat_ids;
					System.out.println("22最后结果--> " + catsTemp);
				}
			}

			// The field is cleared right after start, so this check passes on every call and each
			// initView starts a new coupon request.
			if (thread == null) {
				thread = new Thread(r_ticket);
				thread.start();
				thread = null;
			}

			// Starts the goods and stores request; it ends by posting HANDLER_SUCCESS to mHandler.
			if (mThread == null) {
				mThread = new Thread(mRunnable);
				mThread.start();
				mThread = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for the coupon row, the back button and the submit button.
		switch (v.getId()) {
		case R.id.rl_package: // 便民服务券包
			Intent intent = new Intent(this, NovemberPackageActivity.class);

			// With no store chosen a toast is shown, but the coupon screen still opens, using the
			// fixed id "291".
			if (TextUtils.isEmpty(shopTag)) {
				PublicMethods.showToast(getApplicationContext(), "请选择门店");
				intent.putExtra("repairplant_ids", "291");
			} else {
				System.out.println("结果-->" + gBean.toString());
				// A non-empty shopTag means a store row was tapped, so gBean is set here.
				intent.putExtra("repairplant_ids", gBean.getRepairplant_id().toString());
			}
			// The amount passed on is the current money, which may already include an earlier
			// coupon deduction.
			intent.putExtra("cat_ids", catsTemp.toString());
			intent.putExtra("money", money);
			System.out.println("金额2--测试--> " + money);

			// The result comes back through onActivityResult; request code 0 is not checked there.
			startActivityForResult(intent, 0);

			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_goods_confirm_submit:
			// Submitting needs a selected store; otherwise only a toast is shown.
			if (TextUtils.isEmpty(shopTag)) {
				PublicMethods.showToast(getApplicationContext(), "请选择门店");
			} else {
				System.out.println("结果-->" + gBean.toString());

				// thread2 stays non-null until message 1233 clears it, so further taps while an
				// order request is running start nothing.
				if (thread2 == null) {
					thread2 = new Thread(runnable2);
					thread2.start();
				}
			}
			break;
		}
	}

	Thread thread2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent means the coupon screen closed without a choice; requestCode and
		// resultCode are not consulted.
		if (data != null) {
			// result is the coupon deduction and result1 the number of coupons used.
			double result = data.getExtras().getDouble("result");
			int result1 = data.getExtras().getInt("result1");
			quan_ids = data.getExtras().getString("quan_ids");
			System.out.println("券包的ID--> " + quan_ids);
			Log.i(TAG, "result--> " + result + ", result1--> " + result1);

			// Both branches recompute the amount from moneyTemp the same way; the cart branch also
			// forces good_count to 1.
			if (isDirection) {
				System.out.println("从购物车过来");
				good_count = 1;
				
				// Example: moneyTemp "100" and result 20.0 give "80.0"; moneyTemp "50" and result
				// 60.0 give -10.0, which the next check lifts to "0.01".
				money = String.valueOf((Double.parseDouble(moneyTemp)-result));
				// A payable amount at or below zero is replaced by 0.01, so the order never
				// carries zero or a negative amount.
				if (Double.parseDouble(money)<=0.00) {
					System.out.println("金额小于0.00");
					money = String.valueOf(0.01);
				}
				
				tv_goods_confirm_total.setText("应付款: ￥" + money);
				SpannableStringBuilder builder1 = new SpannableStringBuilder(tv_goods_confirm_total
						.getText().toString());
				ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.rgb(253, 76, 76));
				// Index 4 skips the first four characters of the label, so the red color covers
				// the space, the currency sign and the amount.
				builder1.setSpan(redSpan1, 4, tv_goods_confirm_total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_goods_confirm_total.setText(builder1);
				tv_package_num.setText("已使用" + result1 + "张");
			} else {
				System.out.println("非购物车过来");
				// The non-cart branch sets the coupon label first and then prints the same amount
				// times good_count only for the log.
				tv_package_num.setText("已使用" + result1 + "张");

				money = String.valueOf((Double.parseDouble(moneyTemp)-result));
				
				if (Double.parseDouble(money)<=0.00) {
					System.out.println("金额小于0.00");
					money = String.valueOf(0.01);
				}
				
				System.out.println("未减去之前金额--> " + (Double.parseDouble(money) * good_count) + " , 使用优惠券后的money--> "+money);
				tv_goods_confirm_total.setText("应付款: ￥" + money);
				SpannableStringBuilder builder = new SpannableStringBuilder(tv_goods_confirm_total
						.getText().toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(253, 76, 76));
				builder.setSpan(redSpan, 4, tv_goods_confirm_total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_goods_confirm_total.setText(builder);
			}
		} else {
			Log.i(TAG, "券包未作选择点击返回键");
		}
	}

	private JSONArray jsonArray;
	private JSONObject object, object2;
	private String jsonString;

	// Serializes goods as {"goods":[{"goods_id":..,"goods_num":..},...]}; direction true takes
	// each bean's own goods_num, false gives every item goodCount. The builder objects are fields
	// and are replaced on each call.
	private String changeArrayDateToJson(ArrayList<GoodListBean> userBeans, int goodCount,
			boolean direction) {
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();

		// Example: with direction false, goodCount 2 and beans for ids 7 and 9, the result is
		// {"goods":[{"goods_id":"7","goods_num":2},{"goods_id":"9","goods_num":2}]}.
		if (direction) {
			for (int i = 0; i < userBeans.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("goods_id", userBeans.get(i).getGoods_id());
					object2.put("goods_num", userBeans.get(i).getGoods_num());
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
			Log.i("hck", "购物车转换成json字符串: " + jsonString);
			return jsonString;
		} else {

			// An empty list still yields {"goods":[]}; a put that throws only skips that item.
			for (int i = 0; i < userBeans.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("goods_id", userBeans.get(i).getGoods_id());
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

	// Sends the order fields as a JSON body and returns the response body on status 200; any other
	// status or a caught exception returns an empty string.
	private String postJson(String path) {
		String result = "";
		try {

			// 定义HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			// 实例化HTTP方法
			HttpPost httppost = new HttpPost(path);
			httppost.addHeader("Authorization", "your token");
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("User-Agent", "imgfornote");

			// 设置参数
			System.out.println("test111111");
			// JSONObject.put drops a key whose value is null, so fields such as quan_ids that were
			// never set are left out of the body.
			JSONObject obj = new JSONObject();
			obj.put("user_id", user_id);
			obj.put("goods_list", goods_list);
			obj.put("repairplant_id", shopTag);
			obj.put("mobile", phoneNum);
			obj.put("order_amount", money);
			obj.put("quan_ids", quan_ids);
			obj.put("pay_id", "11");
			// StringEntity encodes the text with its default charset; the Content-Type header
			// above declares JSON.
			httppost.setEntity(new StringEntity(obj.toString()));
			System.out.println("bbbbbbbbb");
			System.out.println("eeeeeeeeee");
			System.out.println("rrrrrrrr");
			HttpResponse response = httpclient.execute(httppost);
			System.out.println("mmmmmmmmm");
			int code = response.getStatusLine().getStatusCode();
			System.out.println(code + "qqqqqqqq");
			// Non-200 replies are discarded without logging the body.
			if (code == 200) {
				result = EntityUtils.toString(response.getEntity());
				System.out.println("wawawawa---> " + result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	// URL-encodes a string as UTF-8; null or empty input and any encoding failure all return an
	// empty string.
	public static String toURLEncoded(String paramString) {
		if (paramString == null || paramString.equals("")) {
			Log.d(TAG, "toURLEncoded error:" + paramString);

			return "";

		}
		try {
			// The bytes come from the platform default charset and are read back as UTF-8 before
			// URLEncoder runs.
			String str = new String(paramString.getBytes(), "UTF-8");
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception localException) {
			Log.e(TAG, "toURLEncoded error:" + paramString, localException);
		}

		return "";

	}

	// Posts the order fields as a UTF-8 form and returns the body on status 200; otherwise the
	// status line is printed and an empty string returned.
	public String post(String path) {
		String result = "";
		// 声明请求对象
		HttpPost httpRequest = new HttpPost(path);
		// 声明请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id)); // 依次表示参数名和参数值
		// goods_list must be JSON with a "goods" array; a parse error is printed and the form is
		// still sent.
		try {
			JSONObject json = new JSONObject(goods_list);
			JSONArray jArray = json.getJSONArray("goods");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				obj.put("goods_num", jArray.get(i));
				obj.put("goods_id", jArray.get(i));
				System.out.println("jArray.get(i)--> " + jArray.get(i));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.add(new BasicNameValuePair("repairplant_id", shopTag)); // 依次表示参数名和参数值
		params.add(new BasicNameValuePair("mobile", phoneNum)); // 依次表示参数名和参数值
		params.add(new BasicNameValuePair("order_amount", money)); // 依次表示参数名和参数值
		params.add(new BasicNameValuePair("quan_ids", quan_ids)); // 依次表示参数名和参数值
		params.add(new BasicNameValuePair("pay_id", "11")); // 依次表示参数名和参数值
		try {
			// 设置编码格式
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 请求返回对象
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获得返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				System.out.println("Error Response: " + httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every caught failure leaves result as the empty string.
		return result;
	}

	/*
	 * 
	 * 加载商家的实体
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Blocking network call, which is why this runs on a worker thread; goodsTemp is the
			// de-duplicated id list from initView.
			mResult = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_CONFIRM_GOODS
					+ user_id + "&app_verification=" + timestamp + "&goods_ids=" + goodsTemp);
			Log.i(TAG, "商品确认订单页面返回地址--> " + PublicUrlPath.CONVENIENCE_SERVICES_CONFIRM_GOODS
					+ user_id + "&app_verification=***" + "&goods_ids=" + goodsTemp);
			Log.i(TAG, "商品确认订单页面返回结果--> " + mResult);
			// Views may only be touched on the main thread, so parsing and display happen in
			// mHandler.
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};

	// Loads an image off the main thread and sets it on the view through a handler.
	public void asyncImageLoad(final ImageView imageview, final String path) {
		// The handler binds to the Looper of the calling thread, so this method must be called
		// from a thread that has one, such as the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Uri uri = (Uri) msg.obj;
				if (uri != null && imageview != null) {
					imageview.setImageURI(uri);
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the cache field, which the HANDLER_SUCCESS case creates, so calls must
					// come after that.
					Uri uri = ImageLoadService.getGoodsImage(path, cache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}

	// Created on the main thread, so every case below runs there and may update views; cases match
	// the what codes the worker runnables send.
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// Lists, the cart-deletion buffer and the image cache directory are rebuilt each
				// time a goods reply arrives.
				sbBuffer = new StringBuffer();
				// HashMap 键(int 类型) 值(boolean 类型)
				states = new HashMap<Integer, Boolean>();
				// Image cache directory under the app's external cache; mkdirs creates missing
				// parents.
				cache = new File(getExternalCacheDir(), "carImage");
				if (!cache.exists()) {
					cache.mkdirs();
				}
				mList = new ArrayList<GoodListBean>();
				mListBean = new ArrayList<GoodConfirmBean>();

				if (mResult != null) {
					try {
						JSONObject object = new JSONObject(mResult);
						String status = object.getString("status");
						// Status "0" means the result holds goods and store arrays; any other
						// status shows a toast and leaves the lists empty.
						if (status.equals("0")) {
							String result = object.getString("result");
							JSONObject object2 = new JSONObject(result);
							JSONArray jsonArray = object2.getJSONArray("goods");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object3 = jsonArray.getJSONObject(i);
								String goods_id = object3.getString("goods_id");
								sbBuffer.append(goods_id + ",");
								// Recomputed on every pass, so after the loop it holds all ids
								// without the trailing comma, e.g. ids 7 and 9 give "7,9".
								delGoods_id = sbBuffer.substring(0, sbBuffer.length() - 1);
								System.out.println("要准备删除的商品goods_id--> " + sbBuffer
										+ " , delGoods_id--> " + delGoods_id);
								String goods_name = object3.getString("goods_name");
								String goods_thumb = object3.getString("goods_thumb");
								String goods_name_1 = object3.getString("goods_name_1");
								String goods_name_2 = object3.getString("goods_name_2");
								String goods_name_3 = object3.getString("goods_name_3");
								String goods_name_4 = object3.getString("goods_name_4");
								String click_count = object3.getString("click_count");
								String market_price = object3.getString("market_price");
								String goods_number = object3.getString("goods_number");
								String shop_price = object3.getString("shop_price");
								String brand_id = object3.getString("brand_id");
								String brand_name = object3.getString("brand_name");
								String goods_num = object3.getString("goods_num");
								// This local shadows the gBean field, which is left for the store
								// click listener.
								GoodListBean gBean = new GoodListBean();
								gBean.setGoods_id(goods_id);
								gBean.setGoods_name(goods_name);
								gBean.setGoods_thumb(goods_thumb);
								gBean.setGoods_name_1(goods_name_1);
								gBean.setGoods_name_2(goods_name_2);
								gBean.setGoods_name_3(goods_name_3);
								gBean.setGoods_name_4(goods_name_4);
								gBean.setClick_count(click_count);
								gBean.setMarket_price(market_price);
								gBean.setGoods_number(goods_number);
								gBean.setShop_price(shop_price);
								gBean.setBrand_id(brand_id);
								gBean.setBrand_name(brand_name);
								gBean.setGoods_num(goods_num);
								mList.add(gBean);
								// Thumbnail URLs are appended in the same order as mList, so image
								// index i matches item i in the adapter.
								good_img_urls.add(mList.get(i).getGoods_thumb().toString());
							}
							// Converted to arrays for the adapters; store thumbnails follow the
							// same pattern below.
							img_urls1 = PublicMethods.getStringArr(good_img_urls);
							// Stores from the same reply become the choices in the store list.
							JSONArray jsonArray2 = object2.getJSONArray("repairplant");
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object4 = jsonArray2.getJSONObject(j);
								String repairplant_id = object4.getString("repairplant_id");
								String repairplant_name = object4.getString("repairplant_name");
								String address = object4.getString("address");
								String thumb_name = object4.getString("thumbnail_image");
								GoodConfirmBean gcBean = new GoodConfirmBean();
								gcBean.setRepairplant_id(repairplant_id);
								gcBean.setRepairplant_name(repairplant_name);
								gcBean.setAddress(address);
								gcBean.setThumb_name(thumb_name);
								mListBean.add(gcBean);
								good_img_urls_confirm.add(mListBean.get(j).getThumb_name()
										.toString());
							}
							img_urls = PublicMethods.getStringArr(good_img_urls_confirm);
							// The adapter also gets isDirection and good_count so it can show each
							// row's quantity the same way the order JSON will.
							adapter = new GoodsConfirmListAdapter(getApplicationContext(), mList,
									img_urls1, cache, isDirection, good_count);

							// The static flag picks between two branches that currently set the
							// same texts from money.
							if (November_Convenient_Service_Home_Activity.isLT) {
								System.out.println("从轮胎进来 添加安装费" + money);

								tv_goods_confirm_total.setText("应付款: ￥" + money);
								SpannableStringBuilder builder = new SpannableStringBuilder(tv_goods_confirm_total
										.getText().toString());
								ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(253, 76, 76));
								builder.setSpan(redSpan, 4, tv_goods_confirm_total.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_goods_confirm_total.setText(builder);

								tv_goodnum_goodprice.setText("共计" + good_count + "件商品, 合计: ￥"
										+ money);
							} else {
								System.out.println("不是从轮胎进来 不添加安装费");

								tv_goods_confirm_total.setText("应付款: ￥" + money);
								SpannableStringBuilder builder = new SpannableStringBuilder(tv_goods_confirm_total
										.getText().toString());
								ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(253, 76, 76));
								builder.setSpan(redSpan, 4, tv_goods_confirm_total.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_goods_confirm_total.setText(builder);

								tv_goodnum_goodprice.setText("共计" + good_count + "件商品, 合计: ￥"
										+ money);
							}
							// goods_list is built only after mList is filled, so submitting before
							// this reply arrives sends a null goods_list.
							mlv_goods.setAdapter(adapter);
							goods_list = changeArrayDateToJson(mList, good_count, isDirection);
							adapter1 = new GoodsConfirmShopAdapter(getApplicationContext(),
									mListBean, img_urls, cache);
							mlv_shops.setAdapter(adapter1);
							// Tapping a store highlights it and records it in gBean and shopTag,
							// which unlocks the coupon row and submit.
							mlv_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									adapter1.setSelectedIndex(position);
									gBean = mListBean.get(position);
									shopTag = gBean.getRepairplant_id();
								}
							});
							et_modify_phone.setText(phoneNum);

							// order_type selects the time label: "14" and "13" show time as is,
							// "1" wraps the next-day date with a fixed hour.
							if (order_type.equals("14")) {
								tv_ti_time.setText("服务时间");
								tv_delivery_time.setText(time);
							}
							if (order_type.equals("1")) {
								tv_ti_time.setText("提货时间");
								tv_delivery_time.setText("预计明天 " + time + " 13:00");
							}
							// 13.紧急救援 14.便民服务
							if (order_type.equals("13")) {
								tv_ti_time.setText("救援时间");
								tv_delivery_time.setText(time);
							}
						} else {
							PublicMethods.showToast(November_Goods_confirm_Activity.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1233:
				// Clearing thread2 here lets the submit button start a new request after any
				// reply, whether parsed or not.
				thread2 = null;
				System.out.println("1234567890");
				// A null reply, or one missing any of the four keys, leaves the user on this
				// screen with no message.
				if (orderSuccessResult != null) {
					try {
						JSONObject object = new JSONObject(orderSuccessResult);
						String order_id = object.getString("order_id");
						String order_sn = object.getString("order_sn");
						String order_amount = object.getString("order_amount");
						String repairplant_address = object.getString("repairplant_address");

						// 下单成功 跳转到成功页面
						Intent intent = new Intent();

						intent.putExtra("order_id", order_id);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("order_amount", order_amount);
						intent.putExtra("repairplant_address", repairplant_address);
						intent.putExtra("time", time);
						intent.setClass(November_Goods_confirm_Activity.this,
								November_Rescue_Success_Activity.class);
						startActivity(intent);
						// Both home-screen flags are static and reset once an order succeeds.
						November_Convenient_Service_Home_Activity.isLT = false;
						November_Convenient_Service_Home_Activity.isSP = false;

						// 删除购物车中已下单的商品
						if (delThread == null) {
							delThread = new Thread(runnableDel);
							delThread.start();
							delThread = null;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 123: // 券包
				// Both coupon lists are rebuilt on each reply; listBeansXJ keeps only the filtered
				// coupons.
				listBeans = new ArrayList<OcPackageBean>();
				listBeansXJ = new ArrayList<OcPackageBean>();
				if (json_ticket != null) {
					// 解析券包返回的json格式数据
					JSONObject object;
					try {
						object = new JSONObject(json_ticket);
						String result = object.getString("lotts");
						System.out.println("result--> " + result);
						JSONObject object6 = new JSONObject(result);

						// "lotts" is a JSON object keyed by arbitrary names, so its values are
						// reached through its keys instead of an index.
						Iterator object7 = object6.keys();
						while (object7.hasNext()) {
							String in = object7.next().toString();
							JSONObject news = object6.getJSONObject(in);

							String rec_id = news.getString("rec_id");
							String lott_price = news.getString("lott_price");
							String lott_name = news.getString("lott_name");
							String lott_img_t = news.getString("lott_img_t");
							String lott_time = news.getString("lott_time");
							String lott_day = news.getString("lott_day");
							String lott_end = news.getString("lott_end");
							String user_id = news.getString("user_id");
							String is_shiyong = news.getString("is_shiyong");
							String is_des = news.getString("is_des");
							String lott_type = news.getString("lott_type");
							String randoms = news.getString("randoms");
							String backimage = news.getString("backimage");
							String iconimage = news.getString("iconimage");
							String font_color = news.getString("font_color");
							String fenlei = news.getString("fenlei");
							String repairplant_id = news.getString("repairplant_id");
							String fix_id = news.getString("fix_id");
							String lott_fenlei_id = news.getString("lott_fenlei_id");
							OcPackageBean o = new OcPackageBean();
							o.setRec_id(rec_id);
							o.setLott_price(lott_price);
							o.setLott_name(lott_name);
							o.setLott_img_t(lott_img_t);
							o.setLott_time(lott_time);
							o.setLott_day(lott_day);
							o.setLott_end(lott_end);
							o.setUser_id(user_id);
							o.setIs_shiyong(is_shiyong);
							o.setIs_des(is_des);
							o.setLott_type(lott_type);
							o.setRandoms(randoms);
							o.setBackimage(PublicUrlPath.GOODS_IMG + backimage);
							o.setIconimage(PublicUrlPath.GOODS_IMG + iconimage);
							o.setFont_color(font_color);
							o.setFenlei(fenlei);
							o.setRepairplant_id(repairplant_id);
							o.setFix_id(fix_id);
							o.setLott_fenlei_id(lott_fenlei_id);

							listBeans.add(o);
						}

						// 筛选 lott_fenlei_id 为 6 的券
						for (int i = 0; i < listBeans.size(); i++) {
							if (listBeans
									.get(i)
									.getLott_fenlei_id()
									.equals(
											"6")) {
								listBeansXJ.add(listBeans.get(i));
							}
						}

						// Shows the count of filtered coupons, not of all coupons.
						tv_package_num.setText("可使用" + String.valueOf(listBeansXJ.size()) + "张");

					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("便民服务券包解析异常");
						// Any missing field or malformed reply replaces the count with a no-coupon
						// text.
						tv_package_num.setText("暂无优惠券");
					}
				}
				break;
			case 188:
				// Only a null reply is reported; a status other than "0" or a parse error passes
				// silently.
				if (delResult != null) {
					
					try {
						JSONObject object1 = new JSONObject(delResult);
						String status = object1.getString("status");
						if (status.equals("0")) {

						}
					} catch (Exception e) {

					}
				} else {
					PublicMethods.showToast(November_Goods_confirm_Activity.this, "数据有误, 请重试!");
				}
				break;

			default:
				break;
			}
		};
	};

	StringBuffer sbBuffer;
	// Runs after a successful order and asks the server to remove delGoods_id from the cart, then
	// posts 188.
	Runnable runnableDel = new Runnable() {
		public void run() {
			delResult = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_DELETE + user_id + "&goods_id="
					+ delGoods_id + "&app_verification=" + timestamp);

			System.out.println("确认下单删除地址--> " + PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR
					+ user_id + "&goods_id=" + delGoods_id + "&app_verification=***");

			System.out.println("确认下单删除返回结果--> " + mResult);

			// Message 188 checks only whether delResult came back.
			mHandler.sendEmptyMessage(188);
		}
	};

	// Holds the coupon thread only long enough to start it; initView then clears it.
	private Thread thread = null;
	private Runnable r_ticket = new Runnable() {

		@Override
		public void run() {
			// Blocking request for the coupon list using the fixed store id "291" with the current
			// money and catsTemp; the reply is parsed under message 123.
			json_ticket = PublicMethods.connServerForResult("http://www.carservice.example/api_v3/quan/quan_list.php?act=list&repairplant_ids=291&money="+money+"&user_id=" + user_id + "&fixs="+catsTemp+"&scene=4");
			Log.i(TAG, "我的券包--> " + json_ticket);
			Log.i(TAG, "我的券包地址--> http://www.carservice.example/api_v3/quan/quan_list.php?act=list&repairplant_ids=291&money="+money+"&user_id=" + user_id + "&fixs="+catsTemp+"&scene=4");
			Message msg = new Message();
			msg.what = 123;
			mHandler.sendMessage(msg);
		}
	};
	// Builds the order request as one query string, escapes parts of it, and posts message 1233
	// with the reply.
	Runnable runnable2 = new Runnable() {
		public void run() {

			// Parameter order follows the appends below; null fields such as quan_ids or address
			// become the text "null".
			StringBuilder mBuilder = new StringBuilder(PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS);
			mBuilder.append(user_id);
			mBuilder.append("&goods_list=");
			mBuilder.append(goods_list);
			mBuilder.append("&repairplant_id=");
			mBuilder.append(shopTag);
			mBuilder.append("&mobile=");
			mBuilder.append(phoneNum);
			mBuilder.append("&order_amount=");
			mBuilder.append(money);
			mBuilder.append("&quan_ids=");
			mBuilder.append(quan_ids);
			mBuilder.append("&pay_id=11");
			mBuilder.append("&order_type=");
			mBuilder.append(order_type);
			mBuilder.append("&help_address=");
			mBuilder.append(address);
			mBuilder.append("&help_time=");
			mBuilder.append(time);
			Log.i(TAG, "下单成功接口地址--> " + PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS
					+ user_id + "&goods_list=" + goods_list + "&repairplant_id=" + shopTag
					+ "&mobile=" + phoneNum + "&order_amount=" + money + "&quan_ids=" + quan_ids
					+ "&pay_id=11" + "&order_type=" + order_type + "&help_address=" + address
					+ "&help_time=" + time);

			// 转义引号和大括号, 去掉空格
			String url = mBuilder.toString().replace("\"", "%22").replace("{", "%7b")
					.replace("}", "%7d").replace(" ", "");

			// The url was escaped above: quotes become %22, braces %7b and %7d, and every space is
			// dropped, so a time like "yyyy-MM-dd HH:mm" is sent with no space and goods_list such
			// as {"goods":[...]} starts with %7b%22goods%22.
			orderSuccessResult = JsonUtil.connServerForResult(url);
			System.out.println("orderSuccessResult--> " + orderSuccessResult);
			// Reply handling happens in mHandler on the main thread, which also clears thread2.
			Message msg = new Message();
			msg.what = 1233;
			mHandler.sendMessage(msg);
		}
	};
}
