/*
 * Fetches one item's comments with type 3 and shows them in a list. onCreateView takes form_id and
 * form from the host activity's intent, takes user_id from preferences, computes a per-day
 * verification hash and looks up the list and loading views. Whenever the fragment resumes with
 * network available, a worker thread requests the comments into mResult and signals mHandler with
 * message 1. The handler builds GoodCommentsBean rows and a URL array in the same order, then
 * installs a GoodsDetailCommentsAdapter. The views must be found in onCreateView before onResume
 * calls loadingProgress.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ralvelix.koo.adapter.GoodsDetailCommentsAdapter;
import com.ralvelix.koo.bean.GoodCommentsBean;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsGoodsBadFragment extends Fragment  implements AdapterView.OnItemClickListener{

	protected static final String TAG = "商品评价差评列表界面";
	private View view;
	private SharedPreferences preferences;
	private SharedPreferences.Editor eidtor;
	private String json_get = null;
	private String user_id = null;
	private String json_status = null;
	private String selectState = null;
	private Thread mThread;
	private LinearLayout loadingLayout;
	private AnimationDrawable mAnimation;
	private ImageView mImageView;
	private TextView mLoadingTv;
	private String mResult;
	private IWXAPI msgApi;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * A new list is built for every handled reply; earlier adapters keep their own instance.
	 */
	private List<GoodCommentsBean> listBean = null;
	private GoodsDetailCommentsAdapter adapter;
	/**
	 * Avatar URLs, one per entry in listBean at the same index. It is created in onCreateView and
	 * cleared before each parse.
	 */
	private List<String> good_img_urls;
	private String [] urls;
	private ListView lv_commentsgoods_all_list;
	private String[] imgs = null;
	private String push_id = null;
	private String json_Push = null;
	/**
	 * Value of the type query parameter; set to 3 in onCreateView.
	 */
	private int type;
	private String form_id;
	private String form;
	private String page;
	/**
	 * Holds the MD5 digest sent as app_verification, not a time value.
	 */
	private String timestamp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Shows the spinner on each resume before the network check. The branch below or mHandler
		// hides it again.
		loadingProgress();
		if(!PublicMethods.isNetworkAvailable(getActivity())){
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		}else if(mThread == null){
			mThread = new Thread(commentRunnable);
			mThread.start();
			// Cleared at once after start, so the null check above passes every time and each
			// resume issues another request, even while one is still running.
			mThread = null;
		}
	}
	private void loadingProgress(){
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Posted so that start runs on the UI thread after the current layout pass.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		good_img_urls = new ArrayList<String>();
		Intent intent=getActivity().getIntent();
		form_id = intent.getStringExtra("form_id");
		form = intent.getStringExtra("form");
		// Fixes the query's type at 3 for this fragment; it is read by commentRunnable when the
		// request URL is built.
		type = 3;
		view = inflater.inflate(R.layout.fragment_comments_goods_all, container, false);
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		// Uses an empty string when no user id is saved; the request still goes out with it.
		user_id = preferences.getString("user_id", "");
		// Hash of user_id, the MD5 of PublicUrlPath.JMDTEMP and the first ten characters of the
		// day-begin timestamp, joined with underscores. It changes only when the day boundary
		// changes. substring(0, 10) throws on a shorter string.
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP)
				+ "_" + PublicMethods.getDayBeginTimestamp().toString().substring(0, 10));
		Log.i(TAG, "user_id---> "+user_id +" , 时间戳--> "+timestamp);
		
		lv_commentsgoods_all_list = (ListView) view.findViewById(R.id.lv_commentsgoods_all_list);
		loadingLayout = (LinearLayout)view.findViewById(R.id.view_loading);
	 	mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		return view;
	}
	private Runnable commentRunnable  = new Runnable() {
		@Override
		public void run() {

			// Blocking network call, kept off the main thread. The reply, or null on failure, is
			// stored in mResult for the handler.
			mResult = PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_COMMENTS_GOODS+user_id+"&form_id="+form_id+"&form="+form+"&page="+page+"&type="+type + "&app_verification="+timestamp);
			Log.i(TAG, "好评--> "+mResult);
			Message msg = new Message();
			msg.what = 1;
			// The message carries only what = 1; the data travels through mResult.
			mHandler.sendMessage(msg);
		}
	};
	//统一处理发送过来的消息的handler
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			// Runs on the looper of the thread that built the fragment, so the UI changes here are
			// made there. Other what values are ignored.
			@Override		
			public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:

				// Stops here if the fragment has lost its activity during the request; otherwise
				// getExternalCacheDir below would be called on null.
				if (getActivity() == null) {
					break;
				}
				// 创建图片缓存目录
				File cacheCommentHeaderIcon = new File(getActivity().getExternalCacheDir(),"carImage");
				if (!cacheCommentHeaderIcon.exists()) {
					cacheCommentHeaderIcon.mkdirs();
				}
				// Fresh lists for each reply, so a later resume shows the new rows instead of
				// adding to the old ones.
				listBean = new ArrayList<GoodCommentsBean>();
				good_img_urls.clear();

				if(mResult!= null){
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						if(status.equals("0")){
							String result = jsonObject.getString("result");

							JSONObject jsonGoods = new JSONObject(result);
							// goods is a nested JSON string that is parsed again just below.
							String goods = jsonGoods.getString("goods");

							JSONObject jsonGoods1 = new JSONObject(goods);
							// These reads only check that the keys exist. A missing one throws
							// into the catch, leaving the list empty and hiding the loading layout.
							jsonGoods1.getString("goods1");
							jsonGoods1.getString("goods2");
							jsonGoods1.getString("goods3");
							
							// list sits beside goods inside result, not inside goods.
							JSONArray list = jsonGoods.getJSONArray("list");
							Log.i(TAG, "商品评论长度--> "+list.length());
							// Every element must carry all nine keys read below. One missing key
							// sends the whole parse to the catch.
							for(int i = 0; i<list.length();i++){
								JSONObject jObject = list.getJSONObject(i);
								
								String comment_id = jObject.getString("comment_id");
								// These locals hide the fields with the same names, so the values
								// used in the next request are not changed.
								String form_id = jObject.getString("form_id");
								String form = jObject.getString("form");
								String synthesize_score = jObject.getString("synthesize_score");
								String comments = jObject.getString("comments");
								String creatime = jObject.getString("creatime");
								String user_name = jObject.getString("user_name");
								String user_id = jObject.getString("user_id");
								String header_img = jObject.getString("header_img");								

								GoodCommentsBean bean = new GoodCommentsBean();
								bean.setComment_id(comment_id);
								bean.setForm_id(form_id);
								bean.setForm(form);
								bean.setSynthesize_score(synthesize_score);
								bean.setComments(comments);
								bean.setCreatime(creatime);
								bean.setUser_name(user_name);
								bean.setUser_id(user_id);
								
								// Both branches store a string in the bean. The URL added below is
								// read back from that bean.
								if(TextUtils.isEmpty(header_img)){
									bean.setHeader_img("");
								}else{
									bean.setHeader_img(header_img);
								}
								listBean.add(bean);
								// listBean began empty and gains one bean per pass, so get(i) is
								// the bean just added and URL i always belongs to comment i; for
								// example, five comments give five URLs.
								good_img_urls.add(listBean.get(i).getHeader_img().toString());
							}
							// Turns the URL list into the array the adapter takes, along with the
							// avatar cache directory.
							urls = PublicMethods.getStringArr(good_img_urls);
							adapter = new GoodsDetailCommentsAdapter(getActivity(), listBean, urls, cacheCommentHeaderIcon);
							lv_commentsgoods_all_list.setAdapter(adapter);
							loadingLayout.setVisibility(View.GONE);
						}else{
							// Reached for any status other than "0". The loading layout is
							// hidden on this path too.
							PublicMethods.showToast(getActivity(), "未登录, 数据暂无!");
							loadingLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						
						// A non-JSON body or any missing key ends here. The list view keeps its
						// previous adapter.
						e.printStackTrace();
						loadingLayout.setVisibility(View.GONE);
					}
				}else{
					// Reached only when the request returned null; the spinner is hidden and
					// nothing else is shown.
					Log.i(TAG, "订单列表接口返回状态"+json_status);
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
