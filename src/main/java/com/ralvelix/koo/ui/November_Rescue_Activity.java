/*
 * Shows a confirmation screen for a rescue-service order and then places the order. onCreate runs
 * initView, then fetches the goods list on a background thread; mHandler case 2100 fills the
 * screen from the first item and starts the coupon-list request, whose reply is handled in case
 * 123. Choosing coupons in NovemberPackageActivity comes back through onActivityResult, which
 * recomputes money from moneyTemp. The confirm button runs runnable2 to submit the order, and case
 * 1233 opens the success screen. Worker threads write string fields such as mResult, json_ticket
 * and orderSuccessResult, and mHandler reads them on the main thread after the matching message.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道路救援类
 */
public class November_Rescue_Activity extends Activity implements View.OnClickListener{

	private static final String TAG = "确认订单页面(道路救援)";

	/**
	 * Selects how changeArrayDateToJson fills goods_num; initView sets it to false.
	 */
	private boolean isDirection;

	/**
	 * Quantity written for every item when isDirection is false; initView sets it to 1.
	 */
	private int good_count;

	private LinearLayout ll_confirm_back;

	private String intentAddress;

	private TextView tv_butire_count, tv_address_info, tv_delivery_time,
			tv_bm_battery_goods_confirm_count, tv_butire_content,
			tv_butire_price_text, tv_good_number, tv_package_num;

	private ImageView iv_butire_icon, iv_rescue_confirm;

	private EditText et_modify_phone;

	private ArrayList<GoodListBean> mList;

	private File cache;

	private List<String> good_img_urls;

	/**
	 * Raw goods-list reply, written by mRunnable and parsed in case 2100.
	 */
	private String mResult;

	private Thread mThread;

	/**
	 * timestamp is the request signature built in initView and sent as app_verification;
	 * goods_list is the order JSON built in case 2100.
	 */
	private String nowDate, timestamp, goods_list;

	private String sname, user_id, phoneNum;

	private SharedPreferences preferences;

	private RelativeLayout rl_package;


	private JSONArray jsonArray;

	private JSONObject object, object2;
	private final static String SHAREDPREFERENCES_NAME = "first_pref";

	private String jsonString, order_type;

	/**
	 * Amount to pay: first the shop price, then the discounted value from onActivityResult. It is
	 * sent with the coupon and order requests.
	 */
	String money;

	List<OcPackageBean> listBeans;
	
	List<OcPackageBean> listBeansXJ;

	/**
	 * 券包接口返回的结果
	 */
	String json_ticket;

	// 用于临时储存未使用优惠券时的金额
	String moneyTemp;

	private String nowDate1;

	/**
	 * Raw order reply, written by runnable2 and parsed in case 1233.
	 */
	String orderSuccessResult;

	// 储存修理厂ID
	String repairplant_id;

	// 选中的优惠券ID
	String quan_ids;

	List<OcPackageBean> listTempBeans;

	private String cat_id;



