/*
 * Plays the maintenance video for one order. onCreate reads the order id and status from the
 * launching intent, using static flags on two adapters to decide which extras to read, and
 * attaches a custom media controller to the video view. It then starts a background thread that
 * fetches the order's play data as JSON and fills two VideoBean lists: stream entries and order
 * details. The thread posts one of three codes to a main-thread Handler, which fills the info
 * labels from the first detail entry and plays the first stream URL. onPause and onStop pause and
 * stop the player, and onResume replays the stored path.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MaintenanceOrderAdapter;
import com.ralvelix.koo.adapter.MyMasterAdapter;
import com.ralvelix.koo.custom.VideoBean;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 保养直播视频播放界面
 */

public class PlayerActivity extends Activity implements View.OnClickListener {

	private static final String srvUrl = "rtmp://203.0.113.10/live/26283afaa66de5fa1432013271 live=1"; // 流媒体服务地址

	private VideoView mVideoView;

	private TextView tv_video_by;
	private TextView tv_video_car_model;
	private TextView tv_video_start_time;
	private TextView tv_video_end_time;
	private TextView tv_video_master_name;

	private View mBufferingIndicator; // 等待的时候显示的圈圈

	/**
	 * Stays null until the Handler gets stream data, so the onResume that follows onCreate plays
	 * nothing; later resumes replay this URL.
	 */
	private String path; // 直播路径
	private String pinpai_name;
	private String chekuan_name;
	private String order_id;

	private String json_Result; // json数据
	/**
	 * Read from the intent and also passed to the MediaController; onCreate checks it for "1"
	 * (live) and "2" (finished).
	 */
	private String vstatus;

	private boolean isReturn; // 是否是返回来的

	/**
	 * Chooses whether the end time is shown and whether the car-model title gets the live suffix.
	 */
	private boolean isPlayNow; // 是否是正在播放


	private MediaController mMediaController;

	private RelativeLayout rl_video_title; // 标题条
	private RelativeLayout ll_l; // 维修信息
	private View ll_video_show;
	private boolean isFull; // 是否为全屏
	private LinearLayout lly_back; // 回退键

	private int width;

	private int height;

