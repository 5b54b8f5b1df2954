/*
 * Loads the good-rating comments for one item and shows them in a list, with a loading animation
 * while the request runs. onCreateView reads form_id and form from the host activity's intent, the
 * stored user_id and a derived verification hash. onResume starts the animation and, when a
 * network is available, runs commentRunnable on a new thread. That runnable stores the raw
 * response in mResult and posts message 1 to mHandler, which parses it into GoodCommentsBean rows
 * plus a parallel array of header image URLs, sets a new adapter and hides the loading layout.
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

public class CommentsGoodsNiceFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String json_get = null;
	private String user_id = null;
	private String json_status = null;
	private View view;
	private SharedPreferences preferences;
	private SharedPreferences.Editor eidtor;
	private IWXAPI msgApi;
	private String selectState = null;
	private ListView lv_commentsgoods_all_list; 
	private List<GoodCommentsBean> listBean = null;
	private GoodsDetailCommentsAdapter adapter;
	private String[] imgs = null;
	private String form_id;
	private String form;
	private String page;
	private int type;
	private String push_id = null;
	private String json_Push = null;
	protected static final String TAG = "商品评价好评列表界面";
	private String timestamp;
	private LinearLayout loadingLayout;// 加载等待页面
	private Thread mThread;
	/**
	 * Raw response written by the worker thread and read by mHandler; each request overwrites it.
	 */
	private String mResult;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private List<String> good_img_urls;
	private String[] urls;
	private Runnable commentRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs off the main thread; the URL is the comments endpoint followed by user_id and
			// the form_id, form, page, type and app_verification parameters, with type fixed at 1
			// by onCreateView.
			mResult = PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_COMMENTS_GOODS + user_id + "&form_id=" + form_id 
			+ "&form=" + form + "&page=" + page + "&type=" + String.valueOf(type) + "&app_verification=" + timestamp);
			
			Log.i(TAG, "好评--> " + mResult);
			
			// mResult is assigned before the message is sent, so the handler sees this request's
			// response; a null mResult goes to the handler's else branch.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
			
		}
		
	};
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment; message 1 is the only one it acts on.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				// The worker can finish after the fragment is detached; with no activity the
				// message is dropped and the loading layout is left as it is.
				if (null == getActivity()) {
					break;
				}
				// The carImage directory under the external cache is created if absent and handed
				// to each new adapter.
				File cacheCommentHeaderIcon = new File(getActivity().getExternalCacheDir(), "carImage");
				if (!cacheCommentHeaderIcon.exists()) {
					cacheCommentHeaderIcon.mkdirs();
				}
				// Both lists are rebuilt on every response, so a later resume replaces the rows
				// rather than appending to them.
				listBean = new ArrayList<GoodCommentsBean>();
				good_img_urls.clear();
				if (null != mResult) {
					try {
						JSONObject jsonObject = new JSONObject(mResult);
						String status = jsonObject.getString("status");
						// Only status "0" is treated as success; any other status shows a
						// not-logged-in toast and sets no new adapter.
						if (status.equals("0")) {
							String result = jsonObject.getString("result");
							JSONObject jsonGoods = new JSONObject(result);
							String goods = jsonGoods.getString("goods");
							JSONObject jsonGoods1 = new JSONObject(goods);
							// The results are not kept. Each call still throws if its key is
							// absent, which sends the whole response into the catch block before
							// any row is built, and the loading layout is then hidden.
							jsonGoods1.getString("goods1");
							jsonGoods1.getString("goods2");
							jsonGoods1.getString("goods3");

							JSONArray list = jsonGoods.getJSONArray("list");// 评论的集合

							Log.i(TAG, "商品评论长度--> "+list.length());
							// A missing key in any entry throws, so one bad entry sends the whole
							// response to the catch block and no partial list is shown.
							for (int i = 0; i < list.length(); i++) {

								JSONObject jObject = list.getJSONObject(i);
								String comment_id = jObject
										.getString("comment_id");
								String form_id = jObject.getString("form_id");
								String form = jObject.getString("form");
								String synthesize_score = jObject
										.getString("synthesize_score");
								String comments = jObject.getString("comments");
								String creatime = jObject.getString("creatime");
								String user_name = jObject
										.getString("user_name");
								String user_id = jObject.getString("user_id");
								String header_img = jObject
										.getString("header_img");

								GoodCommentsBean bean = new GoodCommentsBean();
								bean.setComment_id(comment_id);
								bean.setForm_id(form_id);
								bean.setForm(form);
								bean.setSynthesize_score(synthesize_score);
								bean.setComments(comments);
								bean.setCreatime(creatime);
								bean.setUser_name(user_name);
								bean.setUser_id(user_id);
								if (TextUtils.isEmpty(header_img)) {
									bean.setHeader_img("");
								}else {
									bean.setHeader_img(header_img);
								}
								listBean.add(bean);
								
								// listBean was emptied at the top of this message, so index i is
								// the bean just added and good_img_urls stays aligned with it:
								// entry 2 of the JSON list gives listBean[2] and good_img_urls[2].
								good_img_urls.add(listBean.get(i).getHeader_img().toString());
							}

							// The adapter gets rows and URLs in the same order, so list position n
							// uses urls[n].
							urls = PublicMethods.getStringArr(good_img_urls);
							adapter = new GoodsDetailCommentsAdapter(getActivity(),listBean,urls, cacheCommentHeaderIcon);
							lv_commentsgoods_all_list.setAdapter(adapter);
							loadingLayout.setVisibility(View.GONE);
						} else {
							PublicMethods.showToast(getActivity(),"未登录, 数据暂无!");
							loadingLayout.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						e.printStackTrace();
						loadingLayout.setVisibility(View.GONE);
					}

				} else {
					Log.i(TAG, "订单列表接口返回状态" + json_status);
					loadingLayout.setVisibility(View.GONE);
				}
				break;
				
			default:
				break;
			}
		}
	};	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// loadingProgress needs mImageView and mLoadingTv, which onCreateView sets; the fragment
		// lifecycle runs onCreateView before onResume.
		loadingProgress();
		
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		}else {
			// mThread is reset to null right after start, so this check passes on every resume and
			// each resume starts a new request.
			if(null == mThread) {
				mThread = new Thread(commentRunnable);
				mThread.start();
				mThread = null;
			}
		}
	}

	/**
	 * start is posted to the image view so it runs on a later pass of the view's message queue
	 * rather than inside this call.
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// good_img_urls must exist before any response arrives, because the handler clears it
		// without a null check.
		good_img_urls = new ArrayList<String>();
		Intent intent = getActivity().getIntent();
		form_id = intent.getStringExtra("form_id");
		form = intent.getStringExtra("form");
		type = 1;
		
		view = inflater.inflate(R.layout.fragment_comments_goods_all,
				container, false);

		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		user_id = preferences.getString("user_id", "");
		// app_verification is an MD5 of user_id, an MD5 of PublicUrlPath.JMDTEMP and the first ten
		// characters of the day-begin timestamp, joined by underscores, so it changes when the
		// stored user or the day changes.
		timestamp = MD5.getMD5(user_id + "_" + MD5.getMD5(PublicUrlPath.JMDTEMP) + "_" + PublicMethods.getDayBeginTimestamp().toString().substring(0,10));
		Log.i(TAG, "user_id---> "+user_id);
		
		lv_commentsgoods_all_list = (ListView) view.findViewById(R.id.lv_commentsgoods_all_list);
		
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);	
		
		return view;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
