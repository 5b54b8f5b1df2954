/*
 * Opens the app's SQLite database through SQLiteOpenHelper and holds the table and column names
 * that CarModelDBHelper uses. onCreate builds the car table when the database is first created;
 * onUpgrade builds the obtaincar table and is also called directly by CarModelDBHelper when that
 * table is missing. Readers look columns up by these constants, so they must match the column
 * names written in the CREATE statements.
 */
package com.ralvelix.koo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_HELPER = "DBOpenHelper";

	/**
	 * Version given by the single-argument constructor; SQLiteOpenHelper calls onUpgrade when the
	 * stored version is below the one passed in.
	 */
	public static final int DB_VERSION = 1;

	public static final int DB_NEW_VERSION = 2;

	public static final String DB_NAME = "";

	public static final String TABLE_NAME = "";
	public static final String TABLE_OBTAIN_NAME = "obtaincar";

	public static final String ID = "";

	/**
	 * Columns of the car table created in onCreate, used as ContentValues and map keys.
	 */
	public static final String CAR_PINPAI_ID = "pinpai_id";

	public static final String CAR_PINPAI = "pinpai_name";
	public static final String CAR_SHOUZIMU = "shouzimu";
	public static final String CAR_ICON = "small_img_path";

	public static final String CAR_CHEKUAN = "chekuan_id";
	public static final String CAR_CHEKUAN_NAME = "chekuan_name";

	public static final String CAR_PAILIANG = "pailiang_id";
	public static final String CAR_PAILIANG_NAME = "pailiang_name";

	public static final String CAR_YEAR = "";

	// 领取优惠后信息

	public static final String OBTAIN_CATE_ID = "obtain_cate_id";

	public static final String OBTAIN_CAR_PINPAI = "obtain_pinpai_name";

	public static final String OBTAIN_CAR_PINPAI_ID = "obtain_pinpai_id";

	public static final String OBTAIN_CAR_CHEKUAN = "obtain_chekuan_id";
	public static final String OBTAIN_CAR_CHEKUAN_NAME = "obtain_chekuan_name";

	public static final String OBTAIN_CAR_PAILIANG = "obtain_pailiang_id";
	public static final String OBTAIN_CAR_PAILIANG_NAME = "obtain_pailiang_name";

	public static final String OBTAIN_CAR_NN = "";

	public static final String OBTAIN_CAR_LEVEL = "obtain_car_car_level";
	public static final String OBTAIN_ID = "obtain_id";

	/**
	 * Constructors chain down to the four-argument one; a missing version becomes 1 and a missing
	 * factory becomes null, which selects the default cursor factory.
	 */
	public DBOpenHelper(Context context, String name) {
		this(context, name, 1);
	}

	public DBOpenHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DBOpenHelper(Context context) {
		this(context, DB_NAME, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an autoincrementing primary key; the static delete and deleteById match rows on
		// it.
		db.execSQL("create table car("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "pinpai_id "
				+ "varchar(10)," + "pinpai_name" + " varchar(20),"
				+ "shouzimu varchar(20),small_img_path varchar(20),"
				+ "chekuan_id" + " varchar(20)," + "chekuan_name"
				+ " varchar(20)," + "pailiang_id" + " varchar(20),"
				+ "pailiang_name" + " varchar(20)," + "car_year"
				+ " varchar(20)" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DB_HELPER, "update a Database");
		// Plain CREATE TABLE with no IF NOT EXISTS, so running it when obtaincar already exists
		// throws; the table has no _id column.
		db.execSQL("create table obtaincar(" 
	+ "obtain_cate_id " + "varchar(10)," 
				+ "obtain_pinpai_name" + " varchar(20)," 
	+ "obtain_pinpai_id" + " varchar(20)," 
				+ "obtain_chekuan_id"+ " varchar(20)," 
	+ "obtain_chekuan_name" + " varchar(20)," + "obtain_pailiang_id"
				+ " varchar(20)," 
	+ "obtain_pailiang_name" + " varchar(20)," + "obtain_car_nn"
				+ " varchar(20)," + "obtain_car_car_level" + " varchar(20)"
				+ ");");
	}

}
