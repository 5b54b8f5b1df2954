/*
 * Opens MasterDetailActivity for a technician id passed as "cdid" and, once the comment list has
 * an adapter, checks what it shows. That covers the name, the comment total, the five-star and
 * four-star shares, and comment rows with masked phone numbers. A technician with no comments and
 * an id the Backend does not know are covered as well.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterDetailActivityTest {

	private MasterDetailActivity open(String cdid) {
		// StandIn.up() runs before setup(), so its Backend exists when the screen loads during
		// setup.
		StandIn.up();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class);
		intent.putExtra("cdid", cdid);
		return Robolectric.buildActivity(MasterDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTechnicianWithScoreSharesAndComments() throws Exception {
		MasterDetailActivity activity = open("101");
		ListView comments = (ListView) activity.findViewById(R.id.lv_master_evaluation_detail);
		// An adapter on the comment list signals that the answer has been bound; the text fields
		// are read only after that.
		StandIn.waitFor(() -> comments.getAdapter() != null);
		assertEquals("张建国", text(activity, R.id.master_name_detail));
		assertEquals("共3条评价", text(activity, R.id.total_assess_master_detail));
		// With 3 comments, the expected 66% and 33% are 2 of 3 and 1 of 3 cut to whole percent:
		// 66.67 shows as 66, not 67.
		assertEquals("五星 66%", text(activity, R.id.tv_master_per));
		assertEquals("四星 33%", text(activity, R.id.tv_master_per1));
		assertEquals(3, comments.getAdapter().getCount());
		android.view.View row = comments.getAdapter().getView(1, null, comments);
		// The second comment's phone keeps its first three and last four digits, with the middle
		// masked.
		assertEquals("车主139****0002", ((TextView) row.findViewById(R.id.master_detail_phone)).getText().toString());
	}

	@Test
	public void technicianWithoutCommentsShowsBlankRowAndUnknownOneTheServerMessage() throws Exception {
		MasterDetailActivity activity = open("102");
		ListView comments = (ListView) activity.findViewById(R.id.lv_master_evaluation_detail);
		StandIn.waitFor(() -> comments.getAdapter() != null);
		assertEquals("共0条评价", text(activity, R.id.total_assess_master_detail));
		// With no comments the adapter still yields a row at position 0, and its phone text is
		// empty.
		android.view.View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("", ((TextView) row.findViewById(R.id.master_detail_phone)).getText().toString());

		// The returned activity is not kept; only the toast from the unknown id 999 is checked.
		open("999");
		StandIn.waitFor(() -> "没有该师傅".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(MasterDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
