package com.ralvelix.koo.db;

import android.content.Context;

/**
 * 爱车数据库的帮助类：与 CarModelDBHelper 同一个数据库（DBOpenHelper），
 * 提供 DBAdapter 调用的 delete(table, where, whereArgs)。
 */
public class DBHelper extends CarModelDBHelper {

	public DBHelper(Context context) {
		super(context);
	}
}
