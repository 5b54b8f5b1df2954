/*
 * Runs the main screen: four bottom tabs share one fragment container, and each tap sets which tab
 * is highlighted and which fragment is shown. onCreate binds the tab views into static fields,
 * adds the home fragment and makes this activity the click listener for all four tabs. onClick
 * then highlights the tapped tab and replaces the container's content, but it gates the
 * ticket-folder tab on a stored user id and phone number, and the video tab on a stored user id.
 * onResume reads one-shot static flags that other classes raise, re-highlights a tab for each flag
 * that is set and clears it. Then, for a logged-in user whose push setting allows it, it sends the
 * push registration id to the server on a background thread. The back key has to be pressed twice
 * within 3000 ms to finish the activity.
 */
package com.ralvelix.koo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.TabHomePageFragment;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.fragment.TabMyPacketFragment;
import com.ralvelix.koo.fragment.TabMyVideoFragment9;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXPayEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用主界面
 */


public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Tab containers that receive taps; onClick tells them apart by view id. linearMyCenter, the
	 * fourth container, is declared separately as a public field.
	 */
	private LinearLayout linearHomePage, linearMyPacket,
			linearMyCarVideo;// 首页、我的票夹、我的汽车视频LinearLayout布局
	/**
	 * Static, so each onCreate overwrites them with the newest instance's views, and onResume
	 * reads them back. The highlighted tab uses its *_press drawable and the other three use
	 * *_unpress.
	 */
	public static ImageView imgHomepage, imgMyPacket, imgMyCenter, imgMyCarVideo;//四个底部标签的图像按钮
	/**
	 * The highlighted tab's title gets R.color.button_homepage_textcolor and the other three get
	 * R.color.setting_image; every tab switch below sets all four.
	 */
	public static TextView imgHomepageTitle, imgMyPacketTitle, imgMyCarVideoTitle, imgMyCenterTitle;//四个底部标签下方的文字
	public LinearLayout linearMyCenter;

	/**
	 * Used only for the first transaction in onCreate; each tab tap begins its own local
	 * transaction.
	 */
	private FragmentTransaction fragmentTransaction;// 切换不同的界面fragment
	/**
	 * Created once in onCreate and reused on every home tap. The other three fragments are
	 * replaced by new instances before any of them is first shown.
	 */
	private TabHomePageFragment homePageFragment;// 首页
	private TabMyCenterFragment myCenterFragment;// 我的
	private TabMyPacketFragment myPacketFragment;// 我的票夹
	private TabMyVideoFragment9 myVideoFragment;// 我的汽车视频

	/**
	 * The home tap sets isChangeBgByHome and clears isChangeBgByCenter, while the center tap sets
	 * only isChangeBgByCenter. The logged-out video branch reads both flags to pick a highlight
	 * and then clears the one it used.
	 */
	public static boolean isChangeBgByHome = false;// 判断是否点击了首页按钮
	public static boolean isChangeBgByCenter = false;//判断是否点击了我的按钮

	/**
	 * Reread from preferences in onResume and in the ticket and video taps; an empty string means
	 * no user is logged in.
	 */
	private String user_id,mobile_phone;// 用户ID和手机号
	private static final String NOTIFICATION_FILE = "test";
	/**
	 * Read on each ticket tap; it decides which phone-binding screen opens when the user has no
	 * phone number stored.
	 */
	private boolean wxx_login;
	/**
	 * Opened in onCreate. Android calls onCreate before onResume, so it is set before onResume
	 * reads user_id and the push switch from it.
	 */
	private SharedPreferences preferences;// 本地保存的用户配置
	/**
	 * Value stored under the key "swtich". An empty value or 开启 triggers the push upload, and any
	 * other value, 关闭 included, skips it.
	 */
	private String selectState = null;
	/**
	 * The server reply, written by mRunnable on its background thread; the shown code only prints
	 * it.
	 */
	private String json_Push = null;
	/**
	 * Refreshed on every onResume and read later by mRunnable when it builds the request URL.
	 */
	private String push_id = null;
	
	private Thread mThread;
	/**
	 * Name of the preferences file that holds user_id, mobile_phone, wxx_login and the push
	 * switch.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";// 定义一些静态字符串常量
	public static final String TAG = "MainActivity界面";

	/**
	 * onResume方法,Activity恢复时调用，在这个方法里面更新布局
	 */
	@Override
	protected void onResume() {
		// Every flag block below follows one pattern: a static flag raised by another class makes
		// this resume highlight a tab, and the flag is then reset to false so it acts only once.
		// The blocks run in order, so when several flags are set the last matching block decides.
		// For example, with tab_Package and MyReceiver.REC both set, the ticket tab is highlighted
		// first and then overwritten by the center tab. Only images and colors change here; the
		// container keeps whatever fragment it already shows.
		System.out.println("Main -- onResume");
		super.onResume(); // Always call the superclass method first
		// 红包界面要求选中票夹的时候
		if (Get_RedPaper.isSelectMyPackage) {
			// This block and the tab_Package block highlight the ticket tab; every other block
			// highlights the center tab.
			Log.i(TAG, "go to main activity");
			imgMyPacket.setImageResource(R.drawable.button_hometicket_press);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			Get_RedPaper.isSelectMyPackage = false;
		}
		// Same center-tab highlight as each later block except tab_Package, which highlights the
		// ticket tab; only the flag that is tested and reset differs.
		if (WXPayEntryActivity.isOrderSelect) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			WXPayEntryActivity.isOrderSelect = false;
		}

		if (Order_Detail_Activity.ORDER_DETAIL_SAN) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			Order_Detail_Activity.ORDER_DETAIL_SAN = false;
		}
		if (Order_Detail_dian.ORDER_DETAIL_DIAN) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			Order_Detail_dian.ORDER_DETAIL_DIAN = false;
		}
		if (BaoYangFinishActivity9_Shangmen.SHANGMEN_YUYUE) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			BaoYangFinishActivity9_Shangmen.SHANGMEN_YUYUE = false;
		}

		if (Order_Detail_Shang.ORDER_DETAIL_SHANG) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			Order_Detail_Shang.ORDER_DETAIL_SHANG = false;
		}
		if (BaoYangFinishActivity9.isHuoTime) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			BaoYangFinishActivity9.isHuoTime = false;
		}

		if (November_Rescue_Success_Activity.isBM_Success) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			November_Rescue_Success_Activity.isBM_Success = false;
		}
		if (AlipaySuccess.BIANMINALIPAY) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			AlipaySuccess.BIANMINALIPAY = false;
		}

		if (BaoYangFinishActivity9_Shangmen.SHANG_HUOTIME) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			BaoYangFinishActivity9_Shangmen.SHANG_HUOTIME = false;
		}
		if (TabHomePageFragment.tab_Order) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			TabHomePageFragment.tab_Order = false;
		}
		// Highlights the ticket tab, like the first block, instead of the center tab.
		if (TabHomePageFragment.tab_Package) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_press);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			TabHomePageFragment.tab_Package = false;
		}
		if (WXPayEntryActivity.isCancelOrder) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			WXPayEntryActivity.isCancelOrder = false;
		}
		if (TabMyVideoFragment9.isSelectCenter) {
			// Apart from this extra debug print, the block matches the other center-tab blocks.
			System.out.println("dasdwu wu ");
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			TabMyVideoFragment9.isSelectCenter = false;
		}
		if (AlipayTools.ALIPAY_ORDERCENTER) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			AlipayTools.ALIPAY_ORDERCENTER = false;
		}
		
		if (AlipaySuccess.ALIPAY_WASHCAR) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			AlipaySuccess.ALIPAY_WASHCAR = false;
		}
		if (WXPayEntryActivity.WXWASH_CAR) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			WXPayEntryActivity.WXWASH_CAR = false;
		}
		if (MyReceiver.REC) {
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			MyReceiver.REC = false;
		}
		// The push part runs on every resume, after the flag blocks. user_id and the switch come
		// from preferences, with "" as the default when a key is missing, so equals() below has a
		// non-null receiver for a missing key.
		user_id = preferences.getString("user_id", "");
		// Read fresh on each resume, so mRunnable sends the id current at this resume.
		push_id = JPushInterface.getRegistrationID(MainActivity.this);
		selectState = preferences.getString("swtich", "");
		System.out.println("从本地取pushid" + push_id);
		// No upload without a logged-in user, whatever the switch says.
		if (!user_id.equals("")) {
			System.out.println("消息推送装阿泰" + selectState);
			// Trace: "" uploads, 开启 uploads, 关闭 only logs, and any other string does nothing.
			if (selectState.equals("")||selectState.equals("开启")) {
				System.out.println("推送消息可用");
				ThreadPush();
			}else if (selectState.equals("关闭")) {
				System.out.println("推送消息不不不不可用");
			}
		}
	}

	/**
	 * 推送数据线程
	 */
	private void ThreadPush() {
		// mThread is set back to null right after start(), so this check passes on every call and
		// each qualifying resume starts a new thread; the field never keeps a reference between
		// calls.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * Builds the request by string concatenation and runs PublicMethods.connServerForResult off
	 * the main thread. For example, user_id "42" and push_id "abc" give PublicUrlPath.JPUSH +
	 * "42&jpush_id=abc".
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			System.out.println("首页极光推送注册ID" + push_id);
			String urlPush = PublicUrlPath.JPUSH + user_id + "&jpush_id="
					+ push_id;
			// The reply is stored in json_Push and printed; nothing in the shown code reacts to
			// it.
			json_Push = PublicMethods.connServerForResult(urlPush);
			System.out.println("发送pushid" + json_Push);
		}
	};

	/**
	 * 加载布局，初始化底部标签和默认显示的首页fragment
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main9);
		// Opened before any field read; onResume, which follows onCreate, depends on it being
		// non-null.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		Log.i(TAG, "user_id--> " + user_id);
		linearHomePage = (LinearLayout) findViewById(R.id.main_linear_homepage);
		linearMyPacket = (LinearLayout) findViewById(R.id.main_linear_myticket);
		linearMyCenter = (LinearLayout) findViewById(R.id.main_linear_mycenter);
		linearMyCarVideo = (LinearLayout) findViewById(R.id.main_linear_vidio);

		// These static views must be bound before clearSelection and before onResume, since both
		// call methods on them.
		imgHomepage = (ImageView) findViewById(R.id.main_img_home);
		imgMyPacket = (ImageView) findViewById(R.id.main_img_mypacket);
		imgMyCenter = (ImageView) findViewById(R.id.main_img_mycenter);
		imgMyCarVideo = (ImageView) findViewById(R.id.main_img_vidio);
		imgHomepageTitle = (TextView) findViewById(R.id.main_img_home_title);
		imgMyPacketTitle = (TextView) findViewById(R.id.main_img_mypacket_title);
		imgMyCarVideoTitle = (TextView) findViewById(R.id.main_img_vidio_title);
		
		imgMyCenterTitle = (TextView) findViewById(R.id.main_img_mycenter_title);

		// Stores this activity in a static field of FragmentTemp; each new MainActivity replaces
		// the previous one.
		FragmentTemp.fragmentActivityTempObject = MainActivity.this;// 保存activity对象
		// All four fragments are created up front, but only homePageFragment is placed in the
		// container now.
		homePageFragment = new TabHomePageFragment();// 默认化首页界面
		myCenterFragment = new TabMyCenterFragment();
		myPacketFragment = new TabMyPacketFragment();
		myVideoFragment = new TabMyVideoFragment9();

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// add() rather than replace(), with no addToBackStack, because the container starts empty
		// and home is its first content.
		fragmentTransaction.add(R.id.main_relat_fragmen_content,
				homePageFragment);
		fragmentTransaction.commit();

		// clearSelection resets only the four images, so the lines below mark home by setting its
		// pressed image and title color; the other titles keep their layout colors.
		clearSelection();// 清空选择
		// 将首页按钮和按钮的文字变为按下状态
		imgHomepage.setImageResource(R.drawable.button_homepage_press);
		imgHomepageTitle.setTextColor(getResources().getColor(
				R.color.button_homepage_textcolor));

		// All four containers share this activity's onClick.
		linearHomePage.setOnClickListener(this);
		linearMyPacket.setOnClickListener(this);
		linearMyCenter.setOnClickListener(this);
		linearMyCarVideo.setOnClickListener(this);
	}

	/**
	 * 将四个标签按钮恢复为未选中状态
	 */
	private void clearSelection() {
		// Title colors are left untouched here; callers set them themselves when needed.
		imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
		imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
		imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
		imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);

	}

	/**
	 * 底部标签点击事件，切换选中状态和对应的fragment
	 */
	@Override
	public void onClick(View v) {
		// Each case updates the highlight and then commits a replace transaction pushed onto the
		// back stack. A tap whose login checks fail changes neither the highlight nor the content,
		// except for the flag-driven highlight in the video case. An id that matches no case does
		// nothing.
		switch (v.getId()) {
		case R.id.main_linear_homepage:
		

			// The home tap needs no login check and reuses the single homePageFragment instance
			// from onCreate.
			isChangeBgByHome = true; // 记录点击了首页按钮
			isChangeBgByCenter = false;
			imgHomepage.setImageResource(R.drawable.button_homepage_press);
			imgMyPacket
					.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);

			// 首页按钮的文字设为选中颜色，其他3个按钮的文字设为默认颜色
			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.setting_image));

			FragmentTransaction homeTransaction = getSupportFragmentManager()
					.beginTransaction();// 创建fragment事物
			homeTransaction.replace(R.id.main_relat_fragmen_content,
					homePageFragment);// 替换显示的fragment
			// Every tab switch that completes is pushed onto the back stack.
			homeTransaction.addToBackStack(null);// 添加到回退栈
			homeTransaction.commit();// 提交一个事物
			break;
		case R.id.main_linear_myticket:
			TabHomePageFragment.isOpen = false;
			// Reread at tap time, so a login or phone binding finished in another screen counts
			// without restarting this activity.
			user_id = preferences.getString("user_id", "");
			mobile_phone = preferences.getString("mobile_phone", "");
			wxx_login = preferences.getBoolean("wxx_login", false);
			// Decision chain: no user opens UserLoginActivity; a user without a phone number gets
			// a toast and a binding screen picked by wxx_login; otherwise the ticket folder is
			// shown.
			if (user_id.equals("")) {
				PublicMethods.openActivity(MainActivity.this,
						UserLoginActivity.class);
			} else {
				if(mobile_phone.equals("")){
					// true opens Wx_Login, and false or a missing key opens oldPerson_UserSetting;
					// the toast is the same in both cases.
					if(wxx_login){
						PublicMethods.showToast(MainActivity.this, "请绑定手机号!");
						PublicMethods.openActivity(MainActivity.this,
								Wx_Login.class);
					}else{
						PublicMethods.showToast(MainActivity.this, "请绑定手机号!");
						PublicMethods.openActivity(MainActivity.this,
								oldPerson_UserSetting.class);
					}
				}
				else
				{
					// Both checks passed, so the ticket tab is highlighted and a new folder
					// fragment is shown.
					imgMyPacket.setImageResource(R.drawable.button_hometicket_press);
					imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
					imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
					imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);

					imgMyPacketTitle.setTextColor(getResources().getColor(
							R.color.button_homepage_textcolor));
					imgHomepageTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCarVideoTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCenterTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					FragmentTransaction packetTransaction = getSupportFragmentManager()
							.beginTransaction();// 创建fragment事物
					// A new instance on every tap, so the folder fragment never carries state over
					// from an earlier visit.
					myPacketFragment = new TabMyPacketFragment();
					packetTransaction.replace(R.id.main_relat_fragmen_content,
							myPacketFragment);// 替换显示的fragment
					packetTransaction.addToBackStack(null);// 添加到回退栈
					packetTransaction.commit();// 提交一个事物	
				}

			}

			break;
		case R.id.main_linear_vidio:
			user_id = preferences.getString("user_id", "");
			TabHomePageFragment.isOpen = false;
			// TextUtils.isEmpty treats null as empty as well as "". Logged out, the user gets a
			// toast, the content stays, and only the highlight is reapplied from the two flags.
			if (TextUtils.isEmpty(user_id)) {
				PublicMethods.showToast(MainActivity.this, "请先登录");
				// The center flag is tested first, so it wins when both are set. Trace: tap home
				// (home=true, center=false), then center (center=true), then video while logged
				// out: the center tab is highlighted and only the center flag is cleared, so home
				// stays true.
				if (isChangeBgByCenter) {
					imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
					imgMyPacket
							.setImageResource(R.drawable.button_hometicket_unpress);
					imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
					imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

					imgHomepageTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyPacketTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCarVideoTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCenterTitle.setTextColor(getResources().getColor(
							R.color.button_homepage_textcolor));
					isChangeBgByCenter = false;
				} else if (isChangeBgByHome) {
					imgHomepage.setImageResource(R.drawable.button_homepage_press);
					imgMyPacket
							.setImageResource(R.drawable.button_hometicket_unpress);
					imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
					imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);
					

					// 首页按钮的文字设为选中颜色，其他3个按钮的文字设为默认颜色
					imgHomepageTitle.setTextColor(getResources().getColor(
							R.color.button_homepage_textcolor));
					imgMyPacketTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCarVideoTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					imgMyCenterTitle.setTextColor(getResources().getColor(
							R.color.setting_image));
					isChangeBgByHome = false;
				}
			} else {

				// Logged in: highlight the video tab and show a new video fragment; the two flags
				// are left as they were.
				imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
				imgMyPacket
						.setImageResource(R.drawable.button_hometicket_unpress);
				imgMyCarVideo.setImageResource(R.drawable.button_homelive_press);
				imgMyCenter.setImageResource(R.drawable.button_homeorder_unpress);

				imgHomepageTitle.setTextColor(getResources().getColor(
						R.color.setting_image));
				imgMyPacketTitle.setTextColor(getResources().getColor(
						R.color.setting_image));
				imgMyCarVideoTitle.setTextColor(getResources().getColor(
						R.color.button_homepage_textcolor));
				imgMyCenterTitle.setTextColor(getResources().getColor(
						R.color.setting_image));
				FragmentTransaction videoTransaction = getSupportFragmentManager()
						.beginTransaction();// 创建fragment事物
				myVideoFragment = new TabMyVideoFragment9();
				videoTransaction.replace(R.id.main_relat_fragmen_content,
						myVideoFragment);// 替换显示的fragment
				videoTransaction.addToBackStack(null);// 添加到回退栈
				videoTransaction.commit();// 提交一个事物
			}
			break;
		case R.id.main_linear_mycenter:
			// The center tap does no login check, sets only the center flag and leaves
			// isChangeBgByHome as it was.
			isChangeBgByCenter = true;

			TabHomePageFragment.isOpen = false;

			imgHomepage.setImageResource(R.drawable.button_homepage_unpress);
			imgMyPacket.setImageResource(R.drawable.button_hometicket_unpress);
			imgMyCarVideo.setImageResource(R.drawable.button_homelive_unpress);
			imgMyCenter.setImageResource(R.drawable.button_homeorder_press);

			imgHomepageTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyPacketTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			imgMyCarVideoTitle.setTextColor(getResources().getColor(
					R.color.setting_image));
			
			imgMyCenterTitle.setTextColor(getResources().getColor(
					R.color.button_homepage_textcolor));
			FragmentTransaction centerTransaction = getSupportFragmentManager()
					.beginTransaction();// 创建fragment事物
			// A new instance on every tap, as with the ticket and video tabs.
			myCenterFragment = new TabMyCenterFragment();
			centerTransaction.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);// 替换显示的fragment
			centerTransaction.addToBackStack(null);// 添加到回退栈
			centerTransaction.commit();// 提交一个事物
			break;
		}
	}

	/**
	 * Set by the first back press and cleared either by a second press or by the Timer task 3000
	 * ms later; the Timer task writes it from the Timer's own thread.
	 */
	private boolean isWaitingExit = false;

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key is always consumed (return true) and resets TabHomePageFragment.isOpen
		// before the exit check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabHomePageFragment.isOpen = false;
			if (isWaitingExit) {
				isWaitingExit = false;
				// A second press that arrives while the flag is still set finishes the activity
				// and clears the flag.
				finish();
			} else {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				isWaitingExit = true;
				// Each first press starts a new Timer. Its task runs on the Timer's own thread,
				// clears the flag and stops the Timer. For example, a press at 0 ms shows the toast and a press
				// at 2500 ms exits. A press at 3100 ms instead finds the flag already cleared and
				// shows the toast again.
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isWaitingExit = false;
						timer.cancel();
					}
				};
				timer.schedule(task, 3000);
			}
			return true;
		} else {
			// Every key other than back gets the default FragmentActivity handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
