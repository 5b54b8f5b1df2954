/*
 * Lets the user edit a saved car: it shows a plate prefix and six plate characters, lets the user
 * pick the prefix from a popup grid of province short names, and submits the edit to the server.
 * onResume loads the car being edited from the "test" preferences file and the user id from
 * "first_pref". Confirming checks the plate, then runs mRunnable on a background thread through
 * ThreadInfo. On a status of "1" it moves nn and rec_id into "first_pref", clears the edit keys
 * and opens a screen chosen by static flags that other activities set.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
 * 编辑 我的车辆
 * 
 * @ClassName:MyCar_edit
 */
public class MyCar_edit extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds the car description read from "car_infor"; it stays as laid out when that key is
	 * empty.
	 */
	private TextView tv_carfirst;
	private LinearLayout lly_add_car;
	private PopupWindow mPopupWindow;
	private Button img_ok;
	private EditText edt_carnumber;
	private WindowManager wm;
	private int width;
	private GridView gvProvince;
	private int height;
	private View mView;
	private GridAdapter adapter1;
	private TextView car_first;
	private CheckBox box;
	private LinearLayout lly_back;
	private LinearLayout lly_simple;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private SharedPreferences preferences_City;
	private SharedPreferences.Editor editor_City;
	private static final String NOTIFICATION_FILE = "test";
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String mCat_Id;

	private String car_infor = "";
	private String rec_id = null;

	private String pailiang_id = null;

	private String user_id = null;
	private String nn = null;
	private String car_num = null;
	private String temp;
	private String first = null;
	private String moren_state = null;
	private String json_addcar = null;
	private Thread mThread;
	private String cat_id;
	private boolean defalut_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_edit);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reads these values on every resume, not only in onCreate, so changes written to the
		// "test" file by other screens appear on return. The extra "a" is only logged.
		car_infor = preferences_City.getString("car_infor", "");
		rec_id = preferences_City.getString("rec_id", "");
		cat_id = preferences_City.getString("cat_id", "");
		mCat_Id = getIntent().getStringExtra("a");
		pailiang_id = preferences_City.getString("pailiang_id", "");
		System.out.println("****" + " mCat_Id--> " + mCat_Id + " , "
				+ pailiang_id + " , cat_id--> " + cat_id);
		user_id = preferences.getString("user_id", "");
		nn = preferences_City.getString("nn", "");
		car_num = preferences_City.getString("car_num", "");

		// The literal text "null" counts as no plate, as an empty string does.
		if (car_num.equals("") || car_num.equals("null")) {
			edt_carnumber.setText("");
		} else {
			// The stored plate is the one-character prefix plus six characters, so characters 1 to
			// 6 are kept. For example, a stored "PA12345" shows as "A12345". A stored value
			// shorter than seven characters makes substring throw.
			car_num = car_num.substring(1, 7);
			edt_carnumber.setText(car_num);
		}
		System.out.println("car_infor-->" + car_infor);
		if (!car_infor.equals("")) {
			tv_carfirst.setText(car_infor);
		}

	}

	/**
	 * 
	 * 
	 * @Description:初始化控件
	 */
	private void init() {
		// Width and height are kept for the popup grid, which is sized to the full width and half
		// the screen height.
		wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		img_ok = (Button) findViewById(R.id.img_ok);
		img_ok.setOnClickListener(this);

		edt_carnumber = (EditText) findViewById(R.id.car_numb);

		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				MODE_PRIVATE);

		// Every editor is created once here and reused by the click handler and by the submit
		// thread.
		preferences_City = getSharedPreferences(NOTIFICATION_FILE,
				MODE_PRIVATE);
		editor_City = preferences_City.edit();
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

		// The province prefix defaults to the one mapped from the saved city. With no saved city
		// it stays at the layout's text.
		String city = preferences_City.getString("city", "");
		System.out.println("编辑车辆城市定位" + city);
		cityLocation(city);
	}

	/**
	 * 
	 * @Description:根据城市定位显示对应省名称
	 */
	private void cityLocation(String city) {
		// Checks every key of the province map. A key equal to the city sets the prefix label, and
		// a city with no key leaves the label unchanged.
		HashMap<String, String> map = ProvinceBean.getProvinces();
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			System.out.println("key--> " + key);
			if (city.equals(key)) {
				String result = map.get(key);
				car_first.setText(result);
				System.out.println("result--> " + result);
			}
		}
	}

	/**
	 * 
	 * 
	 * @Description:提交数据线程
	 */
	private Runnable mRunnable = new Runnable() {
		// Runs off the UI thread. It reads the fields that the img_ok branch of onClick and
		// onResume set just before ThreadInfo starts it.
		@Override
		public void run() {
			System.out.println("信息-->" + car_num + first + moren_state
					+ ", pailiang_id--> " + pailiang_id + ", cat_id--> "
					+ cat_id);

			json_addcar = PublicMethods.connServerForResult(PublicUrlPath.EDIT_MYCAR
					+ user_id
					+ "&uc_rec_id="
					+ rec_id
					+ "&cate_id="
					+ cat_id
					+ "&nn=" + nn + "&car_no=" + car_num + "&default_car=" + moren_state);

			System.out
					.println("编辑地址--> http://203.0.113.220/api_v3/user/user_cate.php?act=up_uc&user_id=" + user_id
							+ "&uc_rec_id=" + rec_id + "&cate_id=" + cat_id
							+ "&nn=" + nn + "&car_no=" + car_num
							+ "&default_car=" + moren_state);

			System.out.println("json_addcar-->" + json_addcar);

			String status;
			try {
				// A missing or non-string "status" throws JSONException and is only printed. Any
				// status other than "1" leaves both preference files and the screen as they are.
				status = new JSONObject(json_addcar).getString("status");

				System.out.println("333333333" + "---status--> " + status);

				if (status.equals("1")) {
					// The edited car's nn and rec_id are copied into the user file before the
					// temporary edit keys are dropped from the "test" file.
					editor.putString("nn", nn);
					editor.putString("rec_id", rec_id);
					editor.commit();
					editor_City.remove("nn");
					editor_City.remove("car_infor");
					editor_City.remove("car_num");
					editor_City.remove("rec_id");
					editor_City.commit();

					// Only the first raised flag is handled, in this order, and it is reset so a
					// later edit does not return to that screen. With no flag raised, the flow
					// goes to AddModelsFinalActivity.
					if (WebView_shangmen.shangmenChooseCar) {
						System.out.println("aaaaaaaaaa");
						WebView_shangmen.shangmenChooseCar = false;
						PublicMethods.openActivity(MyCar_edit.this,
								WebView_shangmen.class);
					} else if (WebViewActivity.isChooseCar) {
						System.out.println("bbbbbbbb");
						WebViewActivity.isChooseCar = false;
						PublicMethods.openActivity(MyCar_edit.this,
								WebViewActivity.class);
					} else if (WebViewtechnicianActivity.isChooseCar) {
						System.out.println("bbbbbbbb");
						WebViewtechnicianActivity.isChooseCar = false;
						PublicMethods.openActivity(MyCar_edit.this,
								WebViewtechnicianActivity.class);
					} else {
						System.out.println("cccccccc");
						PublicMethods.openActivity(MyCar_edit.this,
								AddModelsFinalActivity.class);
					}

					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Guards against a second submit while a request is still in flight.
	 */
	private void ThreadInfo() {
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(mRunnable);
			mThread.start();
			// A new thread starts only when no earlier request is still running.
		}
	}

	@SuppressWarnings("deprecation")
	private void getPopupWindow(View view) {

		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// The grid shows ProvinceBean.provinceShorts. onItemClick indexes the same array by
		// position, so the two must stay in step.
		mView = mLayoutInflater.inflate(R.layout.provin_gridview, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height / 2);
		gvProvince = (GridView) mView.findViewById(R.id.gv_provins);
		gvProvince.setLayoutParams(params);
		adapter1 = new GridAdapter(MyCar_edit.this, ProvinceBean.provinceShorts);
		gvProvince.setAdapter(adapter1);

		gvProvince.setOnItemClickListener(this);

		mPopupWindow = new PopupWindow(mView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);

		mPopupWindow.setAnimationStyle(R.style.AnimBottom1);
		// A semi-transparent black background also lets the focusable popup be closed by an
		// outside touch or the back key.
		ColorDrawable mColorDrawable = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(mColorDrawable);
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted above the top of the grid area closes the popup. Returning true
				// consumes every touch on the popup view.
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
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_final_back:
			// Leaving clears the same four edit keys as a successful submit, so a later edit
			// starts empty. cat_id and pailiang_id are kept.
			editor_City.remove("nn");
			editor_City.remove("car_infor");
			editor_City.remove("car_num");
			editor_City.remove("rec_id");
			editor_City.commit();
			finish();
			break;

		case R.id.lly_add_car:

			// The flag is set before opening AddCarOneActivity, and it is cleared again on
			// confirm.
			PublicMethods.EDIT = true;
			PublicMethods.openActivity(this, AddCarOneActivity.class);
			break;

		case R.id.lly_simple:
			getPopupWindow(lly_simple);
			break;

		case R.id.img_ok:

			PublicMethods.EDIT = false;
			car_num = edt_carnumber.getText().toString().trim();

			System.out.println("车牌号-->" + car_num);

			if (car_num.equals("")) {
				PublicMethods.showToast(this, "请填写车牌号！");
			} else {

				// The pattern needs exactly six word characters. If the first is a digit, a letter
				// must follow later. If the first is a letter, a digit must follow later. For
				// example, "A12345" passes, while "123456" and "ABCDEF" fail.
				String regex = "([0-9](?=[0-9]*?[a-zA-Z])\\w{5})|([a-zA-Z](?=[a-zA-Z]*?[0-9])\\w{5})";
				boolean car = car_num.matches(regex);
				System.out.println("哪来-->" + car);
				if (!car) {
					PublicMethods
							.showToast(this, "车牌后六位由字母和数字组成,请重新输入！");
				} else if (car_num.length() < 6) {
					PublicMethods.showToast(this, "请输入车牌号后六位!");
				} else {
					first = car_first.getText().toString();

					// The prefix label is put in front of the six characters. This gives the
					// seven-character plate that onResume later splits again with substring(1, 7).
					car_num = first + car_num;

					boolean state = box.isChecked();
					// The default-car checkbox is sent as "1" or "0" in the default_car parameter.
					if (state) {
						moren_state = "1";

					} else {
						moren_state = "0";

					}
					ThreadInfo();
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen short name replaces the prefix, and the popup closes.
		String shortName = ProvinceBean.provinceShorts[position];
		car_first.setText(shortName);
		mPopupWindow.dismiss();
	}
}
