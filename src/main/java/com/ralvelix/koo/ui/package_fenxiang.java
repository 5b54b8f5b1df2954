/*
 * Fetches a coupon-package redemption code for the stored user and shows it, then lets the user
 * share it via WeChat. onCreate starts a worker that makes two server calls in sequence, a signed
 * code request and a text request, then posts message 1 so the handler fills both text views.
 * Tapping the invite image builds a bottom popup whose two buttons set public static flags and
 * open WXEntryActivity. The code is also kept in the public static duihuanma so it outlives this
 * activity.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class package_fenxiang extends Activity implements View.OnClickListener{
	//分享到朋友圈
	public static boolean PAC_QUAN=false;
	public static boolean QUAN_TOAST=false;//朋友圈Toast显示标志
	
	//分享给朋友
	public static boolean PAC_PENG=false;
	public static boolean PENG_TOAST=false;//朋友Toast显示标志
	
	//数据解析
	private String json_duihuanma=null;
	/**
	 * Null until handler message 1 parses the response; it is static, so other classes can read
	 * the last fetched code.
	 */
	public static String duihuanma=null;
	private String user_id=null;
	private String md5=null;
	private String verify=null;
	private String json_text=null;
	
	//设置sharedPreferences
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	//控件
	private TextView tv_duihuanma;
	private TextView tv_wenzi;
	private LinearLayout lly_back;
	private ImageView iv_fen;
	
	private View mView;
	private PopupWindow mPopupWindow;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 super.setContentView(R.layout.package_fenxiang);
		 init();
		 
		 new Thread(r_lingqu).start();
	}
	 
	 
	 //初始化
	 private void init(){
		 tv_duihuanma=(TextView) findViewById(R.id.tv_duihuanma);
		 tv_wenzi=(TextView) findViewById(R.id.package_text);
		 
		 lly_back=(LinearLayout) findViewById(R.id.package_fen);
		 lly_back.setOnClickListener(this);
		 
		 iv_fen=(ImageView) findViewById(R.id.invite);
		 iv_fen.setOnClickListener(this);
		 
		 preferences=this.getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		 user_id=preferences.getString("user_id", "");
		 
		 // The signature is computed once in init from a fixed prefix, the user id (empty if none
		 // stored) and "22", which matches the lott_id sent in the request.
		 verify=Md5("YOUR_SIGN_SALT"+user_id+"22");
		 System.out.println("全包verfiay-->"+verify);
	 }
	 
	 //创建子线程进行领取
	 private Runnable r_lingqu=new Runnable() {
		
		@Override
		public void run() {
			String strUrl_verify=PublicUrlPath.QUAN_DUIHUAN+user_id+"&lott_id=22"+"&verify="+verify;
			// Both requests run one after the other on this thread, so the message is sent only
			// after both have returned.
			json_duihuanma=PublicMethods.connServerForResult(strUrl_verify);
			
			json_text=PublicMethods.connServerForResult(PublicUrlPath.QUAN_WENZI);
			 System.out.println("接口文字--》"+json_text);
			
			Message msg=new Message();
			msg.what=1;
			mHandler.sendMessage(msg);
		}
	};
	
	 private Handler mHandler =new Handler() {
		public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
			case 1:
				duihuanma=PublicMethods.parseJson_verify(json_duihuanma);
				System.out.println("兑换码--》"+duihuanma);
				tv_duihuanma.setText(duihuanma);
				// The server text is shown with a "2、" prefix as the second numbered item.
				tv_wenzi.setText("2、"+json_text);
				break;
			default:
				break;
			 }
		};
	};

	//初始化分享弹窗
		private void initPopupWindowWZ() {
			// Every tap on the invite image inflates a new view and replaces mPopupWindow.
			mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wx_popupwindow, null);
			ImageView iv_Close=(ImageView) mView.findViewById(R.id.iv_wz_close);
			//关闭
			iv_Close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("关闭");
					mPopupWindow.dismiss();
				}
			});
			
			//券包分享给朋友
			ImageView iv_Pac_Wx=(ImageView) mView.findViewById(R.id.iv_wz_wx);
			iv_Pac_Wx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("券包分享给朋友");
					PAC_PENG=true;
					PENG_TOAST=true;//显示朋友
					PublicMethods.openActivity(package_fenxiang.this, WXEntryActivity.class);
				}
			});
			
			ImageView iv_Pac_Pyq=(ImageView) mView.findViewById(R.id.iv_wz_pyq);
			iv_Pac_Pyq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("券包分享给朋友圈");
					PAC_QUAN=true;
					QUAN_TOAST=true;//显示朋友圈
					PublicMethods.openActivity(package_fenxiang.this, WXEntryActivity.class);
				}
			});
			
			mPopupWindow = new PopupWindow(mView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			mPopupWindow.setAnimationStyle(R.style.AnimBottomWz);// 动画
			// ARGB colour: black with alpha 0xb0 (176 of 255, about 69 % opaque) dims the screen
			// behind the popup.
			ColorDrawable mColorDrawable = new ColorDrawable(0xb0000000);// 背景颜色
			mPopupWindow.setBackgroundDrawable(mColorDrawable);
			
			// 设置popupwindow触摸屏幕的监听事件
			mView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// A release above the top of ll_wz_layout dismisses the popup; with a top of
					// 300 px, lifting the finger at y = 120 dismisses it. Returning true consumes
					// every touch.
					int height = mView.findViewById(R.id.ll_wz_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							mPopupWindow.dismiss();
						}
					}
					return true;
				}
			});
			// The window was just created, so this check passes and the popup is shown anchored to
			// the bottom centre.
			if (mPopupWindow != null && !mPopupWindow.isShowing()) {
				mPopupWindow.showAtLocation(iv_fen, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		    }
		}
		
	 
	 //点击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.package_fen://返回
				finish();
				break;
			case R.id.invite://分享到微信
				initPopupWindowWZ();
				break;
			default:
				break;
			}
		}
		
		//md5签名
		private String Md5(String plainText) {
			String result=null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(plainText.getBytes());
				byte b[] = md.digest();

				int i;

				StringBuffer buf = new StringBuffer("");
				for (int offset = 0; offset < b.length; offset++) {
					// Java bytes are signed, so -15 becomes 241 here and is printed as "f1".
					i = b[offset];
					if (i < 0)
						i += 256;
					// Values below 16 get a leading zero, so 10 becomes "0a" and every byte yields
					// two characters.
					if (i < 16)
						buf.append("0");
					buf.append(Integer.toHexString(i));
				}
				System.out.println("result: " + buf.toString());// 32位的加密
				
				result=buf.toString();
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return result;
		}

}
