/*
 * Shows one or more places from the intent's "urlsHashMap" as markers on a Google map, tracks the
 * device position, and draws driving or walking routes from the current position to a chosen
 * place. onCreate reads the intent and sets a default position, then builds the map through
 * setUpMapIfNeeded, which calls getMarkers and then setUpMap to frame the markers. onResume
 * connects the location client, onConnected asks for periodic fixes that arrive in
 * onLocationChanged, and onPause stops them. The route buttons start a DrawPath task whose
 * background step calls drawPolyline, which leaves the document, route points and step texts in
 * shared fields that onPostExecute reads. Background failures go to a Handler as message codes,
 * and CustomInfoWindowAdapter draws each marker's window by looking its title up in datas.
 */
package com.CaldaTo.DiscoverCasa.Map;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * The activity is its own info-window click listener, Play services connection callback and
 * location listener, so the map and the LocationClient both call back into this instance.
 */
public class MapActivity extends SherlockFragmentActivity implements
		OnInfoWindowClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	private static String tag="MAP ACTIVITY";
	/**
	 * Null until setUpMapIfNeeded gets the map from the fragment; the button handlers and camera
	 * methods use it without checking.
	 */
	private GoogleMap mMap;
	/**
	 * Origin of every route and target of the ln55 button; it starts as a fixed default and is
	 * replaced by fixes from the location client.
	 */
	private Location myLocation;
	/**
	 * Marker for the user's position, moved by onConnected and onLocationChanged.
	 */
	Marker myPosition;
	private int typeMapSelected;
	/**
	 * Place markers in the same order as datas, so markers.get(i) was built from datas.get(i).
	 */
	private List<Marker> markers;
	/**
	 * Written by drawPolyline on the background thread and read by DrawPath.onPostExecute, which
	 * uses it with doc to get the duration text.
	 */
	private Direction path;
	private Document doc;
	/**
	 * Created on the first driving request and emptied when the driving route is removed.
	 */
	private List<Marker> drivingPathMarkers;
	private List<Marker> walkingPathMarkers;
	/**
	 * A non-null polyline means that route is on the map, and the ln33 and ln44 buttons toggle on
	 * exactly this test.
	 */
	private Polyline pWalk;
	private Polyline pDriv;
	/**
	 * Comes from the intent and holds "data", "typeElement" and possibly "simple" and
	 * "marker_map"; onInfoWindowClick puts the chosen item back under "data" and passes the map
	 * on.
	 */
	HashMap<String, Object> urlsHashMap;
	private RelativeLayout ln11, ln22, ln33, ln44, ln55, sep1;
	private LocationClient locationClient;
	private LocationRequest mLocationRequest;
	private ImageLoader imageLoader;
	HashMap<String, Object> data;
	List<HashMap<String, Object>> datas;
	HashMap<String, Object> donneeHashMap2 = new HashMap<String, Object>();
	/**
	 * Key set of trajets, which holds one position per route step, mapped to that step's text.
	 */
	Collection<LatLng> points;
	Map<LatLng, String> trajets;
	List<String> donnees;

	/*-******************************************************************************************************
	 * Constants define the rate for location updates
	 *******************************************************************************************************/
	/* Update frequency in milliseconds */
	private static final long UPDATE_INTERVAL =10000; /* 10 sec */  
	public static final int UPDATE_INTERVAL_IN_SECONDS = 10;
	/* The fastest rate for active location updates. Updates will never be more frequent than this value */
	private static final long FASTEST_INTERVAL = 3000; /* 3 sec */
	private static final int MILLISECONDS_PER_SECOND = 1000;
	private static final int FASTEST_INTERVAL_IN_SECONDS =  3;

	/**
	 * Built on the thread that creates the activity, so DrawPath's background thread can post a
	 * code here and the dialog opens on the UI thread. Code 11 comes from a SocketException and
	 * code 10 from any other exception; both show the same server error dialog, and other codes
	 * are ignored.
	 */
	Handler mWSGetHebergementHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Turns msg.what into its decimal string and parses it back, so i always equals
			// msg.what.
			int i = Integer.parseInt(""
					+ msg.what);
			switch (i) {
			/* ;;;;;;;;;;;;; Connexion Error WebService ;;;;;;;;;;;;;;; */
			case 10:
				Functions.showTitleAndMessageDialog(MapActivity.this, getResources()
						.getString(R.string.error), getResources()
						.getString(R.string.serverOff));
				break;
			/* ;;;;;;;;;;;;; Connexion Error WebService ;;;;;;;;;;;;;;; */
			case 11:
				Functions.showTitleAndMessageDialog(MapActivity.this, getResources()
						.getString(R.string.error), getResources()
						.getString(R.string.serverOff));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "Lancement de la map");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		
		// Must be present: onCreateOptionsMenu and getMarkers read from it without a null check.
		urlsHashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("urlsHashMap");

	
		myLocation = MyLocation.getLocation(getApplicationContext());
		ln11 = (RelativeLayout) findViewById(R.id.ln11);
		ln22 = (RelativeLayout) findViewById(R.id.ln22);
		ln33 = (RelativeLayout) findViewById(R.id.ln33);
		ln44 = (RelativeLayout) findViewById(R.id.ln44);
		ln55 = (RelativeLayout) findViewById(R.id.ln55);

		sep1 = (RelativeLayout) findViewById(R.id.sep1);
		// Used by the info window adapter to fetch place photos.
		imageLoader = new ImageLoader(this.getApplicationContext(), "small");
		
		/*
		 * Create a new location client, using the enclosing class to
		 * handle callbacks.
		 */
		locationClient = new LocationClient(this, this, this);

        /*
         * Create the LocationRequest object
         */
        mLocationRequest = LocationRequest.create();
        /* Use high accuracy */
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        /* Set the update interval to 10 seconds */
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        /* Set the fastest update interval to 3 seconds */
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        
        /* Default position */
        myLocation = new Location("Google map");
        // Until the client reports a fix, this fixed position is the route origin and the ln55
        // target.
        myLocation.setLatitude(33.583475);
        myLocation.setLongitude(-7.623346);
        
		// Runs after the layouts are found because getMarkers may hide ln11 and sep1. If a map was
		// obtained, the user's marker is added at the default position with an empty snippet,
		// which render hides as too short.
		setUpMapIfNeeded();
		
		//Real Time Tracking
		if (mMap != null)
			myPosition = mMap
					.addMarker(new MarkerOptions()
							.position(
									new LatLng(myLocation
											.getLatitude(), myLocation
											.getLongitude()))
							.title(getResources().getString(R.string.you_are_here))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.current_position)).snippet(""));

		// Recentres on the first place and keeps the zoom; getMarkers hides this button when there
		// is more than one place.
		ln11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(
								new LatLng(
										markers.get(0).getPosition().latitude,
										markers.get(0).getPosition().longitude),
								mMap.getCameraPosition().zoom);
				mMap.animateCamera(cameraUpdate);
			}
		});
		ln22.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMapType();
			}
		});

		// Toggles the driving route. If it is shown, the line and its step markers are removed;
		// otherwise the route goes to the place whose info window is open, or to the only place if
		// there is just one. Example with three places and the window open on index 1: i=0 is not
		// shown and is not the last index, so the loop goes on; i=1 is shown, so the task starts
		// and the loop breaks.
		ln33.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Functions.isInternetON(getApplicationContext())) {
					if (pDriv != null) {
						// The background marks the state: pressed while no route is shown, normal
						// while one is shown or being fetched.
						ln33.setBackgroundResource(R.drawable.button_form_pressed);
						pDriv.remove();
						for (Marker m : drivingPathMarkers) {
							m.remove();
						}
						drivingPathMarkers.clear();
						pDriv = null;
					} else {
						ln33.setBackgroundResource(R.drawable.normal);
						if (drivingPathMarkers == null)
							drivingPathMarkers = new ArrayList<Marker>();
						if (markers.size() > 1) {
							for (int i = 0; i < markers.size(); i++) {
								if (markers.get(i).isInfoWindowShown()) {
									// Arguments are mode, line colour and destination, in the
									// order doInBackground reads them by position.
									new DrawPath().execute(
											"driving",
											Color.BLUE,
											new LatLng(markers.get(i)
													.getPosition().latitude,markers
													.get(i)
													.getPosition().longitude));
									break;
								} else {
									// The warning fires only at the last index and only if no
									// earlier window was open, so it shows once, and the button
									// goes back to its pressed state.
									if (((markers.size() - 1) == i)
											&& (!markers
													.get(markers.size() - 1)
													.isInfoWindowShown())) {
										Functions.showAlertDialog(MapActivity.this, getResources()
												.getString(R.string.warning),
												getResources()
														.getString(
																R.string.selectionner_element),
												R.drawable.alert);
										ln33.setBackgroundResource(R.drawable.button_form_pressed);
									}
								}
							}
						} else
							new DrawPath().execute(
									"driving",
									Color.BLUE,
									new LatLng(markers.get(0).getPosition().latitude,markers
												.get(0).getPosition().longitude));

					}
				} else
					Functions.showAlertDialog(MapActivity.this, getResources().getString(
							R.string.warning), getResources().getString(
							R.string.internet_connection_error),
							R.drawable.alert);

			}
		});

		// Same toggle as ln33 for a walking route drawn in black, using pWalk and
		// walkingPathMarkers.
		ln44.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Functions.isInternetON(getApplicationContext())) {
					if (pWalk != null) {
						ln44.setBackgroundResource(R.drawable.button_form_pressed);
						pWalk.remove();
						for (Marker m : walkingPathMarkers) {
							m.remove();
						}
						walkingPathMarkers.clear();
						pWalk = null;
					} else {
						ln44.setBackgroundResource(R.drawable.normal);
						if (walkingPathMarkers == null)
							walkingPathMarkers = new ArrayList<Marker>();
						if (markers.size() > 1) {
							for (int i = 0; i < markers.size(); i++) {
								if (markers.get(i).isInfoWindowShown()) {
									new DrawPath().execute(
											"walking",
											Color.BLACK,
											new LatLng(markers.get(i)
													.getPosition().latitude,markers
													.get(i)
													.getPosition().longitude));
									break;
								} else {
									if (markers.size() - 1 == i
											&& !markers.get(
													markers.size() - 1)
													.isInfoWindowShown()) {
										Functions.showAlertDialog(MapActivity.this, getResources()
												.getString(R.string.warning),
												getResources()
														.getString(
																R.string.selectionner_element),
												R.drawable.alert);
										ln44.setBackgroundResource(R.drawable.button_form_pressed);
									}
								}
							}
						} else
							new DrawPath().execute(
									"walking",
									Color.BLACK,
									new LatLng(markers.get(0).getPosition().latitude,markers
												.get(0).getPosition().longitude));
					}
				} else
					Functions.showAlertDialog(MapActivity.this, getResources().getString(
							R.string.warning), getResources().getString(
							R.string.internet_connection_error),
							R.drawable.alert);

			}
		});

		// Recentres on the last known user position and keeps the zoom.
		ln55.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(
								new LatLng(myLocation
										.getLatitude(), myLocation
										.getLongitude()),
								mMap.getCameraPosition().zoom);
				mMap.animateCamera(cameraUpdate);
			}
		});

	}
	
	/**
	 * Puts a custom view in the action bar: the title shows the item type, the left button closes
	 * this screen and the right one returns to MainActivity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		/************************************* Actionbar Customization ************************************/
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		
		TextView title = (TextView) findViewById(R.id.middlePosition);
		// "typeElement" must be in urlsHashMap, or toString throws a NullPointerException.
		title.setText(urlsHashMap.get("typeElement").toString());
		
		/* Left Button */
		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		/* Right Button */
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MapActivity.this, MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
				// forward and the activities above it are closed.
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		/************************************* ---------------------- ************************************/
		
		return true;
	}

	@Override
	protected void onResume() {
		Log.i(tag, "MAP activity resumed");
		super.onResume();
		// Also called here because a user back from a Play services prompt may resume this
		// activity without onCreate running again.
		setUpMapIfNeeded();
		// Connecting leads to onConnected or onConnectionFailed; onPause disconnects, so each
		// resume connects again.
		locationClient.connect();
	}

	/**
	 * Sets up the map if it is possible to do so (i.e., the Google Play
	 * services APK is correctly installed) and the map has not already been
	 * instantiated.. This will ensure that we only ever call
	 * {@link #setUpMap()} once when {@link #mMap} is not null.
	 * <p>
	 * If it isn't installed {@link SupportMapFragment} (and
	 * {@link com.google.android.gms.maps.MapView MapView}) will show a prompt
	 * for the user to install/update the Google Play services APK on their
	 * device.
	 * <p>
	 * A user can return to this FragmentActivity after following the prompt and
	 * correctly installing/updating/enabling the Google Play services. Since the
	 * FragmentActivity may not have been completely destroyed during this
	 * process (it is likely that it would only be stopped or paused),
	 * {@link #onCreate(Bundle)} may not be called again so we should call this
	 * method in {@link #onResume()} to guarantee that it will be called.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Without Play services there is no map; the fragment shows its install prompt.
			if (mMap == null)
				return;
			// Set once per map instance, since this block runs only while mMap was null.
			mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			mMap.setOnInfoWindowClickListener(this);
			// Check if we were successful in obtaining the map.

			if (markers == null) {
				// The list is created once; getMarkers then appends one marker per data item.
				markers = new ArrayList<Marker>();
				getMarkers();
			} else {
				getMarkers();
			}
			if (mMap != null) {
				// Frames the markers that getMarkers has just added.
				setUpMap();
			}
		}
	}

	/**
	 * More than one marker is framed by their bounds; a single marker is shown at zoom 16. At
	 * least one marker is expected, because markers.get(0) is read otherwise.
	 */
	private void setUpMap() {
		if (markers.size() > 1)
			fitZoomAndPositionToMapByMarkers();
		else
			mMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(
							new LatLng(markers.get(0).getPosition().latitude,
									markers.get(0).getPosition().longitude),
							16));
	}

	/**
	 * If the "markers" extra equals "no", "data" holds a single item map, which is wrapped in a
	 * one-item list; otherwise "data" is already a list. The "markers" extra must be present. Each
	 * item needs latitude, longitude, nomElement, descriptionElement and typeElement as non-null
	 * values whose strings parse where numbers are needed.
	 */
	void getMarkers() {
		Log.i(tag, "Setting markers for the map");
		if (this.getIntent().getExtras().getString("markers").equals("no")) {
			data = (HashMap<String, Object>) urlsHashMap
					.get("data");
			datas = new ArrayList<HashMap<String, Object>>();
			datas.add(data);
		} else
			datas = (List<HashMap<String, Object>>) urlsHashMap
					.get("data");
		// With several places there is no single place to recentre on, so ln11 and its separator
		// are hidden.
		if (datas.size() > 1) {
			ln11.setVisibility(View.GONE);
			sep1.setVisibility(View.GONE);
		}
		for (int i = 0; i < datas.size(); i++) {
			String photo="";
			// A missing "photo" throws on toString and leaves photo as the empty string.
			try {
				photo = datas.get(i)
						.get("photo").toString();
			} catch (NullPointerException e) {
			}
			markers.add(addMarcker(new Marcker(
					Double.valueOf(datas.get(i)
							.get("latitude").toString()),
					Double.valueOf(datas.get(i)
							.get("longitude").toString()),
					datas.get(i).get("nomElement").toString(),
					datas.get(i)
							.get("descriptionElement").toString(),
					photo,
					datas.get(i)
							.get("typeElement").toString(), i)));
		}
	}

	/**
	 * Runs on DrawPath's background thread. Direction fetches a directions document from
	 * myLocation to item for the given mode, its points become a 10-pixel line in colorLine, and
	 * doc, path, trajets and points are kept in fields for onPostExecute. These fields are shared,
	 * so two route requests running at once write to the same fields.
	 */
	public PolylineOptions drawPolyline(String mode, int colorLine, LatLng item)
			throws SocketException, Exception {

		PolylineOptions rectLine = null;
		path = new Direction();
		ArrayList<LatLng> directionPoint = new ArrayList<LatLng>();
		trajets = new HashMap<LatLng, String>();
		doc = path.getDocument(new LatLng(
				myLocation.getLatitude(),
				myLocation.getLongitude()), item, mode);
		directionPoint = path.getDirection(doc);
		trajets = path.getTrajets();
		rectLine = new PolylineOptions().width(10).color(colorLine);
		for (int i = 0; i < directionPoint.size(); i++)
			rectLine.add(directionPoint.get(i));

		// A key set view of trajets, so DrawPath adds one step marker per step position.
		points = trajets.keySet();
		return rectLine;
	}

	/**
	 * Maps the current type to an index: normal 0, hybrid 1, satellite 2, anything else 3.
	 */
	private void changeMapType() {
		if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
			typeMapSelected = 0;
		else if (GoogleMap.MAP_TYPE_HYBRID == mMap.getMapType())
			typeMapSelected = 1;
		else if (GoogleMap.MAP_TYPE_SATELLITE == mMap.getMapType())
			typeMapSelected = 2;
		else
			typeMapSelected = 3;
		// Passes the map and the current type index to the dialog, shown under the tag "MapType".
		TypeMapDialog.newInstace(mMap, typeMapSelected)
				.show(getSupportFragmentManager(), "MapType");
	}

	/**
	 * The snippet controls how the marker is treated later. If urlsHashMap has "simple" equal to
	 * "simple", the snippet is "simple" and the info window and click handler skip photo and
	 * detail. If the key is missing, get returns null, equals throws, and the description becomes
	 * the snippet. Any other value leaves the snippet null.
	 */
	public Marker addMarcker(Marcker m) {
		BitmapDescriptor icon = settingMarkerIcon(m);
		String snippet = null;
		try {
			if(urlsHashMap.get("simple").equals("simple"))
				snippet = "simple";
		} catch (NullPointerException e) {
			snippet = m.getDescription();
		}
		
		Marker marker = mMap.addMarker(new MarkerOptions().position(
				new LatLng(m.getLatitude(), m.getLongitude()))
				.title(m.getTitle()).icon(icon).snippet(snippet));
		
		return marker;
	}

	/**
	 * Finds the bounding box of all place markers in integer microdegrees. For example, latitude
	 * 33.583475 becomes 33583475. The box is applied once the map reports a camera change.
	 */
	public void fitZoomAndPositionToMapByMarkers() {
		int minLat = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;
		List<Marker> markersShownOnMap = markers;
		List<LatLng> otherLatitudeLongitude = new ArrayList<LatLng>();
		for (Marker item : markersShownOnMap) {
			int lat = (int) (item.getPosition().latitude * 1E6);
			int lon = (int) (item.getPosition().longitude * 1E6);
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
		}

		// The int sums cannot overflow: latitudes stay within ±90,000,000 and longitudes within
		// ±180,000,000, so a sum stays within ±360,000,000.
		double latitudeToGo = (maxLat + minLat) / 1E6 / 2;
		double longitudeToGo = (maxLon + minLon) / 1E6 / 2;
		LatLng myPosition = new LatLng(latitudeToGo, longitudeToGo);

		/** Center Map **/
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				myLocation.getLatitude(),myLocation.getLongitude()), 1));

		otherLatitudeLongitude.add(myPosition);

		// Corners of the box, converted back to degrees.
		final LatLng southWestLatLon = new LatLng((minLat / 1E6),
				(minLon / 1E6));
		final LatLng northEastLatLon = new LatLng((maxLat / 1E6),
				(maxLon / 1E6));

		zoomInUntilAllMarkersAreStillVisible(southWestLatLon, northEastLatLon);
	}

	/**
	 * newLatLngBounds with padding needs a map view that has been laid out, so the move waits for
	 * the next camera change. The listener then removes itself, so the framing runs once, with 50
	 * pixels of padding.
	 */
	private void zoomInUntilAllMarkersAreStillVisible(
			final LatLng southWestLatLon, final LatLng northEastLatLon) {
		mMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southWestLatLon, northEastLatLon), 50));
				mMap.setOnCameraChangeListener(null);
			}
		});
	}

	/**
	 * Animates to the only marker at the current zoom when there is exactly one; with any other
	 * count it does nothing.
	 */
	private void setItemInitialPosition() {
		/** Move camera to the single item **/
		if (markers.size() == 1) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(markers.get(0).getPosition().latitude,
							markers.get(0).getPosition().longitude),
					mMap.getCameraPosition().zoom);
			mMap.animateCamera(cameraUpdate);
		}
	}
	
	/**
	 * Opens the detail screen for a place whose name equals the marker title, passing the item
	 * under "data". This screen is finished first. The loop does not stop at a match, so each item
	 * sharing the title starts its own FicheElement.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.i("GOOGLE MAP", marker.getTitle());
		// "simple" markers have no detail screen.
		if (!marker.getSnippet().equals("simple")) {
			for (int i = 0; i < datas.size(); i++) {
				if (marker.getTitle()
						.equals(datas.get(i).get("nomElement"))) {
					Intent intent = new Intent(getApplicationContext(),
							FicheElement.class);
					urlsHashMap.put("data",
							datas.get(i));
					intent.putExtra("urlsHashMap", urlsHashMap);
					finish();
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * An icon of "position" picks the position drawable; otherwise the resource id stored as text
	 * under "marker_map" is used. If the icon or "marker_map" is null, the NullPointerException
	 * picks an icon by type instead. For example, a null icon with type "riad" gives marker_riad,
	 * and an unknown type gives the position drawable.
	 */
	private BitmapDescriptor settingMarkerIcon(Marcker m){
		BitmapDescriptor icon = null;
		/* Choose the marker icon */
		try {
			if(m.getIcone().equalsIgnoreCase("position")){
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.position);
			}
			else {
				int iconId = Integer.valueOf(urlsHashMap.get("marker_map").toString());
				icon = BitmapDescriptorFactory
						.fromResource(iconId);
			}
		} catch (NullPointerException e) {
			if (m.getTypeElement().equalsIgnoreCase("hotel")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_hotel);
			} else if (m.getTypeElement().equalsIgnoreCase("auberge")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_auberge);
			} else if (m.getTypeElement().equalsIgnoreCase("camping")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_camping);
			} else if (m.getTypeElement().equalsIgnoreCase("riad")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_riad);
			} else 
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.position);
		}
		
		return icon;
	}
	/******************************************************************************************************
	 *                         Getting User Current Position with Animate Camera
	 ******************************************************************************************************/
	
	public void onLocationChanged(Location location) {
        String msg = "Updated Location: " +
                Double.toString(location.getLatitude()) + "," +
                Double.toString(location.getLongitude());
        // When the map was not available in onCreate there is no user marker yet, so one is made
        // at this fix, and the client's last location becomes the reference for the test below.
        if(myPosition==null){
        	myPosition = mMap
    				.addMarker(new MarkerOptions()
    						.position(
    								new LatLng(location
    										.getLatitude(), location
    										.getLongitude()))
    						.title("")
    						.icon(BitmapDescriptorFactory
    								.fromResource(R.drawable.police)));
        	myLocation = locationClient.getLastLocation();
        }
        
        
        // Both coordinates must differ from the previous fix; a change in only one of them skips
        // the whole update.
        if (location.getLatitude() != myLocation
				.getLatitude()
				&& location.getLongitude() != myLocation
						.getLongitude()) {
			
			Log.i("location", new StringBuilder(
					Double.toString(location.getLatitude()))
					.append(",").append(
							Double.toString(location.getLongitude()))
					.toString());
			
			// The camera follows only moves of more than 30 metres. For example, a 40 m move pans
			// the map, while a 10 m move only moves the marker.
			if (myLocation.distanceTo(location) > 30) {
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(
								new LatLng(location
										.getLatitude(), location
										.getLongitude()),
										mMap.getCameraPosition().zoom);
				mMap.animateCamera(cameraUpdate);
			}
			// Stored so the next fix is compared with this one.
			myLocation = location;
				myPosition
						.setPosition(new LatLng(
								location.getLatitude(), location
										.getLongitude()));
		}
    }

	/**
	 * Called by Location Services when the request to connect the client
	 * finishes successfully. At this point, you can request the current
	 * location or start periodic updates
	 */
	@Override
	public void onConnected(Bundle dataBundle) {
		/* Request location updates using static settings */
		locationClient.requestLocationUpdates(mLocationRequest, this);
        // getLastLocation can be null when there has been no fix yet; the current position is then
        // kept.
        try {
			if (locationClient.getLastLocation() != null) {
				myLocation = locationClient.getLastLocation();
				if (myPosition != null)
						myPosition.setPosition(new LatLng(myLocation
								.getLatitude(), myLocation.getLongitude()));
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called by Location Services if the connection to the location client
	 * drops because of an error.
	 */
	@Override
	public void onDisconnected() {
	}

	/**
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		/* Warn the user */
		Functions.showAlertDialog(this, getResources()
				.getString(R.string.warning), getResources()
				.getString(R.string.internet_connection_error),
				R.drawable.alert);
	}
	
	/**************************************************************************************************** 
	 * Invoked when the Activity is paused
	 ***************************************************************************************************/
	@Override
	protected void onPause() {
		/* Stop updating activities when the Activity is invisible */
		if (locationClient.isConnected()) {
			// Updates are removed before disconnecting, since the client must be connected for
			// that call; onResume connects again.
			locationClient.removeLocationUpdates(this);
			locationClient.disconnect();
		}
		super.onPause();	
	}
	
	
	
	/**************************************************************************************************** 
	 * Demonstrates customizing the info window and/or its contents.
	 ***************************************************************************************************/
	public class CustomInfoWindowAdapter implements InfoWindowAdapter {
		/**
		 * Each view is inflated once per adapter and reused for every marker, so render resets the
		 * badge, title and snippet on each call.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		private final View mContents = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

		CustomInfoWindowAdapter() {
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		/**
		 * This method always returns a view, so the map uses it for every marker and does not fall
		 * back to getInfoContents.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		/**
		 * Route step markers titled "Direction:" and "simple" markers never get a photo. For other
		 * markers, the last datas item with the same name decides the photo, and a missing photo
		 * leaves it null and hides the badge.
		 */
		private void render(Marker marker, View view) {
			String photo = null;
			if(!marker.getTitle().equals("Direction:") && !marker.getSnippet().equals("simple")){
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i)
								.get("nomElement").equals(marker.getTitle())) {
							photo=null;
							try {
								photo = datas.get(i)
										.get("photo").toString();
							} catch (NullPointerException e) {
							}
						}
					}
					// The photo is loaded from WSController.DL_URL plus "img/" plus its file name.
					if (photo != null) {
						((ImageView) view.findViewById(R.id.badge)).setVisibility(View.VISIBLE);
						((ImageView) view.findViewById(R.id.badge)).setImageBitmap(
									imageLoader
											.getBitmap(WSController.DL_URL + "img/"
													+ photo));
					} else
						((ImageView) view.findViewById(R.id.badge)).setVisibility(View.GONE);
			}else{
				((ImageView) view.findViewById(R.id.badge)).setVisibility(View.GONE);
			}
					

			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));
			if (title != null) {
				/*
				 * Spannable string allows us to edit the formatting of the text.
				 * In this case we want to have the title in red in the
				 * info window
				 */
				SpannableString titleText = new SpannableString(title);
				// Flag 0 is passed as the span flags.
				titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
						titleText.length(), 0);
				titleUi.setText(titleText);
			} else {
				titleUi.setVisibility(View.GONE);
			}

			String desc = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
			// A description is shown only when it is longer than 8 characters and is not "simple".
			// An 8-character text or the empty snippet of the user marker is hidden, while a
			// 9-character step text is shown.
			if (desc != null && desc.length()>8 && !desc.equals("simple")) {
				snippetUi.setVisibility(View.VISIBLE);
				snippetUi.setText(marker.getSnippet().toString());
			} else {
				snippetUi.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * On the UI thread, onPreExecute gets a progress dialog and onPostExecute adds the route. In
	 * between, doInBackground fetches it and returns null on failure after posting an error code.
	 */
	private class DrawPath extends AsyncTask<Object, Object, Object> {
		ProgressDialog mProgressDialog;
		String mode;

		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = Functions.getProgressDialog(MapActivity.this, getResources().getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		protected Object doInBackground(Object... params) {
			PolylineOptions rectLine = null;
			// params: travel mode, line color, destination
			try {
				// Kept in a field because onPostExecute needs the mode to choose the driving or
				// walking fields.
				mode = params[0].toString();
				// The colour arrives boxed as an Integer and is restored by parsing its string;
				// negative values such as Color.BLUE, -16776961, parse as well.
				rectLine = drawPolyline(mode,
						Integer.valueOf(params[1].toString()),
						(LatLng) params[2]);
				return rectLine;
			} catch (SocketException e) {
				// Code 11 marks a socket failure and code 10 any other failure; both reach the UI
				// through the handler.
				Message msg = Message.obtain();
				msg.what = 11;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 10;
				mWSGetHebergementHandler.sendMessage(msg);
			}
			return null;
		}

		// onPostExecute displays the results of the AsyncTask.
		protected void onPostExecute(Object result) {
			Log.i("ASYNC TASK", "result :" + result);
			super.onPostExecute(result);
			// A null result means the failure was already sent to the handler, so only the dialog
			// is closed.
			if (result == null) {
				mProgressDialog.dismiss();
				return;
			}

			try {
				// A driving route adds its line before the step markers, and a walking route adds
				// them after it; both use the points and trajets left by drawPolyline.
				if (mode.equalsIgnoreCase("driving")) {
					pDriv = mMap.addPolyline((PolylineOptions) result);
					for (LatLng s : points) {
						Log.i("MAP",s.latitude + "," + s.longitude + "," + trajets.get(s));
						// Step text has every tag in angle brackets removed by a non-greedy
						// pattern, so "Turn <b>left</b>" becomes "Turn left". These markers get
						// the "position" icon.
						drivingPathMarkers
								.add(addMarcker(new Marcker(
										s.latitude,
										s.longitude,
										"Direction:",
										trajets.get(s).replaceAll("\\<.*?\\>", ""),
										"position","path")));
					}
				} else {
					for (LatLng s : points) {
						walkingPathMarkers
								.add(addMarcker(new Marcker(
										s.latitude,
										s.longitude,
										"Direction:",
										trajets.get(s).replaceAll("\\<.*?\\>", ""),
										"position","path")));
					}
					pWalk = mMap
							.addPolyline((PolylineOptions) result);
				}
				mProgressDialog.dismiss();
				// Shows the route duration that Direction reads from the same document.
				Toast.makeText(
						getApplicationContext(),
						getResources()
								.getString(R.string.map_path_timing)
										+ path.getDurationText(doc),
						Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
