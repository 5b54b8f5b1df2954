package com.ralvelix.koo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.VideoBean;
import com.ralvelix.koo.util.PublicMethods;

/**
 * 直播/录播视频播放界面。视频页传 order_id、url、pinpai_name、car_no、fix_names、start_time
 * (录播另有 playtime)；订单中心传 order_id 和 status，地址由服务器给出。
 */
public class DemoPlayer9 extends DemoPlayer {

	private TextView tv_video_kinds;
	private TextView tv_video_longtime;

	@Override
	protected int getLayoutId() {
		return R.layout.player9;
	}

	@Override
	protected void readIntent(Intent intent) {
		tv_video_kinds = (TextView) findViewById(R.id.tv_video_kinds);
		tv_video_longtime = (TextView) findViewById(R.id.tv_video_longtime);
		order_id = intent.getStringExtra("order_id");
		if (intent.hasExtra("status")) { // 订单中心
			vstatus = intent.getStringExtra("status");
			tv_video_kinds.setText("1".equals(vstatus) ? "直播" : "录播");
			return;
		}
		vstatus = intent.getStringExtra("vstatus_no");
		path = intent.getStringExtra("url");
		String playtime = intent.getStringExtra("playtime");
		tv_video_kinds.setText(playtime == null ? "直播" : "录播");
		tv_video_car_model.setText(intent.getStringExtra("pinpai_name") + " "
				+ intent.getStringExtra("car_no"));
		tv_video_by.setText("项目名称: " + intent.getStringExtra("fix_names"));
		tv_video_start_time.setText("开始时间: " + intent.getStringExtra("start_time"));
		if (!TextUtils.isEmpty(playtime) && TextUtils.isDigitsOnly(playtime)) {
			tv_video_longtime.setText("时长: " + PublicMethods.secToTime(Integer.parseInt(playtime)));
		}
	}

	@Override
	protected void showInfo(VideoBean bean) {
		super.showInfo(bean);
		if (!TextUtils.isEmpty(bean.getCar_type())) {
			tv_video_car_model.setText(bean.getCar_type());
		}
	}
}
