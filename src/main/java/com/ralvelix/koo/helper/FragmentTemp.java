/*
 * A static holder that lets other screens reach the main activity.
 */
package com.ralvelix.koo.helper;

import android.support.v4.app.FragmentActivity;

public class FragmentTemp {

	/** MainActivity保存的自身对象，其他页面用它切换首页的Fragment */
	public static FragmentActivity fragmentActivityTempObject;
}
