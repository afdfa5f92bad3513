// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play Services 4.x): a
// support-v4 Fragment that shows a plain map-coloured view and hands out its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFE8E4D8);
		getMap().view = view;
		return view;
	}

	public GoogleMap getMap() {
		// Never null here, whereas the real fragment returns null until its view is ready.
		if (map == null)
			map = new GoogleMap();
		return map;
	}
}
