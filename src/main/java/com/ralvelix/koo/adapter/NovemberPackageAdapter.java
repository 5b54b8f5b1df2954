/*
 * Lists coupon packages, each row with a checkbox, texts in a per-coupon colour, a background
 * image and an icon. The constructor starts two background tasks: one caches each background URL
 * through ImageLoadService.getGoodsImage into the cache directory, the other does the same for
 * each icon URL. Each task stores the returned Uri in bm or bmIcon at the URL's index and posts a
 * refresh after every entry. getView reads these arrays by row position. Checked state lives in
 * isSelected, keyed by position and set to false for every row by initDate. getView only reads
 * that state; callers change it through getIsSelected or setIsSelected.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CarPackage;
import com.ralvelix.koo.bean.OcPackageBean;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("UseSparseArrays")
public class NovemberPackageAdapter extends BaseAdapter {

	private List<CarPackage> list;
	private Context context;
	private AsyncImageLoader imageLoader;
	private ViewHolder viewHolder;
	private CarPackage carpackage;
	private String user_id = null;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private List<OcPackageBean> listBean;
	/**
	 * Maps row position to checked state; getView unboxes the value for every shown row, so each
	 * position in listBean needs an entry.
	 */
	private HashMap<Integer, Boolean> isSelected;// 记录点击和没点击对应的编号
	private String[] imageURL;
	private String[] iconUrl;
	private File cache;
	Uri[] bm;
	Uri[] bmIcon;

	final Handler mHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	private Bitmap[] bitmap;

	private Bitmap[] bitmapIcon;

	// 装载数据,绑定数据
	public NovemberPackageAdapter(Context context,
			List<OcPackageBean> listBean, String[] imageURL, String[] iconUrl,
			File cache) {
		this.context = context;
		this.listBean = listBean;
		this.imageURL = imageURL;
		this.iconUrl = iconUrl;
		this.cache = cache;
		// Both Uri arrays are sized from their URL lists and read by row position, so each URL
		// list needs at least as many entries as listBean.
		this.bm = new Uri[imageURL.length];
		this.bmIcon = new Uri[iconUrl.length];
		this.bitmap = new Bitmap[imageURL.length];
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();
		this.bitmapIcon = new Bitmap[iconUrl.length];
		PicLoadTask1 picLoadTask1 = new PicLoadTask1();
		picLoadTask1.execute();
		// Fills the selection map with one false entry per coupon, so a new adapter starts with
		// nothing checked.
		initDate();

	}

	private void initDate() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listBean.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public int getCount() {
		return listBean.size();
	}

	public Object getItem(int position) {
		return listBean.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OcPackageBean bean = listBean.get(position);
		if (convertView == null) {
			// 一一装配
			convertView = LayoutInflater.from(context).inflate(
					R.layout.november_package_item9, null);
			// 取参数
			preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
			viewHolder = new ViewHolder();
			viewHolder.cb_good = (CheckBox) convertView
					.findViewById(R.id.cb_good);
			viewHolder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);

			viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_project_kind_icon);

			viewHolder.tv_name1 = (TextView) convertView
					.findViewById(R.id.tv_name1);
			viewHolder.tv_name2 = (TextView) convertView
					.findViewById(R.id.tv_name2);
			viewHolder.tv_name3 = (TextView) convertView
					.findViewById(R.id.tv_name3);
			viewHolder.tv_name4 = (TextView) convertView
					.findViewById(R.id.tv_name4);
			
			viewHolder.tv_name5 = (TextView) convertView.findViewById(R.id.tv_name5);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String color = listBean.get(position).getFont_color();
		listBean.get(position).getLott_type();
		String feilei = listBean.get(position).getFenlei();
		// If the map lacks this position, for example after setIsSelected with a smaller map, get
		// returns null and the unboxing throws NullPointerException.
		viewHolder.cb_good.setChecked(getIsSelected().get(position));
		// font_color is stored without the leading '#', for example "FF6600" becomes "#FF6600";
		// text that is not a valid colour makes parseColor throw IllegalArgumentException.
		viewHolder.tv_name1.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name2.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name3.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name4.setTextColor(Color.parseColor("#" + color));

		// Discount coupons show their value followed by "%"; every other kind shows "￥", and the
		// remaining texts are set the same way in both branches.
		if (feilei.equals("折扣券")) {

			viewHolder.tv_name1.setText(listBean.get(position).getLott_price());
			viewHolder.tv_name2.setText("%");
			viewHolder.tv_name3.setText(listBean.get(position).getFenlei());
			viewHolder.tv_name4.setText(listBean.get(position).getLott_name());
			viewHolder.tv_name5.setText("有效期至: " + listBean.get(position).getLott_end());

		} else {
			// 填充显示数据
			viewHolder.tv_name1.setText(listBean.get(position).getLott_price());
			viewHolder.tv_name2.setText("￥");
			viewHolder.tv_name3.setText(listBean.get(position).getFenlei());
			viewHolder.tv_name4.setText(listBean.get(position).getLott_name());
			viewHolder.tv_name5.setText("有效期至: " + listBean.get(position).getLott_end());

		}

		// 显示缓存到本地的图片
		viewHolder.iv_bg.setImageURI(bm[position]);
		viewHolder.iv_icon.setImageURI(bmIcon[position]);

		return convertView;

	}

	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < imageURL.length; i++) {

				try {
					// The returned Uri points at the copy placed in the cache directory; a failure
					// is logged and leaves this slot null while the loop goes on.
					bm[i] = ImageLoadService.getGoodsImage(imageURL[i], cache);
					mHandler.post(mUpdateResults);
				} catch (Exception e) {
					Log.d("lg", "" + e);
				}

			}

			return null;
		}

	}

	/**
	 * Same loop as PicLoadTask, but for iconUrl, filling bmIcon.
	 */
	class PicLoadTask1 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < iconUrl.length; i++) {

				try {
					bmIcon[i] = ImageLoadService.getGoodsImage(iconUrl[i], cache);
					mHandler.post(mUpdateResults);
				} catch (Exception e) {
					Log.d("lg", "" + e);
				}

			}

			return null;
		}

	}

	public class ViewHolder {
		/**
		 * Public, so code outside the adapter can reach a row's checkbox through the holder in the
		 * view's tag.
		 */
		public CheckBox cb_good;
		// 每一个item里面包含所有元素
		private LinearLayout ll_item;
		private ImageView iv_bg;
		private ImageView iv_icon;
		private TextView tv_name1;
		private TextView tv_name2;
		private TextView tv_name3;
		private TextView tv_name4;
		private TextView tv_name5;
	}

}
