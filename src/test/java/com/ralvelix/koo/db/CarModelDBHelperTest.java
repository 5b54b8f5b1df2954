/*
 * Builds the car table from DBOpenHelper's schema in a database file and inserts three brands. It
 * then deletes ids 1 and 2, once through each of CarModelDBHelper's two delete methods. Finally it
 * reopens the file to check that only the third brand is left.
 */
package com.ralvelix.koo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CarModelDBHelperTest {

	@Test
	public void deletingACarByIdRemovesThatRowOnly() {
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath("cars.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// onCreate is called directly on the opened handle, so the table comes from DBOpenHelper's
		// schema without going through its own open path.
		new DBOpenHelper(context).onCreate(db);
		for (String brand : new String[] { "奥迪", "宝马", "大众" }) {
			db.execSQL("insert into car(pinpai_name) values(?)", new Object[] { brand });
		}
		// Both delete paths are expected to report success; the deletes of ids 1 and 2 assume the
		// brands were inserted in this order.
		assertTrue(new CarModelDBHelper(context).deleteTest(db, "car", 1));
		assertTrue(CarModelDBHelper.delete(db, "car", 2, context));

		// The file is opened again so the check reads what the deletes left on disk, not state
		// held by the earlier handle.
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		Cursor left = db.rawQuery("select pinpai_name from car", null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("大众", left.getString(0));
		left.close();
		db.close();
	}
}
