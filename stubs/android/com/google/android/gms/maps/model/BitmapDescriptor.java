// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play Services 4.x):
// remembers the drawable resource it was made from, so icons can be told apart.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
