/*
 * Covers the order confirm screen opened from the cart. With a store chosen, submitting stores an
 * order for those cart lines at that store, opens the success screen with the store's address, and
 * empties those lines from the cart. Without a store chosen, it toasts and stores nothing.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class November_Goods_confirm_ActivityTest {

	/** The confirm screen as the cart opens it for its chosen lines. */
	private static November_Goods_confirm_Activity fromCart(String goodsIds, String money, int count) {
		// Goods ids and cat_ids end with a comma; isDirection and order_type "1" are passed as the
		// cart passes them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_Goods_confirm_Activity.class);
		intent.putExtra("goods_id", goodsIds);
		intent.putExtra("cat_ids", "1991,");
		intent.putExtra("money", money);
		intent.putExtra("count", count);
		intent.putExtra("isDirection", true);
		intent.putExtra("order_type", "1");
		return Robolectric.buildActivity(November_Goods_confirm_Activity.class, intent).setup().get();
	}

	@Test
	public void placesTheCartOrderAtTheChosenStoreAndEmptiesThoseLines() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005401");
		String id = user.getString("user_id");
		ShopTestSupport.addToCart(id, "1991", "301", 2);
		ShopTestSupport.addToCart(id, "1991", "302", 1);
		// Three items in two lines; 1017.0 is passed as given and must come back unchanged as
		// order_amount.
		November_Goods_confirm_Activity confirm = fromCart("301,302,", "1017.0", 3);
		ListView shops = (ListView) confirm.findViewById(R.id.mlv_shops);
		StandIn.waitFor(() -> shops.getAdapter() != null);
		assertEquals("提货时间", ((TextView) confirm.findViewById(R.id.tv_ti_time)).getText().toString());
		// Position 1 is the second store listed, which the order records as 292, with the address
		// checked below.
		shops.performItemClick(null, 1, 1);
		confirm.findViewById(R.id.iv_goods_confirm_submit).performClick();
		StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(November_Rescue_Success_Activity.class.getName(), next.getComponent().getClassName());
		JSONObject order = StandIn.up().orders.get(next.getStringExtra("order_id"));
		assertEquals(id, order.getString("user_id"));
		assertEquals("292", order.getString("repairplant_id"));
		assertEquals("1017.0", order.getString("order_amount"));
		assertEquals(2, order.getJSONArray("goods_list").length());
		assertEquals("天津市河西区友谊路25号", next.getStringExtra("repairplant_address"));
		Map<String, Integer> cart = StandIn.up().shop.carts.get(id);
		// The cart is emptied after the order, so the test waits rather than checking at once.
		StandIn.waitFor(cart::isEmpty);
	}

	@Test
	public void withoutAStoreNothingIsOrdered() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005402");
		ShopTestSupport.addToCart(user.getString("user_id"), "1991", "303", 1);
		// The order count taken before submitting proves that no order is added.
		int before = StandIn.up().orders.size();
		November_Goods_confirm_Activity confirm = fromCart("303,", "199.0", 1);
		StandIn.waitFor(() -> ((ListView) confirm.findViewById(R.id.mlv_shops)).getAdapter() != null);
		confirm.findViewById(R.id.iv_goods_confirm_submit).performClick();
		// The refusal toast appears at once, with no request to wait for.
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
		assertEquals(before, StandIn.up().orders.size());
	}
}
