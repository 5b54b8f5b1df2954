/*
 * Shows the user's coupon list and lets them redeem a code for a new coupon. onCreateView finds
 * the widgets and inflates a list footer. onResume starts the loading animation, reads user_id
 * from shared preferences and, when the network is up, fetches the list on a background thread.
 * Both network Runnables store the raw reply in a field and post a message to mHandler, whose what
 * value (1 for the list, 2 for redemption) selects the UI-thread handling; a successful redemption
 * triggers a fresh list fetch.
 */
package com.ralvelix.koo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.CarPackageAdapter9;
import com.ralvelix.koo.bean.CarPackage;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMyPacketFragment extends Fragment implements View.OnClickListener{
	View view;
	private ListView lv_package;
	private CarPackageAdapter9 adapter;
	/**
	 * Preferences file holding user_id; it is read in onResume and again before each redemption.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private EditText edt_code;
	private ImageView btn_login,mImageView;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;
	private String code;
	private String json_ticket = null;
	private String user_id = null;
	private String status = null;
	private String is_des = null;
	private String json_duihuan = null;
	private String quan_message = null;
	private String quan_status = null;
	private LinearLayout layout;
	private ArrayList<CarPackage> list;
	/**
	 * Background image URLs, appended under the same condition as list entries, so index i here
	 * and in list_img_icons describes the same coupon as list.get(i).
	 */
	private List<String> list_img;
	String img;
	private List<String> list_img_icons;
	String img_icons;
	private String[] img_rul = null;
	private String[] img_rul_icons = null;
	private Thread thread = null;
	private String message;
	int height;
	private SharedPreferences preferences;
	private View footer;
	protected static final String TAG = "我的券包界面";

	//网络请求获取卡券
	private Runnable r_ticket = new Runnable() {
		// user_id is set in onResume, so this must not run before the preferences are read there.
		public void run() {
			json_ticket = PublicMethods.connServerForResult(PublicUrlPath.GET_PACKAGE + user_id);
			// 更新UI
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};
	
	//消息池处理
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Handled on the thread that created the handler, so widget updates are allowed;
			// r_ticket sets json_ticket before it sends what 1.
			case 1:
				// 卡券
				status = PublicMethods.parseJson_Status(json_ticket);
				message = PublicMethods.parseJson_Message(json_ticket);
				// A null status means no status could be parsed from the reply; the spinner is
				// hidden and the list left as it is.
				if (status == null) {
					loadingLayout.setVisibility(View.GONE);
					Log.i(TAG, "\u05f4\u032c--> "+status);
				}else{
					
					// Both status "0" and the exact success message are required to rebuild the
					// list; any other reply only hides the spinner.
					if(status.equals("0") && message.equals("获取成功")){
						list = parseJson_Ticket(json_ticket);
						img_rul = PublicMethods.getStringArr(list_img);
						img_rul_icons = PublicMethods.getStringArr(list_img_icons);
						// Image cache directory under external storage, created on first use and
						// passed to the adapter.
						File file = new File(Environment.getExternalStorageDirectory(),"/Android/data/com.ralvelix.koo/cache/packageUri");
						System.out.println("file--> "+Environment.getExternalStorageDirectory());
						if(!file.exists()){
							file.mkdirs();
						}
						adapter = new CarPackageAdapter9(getActivity(), list, img_rul,img_rul_icons, file);
						// Each refresh reuses the same ListView, so the footer is added only the
						// first time.
						if (lv_package.getFooterViewsCount() == 0) {
							lv_package.addFooterView(footer);
						}
						lv_package.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						loadingLayout.setVisibility(View.GONE);
						System.out.println("img_rul-->" + img_rul);
					}else if (status.equals("1") && message.equals("没有信息")){
						loadingLayout.setVisibility(View.GONE);
					}else{
						System.out.println("无");
						loadingLayout.setVisibility(View.GONE);
					}
				}
				break;
			case 2:
				//券兑换
				quan_message = PublicMethods.parseJson_Message(json_duihuan);
				PublicMethods.showToast(getActivity(), quan_message);
				quan_status = PublicMethods.parseJson_Status(json_duihuan);
				System.out.println("quan_status-->"+quan_status+"  "+json_duihuan);
				// Only status "0" refetches the list so the redeemed coupon appears; the toast
				// shows the server message either way.
				if("0".equals(quan_status)){
					new Thread(r_ticket).start();
				}
				break;
			}
		};
	};
	
	//网络请求券兑换
	private Runnable r_duihuan = new Runnable() {
		public void run() {
			// Read again here so the redemption uses the user stored at click time.
			user_id = preferences.getString("user_id", "");
			String encodedCode;
			try {
				// URL-encoding keeps characters such as & or = in the code from breaking the
				// query; if UTF-8 is reported unsupported the raw code is sent.
				encodedCode = URLEncoder.encode(code, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedCode = code;
			}
			json_duihuan = PublicMethods.connServerForResult(PublicUrlPath.DUIHUAN + user_id+"&randoms="+encodedCode);
			// 更新UI
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		loadingProgress();
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		user_id = preferences.getString("user_id", "");
		System.out.println("user_id"+user_id);
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		}else{
			// thread is reset to null right after start, so this check always passes and every
			// resume starts a new fetch.
			if (thread == null) {
				thread = new Thread(r_ticket);
				thread.start();
				thread = null;
			}
		}
		
	}
	
	//进度条
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Posting defers start() until the UI thread's queue reaches it, after the current
		// lifecycle step has finished.
		mImageView.post(new Runnable() {
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	
	//初始化界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mypackage9, container, false);
		lv_package = (ListView) view.findViewById(R.id.lv_package9);
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) view.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) view.findViewById(R.id.iv_load_progressbar);
		edt_code = (EditText) view.findViewById(R.id.code);
		btn_login = (ImageView) view.findViewById(R.id.bt_login);
		btn_login.setOnClickListener(this);
		layout = (LinearLayout) view.findViewById(R.id.package_layout);
		layout.setOnClickListener(this);
		// Inflated once per view creation; the handler attaches it after the first successful
		// load.
		footer = getActivity().getLayoutInflater().inflate(R.layout.package_item_footer, null);
		return view;
	}
	
	//解析JSON得到的卡券信息
	private ArrayList<CarPackage> parseJson_Ticket(String strResult) {
		list_img = new ArrayList<String>();
		list_img_icons = new ArrayList<String>();
		ArrayList<CarPackage> list = new ArrayList<CarPackage>();
		try {
			// A missing "result" array or a missing field throws JSONException, and the entries
			// kept up to that point are still returned; the six fields read below are fetched for
			// every entry, including ones filtered out.
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				System.out.println("数组长度--》"+ jsonArray.length());
				JSONObject jObject = jsonArray.getJSONObject(i);
				is_des = jObject.getString("is_des");
				String is_shiyong = jObject.getString("is_shiyong");
				// An entry is kept only when is_shiyong is "1" and is_des is empty; an entry with
				// is_shiyong "0" or any non-empty is_des is skipped.
				if(is_shiyong.equals("1") && is_des.equals("")){
					img = PublicUrlPath.GOODS_IMG + jObject.getString("backimage");
					list_img.add(img);
				}
				if(is_shiyong.equals("1") &&is_des.equals("")){
					img_icons = PublicUrlPath.GOODS_IMG + jObject.getString("iconimage");
					list_img_icons.add(img_icons);
				}
				String end_Time = jObject.getString("lott_end");
				String feilei = jObject.getString("fenlei");
				String lott_name = jObject.getString("lott_name");
				String price = jObject.getString("lott_price");
				String color = jObject.getString("font_color");
				String lott_type = jObject.getString("lott_type");
				// img and img_icons hold this entry's URLs because the same condition guarded
				// their assignment above.
				CarPackage carpackage = new CarPackage();
				if(is_shiyong.equals("1") && is_des.equals("")){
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
		case R.id.bt_login:
			code = edt_code.getText().toString().trim();
			InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// trim has removed outer spaces, so this rejects an empty code or one with inner
			// spaces, such as "ab cd".
			if (code.length() ==0 || code.contains(" ")) {
				PublicMethods.showToast(getActivity(), "兑换码不正确,请重新输入");
			}else{
				if (!PublicMethods.isNetworkAvailable(getActivity())) {
					PublicMethods.showToast(getActivity(), "请检查网络");
					loadingLayout.setVisibility(View.GONE);
				}else{
					new Thread(r_duihuan).start();
				}
			}
			break;
		case R.id.package_layout:
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Sets the list height from a fixed 46dp per item plus the divider instead of measuring rows;
	 * for example 3 items at density 2 with a 1px divider give 92 + 1 = 93 each, 279px in total.
	 * Returns early when no adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		CarPackageAdapter9 listAdapter = (CarPackageAdapter9) listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int itemHeight = 46;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// 统计所有子项的总高度
			totalHeight += Dp2Px(getActivity(), itemHeight)+ listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	  /**
	   * Adds 0.5 before truncating to round to the nearest pixel; for example 46dp at density 1.75
	   * is 80.5, plus 0.5 gives 81.
	   */
	  public int Dp2Px(Context context, float dp) {         
		     final float scale = context.getResources().getDisplayMetrics().density;         
		     return (int) (dp * scale + 0.5f);         
		 }   

}
