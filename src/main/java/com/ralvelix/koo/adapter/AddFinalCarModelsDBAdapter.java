/*
 * Backs a list of the user's saved cars, one row per FinalCarModels, showing brand, model,
 * displacement, year, plate and a picture. Pictures start as a launcher-icon placeholder, and
 * PicLoadTask downloads each URL into the shared bitmaps array, posting a refresh to mHandler
 * after each one. Row actions start worker threads (r_delete, r_setmoren) that build server URLs
 * from user_id and car_Rec_id, fields that are set just before the thread starts. Results come
 * back as handler message codes: 10 opens AddModelsFinalActivity, 2 parses a car list reply, and 1
 * starts r_refresh. Editing writes the row's details to a second preferences file, then starts
 * MyCar_edit.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.FinalCarModels;
import com.ralvelix.koo.ui.AddModelsFinalActivity;
import com.ralvelix.koo.ui.MyCar_edit;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车列表适配器：显示车型信息，支持删除、编辑和设置默认车
 */
@SuppressLint("InflateParams")
public class AddFinalCarModelsDBAdapter extends BaseAdapter {

	private Context context;
	private String user_id = null;
	private String status = null;
	private List<FinalCarModels> list;
	private String json_delete = null;// 删除
	private String json_moren = null;// 默认车设置
	/**
	 * Set on the UI thread by the delete, default and edit handlers just before a worker thread
	 * reads it to build its request URL.
	 */
	private String car_Rec_id = null;// 点击删除前获取存储该车型的rec_id

	// 设置点击radioButton改变状态
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();// 定义一个状态判断集合
	private static int pos = 0;
	/**
	 * Holds the raw reply of both the default-car request and the list refresh; handler case 2
	 * parses it.
	 */
	private String json_myCarList = null;

	private String json_status = null;

	/**
	 * imageURL and bitmaps are parallel by index, and row i shows bitmaps[i].
	 */
	private String imageURL[] = null;
	private Bitmap bitmaps [] = null;
	private BitmapDrawable drawable[] = null;
	private ImageView bitmap;
	/**
	 * These three fields are overwritten on every getView call and refer only to the most recently
	 * bound row.
	 */
	private ViewHolder viewHolder;// 声明控件集合
	private FinalCarModels bean;// 获取实体对象
	private View convertView;

	/**
	 * "first_pref" holds user_id and the default car keys pailiang_id, nn and rec_id, which
	 * r_delete rewrites.
	 */
	private SharedPreferences preferences; // 获取存储的车型id
	private SharedPreferences.Editor editor; // 存储编辑器
	private static final String SHAREDPREFERENCES_NAME = "first_pref";// 存储ID名称

	/**
	 * "test" receives the car being edited: car_infor, rec_id, cat_id, nn and car_num.
	 */
	private SharedPreferences preferences_City; // 获取存储的城市
	private SharedPreferences.Editor editor_City; // 存储编辑器
	private static final String NOTIFICATION_FILE = "test";// 城市信息
	/**
	 * Sized once in the constructor from the row count, and never resized when the list later
	 * changes.
	 */
	private boolean[] hasChecked;// 记录所有CheckBox的选中状态

	/**
	 * list and imageURL are expected to line up, because getView indexes bitmaps by row position.
	 * Placeholders are filled before the download starts, so rows can render at once.
	 */
	public AddFinalCarModelsDBAdapter(Context context,
			List<FinalCarModels> list, String[] imageURL)
	{
		super();
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;

		// getCount reads list.size(), so list must already be assigned at this point.
		hasChecked = new boolean[getCount()];// 根据长度定义状态集合

		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		editor = preferences.edit();

		preferences_City = context.getSharedPreferences(NOTIFICATION_FILE, 0);
		editor_City = preferences_City.edit();

		// 先显示一张固定Bitmap ,后期加载真实图片
		bitmaps = new Bitmap[imageURL.length];
		for (int i = 0; i < imageURL.length; i++) {
			Resources res = context.getResources();
			bitmaps[i] = (BitmapFactory.decodeResource(res,
					R.drawable.ic_launcher)); // 给图片控件默认图片
		}

		// 异步加载图片
		PicLoadTask picLoadTask = new PicLoadTask();
		// execute() runs doInBackground off the main thread, and the task reads the imageURL
		// field, not a copy.
		picLoadTask.execute();

	}

