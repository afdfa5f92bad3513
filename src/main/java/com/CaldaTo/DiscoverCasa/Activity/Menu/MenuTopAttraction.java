/*
 * Builds a fixed ten-row "top attraction" menu and opens the listing screen (ListeHebergement)
 * with request parameters for the tapped row. onCreate fills a list of row maps, binds them to the
 * ListView through a SimpleAdapter and registers a click listener. The listener maps the row
 * position to one call of Functions.getTopAttractionUrlHashMap, sends two analytics events and
 * passes the resulting map as an Intent extra. onCreateOptionsMenu swaps the action bar for a
 * custom view with a title, a back button and a home button. onStart and onStop report the
 * activity's visible span to EasyTracker.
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
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuTopAttraction extends SherlockActivity {


    /**
     * ListView from the menu_element layout; assigned in onCreate after setContentView.
     */
    private ListView list_element_menu;
    /**
     * Parameters passed to the listing screen for the selected top attraction
     */
    HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
    /**
     * Row data for the adapter; list index equals the position handled by the click listener's
     * switch.
     */
    ArrayList<HashMap<String, String>> list_menu_top;
    /**
     * Scratch reference used to build each row; it is pointed at a new map before every row so
     * each list entry is a distinct object.
     */
    HashMap<String, String> mapItem;
    HashMap<String, String> mapVetement;

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    /**
     * Set in onCreate and used inside the click listener to send events, so it stays null until
     * onCreate runs.
     */
    private EasyTracker easyTracker = null;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so EasyTracker can measure the time this screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Closes the session opened by activityStart in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, otherwise the ListView lookup below returns null.
        setContentView(R.layout.menu_element);

        /**
         * google Analytics
         */
        mGaInstance = GoogleAnalytics.getInstance(this);
        // Tracker is obtained with the tracking id stored in string resources.
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
        easyTracker = EasyTracker.getInstance(this);
        // Sent on each onCreate, so a recreated activity (for example after rotation) reports the
        // visit again.
        easyTracker.send(MapBuilder.createEvent("Visite", "Menu Top Attraction", "Menu Top Attraction activity", null).build());

        list_menu_top = new ArrayList<HashMap<String, String>>();


        list_element_menu = (ListView) findViewById(R.id.list_element_menu);


        // First row (position 0); rows below follow the switch order in onItemClick, so reordering
        // rows without reordering cases changes which listing opens.
        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_supermarche));
        // No left icon is supplied for any row; only the right arrow is set.
        mapItem.put("img", null);
        // Resource id stored as a string; SimpleAdapter parses a numeric string bound to an
        // ImageView as a drawable resource id.
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_shopping));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_immo));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_automoto));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_resto));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);


        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_hotel));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_bienetre));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_clubbing));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_cafe));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);

        mapItem = new HashMap<String, String>();
        mapItem.put("text", getResources().getString(R.string.top_vacance));
        mapItem.put("img", null);
        mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
        list_menu_top.add(mapItem);


        // menu item keys
        String[] from = {"img", "text","imgd"};
        // item layout views
        int[] to = {R.id.imgage_gauche, R.id.text_shopping_menu, R.id.imgage_droite};

        // Each row is inflated from item_list_shopping_form and filled from one map in
        // list_menu_top.
        SimpleAdapter menu_shopping_Adapter = new SimpleAdapter(getBaseContext(), list_menu_top, R.layout.item_list_shopping_form, from, to);

        list_element_menu.setAdapter(menu_shopping_Adapter);

        // Position received here is the adapter index, which matches the order rows were added
        // above.
        list_element_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // List Item Click Listener
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item_position_in_liste, long id) {

                // listing screen for the selected category
                Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);

                // Empties the map left from a previous tap; each case below replaces the field
                // with the returned map, so only the default path sends the emptied one.
                urlsHashMap.clear();
                // Example: tapping the second row gives position 1, which builds parameters for
                // the shopping category with the marker_shopping icon.
                switch (item_position_in_liste) {


                    case 0:

                        // Entries under TopA/Autres share the same shape: a path ending in the
                        // category and page 1, the "Autre/" segment, the get methods for others,
                        // the category name and a final 1.
                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/centre_commerce/1/", "Autre/", R.string.supermarche, 0,
                                "getTopAutres", "getAutre", "centre_commerce", 1);

                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Supermarche", null).build());
                        // Second event uses the stored GENRE and DATE_NAISSANCE preferences as
                        // category and action, with the same label as the visit event.
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Supermarche", null).build());
                        break;

                    case 1:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/shopping/1/", "Autre/", R.string.shopping, R.drawable.marker_shopping,
                                "getTopAutres", "getAutre", "shopping", 1);

                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Shopping", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Shopping", null).build());
                        break;

                    case 2:

                        // Passes the parc category, parc_jardin title and marker_parc icon.
                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/parc/1/", "Autre/", R.string.parc_jardin, R.drawable.marker_parc,
                                "getTopAutres", "getAutre", "parc", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Immo", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Immo", null).build());
                        break;

                    case 3:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/plage/1/", "Autre/", R.string.plage, R.drawable.marker_plage,
                                "getTopAutres", "getAutre", "plage", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP plages", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP plages", null).build());
                        break;

                    case 4:

                        // Restaurant and accommodation entries use their own paths and method
                        // names, with a null category and 0 as the last argument instead of 1.
                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopRestaurants/1/", "Restaurant/", R.string.restaurant, R.drawable.marker_restaurants,
                                "getTopRestaurants", "getRestaurant", null, 0);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Restaurants", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Restaurants", null).build());
                        break;

                    case 5:

                        // Passes 0 for the marker, as cases 0 and 6 to 9 also do.
                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopHebergements/1/", "Hebergement/", R.string.hebergement, 0,
                                "getTopHebergements", "getHebergement", null, 0);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Hebergements", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Hebergements", null).build());
                        break;

                    case 6:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/spa/1/", "Autre/", R.string.bien_etre, 0,
                                "getTopAutres", "getAutre", "spa", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Spa", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP Spa", null).build());
                        break;


                    case 7:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/bar/1/", "Autre/", R.string.bar_pub, 0,
                                "getTopAutres", "getAutre", "bar", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP Bar", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP bar", null).build());
                        break;

                    case 8:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/cafe/1/", "Autre/", R.string.cafe, 0,
                                "getTopAutres", "getAutre", "cafe", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP cafe", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP cafe", null).build());
                        break;

                    case 9:

                        urlsHashMap = Functions.getTopAttractionUrlHashMap(getApplicationContext(),
                                "TopA/Autres/voyage/1/", "Autre/", R.string.agence_voyage, 0,
                                "getTopAutres", "getAutre", "voyage", 1);


                        easyTracker.send(MapBuilder.createEvent("Visite", "Top Attraction", "TOP voyage", null).build());
                        easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE", getApplicationContext()), Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()), "TOP voyage", null).build());
                        break;


                    // Positions outside 0 to 9 cannot come from the ten rows; here no events are
                    // sent and the cleared map is passed.
                    default:
                        break;
                }

                // A HashMap selects the Serializable overload of putExtra, so every value in the
                // map must be serializable for the extra to be written.
                intent.putExtra("urlsHashMap", urlsHashMap);

                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the standard action bar title and icon with the custom_menu layout; returning true
     * keeps the menu displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        ActionBar ab = getSupportActionBar();
        // Title and home icon are hidden so only the custom view shows.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        // Inflated without a parent; setCustomView attaches it to the action bar.
        View view = getLayoutInflater().inflate(R.layout.custom_menu, null);

        ab.setCustomView(view);//get custom menu xml

        //get menu custom layout element
        TextView actionBarTitle = (TextView) findViewById(R.id.middlePosition);
        // Lookups run after setCustomView so the views inflated from custom_menu are attached when
        // searched.
        actionBarTitle.setText(R.string.top_attraction);

        ImageButton actionBack = (ImageButton) findViewById(R.id.leftPosition);
        actionBack.setBackgroundResource(R.drawable.ic_back_button);
        // Back button finishes this activity, returning to whatever screen is below it in the back
        // stack.
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close this screen
                finish();
            }
        });

        ImageButton actionHome = (ImageButton) findViewById(R.id.rightPosition);
        actionHome.setBackgroundResource(R.drawable.ic_home_button);
        actionHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(MenuTopAttraction.this, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task,
                // including this one, instead of stacking a new copy on top.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
        });

        return true;
    }
}
