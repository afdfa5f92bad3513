/*
 * Shows a ten-row menu of categories read from string resources and, on a tap, opens
 * ListeHebergement with the URL map for that row while logging the choice to Google Analytics.
 * onCreate sets up the analytics objects, fills list_menu_restaurant through
 * initialiserListRestaurant, binds it with a SimpleAdapter and installs the click listener.
 * Positions 0 to 8 pass the row's label to Functions.getSPAUrlHashMap, and the last row falls to
 * the default branch, which calls Functions.getUrlHashMap with the spa key. onStart and onStop
 * bracket the visible lifetime for EasyTracker, and onCreateOptionsMenu builds a custom action bar
 * with back and home buttons.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
public class MenuSPA extends SherlockFragmentActivity {
	/**
	 * Scratch reference reused by initialiserListRestaurant. A fresh map is created per row
	 * because the list keeps each reference.
	 */
	private HashMap<String, Object> mapItem;
	private ListView list_view_menu_restaurant;
	/**
	 * Adapter rows in display order. Index i here is the position i that the click switch handles.
	 */
	private ArrayList<HashMap<String, Object>> list_menu_restaurant;
	/**
	 * Last map sent to ListeHebergement. Each click replaces it with the result for the tapped
	 * row.
	 */
	private HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
	private GoogleAnalytics mGaInstance;
	/**
	 * Built for the id in the ga_trackingId string resource. The click events in this class are
	 * all sent through easyTracker instead.
	 */
	private Tracker mGaTracker;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_element);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));

		// This EasyTracker instance sends the two events written on each row tap.
		easyTracker = EasyTracker.getInstance(this);

		list_menu_restaurant = new ArrayList<HashMap<String, Object>>();
		list_view_menu_restaurant = (ListView) findViewById(R.id.list_element_menu);
		// Fills the list before the adapter is created, so all ten rows appear on the first draw
		// without a change notification.
		initialiserListRestaurant(list_menu_restaurant);

		// Keys and view ids pair by array index: img with imgage_gauche, text with
		// text_shopping_menu and imgd with imgage_droite, matching the keys set in
		// initialiserListRestaurant.
		SimpleAdapter menu_shopping_Adapter = new SimpleAdapter(
				getBaseContext(), list_menu_restaurant,
				R.layout.item_list_shopping_form, new String[] { "img", "text",
						"imgd" }, new int[] { R.id.imgage_gauche,
						R.id.text_shopping_menu, R.id.imgage_droite });

		list_view_menu_restaurant.setAdapter(menu_shopping_Adapter);

		list_view_menu_restaurant
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int item_position_in_liste, long id) {
				Intent intent = new Intent(getApplicationContext(),
						ListeHebergement.class);

				urlsHashMap.clear();

				// Each case does the same three steps for one row. It fetches the URL map for the
				// row's label, sends a Visite/Bien Etre event labelled with it, then sends a
				// second event. For example, position 2 is the third row, so spa_hammams supplies
				// both the lookup label and the event labels.
				switch (item_position_in_liste) {
				case 0:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_club_sport), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_club_sport), null).build());
					// Category and action here are the stored GENRE and DATE_NAISSANCE preferences
					// rather than fixed text, so the same label is counted for each stored pair.
					// The value field is null in both events.
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_club_sport), null).build());
					break;
				case 1:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_coiffeurs), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_coiffeurs), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_coiffeurs), null).build());
					break;
				case 2:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_hammams), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_hammams), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_hammams), null).build());
					break;
				case 3:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_inst_beaute), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_inst_beaute), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_inst_beaute), null).build());
					break;
				case 4:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_massage), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_massage), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_massage), null).build());
					break;
				case 5:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_onglerie), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_onglerie), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_onglerie), null).build());
					break;
				case 6:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_rem_forme), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_rem_forme), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_rem_forme), null).build());
					break;
				case 7:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_spa), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_spa), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_spa), null).build());
					break;
				case 8:
					urlsHashMap = Functions.getSPAUrlHashMap(
							getResources().getString(R.string.spa_thalassos), getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_thalassos), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_thalassos), null).build());
					break;
				// With ten rows, only position 9, the spa_all row added last, reaches this branch.
				// It uses the spa key lookup instead of a label-based one.
				default :
					urlsHashMap = Functions.getUrlHashMap("spa", getApplicationContext());
					easyTracker.send(MapBuilder.createEvent("Visite", "Bien Etre", getResources().getString(R.string.spa_all), null).build());
					easyTracker.send(MapBuilder.createEvent(
							Functions.loadPreferences("GENRE", getApplicationContext()),
							Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
							getResources().getString(R.string.spa_all), null).build());
					break;
				}
				// HashMap is Serializable, so the map goes in as a Serializable extra, and
				// ListeHebergement must read it under the key urlsHashMap.
				intent.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intent);
			}
		});

	}

	/**
	 * Reports the start to EasyTracker after the superclass call. It pairs with activityStop in
	 * onStop, so each visible period is bounded.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Appends ten rows to list in the order the click switch expects: nine categories at positions
	 * 0 to 8, then spa_all at 9. Each row has text for the label, a null img and imgd holding the
	 * navigation_next drawable id as a string. Inserting or moving a row shifts positions, so the
	 * switch cases and the default branch must change with it.
	 */
	private void initialiserListRestaurant(
			ArrayList<HashMap<String, Object>> list) {
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_club_sport));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_coiffeurs));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_hammams));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_inst_beaute));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_massage));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_onglerie));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_rem_forme));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_spa));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_thalassos));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
		// This is the last row, position 9, which the switch's default branch serves.
		mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.spa_all));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);
	}

	/**
	 * Hides the title and home parts of the action bar so only the custom_menu view shows. It
	 * returns true so the menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		// These lookups go through the activity, not v, so they must follow setCustomView.
		TextView middle = (TextView) findViewById(R.id.middlePosition);
		middle.setText(R.string.bien_etre);
		ImageButton leftButton = (ImageButton) findViewById(R.id.leftPosition);
		leftButton.setBackgroundResource(R.drawable.ic_back_button);
		leftButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		ImageButton rightButton = (ImageButton) findViewById(R.id.rightPosition);
		rightButton.setBackgroundResource(R.drawable.ic_home_button);
		rightButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MenuSPA.this, MainActivity.class);
				// CLEAR_TOP closes the activities above an existing MainActivity in the task, this
				// menu included, rather than stacking another screen on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		return true;
	}

}
