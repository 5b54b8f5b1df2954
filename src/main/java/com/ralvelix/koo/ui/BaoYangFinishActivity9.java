/*
 * Shows the confirmation screen for a maintenance order, filled from the BaoYangBean passed in the
 * launching Intent under the key "holm". logic() checks static flags on WebViewActivity,
 * WebViewtechnicianActivity and WebView_shangmen in a fixed order, and the first flag that is true
 * decides which group of views gets filled. The bean is kept in a static field, and later clicks
 * read it from there. Those clicks open a payment-choice dialog or an order-detail screen. Leaving
 * by the header row or the back key finishes the activity and swaps a fresh TabMyCenterFragment
 * into the fragment host held by FragmentTemp.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.BaoYangCustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;

public class BaoYangFinishActivity9 extends Activity implements OnClickListener {
	private LinearLayout lly_baoyang_back;
	private TextView tv_ToPay;

	private TextView tv_Pay_Style, tv_BaoYang_Price, tv_BaoYang_Sn, tv_BaoYang_Time,
			tv_order_content, tv_BaoYang_Master_Name, tv_BaoYang_Address,
			tv_BaoYang_Date, tv_BaoYang_Order_Pay_Style, tv_ToShopPrice,
			tv_ToShopOrderNum, tv_ToShopPayStatus, tv_Service_Kinds, tv_ToShopName,
			tv_ToShopAppointmentTime, tv_ToShopAppointmentMaster,
			tv_AppointmentContent;
	private ImageView iv_ToShopDetail;
	/**
	 * Public and static, so other classes can read it. It is overwritten on each onCreate and
	 * holds the bean from the most recent launch. The pay and detail handlers read it rather than
	 * the Intent.
	 */
	public static BaoYangBean bean;
	/**
	 * Set to true by both exit paths. Nothing in this class sets it back to false.
	 */
	public static boolean isHuoTime = false;
	private Intent intent;
	BaoYangBean orderBean;
	private TabMyCenterFragment myCenterFragment;
	BaoYangCustomWXTools cwxTools; 
	AlipayTools alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView(), because every findViewById there resolves against this
		// layout.
		super.setContentView(R.layout.activity_baoyang_finish9);
		initView();
		logic();
	}

	/**
	 * Only the back row, the pay text and the detail image get this activity as click listener, so
	 * only their ids reach onClick.
	 */
	private void initView() {
		lly_baoyang_back = (LinearLayout) findViewById(R.id.ll_baoyang_back);
		lly_baoyang_back.setOnClickListener(this);

		tv_ToPay = (TextView) findViewById(R.id.tv_topay);
		tv_ToPay.setOnClickListener(this);

		tv_AppointmentContent = (TextView) findViewById(R.id.tv_appointment_content);
		tv_ToShopPrice = (TextView) findViewById(R.id.tv_toshopprice);
		tv_ToShopOrderNum = (TextView) findViewById(R.id.tv_toshopordernum);
		tv_ToShopPayStatus = (TextView) findViewById(R.id.tv_toshoppaystatus);
		tv_Service_Kinds = (TextView) findViewById(R.id.tv_service_kinds);
		tv_ToShopName = (TextView) findViewById(R.id.tv_toshopname);
		tv_ToShopAppointmentTime = (TextView) findViewById(R.id.tv_toshopappointmenttime);
		tv_ToShopAppointmentMaster = (TextView) findViewById(R.id.tv_toshopappointmentmaster);
		iv_ToShopDetail = (ImageView) findViewById(R.id.iv_toshopdetail);
		iv_ToShopDetail.setOnClickListener(this);
		// 非金马达完工时显示的保养信息
		tv_BaoYang_Price = (TextView) findViewById(R.id.baoyang_finish_price);
		tv_BaoYang_Sn = (TextView) findViewById(R.id.baoyang_finish_sn);
		tv_BaoYang_Time = (TextView) findViewById(R.id.baoyang_finish_pay_info);
		tv_BaoYang_Master_Name = (TextView) findViewById(R.id.baoyang_finish_master_name);
		tv_BaoYang_Address = (TextView) findViewById(R.id.baoyang_finish_address);
		tv_BaoYang_Date = (TextView) findViewById(R.id.order_finish_pay_time);

	}

	/**
	 * The branches are tried in order and only the first true flag counts. The two "Yes" branches
	 * and the shangmen branch fill the to-shop views, while the two "No" branches fill the
	 * baoyang_finish views. If no flag is set, the bean is stored but every view keeps its layout
	 * text.
	 */
	private void logic() {

		intent = getIntent();
		// getSerializableExtra returns null when the extra is absent, which is what the bean !=
		// null checks below guard against.
		bean = (BaoYangBean) intent.getSerializableExtra("holm");
		System.out.println("bean--> " + bean);
		if (WebViewActivity.isBaoYangWanGongJMDYes) {
			if (bean != null) {

				// An exact, case-sensitive match on "zhuijia" selects the add-on heading. Any
				// other value selects the appointment heading.
				if (bean.getZhuiJiaInfo().toString().equals("zhuijia")) {
					tv_AppointmentContent.setText("到店追加成功！");
				} else {
					tv_AppointmentContent.setText("到店预约成功！");
				}

				// For example, getMoney() returning "300" is shown as " ￥300元".
				tv_ToShopPrice.setText(" ￥" + bean.getMoney().toString() + "元");
				tv_ToShopOrderNum.setText(bean.getSn().toString());
				// The pay status is always the fixed unpaid text and is not taken from the bean.
				tv_ToShopPayStatus.setText("未付款");
				tv_ToShopName.setText(bean.getShopName().toString());
				// Date and date_info are joined with a single space, so "A" and "B" display as "A
				// B".
				tv_ToShopAppointmentTime.setText(bean.getDate().toString()
						+ " " + bean.getDate_info().toString());
				tv_ToShopAppointmentMaster.setText(bean.getMasterName()
						.toString());
				tv_Service_Kinds.setText("到店保养");
			}
		} else if (WebViewtechnicianActivity.isBaoYangWanGongJMDYes) {
			if (bean != null) {

				if (bean.getZhuiJiaInfo().toString().equals("zhuijia")) {
					tv_AppointmentContent.setText("到店追加成功！");
				} else {
					tv_AppointmentContent.setText("到店预约成功！");
				}

				tv_ToShopPrice.setText(" ￥" + bean.getMoney().toString() + "元");
				tv_ToShopOrderNum.setText(bean.getSn().toString());
				tv_ToShopPayStatus.setText("未付款");
				tv_ToShopName.setText(bean.getShopName().toString());
				tv_ToShopAppointmentTime.setText(bean.getDate().toString()
						+ " " + bean.getDate_info().toString());
				tv_ToShopAppointmentMaster.setText(bean.getMasterName()
						.toString());
				tv_Service_Kinds.setText("到店保养");
			}
		} else if (WebViewtechnicianActivity.isBaoYangWanGongJMDNo) {
			if (bean != null) {
				tv_AppointmentContent.setText("到店预约成功！");
				tv_BaoYang_Price.setText(" ￥" + bean.getMoney().toString() + "元");
				tv_BaoYang_Sn.setText("订单号: " + bean.getSn().toString());
				tv_BaoYang_Time.setText("您的保养配件将于" + bean.getHours()
						+ "小时之内到达");
				// This group has no master name, so the row is hidden. Instead, getHours() is
				// inserted into the parts-arrival sentence.
				tv_BaoYang_Master_Name.setVisibility(View.GONE);
				tv_BaoYang_Address.setText("保养店铺: " + bean.getShopName());
				tv_BaoYang_Date.setText("预约到店时间: " + bean.getDate() + " "
						+ bean.getDate_info());
				// The flag is cleared so a later launch of this screen does not take this branch
				// again by default.
				WebViewtechnicianActivity.isBaoYangWanGongJMDNo = false;
			}
		} else if (WebViewActivity.isBaoYangWanGongJMDNo) {
			tv_AppointmentContent.setText("到店预约成功！");
			tv_BaoYang_Price.setText(" ￥" + bean.getMoney().toString() + "元");
			tv_BaoYang_Sn.setText("订单号: " + bean.getSn().toString());
			tv_BaoYang_Time.setText("您的保养配件将于" + bean.getHours() + "小时之内到达");
			tv_BaoYang_Master_Name.setVisibility(View.GONE);
			tv_BaoYang_Address.setText("保养店铺: " + bean.getShopName());
			tv_BaoYang_Date.setText("预约到店时间: " + bean.getDate() + " "
					+ bean.getDate_info());
			WebViewActivity.isBaoYangWanGongJMDNo = false;
		} else if (WebView_shangmen.shangmenBaoYang_wangong) {
			if (bean != null) {
				tv_AppointmentContent.setText("上门预约成功!");
				tv_ToShopPrice.setText(" ￥" + bean.getMoney().toString() + "元");
				tv_ToShopOrderNum.setText(bean.getSn().toString());
				tv_ToShopPayStatus.setText("未付款");
				tv_Service_Kinds.setText("上门保养");
				tv_ToShopName.setText(bean.getShopName().toString());
				tv_ToShopAppointmentTime.setText(bean.getDate().toString()
						+ " " + bean.getDate_info().toString());
				tv_ToShopAppointmentMaster.setText(bean.getMasterName()
						.toString());
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_baoyang_back:
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front by removing the
			// activities above it in the task.
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// The fragment host is reached through the static
			// FragmentTemp.fragmentActivityTempObject, not through this activity.
			FragmentManager fm = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction1 = fm
					.beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);
			// commitAllowingStateLoss lets the swap go through even after the host has saved its
			// state. The cost is that the change can be lost if that state is restored.
			fragmentTransaction1.commitAllowingStateLoss();
			isHuoTime = true;
			break;
		case R.id.tv_topay:
			System.out.println("支付所需信息bean--> " + bean.toString());
			// show() is called before getWindow()/setContentView so the dialog window already
			// exists and its own layout is in place before being replaced.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog takes 90% of screen width and 60% of height, with the division done
			// first. For example, width 1080 gives 108*9=972 and height 1920 gives 384*3=1152.
			lp.width = (width / 10) * 9;
			lp.height = (height / 5) * 3;
			window.setContentView(R.layout.activity_pay_way_dialog);
			window.setAttributes(lp);
			RelativeLayout rl_wx_pay_layout = (RelativeLayout) window
					.findViewById(R.id.rl_wx_pay_layout);
			rl_wx_pay_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The helper is only constructed, with this activity and the static bean, and
					// no method is called on it here.
					cwxTools = new BaoYangCustomWXTools(BaoYangFinishActivity9.this, bean);
				}
			});
			
			RelativeLayout rl_zfb_pay_layout = (RelativeLayout) window
					.findViewById(R.id.rl_zfb_pay_layout);
			rl_zfb_pay_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					alipay = new AlipayTools(BaoYangFinishActivity9.this, bean);
				}
			});
			RelativeLayout rl_pay_cancel = (RelativeLayout) window
					.findViewById(R.id.rl_pay_cancel);
			rl_pay_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.iv_toshopdetail:
			// The order id and pay_type are forwarded as "order_id" and "tempstate". A
			// baoyang_type of "daodian" opens Order_Detail_dian and "shangmen" opens
			// Order_Detail_Shang. Any other type starts nothing, but the screen still closes
			// below.
			String order_id = bean.getId();
			String tempPayState = bean.getPay_type();
			String type = bean.getBaoyang_type();
			System.out.println("order_id----" + ">" + order_id
					+ ", tempPayState--> " + tempPayState);
			if(type.equals("daodian")){
				Intent in_detail = new Intent();
				in_detail.putExtra("order_id", order_id);
				in_detail.putExtra("tempstate", tempPayState);
				in_detail.setClass(BaoYangFinishActivity9.this, Order_Detail_dian.class);
				startActivity(in_detail);
			}else if(type.equals("shangmen")){
				Intent in_detail = new Intent();
				in_detail.putExtra("order_id", order_id);
				in_detail.putExtra("tempstate", tempPayState);
				in_detail.setClass(BaoYangFinishActivity9.this, Order_Detail_Shang.class);
				startActivity(in_detail);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The back key does the same as the header row except that it does not restart MainActivity.
	 * Returning true consumes the key so the default back handling does not run, and all other
	 * keys are passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			FragmentManager fm = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction1 = fm
					.beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
			isHuoTime = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
