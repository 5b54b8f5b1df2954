package com.ralvelix.koo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvelix.koo.backend.Backend;

import java.util.concurrent.Callable;

/** Test helper: the backend stand-in, started once per test JVM, and waiting for the app's threads. */
public final class StandIn {

	private StandIn() {
	}

	public static Backend up() {
		try {
			return Backend.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until the condition holds, or fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
