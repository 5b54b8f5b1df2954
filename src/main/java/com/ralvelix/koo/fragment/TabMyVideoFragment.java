/*
 * Loads the current user's car video orders into a list and lets the user play one or jump to the
 * recording flow. onResume restarts the loading animation, reads user_id from preferences, checks
 * the network and starts a worker thread running runnable. The worker fetches and parses JSON,
 * stores result2 and posts a bean list to mHandler. The handler then shows or hides the record
 * button, installs a new adapter and hides the loading layout. Item taps open DemoPlayer using
 * mList, and the record button sets the static flags before switching MainActivity to its "my"
 * tab.
 */
package com.ralvelix.koo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MyCarVideoAdapter;
import com.ralvelix.koo.bean.MyCarVideoBean;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.ui.DemoPlayer;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMyVideoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Message codes sent from the worker thread to mHandler; each is matched in handleMessage's
	 * switch.
	 */
	private static final int HANDLER_SUCCESS = 1511;
	private static final int HANDLER_ERROR = 1512;
	private static final int HANDLER_NODATA = 1513;

	/**
	 * Static, so other screens can read these flags. onClick sets both to true before switching
	 * tabs, and every onResume resets isLUZHI to false.
	 */
	public static boolean isSelectCenter = false;// 判断是否选择"我的"标签
	public static boolean isLUZHI = false;
	// 选中”我的标签"
	private TabMyCenterFragment myCenterFragment;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private ListView lv_private_video;
	protected static final String TAG = "视频界面";
	private MyCarVideoAdapter mAdapter;
	private List<MyCarVideoBean> mList;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String json_Result = null;
	private SharedPreferences preferences;
	private String user_id = null;// 当前用户user_id
	private Thread mThread;
	View view;
	private ImageView mIv_replay;
	
	/**
	 * Written by the worker thread before it posts HANDLER_SUCCESS, then read in the handler. A
	 * load that fails before this assignment leaves the previous value in place.
	 */
	private String result2;// json中的 result2，非空时显示录制按钮
	
	/**
	 * Runs off the main thread and passes its outcome only through mHandler. A null response
	 * becomes HANDLER_NODATA. Everything else becomes HANDLER_SUCCESS with a list that may be
	 * empty.
	 */
	private Runnable runnable = new Runnable() {
		
		public void run() {
			List<MyCarVideoBean> list = new ArrayList<MyCarVideoBean>();
			// user_id is set by onResume before the thread starts and is "" when no id is stored.
			// A single bean with only order_id set is posted so the list shows a row instead of
			// the empty state.
			if (user_id.equals("")) { // 返回空，使其至少显示有数据时的状态
				MyCarVideoBean bean = new MyCarVideoBean();
				bean.setOrder_id("无订单ID");// 订单ID
				list.add(bean);
				mHandler.obtainMessage(HANDLER_SUCCESS, list).sendToTarget();

			} else {
				String url = "http://www.carservice.example/android_v1_1/tvideo/get_mycar.php?appuid=";

				url += user_id;

				json_Result = PublicMethods.connServerForResult(url);

				if (json_Result != null) {
					try {
						JSONObject jObject = new JSONObject(json_Result);

						String status = jObject.getString("status");
						String message = jObject.getString("message");
						// getString throws JSONException when a key is absent, so a reply without
						// status, message or result2 skips the loop and posts an empty list.
						result2 = jObject.getString("result2");

						// Items are built only when status is "0" and message matches exactly. Any
						// other reply posts an empty list as a success.
						if (status.equals("0") && message.equals("获取成功")) { // 0
																		// 成功获取
							JSONArray jArray = jObject.getJSONArray("result1");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jb = jArray.getJSONObject(i);
								String order_id = jb.getString("order_id");// 订单ID
								String order_sn = jb.getString("order_sn");// 订单号（订单编号）
								String pinpai_id = jb.getString("pinpai_id");// 品牌ID
								String pinpai_name = jb.getString("pinpai_name");// 品牌名字
								String chekuan_id = jb.getString("chekuan_id");// 车款ID
								String chekuan_name = jb.getString("chekuan_name");// 车款名字
								String pailiang_id = jb.getString("pailiang_id");// 排量ID
								String pailiang_name = jb.getString("pailiang_name");// 排量名称
								String vstatus = jb.getString("vstatus");// 状态
								String vstatus_no = jb.getString("vstatus_no");// 视频文件
								String riqi = jb.getString("riqi");// 日期
								String shijian = jb.getString("shijian");// 时间

								MyCarVideoBean mBean = new MyCarVideoBean();
								mBean.setOrder_id(order_id);
								mBean.setOrder_sn(order_sn);
								mBean.setPinpai_id(pinpai_id);
								mBean.setPinpai_name(pinpai_name);
								mBean.setChekuan_id(chekuan_id);
								mBean.setChekuan_name(chekuan_name);
								mBean.setPailiang_id(pailiang_id);
								mBean.setPailiang_name(pailiang_name);
								mBean.setVstatus(vstatus);
								mBean.setVstatus_no(vstatus_no);
								mBean.setRiqi(riqi);
								mBean.setShijian(shijian);

								list.add(mBean);
							}

						}

					} catch (JSONException e) {
						// A missing field in any element stops the loop. Beans added before that
						// element stay in the list and are still posted below.
						e.printStackTrace();
					}
					// Reached after both a successful parse and a caught exception, so the list
					// may be partial.
					mHandler.obtainMessage(HANDLER_SUCCESS, list).sendToTarget();

				} else { // 无返回数据
					mHandler.sendEmptyMessage(HANDLER_NODATA);

				}

			}

		}

	};

	/**
	 * 处理访问网络数据后的拿到的数据message
	 */
	private Handler mHandler = new Handler() {
		// The handler binds to the looper of the thread that constructs the fragment, normally the
		// main thread, which is what allows view updates here.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:// 有返回数据
				// TextUtils.isEmpty treats null and "" alike, so the record button stays hidden
				// until a reply supplies a non-empty result2.
				if(TextUtils.isEmpty(result2)){
					mIv_replay.setVisibility(View.GONE);
				} else {
					mIv_replay.setVisibility(View.VISIBLE);
				}
				// Replaces the list that onItemClick indexes, so row positions always refer to the
				// latest load.
				mList = (List<MyCarVideoBean>) msg.obj;
				System.out.println("mList.size--> "+mList.size());
				mAdapter = new MyCarVideoAdapter(getActivity(), mList);

				lv_private_video.setAdapter(mAdapter);
				loadingLayout.setVisibility(View.GONE);
				break;

			case HANDLER_ERROR:// 返回错误数据

				break;

			case HANDLER_NODATA:// 无返回数据
				loadingLayout.setVisibility(View.GONE);
				break;

			}
		}
	};

	/**
	 * Runs every time the fragment becomes visible, so the list is reloaded on each return to this
	 * tab.
	 */
	public void onResume() {
		super.onResume();
		isLUZHI = false;
		loadingProgress();

		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// An empty string default means a missing id takes the placeholder branch in runnable
		// rather than producing a null.
		user_id = preferences.getString("user_id", "");
		Log.i(TAG, "user_id--> " + user_id);

		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {

			// mThread is cleared straight after start(), so this check passes on every resume and
			// each resume starts a fresh thread.
			if (mThread == null) {
				mThread = new Thread(runnable);
				mThread.start();
				mThread = null;
			}

		}

	};

	/**
	 * Resets the image background to the animation resource on each call. Starting the animation
	 * is posted to the view's queue so it runs after the current UI work rather than inside it.
	 */
	private void loadingProgress() {

		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();

		mImageView.post(new Runnable() {

			public void run() {

				mAnimation.start();
			}
		});

		mLoadingTv.setText("正在加载中");

	}

	/**
	 * Binds every view the handler and loadingProgress use. The fragment lifecycle runs this
	 * before onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_mycarvideo, container, false);

		// 加载动画
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading_video);
		mLoadingTv = (TextView) view.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) view.findViewById(R.id.iv_load_progressbar);

		lv_private_video = (ListView) view.findViewById(R.id.lv_private_video);
		lv_private_video.setOnItemClickListener(this);
		
		mIv_replay = (ImageView) view.findViewById(R.id.iv_replay);
		mIv_replay.setOnClickListener(this);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_replay:// 录制新的视频
			isSelectCenter = true;// 判断是否直接跳转到"我的"页面常量
			isLUZHI = true;
			// The static activity reference is cast to MainActivity. Calling its onClick with
			// linearMyCenter reproduces a tap on the "my" tab.
			MainActivity FA = (MainActivity) FragmentTemp.fragmentActivityTempObject;
			FA.onClick(FA.linearMyCenter);
			break;

		default:
			break;
		}
	}
	
	/**
	 * position indexes mList directly. For the placeholder row only order_id is set, so the other
	 * extras are null.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("order_id", mList.get(position).getOrder_id());
		intent.putExtra("pinpai_name", mList.get(position).getPinpai_name());
		intent.putExtra("chekuan_name",mList.get(position).getChekuan_name());
		intent.putExtra("vstatus_no", mList.get(position).getVstatus_no());
		intent.setClass(getActivity(), DemoPlayer.class);
		
		startActivity(intent);
	}

}
