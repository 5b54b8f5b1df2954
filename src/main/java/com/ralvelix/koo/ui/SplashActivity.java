/*
 * Runs the start-up screen: it initialises JPush, fetches the server's version on a background
 * thread and, after a fixed delay, opens either the guide on first start or the main screen. The
 * worker stores the raw reply in mResult and posts SUCCESS or NODATA to mHandler. On the main
 * thread, the handler parses the version and download link, may show a non-cancellable update
 * dialog, and then schedules GO_HOME or GO_GUIDE. init sets isFirstInStart and localVersion before
 * starting the worker, and the handler reads both. A back press finishes the activity, and the
 * handler then drops any pending navigation.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.ralvelix.koo.R;
import com.ralvelix.koo.service.UpdateService;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Every GO_HOME or GO_GUIDE message is posted with this delay, so the splash stays up for at
	 * least 3 s after the version reply is handled.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;

	private static final String SHAREDPREFERENCES_NAME_ISSTART = "first_pref_start";

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	public static int localVersion; // 本地版本号
	private String mResult;

	boolean isFirstIn = false;
	boolean isFirstInStart = false;
	private static final int SUCCESS = 2000;

	private static final int ERROR = 2001;

	private static final int NODATA = 2002;
	private static final String SPLASHACTIVITY = "启动界面";

	private static final String GETVERSIONCODE_URL = PublicUrlPath
			.GET_VERSION; // 接口版本地址
	// 服务器上的版本号和链接
	private int serviceVersionId;
	private String DOWNLOAD_URL = null;
	// 获取服务器版本号的线程
	private Thread mThead;
	// 是否已确认更新
	private boolean isUpdate;

	String selectState;
	private SharedPreferences preferences;

	private final static String SHAREDPREFERENCES_NAME = "first_pref";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Without this check, a delayed GO_HOME or GO_GUIDE arriving after the user backed out
			// would still open the next screen.
			if (isFinishing()) {// 已按返回键离开
				return;
			}
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			case SUCCESS:
				try {
					// If the reply is not valid JSON or its version is not an integer, the
					// exception is only printed, and serviceVersionId and DOWNLOAD_URL keep their
					// earlier values (0 and null on first use).
					JSONObject jsonObj = new JSONObject(mResult);
					serviceVersionId = Integer.valueOf(jsonObj
							.getString("version"));
					DOWNLOAD_URL = jsonObj.getString("downurl");

					System.out.println("版本号和链接---》" + serviceVersionId + "  " + DOWNLOAD_URL);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 检查是否需要更新
				if (localVersion < serviceVersionId) {
					// Runs only when the installed versionCode is lower than the server's, e.g.
					// local 5 and server 6; an equal or higher local version skips the dialog.
					AlertDialog.Builder alert = new AlertDialog.Builder(
							SplashActivity.this);
					alert.setTitle("软件升级")
							.setMessage("发现新版本, 建议立即更新使用")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// isUpdate is set and then cleared inside this
											// callback, so each confirmation schedules one
											// navigation message: to the guide on first start,
											// otherwise home.
											isUpdate = true;
											if (!isFirstInStart) {
												System.out.println("2--> "
														+ isUpdate);
												if (isUpdate) {
													mHandler.sendEmptyMessageDelayed(
															GO_HOME,
															SPLASH_DELAY_MILLIS);
													isUpdate = false;
												}
											} else {
												if (isUpdate) {
													mHandler.sendEmptyMessageDelayed(
															GO_GUIDE,
															SPLASH_DELAY_MILLIS);
													isUpdate = false;
												}
											}
											// UpdateService starts at once with DOWNLOAD_URL as
											// the "url" extra, while the navigation scheduled
											// above waits out the delay.
											Intent updateIntent = new Intent(
													SplashActivity.this,
													UpdateService.class);
											updateIntent.putExtra("url", DOWNLOAD_URL);
											startService(updateIntent);
										}
									});

					// With cancel disabled and only a positive button, the dialog closes only
					// through confirm, which is the only path from here to navigation.
					alert.setCancelable(false);
					alert.create().show();
				} else {
					// No update is needed, so go straight to the delayed navigation, choosing the
					// guide only on first start.
					if (!isFirstInStart) {
						System.out.println("2--> " + isUpdate);
						mHandler.sendEmptyMessageDelayed(GO_HOME,
								SPLASH_DELAY_MILLIS);
					} else {
						mHandler.sendEmptyMessageDelayed(GO_GUIDE,
								SPLASH_DELAY_MILLIS);
					}
				}
				break;
			// The worker posts this when the reply is null or empty, so a failed version check
			// still leads to navigation.
			case NODATA:
				// 没有取到版本号时照常进入
				mHandler.sendEmptyMessageDelayed(isFirstInStart ? GO_GUIDE
						: GO_HOME, SPLASH_DELAY_MILLIS);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// The "swtich" value read here decides in onResume whether push is resumed or stopped; a
		// missing key yields an empty string, which counts as enabled.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		selectState = preferences.getString("swtich", "");
		System.out.println("推送-->状态 " + selectState);

		// 开启Debug模式
		JPushInterface.setDebugMode(true);
		/* 初始化 JPush */
		JPushInterface.init(this);
		// 注册Receiver监听
		registerMessageReceiver();

		// init runs in both branches; the network check only decides whether a toast is shown
		// first.
		if (!PublicMethods.isNetworkAvailable(SplashActivity.this)) {
			PublicMethods.showToast(SplashActivity.this, "请检查网络");
			init();
		} else {
			init();
			Log.i("启动界面", PublicMethods.getMacAddress(this));
		}

	}

	/**
	 * 
	 * @Description: 初始化
	 */
	private void init() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME_ISSTART, MODE_PRIVATE);
		// Defaults to true when this preferences file has no such key, which routes a fresh
		// install to the guide.
		isFirstInStart = preferences.getBoolean("isFirstInStart", true);
		Log.i("启动界面", "启动界面" + isFirstInStart);
		// 获取当前app的版本号
		localVersion = getLocalVersion();
		// 开启子线程获取服务器版本号
		if (mThead == null) {
			// The field is cleared right after start, so it holds no reference to the running
			// thread.
			mThead = new Thread(runnable);
			mThead.start();
			mThead = null;
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread; mResult is written here and read by the handler only after
			// SUCCESS is posted.
			mResult = PublicMethods.connServerForResult(GETVERSIONCODE_URL);

			System.out.println("mResult--> " + mResult);
			if (!TextUtils.isEmpty(mResult)) {
				mHandler.sendEmptyMessage(SUCCESS);
			} else {
				mHandler.sendEmptyMessage(NODATA);
			}
		}
	};

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jiguang_push.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The highest priority places this receiver first among receivers for ordered broadcasts
		// of this action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate, so the receiver does not stay registered
		// after this activity is destroyed.
		if (mMessageReceiver != null)
			unregisterReceiver(mMessageReceiver);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	protected void onResume() {

		// An empty value or the enabled value resumes push and the disabled value stops it; any
		// other stored value leaves the push state unchanged.
		if (selectState.equals("") || selectState.equals("开启")) {
			System.out.println("推送消息可用");
			JPushInterface.resumePush(getApplicationContext());
		} else if (selectState.equals("关闭")) {
			System.out.println("推送消息不可用");
			JPushInterface.stopPush(getApplicationContext());
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(SplashActivity.this);
		super.onPause();
	}

	/**
	 * 
	 * @Description: 跳转首页
	 */
	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * 
	 * @Description: 首次启动，跳转导航页
	 */
	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	public int getLocalVersion() {
		// Returned unchanged if the package lookup fails, so any server version above -10000 would
		// then bring up the update dialog.
		int versionCode = -10000;
		PackageInfo pi;
		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat finishes the activity, after which the isFinishing check in
		// mHandler drops pending navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// dispatchKeyEvent sees the key before onKeyDown, so back is handled here on ACTION_DOWN
		// as well; both paths call finish.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			System.out.println("dddddd");
			finish();
		}
		return super.dispatchKeyEvent(event);

	}
}
