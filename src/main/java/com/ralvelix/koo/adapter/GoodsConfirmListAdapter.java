/*
 * Lists GoodListBean goods in goods_confirm_show_icon rows with name, price, quantity and icon.
 * When isD is true, each row's quantity comes from its own getGoods_num. Otherwise every row shows
 * the single goodNum passed to the constructor. Icons load on a new thread per row through
 * ImageLoadService.getGoodsImage with fileCache; the result is posted to a Handler and shown only
 * if the ImageView's tag still equals the requested path.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.List;

/**
 * 商品消费信息显示Adapter
 */
public class GoodsConfirmListAdapter extends BaseAdapter {

	private List<GoodListBean> list;
	private Context context;
    private LayoutInflater inflater;
    private String[] imageURL;
    private File fileCache;
    /**
     * Quantity shown on every row when isD is false.
     */
    private int goodNum;
    /**
     * Chooses the quantity source: the item's own count when true, goodNum when false.
     */
    private boolean isD=false;
	public GoodsConfirmListAdapter(Context context, List<GoodListBean> list,String[] imageURL,File fileCache,boolean isD, int goodNum) {
		this.list = list;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.imageURL=imageURL;
		this.fileCache = fileCache;
		this.isD=isD;
		this.goodNum=goodNum;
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
		if (convertView == null) {
			convertView =inflater.inflate(R.layout.goods_confirm_show_icon, null);
			viewHolder = new ViewHolder();
			
			viewHolder.iv_good_icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
			viewHolder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			viewHolder.tv_good_price = (TextView) convertView.findViewById(R.id.tv_good_price);
			viewHolder.tv_good_number = (TextView) convertView.findViewById(R.id.tv_good_number);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_good_name.setText(list.get(position).getGoods_name().toString());
		viewHolder.tv_good_price.setText(""+list.get(position).getShop_price().toString());
		// The two branches cover both values of isD, so the quantity view is set on every bind,
		// which also overwrites text left on a recycled row.
		if(isD==true){
			viewHolder.tv_good_number.setText(""+list.get(position).getGoods_num().toString());
			System.out.println("");
		}else if(isD==false){
			viewHolder.tv_good_number.setText(""+goodNum);
			System.out.println("不是购物车方向");
		}
		// imageURL is indexed by row position, so it must have at least as many entries as the
		// list.
		asyncImageLoad(viewHolder.iv_good_icon, imageURL[position]);
		return convertView;
	}
	
	
	public void asyncImageLoad(ImageView imageview,String path) {
		imageview.setTag(path);// 行被复用后，只显示最后一次请求的图片
		// Made on the thread that calls asyncImageLoad, so the image is set on that thread and not
		// on the loader thread.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Uri imageUri = (Uri) msg.obj;
				// A null Uri, or one whose path no longer matches the view's tag after the row was
				// reused, is dropped.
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
					handler.sendMessage(handler.obtainMessage(10,imageUri));
				} catch (Exception e) {
					// A failed load sends no message, leaving the view's current image in place.
					e.printStackTrace();
				}

			}
		};
		new Thread(runnable).start();
	}
	
	public class ViewHolder {
		public TextView tv_good_name;
		public TextView tv_good_price;
		public TextView tv_good_number;
		public ImageView iv_good_icon;
	}
}
