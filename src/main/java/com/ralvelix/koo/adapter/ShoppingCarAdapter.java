/*
 * Shows each shopping-cart item as a list row and handles deleting items. The constructor stores
 * the item list and a parallel array of image URLs, and marks every position as unchecked in a
 * static map that all instances share. getView binds each row and starts a background image load
 * for it. The delete dialog removes the entry from both the list and the URL array, refreshes the
 * list, then runs runnableDel on a worker thread. That thread hands the server reply to handler on
 * the main thread, which clears the thread field and shows a toast when the status is "0".
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.ShoppingCarBean;
import com.ralvelix.koo.util.ImageLoadService;
import com.ralvelix.koo.util.JsonUtil;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class ShoppingCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 为每个位置上的Boolean设置一个标识
	private static HashMap<Integer, Boolean> isSelected;
	private List<ShoppingCarBean> list;// 接收数据
	/**
	 * Parallel to list: imageURL[i] is the picture for list.get(i), so both must shrink together
	 * on delete.
	 */
	private String[] imageURL;
	private File fileCache;// 存放图片的文件夹
	/**
	 * Written by the worker thread in runnableDel and read by handler once message 188 arrives.
	 */
	private String mResult;
	/**
	 * Non-null while a delete request is in flight; handler resets it to null when the reply
	 * arrives.
	 */
	private Thread thread;
	private String user_id;// 用户id
	private String timestamp;// 时间戳
	Context context;//全局上下文
	// 总金额数据
	List<Integer> price;//单个金额
	List<Integer> price1;//总金额

	// 初始化isSelected的数据
	private void initDate() {
		// Puts one false entry for each index from 0 to size-1, so getView can unbox a value for
		// every starting position.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShoppingCarAdapter.isSelected = isSelected;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public ShoppingCarAdapter(Context context, List<ShoppingCarBean> list,
			String[] imageURL, File fileCache, String user_id, String timestamp) {// 传递数据
		this.user_id = user_id;// 用户ID
		this.timestamp = timestamp;// 时间戳
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageURL = imageURL;// 网络图片
		System.out.println("长度--> " + imageURL.length);
		this.fileCache = fileCache;
		// Created before initDate because initDate writes into it through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;// 建立控件，为了img和name对应
		// The holder is built only for a freshly inflated row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_november_shopping_cart_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cb_good = (CheckBox) convertView
					.findViewById(R.id.cb_good);// 勾选复选框

			viewHolder.iv_goods_icon = (ImageView) convertView
					.findViewById(R.id.iv_goods_icon);// 商品左侧图片

			viewHolder.tv_goods_content = (TextView) convertView
					.findViewById(R.id.tv_goods_content);// 商品名称

			viewHolder.iv_down_icon = (ImageView) convertView
					.findViewById(R.id.iv_down_icon);// 减号

			viewHolder.iv_up_icon = (ImageView) convertView
					.findViewById(R.id.iv_up_icon);// 加号
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);// 产品数量

			viewHolder.iv_delete_good = (ImageView) convertView
					.findViewById(R.id.iv_delete_good);// 删除当前商品
			viewHolder.tv_good_price = (TextView) convertView
					.findViewById(R.id.tv_good_price);// 当前商品价格

			viewHolder.iv_up_icon = (ImageView) convertView
					.findViewById(R.id.iv_up_icon);// 加号
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 若view不为null，则viewholder也不需为null
		}
		// 赋值
		asyncImageLoad(viewHolder.iv_goods_icon, imageURL[position]);// 商品左侧图片，从URL中获取
		viewHolder.tv_goods_content.setText(list.get(position).getGoods_name()
				.toString());// 商品名称
		viewHolder.tv_good_price.setText("￥"
				+ list.get(position).getShop_price().toString());// 商品价格
		viewHolder.tv_count.setText(list.get(position).getGoods_num()
				.toString());// 商品数量
		// Unboxes the stored Boolean, so the position needs an entry in the map.
		viewHolder.cb_good.setChecked(getIsSelected().get(position));
		System.out.println("选择状态--> " + getIsSelected().get(position));		
		// 删除商品
		viewHolder.iv_delete_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建AlertDialog对话框,并加载显示删除提示
				final AlertDialog dialog = new AlertDialog.Builder(context).create();// 创建对话框
				dialog.show();// 显示
				//设置大小等属性
				Window window = dialog.getWindow();
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
		        int height = wm.getDefaultDisplay().getHeight();		        
				WindowManager.LayoutParams lp = window.getAttributes();			
				// Integer division happens first: a 1080x1920 screen gives (1080/10)*9 = 972 by
				// (1920/5)*3 = 1152.
				lp.width = (width/10)*9;
				lp.height = (height/5)*3;
				// 加载视图
				window.setContentView(R.layout.shopping_car_delete_hint);
				window.setAttributes(lp);
				TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
				cancel.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView delete = (TextView) window.findViewById(R.id.tv_delete);
				delete.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// 删除元素
						list.remove(position);
						// Example: with 4 URLs and position 1, the new array has 3 slots; the
						// first copy takes index 0, the second takes indices 2 and 3 into slots 1
						// and 2.
						String[] newImageURL = new String[imageURL.length - 1];// 重新定义数组长度，少一个
						// 复制被删除位置之前和之后的图片地址
						System.arraycopy(imageURL, 0, newImageURL, 0, position);
						System.arraycopy(imageURL, position + 1, newImageURL,
								position, newImageURL.length - position);
						imageURL = newImageURL;// 更新数据
						notifyDataSetChanged();// 刷新界面
						// 删除服务器中的数据
						if (thread == null) {
							thread = new Thread(runnableDel);
							thread.start();
						}			
					}
				});
			}
		});
		return convertView;
	}

	// 获得当前商品的数量
	public String getCountOne(TextView tv) {
		return tv.getText().toString();
	}
	
	public class ViewHolder {
		public TextView tv_goods_content;// 商品名称
		public TextView tv_good_price;// 单个商品价格
		public TextView tv_count;// 商品数量
		public ImageView iv_goods_icon;// 商品左侧图片
		public ImageView iv_down_icon;// 减号
		public ImageView iv_up_icon;// 加号
		public ImageView iv_delete_good;// 删除当前商品
		public CheckBox cb_good;// 勾选复选框
	}
	// 点击删除后请求服务器删除数据
	Runnable runnableDel = new Runnable() {
		@Override
		public void run() {		
			// Runs on the worker thread; the result is stored in mResult, and only the empty
			// message 188 crosses to the main thread.
			mResult = JsonUtil.connServerForResult(PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR_DELETE+user_id+"&app_verification="+timestamp);
			System.out.println("首页购物车地址--> "+PublicUrlPath.CONVENIENCE_SERVICES_SHOPPING_CAR
					+user_id+"&app_verification="+timestamp);	
			System.out.println("便民服务首页购物车返回结果--> "+mResult);
			handler.sendEmptyMessage(188);// 发送空消息			
		}
	};
	/**
	 * Created as the adapter is constructed, so it runs on that thread's Looper, which lets it
	 * show the toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 删除请求返回
			case 188:
				thread = null;
				// A null reply or one that does not parse is ignored without a message; only
				// status "0" gives feedback.
				if (mResult != null) {
					try {
						//解析成功，返回结果
						JSONObject json = new JSONObject(mResult);
						String status = json.getString("status");											
						if (status.equals("0")) {
							PublicMethods.showToast(context, "删除成功!");
						}
					} catch (Exception e) {

					}
				}
				break;
			}
		}
	};
	
	public void asyncImageLoad(final ImageView imageview, final String path) {
		// 标记当前ImageView对应的加载请求
		final Object token = new Object();
		if (imageview != null)
			imageview.setTag(token);
		// 用于接收从子线程传来的图片
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Uri imageUri = (Uri) msg.obj;// 转换
				// The reference check drops results from older requests when the row has since
				// been rebound to another item.
				if (imageUri != null && imageview != null
						&& imageview.getTag() == token)
					imageview.setImageURI(imageUri);// 绑定ivImage
			}
		};
		// 创建子线程
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Uri imageUri;
				try {
					imageUri = ImageLoadService.getGoodsImage(path,
							fileCache);
					// 返回图片
					handler.sendMessage(handler.obtainMessage(10, imageUri));// 信息，用于判断
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();
	}
}
