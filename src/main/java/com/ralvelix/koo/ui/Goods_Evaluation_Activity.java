/*
 * Collects a star score and a comment for each ordered item and posts them to
 * PublicUrlPath.CONVENIENCE_SERVICES_GOODS_COMMENT. The caller's intent supplies the arrays
 * goodsImg, goodsIds and orderIds, which are matched by index. initLogic builds a verification
 * token and the comma-joined id strings. GoodsEvaluateAdapter holds the per-row input: comments in
 * hashMap and stars in hashMapGoodIDs, both keyed by position. onClick reads those maps, fills in
 * defaults and sends one combined request for a single item, or one request per item on its own
 * thread. The response text is put in the shared mResult field, and mHandler closes the screen
 * when its status is "0".
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsEvaluateAdapter;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_Evaluation_Activity extends Activity implements
		View.OnClickListener {
	/** 商品图片 */
	private String[] goodsImg;
	/** 商品ID */
	private String[] goodsId;
	/** 订单ID */
	private String[] ordersId;
	/** ListView */
	private ListView lv_goods;
	/** 适配器 */
	private GoodsEvaluateAdapter adapter;
	/** 返回 */
	private LinearLayout ll_gods_evaluate_back;
	/** 结果 */
	private String result;
	/** 结果 */
	String mResult;
	/** 服务星级 */
	private String bars;
	/** 服务星级集合 */
	private List<String> barList;
	private String[] barArr;
	/** 服务评论 */
	private String comments;
	/** 服务评论集合 */
	private List<String> commentsList;
	private String[] commentsArr;
	/** 订单类型 */
	private String order_typex;
	/** 快速提交 */
	private ImageView iv_submit;
	/** 第一个 */
	private Thread thread = null;
	/** 第二个 */
	private Thread thread2 = null;
	/** 用户ID */
	private String user_id;
	private String timestamp;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/** 订单号集合 */
	private List<String> orderIdList;
	/** 订单号数组 */
	private String[] orderIdArr;
	/** 订单号字符串 */
	private String orderIds;
	/** 订单号字符串 */
	private String orders_Id;
	/** 商品ID */
	private String goods_Id;
	/**
	 * Static, so it outlives this activity; it is set to true in onCreate and is never cleared in
	 * this class.
	 */
	public static boolean isGoodList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.goods_evaluation);
		isGoodList=true;
		initLogic();
	}

	/**
	 * 初始化
	 */
	private void initLogic() {
		// 提取userId字符串
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		user_id = preferences.getString("user_id", "");
		// The token is the MD5 of user_id, "_", the MD5 of PublicUrlPath.JMDTEMP, "_", and the
		// first ten characters of the day-begin timestamp. Because of that last part it changes
		// once per day and is sent as app_verification.
		timestamp = MD5
				.getMD5(user_id
						+ "_"
						+ MD5.getMD5(PublicUrlPath.JMDTEMP)
						+ "_"
						+ PublicMethods.getDayBeginTimestamp().toString()
								.substring(0, 10));
		// 快速提交
		iv_submit = (ImageView) findViewById(R.id.iv_submit);
		iv_submit.setOnClickListener(this);
		// 商品集合
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		// 返回按钮
		ll_gods_evaluate_back = (LinearLayout) findViewById(R.id.ll_gods_evaluate_back);
		ll_gods_evaluate_back.setOnClickListener(this);
		// 接收商品图片
		Intent intent = getIntent();
		goodsImg = intent.getStringArrayExtra("goodsImg");
		goodsId = intent.getStringArrayExtra("goodsIds");
		// 订单类型
		order_typex = intent.getStringExtra("order_typex");
		ordersId = intent.getStringArrayExtra("orderIds");
		// Indexing goodsId[i] here requires goodsIds to be at least as long as goodsImg.
		for (int i = 0; i < goodsImg.length; i++) {
			System.out.println("传递过来的商品图片路径--> " + goodsImg[i]+ ", 商品ID--> " + goodsId[i]);
		}
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < goodsId.length; i++) {
			sb.append(goodsId[i].trim() + ",");
		}
		String str = sb.toString();

		System.out.println("结果--> " + str.substring(0, str.length() - 1) + ", 类型--> " + order_typex);
		
		
		// This drops the trailing comma, so ids {" 12", "34 "} become "12,34". An empty array
		// leaves str empty, and substring(0, -1) then throws, so at least one id is required; the
		// same holds for orders_Id below.
		goods_Id = str.substring(0, str.length() - 1);
		
		
		
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < ordersId.length; i++) {
			sb1.append(ordersId[i].trim() + ",");
		}
		String str1 = sb1.toString();

		System.out.println("结果订单号--> " + str1.substring(0, str1.length() - 1));
		
		
		 orders_Id = str1.substring(0, str1.length() - 1);
		
		
		// imageview加载图片
		File mCacheDir = new File(getExternalCacheDir(), "carImage");
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		// 适配器
		adapter = new GoodsEvaluateAdapter(getApplicationContext(),
				goodsImg, mCacheDir);
		// 给listview绑定适配器
		lv_goods.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_gods_evaluate_back:
			finish();
			break;
		case R.id.iv_submit:
			// --------------------评论---------------------
			commentsList = new ArrayList<String>();
			commentsArr = new String[goodsImg.length];
			for (int j = 0; j < goodsImg.length; j++) {
				// Every image row gets one entry, even if the user never touched its comment box.
				if (adapter.hashMap.get(j) == null) {
					System.out.println("没有输入评论");
					// Map.put returns the previous value, which the check above showed is null. So
					// the adapter now holds "" while commentsArr[j] and the list get null, which
					// the join loop below turns into an empty slot.
					commentsArr[j] = adapter.hashMap.put(j, "");
					commentsList.add(commentsArr[j]);
				} else {
					commentsArr[j] = adapter.hashMap.get(j);
					commentsList.add(commentsArr[j]);
					System.out.println("内容--> " + j + ", " + adapter.hashMap.get(j));
				}
			}
			
			String[] str2 = commentsList.toArray(new String[commentsList
					.size()]);
			System.out.println("goodsIdArr--> 长度--> " + str2.length);
			for (int j = 0; j < str2.length; j++) {
				System.err.println("测试--> " + str2[j]);
			}
			
			StringBuffer sb2 = new StringBuffer();
			for (int k = 0; k < str2.length; k++) {
				System.out.println("sb1--> " + sb2);
				if (str2[k] == null) {
					sb2.append(",");
				} else {
					System.out.println("sb2--> " + str2[k].trim());
					sb2.append(str2[k].trim() + ",");
				}
			}
			String str3 = sb2.toString();
			// Null comments add a bare comma. For comments {"good", null}, sb2 becomes "good,,"
			// and the trimmed result is "good,", which keeps one slot per item.
			comments = str3.substring(0, str3.length() - 1);
			System.out.println("评论内容--> " + comments);
			// --------------------评论---------------------
			barList = new ArrayList<String>();
			barArr = new String[goodsImg.length];
			for (int j = 0; j < goodsImg.length; j++) {
				System.out.println("position--> "
						+ String.valueOf(adapter.hashMapGoodIDs.get(j)));
				if (adapter.hashMapGoodIDs.get(j) == null) {
					System.out.println("星星没有点击事件");
					// 未点击星星时默认5星
					adapter.hashMapGoodIDs.put(j, 5);
					barArr[j] = String.valueOf(adapter.hashMapGoodIDs.get(j));
					barList.add(barArr[j]);
				} else {
					barArr[j] = String.valueOf(adapter.hashMapGoodIDs.get(j));
					barList.add(barArr[j]);
					System.out.println("星星--> " + j + ", "
							+ String.valueOf(adapter.hashMapGoodIDs.get(j)));
				}
			}
			// 星星数组
			String[] nums2 = barList.toArray(new String[barList.size()]);
			StringBuffer sb3 = new StringBuffer();
			for (int j = 0; j < nums2.length; j++) {
				sb3.append(nums2[j].trim() + ",");
			}
			String str4 = sb3.toString();
			// For stars 4 and 5, sb3 is "4,5," and bars becomes "4,5".
			bars = str4.substring(0, str4.length() - 1);
			System.out.println("星星--> " + bars);

			if (goodsImg.length >= 2) {
				System.out.println("多个商品");
				// 保留空评论，使每个商品都有对应项
				String[] a = new String[str2.length];
				for (int k = 0; k < str2.length; k++) {
					a[k] = str2[k] == null ? "" : str2[k].trim();
				}
				// Each star value is non-empty, so b has one entry per item. c relies on orderIds
				// having at least as many entries as goodsImg.
				String[] b = bars.split(",");
				String[] c = orders_Id.split(",");

				// 逐个商品提交
				for (int i = 0; i < goodsImg.length; i++) {
					System.out.println("每一个商品goodsId--> " + goodsId[i]
							+ " , 评论--> " + a[i]+ ", 用户ID--> "+user_id +" , 星--> "
							+ b[i] + " , 订单号--> " + c[i]);
					final String formId = goodsId[i];
					final String goodsComment = a[i];
					final String goodsScore = b[i];
					final String goodsOrderId = c[i];
					// thread2 is set back to null right after start, so this check passes on every
					// loop pass. Each item therefore gets its own thread, and the requests run at
					// the same time.
					if (thread2 == null) {
						thread2 = new Thread(new Runnable() {
							public void run() {
								getPostResultMore(formId, goodsComment, goodsScore, goodsOrderId);
							}
						});
						thread2.start();
						thread2 = null;
					}
				}

			} else {
				System.out.println("单个商品");
				// As with thread2, the field is cleared right after start, so every tap of submit
				// starts a new request thread.
				if (thread == null) {
					thread = new Thread(runnable);
					thread.start();
					thread = null;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1个商品 用这个
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			getPostResult();
		}
	};

	/**
	 * 1个商品提交
	 */
	private String getPostResult() {
		// Sends all items in one request: form_id, comments, score and order_id are the
		// comma-joined strings from initLogic and onClick, and form is fixed at "2".
		String url = PublicUrlPath.CONVENIENCE_SERVICES_GOODS_COMMENT;
		HttpPost post = new HttpPost(url);
		// 创建参数列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("form_id", goods_Id));
		params.add(new BasicNameValuePair("form", "2"));
		params.add(new BasicNameValuePair("comments", comments));
		params.add(new BasicNameValuePair("score", bars));
		params.add(new BasicNameValuePair("app_verification", timestamp));
		params.add(new BasicNameValuePair("order_id", orders_Id));
		System.out.println("参数--> " + user_id + ", " + goods_Id + ", " + order_typex
				+ ", " + comments + ", " + bars + ", " + timestamp + ", " + orders_Id);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// 设置编码
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// This blocking call runs on a background thread started from onClick, not on the main
			// thread.
			HttpResponse response = client.execute(post);
			// 判断是否成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				mResult = EntityUtils.toString(response.getEntity());
				System.out.println("88888888-->result:" + mResult);
				// mResult is shared by every request thread. The handler parses whatever the field
				// holds when the message is handled, which in the multi-item case may be a later
				// response.
				mHandler.sendEmptyMessage(0);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// On a network failure or a non-200 status no message is sent, the screen stays open,
			// and the method returns the previous mResult, which may be null.
			e.printStackTrace();
		} finally {
			// Each request makes its own client and shuts down its connection manager here,
			// whether the request worked or not.
			client.getConnectionManager().shutdown();
		}

		return mResult;
	}

	/**
	 * 多个商品提交
	 */
	private String getPostResultMore(String formId, String goodsComment,
			String goodsScore, String goodsOrderId) {
		// Same request as getPostResult, but for one item: all four values come from the
		// parameters rather than from the joined fields.
		String url = PublicUrlPath.CONVENIENCE_SERVICES_GOODS_COMMENT;
		HttpPost post = new HttpPost(url);
		// 创建参数列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("form_id", formId));
		params.add(new BasicNameValuePair("form", "2"));
		params.add(new BasicNameValuePair("comments", goodsComment));
		params.add(new BasicNameValuePair("score", goodsScore));
		params.add(new BasicNameValuePair("app_verification", timestamp));
		params.add(new BasicNameValuePair("order_id", goodsOrderId));
		System.out.println("更多参数--> " + user_id + ", " + formId + ", " + order_typex
				+ ", " + goodsComment + ", " + goodsScore + ", " + timestamp + ", " + goodsOrderId);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// 设置编码
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// 判断是否成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				mResult = EntityUtils.toString(response.getEntity());
				System.out.println("88888888更多-->result:" + mResult);
				mHandler.sendEmptyMessage(0);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return mResult;
	}

	/** 消息处理 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					JSONObject obj = new JSONObject(mResult);
					String status = obj.getString("status");
					// Only status "0" closes the activity; any other status, or a body that does
					// not parse as JSON, leaves it open.
					if (status.equals("0")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
