/*
 * Shows the signed-in user's goods orders as a list, fetched from the server each time the
 * fragment resumes. onCreateView finds the list and loading views and reads user_id from the
 * "first_pref" preferences. onResume, which the fragment lifecycle runs after that, starts the
 * loading animation and, when the network is up, runs r_getdingdan on a new thread. That runnable
 * stores the raw response in json_get and posts message 1 to mHandler. The handler checks the
 * status, turns the JSON into GoodsListModels through parseJson_order and binds them to the list
 * through GoodsListingAdapter; each of its branches hides the loading layout.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsListingAdapter;
import com.ralvelix.koo.bean.GoodsListModels;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderThreeFragment extends Fragment {
	
	private GoodsListingAdapter adapter;
	private ListView order_Lv;
	private View view;
	protected static final String TAG="商品列表界面";
	/**
	 * Raw response written by the worker thread; when it is still null at message 1, the handler
	 * only hides the loading layout.
	 */
	private String json_get=null;
	/**
	 * Set in onCreateView from preferences, defaulting to an empty string, and appended to the
	 * goods-list URL.
	 */
	private String user_id=null;
	private String json_status=null;
	private String selectState=null;
	private SharedPreferences preferences;  
	private SharedPreferences.Editor eidtor;  
	private static final String SHAREDPREFERENCES_NAME = "first_pref";  
	private AnimationDrawable mAnimation;
	private LinearLayout loadingLayout;
	private ImageView mImageView;
	private TextView mLoadingTv;

	/**
	 * The same object that parseJson_order builds and returns; each parse replaces it with a new
	 * list.
	 */
	private List<GoodsListModels> list=null;
	
	/**
	 * Per-order scratch array, resized for each order's goods; after a parse it holds the last
	 * order's image URLs.
	 */
	private String[] imgs=null;
	
	private Thread mThread;
	private String push_id=null;
	private String json_Push=null;
	// 微信
	private IWXAPI msgApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 微信
		msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 1.缠上进度条Fragment
		loadingProgress();
		// 2.网络链接判断
		if(!PublicMethods.isNetworkAvailable(getActivity())){
			PublicMethods.showToast(getActivity(), "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		}else{
			// Network I/O runs off the main thread, and a new thread starts on every resume, so
			// returning to the fragment reloads the list.
			new Thread(r_getdingdan).start();
		}
	}
	
	/**
	 * Shows the frame animation and loading text; mImageView and mLoadingTv must already be set by
	 * onCreateView.
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);  
		mAnimation = (AnimationDrawable) mImageView.getBackground();  
        // start() is posted to the view's queue, so the animation begins on a later main-thread
        // pass after the background drawable is in place.
        mImageView.post(new Runnable() {  
            @Override  
            public void run() {  
                mAnimation.start();  
            }  
        });  
        mLoadingTv.setText("正在加载中");
	}
	
	/**
	 * Worker task that fetches the goods-list response for user_id and hands off to mHandler with
	 * message 1. json_get is assigned before the message is sent, so the handler reads the new
	 * response.
	 */
	private Runnable r_getdingdan=new Runnable(){
		
		@Override
		public void run() {
			json_get=PublicMethods.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_GOODS_LIST+user_id);
			System.out.println("用户ID--> "+ user_id);
			System.out.println("商品列表--> "+ json_get);
			System.out.println("商品订单地址--> "+ PublicUrlPath.CONVENIENCE_SERVICES_GOODS_LIST + user_id);
			Message msg=new Message();
			msg.what=1;
			mHandler.sendMessage(msg);
		}
	};
	
	
	
	/**
	 * Handles only message 1 and ignores other codes; it reads json_get and changes views, so that
	 * UI work happens here and not on the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					if(json_get!=null){
						// Status "0" means there is a list to show and "1" means there are no
						// orders. Any other status, a null status or a null response only hides
						// the loading layout.
						json_status=PublicMethods.parseJson_Status(json_get);
						if(json_status!=null){
							if(json_status.equals("0")){
								 // 加载列表信息
								 list=parseJson_order(json_get);
								 // Both arrays are parallel to list: index i holds the i-th
								 // order's header image and goods id, so three orders give two
								 // arrays of length 3.
								 String[] masterHeadImgUrl = new String[list.size()];
								 String[] goodsIds = new String[list.size()];
								 
								 for (int i = 0; i < masterHeadImgUrl.length; i++) {
									 masterHeadImgUrl[i] = list.get(i).getHeader_img();
									 goodsIds[i] = list.get(i).getGoods_id();
								 }
								 
								System.out.println("订单中心list长度"+ list.size());
								
								// Setting a new adapter replaces any adapter bound on an earlier
								// resume, so the list shows only the latest response.
								adapter = new GoodsListingAdapter(getActivity(), list, order_Lv, masterHeadImgUrl, goodsIds);
								order_Lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								loadingLayout.setVisibility(View.GONE);
								
							}else if(json_status.equals("1")){
								// "没有订单"
								loadingLayout.setVisibility(View.GONE);
							}else{
								loadingLayout.setVisibility(View.GONE);
							}
						}else {
							Log.i(TAG, "订单列表接口返回状态"+json_status);
							loadingLayout.setVisibility(View.GONE);
						}
					}else{
						loadingLayout.setVisibility(View.GONE);
					}
					break;
				
			}
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.goods_listview, container, false);  
		order_Lv=(ListView) view.findViewById(R.id.lv_goods_list);
		//LoadingBar
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// 判断当前用户状态
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,  
				0);
		// Empty string when no user_id has been saved; the request URL then has nothing appended.
		user_id=preferences.getString("user_id", "");
		eidtor=preferences.edit();

		return view;  
	}
	
	
	
	// 订单列表解析
	private List<GoodsListModels> parseJson_order(String strResult){
		list=new ArrayList<GoodsListModels>();
		try {
			// 第一层{}
			JSONObject jsonObj=new JSONObject(strResult);
			JSONArray jsonArray=jsonObj.getJSONArray("result");
			for(int i=0;i<jsonArray.length();i++){
				// Fresh lists for each order, so each model gets only its own goods and none from
				// earlier orders.
				tempUrlList = new ArrayList<String>();
				goodsID = new ArrayList<String>();
				orderID = new ArrayList<String>();
				// 第二层 [对应第一层[后的{}]
				JSONObject jObject=jsonArray.getJSONObject(i);
				String order_id=jObject.getString("order_id");
				String order_sn=jObject.getString("order_sn");
				String order_time=jObject.getString("order_time");
				String over12=jObject.getString("over12");
				String order_amount=jObject.getString("order_amount");
				String goods_amount=jObject.getString("goods_amount");
				String integral=jObject.getString("integral");
				String order_lottery=jObject.getString("order_lottery");
				String money=jObject.getString("money");
				String shipping_status=jObject.getString("shipping_status");
				String pay_statusx=jObject.getString("pay_statusx");
				String order_status=jObject.getString("order_status");
				String address2=jObject.getString("address2");
				String pay_status=jObject.getString("pay_status");
				String check_status=jObject.getString("check_status");
				String is_delete=jObject.getString("is_delete");
				String money_paid=jObject.getString("money_paid");
				String pay_name=jObject.getString("pay_name");
				String quan_code=jObject.getString("quan_code");
				String mobile=jObject.getString("mobile");
				String order_typex=jObject.getString("order_typex");
				String order_type=jObject.getString("order_type");
				String consignee=jObject.getString("consignee");
				String yuyue_riqi=jObject.getString("yuyue_riqi");
				String yuyue_shijian=jObject.getString("yuyue_shijian");
				String shifu_shijian=jObject.getString("shifu_shijian");
				String car_no=jObject.getString("car_no");
				String repairplant_id=jObject.getString("repairplant_id");
				String repairplant_name=jObject.getString("repairplant_name");
				String address=jObject.getString("address");
				String is_jmd=jObject.getString("is_jmd");
				String user_address=jObject.getString("user_address");
				String is_appraise=jObject.getString("is_appraise");
				// 第三层[对应第二层[后的{}]
				 JSONArray goods=jObject.getJSONArray("goods");
				 imgs=new String[goods.length()];
				 goodsId=new String[goods.length()];
				 orderId=new String[goods.length()];
				 // Walks the current order's goods in response order; for two goods the model ends
				 // up with imgs, goodIds and orderIds arrays of length 2.
				 for(int j=0;j<goods.length();j++){
					// 第四层[对应第三层[后的{}]
					JSONObject jsongoods=goods.getJSONObject(j);
					// 获取商品图标地址+地址集合
					imgs[j]=PublicUrlPath.GOODS_IMG + jsongoods.getString("goods_thumb");
					tempUrlList.add(imgs[j]);
					// 获取商品ID+ID集合
					goodsId[j] = jsongoods.getString("goods_id");
					goodsID.add(goodsId[j]);
					// 获取订单Id+订单Id集合
					orderId[j] = jsongoods.getString("order_id");
					orderID.add(orderId[j]);
				 }
				// 获取商品集合长度
				 int goodsCount = goods.length();
				 // 获取商品地址list转数组
				 String[] listToArr = tempUrlList.toArray(new String[tempUrlList.size()]);
				 // 获取商品ID list转数组
				 String[] goodsIdArr = goodsID.toArray(new String[goodsID.size()]);
				 // 获取订单ID list转数组
				 String[] orderIdArr = orderID.toArray(new String[orderID.size()]);
				 
				// 存放参数
				GoodsListModels goodslistmodels = new GoodsListModels();
				goodslistmodels.setOrder_id(order_id);
				goodslistmodels.setOrder_sn(order_sn);
				goodslistmodels.setOrder_time(order_time);
				goodslistmodels.setOver12(over12);
				goodslistmodels.setOrder_amount(order_amount);
				goodslistmodels.setGoods_amount(goods_amount);
				goodslistmodels.setIntegral(integral);
				goodslistmodels.setOrder_lottery(order_lottery);
				goodslistmodels.setMoney(money);
				goodslistmodels.setShipping_status(shipping_status);
				goodslistmodels.setPay_statusx(pay_statusx);
				goodslistmodels.setOrder_status(order_status);
				goodslistmodels.setAddress2(address2);
				goodslistmodels.setPay_status(pay_status);
				goodslistmodels.setIs_delete(is_delete);
				goodslistmodels.setMoney_paid(money_paid);
				goodslistmodels.setPay_name(pay_name);
				goodslistmodels.setQuan_code(quan_code);
				goodslistmodels.setMobile(mobile);
				goodslistmodels.setOrder_typex(order_typex);
				goodslistmodels.setOrder_type(order_type);
				goodslistmodels.setConsignee(consignee);
				goodslistmodels.setYuyue_riqi(yuyue_riqi);
				goodslistmodels.setYuyue_shijian(yuyue_shijian);
				goodslistmodels.setShifu_shijian(shifu_shijian);
				goodslistmodels.setCar_no(car_no);
				goodslistmodels.setRepairplant_id(repairplant_id);
				goodslistmodels.setRepairplant_name(repairplant_name);
				goodslistmodels.setAddress(address);
				goodslistmodels.setIs_jmd(is_jmd);
				goodslistmodels.setUser_address(user_address);
				goodslistmodels.setIs_appraise(is_appraise);
				
				goodslistmodels.setImgs(listToArr);
				goodslistmodels.setGoodIds(goodsIdArr);
				goodslistmodels.setOrderIds(orderIdArr);
				
				// Adding the model last keeps a half-read order out of the list when a later
				// getString throws.
				list.add(goodslistmodels);
			}
			
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();			
		}
		return list;		
	}
	
	/**
	 * Per-order scratch lists used by parseJson_order; each iteration replaces them before filling
	 * them.
	 */
	List<String> tempUrlList = null;
	List<String> goodsID = null;
	private String[] goodsId = null;
	List<String> orderID = null;
	private String[] orderId = null;
}
