/*
 * Shows an order confirmation screen where the user picks a delivery day from a popup grid and
 * then submits. initView builds the list of day entries once and wires up the two click targets.
 * onClick sends a tap on the time row to initTimePopupWindow and a tap on the submit image to the
 * success screen. The popup's grid reads the shared list field, and picking a cell writes the
 * chosen date and week into tv_delivery_time and dismisses the popup.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.ShoppingCartConfirmTimeAdapter;
import com.ralvelix.koo.bean.ShoppingCartConfirmTimeBean;
import com.ralvelix.koo.custom.MultiGridView;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartConfirmActivity extends Activity implements
		OnClickListener {

	private MultiGridView mgv_confirm_time;

	private View timePopupWindowView;
	private PopupWindow mPopupWindow;
	private RelativeLayout rl_shopping_cart_cnfirm;
	private ImageView iv_confirm_submit;
	private TextView tv_delivery_time;
	/**
	 * Candidate delivery days, filled once in initView; both the grid adapter and the item-click
	 * handler read it, the handler by position.
	 */
	private List<ShoppingCartConfirmTimeBean> list;
	private ShoppingCartConfirmTimeBean bean;
	private ShoppingCartConfirmTimeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_november_shopping_cart_confirm);
		initView();
	}

	private void initView() {
		list = new ArrayList<ShoppingCartConfirmTimeBean>();
		// Eight entries. The day number is 18+i and the week label is (2+i)%7+1, so i=0 gives 3,
		// i=4 gives 7, i=5 wraps to 1 and i=7 gives 3 again.
		for (int i = 0; i < 8; i++) {
			bean = new ShoppingCartConfirmTimeBean();
			bean.setDate("2015-11-"+(18+i));
			bean.setWeek("周"+((2+i)%7+1));
			list.add(bean);
		}
		rl_shopping_cart_cnfirm = (RelativeLayout) findViewById(R.id.rl_shopping_cart_cnfirm);
		rl_shopping_cart_cnfirm.setOnClickListener(this);
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
		iv_confirm_submit = (ImageView) findViewById(R.id.iv_confirm_submit);
		iv_confirm_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_confirm_submit:
			PublicMethods.openActivity(this, November_Rescue_Success_Activity.class);
			break;
		case R.id.rl_shopping_cart_cnfirm:
			initTimePopupWindow(v);
			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	public void initTimePopupWindow(View view) {
		// Each call inflates a fresh view, adapter and PopupWindow, so repeated taps replace
		// mPopupWindow instead of reusing it.
		timePopupWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						R.layout.activity_november_shopping_cart_confirm_time_popup,
						null);
		mgv_confirm_time = (MultiGridView) timePopupWindowView
				.findViewById(R.id.mgv_confirm_time);
		adapter = new ShoppingCartConfirmTimeAdapter(this, list);
		mgv_confirm_time.setAdapter(adapter);
		mgv_confirm_time.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list that was handed to the adapter, so the text
				// is the chosen entry's date and week joined by one space.
				String temp_time = list.get(position).getDate() + " "+list.get(position).getWeek();
				tv_delivery_time.setText(temp_time);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
			
		});
		mPopupWindow = new PopupWindow(timePopupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable so the popup receives key input, such as back, while it is shown.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimBottomSetting);
		// ARGB colour with alpha 0xb0, giving a translucent black backdrop behind the full-screen
		// popup.
		ColorDrawable mColorDrawable = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(mColorDrawable);
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			// Anchored at the bottom centre of the window that holds the tapped view; the
			// animation style set above applies when it shows and hides.
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

}
