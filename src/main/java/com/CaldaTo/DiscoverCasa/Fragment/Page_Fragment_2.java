/*
 * Builds a page of nine tappable tiles and wires each one to send Google Analytics events and then
 * open another activity. onCreateView first fetches the analytics handles, then inflates page_2
 * and attaches an anonymous click listener to each tile; each listener runs at tap time and reads
 * the fragment's fields. A tile either opens a dedicated menu activity with no extras, or opens
 * ListeHebergement with the map that Functions.getUrlHashMap returns for a category key. That map
 * is held in the shared urlsHashMap field and passed under the extra key "urlsHashMap". Every tile
 * except the sport tile sends two events per tap, the second built from stored profile
 * preferences.
 */
package com.CaldaTo.DiscoverCasa.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuSPA;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuSport;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

public class Page_Fragment_2 extends Fragment {

    /**
     * Map handed to the next activity. Category taps overwrite this reference, so it holds
     * whatever the most recent category tap loaded, and it starts as an empty map.
     */
    HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
    /**
     * Tracker keyed by the ga_trackingId string resource, assigned in onCreateView.
     */
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
    /**
     * Handle that every listener below sends events through. It is null until onCreateView runs,
     * but the listeners only exist once that method has built the view, so it is set before any
     * tap.
     */
    private EasyTracker easyTracker = null;

    /**
     * Called each time the fragment's view is built. Every call re-fetches the analytics handles
     * and registers fresh listeners on the new view, which is returned unattached so the framework
     * adds it to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The analytics singletons are obtained with the application context, which outlives the
        // host activity.
        mGaInstance = GoogleAnalytics.getInstance(getActivity().getApplicationContext());
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
        easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
        // The ids looked up below must exist in page_2; otherwise findViewById returns null and
        // the following setOnClickListener call throws.
        View view = inflater.inflate(R.layout.page_2, container, false);
        RelativeLayout sport = (RelativeLayout) view.findViewById(R.id.icon_image11_f2);
        // Sport tile sends only the generic click event, then opens MenuSport with no extras.
        sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Generic event shape shared by all tiles: category "Click", action "plus buttom",
                // label set to the tile's name, and no value.
                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Sport et loisir",
                        null).build());

                // getActivity() is evaluated at tap time, so the tap must happen while the
                // fragment is attached.
                Intent intent = new Intent(getActivity(), MenuSport.class);
                startActivity(intent);

            }
        });
        RelativeLayout bien_etre = (RelativeLayout) view.findViewById(R.id.icon_image12_f2);
        // Well-being tile sends both events, then opens MenuSPA with no extras and leaves
        // urlsHashMap untouched.
        bien_etre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Bien etre",
                        null).build());

                // The second event reuses the tile label but puts the stored GENRE preference in
                // the category slot and DATE_NAISSANCE in the action slot. A tap here yields
                // category=<GENRE value>, action=<DATE_NAISSANCE value>, label "Bien etre".
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Bien etre",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), MenuSPA.class);
                startActivity(intent);
            }
        });
        RelativeLayout cinema = (RelativeLayout) view.findViewById(R.id.icon_image13_f2);
        cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Cinema & Theatre",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Cinema & Theatre",
                                null)
                                .build()
                );

                // Category tiles all follow this path: build the ListeHebergement intent, point
                // urlsHashMap at the map returned for the key (here "cinema_theatre"), attach it,
                // then start the activity.
                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("cinema_theatre",getActivity().getApplicationContext());
                // A HashMap binds to the putExtra(String, Serializable) overload, so the receiving
                // activity must read it back as a Serializable under the same "urlsHashMap" key.
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout supermarche = (RelativeLayout) view.findViewById(R.id.icon_image21_f2);
        // Supermarket tile loads the key "centre_commerce", so its analytics label "Supermarche"
        // and its map key differ; both events are sent before the launch.
        supermarche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Supermarche",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Supermarche",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("centre_commerce",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout location_voiture = (RelativeLayout) view.findViewById(R.id.icon_image22_f2);
        // Car rental tile takes the same category path with the key "location_voiture".
        location_voiture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Location de voiture",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Location de voiture",
                                null)
                                .build()
                );

                // Unlike the clearing tiles, this one assigns the new map without calling clear()
                // on the old one, and it passes the activity itself rather than its application
                // context to getUrlHashMap.
                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("location_voiture",getActivity());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        // Tracks "Boulangerie" and opens the "boulangerie" category.
        RelativeLayout boulangerie = (RelativeLayout) view.findViewById(R.id.icon_image23_f2);
        boulangerie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Boulangerie",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Boulangerie",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("boulangerie",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        // Tracks "Bar et pub" and loads the "bar" category.
        RelativeLayout bar = (RelativeLayout) view.findViewById(R.id.icon_image31_f2);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Bar et pub",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Bar et pub",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("bar",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout voyage = (RelativeLayout) view.findViewById(R.id.icon_image32_f2);
        // Voyage tile takes the common category path with the key "voyage" after clearing the
        // current map.
        voyage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Voyage",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Voyage",
                                null)
                                .build()
                );


                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("voyage",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout art_deco = (RelativeLayout) view.findViewById(R.id.icon_image33_f2);
        // Art and decoration tile behaves like the car rental tile: it reassigns without clearing
        // and passes the activity as context, using the key "art_deco".
        art_deco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Art et deco",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Art et deco",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("art_deco",getActivity());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        // The returned view carries nine listeners, each an inner class holding this fragment, so
        // they all read and write the same urlsHashMap and easyTracker fields.
        return view;
    }
}
