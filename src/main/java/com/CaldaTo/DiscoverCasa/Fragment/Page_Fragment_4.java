/*
 * Builds the fourth page of tiles: nine RelativeLayout tiles in page_4 each get a click listener
 * that logs two Google Analytics events and then opens a list screen. The listeners share the
 * urlsHashMap field and the easyTracker handle, and onCreateView assigns easyTracker before wiring
 * the first listener, so no click can reach a null tracker. A click loads a map for a category key
 * from Functions.getUrlHashMap, stores it in the field, and passes it as the "urlsHashMap" extra
 * to either ListeHebergement or ListePharma.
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
import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

/**
 * The tiles differ only in their labels, category key, target screen and the context passed to
 * getUrlHashMap; the steps inside each listener are the same.
 */
public class Page_Fragment_4 extends Fragment {

    /**
     * Reassigned on every tile click to the map just loaded, so after a click it holds the last
     * category's map; the initial empty HashMap is what the first clear() call empties, which
     * would otherwise fail on null.
     */
    HashMap<String, Object> urlsHashMap = new HashMap<>();

    /**
     * Obtained in onCreateView from the application context.
     */
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    /**
     * Null until onCreateView runs; every event the listeners send goes through this tracker, not
     * through mGaTracker.
     */
    private EasyTracker easyTracker = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.page_4, container, false);

        /** Analytics */
        mGaInstance = GoogleAnalytics.getInstance(getActivity().getApplicationContext());
        // The tracker id is read from the ga_trackingId string resource each time the view is
        // created.
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
        // Both analytics handles are obtained from the application context, so they are not tied
        // to the activity hosting this fragment.
        easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());

        /** Gallerie d'art */
        RelativeLayout galerieArt = (RelativeLayout) rootView.findViewById(R.id.icon_image11_f4);
        galerieArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First event: category "Click", action "plus buttom", label naming the tile, no
                // value.
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Gallerie d'art" , null).build());
                // Second event uses the same label but takes its category from the stored GENRE
                // preference and its action from the stored DATE_NAISSANCE preference, so each
                // click is recorded again under those two saved values.
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Gallerie d'art", null).build());

                // The gallery, station, caterer, museum, photo studio, park and plastic surgery
                // tiles all open ListeHebergement.
                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                // clear() empties the map the field pointed to before this click; the field is
                // then replaced by the newly loaded map, so the extra carries only this category's
                // entries.
                urlsHashMap.clear();
                // The key "gallerie_art" selects which URL set getUrlHashMap returns; the
                // application context is passed.
                urlsHashMap = Functions.getUrlHashMap("gallerie_art",
                        getActivity().getApplicationContext());
                // HashMap is Serializable, so this uses the Serializable putExtra overload; the
                // opened screen has to read it back under the same "urlsHashMap" key.
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                // Both analytics events are handed to the tracker before the launch.
                startActivity(itemIntent);
            }
        });

        /** Station*/
        RelativeLayout station = (RelativeLayout) rootView.findViewById(R.id.icon_image12_f4);
        // Same steps as the gallery tile, with label "Station" and key "station".
        station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Station", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Station", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("station",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Traiteur*/
        RelativeLayout traiteur = (RelativeLayout) rootView.findViewById(R.id.icon_image13_f4);
        // Same steps as the gallery tile, with label "Traiteur" and key "traiteur".
        traiteur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Traiteur", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Traiteur", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("traiteur",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });


        /** Ambassade*/
        RelativeLayout ambassades = (RelativeLayout) rootView.findViewById(R.id.icon_image21_f4);
        // This tile logs "Consulat" and loads key "consulat"; unlike the others it opens
        // ListePharma, skips clear(), and passes the activity itself rather than the application
        // context to getUrlHashMap.
        ambassades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Consulat", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Consulat", null).build());

                Intent itemIntent = new Intent(getActivity(), ListePharma.class);
                urlsHashMap = Functions.getUrlHashMap("consulat", getActivity());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Police*/
        RelativeLayout police = (RelativeLayout) rootView.findViewById(R.id.icon_image22_f4);
        // Follows the embassy tile's pattern: ListePharma, no clear(), activity context, key
        // "police".
        police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Police", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Police", null).build());

                Intent itemIntent = new Intent(getActivity(), ListePharma.class);
                urlsHashMap = Functions.getUrlHashMap("police", getActivity());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Musee*/
        RelativeLayout musee = (RelativeLayout) rootView.findViewById(R.id.icon_image23_f4);
        // Same steps as the gallery tile, with label "Musee" and key "musee".
        musee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Musee", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Musee", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("musee",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Studio de photo*/
        RelativeLayout studioPhoto = (RelativeLayout) rootView.findViewById(R.id.icon_image31_f4);
        // Same steps as the gallery tile, with label "Studio de photo" and key "studio_Photo",
        // passed exactly as written.
        studioPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Studio de photo", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Studio de photo", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("studio_Photo",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Parc*/
        RelativeLayout parc = (RelativeLayout) rootView.findViewById(R.id.icon_image32_f4);
        // Same steps as the gallery tile, with label "Parc" and key "parc".
        parc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Parc", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Parc", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("parc",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });

        /** Chirurgie plastique*/
        RelativeLayout chirurgiePlastique = (RelativeLayout) rootView.findViewById(R.id.icon_image33_f4);
        // Same steps as the gallery tile, with label "Chirurgie plastique" and key
        // "chirurgie_plastique".
        chirurgiePlastique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyTracker.send(MapBuilder.createEvent("Click","plus buttom",
                        "Chirurgie plastique", null).build());
                easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",
                        getActivity().getApplicationContext()),Functions.loadPreferences("DATE_NAISSANCE",
                        getActivity().getApplicationContext()),"Chirurgie plastique", null).build());

                Intent itemIntent = new Intent(getActivity(), ListeHebergement.class);
                urlsHashMap.clear();
                urlsHashMap = Functions.getUrlHashMap("chirurgie_plastique",
                        getActivity().getApplicationContext());
                itemIntent.putExtra("urlsHashMap", urlsHashMap);
                startActivity(itemIntent);
            }
        });
        // The layout was inflated with attachToRoot false, so the framework attaches this view to
        // the container itself.
        return rootView;
    }

}