	/** 限制手机号最多输入11位 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor range is read before any edit so the extra character can be removed at
			// the cursor.
			editStart = et_modify_phone.getSelectionStart();
			editEnd = et_modify_phone.getSelectionEnd();
			// Example: typing a twelfth digit at the end gives editStart 12, so range 11..12 is
			// deleted and the cursor goes back to 11.
			if (temp.length() > 11) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_modify_phone.setText(s);
				et_modify_phone.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Runs off the main thread because the network call blocks. It then posts 2100 so that the UI
	 * work happens in mHandler.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// user_id, cat_id and timestamp must already be set, so initView has to run before
			// this thread starts.
			mResult = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS
							+ user_id
							+ "&cat_id="
							+ cat_id
							+ "&app_verification=" + timestamp);
			Log.i(TAG, "道路救援确认订单返回结果--> " + mResult);
			mHandler.sendEmptyMessage(2100);
		}
	};

	/**
	 * Handles 2100 (goods loaded), 123 (coupons loaded) and 1233 (order placed). Each case reads
	 * the field that its worker thread wrote before posting.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2100:
				// Address and phone are filled even when the goods reply is null, because this
				// runs before the mResult check.
				if (!TextUtils.isEmpty(intentAddress)) {
					tv_address_info.setText(intentAddress.toString());
				} else {
					tv_address_info.setText("");
				}
				if (!TextUtils.isEmpty(phoneNum)) {
					et_modify_phone.setText(phoneNum);
				} else {
					et_modify_phone.setText("");
				}
				tv_delivery_time.setText(nowDate);
				// A fresh list is made on every 2100, so earlier items are dropped. good_img_urls
				// is only appended to.
				mList = new ArrayList<GoodListBean>();
				// A null reply leaves the goods views empty and starts no coupon request.
				if (mResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						// Any status other than "0" shows a toast. Any missing field throws
						// JSONException, which the catch below swallows.
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("result");
							Log.i(TAG, "长度--> " + jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);
								String goods_id = jObject.getString("goods_id");
								String goods_name = jObject
										.getString("goods_name");
								String goods_thumb = jObject
										.getString("goods_thumb");
								String goods_name_1 = jObject
										.getString("goods_name_1");
								String goods_name_2 = jObject
										.getString("goods_name_2");
								String goods_name_3 = jObject
										.getString("goods_name_3");
								String goods_name_4 = jObject
										.getString("goods_name_4");
								String click_count = jObject
										.getString("click_count");
								String market_price = jObject
										.getString("market_price");
								String goods_number = jObject
										.getString("goods_number");
								String shop_price = jObject
										.getString("shop_price");
								String brand_id = jObject.getString("brand_id");
								String brand_name = jObject
										.getString("brand_name");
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
								mList.add(bean);
								good_img_urls.add(mList.get(i).getGoods_thumb()
										.toString());
							}
							// Only the first item is displayed. An empty result array makes get(0)
							// throw, which is caught below, so the price and coupon steps never
							// run.
							asyncImageLoad(iv_butire_icon, mList.get(0)
									.getGoods_thumb().toString());
							tv_butire_content.setText(mList.get(0)
									.getGoods_name().toString());

							tv_butire_price_text.setText(mList.get(0)
									.getShop_price().toString());
							tv_good_number.setText("x"
									+ mList.get(0).getGoods_number()
											.toString());

							tv_butire_count.setText("共计"
									+ mList.get(0).getGoods_number().toString()
									+ "件商品, 合计 : ￥"
									+ mList.get(0).getShop_price().toString());
							tv_bm_battery_goods_confirm_count.setText("应付款:"
									+ "￥"
									+ mList.get(0).getShop_price().toString());
							
							System.out.println("测试金额--> " + mList.get(0).getShop_price().toString());
							// Keeps the undiscounted price so that each coupon choice subtracts
							// from the original, not from an already discounted amount.
							moneyTemp = mList.get(0)
									.getShop_price().toString();

							// 设置应付款金额的色值
							SpannableStringBuilder style = new SpannableStringBuilder(
									tv_bm_battery_goods_confirm_count.getText()
											.toString());
							ForegroundColorSpan redSpan = new ForegroundColorSpan(
									Color.rgb(253, 76, 76));
							// "应付款:" is four characters, so the red span starts at the ￥ sign and
							// covers the price.
							style.setSpan(redSpan, 4,
									tv_bm_battery_goods_confirm_count.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_bm_battery_goods_confirm_count.setText(style);

							// 设置购买商品总件数的色值
							SpannableStringBuilder style1 = new SpannableStringBuilder(
									tv_butire_count.getText().toString());
							ForegroundColorSpan redSpan1 = new ForegroundColorSpan(
									Color.rgb(253, 76, 76));
							// With a one-digit count, offset 11 falls on the colon after "合计 ", so
							// the span covers ": ￥" plus the price. A longer count moves the start
							// to the left.
							style1.setSpan(redSpan1, 11,
									tv_butire_count.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_butire_count.setText(style1);

							money = mList.get(0).getShop_price().toString();

							// The field is cleared right after start, so every pass through this
							// branch starts a new coupon request using the current money.
							if (thread == null) {
								thread = new Thread(r_ticket);
								thread.start();
								thread = null;
							}

							// Built here so it exists before the confirm button sends it. Until
							// then goods_list is null.
							goods_list = changeArrayDateToJson(mList,
									good_count, isDirection);

						} else {
							PublicMethods.showToast(November_Rescue_Activity.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			// listBeans and listBeansXJ are rebuilt on every reply. A null json_ticket leaves both
			// empty and keeps the previous label.
			case 123:
				listBeans = new ArrayList<OcPackageBean>();
				listBeansXJ = new ArrayList<OcPackageBean>();
				if (json_ticket != null) {

					try {
						JSONObject jsonObject = new JSONObject(json_ticket);
						// "lotts" is an object keyed by record, not an array, so it is walked
						// through its keys.
						String result = jsonObject.getString("lotts");
						System.out.println("result--> " + result);
						JSONObject json = new JSONObject(result);

						Iterator<String> keys = json.keys();

						// One missing field in any entry aborts the whole loop through the
						// JSONException catch, and the label then reads "暂无优惠券".
						while (keys.hasNext()) {
							String key = keys.next().toString();
							JSONObject jObject = json.getJSONObject(key);
							String rec_id = jObject.getString("rec_id");
							String lott_price = jObject
									.getString("lott_price");
							String lott_name = jObject.getString("lott_name");
							String lott_img_t = jObject
									.getString("lott_img_t");
							String lott_time = jObject.getString("lott_time");
							String lott_day = jObject.getString("lott_day");
							String lott_end = jObject.getString("lott_end");
							String user_id = jObject.getString("user_id");
							String is_shiyong = jObject
									.getString("is_shiyong");
							String is_des = jObject.getString("is_des");
							String lott_type = jObject.getString("lott_type");
							String randoms = jObject.getString("randoms");
							String backimage = jObject.getString("backimage");
							String iconimage = jObject.getString("iconimage");
							String font_color = jObject
									.getString("font_color");
							String fenlei = jObject.getString("fenlei");
							String repairplant_id = jObject
									.getString("repairplant_id");
							String fix_id = jObject.getString("fix_id");
							String lott_fenlei_id = jObject
									.getString("lott_fenlei_id");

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
							bean.setBackimage(PublicUrlPath.GOODS_IMG
									+ backimage);
							bean.setIconimage(PublicUrlPath.GOODS_IMG
									+ iconimage);
							bean.setFont_color(font_color);
							bean.setFenlei(fenlei);
							bean.setRepairplant_id(repairplant_id);
							bean.setFix_id(fix_id);
							bean.setLott_fenlei_id(lott_fenlei_id);

							listBeans.add(bean);
						}

						// 只显示救援服务优惠券
						for (int i = 0; i < listBeans.size(); i++) {
							if (listBeans.get(i).getLott_fenlei_id()
									.equals("6")) {
								listBeansXJ.add(listBeans.get(i));
							}
						}
						
						 // Shows only the filtered count; listBeansXJ is not passed anywhere else
						 // here.
						 tv_package_num.setText("可使用"+ String.valueOf(listBeansXJ.size()) + "张");
					 

					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("便民服务券包解析异常");
						tv_package_num.setText("暂无优惠券");
					}

				}
				break;

			case 1233:
				// Clearing thread2 lets the confirm button send another order. Until this message
				// arrives, repeated taps start no new request.
				thread2 = null;
				System.out.println("1234567890");
				// A null reply only clears thread2 and shows nothing. A reply missing any key
				// shows the failure toast.
				if (orderSuccessResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								orderSuccessResult);
						String order_id = jsonObject.getString("order_id");
						String order_sn = jsonObject.getString("order_sn");
						String order_amount = jsonObject
								.getString("order_amount");
						String repairplant_address = jsonObject
								.getString("repairplant_address");

						// The success screen gets the order fields from the reply together with
						// the address and the screen-open time (nowDate, not nowDate1).
						Intent intent = new Intent();
						intent.putExtra("order_id", order_id);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("order_amount", order_amount);
						intent.putExtra("address", intentAddress);
						intent.putExtra("repairplant_address",
								repairplant_address);
						intent.putExtra("time", nowDate);

						intent.setClass(November_Rescue_Activity.this,
								November_Rescue_Success_Activity.class);
						startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
						PublicMethods.showToast(November_Rescue_Activity.this, "下单失败, 请重试!");
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_bm_battery_rescue);

		initView();

		// The field is cleared after start, so the check only prevents nothing within this single
		// call.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * 初始化方法
	 */
	private void initView() {
		isDirection = false;
		good_count = 1;
		repairplant_id = "0";
		// user_id and mobile_phone default to empty strings when they are not stored.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		phoneNum = preferences.getString("mobile_phone", "");
		cache = new File(getExternalCacheDir(), "carImage");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// The signature hashes user_id, a hash of PublicUrlPath.JMDTEMP, and the first ten
		// characters of the day-begin timestamp, so it changes once a day per user.
		timestamp = MD5.getMD5(user_id
				+ "_"
				+ MD5.getMD5(PublicUrlPath.JMDTEMP)
				+ "_"
				+ PublicMethods.getDayBeginTimestamp().toString()
						.substring(0, 10));
		Log.i(TAG, "user_id---> " + user_id + " , " + "时间戳--> " + timestamp);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Minute-precision time shown as the delivery time and forwarded to the success screen.
		nowDate = df.format(new Date());

		Intent intent = getIntent();
		intentAddress = intent.getStringExtra("address");
		cat_id = intent.getStringExtra("cat_id");
		order_type = intent.getStringExtra("order_type");
		// Must exist before case 2100 adds to it.
		good_img_urls = new ArrayList<String>();

		tv_address_info = (TextView) findViewById(R.id.tv_address_info);
		et_modify_phone = (EditText) findViewById(R.id.et_modify_phone);
		et_modify_phone.addTextChangedListener(mTextWatcher);
		
		iv_rescue_confirm = (ImageView) findViewById(R.id.iv_rescue_confirm);
		iv_rescue_confirm.setOnClickListener(this);
	
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);

