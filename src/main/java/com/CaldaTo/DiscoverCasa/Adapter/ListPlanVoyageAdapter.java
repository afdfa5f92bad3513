/*
 * Shows the list of trip plans, one row per string map. "PhotoPlan" holds a drawable resource id
 * as a decimal string, and "TitrePlan" and "DatePlan" are displayed as given. Rows are recycled
 * through a ViewHolder kept in each row's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListPlanVoyageAdapter extends BaseAdapter {
	private LayoutInflater myInflater;

	private ArrayList<HashMap<String, String>> listPlanVoyage;

	public ListPlanVoyageAdapter(Context context,
			ArrayList<HashMap<String, String>> _listPlanVoyage) {
		myInflater = LayoutInflater.from(context);
		this.listPlanVoyage = _listPlanVoyage;
	}

	@Override
	public int getCount() {
		return listPlanVoyage.size();
	}

	@Override
	public Object getItem(int position) {
		return listPlanVoyage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = myInflater.inflate(R.layout.list_plan_voyage_row, null);
			holder = new ViewHolder();
			holder.titrePlan = (TextView) v.findViewById(R.id.titre_plan);
			holder.datePlan = (TextView) v.findViewById(R.id.date_plan);
			holder.photo = (ImageView) v.findViewById(R.id.image_list_plan);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		HashMap<String, String> elementPlanVoyage;
			elementPlanVoyage = listPlanVoyage.get(position);
			// parseInt throws NumberFormatException if "PhotoPlan" is missing or not purely
			// numeric, for example "12ab", and the row is not returned.
			holder.photo.setImageResource(Integer.parseInt(elementPlanVoyage.get("PhotoPlan")));
			holder.titrePlan.setText(elementPlanVoyage.get("TitrePlan"));
			holder.datePlan.setText(elementPlanVoyage.get("DatePlan"));
		return v;
	}

	public static class ViewHolder {
		ImageView photo;
		TextView titrePlan;
		TextView datePlan;
	}


}
