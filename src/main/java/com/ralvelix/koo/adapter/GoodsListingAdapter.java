package com.ralvelix.koo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelix.koo.GoodsListAdapterWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.bean.GoodsListModels;
import com.ralvelix.koo.custom.MyRecyclerView;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.ui.AlipayTools;
import com.ralvelix.koo.ui.Goods_Evaluation_Activity;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品Item Listview详情页 适配器
 * 
 */
public class GoodsListingAdapter extends BaseAdapter {
	
	/**
	 * Backing list; mHandler edits it in place (status change or removal), so it is the same list
	 * the rows are drawn from.
	 */
	private List<GoodsListModels> list;
	private Context context;
	/**
	 * Holder of whichever row getView bound last; it is reassigned on every call, so it only means
	 * something inside getView.
	 */
	private ViewHolder viewHolder;
	private AsyncImageLoader imageLoader;
	private String[] imageURL;
	private String[] goodsIds;  //商品id
	
	/**
	 * Order id of the row last confirmed in a dialog; it is written on the UI thread and read by
	 * mRunnable and mRunnable_dele on their worker threads.
	 */
	private String order_id;//订单ID
	
	/**
	 * Message code posted after the cancel request; DELETE_SUCCESS, below, is posted after every
	 * delete request whatever the reply, and the handler checks the reply itself.
	 */
	private final static int CANCEL_RESULT = 1003;
	//商品取消订单
	private String json_status = null;
	//删除订单成功
	private final static int DELETE_SUCCESS = 1020;
	//删除订单失败
	private final static int DELETE_FAILEDE = 1021;
	
	/**
	 * Holds a thread only for the span of Thread_delete.
	 */
	private Thread mThread;
	/**
	 * Position of the row whose cancel was confirmed; the CANCEL_RESULT case uses it to find the
	 * row to mark cancelled.
	 */
	int tempID;
	private String status = null;
	

     
    /**
     * Reassigned on each getView, so it refers only to the image strip of the row bound last.
     */
    private GalleryAdapter mAdapter;
	
