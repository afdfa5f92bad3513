/*
 * Gets a device location in one of two ways. The static getLocation returns the last known fix of
 * the best enabled provider. init registers network and GPS listeners plus a GPS status listener,
 * then polls getLocation every 500 ms through showTime. Polling ends when needToStop decides
 * enough satellites are seen or after about 60 s; the listeners are then removed and bestLocation,
 * which may be null, is passed to LocationResult.gotLocation. sat_count is shared between the
 * status listener and needToStop, and init must run before showTime because it sets the context,
 * manager and callback.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.Iterator;

public class MyLocation {

	public Context context;
	private LocationManager myLocationManager;
	LocationResult locationResult;

	private Location bestLocation = null;
	private Handler handler = new Handler();
	private boolean gps_enabled = false;
	/**
	 * Number of 500 ms polling ticks since init; 120 ticks is about 60 s.
	 */
	private int counts = 0;
	private int sat_count = 0;

	private final static int iteration_timeout_step = 500;// msec
	private final static int min_gps_sat_count = 5;// min number of sattelites
													// to be in best location
													// solution

	private Runnable showTime = new Runnable() {
		// 60 sec timeout ---> use other location update
		public void run() {
			counts++;
			boolean timed_out = counts > (2 * 60);
			bestLocation = getLocation(context);
			// With GPS on, a null fix keeps polling until the timeout.
			if (bestLocation == null && gps_enabled && !timed_out) {
				handler.postDelayed(this, iteration_timeout_step);
			} else if (timed_out || needToStop()) {
				myLocationManager.removeUpdates(gpsLocationListener);
				myLocationManager.removeUpdates(networkLocationListener);
				myLocationManager.removeGpsStatusListener(gpsStatusListener);
				// Resetting the count keeps a later init from reading satellites left over from
				// this run.
				sat_count = 0;
				locationResult.gotLocation(bestLocation);
			} else
				handler.postDelayed(this, iteration_timeout_step);
		}
	};

	// to be called at start procedure
	public void init(Context ctx, LocationResult result) {
		context = ctx;
		locationResult = result;
		myLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		gps_enabled = myLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Resetting these lets a repeated init start a fresh polling cycle.
		bestLocation = null;
		counts = 0;
		myLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0,
				networkLocationListener);
		myLocationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
		myLocationManager.addGpsStatusListener(gpsStatusListener);
		// The first poll runs 500 ms after registration.
		handler.postDelayed(showTime, iteration_timeout_step);
	}

	private Boolean needToStop() {

		// no gps on device --> send last location update
		if (!gps_enabled)
			return true;

		// wait first 2 sec without any checking
		int iteration_timeout_first_part = 8;
		// With 8 as the base, polls where counts is 4 or less, about 2 s, never stop.
		if (counts <= (iteration_timeout_first_part - 4))
			return false;

		// With 5 or more satellites in view, polling stops at the first check after the initial 2
		// s.
		if (sat_count < min_gps_sat_count) {
			// too few sattelites: stop only after 20 sec with at least 3
			if (counts < (iteration_timeout_first_part * 5)
					|| sat_count < 3)
				return false;
			else
				return true;
		} else
			return true;
	}

	public final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			try {
				if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
					// Passing null makes the manager allocate a new GpsStatus on each event.
					GpsStatus status = myLocationManager.getGpsStatus(null);
					Iterable<GpsSatellite> satellites = status
							.getSatellites();
					// Reset before counting so the value reflects only the latest satellite
					// report; the Iterable has no size, so it is counted by walking it.
					sat_count = 0;
					Iterator<GpsSatellite> satI = satellites.iterator();
					while (satI.hasNext()) {
						satI.next();
						sat_count++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure sets the count to 6, at or above the minimum, so needToStop ends
				// polling at its next check past the first 2 s.
				sat_count = min_gps_sat_count + 1;
			}
		}
	};

	/**
	 * Both location listeners ignore their callbacks; they are registered to start the providers,
	 * while positions are read through getLocation.
	 */
	public final LocationListener gpsLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public final LocationListener networkLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Callers subclass this to receive the single result of one init run.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * Asks for a fine-accuracy provider without altitude or bearing; any exception is printed and
	 * null is returned, and a provider with no last fix also yields null.
	 */
	public static Location getLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Enter criteria for selecting the best provider:
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			// Passing true limits the choice to providers that are currently enabled.
			String strLocationProvider = lm.getBestProvider(criteria, true);
			Location location = lm.getLastKnownLocation(strLocationProvider);
			return location;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
