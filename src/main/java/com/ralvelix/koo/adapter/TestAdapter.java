/*
 * Shows one image per URL, with a default drawable as a placeholder until the download finishes.
 * The constructor fills bitmaps with the placeholder and starts PicLoadTask, which downloads the
 * URLs in order on a background thread. After each download the task posts mUpdateResults through
 * mHandler, so notifyDataSetChanged runs on the thread that built the adapter. Every row is a
 * bordered MyImageView of 300x300 pixels.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralvelix.koo.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class TestAdapter extends BaseAdapter {
	private Context context;
	private String[] imageURL;

	/**
	 * Same length as imageURL; an entry is swapped from the placeholder to the downloaded picture
	 * when that download decodes.
	 */
	private Bitmap[] bitmaps;

	/**
	 * Bound to the Looper of the constructing thread, which is where mUpdateResults runs.
	 */
	final Handler mHandler = new Handler();

	// 后台线程下载完图片后在主线程刷新列表
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public TestAdapter(Context c, String[] imageURL) {
		context = c;
		this.imageURL = imageURL;
		bitmaps = new Bitmap[imageURL.length];
		for (int i = 0; i < imageURL.length; i++) {
			Resources res = context.getResources();
			bitmaps[i] = BitmapFactory.decodeResource(res,
					R.drawable.goods_default);
		}
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();
	}

	@Override
	public int getCount() {

		return imageURL.length;
	}

	@Override
	public Object getItem(int position) {
		return bitmaps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Halves for each step away from the center: offset 0 gives 1.0, offset -2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made every time; convertView is not reused.
		MyImageView i = new MyImageView(context);

		i.setImageBitmap(bitmaps[position]);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new Gallery.LayoutParams(300, 300));
		i.setPadding(0, 0, 0, 0);
		return i;
	}

	class PicLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			Bitmap bm;

			int i = 0;
			while (i < imageURL.length) {
				try {
					URL url = new URL(imageURL[i]);
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					bm = BitmapFactory.decodeStream(is);
					// A stream that does not decode gives null and keeps the placeholder, but the
					// list is still refreshed.
					if (bm != null) bitmaps[i] = bm;
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					// A failed URL is logged and skipped; the loop continues with the next index.
					Log.d("lg", "" + e);
				}
				i++;
			}
			return null;
		}
	}

	class MyImageView extends ImageView {

		public MyImageView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);

			Rect rec = canvas.getClipBounds();

			// The right and bottom clip edges are exclusive, so pulling them in by one pixel keeps
			// the stroke on those sides inside the visible area.
			rec.bottom--;
			rec.right--;
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.setting_image));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rec, paint);
		}

	}
}