	public GoodsListingAdapter(Context context, List<GoodsListModels> list, ListView listview,
			String[] imageURL, String[] goodsIds) {
		this.context = context;
		this.list = list;
		imageLoader = new AsyncImageLoader(context);
		this.imageURL = imageURL;
		this.goodsIds = goodsIds;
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
	   // bean is final so the click listeners below capture this row's model; they re-read its
	   // fields at tap time, so they see changes mHandler makes after binding.
	   final GoodsListModels bean = list.get(position);
		// The holder is stored as the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_goods_sn = (TextView) convertView
					.findViewById(R.id.tv_goods_sn);
			viewHolder.tv_goods_state = (TextView) convertView
					.findViewById(R.id.tv_goods_state);
			viewHolder.tv_goods_shopname_address = (TextView) convertView
					.findViewById(R.id.tv_goods_shopname_address);
			viewHolder.tv_goods_address = (TextView) convertView
					.findViewById(R.id.tv_goods_address);
			viewHolder.tv_goods_time_hint = (TextView) convertView
					.findViewById(R.id.tv_goods_time_hint);
			viewHolder.tv_goods_time = (TextView) convertView
					.findViewById(R.id.tv_goods_time);
			viewHolder.tv_goods_price = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			viewHolder.goods_icon = (MyRecyclerView) convertView.findViewById(R.id.goods_icon);
			viewHolder.iv_temp1 = (ImageView) convertView.findViewById(R.id.iv_temp1);
			viewHolder.iv_temp2 = (ImageView) convertView.findViewById(R.id.iv_temp2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		// order_type picks the address label and the time caption: "1" and "14" label a store and
		// "13" a rescue address, and "13" and "14" share the rescue-time caption. Any other type
		// leaves these four views as the recycled row last set them.
		String type = bean.getOrder_type(); // 订单类型 1商品 13救援 14套餐

		if (type.equals("1")) {

			viewHolder.tv_goods_shopname_address
					.setText("门店");
			viewHolder.tv_goods_address.setText(bean.getAddress2());
			viewHolder.tv_goods_time_hint.setText("提货时间");
			viewHolder.tv_goods_time.setText(bean.getOrder_time());

		} else if (type.equals("13")) {

			viewHolder.tv_goods_shopname_address
					.setText("救援地址");
			viewHolder.tv_goods_address.setText(bean.getAddress2());
			viewHolder.tv_goods_time_hint.setText("救援时间");
			viewHolder.tv_goods_time.setText(bean.getOrder_time());

		} else if (type.equals("14")) {

			viewHolder.tv_goods_shopname_address
					.setText("门店");
			viewHolder.tv_goods_address.setText(bean.getAddress2());
			viewHolder.tv_goods_time_hint.setText("救援时间");
			viewHolder.tv_goods_time.setText(bean.getOrder_time());
			
		}

		viewHolder.tv_goods_sn.setText("订单编号: " + bean.getOrder_sn());
		viewHolder.tv_goods_state.setText(bean.getPay_statusx());
		viewHolder.tv_goods_price.setText("应付： "+"￥"+bean.getOrder_amount());
          
		
	    final String[] temp = bean.getImgs();
		final String[] tempGoodsIds = bean.getGoodIds(); // 获取商品ID数组
		final String[] tempOrderIds = bean.getOrderIds(); // 获取订单ID数组
		
		
		
		// A new horizontal LinearLayoutManager and GalleryAdapter are set on each bind, so a
		// recycled row's strip shows this order's images.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.goods_icon.setLayoutManager(linearLayoutManager);
        
		 
		mAdapter = new GalleryAdapter(context, temp);
		viewHolder.goods_icon.setAdapter(mAdapter); 
		
		
	
		// Only the first matching branch sets the icons, so order matters: a cancelled order
		// (order_status "2") gets the delete icon whatever its payment, and any other pay_status
		// "0" order gets cancel plus pay. Example: order_status "1", pay_status "2", is_appraise
		// "已评价" fails the third test and lands in the order_status "1"/pay_status "2" branch,
		// showing only the paid icon.
		if (bean.getOrder_status().equals("2")) {    //订单被取消  
			
			viewHolder.iv_temp2.setVisibility(View.VISIBLE);
			viewHolder.iv_temp2
					.setImageResource(R.drawable.delete);
			viewHolder.iv_temp1.setVisibility(View.INVISIBLE);
			
		} else if (bean.getPay_status().equals("0"))  {     
			System.out.println("00000000000003");
			viewHolder.iv_temp2.setVisibility(View.VISIBLE);
			viewHolder.iv_temp2
					.setImageResource(R.drawable.cancel_order);
			viewHolder.iv_temp1.setVisibility(View.VISIBLE);
			viewHolder.iv_temp1.setImageResource(R.drawable.pay_order);
			
		} else if (bean.getPay_status().equals("2") && 
				bean.getIs_appraise().equals("未评价")) {     //已支付
			
			viewHolder.iv_temp2.setVisibility(View.VISIBLE);
			viewHolder.iv_temp2.setImageResource(R.drawable.pingjia);
			viewHolder.iv_temp1.setVisibility(View.VISIBLE);
			viewHolder.iv_temp1.setImageResource(R.drawable.payed);
			// setOnClickListener below makes the view clickable again, so taps on the paid icon
			// still reach the listener, which acts only when pay_status is "0".
			viewHolder.iv_temp1.setClickable(false);
			
		} else if (bean.getOrder_status().equals("1")
				&& bean.getPay_status().equals("0")) {          //未支付
			
			viewHolder.iv_temp2.setVisibility(View.INVISIBLE);
			viewHolder.iv_temp1
					.setImageResource(R.drawable.pay_order);
		} else if (bean.getOrder_status().equals("1")
				&& bean.getPay_status().equals("2")) {         //已支付
			
			viewHolder.iv_temp1.setVisibility(View.VISIBLE);
			viewHolder.iv_temp1.setImageResource(R.drawable.payed);
			viewHolder.iv_temp1.setClickable(false);
			viewHolder.iv_temp2.setVisibility(View.INVISIBLE);
			
		}else if (bean.getPay_status().equals("0")) { // 未支付
			if (bean.getIs_appraise().equals("已评价")) { // 已经评价过

				System.out.println("0000000000000000000");
				viewHolder.iv_temp2.setImageResource(R.drawable.pay_order);
				viewHolder.iv_temp1.setVisibility(View.INVISIBLE);
				

			} else {
				System.out.println("0000000000000000001");
				viewHolder.iv_temp2.setVisibility(View.VISIBLE);
				viewHolder.iv_temp2
						.setImageResource(R.drawable.pingjia);
				viewHolder.iv_temp1.setVisibility(View.VISIBLE);
				viewHolder.iv_temp1.setImageResource(R.drawable.pay_order);
				

			}

		} else if (bean.getPay_status().equals("2")) {
                 System.out.println("121212121212121");
                 viewHolder.iv_temp2.setVisibility(View.VISIBLE);
                 viewHolder.iv_temp2
 						.setImageResource(R.drawable.pingjia);
                 viewHolder.iv_temp1.setVisibility(View.VISIBLE);
 				 viewHolder.iv_temp1.setImageResource(R.drawable.payed);
 				 viewHolder.iv_temp1.setClickable(false);
				 if (bean.getIs_appraise().equals("已评价")) { // 已经评价过
					System.out.println("232323232323");
					viewHolder.iv_temp2.setImageResource(R.drawable.payed);
					viewHolder.iv_temp2.setClickable(false);
					viewHolder.iv_temp1.setVisibility(View.INVISIBLE);
				 }
				 
	 	}

		

         //去支付
     	viewHolder.iv_temp1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("1111111111111");
				
				// Only unpaid orders open the payment-method dialog; taps in any other state do
				// nothing.
				if (bean.getPay_status().equals("0")) {
					final AlertDialog dialog = new AlertDialog.Builder(context).create();
					// show() runs before the window is used so the dialog has built its own
					// content, which setContentView then replaces with the payment layout.
					dialog.show();
					Window window = dialog.getWindow();	
					
					WindowManager wm = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					int height = wm.getDefaultDisplay().getHeight();
					WindowManager.LayoutParams lp = window.getAttributes();
					// Integer division truncates before scaling: on a 1080x1920 display the dialog
					// is 1080/10*9 = 972 wide and 1920/5*3 = 1152 high; setAttributes applies this
					// after setContentView.
					lp.width = width / 10 * 9;
					lp.height = height / 5 * 3;
					    
					window.setContentView(R.layout.activity_pay_way_dialog);
					window.setAttributes(lp);
					
					 RelativeLayout rl_wx_pay_layout = (RelativeLayout) window.findViewById(R.id.rl_wx_pay_layout);
					 rl_wx_pay_layout.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();
							// Casts context to Activity, so the adapter has to be built with an
							// Activity context or this tap throws ClassCastException.
							boolean res = new SystemUtil(
									(Activity)context ).isInstallWx(WX_PACKAGE_NAME);
					        if(!res){
					        	PublicMethods.showToast(
										(Activity)context,
										"未安装微信");
					        	return ;
					        }
					        
							// Each flag is set only when the type matches and the order is still
							// unpaid; the flags are static, shared by every adapter instance, and
							// nothing here clears them.
							if (list.get(position).getOrder_type().equals("1") && list.get(position).getPay_status().equals("0")) {  //商品
								isWX_Goods = true;
							}
							if (list.get(position).getOrder_type().equals("13") && list.get(position).getPay_status().equals("0")) {  //救援
								isWX_JiuYuan = true;
							}
							if (list.get(position).getOrder_type().equals("14") && list.get(position).getPay_status().equals("0")) {  //套餐
								isWX_Service = true;
							}
							
							// Keeps the chosen row in goodsListModels and hands it to
							// GoodsListAdapterWXTools.
							goodsListModels = list.get(position);
							WXTools = new GoodsListAdapterWXTools(context,list.get(position));
						 }
					});
					 