	@Override
	public int getCount() {
		// The row count follows list, not imageURL or bitmaps.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after a delete removes a row.
		return position;
	}

	/**
	 * Downloads the images one at a time in URL order. A failing URL is logged and skipped, and
	 * its slot keeps the placeholder.
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < imageURL.length; i++) {
				try {
					// 传入imgUrl并构造URL
					URL url = new URL(imageURL[i]);

					// 创建远程连接
					URLConnection conn = url.openConnection();

					// 连接至网络
					conn.connect();

					// 取得输入流
					InputStream is = conn.getInputStream();

					// 使用工具方法BitmapFactory能够从多种源来加载并创建这个Bitmap对象
					Bitmap bm = BitmapFactory.decodeStream(is);

					// The placeholder is replaced once the image decodes. The post then
					// makes mHandler's thread call notifyDataSetChanged, not this background
					// thread.
					if (bm != null) bitmaps[i] = bm;

					// 发送到handler中
					mHandler.post(mUpdateResults);
					// 关闭连接
					is.close();
				} catch (Exception e) {
					// When a connection or stream fails, no refresh is posted for that index.
					Log.d("lg", "" + e);
				}

			}
			return null;
		}
	}

	// 新建Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 starts a refresh thread, code 10 follows a successful default-car change, and
			// code 2 handles the list reply from r_refresh.
			switch (msg.what) {

			case 1:
				// The network call runs on a new thread, so it does not block the handler's
				// thread.
				new Thread(r_refresh).start();
				break;

			case 10:
				Intent intent = new Intent();
				intent.setClass(context, AddModelsFinalActivity.class);
				context.startActivity(intent);
				break;

			case 2:
				// Only a reply whose status is "0" is applied; any other reply leaves the list
				// unchanged.
				json_status = PublicMethods.parseJson_Status(json_myCarList);
				if (json_status.equals("0")) {
					// parseJson_myCarList appends the parsed cars to the existing list object and
					// returns that same object.
					list = parseJson_myCarList(json_myCarList);

					for (int i = 0; i < list.size(); i++) {
						imgPathList.add(list.get(i).getFinalCar_ImgPath());
					}
					// imageURL is rebuilt from the collected image paths before a new download
					// task starts.
					imageURL = PublicMethods.getStringArr(imgPathList);

					PicLoadTask picLoadTask = new PicLoadTask();
					picLoadTask.execute();
					// 先显示一张固定Bitmap ,后期加载真实图片
					for (int i = 0; i < imageURL.length; i++) {
						Resources res = context.getResources();
						bitmaps[i] = (BitmapFactory.decodeResource(res,
								R.drawable.ic_launcher)); // 给图片控件默认图片
					}
				}
				break;
			default:
				break;
			}

		}
	};

	private List<String> imgPathList;

	// 默认车接口
	private Runnable r_setmoren = new Runnable() {

		@Override
		public void run() {
			// user_id starts null, so it is loaded from preferences before the URL is built.
			get_Id();
			json_myCarList = PublicMethods
					.connServerForResult(PublicUrlPath.SET_DEFALUT_CAR
							+ user_id + "&rec_id=" + car_Rec_id);

			System.out.println("默认-->" + json_myCarList);
			// A reply that is not valid JSON is printed, and no message is sent.
			try {
				JSONObject jsonobj = new JSONObject(json_myCarList);
				String statuu = jsonobj.getString("status");
				// Only status "0" triggers message 10, which opens AddModelsFinalActivity.
				if (statuu.equals("0")) {
					Message msg = new Message();
					msg.what = 10;
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 更新 Adapter
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// PicLoadTask posts this so that notifyDataSetChanged runs on mHandler's thread.
			notifyDataSetChanged();
		}
	};

	// 切换指定项的选中状态
	private void checkedChange(int checkedID) {
		// checkedID must be below the row count from construction time, or the array access
		// throws.
		hasChecked[checkedID] = !hasChecked[checkedID];
	}

	public boolean hasChecked(int checkedID) {
		return hasChecked[checkedID];
	}

	// 得到user_id
	public void get_Id() {
		// Returns "" in user_id when no id was ever saved.
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		user_id = preferences.getString("user_id", "");
	}

	private Runnable r_refresh = new Runnable() {

		@Override
		public void run() {
			// Unlike r_delete and r_setmoren, this does not call get_Id first; it uses whatever
			// user_id already holds.
			json_myCarList = PublicMethods
					.connServerForResult(PublicUrlPath.GET_USER_CARS_URL
							+ user_id);

			// The reply is always handed to case 2, which decides by its status whether to use it.
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	};

	// 删除接口
	private Runnable r_delete = new Runnable() {

		@Override
		public void run() {

			// Reloads user_id before building the delete URL.
			get_Id();
			json_delete = PublicMethods
					.connServerForResult(PublicUrlPath.DEL_USER_CAR_INFO
							+ user_id + "&uc_rec_id=" + car_Rec_id);
			System.out.println("json_delete==>" + json_delete);
			try {
				JSONObject jsonobj = new JSONObject(json_delete);
				String message = jsonobj.getString("message");

				// Success is judged by the message text, not by status. The reply's result.result
				// is read as a string and parsed again as an array. If that array is empty,
				// the stored default car is cleared.
				if (message.equals("删除成功")) {
					String result = jsonobj.getString("result");
					JSONObject obj = new JSONObject(result);
					String carsJson = obj.getString("result");
					JSONArray jsonArray = new JSONArray(carsJson);
					if (jsonArray.length() == 0) {
						editor.remove("pailiang_id");
						editor.remove("nn");
						editor.remove("rec_id");
						editor.commit();
						PublicMethods.openActivity(context,
								AddModelsFinalActivity.class);
						return;
					}

					// The first remaining car becomes the stored default. For example, if A and B
					// remain, A's cate_id, nn and rec_id are saved, with cate_id stored under the
					// key pailiang_id.
					JSONObject jObject = jsonArray.getJSONObject(0);

					String pailiang_id = jObject.getString("cate_id");
					String nn = jObject.getString("nn");
					String rec_id = jObject.getString("rec_id");

					editor.putString("pailiang_id", pailiang_id);
					editor.putString("nn", nn);
					editor.putString("rec_id", rec_id);

					editor.commit();

					// The activity opens only after the new default has been committed.
					PublicMethods.openActivity(context,
							AddModelsFinalActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rebinds every field of a row on each call, reusing the holder stored as the view's tag when
	 * a recycled view comes in.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		bean = list.get(position);

		this.convertView = convertView;

		viewHolder = new ViewHolder();

		// A null parent means the inflated layout gets no parent layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_car_new, null);

			viewHolder.item_my_car_name = (TextView) convertView
					.findViewById(R.id.item_my_car_name);// 品牌
			viewHolder.item_my_car_model = (TextView) convertView
					.findViewById(R.id.item_my_car_model);// 车款
			viewHolder.item_my_car_time = (TextView) convertView
					.findViewById(R.id.item_my_car_time);// 排量
			viewHolder.item_my_car_pailiang_name = (TextView) convertView
					.findViewById(R.id.item_my_car_pailiang_name);// 年款
			viewHolder.item_my_car_delete = (TextView) convertView
					.findViewById(R.id.item_my_car_delete);// 删除
			viewHolder.lly_delete = (LinearLayout) convertView
					.findViewById(R.id.lly_delete);// 删除
			viewHolder.check_state = (RadioButton) convertView
					.findViewById(R.id.item_my_car_cb);// 选中状态
			viewHolder.car_rec_id = (TextView) convertView
					.findViewById(R.id.car_rec_id);// 数据库中rec_id
			viewHolder.smallView = (ImageView) convertView
					.findViewById(R.id.item_my_car_img);// 车图片
			viewHolder.car_number = (TextView) convertView
					.findViewById(R.id.my_car_num);// 车牌
			viewHolder.my_car_edit = (TextView) convertView
					.findViewById(R.id.item_my_car_edit);// 编辑
			viewHolder.lly_editor = (LinearLayout) convertView
					.findViewById(R.id.lly_editor);// 编辑
			viewHolder.tv_radio_text = (TextView) convertView
					.findViewById(R.id.tv_radio_text);// 默认车
			viewHolder.lly_mycar_cb = (LinearLayout) convertView
					.findViewById(R.id.lly_mycar_cb);// 默认车
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item_my_car_name.setText(bean.getFinalCar_PinPaiName());// 品牌
		viewHolder.item_my_car_model.setText(bean.getFinalCar_KuanName());// 车款
		viewHolder.item_my_car_time.setText(bean.getFinalCar_PaiLiang());// 排量
		viewHolder.car_rec_id.setText(bean.getFinalCar_Recid());// 每个rec_id
		System.out.println("每个rec_id-->" + bean.getFinalCar_Recid());

		// The literal text "null" in the plate number is shown as blank, the same as an empty
		// string.
		if (bean.getCar_num().equals("null") || bean.getCar_num().equals("")) {
			viewHolder.car_number.setText("");// 车牌号
		} else {
			viewHolder.car_number.setText(bean.getCar_num());// 车牌号
		}
		viewHolder.item_my_car_pailiang_name.setText(bean.getFinalCar_Year());

		// bitmaps must have an entry at every row position.
		viewHolder.smallView.setImageBitmap(bitmaps[position]);// 车图片

		if (list.get(0).getCar_level().equals("1")
				|| list.get(0).getCar_level().equals("0")) {
			viewHolder.check_state.setChecked(true);
			states.put(String.valueOf(0), viewHolder.check_state.isChecked());
		} else {
			viewHolder.check_state.setChecked(true);
			states.put(String.valueOf(0), !viewHolder.check_state.isChecked());

		}
		viewHolder.lly_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final AlertDialog dialog = new AlertDialog.Builder(
						context).create();
				dialog.show();

				Window window = dialog.getWindow();

				// 得到屏幕的宽高
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				// 得到对话框的布局参数，并设置宽高
				android.view.WindowManager.LayoutParams lp = window
						.getAttributes();
				// Integer division runs first. A width of 1080 gives 1080/5*4 = 864, and a height
				// of 1920 gives 1920/5*2 = 768.
				lp.width = width / 5 * 4;
				lp.height = height / 5 * 2;
				window.setContentView(R.layout.delete_dailog);

				// 将属性设置给窗体
				window.setAttributes(lp);

				ImageView canel = (ImageView) window.findViewById(R.id.bujilu);
				canel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();// 关闭dialog
					}
				});

				ImageView ok = (ImageView) window.findViewById(R.id.qupai);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						System.out.println("lllll----->"
								+ list.get(position).getFinalCar_Recid());

						// The rec_id is read before the row is removed, because after removal the
						// same position points at the next car.
						car_Rec_id = list.get(position).getFinalCar_Recid();
						// The server delete runs in parallel with the local removal below; the
						// local list does not wait for the reply.
						new Thread(r_delete).start();
						// 移除点击的位置数据
						list.remove(position);
						// Shifts the bitmaps after the removed row one slot left. The array keeps
						// its length, and the last slot keeps its old value. For example,
						// [b0,b1,b2] with position 0 becomes [b1,b2,b2].
						System.arraycopy(bitmaps, position + 1, bitmaps,
								position, bitmaps.length - position - 1);
						// imageURL is rebuilt to match the shorter list, and the images are
						// downloaded again.
						imageURL = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							imageURL[i] = list.get(i).getFinalCar_ImgPath();
						}
						PicLoadTask picLoadTask = new PicLoadTask();
						picLoadTask.execute();
						// 刷新列表数据
						notifyDataSetChanged();
						dialog.dismiss();// 关闭dialog
					}
				});

			}
		});

		// 默认车跳转
		viewHolder.check_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears every stored radio state, so after the next refresh no row shows as the
				// default.
				for (String key : states.keySet()) { // 遍历
					states.put(key, false);
				}

				// Climbs three parents from the radio button, then takes child 2 of that ancestor
				// and its child 2, the rec_id TextView. This depends on the nesting in
				// item_my_car_new.
				LinearLayout llyy = (LinearLayout) v.getParent();
				LinearLayout llyy_p = (LinearLayout) llyy.getParent();
				LinearLayout llyy_q = (LinearLayout) llyy_p.getParent();
				LinearLayout llyy_de = (LinearLayout) llyy_q.getChildAt(2);

				car_Rec_id = ((TextView) llyy_de.getChildAt(2)).getText()
						.toString();
				System.out.println("rec_id" + car_Rec_id);

				// The server call runs off the UI thread; on success, handler code 10 opens the
				// add-models screen.
				new Thread(r_setmoren).start();

			}
		});

		// 编辑
		viewHolder.lly_editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Climbs only one parent from the edit layout, then takes child 2 and its child 2
				// to reach the same rec_id TextView.
				LinearLayout lly_a = (LinearLayout) v.getParent();
				LinearLayout lly_b = (LinearLayout) lly_a.getChildAt(2);

				car_Rec_id = ((TextView) lly_b.getChildAt(2)).getText()
						.toString();

				// With brand P, model K, year N and displacement D, the text is "P K N年款 D".
				String car_infor = list.get(position).getFinalCar_PinPaiName()
						+ " "
						+ list.get(position).getFinalCar_KuanName()
						+ " "
						+ list.get(position).getFinalCar_nn()
						+ "年款 "
						+ list.get(position).getFinalCar_PaiLiang();

				editor_City.putString("car_infor", car_infor);

				// rec_id 识别车是否需要更新
				editor_City.putString("rec_id", car_Rec_id);

				// 最终车型Id
				editor_City.putString("cat_id", list.get(position)
						.getFinalCar_PaiLiangId());
				System.out.println("asdasdsadsa---> "
						+ list.get(position).getFinalCar_PaiLiangId() + ", "
						+ "--> " + position);
				// 年款
				editor_City.putString("nn", list.get(position).getFinalCar_nn());

				// 车牌号
				editor_City.putString("car_num", list.get(position)
						.getCar_num());
				// commit() writes synchronously, so MyCar_edit can read the values as soon as it
				// starts.
				editor_City.commit();

				Intent intent = new Intent();
				// Extra "a" carries the same id that was stored as cat_id.
				intent.putExtra("a",
						list.get(position).getFinalCar_PaiLiangId());
				intent.setClass(context, MyCar_edit.class);
				context.startActivity(intent);

			}
		});

		boolean res;
		// A missing key counts as false and is stored as false. Only key "0" is ever set to true,
		// so only row 0 can show as checked.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else {
			res = true;

		}
		// This call sets the radio's final state for the row and overrides the setChecked calls
		// above.
		viewHolder.check_state.setChecked(res);

		return convertView;
	}

	/**
	 * Caches the row's views after the first findViewById lookups and is stored as the convertView
	 * tag.
	 */
	private class ViewHolder {
		private TextView car_rec_id;// rec_id
		private TextView item_my_car_name;// 品牌
		private TextView item_my_car_model;// 车款
		private TextView item_my_car_time;// 排量
		private TextView item_my_car_pailiang_name;// 年款
		private TextView item_my_car_delete;// 删除按钮
		private TextView my_car_edit;// 编辑
		private ImageView smallView;
		private RadioButton check_state;
		private TextView car_number;// 车牌号
		private LinearLayout lly_delete;
		private LinearLayout lly_editor;
		private LinearLayout lly_mycar_cb;
		private TextView tv_radio_text;

	}

