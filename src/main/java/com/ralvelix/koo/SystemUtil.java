/*
 * Checks whether an app is installed by asking the package manager for its package info. A
 * NameNotFoundException means no package has that name, and the method then returns false.
 */
package com.ralvelix.koo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统工具类
 */
public class SystemUtil {

	private Context context;

	public SystemUtil(Context context) {
		this.context = context;
	}

	/**
	 * 判断是否安装了包名为packageName的应用（如微信 com.tencent.mm）
	 */
	public boolean isInstallWx(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
