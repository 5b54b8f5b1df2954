/*
 * Binds GoodBean goods to november_goods_item rows showing a name and an icon. For each row,
 * getView calls asyncImageLoad with the imageURL entry at the same position. That method starts a
 * new thread that asks ImageLoadService.getGoodsImage for a Uri, using fileCache. The Uri comes
 * back through a Handler made on the calling thread, which sets the image only if the ImageView's
 * tag still equals that path. getStartPositionOfSection, from Indexer, returns 0 for every
 * section.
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
import com.ralvelix.koo.bean.GoodBean;
import com.ralvelix.koo.helper.Indexer;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/*
 * 下拉列表栏的成员适配器
 */
@SuppressLint("InflateParams")
public class GoodsAdapter extends BaseAdapter implements Indexer {

	
	private Bitmap[] bitmaps;
	private ViewHolder viewHolder;
	private Context context;
	private List<GoodBean> list;
	
	/**
	 * One image path per row, matched by position; getView requires imageURL.length to be greater
	 * than every row position.
	 */
	private String[] imageURL;
	/**
	 * Passed to ImageLoadService with each request.
	 */
	private File fileCache;
	
    private LayoutInflater inflater;
	public GoodsAdapter(Context context, List<GoodBean> list, String[] imageURL, File fileCache) {
		this.context = context;
		this.list = list;
		this.inflater=LayoutInflater.from(context);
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
	final Handler mHandler = new Handler();
	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	
	};

	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			for (int i = 0; i < imageURL.length; i++) {
				try {
					URL url = new URL(
							PublicUrlPath.GET_CAR_IMG_PATH+imageURL[i]);
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					mHandler.post(mUpdateResults);
					
					is.close();
				} catch (Exception e) {
					Log.d("", "" + e);
				}
			}
			return null;
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This local holder shadows the field of the same name; only the local one is used here.
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.november_goods_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_good_icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
			viewHolder.tv_good_text = (TextView) convertView.findViewById(R.id.tv_good_text);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_good_text.setText(list.get(position).getSname().toString());
		System.out.println("imageURL.length--> "+imageURL.length);
		// Each getView call, including on recycled rows, starts its own thread, so one request is
		// made each time a row is drawn.
		asyncImageLoad(viewHolder.iv_good_icon, imageURL[position]);
		return convertView;
	}
	
	public void asyncImageLoad(ImageView imageview,String path) {
		imageview.setTag(path);// 行被复用后，只显示最后一次请求的图片
		// Created on the calling thread, which is the UI thread when reached from getView, so
		// handleMessage runs where the ImageView may be changed.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Uri imageUri = (Uri) msg.obj;
				// A null Uri is ignored. A stale result is also dropped: if a recycled view tagged
				// a.jpg is rebound to b.jpg, the Uri for a.jpg arrives while the tag is b.jpg and
				// is not shown.
				if(imageUri != null && path.equals(imageview.getTag())){
					imageview.setImageURI(imageUri);
				}
			}
		};
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					Uri imageUri=ImageLoadService.getGoodsImage(path, fileCache);
					// The Uri travels in msg.obj; handleMessage does not read the what value.
					handler.sendMessage(handler.obtainMessage(10,imageUri));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		new Thread(runnable).start();
	}
	

	private class ViewHolder {
		private TextView tv_good_text;
		private ImageView iv_good_icon;
	}

	@Override
	public int getStartPositionOfSection(String section) {
		// The same start position is returned whatever section is asked for.
		return 0;
	}
}
