/*
 * Shows a service-selection screen. A background thread downloads a JSON array of service
 * categories. The first item name of entries 0 and 1 goes into two header text views, and every
 * later entry becomes a group whose item names are its children. The worker passes its result to
 * mHandler on the main thread with message code 1 on success or 2 on a parse failure, and the
 * handler then fills the views and the expandable list. Tapping rel_select opens GridListview, and
 * lly_back closes the screen.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.Service_Adapter;
import com.ralvelix.koo.bean.ServiceModle;
import com.ralvelix.koo.bean.Service_childModle;
import com.ralvelix.koo.util.PublicMethods;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectService extends Activity implements View.OnClickListener{
	private Thread mThread;
	private String json_service;
	/**
	 * group_list and chile_list are parallel: entry k of chile_list holds the children of group k.
	 * Both are built on the worker thread and are read only after message 1 reaches the handler.
	 */
	private LinkedList<ServiceModle> group_list;
	private List<LinkedList<Service_childModle>> chile_list;
	private Service_Adapter adapter;
	private RelativeLayout rel_select;
	private LinearLayout lly_back;
	private ExpandableListView elv;
	
	private String xiaobao=null;//小保养
	private String dabao=null;//大保养
	private TextView tv_xiao;//大小保养名称
	private TextView tv_da;
	
	
	@Override
	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectservice);
		
		rel_select=(RelativeLayout) findViewById(R.id.rel_select);
		rel_select.setOnClickListener(this);
		lly_back=(LinearLayout) findViewById(R.id.lly_back);
		lly_back.setOnClickListener(this);
		
		tv_xiao=(TextView) findViewById(R.id.tv_xiaobaoyang);
		tv_da=(TextView) findViewById(R.id.tv_dabaoyang);
		elv=(ExpandableListView) findViewById(R.id.expandableListView);
		// Called last, so every view the handler later touches has already been looked up.
		ThreadInfo();
	}
	
	private void ThreadInfo(){
		if (null == mThread) {
			mThread = new Thread(mRunnable);
			mThread.start();
			// mThread is cleared right after start, so the null check passes on every call and
			// each call starts a new fetch.
			mThread = null;
		}
	}
	
	private Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			json_service=PublicMethods.connServerForResult("http://www.carcare.example/android_v1_1/innerapi/fix_goods_new.php?pailiang_id=2284&nn=2010&repairplant_id=291&usemodule_id=2s");
			System.out.println("json_service--->"+json_service);
			try {
				// Needs at least two entries, each with a non-empty items array whose first object
				// has fix_name. Otherwise a getter throws JSONException and message 2 is sent
				// instead.
				JSONArray jsonarr=new JSONArray(json_service);//大分类
				JSONObject jsonobj0=jsonarr.getJSONObject(0);//里面包含小保养
				JSONObject jsonobj1=jsonarr.getJSONObject(1);//里面包含大保养
				
				JSONArray json_item0=jsonobj0.getJSONArray("items");//小保养里面的items
				JSONArray json_item1=jsonobj1.getJSONArray("items");//大保养
				
				JSONObject json_fix0=json_item0.getJSONObject(0);//小保养里面的fix_items
				JSONObject json_fix1=json_item1.getJSONObject(0);//大保养
				//两个JSONObject是datas的第一个和第二个，也就是小保养和大保养
				xiaobao=json_fix0.getString("fix_name");
				dabao=json_fix1.getString("fix_name");
				
				//其余的分类
				group_list=new LinkedList<ServiceModle>();
				chile_list=new LinkedList<LinkedList<Service_childModle>>();
				// Starts at index 2 because entries 0 and 1 only supply the two header names. An
				// array of 5 entries yields 3 groups from indices 2, 3 and 4, and an array of
				// exactly 2 yields empty lists.
				for(int i=2;i<jsonarr.length();i++){
					JSONObject json = jsonarr.getJSONObject(i);
					String fix_type_name = json.getString("fix_type_name");
					ServiceModle bean = new ServiceModle();
					bean.setFix_type_name(fix_type_name);
					group_list.add(bean);
					//分类里的服务
					JSONArray items=json.getJSONArray("items");
					LinkedList<Service_childModle> childs=new LinkedList<Service_childModle>();
					for(int j=0;j<items.length();j++){
						Service_childModle child=new Service_childModle();
						child.setFix_name(items.getJSONObject(j).getString("fix_name"));
						childs.add(child);
					}
					chile_list.add(childs);
				}
				// The message is sent only if parsing got this far. Any JSONException sends an error
				// message instead, and the text views keep their layout values.
				Message msg =new Message();
				msg.what=1;
				mHandler.sendMessage(msg);//发送到mHandler里
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg =new Message();
				msg.what=2;
				mHandler.sendMessage(msg);
			}
			
		}
	};
	/**
	 * Created as a field on the thread that builds the activity, so it runs on the main looper and
	 * may update views written from the worker's results.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("xiaobao-->" + xiaobao+" "+dabao);
				tv_xiao.setText(xiaobao);
				tv_da.setText(dabao);
				// Built from the lists the worker finished before sending message 1, so they are
				// no longer being changed.
				adapter=new Service_Adapter(SelectService.this, group_list, chile_list);
				elv.setAdapter(adapter);
				break;
			case 2:
				Toast.makeText(SelectService.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rel_select://跳到下一个页面-->九宫格
		Intent intent=new Intent();
		intent.setClass(this,GridListview.class);
		startActivity(intent);
		break;
	case R.id.lly_back:
		finish();
		break;
	default:
		break;
	}
		
	}

}
