/*
 * Shows a payment-result screen whose text and row visibility come from an AlipayModle passed in
 * the launching Intent under "alipaybean". onCreate picks a layout: a non-empty pay_type selects
 * the "0" branch (split again by baoyang_type), the "3" branch or a default one. An empty pay_type
 * goes to a branch driven by static flags owned by other classes, which it clears before raising
 * this class's own BIANMINALIPAY flags. onClick either returns to MainActivity and swaps
 * TabMyCenterFragment in through the activity held by FragmentTemp, or opens an order detail
 * screen keyed by the model's id. showPop builds a share popup that slides in from the bottom.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.GoodsListingAdapter;
import com.ralvelix.koo.bean.AlipayModle;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.util.PublicMethods;

/**
 * 支付宝支付成功
 */
public class AlipaySuccess extends Activity implements OnClickListener {

    /**
     * Used only as the log tag for the pay_type trace in onCreate.
     */
    private static final String TAG = "支付宝成功页";

    private TextView tv_pay_page_title; // 支付成功的title
    private TextView tv_Money;
    private TextView tv_OrderSn;

    private TextView tv_MasterName;
    private TextView tv_PayStatus;
    private ImageView iv_OrderDetail;
    private TextView tv_Address;
    private TextView tv_Date;
    private LinearLayout lly_back;
    private RelativeLayout rel_Master;
    private RelativeLayout rel_date;
    private LinearLayout lly_line;
    private TextView tv_address;
    private TextView tv_diaoorshang;
    private LinearLayout line;
    private LinearLayout lineo;
    private LinearLayout linea;
    private RelativeLayout rel_down;

    private TextView tv_payfinish_kinds;
    private TextView tv_addressortime;
    private TextView tv_time_title; // 时间的标题

    //支付分享
    private TextView tv_ToShare;
    private View mShareView;
    /**
     * Assigned in showPop before the popup is shown; the cancel button and outside-touch listeners
     * dismiss through this field rather than a local.
     */
    private PopupWindow mSharePopupWindow;

    /**
     * Holds the model read from the Intent; every text set in onCreate and the order id sent in
     * onClick come from it.
     */
    private AlipayModle alipaybean;

    //支付方式
    private String pay_type = null;
    /**
     * Set only in the "0" branch of onCreate, and read again in onClick before choosing the detail
     * screen.
     */
    private String baoyang_type = null;

    // 导航条切换到我的
    private TabMyCenterFragment myCenterFragment;
    /**
     * Static, so the value outlives this activity; this class only ever sets these two flags to
     * true, in the "3" case of the detail click.
     */
    public static boolean ALIPAY_WASHCAR = false; // 美容完成支付
    public static boolean ALIPAY_WASHCARO = false; // 美容完成支付

