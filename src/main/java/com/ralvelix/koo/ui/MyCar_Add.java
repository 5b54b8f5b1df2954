/*
 * Screen where a user finishes adding a car by entering the last six characters of its plate and,
 * through a popup grid, picking the province prefix, which init presets from the located city when
 * that city is a key of the province map. onResume refills the model text and plate from one of
 * two SharedPreferences files, chosen by whether a user_id is stored. The confirm button checks
 * the input, then either sends the car to the server on a worker thread (logged in) or stores it
 * in the no_login file (not logged in). Both paths open the web screen whose static choose-car
 * flag is set, clear that flag and finish. The click handler fills car_num, moren_state and
 * related fields that the worker thread then reads.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GridAdapter;
import com.ralvelix.koo.bean.ProvinceBean;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爱车_添加车辆界面
 */
public class MyCar_Add extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Holds user_id, where an empty value means no login; after a successful server add it also
	 * receives nn, pailiang_id and rec_id.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Used only when not logged in: onResume reads car_infor, car_no and cat_id from it, and the
	 * confirm button writes pailiang_id, car_num, moren_state and car_no back.
	 */
	private static final String SHAR_NAME = "no_login"; 
	private CheckBox box;
	private EditText edt_carnumber;
	private String car_infor = "";

	private Button img_ok;

	private GridView gvProvince;
	private TextView tv_carfirst;

	private WindowManager wm;
	private TextView car_first;
	private LinearLayout lly_add_car;
	private LinearLayout lly_back;
	private LinearLayout lly_simple;
	private int width;
	private int height;
	private PopupWindow mPopupWindow;
	private View mView;
	private GridAdapter adapter1;
	/**
	 * Holds the located city and, for logged-in users, the pending model choice (car_infor,
	 * cat_id, nn); the keys nn, pailiang_id and car_infor are removed after a successful add or on
	 * back.
	 */
	private static final String NOTIFICATION_FILE = "test";
	private Editor editor_City;
	private SharedPreferences preferences_City;
	private Thread mThread;
	private SharedPreferences preferences;
	private Editor editor;
	private String nn = null;
	private String pailiang_id = null;
	private String user_id = null;
	private String car_number = null;
	private String first = null;
	private boolean defalut_car;
	private String moren_state = null;
	/**
	 * Full plate sent or stored: the prefix text of car_first followed by the typed suffix, e.g. a
	 * prefix plus "A12345".
	 */
	private String car_num;
	private boolean state;
	private String json_GetCarList = null;
	private static final int CARLIST = 2002;
	private SharedPreferences preferences_NoLogin;
	private SharedPreferences.Editor editor1;
	private String json_addcar;
	private Thread mThread2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_add);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		img_ok = (Button) findViewById(R.id.img_ok);
		img_ok.setOnClickListener(this);
		edt_carnumber = (EditText) findViewById(R.id.car_numb);

		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		preferences_NoLogin = getSharedPreferences(SHAR_NAME,
				Context.MODE_PRIVATE);
		preferences_City = getSharedPreferences(NOTIFICATION_FILE,
				Context.MODE_PRIVATE);
		editor_City = preferences_City.edit();
		editor1 = preferences_NoLogin.edit();
		editor = preferences.edit();
		car_first = (TextView) findViewById(R.id.car_first);
		tv_carfirst = (TextView) findViewById(R.id.tv_carfirst);
		lly_add_car = (LinearLayout) findViewById(R.id.lly_add_car);
		lly_add_car.setOnClickListener(this);
		box = (CheckBox) findViewById(R.id.cb);
		lly_back = (LinearLayout) findViewById(R.id.ll_final_back);
		lly_back.setOnClickListener(this);
		lly_simple = (LinearLayout) findViewById(R.id.lly_simple);
		lly_simple.setOnClickListener(this);
		String city = preferences_City.getString("city", "");
		System.out.println("添加车辆城市定位" + city);
		cityLocation(city);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a model picked in AddCarOneActivity shows up on return; the
		// logged-in branch leaves the typed plate as it is and also loads nn.
		user_id = preferences.getString("user_id", "");
		if (user_id.equals("")) {
			car_infor = preferences_NoLogin.getString("car_infor", "");
			String car_no = preferences_NoLogin.getString("car_no", "");
			pailiang_id = preferences_NoLogin.getString("cat_id", "");
			if (car_infor.equals("")) {
				tv_carfirst.setText("");
				edt_carnumber.setText("");
			} else {
				tv_carfirst.setText(car_infor);
				edt_carnumber.setText(car_no);
			}

		} else {
			car_infor = preferences_City.getString("car_infor", "");
			pailiang_id = preferences_City.getString("cat_id", "");
			nn = preferences_City.getString("nn", "");
			System.out.println("car_infor-->" + car_infor + "1111111"+user_id);
			if (!car_infor.equals("")) {
				tv_carfirst.setText(car_infor);
			}
		}

	}

	/**
	 * 城市定位对应车牌首位
	 */
	private void cityLocation(String city) {
		// Compares every key with the located city and writes the matching value as the plate
		// prefix; an empty or unknown city leaves car_first with its layout text.
		HashMap<String, String> map = ProvinceBean.getProvinces();
		Set<String> keySet = map.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			Object type = iterator.next();
			System.out.println("key--> " + type);
			if (city.equals(type)) {
				String result = map.get(type);
				car_first.setText(result);
				System.out.println("result--> " + result);
			}
		}

	}

	/**
	 * 添加车辆子线程
	 */
	private void ThreadInfo() {
		// mThread is cleared right after start, so this test passes on every call and each call
		// starts a new thread; repeat taps are held off because img_ok is unclickable until the
		// worker re-enables it.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * Reads user_id, pailiang_id, nn, car_num and moren_state, which onClick and onResume must
	 * have set before the thread starts; the blocking request runs here, off the main thread.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			System.out.println("xinxi-->" + car_num + first + state);

			// Runs on the worker thread.
			json_addcar = PublicMethods
					.connServerForResult(PublicUrlPath.ADD_MYCAR + user_id
							+ "&cate_id=" + pailiang_id + "&nn=" + nn
							+ "&car_no=" + car_num + "&default_car="
							+ moren_state);
			System.out.println("添加爱车地址--> " + PublicUrlPath.ADD_MYCAR + user_id
					+ "&cate_id=" + pailiang_id + "&nn=" + nn + "&car_no="
					+ car_num + "&default_car=" + moren_state);
			System.out.println("json_addcar-->" + json_addcar);
			// Views may only be touched on the main thread, so the button is re-enabled there,
			// whatever the response turns out to be.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					img_ok.setClickable(true);
				}
			});
			// getString throws JSONException when status, uc_rec_id or result is missing, so such
			// a response is only logged and the screen stays open.
			try {
				JSONObject json_add = new JSONObject(json_addcar);
				String status = json_add.getString("status");
				String uc_rec_id = json_add.getString("uc_rec_id");
				json_add.getString("result");
				System.out.println("333333333" + status);
				// Only status "1" counts as success: the new record id goes into the first_pref
				// file and the pending model keys are dropped from the test file, so the next
				// visit starts empty.
				if (status.equals("1")) {
					editor.putString("nn", nn);
					editor.putString("pailiang_id", pailiang_id);
					editor.putString("rec_id", uc_rec_id);
					editor.commit();
					editor_City.remove("nn");
					editor_City.remove("pailiang_id");
					editor_City.remove("car_infor");
					editor_City.commit();
					// 回到HTML5界面
					if (WebView_shangmen.shangmenChooseCar) {
						System.out.println("aaaaaaaaaa");
						WebView_shangmen.shangmenChooseCar = false;
						PublicMethods.openActivity(MyCar_Add.this,
								WebView_shangmen.class);
					} else if (WebViewActivity.isChooseCar) {
						System.out.println("bbbbbbbb");
						String rec = preferences.getString("rec_id", "");
						System.out.println("rec=---->" + rec);
						WebViewActivity.isChooseCar = false;
						PublicMethods.openActivity(MyCar_Add.this,
								WebViewActivity.class);
					} else if (WebViewtechnicianActivity.isChooseCar) {
						System.out.println("ccccccc");
						String rec = preferences.getString("rec_id", "");
						System.out.println("rec=---->" + rec);
						WebViewtechnicianActivity.isChooseCar = false;
						PublicMethods.openActivity(MyCar_Add.this,
								WebViewtechnicianActivity.class);
					} else {
						System.out.println("cccccccc");
						PublicMethods.openActivity(MyCar_Add.this,
								AddModelsFinalActivity.class);
					}

					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_add_car:// 添加爱车
			PublicMethods.openActivity(MyCar_Add.this, AddCarOneActivity.class);
			break;
		case R.id.lly_simple:// 车牌
			getPopupWindow(lly_simple);
			break;
		case R.id.img_ok:

			// 1.隐藏输入法软键盘

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Checks run in order: model text chosen, plate not empty, plate pattern, then length;
			// only the first failing check shows a toast.
			car_number = edt_carnumber.getText().toString().trim();
			String tv_carname = tv_carfirst.getText().toString();
			System.out.println("车牌号-->" + car_number);
			// 2.逻辑
			if (tv_carname.equals("")) {
				PublicMethods.showToast(MyCar_Add.this, "请选择车型！");
			} else if (car_number.equals("")) {
				PublicMethods.showToast(MyCar_Add.this, "请填写车牌号！");
			} else {
				// 车牌号匹配正则表达式
				boolean car = car_number
						.matches("([0-9](?=[0-9]*?[a-zA-Z])\\w{5})|([a-zA-Z](?=[a-zA-Z]*?[0-9])\\w{5})");
				System.out.println("哪来-->" + car);
				if (car) {
					if (car_number.length() < 6) {
						PublicMethods.showToast(MyCar_Add.this, "请输入车牌号后六位!");
					} else {
						first = car_first.getText().toString();

						car_num = first + car_number;

						state = box.isChecked();
						if (state) {
							moren_state = "1";
						} else {
							moren_state = "0";
						}
						// Disabled before branching; the not-logged-in branch enables it again
						// just before finishing, the logged-in branch waits for the worker.
						img_ok.setClickable(false);
						if (!user_id.equals("")) {
							ThreadInfo();
						} else if (user_id.equals("")) {
							System.out
									.println("12322222222222222222222222---> "
											+ pailiang_id);
							// Not logged in: no server call is made and the car is only kept in
							// the no_login file.
							editor1.putString("pailiang_id", pailiang_id);
							editor1.putString("car_num", car_num);
							editor1.putString("moren_state", moren_state);
							editor1.putString("car_no", car_number);
							editor1.commit();
							// 1.跳转到HTML5
							if (WebViewActivity.isChooseCar) {
								WebViewActivity.isChooseCar = false;
								PublicMethods.openActivity(MyCar_Add.this,
										WebViewActivity.class);
							} else if (WebView_shangmen.shangmenChooseCar) {
								WebView_shangmen.shangmenChooseCar = false;
								PublicMethods.openActivity(MyCar_Add.this,
										WebView_shangmen.class);
							} else if (WebViewtechnicianActivity.isChooseCar) {
								WebViewtechnicianActivity.isChooseCar = false;
								PublicMethods.openActivity(MyCar_Add.this,
										WebViewtechnicianActivity.class);
							} else {
								// 2.跳转到底部导航
								PublicMethods.openActivity(MyCar_Add.this,
										MainActivity.class);
							}
							img_ok.setClickable(true);
							finish();

						}
					}

				} else {
					PublicMethods.showToast(MyCar_Add.this, "车牌后六位由字母和数字组成,请重新输入！");
				}

			}

			break;
		case R.id.ll_final_back:
			// Back drops the pending model choice from the test file so it does not prefill the
			// next visit; the no_login file is left as it is.
			editor_City.remove("nn");
			editor_City.remove("pailiang_id");
			editor_City.remove("car_infor");
			editor_City.commit();
			finish();
			break;
		default:

			break;
		}

	}

	/**
	 * 弹窗
	 */
	private void getPopupWindow(View viewParent) {

		// A new view, adapter and popup are built on each call, and the grid's item clicks go to
		// onItemClick.
		mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.provin_gridview, null);
		// The grid fills the full screen width and half its height, using the sizes read in init.
		LayoutParams layoutParams = new LayoutParams(width, height / 2);
		gvProvince = (GridView) mView.findViewById(R.id.gv_provins);
		gvProvince.setLayoutParams(layoutParams);
		adapter1 = new GridAdapter(MyCar_Add.this, ProvinceBean.provinceShorts);
		gvProvince.setAdapter(adapter1);
		gvProvince.setOnItemClickListener(this); // 为gridview 设置监听
		mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);

		mPopupWindow.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable mColorDrawable = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(mColorDrawable);
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Lifting a finger above the top edge of the grid container dismisses the popup;
				// all touches are consumed.
				int height = mView.findViewById(R.id.ll_gridview).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mPopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(viewParent,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	/**
	 * gridview的 item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same array as the adapter, so the position maps straight to the tapped cell's
		// text, which becomes the plate prefix.
		String name = ProvinceBean.provinceShorts[position];

		car_first.setText(name);
		mPopupWindow.dismiss();

	}


}