		tv_bm_battery_goods_confirm_count = (TextView) findViewById(R.id.tv_bm_battery_goods_confirm_count);

		iv_butire_icon = (ImageView) findViewById(R.id.iv_butire_icon);

		tv_butire_content = (TextView) findViewById(R.id.tv_butire_content);

		tv_butire_price_text = (TextView) findViewById(R.id.tv_butire_price_text);

		tv_good_number = (TextView) findViewById(R.id.tv_good_number);

		tv_butire_count = (TextView) findViewById(R.id.tv_butire_count);

		rl_package = (RelativeLayout) findViewById(R.id.rl_package);

		rl_package.setOnClickListener(this);

		tv_package_num = (TextView) findViewById(R.id.tv_package_num);

		
		ll_confirm_back = (LinearLayout) findViewById(R.id.ll_confirm_back);
		ll_confirm_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_confirm_back:
			finish();
			break;

		case R.id.rl_package:
			// Request code 0 is not checked in onActivityResult. The current money is passed, so
			// after a first choice the picker sees the discounted amount.
			Intent intent = new Intent(this, NovemberPackageActivity.class);
			intent.putExtra("repairplant_ids", "291");
			intent.putExtra("cat_ids", cat_id);
			intent.putExtra("money", money);
			this.startActivityForResult(intent, 0);
			break;

