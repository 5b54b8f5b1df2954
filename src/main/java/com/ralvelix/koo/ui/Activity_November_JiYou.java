/*
 * Shows a grid of goods for one category and lets the user re-sort it or narrow it to one brand
 * through two drop-down popups. onCreate reads the user id from preferences and the category,
 * title, goods_sn and order type from the launching intent. A background thread then fetches the
 * list and posts HANDLER_SUCCESS to mHandler, which parses the JSON on the UI thread, fills the
 * grid and derives the brand list that feeds the brand popup. Choices in either popup update the
 * shared fields market_num, brand_id and price and call loadData, whose thread builds the same
 * request from those fields and posts code 10000; that branch drops any reply whose load number is
 * no longer the latest.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodNameAdapter;
import com.ralvelix.koo.adapter.GoodsListAdapter;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.bean.GoodNameBean;
import com.ralvelix.koo.custom.MultiGridView;
import com.ralvelix.koo.custom.MultiListView;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表
 * */
@SuppressLint({"HandlerLeak", "InflateParams"})
	@SuppressWarnings("all")
public class Activity_November_JiYou extends Activity implements OnClickListener,OnItemClickListener{
	private static final String TAG = "商品列表";
	// Message code for the first load; reloads post the literal 10000 instead, so the two codes
	// must stay distinct.
	private static final int HANDLER_SUCCESS = 9991;
	// Preferences file that initView reads user_id from; a missing key yields an empty string,
	// which still goes into the request and into the verification hash.
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private TextView tv_goods_title,tv_sort,tv_brands,tv_good_name;
	private LinearLayout ll_sort,ll_brands,ll_back,item;//ll_sort为销量排序点击的linearlayout,ll_brands为商品种类点击的linearlayout
	private MultiGridView mgv_goods_view;//商品显示列表
	private SharedPreferences preferences;
	// adapter serves the first load and adapter1 each reload; the grid shows whichever was set on
	// it last.
	private GoodsListAdapter adapter,adapter1;
	private MultiListView mlv_good_name;
	// Brands of the first load after passing through a HashSet, so their order follows the set's
	// iteration rather than the server's.
	private List<GoodNameBean> mBeans;//品牌名
	// One entry per goods row of the first load, duplicates included; mBeans is derived from it.
	private List<GoodNameBean> mListNameBeans;//品牌名
	// Brand ids in the same order as list, so the row index tapped in the brand popup picks the
	// matching id from here.
	private List<String> mBeans2;//品牌id
	// Each popup is built anew on every opening and set to null when a selection closes it.
	private PopupWindow popupwindow,popupwindowGood;//弹窗对象
	private Drawable drawable_up,drawable_down;
	// Root view of the sort popup, inflated from the same layout as the brand popup.
	private View mSexView;
	private List<String> list;//品牌名集合
	/** 排序二级列表 */
	private List<String> sortList;
	// urls is built from good_img_urls for the first load and urls1 from good_img_urls1 for a
	// reload; each goes to GoodsListAdapter together with its matching goods list.
	private String [] urls,urls1;//goods_Image的url地址
	private List<String> good_img_urls,good_img_urls1;//存商品图片的url地址
	// Written only by the first load; reloads build a local list instead.
	private ArrayList<GoodListBean> mList;//mList存商品集合
	// Set once in initView and read by both request threads when they build the URL; timestamp
	// holds a hash, not a clock value.
	private String user_id, timestamp,cat_id,conditionMode,sname,goodName,order_type;
	// The sort popup sets exactly one of market_num and price to DESC or ASC and empties the
	// other; an empty brand_id means all brands.
	private String market_num,brand_id,price;//用于给后台传递排序信息的标志位    销量排序,品牌id,价格排序 
	/**
	 * mResult用于得到后台返回的数据
	 * mResult1用于得到后台返回的数据
	 * mThread用于启动后台的线程任务
	 * mThread1用于启动后台的线程任务
	 * */
	private String mResult,mResult1;private Thread mThread,mThread1;private String goods_sn="";
	/** 最近一次重新加载的序号 */
	private volatile int mLoadSeq;
	/** 线程处理,加载后台数据 */
	Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			/** 商品列表 */
			String path_goods = PublicUrlPath.CONVENIENCE_SERVICES_GOODS + user_id +"&cat_id=" + cat_id + "&app_verification=" + timestamp + "&goods_sn=" +goods_sn+
					"&brand_id=" + brand_id + "&market_num=" + market_num + "&price=" + price;
			// Blocking network call, so this runnable must run off the UI thread; the reply is
			// passed through the shared field mResult, which the handler reads once the message
			// arrives.
			mResult = JsonUtil.connServerForResult(path_goods);
			Log.i(TAG,"商品列表返回结果--> " + mResult);
			Log.i(TAG,"商品列表地址--> " +path_goods);
			// The message itself carries no data; the HANDLER_SUCCESS branch reads mResult.
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};
	
	/** 按排序或品牌条件重新加载商品列表 */
	Runnable mRunnable1=new Runnable() {
		@Override
		public void run() {
			// Reads the latest load number before requesting. Example: this thread reads 3, the
			// user picks another brand so loadData makes it 4, and the reply tagged 3 is then
			// ignored by the handler.
			int seq = mLoadSeq;
			/** 商品列表 */
			String path_goods = PublicUrlPath.CONVENIENCE_SERVICES_GOODS + user_id +"&cat_id=" + cat_id + "&app_verification=" + timestamp + "&goods_sn=" +goods_sn+
					"&brand_id=" + brand_id + "&market_num=" + market_num + "&price=" + price;
			// Uses brand_id, market_num and price as they stand when this thread runs, so the
			// values a popup set just before calling loadData are the ones sent.
			String result1 = JsonUtil.connServerForResult(path_goods);
			Log.i(TAG,"商品列表返回结果1--> " + result1);
			Log.i(TAG,"商品列表地址1--> " +path_goods);
			// The code 10000 sends this result and its load number to the reload branch, which
			// keeps it in mResult1 instead of mResult when it belongs to the latest load.
			mHandler.obtainMessage(10000, seq, 0, result1).sendToTarget();
		}
	};
	
	/**
	 * mHandler是用来解析后台的数据
	 * */
	Handler mHandler=new Handler(){@SuppressWarnings("resource")
		public void handleMessage(Message msg) {
			// The handler is created as a field of the activity and so runs on the main thread,
			// where the grid and labels can be touched.
			switch (msg.what) {
				case HANDLER_SUCCESS:
					tv_goods_title.setText(sname);
					// Cache folder for goods images under the external cache directory, created if
					// absent and handed to the adapter.
					File dir=new File(getExternalCacheDir(), "carImage");
					if (!dir.exists()) {
						dir.mkdirs();}
					// Replaced on each call; an empty or failed reply leaves it empty while the
					// grid keeps whatever adapter it already had.
					mList = new ArrayList<GoodListBean>();
					if (mResult!=null) {
					try {
						JSONObject jsonObject=new JSONObject(mResult);
						// getString throws when status is missing, which lands in the catch and
						// shows the load-failure toast; any status other than "0" shows the
						// not-logged-in toast instead.
						String status=jsonObject.getString("status");
							if (status.equals("0")) {
								JSONArray jsonArray=jsonObject.getJSONArray("result");
								Log.i(TAG,"长度--> "+jsonArray.length());
								
								// Every field is read with getString, so one missing key in any
								// row aborts the whole parse through the catch and the grid is
								// left unchanged.
								for (int i=0;i<jsonArray.length();i++) {
									JSONObject jObject=jsonArray.getJSONObject(i);
									String goods_id=jObject.getString("goods_id");
									String goods_name=jObject.getString("goods_name");//商品名称
									String goods_thumb=jObject.getString("goods_thumb");
									String goods_name_1=jObject.getString("goods_name_1");
									String goods_name_2=jObject.getString("goods_name_2");
									String goods_name_3=jObject.getString("goods_name_3");
									String goods_name_4=jObject.getString("goods_name_4");
									String click_count=jObject.getString("click_count");
									String market_price=jObject.getString("market_price");
									String goods_number=jObject.getString("goods_number");
									String shop_price=jObject.getString("shop_price");//商品价格
									String brand_id=jObject.getString("brand_id");//商品品牌id
									String brand_name=jObject.getString("brand_name");//商品品牌名
									GoodListBean bean=new GoodListBean();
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
									// Index i matches the row just added, because mList starts
									// empty and gains exactly one bean per pass.
									good_img_urls.add(mList.get(i).getGoods_thumb().toString());
								}
								
								// One brand entry per goods row, so a brand with five goods
								// appears five times here until the set below merges them.
								mListNameBeans=new ArrayList<GoodNameBean>();
								for (int i=0;i<mList.size();i++) {
									GoodNameBean bean=new GoodNameBean();
									bean.setBrand_id((String) mList.get(i).getBrand_id().toString());
									bean.setBrand_name((String) mList.get(i).getBrand_name().toString());
									bean.toString();
									mListNameBeans.add(bean);
								}
								mBeans=new LinkedList<GoodNameBean>();
								// Merging depends on GoodNameBean's equals and hashCode, and
								// HashSet iteration order is unspecified, so the brand order in
								// the popup need not match the order the server sent.
								Set<GoodNameBean> set = new HashSet<GoodNameBean>();
								set.addAll(mListNameBeans);
								Iterator<GoodNameBean> it=set.iterator();
								while(it.hasNext()){
									mBeans.add(it.next());
								}
								// list and mBeans2 are both filled from mBeans in the same order
								// and to the same size, which keeps a popup row index valid for
								// both.
								list=new ArrayList<String>();
								for (int i = 0; i < mBeans.size(); i++) {
									list.add(mBeans.get(i).getBrand_name().toString());
								}
								mBeans2=new ArrayList<String>();
								//mBeans2存放的是品牌的id
								for (int i = 0; i < mBeans.size(); i++) {
									mBeans2.add(mBeans.get(i).getBrand_id().toString());
								}
								System.out.println("mBeans的长度--> "+mBeans.size()+mBeans.toString());
								// Thumbnail URLs become an array that the adapter pairs with mList
								// by index.
								urls= PublicMethods.getStringArr(good_img_urls);
								adapter=new GoodsListAdapter(Activity_November_JiYou.this, mList, urls,dir);
								mgv_goods_view.setAdapter(adapter);
								// The tapped cell is looked up in mList by its grid position.
								mgv_goods_view.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,View view, int arg2, long arg3) {
									String goods_id=mList.get(arg2).getGoods_id().toString();
									Log.i(TAG,"商品点击事件获取goods_id--> "+goods_id);
									Intent intent=new Intent();
									intent.putExtra("goods_id", goods_id);
									intent.putExtra("cat_id", cat_id);
									intent.putExtra("order_type",order_type);
									intent.setClass(Activity_November_JiYou.this,November_Goods_Detail_Activity.class);
									Activity_November_JiYou.this.startActivity(intent);
									}
								});
							}else {
							PublicMethods.showToast(Activity_November_JiYou.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {
						e.printStackTrace();
						PublicMethods.showToast(Activity_November_JiYou.this, "数据加载失败!");
					}}
					break;
					
				/**解析后台数据Handler*/
				case 10000:
					// A reply from an older load is skipped before anything is parsed or shown.
					if (msg.arg1 != mLoadSeq) {break;}
					mResult1 = (String) msg.obj;
					tv_goods_title.setText(sname);
					File dir1=new File(getExternalCacheDir(), "carImage");
					if (!dir1.exists()) {dir1.mkdirs();}
					// A local list captured by the click listener below, so taps map to the rows
					// of this reload while mList stays as the first load built it.
					ArrayList<GoodListBean> mList1 = new ArrayList<GoodListBean>();
					// Recreated for each reload so that the thumbnails line up with mList1 by
					// index.
					good_img_urls1=new ArrayList<String>();
					if (mResult1!=null) {
					try {
						JSONObject jsonObject=new JSONObject(mResult1);
						String status=jsonObject.getString("status");
							if (status.equals("0")) {
								JSONArray jsonArray=jsonObject.getJSONArray("result");
								Log.i(TAG,"长度--> "+jsonArray.length());
								for (int i=0;i<jsonArray.length();i++) {
									JSONObject jObject=jsonArray.getJSONObject(i);
									String goods_id=jObject.getString("goods_id");
									String goods_name=jObject.getString("goods_name");
									String goods_thumb=jObject.getString("goods_thumb");
									String goods_name_1=jObject.getString("goods_name_1");
									String goods_name_2=jObject.getString("goods_name_2");
									String goods_name_3=jObject.getString("goods_name_3");
									String goods_name_4=jObject.getString("goods_name_4");
									String click_count=jObject.getString("click_count");
									String market_price=jObject.getString("market_price");
									String goods_number=jObject.getString("goods_number");
									String shop_price=jObject.getString("shop_price");
									String brand_id=jObject.getString("brand_id");
									String brand_name=jObject.getString("brand_name");
									GoodListBean bean=new GoodListBean();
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
									mList1.add(bean);
									good_img_urls1.add(mList1.get(i).getGoods_thumb().toString());
								}
								Log.i(TAG,"6666666666--> "+mList1.size());
								for (int i=0;i<good_img_urls1.size();i++) {
									Log.i(TAG,"55555555--> "+good_img_urls1.get(i));
								}
								for (int i=0;i<mList1.size();i++) {
									Log.i(TAG,"444444--> "+mList1.get(i).toString());
								}
								// The brand list is not rebuilt here, so the brand popup keeps
								// offering the brands of the first load.
								urls1=PublicMethods.getStringArr(good_img_urls1);
								adapter1 = new GoodsListAdapter(Activity_November_JiYou.this, mList1,urls1, dir1);
								mgv_goods_view.setAdapter(adapter1);
								mgv_goods_view.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,View view, int arg2, long arg3) {
									String goods_id=mList1.get(arg2).getGoods_id().toString();
									Log.i(TAG,"商品点击事件获取goods_id--> "+goods_id);
									//这里传给商品详情页面跳转的一个goods_id
									Intent intent=new Intent();
									// Like the first-load listener, this intent carries the
									// order_type extra.
									intent.putExtra("goods_id", goods_id);
									intent.putExtra("order_type",order_type);
									intent.putExtra("cat_id", cat_id);
									intent.setClass(Activity_November_JiYou.this,November_Goods_Detail_Activity.class);
									Activity_November_JiYou.this.startActivity(intent);
									}
								});
							}else {
							PublicMethods.showToast(Activity_November_JiYou.this, "未登录, 数据暂无!");
						}
					} catch (Exception e) {e.printStackTrace();PublicMethods.showToast(Activity_November_JiYou.this, "数据加载失败!");}}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.november_jiyou);
		// initView must run first, since it sets user_id, timestamp, cat_id, goods_sn and the sort
		// defaults that the request thread started next reads.
		initView();
		initLoadData();
	}
	
	/**
	 * 初始化view
	 * */
	private void initView() {
		/**preferences用来读取用户id*/
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		// Hash of the user id, the hash of a fixed constant and the first 10 characters of the
		// day-start timestamp, so it is computed once per activity and stays the same through a
		// day; substring needs at least 10 characters or it throws.
		timestamp = MD5.getMD5(user_id + "_" +MD5.getMD5(PublicUrlPath.JMDTEMP) + "_" + PublicMethods.getDayBeginTimestamp().toString().substring(0,10));Log.i(TAG,"user_id---> " + user_id + " , 时间戳--> " + timestamp);

		Intent intent=getIntent();
		cat_id = intent.getStringExtra("cat_id");
		sname=intent.getStringExtra("sname");
		conditionMode=intent.getStringExtra("conditionMode");
		order_type=intent.getStringExtra("order_type");
		// The conditionMode extra is sent to the server as goods_sn; when the extra is absent, the
		// null is concatenated into the URL as text.
		goods_sn=conditionMode;
		
		// Must exist before the first load's handler appends thumbnail URLs to it.
		good_img_urls=new ArrayList<String>();
		tv_goods_title=(TextView) findViewById(R.id.tv_goods_title);
		ll_sort=(LinearLayout) findViewById(R.id.ll_sort);
		ll_sort.setOnClickListener(this);
		ll_brands=(LinearLayout) findViewById(R.id.ll_brands);
		ll_brands.setOnClickListener(this);
		
		/**
		 * tv_sort显示当前的排序方式
		 * tv_brands显示当前选择的品牌
		 * */
		tv_sort=(TextView) findViewById(R.id.tv_sort);
		tv_brands=(TextView) findViewById(R.id.tv_brands);
		drawable_down =getResources().getDrawable(R.drawable.shouqi);/**三角向下*/
		drawable_up=getResources().getDrawable(R.drawable.scroll_btn);/**三角向上*/
		// setCompoundDrawables draws a drawable at its own bounds, so bounds are set before use;
		// without them the arrow would have zero size.
		drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),drawable_up.getMinimumHeight());/**设置边界大小*/
		tv_sort.setCompoundDrawables(null , null, drawable_up, null );
		tv_brands.setCompoundDrawables(null , null, drawable_up, null );
		mgv_goods_view=(MultiGridView) findViewById(R.id.mgv_goods_view);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// The initial query matches the first row of the sort popup: market_num DESC, price empty
		// and all brands.
		market_num="DESC";brand_id="";price="";
	}

	/**
	 * drawable_up,drawable_down相互交替
	 * tv_sort上的小图标和tv_brands图标
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			Activity_November_JiYou.this.finish();
			break;
		case R.id.ll_sort:
			// Only one popup is shown at a time, so the brand popup is closed before the sort
			// popup is toggled.
			if (popupwindowGood != null && popupwindowGood.isShowing()) {popupwindowGood.dismiss();}
			// A second tap on the same bar closes its open popup; otherwise a new one is built and
			// shown with the down arrow.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}else{
				drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),drawable_down.getMinimumHeight());/**设置边界大小*/
				tv_sort.setCompoundDrawables(null , null, drawable_down, null );
				initSexPopupwindow(ll_sort);
			}
			break;
		case R.id.ll_brands:
			// Same toggle as the sort bar, closing the sort popup first.
			if (popupwindow != null && popupwindow.isShowing()) {popupwindow.dismiss();}
			if (popupwindowGood != null && popupwindowGood.isShowing()) {
				popupwindowGood.dismiss();
			}else{
				drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),drawable_down.getMinimumHeight());/**设置边界大小*/
				tv_brands.setCompoundDrawables(null , null, drawable_down, null );
				initGoodNamePopupWindow(ll_brands);
			}
			break;
		}
	}
	
	/**
	 * list商品品牌名称集合
	 * mlv_good_name品牌名listview
	 * */
	public void initGoodNamePopupWindow(View view) {
		// Both popups assign mlv_good_name and tv_good_name, so those fields point into whichever
		// popup was built last.
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.november_goods_kinds, null);
		popupwindowGood = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupwindowGood.setContentView(contentView);
		mlv_good_name = (MultiListView) contentView.findViewById(R.id.mlv_good_name);
		tv_good_name=(TextView) contentView.findViewById(R.id.tv_good_name);
		// The header row serves as the all-brands choice: it clears brand_id and reloads with the
		// current sort.
		tv_good_name.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				//popupwin的Drawable
				tv_brands.setCompoundDrawables(null , null, drawable_up, null );
				// Dismissing also fires the dismiss listener below, which restores the up arrow.
				if (popupwindowGood != null && popupwindowGood.isShowing()) {popupwindowGood.dismiss();popupwindowGood = null;}
				brand_id="";
				loadData(market_num, brand_id, price);
				tv_good_name.setText("全部");
				tv_brands.setText("全部");
			}
		});
		// list is set only by a successful first load; before that, or after a failed one, the
		// popup shows only the all-brands row.
		if (list != null) {
			GoodNameAdapter adapter = new GoodNameAdapter(getApplicationContext(), list);
			mlv_good_name.setAdapter(adapter);
			mlv_good_name.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("InlinedApi")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					// Every row sets brand_id and reloads, then closes the popup and changes the
					// label.
					if(arg2==0){
						// Example: row 1 sends mBeans2.get(1), the id of the brand shown as
						// list.get(1), since both lists come from mBeans in the same order.
						brand_id=mBeans2.get(arg2);
						loadData(market_num, brand_id, price);
					}
					if(arg2==1){
						brand_id=mBeans2.get(arg2);
						loadData(market_num, brand_id, price);
					}
					if(arg2>=2){
						brand_id=mBeans2.get(arg2);
						loadData(market_num, brand_id, price);
					}
					tv_brands.setCompoundDrawables(null , null, drawable_up, null );
					if (popupwindowGood != null && popupwindowGood.isShowing()) {
						popupwindowGood.dismiss();
						popupwindowGood = null;
					}
					// The brand bar shows the name taken from the same index as the id that was
					// sent.
					tv_brands.setText(list.get(arg2).toString());
				}
			});
		}
		// Runs however the popup closes, whether by a selection, an outside touch or the back key,
		// so the arrow always resets.
		popupwindowGood.setOnDismissListener(new OnDismissListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),drawable_up.getMinimumHeight());/**设置边界大小*/
				tv_brands.setCompoundDrawables(null , null, drawable_up, null );
			}
		});
		// With a background set, focus on and outside touches enabled, a touch outside the popup
		// or the back key closes it.
		popupwindowGood.setBackgroundDrawable(new BitmapDrawable());
		popupwindowGood.setFocusable(true);
		popupwindowGood.setOutsideTouchable(true);
		if (popupwindowGood != null && !popupwindowGood.isShowing()) {
			// Anchored directly below the tapped bar, with no offset.
			popupwindowGood.showAsDropDown(view, 0, 0);
		}	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the detail screen without any extras, unlike the grid listeners, which pass
		// goods_id, cat_id and order_type.
		PublicMethods.openActivity(this, November_Goods_Detail_Activity.class);
	}
	
	@SuppressLint("InflateParams")
	private void initSexPopupwindow(View view) {
		// Reuses the brand popup's layout but hides the item block and the all-brands header,
		// which belong only to the brand list.
		mSexView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.november_goods_kinds, null);
		popupwindow = new PopupWindow(mSexView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		item = (LinearLayout) mSexView.findViewById(R.id.item);
		item.setVisibility(View.GONE);
		tv_good_name=(TextView) mSexView.findViewById(R.id.tv_good_name);
		tv_good_name.setVisibility(View.GONE);
		mlv_good_name = (MultiListView) mSexView.findViewById(R.id.mlv_good_name);
		// Row order fixes what each index means in the listener below: 0 for sales, 1 for price
		// from high to low, 2 for price from low to high.
		sortList=new ArrayList<String>();
		sortList.add("销售从高到低");
		sortList.add("价格从高到低");
		sortList.add("价格从低到高");
		if (sortList != null) {
			GoodNameAdapter adapter = new GoodNameAdapter(getApplicationContext(), sortList);
			mlv_good_name.setAdapter(adapter);
			mlv_good_name.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("InlinedApi")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Each row sets one sort field and empties the other while leaving brand_id
					// alone, so a brand filter survives a change of sort; for example, row 2 sends
					// an empty market_num and a price of ASC.
					if(arg2==0){
						price="";
						market_num="DESC";
						loadData(market_num, brand_id, price);
					}
					if(arg2==1){
						market_num="";
						price="DESC";
						loadData(market_num, brand_id, price);
					}
					if(arg2==2){
						market_num="";
						price="ASC";
						loadData(market_num, brand_id, price);
					}
					tv_sort.setCompoundDrawables(null , null, drawable_up, null );
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
					// The label comes from the same index that chose the sort.
					tv_sort.setText(sortList.get(arg2).toString());
				}
			});
		}
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),drawable_up.getMinimumHeight());/**设置边界大小*/
				tv_sort.setCompoundDrawables(null , null, drawable_up, null );
				// Closing the sort popup also makes the brand bar focusable.
				ll_brands.setFocusable(true);
			}
		});
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		if (popupwindow != null && !popupwindow.isShowing()) {
			popupwindow.showAsDropDown(view, 0, 0);
		}
	}
	
	/**加载后台数据*/
	private void loadData(String market_num1,String brand_id1,String price1) {
		// Raised on the UI thread before the thread starts, so a reply from a thread that read an
		// earlier number no longer matches and gets dropped.
		mLoadSeq++;
		// mThread1 is reset to null right after start, so every call starts a new thread and
		// several requests can be in flight at once; only the reply carrying the latest load
		// number is shown.
		if (mThread1 == null) {
			mThread1 = new Thread(mRunnable1);
			mThread1.start();
			mThread1 = null;
		}
	}

	/**加载后台数据*/
	private void initLoadData() {if (mThread == null) {mThread = new Thread(mRunnable);mThread.start();mThread = null;}}
}
