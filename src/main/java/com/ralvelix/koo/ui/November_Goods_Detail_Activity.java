/*
 * Shows one product's detail screen, where the user picks a quantity, adds the product to the
 * cart, opens the cart or goes on to order confirmation. Three worker threads fetch the product
 * details, its comments and the cart count, each building its URL from user_id, an id and the
 * app_verification hash. Each thread stores the raw reply in a field and then posts a message to
 * mHandler, which parses the JSON on the main thread and fills the views. The details reply sets
 * money, which the quantity buttons and the buy intent use for the total. The comments reply fills
 * mListComments5, whose first entry supplies the form_id and form passed on by the buy and
 * load-more taps.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsDetailCommentsAdapter;
import com.ralvelix.koo.bean.GoodCommentsBean;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.custom.MultiListView;
import com.ralvelix.koo.fragment.CommentsGoodsFragment;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.util.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 11月商品详情页
 */
@SuppressLint("HandlerLeak")
public class November_Goods_Detail_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * Message codes for mHandler: one per fetch, each sent once its reply field is set; the
	 * add-to-cart result uses the literal 2000.
	 */
	private static final int HANDLER_SUCCESS = 9991;
	private static final String TAG = "商品详情页面";
	private static final int HANDLER_SUCCESS_COMMENTS = 9992;
	private static final int HANDLER_SUCCESS_SHOPPINGCARADDNUM = 9993;
	/**
	 * Name of the preferences file that holds the logged-in user_id.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private ArrayList<GoodListBean> mList;
	private String mResult;
	private ArrayList<GoodCommentsBean> mListComments;
	private String mResultComments;
	/**
	 * Holds at most the first five parsed comments; these are what the list shows and what the buy
	 * and load-more taps read from.
	 */
	private ArrayList<GoodCommentsBean> mListComments5;
	private ImageView iv_good_icon;
	private File cache;
	private SharedPreferences preferences;
	private String user_id;
	/**
	 * Despite its name this is the MD5 hash built in initView, sent as app_verification on every
	 * request.
	 */
	private String timestamp;
	private String goods_id;
	private TextView tv_good_content,tv_market_price,tv_shop_price,tv_click_count,tv_goods_name_2;
	private ImageView iv_shoppingcar_add_mun;
	// 购物车商品总数量
	private String mResultShoopingcarAddNum;
	private TextView tv_shopping_car_num_text;
	private List<String> good_img_urls;
	private MultiListView mlv_comments;
	private ImageView iv_buy_now;
	private ScrollView sv_goods_detail;
	private ImageView iv_up_icon,iv_down_icon;
	private List<String> good_img_urls5;
	
	private String cat_id;
	private String order_type;
	/**
	 * Quantity sent as goods_num when adding to the cart; it starts at 1 and is kept in step with
	 * tv_count by the up and down buttons.
	 */
	int countup = 1;
	private TextView tv_count;
	private String[] urls5;
	private View commentsLoadMoreView;
	private TextView tv_comments_loadmore;
	private TextView tv_comments_count;
	private TextView tv_good_price;
	private ImageView iv_add_shoppingcar,iv_to_shopping_car;
	private String resultAddShoppingCar;
	private LinearLayout ll_user_setting_back;
	private String[] urls;
	//是不是从商品支付页面过来的
	public static boolean isGoodsPay = false;
	/**
	 * Unit price from the details reply; it stays null until that reply is parsed, and the price
	 * updates skip themselves while it is empty.
	 */
	private String money;
	private ImageView iv_show_hint;
	/**
	 * Stock count parsed from goods_number; zero shows the out-of-stock hint image.
	 */
	private int tempShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_goods_detail);
		// Views and ids must be set before the threads start, since the runnables read user_id,
		// goods_id and timestamp.
		initView();
		// 第一条加载商品详情
				if (mThread == null) {
					mThread = new Thread(mRunnable);
					mThread.start();
					// The field is cleared right after start, so the null check passes on every
					// call and each run starts a new thread.
					mThread = null;
				}
		// 第一次加载商品评论
		if (mThreadComments == null) {
			mThreadComments = new Thread(mRunnableComments);
			mThreadComments.start();
			mThreadComments = null;
		}
		
		
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again each time the screen comes back to the foreground, so the
		// badge is refetched after the user returns from the cart.
		super.onResume();
		System.out.println("重新加载购物车数量");
		// 第四条加载购物车数量
				if (mTheadShoppingCarAddNum == null) {
					mTheadShoppingCarAddNum = new Thread(mRunnableShoppingCarAddNum);
					mTheadShoppingCarAddNum.start();
					mTheadShoppingCarAddNum = null;
				}
	}

	private void initView() {
		// Image cache folder under the app's external cache dir, created if missing;
		// asyncImageLoad stores the product picture here.
		cache = new File(this.getExternalCacheDir(), "carImage");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		// The hash combines user_id, the MD5 of a fixed constant and the first ten characters of
		// the day-start timestamp's string form, joined by underscores. It is computed once here,
		// so it does not change while the screen stays open.
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP) + "_"
				+ PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		Intent intent = getIntent();
		// The caller must pass goods_id, cat_id and order_type as string extras; a missing one
		// ends up as null in the request URLs.
		goods_id = intent.getStringExtra("goods_id");
		cat_id = intent.getStringExtra("cat_id");
		order_type = intent.getStringExtra("order_type");
		Log.i(TAG, "user_id---> " + user_id
				+ ", goods_id--> " + goods_id);
		
		
		good_img_urls = new ArrayList<String>();
		good_img_urls5 = new ArrayList<String>();
		iv_good_icon = (ImageView) findViewById(R.id.iv_good_icon);
		tv_good_content = (TextView) findViewById(R.id.tv_good_content);
		iv_show_hint = (ImageView) findViewById(R.id.iv_show_hint);
		
		tv_market_price = (TextView) findViewById(R.id.tv_market_price);
		tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
		tv_click_count = (TextView) findViewById(R.id.tv_click_count);
		tv_goods_name_2 = (TextView) findViewById(R.id.tv_goods_name_2);
		iv_shoppingcar_add_mun = (ImageView) findViewById(R.id.iv_shoppingcar_add_mun);
		tv_shopping_car_num_text = (TextView) findViewById(R.id.tv_shopping_car_num_text);
		mlv_comments = (MultiListView) findViewById(R.id.mlv_comments);
		
		iv_buy_now = (ImageView) findViewById(R.id.iv_buy_now);
		iv_buy_now.setOnClickListener(this);
		sv_goods_detail = (ScrollView) findViewById(R.id.sv_goods_detail);
		sv_goods_detail.smoothScrollTo(0, 20);
		mlv_comments.setFocusable(false);
		
		iv_up_icon = (ImageView) findViewById(R.id.iv_up_icon);
		iv_up_icon.setOnClickListener(this);
		iv_down_icon = (ImageView) findViewById(R.id.iv_down_icon);
		iv_down_icon.setOnClickListener(this);
		
		tv_count = (TextView) findViewById(R.id.tv_count);
		
		// The load-more footer is inflated once here but attached to the list only when the
		// comments reply holds five or more entries.
		commentsLoadMoreView = getLayoutInflater().inflate(R.layout.comments_loadmore_layout, null);
		tv_comments_loadmore = (TextView) commentsLoadMoreView.findViewById(R.id.tv_comments_loadmore);
		tv_comments_loadmore.setOnClickListener(this);
		tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
		tv_good_price = (TextView) findViewById(R.id.tv_good_price);
		iv_add_shoppingcar = (ImageView) findViewById(R.id.iv_add_shoppingcar);
		iv_add_shoppingcar.setOnClickListener(this);
		iv_to_shopping_car = (ImageView) findViewById(R.id.iv_to_shopping_car);
		iv_to_shopping_car.setOnClickListener(this);
		ll_user_setting_back = (LinearLayout) findViewById(R.id.ll_user_setting_back);
		ll_user_setting_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_setting_back:
			finish();
			break;
		case R.id.iv_to_shopping_car:
			Intent intent2 = new Intent();
			intent2.setClass(November_Goods_Detail_Activity.this, ShoppingCartActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_add_shoppingcar:
			// Adds countup units to the cart off the main thread, then posts 2000 so the handler
			// can refresh the cart badge on success.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						resultAddShoppingCar = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT
								+user_id+"&cat_id="+cat_id+"&goods_id="+goods_id+"&goods_num="+String.valueOf(countup)
								+"&app_verification="+timestamp);
						
						System.out.println("数量加--> "+PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT
								+user_id+"&cat_id="+cat_id+"&goods_id="+goods_id+"&goods_num="+String.valueOf(countup));
						System.out.println("加入购物车返回结果--> "+resultAddShoppingCar);
						// Sent only if the request returned without throwing; on an exception
						// nothing is posted and the badge keeps its old value.
						mHandler.sendEmptyMessage(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new Thread(runnable).start();
			break;
		case R.id.iv_buy_now:
			isGoodsPay = true;
			// The flags are set before the intent is built, and isDirection is also copied into
			// the intent as an extra.
			Utils.isDirection = false;
			Intent intent1 = new Intent();
			intent1.putExtra("count", Integer.parseInt(tv_count.getText().toString()));
			intent1.putExtra("goods_id", goods_id);
			intent1.putExtra("cat_ids", cat_id);
			intent1.putExtra("isDirection", Utils.isDirection);
			intent1.putExtra("order_type", order_type);
			if (!TextUtils.isEmpty(money)) {
				// Total is unit price times quantity, passed on as a string. Example: money
				// "12.50" and count 3 give 12.50 × 3 = 37.5, sent as "37.5".
				intent1.putExtra("money",String.valueOf(new BigDecimal(money).multiply(BigDecimal.valueOf(Integer.parseInt(tv_count.getText().toString()))).doubleValue()));
				System.out.println("测试金额--> "+money);
			}
			
			// form_id and form come from the first shown comment; with no comments these extras
			// are simply left out.
			if (mListComments5 != null && mListComments5.size()>0) {
				intent1.putExtra("form_id", mListComments5.get(0).getForm_id().toString());
				intent1.putExtra("form", mListComments5.get(0).getForm().toString());
			}else {
				System.out.println("无评论");
			}
			
			intent1.setClass(November_Goods_Detail_Activity.this, November_Goods_confirm_Activity.class);
			
			startActivity(intent1);
			break;
		case R.id.iv_down_icon:
			iv_up_icon.setEnabled(true);
			int countdown = Integer.parseInt(tv_count.getText().toString());
			// At 1 the down button is disabled and the count is left unchanged, so the quantity
			// never goes below 1. Example: from 2 a tap sets 1 and the button stays enabled; the
			// next tap at 1 disables it.
			if (countdown<=1) {
				iv_down_icon.setEnabled(false);
				tv_count.setText(countdown+"");
			}else{
				countdown--;
				countup = countdown;
				tv_count.setText(countdown+"");
				updatePrice();
			}
			
			break;
		case R.id.iv_up_icon:
			iv_down_icon.setEnabled(true);
			// Re-reads the shown value rather than trusting countup, then steps it by one.
			countup = Integer.parseInt(tv_count.getText().toString());
			countup++;
			// The up button is disabled when the count reaches 10, capping the quantity there.
			// Example: from 9 a tap shows 10 and disables up; a down tap enables it again.
			if (countup==10) {
				tv_count.setText(countup+"");
				updatePrice();
				iv_up_icon.setEnabled(false);
			}else{
				tv_count.setText(countup+"");
				updatePrice();
			}
			
			break;
		case R.id.tv_comments_loadmore:
			Intent intent = new Intent();
			// The footer holding this view is attached only when five or more comments were
			// parsed, so mListComments5 has an entry here.
			intent.putExtra("form_id", mListComments5.get(0).getForm_id().toString());
			intent.putExtra("form", mListComments5.get(0).getForm().toString());
			intent.setClass(November_Goods_Detail_Activity.this, CommentsGoodsFragment.class);
			startActivity(intent);
			break;
		}
	}

	private void updatePrice() {
		if (!TextUtils.isEmpty(money)) {
			// Recomputes the shown total from money and the current count the same way the buy
			// intent does; it does nothing before the details reply has set money.
			tv_good_price.setText("￥"+new BigDecimal(money).multiply(BigDecimal.valueOf(Integer.parseInt(tv_count.getText().toString()))).doubleValue());
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// connServerForResult's reply is stored in a field, not passed in the message, so the
			// handler reads mResult after this thread has written it.
			mResult = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_DETAIL
							+ user_id
							+ "&goods_id="
							+ goods_id
							+ "&app_verification=" + timestamp);
			Log.i(TAG, "商品详情返回结果--> " + mResult);
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};
	/**
	 * 添加购物车数量线程
	 */
	private Thread mTheadShoppingCarAddNum;
	/**
	 * 商品评论信息线程
	 */
	private Thread mThreadComments;
	private Thread mThread;
	/**
	 * 评论信息线程
	 */
	Runnable mRunnableComments = new Runnable() {
		@Override
		public void run() {
			// Requests page 1 of the comments for this product, with form=2 and type=0 fixed in
			// the query and goods_id sent as form_id.
			mResultComments = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_DETAIL_COMMENTS
							+ user_id
							+ "&form_id="
							+ goods_id
							+ "&form=2&page=1&type=0"
							+ "&app_verification=" + timestamp);
			Log.i(TAG, "商品详情评论返回结果--> " + mResultComments);
			mHandler.sendEmptyMessage(HANDLER_SUCCESS_COMMENTS);
		}
	};
	/**
	 * 添加购物车数量线程
	 */
	Runnable mRunnableShoppingCarAddNum = new Runnable() {
		@Override
		public void run() {
			// Fetches the cart total; the handler writes the result string straight into the badge
			// text.
			mResultShoopingcarAddNum = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_DETAIL_SHOPPINGCAR_ADDNUM
							+ user_id
							+ "&app_verification=" + timestamp);
			Log.i(TAG, "商品详情购物车数量返回结果--> " + mResultShoopingcarAddNum);
			mHandler.sendEmptyMessage(HANDLER_SUCCESS_SHOPPINGCARADDNUM);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			String status;
			JSONObject jObject;
			switch (msg.what) {
			// 第一个商品详情
			case HANDLER_SUCCESS:
				File cache = new File(
						November_Goods_Detail_Activity.this.getExternalCacheDir(),
						"carImage");
				if (!cache.exists()) {
					cache.mkdirs();
				}
				// mList is recreated on each details message; the parsed bean is used only to fill
				// views.
				mList = new ArrayList<GoodListBean>();
				if (mResult != null) {
					try {
						jsonObject = new JSONObject(mResult);
						// Status "0" means success; any other status shows the not-logged-in
						// toast, and any JSON or parse error is only printed.
						status = jsonObject.getString("status");
						if (status.equals("0")) {
								// Each getString throws if its key is absent, which skips the
								// remaining view updates through the catch below.
								String result = jsonObject.getString("result");
								jObject = new JSONObject(result);
								String goods_id = jObject.getString("goods_id");
								String goods_thumb = jObject
										.getString("goods_thumb");
								String goods_name = jObject
										.getString("goods_name");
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
								bean.setGoods_thumb(goods_thumb);
								bean.setGoods_name(goods_name);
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
								
								asyncImageLoad(iv_good_icon, bean
										.getGoods_thumb().toString());
								tv_good_content.setText(bean.getGoods_name().toString());
								// parseInt throws on a non-numeric goods_number, which also skips
								// every view update after this line.
								tempShow = Integer.parseInt(bean.getGoods_number().toString());
								if (tempShow==0) {
									iv_show_hint.setVisibility(View.VISIBLE);
								}else{
									iv_show_hint.setVisibility(View.GONE);
								}
								// tv_market_price shows shop_price, while tv_shop_price shows
								// market_price and is drawn struck through.
								tv_market_price.setText("￥"+bean.getShop_price().toString());
								tv_shop_price.setText("￥"+bean.getMarket_price().toString());
								tv_shop_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
								tv_click_count.setText("已售"+bean.getClick_count()+"件");
								SpannableStringBuilder builder = new SpannableStringBuilder(tv_click_count.getText().toString()); 
								//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
								ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(253, 76, 76));
								// The span covers the count between the two-character prefix and
								// the one-character suffix. Example: click_count "37" gives
								// "已售37件", length 5, so the span runs over indexes 2 to 4 and
								// colours only "37".
								builder.setSpan(redSpan, 2, tv_click_count.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								tv_click_count.setText(builder);
								tv_goods_name_2.setText(bean.getGoods_name_2().toString());
								tv_good_price.setText("￥"+bean.getShop_price().toString());
								// Setting money here enables updatePrice and the money extra on
								// the buy intent.
								money = bean.getShop_price().toString();
						}else{
							PublicMethods.showToast(
									November_Goods_Detail_Activity.this,
									"未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// 第二个商品评论
			case HANDLER_SUCCESS_COMMENTS:
			File cacheCommentHeaderIcon = new File(
					November_Goods_Detail_Activity.this.getExternalCacheDir(),
						"carImage");
				if (!cacheCommentHeaderIcon.exists()) {
					cacheCommentHeaderIcon.mkdirs();
				}
				mListComments = new ArrayList<GoodCommentsBean>();
				mListComments5 = new ArrayList<GoodCommentsBean>();
				if (mResultComments != null) {
					try {
						jsonObject = new JSONObject(mResultComments);
						status = jsonObject.getString("status");
						if (status.equals("0")) {
							String result = jsonObject.getString("result");
							JSONObject jsonGoods = new JSONObject(result);
							String goods = jsonGoods.getString("goods");
							JSONObject jsonGoods1 = new JSONObject(goods);
							// These three values are read and discarded, but if any key is missing
							// getString throws and the whole comment list is skipped.
							jsonGoods1.getString("goods1");
							jsonGoods1.getString("goods2");
							jsonGoods1.getString("goods3");
							
							JSONArray list = jsonGoods.getJSONArray("list");
							Log.i(TAG, "商品评论长度--> "+list.length());
							for (int i = 0; i < list.length(); i++) {
								jObject = list.getJSONObject(i);
								String comment_id = jObject.getString("comment_id");
								String form_id = jObject.getString("form_id");
								String form = jObject.getString("form");
								String synthesize_score = jObject.getString("synthesize_score");
								String comments = jObject.getString("comments");
								String creatime = jObject.getString("creatime");
								String user_name = jObject.getString("user_name");
								String user_id = jObject.getString("user_id");
								String header_img = jObject.getString("header_img");
								
								GoodCommentsBean bean = new GoodCommentsBean();
								bean.setComment_id(comment_id);
								bean.setForm_id(form_id);
								bean.setForm(form);
								bean.setSynthesize_score(synthesize_score);
								bean.setComments(comments);
								bean.setCreatime(creatime);
								bean.setUser_name(user_name);
								bean.setUser_id(user_id);
								// Empty header_img values are stored as "", so the later
								// getHeader_img().toString() call always has a string.
								if (TextUtils.isEmpty(header_img)) {
									bean.setHeader_img("");
								}else{
									bean.setHeader_img(header_img);
								}
								
								
								mListComments.add(bean);
							}
							
							// Copies the first min(size, 5) comments and their header image URLs.
							// Example: 7 comments give 5 shown rows plus the load-more footer; 3
							// comments give 3 rows and no footer.
							if (mListComments.size()<5) {
								for (int i = 0; i < mListComments.size(); i++) {
										mListComments5.add(mListComments.get(i));
										good_img_urls5.add(mListComments5.get(i).getHeader_img().toString());
								}
							}else{
								for (int i = 0; i < 5; i++) {
									mListComments5.add(mListComments.get(i));
									good_img_urls5.add(mListComments5.get(i).getHeader_img().toString());
								}
							}
							
							if (mListComments.size()>=5) {
								mlv_comments.addFooterView(commentsLoadMoreView);
							}
							
							// The label counts every comment on the fetched page, not only the
							// five shown. Example: 7 comments give "7人评论".
							tv_comments_count.setText(new StringBuilder(String.valueOf(mListComments.size())).append("人评论").toString());
							
							//缩略图
							urls5 = PublicMethods.getStringArr(good_img_urls5);
							// The adapter receives the shown comments, their header URLs as an
							// array in the same order, and the cache folder for the header images.
							adapter = new GoodsDetailCommentsAdapter(
									November_Goods_Detail_Activity.this,
									mListComments5, urls5, cacheCommentHeaderIcon);
							mlv_comments.setAdapter(adapter);
						}else{
							PublicMethods.showToast(
									November_Goods_Detail_Activity.this,
									"未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case HANDLER_SUCCESS_SHOPPINGCARADDNUM:
				if (mResultShoopingcarAddNum != null) {
					try {
						jsonObject = new JSONObject(mResultShoopingcarAddNum);
						status = jsonObject.getString("status");
						if (status.equals("0")) {
								String result = jsonObject.getString("result");
								System.out.println(new StringBuilder("购物车数量--> ").append(result).toString());
								// The result string is shown as-is as the cart badge count.
								tv_shopping_car_num_text.setText(result);
						}else{
							PublicMethods.showToast(
									November_Goods_Detail_Activity.this,
									"未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2000:
				if (resultAddShoppingCar != null) {
					try {
						jsonObject = new JSONObject(resultAddShoppingCar);
						status = jsonObject.getString("status");
						
						if (status.equals("0")) {
							// After a successful add the cart count is refetched so the badge
							// shows the new total; a failed add changes nothing and shows no
							// toast.
							if(mTheadShoppingCarAddNum == null){
								mTheadShoppingCarAddNum = new Thread(mRunnableShoppingCarAddNum);
								mTheadShoppingCarAddNum.start();
								mTheadShoppingCarAddNum = null;
								}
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
	
    /**
	 * 评论的适配器
	 */
	GoodsDetailCommentsAdapter adapter;

	@SuppressLint("HandlerLeak")
	public void asyncImageLoad(ImageView imageview, final String path) {
		// Built on the calling thread, the main thread when called from mHandler, so the image is
		// set where views may be changed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Uri uri = (Uri) msg.obj;
				// A null Uri or view leaves the current image in place.
				if (uri != null && imageview != null) {
					imageview.setImageURI(uri);
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// getGoodsImage runs on the worker thread with the shared cache folder; if it
					// throws, no message is posted and the image view is left unchanged.
					Uri uri = ImageLoadService.getGoodsImage(path, cache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}

}