	// 解析JSON
	private List<FinalCarModels> parseJson_myCarList(String strResult) {

		// Expects a top-level "result" array whose entries each carry all seven keys. A missing
		// key throws, which stops parsing but keeps the cars already added.
		try {
			JSONObject jsonObjs = new JSONObject(strResult);
			JSONArray jsonArray = jsonObjs.getJSONArray("result");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);

				String pinpai_name = jObject.getString("pinpai_name");
				String small_img_path = jObject.getString("small_img_path");
				String chekuan_name = jObject.getString("chekuan_name");
				String pailiang_name = jObject.getString("pailiang_name");
				String nn = jObject.getString("nn");
				String rec_id = jObject.getString("rec_id");
				String pailiang_id = jObject.getString("pailiang_id");

				FinalCarModels finalcarmodels = new FinalCarModels();

				finalcarmodels.setFinalCar_PinPaiName(pinpai_name);
				finalcarmodels.setFinalCar_ImgPath(small_img_path);
				finalcarmodels.setFinalCar_KuanName(chekuan_name);
				finalcarmodels.setFinalCar_PaiLiang(pailiang_name);
				// The year is stored for display with the 年款 suffix, while setFinalCar_nn keeps
				// the bare value used by the edit handler.
				finalcarmodels.setFinalCar_Year(nn + "年款");
				finalcarmodels.setFinalCat_Recid(rec_id);
				finalcarmodels.setFinalCar_PaiLiangId(pailiang_id);
				finalcarmodels.setFinalCar_nn(nn);

				list.add(finalcarmodels);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns the same list object, even when parsing stopped on an exception.
		return list;
	}
}
