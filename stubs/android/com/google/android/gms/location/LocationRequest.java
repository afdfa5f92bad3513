// Stand-in for com.google.android.gms.location.LocationRequest (Google Play Services 4.x):
// LocationClient asks LocationManager for updates at the interval kept here; priority and
// fastest interval change nothing, the device gives what its providers have.
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval = 3600000;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	/**
	 * Accepts a negative interval, which the Play Services class rejects with an
	 * IllegalArgumentException.
	 */
	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
