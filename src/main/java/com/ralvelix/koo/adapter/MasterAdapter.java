/*
 * Shows one brand image per URL for the car models a repair master works on. Each getView clears
 * the image and then asks AsyncImageLoader for the URL. A bitmap the loader returns at once is
 * shown directly.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.AsyncImageLoader;

/**
 * 维修师傅列表中每位师傅擅长车型的品牌图片
 */
public class MasterAdapter extends BaseAdapter {

	private Context context;
	private String[] imageURL;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public MasterAdapter(Context context, String[] imageURL) {
		this.context = context;
		this.imageURL = imageURL;
	}

	@Override
	public int getCount() {
		return imageURL.length;
	}

	@Override
	public Object getItem(int position) {
		return imageURL[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.master_imageview, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.master_img);
		// The clear is needed because cells are reused. Without it, a recycled cell would show the
		// previous position's brand until its own image arrives.
		image.setImageBitmap(null);
		Bitmap bitmap = imageLoader.loadImage(image, imageURL[position]);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
