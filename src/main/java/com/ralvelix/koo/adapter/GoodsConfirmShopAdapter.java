/*
 * Shows GoodConfirmBean shops, with name, address and thumbnail, each next to a radio button, as a
 * single choice held in checkedIndex. setSelectedIndex stores the chosen position and refreshes,
 * and getView checks only the row whose position equals it. The buttons are made unclickable, so a
 * tap on a button does not toggle it and the choice changes only through setSelectedIndex.
 * Thumbnails are fetched on a new thread through ImageLoadService.getGoodsImageShop, and only for
 * rows whose thumbnail name is non-empty.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GoodConfirmBean;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 创建订单填写地址 -- 小店铺列表Adapter
 * 
 */
@SuppressLint({ "HandlerLeak", "CutPasteId" })
public class GoodsConfirmShopAdapter extends BaseAdapter {

	private List<GoodConfirmBean> list;
	private LayoutInflater inflater;
	private File fileCache;
	
	private String[] imageURL;
	Context context;

	// Positions start at 0, so the initial -1 leaves every row unchecked.
	private int checkedIndex = -1;
	HashMap<Integer,Boolean> states;
	
	 public GoodsConfirmShopAdapter(Context context,
			 List<GoodConfirmBean> list, String[] imageURL, File fileCache) {
		 this.list = list;
		 this.context = context;
		 this.inflater = LayoutInflater.from(context);
		 this.imageURL = imageURL;
		 this.fileCache = fileCache;
		 this.states = new HashMap<Integer, Boolean>();
	 }
	 
	 public void setSelectedIndex(int position){  

         // Any int is accepted; a value outside the row range simply checks no row.
         checkedIndex = position;  

        // Redrawing every visible row is what clears the check on the previously chosen row.
        notifyDataSetChanged();  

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
		ViewHolder viewHolder = null;
		GoodConfirmBean bean = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.good_confirm_shop_item,null);
			viewHolder = new ViewHolder();

			viewHolder.iv_good_confirm_icon = (ImageView) convertView.findViewById(R.id.iv_good_confirm_icon);
			viewHolder.tv_good_confirm_content = (TextView) convertView.findViewById(R.id.tv_good_confirm_content);
			viewHolder.tv_good_confirm_address = (TextView) convertView.findViewById(R.id.tv_good_confirm_address);
			viewHolder.rb_good_confirm_btn = (RadioButton) convertView.findViewById(R.id.rb_good_confirm_btn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Disabling clicks on the button keeps it from changing state on its own, so its state
		// always follows checkedIndex.
		viewHolder.rb_good_confirm_btn.setClickable(false);
		// Both states are set explicitly because a recycled row may still show the check from the
		// row it displayed before.
		if(checkedIndex == position)
			viewHolder.rb_good_confirm_btn.setChecked(true);
		else
			viewHolder.rb_good_confirm_btn.setChecked(false);
		
		viewHolder.tv_good_confirm_content.setText(list.get(position).getRepairplant_name().toString());
		viewHolder.tv_good_confirm_address.setText(list.get(position).getAddress().toString());
		// getThumb_name must be non-null because equals is called on it; the check uses the bean's
		// thumbnail name, while the path loaded comes from imageURL at the same position.
		if(!list.get(position).getThumb_name().equals("")){
			asyncImageLoad(viewHolder.iv_good_confirm_icon, imageURL[position]);
		}
		return convertView;
	}

	public void asyncImageLoad(ImageView imageview, String path) {
		// The tag marks which path this view now expects, so a result for an earlier path is not
		// shown.
		imageview.setTag(path);// 行被复用后，只显示最后一次请求的图片
		// Made on the calling thread so the image is set there; the worker thread only sends a
		// message.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Uri imageUri = (Uri) msg.obj;
				// Shows the image only for a non-null Uri whose path still matches the tag, e.g.
				// after rebinding from one shop's path to another, the earlier result is ignored.
				if (imageUri != null && path.equals(imageview.getTag())) {
					imageview.setImageURI(imageUri);
				}
			}
		};
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// Uses getGoodsImageShop, whereas the goods adapters call getGoodsImage; both
					// take the path and fileCache.
					Uri imageUri = ImageLoadService.getGoodsImageShop(path, fileCache);
					handler.sendMessage(handler.obtainMessage(10, imageUri));
				} catch (Exception e) {
					// On failure no message is sent and the view keeps its current image.
					e.printStackTrace();
				}

			}
		};
		new Thread(runnable).start();
	}

	public class ViewHolder {
		public TextView tv_good_confirm_content;
		public TextView tv_good_confirm_address;
		public RadioButton rb_good_confirm_btn;
		public ImageView iv_good_confirm_icon;
	}
}
