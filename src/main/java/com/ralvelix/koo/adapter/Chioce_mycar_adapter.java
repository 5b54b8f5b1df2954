/*
 * Lists the user's cars with a radio button marking the one whose rec id equals "rec_id" in the
 * "first_pref" shared preferences. That value is read once, in the constructor. Every image slot
 * first holds the launcher icon. PicLoadTask then downloads each URL and replaces the icon
 * whenever decoding succeeds, posting notifyDataSetChanged after each attempt that does not throw.
 * getView fills the text fields, sets the radio state and shows bitmaps at the row's position.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.Chioce_Mycar_Modle;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 车信息的公共适配器1
 */
public class Chioce_mycar_adapter extends BaseAdapter {

	private Handler mHandler = new Handler();
	private Bitmap[] bitmaps;
	private String[] imageURL;
	/**
	 * Read once in the constructor with "" as the default; later changes to the preference are not
	 * seen by this adapter.
	 */
	private String rec_id = null;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;

	final Runnable mUpdateResults = new Runnable() {
		
		public void run() {
			notifyDataSetChanged();
		}
	};
	
	private Context context;
	private List<Chioce_Mycar_Modle> list;
	
	/**
	 * 构造方法
	 */
	public Chioce_mycar_adapter(Context context, List<Chioce_Mycar_Modle> list, String[] imageURL) {
		
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;
		
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		rec_id = preferences.getString("rec_id", "");
	
		bitmaps = new Bitmap[imageURL.length];
		
		// Gives every row a placeholder image until its download finishes; a download that fails
		// or does not decode keeps it.
		for (int i = 0; i < imageURL.length; i++) {
			Resources res = context.getResources();
			Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
			bitmaps[i] = bm;
		}
		PicLoadTask muTask = new PicLoadTask();
		muTask.execute();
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

		// The new holder is dropped when a recycled view supplies its tagged holder.
		viewHolder = new ViewHolder();
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.chioce_mycar_adapter, null);
			
			
			viewHolder.item_my_car_name = (TextView)convertView.findViewById(R.id.item_my_car_name);
			viewHolder.item_my_car_model = (TextView)convertView.findViewById(R.id.item_my_car_model);
			viewHolder.item_my_car_pailiang_name = (TextView)convertView.findViewById(R.id.item_my_car_pailiang_name);
			viewHolder.item_my_car_time = (TextView)convertView.findViewById(R.id.item_my_car_time);
			viewHolder.smallView = (ImageView)convertView.findViewById(R.id.my_car_img);
			viewHolder.car_number = (TextView)convertView.findViewById(R.id.tv_car_num); 
		viewHolder.check_state = (RadioButton)convertView.findViewById(R.id.item_my_car_cb);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The button only shows the selection from rec_id; taps do not toggle it.
		viewHolder.check_state.setClickable(false);
		viewHolder.item_my_car_name.setText(list.get(position).getFinalCar_PinPaiName());
		viewHolder.item_my_car_model.setText(list.get(position).getFinalCar_KuanName());
		viewHolder.item_my_car_pailiang_name.setText(list.get(position).getFinalCar_nn() + "");
		viewHolder.item_my_car_time.setText(list.get(position).getFinalCar_PaiLiang());
		
		// The text "null" is treated like an empty car number and shown blank.
		if(list.get(position).getCar_number().equals("null")||list.get(position).getCar_number().equals("")){
			viewHolder.car_number.setText("");
		}else{
			viewHolder.car_number.setText(list.get(position).getCar_number());
		}
	
		// Only the row whose rec id equals the stored rec_id is checked, and every other row is
		// explicitly unchecked so a recycled view does not keep a stale check.
		if(rec_id.equals(list.get(position).getFinalCar_Recid())){
			viewHolder.check_state.setChecked(true);
		}else{
			viewHolder.check_state.setChecked(false);
		}
		
		System.out.println(""+bitmaps[position]);
		// Indexed by list position, while the array is sized from imageURL, so imageURL must cover
		// every row.
		viewHolder.smallView.setImageBitmap(bitmaps[position]);
		
		return convertView;
	}
	
	private class ViewHolder { 
		private TextView car_rec_id;
		private TextView item_my_car_name;
		private TextView item_my_car_model;
		private TextView item_my_car_pailiang_name;
		private ImageView smallView;
		private TextView car_number;
		private TextView item_my_car_time;
		private RadioButton check_state;
	}
	
	private ViewHolder viewHolder;
	
	
	class PicLoadTask extends AsyncTask<String, Integer, String>{
		

		@Override
		protected String doInBackground(String... file) {
			
			for(int i=0;i<imageURL.length;i++){
				try{
				// Each entry is used as a full URL with no prefix added.
				URL aryURI = new URL(imageURL[i]);
				System.out.println("pppppppppp"+imageURL[i]);
				URLConnection conn = aryURI.openConnection();
				
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bm = BitmapFactory.decodeStream(is);
				// A stream that does not decode gives null, and the placeholder stays.
				if (bm != null) bitmaps[i] = bm;
				mHandler.post(mUpdateResults);
				is.close();
				}catch(Exception e){
					// An error for one URL is only logged; that slot keeps its placeholder and the
					// loop continues.
					Log.d("", ""+e);
				}
			}
			return null;
		}
		
		
	}
	
}