					RelativeLayout rl_zfb_pay_layout = (RelativeLayout) window.findViewById(R.id.rl_zfb_pay_layout); 
					 rl_zfb_pay_layout.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							
							
							dialog.dismiss();

							if (list.get(position).getOrder_type().equals("1") && list.get(position).getPay_status().equals("0")) {  //商品
								isZFB_Goods = true;
							}
							if (list.get(position).getOrder_type().equals("13") && list.get(position).getPay_status().equals("0")) {  //救援
								isZFB_JiuYuan = true;
							}
							if (list.get(position).getOrder_type().equals("14") && list.get(position).getPay_status().equals("0")) {  //套餐
								isZFB_Service = true;
							}
							
							// No install check comes first on this path; the row model goes
							// straight to AlipayTools.
							alipay = new AlipayTools(context,list.get(position));
						 }
					});
		
					RelativeLayout rl_pay_cancel = (RelativeLayout) window.findViewById(R.id.rl_pay_cancel);
					rl_pay_cancel.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
									
							 dialog.dismiss();
					      }
					});
				}
			}
			
			
		});
		
					
		// Each tap re-tests the row: the first if is not chained, so a row that passes the cancel
		// test also runs the else-if chain, where with pay_status "0" no branch matches.
		viewHolder.iv_temp2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println("点击事件bean.getOrder_status--> "+bean.getOrder_status());
				if (bean.getOrder_status().equals("1")
						&& bean.getPay_status().equals("0")) {          //未支付
					
					// Status "2" makes the dialog's OK button start a cancel; order_id is set when
					// OK is pressed.
					showCustomAlert(context, position, "您是否确认取消订单", "立刻退单", "2");
		
				}
				if (bean.getOrder_status().equals("2")) {    //订单被取消  
					order_id = list.get(position).getOrder_id();
					// Status "1" makes OK start a delete; the OK handler sets order_id again to
					// the same row's id.
					showCustomAlert(context, position, "您是否确认删除订单", "立刻删除", "1");
															
				} else if (bean.getPay_status().equals("2") && 
						       bean.getIs_appraise().equals("未评价")) {     //已支付
			
					// Passes the row's image, goods-id and order-id arrays and its order_typex to
					// Goods_Evaluation_Activity.
					Intent intent = new Intent();
					intent.putExtra("goodsImg", temp);// 图片
					intent.putExtra("goodsIds", tempGoodsIds);// 商品ID
					intent.putExtra("orderIds", tempOrderIds);// 订单ID
					intent.putExtra("order_typex", list.get(position).getOrder_typex());
					intent.setClass(context, Goods_Evaluation_Activity.class);
					context.startActivity(intent);
					
				}
				
				
				
			}
		});

		return convertView;
	}
	
  
		
	
	/**
	 * Caches a row's views; iv_temp1 carries the pay icon and iv_temp2 the cancel, delete or
	 * evaluate icon.
	 */
	private class ViewHolder {
		private TextView tv_goods_sn;
		private TextView tv_goods_state;
		private TextView tv_goods_shopname_address;
		private TextView tv_goods_address;
		private TextView tv_goods_time_hint;
		private TextView tv_goods_time;
		private TextView tv_goods_price;
		private ImageView iv_temp1;
		private ImageView iv_temp2;
		private MyRecyclerView goods_icon;
	}
	
	
	

	/**
	 * Shows the confirm dialog for the row at position id: text1 is the question, text2 the OK
	 * label, and status picks the action on OK, "1" deleting via Thread_delete and "2" cancelling
	 * via mRunnable on a new thread, anything else just closing. The close button and the del
	 * image only dismiss.
	 */
	private void showCustomAlert(Context context, final int id,
			String text1, String text2, final String status) {
		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.order_one_dialog);
		Button canel = (Button) window.findViewById(R.id.order_by_close);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(text1);
		
		canel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = (Button) window.findViewById(R.id.order_by_ok);
		ok.setText(text2); //  设置显示文字
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// order_id and tempID are set before a thread starts because the runnables and the
				// CANCEL_RESULT case read these fields instead of taking arguments.
				order_id = list.get(id).getOrder_id();
				tempID = id;
				
				if(status.equals("1")){
					System.out.println("删除");
					Thread_delete();
				}else if(status.equals("2")){
					System.out.println("取消");
					new Thread(mRunnable).start();
				}
			
				dialog.cancel();
			}
		});
		
		
		ImageView del = (ImageView) window.findViewById(R.id.order_by_del);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * Package name passed to SystemUtil.isInstallWx before the first payment path goes on.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Public static flags set by the payment dialog; nothing in this class reads or resets them.
	 */
	public static  boolean  isWX_Goods = false;  //商品微信支付
	public static  boolean  isZFB_Goods = false; //商品支付宝支付
	
	public static  boolean  isWX_JiuYuan = false;  //救援微信支付
	public static  boolean  isZFB_JiuYuan = false; //救援支付宝支付
	
	public static  boolean  isWX_Service = false;  //服务(套餐)微信支付
	public static  boolean  isZFB_Service = false; //服务(套餐)支付宝支付
	
	private GoodsListAdapterWXTools  WXTools;
	AlipayTools alipay;
	
	private GoodsListModels goodsListModels;
	
	/**
	 * Cancel request: appends order_id to ORDER_DELETE, keeps the raw reply in json_status, then
	 * posts CANCEL_RESULT so parsing and list changes happen on mHandler's thread. It reads
	 * order_id when it runs, not when it was created.
	 */
	final  Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			
			json_status = PublicMethods
					.connServerForResult(PublicUrlPath.ORDER_DELETE
							+ order_id);
			
			System.out.println("商品取消订单--> "+json_status);
			
			mHandler.sendEmptyMessage(CANCEL_RESULT);
			
		}
	};


	//删除订单线程
	private Runnable mRunnable_dele = new Runnable() {

		@Override
		public void run() {
			

			// Copied once so the id sent to the server and the id handed to the handler are the
			// same even if order_id changes meanwhile.
			String deleteId = order_id;
			String reply = PublicMethods
					.connServerForResult(PublicUrlPath.DELETE_ORDERN
							+ deleteId);
				
			System.out.println("商品删除订单返回信息-> "+reply);
				

			// Posted as DELETE_SUCCESS whatever the reply; the handler decides success from the
			// JSON.
			mHandler.obtainMessage(DELETE_SUCCESS, new String[] { deleteId, reply }).sendToTarget();
			
		}
	};
	
		/**
		 * Created with no Looper argument, so it runs on the Looper of the thread that builds the
		 * adapter; list edits and notifyDataSetChanged happen there.
		 */
		Handler  mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
		
			case CANCEL_RESULT: 
				
				// parseJson_Status reads the json_status the worker wrote; on "0" the row at
				// tempID is marked cancelled, and the refresh then shows its delete icon.
				status =  PublicMethods.parseJson_Status(json_status);
				if (status.equals("0")) {
					System.out.println("mmmmmmmmmmmmmmmm--》"+tempID);
					list.get(tempID).setOrder_status("2");
					notifyDataSetChanged(); 
				}
				
				break;
				
            case DELETE_SUCCESS:
				
				try {
					String[] result = (String[]) msg.obj;
					// A null reply ends the case with no change and no toast; malformed JSON is
					// caught below and also leaves the list unchanged.
					if (result[1] != null) {

						JSONObject json = new JSONObject(result[1]);
						String status = json.getString("status");
						if (status.equals("0")) {

							// Removes the order whose id was sent with this request.
							for (int i = 0; i < list.size(); i++) {
								// Matching by id instead of position finds the right row even if
								// the list changed while the request ran; only the first match is
								// removed.
								if (result[0].equals(list.get(i).getOrder_id())) {
									list.remove(i);
									break;
								}
							}
							notifyDataSetChanged();
							
						} else {
							// Any status other than "0" shows the failure toast and keeps the row.
							Toast.makeText(context, "商品删除失败！", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				break;
		
			default:
				break;
			}

		};

	};	
	
	
	/**
	 * mThread is cleared right after start, so the null check passes on every call and each call
	 * starts a fresh thread running mRunnable_dele.
	 */
	private void Thread_delete() {
		if (mThread == null) {
			mThread = new Thread(mRunnable_dele);
			mThread.start();
			mThread = null;
		}
	}
	
	
}
