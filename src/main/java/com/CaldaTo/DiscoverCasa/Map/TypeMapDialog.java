/*
 * Shows a single-choice dialog of map layers and applies the picked one to a GoogleMap. Callers go
 * through newInstace, which stores the map and the preselected index in static fields that
 * onCreateDialog then reads; tapping an item sets the map type and dismisses the dialog.
 */
package com.CaldaTo.DiscoverCasa.Map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.CaldaTo.DiscoverCasa.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

public class TypeMapDialog extends DialogFragment {
    private List mSelectedItems;
    /**
     * The selection and the map are static, not fragment arguments. The latest newInstace call
     * applies to every instance. A dialog recreated without that call takes the map of its
     * screen's map fragment, and sees whatever selection the static still holds.
     */
    private static int mTypeMapSelected;

    // google map
    private static GoogleMap myMap;
    private static DialogInterface.OnClickListener listener;

    /**
     * Call this before showing the dialog so the statics are set; a null map here makes any layer
     * choice throw once setMapType runs.
     */
    public static DialogFragment newInstace(GoogleMap maps, int typeMapSelected) {

        myMap = maps;
        mTypeMapSelected = typeMapSelected;

        // Create a new instance of TypeMapDialog
        DialogFragment dialog = new TypeMapDialog();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null)
            myMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Items come from layers_array and the row at mTypeMapSelected starts checked; a tap does
        // not write the new index back, so the next preselection is whatever the caller passes.
        builder.setTitle("Choix du type de map")
                .setCancelable(true)
                .setSingleChoiceItems(R.array.layers_array, mTypeMapSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Index order must match layers_array: 0 normal, 1 hybrid, 2 satellite, 3
                        // terrain; any other index leaves the map unchanged but still dismisses.
                        switch (which) {
                            case 0:
                                myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                            case 1:
                                myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            case 2:
                                myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 3:
                                myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            default:
                                break;

                        }
                        // Dismissing inside the item click closes the dialog on the first tap, so
                        // no confirm button is needed.
                        dialog.dismiss();
                    }
                });

        return (builder.create());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only delegates to DialogFragment; the visible content comes from onCreateDialog.
        View theView = super.onCreateView(inflater, container, savedInstanceState);
        return theView;
    }
}
