/*
 * Shows a list of coupons for a given set of repair shops, categories and amount, and lets the
 * user tick coupons and return their total price, count and ids to the caller. onResume starts
 * r_ticket on a background thread, which fetches the coupon JSON into json_ticket and posts
 * message 1. mHandler then parses the JSON, keeps only entries whose lott_fenlei_id is "6", and
 * binds them to a NovemberPackageAdapter. A redeem code typed by the user is sent by r_duihuan,
 * whose reply arrives as message 2 and, on status "0", reloads the list. Pressing ll_btn puts
 * allPrice, the selected count and quan_ids into the result Intent and finishes.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.CarPackageAdapter9;
import com.ralvelix.koo.adapter.NovemberPackageAdapter;
import com.ralvelix.koo.bean.CarPackage;
import com.ralvelix.koo.bean.OcPackageBean;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 11月活动券包界面，请求券包时使用 scene=4。
 */
@SuppressLint("HandlerLeak")
public class NovemberPackageActivity extends Activity implements View.OnClickListener {

	private EditText edt_code;
	private ListView lv_package;
	private ArrayList<CarPackage> list;
	private String message;
	private ImageView btn_login;
	protected static final String TAG = "便民服务券包界面";
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Read from the "first_pref" preferences on every onResume, and again in r_duihuan before each
	 * redeem request; an empty string is used when no id is stored.
	 */
	private String user_id = null;
	private String status = null;
	private String is_des = null;
	private 	LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private RelativeLayout layout;
	private String code = null;
	/**
	 * Set in onCreate from the launching Intent's extras. Note that cate_ids comes from the extra
	 * key "cat_ids".
	 */
	private String repairplant_ids;
	private String json_duihuan = null;
	private String quan_message = null;
	private String quan_status = null;
	private String quan_ids;
	private String cate_ids;
	private String money;

