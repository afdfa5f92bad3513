/*
 * Binds a list of item maps to rows showing a photo, name, rating, vote count, a caller-dependent
 * info line and an optional distance in kilometres. The constructor reads the "LocalPref"
 * preferences once to decide whether distances are shown and whether images load from the network,
 * and it captures the device position at that moment. getView then uses those flags, the static
 * appelant code and the per-row map keys to fill each freshly inflated row. Every map is expected
 * to hold text-convertible values under "photo", "nomElement", "vote" and "nombreVote", plus
 * "autreInfo", "typeElement", "longitude" and "latitude" where the matching branch reads them.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Each row is one HashMap; getItem returns that map and getItemId is simply the position.
 */
public class AdapterForList extends BaseAdapter {

	private LayoutInflater myInflater;				//layout inflater
	private List<HashMap<String, Object>> objet;	//pour recupere les objet
	private ImageLoader imageLoader;				//pour recuperer et mettre en cache les image
	private SharedPreferences sharedPreferences;
	/**
	 * Static, so every instance shares it and the last constructed adapter decides the info-line
	 * branch for all of them: 0 search list, 1 type, 2 price, 3 raw autreInfo.
	 */
	public static int appelant;	//determine depuis quelle page la liste est appellée
	private Location myLocation;
	/**
	 * Reused for every row in getView: its coordinates are overwritten before each distance is
	 * measured.
	 */
	private Location elementLocation;
	Context context;
	/**
	 * Used as a flag: "" means no device position was available when the adapter was built, so
	 * distances are hidden.
	 */
	String distance ="0";
	boolean geoLocalisation;
	boolean isOffline;
	
	//constructeur
	public AdapterForList(Context _context,List<HashMap<String, Object>> _objet,int _appelant) {
		this.context = _context;
		myInflater = LayoutInflater.from(context);
		objet = _objet;
		imageLoader = new ImageLoader(context,"small");
		sharedPreferences= _context.getSharedPreferences("LocalPref", Context.MODE_PRIVATE);
		// Defaults to true, so distances are computed unless the preference was explicitly turned
		// off.
		geoLocalisation = sharedPreferences.getBoolean("geoLocalisation", true);
		if (geoLocalisation){
			myLocation  = new Location("google map");
			// The position is read once here, so rows keep measuring from this point even if the
			// device moves afterwards.
			if (MyLocation.getLocation(context)!=null){
					myLocation.setLongitude(MyLocation.getLocation(context).getLongitude());
					myLocation.setLatitude(MyLocation.getLocation(context).getLatitude());
				
					System.out.println("Actual position :"+MyLocation.getLocation(context).getLongitude()+","+MyLocation.getLocation(context).getLatitude());
				
			}
			else{
				// No position is known, so getView hides the distance view instead of measuring
				// from an unset location.
				distance="";
			}
			elementLocation  = new Location("google map");
		}
		appelant = _appelant;
		isOffline= sharedPreferences.getBoolean("offline", false);
	}

	// tous les donnée contenu dans la liste
	public int getCount() {
		return objet.size();
	}

