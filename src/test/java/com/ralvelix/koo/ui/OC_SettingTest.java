/*
 * Exercises the settings screen OC_Setting. One test taps the push switch on two separate
 * instances and reads back two things: the stopped flag in jpush_stand_in and the swtich1 label
 * saved in first_pref. The other test opens About and checks its version text. It then shows that
 * invite-friends leads to UserLoginActivity until StandIn.loggedIn has run, and to InviteFriends
 * afterwards.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 9: settings: push on/off through JPush, about, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class OC_SettingTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the start made
	 * since the previous one. If the click started nothing, the call fails with a
	 * NullPointerException.
	 */
	private static String next(OC_Setting activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * A missing key reads as false, so push counts as running until something writes stopped.
	 */
	private static boolean pushStopped() {
		return app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("stopped", false);
	}

	/** The switch shows push on at first; a tap stops push, and on the next visit a tap resumes it. */
	@Test
	public void pushOffAndOn() throws Exception {
		OC_Setting activity = Robolectric.buildActivity(OC_Setting.class).setup().visible().get();
		// The main looper is idled for 300 ms around each tap so that work posted during setup and
		// by the click runs before the preferences are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		activity.findViewById(R.id.switch_view).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(pushStopped());
		assertEquals("关", app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("swtich1", ""));
		// A second instance is built rather than reusing the first, so its tap starts from what
		// the first visit saved.
		OC_Setting again = Robolectric.buildActivity(OC_Setting.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		again.findViewById(R.id.switch_view).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(!pushStopped());
		assertEquals("开", app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("swtich1", ""));
	}

	/** About shows the version; inviting friends needs a login first. */
	@Test
	public void aboutAndInvite() throws Exception {
		OC_Setting activity = Robolectric.buildActivity(OC_Setting.class).setup().get();
		activity.findViewById(R.id.rel_aboutJmd).performClick();
		AboutJMDActivity about = Robolectric.buildActivity(AboutJMDActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Koo V1.0", ((TextView) about.findViewById(R.id.tv_content)).getText().toString());
		activity.findViewById(R.id.rel_invite_friends).performClick();
		assertEquals(UserLoginActivity.class.getName(), next(activity));
		// The same activity instance routes differently after login, which shows the login check
		// is made at click time.
		StandIn.loggedIn("13800000091");
		activity.findViewById(R.id.rel_invite_friends).performClick();
		assertEquals(InviteFriends.class.getName(), next(activity));
	}
}