	/** 动画展示 */
	private AnimationDrawable mAnimation;
	private List<String> list_img;
	private List<String> list_img_icons;
	String img ;
	String img_icons ;
	/**
	 * Written by the r_ticket worker thread and read only in handleMessage case 1, after the
	 * message that the worker posts once the request returns.
	 */
	private String json_ticket = null;
	private Thread thread = null;
	/**
	 * Builds the list request from repairplant_ids, money, user_id and cate_ids with scene=4. A
	 * value that was never set is concatenated as the text "null". The worker only stores the
	 * reply; all parsing happens in mHandler on the thread that owns the handler.
	 */
	private Runnable r_ticket = new Runnable() {

		@Override
		public void run() {
			json_ticket = PublicMethods
					.connServerForResult("http://www.coupon-service.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
							+ repairplant_ids + "&money="+money+"&user_id=" + user_id
							+ "&fixs="+cate_ids+"&scene=4");
			Log.i(TAG, "我的券包--> " + json_ticket);
			Log.i(TAG, "我的券包地址--> http://www.coupon-service.example/api_v3/quan/quan_list.php?act=list&repairplant_ids="
					+ repairplant_ids + "&money="+money+"&user_id=" + user_id
					+ "&fixs="+cate_ids+"&scene=4");
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};
	private String[] img_rul = null;
	private String[] img_rul_icons = null;
	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so it is
	 * bound to the main looper. That is why case 1 can safely touch the ListView and the loading
	 * layout.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 点亮的券包
				case 1:
					// All three lists are replaced on every reload, so selections from an earlier
					// load are dropped along with their beans.
					listBeans = new ArrayList<OcPackageBean>();
					listTempBeans = new ArrayList<OcPackageBean>();
					listBeansXJ = new ArrayList<OcPackageBean>();
					if (json_ticket != null) {
						try {
							JSONObject jsonObject = new JSONObject(
									json_ticket);
							// "lotts" is a JSON object keyed by arbitrary ids, not an array, so
							// the entries are walked through its key iterator. Every field is read
							// with getString, so one missing field throws, and the catch block
							// below hides the loader.
							String result = jsonObject.getString("lotts");
							System.out.println("result--> "+result);
							JSONObject json = new JSONObject(result);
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
								// Image names come back relative and are turned into full URLs by
								// prefixing PublicUrlPath.GOODS_IMG.
								bean.setBackimage(PublicUrlPath.GOODS_IMG + backimage);
								bean.setIconimage(PublicUrlPath.GOODS_IMG + iconimage);
								bean.setFont_color(font_color);
								bean.setFenlei(fenlei);
								bean.setRepairplant_id(repairplant_id);
								bean.setFix_id(fix_id);
								bean.setLott_fenlei_id(lott_fenlei_id);
								listBeans.add(bean);
							}

							// 过滤值获取小敬列表
							for (int i = 0; i < listBeans.size(); i++) {
								if (listBeans.get(i).getLott_fenlei_id().equals
										("6")) {
									listBeansXJ.add(listBeans.get(i));
								}
							}


							// The URL lists are cleared and refilled in the same order as
							// listBeansXJ, so index i of each array matches adapter row i.
							img_urls_background.clear();
							img_urls_icon.clear();
							for (int i = 0; i < listBeansXJ.size(); i++) {
								img_urls_background.add(listBeansXJ.get(i).getBackimage().toString());
								img_urls_icon.add(listBeansXJ.get(i).getIconimage().toString());
							}
							urls_background_arr=PublicMethods.getStringArr(img_urls_background);
							urls_icon_arr=PublicMethods.getStringArr(img_urls_icon);
							// 创建图片缓存目录
							File cache = new File(Environment
									.getExternalStorageDirectory(),
									"/Android/data/com.ralvelix.koo/cache/packageUri");
							if (!cache.exists()) {
								cache.mkdirs();
							}
							adapter = new NovemberPackageAdapter(NovemberPackageActivity.this,
									listBeansXJ,
                  urls_background_arr,
									urls_icon_arr, cache);
							lv_package.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// The selection state is reset to match the fresh adapter: no coupons
							// are picked, the total is zero and quan_ids is null until the first
							// tap.
							listTempBeans = new ArrayList<OcPackageBean>();
							allPrice = 0;
							quan_ids = null;
							lv_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									mBooleans = new ArrayList<Boolean>();
									System.out.println("券包ID--> " + listBeans.get(position).getLott_fenlei_id() +
											"位置--> " +position);
									final NovemberPackageAdapter.ViewHolder holder = (NovemberPackageAdapter.ViewHolder) view.getTag();
									// The row's ViewHolder comes from the view tag that the
									// adapter set, so the click toggles the very checkbox that is
									// shown. The adapter's isSelected map then records the new
									// state by position.
									holder.cb_good.toggle();
									adapter.getIsSelected().put(position, holder.cb_good.isChecked());
									if (holder.cb_good.isChecked()) {


										// The total is kept by adding or subtracting lott_price on
										// each toggle. For example, ticking 10 and then 5.5 gives
										// 15.5, and unticking the 10 again leaves 5.5.
										allPrice = allPrice + Double.parseDouble(listBeansXJ.get(position).getLott_price().toString());
										listTempBeans.add(listBeansXJ.get(position));
										System.out.println("选中金额--> "+allPrice);
									}else {
										//因为adapter中是添加，所以通过购物车总价 减去选中时的总价
										allPrice = allPrice - Double.parseDouble(listBeansXJ.get(position).getLott_price().toString());
										listTempBeans.remove(listBeansXJ.get(position));
										System.out.println("去除选中金额--> "+allPrice);
									}
									System.out.println("已选中--> "+listTempBeans.size()+"项");
									StringBuffer sb = new StringBuffer();
									// quan_ids is rebuilt from the whole isSelected map on every
									// tap, in the map's key order, instead of being patched.
									// Positions marked false are skipped.
									for(Object key : adapter.getIsSelected().keySet()){
										if((Boolean)adapter.getIsSelected().get(key)){
											sb.append(listBeansXJ.get(Integer.parseInt(key.toString())).getRec_id());
											sb.append(",");
										}
									}
									String quan =sb.toString();
									// 去掉末尾的逗号，未选中任何券时为空
									quan_ids= quan.length() > 0 ? quan.substring(0, quan.toString().length()-1) : "";

									adapter.notifyDataSetChanged();
								}
							});
							loadingLayout.setVisibility(View.GONE);

						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("便民服务券包解析异常");
							loadingLayout.setVisibility(View.GONE);
						}

					}
					break;
			// 兑换券
				case 2:
					// Message and status are both read from the same redeem reply. The toast is
					// shown whatever the status is.
					quan_message = PublicMethods.parseJson_Message(json_duihuan);
					PublicMethods.showToast(NovemberPackageActivity.this, quan_message);
					quan_status = PublicMethods.parseJson_Status(json_duihuan);
					System.out.println("quan_status-->" + quan_status + "  " + json_duihuan);
					// Status "0" is treated as a successful redeem, so the list is fetched again
					// to show the new coupon.
					if (quan_status.equals("0")) {
						// 刷新信息
						new Thread(r_ticket).start();
					}

					break;
			}
		}
	};
	private LinearLayout ll_btn;
	private LinearLayout ll_shopping_cart_confirm_back;


	@Override
	public void onResume() {
		super.onResume();
		loadingProgress();
		// 获取用户id
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		System.out.println("user_id" + user_id);
		if (!PublicMethods.isNetworkAvailable(NovemberPackageActivity.this)) {
			PublicMethods.showToast(NovemberPackageActivity.this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 获取券包
			if (thread == null) {
				thread = new Thread(r_ticket);
				thread.start();
				thread = null;
			}

		}

	}

	/** 显示正在加载中 */
	private void loadingProgress() {
		// The background must be an animation-list resource, because it is cast to
		// AnimationDrawable on the next line.
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		/** 延迟到视图就绪后再启动动画 */
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.november_mypackage9);
		// These lists must exist before the first list reply is handled, because case 1 clears
		// them instead of creating them.
		img_urls_background = new ArrayList<String>();
		img_urls_icon = new ArrayList<String>();

		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		ll_btn.setOnClickListener(this);
		// 获取传递过来的参数

		Intent intent = getIntent();
		repairplant_ids=intent.getStringExtra("repairplant_ids");
		cate_ids=intent.getStringExtra("cat_ids");
		money=intent.getStringExtra("money");
		System.out.println("传递参数---> "+cate_ids);
		// 初始化控件
		lv_package = (ListView) this.findViewById(R.id.lv_package9);
		loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) findViewById(R.id.iv_load_progressbar);
		edt_code = (EditText) this.findViewById(R.id.code);
		btn_login = (ImageView) this.findViewById(R.id.bt_login);
		btn_login.setOnClickListener(this);
		layout = (RelativeLayout) this.findViewById(R.id.package_layout);
		layout.setOnClickListener(this);
		ll_shopping_cart_confirm_back = (LinearLayout) findViewById(R.id.ll_shopping_cart_confirm_back);
		ll_shopping_cart_confirm_back.setOnClickListener(this);

	}



	/**
	 * 解析券包数据
	 */
	private ArrayList<CarPackage> parseJson_Ticket(String strResult) {
		list_img = new ArrayList<String>();
		list_img_icons = new ArrayList<String>();
		ArrayList<CarPackage> list = new ArrayList<CarPackage>();
		try {
			final JSONObject jsonObject2 = new JSONObject(strResult);

			final JSONArray jsonArray = jsonObject2.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				System.out.println("数组长度--》" + jsonArray.length());
				final JSONObject jObject = jsonArray.getJSONObject(i);
				is_des = jObject.getString("is_des");
				String is_shiyong = jObject.getString("is_shiyong");
				// img and img_icons are fields, and they are only refreshed under this same
				// condition. The same condition guards the CarPackage below, so each kept package
				// gets the URLs of its own entry.
				if (is_shiyong.equals("1") && is_des.equals("")) {
				 img = PublicUrlPath.GOODS_IMG
						+ jObject.getString("backimage");
				list_img.add(img);

			}
				if (is_shiyong.equals("1") && is_des.equals("")) {
				img_icons = PublicUrlPath.GOODS_IMG
						+ jObject.getString("iconimage");
				list_img_icons.add(img_icons);
			}
				String end_Time = jObject.getString("lott_end");
				String feilei = jObject.getString("fenlei");
				String lott_name = jObject.getString("lott_name");
				String price = jObject.getString("lott_price");
				String color = jObject.getString("font_color");
				String lott_type = jObject.getString("lott_type");
				final CarPackage carpackage = new CarPackage();
				if(is_shiyong.equals("1")&&is_des.equals("")){

					carpackage.setDate(end_Time);
					carpackage.setImgs(img);
					carpackage.setIcon(img_icons);
					carpackage.setFeilei(feilei);
					carpackage.setLott_name(lott_name);
					carpackage.setPrice(price);
					carpackage.setColor(color);
					carpackage.setLott_type(lott_type);
					list.add(carpackage);
				}

			}
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_shopping_cart_confirm_back:
				finish();
				break;
			case R.id.package_layout:
				// Tapping the background layout only hides the soft keyboard for that window.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.bt_login:
				code = edt_code.getText().toString().trim();
				InputMethodManager ima = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ima.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// trim removes outer spaces, so this check rejects an empty code or one with
				// spaces inside. The request is not sent in either case.
				if (code.length()==0||code.contains(" ")) {
					PublicMethods.showToast(this, "兑换码不正确,请重新输入");
					return;
				}
				if (!PublicMethods
						.isNetworkAvailable(NovemberPackageActivity.this)) {
					PublicMethods.showToast(NovemberPackageActivity.this,
							"请检查网络");
					loadingLayout.setVisibility(View.GONE);
				} else {

					new Thread(r_duihuan).start();
				}
				break;
			case R.id.ll_btn:
				Intent data=new Intent();
				//把返回数据存入Intent
				data.putExtra("result", allPrice);
				data.putExtra("result1", listTempBeans.size());
				data.putExtra("quan_ids", quan_ids);
				//设置返回数据
				NovemberPackageActivity.this.setResult(RESULT_OK, data);
				finish();
				break;
		}
	}

	private Runnable r_duihuan = new Runnable() {

		@Override
		public void run() {
			// preferences is assigned in onResume, which has run before any click can start this
			// runnable. The code is sent as the randoms parameter after the DUIHUAN prefix and
			// user id.
			user_id = preferences.getString("user_id", "");
			json_duihuan = PublicMethods.connServerForResult(PublicUrlPath.DUIHUAN
					+ user_id + "&randoms=" + code);
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);

		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}


	private NovemberPackageAdapter adapter;

	/**
	 * Sets the ListView height to a fixed 46dp per row plus one divider per row. For example, 3
	 * rows at density 2 with a 1px divider gives 3 × (92 + 1) = 279 px. It returns without changes
	 * when the list has no adapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		CarPackageAdapter9 listAdapter = (CarPackageAdapter9) listView.getAdapter();
		int height = Dp2Px(this, 46);
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			totalHeight += height;
			totalHeight += listView.getDividerHeight();// listView.getDividerHeight()获取子项间分隔符占用的高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// params.height最后得到整个ListView完整显示需要的高度


		listView.setLayoutParams(params);
	}



	private double allPrice;
	int height;
	/**
	 * dp转px
	 *
	 * @param context
	 * @param dp
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	List<OcPackageBean> listBeans;//便民券包的分类的实体的集合
	List<OcPackageBean> listBeansXJ;//便民券包的小敬的实体的集合
	List<OcPackageBean> listTempBeans;//购物车中被选中的bean实体的集合
	boolean isLott;
	List<Boolean> mBooleans;
	/**
	 * 相应的券包ID进入解析，进行选中显示
	 * @param lott_fenlei_id 券包的ID
	 * @param beans 包裹数据的bean类
	 */
	private void lottAlgorithm(String lott_fenlei_id,List<OcPackageBean>  beans){
		switch (Integer.parseInt(lott_fenlei_id)){
			case 1:
				System.out.println("1111111111111111111");
				break;
			case 3:
				System.out.println("3333333333333333333");
				isLott = true;
				break;

			case 4:
				System.out.println("4444444444444444444");
				break;
			case 5:
				System.out.println("5555555555555555555");
				isLott = true;
				break;
			case 6:
				System.out.println("6666666666666666666");
				isLott = true;
				break;
			case 7:
				System.out.println("7777777777777777777");
				break;
		}
	}

	String lott_fenlei_id;
	List<String> img_urls_background;
	List<String> img_urls_icon;
	View view;
	private String[] urls_background_arr;
	private String[] urls_icon_arr;

}
