/*
 * Shows a list of reviews, each review a map holding "photo", "nom", "commentaire", "date" and
 * "vote". The row layout is list_element_reviews_row when activiteAppelante equals "FicheElement"
 * and list_reviews_row otherwise. That choice is made only when a row is inflated, and a
 * ViewHolder stored as the row's tag lets recycled rows be rebound without new lookups. Each row
 * loads its reviewer photo through ImageLoader and sets the name, comment, date and star rating
 * from the map.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;

import java.util.HashMap;
import java.util.List;

public class ListAvisAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater myInflater;
	private List<HashMap<String, Object>> listAvis;
	/**
	 * Must not be null, because equals is called on it whenever a new row is inflated.
	 */
	private String activiteAppelante;
	private ImageLoader imageLoader;

	public ListAvisAdapter(Context context,
			List<HashMap<String, Object>> listAvis, String activiteAppelante) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.listAvis = listAvis;
		this.activiteAppelante = activiteAppelante;
		imageLoader = new ImageLoader(context, "small");
	}

	public static class ViewHolder {
		TextView nom;
		TextView avis;
		TextView dateAvis;
		RatingBar classement;
		ImageView photo;
	}

	@Override
	public int getCount() {

		return listAvis.size();
	}

	@Override
	public Object getItem(int position) {
		return listAvis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the review only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertview;
		ViewHolder holder;
		// One adapter uses one activiteAppelante for its whole life, so every recycled row already
		// has the layout that a new row would get.
		if (convertView == null) {
			if (activiteAppelante.equals("FicheElement")) {
				convertview = myInflater.inflate(R.layout.list_element_reviews_row,
						null);
			} else
				convertview = myInflater.inflate(R.layout.list_reviews_row, null);

			holder = new ViewHolder();
			holder.nom = (TextView) convertview.findViewById(R.id.reviewer_name);
			holder.avis = (TextView) convertview.findViewById(R.id.review_text);
			holder.dateAvis = (TextView) convertview
					.findViewById(R.id.reviews_date);
			holder.classement = (RatingBar) convertview
					.findViewById(R.id.reviews_rating);
			holder.photo = (ImageView) convertview
					.findViewById(R.id.image_list);

			convertview.setTag(holder);
		} else {
			convertview = convertView;
			holder = (ViewHolder) convertView.getTag();

		}

		// Every key read below must be present with a non-null value, because toString is called
		// on each one.
		String url = listAvis.get(position).get("photo").toString();
		String nom=listAvis.get(position).get("nom").toString();
		 // relative photo names are served from the app's image folder
		 if(!url.startsWith("http"))
			 url=WSController.DL_URL + "img/" +url;
		// The photo is loaded with no progress bar, into the recycled row's ImageView.
		imageLoader.DisplayImage(url, holder.photo, null);
		holder.nom.setText(nom);
		holder.avis.setText(listAvis.get(position).get("commentaire").toString());
		holder.dateAvis.setText(listAvis.get(position).get("date").toString());
		// The vote is parsed from its text form, so "3.5" shows three and a half stars and a
		// non-numeric value throws NumberFormatException.
		holder.classement.setRating(Float.valueOf(listAvis.get(position)
				.get("vote").toString()));
		return convertview;
	}

}
