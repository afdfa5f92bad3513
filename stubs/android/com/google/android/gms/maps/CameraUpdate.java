// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play Services 4.x): a camera
// move that GoogleMap.moveCamera/animateCamera apply to the position it keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private static final float MIN_ZOOM = 2;
	private static final float MAX_ZOOM = 21;

	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * The position after this move. Bounds are fitted into a map of width x height pixels at the
	 * Mercator scale of 256 pixels round the world at zoom 0.
	 */
	CameraPosition apply(CameraPosition current, int width, int height) {
		// A zoom given through newLatLngZoom is kept as it is, even outside 2 to 21, whereas the
		// real map sets values below 2 to 2 and values above 21 to 21.
		if (bounds == null)
			return new CameraPosition(target != null ? target : current.target,
					zoom != null ? zoom : current.zoom);
		double south = mercatorY(bounds.southwest.latitude);
		double north = mercatorY(bounds.northeast.latitude);
		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		if (lngSpan < 0)
			lngSpan += 360;
		double zoomX = log2((width - 2 * padding) / (256 * lngSpan / 360));
		double zoomY = log2((height - 2 * padding) / (256 * (north - south) / (2 * Math.PI)));
		float fitted = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
		LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))),
				bounds.southwest.longitude + lngSpan / 2);
		return new CameraPosition(centre, fitted);
	}

	private static double mercatorY(double latitude) {
		double rad = Math.toRadians(latitude);
		return Math.log(Math.tan(Math.PI / 4 + rad / 2));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
