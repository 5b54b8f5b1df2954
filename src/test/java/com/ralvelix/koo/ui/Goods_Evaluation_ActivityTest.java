/*
 * Covers the goods evaluation screen, which takes parallel arrays of goods images, goods ids and
 * order ids in its intent. It shows one row per goods item, each with a comment box and a star
 * rating. The first test submits a comment and then finds it on the goods comments screen, with a
 * praise prefix and the user's name. The second test submits an untouched row and expects five
 * stars and an empty comment to be stored.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.fragment.CommentsGoodsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Goods_Evaluation_ActivityTest {

	/**
	 * Builds the screen for one goods item, fills row 0 through the adapter and submits; the
	 * caller waits for the screen to finish. The order id is fixed, so every call evaluates that
	 * same order.
	 */
	public static Goods_Evaluation_Activity evaluate(String goodsId, String comment, int stars) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Evaluation_Activity.class);
		intent.putExtra("goodsImg", new String[] { "images/goods/" + goodsId + ".png" });
		intent.putExtra("goodsIds", new String[] { goodsId });
		intent.putExtra("orderIds", new String[] { "7001" });
		intent.putExtra("order_typex", "1");
		Goods_Evaluation_Activity activity = Robolectric.buildActivity(Goods_Evaluation_Activity.class, intent)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_goods);
		android.view.View row = list.getAdapter().getView(0, null, list);
		((EditText) row.findViewById(R.id.et_goods_comment)).setText(comment);
		((RatingBar) row.findViewById(R.id.rb_goods_score)).setRating(stars);
		activity.findViewById(R.id.iv_submit).performClick();
		return activity;
	}

	@Test
	public void aCommentOnBoughtGoodsShowsOnTheGoods() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005001");
		Goods_Evaluation_Activity activity = evaluate("302", "油品不错, 换完发动机安静", 5);
		StandIn.waitFor(activity::isFinishing);

		// CommentsGoodsFragment is built as an activity here, with the goods id under "form_id"
		// and "2" under "form".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsGoodsFragment.class);
		intent.putExtra("form_id", "302");
		intent.putExtra("form", "2");
		ActivityController<CommentsGoodsFragment> comments = Robolectric.buildActivity(CommentsGoodsFragment.class, intent)
				.setup();
		ListView all = (ListView) comments.get().findViewById(R.id.lv_commentsgoods_all_list);
		StandIn.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
		android.view.View row = all.getAdapter().getView(0, null, all);
		// A five-star rating puts the praise prefix in front of the typed text.
		assertEquals("好评!油品不错, 换完发动机安静",
				((android.widget.TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
		assertEquals(user.getString("user_name"),
				((android.widget.TextView) row.findViewById(R.id.tv_comment_phonenum)).getText().toString());
	}

	@Test
	public void aRowLeftAloneIsSentAsFiveStarsWithAnEmptyComment() throws Exception {
		StandIn.loggedIn("13800005002");
		// The count taken before submitting is the index at which the new comment is expected in
		// the shop's list.
		int before = StandIn.up().shop.comments.size();
		// Unlike the helper, this intent has no "order_typex" extra, and the row is never touched
		// before submitting.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Evaluation_Activity.class);
		intent.putExtra("goodsImg", new String[] { "images/goods/301.png" });
		intent.putExtra("goodsIds", new String[] { "301" });
		intent.putExtra("orderIds", new String[] { "7002" });
		Goods_Evaluation_Activity activity = Robolectric.buildActivity(Goods_Evaluation_Activity.class, intent)
				.setup().get();
		activity.findViewById(R.id.iv_submit).performClick();
		StandIn.waitFor(activity::isFinishing);
		JSONObject saved = StandIn.up().shop.comments.get(before);
		assertEquals("5", saved.getString("synthesize_score"));
		assertEquals("", saved.getString("comments"));
		assertTrue(StandIn.up().shop.comments.size() == before + 1);
	}
}
