/*
 * Reacts only to the push library's notification-opened broadcast, bringing MainActivity forward
 * and switching it to the user-centre fragment.
 */
package com.ralvelix.koo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;

/**
 * 推送接收：用户打开通知时进入订单中心
 */
public class MyReceiver extends BroadcastReceiver {

	// 主界面恢复时据此选中订单中心标签
	public static boolean REC = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		REC = true;
		Intent main = new Intent(context, MainActivity.class);
		// A receiver's context is not an activity, so NEW_TASK is needed; CLEAR_TOP with
		// SINGLE_TOP reuses a running MainActivity instead of stacking a new one.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(main);
		if (FragmentTemp.fragmentActivityTempObject != null) {
			FragmentTransaction transaction = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.main_relat_fragmen_content, new TabMyCenterFragment());
			// Lets the commit go through even after the activity has saved its state.
			transaction.commitAllowingStateLoss();
		}
	}
}
