/*
 * Stores and reads car model records in a local SQLite database opened through DBOpenHelper.
 * Instance methods get a writable database from the helper held in the field, while static methods
 * work on a database handed in by the caller, and many of them close it before returning, so the
 * caller must not reuse that handle afterwards. Writes copy bean getters into ContentValues keyed
 * by DBOpenHelper column constants, and reads walk a cursor and copy each column back into beans
 * or maps under those same constants. insertOptainData first checks sqlite_master and, when the
 * obtain table is absent, creates it through the helper's onUpgrade, then inserts the whole list
 * in one transaction.
 */
package com.ralvelix.koo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.bean.FinalCarModels;
import com.ralvelix.koo.bean.ObtainCarModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarModelDBHelper {

	/**
	 * The one helper built in the constructor; every instance method opens its database from it,
	 * while the static methods cannot reach it and depend on the caller for a database.
	 */
	private DBOpenHelper helper;

	public CarModelDBHelper(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * Counts sqlite_master rows of type 'table' with the trimmed name, so " obtaincar " and
	 * "obtaincar" match the same table; true only when the count is above zero. A null name
	 * returns false without querying, and any exception during the query also leaves the result
	 * false.
	 */
	public boolean tabIsExist(String tabName, SQLiteDatabase database) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			// The name is bound to the ? placeholder rather than joined into the SQL text, so
			// quotes in it cannot change the statement.
			Cursor cursor = database.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			System.out.println("");
		}
		return result;
	}

	/**
	 * Writes one FinalCarModels as a new row of TABLE_NAME, then closes the database.
	 * SQLiteDatabase.insert reports failure by returning -1 rather than by throwing, and that
	 * value is not returned to the caller.
	 */
	public void insertData(FinalCarModels finalCarModels) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.CAR_PINPAI_ID,
				finalCarModels.getFinalCar_PinPaiId());
		values.put(DBOpenHelper.CAR_PINPAI,
				finalCarModels.getFinalCar_PinPaiName());
		values.put(DBOpenHelper.CAR_SHOUZIMU,
				finalCarModels.getFinalCar_ShouZiMu());

		values.put(DBOpenHelper.CAR_ICON, finalCarModels.getFinalCar_ImgPath());
		values.put(DBOpenHelper.CAR_CHEKUAN,
				finalCarModels.getFinalCar_ChekuanId());
		values.put(DBOpenHelper.CAR_CHEKUAN_NAME,
				finalCarModels.getFinalCar_KuanName());

		values.put(DBOpenHelper.CAR_PAILIANG,
				finalCarModels.getFinalCar_PaiLiangId());
		values.put(DBOpenHelper.CAR_PAILIANG_NAME,
				finalCarModels.getFinalCar_PaiLiang());
		values.put(DBOpenHelper.CAR_YEAR,
				finalCarModels.getFinalCar_Year());
		database.insert(DBOpenHelper.TABLE_NAME, null, values);
		database.close();
	}

	public void insertOptainData(List<ObtainCarModels> obtainCarModelsList) {
		SQLiteDatabase database = helper.getWritableDatabase();
		boolean tabelExist = tabIsExist(DBOpenHelper.TABLE_OBTAIN_NAME,
				database);
		// onUpgrade runs a plain CREATE TABLE, which throws if the table already exists, so it
		// must only run after this existence check. The version numbers passed are not read by
		// that method's body.
		if (!tabelExist) {
			helper.onUpgrade(database, 1, 2);
		}
		// All rows of the list go in one transaction: either every insert commits or, on an
		// exception, none of them do.
		database.beginTransaction();
		try {
			// An empty list commits an empty transaction; a null list throws here inside the try
			// and is handled by the catch below.
			for (int i = 0; i < obtainCarModelsList.size(); i++) {
				ObtainCarModels obtainCarModels = obtainCarModelsList.get(i);
				ContentValues values = new ContentValues();
				values.put(DBOpenHelper.OBTAIN_CATE_ID,
						obtainCarModels.getObtain_car_cate_id());
				values.put(DBOpenHelper.OBTAIN_CAR_PINPAI,
						obtainCarModels.getObtain_car_pinpai_name());
				values.put(DBOpenHelper.OBTAIN_CAR_PINPAI_ID,
						obtainCarModels.getObtain_car_pinpai_id());
				values.put(DBOpenHelper.OBTAIN_CAR_CHEKUAN,
						obtainCarModels.getObtain_car_chekuan_id());
				values.put(DBOpenHelper.OBTAIN_CAR_CHEKUAN_NAME,
						obtainCarModels.getObtain_car_chekuan_name());

				values.put(DBOpenHelper.OBTAIN_CAR_PAILIANG,
						obtainCarModels.getObtain_car_pailiang_id());
				values.put(DBOpenHelper.OBTAIN_CAR_PAILIANG_NAME,
						obtainCarModels.getObtain_car_pailiang_name());
				values.put(DBOpenHelper.OBTAIN_CAR_NN,
						obtainCarModels.getObtain_car_nn());

				values.put(DBOpenHelper.OBTAIN_CAR_LEVEL,
						obtainCarModels.getObtain_car_car_level());
				database.insert(DBOpenHelper.TABLE_OBTAIN_NAME, null, values);
			}
			// Reached only when every insert returned without throwing; without this call
			// endTransaction would roll the batch back.
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			// Skipping setTransactionSuccessful here means endTransaction in the finally rolls
			// back every row already inserted by this call.
			System.out.println("");
		} finally {
			database.endTransaction();
		}
		
		// Closed only after endTransaction in the finally, so the transaction is always finished
		// before the handle goes away.
		database.close();
		System.out.println("");
	}
	

	/**
	 * 
	 * @param table
	 * @param where
	 * @param whereArgs
	 * @return 是否删除成功
	 */
	public boolean delete(String table, String where, String[] whereArgs) {
		// Returns true only when at least one row matched; zero matches give false. Per
		// SQLiteDatabase.delete, a null where clause removes every row. The database is left open
		// here.
		SQLiteDatabase database = helper.getWritableDatabase();
		int delete = database.delete(table, where, whereArgs);
		if (delete > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param db
	 * @param table
	 * @param id
	 * @return boolean 是否删除成功
	 */
	public boolean deleteTest(SQLiteDatabase db, String table, int id) {
		// The result is true whenever delete does not throw SQLException, even when no row has
		// that _id, because the affected count is not looked at. The caller owns db and it is not
		// closed.
		boolean result = false;
		String where = "_id=?";
		String[] whereValue = { String.valueOf(id) };
		try {
			db.delete(table, where, whereValue);
			result = true;
		} catch (SQLException ex) {
			System.out.println("");
			result = false;
		}
		return result;
	}

	public boolean deleteOne(int id, Context context) {
		boolean result = true;
		// Returns false only when delete throws SQLException; the finally still closes the
		// database on that early return.
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = DBOpenHelper.OBTAIN_ID + "=?";// 要删除的条件
		String[] whereArgs = { String.valueOf(id) };// 参数
		try {
			db.delete(DBOpenHelper.TABLE_NAME, whereClause, whereArgs);
		} catch (SQLException ex) {
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/***
	 * 
	 * @param finalCarModels
	 * @param database
	 * @param key
	 */
	public static void insert(FinalCarModels finalCarModels,
			SQLiteDatabase database, String key) {
		// Same column mapping as insertData, but the target table is the key argument and the
		// database closed at the end is the caller's.
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.CAR_PINPAI_ID,
				finalCarModels.getFinalCar_PinPaiId());
		values.put(DBOpenHelper.CAR_PINPAI,
				finalCarModels.getFinalCar_PinPaiName());
		values.put(DBOpenHelper.CAR_SHOUZIMU,
				finalCarModels.getFinalCar_ShouZiMu());

		values.put(DBOpenHelper.CAR_ICON, finalCarModels.getFinalCar_ImgPath());
		values.put(DBOpenHelper.CAR_CHEKUAN,
				finalCarModels.getFinalCar_ChekuanId());
		values.put(DBOpenHelper.CAR_CHEKUAN_NAME,
				finalCarModels.getFinalCar_KuanName());

		values.put(DBOpenHelper.CAR_PAILIANG,
				finalCarModels.getFinalCar_PaiLiangId());
		values.put(DBOpenHelper.CAR_PAILIANG_NAME,
				finalCarModels.getFinalCar_PaiLiang());
		values.put(DBOpenHelper.CAR_YEAR,
				finalCarModels.getFinalCar_Year());
		database.insert(key, null, values);
		database.close();
	}

	/***
	 * 
	 * 更新
	 * 
	 * @param car
	 */
	public static void updateById(CarModels car) {
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.CAR_PINPAI_ID, car.getCarPinPaiId());
		values.put(DBOpenHelper.CAR_PINPAI, car.getCarName());
		values.put(DBOpenHelper.CAR_SHOUZIMU, car.getCarShouZiMu());

		values.put(DBOpenHelper.CAR_ICON, car.getCarImgPath());
		values.put(DBOpenHelper.CAR_CHEKUAN, car.getCarchekuanId());
		values.put(DBOpenHelper.CAR_CHEKUAN_NAME, car.getCarKuanName());

		values.put(DBOpenHelper.CAR_PAILIANG, car.getCarPaiLiangId());
		values.put(DBOpenHelper.CAR_PAILIANG_NAME, car.getCarPaiLiang());

	}

	/***
	 * 
	 * 删除
	 * 
	 * @param db
	 * @param key
	 * @param id
	 * @param context
	 * @return
	 */
	public static boolean delete(SQLiteDatabase db, String key, int id,
			Context context) {
		// key is the table name and rows are matched on _id. True unless SQLException is thrown;
		// the finally closes the caller's database in both outcomes, so the handle is unusable
		// afterwards.
		boolean result = true;
		String whereClause = "_id=?";// 要删除的条件
		String[] whereArgs = { String.valueOf(id) };// 参数
		try {
			db.delete(key, whereClause, whereArgs);
		} catch (SQLException ex) {
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 删除单个数据
	 * 
	 * @param db
	 * @param index
	 */
	public static void deleteData(SQLiteDatabase db, int index) {
		// index is an int, so the concatenated text can only be a decimal number. The database is
		// closed after the statement.
		db.execSQL("DELETE FROM user WHERE _id=" + Integer.toString(index));
		db.close();
	}

	/***
	 * 删除全部
	 * 
	 * @param database
	 */
	public static void deleteAll(SQLiteDatabase database) {
		// A null where clause makes SQLiteDatabase.delete remove every row of TABLE_NAME. The
		// caller's database is not closed.
		database.delete(DBOpenHelper.TABLE_NAME, null, null);
	}

	/***
	 * 根据Id删除
	 * 
	 * @param id
	 * @param database
	 */
	public static void deleteById(String id, SQLiteDatabase database) {
		// id is bound to the placeholder, not concatenated; the caller's database stays open.
		database.delete(DBOpenHelper.TABLE_NAME, "_id=?",
				new String[] { id });
	}

	/**
	 * 全部查询
	 * 
	 * @param database
	 * @return
	 */
	public static List<FinalCarModels> queryAll(SQLiteDatabase database,
			String key) {
		Cursor cursor = null;
		List<FinalCarModels> finalCarModelsList = null;

		// The query runs before the try, so an exception it throws leaves this method without the
		// finally closing the cursor or database.
		cursor = database.query(key, null, null, null, null, null, null,
				null);
		try {
			// The list is created only when a cursor exists, so null is returned otherwise; an
			// empty table gives an empty list instead.
			if (cursor != null) {
				FinalCarModels finalCarModels = null;
				finalCarModelsList = new ArrayList<FinalCarModels>();

				// Each row becomes a fresh FinalCarModels; every field is read as a string by
				// looking up its column index by name, so the constants must name columns present
				// in the table.
				while (cursor.moveToNext()) {
					finalCarModels = new FinalCarModels();
					finalCarModels.setFinalCar_ChekuanId(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_CHEKUAN)));// 车款id
					finalCarModels.setFinalCar_KuanName(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_CHEKUAN_NAME)));// 车型名称
					finalCarModels.setFinalCar_PinPaiName(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PINPAI)));// 品牌名字

					finalCarModels.setFinalCar_PaiLiangId(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PAILIANG)));// 排量id
					finalCarModels.setFinalCar_PaiLiang(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PAILIANG_NAME)));// 排量

					finalCarModels.setFinalCar_PinPaiId(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PINPAI_ID)));// 品牌id
					finalCarModels.setFinalCar_ShouZiMu(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_SHOUZIMU)));// 首字母

					finalCarModels
							.setFinalCar_ImgPath(cursor
									.getString(cursor
											.getColumnIndex(DBOpenHelper.CAR_ICON)));

					finalCarModels.setFinalCar_Year(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_YEAR)));
					finalCarModelsList.add(finalCarModels);
				}
			}
		} catch (Exception ex) {
			// If any read throws, it is logged here and the returned list holds only the rows
			// added before that point.
			Log.e("database", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The finally closes the caller's database too, in both the normal and the failing
			// path.
			if (database != null) {
				database.close();
			}
		}
		return finalCarModelsList;
	}

	public static List<ObtainCarModels> queryAllObtain(SQLiteDatabase database,
			String key) {
		// Same read pattern as queryAll but into ObtainCarModels; the obtain id column is not
		// copied into the bean.
		Cursor cursor = null;
		List<ObtainCarModels> finalCarModelsList = null;

		cursor = database.query(key, null, null, null, null, null, null,
				null);
		try {
			if (cursor != null) {
				ObtainCarModels obtainCarModels = null;
				finalCarModelsList = new ArrayList<ObtainCarModels>();

				while (cursor.moveToNext()) {
					obtainCarModels = new ObtainCarModels();
					obtainCarModels.setObtain_car_cate_id(cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.OBTAIN_CATE_ID)));
					obtainCarModels.setObtain_car_chekuan_id(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_CHEKUAN)));
					obtainCarModels.setObtain_car_chekuan_name(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_CHEKUAN_NAME)));

					obtainCarModels
							.setObtain_car_pinpai_name(cursor.getString(cursor
									.getColumnIndex((DBOpenHelper.OBTAIN_CAR_PINPAI))));

					obtainCarModels
							.setObtain_car_pailiang_id(cursor.getString((cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_PAILIANG))));
					obtainCarModels.setObtain_car_pailiang_name(cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_PAILIANG_NAME)));

					obtainCarModels.setObtain_car_pinpai_id(cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.OBTAIN_CAR_PINPAI_ID)));// 品牌id

					obtainCarModels.setObtain_car_nn(cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.OBTAIN_CAR_NN)));

					obtainCarModels.setObtain_car_car_level(cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.OBTAIN_CAR_LEVEL)));

					finalCarModelsList.add(obtainCarModels);
				}
			}
		} catch (Exception ex) {
			// A read failure is only logged; the rows added before it are still returned.
			Log.e("database", ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return finalCarModelsList;
	}

	/**
	 * Unlike queryAllObtain, each row becomes a HashMap keyed by the column constants and includes
	 * OBTAIN_ID. Every value is stored as a String, though the map type says Object.
	 */
	public static List<Map<String, Object>> queryAllObtainNew(
			SQLiteDatabase database, String tableName) {
		Cursor cursor = null;
		List<Map<String, Object>> dataList = null;
		cursor = database.query(tableName, null, null, null, null, null,
				null, null);
		try {
			if (cursor != null) {

				Map<String, Object> map = null;
				dataList = new ArrayList<Map<String, Object>>();

				while (cursor.moveToNext()) {
					map = new HashMap<String, Object>();
					map.put(DBOpenHelper.OBTAIN_ID, cursor.getString(cursor
							.getColumnIndex((DBOpenHelper.OBTAIN_ID))));

					map.put(DBOpenHelper.OBTAIN_CATE_ID, cursor.getString(cursor
							.getColumnIndex((DBOpenHelper.OBTAIN_CATE_ID))));
					map.put(DBOpenHelper.OBTAIN_CAR_PINPAI, cursor
							.getString(cursor
									.getColumnIndex((DBOpenHelper.OBTAIN_CAR_PINPAI))));
					map.put(DBOpenHelper.OBTAIN_CAR_PINPAI_ID, cursor
							.getString(cursor
									.getColumnIndex((DBOpenHelper.OBTAIN_CAR_PINPAI_ID))));

					map.put(DBOpenHelper.OBTAIN_CAR_CHEKUAN, cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_CHEKUAN)));
					map.put(DBOpenHelper.OBTAIN_CAR_CHEKUAN_NAME, cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_CHEKUAN_NAME)));
					map.put(DBOpenHelper.OBTAIN_CAR_PAILIANG, cursor
							.getString((cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_PAILIANG))));
					map.put(DBOpenHelper.OBTAIN_CAR_PAILIANG_NAME,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_PAILIANG_NAME)));
					map.put(DBOpenHelper.OBTAIN_CAR_NN, cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.OBTAIN_CAR_NN)));
					map.put(DBOpenHelper.OBTAIN_CAR_LEVEL, cursor
							.getString(cursor
									.getColumnIndex(DBOpenHelper.OBTAIN_CAR_LEVEL)));
					dataList.add(map);

				}

			}

		} catch (Exception ex) {
			// On failure the list keeps the maps added so far, and the finally still closes the
			// cursor and the caller's database.
			Log.e("database", ex.toString());

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();

			}

		}
		return dataList;
	}

	/**
	 *
	 * 查询符合条件的行 返回游标
	 * 
	 * @param isDistinctInput
	 *            去除重复的行
	 * @param tableName
	 *            表名
	 * @param columns
	 *            列名
	 * @param selection
	 *            selection语句 select (...) from carModels where (selection)
	 * @param sleectionArgs
	 * @param group
	 *            分组
	 * @param filter
	 *            筛选
	 * @param sortOrder
	 *            排序
	 * @param limit
	 *            限制
	 */
	public Cursor findList(boolean isDistinctInput, String tableName,
			String[] columns, String selection, String[] sleectionArgs,
			String group, String filter, String sortOrder, String limit) {
		// The database is left open because the returned cursor still reads from it; the caller
		// must close the cursor when done.
		SQLiteDatabase database = helper.getWritableDatabase();
		Cursor cursor = database.query(isDistinctInput, tableName, columns,
				selection, sleectionArgs, group, filter, sortOrder, limit);
		return cursor;
	}

	/***
	 * 
	 * 读取本地车型数据
	 * 
	 * @param database
	 * @param key
	 * @return
	 */
	public static List<HashMap<String, Object>> queryAllLocal(
			SQLiteDatabase database, String key) {
		// The list is created before the query, so on success or on a read failure it is never
		// null, unlike the lists of queryAll and queryAllObtain.
		Cursor cursor = null;
		List<HashMap<String, Object>> carModelsList = new ArrayList<HashMap<String, Object>>();
		cursor = database.query(key, null, null, null, null, null, null,
				null);
		try {
			if (cursor != null) {
				HashMap<String, Object> carMap = null;
				// Each row becomes a HashMap keyed by the car column constants, with every value
				// read as a String.
				while (cursor.moveToNext()) {
					carMap = new HashMap<String, Object>();
					carMap.put(
							DBOpenHelper.ID,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.ID)));

					carMap.put(
							DBOpenHelper.CAR_CHEKUAN,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_CHEKUAN)));

					carMap.put(
							DBOpenHelper.CAR_CHEKUAN_NAME,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_CHEKUAN_NAME)));
					carMap.put(
							DBOpenHelper.CAR_PINPAI,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PINPAI)));
					carMap.put(
							DBOpenHelper.CAR_PAILIANG,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PAILIANG)));
					carMap.put(
							DBOpenHelper.CAR_PAILIANG_NAME,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PAILIANG_NAME)));
					carMap.put(
							DBOpenHelper.CAR_PINPAI_ID,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_PINPAI_ID)));
					carMap.put(
							DBOpenHelper.CAR_SHOUZIMU,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_SHOUZIMU)));
					carMap.put(
							DBOpenHelper.CAR_ICON,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_ICON)));
					carMap.put(
							DBOpenHelper.CAR_YEAR,
							cursor.getString(cursor
									.getColumnIndex(DBOpenHelper.CAR_YEAR)));
					carModelsList.add(carMap);
				}
			}
		} catch (Exception e) {
			// A failed read is only logged; the maps already added are returned and the finally
			// closes both the cursor and the caller's database.
			Log.e("database", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return carModelsList;

	}
}
