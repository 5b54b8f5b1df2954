/*
 * Hosts a three-page order ViewPager with three radio buttons that act as tabs, and keeps the
 * highlighted button in step with the visible page. onCreateView only inflates the layout.
 * onResume then calls initView, which finds the widgets, builds a fresh adapter of three order
 * fragments and picks the starting page, and then addListener, which ties page changes back to the
 * buttons. Static flags on other classes choose the starting page or the activity's tab icon, and
 * each is cleared once read, so it affects a single resume.
 */
package com.ralvelix.koo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.OrderCenterAdapter;
import com.ralvelix.koo.ui.AlipaySuccess;
import com.ralvelix.koo.ui.Goods_Evaluation_Activity;
import com.ralvelix.koo.ui.November_Rescue_Success_Activity;
import com.ralvelix.koo.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 首页tabhost我的订单界面
 * **/
public class TabMyCenterFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Static, so code outside this fragment can reach the pager; it is reassigned on every
	 * initView, so it points at the pager of the most recently resumed instance.
	 */
	public static ViewPager vp_Order;
	private RadioButton rb_One;
	private RadioButton rb_Two;
	private RadioButton rb_Three;
	private Button back;
	/**
	 * Page indices that must match the order the fragments are added in initView: one, two and
	 * three map to 0, 1 and 2.
	 */
	public static final int TAB_ONE = 0;
	public static final int TAB_TWO = 1;
	public static final int TAB_THREE = 2;

	@Override
	public void onResume() {
		super.onResume();
		initView();
		addListener();
		// The flag is cleared after use, so the center icon is switched to its pressed image once
		// per setting; the icon is looked up among the hosting activity's views, not in this
		// fragment's layout.
		if(TabMyVideoFragment9.isSelectCenter == true){
			LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.activity_main9, null);
            final ImageView mycenter = (ImageView) getActivity().findViewById(R.id.main_img_mycenter);
            mycenter.setBackgroundResource(R.drawable.button_homeorder_press);
            TabMyVideoFragment9.isSelectCenter = false;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activty_order_center, container, false);
		
		return view;
	}

	// Initialize the content part of ui.
	private void initView() {
		// Runs from onResume, so view must already exist from onCreateView; each resume rebuilds
		// click listeners, page fragments and the adapter from scratch.
		vp_Order = (ViewPager) view.findViewById(R.id.vp_order);
		rb_One = (RadioButton) view.findViewById(R.id.rb_order_one);
		rb_Two = (RadioButton) view.findViewById(R.id.rb_order_two);
		rb_Three = (RadioButton) view.findViewById(R.id.rb_order_three);
		back = (Button) view.findViewById(R.id.btn_loginback);
		back.setOnClickListener(this);
		rb_One.setOnClickListener(this);
		rb_Two.setOnClickListener(this);
		rb_Three.setOnClickListener(this);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OrderOneFragment());
		fragments.add(new OrderTwoFragment());
		fragments.add(new OrderThreeFragment());
		// The child fragment manager nests the pages inside this fragment rather than in the
		// activity.
		OrderCenterAdapter adapter = new OrderCenterAdapter(getChildFragmentManager(),
				fragments);
		adapter.setFragments(fragments);
		vp_Order.setAdapter(adapter);
		// Default state: first tab red with the background colour as its text, the other two grey;
		// the flag checks below may move the selection.
		rb_One.setBackgroundResource(R.drawable.login_red);
		rb_Two.setBackgroundResource(R.drawable.login_grey);
		rb_Three.setBackgroundResource(R.drawable.login_grey);
		rb_One.setTextColor(rb_One.getResources().getColor(R.color.background));
		rb_Two.setTextColor(Color.GRAY);
		rb_Three.setTextColor(Color.GRAY);
		rb_One.setChecked(true);
		// The flags are checked in this order and each clears itself, so when several are set the
		// last matching one wins; for example WXWASH_CARO and isGoodList both true ends on page 2
		// with the third button red.
		if(WXPayEntryActivity.WXWASH_CARO == true){
			vp_Order.setCurrentItem(1);
			rb_One.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setBackgroundResource(R.drawable.login_red);
			rb_Three.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setTextColor(rb_One.getResources().getColor(R.color.background));
			rb_One.setTextColor(Color.GRAY);
			rb_Two.setChecked(true);
			rb_Three.setTextColor(Color.GRAY);
			WXPayEntryActivity.WXWASH_CARO = false;
		}
		if(AlipaySuccess.ALIPAY_WASHCARO == true){
			vp_Order.setCurrentItem(1);
			rb_One.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setBackgroundResource(R.drawable.login_red);
			rb_Three.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setTextColor(rb_One.getResources().getColor(R.color.background));
			rb_One.setTextColor(Color.GRAY);
			rb_Two.setChecked(true);
			rb_Three.setTextColor(Color.GRAY);
			AlipaySuccess.ALIPAY_WASHCARO = false;
		}
		if(November_Rescue_Success_Activity.isBM_Success1 == true){
			System.out.println("1.26执行");
			vp_Order.setCurrentItem(2);
			rb_One.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setBackgroundResource(R.drawable.login_grey);
			rb_Three.setBackgroundResource(R.drawable.login_red);
			rb_Three.setTextColor(rb_One.getResources().getColor(R.color.background));
			rb_One.setTextColor(Color.GRAY);
			rb_Two.setTextColor(Color.GRAY);
			rb_Three.setChecked(true);
			November_Rescue_Success_Activity.isBM_Success1 = false;
		}
		if(AlipaySuccess.BIANMINALIPAY1 == true){
			System.out.println("1.26执行1");
			vp_Order.setCurrentItem(2);
			rb_One.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setBackgroundResource(R.drawable.login_grey);
			rb_Three.setBackgroundResource(R.drawable.login_red);
			rb_Three.setTextColor(rb_One.getResources().getColor(R.color.background));
			rb_One.setTextColor(Color.GRAY);
			rb_Two.setTextColor(Color.GRAY);
			rb_Three.setChecked(true);
			AlipaySuccess.BIANMINALIPAY1 = false;
		}
		if(Goods_Evaluation_Activity.isGoodList == true){
			System.out.println("1.27执行评价后");
			vp_Order.setCurrentItem(2);
			rb_One.setBackgroundResource(R.drawable.login_grey);
			rb_Two.setBackgroundResource(R.drawable.login_grey);
			rb_Three.setBackgroundResource(R.drawable.login_red);
			rb_Three.setTextColor(rb_One.getResources().getColor(R.color.background));
			rb_One.setTextColor(Color.GRAY);
			rb_Two.setTextColor(Color.GRAY);
			rb_Three.setChecked(true);
			Goods_Evaluation_Activity.isGoodList = false;
		}
		
	}

	private void addListener() {
		// Swipes and the setCurrentItem calls from onClick both arrive here, so this is where the
		// buttons are restyled for the selected page.
		vp_Order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int id) {
				// Only indices 0 to 2 exist; any other value leaves the styling unchanged.
				switch (id) {
				case TAB_ONE:
					rb_One.setBackgroundResource(R.drawable.login_red);
					rb_Two.setBackgroundResource(R.drawable.login_grey);
					rb_Three.setBackgroundResource(R.drawable.login_grey);
					rb_One.setTextColor(rb_One.getResources().getColor(R.color.background));
					rb_Two.setTextColor(Color.GRAY);
					rb_Three.setTextColor(Color.GRAY);
					rb_One.setChecked(true);
					break;
				case TAB_TWO: 
					rb_One.setBackgroundResource(R.drawable.login_grey);
					rb_Two.setBackgroundResource(R.drawable.login_red);
					rb_Three.setBackgroundResource(R.drawable.login_grey);
					rb_Two.setTextColor(rb_One.getResources().getColor(R.color.background));
					rb_One.setTextColor(Color.GRAY);
					rb_Three.setTextColor(Color.GRAY);
					rb_Two.setChecked(true);
					break;
				case TAB_THREE:
					rb_One.setBackgroundResource(R.drawable.login_grey);
					rb_Two.setBackgroundResource(R.drawable.login_grey);
					rb_Three.setBackgroundResource(R.drawable.login_red);
					rb_Three.setTextColor(rb_One.getResources().getColor(R.color.background));
					rb_One.setTextColor(Color.GRAY);
					rb_Two.setTextColor(Color.GRAY);
					rb_Three.setChecked(true);
					break;
				
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the three tab buttons move the pager; the back button is registered in initView but
		// has no case, so its clicks do nothing here.
		switch (v.getId()) {
		case R.id.rb_order_one:
			vp_Order.setCurrentItem(TAB_ONE);
			break;
		case R.id.rb_order_two:
			vp_Order.setCurrentItem(TAB_TWO);
			break;
		case R.id.rb_order_three:
			vp_Order.setCurrentItem(TAB_THREE);
			break;
		}
	}
	

}
