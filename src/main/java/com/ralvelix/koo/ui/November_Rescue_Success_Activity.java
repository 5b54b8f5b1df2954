/*
 * Shows the confirmation screen after a convenience order is placed, filling labels from Intent
 * extras and offering a pay dialog. initView reads the extras, then picks one of three label
 * layouts by reading and clearing static flags on November_Convenient_Service_Home_Activity, so a
 * flag set before launch applies to one screen only. The pay button opens a dialog whose two pay
 * rows each build a GoodPaySuccessBean from the same order fields and hand it to a payment tool.
 * The back row and the hardware back key both set the two static flags, restart MainActivity and
 * swap a new TabMyCenterFragment into the activity held by FragmentTemp.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.BaoYangCustomWXTools;
import com.ralvelix.koo.GoodsWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.bean.GoodPaySuccessBean;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.util.PublicMethods;

/**
 * The activity is its own click listener, so onClick dispatches on view id for both the back row
 * and the pay button.
 */
@SuppressLint("SimpleDateFormat")
public class November_Rescue_Success_Activity extends Activity implements View.OnClickListener
{
	private static final String TAG = "下单成功页面";

	private TextView tv_title_three;
	private LinearLayout ll_shopping_cart_confirm_back;//返回
	private String cat_id;
	private String sname,time,order_id,order_sn,order_amount,repairplant_address,address;
	private TextView tv_price,tv_order_number;
	private TextView tv_time,tv_shopname,tv_title_one,tv_title_two,tv_title_four;
	AlipayTools alipay;
	GoodsWXTools WXTools;
	private TextView tv_pay;
	/**
	 * Both flags are set together by both exit paths and never reset in this class.
	 */
	public static boolean isBM_Success = false;//是否手动加载【我的】fragment
	public static boolean isBM_Success1 = false;//是否手动加载【我的】fragment
	BaoYangCustomWXTools cwxTools;
	TabMyCenterFragment myCenterFragment;
	String goodsTitle;
	/**
	 * Static, so the last order sent to payment stays reachable after this activity finishes; each
	 * pay row replaces it with a new bean.
	 */
	public static GoodPaySuccessBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_rescue_success);
		initView();
	}

	/**
	 * Views are looked up before the extras are read because the branches below write straight
	 * into them.
	 */
	private void initView() {
		tv_title_one = (TextView) findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) findViewById(R.id.tv_title_two);
		tv_title_three = (TextView) findViewById(R.id.tv_title_three);
		tv_title_four = (TextView) findViewById(R.id.tv_title_four);

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		
		ll_shopping_cart_confirm_back = (LinearLayout) findViewById(R.id.ll_shopping_cart_confirm_back);
		ll_shopping_cart_confirm_back.setOnClickListener(this);

		// Any extra may be null when the launcher omits it; TextUtils.isEmpty guards only sname
		// and address.
		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		sname = intent.getStringExtra("sname");
		time = intent.getStringExtra("time");
		order_id = intent.getStringExtra("order_id");
		order_sn = intent.getStringExtra("order_sn");
		order_amount = intent.getStringExtra("order_amount");
		repairplant_address = intent.getStringExtra("repairplant_address");
		address = intent.getStringExtra("address");
		// Fixed title used for both payment beans, whatever kind of order this is.
		goodsTitle = "便民服务";
		Log.i(TAG, "sname--> " + sname +", " + "address--> " + address);

		// Only an exact match relabels all four titles; the branch below still overwrites title
		// four and, for rescue, title three.
		if(!TextUtils.isEmpty(sname)){
			if(sname.equals("补胎/换胎")){
				tv_title_one.setText("订单号");
				tv_title_two.setText("付款状态");
				tv_title_three.setText("门店");
				tv_title_four.setText("服务时间");
			}
		} 
		
		// isServer1 is tested first, so if both flags are set the service branch wins and
		// isServer2 stays set for the next launch.
		if(November_Convenient_Service_Home_Activity.isServer1){
			System.out.println("服务");
			tv_title_four.setText("服务时间");
			tv_price.setText("￥"+order_amount+"元");
			tv_order_number.setText(order_sn);
			tv_time.setText(time);
			tv_shopname.setText(repairplant_address);
			November_Convenient_Service_Home_Activity.isServer1 = false;
		} else if(November_Convenient_Service_Home_Activity.isServer2){
			System.out.println("救援");
			tv_title_four.setText("救援时间");
			tv_price.setText("￥"+order_amount+"元");
			tv_order_number.setText(order_sn);
			tv_time.setText(time);
			if(!TextUtils.isEmpty(address)){
				tv_shopname.setText(address);
			}
			tv_title_three.setText("救援地址");
			November_Convenient_Service_Home_Activity.isServer2 = false;
		} else {
			System.out.println("提货");
			tv_title_four.setText("提货时间");
			tv_price.setText("￥"+order_amount+"元");
			tv_order_number.setText(order_sn);
			tv_time.setText(time + " 13:00以后");
			tv_shopname.setText(repairplant_address);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shopping_cart_confirm_back:
			// Same exit sequence as the back key in onKeyDown; keep the two in step when changing
			// either.
			isBM_Success = true;
			isBM_Success1 = true;
			finish();
			Intent intent = new Intent(November_Rescue_Success_Activity.this, MainActivity.class);
			// CLEAR_TOP closes every activity above an existing MainActivity in the task; without
			// SINGLE_TOP the standard-mode instance itself is also recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Runs on the FragmentActivity held statically by FragmentTemp, which must be non-null
			// here; commitAllowingStateLoss avoids the exception a plain commit throws once that
			// activity has saved its state.
			FragmentTransaction fragmentTransaction1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager().beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content, myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
		
			break;

		case R.id.tv_pay:
			AlertDialog dialog = new AlertDialog.Builder(November_Rescue_Success_Activity.this).create();
			dialog.show();
			Window window = dialog.getWindow();  
			WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    // Screen size in pixels; with 1080 by 1920 the dialog becomes 108*9 = 972 wide and
		    // 384*3 = 1152 high, integer division dropping any remainder first.
		    int width = m.getDefaultDisplay().getWidth();
		    int height = m.getDefaultDisplay().getHeight();
		    android.view.WindowManager.LayoutParams lp = window.getAttributes();
		    lp.width = (width/10*9);
		    lp.height = (height/5*3);
			// show() comes first so the dialog's own content setup on first show does not replace
			// this custom layout.
			window.setContentView(R.layout.activity_pay_way_dialog);
			window.setAttributes(lp);
			// The three rows are found on the dialog window, since they live in
			// activity_pay_way_dialog, not in this activity's layout.
			RelativeLayout rl_wx_pay_layout = (RelativeLayout) window.findViewById(R.id.rl_wx_pay_layout);
			rl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row dismisses first, so the dialog is gone whichever path runs next.
					dialog.dismiss();
					// When the package is missing only a toast is shown and no bean or tool is
					// created.
					boolean isContainWX = new SystemUtil(November_Rescue_Success_Activity.this).isInstallWx(WX_PACKAGE_NAME);
					if(!isContainWX){
						PublicMethods.showToast(November_Rescue_Success_Activity.this, "未安装微信");
					}else{
						// Same five fields as the other pay row; repairplant_address is used as
						// shop name even for rescue orders, where the screen shows address
						// instead.
						bean = new GoodPaySuccessBean();
						bean.setGoodsSn(order_sn);
						bean.setPrice(order_amount);
						bean.setGoodsTime(time);
						bean.setShopName(repairplant_address);
						bean.setGoodsTitle(goodsTitle);
						WXTools = new GoodsWXTools(November_Rescue_Success_Activity.this,bean);
					}
					
				}

			});
			RelativeLayout rl_zfb_pay_layout = (RelativeLayout) window.findViewById(R.id.rl_zfb_pay_layout);
			rl_zfb_pay_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					bean = new GoodPaySuccessBean();
					bean.setGoodsSn(order_sn);
					bean.setPrice(order_amount);
					bean.setGoodsTime(time);
					bean.setShopName(repairplant_address);
					bean.setGoodsTitle(goodsTitle);
					// Unlike the other row, no installed-package check runs before this tool is
					// created.
					alipay = new AlipayTools(November_Rescue_Success_Activity.this,bean);
				}

			});
			// Cancel only dismisses; no bean is built.
			RelativeLayout rl_pay_cancel = (RelativeLayout) window.findViewById(R.id.rl_pay_cancel);
			rl_pay_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the back key is handled, in the same way as the back row; other keys fall through to
	 * the default case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			isBM_Success = true;
			isBM_Success1 = true;
			finish();
			Intent intent = new Intent(November_Rescue_Success_Activity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			FragmentTransaction fragmentTransaction1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager().beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content, myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
			break;
		default:
			break;
		}
		// Returns false for every key, including back, so the event is reported as not consumed.
		return false;
	}
	
	/**
	 * Package name checked by SystemUtil.isInstallWx; declared after its use but initialized with
	 * the instance, so it is set before any click.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
}
