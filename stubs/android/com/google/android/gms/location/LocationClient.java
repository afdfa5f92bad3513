// Stand-in for com.google.android.gms.location.LocationClient (Google Play Services 4.x):
// reports what Android's LocationManager knows from its GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final ConnectionCallbacks connectionCallbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connecting;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		// connectionFailedListener is dropped, so a failure is never reported. The library calls
		// it when Google Play services cannot be reached.
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Connects at once; onConnected follows on the main thread. */
	public void connect() {
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connecting && !connected) {
					connected = true;
					connectionCallbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		for (LocationListener listener : listeners.keySet().toArray(new LocationListener[0]))
			removeLocationUpdates(listener);
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The most recent of the providers' last known fixes, or null when there is none. */
	public Location getLastLocation() {
		Location best = null;
		for (String provider : PROVIDERS) {
			if (!locationManager.getAllProviders().contains(provider))
				continue;
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime()))
				best = location;
		}
		return best;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(listener);
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, forward);
		for (String provider : PROVIDERS) {
			if (locationManager.getAllProviders().contains(provider))
				locationManager.requestLocationUpdates(provider, request.interval, 0, forward,
						Looper.getMainLooper());
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null)
			locationManager.removeUpdates(forward);
	}
}
