/*
 * Covers the goods detail screen as a logged-in user. Raising the count recomputes the price,
 * adding to the cart updates both the Backend's cart and the badge, and buying now passes the
 * count and money on. A second test seeds six comments and checks that five are listed and that
 * load more opens the full comment list for that goods.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class November_Goods_Detail_ActivityTest {

	private static String text(November_Goods_Detail_Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void addsTheChosenCountToTheCartAndTheBadgeFollows() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005201");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_Goods_Detail_Activity.class);
		intent.putExtra("goods_id", "302");
		intent.putExtra("cat_id", "1991");
		intent.putExtra("order_type", "1");
		November_Goods_Detail_Activity detail = Robolectric.buildActivity(November_Goods_Detail_Activity.class, intent)
				.setup().get();
		// A badge of "0" together with the loaded content shows that both loads have finished for
		// a user with an empty cart.
		StandIn.waitFor(() -> text(detail, R.id.tv_good_content).startsWith("壳牌") && "0".equals(text(detail, R.id.tv_shopping_car_num_text)));
		// The market price shows two decimals, while the computed price below does not.
		assertEquals("￥299.00", text(detail, R.id.tv_market_price));
		detail.findViewById(R.id.iv_up_icon).performClick();
		detail.findViewById(R.id.iv_up_icon).performClick();
		assertEquals("3", text(detail, R.id.tv_count));
		// Two taps take the count from 1 to 3, and 3 × 299 gives 897, shown as "￥897.0".
		assertEquals("￥897.0", text(detail, R.id.tv_good_price));
		detail.findViewById(R.id.iv_add_shoppingcar).performClick();
		StandIn.waitFor(() -> "3".equals(text(detail, R.id.tv_shopping_car_num_text)));
		// The user's cart maps goods id 302 to its count, 3.
		assertEquals(Integer.valueOf(3), StandIn.up().shop.carts.get(user.getString("user_id")).get("302"));

		detail.findViewById(R.id.iv_buy_now).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(November_Goods_confirm_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("count", 0));
		// money is passed as the same string the price text shows, without the currency sign.
		assertEquals("897.0", next.getStringExtra("money"));
	}

	@Test
	public void showsTheFirstFiveCommentsAndOpensTheRestOnLoadMore() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005202");
		for (int i = 1; i <= 6; i++) {
			// Six five-star comments on goods 501, one more than the list shows.
			ShopTestSupport.comment(user.getString("user_id"), "501", "第" + i + "次补胎", 5);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_Goods_Detail_Activity.class);
		intent.putExtra("goods_id", "501");
		intent.putExtra("cat_id", "1982");
		November_Goods_Detail_Activity detail = Robolectric.buildActivity(November_Goods_Detail_Activity.class, intent)
				.setup().get();
		android.widget.ListView comments = (android.widget.ListView) detail.findViewById(R.id.mlv_comments);
		StandIn.waitFor(() -> "6人评论".equals(text(detail, R.id.tv_comments_count)));
		// The adapter count includes the footer, so it is subtracted: 6 comments, 5 rows shown.
		assertEquals(5, comments.getAdapter().getCount() - comments.getFooterViewsCount());
		// The load-more view is found through the list, since it sits in its footer.
		comments.findViewById(R.id.tv_comments_loadmore).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.ralvelix.koo.fragment.CommentsGoodsFragment.class.getName(), more.getComponent().getClassName());
		assertEquals("501", more.getStringExtra("form_id"));
		// form_id is the goods id and form is "2"; both are carried to the full comment list.
		assertEquals("2", more.getStringExtra("form"));
	}
}
