/*
 * Lets the user pick a city from three grids: the located city, the open cities and the upcoming
 * cities. The located city is read from the "test" preferences under "city" and cut to its first
 * two characters. Every tap closes the page. Tapping a city other than 天津 first shows a notice
 * that service is unavailable there and that 天津 is used. Tapping rel_City reads the stored city
 * again into the same one-slot array that the located-city grid's adapter uses.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.ChooseCityAdapter;
import com.ralvelix.koo.custom.MultiGridView;
import com.ralvelix.koo.util.PublicMethods;

/**
 * 选择城市
 * 
 */

public class ChooseCityActivity extends Activity implements OnClickListener {

	/**
	 * Reassigned for each grid, so at the end it holds the upcoming-city adapter; each grid keeps
	 * its own instance.
	 */
	private ChooseCityAdapter adapter;
	//定位城市
	private MultiGridView tvLocationCityContent, gvOpenCity, gvWillCity;
	//定位城市
	private TextView tv_Location;
	//城市选择默认选择
	private RelativeLayout rel_City;
	private LinearLayout ll_Choosecity_Back;

	private SharedPreferences preferences_City;
	//定位城市具体内容
	private String[] locationData;
	//已开通城市数据
	private String[] openData = new String[]{"天津"};
	//即将开通城市
	private String[] willData = new String[]{"北京","上海","重庆","济南","青岛","太原","石家庄","南京","常州","苏州","杭州"
								,"宁波","温州","郑州","广州","成都","西安","合肥","福州","厦门","长沙","武汉","南昌","呼和浩特"
											,"沈阳","长春","哈尔滨"};

	private String city = null;

	/**
	 * Preferences file read for the located city under the key "city".
	 */
	private static final String NOTIFICATION_FILE = "test";// 城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_choosecity);

		preferences_City = getSharedPreferences(NOTIFICATION_FILE, Context.MODE_PRIVATE);
		//定位城市
		tv_Location = (TextView) findViewById(R.id.tv_location_hint);
		//定位城市内容布局
		tvLocationCityContent = (MultiGridView) findViewById(R.id.tv_location_city_content);
		//默认城市布局
		rel_City = (RelativeLayout) findViewById(R.id.rel_city);
		rel_City.setOnClickListener(this);
		
		// Has one slot, left null when no city is stored; the adapter and the click handler share
		// this array, so later writes to slot 0 are what taps read.
		locationData = new String[1];
		city = preferences_City.getString("city", "");
		if(city.equals("")){
			tv_Location.setText("定位失败,请重新定位!");
		}else{
			// Keeps the first two characters, e.g. "天津市" becomes "天津"; the stored value must have
			// at least two characters.
			city = city.substring(0, 2);
			System.out.println("选择城市页城市定位" + city);
			locationData[0] = city;
			tv_Location.setVisibility(View.GONE);
			tvLocationCityContent.setVisibility(View.VISIBLE);
		}
		
		// Built on locationData, so the located-city grid has exactly one position.
		adapter = new ChooseCityAdapter(this, locationData);
		tvLocationCityContent.setAdapter(adapter);
		tvLocationCityContent.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 定位城市
				
				String locationCity = locationData[position];
				// 天津 closes the page. Any other located city shows the notice and then closes the
				// page.
				if(locationCity.equals("天津")){
					finish();
				}else{
					PublicMethods.showToast(ChooseCityActivity.this,locationCity + "暂未开通优途服务\n系统帮您自动切换到天津");
					finish();
				}
				
				
			}
		});
		// 已开通城市
		gvOpenCity = (MultiGridView) findViewById(R.id.gv_open_city_content);
		adapter = new ChooseCityAdapter(this, openData);
		gvOpenCity.setAdapter(adapter);
		gvOpenCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//开通城市
				finish();
			}
		});
		// 即将开通城市
		gvWillCity = (MultiGridView) findViewById(R.id.gv_willopen_city_content);
		adapter = new ChooseCityAdapter(this, willData);
		gvWillCity.setAdapter(adapter);
		gvWillCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 即将开通城市
				String willCity = willData[position];
				PublicMethods.showToast(ChooseCityActivity.this,willCity + "暂未开通优途服务\n系统帮您自动切换到天津");
				finish();
			}
		});

		// 返回
		ll_Choosecity_Back = (LinearLayout) findViewById(R.id.ll_choosecity_back);
		ll_Choosecity_Back.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_choosecity_back:// 返回
			finish();
			break;
		case R.id.rel_city:// 重新读取定位城市
			// Repeats the onCreate lookup; when a city is found, it overwrites slot 0 and shows
			// the grid instead of the failure hint.
			city = preferences_City.getString("city", "");
			if(city.equals("")){
				tv_Location.setText("定位失败,请重新定位!");
			}else{
				city = city.substring(0, 2);
				System.out.println("选择城市页城市定位" + city);
				locationData[0] = city;
				tv_Location.setVisibility(View.GONE);
				tvLocationCityContent.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	

}
