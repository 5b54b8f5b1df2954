/*
 * Sends feedback from UserSettingOpinionActivity as a logged-in user. The test then reads the last
 * entry of account.feedback to check its user_id, its content and that it carries a macno field.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: feedback sent and kept by the stand-in; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingOpinionActivityTest {

	@Test
	public void feedbackKeptAndEmptyRefused() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000081");
		UserSettingOpinionActivity activity = Robolectric.buildActivity(UserSettingOpinionActivity.class).setup().get();
		activity.findViewById(R.id.btn_opinion).performClick();
		// With nothing typed, the button ends in the 提交失败 toast.
		StandIn.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.et_opinion)).setText("预约 时间太少");
		// With text typed, the screen finishes and shows its thanks toast.
		activity.findViewById(R.id.btn_opinion).performClick();
		StandIn.waitFor(() -> activity.isFinishing());
		assertEquals("我们已经收到您的反馈,感谢您对示例平台的支持!", ShadowToast.getTextOfLatestToast());
		JSONObject kept = StandIn.up().account.feedback.get(StandIn.up().account.feedback.size() - 1);
		assertEquals(user.getString("user_id"), kept.getString("user_id"));
		// The kept content has no space in it, although one was typed in the middle.
		assertEquals("预约时间太少", kept.getString("content"));
		assertTrue(kept.has("macno"));
	}
}
