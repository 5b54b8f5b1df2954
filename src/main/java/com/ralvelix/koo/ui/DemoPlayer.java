/*
 * Plays a car owner's video for one order and shows its service details. onCreate binds views,
 * reads the order id and status from the intent, and starts runnable on a worker thread when the
 * network is up. runnable fetches the order's data, fills mList with stream addresses and mList2
 * with order details, then signals mHandler with one of three codes. The handler shows the first
 * details record and plays the first address unless path was already set. getLayoutId, readIntent
 * and showInfo are protected, so they can be overridden.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.VideoBean;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 车主视频播放界面：按订单号取视频地址和保养信息，交给视频控件播放。
 * 视频列表传 order_id、vstatus_no、pinpai_name、chekuan_name；订单中心传 order_id 和 status。
 */
public class DemoPlayer extends Activity implements View.OnClickListener {

	/**
	 * Message codes told apart in mHandler; only their distinctness matters.
	 */
	private static final int HANDLER_SUCCESS = 1711;
	private static final int HANDLER_ERROR = 1712;
	private static final int HANDLER_NODATA = 1713;

	protected VideoView mVideoView;
	protected TextView tv_video_car_model;
	protected TextView tv_video_by;
	protected TextView tv_video_start_time;
	protected TextView tv_video_end_time;
	protected TextView tv_video_master_name;

	protected String order_id;
	protected String vstatus; // "1" 直播中，"2" 已完成
	protected String path; // 列表已给出的播放地址，空时用服务器返回的地址

	private String message;
	private List<VideoBean> mList;
	private List<VideoBean> mList2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setMediaBufferingIndicator(findViewById(R.id.buffering_indicator));
		tv_video_car_model = (TextView) findViewById(R.id.tv_video_car_model);
		tv_video_by = (TextView) findViewById(R.id.tv_video_by);
		tv_video_start_time = (TextView) findViewById(R.id.tv_video_start_time);
		tv_video_end_time = (TextView) findViewById(R.id.tv_video_end_time);
		tv_video_master_name = (TextView) findViewById(R.id.tv_video_master_name);
		findViewById(R.id.ll_play_back).setOnClickListener(this);

		// Must run after the views are found, because readIntent writes to tv_video_car_model.
		readIntent(getIntent());

		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
		} else {
			new Thread(runnable).start();
		}
	}

	protected int getLayoutId() {
		return R.layout.player;
	}

	protected void readIntent(Intent intent) {
		order_id = intent.getStringExtra("order_id");
		// The "status" extra marks an order-centre caller, which leaves the car model text as the
		// layout has it.
		if (intent.hasExtra("status")) { // 订单中心
			vstatus = intent.getStringExtra("status");
		} else { // 视频列表
			vstatus = intent.getStringExtra("vstatus_no");
			tv_video_car_model.setText(intent.getStringExtra("pinpai_name") + " "
					+ intent.getStringExtra("chekuan_name"));
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mList = new ArrayList<VideoBean>();
			mList2 = new ArrayList<VideoBean>();
			// Fresh lists on each run; they are filled on this worker thread and read by mHandler
			// only after its message arrives.
			String json_Result = PublicMethods
					.connServerForResult(PublicUrlPath.GET_MY_CAR_VIDEO_PLAY + order_id);
			// A null reply leads to "获取视频失败".
			if (json_Result == null) {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
				return;
			}
			try {
				JSONObject jObject = new JSONObject(json_Result);
				String status = jObject.getString("status");
				message = jObject.getString("message");
				// Any status other than "0" shows the server's message.
				if (!status.equals("0")) {
					mHandler.sendEmptyMessage(HANDLER_ERROR);
					return;
				}
				JSONArray jArray = jObject.getJSONArray("result1");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jb = jArray.getJSONObject(i);
					VideoBean mBean = new VideoBean();
					mBean.setLongTime(jb.getString("longtime"));
					mBean.setRtmpurl(jb.getString("rtmpurl"));
					mList.add(mBean);
				}
				JSONArray jArray1 = jObject.getJSONArray("result2");
				for (int i = 0; i < jArray1.length(); i++) {
					JSONObject jb = jArray1.getJSONObject(i);
					VideoBean mBean = new VideoBean();
					mBean.setOrder_id(jb.getString("order_id"));
					mBean.setOrder_sn(jb.getString("order_sn"));
					mBean.setUser_id(jb.getString("user_id"));
					mBean.setStart_time(jb.getString("start_time"));
					mBean.setEnd_time(jb.getString("end_time"));
					mBean.setCardoctor_name(jb.getString("cardoctor_name"));
					mBean.setBaoyang_record(jb.getString("baoyang_record"));
					mBean.setCar_type(jb.getString("car_type"));
					mList2.add(mBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(HANDLER_SUCCESS);
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				if (mList2.size() > 0) {
					showInfo(mList2.get(0));
				}
				// A path already set wins; otherwise the first rtmpurl from result1 is played.
				if (TextUtils.isEmpty(path) && mList.size() > 0) {
					path = mList.get(0).getRtmpurl();
				}
				if (TextUtils.isEmpty(path)) {
					PublicMethods.showToast(DemoPlayer.this, "暂无视频");
				} else {
					mVideoView.setVideoPath(path);
					mVideoView.requestFocus();
					mVideoView.start();
				}
				break;
			case HANDLER_ERROR:
				PublicMethods.showToast(DemoPlayer.this, message);
				break;
			case HANDLER_NODATA:
				PublicMethods.showToast(DemoPlayer.this, "获取视频失败");
				break;
			}
		}
	};

	protected void showInfo(VideoBean bean) {
		tv_video_by.setText("项目名称: " + bean.getBaoyang_record());
		tv_video_start_time.setText("开始时间: " + bean.getStart_time());
		tv_video_master_name.setText("维修师傅: " + bean.getCardoctor_name());
		// Only "2" shows the end time; "1", null or any other value hides it.
		if ("2".equals(vstatus)) {
			tv_video_end_time.setVisibility(View.VISIBLE);
			tv_video_end_time.setText("结束时间: " + bean.getEnd_time());
		} else {
			tv_video_end_time.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only while playing.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mVideoView != null) {
			// Playback stops completely once the screen is no longer visible.
			mVideoView.stopPlayback();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_play_back:
			finish();
			break;
		default:
			break;
		}
	}
}
