/*
 * Loads the user's cart from the server on a worker thread, turns each JSON entry into a
 * ShoppingCarBean in mList, and shows the beans in a checkable list whose rows can be deleted or
 * have their quantity changed. The activity and its inner adapter share one set of fields: mList,
 * the running totals allPrice, num and checkNum, and the comma-joined id builders sb and
 * sbCat_ids. Every click path updates those fields step by step, and the confirm button reads
 * them. Network replies come back through mHandler or the adapter's handler, so the view work runs
 * on the main thread. initView must run before the load thread starts, because the request needs
 * user_id and timestamp.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.ShoppingCarBean;
import com.ralvelix.koo.custom.MultiListView;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 便民服务--首页购物车
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ShoppingCartActivity extends Activity implements OnClickListener {
	// The list that holds the cart rows. The delete handlers remove loadMoreView from it as a
	// footer before they refresh.
	private MultiListView mlv_shoppingcar;

	// Runs on a worker thread and reads user_id and timestamp, so it depends on initView having
	// run first. The raw reply, which may be null, is stored in mResult, and HANDLER_SUCCESS is
	// posted so that parsing and view changes happen on the main thread.
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mResult = JsonUtil
					.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR
							+ user_id
							+ "&app_verification="
							+ timestamp);
			Log.i(TAG, "便民服务首页购物车返回结果--> " + mResult);
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};
	
	// Sends a delete request for ltazfgoods_id on the calling thread, keeps the reply in the
	// activity's mResult, then posts 18800 to mHandler.
	Runnable runnableDelAZF = new Runnable() {
		
		@Override
		public void run() {
			mResult = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_DELETE + user_id + "&goods_id=" + ltazfgoods_id + "&app_verification=" + timestamp);
			mHandler.sendEmptyMessage(18800);
		}
	};
	
	// Created while the activity's fields are initialised, so it is bound to the main looper. Each
	// case handles the reply of one kind of request, chosen by the what code.
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to the runnableDelAZF delete. The load-more footer is removed and the list
			// redrawn. A null reply is ignored, and parse errors are only printed.
			case 18800:
				if (mResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						status.equals("0");
						
						//删除布局
						mlv_shoppingcar.removeFooterView(loadMoreView);
						adapter11.notifyDataSetChanged();
					} catch (Exception e) {
						System.out.println("删除安装费--> "+e);
					}
				}
				break;
			case HANDLER_SUCCESS://购物车
				// Makes sure the image cache folder exists before the adapter is handed it as the
				// place for downloaded thumbnails.
				File cache = new File(getExternalCacheDir(), "carImage");
				if (!cache.exists()) {
					cache.mkdirs();
				}

				// Each load starts from a new list, so any rows from an earlier load are dropped
				// before parsing.
				mList = new ArrayList<ShoppingCarBean>();
				if (mResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						// The list and the adapter are built only for status "0". Any other status
						// shows a retry toast, and adapter11 stays null.
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("result");

							// getString throws when a key is missing, so every key read below must
							// be present in every entry. One bad entry jumps to the catch at the
							// end, and then no adapter is created.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);
								String goods_id = jObject.getString("goods_id");
								String scat_id = jObject.getString("scat_id");
								String goods_name = jObject
										.getString("goods_name");
								String fenlei_id = jObject
										.getString("fenlei_id");
								String fenlei_name = jObject
										.getString("fenlei_name");
								String fufenlei_id = jObject
										.getString("fufenlei_id");
								String fufenlei_name = jObject
										.getString("fufenlei_name");
								String tiaozhengfenlei_id = jObject
										.getString("tiaozhengfenlei_id");
								String tiaozhengfenlei_name = jObject
										.getString("tiaozhengfenlei_name");
								String brand_id = jObject.getString("brand_id");
								String goods_number = jObject
										.getString("goods_number");
								String receive_days = jObject
										.getString("receive_days");
								String shop_price = jObject
										.getString("shop_price");
								String market_price = jObject
										.getString("market_price");
								String is_on_sale = jObject
										.getString("is_on_sale");
								String is_delete = jObject
										.getString("is_delete");
								String goods_thumb = jObject
										.getString("goods_thumb");

								String cat_id = jObject.getString("cat_id");
								String parent_id = jObject
										.getString("parent_id");
								String parent_cate_id = jObject
										.getString("parent_cate_id");
								String parent_cate_name = jObject
										.getString("parent_cate_name");
								String cat_level = jObject
										.getString("cat_level");

								String brand_region_name = jObject
										.getString("brand_region_name");
								String b_name = jObject.getString("b_name");

								String goods_num = jObject
										.getString("goods_num");

								ShoppingCarBean bean = new ShoppingCarBean();
								bean.setGoods_id(goods_id);
								bean.setScat_id(scat_id);
								bean.setGoods_name(goods_name);
								bean.setFenlei_id(fenlei_id);
								bean.setFenlei_name(fenlei_name);
								bean.setFufenlei_id(fufenlei_id);
								bean.setFufenlei_name(fufenlei_name);
								bean.setTiaozhengfenlei_id(tiaozhengfenlei_id);
								bean.setTiaozhengfenlei_name(tiaozhengfenlei_name);
								bean.setBrand_id(brand_id);
								bean.setGoods_number(goods_number);
								bean.setReceive_days(receive_days);
								bean.setShop_price(shop_price);
								bean.setMarket_price(market_price);
								bean.setIs_on_sale(is_on_sale);
								bean.setIs_delete(is_delete);
								bean.setGoods_thumb(goods_thumb);
								bean.setCat_id(cat_id);
								bean.setParent_id(parent_id);
								bean.setParent_cate_id(parent_cate_id);
								bean.setParent_cate_name(parent_cate_name);
								bean.setCat_level(cat_level);
								bean.setBrand_region_name(brand_region_name);
								bean.setB_name(b_name);
								bean.setGoods_num(goods_num);

								mList.add(bean);
								// Thumbnails are appended in the same order as the beans, so
								// urls[i] belongs to mList.get(i). getView relies on this when it
								// picks an image by position.
								img_urls.add(mList.get(i).getGoods_thumb().toString());
							}

							// The adapter is built only after the loop, because its constructor
							// seeds one unchecked entry in isSelected for each bean already in
							// mList.
							urls = PublicMethods.getStringArr(img_urls);
							adapter11 = new ShoppingCarAdapter1(
									ShoppingCartActivity.this, urls, cache, user_id, timestamp);
							mlv_shoppingcar.setAdapter(adapter11);
							mlv_shoppingcar
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int pos, long id) {

											// The id builders are rebuilt from scratch on every
											// tap, so they always reflect the current selection
											// rather than piling up.
											sb = new StringBuilder();
											sbCat_ids = new StringBuilder();
											ShoppingCarAdapter1.ViewHolder holder = (ShoppingCarAdapter1.ViewHolder) view
													.getTag();
											// Toggles the tapped row's box and stores the new
											// state in the adapter's map under the row position.
											// getView redraws the box from that map.
											holder.cb_good.toggle();
											// 将CheckBox的选中状况记录下来
											adapter11.getIsSelected()
													.put(pos,
															holder.cb_good
																	.isChecked());
											// A newly checked row adds its shop_price times the
											// count shown in the row. For example, price "12.5"
											// with count "3" adds 37.5 to allPrice and 3 to num.
											if (holder.cb_good.isChecked()) {
												System.out.println("选中条目商品");
												checkNum++;
												allPrice += Double
														.parseDouble(mList.get(
																pos)
																.getShop_price()
																.toString())
														* Integer.parseInt(holder.tv_count.getText().toString());
												num += Integer.parseInt(holder.tv_count.getText().toString());
												tv_show.setText("共计" + num
														+ "件商品");
												tv_goods_total.setText("合计: ￥"
														+ allPrice);
												SpannableStringBuilder builder = new SpannableStringBuilder(
														tv_goods_total.getText()
																.toString());
												// ForegroundColorSpan
												// 为文字前景色，BackgroundColorSpan为文字背景色
												ForegroundColorSpan redSpan = new ForegroundColorSpan(
														Color.rgb(253, 76, 76));
												// The red span starts at index 3 of "合计: ￥…", which
												// is the space before ￥, so the currency sign and
												// the amount are coloured and the label is not.
												builder.setSpan(
														redSpan,
														3,
														tv_goods_total
																.length(),
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												tv_goods_total.setText(builder);
											} else {
												// Unchecking subtracts the same product it added,
												// which relies on tv_count still showing the count
												// used when the row was checked.
												checkNum--;
												allPrice -= Double
														.parseDouble(mList.get(
																pos)
																.getShop_price()
																.toString())
														* Integer.parseInt(holder.tv_count.getText().toString());
												num -= Integer.parseInt(holder.tv_count.getText().toString());
												System.out.println("mmm--> "
														+ holder.tv_count.getText().toString()
														+ " , " + num);
												tv_show.setText("共计" + num
														+ "件商品");
												tv_goods_total.setText("合计: ￥"
														+ allPrice);
												SpannableStringBuilder builder = new SpannableStringBuilder(
														tv_goods_total.getText()
																.toString());
												// ForegroundColorSpan
												// 为文字前景色，BackgroundColorSpan为文字背景色
												ForegroundColorSpan redSpan = new ForegroundColorSpan(
														Color.rgb(253, 76, 76));
												builder.setSpan(
														redSpan,
														3,
														tv_goods_total
																.length(),
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												tv_goods_total.setText(builder);
											}
											// The arrays are sized to the map and indexed by row
											// position, so selected ids come out in list order and
											// unselected slots stay null.
											mBooleans = new ArrayList<Boolean>();
											Iterator iterator = adapter11
													.getIsSelected().keySet()
													.iterator();
											Object key;
											arrStrings = new String[adapter11
													.getIsSelected().size()];
											arrStringsCat_ids = new String[adapter11
													.getIsSelected().size()];
											// Walks every entry in the selection map. Any
											// unchecked entry clears the select-all box, and each
											// state is also collected into mBooleans.
											while (iterator.hasNext()) {
												key = iterator.next();
												if (adapter11.getIsSelected()
														.get(key)) {
													mIndex = new ArrayList<Integer>();
													mIndex.add(Integer
															.parseInt(key
																	.toString()));
													arrStrings[Integer
															.parseInt(key
																	.toString())] = mList
															.get(Integer
																	.parseInt(key
																			.toString()))
															.getGoods_id();
													arrStringsCat_ids[Integer
															.parseInt(key
																	.toString())] = mList
															.get(Integer
																	.parseInt(key
																			.toString()))
															.getCat_id();
												} else {
													System.out.println("有未选中");
													iv_goods_selectall_icon
															.setChecked(false);
												}
												mBooleans
														.add(adapter11
																.getIsSelected()
																.get(key));
											}

											// Joins the selected ids, each followed by a comma.
											// Rows 0 and 2 with ids "7" and "9" give "7,9,".
											// sbCat_ids is built the same way just below.
											for (int j = 0; j < arrStrings.length; j++) {
												if (arrStrings[j] != null) {
													sb.append(arrStrings[j]
															+ ",");
												}

											}
											for (int j = 0; j < arrStringsCat_ids.length; j++) {
												if (arrStringsCat_ids[j] != null) {
													sbCat_ids
															.append(arrStringsCat_ids[j]
																	+ ",");
												}
											}
											// Checks the select-all box when no entry in mBooleans
											// is false, and clears it otherwise. An empty map
											// leaves the box as it was.
											for (int j = 0; j < mBooleans
													.size(); j++) {
												if (mBooleans.contains(false)) {
													iv_goods_selectall_icon
															.setChecked(false);
												} else {
													iv_goods_selectall_icon
															.setChecked(true);
												}
											}
										}
									});

							// With status "0" and an empty result array, the adapter still exists
							// but shows nothing, so the empty-cart text is made visible.
							if (mList.size() == 0) {
								System.out.println("无内容");
								tv_kong.setVisibility(View.VISIBLE);
							}
						} else {
							PublicMethods.showToast(ShoppingCartActivity.this,
									"数据有误, 请重试!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1880:
				if (resultCount != null) {
					// 通过解析判断是否提交成功
					try {
						JSONObject jsonObject = new JSONObject(resultCount);
						String status = jsonObject.getString("status");
						status.equals("0");
					} catch (Exception e) {
					}
				}
				break;
			// Reply to a quantity change. Both click handlers disable their arrows while a request
			// is in flight; when the reply is non-null, the up and down arrows on every visible
			// row are turned back on. Each visible child must be a RelativeLayout that contains
			// both icons.
			case 1990:
				if (resultCount != null) {
					// 通过解析判断是否提交成功
					try {
						JSONObject jsonObject = new JSONObject(resultCount);
						String status = jsonObject.getString("status");
						status.equals("0");
					} catch (Exception e) {
					}
					for (int i = 0; i < mlv_shoppingcar.getChildCount(); i++) {
						RelativeLayout layout = (RelativeLayout) mlv_shoppingcar
								.getChildAt(i);
						ImageView iv = (ImageView) layout
								.findViewById(R.id.iv_up_icon);
						iv.setEnabled(true);
					}
					for (int i = 0; i < mlv_shoppingcar.getChildCount(); i++) {
						RelativeLayout layout1 = (RelativeLayout) mlv_shoppingcar
								.getChildAt(i);
						ImageView ivd = (ImageView) layout1
								.findViewById(R.id.iv_down_icon);
						ivd.setEnabled(true);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// Created only for a successful load, and null before that. onClick checks it before
	// select-all uses it.
	private ShoppingCarAdapter1 adapter11;
	private ArrayList<ShoppingCarBean> mList;
	private CheckBox iv_goods_selectall_icon;
	private SpannableStringBuilder builder;
	private ForegroundColorSpan redSpan;
	// Sum of shop_price times quantity over the checked rows. It is updated step by step by clicks
	// and recomputed from scratch by select-all.
	private double allPrice;
	// Total units across the checked rows. The item-count label and the confirm intent read it.
	private int num;
	private LinearLayout ll_shopping_cart_back;
	private TextView tv_show, tv_goods_total, tv_kong;
	private TextView tv_isexist;
	private ImageView iv_shopping_cart_confirm;
	private TextView tv_tire_price;
	private ImageView iv_goods_icon_tire_cost;
	private TextView tv_goods_content_tire_cost;

	private SharedPreferences preferences;
	private String user_id;
	private Thread mThread;
	private String mResult;// 服务器回传信息
	// Number of checked rows. The confirm button refuses to continue while it is zero.
	private int checkNum;// 记录选中条目数量
	String goods_id;
	private String[] urls;
	File cache;
	List<String> img_urls;
	private String resultCount;// 加减返回信息
	// Verification token, computed once in initView and appended to every request URL as
	// app_verification.
	private String timestamp;
	private static final String TAG = "便民服务首页购物车";
	private static final String SHAREDPREFERENCES_NAME = "first_pref";// 私有数据
	private static final int HANDLER_SUCCESS = 9993;
	public static final int HANDLER_SUCCESS_COST = 9994;
	List<Boolean> mBooleans;
	List<Integer> mIndex;
	private boolean isDel1;
	int countdown;
	int countup = 1;
	// Set by the delete dialog before runnableDel starts, because that runnable reads it on its
	// worker thread.
	String delGood_Id;
	// Units of the deleted row, used for the item-count label right after a delete. It is assigned
	// only when the deleted row was checked.
	private int delnum;
	// Per-position slots for the selected goods ids, and in arrStringsCat_ids the cat ids, before
	// they are joined into sb and sbCat_ids.
	String[] arrStrings;
	String[] arrStringsCat_ids;
	boolean isShowTire;
	private String ltazfgoods_id;//安装费id
	private int ltnum;//安装费数量
	private RelativeLayout loadmoreLayout;//加载更多布局
	private View loadMoreView;//加载更多View
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_shopping_cart);
		initView();

		// Starts the cart load once. The thread reference is cleared right after start, so the
		// field never keeps the running thread.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// Prepares the image cache and reads user_id from preferences, falling back to "" when none is
	// stored. It then builds the token as MD5 of user_id, "_", MD5 of JMDTEMP, "_" and the first
	// ten characters of the day-begin timestamp. substring throws if that string has fewer than
	// ten characters.
	private void initView() {
		cache = new File(getExternalCacheDir(), "carImage");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		user_id = preferences.getString("user_id", "");

		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP)
				+ "_" + PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		
		img_urls = new ArrayList<String>();
		tv_goods_total = (TextView) findViewById(R.id.tv_goods_total);
		// The span covers index 3 to the end, so the layout's starting total text must have at
		// least three characters or setSpan throws.
		builder = new SpannableStringBuilder(tv_goods_total.getText().toString());

		// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
		redSpan = new ForegroundColorSpan(0xffFF0000);
		builder.setSpan(redSpan, 3, tv_goods_total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_goods_total.setText(builder);
		mlv_shoppingcar = (MultiListView) findViewById(R.id.mlv_shoppingcar);
		
		iv_shopping_cart_confirm = (ImageView) findViewById(R.id.iv_shopping_cart_confirm);
		iv_shopping_cart_confirm.setOnClickListener(this);
		iv_goods_selectall_icon = (CheckBox) findViewById(R.id.iv_goods_selectall_icon);
		iv_goods_selectall_icon.setOnClickListener(this);
		tv_show = (TextView) findViewById(R.id.tv_goods_count);
		ll_shopping_cart_back = (LinearLayout) findViewById(R.id.ll_shopping_cart_back);
		ll_shopping_cart_back.setOnClickListener(this);
		tv_kong = (TextView) findViewById(R.id.tv_kong);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only logs. No more rows are loaded here.
		case R.id.rl_loadmore://加载更多
			System.out.println("加载更多项");

			break;
		case R.id.ll_shopping_cart_back:
			this.finish();
			break;
		// A CheckBox toggles before its click listener runs, so isChecked below is already the new
		// state chosen by the user.
		case R.id.iv_goods_selectall_icon:
			// 全选
			// adapter11 is created only when a load returns status "0". Without it, the box is
			// cleared and nothing else happens.
			if (adapter11 == null) {
				iv_goods_selectall_icon.setChecked(false);
				break;
			}
			// Unchecking clears every row in the map, takes one off checkNum for each row that was
			// checked, and zeroes both totals.
			if (!iv_goods_selectall_icon.isChecked()) {
				System.out.println("全部不选中--> " + mList.size() + " , "
						+ adapter11.getIsSelected().size());
				for (int i = 0; i < mList.size(); i++) {
					if (adapter11.getIsSelected().get(i)) {
						adapter11.getIsSelected().put(i, false);
						checkNum--;
					}
				}
				allPrice = 0.00;
				num = 0;
				tv_show.setText("共计" + num + "件商品");
				tv_goods_total.setText("合计: ￥" + allPrice);
			} else {
				System.out.println("长度--> " + adapter11.getIsSelected().size()
						+ " , " + mList.size());
				// Checking recomputes the totals from the beans' goods_num instead of the row
				// text, since rows off screen have no view. For example, 10.0 × 2 plus 5.5 × 1
				// gives allPrice 25.5 and num 3.
				if (mList.size() != 0) {
					tv_kong.setVisibility(View.GONE);
					System.out.println("点击全选按钮时，此时数据源不空");
					allPrice = 0.00;
					num = 0;
					sb = new StringBuilder();
					sbCat_ids = new StringBuilder();
					arrStrings = new String[mList.size()];
					arrStringsCat_ids = new String[mList.size()];
					for (int i = 0; i < mList.size(); i++) {
						adapter11.getIsSelected().put(i, true);
						allPrice = allPrice
								+ (Double.parseDouble(mList.get(i)
										.getShop_price().toString()) * Integer
										.parseInt(mList.get(i).getGoods_num()
												.toString()));

						num += Integer.parseInt(mList.get(i).getGoods_num());
					}
					// Every row is now checked, so the checked count equals the list size.
					checkNum = mList.size();
					Iterator iterator = adapter11.getIsSelected().keySet()
							.iterator();
					Object key;
					List<Boolean> mBooleans = new ArrayList<Boolean>();
					while (iterator.hasNext()) {
						key = iterator.next();
						if (adapter11.getIsSelected().get(key)) {
							System.out.println("key--> " + key);
							mIndex = new ArrayList<Integer>();
							mIndex.add(Integer.parseInt(key.toString()));
							arrStrings[Integer.parseInt(key.toString())] = mList
									.get(Integer.parseInt(key.toString()))
									.getGoods_id();
							arrStringsCat_ids[Integer.parseInt(key.toString())] = mList
									.get(Integer.parseInt(key.toString()))
									.getCat_id();
						}
						mBooleans.add(adapter11.getIsSelected().get(key));
					}
					for (int j = 0; j < arrStrings.length; j++) {
						if (arrStrings[j] != null) {
							sb.append(arrStrings[j] + ",");
						}
					}
					for (int j = 0; j < arrStringsCat_ids.length; j++) {
						if (arrStringsCat_ids[j] != null) {
							sbCat_ids.append(arrStringsCat_ids[j] + ",");
						}
					}
					tv_show.setText("共计" + num + "件商品");
					tv_goods_total.setText("合计: ￥" + allPrice);
					SpannableStringBuilder builder = new SpannableStringBuilder(
							tv_goods_total.getText().toString());

					// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color
							.rgb(253, 76, 76));

					builder.setSpan(redSpan, 3, tv_goods_total.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_goods_total.setText(builder);
				} else {
					System.out.println("点击全选按钮时，此时数据源为空");
					iv_goods_selectall_icon.setChecked(false);
					tv_show.setText("共计0件商品");
					tv_goods_total.setText("合计: ￥ 0.0");
					tv_kong.setVisibility(View.VISIBLE);
				}
			}

			// Redraws the rows so each checkbox picks up its new state from the selection map.
			dataChanged();

			break;
		case R.id.iv_shopping_cart_confirm:
			// The flag is set before the check and passed on in the intent as isDirection.
			Utils.isDirection = true;
			if (checkNum == 0) {
				PublicMethods.showToast(getApplicationContext(), "请选择商品");
			} else {
				Intent intent1 = new Intent();
				intent1.putExtra("goods_id", sb.toString());
				intent1.putExtra("cat_ids", sbCat_ids.toString());
				// Drops the five-character prefix "合计: ￥" and keeps the amount, so "合计: ￥25.5"
				// yields "25.5".
				moneyResult = tv_goods_total.getText().toString().substring(5, tv_goods_total.getText().toString().length());
				Log.i(TAG, "moneyResult--> "+moneyResult);
				intent1.putExtra("money", moneyResult);
				intent1.putExtra("count", num);
				intent1.putExtra("isDirection", Utils.isDirection);
				intent1.putExtra("order_type", "1");
				intent1.setClass(ShoppingCartActivity.this, November_Goods_confirm_Activity.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	// Needs adapter11 to be non-null. The select-all path checks for that before it gets here.
	private void dataChanged() {
		adapter11.notifyDataSetChanged();
	}

	// Fetches an image on a new thread and sets it through a handler created on the calling
	// thread. Unlike the adapter's version, it does not check whether the view was reused
	// meanwhile.
	public void asyncImageLoad(final ImageView imageview, final String path) {
		final Handler handler = new Handler() {

			@Override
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
					Uri uri = ImageLoadService.getGoodsImage(path, cache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}

	// An inner class, so its handlers read and write the activity's mList, totals, id builders and
	// select-all box directly. isSelected maps each row position to its checked state.
	@SuppressLint("UseSparseArrays")
	class ShoppingCarAdapter1 extends BaseAdapter {
		String reString;// 加减传参
		private LayoutInflater inflater;
		private String[] imageURL;
		private File fileCache;
		private String user_id;
		private String timestamp;
		/**
		 * A separate field from the activity's mResult. runnableDel writes this one, and the
		 * adapter handler reads it.
		 */
		private String mResult;// 服务器回传信息
		private HashMap<Integer, Boolean> isSelected;
		List<Integer> price;
		List<Integer> price1;
		private Thread thread;
		private Thread thread2;
		Context context;
		List<String> fufenleiid;
		boolean isEnableddown = false;
		boolean isEnabled;
		/**
		 * Sends the delete for delGood_Id, which the dialog sets just before it starts this
		 * thread, then posts 188 to the adapter's own handler.
		 */
		Runnable runnableDel = new Runnable() {

			@Override
			public void run() {
				mResult = JsonUtil
						.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_DELETE
								+ user_id
								+ "&goods_id="
								+ delGood_Id
								+ "&app_verification="
								+ timestamp);
				System.out.println("首页购物车删除地址--> "+PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR
						+ user_id
						+ "&goods_id="
						+ delGood_Id
						+ "&app_verification="
						+ timestamp);
				System.out.println("便民服务首页购物车删除返回结果--> " + mResult);
				handler.sendEmptyMessage(188);
			}
		};

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// A null reply shows a failure toast. Otherwise the footer is removed and the list
				// redrawn. mList has already been changed locally by then, whatever the server
				// replies.
				case 188:
					if (mResult != null) {
						try {
							JSONObject jsonObject = new JSONObject(mResult);
							String status = jsonObject.getString("status");
							status.equals("0");
							
							//删除布局
							mlv_shoppingcar.removeFooterView(loadMoreView);
							notifyDataSetChanged();
						} catch (Exception e) {
						}
					} else {
						PublicMethods.showToast(context, "删除失败!");
					}
					break;

				default:
					break;
				}
			}
		};

		/**
		 * imageURL must hold at least one entry for each bean, because getView indexes it by
		 * position. The map is seeded here, so mList must be filled before construction.
		 */
		public ShoppingCarAdapter1(Context context, final String[] imageURL,
				File fileCache, String user_id, String timestamp) {
			this.user_id = user_id;
			this.timestamp = timestamp;
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.imageURL = imageURL;
			System.out.println("长度--> " + imageURL.length);
			this.fileCache = fileCache;
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		// 初始化isSelected的数据
		private void initDate() {
			System.out.println("初始化");
			for (int i = 0; i < mList.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		/**
		 * 从HashMap中移除指定位置索引的Item
		 * 
		 * @param position
		 */
		public void removePostion(int position) {
			// Removes only that key and leaves the higher keys where they are. For keys {0,1,2},
			// removing 1 leaves {0,2}. The delete handler then rebuilds the map whenever rows
			// remain, so positions match mList again.
			getIsSelected().remove(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removes the row from the shared mList and returns that same list, not a copy.
		 */
		public List<ShoppingCarBean> getList(int postion) {
			mList.remove(postion);
			return mList;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the row's ViewHolder from the view tag when Android recycles a row view, so
			// the lookups run only on first inflation.
			final ShoppingCarBean bean = mList.get(position);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_november_shopping_cart_item, null);
				holder = new ViewHolder();
				holder.tv_isexist = (TextView) convertView
						.findViewById(R.id.tv_isexist);
				holder.cb_good = (CheckBox) convertView
						.findViewById(R.id.cb_good);
				holder.iv_goods_icon = (ImageView) convertView
						.findViewById(R.id.iv_goods_icon);
				holder.tv_goods_content = (TextView) convertView
						.findViewById(R.id.tv_goods_content);
				holder.iv_down_icon = (ImageView) convertView
						.findViewById(R.id.iv_down_icon);
				holder.iv_up_icon = (ImageView) convertView
						.findViewById(R.id.iv_up_icon);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				holder.iv_delete_good = (ImageView) convertView
						.findViewById(R.id.iv_delete_good);
				holder.tv_good_price = (TextView) convertView
						.findViewById(R.id.tv_good_price);
				holder.rl_count = (RelativeLayout) convertView
						.findViewById(R.id.rl_count);
				holder.iv_up_icon = (ImageView) convertView
						.findViewById(R.id.iv_up_icon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Starts a new thread for every bind, so scrolling back to a row fetches its image
			// again through ImageLoadService with the cache folder.
			asyncImageLoad(holder.iv_goods_icon, imageURL[position]);
			holder.tv_goods_content.setText(mList.get(position).getGoods_name()
					.toString());
			holder.tv_good_price.setText("￥"
					+ mList.get(position).getShop_price().toString());
			holder.tv_count.setText(mList.get(position).getGoods_num()
					.toString());

			// Unboxes the map value, so the map must have a key for every position or this throws.
			holder.cb_good.setChecked(getIsSelected().get(position));

			//删除条目
			holder.iv_delete_good.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// show() runs before setContentView, so the custom delete layout replaces the
					// dialog's default content.
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					dialog.show();
					Window window = dialog.getWindow();
					WindowManager wm = (WindowManager) context
					        .getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					int height = wm.getDefaultDisplay().getHeight();
					WindowManager.LayoutParams lp = window.getAttributes();
					// Integer division sizes the dialog to nine tenths of the display width and
					// three fifths of its height. A 1080×1920 display gives 972×1152.
					lp.width = width / 10 * 9;
					lp.height = height / 5 * 3;
					window.setContentView(R.layout.shopping_car_delete_hint);
					window.setAttributes(lp);
					
					TextView cancel = (TextView)window.findViewById(R.id.tv_cancel);
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					TextView delete = (TextView)window.findViewById(R.id.tv_delete);
					delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
							// The dialog's click reads position and holder from the getView call
							// that bound this row.
							isDel1 = false;
							delGood_Id = mList.get(position).getGoods_id()
									.toString();
							// Only a checked row takes its amount out of allPrice, using the count
							// shown in the row.
							if (holder.cb_good.isChecked()) {
								System.out.println("选中删除");
								allPrice -= Double.parseDouble(mList.get(position)
										.getShop_price().toString())
										* Integer.parseInt(holder.tv_count.getText().toString());
								delnum = Integer.parseInt(holder.tv_count.getText()
										.toString());
								System.out.println("删除数量--> " + delnum + " , num--> "
										+ num);
							} else {
								System.out.println("未选中删除");
							}

							System.out.println("删除之前mList长度--> "
									+ mList.size()
									+ " , 删除之前getIsSelected长度-->"
									+ getIsSelected().size());
							/** 删除数据源 */
							mList.remove(position);
							System.out.println("位置索引--> " + position);
							/** 删除集合 */
							removePostion(position);
							System.out.println("删除之后mList长度--> "
									+ mList.size()
									+ " , 删除之后getIsSelected长度-->"
									+ getIsSelected().size());

							// The deleted row's view has not been rebound yet, so its checkbox
							// still shows whether the deleted item was checked.
							if (holder.cb_good.isChecked()) {
								checkNum--;
							}
							tv_show.setText("共计" + (num - delnum) + "件商品");
							tv_goods_total.setText("合计: ￥" + allPrice);
							SpannableStringBuilder builder = new SpannableStringBuilder(
									tv_goods_total.getText().toString());

							// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
							ForegroundColorSpan redSpan = new ForegroundColorSpan(
									Color.rgb(253, 76, 76));

							builder.setSpan(redSpan, 3, tv_goods_total.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_goods_total.setText(builder);

							System.out.println("1---删除goods_id--> "+delGood_Id+", 位置--> "+position+", 数据源mList长度--> "+mList.size());
							// The same position is removed from the image array, so the images
							// stay lined up with mList after the shift.
							List<String> userlist2 = new ArrayList<String>();
							for (int i = 0; i < imageURL.length; i++) {
								userlist2.add(imageURL[i]);
							}
							userlist2.remove(position);
							imageURL = PublicMethods.getStringArr(userlist2);
							System.out.println("2---删除goods_id--> "+delGood_Id+", 位置--> "+position+", 数据源mList长度--> "+mList.size()+", isDel1--> "+isDel1);
							// The delete request goes out after the local removal. runnableDel
							// reads delGood_Id, which was set above.
							if (thread == null) {
								thread = new Thread(runnableDel);
								thread.start();
								thread = null;
							}
							if (mList.size() == 0) {
								System.out.println("数据源清空");
								iv_goods_selectall_icon.setChecked(false);
								tv_show.setText("共计0件商品");
								tv_goods_total.setText("合计: ￥ 0.0");
								tv_kong.setVisibility(View.VISIBLE);
							} else {
								tv_kong.setVisibility(View.GONE);
								// When select-all is off, every remaining row is unchecked and the
								// totals are zeroed. Deleting one row therefore clears all the
								// individual selections.
								if (!iv_goods_selectall_icon.isChecked()) {
									System.out.println("全部不选中");
									adapter11.getIsSelected().clear();
									for (int i = 0; i < mList.size(); i++) {
										adapter11.getIsSelected().put(i, false);
									}
									checkNum = 0;
									allPrice = 0.00;
									num = 0;
									tv_show.setText("共计" + num + "件商品");
									tv_goods_total.setText("合计: ￥" + allPrice);
								} else {
									// When select-all is on, every remaining row is checked again,
									// and sb, sbCat_ids, allPrice and num are rebuilt from the
									// beans in list order.
									if (mList.size() != 0) {
										System.out
												.println("点击全选按钮时，此时数据源不空");
										allPrice = 0.00;
										sb = new StringBuilder();
										sbCat_ids = new StringBuilder();
										arrStrings = new String[mList.size()];
										arrStringsCat_ids = new String[mList.size()];
										adapter11.getIsSelected().clear();
										num = 0;
										for (int i = 0; i < mList.size(); i++) {
											adapter11.getIsSelected().put(i,
													true);
											sb.append(mList.get(i).getGoods_id() + ",");
											sbCat_ids.append(mList.get(i).getCat_id() + ",");
											allPrice += Double
													.parseDouble(mList.get(i)
															.getShop_price()
															.toString())
													* Integer
															.parseInt(mList
																	.get(i)
																	.getGoods_num()
																	.toString());
											System.out.println("2.26-->" + i
													+ " , "
													+ mList.get(i)
															.getGoods_num());
											num += Integer.parseInt(mList
													.get(i).getGoods_num());
										}
										System.out.println("2.26--> 数量--> "
												+ num + " , 金额--> " + allPrice);

										tv_show.setText("共计" + num + "件商品");
										tv_goods_total.setText("合计: ￥"
												+ allPrice);

										SpannableStringBuilder builder1 = new SpannableStringBuilder(
												tv_goods_total.getText()
														.toString());

										// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
										ForegroundColorSpan redSpan1 = new ForegroundColorSpan(
												Color.rgb(253, 76, 76));

										builder1.setSpan(
												redSpan1,
												3,
												tv_goods_total.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										tv_goods_total.setText(builder1);

									} else {
										System.out
												.println("点击全选按钮时，此时数据源为空");
										iv_goods_selectall_icon
												.setChecked(false);
										tv_show.setText("共计0件商品");
										tv_goods_total.setText("合计: ￥ 0.0");
									}
								}
							}
							adapter11.notifyDataSetChanged();
						}
					});
					
				}
			});
			
			holder.iv_up_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both arrows are disabled right away so that repeated taps wait for the 1990
					// reply, which turns the arrows back on.
					holder.iv_down_icon.setEnabled(true);
					holder.iv_up_icon.setEnabled(false);

					countup = Integer.parseInt(holder.tv_count.getText()
							.toString());
					countup++;
					isEnabled = false;
					// The count is capped at 10. Going from 9 to 10 is applied normally. A tap at
					// 10 reaches 11, sets isEnabled, and stays at 10, so the totals below are left
					// alone.
					if (countup >= 10) {
						System.out.println("countup-->" + countup);
						holder.iv_up_icon.setEnabled(false);
						if (countup == 11) {
							isEnabled = true;
						}
						countup = 10;
						holder.tv_count.setText(String.valueOf(countup));
						reString = String.valueOf(countup);
					} else {
						holder.tv_count.setText(String.valueOf(countup));
						reString = String.valueOf(countup);
					}

					// Writes the new count back to the bean, because select-all and delete
					// recompute totals from goods_num.
					mList.get(position).setGoods_num(
							String.valueOf(countup));

					System.out.println("aaaaaaaaaaaav countup--> " + countup);
					// Only a checked row moves the totals, by one unit and one shop_price.
					if (holder.cb_good.isChecked()) {
						if (isEnabled) {
							System.out.println("sadsadddddddddddddddddddddddddddddddddddddddd");
						} else {
							
							num += 1;
							tv_show.setText("共计" + num + "件商品");
							allPrice += Double.parseDouble(mList
									.get(position).getShop_price()
									.toString());
							tv_goods_total.setText("合计: ￥" + allPrice);
							SpannableStringBuilder builder = new SpannableStringBuilder(
									tv_goods_total.getText().toString());

							// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
							ForegroundColorSpan redSpan = new ForegroundColorSpan(
									Color.rgb(253, 76, 76));

							builder.setSpan(redSpan, 3, tv_goods_total.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_goods_total.setText(builder);
							System
									.out
									.println("sadsaddddddddddddddddddddddssssssssssssssdddddddd");
						}
					}
					
					// The count is copied into a final local so the request sends the value from
					// this click, even if countup changes on a later tap.
					final String upNum = String.valueOf(countup);
					// When fufenlei_id equals "1981", the request sends fufenlei_id as cat_id;
					// otherwise it sends cat_id. Both send goods_num as the new absolute quantity,
					// not a change, and the reply goes to the activity's mHandler as 1990.
					if (mList.get(position).getFufenlei_id().toString().equals("1981")) {
						System.out.println("选择的商品为轮胎");
						Runnable runnableYC = new Runnable() {

							@Override
							public void run() {
								try {
									resultCount = JsonUtil
											.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position).getFufenlei_id()
													+ "&goods_id="
													+ mList.get(position).getGoods_id()
													+ "&goods_num="
													+ upNum
													+ "&app_verification="
													+ timestamp);
									System.out
											.println("为轮胎 数量加--> "
													+ PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position).getFufenlei_id()
													+ "&goods_id="
													+ mList.get(position).getGoods_id()
													+ "&goods_num="
													+ String.valueOf(countup)
													+ "&app_verification="
													+ timestamp);
									System.out.println("为轮胎 数量加返回结果--> "
											+ resultCount);
									mHandler.sendEmptyMessage(1990);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						new Thread(runnableYC).start();
					} else {
						System.out.println("选择的商品不为轮胎");
						Runnable runnablePResult = new Runnable() {

							@Override
							public void run() {
								try {
									resultCount = JsonUtil
											.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position)
															.getCat_id()
													+ "&goods_id="
													+ mList.get(position)
															.getGoods_id()
													+ "&goods_num="
													+ upNum
													+ "&app_verification="
													+ timestamp);
									System.out
											.println("不为轮胎 数量加--> "
													+ PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position)
															.getCat_id()
													+ "&goods_id="
													+ mList.get(position)
															.getGoods_id()
													+ "&goods_num="
													+ String.valueOf(countup)
													+ "&app_verification="
													+ timestamp);
									System.out.println("不为轮胎 数量加返回结果--> "
											+ resultCount);
									mHandler.sendEmptyMessage(1990);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						new Thread(runnablePResult).start();
					}
				}
			});

			holder.iv_down_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirrors the up arrow. Both arrows are disabled first, so repeated taps wait
					// for the 1990 reply.
					holder.iv_up_icon.setEnabled(true);
					holder.iv_down_icon.setEnabled(false);

					countdown = Integer.parseInt(holder.tv_count.getText()
							.toString());
					countdown--;
					isEnableddown = false;
					// The count is floored at 1. Going from 2 to 1 is applied. A tap at 1 reaches
					// 0, sets isEnableddown, and stays at 1 without changing the totals.
					if (countdown <= 1) {
						holder.iv_down_icon.setEnabled(false);
						if (countdown == 0) {
							isEnableddown = true;
						}
						countdown = 1;
						holder.tv_count.setText(String.valueOf(countdown));
					}

					holder.tv_count.setText(String.valueOf(countdown));

					mList.get(position).setGoods_num(
							String.valueOf(countdown));

					// A checked row loses one shop_price and one unit, unless the count was
					// already at its floor.
					if (holder.cb_good.isChecked()) {
						if (isEnableddown) {
							System.out.println("vvvvvvvvvvvvvvvvvvvvvv");
						} else {
							allPrice -= Double.parseDouble(mList
									.get(position).getShop_price()
									.toString());
							tv_goods_total.setText("合计: ￥" + allPrice);

							SpannableStringBuilder builder = new SpannableStringBuilder(
									tv_goods_total.getText().toString());

							// ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
							ForegroundColorSpan redSpan = new ForegroundColorSpan(
									Color.rgb(253, 76, 76));

							builder.setSpan(redSpan, 3, tv_goods_total.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_goods_total.setText(builder);
							num -= 1;
							tv_show.setText("共计" + num + "件商品");
							System.out.println("sadaaaaaaaaaaaaad");
						}
					}
					
					
					
					// Captures the count for the worker thread, then sends the same kind of
					// request as the up arrow, with the cat_id chosen by the same rule.
					final String downNum = String.valueOf(countdown);
					if (mList.get(position).getFufenlei_id().toString().equals("1981")) {
						System.out.println("选择的商品为轮胎");
						Runnable runnableYC1 = new Runnable() {

							@Override
							public void run() {
								try {
									resultCount = JsonUtil
											.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position).getFufenlei_id()
													+ "&goods_id="
													+ mList.get(position).getGoods_id()
													+ "&goods_num="
													+ downNum
													+ "&app_verification="
													+ timestamp);
									System.out
											.println("为轮胎 数量减--> "
													+ PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position).getFufenlei_id()
													+ "&goods_id="
													+ mList.get(position).getGoods_id()
													+ "&goods_num="
													+ String.valueOf(countdown)
													+ "&app_verification="
													+ timestamp);
									System.out.println("为轮胎 数量减返回结果--> "
											+ resultCount);
									mHandler.sendEmptyMessage(1990);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						new Thread(runnableYC1).start();
					} else {
						System.out.println("选择的商品不为轮胎");
						Runnable runnablePResult1 = new Runnable() {

							@Override
							public void run() {
								try {
									resultCount = JsonUtil
											.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position)
															.getCat_id()
													+ "&goods_id="
													+ mList.get(position)
															.getGoods_id()
													+ "&goods_num="
													+ downNum
													+ "&app_verification="
													+ timestamp);
									System.out
											.println("不为轮胎 数量减--> "
													+ PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_COUNT_REDUCE
													+ user_id
													+ "&cat_id="
													+ mList.get(position)
															.getCat_id()
													+ "&goods_id="
													+ mList.get(position)
															.getGoods_id()
													+ "&goods_num="
													+ String.valueOf(countdown)
													+ "&app_verification="
													+ timestamp);
									System.out.println("不为轮胎 数量减返回结果--> "
											+ resultCount);
									mHandler.sendEmptyMessage(1990);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
						new Thread(runnablePResult1).start();
					}
				}
			});
			return convertView;
		}

		public String getCountOne(TextView tv) {
			return tv.getText().toString();
		}

		/**
		 * Tags the view with its path before loading. The handler applies the image only while the
		 * tag still equals that path, so a row recycled for another item ignores the stale reply.
		 */
		public void asyncImageLoad(final ImageView imageview, final String path) {
			imageview.setTag(path);
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					Uri uri = (Uri) msg.obj;
					if (uri != null && imageview != null && path.equals(imageview.getTag())) {
						imageview.setImageURI(uri);
					}
				}
			};
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					try {
						Uri uri = ImageLoadService.getGoodsImage(path,
								fileCache);
						handler.sendMessage(handler.obtainMessage(10, uri));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new Thread(runnable).start();
		}

		/**
		 * Holds the views of one inflated row, stored as its tag so a recycled row skips
		 * findViewById.
		 */
		class ViewHolder {
			public TextView tv_isexist;
			public CheckBox cb_good;
			public ImageView iv_goods_icon;
			public TextView tv_goods_content;
			public ImageView iv_down_icon;
			public ImageView iv_up_icon;
			public TextView tv_count;
			public ImageView iv_delete_good;
			public TextView tv_good_price;
			public RelativeLayout rl_count;
		}
	}
	// The amount cut from the total label, sent to the confirm screen as "money".
	String moneyResult;
	// Comma-terminated goods ids and cat ids of the checked rows, built by a row tap, select-all
	// or delete. Confirm reads them only when checkNum is non-zero, which requires one of those
	// paths to have run first.
	StringBuilder sb, sbCat_ids;
}
