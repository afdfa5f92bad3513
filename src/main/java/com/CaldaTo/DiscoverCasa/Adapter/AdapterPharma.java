/*
 * Binds service points such as pharmacies, post offices and police stations to recycled rows,
 * showing an icon, name, phone, info line, address and distance, with buttons that call the number
 * or open the map. The constructor captures preferences, the device position and a caller-supplied
 * map of extras that the map button sends along to MapActivity. getView reuses rows through a
 * ViewHolder, so every field is re-set on each bind, and click listeners are replaced each time so
 * they act on the row's current position. Missing map entries are mostly absorbed by
 * NullPointerException handlers that blank the affected field.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.Map.MapActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdapterPharma extends BaseAdapter {
	private LayoutInflater myInflater; // layout inflater
	private ImageLoader imageLoader; // pour recuperer et mettre en cache les image
	/**
	 * Owned by the caller and mutated on each map click, with "simple" and the clicked item added
	 * before it is passed to MapActivity.
	 */
	HashMap<String, Object> urlsHashMap;

	/**
	 * Static and therefore shared by all instances; it is assigned here but never read in this
	 * class.
	 */
	public static int appelant; // determine depuis quelle page la liste est appellée
	private List<HashMap<String, Object>> elements; // pour recupere les objet
	/**
	 * An empty string means no device position was known at construction, so distances are
	 * blanked.
	 */
	String distance = "0";
	boolean geoLocalisation;
	private SharedPreferences sharedPreferences;
	private Location myLocation;
	private Location elementLocation;
	boolean isOffline;

	// constructeur
	public AdapterPharma(Context _context,
			List<HashMap<String, Object>> _objet, int _appelant,
			HashMap<String, Object> urlsHashMap) {
		this.context = _context;
		myInflater = LayoutInflater.from(context);
		elements = _objet;
		imageLoader = new ImageLoader(context, "small");
		sharedPreferences = _context.getSharedPreferences("LocalPref",
				Context.MODE_PRIVATE);
		geoLocalisation = sharedPreferences.getBoolean("geoLocalisation",
				true);
		if (geoLocalisation) {
			myLocation = new Location("google map");
			// The position is captured once; every distance is later measured from this fixed
			// point.
			if (MyLocation.getLocation(context) != null) {
				myLocation.setLongitude(MyLocation.getLocation(context)
						.getLongitude());
				myLocation.setLatitude(MyLocation.getLocation(context)
						.getLatitude());
			} else {
				distance = "";
			}
			// Shared scratch location whose coordinates are overwritten for each row before
			// measuring.
			elementLocation = new Location("google map");
		}
		appelant = _appelant;
		this.urlsHashMap = urlsHashMap;
		isOffline = sharedPreferences.getBoolean("offline", false);

	}

	public int getCount() {
		return elements.size();
	}

	public Object getItem(int position) {
		return elements.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be the activity when Play Services are unavailable, because the map click casts it to
	 * ListePharma to show the error dialog.
	 */
	Context context;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A recycled row already has its holder in the tag, so its child views are not looked up
		// again.
		if (convertView == null) {

			convertView = myInflater.inflate(R.layout.item_list_form_pharma,
					null);
			holder = new ViewHolder();
			holder.icone_item = (ImageView) convertView
					.findViewById(R.id.icone_item);
			holder.raison_social = (TextView) convertView
					.findViewById(R.id.raison_social_textview);
			holder.typePharma = (TextView) convertView
					.findViewById(R.id.type_pharma);
			holder.telPharma = (TextView) convertView
					.findViewById(R.id.tel_pharma);
			holder.adressePharma = (TextView) convertView
					.findViewById(R.id.adresse_pharma);
			holder.distance = (TextView) convertView
					.findViewById(R.id.txt_distance_list);
			holder.txtButtonConnexionSession = (TextView) convertView
					.findViewById(R.id.txt_button_connexion_session);
			holder.txtButtonMap = (TextView) convertView
					.findViewById(R.id.txt_button_map);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progressImage);

			convertView.setTag(holder);
		} else {
			// récupérer l'objet holder si la vue existe déjà
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Pharmacy, post and police types use bundled icons when online; other types load
			// their photo, and offline always shows the stub.
			String flag = elements.get(position).get("typeElement").toString();
			if (!isOffline) {
				if (flag.equalsIgnoreCase("pharmacie")) {
					holder.icone_item
							.setBackgroundResource(R.drawable.pharmacie);
				} else if (flag.equalsIgnoreCase("poste")) {
					holder.icone_item.setBackgroundResource(R.drawable.poste);
				} else if (flag.equalsIgnoreCase("police")) {
					holder.icone_item.setBackgroundResource(R.drawable.police2);
				} else {
					imageLoader.DisplayImage(WSController.DL_URL + "img/"
							+ elements.get(position).get("photo").toString(),
							holder.icone_item, holder.progress);
				}
			} else {
				holder.icone_item.setBackgroundResource(R.drawable.stub);
			}
		} catch (NullPointerException nullPointerException) {
			holder.icone_item.setBackgroundResource(R.drawable.stub);
		}

		holder.raison_social.setText(elements.get(position).get("nomElement")
				.toString());
		try {
			// The call button is shown only when a non-empty number exists; a missing key lands in
			// the catch and hides it.
			if (elements.get(position).get("telephone").toString().length() > 0) {
				holder.telPharma.setText("Tél :"
						+ elements.get(position).get("telephone").toString());
				holder.txtButtonConnexionSession.setVisibility(View.VISIBLE);
			} else {
				holder.telPharma.setText("");
				holder.txtButtonConnexionSession.setVisibility(View.GONE);
			}
		} catch (NullPointerException nullPointerException) {
			holder.telPharma.setText("");
			holder.txtButtonConnexionSession.setVisibility(View.GONE);
		}

		try {
			String info = elements.get(position).get("typeElement").toString();
			// For post, exchange and police items, autreInfo holds opening hours and gets a
			// "Horaire : " prefix, which is dropped when autreInfo is empty; other types show
			// autreInfo as it is.
			if (info.equals("poste") || info.equals("change")
					|| info.equals("police")) {
				if (!elements.get(position).get("autreInfo").toString()
						.equals("")) {
					info = "Horaire : "
							+ elements.get(position).get("autreInfo")
									.toString();
				} else {
					info = "";
				}
			} else {
				info = elements.get(position).get("autreInfo").toString();
			}
			holder.typePharma.setText(info);
		} catch (NullPointerException nullPointerException) {
			Log.i("Religion", "No Telephone");
			holder.typePharma.setText("");
		}
		// appel du numéro téléphonique
		holder.telPharma.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks for null before reading, so a row without a number shows a toast instead
				// of failing.
				if (elements.get(position).get("telephone") != null
						&& elements.get(position).get("telephone").toString().length() != 0) {
					String uri = "tel:"
							+ elements.get(position).get("telephone")
									.toString().trim();
					// ACTION_CALL dials immediately and needs the CALL_PHONE permission; NEW_TASK
					// is set because context may not be an activity.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(uri));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "Pas de numéros", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.txtButtonConnexionSession
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Unlike the text listener, there is no null check here; it relies on the
						// button being hidden when no number was bound.
						if (elements.get(position).get("telephone").toString().length() != 0) {
							String uri = "tel:"
									+ elements.get(position).get("telephone")
											.toString().trim();
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse(uri));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "Pas de numéros",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// affichage de la carte
		holder.txtButtonMap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent mapIntent;
				int status = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(context);
				// The map opens only when Google Play services report SUCCESS; otherwise the
				// library's error dialog is shown with request code 10.
				if (status == ConnectionResult.SUCCESS) {
					mapIntent = new Intent(context, MapActivity.class);
					// These entries are written into the shared caller map, so each click
					// overwrites "data" with the item that was clicked last.
					urlsHashMap.put("simple", "simple");
					urlsHashMap.put("data", elements.get(position));
					mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mapIntent.putExtra("urlsHashMap", urlsHashMap);
					mapIntent.putExtra("markers", "no");
					context.startActivity(mapIntent);
				} else {
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							status, (ListePharma) context, 10);
					dialog.show();
				}

			}
		});
		try {
			holder.adressePharma.setText(elements.get(position).get("adresse")
					.toString());
		} catch (NullPointerException nullPointerException) {
			Log.i("NullPointerException", "No Adress");
			holder.adressePharma.setText("");
		}
		// Requires parseable coordinates whenever geolocation is on, even if the distance then
		// ends up blank.
		if (geoLocalisation) {
			Double longitude = Double.valueOf(elements.get(position)
					.get("longitude").toString());
			Double latitude = Double.valueOf(elements.get(position)
					.get("latitude").toString());
			elementLocation.setLongitude(longitude);
			elementLocation.setLatitude(latitude);
			if (distance.equals("")) {
				holder.distance.setText("");
			} else {
				// Metres from distanceTo are divided by 1000 and formatted with "#.##", so 2500 m
				// gives 2.5, placed between the distance label and the km suffix resources.
				holder.distance.setText(context.getResources().getString(
						R.string.txt_distance_adapter)
						+ " "
						+ new DecimalFormat("#.##").format(myLocation
								.distanceTo(elementLocation) / 1000)
						+ context.getResources().getString(
								R.string.txt_distance_km));
			}
		} else {
			holder.distance.setText("");
		}
		return convertView;
	}

	// Holder qui contien les differents composants d'un item
	public static class ViewHolder {
		ImageView icone_item;
		TextView raison_social;
		TextView adressePharma;
		TextView typePharma;
		TextView distance;
		TextView telPharma;
		TextView txtButtonMap;
		TextView txtButtonConnexionSession;
		ProgressBar progress;
	}
}
