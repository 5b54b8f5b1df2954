/*
 * Exercises MainActivity's bottom tabs, which swap fragments inside main_relat_fragmen_content,
 * once logged out and once logged in. It also covers static flags set by other screens
 * (Get_RedPaper.isSelectMyPackage, TabHomePageFragment.tab_Order), which onResume consumes, and
 * the JPush notification-opened broadcast handled by MyReceiver. The last test checks that
 * pressing back twice exits. Fragment commits are applied on the main looper, so shown() idles it
 * before asking which fragment fills the container.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.fragment.TabHomePageFragment;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.fragment.TabMyPacketFragment;
import com.ralvelix.koo.fragment.TabMyVideoFragment9;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its four tabs logged in and out, the flags other screens set, push, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Idles the main looper so pending fragment transactions are applied. Returns null if nothing
	 * fills the container.
	 */
	private static Fragment shown(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_relat_fragmen_content);
	}

	/**
	 * A tab counts as selected when its title takes the button_homepage_textcolor colour, so
	 * selection is read through the title's current text colour.
	 */
	private static int titleColor(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void loggedOutTheTabsThatNeedAnAccountAskForIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof TabHomePageFragment);
		// Logged out, the packet tab starts the login screen instead of switching fragments.
		main.findViewById(R.id.main_linear_myticket).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_linear_vidio).performClick();
		// The video tab only toasts and stays on the home page; the centre tab opens even without
		// an account.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main) instanceof TabHomePageFragment);
		main.findViewById(R.id.main_linear_mycenter).performClick();
		assertTrue(shown(main) instanceof TabMyCenterFragment);
	}

	@Test
	public void loggedInEachTabShowsItsFragmentAndThePushIdReachesTheServer() throws Exception {
		final JSONObject user = StandIn.loggedIn("13800000111");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the Backend's pushIds entry for this user equals the registration id JPush
		// reports for the activity, that is, until the push id has been uploaded.
		StandIn.waitFor(() -> JPushInterface.getRegistrationID(main)
				.equals(StandIn.up().common.pushIds.get(user.getString("user_id"))));
		main.findViewById(R.id.main_linear_myticket).performClick();
		assertTrue(shown(main) instanceof TabMyPacketFragment);
		main.findViewById(R.id.main_linear_vidio).performClick();
		assertTrue(shown(main) instanceof TabMyVideoFragment9);
		main.findViewById(R.id.main_linear_homepage).performClick();
		assertTrue(shown(main) instanceof TabHomePageFragment);
	}

	@Test
	public void flagsOfOtherScreensSelectTheirTabOnResume() {
		// The controller is kept so pause and resume can be driven again after each flag is set.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		int selected = main.getResources().getColor(R.color.button_homepage_textcolor);
		Get_RedPaper.isSelectMyPackage = true;
		controller.pause().resume();
		assertEquals(selected, titleColor(main, R.id.main_img_mypacket_title));
		// Resume both selects the tab and clears the flag, so each flag acts only once.
		assertFalse(Get_RedPaper.isSelectMyPackage);
		TabHomePageFragment.tab_Order = true;
		controller.pause().resume();
		assertEquals(selected, titleColor(main, R.id.main_img_mycenter_title));
		// tab_Order selects the centre tab, the one whose title is checked above.
		assertFalse(TabHomePageFragment.tab_Order);
	}

	@Test
	public void anOpenedNotificationLeadsToTheOrderCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The broadcast carries no extras. The receiver sets its static REC flag and starts
		// MainActivity.
		new MyReceiver().onReceive(main, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		assertTrue(MyReceiver.REC);
		// The start is looked up on the application's shadow, not on the activity's.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// the running main screen is kept, not closed for a new one on the home page
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		// After the notification, the centre tab is the one shown.
		assertTrue(shown(main) instanceof TabMyCenterFragment);
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back press only toasts and leaves the activity running; the second consecutive
		// press finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
