/*
 * Shows a user's car videos as two lists, live and recorded, loaded from the server when the
 * fragment resumes. onCreateView binds the views and row click listeners. onResume starts a
 * loading animation, reads the stored user id and, if the network is up, runs a worker thread that
 * downloads the JSON reply and parses it into two new lists. The worker hands both lists to the UI
 * thread through mHandler, whose success branch builds adapters, sets list, header and empty-state
 * visibility and hides the loading layout. Tapping a row opens DemoPlayer9 with that row's fields
 * as extras and stores the video kind in the static kinds field.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MyCarVideoAdapter;
import com.ralvelix.koo.adapter.MyCarVideoAdapter9;
import com.ralvelix.koo.bean.MyCarVideoBean;
import com.ralvelix.koo.custom.MultiListView;
import com.ralvelix.koo.ui.DemoPlayer9;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：视频Fragment；
 */
public class TabMyVideoFragment9 extends Fragment implements View.OnClickListener{
	
	protected static final String TAG = "视频界面";
	/**
	 * Message codes sent to mHandler; the values only need to differ from one another.
	 */
	private static final int HANDLER_SUCCESS = 0x000005e7;//连接服务器返回成功；
	private static final int HANDLER_ERROR = 0x000005e8;//连接服务器返回错误；
	private static final int HANDLER_NODATA =0x000005e9;//无数据
	/**
	 * Raw reply of the latest request, written on the worker thread and checked for null before
	 * parsing.
	 */
	private String json_Result = null; //获取服务器返回的Json数据
	
	//录播车辆数据信息的
	private MultiListView lv_Recording;
	/**
	 * Replaced rather than changed, on the UI thread, by sendLists; the recording row listener
	 * indexes it by click position, so it must stay the list that the current lv_Recording adapter
	 * was built on.
	 */
	private List<MyCarVideoBean> mListRecording;
	private MyCarVideoAdapter9 mAdapterRecording;
	private RelativeLayout rl_Recording_Header;
    
	//直播车辆数据信息的
	private MultiListView  lv_Live;
	/**
	 * Same rules as mListRecording, for lv_Live and the live row listener.
	 */
	private List<MyCarVideoBean> mListLive;
	private MyCarVideoAdapter mAdapterLive;
	private RelativeLayout rl_Live_Header;
	
	//标记视频类型
	public static String kinds;
	
	public static boolean isSelectCenter = false;  
	/**
	 * Reset to false on every resume.
	 */
	public static boolean isLUZHI = false;
	
	//加载无网络
    private LinearLayout loadingLayout; //加载中无网络
    //进度
    private ImageView mImageView;
    //判断动画
    private AnimationDrawable mAnimation;
    //线程
	private Thread mThread;
	//加载文字
	private TextView mLoadingTv;
	/**解析直播中使用**/
	private SharedPreferences preferences;//首选项
	/**
	 * Preferences file from which onResume reads user_id.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";//存入数据名称
	/**
	 * An empty string when no id is stored; the worker then makes no request and shows a
	 * placeholder row.
	 */
	private String user_id=null;//用户id
	private LinearLayout noVideoLayout;//没有视频线性布局
	
	//视频滚动视图
	private ScrollView sl_Video;
	
	View view;
	
