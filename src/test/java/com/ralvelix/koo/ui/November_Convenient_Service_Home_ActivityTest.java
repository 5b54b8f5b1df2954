/*
 * Opens the convenience-services home as a user who already has goods in the cart. It waits until
 * the goods grid and the cart badge are filled, then checks the section titles, the road-rescue
 * grid, the date label and that the first goods item opens the oil list. Without an account, the
 * grids stay empty and a toast says so.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class November_Convenient_Service_Home_ActivityTest {

	private static String text(November_Convenient_Service_Home_Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSectionsGoodsLimitAndCartCountAndOpensTheOilList() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005101");
		// Two of goods 301 in category 1991 go into the cart beforehand, so the badge should read
		// 2.
		ShopTestSupport.addToCart(user.getString("user_id"), "1991", "301", 2);
		November_Convenient_Service_Home_Activity home = Robolectric
				.buildActivity(November_Convenient_Service_Home_Activity.class).setup().get();
		GridView goods = (GridView) home.findViewById(R.id.mgv_goods);
		// The grid and the badge may load separately, so one wait covers both.
		StandIn.waitFor(() -> goods.getAdapter() != null && "2".equals(text(home, R.id.tv_shopping_car_num_text)));
		assertEquals("道路救援", text(home, R.id.tv_daolujiuyuan));
		assertEquals("轮胎服务", text(home, R.id.tv_luntai));
		assertEquals(2, ((GridView) home.findViewById(R.id.mgv_roadrescue)).getAdapter().getCount());
		// The date label may come later than the grids, so it has its own wait.
		StandIn.waitFor(() -> text(home, R.id.tv_data).startsWith("今日 "));

		// A null view is enough for the grid's item listener, which uses the position.
		goods.performItemClick(null, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Activity_November_JiYou.class.getName(), next.getComponent().getClassName());
		assertEquals("1991", next.getStringExtra("cat_id"));
		assertEquals("机油", next.getStringExtra("sname"));
	}

	@Test
	public void withoutAnAccountTheGridsStayEmptyAndTheToastSaysSo() throws Exception {
		StandIn.up();
		// first_pref is emptied so no account from an earlier test is left.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().clear().commit();
		November_Convenient_Service_Home_Activity home = Robolectric
				.buildActivity(November_Convenient_Service_Home_Activity.class).setup().get();
		StandIn.waitFor(() -> "未登录, 数据暂无!".equals(ShadowToast.getTextOfLatestToast()));
		// The goods grid never gets an adapter when no one is logged in.
		assertEquals(null, ((GridView) home.findViewById(R.id.mgv_goods)).getAdapter());
	}
}
