package com.ralvelix.koo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

/** Test helper: a page's call of the app's "myObject" bridge, as a WebView allows it. */
final class Bridge {

	private Bridge() {
	}

	/** Calls a bridge method the way the page does; a WebView exposes only annotated methods. */
	static void call(WebView webView, String name, String... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("myObject");
		for (Method method : bridge.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				assertTrue(name + " is not open to the page", method.isAnnotationPresent(JavascriptInterface.class));
				method.setAccessible(true);
				method.invoke(bridge, (Object[]) args);
				return;
			}
		}
		throw new AssertionError("no bridge method " + name);
	}
}
