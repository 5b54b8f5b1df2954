/*
 * Shows the signed-in user's car-wash orders as a list. onCreateView inflates the layout, then
 * initView finds the views and reads user_id, loadingProgress starts the animation, and initLogic
 * starts a worker thread that runs runnable. This order matters because loadingProgress needs the
 * views found by initView. The worker fetches the orders, checks status and message, parses them
 * through parseJsonResult and collects the URL-encoded thumbnails into imgUrlArr. It then posts
 * HANDLER_SUCCESS, HANDLER_NODATA or HANDLER_ERROR, and mHandler binds mList and imgUrlArr to
 * CleanOrderAdapter on success and hides the loading layout for all three codes.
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
import com.ralvelix.koo.adapter.CleanOrderAdapter;
import com.ralvelix.koo.bean.CleanOrderBean;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTwoFragment extends Fragment {

	private View view;
	private SharedPreferences preferences;  
	private static final String SHAREDPREFERENCES_NAME = "first_pref";  
	private AnimationDrawable mAnimation;
	private LinearLayout loadingLayout;
	private ImageView mImageView;
	private TextView mLoadingTv;
	private ListView clean_ListView;
	
	/**
	 * Read in initView from preferences with an empty-string default and appended to the
	 * clean-order URL.
	 */
	private String user_id;
	protected static final String TAG = "洗车列表界面";
	private String clean_Order_Result;
	private JSONArray jsonArrayGoods;
	private Thread thread;
	
	/**
	 * Message codes the worker posts to mHandler: parsed list ready, no usable data, and parse
	 * failure.
	 */
	private static final int HANDLER_SUCCESS=1006;
	private static final int HANDLER_NODATA=1007;
	private static final int HANDLER_ERROR=1008;
	private List<CleanOrderBean> mList;
	private CleanOrderAdapter adapter;
	/**
	 * Result of parseJsonResult. It holds "status", "message" and "list" only when parsing
	 * finished without a JSONException; otherwise it is empty.
	 */
	private HashMap<String, Object> mHashMap;
	/**
	 * Scratch fields that parseJsonResult fills for each order and each goods entry before copying
	 * them into a bean.
	 */
	private String cleanOrderNum;
	private String cleanOrderDate;
	private String cleanOrderState;
	private String cleanOrderImgUrl;
	private String cleanOrderAddressInfo;
	private String cleanOrderAddress;
	private String cleanOrderPrice;
	private String cleanOrderTelphone;
	private String cleanOrderThumbnailImage;
	/**
	 * URL-encoded thumbnail of the order being parsed, or "" when that order has no goods.
	 */
	private String imgUrlTemp;
	/**
	 * Thumbnail URLs in mList order; initView starts it empty and each successful load replaces
	 * it.
	 */
	private List<String> imgUrlList;
	private String[] imgUrlArr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_clean_listview, container, false);  		
		initView();
		loadingProgress();
		initLogic();
		return view;  
	}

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

	/**
	 * Must run before loadingProgress, which uses mImageView and mLoadingTv found here.
	 */
	private void initView() {
		imgUrlList = new ArrayList<String>();
		clean_ListView = (ListView) view.findViewById(R.id.lv_order_clean);
		//LoadingBar
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// 判断当前用户状态
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,  
				0);
		user_id=preferences.getString("user_id", "");
	}

	private void initLogic() {
		// A new request starts only when no earlier one is still running.
		if(thread==null || !thread.isAlive()){
			thread=new Thread(runnable);
			thread.start();
		}
	}
	
	
	Runnable runnable=new Runnable(){
		@Override
		public void run() {
			clean_Order_Result=JsonUtil.connServerForResult(PublicUrlPath.GET_CLEAN_ORDER_URL +user_id);
			// A null or empty response counts as no data, not as an error.
			if(clean_Order_Result==null||clean_Order_Result.equals("")){
				mHandler.sendEmptyMessage(HANDLER_NODATA);
			}else{
				try {
					JSONObject jsonObject=new JSONObject(clean_Order_Result);
					String status=jsonObject.getString("status");
					String message=jsonObject.getString("message");
					
					// Both status "0" and the exact success message are required. Any other pair,
					// such as status "0" with a different message, is treated as no data.
					if(status.equals("0") && message.equals("获取成功")){
						mHashMap=parseJsonResult(clean_Order_Result);
						// mList is null when parseJsonResult hit a JSONException, because the map
						// is filled only after every order has been parsed; that case is reported
						// as HANDLER_ERROR.
						mList=(List<CleanOrderBean>) mHashMap.get("list");
						
						
						if(mList!=null){
							imgUrlList = new ArrayList<String>();
							for (int i = 0; i < mList.size(); i++) {
								
								String imgurl = mList.get(i).getCleanOrderThumbnailImage();
								// imgUrlList is created for this load and only appended to, so
								// its order matches mList.
								imgUrlList.add(imgurl);
							}
							
							// Turns the list into the array that the adapter takes alongside
							// mList; index i belongs to the i-th bean.
							imgUrlArr = PublicMethods.getStringArr(imgUrlList);
							for (int i = 0; i < imgUrlArr.length; i++) {
								String array_element = imgUrlArr[i];
								Log.i(TAG, String.valueOf(array_element));
							}
							
							// mList and imgUrlArr are written before this message is posted, so
							// the handler binds this load's values.
							mHandler.sendEmptyMessage(HANDLER_SUCCESS);
						}else{
							mHandler.sendEmptyMessage(HANDLER_ERROR);
						}
					}else{
						mHandler.sendEmptyMessage(HANDLER_NODATA);
					}
				}catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(HANDLER_ERROR);
				}
			}
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case HANDLER_SUCCESS:
				// The adapter is built only when both the list and the image array exist; in every
				// case the loading layout is hidden afterwards.
				if(mList!=null && imgUrlArr!=null){
					adapter = new CleanOrderAdapter(getActivity(), mList, imgUrlArr);
					clean_ListView.setAdapter(adapter);
				}else{
					Log.i(TAG, "\ufffd\ufffd\ufffd\u00fb\ufffd\u043c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_NODATA:
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_ERROR:
				loadingLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Turns the response into a map holding "status", "message" and a list with one CleanOrderBean
	 * per "result" element. The map entries are put after the loop, so any JSONException leaves
	 * the map empty rather than partly filled.
	 */
	private HashMap<String, Object> parseJsonResult(String result) {
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		List<CleanOrderBean> list=new ArrayList<CleanOrderBean>();
		try {
			JSONObject jsonObject=new JSONObject(result);
			String status=jsonObject.getString("status");
			String message=jsonObject.getString("message");
			JSONArray jsonArray=jsonObject.getJSONArray("result");
			// The per-order values live in fields across the goods loop. With several goods, the
			// bean gets the last entry's values. With an empty goods array the goods values are
			// cleared to null and the thumbnail to "".
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jObject=jsonArray.getJSONObject(i);
				cleanOrderNum=jObject.getString("order_sn");
				cleanOrderDate=jObject.getString("order_time");
				cleanOrderState=jObject.getString("order_statusx");
				cleanOrderPrice=jObject.getString("money");
				jsonArrayGoods=jObject.getJSONArray("goods");
				cleanOrderImgUrl=null;
				cleanOrderAddressInfo=null;
				cleanOrderAddress=null;
				cleanOrderTelphone=null;
				cleanOrderThumbnailImage=null;
				imgUrlTemp="";
				for(int j=0;j<jsonArrayGoods.length();j++){
					JSONObject jObjectGoods=jsonArrayGoods.getJSONObject(j);
					cleanOrderImgUrl=jObjectGoods.getString("goods_thumb");
					cleanOrderAddressInfo=jObjectGoods.getString("repairplant_name");
					cleanOrderAddress=jObjectGoods.getString("address");
					cleanOrderTelphone=jObjectGoods.getString("tel");
					cleanOrderThumbnailImage = jObjectGoods.getString("thumbnail_image");
					imgUrlTemp = toURLEncoded(cleanOrderThumbnailImage);
				}
				CleanOrderBean bean=new CleanOrderBean();
				bean.setCleanOrderNum(cleanOrderNum);
				bean.setCleanOrderDate(cleanOrderDate);
				bean.setCleanOrderState(cleanOrderState);
				bean.setCleanOrderImgUrl(cleanOrderImgUrl);
				bean.setCleanOrderAddressInfo(cleanOrderAddressInfo);
				bean.setCleanOrderAddress(cleanOrderAddress);
				bean.setCleanOrderPrice(cleanOrderPrice);
				bean.setCleanOrderTelphone(cleanOrderTelphone);
				// The bean receives the encoded thumbnail in imgUrlTemp, not the raw
				// thumbnail_image value.
				bean.setCleanOrderThumbnailImage(imgUrlTemp);
				list.add(bean);
			}
			hashMap.put("status", status);
			hashMap.put("message", message);
			hashMap.put("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		return hashMap;
	}
	
	/**
	 * Returns "" for null or empty input and for any exception. The string is turned into bytes
	 * with the platform default charset, decoded as UTF-8 and then form-encoded with URLEncoder,
	 * which turns spaces into "+" and "/" into "%2F"; for example "a b/c.jpg" becomes
	 * "a+b%2Fc.jpg".
	 */
	public String toURLEncoded(String paramString) {  
        if (paramString == null || paramString.equals("")) {   
            return "";  
        }  
        try  
        {  
            String str = new String(paramString.getBytes(), "UTF-8");  
            str = URLEncoder.encode(str, "UTF-8");  
            return str;  
        }  
        catch (Exception localException){  
        }  
        return "";  
    } 
}
