/*
 * Drives the goods comments screen, which is launched as an activity, and its four tabs: all,
 * good, middle and bad ratings. The first test posts three comments with different star counts on
 * one goods id through Goods_Evaluation_ActivityTest.evaluate. It then opens the screen and checks
 * each tab's list after clicking that tab's radio button. shown joins every row's comment text
 * with ";" so a whole list compares as one string. The second test clears the stored preferences
 * and waits for the not-logged-in toast.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.ui.Goods_Evaluation_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsGoodsFragmentTest {

	/**
	 * form_id carries the goods id, form is "2", and setup takes the activity through create,
	 * start and resume.
	 */
	private static CommentsGoodsFragment open(String goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsGoodsFragment.class);
		intent.putExtra("form_id", goodsId);
		intent.putExtra("form", "2");
		return Robolectric.buildActivity(CommentsGoodsFragment.class, intent).setup().get();
	}

	/** The comment texts the list of the shown tab holds. */
	private static String shown(CommentsGoodsFragment activity, Class<? extends Fragment> tab) {
		// The loop keeps the last fragment of the wanted class that has a view; until the tab
		// exists, shown returns null and the waitFor keeps polling.
		Fragment page = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f) && f.getView() != null) {
				page = f;
			}
		}
		if (page == null) {
			return null;
		}
		// Every tab's layout uses the same list id, so one lookup serves all four tabs.
		ListView list = (ListView) page.getView().findViewById(R.id.lv_commentsgoods_all_list);
		if (list.getAdapter() == null) {
			return null;
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row is built for each position, so the text read does not depend on which
			// rows the list has laid out.
			View row = list.getAdapter().getView(i, null, list);
			texts.append(((TextView) row.findViewById(R.id.tv_comment_content)).getText()).append(";");
		}
		return texts.toString();
	}

	private static void comment(String text, int stars) throws Exception {
		// Each comment is posted through the evaluation screen's own flow, and finishing that
		// screen marks the post as done.
		Goods_Evaluation_Activity activity = com.ralvelix.koo.ui.Goods_Evaluation_ActivityTest.evaluate("303", text, stars);
		StandIn.waitFor(activity::isFinishing);
	}

	@Test
	public void eachTabListsItsKindOfComments() throws Exception {
		StandIn.loggedIn("13800005011");
		comment("很好", 5);
		comment("一般", 3);
		comment("太差", 1);
		CommentsGoodsFragment activity = open("303");
		// The all tab lists the last-posted comment first, and each text is preceded by its rating
		// label and "!".
		StandIn.waitFor(() -> "差评!太差;中评!一般;好评!很好;".equals(shown(activity, CommentsGoodsAllFragment.class)));
		activity.findViewById(R.id.rb_comments_two).performClick();
		StandIn.waitFor(() -> "好评!很好;".equals(shown(activity, CommentsGoodsNiceFragment.class)));
		activity.findViewById(R.id.rb_comments_three).performClick();
		StandIn.waitFor(() -> "中评!一般;".equals(shown(activity, CommentsGoodsMiddleFragment.class)));
		activity.findViewById(R.id.rb_comments_four).performClick();
		StandIn.waitFor(() -> "差评!太差;".equals(shown(activity, CommentsGoodsBadFragment.class)));
	}

	@Test
	public void aRequestWithoutAValidSignatureShowsTheNotLoggedInToast() throws Exception {
		StandIn.up();
		// Clearing "first_pref" removes the stored login, so the screen's request goes out without
		// a valid signature.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.clear().commit();
		open("301");
		StandIn.waitFor(() -> "未登录, 数据暂无!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
