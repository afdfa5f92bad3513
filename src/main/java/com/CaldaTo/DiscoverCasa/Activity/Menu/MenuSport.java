/*
 * Shows a sports-and-leisure menu screen. onCreate builds eleven rows, each a map of a label
 * string and two drawable ids, binds them to a ListView through a SimpleAdapter, and attaches a
 * click listener that works from the row position alone. A tap sends two Google Analytics events
 * through the EasyTracker held in a field, asks Functions for a parameter map for that activity
 * type, and hands it to ListeHebergement as the "urlsHashMap" extra. onStart and onStop bracket
 * the screen with EasyTracker start and stop calls. onCreateOptionsMenu swaps the action bar for a
 * custom view whose left button closes this screen and whose right button goes back to
 * MainActivity.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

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

/**
 * Uses SherlockFragmentActivity so that getSupportActionBar and the Sherlock Menu type in
 * onCreateOptionsMenu are available.
 */
public class MenuSport extends SherlockFragmentActivity {
    /*VARIABLE GLOBAL*/
	ArrayList<HashMap<String, String>> list_menu_restaurant;
    /**
     * Found in onCreate only after setContentView has inflated menu_element; before that it stays
     * null.
     */
    private ListView list_element_menu;
    /**
     * mapItem is reused: for each row it is pointed at a new HashMap before filling, so each list
     * entry is a separate map object.
     */
    HashMap<String, String> mapItem,mapVetement;
    // HashMap contient les URLs et les parametres spécifique la requête
    HashMap<String,Object> urlsHashMap = new HashMap<String,Object>();
    /**
     * Stays null until onCreate assigns it, and the click listener uses it, so the listener must
     * not be attached before that assignment.
     */
    private EasyTracker easyTracker = null;

