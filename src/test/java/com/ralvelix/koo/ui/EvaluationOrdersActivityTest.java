/*
 * Exercises the order evaluation screen on a finished, paid order. The tests cover a full first
 * evaluation and an addition opened with the "state" extra set to "1". They also cover the
 * screen's refusal of incomplete input, the server's refusal of an addition that has no first
 * evaluation, and a single like of the technician. Orders are put straight into
 * StandIn.up().orders, and saved comments and likes are read back from StandIn.up().order. Each
 * test therefore uses its own mobile number and order id to keep its data apart.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.OrderListModels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluationOrdersActivityTest {

	/** A finished, paid maintenance order of a logged-in user, as the order list passes it on. */
	private static OrderListModels finishedOrder(String mobile, String orderId) throws Exception {
		// The stored order record and the returned bean share the order id and technician id, so
		// what the screen sends refers to the stored order.
		String userId = StandIn.loggedIn(mobile).getString("user_id");
		StandIn.up().orders.put(orderId, new JSONObject().put("order_id", orderId).put("user_id", userId)
				.put("kind", "daodian").put("order_status", "7").put("pay_status", "2")
				.put("cardoctor_id", "d-" + orderId));
		OrderListModels bean = new OrderListModels();
		bean.set_order_id(orderId);
		bean.set_order_sn("SN" + orderId);
		bean.set_order_time("2026-12-01 10:00:00");
		bean.setCardoctor_id("d-" + orderId);
		bean.setCardoctor_name("王师傅");
		bean.setCount_ok("0");
		bean.setHeader_img("/images/d.png");
		return bean;
	}

	private static EvaluationOrdersActivity open(OrderListModels bean, String state) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationOrdersActivity.class)
				.putExtra("orderBean", bean);
		// A null state leaves the extra out, which opens a first evaluation; "1" opens an addition
		// to an existing one.
		if (state != null) {
			intent.putExtra("state", state);
		}
		EvaluationOrdersActivity screen = Robolectric.buildActivity(EvaluationOrdersActivity.class, intent)
				.setup().get();
		StandIn.waitFor(() -> true);
		return screen;
	}

	private static void rateAll(EvaluationOrdersActivity screen) {
		// Clicks one button in each of the four rating groups so that every item is answered; the
		// third click is the N choice.
		for (int id : new int[] { R.id.radioGroupButtonY1, R.id.radioGroupButtonY2,
				R.id.radioGroupButtonN3, R.id.radioGroupButtonY4 }) {
			screen.findViewById(id).performClick();
		}
		((RatingBar) screen.findViewById(R.id.rb_master)).setRating(4.5f);
	}

	private static List<JSONObject> comments(String orderId) {
		return StandIn.up().order.comments.get(orderId);
	}

	@Test
	public void evaluatesAFinishedOrderThenAddsToTheEvaluation() throws Exception {
		OrderListModels bean = finishedOrder("13800008011", "a8-e1");
		EvaluationOrdersActivity screen = open(bean, null);
		rateAll(screen);
		((EditText) screen.findViewById(R.id.eva_comment)).setText("师傅很专业");
		screen.findViewById(R.id.btn_login).performClick();
		StandIn.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(screen.isFinishing());
		// The first saved comment holds the text as typed, the master rating as "4.5", and "0" for
		// the third item, where the N button was picked.
		JSONObject saved = comments("a8-e1").get(0);
		assertEquals("师傅很专业", saved.getString("comment"));
		assertEquals("4.5", saved.getString("synthesize_score"));
		assertEquals("0", saved.getString("appraise3"));

		EvaluationOrdersActivity more = open(bean, "1");
		((EditText) more.findViewById(R.id.eva_comment)).setText("用了一个月 很好");
		more.findViewById(R.id.btn_login).performClick();
		StandIn.waitFor(() -> "追加评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// The addition takes the second slot and is stored with its inner space removed.
		assertEquals("用了一个月很好", comments("a8-e1").get(1).getString("comment"));
	}

	@Test
	public void anEmptyOrPartEvaluationIsRefused() throws Exception {
		EvaluationOrdersActivity screen = open(finishedOrder("13800008012", "a8-e2"), null);
		rateAll(screen);
		((EditText) screen.findViewById(R.id.eva_comment)).setText("   ");
		// A comment of spaces only counts as empty, so the screen refuses before sending anything.
		screen.findViewById(R.id.btn_login).performClick();
		assertEquals("请对所有项目进行评价", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		((RatingBar) screen.findViewById(R.id.rb_master)).setRating(0);
		((EditText) screen.findViewById(R.id.eva_comment)).setText("不错");
		screen.findViewById(R.id.btn_login).performClick();
		assertEquals("请对所有项目进行评价", ShadowToast.getTextOfLatestToast());
		StandIn.waitFor(() -> true);
		// No comment list exists for the order, so neither of the two refused clicks reached the
		// server.
		assertNull(comments("a8-e2"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void anAdditionToAnOrderNeverEvaluatedIsRefusedByTheServer() throws Exception {
		EvaluationOrdersActivity screen = open(finishedOrder("13800008013", "a8-e3"), "1");
		((EditText) screen.findViewById(R.id.eva_comment)).setText("补充");
		screen.findViewById(R.id.btn_login).performClick();
		// The screen does send this addition; the refusal comes from the server and shows as its
		// message toast.
		StandIn.waitFor(() -> "请先评价".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(comments("a8-e3"));
	}

	@Test
	public void likesTheTechnicianOnce() throws Exception {
		OrderListModels bean = finishedOrder("13800008014", "a8-e4");
		EvaluationOrdersActivity screen = open(bean, null);
		ImageView zan = (ImageView) screen.findViewById(R.id.iv_addzan);
		// Before any like the icon shows the unliked drawable; the test waits because the like
		// state is set after the screen opens.
		StandIn.waitFor(() -> zan.getDrawable() != null && shadowOf(zan.getDrawable()).getCreatedFromResId() == R.drawable.zan_state);
		zan.performClick();
		// The count text turning to "1" and the like key below, made of technician id, user id and
		// order id joined by slashes, show that one like was recorded.
		StandIn.waitFor(() -> StandIn.up().order.likes.size() > 0
				&& "1".equals(((TextView) screen.findViewById(R.id.evaluation_of_orders_zan_count)).getText().toString()));
		String user = StandIn.up().userByMobile("13800008014").getString("user_id");
		StandIn.waitFor(() -> StandIn.up().order.likes.contains("d-a8-e4/" + user + "/a8-e4"));

		// A newly opened screen for the same order shows the liked drawable, so the like state
		// comes from the stored data and not from the earlier screen.
		ImageView again = (ImageView) open(bean, null).findViewById(R.id.iv_addzan);
		StandIn.waitFor(() -> again.getDrawable() != null && shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.zan_ok);
	}
}
