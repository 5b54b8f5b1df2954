/*
 * Hosts the goods-comment screen: a ViewPager holding four comment-list fragments (all, good,
 * middle, bad), four radio buttons that act as its tabs, and a back button. onCreate only sets the
 * layout. Every onResume looks up the views again, builds a new adapter with four new fragments,
 * and attaches the page listener. Clicking a tab moves the pager to the matching index, and
 * selecting a page by swipe or by click repaints the tabs so only the chosen one is red and
 * checked.
 */
package com.ralvelix.koo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.CommentsGoodsAdapter;

import java.util.ArrayList;

/**
 * 便捷服务--商品评论列表页面
 * 
 */
public class CommentsGoodsFragment extends FragmentActivity implements OnClickListener {
	/**
	 * Static, so it is shared by every instance and reassigned on each initView call; it refers to
	 * the pager of the most recently resumed screen.
	 */
	public static ViewPager vp_comments_goods;
	private RadioButton rb_comments_one, rb_comments_two, rb_comments_three, rb_comments_four;
	private ImageView iv_back;
	/**
	 * Page indexes that both onClick and onPageSelected use as adapter positions, so they must
	 * follow the order in which initView adds the fragments; for example, the third button maps to
	 * 2, the third fragment added.
	 */
	public static final int TAB_ONE = 0, TAB_TWO = 1, TAB_TTHREE = 2, TAB_FOUR = 3;
	private View view;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so returning to this screen replaces the
		// adapter and its fragments; initView must come before addListener because the listener is
		// set on the pager that initView finds.
		initView();
		addListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView depends on this layout having been set, since all of its findViewById calls
		// search it.
		super.setContentView(R.layout.fragment_comments_goods);
	}

	/**
	 * 初始化ViewPage
	 */
	private void initView() {
		vp_comments_goods = (ViewPager) findViewById(R.id.vp_comments_goods);
		rb_comments_one = (RadioButton) findViewById(R.id.rb_comments_one);
		rb_comments_two = (RadioButton) findViewById(R.id.rb_comments_two);
		rb_comments_three = (RadioButton) findViewById(R.id.rb_comments_three);
		rb_comments_four = (RadioButton) findViewById(R.id.rb_comments_four);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		// The activity itself handles all five clicks, and onClick tells them apart by view id.
		iv_back.setOnClickListener(this);
		rb_comments_one.setOnClickListener(this);
		rb_comments_two.setOnClickListener(this);
		rb_comments_three.setOnClickListener(this);
		rb_comments_four.setOnClickListener(this);

		// 得到viewPage的适配器
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		// List position is the page index: 0 all, 1 good, 2 middle, 3 bad, matching the TAB
		// constants.
		fragments.add(new CommentsGoodsAllFragment());	//全部
		fragments.add(new CommentsGoodsNiceFragment());	//好评
		fragments.add(new CommentsGoodsMiddleFragment());	//中评
		fragments.add(new CommentsGoodsBadFragment());	//差评
		CommentsGoodsAdapter adapter = new CommentsGoodsAdapter(
				getSupportFragmentManager(), fragments);
		adapter.setFragments(fragments);
		vp_comments_goods.setAdapter(adapter);
	}

	/**
	 * 为控件添加监听
	 */
	private void addListener() {
		// 页面改变的时候进行的操作
		vp_comments_goods.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int id) {
				// Each case gives the chosen tab the red background, the background-colour text
				// and the checked state, and resets the other three to grey; an index outside 0 to
				// 3 changes nothing.
				switch (id) {
				case TAB_ONE:
					rb_comments_one.setBackgroundResource(R.drawable.login_red);
					rb_comments_two.setBackgroundResource(R.drawable.login_grey);
					rb_comments_three.setBackgroundResource(R.drawable.login_grey);
					rb_comments_four.setBackgroundResource(R.drawable.login_grey);
					
					rb_comments_one.setTextColor(rb_comments_one.getResources().getColor(R.color.background));
					rb_comments_two.setTextColor(Color.GRAY);
					rb_comments_three.setTextColor(Color.GRAY);
					rb_comments_four.setTextColor(Color.GRAY);
					
					rb_comments_one.setChecked(true);
					break;
				case TAB_TWO:
					rb_comments_one.setBackgroundResource(R.drawable.login_grey);
					rb_comments_two.setBackgroundResource(R.drawable.login_red);
					rb_comments_three.setBackgroundResource(R.drawable.login_grey);
					rb_comments_four.setBackgroundResource(R.drawable.login_grey);
					
					rb_comments_two.setTextColor(rb_comments_one.getResources().getColor(R.color.background));
					rb_comments_one.setTextColor(Color.GRAY);
					rb_comments_three.setTextColor(Color.GRAY);
					rb_comments_four.setTextColor(Color.GRAY);
					
					rb_comments_two.setChecked(true);
					break;
				case TAB_TTHREE:
					rb_comments_one.setBackgroundResource(R.drawable.login_grey);
					rb_comments_two.setBackgroundResource(R.drawable.login_grey);
					rb_comments_three.setBackgroundResource(R.drawable.login_red);
					rb_comments_four.setBackgroundResource(R.drawable.login_grey);
					
					rb_comments_three.setTextColor(rb_comments_three.getResources().getColor(R.color.background));
					rb_comments_one.setTextColor(Color.GRAY);
					rb_comments_two.setTextColor(Color.GRAY);
					rb_comments_four.setTextColor(Color.GRAY);
					
					rb_comments_three.setChecked(true);
					break;
				case TAB_FOUR:
					rb_comments_one.setBackgroundResource(R.drawable.login_grey);
					rb_comments_two.setBackgroundResource(R.drawable.login_grey);
					rb_comments_three.setBackgroundResource(R.drawable.login_grey);
					rb_comments_four.setBackgroundResource(R.drawable.login_red);
					
					rb_comments_four.setTextColor(rb_comments_three.getResources().getColor(R.color.background));
					rb_comments_one.setTextColor(Color.GRAY);
					rb_comments_two.setTextColor(Color.GRAY);
					rb_comments_three.setTextColor(Color.GRAY);
					
					rb_comments_four.setChecked(true);
					break;
				}
			}

			// Scroll progress is not used; only the final page selection restyles the tabs.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tabs only move the pager, and the restyling follows through onPageSelected once the page
		// changes; back closes the activity.
		switch (v.getId()) {
		case R.id.iv_back:	//返回
			finish();
			break;
		case R.id.rb_comments_one:	//全部
			vp_comments_goods.setCurrentItem(TAB_ONE);
			break;
		case R.id.rb_comments_two:	//好评
			vp_comments_goods.setCurrentItem(TAB_TWO);
			break;
		case R.id.rb_comments_three:	//中评
			vp_comments_goods.setCurrentItem(TAB_TTHREE);
			break;
		case R.id.rb_comments_four:		//差评
			vp_comments_goods.setCurrentItem(TAB_FOUR);
			break;
		default:
			break;
		}
	}
}
