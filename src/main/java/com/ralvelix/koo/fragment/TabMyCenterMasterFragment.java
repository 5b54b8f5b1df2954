/*
 * A FragmentActivity that pages between two master fragments supplied by MasterFragmentAdatper,
 * with two radio buttons acting as tabs. Clicking a button moves the ViewPager, and onPageSelected
 * restyles both buttons, so tab clicks and swipes end in the same styling code. Both back controls
 * set the static CategoryFragment.isbaoyang flag and finish the activity.
 */
package com.ralvelix.koo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MasterFragmentAdatper;

public class TabMyCenterMasterFragment extends FragmentActivity implements View.OnClickListener {

    private ViewPager vp_Order;
    private RadioButton rb_One;
    private RadioButton rb_Two;
    private TabHomePageFragment homePageFragment;
    private ImageView iv_master_back;
    private View view;
    /**
     * These values are the ViewPager page indexes, in the adapter's page order.
     */
    public static final int TAB_ONE_MASTER = 0;
    public static final int TAB_TWO_MASTER = 1;
    private LinearLayout lly_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_order_master_center);
        initView();
        addListener();
    }

    private void initView() {
        lly_back = (LinearLayout) findViewById(R.id.ll_center_back);
        lly_back.setOnClickListener(this);
        iv_master_back = (ImageView) findViewById(R.id.iv_master_back);
        iv_master_back.setOnClickListener(this);
        vp_Order = (ViewPager) findViewById(R.id.vp_order);
        rb_One = (RadioButton) findViewById(R.id.rb_order_one_master);
        rb_Two = (RadioButton) findViewById(R.id.rb_order_two_master);
        rb_One.setOnClickListener(this);
        rb_Two.setOnClickListener(this);
        // The adapter is given this activity's support fragment manager, which then holds the page
        // fragments.
        MasterFragmentAdatper adapter = new MasterFragmentAdatper(getSupportFragmentManager());
        vp_Order.setAdapter(adapter);

    }

    private void addListener() {
        vp_Order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // id is the newly selected page index. The selected tab gets the red background and
            // orange text, the other gets grey, and the selected button is checked so the tab
            // state follows swipes as well as clicks.
            public void onPageSelected(int id) {
                switch (id) {
                    case TAB_ONE_MASTER:
                        rb_One.setBackgroundResource(R.drawable.login_red);
                        rb_Two.setBackgroundResource(R.drawable.login_grey);
                        rb_One.setTextColor(rb_One.getResources().getColor(R.color.orange));
                        rb_Two.setTextColor(Color.GRAY);
                        rb_One.setChecked(true);
                        break;
                    case TAB_TWO_MASTER:
                        rb_One.setBackgroundResource(R.drawable.login_grey);
                        rb_Two.setBackgroundResource(R.drawable.login_red);
                        rb_Two.setTextColor(rb_One.getResources().getColor(R.color.orange));
                        rb_One.setTextColor(Color.GRAY);
                        rb_Two.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_center_back:
            case R.id.iv_master_back:
                // Both back controls fall through to this path, setting the shared static flag
                // before closing the activity.
                CategoryFragment.isbaoyang = true;
                finish();
                break;
            case R.id.rb_order_one_master:
                // The button does not restyle itself here; the styling happens in onPageSelected
                // once the page changes.
                vp_Order.setCurrentItem(TAB_ONE_MASTER);
                break;
            case R.id.rb_order_two_master:
                vp_Order.setCurrentItem(TAB_TWO_MASTER);
                break;
            default:
                break;
        }
    }

}