    @Override
    protected void onStart() {
        // The superclass call goes first so the activity is fully started before analytics begins
        // tracking it.
        super.onStart();
        // Pairs with activityStop in onStop; EasyTracker uses this pair to record when the screen
        // is visible, so the two calls have to stay matched.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        // The superclass stop runs before the tracker is told the activity has stopped, mirroring
        // the order used in onStart.
        super.onStop();
        // Ends the tracking period opened by activityStart in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Set from the GoogleAnalytics singleton in onCreate; later events in this class go through
     * easyTracker instead.
     */
    private GoogleAnalytics mGaInstance;
    /**
     * Built from the tracking id stored in the ga_trackingId string resource.
     */
    private Tracker mGaTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_element);
        // Get the GoogleAnalytics singleton.
        mGaInstance = GoogleAnalytics.getInstance(this);
        // Use the GoogleAnalytics singleton to get a Tracker.
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));

        // ici on fait une jolie création d'événement!
        easyTracker = EasyTracker.getInstance(this);
        // Sends one "Visite" event, with action "Menu Sport" and a null value, each time onCreate
        // runs.
        easyTracker.send(MapBuilder
            .createEvent("Visite",     // Event category (required)
                    "Menu Sport",  // Event action (required)
                    "Menu Sport activity",   // Event label
                    null)            // Event value
            .build()
        );

        // Row data for the adapter; the order of add calls below sets each row's position, and
        // that position is the only thing the click switch uses.
        list_menu_restaurant = new ArrayList<HashMap<String, String>>();
        // The cast assumes list_element_menu in menu_element is a ListView; any other view type
        // there throws ClassCastException.
        list_element_menu = (ListView) findViewById(R.id.list_element_menu);
        /*Variable hashmap*/
         mapItem = new HashMap<String, String>();
        // Keys "text", "img" and "imgd" must match the from array given to the SimpleAdapter; an
        // entry under any other key is never shown.
        mapItem.put("text", getResources().getString(R.string.bowling));
        // Drawable ids are stored as strings because SimpleAdapter's data maps here hold String
        // values; for an ImageView target, SimpleAdapter parses a numeric string back into a
        // resource id.
        mapItem.put("img", String.valueOf(R.drawable.ic_bowling));
        // Every row gets the same navigation_next arrow on its right side; only the left icon and
        // the text change.
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        // Position 0, which the click switch treats as bowling.
        list_menu_restaurant.add(mapItem);
         mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.surf));
        mapItem.put("img", String.valueOf(R.drawable.ic_surf));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        // Position 1, which the switch treats as surf.
        list_menu_restaurant.add(mapItem);
         mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.golf));
        mapItem.put("img", String.valueOf(R.drawable.ic_golf));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        // Position 2: tapping the third row runs case 2, which loads the golf map with marker_golf
        // and R.string.golf.
        list_menu_restaurant.add(mapItem);

        // Position 3 onward follow the same pattern: equitation 3, karting 4, yacht 5, tennis 6,
        // natation 7, centre culturel 8, parcs et jardins 9, plage 10.
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.equitation));
        mapItem.put("img", String.valueOf(R.drawable.ic_equitation));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.karting));
        mapItem.put("img", String.valueOf(R.drawable.ic_karting));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.yacht));
        mapItem.put("img", String.valueOf(R.drawable.ic_yacht));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.tennis));
        mapItem.put("img", String.valueOf(R.drawable.ic_tennis));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.natation));
        // The list icon here is ic_swimming, while case 7 passes marker_piscine as the map marker;
        // the row and the marker use different drawables.
        mapItem.put("img", String.valueOf(R.drawable.ic_swimming));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.centre_culturel));
        mapItem.put("img", String.valueOf(R.drawable.ic_centre_culturel));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.parc_jard));
        mapItem.put("img", String.valueOf(R.drawable.ic_parc));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);
         // Last of the eleven rows, position 10, matched by the final case of the switch.
         mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.plag));
        mapItem.put("img", String.valueOf(R.drawable.ic_plage));
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_restaurant.add(mapItem);

		// Binds by index: "img" goes to imgage_gauche, "text" to text_shopping_menu and "imgd" to
		// imgage_droite, so the two arrays must keep the same order and length.
		SimpleAdapter menu_shopping_Adapter = new SimpleAdapter(getBaseContext(), list_menu_restaurant, R.layout.item_list_shopping_form, new String[] { "img","text","imgd" }, new int[] { R.id.imgage_gauche,R.id.text_shopping_menu,R.id.imgage_droite });
		// The list gets its rows here; the listener attached next reports positions that index
		// into list_menu_restaurant.
		list_element_menu.setAdapter(menu_shopping_Adapter);
        // The only parameter used is the position; the view, parent and row id arguments are
        // ignored.
        list_element_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int item_position_in_liste, long arg3) {
                // Positions 0 to 10 match the eleven rows added above; a position with no case
                // leaves the switch without doing anything, so a new row needs a new case at the
                // same index.
                switch (item_position_in_liste){
                    case 0:
                        // First of two events per tap: fixed category "Visite", action "Sport et
                        // loisir", and the activity name as the label.
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "bowling",   // Event label
                                        null)            // Event value
                                .build()
                        );

                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "bowling",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        // Declared here, but in Java the whole switch body is one scope, so the
                        // later cases reuse this variable by assigning it without redeclaring it.
                        Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        // Empties the map object the field currently points to; the next line then
                        // points the field at the map returned by Functions.
                        urlsHashMap.clear();
                        // Arguments are an activity key string, the context, the marker drawable
                        // for that activity and its title string; the result is stored in the
                        // field and sent in the intent.
                        urlsHashMap = Functions.getSportUrlHashMap("bowling", getApplicationContext(), R.drawable.marker_bowling,R.string.bowling);
                        // A HashMap goes through the Serializable putExtra overload, so every
                        // value Functions puts in it must also be serializable for the intent to
                        // be delivered.
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        // Starts ListeHebergement on top of this screen, which stays in the back
                        // stack, so Back returns to this menu.
                        startActivity(intent);
                        break;
                    case 1:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "surf",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "surf",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         // Assigned again without a type because case 0's declaration is in scope
                         // but its assignment did not run when position 1 is chosen.
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Same call shape as bowling, with key "surf", marker_surf and
                        // R.string.surf.
                        urlsHashMap = Functions.getSportUrlHashMap("surf", getApplicationContext(),R.drawable.marker_surf,R.string.surf);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 2:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "golf",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "golf",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "golf" with marker_golf; the title resource matches the row text
                        // built at position 2.
                        urlsHashMap = Functions.getSportUrlHashMap("golf", getApplicationContext(),R.drawable.marker_golf,R.string.golf);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 3:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "equitation",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "equitation",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "equitation" with marker_equitation and R.string.equitation,
                        // matching row 3.
                        urlsHashMap = Functions.getSportUrlHashMap("equitation", getApplicationContext(),R.drawable.marker_equitation,R.string.equitation);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 4:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "karting",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "karting",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "karting" with marker_karting and R.string.karting, matching row 4.
                        urlsHashMap = Functions.getSportUrlHashMap("karting", getApplicationContext(),R.drawable.marker_karting,R.string.karting);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 5:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "yacht",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "yacht",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "yacht" with marker_yacht and R.string.yacht, matching row 5.
                        urlsHashMap = Functions.getSportUrlHashMap("yacht", getApplicationContext(),R.drawable.marker_yacht,R.string.yacht);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 6:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "tennis",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "tennis",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "tennis" with marker_tennis and R.string.tennis, matching row 6.
                        urlsHashMap = Functions.getSportUrlHashMap("tennis", getApplicationContext(),R.drawable.marker_tennis,R.string.tennis);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 7:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "natation",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "natation",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "natation" with marker_piscine and R.string.natation, matching row
                        // 7.
                        urlsHashMap = Functions.getSportUrlHashMap("natation", getApplicationContext(),R.drawable.marker_piscine,R.string.natation);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 8:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "centre_culturel",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "centre_culturel",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "centre_culturel" with marker_centre_culturel, and
                        // R.string.centre_culturel, which is also the text of row 8.
                        urlsHashMap = Functions.getSportUrlHashMap("centre_culturel",getApplicationContext(),R.drawable.marker_centre_culturel,R.string.centre_culturel);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 9:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "parc",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "parcetjardin",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "sparc" with marker_parc, and R.string.parc_jard, which is also the
                        // text of row 9.
                        urlsHashMap = Functions.getSportUrlHashMap("sparc", getApplicationContext(),R.drawable.marker_parc,R.string.parc_jard);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                    case 10:
                        easyTracker.send(MapBuilder
                                .createEvent("Visite",     // Event category (required)
                                        "Sport et loisir",  // Event action (required)
                                        "plage",   // Event label
                                        null)            // Event value
                                .build()
                        );
                        //REPORTING GOOGLE
                        easyTracker.send(MapBuilder
                                .createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),// Event category (required)
                                        Functions.loadPreferences("DATE_NAISSANCE",getApplicationContext()),  // Event action (required)
                                        "plage",   // Event label
                                        null)            // Event value
                                .build()
                        );
                         intent = new Intent(getApplicationContext(), ListeHebergement.class);
                        urlsHashMap.clear();
                        // Key "splage" with marker_plage, and R.string.plag, which is also the
                        // text of row 10.
                        urlsHashMap = Functions.getSportUrlHashMap("splage",getApplicationContext(),R.drawable.marker_plage,R.string.plag);
                        intent.putExtra("urlsHashMap", urlsHashMap);
                        startActivity(intent);
                        break;
                }
            }
        });
	}
