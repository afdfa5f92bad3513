/*
 * Shows a map of tramway stations from three hard-coded station lists and lets the user draw a
 * walking route to the station closest to them. onCreate builds the lists and obtains the map. It
 * turns each list into a parallel list of markers, joins them with two fixed polylines and places
 * a "you are here" marker. A LocationClient is connected in onResume and disconnected in onPause,
 * and each fix it delivers updates myLocation and that marker. The nearest-station button starts
 * the DrawPath task, which fetches the route on a background thread through Direction. The task
 * then draws the route on the UI thread, or reports a failure through the handler by a numeric
 * code.
 */
package com.CaldaTo.DiscoverCasa.Map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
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
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;

/**
 * The activity is its own map info-window listener, its own Play services connection and failure
 * listener, and its own location listener, so every callback lands in this class.
 */
public class TramewayActivity extends SherlockFragmentActivity implements
		GoogleMap.OnInfoWindowClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,LocationListener {

	 /**
	  * Stays null when the map fragment returns no map; onCreate checks it before drawing
	  * anything.
	  */
	 private GoogleMap mMap;
		/**
		 * Wrappers for the map buttons: ln22 opens the map type dialog, ln44 toggles the walking
		 * route, ln55 recenters on the user; ln11 and ln33 are hidden in onCreate.
		 */
		private RelativeLayout ln11,ln22,ln33,ln44,ln55;
	    private LocationClient locationClient; 
	    /**
	     * Each entry is a HashMap with the keys "num", "nom", "latitude" and "longitude"; the
	     * order of entries decides both marker order and polyline order.
	     */
	    private List<HashMap<String, Object>> stations,stationsAinDiab,stationsFaculte; 
	    /**
	     * Parallel to the station lists by index: markers.get(i) is built from stations.get(i),
	     * because getMarkers appends in list order.
	     */
	    private List<Marker>markers,markersAinDiab,markersFaculte;
	    /**
	     * Directions response from the last route request, kept so onPostExecute can ask path for
	     * its duration text.
	     */
	    private Document doc;
	    /**
	     * Markers placed at each step of the walking route; the list is created lazily on the
	     * first route request and cleared when the route is removed.
	     */
	    private List<Marker>walkingPathMarkers;
	    /**
	     * Non-null exactly while a walking route is drawn; the ln44 button uses this to choose
	     * between removing and drawing.
	     */
	    private Polyline pWalk;
	    private Direction path;
	    /**
	     * Maps each route step position to its instruction text; the text is shown with HTML tags
	     * stripped.
	     */
	    private Map<LatLng, String> trajets;
	    /**
	     * Key set of trajets, iterated in onPostExecute to place one marker per step.
	     */
	    private Collection<LatLng> points;
	    
	    /**
	     * Index of the current map type passed to the dialog for preselection: 0 normal, 1 hybrid,
	     * 2 satellite, 3 anything else.
	     */
	    private int typeMapSelected;
	    /**
	     * Starts at a fixed coordinate and is replaced by real fixes from the location client.
	     */
	    private Location myLocation;
	    private ImageLoader imageLoader;
	    
	    
	    
		/*
		 * Define an object that holds accuracy and frequency parameters
		 */
	    private LocationRequest mLocationRequest;
	    
	    private static final int MILLISECONDS_PER_SECOND = 1000;
		    public static final int UPDATE_INTERVAL_IN_SECONDS = 10;
		    /**
		     * 1000 × 10 = 10000 ms between requested location updates.
		     */
		    private static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
		    private static final int FASTEST_INTERVAL_IN_SECONDS = 3;
		    /**
		     * 1000 × 3 = 3000 ms, the shortest gap at which updates may arrive.
		     */
		    private static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;
		    /**
		     * Created in onCreate when the map exists, otherwise on the first location fix.
		     */
		    Marker myPosition;
		    
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.map);
			
			//Code to Connect to Google Play services
			locationClient = new LocationClient(this, this, this);
			
			// Create the LocationRequest object
			mLocationRequest = LocationRequest.create();
			// Use high accuracy
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Set the update interval to 10 seconds
			mLocationRequest.setInterval(UPDATE_INTERVAL);
			// Set the fastest update interval to 3 seconds
			mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
			
			// Fallback position so distance and camera code has a value before the first fix
			// arrives.
			myLocation = new Location("Google map");	
			myLocation.setLatitude(33.583475);
			myLocation.setLongitude(-7.623346);
			
			// Must run before setUpMapIfNeeded, because getMarkers reads the three station lists
			// it fills.
			FetchListStations();	
			
			setUpMapIfNeeded();
			
			// drawPolyline reads the marker lists, which setUpMapIfNeeded fills only when a map
			// was obtained.
			if (mMap != null) {
				drawPolyline();

				myPosition =
				        mMap.addMarker(new MarkerOptions()
				        .position(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
				        .title(getResources().getString(R.string.you_are_here))
				        .icon(BitmapDescriptorFactory
				                .fromResource(R.drawable.current_position)));
			}
			    
			
			
			ln11=(RelativeLayout) findViewById(R.id.ln11);
			ln22=(RelativeLayout) findViewById(R.id.ln22);
			ln33=(RelativeLayout) findViewById(R.id.ln33);
			ln44=(RelativeLayout) findViewById(R.id.ln44);
			ln55=(RelativeLayout) findViewById(R.id.ln55);
			
			ln11.setVisibility(View.GONE);
			ln33.setVisibility(View.GONE);
			
			// Set image loader
			imageLoader = new ImageLoader(getApplicationContext(), "small");

			
			
			// Opens the map type dialog preselected with the current type.
			ln22.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeMapType();
				}
			});
			
			
			
			
			// Toggles the walking route to the nearest station. With a route drawn, it removes the
			// polyline and every step marker, then sets pWalk to null so the next press draws
			// again. With no route drawn, it starts a DrawPath task. Without internet, it only
			// shows an alert.
			ln44.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The nearest station is computed on every press, even when the press only
					// removes an existing route.
					Marker m = findNearestStation();
					System.out.println(m.getId());
					System.out.println(m.getTitle());
					if(Functions.isInternetON(getApplicationContext())){
					if(pWalk != null){
				  		ln44.setBackgroundResource(R.drawable.button_form_pressed);
						pWalk.remove();
						for(Marker tmp : walkingPathMarkers){
	
							tmp.remove();
						}
				  		walkingPathMarkers.clear();
						pWalk = null;
					}else{
						if(walkingPathMarkers == null){
							walkingPathMarkers = new ArrayList<Marker>();
						}
						LatLng percorso = new LatLng(m.getPosition().latitude,m.getPosition().longitude);
						DrawPath drawPath = new DrawPath();
						// Argument order is mode, colour, destination; doInBackground reads
						// params[0], params[1] and params[2] in exactly this order.
						drawPath.execute("walking",Color.RED,percorso);
					}
					}else{
						Functions.showAlertDialog(TramewayActivity.this, getResources().getString(R.string.warning),
								getResources().getString(R.string.internet_connection_error), R.drawable.alert);
					}
				
					
				}
			});
			
			ln55.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Recenters on the last known position but keeps the current zoom level.
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					           new LatLng(myLocation.getLatitude(),myLocation.getLongitude())
					            ,mMap.getCameraPosition().zoom);
					            
					mMap.animateCamera(cameraUpdate);
				        	
					
				}
			});
			
			
			
	}
	    
	    
	    /**
	     * Replaces the action bar title and icon with a custom view holding a title, a back button
	     * and a home button.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	// modify action bar
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			View customNav = getLayoutInflater().inflate(R.layout.custom_menu, null);
			actionBar.setCustomView(customNav);
			// Looking up the custom view's children through the activity works because
			// setCustomView has already attached them to the window.
			TextView middle = (TextView)findViewById(R.id.middlePosition);
		 	middle.setText(R.string.tramway);
		 	ImageButton left = (ImageButton )findViewById(R.id.leftPosition);
		 	left.setBackgroundResource(R.drawable.ic_back_button);
		 	// Back simply closes this activity.
		 	left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});

	    	
		 	ImageButton right = (ImageButton )findViewById(R.id.rightPosition);
		 	right.setBackgroundResource(R.drawable.ic_home_button);
		 	right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TramewayActivity.this, MainActivity.class);
					// CLEAR_TOP brings an existing MainActivity to the front and removes the
					// activities above it; finish also closes this one.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			});

	        return true;
	    }
	    
	    
	    
		/**
		 * Fetches the map once, registers the info window listener, builds all station markers and
		 * positions the camera. Every later call is a no-op while mMap is set.
		 */
		private void setUpMapIfNeeded() {
			// Do a null check to confirm that we have not already
			// instantiated the map.
			if (mMap == null) {
				// Try to obtain the map from the SupportMapFragment.
				mMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				// Without Play services there is no map; the fragment shows its install prompt.
				if (mMap == null)
					return;
				mMap.setOnInfoWindowClickListener(this);
				// The marker lists are created only on first use; otherwise getMarkers appends to
				// the existing lists.
				if(markers == null){
					markers = new ArrayList<Marker>();
					markersAinDiab = new ArrayList<Marker>();
					markersFaculte = new ArrayList<Marker>();
					getMarkers();
				}else{
					
		            
					getMarkers();
					
			            
				}
				

				if (mMap != null) {
					// The Map is verified. It is now safe to manipulate the
					// map.
					setUpMap();

				}

			}
		}

		
		/**
		 * Requires at least one main-line marker. With more than one, it fits the camera to all
		 * stations; with exactly one, it centers on it at zoom 16.
		 */
		private void setUpMap() {
			if(markers.size()>1){
			fitZoomAndPositionToMapByMarkers();
			}else{
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markers.get(0).getPosition().latitude, markers.get(0).getPosition().longitude), 16));

			}

		}
		
		/*
		 * Liste des stations du tramway
		 */
		
		public void FetchListStations(){
			
			stations = new ArrayList<HashMap<String,Object>>();

			HashMap<String, Object> station = new HashMap<String, Object>();
			station.put("num", 1);
			station.put("nom", "Station Sidi Moumen Terminus");
			station.put("latitude", 33.586881);
			station.put("longitude", -7.501645);
			
			stations.add(station);
			
			HashMap<String, Object> station2 = new HashMap<String, Object>();
			station2.put("num", 2);
			station2.put("nom", "Station Enassim ");
			station2.put("latitude", 33.584683);
			station2.put("longitude", -7.505035);

			stations.add(station2);
			
			HashMap<String, Object> station1 = new HashMap<String, Object>();
			station1.put("num", 3);
			station1.put("nom", "Station Mohammed Zefzaf");
			station1.put("latitude", 33.582252);
			station1.put("longitude", -7.508662);

			stations.add(station1);
			
			HashMap<String,Object>station3 = new HashMap<String,Object>();
			station3.put("num", 4);
			station3.put("nom", "Station Centre De Maintenance");
			station3.put("latitude", 33.586881);
			station3.put("longitude", -7.501645);

			stations.add(station3);
			
			HashMap<String,Object>station4 = new HashMap<String,Object>();
			station4.put("num", 5);
			station4.put("nom", "Station Hopital Sidi Moumen");
			station4.put("latitude", 33.576602);
			station4.put("longitude", -7.517803);

			stations.add(station4);
			
			HashMap<String,Object>station5 = new HashMap<String,Object>();
			station5.put("num", 6);
			station5.put("nom", "Station Attacharouk");
			station5.put("latitude", 33.574153);
			station5.put("longitude", -7.524498);

			stations.add(station5);
			
			HashMap<String,Object>station6 = new HashMap<String,Object>();
			station6.put("num", 7);
			station6.put("nom", "Station Okba ibn Nafii");
			station6.put("latitude", 33.572920);
			station6.put("longitude", -7.532566);

			stations.add(station6);

			
			HashMap<String,Object>station7 = new HashMap<String,Object>();
			station7.put("num", 8);
			station7.put("nom", "Station Forces Auxillières");
			station7.put("latitude", 33.574868);
			station7.put("longitude", -7.539754);

			stations.add(station7);

			
			HashMap<String,Object>station8 = new HashMap<String,Object>();
			station8.put("num", 9);
			station8.put("nom", "Station Hay Raja");
			station8.put("latitude", 33.576442);
			station8.put("longitude", -7.547414);

			stations.add(station8);

			
			HashMap<String,Object>station9 = new HashMap<String,Object>();
			station9.put("num", 10);
			station9.put("nom", "Station Ibn Tachfine");
			station9.put("latitude", 33.580589);
			station9.put("longitude", -7.562585);

			stations.add(station9);

			
			HashMap<String,Object>station10 = new HashMap<String,Object>();
			station10.put("num", 11);
			station10.put("nom", "Station Hay Mohammadi");
			station10.put("latitude", 33.585576);
			station10.put("longitude", -7.566833);

			stations.add(station10);

			
			HashMap<String,Object>station11 = new HashMap<String,Object>();
			station11.put("num", 12);
			station11.put("nom", "Station Achouhada ");
			station11.put("latitude", 33.589008);
			station11.put("longitude", -7.567928);

			stations.add(station11);

			
			HashMap<String,Object>station12 = new HashMap<String,Object>();
			station12.put("num", 13);
			station12.put("nom", "Station Ali Yaata");
			station12.put("latitude", 33.591511);
			station12.put("longitude", -7.569709);

			stations.add(station12);

			
			HashMap<String,Object>station13 = new HashMap<String,Object>();
			station13.put("num", 14);
			station13.put("nom", "Station Grande Ceinture");
			station13.put("latitude", 33.590474);
			station13.put("longitude", -7.573593);

			stations.add(station13);

			
			HashMap<String,Object>station14 = new HashMap<String,Object>();
			station14.put("num", 15);
			station14.put("nom", "Station Les Anciens Abattoirs");
			station14.put("latitude", 33.590957);
			station14.put("longitude", -7.578614);

			stations.add(station14);

			
			HashMap<String,Object>station15 = new HashMap<String,Object>();
			station15.put("num", 16);
			station15.put("nom", "Station Boulevard Bahmad");
			station15.put("latitude", 33.594657);
			station15.put("longitude", -7.586682);

			stations.add(station15);

			
			HashMap<String,Object>station16 = new HashMap<String,Object>();
			station16.put("num", 17);
			station16.put("nom", "Station Gare Casa Voyageur");
			station16.put("latitude", 33.590510);
			station16.put("longitude", -7.592218);

			stations.add(station16);

			
			HashMap<String,Object>station17 = new HashMap<String,Object>();
			station17.put("num", 18);
			station17.put("nom", "Station Place Al Yassir");
			station17.put("latitude", 33.592941);
			station17.put("longitude", -7.596963);

			stations.add(station17);

			
			HashMap<String,Object>station18 = new HashMap<String,Object>();
			station18.put("num", 19);
			station18.put("nom", "Station La Résistance");
			station18.put("latitude", 33.593459);
			station18.put("longitude", -7.603122);

			stations.add(station18);

			
			HashMap<String,Object>station19 = new HashMap<String,Object>();
			station19.put("num", 20);
			station19.put("nom", "Station Mohammed Diouri");
			station19.put("latitude", 33.593727);
			station19.put("longitude", -7.608440);

			stations.add(station19);

			
			HashMap<String,Object>station20 = new HashMap<String,Object>();
			station20.put("num", 21);
			station20.put("nom", "Station Marché Central");
			station20.put("latitude", 33.594549);
			station20.put("longitude", -7.612259);

			stations.add(station20);

			
			HashMap<String,Object>station21 = new HashMap<String,Object>();
			station21.put("num", 22);
			station21.put("nom", "Station Place Des Nations Unies");
			station21.put("latitude", 33.595354);
			station21.put("longitude", -7.618139);

			stations.add(station21);

			
			HashMap<String,Object>station22 = new HashMap<String,Object>();
			station22.put("num", 23);
			station22.put("nom", "Station Place Mohammed 5");
			station22.put("latitude", 33.589563);
			station22.put("longitude", -7.620156);

			stations.add(station22);

			
			HashMap<String,Object>station23 = new HashMap<String,Object>();
			station23.put("num", 24);
			station23.put("nom", "Station Place Hassan 2");
			station23.put("latitude", 33.583932);
			station23.put("longitude", -7.623267);

			stations.add(station23);
			
			
			HashMap<String,Object>station24 = new HashMap<String,Object>();
			station24.put("num", 26);
			station24.put("nom", "Les Hopitaux");
			station24.put("latitude", 33.579945);
			station24.put("longitude", -7.624984);

			stations.add(station24);

			
			HashMap<String,Object>station25 = new HashMap<String,Object>();
			station25.put("num", 26);
			station25.put("nom", "Station Faculté De Médecine");
			station25.put("latitude", 33.574815);
			station25.put("longitude", -7.625885);

			stations.add(station25);
			
			
			HashMap<String,Object>station26 = new HashMap<String,Object>();
			station26.put("num", 27);
			station26.put("nom", "Station Abdelmoumen");
			station26.put("latitude", 33.570810);
			station26.put("longitude", -7.626014);

			stations.add(station26);

			
			// Stations of the "AinDiab" branch; drawPolyline continues the first polyline through
			// them after the last main-line station.
			stationsAinDiab =new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> station27 = new HashMap<String, Object>();
			station27.put("num", 36);
			station27.put("nom", "Station Derb Ghelef");
			station27.put("latitude", 33.570041);
			station27.put("longitude", -7.631743);
			
			stationsAinDiab.add(station27);
			
			HashMap<String, Object> station28 = new HashMap<String, Object>();
			station28.put("num", 37);
			station28.put("nom", "Station Riviera");
			station28.put("latitude", 33.570935);
			station28.put("longitude", -7.636313);

			stationsAinDiab.add(station28);
			
			HashMap<String, Object> station29 = new HashMap<String, Object>();
			station29.put("num", 38);
			station29.put("nom", "Station Ghandi");
			station29.put("latitude", 33.568521);
			station29.put("longitude", -7.644897);


			stationsAinDiab.add(station29);
			
			HashMap<String,Object>station30 = new HashMap<String,Object>();
			station30.put("num", 39);
			station30.put("nom", "Station Beauséjour");
			station30.put("latitude", 33.564499);
			station30.put("longitude", -7.647858);

			stationsAinDiab.add(station30);

			
			HashMap<String,Object>station31 = new HashMap<String,Object>();
			station31.put("num", 40);
			station31.put("nom", "Station Cité De L'air 1");
			station31.put("latitude", 33.561352);
			station31.put("longitude", -7.652965);

			stationsAinDiab.add(station31);

			
			HashMap<String,Object>station32 = new HashMap<String,Object>();
			station32.put("num", 41);
			station32.put("nom", "Station Cité De L'air 2");
			station32.put("latitude", 33.559707);
			station32.put("longitude", -7.657599);

			stationsAinDiab.add(station32);
			
			
			HashMap<String,Object>station33 = new HashMap<String,Object>();
			station33.put("num", 42);
			station33.put("nom", "Station Cité De L'air 3");
			station33.put("latitude", 33.562174);
			station33.put("longitude", -7.660990);

			stationsAinDiab.add(station33);

			
			HashMap<String,Object>station34 = new HashMap<String,Object>();
			station34.put("num", 43);
			station34.put("nom", "Station Cité De L'air 4");
			station34.put("latitude", 33.565750);
			station34.put("longitude", -7.660260);

			stationsAinDiab.add(station34);

			
			HashMap<String,Object>station35 = new HashMap<String,Object>();
			station35.put("num", 44);
			station35.put("nom", "Station Cité De L'air");
			station35.put("latitude", 33.568146);
			station35.put("longitude", -7.664294);

			stationsAinDiab.add(station35);

			
			HashMap<String,Object>station36 = new HashMap<String,Object>();
			station36.put("num", 45);
			station36.put("nom", "Station Sidi Abderrahman");
			station36.put("latitude", 33.571901);
			station36.put("longitude", -7.669405);

			stationsAinDiab.add(station36);

			
			HashMap<String,Object>station37 = new HashMap<String,Object>();
			station37.put("num", 46);
			station37.put("nom", "Station Hay Hassani");
			station37.put("latitude", 33.576656);
			station37.put("longitude", -7.673135);

			stationsAinDiab.add(station37);
			
			HashMap<String,Object>station38 = new HashMap<String,Object>();
			station38.put("num", 47);
			station38.put("nom", "Station Littoral");
			station38.put("latitude", 33.580911);
			station38.put("longitude", -7.674894);

			stationsAinDiab.add(station38);
			
			HashMap<String,Object>station39 = new HashMap<String,Object>();
			station39.put("num", 48);
			station39.put("nom", "Station Ain diab");
			station39.put("latitude", 33.587453);
			station39.put("longitude", -7.680902);

			stationsAinDiab.add(station39);
			
			
			// Stations of the "Faculte" branch, drawn as a second polyline that starts from the
			// last main-line station.
			stationsFaculte = new ArrayList<HashMap<String,Object>>();

			HashMap<String, Object> station40 = new HashMap<String, Object>();
			station40.put("num", 29);
			station40.put("nom", "Station Bachkou");
			station40.put("latitude", 33.565393);
			station40.put("longitude", -7.626829);

			stationsFaculte.add(station40);
			
			HashMap<String,Object>station41 = new HashMap<String,Object>();
			station41.put("num", 29);
			station41.put("nom", "Station Mekka");
			station41.put("latitude", 33.557990);
			station41.put("longitude", -7.629833);

			stationsFaculte.add(station41);
			
			
			HashMap<String,Object>station42 = new HashMap<String,Object>();
			station42.put("num", 31);
			station42.put("nom", "Station Gare L'oasis");
			station42.put("latitude", 33.554414);
			station42.put("longitude", -7.631207);

			stationsFaculte.add(station42);
			
			
			
			HashMap<String,Object>station43 = new HashMap<String,Object>();
			station43.put("num", 32);
			station43.put("nom", "Station Panoramique");
			station43.put("latitude", 33.547153);
			station43.put("longitude", -7.631850);

			stationsFaculte.add(station43);
			
			
			HashMap<String,Object>station44 = new HashMap<String,Object>();
			station44.put("num", 33);
			station44.put("nom", "Station Technopark");
			station44.put("latitude", 33.544721);
			station44.put("longitude", -7.638116);

			stationsFaculte.add(station44);
			
			HashMap<String,Object>station45 = new HashMap<String,Object>();
			station45.put("num", 34);
			station45.put("nom", "Station Zenith");
			station45.put("latitude", 33.540822);
			station45.put("longitude", -7.642965);

			stationsFaculte.add(station45);
			
			HashMap<String,Object>station46 = new HashMap<String,Object>();
			station46.put("num", 35);
			station46.put("nom", "Station Gare Casa Sud");
			station46.put("latitude", 33.542182);
			station46.put("longitude", -7.651248);

			stationsFaculte.add(station46);
			
			HashMap<String,Object>station47 = new HashMap<String,Object>();
			station47.put("num", 35);
			station47.put("nom", "Station Faculté terminus");
			station47.put("latitude", 33.545866);
			station47.put("longitude", -7.657728);

			stationsFaculte.add(station47);
		}
		
		/**
		 * Builds one map marker per station for each of the three lists and appends it to the
		 * matching marker list.
		 */
		void getMarkers() {
		   
			 System.out.println(stations.size());
			   for(int i=0 ; i< stations.size();i++){
			    // Each value is converted through toString before parsing, so any stored type
			    // works as long as its text parses; otherwise Double.valueOf or Integer.valueOf
			    // throws NumberFormatException.
			    markers.add(addMarcker(new Marcker(Double.valueOf(stations.get(i).get("latitude").toString()),Double.valueOf(stations.get(i).get("longitude").toString()),stations.get(i).get("nom").toString(),null,null,null,Integer.valueOf(stations.get(i).get("num").toString()))));
			   }
			   
			   for(int i=0 ; i< stationsAinDiab.size();i++){
				    markersAinDiab.add(addMarcker(new Marcker(Double.valueOf(stationsAinDiab.get(i).get("latitude").toString()),Double.valueOf(stationsAinDiab.get(i).get("longitude").toString()),stationsAinDiab.get(i).get("nom").toString(),null,null,null,Integer.valueOf(stationsAinDiab.get(i).get("num").toString()))));
				   }
			   
			   for(int i=0 ; i< stationsFaculte.size();i++){
				    markersFaculte.add(addMarcker(new Marcker(Double.valueOf(stationsFaculte.get(i).get("latitude").toString()),Double.valueOf(stationsFaculte.get(i).get("longitude").toString()),stationsFaculte.get(i).get("nom").toString(),null,null,null,Integer.valueOf(stationsFaculte.get(i).get("num").toString()))));
				   }
			  }
		
		/**
		 * Only getLatitude, getLongitude and getTitle are read, so the other constructor arguments
		 * do not change the drawn marker. Every marker added here, the walking route step markers
		 * included, gets the tramway icon.
		 */
		public Marker addMarcker(Marcker m) {
			
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_tramway);
			Marker marker = mMap.addMarker(new MarkerOptions()
					.position(new LatLng(m.getLatitude(), m.getLongitude()))
					.title(m.getTitle()).icon(icon));
			return marker;

		}

		/**
		 * Builds two 5 px polylines from the marker positions. The first runs along the main line
		 * and then the "AinDiab" branch. The second runs from the last main-line station along the
		 * "Faculte" branch. Fixed bend points are inserted between stations so the lines follow
		 * the streets instead of cutting straight across.
		 */
		public void drawPolyline(){
			PolylineOptions rectOptions = new PolylineOptions().width(5);
			PolylineOptions rectOptions2 = new PolylineOptions().width(5);
			
			
			for(int i=0 ; i< markers.size();i++){
				rectOptions.add(markers.get(i).getPosition());
				// A bend point is added right after the station at the given index. For example, i
				// == 4 is the fifth entry, "Hopital Sidi Moumen", so this point lies between it
				// and "Attacharouk" at index 5.
				if(i==4){
					rectOptions.add( new LatLng(33.575744, -7.519094));
				}
				if(i==5){
					rectOptions.add( new LatLng(33.573778, -7.525939));
					rectOptions.add( new LatLng(33.573742, -7.527762));
					rectOptions.add( new LatLng(33.573081, -7.530015));
					rectOptions.add( new LatLng(33.572508, -7.531006));
				}
				if(i==9){
					rectOptions.add( new LatLng(33.582278, -7.567275));
					rectOptions.add( new LatLng(33.583834, -7.566267));
				}
				if(i==11){
					rectOptions.add(new LatLng(33.591636, -7.568841));
				}
				
				if(i==13){
					rectOptions.add(new LatLng(33.590278, -7.575120));
				}
				if(i==14){
					rectOptions.add( new LatLng(33.591314, -7.580055));
					rectOptions.add( new LatLng(33.593012, -7.581965));
					rectOptions.add( new LatLng(33.593709, -7.582866));
					rectOptions.add( new LatLng(33.595390, -7.585956));

				}
				if(i==15){
					rectOptions.add( new LatLng(33.590224, -7.591406));
				}
				if(i==16){
					rectOptions.add( new LatLng(33.592262, -7.595483));
				}
				if(i==17) {
					rectOptions.add( new LatLng(33.593531, -7.597328));				
					rectOptions.add( new LatLng(33.593513, -7.598165));		
					rectOptions.add( new LatLng(33.593334, -7.598616));
				}
				if(i==20){
					rectOptions.add( new LatLng(33.595121, -7.614945));			
					rectOptions.add( new LatLng(33.595497, -7.616941));		
					rectOptions.add(new LatLng(33.595926, -7.617520));	
					rectOptions.add(new LatLng(33.595515, -7.617992));
				}
				if(i==21){
					rectOptions.add( new LatLng(33.592422, -7.618829));	
					rectOptions.add (new LatLng(33.590724, -7.619451));

				}
				if(i==24){
					rectOptions.add (new LatLng(33.577836, -7.625652));

				}
			}
			// The same options object keeps growing, so the branch continues the first line from
			// its last main-line point without a gap.
			for(int i=0 ; i< markersAinDiab.size();i++){
				// Before the first branch station, two bend points link the last main-line station
				// to "Derb Ghelef".
				if(i==0){
					rectOptions.add(new LatLng(33.569541, -7.626060));
					rectOptions.add(new LatLng(33.569648, -7.629558));
				}
				rectOptions.add(markersAinDiab.get(i).getPosition());
				if(i==1){
					rectOptions.add(new LatLng( 33.565732,  -7.637476));
					rectOptions.add( new LatLng(33.569201,  -7.644342 ));

				}
				if(i==8){
					rectOptions.add(new LatLng( 33.569505,  -7.666508));
					rectOptions.add(new LatLng( 33.570399,  -7.668267));

				}
				if(i==9){
					rectOptions.add(new LatLng( 33.573778,  -7.670864));

				}
				
				if(i==10){
					rectOptions.add(new LatLng( 33.578497,  -7.674125 ));

				}
				if(i==11){
					rectOptions.add( new LatLng(33.582341, -7.675177));
					rectOptions.add(new LatLng(33.583342, -7.677344));
					rectOptions.add(new LatLng(33.586131, -7.679211));

				}
			}
			
			// Both branches begin at the same junction, the last entry of markers, which must
			// therefore be non-empty.
			rectOptions2.add(markers.get(markers.size()-1).getPosition());
			
			for(int i=0 ; i< markersFaculte.size();i++){
				// The first bend point here is the same coordinate used at the start of the other
				// branch, so both lines leave the junction along one path.
				if(i==0){
					rectOptions2.add(new LatLng(33.569541, -7.626060));
				}
				rectOptions2.add(markersFaculte.get(i).getPosition());
				if(i==2){
					rectOptions2.add(new LatLng(33.552250, -7.632047));
					rectOptions2.add(new LatLng(33.550354, -7.632154));

				}
				
				if(i==3){
					rectOptions2.add(new LatLng(33.546778, -7.631897));
					rectOptions2.add(new LatLng(33.545955, -7.633613));
					rectOptions2.add(new LatLng(33.545830, -7.637325));
				}
				if(i==4){
					rectOptions2.add( new LatLng(33.541323, -7.640308));
					rectOptions2.add(new LatLng(33.540930, -7.640737));
					rectOptions2.add(new LatLng(33.540751, -7.641767));

				}
				if(i==5){
					rectOptions2.add(new LatLng(33.541091, -7.647604));

				}
				
				if(i==6){
					rectOptions2.add(new LatLng(33.542682, -7.652453));
					rectOptions2.add(new LatLng(33.543791, -7.653311));
					rectOptions2.add(new LatLng(33.546223, -7.656101));

				}
				
			}
			
			
			// Neither polyline is kept in a field, so they stay on the map for the activity's
			// life.
			mMap.addPolyline(rectOptions);
			mMap.addPolyline(rectOptions2);
			
		}
		
		
		
		/**
		 * Computes the bounding box of every station and hands it to the camera-change listener
		 * for the final zoom.
		 */
		public void fitZoomAndPositionToMapByMarkers() {
		   
		   // Coordinates are scaled by 1E6 to ints. For example, 33.586881 becomes 33586881 and
		   // -7.501645 becomes -7501645; even ±180 degrees (±180000000) fits in an int.
		   int minLat = Integer.MAX_VALUE;
		   int maxLat = Integer.MIN_VALUE;
		   int minLon = Integer.MAX_VALUE;
		   int maxLon = Integer.MIN_VALUE;
		   
		   // stationsAll refers to the same list object as stations, so the branch entries below
		   // are appended to stations itself, and any later pass over stations sees them too.
		   List<HashMap<String, Object>> stationsAll = stations;
		   for(HashMap<String, Object> h : stationsAinDiab){
			   stationsAll.add(h);
		   }
		   for(HashMap<String, Object> h : stationsFaculte){
			   stationsAll.add(h);
		   }
		   for (HashMap<String, Object> item : stationsAll) {
		    
		      
		      int lat = (int) (( Double.valueOf(item.get("latitude").toString())) * 1E6);
		      int lon = (int) (( Double.valueOf(item.get("longitude").toString())) * 1E6);

		      maxLat = Math.max(lat, maxLat);
		      minLat = Math.min(lat, minLat);
		      maxLon = Math.max(lon, maxLon);
		      minLon = Math.min(lon, minLon);
		   }
		  

		  // anchor at getcentre
		  double latitudeToGo = (maxLat + minLat)/1E6 / 2.0;
		   double longitudeToGo = (maxLon + minLon)/1E6 / 2.0;
		   LatLng centerOfTheMarkers = new LatLng(latitudeToGo, longitudeToGo);
		   // A first camera move at zoom 1; the bounds themselves are applied from the
		   // camera-change listener set in zoomInUntilAllMarkersAreStillVisible.
		   mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 1));
		   // Sourth west corner
		   LatLng southWestLatLon = new LatLng(minLat/1E6, minLon/1E6);
		   // Nort east corner
		   LatLng northEastLatLon = new LatLng(maxLat/1E6, maxLon/1E6);
		   
		   zoomInUntilAllMarkersAreStillVisible(southWestLatLon, northEastLatLon);
		}
		
		/**
		 * Applies the station bounds with 50 px padding on the next camera change. newLatLngBounds
		 * without a size needs the map to be laid out, and by the time a camera change is reported
		 * the map view has a size.
		 */
		private void zoomInUntilAllMarkersAreStillVisible(final LatLng southWestLatLon, final LatLng northEastLatLon) {
			   mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			      @Override
			      public void onCameraChange(CameraPosition cameraPosition) {
			         // The listener removes itself after one use, so later user pans and zooms are
			         // not snapped back to the bounds.
			         mMap.moveCamera(CameraUpdateFactory.newLatLngBounds( new LatLngBounds( southWestLatLon,northEastLatLon), 50));
			         //Remove listener to prevent position reset on camera move.
			        mMap.setOnCameraChangeListener(null);
			      }
			   
			   });
			}

		
		/**
		 * Linear scan over all three marker lists, comparing straight-line distance in metres from
		 * myLocation via Location.distanceTo. It starts from the first main-line marker, so
		 * markers must be non-empty.
		 */
		public Marker findNearestStation(){
			
			Marker m;
			Location locationLoc = new Location("google map");
	    	locationLoc.setLatitude(markers.get(0).getPosition().latitude);
	    	locationLoc.setLongitude(markers.get(0).getPosition().longitude);
			double distance = myLocation.distanceTo(locationLoc);	
			m = markers.get(0);
	    	System.out.println(distance + " init");

			for(int i=0; i<markers.size(); i++){

				Location locationLo = new Location("google map");
		    	locationLo.setLatitude(markers.get(i).getPosition().latitude);
		    	locationLo.setLongitude(markers.get(i).getPosition().longitude);
		    	
		    	System.out.println("distance : " + markers.get(i).getTitle() + " : " + myLocation.distanceTo(locationLo));

				// The strict comparison keeps the earlier marker on a tie. For distances 500, 300
				// and 300 m, the second marker wins and the third does not replace it.
				if(distance > myLocation.distanceTo(locationLo)){
					System.out.println("oui");
					System.out.println();
					distance = myLocation.distanceTo(locationLo);
					System.out.println("new distance " + distance);
				 m = markers.get(i);
				}
				
			}
			for(int i=0; i<markersAinDiab.size(); i++){
				System.out.println(markers.get(i).getTitle());
				Location locationLo = new Location("google map");
		    	locationLo.setLatitude(markersAinDiab.get(i).getPosition().latitude);
		    	locationLo.setLongitude(markersAinDiab.get(i).getPosition().longitude);
		    	System.out.println("distance : " + markers.get(i) + " : " + distance);
		    	

				if(distance > myLocation.distanceTo(locationLo)){
					System.out.println("ain diab oui");

					distance = myLocation.distanceTo(locationLo);
					System.out.println("new distance " + distance);

				m = markersAinDiab.get(i);
				}
				
			}
			
			for(int i=0; i<markersFaculte.size(); i++){
				Location locationLo = new Location("google map");
		    	locationLo.setLatitude(markersFaculte.get(i).getPosition().latitude);
		    	locationLo.setLongitude(markersFaculte.get(i).getPosition().longitude);
		    	System.out.println("distance : " + markers.get(i) + " : " + distance);

				if(distance > myLocation.distanceTo(locationLo)){
					distance = myLocation.distanceTo(locationLo);
					System.out.println("new distance " + distance);
				m = markersFaculte.get(i);
				}
				System.out.println("distance final " + distance + " " + m.getTitle());

			}
			System.out.println("distance final " + distance + " "+ m.getTitle());


			// The result depends on myLocation, so before the first fix it is measured from the
			// fixed fallback coordinate.
			return m;
		}
		
		// Called when the info window is clicked.
		@Override
		public void onInfoWindowClick(Marker marker) {
		}

	
		
	/*
	 * Change the type of the map 
	 */
	private void changeMapType() {
		

		// check which type the map and select this type as default on dialog fragment
		if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
			
			typeMapSelected = 0;
		} else if (GoogleMap.MAP_TYPE_HYBRID == mMap.getMapType()) {
			typeMapSelected = 1;
		} else if (GoogleMap.MAP_TYPE_SATELLITE == mMap
				.getMapType()) {
			typeMapSelected = 2;
		} else {
			typeMapSelected = 3;
		}

		// The dialog receives the map itself, so applying a new type is up to the dialog.
		TypeMapDialog typeMap = (TypeMapDialog) TypeMapDialog.newInstace(mMap, typeMapSelected);
		typeMap.show(getSupportFragmentManager(), "MapType");
	}
	
	
		/**
		 * Runs on DrawPath's background thread. It requests a route from myLocation to item in the
		 * given mode through Direction and turns the returned points into a 10 px line of the
		 * given colour. Only options are returned, because the map may be changed only on the UI
		 * thread. The fields path, doc, trajets and points are set here for onPostExecute to read.
		 * Any network or parsing exception propagates to doInBackground.
		 */
		public PolylineOptions drawPolyline(final String mode, int colorLine, LatLng item) throws SocketException, Exception{
	    	
	    	path = new Direction();
	    	ArrayList<LatLng> directionPoint = new ArrayList<LatLng>();
	    	trajets = new HashMap<LatLng, String>();
	    	/*
	    	 * call the webservice to find the path via source localisation to destination localisation
	    	 */
	    	doc = path.getDocument(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()), item, mode);
	    	// The polyline follows the points in the order getDirection returns them.
	    	directionPoint = path.getDirection(doc);
	    	trajets = path.getTrajets();
	    	PolylineOptions rectLine = new PolylineOptions().width(10).color(colorLine);
	    	 
	    	for (int i = 0; i < directionPoint.size(); i++) {
	    	    rectLine.add(directionPoint.get(i));
	    	}
	    	
	    	
	    	// A key set view rather than a copy; a new trajets map on the next request replaces
	    	// what points refers to here.
	    	points = trajets.keySet();
	    	
	    	return rectLine;
		}
		
		/**
		 * Tracks the user: it creates the position marker if onCreate could not, pans the camera
		 * after large moves and keeps myLocation current.
		 */
		@Override
		public void onLocationChanged(Location location) {
			
			if(myPosition == null){
				myPosition =
				        mMap.addMarker(new MarkerOptions()
				        .position(new LatLng(location.getLatitude(), location.getLongitude()))
				        .title(getResources().getString(R.string.you_are_here))
				        .icon(BitmapDescriptorFactory
				                .fromResource(R.drawable.current_position)));
			    
			    // Right after creating the marker, myLocation is replaced by the client's last
			    // fix, which can equal location and then make the test below skip this update.
			    myLocation = locationClient.getLastLocation();
			    }

			// Both coordinates must differ, so a fix that changes only latitude or only longitude
			// is ignored entirely.
			if(location.getLatitude() != myLocation.getLatitude()
	    			 && location.getLongitude() != myLocation.getLongitude()){
			Log.i("location", Double.toString(location.getLatitude())+","+Double.toString(location.getLongitude()));
			// The camera follows only after a move of more than 30 m, which avoids re-animating on
			// small jitter, and it keeps the current zoom.
			if (myLocation.distanceTo(location) > 30) {
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				           new LatLng(location.getLatitude(), location.getLongitude())
				            ,mMap.getCameraPosition().zoom);
				       mMap.animateCamera(cameraUpdate);
			}
			
			myLocation = location;
			 myPosition.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			
		}
		
		/**
		 * Any failure to connect to Play services is reported with the internet connection alert.
		 */
		public void onConnectionFailed(ConnectionResult connectionResult) {
			
			Functions.showAlertDialog(this, getResources().getString(R.string.warning),
					getResources().getString(R.string.internet_connection_error), R.drawable.alert);
			}

		/**
		 * Starts high-accuracy updates every 10 s (at most every 3 s) with this activity as the
		 * listener. It then seeds myLocation and the position marker with the last known fix, if
		 * there is one.
		 */
		public void onConnected(Bundle bundle) {
			/*
			 * Get the last current Location and *** set camera position to
			 * ****upon localisation***
			 */
			locationClient.requestLocationUpdates(mLocationRequest, this);
			// Exceptions from reading the last location are only printed, so the default or
			// previous position stays in use.
			try {
				if (locationClient.getLastLocation() != null) {
					myLocation = locationClient.getLastLocation();
					if(myPosition != null){
						myPosition.setPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
						}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		public void onDisconnected() {

		}
		
		/**
		 * Updates are removed before disconnecting, and only when connected, which covers the case
		 * where onConnected never ran.
		 */
		@Override
		protected void onPause() {
			// Disconnect the client
			if (locationClient.isConnected()) {
				locationClient.removeLocationUpdates(this);
				locationClient.disconnect();
			}

			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Connects on every resume, so onConnected runs again and requests updates again after
			// each pause.
			locationClient.connect();

		}
		
			
			/**
			 * Fetches a walking route off the UI thread and draws it on the UI thread. On failure
			 * it sends a numeric code to mWSGetHebergementHandler and returns null.
			 */
			private class DrawPath extends AsyncTask<Object, Object, Object> {
			    String mode;
			    
			    @Override
				   protected void onPreExecute() {
				       super.onPreExecute();
				       // The dialog obtained here is dismissed in onPostExecute on success, or by
				       // the handler on failure.
				       mProgressDialog = Functions
								.getProgressDialog(TramewayActivity.this,getResources()
										.getString(R.string.loading));
				       mProgressDialog.setCanceledOnTouchOutside(false);

				   }

				   @Override
				   protected Object doInBackground(Object... params) {
				       try {
				    	   mode=params[0].toString();
				    	   // The colour arrives boxed as an Object and is parsed back through its
				    	   // text; a non-numeric value ends in the NumberFormatException branch.
				    	   return drawPolyline(mode,Integer.valueOf(params[1].toString()), (LatLng) params[2]);
				       } catch (UnknownHostException e) {
				           Message msg = Message.obtain();
				           msg.what = 10;
				           // The handler was created on the UI thread, so its dialogs are shown
				           // there even though this code runs on the background thread.
				           mWSGetHebergementHandler.sendMessage(msg);

				       } catch (ConnectTimeoutException e) {
				           Message msg = Message.obtain();
				           msg.what = 12;
				           mWSGetHebergementHandler.sendMessage(msg);

				       } catch (SocketTimeoutException e) {
				           Message msg = Message.obtain();
				           msg.what = 10;
				           mWSGetHebergementHandler.sendMessage(msg);
				       } catch (SocketException e) {
				           Message msg = Message.obtain();
				           msg.what = 11;
				           mWSGetHebergementHandler.sendMessage(msg);
				       } catch (NumberFormatException e) {
				           Message msg = Message.obtain();
				           msg.what = 11;
				           mWSGetHebergementHandler.sendMessage(msg);
				           e.printStackTrace();
				       } catch (Exception e) {
				           Message msg = Message.obtain();
				           msg.what = 11;
				           mWSGetHebergementHandler.sendMessage(msg);
				           e.printStackTrace();
				       }
				       return null;
				   }

				   @Override
				   protected void onPostExecute(Object result) {
					   // A null result means doInBackground failed and already reported through
					   // the handler, so nothing is drawn and the dialog is left for the handler
					   // to dismiss.
					   try { 
						   if (result != null) {
						    
						    Log.i("ASYNC TASK", "result :" + result.toString());
						    super.onPostExecute(result);
						    // One marker per route step, titled "Direction:". The non-greedy
						    // pattern strips each HTML tag separately, so "Turn <b>left</b>"
						    // becomes "Turn left".
						    for(LatLng s:points){
						     
						     walkingPathMarkers.add(addMarcker(new Marcker(s.latitude,s.longitude,"Direction:",trajets.get(s).replaceAll("\\<.*?\\>", ""),"position","path")));
						     
						    }
						    // Storing the polyline in pWalk is what lets the next ln44 press
						    // remove this route.
						    pWalk = mMap.addPolyline((PolylineOptions) result);
		        				        	
						    mProgressDialog.dismiss();
						    ln44.setBackgroundResource(R.drawable.normal);
						    // Shows the route duration read from the stored directions document.
						    Toast.makeText(getApplicationContext(), getResources().getString(R.string.map_path_timing)+ path.getDurationText(doc),
				        			         Toast.LENGTH_LONG).show();                  
						     }
					    }catch (Exception e) {
			            mProgressDialog.dismiss();
			           }
				   }
		
			
			}
			/*
			 * Handler
			 */
			Handler mWSGetHebergementHandler = new Handler() {

		        public void handleMessage(android.os.Message msg) {
		            // Converting to text and back yields msg.what unchanged.
		            int foo = Integer.parseInt(msg.what + "");
		            switch (foo) {
		                case 10:
		                    // The progress dialog is dismissed before every error dialog, so the
		                    // loading indicator never stays up after a failure.
		                    mProgressDialog.dismiss();
		                    Functions.showTitleAndMessageDialog(TramewayActivity.this,
		                            "Erreur", getResources().getString(R.string.timeout));
		                    break;
		                case 11:
		                	
		                    mProgressDialog.dismiss();
		                    Functions.showTitleAndMessageDialog(TramewayActivity.this,"Erreur", getResources()
		                                    .getString(R.string.serverOff));
		                    break;
		                case 12:
		                	
		                    mProgressDialog.dismiss();
		                    Functions.showTitleAndMessageDialog(TramewayActivity.this,
		                            "Erreur", getResources().getString(R.string.timeout));
		                    break;
		                default:
		                    break;

		            }
		        }
		    };
			/**
			 * Shared by DrawPath and the handler; it is set in onPreExecute before either of them
			 * dismisses it.
			 */
			ProgressDialog mProgressDialog;
			
			
	
}
