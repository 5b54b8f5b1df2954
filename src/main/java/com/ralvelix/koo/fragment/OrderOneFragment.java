/*
 * Shows the signed-in user's order list and opens the matching detail screen when an order is
 * tapped. onCreateView must run first: it binds the list and loading views, reads the user id and
 * push switch from preferences, and may upload the JPush registration id on a worker thread. Each
 * onResume starts the loading animation and, when the network is up, fetches all orders on a
 * worker thread. The raw reply is left in json_get, and mHandler picks it up on the main thread to
 * parse it and install a new adapter. Clicks read the same list field the adapter was built from,
 * so positions line up.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MaintenanceOrderAdapter;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.ui.Order_Detail_Activity;
import com.ralvelix.koo.ui.Order_Detail_Shang;
import com.ralvelix.koo.ui.Order_Detail_dian;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页面
 */
public class OrderOneFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView order_Lv;
	/**
	 * Raw reply of the order request, written by the worker thread and read by mHandler; the
	 * handler treats null as no reply.
	 */
	private String json_get = null;
	private String user_id = null;
	private String json_status = null;
	/**
	 * Stored "swtich" preference: empty (never set) or "开启" allows the push-id upload, "关闭"
	 * suppresses it.
	 */
	private String selectState = null;
	private MaintenanceOrderAdapter adapter;
	private View view;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;

	private IWXAPI msgApi;

	/**
	 * 本地偏好设置（用户ID、推送开关、order_id）
	 */
	private SharedPreferences preferences;
	/**
	 * Editor kept from onCreateView so onItemClick can store the tapped order_id.
	 */
	private SharedPreferences.Editor eidtor;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	/**
	 * Replaced on every parse; onItemClick indexes this list by the clicked position, so it must
	 * be the same list the current adapter holds.
	 */
	private List<OrderListModels> list = null;
	/**
	 * Reallocated for each order during parsing, so after a parse it only holds the last order's
	 * goods image URLs.
	 */
	private String[] imgs = null;
	private AnimationDrawable mAnimation;
	
	// jpush-推送所需要的ID
	private String push_id = null;
	private String json_Push = null;
	private Thread mThread;
 
	protected static final String TAG = "订单列表界面";

	/**
	 * 标志是否页面是否正常进入到下一级
	 */
	public static boolean isOrderDetailPuTongStates = false;// 普通订单
	public static boolean isOrderDetailDaoDianStates = false;// 到店维修
	public static boolean isOrderDetailShangMenStates = false;// 上门维修

	// 微信注册API
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the app id with the WeChat API object created for the host activity.
		msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loading view is shown again on every resume; with no network it is hidden at once
		// and the previous list stays on screen.
		loadingProgress();
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else {
			// A fresh thread per resume, so returning to the fragment always refetches and
			// rebuilds the list.
			new Thread(r_getdingdan).start();
		}
	}
 
	private void loadingProgress() {
		// 设置动画
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		// 开启加载动画
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Starting is posted to the view's queue so it runs once the view is attached; an
		// AnimationDrawable started too early can stay on its first frame.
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
		view = inflater.inflate(R.layout.order_main_listview, container, false);
		// 找到listview
		order_Lv = (ListView) view.findViewById(R.id.lv_orderlist);
		order_Lv.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);

		// 判断是否开启消息推送
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// 获取用户ID
		user_id = preferences.getString("user_id", "");
		eidtor = preferences.edit();
		// 获取swtich状态
		selectState = preferences.getString("swtich", "");
		// 获取JPush注册ID
		push_id = JPushInterface.getRegistrationID(getActivity());
		System.out.println("从本地取pushid"+push_id);
		
		// The push id is uploaded only for a known user (non-empty user_id) whose switch is unset
		// or "开启"; any other switch value does nothing.
		if (!user_id.equals("")) {
			if (selectState.equals("") || selectState.equals("开启")) {
				System.out.println("推送消息可用");
				// 上传推送ID
				ThreadPush();
			} else if (selectState.equals("关闭")) {
				System.out.println("推送消息不不不不可用");
			}
		}
		return view;
	}
	
	/**
	 * mThread is set back to null right after start, so the null check always passes and every
	 * call starts a new upload thread.
	 */
	private void ThreadPush() {
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			System.out.println("首页极光推送注册ID"+push_id);
			// URL is the JPUSH path with user_id and "&jpush_id=" plus the registration id
			// appended; the reply is only logged.
			json_Push = PublicMethods.connServerForResult(PublicUrlPath.JPUSH + user_id+"&jpush_id="+push_id);
			System.out.println("发送pushid"+json_Push);
		}
	};
	
	private Runnable r_getdingdan = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread; the message below is sent whatever the outcome, and
			// mHandler decides from json_get and its status.
			json_get = PublicMethods.connServerForResult(PublicUrlPath.GET_ALLORDER + user_id);
			System.out.println("201502155--> "+user_id);
			System.out.println("订单中心-->" + json_get);
			System.out.println("订单地址--> "+PublicUrlPath.GET_ALLORDER+user_id);
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Created when the fragment is constructed, so it handles messages on that thread's looper.
	 * Only status "0" rebuilds the list; a null reply, unreadable status or any other status only
	 * hides the loading view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (json_get != null) {
					// 解析status字段
					json_status = PublicMethods.parseJson_Status(json_get);
					if (json_status != null) {
						if (json_status.equals("0")) {
							// 解析数据
							list = parseJson_order(json_get);
							// Head image URLs in list order, so index i matches adapter position
							// i.
							String[] masterHeadImgUrl = new String[list.size()];
							for (int i = 0; i < masterHeadImgUrl.length; i++) {
								masterHeadImgUrl[i] = list.get(i).getHeader_img();
							}
							System.out.println("订单中心list长度" + list.size());
							adapter = new MaintenanceOrderAdapter(getActivity(),
									list, order_Lv,masterHeadImgUrl);
							order_Lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							loadingLayout.setVisibility(View.GONE);
						} else if (json_status.equals("1")) {
							loadingLayout.setVisibility(View.GONE);
						} else {
							loadingLayout.setVisibility(View.GONE);
						}
					} else {
						Log.i(TAG,"订单列表接口返回状态"+json_status);
						loadingLayout.setVisibility(View.GONE);
					}
				} else {
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	// 解析订单列表数据
	List<String> tempUrlList = null;

	/**
	 * Builds a new list from the "result" array and also assigns it to the field. Each listed key
	 * is read with getString/getJSONArray, so a missing key throws. The catch then returns only
	 * the orders parsed before the failing entry. While TabMyVideoFragment9.isLUZHI is true, only
	 * orders with vstatus "2" are kept. For example, three results with vstatus 2, 1, 2 give a
	 * two-item list.
	 */
	private List<OrderListModels> parseJson_order(String strResult) {
		list = new ArrayList<OrderListModels>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(strResult);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				// New per order so each model gets only its own goods images.
				tempUrlList = new ArrayList<String>();
				JSONObject jObject = jsonArray.getJSONObject(i);
				String order_sn = jObject.getString("order_sn");
				String order_time = jObject.getString("order_time");
				String new_order_status = jObject.getString("order_status");
				String new_pay_status = jObject.getString("pay_status");
				String money = jObject.getString("money");
				String yuyue_riqi = jObject.getString("yuyue_riqi");
				// The appointment date is stored unchanged under the name used by the model.
				String yuyue_date = yuyue_riqi;
				String order_id = jObject.getString("order_id");
				System.out.println("order_id-->"+order_id);
				String order_address = jObject.getString("repairplant_name");
				String order_type = jObject.getString("order_type");
				String shifu_shijian = jObject.getString("shifu_shijian");
				String cardoctor_name = jObject.getString("cardoctor_name");

				String cardoctor_id = jObject.getString("cardoctor_id");
				String work_years = jObject.getString("work_years");
				String appraise = jObject.getString("appraise");
				String header_img = jObject.getString("header_img");
				String count_ok = jObject.getString("count_ok");
				
				String is_appraise = jObject.getString("is_appraise");
				
				String vstatus = jObject.getString("vstatus");
				
				String is_jmd = jObject.getString("is_jmd");
				
				String owner_name = jObject.getString("consignee");
				
				String phone = jObject.getString("mobile");
				
				String is_zp = jObject.getString("is_zp");
				
				String owner_address = jObject.getString("user_address");
				
				
				// Each image URL is GOODS_IMG followed by goods_thumb. Three goods give three
				// URLs, and order_num and the image length are both 3.
				JSONArray goods = jObject.getJSONArray("goods");
				 // 初始化商品图片地址数组
				 imgs = new String[goods.length()];
				 for (int j = 0; j < goods.length(); j++) {
					 JSONObject jsongoods = goods.getJSONObject(j);
					 imgs[j]=PublicUrlPath.GOODS_IMG
							 + jsongoods.getString("goods_thumb");
					 tempUrlList.add(imgs[j]) ;
				 }
			 
				 int order_num = goods.length();
				
				// 将集合转化成数组
				String [] listToArr = tempUrlList.toArray(new String[tempUrlList.size()]);
				
				OrderListModels orderlistmodels = new OrderListModels();
				// Both branches fill the model the same way; the flag only decides whether orders
				// with vstatus other than "2" are skipped.
				if(TabMyVideoFragment9.isLUZHI){//录制时
					if(vstatus.equals("2")){
						orderlistmodels.setIs_jmd(is_jmd);
						orderlistmodels.setCardoctor_id(cardoctor_id);
						orderlistmodels.set_order_sn(order_sn);
						orderlistmodels.set_order_time(order_time);
						orderlistmodels.setNew_order_status(new_order_status);
						orderlistmodels.setNew_pay_status(new_pay_status);
						orderlistmodels.set_money(money);
						orderlistmodels.set_order_num(order_num);
						orderlistmodels.set_yuyue_date(yuyue_date);
						orderlistmodels.set_imgs(listToArr);
						orderlistmodels.setImgUrlLenght(order_num);
						orderlistmodels.set_order_id(order_id);
						orderlistmodels.setOrder_address(order_address);
						orderlistmodels.setOrder_type(order_type);
						orderlistmodels.setShifu_shijian(shifu_shijian);
						orderlistmodels.setHeader_img(header_img);
						orderlistmodels.setCardoctor_name(cardoctor_name);
						orderlistmodels.setCount_ok(count_ok);
						orderlistmodels.setAppraise(appraise);
						orderlistmodels.setWork_years(work_years);
						orderlistmodels.setIs_appraise(is_appraise);
						orderlistmodels.setVstatus(vstatus);
						orderlistmodels.setOwner_name(owner_name);
						orderlistmodels.setOwner_address(owner_address);
						orderlistmodels.setPhone(phone);
						orderlistmodels.setIs_zp(is_zp);
						list.add(orderlistmodels);
					}
				}else{
					orderlistmodels.setIs_jmd(is_jmd);
					orderlistmodels.setCardoctor_id(cardoctor_id);
					orderlistmodels.set_order_sn(order_sn);
					orderlistmodels.set_order_time(order_time);
					orderlistmodels.setNew_order_status(new_order_status);
					orderlistmodels.setNew_pay_status(new_pay_status);
					orderlistmodels.set_money(money);
					orderlistmodels.set_yuyue_date(yuyue_date);
					orderlistmodels.set_order_num(order_num);
					orderlistmodels.set_imgs(listToArr);
					orderlistmodels.setImgUrlLenght(order_num);
					orderlistmodels.set_order_id(order_id);
					orderlistmodels.setOrder_address(order_address);
					orderlistmodels.setOrder_type(order_type);
					orderlistmodels.setShifu_shijian(shifu_shijian);
					orderlistmodels.setHeader_img(header_img);
					orderlistmodels.setCardoctor_name(cardoctor_name);
					orderlistmodels.setCount_ok(count_ok);
					orderlistmodels.setAppraise(appraise);
					orderlistmodels.setWork_years(work_years);
					orderlistmodels.setIs_appraise(is_appraise);
					orderlistmodels.setVstatus(vstatus);
					orderlistmodels.setOwner_name(owner_name);
					orderlistmodels.setOwner_address(owner_address);
					orderlistmodels.setPhone(phone);
					orderlistmodels.setIs_zp(is_zp);
					list.add(orderlistmodels);
				}
			}
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
		return list;
	}

	// item点击事件
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Route by is_jmd then order_type: "0" opens Order_Detail_Activity; otherwise "10" opens
		// Order_Detail_dian, "11" opens Order_Detail_Shang, and any other type returns without
		// opening anything.
		String order_type = list.get(position).getOrder_type();
		String is_jmd = list.get(position).getIs_jmd();
		// 将order_id保存到本地，因为下级页面需要用
		eidtor.putString("order_id", list.get(position).get_order_id());
		// commit writes synchronously, so the stored id is in place before the next activity
		// starts and reads it.
		eidtor.commit();

		Intent intent = new Intent();
		String tempPayState = list.get(position).getNew_pay_status();
		if (is_jmd.equals("0")) {
			intent.setClass(getActivity(), Order_Detail_Activity.class);
			isOrderDetailPuTongStates = true;
		} else {
			Log.i(TAG, "是示例店, order_type分别(10->到店)(11->上门) ==> "
					+ order_type);
			if (order_type.equals("10")) {
				intent.setClass(getActivity(), Order_Detail_dian.class);
				isOrderDetailDaoDianStates = true;
			} else if (order_type.equals("11")) {
				intent.setClass(getActivity(), Order_Detail_Shang.class);
				isOrderDetailShangMenStates = true;
			} else {
				return;
			}
		}
		// The detail screens receive the order id and pay status as extras, and the whole model is
		// added below.
		intent.putExtra("order_id", list.get(position).get_order_id());// 订单id
		intent.putExtra("tempstate", tempPayState);

		// intent传递数据的实体类
		Bundle bundle = new Bundle();
		// 参数（key，实体类OrderListModels）
		bundle.putSerializable("payitem", list.get(position));
		// bundle对象装在到intent中，在下级页面显示
		intent.putExtras(bundle);
		// Starts the chosen detail activity; the static flag for that screen was set in the branch
		// above.
		startActivity(intent);
	}
}
