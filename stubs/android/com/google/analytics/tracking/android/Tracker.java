// Stand-in for com.google.analytics.tracking.android.Tracker (Google Analytics v3):
// takes the hits and sends nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void send(Map<String, String> params) {
	}
}
