package com.ralvelix.koo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvelix.koo.ui.ThirdWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** A share on a device without WeChat: the page is kept for WXUtil, the user is told. */
	@Test
	public void shareWithoutWeChatSaysSo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("all_heading", "邀请").putExtra("all_url", "http://www.carcare.example/a")
				.putExtra("all_miao", "好礼");
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/** The WeChat binding opens WeChat's sign-in: without WeChat it is refused and the flag cleared. */
	@Test
	public void bindingWithoutWeChatIsRefused() {
		ThirdWX third = Robolectric.buildActivity(ThirdWX.class).setup().get();
		third.findViewById(com.ralvelix.koo.R.id.rel_bundle).performClick();
		Intent next = shadowOf(third).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, next).create();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(!ThirdWX.THIRDLOGIN);
	}
}
