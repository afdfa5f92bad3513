// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play Services 4.x): draws nothing,
// keeps what the app gives it so a run can read it back (getMarkers, getPolylines,
// getCameraPosition, getMapType, isMyLocationEnabled, getInfoWindowMarker, getInfoWindowView)
// and lets a run act as the user (performInfoWindowClick, performMapClick, performMapLongClick,
// performMarkerDrag). Camera moves report to the OnCameraChangeListener on the main looper,
// after the move, as the real map does once it has drawn.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	/** The fragment's view, whose size newLatLngBounds fits into; set by SupportMapFragment. */
	View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private int markerCount;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private Marker infoWindowMarker;
	private View infoWindowView;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMarkerDragListener onMarkerDragListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + markerCount++, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindowMarker = null;
		infoWindowView = null;
	}

	public void moveCamera(CameraUpdate update) {
		// A view with no size yet falls back to the display size, so a newLatLngBounds update
		// works before layout here; the real map throws IllegalStateException for that update
		// until it has been laid out.
		int width = view != null && view.getWidth() > 0 ? view.getWidth()
				: Resources.getSystem().getDisplayMetrics().widthPixels;
		int height = view != null && view.getHeight() > 0 ? view.getHeight()
				: Resources.getSystem().getDisplayMetrics().heightPixels;
		final CameraPosition position = update.apply(cameraPosition, width, height);
		cameraPosition = position;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onCameraChangeListener != null)
					onCameraChangeListener.onCameraChange(position);
			}
		});
	}

	/** Moves at once: nothing is drawn, so there is nothing to animate. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.onMapLongClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		this.onMarkerDragListener = listener;
	}

	/* ---- What a run reads back ---- */

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The lines on the map, in the order they were added. */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	/** The marker whose info window is open, or null. */
	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** The view the InfoWindowAdapter gave for the open info window, or null. */
	public View getInfoWindowView() {
		return infoWindowView;
	}

	/* ---- What a run does as the user ---- */

	/** A tap on the marker's info window (opened first if it is not). */
	public void performInfoWindowClick(Marker marker) {
		if (infoWindowMarker != marker)
			showInfoWindow(marker);
		if (onInfoWindowClickListener != null)
			onInfoWindowClickListener.onInfoWindowClick(marker);
	}

	/** A tap on the map: closes the open info window, then tells the listener. */
	public void performMapClick(LatLng point) {
		infoWindowMarker = null;
		infoWindowView = null;
		if (onMapClickListener != null)
			onMapClickListener.onMapClick(point);
	}

	public void performMapLongClick(LatLng point) {
		if (onMapLongClickListener != null)
			onMapLongClickListener.onMapLongClick(point);
	}

	/** Drags a draggable marker to the point. */
	public void performMarkerDrag(Marker marker, LatLng point) {
		if (!marker.isDraggable())
			return;
		if (onMarkerDragListener != null)
			onMarkerDragListener.onMarkerDragStart(marker);
		marker.setPosition(point);
		if (onMarkerDragListener != null) {
			onMarkerDragListener.onMarkerDrag(marker);
			onMarkerDragListener.onMarkerDragEnd(marker);
		}
	}

	/* ---- Called by Marker and Polyline ---- */

	/** Opens the marker's window; its view comes from the adapter's getInfoWindow, else getInfoContents. */
	public void showInfoWindow(Marker marker) {
		if (!markers.contains(marker))
			return;
		infoWindowMarker = marker;
		infoWindowView = null;
		// With no adapter, or when both adapter methods return null, the view stays null here; the
		// real map then shows its default window with the title and snippet.
		if (infoWindowAdapter != null) {
			infoWindowView = infoWindowAdapter.getInfoWindow(marker);
			if (infoWindowView == null)
				infoWindowView = infoWindowAdapter.getInfoContents(marker);
		}
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			infoWindowView = null;
		}
	}

	public void removePolyline(Polyline polyline) {
		polylines.remove(polyline);
	}
}