		case R.id.iv_rescue_confirm:
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			nowDate1 = df.format(new Date());

			// Only one order request runs at a time; case 1233 resets thread2.
			if (thread2 == null) {
				thread2 = new Thread(runnable2);
				thread2.start();
			}
			
			break;
			
		default:
			break;
		}
	}

	Thread thread2;
	/**
	 * Builds the order URL from fields set earlier: goods_list comes from case 2100, and quan_ids
	 * stays null until a coupon is chosen, so it is sent as the text "null".
	 */
	Runnable runnable2 = new Runnable() {
		public void run() {
			StringBuffer url = new StringBuffer(
					PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS)
					.append(user_id).append("&goods_list=").append(goods_list)
					.append("&repairplant_id=").append(repairplant_id)
					.append("&mobile=")
					.append(encodeParam(et_modify_phone.getText().toString()))
					.append("&order_amount=").append(money)
					.append("&quan_ids=").append(quan_ids)
					.append("&pay_id=" + 11).append("&order_type=")
					.append(order_type).append("&help_address=")
					.append(encodeParam(intentAddress)).append("&help_time=")
					.append(nowDate1);

			// goods_list is appended unencoded, so its quotes and braces are escaped here.
			// Example: {"goods":[...]} becomes %7b%22goods%22:[...]%7d, and the square brackets
			// are left as they are.
			String encode = url.toString().replace("\"", "%22").replace("{", "%7b").replace("}", "%7d");
			// Blocking call on this worker thread; the reply is handed to the main thread by
			// message 1233.
			orderSuccessResult = JsonUtil.connServerForResult(encode);
			System.out.println("orderSuccessResult--> " + orderSuccessResult);
			Message msg = new Message();
			msg.what = 1233;
			mHandler.sendMessage(msg);
			Log.i(TAG,
					"下单成功接口地址--> "
							+ PublicUrlPath.CONVENIENCE_SERVICES_ORDER_SUCCESS
							+ user_id + "&goods_list=" + goods_list
							+ "&repairplant_id=" + repairplant_id + "&mobile="
							+ et_modify_phone.getText().toString()
							+ "&order_amount=" + money + "&quan_ids="
							+ quan_ids + "&pay_id=11" + "&order_type="
							+ order_type + "&help_address=" + intentAddress
							+ "&help_time=" + nowDate1);
		}
	};

	/**
	 * 获取打折券和购物券后的回调
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		System.out.println("moneytemp--> " + moneyTemp);
		// Ignores requestCode and resultCode. Nothing changes when the picker returns no data or
		// when goods have not loaded yet, which leaves moneyTemp null.
		if (data != null && moneyTemp != null) {
			double result = data.getExtras().getDouble("result");
			final int result1 = data.getExtras().getInt("result1");
			quan_ids = data.getExtras().getString("quan_ids");
			System.out.println("券包的ID--> " + quan_ids);
			Log.i(TAG, "result--> " + result + ", result1--> " + result1);

			if (isDirection) {
				System.out.println("1111111111111111111111");
				good_count = 1;

				// Example: moneyTemp "50.00" with result 10.0 gives 40.0, so money becomes "40.0".
				money = String.valueOf(new BigDecimal(moneyTemp).subtract(BigDecimal.valueOf(result)).doubleValue());
				// A discount equal to or above the price, such as 60.0 off 50.00, gives -10.0, and
				// the amount is raised to 0.01.
				if (Double.parseDouble(money) <= 0.00) {
					System.out.println("金额小于0.00");
					money = String.valueOf(0.01);
				}
				tv_bm_battery_goods_confirm_count.setText("应付款: "
						+ "￥"
						+ money);
				tv_package_num.setText("已使用"+ result1 + "张");
				
			} else {
				System.out.println("1111111111111111111112");
				money = String.valueOf(new BigDecimal(moneyTemp).subtract(BigDecimal.valueOf(result)).doubleValue());
				System.out.println("最后金额--> " + money);
				if (Double.parseDouble(money) <= 0.00) {
					System.out.println("金额小于0.00");
					money = String.valueOf(0.01);
				}
				tv_bm_battery_goods_confirm_count.setText("应付款: "
						+ "￥"
						+ money);
				tv_package_num.setText("已使用"+ result1 + "张");
			}
		} else {
			Log.i(TAG, "券包未作选择点击返回键");
		}
	}

	/**
	 * Guard field for r_ticket, cleared right after each start in case 2100.
	 */
	private Thread thread;

	/**
	 * 这里访问的是券包的接口
	 */
	private Runnable r_ticket = new Runnable() {

		@Override
		public void run() {
			// Requests the coupons usable for the current money, user and cat_id, then posts 123
			// so that mHandler parses json_ticket.
			json_ticket = PublicMethods
					.connServerForResult("http://api.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
							+ "291"
							+ "&money="
							+ money
							+ "&user_id="
							+ user_id
							+ "&fixs="
							+ cat_id
							+ "&scene=4");

			Log.i(TAG, "我的券包--> " + json_ticket);
			Log.i(TAG, "我的券包地址--> "
					+ "http://api.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
					+ "291" + "&money=" + money + "&user_id=" + user_id
					+ "&fixs=" + cat_id + "&scene=4");

			Message msg = new Message();
			msg.what = 123;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Loads the image on a new thread and sets it on the view through a Handler that belongs to
	 * the calling thread. A null Uri or an exception leaves the view unchanged.
	 */
	public void asyncImageLoad(ImageView imageview, final String path) {
		final ImageView iView = imageview;
		final String paths = path;
		// Created on the calling thread, which here is the main thread because it is called from
		// mHandler, so setImageURI runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Uri t = (Uri) msg.obj;
				if (t != null && iView != null) {
					iView.setImageURI(t);
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Uri t = ImageLoadService.getGoodsImage(paths, cache);
					// The what code 10 is not read; the handler only uses obj.
					handler.sendMessage(handler.obtainMessage(10, t));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * String.valueOf turns a null value into "null" before encoding. UTF-8 is always available, so
	 * the catch returns the raw text only as a fallback.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 将购物车数据类转换成json
	 * 
	 * @param userBeans
	 * @param quantity
	 * @param direction
	 * @return
	 */
	private String changeArrayDateToJson(ArrayList<GoodListBean> userBeans,
			int quantity, boolean direction) {
		jsonArray = null;
		object = null;
		jsonArray = new JSONArray();
		object = new JSONObject();
		// Example for the false branch with one item whose goods_id is "12" and quantity 1:
		// {"goods":[{"goods_id":"12","goods_num":1}]}.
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
		} else {
			// Every item gets the same quantity whatever its own goods_num is. An empty list gives
			// {"goods":[]}.
			for (int i = 0; i < userBeans.size(); i++) {
				object2 = new JSONObject();
				try {
					object2.put("goods_id", userBeans.get(i).getGoods_id());
					object2.put("goods_num", quantity);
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
		}
		// jsonString, jsonArray, object and object2 are fields, so each call overwrites them.
		return jsonString;
	}
}