	/**
	 * mList holds stream entries from "result1" (longtime, rtmpurl). mList2 holds order details
	 * from "result2". Both are replaced on each fetch and read by the Handler only after
	 * HANDLER_SUCCESS.
	 */
	private List<VideoBean> mList;
	private List<VideoBean> mList2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_player);
		tv_video_car_model = (TextView) findViewById(R.id.tv_video_car_model);
		intent = getIntent();
		tv_video_by = (TextView) findViewById(R.id.tv_video_by);
		// 判断是订单中心过来的视频还是视频列表过来的视频
		if (MaintenanceOrderAdapter.isSelectVideo || MyMasterAdapter.isSelectVideo) {
			System.out.println("订单中心进入视频");

			vstatus = intent.getStringExtra("status"); // 如果是1， 正在播放

			
			System.out.println("播放界面所接到的vstatus--> " + vstatus);

			if (!TextUtils.isEmpty(vstatus) && vstatus.equals("1")) {
				order_id = intent.getStringExtra("order_id");

				isPlayNow = true;
			}
			// For a finished order the title is set here at once, and isPlayNow false makes the
			// Handler show the end time.
			if (!TextUtils.isEmpty(vstatus) && vstatus.equals("2")) {
			 	order_id = intent.getStringExtra("order_id");
				tv_video_car_model.setText("您的车辆已经保养完成");

				isPlayNow = false;
			}
			// Clearing the static flags limits them to this launch, so a later launch from the
			// video list takes the else branch.
			MaintenanceOrderAdapter.isSelectVideo = false;
			MyMasterAdapter.isSelectVideo = false;
		} else {
			// 如果是videolistactivity
			order_id = intent.getStringExtra("order_id");
			// This path reads the status under a different extra key and always treats the video
			// as live.
			vstatus = intent.getStringExtra("vstatus_no");

			isPlayNow = true;
			System.out.println("视频列表进入视频order_id-> " + order_id);
		}
		// 动态获取到视频显示的对象
		tv_video_by = (TextView) findViewById(R.id.tv_video_by);
		rl_video_title = (RelativeLayout) findViewById(R.id.rl_video_title);
		ll_l = (RelativeLayout) findViewById(R.id.ll_l);
		ll_video_show = (LinearLayout) findViewById(R.id.ll_video_show);
		tv_video_start_time = (TextView) findViewById(R.id.tv_video_start_time);
		tv_video_master_name = (TextView) findViewById(R.id.tv_video_master_name);
		tv_video_end_time = (TextView) findViewById(R.id.tv_video_end_time);
		lly_back = (LinearLayout) findViewById(R.id.ll_play_back);
		lly_back.setOnClickListener(this);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mBufferingIndicator = findViewById(R.id.buffering_indicator);

		// 显示框
		mMediaController = new MediaController(this, mVideoView, rl_video_title,
				 ll_l, ll_video_show, vstatus);

		mVideoView.setMediaController(mMediaController);

		mVideoView.setMediaBufferingIndicator(mBufferingIndicator);

		isReturn = true;
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater systemService = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These are screen pixels read once at creation; onConfigurationChanged does not recompute
		// them.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		initLogic();
		
		

		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				PublicMethods.showToast(PlayerActivity.this, "播放结束");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(path)) {
			mVideoView.setVideoPath(path);
			mVideoView.requestFocus();
			mVideoView.start();
		}
	}

	/**
	 * SUCCESS is sent whenever the JSON parses, even if the lists stay empty. ERROR is sent on a
	 * JSONException, and NODATA when the response is null.
	 */
	private static final int HANDLER_SUCCESS = 1611;
	private static final int HANDLER_ERROR = 1612;
	private static final int HANDLER_NODATA = 1613;

	private Intent intent;

	/**
	 * 初始化数据
	 */
	private void initLogic() {
		// Without a network the user only sees a toast. The thread never runs and no message
		// reaches the Handler.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
		} else {
			// mThread is cleared right after start, so this check passes on every call and each
			// call starts a new thread.
			if (mThread == null) {
				mThread = new Thread(runnable);
				mThread.start();
				mThread = null;
			}
		}
	}

	private Thread mThread;

	private int i = 0;

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// This runs off the main thread. Fresh lists are built on each run before the Handler
			// reads them.
			mList = new ArrayList<VideoBean>();
			mList2 = new ArrayList<VideoBean>();

			json_Result = PublicMethods
					.connServerForResult("http://www.videoshop.example/android_v1_1/tvideo/play.php?order_id="
							+ order_id);
			System.out.println("json_Result-> " + json_Result);
			if (json_Result != null) {

				try {
					JSONObject jObject = new JSONObject(json_Result);
					String status = jObject.getString("status");
					String message = jObject.getString("message");

					// Only status "0" with an empty message fills the lists. Any other reply still
					// leads to HANDLER_SUCCESS with empty lists, which the Handler reports as no
					// video data.
					if (status.equals("0") && message.equals("")) {

						JSONArray jArray = jObject.getJSONArray("result1");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jb = jArray.getJSONObject(i);

							String longTime = jb.getString("longtime");
							String rtmpUrl = jb.getString("rtmpurl");

							VideoBean mBean = new VideoBean();
							mBean.setLongTime(longTime);
							mBean.setRtmpurl(rtmpUrl);

							mList.add(mBean);

						}

						JSONArray jArray1 = jObject.getJSONArray("result2");

						for (int i = 0; i < jArray1.length(); i++) {

							JSONObject jb = jArray1.getJSONObject(i);

							// This local order_id hides the field, so the field used for the
							// request is not changed.
							String order_id = jb.getString("order_id");
							String order_sn = jb.getString("order_sn");
							String user_id = jb.getString("user_id");
							String start_time = jb.getString("start_time");
							String end_time = jb.getString("end_time");
							String cardoctor_name = jb
									.getString("cardoctor_name");
							String baoyang_record = jb
									.getString("baoyang_record");
							String car_type = jb.getString("car_type");

							VideoBean mBean = new VideoBean();
							mBean.setOrder_id(order_id);
							mBean.setOrder_sn(order_sn);
							mBean.setUser_id(user_id);
							mBean.setStart_time(start_time);
							mBean.setEnd_time(end_time);
							mBean.setCardoctor_name(cardoctor_name);
							mBean.setBaoyang_record(baoyang_record);
							mBean.setCar_type(car_type);

							mList2.add(mBean);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A missing key or malformed JSON stops parsing here, and the return keeps
					// SUCCESS from also being sent.
					mHandler.sendEmptyMessage(HANDLER_ERROR);
					return;
				}

				mHandler.sendEmptyMessage(HANDLER_SUCCESS);

			} else {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
			}
		}
	};

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage may update
	 * views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_SUCCESS:
				// Both lists must have entries: the labels use mList2 index 0 and the URL comes
				// from mList index 0.
				if (mList.isEmpty() || mList2.isEmpty()) {
					PublicMethods.showToast(PlayerActivity.this, "暂无视频数据");
					break;
				}

				if (isPlayNow) {

					tv_video_by.setText("项目名称: "
							+ mList2.get(0).getBaoyang_record());
					tv_video_start_time.setText("开始时间: "
							+ mList2.get(0).getStart_time());
					// 8 is View.GONE. A live video has no end time yet.
					tv_video_end_time.setVisibility(8);
					tv_video_master_name.setText("维修师傅: "
							+ mList2.get(0).getCardoctor_name());
				} else {
					tv_video_by.setText("项目名称: "
							+ mList2.get(0).getBaoyang_record());
					tv_video_start_time.setText("开始时间: "
							+ mList2.get(0).getStart_time());
					tv_video_end_time.setVisibility(View.VISIBLE);
					tv_video_end_time.setText("结束时间: "
							+ mList2.get(0).getEnd_time());
					tv_video_master_name.setText("维修师傅: "
							+ mList2.get(0).getCardoctor_name());
				}

				// For a finished order, onCreate already set the title text.
				if (isPlayNow) {
					tv_video_car_model.setText(mList2.get(0).getCar_type()
							+ "保养直播中");
				}


				// Both branches play only the first stream entry. Any further entries are ignored.
				if (mList.size() == 1) {
					path = mList.get(0).getRtmpurl();

					System.out.println("就一个path--> " + path);
					// When the activity was launched with ACTION_VIEW, the intent's data string
					// replaces the server URL. For example, a viewed stream link plays instead of
					// mList index 0.
					String scheme = intent.getAction();
					if (!TextUtils.isEmpty(scheme)
							&& scheme.equals(Intent.ACTION_VIEW)) {
						path = intent.getDataString();
					}

					mVideoView.setVideoPath(path);
					mVideoView.requestFocus();
					mVideoView.start();
				} else {
					path = mList.get(0).getRtmpurl();
					System.out.println("不止1path 0 --> " + path);

					String scheme = intent.getAction();
					if (!TextUtils.isEmpty(scheme)
							&& scheme.equals(Intent.ACTION_VIEW)) {
						path = intent.getDataString();
					}
					mVideoView.setVideoPath(path);
					mVideoView.requestFocus();
					mVideoView.start();
				}

				break;
			// Parse failures and an empty response show the same toast.
			case HANDLER_ERROR:
			case HANDLER_NODATA:
				PublicMethods.showToast(PlayerActivity.this, "获取数据失败");
				break;
			}
		};
	};


	@Override
	protected void onPause() {

		System.out.println("player onPause");
		super.onPause();

        // The unconditional block below also pauses and stops the player when it is not playing.
        if(mVideoView != null && mVideoView.isPlaying()){
            System.out.println("返回暂停");
            mVideoView.pause();
            mVideoView.stopPlayback();

        }
		if (mVideoView != null) {
			System.out.println("返回暂停");
			mVideoView.pause();
            mVideoView.stopPlayback();
		}

	}

	@Override
	protected void onStop() {

		System.out.println("player onStop");
		super.onStop();


		// Same pause-and-stop sequence as in onPause, so playback is stopped again on stop.
		if(mVideoView != null && mVideoView.isPlaying()){
			System.out.println("返回结束");
            mVideoView.pause();
            mVideoView.stopPlayback();

		}

		if (mVideoView != null) {
			System.out.println("返回结束");
            mVideoView.pause();
            mVideoView.stopPlayback();
		}
		
	}

	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  
	 }


	@Override
	public void onClick(View v) {
		// Only the back container is handled; it ends the activity.
		switch (v.getId()) {
		case R.id.ll_play_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
