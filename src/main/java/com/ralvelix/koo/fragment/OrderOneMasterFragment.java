/*
 * Shows a list of repair masters with a car-brand filter. When the view is created, a loading
 * animation starts and a background thread fetches the brand categories. The category JSON's
 * numeric keys are sorted and their names are stored in parallel id and name lists. A Handler
 * bound to the main thread receives each result, starts the master download (all brands at first)
 * and fills the ListView from the parsed MasterBean list. Tapping the brand label opens a popup
 * grid; choosing a brand rebuilds the request URL with that brand's id and reloads the masters.
 * Tapping a row opens the detail screen.
 */
package com.ralvelix.koo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.MasterListAdapter;
import com.ralvelix.koo.adapter.MyGridViewAdapter;
import com.ralvelix.koo.bean.MasterBean;
import com.ralvelix.koo.bean.MasterListBean;
import com.ralvelix.koo.ui.MasterDetailActivity;
import com.ralvelix.koo.util.PublicMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约维修页面-维修师傅
 *
 */
public class OrderOneMasterFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;
	
	private ListView order_Lv;
	private TextView spinner;
	private ArrayAdapter<String> SpinnerAdapter;
	private String cband; // 所属车型，0为全部
	private String masterUrl;
	
	private PopupWindow popup; // 点击弹出的对话框
	private GridView grid;
	private MyGridViewAdapter adapter;
	private LinearLayout loadingLayout; // 正在加载布局
	private ImageView mImageView;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;
	
	/**
	 * Filled on the worker thread and read by the popup grid adapter; it holds names in the same
	 * sorted order as brandIdList and brandNameList, so one grid position indexes all three.
	 */
	private List<String> getCarModelsResult; // 获取车型
	private List<MasterListBean> masterList; // 获取师傅信息的列表
	private MasterListBean masterBeans;
	private List<MasterBean> list;
	private String[] carModelsArr; // 车型数组
	private String[] imgs;
	private String[] headImgs;
	private List<String> tempUrlList;  
	private List<String> headUrl;
	private MasterListAdapter masterAdapter;
	
	private String getCarModelsStr, getMasterStr;
	protected static final String TAG = "维修师傅列表界面";
	
	/**
	 * Codes posted by the worker runnables to mHandler; the handler's switch decides which UI
	 * update runs for each.
	 */
	private static final int HANDLER_SUCCESS = 1111,
							 HANDLER_ERROR = 1112,
							 HANDLER_NODATA = 1113,
							 HANDLER_SUCCESS_MASTER = 1114;
	private SharedPreferences preferences;
	
	// 存放车型ID和车型名称的list集合
	private List<String> brandIdList = new ArrayList<String>();
	private List<String> brandNameList = new ArrayList<String>();
	
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs on a background thread. A null response, a JSONException or a status/message mismatch
	 * each end in HANDLER_NODATA, which only hides the loading layout.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// 连接服务器，获取车型结果， list集合
			getCarModelsResult = new ArrayList<String>();
			String getCarModelsUrl = "http://www.autorepair.example/android_v1_1/cardoctor/cardoctor.php?act=category";
			getCarModelsStr = PublicMethods.connServerForResult(getCarModelsUrl);
			if (getCarModelsStr != null) {
				try {
					JSONObject jsonObjectCarModels = new JSONObject(getCarModelsStr);
					String status = jsonObjectCarModels.getString("status");
					String message = jsonObjectCarModels.getString("message");

					// A response counts as success only when status is "0" and the message matches
					// exactly. Otherwise HANDLER_NODATA is sent.
					if (status.equals("0") && message.equals("获取成功")) {
						JSONObject jsonModels = jsonObjectCarModels.getJSONObject("result");
						
						// Keys are parsed to ints so that the sort below is numeric: keys "10",
						// "2", "7" end up as 2, 7, 10, not in string order.
						int[] key_arr = new int[jsonModels.length()];
						int m = 0;
						//获取到JSONObject的keys值 
						@SuppressWarnings("unchecked")
						Iterator<String> keys = jsonModels.keys();
						while(keys.hasNext()) {
							//获取具体key 
							String key1 = keys.next();
							int key2 = Integer.parseInt(key1);
							key_arr[m] = key2;
							m++;
						}
						// 排序
						Arrays.sort(key_arr);
						
						// 清空brandList 集合
						brandIdList.clear();
						brandNameList.clear();
						
						// Each sorted id is turned back into its string key to look up the name;
						// the three lists grow together, so index i refers to the same brand in
						// each.
						for (int i = 0; i < key_arr.length; i++) {
							// 根据keyID取出name值
							getCarModelsResult.add(jsonModels.get(String.valueOf(key_arr[i])).toString());
							brandIdList.add(String.valueOf(key_arr[i]));
							brandNameList.add(jsonModels.get(String.valueOf(key_arr[i])).toString());
						}
						carModelsArr = PublicMethods.getStringArr(getCarModelsResult);
						// Sent only after every list is filled, so the handler on the main thread
						// reads complete data.
						mHandler.sendEmptyMessage(HANDLER_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(HANDLER_NODATA);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(HANDLER_NODATA);
				}
			} else {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
			}
		}
	};
	
	/**
	 * Declared synchronized on the runnable, so overlapping loads started from different threads
	 * run one after another. masterUrl is read once, when the request is made.
	 */
	private Runnable masterRunnable = new Runnable() {

		@Override
		public synchronized void run() {
			// A new masters list and headUrl are built for every load, so results from a previous
			// brand are not mixed in.
			List<MasterBean> masters = new ArrayList<MasterBean>();
			headUrl = new ArrayList<String>();
			getMasterStr = PublicMethods.connServerForResult(masterUrl);
			if (getMasterStr != null) {
				try {
					JSONObject jsonObjectMaster = new JSONObject(getMasterStr);
					String status = jsonObjectMaster.getString("status");
					String message = jsonObjectMaster.getString("message");
					
					if (status.equals("0") && message.equals("获取成功")) {
						// This inner try means that a JSON error partway through the array stops
						// parsing, but the masters parsed so far are still sent as a success.
						try {
							JSONArray jsonArray = jsonObjectMaster.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								tempUrlList =  new ArrayList<String>();
								JSONObject jObject = jsonArray.getJSONObject(i);
								String cardoctor_id = jObject.getString("cardoctor_id"); // 师傅ID
								String cardoctor_name = jObject.getString("cardoctor_name"); // 师傅姓名
								String work_years = jObject.getString("work_years"); // 从业年限
								String work_experience = jObject.getString("work_experience"); // 从业经验
								String header_img = jObject.getString("header_img"); // 头像url
								String zizhi_img = jObject.getString("zizhi_img"); // 资质证书图片
								String shenghuo_img = jObject.getString("shenghuo_img"); // 生活照
								String is_ok = jObject.getString("count_ok");
								String appraise = jObject.getString("appraise"); // 好评率
								
								JSONArray goods = jObject.getJSONArray("car_brand"); // 适合车型
								// Each car_brand entry is appended to the car image base path.
								// tempUrlList is recreated for every master, so each bean gets
								// only its own brand images.
								imgs = new String[goods.length()];
								for (int j = 0; j < goods.length(); j++) {
									imgs[j] = "http://www.autorepair.example/images/carimages/" + goods.getString(j);
									tempUrlList.add(imgs[j]);
								}
								int lenghtImg = goods.length();
								String[] listToArr = tempUrlList.toArray(new String[tempUrlList.size()]);
								MasterBean master = new MasterBean();
								master.setCardoctor_id(cardoctor_id);
								master.setCardoctor_name(cardoctor_name);
								master.setWork_years(work_years);
								master.setWork_experience(work_experience);
								// The three image fields arrive as paths and are prefixed with the
								// site root to form full URLs.
								master.setHeader_img("http://www.autorepair.example/" + header_img);
								master.setZizhi_img("http://www.autorepair.example/" + zizhi_img);
								master.setShenghuo_img("http://www.autorepair.example/" + shenghuo_img);
								master.setIs_ok(is_ok);
								master.setAppraise(appraise);
								master.setCar_brand(listToArr);
								masters.add(master);
								headUrl.add(master.getHeader_img());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// headImgs lines up index by index with masters, because each master adds its
						// head URL right after being added to masters.
						String[] headImgs = headUrl.toArray(new String[headUrl.size()]);
						// Both results travel in one Object[]; the handler unpacks index 0 as the
						// bean list and index 1 as the head-image array.
						mHandler.obtainMessage(HANDLER_SUCCESS_MASTER, new Object[] { masters, headImgs }).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(HANDLER_NODATA);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(HANDLER_NODATA);
				}
			} else {
				mHandler.sendEmptyMessage(HANDLER_NODATA);
			}
		}
	};
	
	private Thread mThread, mThreadMaster;
	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment. All
	 * view updates therefore happen in handleMessage, not in the workers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SUCCESS:
				// The first master load uses cband=0, meaning all brands. The label shows
				// carModelsArr[0], the name of the lowest sorted key.
				masterUrl = "http://www.autorepair.example/android_v1_1/cardoctor/cardoctor.php?act=listdoc&cband=0";
				spinner.setText(carModelsArr[0]);
				// The field is cleared right after start, so this check passes on every message
				// and a new thread starts each time; ordering between loads comes only from the
				// synchronized run.
				if (mThreadMaster == null) {						
					mThreadMaster = new Thread(masterRunnable);
					mThreadMaster.start();
					mThreadMaster = null;
				}
				// Hidden as soon as categories arrive, while the master request started above may
				// still be running.
				loadingLayout.setVisibility(View.GONE);
				
				break;
			case HANDLER_NODATA:
				loadingLayout.setVisibility(View.GONE);
				break;
			case HANDLER_SUCCESS_MASTER:
				Object[] data = (Object[]) msg.obj;
				// The casts follow the order in which masterRunnable packed the array.
				list = (List<MasterBean>) data[0];
				headImgs = (String[]) data[1];
				// A new adapter is built for every load, replacing the previous list. The list
				// field becomes the source that onItemClick indexes.
				masterAdapter = new MasterListAdapter(getActivity(), list, headImgs);
				order_Lv.setAdapter(masterAdapter);
				loadingLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_main_listview_master, container, false);
		spinner = (TextView) view.findViewById(R.id.spinner);
		spinner.setOnClickListener(this);
		
		order_Lv = (ListView) view.findViewById(R.id.lv_master);
		
		order_Lv.setOnItemClickListener(this);
		
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		// Shown before any request starts; every handler case hides it again, as does the
		// no-network branch below.
		loadingLayout.setVisibility(View.VISIBLE);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		loadingProgress();
		
		// Without a network connection no thread is started, so neither categories nor masters are
		// fetched.
		if (!PublicMethods.isNetworkAvailable(getActivity())) {
			PublicMethods.showToast(getActivity(), getActivity().getResources().getString(R.string.network_hint));
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 获取车型信息
			if (mThread == null) {
				mThread = new Thread(mRunnable);
				mThread.start();
				mThread = null;
			}
		}	
		
		return view;
	}
	
	/**
	 * The animation start is deferred with post so that it runs after the ImageView is attached
	 * and its AnimationDrawable can play.
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {
			
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}
	
	// 维修师傅列表item点击事件
	public class MyListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), MasterDetailActivity.class);
			intent.putExtra("cdid", list.get(position).getCardoctor_id());
			startActivity(intent);
		}
	}

	/**
	 * position indexes list, the same list handed to MasterListAdapter, so each row maps to its
	 * bean.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MasterDetailActivity.class);
		intent.putExtra("cdid", list.get(position).getCardoctor_id());
		intent.putExtra("head_img", list.get(position).getHeader_img());
		intent.putExtra("zizhi_img", list.get(position).getZizhi_img());
		intent.putExtra("shenghuo_img", list.get(position).getShenghuo_img());
		startActivity(intent);
	}

	/**
	 * Grid position of the selected brand, passed to MyGridViewAdapter on each popup open. It
	 * starts at 0.
	 */
	private int index = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner:
			openPop();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The popup is 4/5 of the screen width and 3/5 of its height, using integer division:
	 * 1080x1920 gives 216*4=864 by 384*3=1152.
	 */
	private void openPop() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup masterPopLayout = (ViewGroup) inflater.inflate(R.layout.gridview_pop, null);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		popup = new PopupWindow(masterPopLayout, width / 5 * 4, height / 5 * 3, true);
		
		grid = (GridView) masterPopLayout.findViewById(R.id.gridview);
		
		// A new adapter is created on every open from the current category list and the last
		// chosen index.
		adapter = new MyGridViewAdapter(getActivity(), getCarModelsResult, index);
		grid.setAdapter(adapter);
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadingLayout.setVisibility(View.VISIBLE);
				// The grid shows getCarModelsResult in the same order as brandIdList, so position
				// selects the matching brand id for the cband parameter.
				masterUrl = "http://www.autorepair.example/android_v1_1/cardoctor/cardoctor.php?act=listdoc&cband=" + brandIdList.get(position);
				spinner.setText(brandNameList.get(position));
				index = position;
				// Refreshes the grid after index changes; the popup is dismissed at the end of
				// this handler.
				adapter.notifyDataSetChanged();
				if (mThreadMaster == null) {
					mThreadMaster = new Thread(masterRunnable);
					mThreadMaster.start();
					mThreadMaster = null;
				}
				popup.dismiss();
			}
		});
		
		// A background drawable is set together with setOutsideTouchable so that a touch outside
		// the window dismisses the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		
		popup.setFocusable(true);//设置进入则要获取焦点
		
		popup.setOutsideTouchable(true);//点击外部区域可关闭
		
		popup.showAtLocation(masterPopLayout, Gravity.CENTER, 0, 0);
	}
}
