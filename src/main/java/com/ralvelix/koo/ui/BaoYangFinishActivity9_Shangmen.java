/*
 * Shows the on-site maintenance confirmation screen, filling its views from the BaoYangBean under
 * "holm" only while WebView_shangmen.shangmenBaoYang_wangong is true. It adds the owner's name and
 * phone and puts the owner's address where the to-shop screen shows the shop name. The pay button
 * opens the same payment-choice dialog, and the detail image opens Order_Detail_Shang for
 * "shangmen" orders. Leaving swaps TabMyCenterFragment into FragmentTemp's host; the header row
 * sets SHANGMEN_YUYUE and the back key sets SHANG_HUOTIME.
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

public class BaoYangFinishActivity9_Shangmen extends Activity implements
		OnClickListener {
	private LinearLayout lly_baoyang_back;
	private TextView tv_ToPay;

	private TextView tv_Pay_Style, tv_BaoYang_Price, tv_BaoYang_Sn, tv_BaoYang_Time,
			tv_order_content, tv_BaoYang_Master_Name, tv_BaoYang_Address,
			tv_BaoYang_Date, tv_BaoYang_Order_Pay_Style, tv_ToShopPrice,
			tv_ToShopOrderNum, tv_ToShopPayStatus, tv_Service_Kinds,
			tv_ToShopName, tv_ToShopAppointmentTime, tv_ToShopAppointmentMaster,
			tv_AppointmentContent, tv_OwnerPhone;
	private ImageView iv_ToShopDetail;
	/**
	 * Static and replaced on every onCreate. The pay and detail handlers read it.
	 */
	public static BaoYangBean bean;
	/**
	 * Each flag is set by a different exit path: SHANGMEN_YUYUE by the header row and
	 * SHANG_HUOTIME by the back key. This class never clears either flag.
	 */
	public static boolean SHANG_HUOTIME = false, SHANGMEN_YUYUE = false;
	private Intent intent;
	BaoYangBean orderBean;
	private TabMyCenterFragment myCenterFragment;
	BaoYangCustomWXTools cwxTools;
	AlipayTools alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "_shangmen" layout holds every id looked up in initView, so it must be set first.
		super.setContentView(R.layout.activity_baoyang_finish9_shangmen);
		initView();
		logic();
	}

	/**
	 * Only the back row, the pay text and the detail image are wired to onClick. The owner-phone
	 * view is filled by logic() only.
	 */
	private void initView() {
		lly_baoyang_back = (LinearLayout) findViewById(R.id.ll_baoyang_back_shangmen);
		lly_baoyang_back.setOnClickListener(this);

		tv_ToPay = (TextView) findViewById(R.id.tv_topay_shangmen);
		tv_ToPay.setOnClickListener(this);

		tv_OwnerPhone = (TextView) findViewById(R.id.owner_phone);
		tv_AppointmentContent = (TextView) findViewById(R.id.tv_appointment_content_shangmen);
		tv_ToShopPrice = (TextView) findViewById(R.id.tv_toshopprice_shangmen);
		tv_ToShopOrderNum = (TextView) findViewById(R.id.tv_toshopordernum_shangmen);
		tv_ToShopPayStatus = (TextView) findViewById(R.id.tv_toshoppaystatus_shangmen);
		tv_ToShopName = (TextView) findViewById(R.id.tv_toshopname_shangmen);
		tv_ToShopAppointmentTime = (TextView) findViewById(R.id.tv_toshopappointmenttime_shangmen);
		tv_ToShopAppointmentMaster = (TextView) findViewById(R.id.tv_toshopappointmentmaster_shangmen);
		iv_ToShopDetail = (ImageView) findViewById(R.id.iv_toshopdetail_shangmen);
		iv_ToShopDetail.setOnClickListener(this);

	}

	/**
	 * Only one flag is checked here, and unlike in the to-shop screen it is not cleared. With the
	 * flag false or the bean null, the views keep their layout text.
	 */
	private void logic() {

		intent = getIntent();
		bean = (BaoYangBean) intent.getSerializableExtra("holm");
		System.out.println("bean--> " + bean);
		if (WebView_shangmen.shangmenBaoYang_wangong) {
			if (bean != null) {
				// An exact "zhuijia" match gives the on-site add-on heading. Any other value gives
				// the on-site appointment heading.
				if (bean.getZhuiJiaInfo().toString().equals("zhuijia")) {
					tv_AppointmentContent.setText("上门追加成功！");
				} else {
					tv_AppointmentContent.setText("上门预约成功！");
				}

				tv_ToShopPrice.setText(" ￥" + bean.getMoney().toString() + "元");
				tv_ToShopOrderNum.setText(bean.getSn().toString());
				tv_ToShopPayStatus.setText("未付款");
				// Owner name and phone are joined with a space, for example "A" and "123" become
				// "A 123".
				tv_OwnerPhone.setText(bean.getOwner_name() + " "
						+ bean.getPhone());
				// The shop-name view is reused to show the owner's address for on-site service.
				tv_ToShopName.setText(bean.getOwner_address());
				tv_ToShopAppointmentTime.setText(bean.getDate().toString()
						+ " " + bean.getDate_info().toString());
				System.out.println("预约时间--》" + bean.getDate().toString() + " "
						+ bean.getDate_info().toString());
				tv_ToShopAppointmentMaster.setText(bean.getMasterName()
						.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes the screen, brings MainActivity forward with CLEAR_TOP and then shows
		// TabMyCenterFragment in FragmentTemp's host.
		case R.id.ll_baoyang_back_shangmen:
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			FragmentManager fm = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction1 = fm.beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
			SHANGMEN_YUYUE = true;
			break;
		case R.id.tv_topay_shangmen:
			System.out.println("支付所需信息bean--> " + bean.toString());
			// The dialog is shown first so its window exists before its content and size are
			// replaced.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Integer division comes first. For example, width 720 gives 72*9=648 and height 1280
			// gives 256*3=768.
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
					cwxTools = new BaoYangCustomWXTools(
							BaoYangFinishActivity9_Shangmen.this, bean);
				}
			});

			RelativeLayout rl_zfb_pay_layout = (RelativeLayout) window
					.findViewById(R.id.rl_zfb_pay_layout);
			rl_zfb_pay_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					alipay = new AlipayTools(
							BaoYangFinishActivity9_Shangmen.this, bean);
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
		// Only a baoyang_type of "shangmen" opens Order_Detail_Shang, with "order_id" and pay_type
		// as "tempstate". This screen finishes whichever type it is.
		case R.id.iv_toshopdetail_shangmen:
			String order_id = bean.getId();
			String tempAddBtnShangMen = bean.getPay_type();
			System.out.println("order_id----" + ">" + order_id);
			String type = bean.getBaoyang_type();
			if(type.equals("shangmen")){
				Intent in_detail = new Intent();
				in_detail.putExtra("order_id", order_id);
				in_detail.putExtra("tempstate", tempAddBtnShangMen);
				in_detail.setClass(BaoYangFinishActivity9_Shangmen.this, Order_Detail_Shang.class);
				startActivity(in_detail);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			// The flag is set before finish(), so it is already true when the fragment swap below
			// runs. The key is consumed by returning true.
			SHANG_HUOTIME = true;
			finish();
			FragmentManager fm = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction1 = fm.beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);
			fragmentTransaction1.commitAllowingStateLoss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
