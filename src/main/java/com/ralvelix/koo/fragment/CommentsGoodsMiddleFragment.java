/*
 * Loads and lists the middle-rated comments for one item. onCreateView reads the item id and form
 * from the host activity's intent, reads the user id from shared preferences, and derives an MD5
 * verification token. Each onResume shows the loading animation and, when a network is available,
 * fetches the list on a background thread. That thread stores the raw reply in mResult and posts
 * message 1 to mHandler, which parses the JSON into GoodCommentsBean objects plus a parallel array
 * of header image URLs and hands both to the list adapter.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 便捷服务--商品评价中评列表页面
 * 
 */
public class CommentsGoodsMiddleFragment extends Fragment implements OnItemClickListener {
	private View view;
	private ListView lv_commentsgoods_all_list;
	private String json_get = null, user_id = null, json_status = null, selectState = null;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	/**
	 * 线程类
	 */
	private Thread mThread;
	/**
	 * 服务器返回的结果
	 */
	private String mResult;
	/**
	 * Rebuilt from scratch for each handled reply, so a second fetch replaces the list rather than
	 * appending to it.
	 */
	private List<GoodCommentsBean> listBean = null;
	private GoodsDetailCommentsAdapter adapter;
	private String[] imgs = null, urls;
	/**
	 * Created once in onCreateView and cleared for each reply; entry k is the header image of
	 * listBean entry k.
	 */
	private List<String> good_img_urls;
	private String form_id, form, page;
	private int type;

	private Editor eidtor;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String push_id = null, json_Push = null, timestamp;
	/** 日志标识 */
	protected static final String TAG = "商品评价中评列表界面";
	/**
	 * 微信接口
	 */
	private IWXAPI msgApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses mImageView and mLoadingTv from onCreateView, which the fragment lifecycle runs
		// before onResume.
		loadingProgress();
		// 判断网络是否可用
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 开辟异线程获取数据
			if(mThread == null){
				// mThread is cleared right after start, so the null check always passes and every
				// resume starts a fresh fetch, even while an earlier one is still running.
				mThread = new Thread(commentRunnable);
				mThread.start();
				mThread = null;
			}
		}
	}

	/**
	 * 进度条
	 */
	private void loadingProgress() {
		// 使用ImageView显示动画
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		// 通过ImageView对象拿到背景显示的AnimationDrawable
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// 在控件的消息队列中启动动画
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	/**
	 * 获取网络数据
	 */
	private Runnable commentRunnable = new Runnable() {

		@Override
		public void run() {
			// 获取服务器数据
			mResult = PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_COMMENTS_GOODS + user_id + "&form_id="
					+ form_id + "&form=" + form + "&page=" + page + "&type=" + String.valueOf(type) + "&app_verification=" + timestamp);
			Log.i(TAG, "中评--> " + mResult);
			// The reply, which may be null, travels through the mResult field rather than the
			// message; the handler reads it when it receives what 1.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * 处理线程传递过来的消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The reply may arrive after the fragment has left its activity; with no context
				// for the cache dir, toast or adapter, the message is dropped and the loader is
				// left as is.
				if (getActivity() == null) {
					break;
				}
				// 获取图片保存到本地缓存
				File cacheCommentHeaderIcon = new File(getActivity().getExternalCacheDir(), "carImage");
				if (!cacheCommentHeaderIcon.exists()) {
					cacheCommentHeaderIcon.mkdirs();
				}
				listBean = new ArrayList<GoodCommentsBean>();
				good_img_urls.clear();
				// A null reply counts as a failed request: the loader is hidden and the list keeps
				// whatever adapter it had before.
				if (mResult == null) {
					Log.i(TAG, "订单列表接口返回状态" + json_status);
					loadingLayout.setVisibility(View.GONE);
				} else {
					// json解析
					JSONObject json;
					try {
						json = new JSONObject(mResult);
						String status = json.getString("status");
						// Only status "0" counts as success; any other status is reported to the
						// user as not logged in.
						if (status.equals("0")) {
							String result = json.getString("result");
							JSONObject js2 = new JSONObject(result);
							String goods = js2.getString("goods");
							JSONObject js3 = new JSONObject(goods);
							// These reads discard their values but still require goods1, goods2
							// and goods3 to exist; a missing key throws a JSONException and the
							// catch below hides the loader without showing the list.
							js3.getString("goods1");
							js3.getString("goods2");
							js3.getString("goods3");

							JSONArray array = js2.getJSONArray("list");
							Log.i(TAG, "商品评论长度--> " + array.length());
							// Every field is read with getString and is therefore required, so one
							// entry missing a key aborts the whole list.
							for (int i = 0; i < array.length(); i++) {
								JSONObject jObject = array.getJSONObject(i);
								String comment_id = jObject.getString("comment_id");
								String form_id = jObject.getString("form_id");
								String form = jObject.getString("form");
								String synthesize_score = jObject.getString("synthesize_score");
								String comments = jObject.getString("comments");
								String creatime = jObject.getString("creatime");
								String user_name = jObject.getString("user_name");
								String user_id = jObject.getString("user_id");
								String header_img = jObject.getString("header_img");

								// 评价实体类
								GoodCommentsBean bean = new GoodCommentsBean();
								// 设置评价属性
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
								} else {
									bean.setHeader_img(header_img);
								}

								listBean.add(bean);
								// listBean was emptied at the start of this message, so index i is
								// the bean just added; with three entries, urls ends up holding
								// three header URLs in list order.
								good_img_urls.add(listBean.get(i).getHeader_img().toString());
							}
							// 得到图片地址的数组
							urls = PublicMethods.getStringArr(good_img_urls);
							// 设置适配器
							adapter = new GoodsDetailCommentsAdapter(getActivity(), listBean, urls, cacheCommentHeaderIcon);
							lv_commentsgoods_all_list.setAdapter(adapter);
							loadingLayout.setVisibility(View.GONE);
						} else {
							PublicMethods.showToast(getActivity(), "未登录, 数据暂无!");
							loadingLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadingLayout.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}

		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		good_img_urls = new ArrayList<String>();
		
		//接收传递过来的id
		Intent intent = getActivity().getIntent();
		form_id = intent.getStringExtra("form_id");
		form = intent.getStringExtra("form");
		
		// The list type sent to the server; this fragment always requests type 2.
		type = 2;

		view = inflater.inflate(R.layout.fragment_comments_goods_all, container, false);

		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");

		/** 当前一天的时间戳 */
		String dayBeginTimestamp = PublicMethods.getDayBeginTimestamp().toString().substring(0, 10);
		String md5_jags = PublicUrlPath.JMDTEMP;
		md5_jags = MD5.getMD5(md5_jags);
		String string = user_id + "_" + md5_jags + "_" + dayBeginTimestamp;
		/** 时间戳经过MD5加密的字符串 */
		timestamp = MD5.getMD5(string);
		Log.i(TAG, "user_id---> " + user_id);

		// 实例化控件
		lv_commentsgoods_all_list = (ListView) view.findViewById(R.id.lv_commentsgoods_all_list);
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
