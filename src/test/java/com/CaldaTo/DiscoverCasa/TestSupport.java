/*
 * Static helpers shared by the Robolectric tests. waitUntil polls a condition while draining the
 * main looper, and clickAndGetStarted turns a click into the intent of the screen it opens.
 * stubServerUpdate reaches StubServer.maj by reflection, and browserRedirect reads a page's
 * redirect target without following it.
 */
package com.CaldaTo.DiscoverCasa;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

/** What the tests share: waiting for the app's background work, and following a click to the screen it opens. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Lets the app's background work (AsyncTask, image loading, the stub server) and the main looper run
	 * until the condition holds; fails after 15 s.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is in wall-clock time because background threads run in real time. The loop
		// sleeps 20 ms between checks instead of advancing Robolectric's clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs whatever background work posted to the main thread before each
			// check. A condition that is already true returns after a single idle.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 15 s");
			Thread.sleep(20);
		}
	}

	/** Clicks the view of the activity and returns the intent of the activity the click started. */
	public static Intent clickAndGetStarted(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Runs anything the click posted, so the started activity is recorded before it is read.
		// The call gives null when the click starts nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Changes the stub server's data for a case (StubServer.maj: SQL with its parameters). The server is loaded
	 * outside Robolectric's class loader, so it is reached through the system one.
	 */
	public static void stubServerUpdate(String sql, Object... params) throws Exception {
		ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("maj", String.class, Object[].class)
				.invoke(null, sql, params);
	}

	/**
	 * Plays the browser on a sign-in page (the stand-in Twitter approves at once): opens the intent's
	 * address and returns the VIEW intent of the address it redirects to, the app's callback.
	 */
	public static Intent browserRedirect(Intent browse) throws IOException {
		HttpURLConnection page = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
		// With redirects off, getHeaderField sends the request and returns the first response's
		// Location as it stands, which is the app's callback address.
		page.setInstanceFollowRedirects(false);
		String retour = page.getHeaderField("Location");
		page.disconnect();
		return new Intent(Intent.ACTION_VIEW, Uri.parse(retour));
	}
}