	@Override
	public void onClick(View v) {
	}
	/**
	 * Runs on every return to the fragment, so the lists are reloaded each time; it uses
	 * mImageView, mLoadingTv and loadingLayout, which onCreateView has already bound.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isLUZHI = false;
		loadingProgress();
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// Read again before the worker starts, so the worker uses the current id; a missing key
		// gives "".
		user_id = preferences.getString("user_id", "");
		Log.i(TAG, "user_id--> "+user_id);
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			// With no network no worker starts and no message arrives, so the loading layout is
			// hidden here instead of by mHandler.
			loadingLayout.setVisibility(View.GONE);
		}else {
			// A new fetch starts only when no earlier fetch is still running.
			if (mThread==null || !mThread.isAlive()) {
		        mThread = new Thread(runnable);
		        mThread.start();
			}
		}
	}
	
	//加载动画
	private void loadingProgress(){
		// The animation resource is set as the background and then read back as the
		// AnimationDrawable to start.
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable)mImageView.getBackground();
		// start is posted to the image view's queue, so it runs after the current callback returns
		// rather than inside onResume.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	/**返回的内容json包含两个数组*/
	String result2;
	/**
	 * Worker body run on mThread: each path ends by sending exactly one message, either
	 * HANDLER_SUCCESS through sendLists or HANDLER_NODATA.
	 */
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Both lists are built fresh on the worker thread on every run and handed to the UI
			// thread together with the message below.
			List<MyCarVideoBean> live = new ArrayList<MyCarVideoBean>();
			List<MyCarVideoBean> recording = new ArrayList<MyCarVideoBean>();
			// Example: with user_id "" the live list gets one bean whose order_id is the
			// placeholder text and recording stays empty, so the success branch shows lv_Live with
			// one row and hides noVideoLayout.
			if (user_id.equals("")) {
				MyCarVideoBean bean = new MyCarVideoBean();
	            bean.setOrder_id("无订单ID");
	            live.add(bean);
	            sendLists(live, recording);
			}else {
				// Blocking network call to the base path with the user id appended; it can run
				// here because this is the worker thread, not the UI thread.
				json_Result =PublicMethods.connServerForResult(PublicUrlPath.GET_MY_CAR_VIDEO+user_id);
				if (json_Result!=null) {
					try {
						JSONObject jObject = new JSONObject(json_Result);
						String status = jObject.getString("status");
						String message = jObject.getString("message");
						// status, message and result2 are read with getString before the status
						// check, so a reply missing any of them throws before either array is
						// parsed.
						result2=jObject.getString("result2");
						// The arrays are parsed only when status is "0" and message equals the
						// success text; any other reply still reaches sendLists with two empty
						// lists, so the no-video layout is shown.
						if (status.equals("0")&&message.equals("获取成功")) {
							//解析直播result1
							JSONArray jArray = jObject.getJSONArray("result1");
							if (jArray.length()!=0) {
								for (int i = 0; i < jArray.length(); i++) {
									//解析直播result1数组
									JSONObject jb = jArray.getJSONObject(i);
									// Every key is read with getString, so an entry that lacks a
									// key throws and stops parsing; entries added before it stay
									// in live.
									String pinpai_name = jb.getString("pinpai_name");
									String car_no = jb.getString("car_no");
								    String fix_names = jb.getString("fix_names");
								    String start_time = jb.getString("start_time");
								    String order_id = jb.getString("order_id");
								    String order_sn = jb.getString("order_sn");
								    String pinpai_id = jb.getString("pinpai_id");
								    String chekuan_id = jb.getString("chekuan_id");
								    String chekuan_name = jb.getString("chekuan_name");
								    String pailiang_id = jb.getString("pailiang_id");
								    String pailiang_name = jb.getString("pailiang_name");
								    String vstatus = jb.getString("vstatus");
								    String vstatus_no = jb.getString("vstatus_no");
								    String riqi = jb.getString("riqi");
								    String shijian = jb.getString("shijian");
								    String stream_url=jb.getString("stream_url");
								    
								    MyCarVideoBean mBean = new MyCarVideoBean();
								    mBean.setPinpai_name(pinpai_name);
								    mBean.setCar_no(car_no);
								    mBean.setFix_names(fix_names);
								    mBean.setStart_time(start_time);
								    mBean.setOrder_id(order_id);
								    mBean.setOrder_sn(order_sn);
								    mBean.setPinpai_id(pinpai_id);
								    mBean.setChekuan_id(chekuan_id);
								    mBean.setChekuan_name(chekuan_name);
								    mBean.setPailiang_id(pailiang_id);
								    mBean.setPailiang_name(pailiang_name);
								    mBean.setVstatus(vstatus);
								    mBean.setVstatus_no(vstatus_no);
								    mBean.setRiqi(riqi);
								    mBean.setShijian(shijian);
								    mBean.setStream_url(stream_url);
								    
								    live.add(mBean);
								    
									}
								}
							JSONArray jArray2 = jObject.getJSONArray("result2");
							if (jArray2.length()!=0) {
								for (int j = 0; j < jArray2.length(); j++) {
									//解析第二个回放数组
									JSONObject jb2 = jArray2.getJSONObject(j);
									// Recorded entries carry playtime but no fix_names, unlike
									// live entries.
									String pinpai_name = jb2.getString("pinpai_name");
									String car_no = jb2.getString("car_no");
								    String start_time = jb2.getString("start_time");
								    String order_id = jb2.getString("order_id");
								    String order_sn = jb2.getString("order_sn");
								    String pinpai_id = jb2.getString("pinpai_id");
								    String chekuan_id = jb2.getString("chekuan_id");
								    String chekuan_name = jb2.getString("chekuan_name");
								    String pailiang_id = jb2.getString("pailiang_id");
								    String pailiang_name = jb2.getString("pailiang_name");
								    String vstatus = jb2.getString("vstatus");
								    String vstatus_no = jb2.getString("vstatus_no");
								    String riqi = jb2.getString("riqi");
								    String shijian = jb2.getString("shijian");
								    String stream_url=jb2.getString("stream_url");
								    String playtime = jb2.getString("playtime");
								    MyCarVideoBean mBean1 = new MyCarVideoBean();
								    
								    mBean1.setPlaytime(playtime);
								    mBean1.setPinpai_name(pinpai_name);
								    mBean1.setCar_no(car_no);
								    mBean1.setStart_time(start_time);
								    mBean1.setOrder_id(order_id);
								    mBean1.setOrder_sn(order_sn);
								    mBean1.setPinpai_id(pinpai_id);
								    mBean1.setChekuan_id(chekuan_id);
								    mBean1.setChekuan_name(chekuan_name);
								    mBean1.setPailiang_id(pailiang_id);
								    mBean1.setPailiang_name(pailiang_name);
								    mBean1.setVstatus(vstatus);
								    mBean1.setVstatus_no(vstatus_no);
								    mBean1.setRiqi(riqi);
								    mBean1.setShijian(shijian);
								    mBean1.setStream_url(stream_url);
								    mBean1.setPlaytime(playtime);
								    
								    recording.add(mBean1);
								    
								    for (int j2 = 0; j2 < recording.size(); j2++) {
								    	System.out.println("mListRecording--> "+recording.toString());
									}
								}
							}
						}
					} catch (JSONException e) {
						// The exception is only logged; control goes on to sendLists with whatever
						// was parsed before the failure.
						e.printStackTrace();
					}
					sendLists(live, recording);
				}else {
					// A null reply is reported as no data, which hides the loading layout.
					mHandler.sendEmptyMessage(HANDLER_NODATA);
				}
			}
		}
	};
	/**
	 * The assignment is posted first and HANDLER_SUCCESS is queued after it on the same handler,
	 * so the queue runs them in that order and handleMessage reads the new lists; on first load
	 * the fields are still null before this.
	 */
	private void sendLists(final List<MyCarVideoBean> live, final List<MyCarVideoBean> recording) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListLive = live;
				// Both fields are written only on the handler's thread, the same thread that reads
				// them in handleMessage and the click listeners.
				mListRecording = recording;
			}
		});
		mHandler.sendEmptyMessage(HANDLER_SUCCESS);
	}
	//通过handler更新UI界面
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		// Runs on the looper of the thread that created mHandler, where the view updates below are
		// made.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each list is shown only when it is non-empty, with a new adapter built over the list
			// just assigned; headers are only ever made visible here.
			case HANDLER_SUCCESS:
				//判断直播是否有车辆信息
				if (mListLive.size()==0) {
					lv_Live.setVisibility(View.GONE);
				}else {
					lv_Live.setVisibility(View.VISIBLE);
					rl_Live_Header.setVisibility(View.VISIBLE);
					mAdapterLive = new MyCarVideoAdapter(getActivity(), mListLive);
					lv_Live.setAdapter(mAdapterLive);	
				}
				//判断录播是否有车辆信息
				if (mListRecording.size()==0) {
					lv_Recording.setVisibility(View.GONE);
				}else {
					lv_Recording.setVisibility(View.VISIBLE);
					rl_Recording_Header.setVisibility(View.VISIBLE);
					mAdapterRecording = new MyCarVideoAdapter9(getActivity(), mListRecording);
					lv_Recording.setAdapter(mAdapterRecording);
				}
				//判断直播或录播是否有车辆信息如果无车辆信息则显示没有车辆
				if (mListLive.size()==0&&mListRecording.size()==0) {
					noVideoLayout.setVisibility(View.VISIBLE);
				}else {
					noVideoLayout.setVisibility(View.GONE);
				}
				loadingLayout.setVisibility(View.GONE);
				break;
			// Sent for a null server reply; lists and adapters keep their earlier contents and
			// only the loading layout is hidden.
			case HANDLER_NODATA:
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				
				break;
			}
		}
	};

	/**
	 * Binds the views and row listeners; the fragment calls this before onResume, which relies on
	 * these fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mycarvideo9, container, false);
		//实例定位
		sl_Video = (ScrollView) view.findViewById(R.id.sl_video);
		sl_Video.smoothScrollTo(0, 20);
		
		rl_Live_Header = (RelativeLayout) view.findViewById(R.id.rl_live_header);
		rl_Recording_Header = (RelativeLayout) view.findViewById(R.id.rl_recording_header);
		//加载网络等待
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading_video);
		mLoadingTv = (TextView) view.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) view.findViewById(R.id.iv_load_progressbar);
		noVideoLayout = (LinearLayout) view.findViewById(R.id.ll_no_video_bg);
		//直播视频信息的
        lv_Live = (MultiListView) view.findViewById(R.id.lv_live);
        // position indexes mListLive directly, the same list the live adapter was built on, so the
        // extras belong to the tapped row.
        lv_Live.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					// kinds is static and is set to the live label just before the player opens.
					kinds ="直播";
					Intent intent = new Intent();
					intent.putExtra("order_id", mListLive.get(position).getOrder_id());
					intent.putExtra("vstatus_no", mListLive.get(position).getVstatus_no());
					intent.putExtra("pinpai_name", mListLive.get(position).getPinpai_name());
					intent.putExtra("car_no", mListLive.get(position).getCar_no());
					intent.putExtra("fix_names", mListLive.get(position).getFix_names());
					intent.putExtra("start_time", mListLive.get(position).getStart_time());
					intent.putExtra("fix_names", mListLive.get(position).getFix_names());
					// The player gets the row's stream_url under the key url.
					intent.putExtra("url", mListLive.get(position).getStream_url());
					intent.setClass(getActivity(), DemoPlayer9.class);
					startActivity(intent);
			}
		});
        //录播视频信息的
        lv_Recording = (MultiListView) view.findViewById(R.id.lv_recording);
        lv_Recording.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Set to the recorded label before the player opens.
					kinds ="录播";
					Intent intent = new Intent();
					System.out.println("postion--> "+position);
					intent.putExtra("order_id", mListRecording.get(position).getOrder_id());
					intent.putExtra("vstatus_no", mListRecording.get(position).getVstatus_no());
					intent.putExtra("pinpai_name", mListRecording.get(position).getPinpai_name());
					intent.putExtra("car_no", mListRecording.get(position).getCar_no());
					intent.putExtra("fix_names", mListRecording.get(position).getFix_names());
					intent.putExtra("start_time", mListRecording.get(position).getStart_time());
					intent.putExtra("url", mListRecording.get(position).getStream_url());	
					// Only recorded rows send playtime to the player.
					intent.putExtra("playtime", mListRecording.get(position).getPlaytime());	
					intent.setClass(getActivity(), DemoPlayer9.class);
					startActivity(intent);
			}	
		});
		return view;
	}

}
