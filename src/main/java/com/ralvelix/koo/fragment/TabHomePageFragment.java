/*
 * Builds the home screen: an ad carousel filled from the server, eight entries that each open
 * another screen, and a city label set from the phone's position. onCreateView wires the entries
 * and then starts two background jobs. loadAds fetches the ad JSON and posts it to handler, where
 * showAds fills two parallel lists that the pager adapter reads by position. locate stores the
 * last known coordinates at once and looks up the city on a worker thread. The public static flags
 * are state shared with other screens.
 */
package com.ralvelix.koo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.AdBean;
import com.ralvelix.koo.custom.CustomSlideImageView;
import com.ralvelix.koo.ui.ChooseCityActivity;
import com.ralvelix.koo.ui.November_Convenient_Service_Home_Activity;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_ad;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.ui.WebViewtechnicianActivity;
import com.ralvelix.koo.ui.myPackageWebView;
import com.ralvelix.koo.ui.webview_weizhang;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告轮播，到店保养、上门保养、技师服务、洗车美容、违章查询、便民服务、救援和城市选择的入口；
 * 打开时定位手机，经纬度和城市存入 "test"，预约页面、选择城市和车辆页面从那里读取
 */
public class TabHomePageFragment extends Fragment implements View.OnClickListener {

	// 首页正在显示；离开首页时主界面把它清掉
	public static boolean isOpen = false;
	// 回到主界面时选中订单中心、票夹标签
	public static boolean tab_Order = false;
	public static boolean tab_Package = false;
	// 定位结果（latitude、longitude、city）所在的文件
	private static final String NOTIFICATION_FILE = "test";

	/**
	 * The carousel pager and its "current/total" label, both filled by showAds.
	 */
	private ViewPager slideViewPager;
	private TextView slideCursor;
	/**
	 * Parallel lists: entry i of ads and of adImages describe the same slide, so they are always
	 * cleared and filled together.
	 */
	private final List<AdBean> ads = new ArrayList<AdBean>();
	private final List<String> adImages = new ArrayList<String>();
	/**
	 * Bound to the thread that created the fragment, so runnables posted from worker threads run
	 * where views may be touched.
	 */
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage_new9, container, false);
		// Every id here has a case in onClick, so a tap on any of them always finds a screen to
		// open.
		int[] entries = { R.id.layouttoshop, R.id.layouttodoor, R.id.layouttoservice,
				R.id.layouttowashcar, R.id.layouttoquery, R.id.iv_bianmin_anchor,
				R.id.iv_rescue_btn, R.id.tv_location_city };
		for (int id : entries) {
			view.findViewById(id).setOnClickListener(this);
		}
		slideViewPager = (ViewPager) view.findViewById(R.id.slide_viewPager);
		slideCursor = (TextView) view.findViewById(R.id.slide_cursor);
		loadAds();
		locate((TextView) view.findViewById(R.id.tv_location_city));
		return view;
	}

	/**
	 * 定位：手机最后已知的位置，其城市（如“天津市”）由 Geocoder 查得；没有位置时不存
	 */
	private void locate(final TextView cityView) {
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			// Providers are tried in listed order; once one gives a fix, the rest are skipped.
			for (String provider : manager.getProviders(true)) {
				if (last == null) {
					last = manager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			// Without location permission this throws; the lookup is abandoned and, with no fix,
			// the method returns below.
			e.printStackTrace();
		}
		// No fix: nothing is written, so coordinates and a city stored by an earlier run stay in
		// place.
		if (last == null) {
			return;
		}
		final double latitude = last.getLatitude();
		final double longitude = last.getLongitude();
		final Geocoder geocoder = new Geocoder(getActivity());
		final SharedPreferences preferences = getActivity().getSharedPreferences(NOTIFICATION_FILE, Context.MODE_PRIVATE);
		// Coordinates are committed before the city lookup, so a reader may see new coordinates
		// with the previous city until the geocoder answers.
		preferences.edit().putString("latitude", String.valueOf(latitude))
				.putString("longitude", String.valueOf(longitude)).commit();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Geocoder blocks on network I/O, hence the worker thread; only one address is
					// asked for.
					List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
					// A missing locality leaves both the stored city and the label unchanged.
					final String city = found == null || found.isEmpty() ? null : found.get(0).getLocality();
					if (city != null) {
						preferences.edit().putString("city", city).commit();
						handler.post(new Runnable() {
							@Override
							public void run() {
								cityView.setText(city);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		isOpen = true;
	}

	/**
	 * 获取首页广告，显示在轮播里
	 */
	private void loadAds() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The raw reply is handed unparsed to showAds on the handler's thread.
				final String json = PublicMethods.connServerForResult(PublicUrlPath.AD_IMG);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showAds(json);
					}
				});
			}
		}).start();
	}

	private void showAds(String json) {
		// Stops unless the reply's status is "0"; the getActivity check drops replies arriving
		// after the fragment left its activity, since the image loader and the click intents need
		// it.
		if (!"0".equals(PublicMethods.parseJson_Status(json)) || getActivity() == null) {
			return;
		}
		ads.clear();
		adImages.clear();
		try {
			// A malformed item ends the loop but keeps earlier slides; ad_img is read just before
			// both adds, so the two lists never differ in length.
			JSONArray result = new JSONObject(json).getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject item = result.getJSONObject(i);
				AdBean ad = new AdBean();
				ad.setAd_title(item.getString("ad_title"));
				ad.setLink_url(item.getString("link_url"));
				adImages.add(PublicUrlPath.ORDERCENTER_IMG + item.getString("ad_img"));
				ads.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final AsyncImageLoader imageLoader = new AsyncImageLoader(getActivity());
		slideViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ads.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(container.getContext());
				image.setImageResource(R.drawable.goods_default);
				imageLoader.loadImage(image, adImages.get(position));
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomSlideImageView.ad_url = ads.get(position).getLink_url();
						Intent intent = new Intent(getActivity(), WebView_ad.class);
						intent.putExtra("adbean", ads.get(position));
						startActivity(intent);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Example: three ads give "1/3", and selecting page index 1 then shows "2/3"; with no ads
		// the label is blank.
		slideCursor.setText(ads.isEmpty() ? "" : "1/" + ads.size());
		slideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				slideCursor.setText((position + 1) + "/" + ads.size());
			}
		});
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.layouttoshop:// 到店保养
			screen = WebViewActivity.class;
			break;
		case R.id.layouttodoor:// 上门保养
			screen = WebView_shangmen.class;
			break;
		case R.id.layouttoservice:// 技师服务
			screen = WebViewtechnicianActivity.class;
			break;
		case R.id.layouttowashcar:// 洗车美容
			screen = myPackageWebView.class;
			break;
		case R.id.layouttoquery:// 违章查询
			screen = webview_weizhang.class;
			break;
		case R.id.iv_bianmin_anchor:// 便民服务
		case R.id.iv_rescue_btn:// 救援：便民服务里的道路救援
			screen = November_Convenient_Service_Home_Activity.class;
			break;
		case R.id.tv_location_city:// 选择城市
			screen = ChooseCityActivity.class;
			break;
		}
		// 从首页打开的预约页面重新加载，不是从登录、拨号等页面返回
		CategoryFragment.isbaoyang = false;
		startActivity(new Intent(getActivity(), screen));
	}
}
