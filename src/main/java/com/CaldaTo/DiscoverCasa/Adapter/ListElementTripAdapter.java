/*
 * Shows the elements of a trip plan, each a map with "photo", "typeElement", "nomElement" and
 * "idElement". When the caller is the plan editing screen, the user can also delete them.
 * ImageLoader fetches photos from the server's image folder while a progress bar shows in each
 * row. A delete click records the element's id in deletedIDS and removes the map from the shared
 * list. The caller can then read getListElementsTrip and getDeletedIds to learn what remains and
 * what was removed.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListElementTripAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private ArrayList<HashMap<String, Object>> listElementsTrip;
	private String activiteAppelante;
	private ImageLoader imageLoader;
	List<Long> deletedIDS = new ArrayList<Long>();
	
	public ListElementTripAdapter(Context context, ArrayList<HashMap<String, Object>> _listElements) {
		myInflater = LayoutInflater.from(context);
		this.listElementsTrip = _listElements;
		// The caller is identified by the simple name of the context's class, which getView
		// compares with "FicheModifierPlanVoyage". The second constructor takes that name
		// explicitly instead.
		this.activiteAppelante = context.getClass().getSimpleName();
		imageLoader = new ImageLoader(context, "small");
	}
	
	public ListElementTripAdapter(Context context, ArrayList<HashMap<String, Object>> _listElements,String activiteAppelante) {
		myInflater = LayoutInflater.from(context);
		this.listElementsTrip = _listElements;
		this.activiteAppelante = activiteAppelante;
		imageLoader = new ImageLoader(context, "small");
	}

	@Override
	public int getCount() { return listElementsTrip.size(); }

	@Override
	public Object getItem(int position) { return listElementsTrip.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = myInflater.inflate(R.layout.list_element_trip_row, null);
			holder = new ViewHolder();
			holder.img_element_plan = (ImageView)  v.findViewById(R.id.img_element_plan);
			holder.type_element     = (TextView)   v.findViewById(R.id.txt_type_element);
			holder.nom_element_paln = (TextView)   v.findViewById(R.id.txt_nom_element_paln);
			holder.image_supprimer  = (ImageView)  v.findViewById(R.id.image_supprimer_element_plan);
			holder.img_action       = (ImageView)  v.findViewById(R.id.image_detail_element_plan);
			holder.progress 		= (ProgressBar)v.findViewById(R.id.progressImage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		imageLoader.DisplayImage(WSController.DL_URL + "img/"+listElementsTrip.get(pos).get("photo").toString(), holder.img_element_plan,holder.progress);
		// Underscores become spaces before capitalising, so a type "musee_art" reaches
		// capitalizeFirstLetters as "musee art".
		holder.type_element.setText(Functions.capitalizeFirstLetters(listElementsTrip.get(pos).get("typeElement").toString().replaceAll("_", " ")));
		holder.nom_element_paln.setText(listElementsTrip.get(pos).get("nomElement").toString());

		// Only the editing screen shows the delete icon and hides the action icon; on other
		// screens both keep the visibility set in the layout.
		if(activiteAppelante.equals("FicheModifierPlanVoyage")){
			holder.image_supprimer.setVisibility(View.VISIBLE);
			holder.img_action.setVisibility(View.GONE);
		}
		// The listener is set again on every call, so a recycled row deletes the element at its
		// current pos rather than the one it showed before.
		holder.image_supprimer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//ajouter l'id de l'element  supprimer a la liste des ids des element supprimees 
				System.out.println("delete id : "+Long.valueOf(listElementsTrip.get(pos).get("idElement").toString()));
				// Long.valueOf throws NumberFormatException if "idElement" is not a decimal
				// number, and then nothing is removed from the list.
				deletedIDS.add(Long.valueOf(listElementsTrip.get(pos).get("idElement").toString()));
				
				// Removing shifts later elements down by one, for example the element at 3 moves
				// to 2. notifyDataSetChanged redraws the rows, so each listener is rebound to its
				// new position.
				listElementsTrip.remove(pos);
				notifyDataSetChanged();
			}
		});
		return v;
	}
	
	public ArrayList<HashMap<String, Object>> getListElementsTrip(){
		return listElementsTrip;
	}
	/**
	 * Returns the live list, which gains one id per delete click for as long as the adapter
	 * exists.
	 */
	public List<Long> getDeletedIds(){
		return deletedIDS;
	}
	public static class ViewHolder {
		ImageView img_element_plan;
		TextView type_element;
		TextView nom_element_paln;
		ImageView image_supprimer;
		ImageView img_action;
		ProgressBar progress;
	}

}
