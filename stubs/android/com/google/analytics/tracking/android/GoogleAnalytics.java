// Stand-in for com.google.analytics.tracking.android.GoogleAnalytics (Google Analytics v3):
// hands out trackers that send nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/**
	 * Returns a new tracker on every call and ignores the id. The library reuses one tracker per
	 * tracking id.
	 */
	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