	public Object getItem(int position) {
		return objet.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored and a new row is inflated on every call, so the holder set as tag
		// is never read back.
		convertView = myInflater.inflate(R.layout.item_list_form, null);
		ViewHolder holder = new ViewHolder(); 
		
		// charger dans le holder
		holder.icone_item = (ImageView)convertView.findViewById(R.id.icone_item);
		holder.progress = (ProgressBar)convertView.findViewById(R.id.progressImage);
		holder.raison_social = (TextView)convertView.findViewById(R.id.raison_social_textview);
		holder.valeur_moyenne_vote = (RatingBar)convertView.findViewById(R.id.valeur_moyenne_ratingbar);
		holder.valeur_moyenne_vote.setIsIndicator(true);
		holder.nombre_votant= (TextView)convertView.findViewById(R.id.nombre_votant_textview);
		holder.autre_info = (TextView)convertView.findViewById(R.id.autre_info);
		holder.distance = (TextView)convertView.findViewById(R.id.txt_distance_list);
		
		
		convertView.setTag(holder);

		// mise en place de l'image avec la librairie ImageLoader
		if(!isOffline){
			// Online, the photo URL is built as DL_URL + "img/" + the photo name and loaded
			// asynchronously with the row's progress bar; offline, the stub drawable is shown
			// instead.
			imageLoader.DisplayImage(WSController.DL_URL + "img/" + objet.get(position).get("photo").toString(), holder.icone_item, holder.progress);
		}
		else{
			holder.icone_item.setBackgroundResource(R.drawable.stub);
		}
		holder.raison_social.setText(objet.get(position).get("nomElement").toString());
		// The "vote" value must be numeric text; anything else throws NumberFormatException out of
		// getView.
		holder.valeur_moyenne_vote.setRating(Float.valueOf(objet.get(position).get("vote").toString()));
		holder.nombre_votant.setText(" ( "+objet.get(position).get("nombreVote") + " votes)");
		if (appelant==0){								//appelé depuis la page liste du module recherche
			String autreInfo = objet.get(position).get("autreInfo").toString();
			// Hotel class text such as "classe: 3" is split on ": " giving "3"; since 3 > 1 the
			// plural star word is used, while "classe: 1" takes the singular.
			if (autreInfo.length() > 0 && autreInfo.startsWith("classe")){	
				String[] clas = autreInfo.toString().split(": ");				//afficher le nombre d'étoile
				String star; 
				if (Integer.valueOf(clas[1].toString())>1){
					star = context.getResources().getString(R.string.etoilePlural);
				}
				else{
					star = context.getResources().getString(R.string.etoileSingulier);
				}
				holder.autre_info.setText(context.getResources().getString(R.string.classe) + " : " + clas[1] + star);
			}
			else{
				// Event rows carry one date or two dates separated by ";" in yyyy-MM-dd form, and
				// they are shown as "dd MMMM yyyy".
				if(objet.get(position).get("typeElement").toString().equals("evenement")){
					// Affichage de l'autre info d'un element de type evenement
					String[] temp = autreInfo.split(";");
					SimpleDateFormat sdf;
					try {
						SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						int colorNoir = context.getResources().getColor(R.color.noir);
						int colorBleu = context.getResources().getColor(R.color.bleu);
						// The whole line turns bold blue here; the spans below switch the
						// connecting words back to normal black.
						holder.autre_info.setTextColor(colorBleu);
						holder.autre_info.setTypeface(null,Typeface.BOLD);
						if(temp.length > 1){
							String date;
							date = context.getResources().getString(R.string.du) + "  " + df.format(sdf.parse(temp[0])) + "  "+ context.getResources().getString(R.string.au) + "  " + df.format(sdf.parse(temp[1])) ;
							SpannableString text = new SpannableString(date);
							// The first span runs from 0 to the first space, covering the first
							// connective word. The second covers the four characters ending at the
							// last double space, so which text it marks depends on the length of
							// the second connective resource string.
							text.setSpan(new StyleSpan(Typeface.NORMAL), 0, date.indexOf(" "), 0);
							text.setSpan(new StyleSpan(Typeface.NORMAL), date.lastIndexOf("  ")-4, date.lastIndexOf("  "), 0);
							text.setSpan(new ForegroundColorSpan(colorNoir), 0, date.indexOf(" "), 0);
							text.setSpan(new ForegroundColorSpan(colorNoir), date.lastIndexOf("  ")-4, date.lastIndexOf("  "), 0);
							holder.autre_info.setText(text, TextView.BufferType.SPANNABLE);
						}
						else{
							holder.autre_info.setText("" + df.format(sdf.parse(temp[0])));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(objet.get(position).get("autreInfo").toString().equals("cinema") || objet.get(position).get("autreInfo").toString().equals("theatre")){
					SpannableString texts = new SpannableString(Functions.capitalizeFirstLetters(objet.get(position).get("autreInfo").toString()));
					texts.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bleu)), 0, texts.length(), 0);
					holder.autre_info.setText(texts, TextView.BufferType.SPANNABLE);
				}
				else{
					if(objet.get(position).get("typeElement").toString().equals("recommandation")){
						SpannableString texts = new SpannableString(Functions.capitalizeFirstLetters(objet.get(position).get("autreInfo").toString()));
						texts.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bleu)), 0, texts.length(), 0);
						holder.autre_info.setText(texts, TextView.BufferType.SPANNABLE);
					}else{
						// Any other item type gets an empty info line.
						holder.autre_info.setText("");
					}
				}
			}
		} 
		else if (appelant==1){
			holder.autre_info.setText(objet.get(position).get("typeElement").toString());	//type element
		} 
		else if (appelant==2){
			holder.autre_info.setText("Prix: " +objet.get(position).get("autreInfo").toString());	//prix si appelé depuis le module activiter
		}
		else if (appelant==3){
			holder.autre_info.setText(objet.get(position).get("autreInfo").toString());
		}
		//affichage de la distance
		if (geoLocalisation){
			// With geolocation on, every item must carry parseable longitude and latitude, even
			// when the distance will be hidden.
			Double longitude = Double.valueOf(objet.get(position).get("longitude").toString());
			Double latitude = Double.valueOf(objet.get(position).get("latitude").toString());
			elementLocation.setLongitude(longitude);
			elementLocation.setLatitude(latitude);
			if (distance.equals("")){
				holder.distance.setVisibility(View.GONE);
			}
			else{
				// distanceTo returns metres, so dividing by 1000 gives km; for example, 1234.5 m
				// becomes 1.2345 and is formatted by "#.##" as "1.23 Km ".
				holder.distance.setText(new DecimalFormat("#.##").format(myLocation.distanceTo(elementLocation)/1000) + " Km ");
			}
		}
		else{
			holder.distance.setVisibility(View.GONE);
		}
		return convertView;
	}

	// Holder qui contien les differents composants d'un item
	public static class ViewHolder {
		ImageView icone_item;
		TextView raison_social;
		RatingBar valeur_moyenne_vote;
		TextView nombre_votant;
		TextView autre_info;
		ProgressBar progress;
		TextView distance;
	}
}
