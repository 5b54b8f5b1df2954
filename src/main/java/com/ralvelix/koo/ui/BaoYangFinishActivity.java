/*
 * Shows the completion summary for a maintenance order passed as the serializable extra "holm".
 * logic picks one of three label layouts from static flags owned by WebViewActivity and
 * WebView_shangmen. The first flag found true wins, and it is reset so a later visit does not
 * reuse it. The back button closes the screen and swaps a new TabMyCenterFragment into the main
 * activity's content container.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;

/**
 * 保养完成（付款完成界面）
 */
public class BaoYangFinishActivity extends Activity implements View.OnClickListener {

	private ImageButton ib_Baoyang_Finish;
	private Intent intent;
	private LinearLayout lly_baoyang_back;
	private TextView tv_BaoYang_Price;// 保养价格
	private TextView tv_BaoYang_Sn;// 保养订单号
	private TextView tv_BaoYang_Time;// 维修到达时间
	private TextView tv_BaoYang_Master_Name;// 技师名字
	private TextView tv_BaoYang_Address;// 保养店铺
	private TextView tv_BaoYang_Date;// 保养预约时间
	private TextView tv_Pay_Style;// 付款方式
	private TextView tv_BaoYang_Order_Pay_Style;// 保养支付方式
	private TextView tv_order_content;// 提交订单成功

	private TabMyCenterFragment myCenterFragment;
	private BaoYangBean bean;
	/**
	 * Static, and set to true only when leaving through the back button. Nothing in this class
	 * resets it.
	 */
	public static boolean isHuoTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, otherwise every findViewById call returns null.
		super.setContentView(R.layout.activity_baoyang_finish);
		initView();
		logic();
	}

	private void initView() {

		lly_baoyang_back = (LinearLayout) findViewById(R.id.ll_baoyang_back);
		lly_baoyang_back.setOnClickListener(this);

		tv_BaoYang_Price = (TextView) findViewById(R.id.baoyang_finish_price);
		tv_BaoYang_Sn = (TextView) findViewById(R.id.baoyang_finish_sn);
		tv_BaoYang_Time = (TextView) findViewById(R.id.baoyang_finish_pay_info);
		tv_BaoYang_Address = (TextView) findViewById(R.id.baoyang_finish_address);
		tv_BaoYang_Date = (TextView) findViewById(R.id.order_finish_pay_time);

		tv_Pay_Style = (TextView) findViewById(R.id.tv_pay_style);

		tv_BaoYang_Master_Name = (TextView) findViewById(R.id.baoyang_finish_master_name);
		tv_BaoYang_Order_Pay_Style = (TextView) findViewById(R.id.order_finish_pay_style);

		tv_order_content = (TextView) findViewById(R.id.tv_order_content);
	}

	private void logic() {
		intent = getIntent();
		// Every branch below dereferences bean, so the caller must put a BaoYangBean under "holm"
		// whenever one of the flags is set.
		bean = (BaoYangBean) intent.getSerializableExtra("holm");

		// The flags are checked in a fixed order, so if several are true only the first is shown
		// and cleared. If none is set, the views keep their layout defaults.
		if (WebViewActivity.isBaoYangWanGongJMDYes == true) {

			tv_Pay_Style.setText("完工付款 ");
			tv_BaoYang_Price.setText(" ￥" + bean.getMoney().toString() + "元");
			tv_BaoYang_Sn.setText("订单号: " + bean.getSn().toString());

			// In this branch the arrival-time row is hidden and the rows are relabelled: the
			// address view shows the master's time and the date view shows the shop name.
			tv_BaoYang_Time.setVisibility(View.GONE);

			tv_BaoYang_Master_Name.setText("预约师傅: " + bean.getMasterName());
			tv_BaoYang_Address.setText("预约师傅时间: " + bean.getMasterTime());
			tv_BaoYang_Date.setText("保养店铺: " + bean.getShopName());

			tv_BaoYang_Order_Pay_Style.setText("支付方式:完工付款");

			// Cleared here so that reopening the screen without the flag set falls through to the
			// other branches.
			WebViewActivity.isBaoYangWanGongJMDYes = false;
		} else if (WebViewActivity.isBaoYangWanGongJMDNo == true) {

			tv_BaoYang_Price.setText(" ￥" + bean.getMoney().toString() + "元");
			tv_BaoYang_Sn.setText("订单号: " + bean.getSn().toString());
			tv_BaoYang_Time.setText("您的保养配件将于" + bean.getHours() + "小时之内到达");

			tv_BaoYang_Master_Name.setVisibility(View.GONE);

			tv_BaoYang_Address.setText("保养店铺: " + bean.getShopName());
			tv_BaoYang_Date.setText("预约到店时间: " + bean.getDate() + " " + bean.getDate_info());

			WebViewActivity.isBaoYangWanGongJMDNo = false;
		} else if (WebView_shangmen.shangmenBaoYang_wangong) { // 上门保养

			tv_order_content.setText("上门订单提交成功 !");
			tv_Pay_Style.setText("完工付款 ");
			tv_BaoYang_Price.setText(" ￥" + bean.getMoney().toString() + "元");
			tv_BaoYang_Sn.setText("订单号: " + bean.getSn().toString());
			tv_BaoYang_Time.setText("保养项目: " + bean.getBaoYangXiangMu());

			tv_BaoYang_Master_Name.setText("维修师傅: " + bean.getMasterName());
			tv_BaoYang_Address.setText("预约上门时间: " + bean.getMasterTime());
			tv_BaoYang_Date.setText("保养店铺: " + bean.getShopName());
			// The shop name is written into the date view and then hidden, so it never appears in
			// the door-to-door layout.
			tv_BaoYang_Date.setVisibility(View.GONE);
			tv_BaoYang_Order_Pay_Style.setText("支付方式:完工付款(可刷卡)");

			WebView_shangmen.shangmenBaoYang_wangong = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_baoyang_back:
			// finish() only schedules closing, so the fragment swap and the flag below still run
			// in this call.
			finish();
			FragmentManager fragmentManager = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction.replace(R.id.main_relat_fragmen_content, myCenterFragment);
			// commitAllowingStateLoss lets the replace go through even after the host activity has
			// saved its state; the change can be lost if that state is later restored.
			fragmentTransaction.commitAllowingStateLoss();

			isHuoTime = true;
			break;
		default:
			break;
		}
	}

}
