/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and birthday, plus links to
 * account security and a sign-out that wipes stored preferences. Profile values are read from the
 * first_pref preferences on every resume and written back after each change. Server calls run on
 * short-lived background threads that leave their results in fields such as photo, json_result and
 * json_time, then post a message to mHandler, which updates the views. An avatar change chains
 * activity results: capture or pick, then crop, then upload, then a fresh download of the stored
 * image. Birthday picking uses three PickerViews whose listeners record which parts were touched,
 * and the confirm button merges those parts with today's date.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.PickerView;
import com.ralvelix.koo.custom.PickerView.onSelectListener;
import com.ralvelix.koo.helper.Base64Coder;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Acts as the single click listener for its own rows and for every popup it inflates, so onClick
 * dispatches on view id across all of them.
 */
@SuppressLint("HandlerLeak")
public class UserSettingActivity extends Activity implements OnClickListener {

	private static final String USERSETTINGACTIVITY = "个人设置";
	private LinearLayout lly_back;
	/**
	 * Rows inside the avatar popup, rebound each time initPopupwindow inflates it.
	 */
	private RelativeLayout rl_Setting_Camera, rl_Setting_Photo,	rl_Setting_quit;
	/**
	 * Rows inside the sex popup, rebound each time initSexPopupwindow inflates it.
	 */
	private RelativeLayout rl_Setting_Male, rl_Setting_Female, rl_Setting_Secret;
	/**
	 * Each popup is rebuilt on every open; the dismiss calls in onClick can rely on it existing
	 * because its buttons live only inside it.
	 */
	private PopupWindow mPopupWindow, mSexPopupWindow, mPopupWindowBirthday;
	private View mView, mSexView, mBirthday;
	private TextView tv_time, tv_Settingsex;
	private ImageView rel_quit, iv_HeadPhoto;
	private TextView tv_setting_nickname;
	private RelativeLayout rl_head, rl_NickName, rl_Sex, rel_time,accunt_safe;
	/**
	 * Both refer to the private preferences file holding user_id, the avatar name, alias, sex and
	 * birthday.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Holds the cropped avatar while it is encoded, and later the downloaded avatar; written on
	 * background threads and read in mHandler.
	 */
	private Bitmap photo;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Shared across threads: sex and tp are set before a worker starts and are read inside it,
	 * json_result and json_time are written by workers and read in mHandler, and filename must
	 * survive until the camera result arrives.
	 */
	private String user_id = null, json_Sex = null, sex = null, setsex = null,
			nickname = null, birthday = null, filename = null, tp = null,
			json_result = null, analysis_photo_name = null, title = null,
			json_time = null;
	private Thread mThread;

	/**
	 * The birthday being submitted, set by temp before ThreadTime and read both by mRunnable for
	 * the request and by mHandler when saving.
	 */
	private int year = 0, month = 0, day = 0;

	@Override
	protected void onResume() {
		// 设置个人资料信息
		super.onResume();
		// Runs on every resume, so values edited on other screens, such as the nickname, show when
		// the user returns here.
		user_information();
	}

	/**
	 * Views and user_id are bound once here; displayed values are filled in later by onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置个人信息界面
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.oc_user_info);
		initView();
	}

	/**
	 * Binds the main layout's rows to this listener; the labels stay as inflated until
	 * user_information fills them.
	 */
	private void initView() {
		rl_head = (RelativeLayout) findViewById(R.id.rl_setting_layout_head);
		rl_head.setOnClickListener(this);

		rl_NickName = (RelativeLayout) findViewById(R.id.rl_user_setting_nickname);
		rl_NickName.setOnClickListener(this);

		rl_Sex = (RelativeLayout) findViewById(R.id.rl_user_setting_sex);
		rl_Sex.setOnClickListener(this);

		tv_Settingsex = (TextView) findViewById(R.id.iv_setting_sex);
		iv_HeadPhoto = (ImageView) findViewById(R.id.iv_setting_head);
		tv_setting_nickname = (TextView) findViewById(R.id.tv_setting_nickname);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Read only at creation and sent with every request this screen makes; it defaults to an
		// empty string.
		user_id = preferences.getString("user_id", "");

		lly_back = (LinearLayout) findViewById(R.id.ll_user_setting_back);
		lly_back.setOnClickListener(this);

		rel_time = (RelativeLayout) findViewById(R.id.rel_time);
		rel_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);