/*CREER UN MENU PERSONAISER*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //FIRST TAKE A INSTANCE OF THE ACTIONBAR
        ActionBar bar = getSupportActionBar();
        // Hiding the default title and home icon leaves the bar showing only the custom view set
        // below.
        bar.setDisplayShowTitleEnabled(false);
        // Turns off the app icon area so the custom view's left button is the only back control on
        // the bar.
        bar.setDisplayShowHomeEnabled(false);
        // Must be enabled, or the view passed to setCustomView is not displayed.
        bar.setDisplayShowCustomEnabled(true);
        // Inflated with a null parent, so the bar lays it out with its own default parameters.
        View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
        // After this call the custom view belongs to the window, which is why the findViewById
        // calls below can reach middlePosition, leftPosition and rightPosition.
        bar.setCustomView(v);
        //set title MEDIUM
        ((TextView)findViewById(R.id.middlePosition)).setText(R.string.sport_loisir);
        //add actions to the left ImageButton
        ImageButton retourMainActivity = (ImageButton) findViewById(R.id.leftPosition);
        // Sets the back icon as the background of the left button rather than as its image source.
        retourMainActivity.setBackgroundResource(R.drawable.ic_back_button);
        // The listeners are attached again each time the options menu is created, replacing any
        // earlier listener on the same buttons.
        retourMainActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes only this activity, returning to whatever screen started it.
                finish();
            }
        });
        //add actions to the right ImageButton
        ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
        // The right button gets the home icon; its click leads to MainActivity instead of stepping
        // back once.
        home.setBackgroundResource(R.drawable.ic_home_button);
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses MenuSport.this as the context because this code runs inside an anonymous
                // listener, where plain this is the listener.
                Intent intent = new Intent(MenuSport.this, MainActivity.class);
                // With CLEAR_TOP, if a MainActivity is already in the task, the activities above
                // it, including this one, are finished and that instance is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Returning true makes the options menu, and so this custom bar setup, take effect.
        return true;
    }
}
