/*
 * Shows a fixed list of restaurant categories and, when a row is tapped, opens ListeHebergement
 * for that category. onCreate fills list_menu_restaurant with one map per row, binds it to the
 * ListView through a SimpleAdapter and registers a click listener. The tapped position picks a
 * case in a switch; each case asks Functions.getRestaurantUrlHashMap for a map, sends two
 * analytics events and passes the map to the next activity as the "urlsHashMap" extra. The row
 * order built in initialiserListRestaurant must match the case numbers, because only the position
 * links a row to its case. onCreateOptionsMenu replaces the action bar content with a custom view
 * that has back and home buttons.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class MenuRestaurant extends SherlockFragmentActivity {

	/**
	 * Scratch reference used only while initialiserListRestaurant builds rows; each row gets a new
	 * HashMap, so the list never holds the same map twice.
	 */
	private HashMap<String, Object> mapItem;
	/**
	 * Row data for the adapter, with the keys "text", "img" and "imgd"; the index of each map is
	 * the position the click listener receives.
	 */
	private ArrayList<HashMap<String, Object>> list_menu_restaurant;
	private ListView list_view_menu_restaurant;
	/**
	 * Map for the most recent tap, sent to ListeHebergement; each case replaces it with the map
	 * returned by Functions.
	 */
	private HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
	/**
	 * Stays null until onCreate assigns it; the click listener sends its events through this
	 * reference.
	 */
	private EasyTracker easyTracker = null;
	/**
	 * Obtained in onCreate from mGaInstance with the tracking id stored in the string resources.
	 */
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;

	/**
	 * EasyTracker.activityStart here and activityStop in onStop form a pair; both must be kept so
	 * the library sees where each visible period of this screen begins and ends.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance( this)
				.activityStart(this);

	}

	/**
	 * Closes the period opened by activityStart in onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance( this)
				.activityStop(this);

	}

	/**
	 * The order matters: setContentView must run before findViewById, and the list must be filled
	 * before the adapter is built and attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_element);
		mGaInstance = GoogleAnalytics.getInstance(this);
		// The tracking id is read from R.string.ga_trackingId, so switching the analytics property
		// only needs a resource change.
		mGaTracker = mGaInstance.getTracker(getResources().getString(
				R.string.ga_trackingId)); // trackingId for google analytics
		easyTracker = EasyTracker.getInstance(MenuRestaurant.this);

		// A new list is made on each onCreate, so a recreated activity does not add the rows a
		// second time.
		list_menu_restaurant = new ArrayList<HashMap<String, Object>>();

		// Found in the menu_element layout set just above; the lookup would return null before
		// setContentView.
		list_view_menu_restaurant = (ListView) findViewById(R.id.list_element_menu);

		// Adds the rows in place, in the same order as the switch cases in the click listener
		// below.
		initialiserListRestaurant(list_menu_restaurant);

		// The from-keys and to-ids arrays pair up by index: "img" goes to imgage_gauche, "text" to
		// text_shopping_menu and "imgd" to imgage_droite. For an ImageView, SimpleAdapter tries to
		// parse a String value as a drawable resource id, which is why "imgd" holds String.valueOf
		// of a drawable id.
		SimpleAdapter menu_shopping_Adapter = new SimpleAdapter(
				getBaseContext(), list_menu_restaurant,
				R.layout.item_list_shopping_form, new String[] { "img", "text",
						"imgd" }, new int[] { R.id.imgage_gauche,
						R.id.text_shopping_menu, R.id.imgage_droite });

		list_view_menu_restaurant.setAdapter(menu_shopping_Adapter);

		// click listener
		list_view_menu_restaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Only item_position_in_liste is used. The clicked view and the row id are ignored, so
			// the row's place in list_menu_restaurant decides which category opens.
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int item_position_in_liste, long arg3) {

				// One intent is built for every tap; only its extra changes from case to case.
				Intent intent = new Intent(getApplicationContext(),
						ListeHebergement.class);
				
				// Empties the map left by the previous tap. A position with no matching case keeps
				// this empty map and still starts ListeHebergement with it.
				urlsHashMap.clear();
				

				// Case N belongs to the N-th row added in initialiserListRestaurant. Adding,
				// removing or reordering a row means changing the matching case too.
				switch (item_position_in_liste) {

				// Example: tapping the first row gives position 0, so this case asks for the map
				// of key "cuisine_africaine" with title resource R.string.cuisine_africaine and a
				// null fourth argument. It then sends ("Visite", "Restaurant",
				// "cuisine_africaine") and a second event with the same label.
				case 0:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_africaine",
									getApplicationContext(),
									R.string.cuisine_africaine, null);
					// First event: fixed category and action, with the case's key as the label and
					// no value.
					easyTracker.send(MapBuilder
							.createEvent("Visite", "Restaurant",
									"cuisine_africaine", null).build());
							// Second event: category and action are the values stored under the
							// "GENRE" and "DATE_NAISSANCE" preferences, and the label is the same
							// key. Both preferences are read again on every tap, so any later
							// change to them shows up in the next event.
							easyTracker.send(MapBuilder
							.createEvent(
									Functions.loadPreferences("GENRE", getApplicationContext()),
									Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
									"cuisine_africaine", null).build());
					
					break;

				// Cases 1 to 21 follow the same pattern as case 0. Only the key string and the
				// string resource change, and the same key is used for the map request and for
				// both event labels.
				case 1:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_americaine",
									getApplicationContext(),
									R.string.cuisine_americaine, null);
					easyTracker.send(MapBuilder
							.createEvent("Visite", "Restaurant",
									"cuisine_americaine", null).build());	easyTracker.send(MapBuilder
											.createEvent(
													Functions.loadPreferences("GENRE", getApplicationContext()),
													Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
													"cuisine_americaine", null).build());
					break;

				case 2:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_asiatique",
									getApplicationContext(),
									R.string.cuisine_asiatique, null);
								easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_asiatique", null).build());	easyTracker.send(MapBuilder
											.createEvent(
													Functions.loadPreferences("GENRE", getApplicationContext()),
													Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
													"cuisine_asiatique", null).build());
					break;

				case 3:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_bresilienne",
									getApplicationContext(),
									R.string.cuisine_bresilienne, null);
									easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_bresilienne", null).build());	easyTracker.send(MapBuilder
											.createEvent(
													Functions.loadPreferences("GENRE", getApplicationContext()),
													Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
													"cuisine_bresilienne", null).build());
					break;

				case 4:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_chinoise",
									getApplicationContext(),
									R.string.cuisine_chinoise, null);
						easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_chinoise", null).build());		easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"cuisine_chinoise", null).build());
					break;

				case 5:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_coreenne",
									getApplicationContext(),
									R.string.cuisine_coreenne, null);
								easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_coreenne", null).build());	easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"cuisine_coreenne", null).build());
					break;

				case 6:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_espagnole",
									getApplicationContext(),
									R.string.cuisine_espagnole, null);
						easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_espagnole", null).build());	easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"cuisine_espagnole", null).build());
					break;

				case 7:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_francaise",
									getApplicationContext(),
									R.string.cuisine_francaise, null);
							easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_francaise", null).build());	easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"cuisine_francaise", null).build());
					break;

				case 8:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_indienne",
									getApplicationContext(),
									R.string.cuisine_indienne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_indienne", null).build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_indienne", null).build());
					break;

				case 9:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_indonesiennne",
									getApplicationContext(),
									R.string.cuisine_indonesienne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_indonesiennne", null)
												.build());		easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_indonesiennne", null).build());
					break;

				case 10:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_internationale",
									getApplicationContext(),
									R.string.cuisine_international, null);
						easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"cuisine_internationale", null)
											.build());	easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"cuisine_internationale", null).build());
					break;

				case 11:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_italienne",
									getApplicationContext(),
									R.string.cuisine_italienne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_italienne", null)
												.build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_italienne", null).build());
					break;

				case 12:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_japonaise",
									getApplicationContext(),
									R.string.cuisine_japonaise, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_japonaise", null)
												.build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_japonaise", null).build());
					break;

				case 13:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_malaisienne",
									getApplicationContext(),
									R.string.cuisine_malaisienne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_malaisienne", null)
												.build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_malaisienne", null).build());
					break;

				case 14:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_marocaine",
									getApplicationContext(),
									R.string.cuisine_marocaine, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_marocaine", null)
												.build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_marocaine", null).build());
					break;

				case 15:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_mediterraneenne",
									getApplicationContext(),
									R.string.cuisine_mediterraneenne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_mediterraneenne", null)
												.build());		easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_mediterraneenne", null).build());
					break;

				case 16:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_mexicaine",
									getApplicationContext(),
									R.string.cuisine_mexicaine, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_mexicaine", null)
												.build());				easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_mexicaine", null).build());
					break;

				case 17:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_turque",
									getApplicationContext(),
									R.string.cuisine_turque, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_turque", null).build());	easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_turque", null).build());					
					break;

				case 18:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"cuisine_vietnamienne",
									getApplicationContext(),
									R.string.cuisine_vietnamienne, null);
								easyTracker.send(MapBuilder
										.createEvent("Visite", "Restaurant",
												"cuisine_vietnamienne", null)
												.build());		easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"cuisine_vietnamienne", null).build());
					break;

				case 19:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"pizzeria",
									getApplicationContext(),
									R.string.pizzeria, null);
								easyTracker
										.send(MapBuilder
												.createEvent("Visite",
														"Restaurant",
														"pizzeria", null)
												.build());		easyTracker.send(MapBuilder
														.createEvent(
																Functions.loadPreferences("GENRE", getApplicationContext()),
																Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																"pizzeria", null).build());
					break;

				case 20:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"snack_et_sandwiches",
									getApplicationContext(),
									R.string.snack_et_sandwiches, null);
									easyTracker.send(MapBuilder
											.createEvent("Visite", "Restaurant",
													"snack_et_sandwiches", null)
													.build());	easyTracker.send(MapBuilder
															.createEvent(
																	Functions.loadPreferences("GENRE", getApplicationContext()),
																	Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																	"snack_et_sandwiches", null).build());
					break;

				case 21:
					urlsHashMap = Functions
							.getRestaurantUrlHashMap(
									"poisson_fruit_de_mer",
									getApplicationContext(),
									R.string.poisson_fruit_de_mer, null);
										easyTracker.send(MapBuilder
											.createEvent("Visite",
													"Restaurant",
													"poisson_fruit_de_mer",
													null).build());						easyTracker.send(MapBuilder
																.createEvent(
																		Functions.loadPreferences("GENRE", getApplicationContext()),
																		Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
																		"poisson_fruit_de_mer", null).build());
								
					break;

				// Only this last case passes a null key and a non-null fourth argument,
				// "Restaurants/1/". Its events use the label "tous_les_restaurants", which no map
				// request uses.
				case 22:
					urlsHashMap = Functions.getRestaurantUrlHashMap(null,
							getApplicationContext(), R.string.restaurant,
							"Restaurants/1/");
							easyTracker.send(MapBuilder
									.createEvent("Visite", "Restaurant",
											"tous_les_restaurants", null)
											.build());	easyTracker.send(MapBuilder
													.createEvent(
															Functions.loadPreferences("GENRE", getApplicationContext()),
															Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
															"tous_les_restaurants", null).build());
					break;

				}
				
				
				// HashMap is Serializable, so this calls the putExtra(String, Serializable)
				// overload. The receiving activity must read it back with getSerializableExtra
				// under the same "urlsHashMap" name.
				intent.putExtra("urlsHashMap", urlsHashMap);

				// Started from the listener, after the switch has set urlsHashMap and sent the
				// events.
				startActivity(intent);

			}

		});
	}

	/**
	 * Adds 23 rows to list, in the order the click switch expects: 19 cuisines, then pizzeria,
	 * snack et sandwiches, poisson et fruit de mer, and finally all restaurants at position 22.
	 * Each row gets a localized label, no left image and the same right arrow drawable.
	 */
	private void initialiserListRestaurant(ArrayList<HashMap<String, Object>> list) {

		// cuisine africaine
		mapItem = new HashMap<String, Object>();
		// The label comes from resources, so it follows the device language. The same resource id
		// is passed as the third argument in the matching click case.
		mapItem.put("text", getResources().getString(R.string.cuisine_africaine));
		// The left image key is always present but null for every row.
		mapItem.put("img", null);
		// Stored as a String holding the drawable id, which SimpleAdapter parses back into an int
		// when it binds the image.
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine Américaine
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_americaine));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine asiatique
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_asiatique));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine brésilienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources()
				.getString(R.string.cuisine_bresilienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine chinoise
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_chinoise));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine coréenne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_coreenne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine espagnole
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_espagnole));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine francaise
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_francaise));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine indienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_indienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine indonesienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(
				R.string.cuisine_indonesienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine internationale
		mapItem = new HashMap<String, Object>();
		// This row's label comes from R.string.cuisine_international, the same resource that case
		// 10 passes.
		mapItem.put("text", getResources()
				.getString(R.string.cuisine_international));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine italienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources()
				.getString(R.string.cuisine_italienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine japonaise
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources()
				.getString(R.string.cuisine_japonaise));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine malaisienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(
				R.string.cuisine_malaisienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine marocaine
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_marocaine));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine mediterranéenne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(
				R.string.cuisine_mediterraneenne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine mexicaine
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_mexicaine));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine turque
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.cuisine_turque));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// cuisine vietnamienne
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources()
				.getString(R.string.cuisine_vietnamienne));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// pizzeria
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.pizzeria));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// snack et sandwiches
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.snack_et_sandwiches));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// poisson et fruit de mer
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(
				R.string.poisson_fruit_de_mer));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		// tout les restaurants
		mapItem = new HashMap<String, Object>();
		// Last row, position 22. Its label uses R.string.tous_restaurant, while its click case
		// passes R.string.restaurant.
		mapItem.put("text", getResources().getString(R.string.tous_restaurant));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

	}
	//pour creer la bar en haut de l'ecran
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Hides the default title and icon and turns on the custom view, so only the layout
		// inflated below appears in the bar.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflator = getLayoutInflater();
		// Inflated with no parent. Its layout is decided when setCustomView attaches it to the
		// action bar.
		View v = inflator.inflate(R.layout.custom_menu, null);

		bar.setCustomView(v);

		// These lookups go through the activity, not through v, and so depend on setCustomView
		// having already put the custom view into the window.
		TextView middlePosition = (TextView) findViewById(R.id.middlePosition);
		middlePosition.setText(R.string.restaurant_bar);

		// The left button acts as back: finish closes this screen and shows whatever activity is
		// below it.
		ImageButton left = (ImageButton) findViewById(R.id.leftPosition);
		left.setBackgroundResource(R.drawable.ic_back_button);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// The right button acts as home.
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MenuRestaurant.this,
						MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
				// activities above it, including this one, are finished rather than a new copy
				// being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		// Returning true lets the menu be shown. No items are added to it; the bar's content comes
		// only from the custom view.
		return true;
	}

}
