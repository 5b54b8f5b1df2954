/*
 * Shows an order's details so the user can rate the worker, append a follow-up comment, or like
 * the worker once. onCreate reads the order from the Intent, fills the header views, and starts
 * two background threads: one loads the avatar and one asks the server whether this user has
 * already liked the worker. Each worker Runnable stores its raw response in a field and then posts
 * a numbered message to mHandler. The handler parses the response on the UI thread and updates
 * views, shows a toast or closes the screen. The radio groups and the rating bar fill appraise1 to
 * appraise4 and synthesize_score, and the save button checks these before posting either a full
 * review or only the appended comment.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.EvaluationOrdersBean;
import com.ralvelix.koo.bean.MyMasterBean;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class EvaluationOrdersActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private LinearLayout ll_rating_a;
	private LinearLayout ll_rating_b;
	private LinearLayout ll_stats;
	private LinearLayout lly_back;
	private LinearLayout ll_rating; // 动态改变彩星之时它的透明度在变化
	private SharedPreferences preferences;// 首选项
	private String user_id = null;
	private String order_id = null; // 订单id
	private String cardoctor_id = null; // 医生id
	/**
	 * Each of appraise1 to appraise4 holds "1" or "0" once its radio group has a choice; null
	 * means the question is unanswered, which blocks the full save.
	 */
	private String appraise1 = null;
	private String appraise2 = null;
	private String appraise3 = null;
	private String appraise4 = null;
	private String comment = null;
	private String json_result = null;
	/**
	 * Stays 0 until the rating bar reports a value, and a zero score blocks the full save.
	 */
	private float synthesize_score = 0; // 综合评价分数
	private String header_img = null;
	private TextView tv_eva_order_num;
	private TextView tv_eva_time;
	private TextView tv_eva_goodsnum;
	private TextView tv_orders_name;
	private TextView tv_worktime;
	private TextView tv_score;
	private TextView tv_pingjia_score;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;
	private RadioButton rb6;
	private RadioButton rb7;
	private RadioButton rb8;
	private Button btn_save;
	private RadioGroup group1;
	private RadioGroup group2;
	private RadioGroup group3;
	private RadioGroup group4;
	private OrderListModels OrderBean;
	private MyMasterBean bean;
	private ImageView iv_back;
	private ImageView evaluation_of_orders_head; // 头像
	private Bitmap headBitmap;// 头像位图
	private TextView eva_comment; // 客户写的评价
	private TextView evaluation_of_orders_zan;
	private TextView evaluation_of_orders_zan_count;
	private TextView evaluation_of_orders_zan_count_ci; // 点赞数(次) --->
														// 其实是几次
	// 动画
	private Animation btnAnim;
	private Animation layoutAnim;
	private ImageView iv_addZan; // 点赞
	private int count; // 点赞次数
	/**
	 * Parsed from bean's count_ok only when there is no OrderBean; otherwise it stays 0, so a like
	 * first shows 1 until handler message 1 corrects it.
	 */
	private int count_visible; // 查询到的点赞次数
	private String josn_zan = null; // 点赞返回的结果
	private String json_is_zan = null; // 是否点过赞的结果(原始的数据)
	/**
	 * Null until message 4 has been handled; onClick accepts a like only when this equals "0", so
	 * taps before the query returns do nothing.
	 */
	private String json_iszan_result = null;// 是否点过赞结果 1有/0无
	private int pan_zan = 0; // 判断是否点过赞
	private ImageView iv_addzan; // 点赞

	private RatingBar rb_Master;
	private List<EvaluationOrdersBean> list;
	/**
	 * Null or empty means a first review, and "1" means append mode; any other non-empty value
	 * hides the rating sections but matches neither save path.
	 */
	private String state; // 是否追加评论的状态
	private String zhuijiaoResuleString = null;// 结果

	/**
	 * Sends the like request with the user, worker and order IDs joined into the query string. The
	 * reply is kept in josn_zan but no message is posted, so the on-screen change comes from the
	 * button animation instead.
	 */
	private Runnable r_zan = new Runnable() {

		@Override
		public void run() {
			System.out.println("user_id    cardoctor_id" + user_id + cardoctor_id);
			josn_zan = PublicMethods.connServerForResult(PublicUrlPath.DIANZAN + user_id + "&cardoctor_id=" + cardoctor_id + "&order_id=" + order_id);
		}
	};

	// 是否点过赞
	private Runnable r_iszan = new Runnable() {

		@Override
		public void run() {

			// Runs off the UI thread; the reply is parsed only when the handler receives message
			// 4.
			json_is_zan = PublicMethods.connServerForResult(PublicUrlPath.SHIFOU_DIANZAN + user_id + "&cardoctor_id=" + cardoctor_id + "&order_id=" + order_id);
			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * Created as a field, so it is bound to the thread that constructs the activity. Message
	 * codes: 1 updates the like count, 2 shows the avatar, 3 reports the review save, 4 applies
	 * the like state, and 5 reports the appended comment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the like animation starts. Overwrites the count set in onClick with
			// OrderBean's count_ok plus one (or the queried count plus one when there is no
			// OrderBean), so "7" shows 8.
			case 1:
				// 点赞
				if (OrderBean == null) {
					evaluation_of_orders_zan_count.setText(String.valueOf(count_visible + 1));
					break;
				}
				System.out.println("点赞次数" + Integer.parseInt(OrderBean.getCount_ok()));
				evaluation_of_orders_zan_count.setText(String.valueOf(Integer.parseInt(OrderBean.getCount_ok()) + 1));
				break;
			case 2: // 头像
				evaluation_of_orders_head.setImageBitmap(headBitmap);
				break;
			case 3: // 评价
				// json_result stays null if the request threw or returned a status other than 200;
				// only a parsed status of "0" counts as success and closes the screen.
				String status = PublicMethods.parseJson_Status(json_result);
				System.out.println("状态--》" + status);
				if (status.equals("0")) {
					PublicMethods.showToast(EvaluationOrdersActivity.this, "评论成功");
					finish();
				} else {
					PublicMethods.showToast(EvaluationOrdersActivity.this, "保存失败");
				}
				break;
			case 4: // 是否点过赞
				json_iszan_result = PublicMethods.parseJson_verify(json_is_zan);
				// A value other than "1" or "0" leaves the icon as it is and leaves likes disabled
				// in onClick.
				if (json_iszan_result.equals("1")) {
					iv_addZan.setImageResource(R.drawable.zan_ok);
				} else if (json_iszan_result.equals("0")) {
					iv_addZan.setImageResource(R.drawable.zan_state);
				}
				break;
			case 5: // 追加评论
				// The server message is shown whatever the status, and the screen closes in every
				// case.
				String zhuijiastatus = PublicMethods.parseJson_Status(zhuijiaoResuleString);
				String messageString = PublicMethods.parseJson_Message(zhuijiaoResuleString);
				System.out.println("追加状态--》" + zhuijiastatus);
				PublicMethods.showToast(EvaluationOrdersActivity.this, messageString);
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 评价
	private Runnable r_save = new Runnable() {

		@Override
		public void run() {

			// The order ID goes in the URL and the other fields go in a UTF-8 form body. The score
			// is sent as a float string, so a rating of 4 is sent as "4.0".
			HttpPost httpPost = new HttpPost(PublicUrlPath.SAVE_CONMMENT + order_id);
			HttpResponse mHttpResponse = null;
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", user_id));
			list.add(new BasicNameValuePair("cardoctor_id", cardoctor_id));
			list.add(new BasicNameValuePair("appraise1", appraise1));
			list.add(new BasicNameValuePair("appraise2", appraise2));
			list.add(new BasicNameValuePair("appraise3", appraise3));
			list.add(new BasicNameValuePair("appraise4", appraise4));
			list.add(new BasicNameValuePair("synthesize_score", String.valueOf(synthesize_score)));
			list.add(new BasicNameValuePair("comment", comment));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				mHttpResponse = new DefaultHttpClient().execute(httpPost);
				// Only a 200 reply stores the body; otherwise json_result keeps its earlier value.
				if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
					json_result = EntityUtils.toString(mHttpResponse.getEntity());
					System.out.println("结果" + json_result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posted even after an exception, so the handler always reports a result to the user.
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	};
	// 追加评论
	private Runnable r_zhuijiasave = new Runnable() {

		@Override
		public void run() {
			System.out.println("所传参数--> " + order_id + ", " + user_id + ", " + comment);
			HttpPost httpPost = new HttpPost(PublicUrlPath.ZHUIJIA_PINGJIA + order_id);
			HttpResponse mHttpResponse = null;
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", user_id));
			list.add(new BasicNameValuePair("comment", comment));
			
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				mHttpResponse = new DefaultHttpClient().execute(httpPost);
				if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
					zhuijiaoResuleString = EntityUtils.toString(mHttpResponse.getEntity());
					System.out.println("追加结果" + zhuijiaoResuleString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_evaluationorders);
		initView();
		radiogroup();
		// Started after initView so that user_id, cardoctor_id and order_id are already set before
		// they are put into the query URL.
		new Thread(r_iszan).start(); // 点没点过赞
	}

	/**
	 * 初始化信息
	 */
	private void initView() {
		ll_rating_a = (LinearLayout) findViewById(R.id.ll_rating_a);
		ll_rating_b = (LinearLayout) findViewById(R.id.ll_rating_b);
		ll_stats = (LinearLayout) findViewById(R.id.ll_stats);
		lly_back = (LinearLayout) findViewById(R.id.ll_evalu_back);
		lly_back.setOnClickListener(this);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// Falls back to an empty string when no user ID is stored, and that empty value is then
		// sent to the server as is.
		user_id = preferences.getString("user_id", ""); // 用户id
		System.out.println("user_id" + user_id);
		tv_eva_order_num = (TextView) findViewById(R.id.eva_order_num);
		tv_eva_time = (TextView) findViewById(R.id.eva_time);
		tv_eva_goodsnum = (TextView) findViewById(R.id.eva_goodsnum);
		tv_orders_name = (TextView) findViewById(R.id.evaluation_of_orders_name);
		tv_worktime = (TextView) findViewById(R.id.eva_worktime);
		tv_score = (TextView) findViewById(R.id.eva_score);
		btn_save = (Button) findViewById(R.id.btn_login);
		eva_comment = (EditText) findViewById(R.id.eva_comment);
		btn_save.setOnClickListener(this);
		tv_pingjia_score = (TextView) findViewById(R.id.tv_score);
		tv_pingjia_score.setText("0分");
		// RadioGroup
		group1 = (RadioGroup) findViewById(R.id.radioGroup1);
		group2 = (RadioGroup) findViewById(R.id.radioGroup2);
		group3 = (RadioGroup) findViewById(R.id.radioGroup3);
		group4 = (RadioGroup) findViewById(R.id.radioGroup4);
		rb1 = (RadioButton) findViewById(R.id.radioGroupButtonY1);
		rb2 = (RadioButton) findViewById(R.id.radioGroupButtonN1);
		rb3 = (RadioButton) findViewById(R.id.radioGroupButtonY2);
		rb4 = (RadioButton) findViewById(R.id.radioGroupButtonN2);
		rb5 = (RadioButton) findViewById(R.id.radioGroupButtonY3);
		rb6 = (RadioButton) findViewById(R.id.radioGroupButtonN3);
		rb7 = (RadioButton) findViewById(R.id.radioGroupButtonY4);
		rb8 = (RadioButton) findViewById(R.id.radioGroupButtonN4);

		evaluation_of_orders_head = (ImageView) findViewById(R.id.evaluation_of_orders_head);
		evaluation_of_orders_zan_count = (TextView) findViewById(R.id.evaluation_of_orders_zan_count);

		rb_Master = (RatingBar) findViewById(R.id.rb_master);
		rb_Master.setOnRatingBarChangeListener(this);
		iv_addZan = (ImageView) findViewById(R.id.iv_addzan);

		iv_addZan.setOnClickListener(this);
		ll_rating = (LinearLayout) findViewById(R.id.ll_rating);

		Intent intent = getIntent();
		state = intent.getStringExtra("state"); // 是否追加评论
		System.out.println("追加状态--> " + state);
		// Any non-empty state hides every rating section, leaving only the comment box for an
		// appended comment.
		if (!TextUtils.isEmpty(state)) {
			ll_rating_a.setVisibility(View.GONE);
			ll_rating_b.setVisibility(View.GONE);
			ll_stats.setVisibility(View.GONE);
			ll_rating.setVisibility(View.GONE);
		}
		OrderBean = (OrderListModels) intent.getSerializableExtra("orderBean");
		if (OrderBean == null) {
			System.out.println("空OrderBean--> " + OrderBean);
		} else {
			System.out.println("非空OrderBean--> " + OrderBean);
		}
		bean = (MyMasterBean) intent.getSerializableExtra("bean");
		// Without an OrderBean, every value comes from the MyMasterBean, whose image path is used
		// as is. With an OrderBean, the image path is prefixed with a fixed host to form a full
		// URL.
		if (OrderBean == null) {
			count_visible = Integer.parseInt(bean.getCount_ok());
			cardoctor_id = bean.getCardoctor_id();
			header_img = bean.getHeader_img();
			order_id = bean.getOrder_id();
			fill_information();
		} else {
			cardoctor_id = OrderBean.getCardoctor_id();
			header_img = "http://www.carservice.example" + OrderBean.getHeader_img();
			order_id = OrderBean.get_order_id();
			fill_infor();
		}
		// 设置动画
		btnAnim = AnimationUtils.loadAnimation(this, R.anim.btn_anim);
		// Start swaps the icon and posts message 1 to fix the count. End plays a second animation,
		// shows the liked icon and disables the view, so a second tap cannot like again.
		btnAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				iv_addZan.setImageResource(R.drawable.zan1);
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutAnim = AnimationUtils.loadAnimation(EvaluationOrdersActivity.this, R.anim.layout_anim);
				iv_addZan.startAnimation(layoutAnim);
				iv_addZan.setImageResource(R.drawable.zan_ok);
				iv_addZan.setEnabled(false);
			}
		});

		// 下载图片
		if (mThread == null) {
			// Downloads the avatar on its own thread; the field is reset right after start, so
			// each onCreate starts one download.
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}

	}

	private Thread mThread;

	/**
	 * Opens a connection to header_img and decodes the stream at reduced size. If any step throws,
	 * headBitmap stays null and message 2 is still posted.
	 */
	Runnable mRunnable = new Runnable() { // 创建一个Runnable子类对象
		@Override
		public void run() { // 启动线程后让它执行此方法
			try {
				URL url = new URL(header_img);// 创建URL
				URLConnection conn = url.openConnection();// 创建urlconnection对象
				conn.connect();// 使用connect方法连接至远程资源
				InputStream is = conn.getInputStream(); // 获取写入管道的输入流
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = 4;// 图片宽高都为原来的四分之一
				// With inSampleSize 4, a 400x400 source decodes to 100x100, which is about one
				// sixteenth of the pixels.
				Bitmap bm = BitmapFactory.decodeStream(is, null, bitmapOptions);// 创建位图
				headBitmap = bm;
				is.close();// 关闭输入流
			} catch (Exception e) {
				Log.d("lg", "" + e);
			}
			mHandler.sendEmptyMessage(2);
		}
	};

	/**
	 * 用MyMasterBean填充数据
	 */
	private void fill_information() {
		// count_ok is shown as the raw string here; it is parsed as a number only when a like is
		// added.
		tv_eva_goodsnum.setText("共" + bean.getGoodsnum() + "件商品");
		tv_eva_order_num.setText("订单号: " + bean.getOrder_sn());
		tv_eva_time.setText(bean.getAdd_time());
		evaluation_of_orders_zan_count.setText(bean.getCount_ok());
		tv_score.setText("客户评分: " + bean.getAppraise() + "分");
		tv_orders_name.setText(bean.getCardoctor_name());
		tv_worktime.setText("工龄 " + bean.getWork_years() + "年");
	}

	/**
	 * 填充数据
	 */
	private void fill_infor() {

		tv_eva_goodsnum.setText("共" + OrderBean.get_order_num() + "件商品");
		tv_eva_order_num.setText("订单号: " + OrderBean.get_order_sn());
		tv_eva_time.setText(OrderBean.get_order_time());
		System.out.println("count_ok" + OrderBean.getCount_ok());
		evaluation_of_orders_zan_count.setText(OrderBean.getCount_ok());
		tv_score.setText("客户评分: " + OrderBean.getAppraise() + "分");
		tv_orders_name.setText(OrderBean.getCardoctor_name());
		tv_worktime.setText("工龄 " + OrderBean.getWork_years() + "年");
		System.out.println("total--> 评分" + OrderBean.getAppraise() + ",工龄--> " + OrderBean.getWork_years());
	}

	// RadioGroup监听事件
	private void radiogroup() {
		// 问题1
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Each group maps its first button to "1" and its second to "0"; an ID matching
			// neither leaves the field unchanged.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {
					appraise1 = "1";
				}
				if (checkedId == rb2.getId()) {
					appraise1 = "0";
				}
			}
		});
		// 问题2
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb3.getId()) {
					appraise2 = "1";
				}
				if (checkedId == rb4.getId()) {
					appraise2 = "0";
				}
			}
		});
		// 问题3

		group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb5.getId()) {
					appraise3 = "1";
				}
				if (checkedId == rb6.getId()) {
					appraise3 = "0";
				}
			}
		});
		// 问题4

		group4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb7.getId()) {
					appraise4 = "1";
				}
				if (checkedId == rb8.getId()) {
					appraise4 = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_evalu_back:
			finish();
			break;
		case R.id.iv_addzan: // 点赞
			System.out.println("json_is_zanss" + json_iszan_result);
			// The count shown here is count_visible plus one. Starting the animation then posts
			// message 1, which replaces it with the value computed in the handler.
			if ("0".equals(json_iszan_result)) {
				System.out.println("5656565656");
				new Thread(r_zan).start();
				iv_addZan.startAnimation(btnAnim);
				evaluation_of_orders_zan_count.setText(String.valueOf(count_visible + 1));
			} else {
				System.out.println("已经点过赞");
			}
			break;

		case R.id.btn_login: // 保存
			// Trims first, then removes every remaining space character, so "  good job " becomes
			// "goodjob"; tabs and other whitespace are kept.
			comment = eva_comment.getText().toString().trim(); // 去除文本首尾空格

			if (comment.contains(" ")) {
				comment = comment.replaceAll(" ", "");
			}

			// A full review needs a score above 0, all four answers, a non-empty comment and an
			// empty state. An appended comment needs only a non-empty comment and a state of
			// exactly "1". Anything else shows the prompt to rate every item.
			if (synthesize_score != 0 && appraise1 != null && appraise2 != null && appraise3 != null && appraise4 != null && !comment.equals("") && TextUtils.isEmpty(state)) {
				new Thread(r_save).start();
			} else if (!comment.equals("") && "1".equals(state)) {
				new Thread(r_zhuijiasave).start();
			} else {
				PublicMethods.showToast(this, "请对所有项目进行评价");
			}
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		System.out.println("rating当前分数--> " + rating);
		synthesize_score = rating;
		tv_pingjia_score.setText(rating + "分");
		if (rating == 1) {
			ll_rating.setAlpha(0.2f * rating);
		} else if (rating >= 1) {
			ll_rating.setAlpha(rating / 5f);
		}
	}
}
