/*
 * Checks that DBAdapter's delete button acts only on a checked row and removes just that car from
 * both the list and the database. The database is in memory, and DBOpenHelper's onCreate builds
 * its tables. The helper's delete is pointed at this database, so the adapter's deletes land where
 * the test can count rows.
 */
package com.ralvelix.koo.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.db.DBHelper;
import com.ralvelix.koo.db.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	@Test
	public void onlyACheckedCarIsDeletedAndOnlyItsRow() {
		Context context = RuntimeEnvironment.getApplication();
		final SQLiteDatabase db = SQLiteDatabase.create(null);
		new DBOpenHelper(context).onCreate(db);
		List<HashMap<String, Object>> cars = new ArrayList<HashMap<String, Object>>();
		for (String id : new String[] { "1", "2" }) {
			db.execSQL("insert into car(_id, pinpai_name) values(?, '大众')", new Object[] { id });
			HashMap<String, Object> car = new HashMap<String, Object>();
			car.put("pinpai_name", "大众");
			car.put("chekuan_name", "速腾");
			car.put("pailiang_name", "1.6L");
			car.put("", id);
			cars.add(car);
		}
		// the helper's delete, on this test's database
		DBHelper helper = new DBHelper(context) {
			@Override
			public boolean delete(String table, String where, String[] whereArgs) {
				return db.delete(table, where, whereArgs) > 0;
			}
		};
		ListView list = new ListView(context);
		DBAdapter adapter = new DBAdapter(context, cars, helper, "car", list);
		((CheckBox) adapter.getView(0, null, list).findViewById(R.id.item_my_car_cb)).setChecked(true);

		// The second row is not checked, so its delete must leave both the list and the table at
		// two.
		adapter.getView(1, null, list).findViewById(R.id.item_my_car_delete).performClick();
		assertEquals(2, adapter.getCount());
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "car"));

		// The first row was checked, so its delete must drop it from the list and leave only car 2
		// in the table.
		adapter.getView(0, null, list).findViewById(R.id.item_my_car_delete).performClick();
		assertEquals(1, adapter.getCount());
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "car", "_id=2"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "car"));
	}
}
