/*
 * Builds the third page of nine tiles; each tap sends Google Analytics events and launches another
 * screen. onCreateView inflates page_3 first, then obtains the analytics handles, then attaches
 * one anonymous click listener to each tile. The listeners share the urlsHashMap field. Category
 * tiles replace it with the map that Functions.getUrlHashMap returns for a key and send it to
 * ListeHebergement or ListePharma under the extra "urlsHashMap", while the practical-info tile
 * sends the field as it stands. Every tile on this page sends two events: a generic click, and a
 * second keyed by the stored GENRE and DATE_NAISSANCE preferences.
 */
package com.CaldaTo.DiscoverCasa.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.CaldaTo.DiscoverCasa.Activity.InfosPratiques;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuReligion;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Weather.YahooWeatherDOMActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

public class Page_Fragment_3 extends Fragment {
/**
 * Shared between listeners. It holds the map from the latest category tap in this fragment, or the
 * initial empty map if there has been none yet.
 */
HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
    /**
     * Set in onCreateView before the view is returned, so it is non-null whenever a listener runs.
     */
    private EasyTracker easyTracker = null;

    /**
     * Runs on each view creation. Here inflation happens before the analytics lookup, but no
     * listener exists until later in the method, so the order does not affect tracking.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_3, container, false);

        // Both singletons are fetched with the application context, and getTracker keys the
        // tracker by the ga_trackingId string resource.
        mGaInstance = GoogleAnalytics.getInstance(getActivity().getApplicationContext());
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
        easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());

        // Tracks "Plage" and loads the "plage" category.
        RelativeLayout plage= (RelativeLayout) view.findViewById(R.id.icon_image11_f3);
        plage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Plage",
                        null).build());

                // The second event places the stored GENRE preference in the category slot and
                // DATE_NAISSANCE in the action slot, with the tile label, for example
                // category=<GENRE value>, action=<DATE_NAISSANCE value>, label "Plage". Every
                // listener below repeats this pattern with its own label.
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Plage",
                                null)
                                .build()
                );


                // clear() empties the current map object before the field is pointed at the map
                // for "plage"; the intent then carries the new map.
                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("plage",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout centre_culte = (RelativeLayout) view.findViewById(R.id.icon_image12_f3);
        // Worship tile sends both events, then opens MenuReligion with no extras and leaves
        // urlsHashMap untouched.
        centre_culte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Centre culte",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Centre culte",
                                null)
                                .build()
                );


                Intent intent = new Intent(getActivity(), MenuReligion.class);
                startActivity(intent);
            }
        });
        RelativeLayout infos_pratiques = (RelativeLayout) view.findViewById(R.id.icon_image13_f3);
        // The practical-info tile loads no map of its own and only forwards the shared field.
        infos_pratiques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Infos pratique",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Infos pratique",
                                null)
                                .build()
                );

                Intent intentInfosPratiques = new Intent(getActivity(), InfosPratiques.class);
                // Passes urlsHashMap unchanged. It is empty if no category tile has been tapped in
                // this fragment; otherwise it holds the map from the last such tap, so after a
                // Pharmacie tap it still carries the "pharmacie" map.
                intentInfosPratiques.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intentInfosPratiques);
            }
        });
        RelativeLayout pharmacie = (RelativeLayout) view.findViewById(R.id.icon_image21_f3);
        // Pharmacy tile targets ListePharma instead of ListeHebergement, using the key
        // "pharmacie".
        pharmacie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Pharmacie",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Pharmacie",
                                null)
                                .build()
                );

                // Same clear-then-replace sequence as the category tiles; ListePharma must read
                // the map as a Serializable under "urlsHashMap".
                Intent intent = new Intent(getActivity(), ListePharma.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("pharmacie",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout banque = (RelativeLayout) view.findViewById(R.id.icon_image22_f3);
        // Bank tile sends the key "gab" to ListePharma. The map is replaced without clear(), and
        // getUrlHashMap receives the activity instead of the application context.
        banque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Banque",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Banque",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListePharma.class);
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("gab",getActivity());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout poste = (RelativeLayout) view.findViewById(R.id.icon_image23_f3);
        // Post office tile works like the bank tile but uses the key "poste": no clear() and the
        // activity as context.
        poste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Poste",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Poste",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListePharma.class);
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("poste",getActivity());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);

            }
        });
        RelativeLayout AutourCasa = (RelativeLayout) view.findViewById(R.id.icon_image31_f3);
        // Around-the-city tile opens ListeHebergement with the key "entourage", so its label
        // "Autour de casablanca" and its map key differ.
        AutourCasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Autour de casablanca",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Autour de casablanca",
                                null)
                                .build()
                );

                Intent intent = new Intent(getActivity(), ListeHebergement.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("entourage",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });
        RelativeLayout meteo = (RelativeLayout) view.findViewById(R.id.icon_image32_f3);
        // Weather tile sends both events, then opens YahooWeatherDOMActivity with no extras and
        // leaves urlsHashMap as it is.
        meteo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Meteo",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Meteo",
                                null)
                                .build()
                );


                Intent intent = new Intent(getActivity(), YahooWeatherDOMActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout change = (RelativeLayout) view.findViewById(R.id.icon_image33_f3);
        // "Change" tile sends both events and opens ListePharma with the key "change", after
        // clearing the previous map.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyTracker.send(MapBuilder.createEvent("Click",
                        "plus buttom",
                        "Change",
                        null).build());

                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getActivity().getApplicationContext()),
                                Functions.loadPreferences("DATE_NAISSANCE",getActivity().getApplicationContext()),
                                "Change",
                                null)
                                .build()
                );


                // getActivity() is read at tap time, so the tap must occur while the fragment is
                // attached to its activity.
                Intent intent = new Intent(getActivity(), ListePharma.class);
                // Delete the existent HashMap
                urlsHashMap.clear();
                // Create a new HashMap
                urlsHashMap = Functions.getUrlHashMap("change",getActivity().getApplicationContext());
                intent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(intent);
            }
        });

        // The nine listeners are inner classes of this fragment, so they all read and write the
        // same urlsHashMap and easyTracker fields.
        return view;
    }

}
