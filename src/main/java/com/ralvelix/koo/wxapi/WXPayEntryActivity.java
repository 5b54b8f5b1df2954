/*
 * Receives WeChat SDK payment responses and shows a payment result screen. onCreate and
 * onNewIntent pass the launching intent to the IWXAPI, which calls back into onResp. onResp picks
 * a flow by reading public static flags that other screens set before starting a payment, fills
 * the result views from a bean those screens left in static fields, and clears the flag. The
 * success paths record order_id and baoyang_type, which onClick later reads to decide where the
 * detail icon leads. Cancel paths and the back button return to MainActivity and put a new
 * TabMyCenterFragment into its content area through the FragmentActivity held in FragmentTemp.
 */
package com.ralvelix.koo.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsListingAdapter;
import com.ralvelix.koo.adapter.MaintenanceOrderAdapter;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.bean.GoodPaySuccessBean;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.ui.LocationOverlayDemo;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.ui.November_Convenient_Service_Home_Activity;
import com.ralvelix.koo.ui.November_Goods_Detail_Activity;
import com.ralvelix.koo.ui.November_Rescue_Success_Activity;
import com.ralvelix.koo.ui.Order_Detail_Activity;
import com.ralvelix.koo.ui.Order_Detail_Shang;
import com.ralvelix.koo.ui.Order_Detail_dian;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_huodong;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.ui.WebViewtechnicianActivity;
import com.ralvelix.koo.ui.myPackageWebView;
import com.ralvelix.koo.util.PublicMethods;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements IWXAPIEventHandler so the SDK can deliver results to this instance, and
 * OnClickListener so this same instance handles taps on the back bar, the share text and the
 * detail icon registered in initView.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,OnClickListener   {
	
	/**
	 * SDK handle created in onCreate; both onCreate and onNewIntent give it the current intent to
	 * parse.
	 */
	private IWXAPI api;
	/**
	 * Result-screen views. initView looks them up once, and each onResp branch looks up again
	 * every view it writes to, so the branches do not depend on initView having run.
	 */
	private TextView tv_PayFinish_Price, tv_PayFinish_OrderNum, tv_PayFinish_PayStatus ,tv_payfinish_kinds,
	tv_PayFinish_ShopName, tv_PayFinish_AppointmentTime, tv_PayFinish_AppointmentMaster, tv_ToShare,tv_diaoorshang,tv_addressortime,tv_pay_title,tv_pay_page_title;
	
	private ImageView iv_PayFinish_Detail;
	
	private LinearLayout ll_PayFinish_Back;
	/**
	 * Bean of the order just paid, copied from a static field of the screen that started the
	 * payment; each success branch reads it right after assigning it.
	 */
	private BaoYangBean byb;
	private RelativeLayout rel_Master,rel_date,rel_down;
	private LinearLayout lly_line,line,lineo;
	/**
	 * Goods, rescue or service order bean, taken from November_Rescue_Success_Activity.bean in the
	 * three goods-related branches.
	 */
	private GoodPaySuccessBean goodsBean;
	/**
	 * Order-center model taken from MaintenanceOrderAdapter.mOrderListModels when the order list
	 * started the payment.
	 */
	private OrderListModels slms;
	
	OrderListModels payObject;
	
	/**
	 * Content view and window of the share popup, both rebuilt on every showPop call; the cancel
	 * icon and taps above the panel dismiss the window.
	 */
	private View mShareView;
	private PopupWindow mSharePopupWindow;

	/**
	 * Public and static so other screens can read it after this activity finishes; this class only
	 * ever sets it to true, on cancel paths and on the back button.
	 */
	public static boolean isOrderSelect;

	public static boolean isCancelOrder;
	
	private TextView owner_address;
	
	/**
	 * Tag for the Log calls in onResp.
	 */
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	public final String WX_PACKAGE_NAME = "com.tencent.mm";
	
	/**
	 * Set to true together with WXWASH_CARO only when the detail icon is tapped after a car-wash
	 * payment; this class never resets either flag.
	 */
	public static boolean WXWASH_CAR = false;
	
	public static boolean WXWASH_CARO = false;
	
	private TabMyCenterFragment myCenterFragment;

	private String order_sn = null;
	
	/**
	 * Passed as the "order_id" extra to the order detail screen chosen in onClick; set only by the
	 * maintenance and order-center success branches.
	 */
	private String order_id = null;
	
	/**
	 * Selects the detail screen in onClick: "sandian", "jmddian", "jmdshang" or "xiche". It stays
	 * null when no success branch has set it, and then the detail icon just closes this screen.
	 */
	private String baoyang_type = null;
	/**
	 * Builds the result screen and hands the launching intent to the SDK, which reports the
	 * outcome through onResp.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the layout is inflated with it.
		setTheme(R.style.translucent);
		setContentView(R.layout.activity_order_finish9);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		// handleIntent parses the result carried by the intent and calls onResp on this instance;
		// because onResp finds its own views, calling it before initView still works.
		api.handleIntent(getIntent(), this);
		initView();	
	}
	
	/**
	 * Binds the views and registers this activity as the click listener for the back bar, share
	 * text and detail icon, whose ids onClick switches on.
	 */
	private void initView(){
		ll_PayFinish_Back = (LinearLayout) findViewById(R.id.ll_payfinish_back);
		ll_PayFinish_Back.setOnClickListener(this);
		
		tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
		tv_PayFinish_OrderNum = (TextView) this.findViewById(R.id.tv_payfinish_ordernum);
		tv_PayFinish_PayStatus = (TextView) this.findViewById(R.id.tv_payfinish_paystatus);
		tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
		tv_PayFinish_ShopName = (TextView) this.findViewById(R.id.tv_payfinish_shopname);
		tv_PayFinish_AppointmentTime = (TextView) this.findViewById(R.id.tv_payfinish_appointmenttime);
		tv_PayFinish_AppointmentMaster = (TextView) this.findViewById(R.id.tv_payfinish_appointmentmaster);
		
		tv_ToShare = (TextView) findViewById(R.id.tv_toshare);
		tv_ToShare.setOnClickListener(this);
		
		iv_PayFinish_Detail = (ImageView) findViewById(R.id.iv_payfinish_detail);
		iv_PayFinish_Detail.setOnClickListener(this);
		
		rel_Master = (RelativeLayout) this.findViewById(R.id.rel_master);
		rel_date = (RelativeLayout) this.findViewById(R.id.rel_date);
		lly_line = (LinearLayout) this.findViewById(R.id.master_line);
		line = (LinearLayout) this.findViewById(R.id.line);
		lineo = (LinearLayout) this.findViewById(R.id.lineo);
		
		owner_address = (TextView) this.findViewById(R.id.owner_address);
		rel_down = (RelativeLayout) this.findViewById(R.id.rel_down);
		
		tv_diaoorshang = (TextView) this.findViewById(R.id.tv_diaoorshang);
		tv_addressortime = (TextView) this.findViewById(R.id.tv_addressortime);
		tv_pay_title = (TextView) this.findViewById(R.id.tv_pay_title);
		tv_pay_page_title = (TextView) this.findViewById(R.id.tv_pay_page_title);
	}

	/**
	 * Runs when an existing instance receives a new intent. setIntent makes later getIntent calls
	 * return it, and handleIntent delivers the new result to onResp on the same instance, so
	 * fields such as baoyang_type and order_id keep earlier values unless a branch overwrites
	 * them.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests sent from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}


	/**
	 * Picks the flow from static flags. There are two independent if/else chains: the first checks
	 * only WebViewtechnicianActivity flags, and the second starts at WebViewActivity and runs
	 * through every remaining screen, so one response can be handled by one branch of each chain.
	 * Inside a branch, errCode values "-2", "-1" and "0" are tested as strings in separate ifs,
	 * and exactly one of them can match a given code. Most branches act only when resp.getType()
	 * is 5.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + ", resp--> " + resp.toString());
		// First chain: this flag is tested before isBaoYangWanGongJMDYes, so when both are set
		// only this branch runs.
		if(WebViewtechnicianActivity.isBaoYangJMDNo){
			if(resp.getType() == 5){
				// Cancel: flags the category and order-select state, returns to MainActivity,
				// swaps in the My Center tab and closes this screen.
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					
					CategoryFragment.isbaoyang = true;
					
					isOrderSelect = true;
			    	
			    	Intent in = new Intent(WXPayEntryActivity.this, MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// MainActivity in the task, so the user lands back on it rather than on a
					// second copy.
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					
					// The transaction runs on the FragmentActivity kept in FragmentTemp, not on
					// this activity. commitAllowingStateLoss lets it proceed even if that activity
					// has already saved its state, and in that case the swap may be lost on
					// restore.
					FragmentManager fragmentManager1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager(); // 获取FragmentManager对象
					FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction(); // 获取FragmentTransaction对象
					myCenterFragment = new TabMyCenterFragment();
					fragmentTransaction1.replace(R.id.main_relat_fragmen_content,myCenterFragment);
					fragmentTransaction1.commitAllowingStateLoss();

					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// Success for a store maintenance order: "sandian" plus order_id makes the detail
				// icon open Order_Detail_Activity.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  到店保养
					
					byb = WebViewtechnicianActivity.olm;
					
					order_id = byb.getId();
					baoyang_type = "sandian";
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					// Price text wraps the raw money string, e.g. money "128" shows as " ￥128元".
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已支付");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("到店保养");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getShopName().toString());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					// Appointment text is the date, a space, then date_info, both taken from the
					// bean unchanged.
					tv_PayFinish_AppointmentTime.setText(byb.getDate()+" "+byb.getDate_info());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setText(byb.getMasterName().toString());
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					// Hides the address row; the master row below becomes INVISIBLE, keeping its
					// space, while its divider is GONE and takes no space.
					rel_down.setVisibility(View.GONE);
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					// Cleared only on success, so after a cancel or a failure the flag stays set
					// and the next response is routed here again.
					WebViewtechnicianActivity.isBaoYangJMDNo = false;
				}
			}
		}else if(WebViewtechnicianActivity.isBaoYangWanGongJMDYes){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// Same screen as the store order above, but the master row and divider stay
				// visible and baoyang_type "jmddian" routes the detail icon to Order_Detail_dian.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  到店完工
					
					byb = WebViewtechnicianActivity.holm;
					
					order_id = byb.getId();
					baoyang_type = "jmddian";
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("到店保养");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getShopName().toString());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(byb.getDate()+" "+byb.getDate_info());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setText(byb.getMasterName().toString());
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.VISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.VISIBLE);
					
					WebViewtechnicianActivity.isBaoYangWanGongJMDYes = false;
				}
			}
		}
		// Second chain, not part of the first: it is evaluated for every response, even when a
		// WebViewtechnicianActivity branch has already run.
		if(WebViewActivity.isBaoYangJMDNo){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					
					CategoryFragment.isbaoyang = true;
					
					isOrderSelect = true;
			    	
			    	Intent in = new Intent(WXPayEntryActivity.this, MainActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					
					FragmentManager fragmentManager1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager(); // 获取FragmentManager对象
					FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction(); // 获取FragmentTransaction对象
					myCenterFragment = new TabMyCenterFragment();
					fragmentTransaction1.replace(R.id.main_relat_fragmen_content,myCenterFragment);
					fragmentTransaction1.commitAllowingStateLoss();
					
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// Same filling as the first chain's store order, but from WebViewActivity.olm;
				// "sandian" leads the detail icon to Order_Detail_Activity.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  到店保养
					
					byb = WebViewActivity.olm;
					
					order_id = byb.getId();
					baoyang_type = "sandian";
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已支付");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("到店保养");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getShopName().toString());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(byb.getDate()+" "+byb.getDate_info());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setText(byb.getMasterName().toString());
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					// Cleared only on success; cancel and failure leave it set.
					WebViewActivity.isBaoYangJMDNo = false;
				}
			}
		}else if(WebViewActivity.isBaoYangWanGongJMDYes){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// Completion payment started from WebViewActivity: bean holm, master row shown,
				// "jmddian" for Order_Detail_dian.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  到店完工
					
					byb = WebViewActivity.holm;
					
					order_id = byb.getId();
					baoyang_type = "jmddian";
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("到店保养");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getShopName().toString());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(byb.getDate()+" "+byb.getDate_info());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setText(byb.getMasterName().toString());
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.VISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.VISIBLE);
					
					WebViewActivity.isBaoYangWanGongJMDYes = false;
				}
			}
		}else if(WebView_shangmen.shangmenBaoYang_wangong){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// The shop-name slot shows the owner's name and phone joined by a space, and the
				// address row is made visible with the owner's address; "jmdshang" routes the
				// detail icon to Order_Detail_Shang.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  上门保养
					
					byb = WebView_shangmen.solm;
					
					order_id = byb.getId();
					baoyang_type = "jmdshang";
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("上门保养");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getOwner_name()+" "+byb.getPhone());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(byb.getDate()+" "+byb.getDate_info());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setText(byb.getMasterName().toString());
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("上门地址");
					
					owner_address = (TextView) this.findViewById(R.id.owner_address);
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					
					rel_down.setVisibility(View.VISIBLE);
					
					owner_address.setText(byb.getOwner_address());
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.VISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.VISIBLE);
					
					WebView_shangmen.shangmenBaoYang_wangong = false;
				}
			}
		}else if(MaintenanceOrderAdapter.isDingdan){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败 ");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  订单中心
					
					slms = MaintenanceOrderAdapter.mOrderListModels;
					// Sub-case choice: with isDaoDianWeiXinStates true and new pay status "0" the
					// store layout is used; with isShangMenWeiXinStates true and status "0" the
					// home-visit layout is used; anything else, such as status "1" with either
					// flag set, falls to the third-party store layout.
					if(MaintenanceOrderAdapter.isDaoDianWeiXinStates && slms.getNew_pay_status().equals("0")){
						System.out.println("订单中心-jmd店-微信支付");
						slms = MaintenanceOrderAdapter.mOrderListModels;
						
						// order_id comes from get_order_id here, not getId as with the maintenance
						// beans.
						order_id = slms.get_order_id();
						baoyang_type = "jmddian";
						
						tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
						tv_PayFinish_Price.setText(" ￥" + slms.get_money() + "元");
						
						tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
						tv_PayFinish_OrderNum.setText(slms.get_order_sn().toString());
						order_sn = slms.get_order_sn().toString();
						
						tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
						tv_PayFinish_PayStatus.setText("已付款");
						
						tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
						tv_payfinish_kinds.setText("到店保养");
						
						tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
						tv_PayFinish_ShopName.setText(slms.getOrder_address().toString());
						
						tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
						tv_PayFinish_AppointmentTime.setText(slms.getShifu_shijian().toString());
						
						tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
						tv_PayFinish_AppointmentMaster.setText(slms.getCardoctor_name().toString());
						
						tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
						tv_diaoorshang.setText("门店");
						
						rel_down = (RelativeLayout) findViewById(R.id.rel_down);
						rel_down.setVisibility(View.GONE);
						
						rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
						rel_Master.setVisibility(View.VISIBLE);
						
						lly_line = (LinearLayout) findViewById(R.id.master_line);
						lly_line.setVisibility(View.VISIBLE);
						
						// Only this sub-case's flag is reset; the home-visit flag is reset in its
						// own sub-case.
						MaintenanceOrderAdapter.isDaoDianWeiXinStates = false;
						
					}else if(MaintenanceOrderAdapter.isShangMenWeiXinStates && slms.getNew_pay_status().equals("0")){
						
						System.out.println("订单中心-上门-微信支付");
						
						slms = MaintenanceOrderAdapter.mOrderListModels;
						
						order_id = slms.get_order_id();
						baoyang_type = "jmdshang";
						
						tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
						tv_PayFinish_Price.setText(" ￥" + slms.get_money() + "元");
						
						tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
						tv_PayFinish_OrderNum.setText(slms.get_order_sn().toString());
						order_sn = slms.get_order_sn().toString();
						
						tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
						tv_PayFinish_PayStatus.setText("已付款");
						
						tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
						tv_payfinish_kinds.setText("上门保养");
						
						tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
						// Owner name and phone take the shop-name slot, as in the other home-visit
						// branch.
						tv_PayFinish_ShopName.setText(slms.getOwner_name()+" "+slms.getPhone());
						
						tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
						tv_PayFinish_AppointmentTime.setText(slms.getShifu_shijian().toString());
						
						tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
						tv_PayFinish_AppointmentMaster.setText(slms.getCardoctor_name().toString());
						
						rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
						rel_Master.setVisibility(View.VISIBLE);
						
						lly_line = (LinearLayout) findViewById(R.id.master_line);
						lly_line.setVisibility(View.VISIBLE);
						
						rel_down = (RelativeLayout) findViewById(R.id.rel_down);
						rel_down.setVisibility(View.VISIBLE);
						
						tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
						tv_diaoorshang.setText("上门地址");
						
						rel_down = (RelativeLayout) findViewById(R.id.rel_down);
						owner_address = (TextView) this.findViewById(R.id.owner_address);
						
						rel_down = (RelativeLayout) findViewById(R.id.rel_down);
						rel_down.setVisibility(View.VISIBLE);
						
						// The address row was made visible above, so the owner's address is shown
						// under the "上门地址" label.
						owner_address.setText(slms.getOwner_address());
						
						MaintenanceOrderAdapter.isShangMenWeiXinStates = false;
					}else{
						
						// 支付成功  三方店保养
						System.out.println("订单中心-三方店-微信支付");
						
						// Third-party store order: "sandian" routes the detail icon to
						// Order_Detail_Activity.
						baoyang_type = "sandian";
						
						slms = MaintenanceOrderAdapter.mOrderListModels;
						
						order_id = slms.get_order_id();
						
						tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
						tv_PayFinish_Price.setText(" ￥" + slms.get_money() + "元");
						
						tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
						tv_PayFinish_OrderNum.setText(slms.get_order_sn().toString());
						order_sn = slms.get_order_sn().toString();
						
						tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
						tv_PayFinish_PayStatus.setText("已付款");
						
						tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
						tv_payfinish_kinds.setText("到店保养");
						
						tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
						tv_PayFinish_ShopName.setText(slms.getOrder_address().toString());
						
						tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
						// ":00" is appended to the booking value, so a value ending in an hour
						// such as "14" shows as "14:00".
						tv_PayFinish_AppointmentTime.setText(slms.get_yuyue_date().toString()+":00");
						
						tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
						tv_PayFinish_AppointmentMaster.setText(slms.getCardoctor_name().toString());
						
						rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
						rel_Master.setVisibility(View.INVISIBLE);
						
						lly_line = (LinearLayout) findViewById(R.id.master_line);
						lly_line.setVisibility(View.GONE);
						
						tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
						tv_diaoorshang.setText("门店");
						
						rel_down = (RelativeLayout) findViewById(R.id.rel_down);
						rel_down.setVisibility(View.GONE);
						
					}
					
				}
			}
			// Unlike the branches above, this flag is reset after any response, whether it is a
			// success, a failure or a cancel, and for any response type.
			MaintenanceOrderAdapter.isDingdan = false;
		}else if(myPackageWebView.isXiche){
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					// finish() only marks the activity to close; the rest of this block still
					// runs, so navigation back to MainActivity and the fragment swap still happen.
					finish();
					
					isOrderSelect = true;
			    	
			    	Intent in = new Intent(WXPayEntryActivity.this, MainActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					
					FragmentManager fragmentManager1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager(); // 获取FragmentManager对象
					FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction(); // 获取FragmentTransaction对象
					myCenterFragment = new TabMyCenterFragment();
					fragmentTransaction1.replace(R.id.main_relat_fragmen_content,myCenterFragment);
					fragmentTransaction1.commitAllowingStateLoss();
					
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				// Car-wash success: baoyang_type "xiche" makes the detail icon return to
				// MainActivity with the wash flags set, so order_id is not needed and is not set.
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  洗车
					baoyang_type = "xiche";
					
					byb = myPackageWebView.olm;
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					order_sn = byb.getSn().toString();
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已支付");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("汽车美容");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(byb.getShopName().toString());
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					// This slot shows the owner address field of the bean instead of a time.
					tv_PayFinish_AppointmentTime.setText(byb.getOwner_address());
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setVisibility(View.INVISIBLE);
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					
					rel_date = (RelativeLayout) findViewById(R.id.rel_date);
					// Hides the date row and the divider lines, and hides the address row with
					// INVISIBLE, so its space is kept.
					rel_date.setVisibility(View.GONE);
					
					tv_addressortime = (TextView) findViewById(R.id.tv_addressortime);
					tv_addressortime.setText("门店地址");
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					line = (LinearLayout) findViewById(R.id.line);
					line.setVisibility(View.GONE);
					
					lineo = (LinearLayout) findViewById(R.id.lineo);
					lineo.setVisibility(View.GONE);
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.INVISIBLE);
					
					iv_PayFinish_Detail = (ImageView) findViewById(R.id.iv_payfinish_detail);
					
					tv_ToShare = (TextView) findViewById(R.id.tv_toshare);
					tv_ToShare.setOnClickListener(this);
				}
			}
			// Reset after any response to this flow, not only on success.
			myPackageWebView.isXiche = false;
		}else if(Order_Detail_Activity.isOrderDetailPay){
			Log.i(TAG, "进入订单详情支付");
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(WXPayEntryActivity.this, "订单详情支付取消", 0).show();
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					Toast.makeText(WXPayEntryActivity.this, "订单详情支付失败 ", 0).show();
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  订单详情 
				}
			}
			// Reset after any response, like the order-list and car-wash flags.
			Order_Detail_Activity.isOrderDetailPay = false;
		}else if(myPackageWebView.isWashCar){
			Log.i(TAG, "一分钱洗车支付");
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "洗车支付失败");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  一分钱洗车
					byb = myPackageWebView.olm;
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + byb.getMoney() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(byb.getSn().toString());
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					// The shop slot shows the bean's address field rather than its shop name.
					tv_PayFinish_ShopName.setText(byb.getAddress().toString());
					
					// The time shown is the device's current time when the result arrives, in the
					// pattern yyyy-MM-dd HH:mm:ss, not a booked time.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(df.format(new Date()));
					
					tv_PayFinish_AppointmentMaster = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);
					tv_PayFinish_AppointmentMaster.setVisibility(View.INVISIBLE);
					
					myPackageWebView.isWashCar = false;
				}
			}
		}else if (WebView_shangmen.shangmenBaoYang_weixin){
			
			if(resp.getType() == 5){
				
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					CategoryFragment.isbaoyang = true;
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "上门保养支付失败");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功
				}
				
			}
			
		}else if (Order_Detail_dian.detail_dian_status){
			Log.i(TAG, "到店详情页微信支付");
			if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
				CategoryFragment.isbaoyang = true;
				finish();
			}
			if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
				PublicMethods.showToast(this, "上门保养支付失败");
			}
			if (String.valueOf(resp.errCode).equals("0")) {// 支付成功
			}
		}else if (Order_Detail_Shang.detail_shangmen_status){
			Log.i(TAG, "上门详情页微信支付");
			if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
				CategoryFragment.isbaoyang = true;
				finish();
			}
			if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
				PublicMethods.showToast(this, "上门保养支付失败");
			}
			if (String.valueOf(resp.errCode).equals("0")) {// 支付成功
			}
		}else if (November_Goods_Detail_Activity.isGoodsPay || GoodsListingAdapter.isWX_Goods){
			
			Log.i(TAG, "商品下单普通商品微信支付");
			
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  普通商品
					// All three goods-related branches read the same static bean,
					// November_Rescue_Success_Activity.bean.
					goodsBean = November_Rescue_Success_Activity.bean;
					
					tv_pay_page_title = (TextView) this.findViewById(R.id.tv_pay_page_title);
					tv_pay_page_title.setText("下单成功");
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + goodsBean.getPrice() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(goodsBean.getGoodsSn().toString());
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("便民服务");

					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(goodsBean.getShopName().toString());
					
					tv_addressortime = (TextView) findViewById(R.id.tv_addressortime);
					tv_addressortime.setText("提货时间");
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					// Pickup text is the goods time plus a fixed afternoon note, e.g. time "T"
					// shows as "T 13:00以后".
					tv_PayFinish_AppointmentTime.setText(goodsBean.getGoodsTime().toString() + " " + "13:00以后");
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					iv_PayFinish_Detail = (ImageView) findViewById(R.id.iv_payfinish_detail);
					// The detail icon is hidden because no success branch for goods sets
					// baoyang_type, so the icon would only close the screen.
					iv_PayFinish_Detail.setVisibility(View.GONE);
					
					November_Goods_Detail_Activity.isGoodsPay = false;
					GoodsListingAdapter.isWX_Goods = false;
				}
			}
		}else if (LocationOverlayDemo.isJiuYuan || GoodsListingAdapter.isWX_JiuYuan){
			Log.i(TAG, "商品下单救援微信支付");
			
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  救援 非商品
					goodsBean = November_Rescue_Success_Activity.bean;
					
					tv_pay_page_title = (TextView) this.findViewById(R.id.tv_pay_page_title);
					tv_pay_page_title.setText("下单成功");
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + goodsBean.getPrice() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(goodsBean.getGoodsSn().toString());
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("便民服务");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("救援地址");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(goodsBean.getShopName().toString());
					
					tv_addressortime = (TextView) findViewById(R.id.tv_addressortime);
					tv_addressortime.setText("救援时间");
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					// Rescue time is shown without the fixed note that the goods branch appends.
					tv_PayFinish_AppointmentTime.setText(goodsBean.getGoodsTime().toString());
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					iv_PayFinish_Detail = (ImageView) findViewById(R.id.iv_payfinish_detail);
					iv_PayFinish_Detail.setVisibility(View.GONE);
					
					LocationOverlayDemo.isJiuYuan = false;
					GoodsListingAdapter.isWX_JiuYuan = false;
				}
			}
		}else if (November_Convenient_Service_Home_Activity.isServer || GoodsListingAdapter.isWX_Service){
			Log.i(TAG, "商品下单服务微信支付");
			
			if(resp.getType() == 5){
				if (String.valueOf(resp.errCode).equals("-2")) {// 支付取消
					finish();
				}
				if (String.valueOf(resp.errCode).equals("-1")) {// 支付失败
					PublicMethods.showToast(this, "支付失败");
				}
				if (String.valueOf(resp.errCode).equals("0")) {// 支付成功  服务 非商品
					goodsBean = November_Rescue_Success_Activity.bean;
					
					tv_pay_page_title = (TextView) this.findViewById(R.id.tv_pay_page_title);
					tv_pay_page_title.setText("下单成功");
					
					tv_PayFinish_Price = (TextView) this.findViewById(R.id.tv_payfinish_price);
					tv_PayFinish_Price.setText(" ￥" + goodsBean.getPrice() + "元");
					
					tv_PayFinish_OrderNum = (TextView) findViewById(R.id.tv_payfinish_ordernum);
					tv_PayFinish_OrderNum.setText(goodsBean.getGoodsSn().toString());
					
					tv_PayFinish_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
					tv_PayFinish_PayStatus.setText("已付款");
					
					tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
					tv_payfinish_kinds.setText("便民服务");
					
					rel_down = (RelativeLayout) findViewById(R.id.rel_down);
					rel_down.setVisibility(View.GONE);
					
					tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
					tv_diaoorshang.setText("门店");
					
					tv_PayFinish_ShopName = (TextView) findViewById(R.id.tv_payfinish_shopname);
					tv_PayFinish_ShopName.setText(goodsBean.getShopName().toString());
					
					tv_addressortime = (TextView) findViewById(R.id.tv_addressortime);
					tv_addressortime.setText("服务时间");
					
					tv_PayFinish_AppointmentTime = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
					tv_PayFinish_AppointmentTime.setText(goodsBean.getGoodsTime().toString());
					
					rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
					rel_Master.setVisibility(View.INVISIBLE);
					
					lly_line = (LinearLayout) findViewById(R.id.master_line);
					lly_line.setVisibility(View.GONE);
					
					iv_PayFinish_Detail = (ImageView) findViewById(R.id.iv_payfinish_detail);
					iv_PayFinish_Detail.setVisibility(View.GONE);
					
					
					November_Convenient_Service_Home_Activity.isServer = false;
					GoodsListingAdapter.isWX_Service = false;
				}
			}
		}
	}

	/**
	 * Handles the three views registered in initView; the detail icon's target depends on the
	 * baoyang_type left by the last success branch of onResp.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_toshare:
			// Opens WebView_huodong; this screen stays open underneath.
			PublicMethods.openActivity(WXPayEntryActivity.this, WebView_huodong.class);
			break;
		case R.id.ll_payfinish_back:
			// finish() is called first, but the activity stays usable until this method returns,
			// so the startActivity and the transaction below still run.
			finish();
			
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			FragmentManager fragmentManager1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager(); // 获取FragmentManager对象
			FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction(); // 获取FragmentTransaction对象
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
			
			// Set after the fragment swap; other screens read it once MainActivity is shown.
			isOrderSelect = true;
			
			break;
		case R.id.iv_payfinish_detail:
				
				// Comparing with the literal on the left keeps a null baoyang_type from throwing;
				// a null or unknown value skips every route and only finish() runs.
				if("sandian".equals(baoyang_type)){
					Intent i_detail = new Intent();
			        i_detail.setClass(WXPayEntryActivity.this, Order_Detail_Activity.class);
			        // Each order route passes the same "order_id" extra and differs only in the
			        // target screen.
			        i_detail.putExtra("order_id", order_id);
			        startActivity(i_detail);
	
				}else if("jmddian".equals(baoyang_type)){
					Intent i_detail = new Intent();
			        i_detail.setClass(WXPayEntryActivity.this, Order_Detail_dian.class);
			        i_detail.putExtra("order_id", order_id);
			        startActivity(i_detail);
					
				}else if("jmdshang".equals(baoyang_type)){
					Intent i_detail = new Intent();
			        i_detail.setClass(WXPayEntryActivity.this, Order_Detail_Shang.class);
			        i_detail.putExtra("order_id", order_id);
			        startActivity(i_detail);
				}else if("xiche".equals(baoyang_type)){
					// Car-wash route: sets both static wash flags before returning to MainActivity
					// with the My Center tab.
					WXWASH_CAR = true;
					WXWASH_CARO = true;

					Intent back = new Intent(this, MainActivity.class);
					back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(back);

					FragmentManager fragmentManager2 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager(); // 获取FragmentManager对象
					FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction(); // 获取FragmentTransaction对象
					myCenterFragment = new TabMyCenterFragment();
					fragmentTransaction2.replace(R.id.main_relat_fragmen_content,myCenterFragment);
					fragmentTransaction2.commitAllowingStateLoss();
				}
				// Runs after any route, so this screen always closes when the detail icon is
				// tapped.
				finish();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new share popup each call and shows it at the bottom of the window that holds view,
	 * centred horizontally.
	 */
	public void showPop(View view) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mShareView = mLayoutInflater.inflate(R.layout.pay_share, null);
		LinearLayout cbPyq = (LinearLayout) mShareView.findViewById(R.id.ll_share_pyq);
		cbPyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		LinearLayout cbHy = (LinearLayout) mShareView.findViewById(R.id.ll_share_hy);
		cbHy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The cancel icon is the only control inside the panel that closes the popup.
		ImageView mark_CancelButton = (ImageView) mShareView.findViewById(R.id.iv_share_cancel);
		mark_CancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSharePopupWindow.dismiss();
			}
		});

		// Full screen width, height wrapped to the inflated pay_share layout.
		mSharePopupWindow = new PopupWindow(mShareView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置弹窗可获取焦点
		mSharePopupWindow.setFocusable(true);
		// 设置动画效果
		mSharePopupWindow.setAnimationStyle(R.style.AnimBottomSetting);
		// ARGB value: alpha 0xB0 over black, a translucent dark fill behind the panel.
		ColorDrawable mColorDrawable = new ColorDrawable(0xB0000000);
		// 设置背景色
		mSharePopupWindow.setBackgroundDrawable(mColorDrawable);
		// 弹窗外点击消失
		mShareView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果触摸位置在窗口之外，点击外面销毁弹窗
				int height = mShareView.findViewById(R.id.ll_pay_share_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mSharePopupWindow.dismiss();
					}
				}
				// Returning true consumes every touch on mShareView, not only the ones that
				// dismiss the popup.
				return true;
			}
		});

		// Shows the popup only if it is not already on screen.
		if (mSharePopupWindow != null && !mSharePopupWindow.isShowing()) {
			mSharePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

}
