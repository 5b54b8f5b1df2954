/*
 * Shows an alphabetical car-model list in which any entry whose name is a single character acts as
 * a section header. Header rows are disabled and inflated from a header layout. Other rows inflate
 * a content layout and start their own image load on a new thread through
 * ImageLoadService.getImage with fileCache. A Handler made on the calling thread receives the
 * resulting Uri and sets it on that row's ImageView. imageURL is read by list position, so it must
 * be at least as long as list.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.helper.Indexer;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 车型选择适配器
 */
@SuppressLint("InflateParams")
public class AddModelsAdapter extends BaseAdapter implements Indexer {

	private Context context;
	private List<CarModels> list;
	private Bitmap[] bitmaps;
	private String[] imageURL;
	private File fileCache;
	final Handler mHandler = new Handler();

	/**
	 * Posted to mHandler from PicLoadTask after each decoded image so the list redraws with it.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public AddModelsAdapter(Context context, List<CarModels> list, String[] imageURL, File fileCache) {
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;
		this.fileCache = fileCache;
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

	/**
	 * A one-character name such as "A" marks a header that cannot be selected, while "Audi" falls
	 * through to the default.
	 */
	@Override
	public boolean isEnabled(int position) {
		String car_alpha = list.get(position).getCarName();
		if (car_alpha.length() == 1) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		String car_alpha = list.get(position).getCarName();
		View view = null;
		// A fresh view and holder are made on every call and convertView is ignored, so a header
		// view is never reused for a content row or the other way round.
		viewHolder = new ViewHolder();

		if (car_alpha.length() == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.item_addmodels, null);
			viewHolder.indexTv = (TextView)view.findViewById(R.id.indexTv);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_addmodels_content, null);
			viewHolder.itemTv = (TextView)view.findViewById(R.id.itemTv);
			viewHolder.itemIv = (ImageView)view.findViewById(R.id.itemIv);
		}

		if (car_alpha.length() == 1) {
			viewHolder.indexTv.setText(list.get(position).getCarName());
		} else {
			viewHolder.itemTv.setText(list.get(position).getCarName());
			// Header rows also hold a slot in imageURL because the index is the list position, not
			// a count of content rows.
			asyncImageLoad(viewHolder.itemIv,  imageURL [position]); 
		}

		return view;
	}

	/**
	 * Each call creates its own Handler and thread. Work runs off the UI thread, and only the Uri
	 * is handed back through a message.
	 */
	public void asyncImageLoad(final ImageView imageview, final String path) {
		 // The no-argument Handler binds to the calling thread's Looper, so this must be called
		 // from a thread that has one, as getView's thread does.
		 Handler handler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {
				 Uri uri = (Uri) msg.obj;
				 // A null Uri leaves the image unset. If getImage throws, no message is sent at
				 // all and the image also stays unset.
				 if (uri != null && imageview != null) {
					 imageview.setImageURI(uri);
				 }
			 };
		 };

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = ImageLoadService.getImage(path, fileCache); 
					handler.sendMessage(handler.obtainMessage(10 , uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new Thread(runnable).start();
	}

	private class ViewHolder {

		private TextView indexTv;
		private TextView itemTv;
		private ImageView itemIv;
	}

	private ViewHolder viewHolder;

	/**
	 * Returns 0 for every section name.
	 */
	@Override
	public int getStartPositionOfSection(String section) {
		
		return 0;
	}
	
	/**
	 * Downloads each imageURL entry, prefixed with GET_CAR_IMG_PATH, decodes it into bitmaps at
	 * the same index, and posts a refresh after each one.
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> { 
		
		@Override
		protected String doInBackground(String... file) {

			for (int i = 0; i < imageURL.length; i++) {
				try {
					URL aryURI = new URL(PublicUrlPath.GET_CAR_IMG_PATH + imageURL[i]); 
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					// A failure for one URL is logged and the loop goes on to the next.
					Log.d("", "" + e);		
				}
			}
			return null;
		}
	}
}
