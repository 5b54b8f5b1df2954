/*
 * Drives the cart screen under Robolectric against the backend from StandIn.up(). Goods are put
 * into a user's cart with ShopTestSupport, rows of the list are clicked, and the cart map kept by
 * that backend is watched for the change each click should cause. The first test ends at the order
 * confirmation screen and checks the extras it is started with. The second checks that confirming
 * with nothing chosen stops at a toast.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

	@Test
	public void changesACountDeletesALineAndConfirmsTheRest() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005301");
		String id = user.getString("user_id");
		ShopTestSupport.addToCart(id, "1991", "301", 1);
		ShopTestSupport.addToCart(id, "1981", "401", 1);
		// This is the user's live map from goods id to count, so the waits below check each click
		// against the backend rather than the screen.
		Map<String, Integer> cart = StandIn.up().shop.carts.get(id);
		ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mlv_shoppingcar);
		// The list fills only after the cart request answers, so the test waits for both rows
		// before taking views from the adapter.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.iv_up_icon).performClick();
		// Row 0 is goods 301, and its up arrow raises that count from 1 to 2.
		StandIn.waitFor(() -> cart.get("301") == 2);

		// Deleting goods 401 asks first, and only the dialog's tv_delete button removes it from
		// the cart.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete_good).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(R.id.tv_delete).performClick();
		StandIn.waitFor(() -> !cart.containsKey("401"));

		// Everything left is selected before confirming, so the extras describe only goods 301 at
		// count 2.
		activity.findViewById(R.id.iv_goods_selectall_icon).performClick();
		activity.findViewById(R.id.iv_shopping_cart_confirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(November_Goods_confirm_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(java.util.Collections.singleton("301"),
				new java.util.HashSet<String>(java.util.Arrays.asList(next.getStringExtra("goods_id").split(","))));
		// The exact string keeps a trailing comma after the last id, and money arrives as a
		// decimal string such as 718.0.
		assertEquals("301,", next.getStringExtra("goods_id"));
		assertEquals("718.0", next.getStringExtra("money"));
	}

	@Test
	public void confirmingWithNothingChosenOnlyAsksToChoose() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005302");
		ShopTestSupport.addToCart(user.getString("user_id"), "1991", "302", 1);
		ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mlv_shoppingcar);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// Nothing was selected, so confirming shows the 请选择商品 toast and no activity is started.
		activity.findViewById(R.id.iv_shopping_cart_confirm).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