		accunt_safe = (RelativeLayout) findViewById(R.id.accunt_safe);
		accunt_safe.setOnClickListener(this);
		rel_quit = (ImageView) findViewById(R.id.rel_quit);
		rel_quit.setOnClickListener(this);
	}

	/**
	 * Popup buttons reach this method too, so the cases below mix main-layout rows with popup
	 * rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_setting_back:
			this.finish();
			break;

		// filename must be set before the intent so that onActivityResult can rebuild the same
		// path for request code 2.
		case R.id.rl_setting_camera:
			get_current_time();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "/" + filename
							+ ".jpg")));
			// Request code 2 marks a camera capture in onActivityResult.
			startActivityForResult(intent, 2);
			mPopupWindow.dismiss();
			break;

		case R.id.rl_setting_photo:
			get_current_time();
			Intent getImage = new Intent(Intent.ACTION_PICK, null);
			getImage.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 marks a gallery pick; the chosen image's URI comes back in the result
			// intent.
			startActivityForResult(getImage, 1);
			mPopupWindow.dismiss();
			break;

		case R.id.rel_setting_quit:
			mPopupWindow.dismiss();
			break;

		case R.id.rl_setting_male:
			mSexPopupWindow.dismiss();
			// The popup closes before the check, so with no network the label and stored code stay
			// as they were.
			if (PublicMethods.isNetworkAvailable(this)) {
				// 获取性别传值服务器
				tv_Settingsex.setText("男");
				// The label changes at once, before the server answers; r_sex reads the sex field
				// on its own thread.
				sex = "1";
				new Thread(r_sex).start();
			} else
				PublicMethods.showToast(this, "请检查网络");
			break;

		case R.id.rl_setting_female:
			mSexPopupWindow.dismiss();
			if (PublicMethods.isNetworkAvailable(this)) {
				tv_Settingsex.setText("女");
				sex = "0";
				new Thread(r_sex).start();
			} else
				PublicMethods.showToast(this, "请检查网络");
			break;

		case R.id.sex_secret:
			mSexPopupWindow.dismiss();
			if (PublicMethods.isNetworkAvailable(this)) {
				tv_Settingsex.setText("保密");
				// Code 2 is the secret choice, matching the mapping in user_information.
				sex = "2";
				new Thread(r_sex).start();
			} else
				PublicMethods.showToast(this, "请检查网络");
			break;

		case R.id.rl_user_setting_nickname:
			// 设置昵称界面
			PublicMethods.openActivity(this, UserSettingNickNameActivity.class);
			break;

		case R.id.rl_user_setting_sex:
			initSexPopupwindow();
			break;

		case R.id.rl_setting_layout_head:
			// The avatar popup is only offered with a network, since every choice ends in an
			// upload.
			if (PublicMethods.isNetworkAvailable(this)) {
				initPopupwindow();
			} else
				PublicMethods.showToast(this, "请检查网络");
			break;

		case R.id.rel_time:
			// Reset on every open so the flags reflect only choices made in this popup; the day
			// lists are also created fresh.
			isTouchTimeView = false;
			isYear = false;
			isMonth = false;
			isDay = false;
			dataYear = new ArrayList<String>();
			dataMonth = new ArrayList<String>();
			dataDay = new ArrayList<String>();
			dataDay2 = new ArrayList<String>();
			dataDay3 = new ArrayList<String>();
			dataDay4 = new ArrayList<String>();
			dataDay5 = new ArrayList<String>();
			dataDay6 = new ArrayList<String>();
			LayoutInflater inflater_birthday = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mBirthday = inflater_birthday.inflate(
					R.layout.oc_pupuwindow_birthday, null);
			iv_birthday_cancel = (ImageView) mBirthday
					.findViewById(R.id.iv_birthday_cancel);
			iv_birthday_cancel.setOnClickListener(this);
			iv_birthday_ok = (ImageView) mBirthday
					.findViewById(R.id.iv_birthday_ok);
			iv_birthday_ok.setOnClickListener(this);

			// Calendar.MONTH is zero-based, hence the +1 so nowMonth runs 1 to 12 like the picker
			// labels.
			Calendar now = Calendar.getInstance();
			nowYear = now.get(Calendar.YEAR);
			nowMonth = now.get(Calendar.MONTH) + 1;
			nowDay = now.get(Calendar.DAY_OF_MONTH);
			System.out.println("当前年月日--> " + nowYear + "  " + nowMonth + "  "
					+ nowDay);

			// 151 labels from yearStart, 1899年 through 2049年.
			for (int i = 0; i <= 150; i++) {
				dataYear.add((yearStart + i) + "年");
			}

			// The current month's length sizes the first day list; a February in a non-leap year
			// gives 28.
			int j = jstshu(nowYear, nowMonth, isRunYear(nowYear));

			System.out.println("当前年--> " + nowYear + ", 当前月--> " + nowMonth
					+ ", 当前日--> " + nowDay + ", 当前月天数--> " + j);

			for (int i = 0; i < 12; i++) {
				// Pads to two digits: i from 0 to 8 gives 01月 to 09月, then 10月 to 12月.
				dataMonth.add(((i < 9) ? ("0" + (monthStart + i) + "月")
						: ((monthStart + i) + "月")));
			}

			// Same padding for days: 01日 to 09日, then 10日 upward.
			for (int i = 0; i < j; i++) {
				dataDay.add(((i < 9) ? ("0" + (dayStart + i) + "日")
						: ((dayStart + i) + "日")));
			}

			tv_Year = (TextView) mBirthday.findViewById(R.id.tv_year);
			tv_Month = (TextView) mBirthday.findViewById(R.id.tv_month);
			tv_Day = (TextView) mBirthday.findViewById(R.id.tv_day);
			tv_Year.setText(nowYear + "年-");
			tv_Month.setText(nowMonth + "月-");
			tv_Day.setText(((nowDay < 10) ? ("0" + nowDay + "日")
					: (nowDay + "日")));

			year_pv = (PickerView) mBirthday.findViewById(R.id.year_pv);
			month_pv = (PickerView) mBirthday.findViewById(R.id.month_pv);
			day_pv = (PickerView) mBirthday.findViewById(R.id.day_pv);

			// Starts from the current year, so picking a month without touching the year sizes the
			// days for this year.
			isRun = isRunYear(nowYear);

			// 添加change事件
			year_pv.setData(dataYear);
			year_pv.setOnSelectListener(new onSelectListener() {
				@Override
				public void onSelect(String text) {
					isTouchTimeView = true;
					isYear = true;
					tv_Year.setText(text + "-");
					// getNum strips the suffix: 2000年 becomes 2000, which also sets the leap flag
					// used by the month listener.
					yearNum = getNum(text);
					isRun = isRunYear(yearNum);
					System.out.println("isRun--> " + isRun);
					currentYear = yearNum;
					yearResult = text;
				}
			});

			// 添加change事件
			month_pv.setData(dataMonth);
			month_pv.setOnSelectListener(new onSelectListener() {
				@Override
				public void onSelect(String text) {
					isTouchTimeView = true;
					isMonth = true;
					tv_Month.setText(text + "-");
					monthNum = getNum(text);
					currentMonth = monthNum;
					monthResult = text;

					// The day list is rebuilt only here, using the leap flag as it stood when the
					// month was chosen. Every branch resets the day picker to its first item and
					// dayResult to 01日, which is why a confirm without a later day choice submits
					// day 1.
					if (isRun) {
						int temp = currentMonth;
						if (temp == 1 || temp == 3 || temp == 5 || temp == 7
								|| temp == 8 || temp == 10 || temp == 12) {
							dataDay1 = new ArrayList<String>();
							for (int i = 0; i < 31; i++) {
								dataDay1.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							System.out.println("12--> " + dataDay1 + ",首选-->"
									+ dataDay1.get(0));
							day_pv.setData(dataDay1);
							day_pv.setSelected(0);
							dayResult = "01日";
						} else if (temp == 4 || temp == 6 || temp == 9
								|| temp == 11) {
							dataDay2 = new ArrayList<String>();
							for (int i = 0; i < 30; i++) {
								dataDay2.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							day_pv.setData(dataDay2);
							day_pv.setSelected(0);
							dayResult = "01日";
						} else if (temp == 2) {
							dataDay3 = new ArrayList<String>();
							for (int i = 0; i < 29; i++) {
								dataDay3.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							day_pv.setData(dataDay3);
							day_pv.setSelected(0);
							dayResult = "01日";
						}
					} else {
						int temp = currentMonth;
						if (temp == 1 || temp == 3 || temp == 5 || temp == 7
								|| temp == 8 || temp == 10 || temp == 12) {
							dataDay4 = new ArrayList<String>();
							for (int i = 0; i < 31; i++) {
								dataDay4.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							day_pv.setData(dataDay4);
							day_pv.setSelected(0);
							dayResult = "01日";
						} else if (temp == 4 || temp == 6 || temp == 9
								|| temp == 11) {
							dataDay5 = new ArrayList<String>();
							for (int i = 0; i < 30; i++) {
								dataDay5.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							day_pv.setData(dataDay5);
							day_pv.setSelected(0);
							dayResult = "01日";
						} else if (temp == 2) {
							dataDay6 = new ArrayList<String>();
							for (int i = 0; i < 28; i++) {
								dataDay6.add(((i < 9) ? ("0" + (dayStart + i)
										+ "日") : ((dayStart + i) + "日")));
							}
							day_pv.setData(dataDay6);
							day_pv.setSelected(0);
							dayResult = "01日";
						}
					}
				}
			});

			// The first day list is the one sized for the current month.
			day_pv.setData(dataDay);
			day_pv.setOnSelectListener(new onSelectListener() {
				@Override
				public void onSelect(String text) {
					isTouchTimeView = true;
					isDay = true;
					tv_Day.setText(text);
					dayResult = text;
				}
			});

			// Moves each picker onto today's value; getNum compares numbers, so a padded label
			// like 05月 matches nowMonth 5.
			for (int i = 0; i < dataYear.size(); i++) {
				if (getNum(dataYear.get(i)) == nowYear) {
					System.out.println("i-->" + i);
					year_pv.setSelected(i);
				}
			}

			for (int i = 0; i < dataMonth.size(); i++) {
				if (getNum(dataMonth.get(i)) == nowMonth) {
					System.out.println("i-->" + i);
					month_pv.setSelected(i);
				}
			}

			for (int i = 0; i < dataDay.size(); i++) {
				if (getNum(dataDay.get(i)) == nowDay) {
					System.out.println("i-->" + i);
					day_pv.setSelected(i);
				}
			}

			mPopupWindowBirthday = new PopupWindow(mBirthday,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopupWindowBirthday.setFocusable(true);
			mPopupWindowBirthday.setAnimationStyle(R.style.AnimBottomSetting);
			// Alpha 0xB0 over black dims the screen behind the picker.
			ColorDrawable mColorDrawable = new ColorDrawable(
					// 设置弹出窗体的背景
					Color.argb(0xB0, 0x00, 0x00, 0x00));
			mPopupWindowBirthday.setBackgroundDrawable(mColorDrawable);
			if (mPopupWindowBirthday != null
					&& !mPopupWindowBirthday.isShowing()) {
				mPopupWindowBirthday.showAtLocation(rl_head,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.iv_birthday_cancel:
			mPopupWindowBirthday.dismiss();
			break;
		case R.id.iv_birthday_ok:
			// Merges touched pickers with today's date: an untouched year, month or day falls back
			// to nowYear, nowMonth or nowDay, except in the cases where the month was touched.
			// Example: scrolling only the year to 2000年 submits 2000 with nowMonth and nowDay.
			if (isTouchTimeView == true) {
				if (isYear == true && isMonth == true && isDay == true) {
					temp(getNum(yearResult), getNum(monthResult),
							getNum(dayResult));
					ThreadTime();
				}
				if (isYear == true && isMonth == false && isDay == false) {
					temp(getNum(yearResult), nowMonth, nowDay);
					ThreadTime();
				}
				// Month alone: dayResult still holds 01日 from the month listener, so the day sent
				// is 1.
				if (isMonth == true && isYear == false && isDay == false) {
					temp(nowYear, getNum(monthResult), getNum(dayResult));
					ThreadTime();
				}
				if (isDay == true && isMonth == false && isYear == false) {
					temp(nowYear, nowMonth, getNum(dayResult));
					ThreadTime();
				}
				// Year and month without a day also submit day 1 through the reset dayResult.
				if (isYear == true && isMonth == true && isDay == false) {
					temp(getNum(yearResult), getNum(monthResult),
							getNum(dayResult));
					ThreadTime();
				}
				if (isYear == true && isMonth == false && isDay == true) {
					temp(getNum(yearResult), nowMonth, getNum(dayResult));
					ThreadTime();
				}
				if (isYear == false && isMonth == true && isDay == true) {
					temp(nowYear, getNum(monthResult), getNum(dayResult));
					ThreadTime();
				}
			} else {
				// Nothing was scrolled, so today's date is submitted.
				temp(nowYear, nowMonth, nowDay);
				ThreadTime();
			}
			// The popup closes at once; the shown and stored birthday change only later in
			// mHandler, once the server reports status 0.
			mPopupWindowBirthday.dismiss();
			break;
		case R.id.accunt_safe:
			PublicMethods.openActivity(this, AccountSafe.class);
			break;
		case R.id.rel_quit:
			// Clears every key in the preferences file, including user_id, not only the profile
			// fields.
			preferences.edit().clear().commit();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Today's date parts plus the year and month most recently picked; currentMonth selects the
	 * day-list size in the month listener.
	 */
	int nowYear, nowMonth, nowDay, yearNum, monthNum, currentYear,
			currentMonth;
	ImageView iv_birthday_cancel, iv_birthday_ok;
	TextView tv_Year, tv_Month, tv_Day;
	/**
	 * isTouchTimeView becomes true once any picker fires; the other three record which ones did.
	 */
	boolean isTouchTimeView, isYear, isMonth, isDay;
	/**
	 * First value of each label list; each label is this value plus its index.
	 */
	int yearStart = 1899, monthStart = 1, dayStart = 1;
	boolean isRun;
	/**
	 * Latest label text from each picker, such as 2000年, 05月, 01日, parsed with getNum on confirm.
	 */
	String yearResult, monthResult, dayResult;

	/**
	 * dataDay sizes the first view; dataDay1 to dataDay6 cover 31, 30 and 29 or 28 day months for
	 * leap and non-leap years.
	 */
	List<String> dataYear, dataMonth, dataDay, dataDay2, dataDay3, dataDay5,
			dataDay4, dataDay6, dataDay1;
	PickerView year_pv, month_pv, day_pv;

	/**
	 * 从sp取用户信息
	 */
	private void user_information() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// An empty or literal null name shows the bundled default image; any other name makes
		// image() start a download.
		analysis_photo_name = preferences.getString("wx_user_img_thumb", "");
		image();

		nickname = preferences.getString("user_alias", "");
		birthday = preferences.getString("birthday", "");
		System.out.println("生日" + birthday);

		// The literal string null counts as unset, as does an empty value.
		if (nickname.equals("null") || nickname.equals("")) {
			tv_setting_nickname.setText("未设置");
		} else {
			tv_setting_nickname.setText(nickname);
		}

		// 0为女 1为男
		setsex = preferences.getString("sex", "");
		// Any other stored value, including an empty one, leaves the label unchanged.
		if (setsex.equals("1")) {
			tv_Settingsex.setText("男");
		} else if (setsex.equals("0")) {
			tv_Settingsex.setText("女");
		} else if (setsex.equals("2")) {
			tv_Settingsex.setText("保密");
		} else if (setsex.equals("3")) {
			tv_Settingsex.setText("未设置");
		}

		// 0000-00-00 and empty mean unset; any other value is passed to getBirthday, which needs
		// three dash-separated parts.
		if (birthday.equals("0000-00-00") || birthday.equals("")) {
			tv_time.setText("未设置");
		} else {
			birthday = getBirthday(birthday);
			tv_time.setText(birthday);
		}
	}

	/**
	 * Inflates a fresh avatar-source popup on each call and shows it full screen, anchored to
	 * rl_head's window.
	 */
	@SuppressLint("InflateParams")
	private void initPopupwindow() {
		// 从布局中将view提取出来
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mLayoutInflater.inflate(R.layout.oc_popup_setting_headphoto,
				null);
		rl_Setting_Camera = (RelativeLayout) mView
				.findViewById(R.id.rl_setting_camera);
		rl_Setting_Camera.setOnClickListener(this);
		rl_Setting_Photo = (RelativeLayout) mView
				.findViewById(R.id.rl_setting_photo);
		rl_Setting_Photo.setOnClickListener(this);
		rl_Setting_quit = (RelativeLayout) mView
				.findViewById(R.id.rel_setting_quit);
		rl_Setting_quit.setOnClickListener(this);

		mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimBottomSetting);
		ColorDrawable mColorDrawable = new ColorDrawable(
		// 设置弹出窗体的背景
				Color.argb(0xB0, 0x00, 0x00, 0x00));
		mPopupWindow.setBackgroundDrawable(mColorDrawable);
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(rl_head,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Inflates a fresh sex popup on each call, built and shown the same way as the avatar popup.
	 */
	@SuppressLint("InflateParams")
	private void initSexPopupwindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSexView = mLayoutInflater
				.inflate(R.layout.oc_popup_setting_sex, null);
		rl_Setting_Male = (RelativeLayout) mSexView
				.findViewById(R.id.rl_setting_male);
		rl_Setting_Male.setOnClickListener(this);
		rl_Setting_Female = (RelativeLayout) mSexView
				.findViewById(R.id.rl_setting_female);
		rl_Setting_Female.setOnClickListener(this);
		rl_Setting_Secret = (RelativeLayout) mSexView
				.findViewById(R.id.sex_secret);
		rl_Setting_Secret.setOnClickListener(this);

		mSexPopupWindow = new PopupWindow(mSexView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mSexPopupWindow.setFocusable(true);
		mSexPopupWindow.setAnimationStyle(R.style.AnimBottomSetting);
		ColorDrawable mColorDrawable = new ColorDrawable(
		// 设置弹出窗体的背景
				Color.argb(0xB0, 0x00, 0x00, 0x00));
		mSexPopupWindow.setBackgroundDrawable(mColorDrawable);
		if (mSexPopupWindow != null && !mSexPopupWindow.isShowing()) {
			mSexPopupWindow.showAtLocation(rl_head,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 保存图片的名称
	 */
	public void get_current_time() {
		Time t = new Time();
		t.setToNow();
		// These locals shadow the birthday fields year, month and day, which stay unchanged.
		int year = t.year;
		// Time.month is zero-based, so it is one less than the calendar month.
		int month = t.month;
		int day = t.monthDay;
		int hour = t.hour; // 24小时
		int minute = t.minute;
		int second = t.second;
		// Parts are joined without separators or padding, giving a digits-only name for the photo
		// file.
		filename = year + "" + month + "" + day + "" + hour + "" + minute + ""
				+ second;
	}

	/**
	 * 选择图片,裁剪图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is a gallery pick, 2 a camera capture and 3 a crop result; 1 and 2 both
		// feed startPhotoZoom, whose result comes back here as 3.
		switch (requestCode) {
		case 1:
			try {
				// A cancelled pick leaves data null; the exception this raises is caught and
				// printed, so nothing is cropped.
				startPhotoZoom(data.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 取消拍照时没有照片可裁剪
			if (resultCode == RESULT_OK) {
				// Rebuilds the path from filename as it was set when the camera was launched.
				File temp = new File(Environment.getExternalStorageDirectory() + "/"
						+ filename + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			// A cancelled crop returns no intent.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a square 200 by 200 image returned as a bitmap in the result's
	 * extras (return-data) rather than written to a file.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 头像为空时，显示本地头像
	 */
	private void image() {
		if (analysis_photo_name.equals("null")
				|| analysis_photo_name.equals("")) {
			iv_HeadPhoto.setImageResource(R.drawable.user_info_default_header);
		} else {
			new Thread(r_get_photo).start();
		}
	}

	/**
	 * 保存裁剪的头像
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The crop activity returns the bitmap under the key data.
			photo = extras.getParcelable("data");
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 60 does not change the output.
				photo.compress(Bitmap.CompressFormat.PNG, 60, stream);
				byte[] b = stream.toByteArray();
				// Base64 text with line breaks, sent as the header_img form field.
				tp = new String(Base64Coder.encodeLines(b));
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(r_post_photo).start();
		}
	}

	/**
	 * 修改头像上传服务器
	 */
	private Runnable r_post_photo = new Runnable() {

		@Override
		public void run() {
			// Reset first so mHandler can tell failure: it stays null on any non-200 status or
			// exception.
			json_result = null;
			HttpPost httpPost = new HttpPost(PublicUrlPath.XIUGAI_PHOTO);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appuid", user_id));
			params.add(new BasicNameValuePair("extension", "png"));
			params.add(new BasicNameValuePair("header_img", tp));
			try {
				// Form-encoded POST in UTF-8 carrying the user id, the fixed extension png and the
				// encoded image.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					json_result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("上传头像--》" + json_result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is sent whether or not the upload worked.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	};

	/**
	 * 处理头像上传、头像获取和生日修改的结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 上传失败时保留原来的头像
				if (json_result == null) {
					return;
				}
				// 头像地址
				analysis_photo_name = PublicMethods
						.parseJson_verify(json_result);
				editor = preferences.edit();
				editor.putString("wx_user_img_thumb", analysis_photo_name);
				editor.commit();
				// 获取头像显示
				new Thread(r_get_photo).start();
				return;
			case 2:
				// Shows the downloaded avatar rounded, or the default image when photo is null;
				// the break then falls through to the birthday check below.
				if (photo != null) {
					photo = PublicMethods.toRoundBitmap(photo);
					iv_HeadPhoto.setImageBitmap(photo);
				} else {
					iv_HeadPhoto
							.setImageResource(R.drawable.user_info_default_header);
				}
				break;
			// Message 3 comes from the birthday request in mRunnable.
			case 3:
				break;
			default:
				return;
			}
			// 生日修改成功时更新显示并保存
			if (json_time != null
					&& PublicMethods.parseJson_Status(json_time).equals("0")) {
				tv_time.setText(year + "年" + "-" + month + "月" + "-" + day
						+ "日");
				editor = preferences.edit();
				editor.putString("birthday", year + "-" + month + "-" + day);
				editor.commit();
			}
		}
	};

	/**
	 * 获取网络头像
	 */
	private Runnable r_get_photo = new Runnable() {

		@Override
		public void run() {
			// Appends the stored avatar name to the download base URL; case 2 of mHandler then
			// shows either this bitmap or the default.
			photo = PublicMethods.getHttpBitmap(PublicUrlPath.GET_USERPHOTO
					+ analysis_photo_name);
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}

	};

	/**
	 * 修改性别传服务器
	 */
	private Runnable r_sex = new Runnable() {

		@Override
		public void run() {
			// After the request call returns, the chosen code is written to preferences so the
			// next user_information shows it.
			json_Sex = PublicMethods.connServerForResult(PublicUrlPath.GET_SEX
					+ user_id + "&sex=" + sex);
			editor = preferences.edit();
			editor.putString("sex", sex);
			editor.commit();
		}
	};

	/**
	 * 修改生日
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Sends the birthday as year-month-day plus the user id in the query string; the reply
			// lands in json_time for mHandler's status check.
			json_time = PublicMethods
					.connServerForResult(PublicUrlPath.BIRTHDAY_TIME
							+ String.valueOf(year) + "-" + String.valueOf(month)
							+ "-" + String.valueOf(day) + "&user_id=" + user_id);
			System.out.println("生日" + PublicUrlPath.BIRTHDAY_TIME
					+ String.valueOf(year) + "-" + String.valueOf(month) + "-"
					+ String.valueOf(day) + "&user_id=" + user_id);
			System.out.println("生日返回信息" + json_time);
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * 启动修改生日线程
	 */
	private void ThreadTime() {
		// mThread is cleared right after start, so the null check always passes and each confirm
		// starts a new request thread.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * 把选中的日期保存
	 * 
	 * @param yearNew
	 * @param monthNew
	 * @param dayNew
	 */
	private void temp(int yearNew, int monthNew, int dayNew) {
		// Must run before ThreadTime, since mRunnable and mHandler read these fields.
		year = yearNew;
		month = monthNew;
		day = dayNew;
	}

	/**
	 * 判断闰年
	 * 
	 * @param tempYear
	 * @return
	 */
	private boolean isRunYear(int tempYear) {
		// 能被4整除，且不能被100整除，或者能被4整除，而且还能被400整除
		return (((tempYear % 100 == 0) && (tempYear % 400 == 0))
				|| ((tempYear % 100 != 0) && (tempYear % 4 == 0)));
	}

	/**
	 * Returns the day count for month yue from 1 to 12, using R for February: 29 when true, else
	 * 28; any other month value gives 0.
	 */
	public int jstshu(int Year, int yue, boolean R)// 传年和月，得到那个月有多少天,R为是否是闰年
	{
		int tianshu = 0;
		switch (yue) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			tianshu = 31;
			break;
		case 2:
			if (R == true) {
				tianshu = 29;
			} else {
				tianshu = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			tianshu = 30;
			break;
		default:
			break;
		}
		return tianshu;
	}

	/**
	 * 提取字符串中的数字
	 * 
	 * @param str
	 * @return
	 */
	private int getNum(String str) {
		String temp = str.trim();
		String str2 = "";
		if (temp != null && !"".equals(temp)) {
			for (int i = 0; i < temp.length(); i++) { // 循环遍历字符串
				// Keeps only ASCII digits (codes 48 to 57): 05月 gives 5, 2000年 gives 2000. A
				// string with no digits leaves str2 empty, and Integer.parseInt then throws
				// NumberFormatException.
				if (temp.charAt(i) >= 48 && temp.charAt(i) <= 57) { // 判断是否为数字
					str2 += temp.charAt(i); // 是数字则添加到另一个字符串
				}
			}
		}
		return Integer.parseInt(str2);
	}
	
	/**
	 * Turns a stored a-b-c birthday into a年b月c日, keeping each part as written; fewer than three
	 * dash-separated parts throws ArrayIndexOutOfBoundsException.
	 */
	private String getBirthday(String day){
		String[] birthday = day.split("-");
		String year = birthday[0]+"年"+birthday[1]+"月"+birthday[2]+"日";
		return year;
	}

}