    // 便民服务支付完成标记
    public static boolean BIANMINALIPAY;
    /**
     * Raised together in each matched convenience-service branch of onCreate; this class never
     * clears them.
     */
    public static boolean BIANMINALIPAY1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish9);

        // The new instance is replaced on the next statement; what remains is whatever
        // Serializable the Intent holds under "alipaybean", cast to AlipayModle.
        alipaybean = new AlipayModle();
        alipaybean = (AlipayModle) getIntent().getSerializableExtra(
                "alipaybean");

        rel_Master = (RelativeLayout) findViewById(R.id.rel_master);
        rel_date = (RelativeLayout) findViewById(R.id.rel_date);
        tv_PayStatus = (TextView) findViewById(R.id.tv_payfinish_paystatus);
        tv_Money = (TextView) findViewById(R.id.tv_payfinish_price);
        tv_OrderSn = (TextView) findViewById(R.id.tv_payfinish_ordernum);
        tv_Address = (TextView) findViewById(R.id.tv_payfinish_shopname);
        tv_Date = (TextView) findViewById(R.id.tv_payfinish_appointmenttime);
        tv_MasterName = (TextView) findViewById(R.id.tv_payfinish_appointmentmaster);

        tv_ToShare = (TextView) findViewById(R.id.tv_toshare);
        // The share text, detail icon and back layout all send clicks to onClick, which dispatches
        // on the view id.
        tv_ToShare.setOnClickListener(this);

        iv_OrderDetail = (ImageView) findViewById(R.id.iv_payfinish_detail);
        iv_OrderDetail.setOnClickListener(this);
        lly_back = (LinearLayout) findViewById(R.id.ll_payfinish_back);
        lly_back.setOnClickListener(this);
        lly_line = (LinearLayout) findViewById(R.id.master_line);
        line = (LinearLayout) findViewById(R.id.line);
        lineo = (LinearLayout) findViewById(R.id.lineo);
        linea = (LinearLayout) findViewById(R.id.linea);
        rel_down = (RelativeLayout) findViewById(R.id.rel_down);
        tv_address = (TextView) findViewById(R.id.owner_address);

        tv_diaoorshang = (TextView) findViewById(R.id.tv_diaoorshang);
        tv_payfinish_kinds = (TextView) findViewById(R.id.tv_payfinish_kinds);
        tv_addressortime = (TextView) findViewById(R.id.tv_addressortime);
        iv_OrderDetail = (ImageView) findViewById(R.id.iv_payfinish_detail);
        tv_pay_page_title = (TextView) findViewById(R.id.tv_pay_page_title);
        tv_time_title = (TextView) findViewById(R.id.tv_time_title);
        // 获取到支付方式
        pay_type = alipaybean.getPay_type();
        Log.i(TAG, "pay_type--> " + pay_type);
        // 判断支付的类型，做出不同的处理
        if (!TextUtils.isEmpty(pay_type)) {
            if (pay_type.equals("0")) {
                rel_Master.setVisibility(View.VISIBLE);
                lly_line.setVisibility(View.VISIBLE);
                baoyang_type = alipaybean.getBaoyang_type();
                // Only "daodian" and "shangmen" are handled; any other value leaves the address,
                // date and kind views with whatever the layout gave them.
                if (baoyang_type.equals("daodian")) {
                    tv_diaoorshang.setText("门店");
                    rel_down.setVisibility(View.GONE);
                    tv_Address.setText(alipaybean.getAddress());
                    tv_payfinish_kinds.setText("到店保养");
                    tv_Date.setText(alipaybean.getDate());
                } else if (baoyang_type.equals("shangmen")) {
                    tv_diaoorshang.setText("上门");
                    rel_down.setVisibility(View.VISIBLE);
                    // Name and phone are joined by one space, e.g. owner "A" and phone "138" give
                    // "A 138"; the owner address goes to the lower row, which this branch makes
                    // visible.
                    tv_Address.setText(alipaybean.getOwner_name() + " "
                            + alipaybean.getPhone());
                    tv_address.setText(alipaybean.getOwner_address());
                    tv_payfinish_kinds.setText("上门保养");
                    tv_Date.setText(alipaybean.getDate());
                }
            } else if (pay_type.equals("3")) {// 洗车
                // INVISIBLE hides the master and date rows but keeps their space in the layout,
                // while the GONE lines below collapse entirely.
                rel_Master.setVisibility(View.INVISIBLE);
                rel_date.setVisibility(View.INVISIBLE);
                lly_line.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                lineo.setVisibility(View.GONE);
                rel_down.setVisibility(View.GONE);

                tv_diaoorshang.setText("门店");
                tv_Address.setText(alipaybean.getAddress());
                tv_addressortime.setText("门店地址");
                // tv_Date is reused here to show the owner address, under the tv_addressortime
                // label changed just above; the share entry is also hidden for this branch.
                tv_Date.setText(alipaybean.getOwner_address());
                tv_payfinish_kinds.setText("汽车美容");
                tv_ToShare.setVisibility(View.GONE);
            } else {
                rel_Master.setVisibility(View.INVISIBLE);
                lly_line.setVisibility(View.GONE);
                rel_down.setVisibility(View.GONE);

                tv_diaoorshang.setText("门店");
                tv_Address.setText(alipaybean.getAddress());
                tv_Date.setText(alipaybean.getDate());
                tv_payfinish_kinds.setText("到店保养");
            }
            // Common to every non-empty pay_type; the amount gets a yuan sign in front, e.g.
            // "25.00" becomes "￥25.00".
            tv_Money.setText("￥" + alipaybean.getMoney());
            tv_OrderSn.setText(alipaybean.getSn());
            tv_MasterName.setText(alipaybean.getMasterName());
            tv_PayStatus.setText("已付款");
        } else {
            // 商品列表
            if (November_Goods_Detail_Activity.isGoodsPay || GoodsListingAdapter.isZFB_Goods) {
                System.out.println("便民服务--商品");

                tv_Address.setText(alipaybean.getAddress());
                tv_time_title.setText("提货时间");
                // The model's date is wrapped in fixed text, e.g. date "D" gives "预计明天(D
                // 13:00以后)".
                tv_address.setText("预计明天(" + alipaybean.getDate() + " 13:00以后)");

                // Clearing the source flags stops a later visit from reusing this branch, while
                // the two BIANMINALIPAY flags record that a convenience-service payment finished.
                November_Goods_Detail_Activity.isGoodsPay = false;
                GoodsListingAdapter.isZFB_Goods = false;
                BIANMINALIPAY = true;
                BIANMINALIPAY1 = true;
            } else if (LocationOverlayDemo.isJiuYuan || GoodsListingAdapter.isZFB_JiuYuan) {
                System.out.println("便民服务--救援");

                tv_diaoorshang.setText("救援地址");
                tv_Address.setText(alipaybean.getAddress());
                tv_time_title.setText("救援时间");
                tv_address.setText(alipaybean.getDate());

                LocationOverlayDemo.isJiuYuan = false;
                GoodsListingAdapter.isZFB_JiuYuan = false;
                BIANMINALIPAY = true;
                BIANMINALIPAY1 = true;
            } else if (November_Convenient_Service_Home_Activity.isServer || GoodsListingAdapter.isZFB_Service) {
                System.out.println("便民服务--服务");

                tv_diaoorshang.setText("门店");
                tv_Address.setText(alipaybean.getAddress());
                tv_time_title.setText("服务时间");
                tv_address.setText(alipaybean.getDate());

                November_Convenient_Service_Home_Activity.isServer = false;
                GoodsListingAdapter.isZFB_Service = false;
                BIANMINALIPAY = true;
                BIANMINALIPAY1 = true;
            }
            // Runs even when none of the three flag groups matched, in which case only these
            // shared fields and the visibility changes below are applied.
            tv_Money.setText("￥" + alipaybean.getMoney());
            tv_OrderSn.setText(alipaybean.getSn());

            tv_pay_page_title.setText("下单成功");
            tv_PayStatus.setText("已付款");

            tv_payfinish_kinds.setText("便民服务");
            rel_Master.setVisibility(View.INVISIBLE);
            // An invisible view receives no touches, so the detail case in onClick cannot be
            // triggered from this screen in this mode.
            iv_OrderDetail.setVisibility(View.INVISIBLE);
            rel_date.setVisibility(View.INVISIBLE);
            lly_line.setVisibility(View.GONE);
            linea.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 打开活动页
            case R.id.tv_toshare:
                // Opens WebView_huodong through the shared PublicMethods helper; this screen stays
                // on the back stack.
                PublicMethods.openActivity(AlipaySuccess.this,
                        WebView_huodong.class);
                break;
            case R.id.ll_payfinish_back:
                Intent in = new Intent(AlipaySuccess.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and closes
                // every activity above it, this one included.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                // The transaction runs on the activity stored statically in
                // FragmentTemp.fragmentActivityTempObject, not on a reference from the Intent just
                // started, so that field must already hold a FragmentActivity with the
                // main_relat_fragmen_content container.
                FragmentManager fragmentManager1 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1
                        .beginTransaction();
                // 我的
                myCenterFragment = new TabMyCenterFragment();
                fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
                        myCenterFragment);
                // commitAllowingStateLoss avoids the IllegalStateException that commit() throws
                // once the target activity has saved its state, which can happen while this screen
                // is in front.
                fragmentTransaction1.commitAllowingStateLoss();
                finish();
                break;
            case R.id.iv_payfinish_detail:
                // Re-read from the model because the field is set only in the "0" branch of
                // onCreate.
                baoyang_type = alipaybean.getBaoyang_type();
                Intent intent = new Intent();
                // The target is chosen by pay_type and then baoyang_type: "0" with "daodian" opens
                // Order_Detail_dian, "0" with "shangmen" opens Order_Detail_Shang, "3" returns to
                // MainActivity, and any other value opens Order_Detail_Activity, each passing
                // getId under "order_id".
                if (pay_type.equals("0")) {
                    if (baoyang_type.equals("daodian")) {
                        intent.setClass(this, Order_Detail_dian.class);
                        intent.putExtra("order_id", alipaybean.getId());
                        startActivity(intent);
                    } else if (baoyang_type.equals("shangmen")) {
                        intent.setClass(this, Order_Detail_Shang.class);
                        intent.putExtra("order_id", alipaybean.getId());
                        startActivity(intent);

                    }
                } else if (pay_type.equals("3")) { // 洗车完成的支付
                    // Both flags are raised before MainActivity is started, so they already read
                    // true when that screen resumes.
                    ALIPAY_WASHCAR = true;
                    ALIPAY_WASHCARO = true;
                    Intent in1 = new Intent(AlipaySuccess.this, MainActivity.class);
                    in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in1);
                    FragmentManager fragmentManager2 = FragmentTemp.fragmentActivityTempObject.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2
                            .beginTransaction();
                    // 我的
                    myCenterFragment = new TabMyCenterFragment();
                    fragmentTransaction2.replace(R.id.main_relat_fragmen_content,
                            myCenterFragment);
                    fragmentTransaction2.commitAllowingStateLoss();
                    finish();
                } else {
                    intent.setClass(this, Order_Detail_Activity.class);
                    intent.putExtra("order_id", alipaybean.getId());
                    startActivity(intent);
                }
                // Runs for every detail case, so this screen closes after whichever screen was
                // started.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 点击分享有效显示的分享内容
     *
     * @param view
     */
    public void showPop(View view) {
        // Each call inflates a new view and creates a new popup, replacing the references held in
        // the two share fields.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mShareView = inflater.inflate(R.layout.pay_share, null);

        LinearLayout cbPyq = (LinearLayout) mShareView
                .findViewById(R.id.ll_share_pyq);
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

        ImageView mark_CancelButton = (ImageView) mShareView
                .findViewById(R.id.iv_share_cancel);
        mark_CancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, which is assigned before the popup can be shown and
                // clicked.
                mSharePopupWindow.dismiss();
            }
        });

        // 创建一个PopuWidow对象
        mSharePopupWindow = new PopupWindow(mShareView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        mSharePopupWindow.setFocusable(true);

        mSharePopupWindow.setAnimationStyle(R.style.AnimBottomSetting);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable mColorDrawable = new ColorDrawable(0xB0000000);
        // 设置分享弹出窗体的背景
        mSharePopupWindow.setBackgroundDrawable(mColorDrawable);

        // mShareView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mShareView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop gives the share panel's top edge within its parent, compared against the
                // touch y inside mShareView; with a top of 300, a release at y 120 dismisses the
                // popup while one at y 450 does not.
                int height = mShareView.findViewById(R.id.ll_pay_share_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mSharePopupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the background view, including those that
                // do not dismiss.
                return true;
            }
        });

        // The isShowing check keeps a second showAtLocation from running on a popup already on
        // screen; it is anchored to the window of the given view at the bottom, centred
        // horizontally, with no offset.
        if (mSharePopupWindow != null && !mSharePopupWindow.isShowing()) {
            // 从底部居中显示popupwindow
            mSharePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
