/*
 * Builds a page of nine tappable tiles and sends each tap to one section of the app. Every tile
 * listener runs in the same order: send analytics events through easyTracker, build an Intent for
 * the target activity, attach any extras, then start it. Most tiles send two events: a fixed Click
 * event that names the tile, and a second whose category and action are read from the GENRE and
 * DATE_NAISSANCE preferences. Transport sends only the first event and Shopping sends none. The
 * accommodation, cafe, event and airport tiles all open ListeHebergement. They differ only in the
 * url map fetched from Functions.getUrlHashMap, which is kept in the shared urlsHashMap field.
 */
package com.CaldaTo.DiscoverCasa.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.CaldaTo.DiscoverCasa.Activity.Bienvenue;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuRestaurant;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuTransport;
import com.CaldaTo.DiscoverCasa.Activity.Menu.Menu_Shopping;
import com.CaldaTo.DiscoverCasa.Map.TramewayActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;

public class Page_Fragment_1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.page_1, container, false);

		// Trackers are fetched here rather than in field initializers because getActivity() is
		// only available once the fragment is attached. The click handlers below rely on
		// easyTracker already being set at this point.
		mGaInstance = GoogleAnalytics.getInstance(getActivity().getApplicationContext());
		// This tracker is bound to the id stored in the ga_trackingId string resource.
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
		easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
		
		
		
		
		
		RelativeLayout bienvenu = (RelativeLayout) view
				.findViewById(R.id.icon_image11_f1);
		bienvenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // Generic event: category Click, action plus buttom, the tile name as label, and
				 // no numeric value attached.
				 easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Bienvenu",   // Event label
					                   null)            // Event value
					      .build());
				 
				 
				 // Profile event: the stored GENRE value becomes the category and DATE_NAISSANCE
				 // the action. Both are read from preferences again on every tap, so later changes
				 // to them show up at once.
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Bienvenu",   // Event label
					                   null)            // Event value
					      .build());
				 
				// Bienvenue is started with no extras.
				Intent intentBienvenue = new Intent(getActivity(),
						Bienvenue.class);
				startActivity(intentBienvenue);

			}
		});

		RelativeLayout hebergement = (RelativeLayout) view
				.findViewById(R.id.icon_image12_f1);
		hebergement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Hebergement",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Hebergement",   // Event label
					                   null)            // Event value
					      .build());
				 
				// ListeHebergement is shared by four tiles. This tile differs from cafe, evenement
				// and aeroport only in the key used to fetch the url map.
				Intent intentHebergement = new Intent(getActivity(),
						ListeHebergement.class);
				urlsHashMap = Functions.getUrlHashMap("hebergement",getActivity().getApplicationContext());
				// HashMap is Serializable, so this uses the Serializable putExtra overload. Every
				// value in the map must also be serializable for the intent to be delivered.
				intentHebergement.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intentHebergement);

			}
		});

		RelativeLayout restaurant = (RelativeLayout) view
				.findViewById(R.id.icon_image13_f1);
		restaurant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Restaurant",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Restaurant",   // Event label
					                   null)            // Event value
					      .build());
				 
				
				// Restaurants open their own menu activity instead of the shared list, so no url
				// map is attached.
				Intent intentRestaurant = new Intent(getActivity(),
						MenuRestaurant.class);
				startActivity(intentRestaurant);

			}
		});

		RelativeLayout cafe = (RelativeLayout) view
				.findViewById(R.id.icon_image21_f1);
		cafe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Cafe",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Cafe",   // Event label
					                   null)            // Event value
					      .build());
				 

				Intent intentCafe = new Intent(getActivity(),
						ListeHebergement.class);
				// The field starts as an empty map, so clear() has a map to act on even when this
				// is the first tile tapped.
				urlsHashMap.clear();
				urlsHashMap = Functions.getUrlHashMap("cafe",getActivity().getApplicationContext());
				intentCafe.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intentCafe);

			}
		});

		RelativeLayout evenement = (RelativeLayout) view
				.findViewById(R.id.icon_image22_f1);
		evenement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Evenement",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Evenement",   // Event label
					                   null)            // Event value
					      .build());
				 
				Intent intentEvenement = new Intent(getActivity(),
						ListeHebergement.class);
				urlsHashMap.clear();
				 // The evenement key selects the map for the event listing.
				 urlsHashMap =Functions.getUrlHashMap("evenement",getActivity().getApplicationContext());
				intentEvenement.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intentEvenement);
			}
		});

		RelativeLayout tramway = (RelativeLayout) view
				.findViewById(R.id.icon_image23_f1);
		tramway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Tramway",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Tramway",   // Event label
					                   null)            // Event value
					      .build());
				 
				 // The map activity is only opened when Play services report SUCCESS for the
				 // application context.
				 int status = GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

				 System.out.println(status+"++++");
				 
				 if (status == ConnectionResult.SUCCESS) {
					 
					// Built with the application context. Launching still works because the
					// fragment's startActivity goes through its host activity.
					Intent intentTramway = new Intent(getActivity()
							.getApplicationContext(), TramewayActivity.class);
					 startActivity(intentTramway);
				 }
				 else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
		               // 10 is passed as the request code that comes back to the host activity
		               // when the dialog's action finishes.
		               Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 10);
		                dialog.show();

				 }
			}
		});

		RelativeLayout transport = (RelativeLayout) view
				.findViewById(R.id.icon_image31_f1);
		transport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This tile sends only the generic event and no profile event.
				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Transport",   // Event label
					                   null)            // Event value
					      .build());
				
				Intent intentTransport = new Intent(getActivity(),
						MenuTransport.class);
				startActivity(intentTransport);

			}
		});

		RelativeLayout aereport = (RelativeLayout) view
				.findViewById(R.id.icon_image32_f1);
		aereport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				easyTracker.send(MapBuilder
					      .createEvent("Click",     // Event category (required)
					                   "plus buttom",  // Event action (required)
					                   "Aeroport",   // Event label
					                   null)            // Event value
					      .build());
				 
				 easyTracker.send(MapBuilder
					      .createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),     // Event category (required)
					    		  Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),  // Event action (required)
					                   "Aeroport",   // Event label
					                   null)            // Event value
					      .build());
				 
				Intent intentAeroport = new Intent(getActivity(),
						ListeHebergement.class);
				urlsHashMap.clear();
				// The aeroport key also routes to the shared list activity and differs only in the
				// map fetched.
				urlsHashMap = Functions.getUrlHashMap("aeroport",getActivity().getApplicationContext());
				intentAeroport.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intentAeroport);

			}
		});

		RelativeLayout shopping = (RelativeLayout) view
				.findViewById(R.id.icon_image33_f1);
		shopping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shopping sends no analytics event and opens its menu directly.
				Intent intentShopping = new Intent(getActivity(),
						Menu_Shopping.class);
				startActivity(intentShopping);

			}
		});

		return view;

	}

	
	
	/**
	 * Obtained in onCreateView. The click handlers send through easyTracker, not through this
	 * instance or mGaTracker.
	 */
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * Package-private and initialised empty. It is shared by the list tiles and points at a newly
	 * fetched map after each of their taps.
	 */
	HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
	/**
	 * Null until onCreateView assigns it. Listeners can only fire after that view exists, so they
	 * always see it set.
	 */
	private EasyTracker easyTracker = null;
}
