/*
 * Shows repair plants with name, region, address and a thumbnail. The constructor starts one
 * thread that downloads the images in order into bitmaps. After each download it posts
 * notifyDataSetChanged through the Handler, so rows fill in one at a time. getView shows whatever
 * the array holds at that moment.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.RepairPlantModels;
import com.ralvelix.koo.util.PublicMethods;

import java.util.List;

/**
 * 修理厂列表: name, region, address and thumbnail of each plant. Image i belongs to plant i; the
 * thumbnails are downloaded on a worker thread and the list redraws as each arrives.
 */
public class RepairAdapter extends BaseAdapter {
	private Context context;
	private List<RepairPlantModels> list;
	private String[] imageUrls;
	private Bitmap[] bitmaps;
	/**
	 * Created during construction, so it posts to the looper of the thread that built the adapter.
	 * That thread is where the redraw runs.
	 */
	private final Handler handler = new Handler();

	public RepairAdapter(Context context, List<RepairPlantModels> list, String[] imageUrls) {
		this.context = context;
		this.list = list;
		this.imageUrls = imageUrls;
		// The array is sized from the URLs, not from the plant list, so the two can differ in
		// length.
		bitmaps = new Bitmap[imageUrls.length];
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < RepairAdapter.this.imageUrls.length; i++) {
					bitmaps[i] = PublicMethods.getHttpBitmap(RepairAdapter.this.imageUrls[i]);
					handler.post(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.repair_adapter, null);
		}
		RepairPlantModels bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_repair_name)).setText(bean.getRepairplant_name());
		((TextView) convertView.findViewById(R.id.tv_repair_region)).setText(bean.getRegion_name());
		((TextView) convertView.findViewById(R.id.tv_repair_address)).setText(bean.getAddress());
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_repair);
		// A position beyond the array shows no image. So does a slot that is still null because
		// its download has not finished.
		iv.setImageBitmap(position < bitmaps.length ? bitmaps[position] : null);
		return convertView;
	}
}
