/*
 * Static helpers with no state of their own, in sections: preferences from "LocalPref", dialogs,
 * connectivity, text and age, photo decoding, the image file cache and the urlsHashMap builders.
 * Every map builder goes through carte, which sets the shared keys and a default bottom bar. The
 * public builders then replace bottomBAr or add filterActivity and marker_map for their family.
 * The cache helpers reach ImageLoader's folder through its static getter, so they see nothing
 * until a loader exists.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.FiltreHebergement;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.Recommandation.FiltrerRecommandation;

/**
 * Outils partages par les ecrans : preferences, boites de dialogue, connexion, textes, photos,
 * cache des images et cartes "urlsHashMap" que les listes (ListeHebergement, ListePharma,
 * ListeRestaurant), FicheElement et MapActivity lisent.
 *
 * Une carte urlsHashMap donne, pour une famille d'elements : le titre (typeElement), le chemin du
 * web service pour la liste (url_all_Iffo, le decalage de page est ajoute a la fin), pour la
 * recherche (url_Search, suivi du texte, d'un "/" et du decalage) et pour la fiche (url_Info_By_Id,
 * suivi de l'id), les methodes de DataBaseQueries appelees par reflexion hors ligne
 * (method_all_info avec classType et paramsValue, method_search, method_Info_By_Id), les boutons de
 * la barre du bas (bottomBAr), l'ecran de filtre (filterActivity) et le marqueur de la carte
 * (marker_map). Chaque appel rend une nouvelle HashMap : les appelants la vident puis y ajoutent
 * "data", et elle voyage comme extra Serializable.
 */
public class Functions {

	/** Valeur des preferences GENRE / DATE_NAISSANCE quand l'utilisateur n'est pas connecte. */
	private static final String INCONNU = "Inconnu";

	/* *************************** Preferences *************************** */

	public static String loadPreferences(String key, Context context) {
		// Any missing key reads as "Inconnu", not only GENRE or DATE_NAISSANCE, so a stored
		// "Inconnu" cannot be told from an absent value.
		return context.getSharedPreferences("LocalPref", Context.MODE_PRIVATE).getString(key, INCONNU);
	}

	/* *************************** Boites de dialogue *************************** */

	/**
	 * Une fenetre d'alerte sans Activity n'a pas de jeton de fenetre : avec le contexte de
	 * l'application, le message passe par un Toast.
	 */
	public static void showAlertDialog(Context context, String title, String message, int iconId) {
		// In the Toast case the icon is not shown, and title and message are joined with " : ".
		if (!(context instanceof Activity)) {
			Toast.makeText(context, title + " : " + message, Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK only dismisses; no other action follows.
						dialog.cancel();
					}
				}).create().show();
	}

	public static void showTitleAndMessageDialog(Activity activity, String title, String message) {
		afficherDialogue(activity, title, message, false);
	}

	/** OK ferme aussi l'ecran appelant. */
	public static void showTitleAndMessageDialogAndCLose(Activity activity, String title, String message) {
		afficherDialogue(activity, title, message, true);
	}

	/**
	 * The builder sets no cancel listener. Back therefore dismisses the dialog without finishing
	 * the activity, even when fermer is true.
	 */
	private static void afficherDialogue(final Activity activity, String title, String message,
			final boolean fermer) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (fermer)
							activity.finish();
					}
				}).create().show();
	}

	/** Cree ET affiche la fenetre d'attente : les appelants ne font que la fermer. */
	public static ProgressDialog getProgressDialog(Context context, String message) {
		// Indeterminate, and this overload leaves it non-cancelable, so Back does not close it.
		return ProgressDialog.show(context, null, message, true);
	}

	/* *************************** Connexion *************************** */

	public static boolean isInternetON(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline. A network that is
		// still connecting also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/* *************************** Textes et dates *************************** */

	/** Met en majuscule la premiere lettre de chaque mot ; null reste null. */
	public static String capitalizeFirstLetters(String texte) {
		if (texte == null)
			return null;
		StringBuilder sb = new StringBuilder(texte.length());
		// Starts true so the first character is raised, and after each whitespace the next one is.
		boolean debutMot = true;
		for (char c : texte.toCharArray()) {
			sb.append(debutMot ? Character.toUpperCase(c) : c);
			// Only whitespace separates words, and other letters keep their case. For example,
			// "jet prive" gives "Jet Prive", "gare-train" gives "Gare-train", and "bAR" gives
			// "BAR".
			debutMot = Character.isWhitespace(c);
		}
		return sb.toString();
	}

	/**
	 * Tranche d'age a partir de la date de naissance ("dd/MM/yyyy" comme l'envoie CreationCompte,
	 * ou "yyyy-MM-dd"). Une date absente ou illisible donne "Inconnu".
	 */
	public static String getTrancheAge(String dateNaissance) {
		Date date = null;
		// Formats are tried in order and the first full parse wins. With setLenient(false), a
		// value like day 32 fails instead of rolling into the next month.
		for (String format : new String[] { "dd/MM/yyyy", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRANCE);
				sdf.setLenient(false);
				date = sdf.parse(dateNaissance);
				break;
			} catch (ParseException e) {
			} catch (NullPointerException e) {
				// parse throws this on a null input, so a missing birth date returns at once.
				return INCONNU;
			}
		}
		if (date == null)
			return INCONNU;
		Calendar naissance = Calendar.getInstance();
		naissance.setTime(date);
		Calendar aujourdhui = Calendar.getInstance();
		// Year difference, minus one while this year's birthday is still ahead by day of year. For
		// example, born on day 200, today is day 150, years 25 apart: 24, so "18-24 ans".
		int age = aujourdhui.get(Calendar.YEAR) - naissance.get(Calendar.YEAR);
		if (aujourdhui.get(Calendar.DAY_OF_YEAR) < naissance.get(Calendar.DAY_OF_YEAR))
			age--;
		// Each bracket excludes its upper bound: 24 is "18-24 ans" and 25 starts "25-34 ans".
		if (age < 18)
			return "Moins de 18 ans";
		else if (age < 25)
			return "18-24 ans";
		else if (age < 35)
			return "25-34 ans";
		else if (age < 45)
			return "35-44 ans";
		else if (age < 55)
			return "45-54 ans";
		else if (age < 65)
			return "55-64 ans";
		return "65 ans et plus";
	}

	/** Prefixe horodate du nom d'une photo envoyee, par exemple "20140312_154501_". */
	public static String getDateString() {
		// The fixed locale keeps the name format the same whatever the device language.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_", Locale.FRANCE).format(new Date());
	}

	/* *************************** Photos et cache *************************** */

	/** Decode la photo en la reduisant pour qu'elle tienne dans largeur x hauteur. */
	public static Bitmap scaleBitmap(String chemin, int largeur, int hauteur) {
		// Works in two stages: a power-of-two sample from decodeEchantillon, then an exact scale
		// so the whole picture fits. For example, 3000x2000 into 800x600: sample 2 gives
		// 1500x1000, the ratio is min(0.533, 0.6) = 0.533, and the result is 800x533.
		Bitmap bitmap = decodeEchantillon(chemin, largeur, hauteur);
		if (bitmap == null)
			return null;
		float ratio = Math.min((float) largeur / bitmap.getWidth(), (float) hauteur / bitmap.getHeight());
		// Never enlarges: a picture already inside the box is returned as decoded.
		if (ratio >= 1)
			return bitmap;
		// max(1, ...) keeps each side at least one pixel for very thin pictures.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	/**
	 * Decode la photo en divisant sa taille par 2 tant qu'elle reste d'au moins largeur x hauteur
	 * (ImageLoader s'en sert aussi pour son cache fichier).
	 */
	public static Bitmap decodeEchantillon(String chemin, int largeur, int hauteur) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(chemin, options);
		int echantillon = 1;
		// Doubles while both halved sides stay at or above the target, so the decoded image is not
		// smaller than largeur x hauteur unless the file already was. An unreadable file gives
		// outWidth -1, keeps sample 1, and the second decode returns null.
		while (options.outWidth / (echantillon * 2) >= largeur
				&& options.outHeight / (echantillon * 2) >= hauteur)
			echantillon *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = echantillon;
		return BitmapFactory.decodeFile(chemin, options);
	}

	/** Taille du cache disque des images (celui d'ImageLoader), en texte. */
	public static String sizeCache() {
		long taille = 0;
		// Counts only files directly in the folder, .tmp download files included.
		for (File f : fichiersCache())
			taille += f.length();
		// Uses binary units. For example, 1572864 bytes gives "1,50 Mo", with the comma coming
		// from Locale.FRANCE; below 1024 the raw byte count is shown.
		if (taille >= 1024 * 1024)
			return String.format(Locale.FRANCE, "%.2f Mo", taille / (1024f * 1024f));
		if (taille >= 1024)
			return String.format(Locale.FRANCE, "%.2f Ko", taille / 1024f);
		return taille + " octets";
	}

	/** Vide le cache disque des images ; vrai si plus aucun fichier n'y reste. */
	public static boolean viderCash() {
		boolean vide = true;
		// Every file is tried even after a failure, and one failed delete makes the result false.
		// A missing folder counts as empty and gives true.
		for (File f : fichiersCache())
			vide &= f.delete();
		return vide;
	}

	/** Les fichiers du dossier ImageLoader.getCacheDir() (<cache de l'application>/images). */
	private static File[] fichiersCache() {
		File dossier = ImageLoader.getCacheDir();
		// listFiles gives null for a missing or unreadable folder, and both cases become an empty
		// array.
		File[] fichiers = dossier == null ? null : dossier.listFiles();
		return fichiers == null ? new File[0] : fichiers;
	}

	/* *************************** Cartes urlsHashMap *************************** */

	/**
	 * Carte d'un type recu tel quel : cles des tuiles de l'accueil, de "Plus" et des menus, ou
	 * typeElement renvoye par le serveur (info/<id>) ou par un plan de voyage. Hebergement (et
	 * Hotel, Riad, Camping, Auberge), restaurant, evenement et recommandation ont leur famille ;
	 * tout autre type est un type_endroit de la table autres.
	 */
	public static HashMap<String, Object> getUrlHashMap(String type, Context context) {
		// Matching ignores case, and Locale.ROOT keeps the lowering independent of the device
		// language. The original type keeps its case for server paths, paramsValue and the
		// fallback title.
		String cle = type.toLowerCase(Locale.ROOT);
		if (cle.equals("hebergement") || cle.equals("hotel") || cle.equals("riad") || cle.equals("camping")
				|| cle.equals("comping") || cle.equals("auberge")) {
			// Every accommodation sub-type shares one map; the list, search and fiche paths do not
			// carry the sub-type.
			HashMap<String, Object> map = carte(context.getString(R.string.hebergement), "Hebergements/1/",
					"searchHebergement/", "Hebergement/", "getHebergements", 0, new Object[] {}, "searchHebergements",
					"getHebergement");
			// Replaces carte's default bar to show the filter button.
			map.put("filterActivity", FiltreHebergement.class);
			map.put("bottomBAr", barre(true, false, false));
			return map;
		}
		// urlAllInfo is given, so no cuisine segment is built, and paramsValue becomes {null}.
		if (cle.equals("restaurant"))
			return getRestaurantUrlHashMap(null, context, R.string.restaurant, "Restaurants/1/");
		// Evenements have no list method, so carte leaves out the offline list and search keys;
		// only method_Info_By_Id is set.
		if (cle.equals("evenement"))
			return carte(context.getString(R.string.evenement), "Evenements/1/", "searchEvenement/", "Evenement/",
					null, 0, null, null, "getEvenement");
		// The same applies to recommandations. The bar also shows the filter and add buttons.
		if (cle.equals("recommandation")) {
			HashMap<String, Object> map = carte(context.getString(R.string.recommandations), "Recommandations/1/", "searchRecommandation/",
					"Recommandation/", null, 0, null, null, "getRecommandation");
			map.put("filterActivity", FiltrerRecommandation.class);
			map.put("bottomBAr", barre(true, false, true));
			return map;
		}
		// Any other type becomes a type_endroit query. For example, "sports_loisirs" gives
		// "Autres/1/sports_loisirs/", with its title from titre and its marker from marqueur.
		HashMap<String, Object> map = autres(type, titre(cle, type, context), marqueur(cle));
		// Air companies and private jets keep the autres list and search but open their fiche
		// under Transport/1/.
		if (cle.equals("compagnie aerienne") || cle.equals("jet prive"))
			map.put("url_Info_By_Id", "Transport/1/");
		// Only "change" shows the converter button.
		if (cle.equals("change"))
			map.put("bottomBAr", barre(false, true, false));
		return map;
	}

	/**
	 * Une cuisine (categorie des restaurants), ou tous les restaurants quand cuisine est null :
	 * getRestaurantsByCuisine(null) les rend tous.
	 */
	public static HashMap<String, Object> getRestaurantUrlHashMap(String cuisine, Context context, int titre,
			String urlAllInfo) {
		// With urlAllInfo null, the path is built from the cuisine. For example, "Fruits de mer"
		// gives "Restaurants/1/Fruits%20de%20mer/". The search and fiche paths stay family-wide.
		HashMap<String, Object> map = carte(context.getString(titre),
				urlAllInfo != null ? urlAllInfo : "Restaurants/1/" + segment(cuisine) + "/", "searchRestaurant/",
				"Restaurant/", "getRestaurantsByCuisine", 1, new Object[] { cuisine }, "searchRestaurants",
				"getRestaurant");
		map.put("marker_map", R.drawable.marker_restaurants);
		return map;
	}

	public static HashMap<String, Object> getShoppingUrlHashMap(String categorie, Context context, int titre) {
		// Shopping categories always get the shopping marker.
		return parCategorie("shopping", categorie, context.getString(titre), R.drawable.marker_shopping);
	}

	public static HashMap<String, Object> getSportUrlHashMap(String categorie, Context context, int marker, int titre) {
		// The marker comes from the caller, so each sport category can have its own; 0 leaves it
		// out.
		return parCategorie("sports_loisirs", categorie, context.getString(titre), marker);
	}

	/** Le libelle affiche de la ligne du menu sert de categorie et de titre. */
	public static HashMap<String, Object> getSPAUrlHashMap(String libelle, Context context) {
		// The same text serves as path segment, as paramsValue and as title. The context is not
		// used, and no marker is set.
		return parCategorie("spa", libelle, libelle, 0);
	}

	public static HashMap<String, Object> getReligionUrlHashMap(String categorie, Context context, int titre) {
		// No marker is set, so marker_map is left out of the map.
		return parCategorie("centre_culte", categorie, context.getString(titre), 0);
	}

	/**
	 * Les tops : le chemin de la liste, celui de la fiche, les methodes hors ligne, le type (null
	 * pour les restaurants et les hebergements) et le classType viennent du menu ; un marqueur 0
	 * laisse MapActivity choisir l'icone par type.
	 */
	public static HashMap<String, Object> getTopAttractionUrlHashMap(Context context, String urlAllInfo,
			String urlInfoById, int titre, int marker, String methodAllInfo, String methodInfoById, String type,
			int classType) {
		String recherche, methodSearch;
		// The fiche path decides the search. Accommodation and restaurant searches cover the whole
		// family; anything else searches autres within the given type, so type must be non-null
		// there.
		if (urlInfoById.equals("Hebergement/")) {
			recherche = "searchHebergement/";
			methodSearch = "searchHebergements";
		} else if (urlInfoById.equals("Restaurant/")) {
			recherche = "searchRestaurant/";
			methodSearch = "searchRestaurants";
		} else {
			recherche = "searchAutres/1/" + segment(type) + "/";
			methodSearch = "searchAutres";
		}
		HashMap<String, Object> map = carte(context.getString(titre), urlAllInfo, recherche, urlInfoById,
				methodAllInfo, classType, type == null ? new Object[] {} : new Object[] { type }, methodSearch,
				methodInfoById);
		// Only accommodation tops get the filter button. Others keep carte's default bar,
		// restaurants included.
		if (urlInfoById.equals("Hebergement/")) {
			map.put("filterActivity", FiltreHebergement.class);
			map.put("bottomBAr", barre(true, false, false));
		}
		if (marker != 0)
			map.put("marker_map", marker);
		return map;
	}

	/* Familles */

	/** Les lieux d'un type_endroit de la table autres. */
	private static HashMap<String, Object> autres(String type, String titre, int marker) {
		// Both paths carry the encoded type, for example "Autres/1/centre_commerce/" and
		// "searchAutres/1/centre_commerce/". paramsValue holds the raw type.
		HashMap<String, Object> map = carte(titre, "Autres/1/" + segment(type) + "/",
				"searchAutres/1/" + segment(type) + "/", "Autre/", "getAutres2", 1, new Object[] { type },
				"searchAutres", "getAutre");
		if (marker != 0)
			map.put("marker_map", marker);
		return map;
	}

	/**
	 * Les lieux d'une categorie (designation) d'une famille (type_categorie, qui est aussi le
	 * type_endroit des lieux), comme les compagnies de MenuTransport.
	 */
	private static HashMap<String, Object> parCategorie(String famille, String categorie, String titre, int marker) {
		// Two encoded segments. For example, famille "spa" with categorie "Hammam" gives
		// "spa/Hammam/", so the list path is "Autres/1/spa/Hammam/". paramsValue holds both raw
		// values.
		String chemin = segment(famille) + "/" + segment(categorie) + "/";
		HashMap<String, Object> map = carte(titre, "Autres/1/" + chemin, "searchAutres/1/" + chemin, "Autre/",
				"getAutres", 3, new Object[] { famille, categorie }, "searchAutres", "getAutre");
		if (marker != 0)
			map.put("marker_map", marker);
		return map;
	}

	/** Les cles hors ligne de la liste ne sont mises que si une methode de liste existe. */
	private static HashMap<String, Object> carte(String titre, String urlAllInfo, String urlSearch, String urlInfoById,
			String methodAllInfo, int classType, Object[] paramsValue, String methodSearch, String methodInfoById) {
		// A fresh map on each call, so one screen clearing it and adding "data" never affects
		// another screen's map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("typeElement", titre);
		map.put("url_all_Iffo", urlAllInfo);
		map.put("url_Search", urlSearch);
		map.put("url_Info_By_Id", urlInfoById);
		map.put("method_Info_By_Id", methodInfoById);
		// Without a list method, the method_all_info, classType, paramsValue and method_search
		// keys are absent from the map.
		if (methodAllInfo != null) {
			map.put("method_all_info", methodAllInfo);
			map.put("classType", classType);
			map.put("paramsValue", paramsValue);
			map.put("method_search", methodSearch);
		}
		// The default bar shows only map and search; builders replace it after this call.
		map.put("bottomBAr", barre(false, false, false));
		return map;
	}

	/** Visibilites des boutons du bas : carte et recherche toujours, le reste a la demande. */
	private static HashMap<String, Object> barre(boolean filtre, boolean convertisseur, boolean ajout) {
		// Values are View visibility constants ready for setVisibility, and each separator follows
		// its button.
		HashMap<String, Object> b = new HashMap<String, Object>();
		b.put("map", View.VISIBLE);
		b.put("recherche", View.VISIBLE);
		b.put("seperatorRecherche", View.VISIBLE);
		b.put("filtre", filtre ? View.VISIBLE : View.GONE);
		b.put("seperatorFiltre", filtre ? View.VISIBLE : View.GONE);
		b.put("convertisseur", convertisseur ? View.VISIBLE : View.GONE);
		b.put("sepratorConvertissuer", convertisseur ? View.VISIBLE : View.GONE);
		b.put("addRecommandation", ajout ? View.VISIBLE : View.GONE);
		b.put("seperatorAdd", ajout ? View.VISIBLE : View.GONE);
		return b;
	}

	/** Un type ou une categorie dans un chemin d'URL (espaces, accents, apostrophes). */
	private static String segment(String valeur) {
		try {
			// URLEncoder writes a space as "+", which is form encoding; the replace turns it into
			// %20 for a path. For example, "jet prive" gives "jet%20prive", and "é" gives
			// "%C3%A9".
			return URLEncoder.encode(valeur, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8, so this fallback to the raw value does not run in practice.
			return valeur;
		}
	}

	/** Titre d'un type de la table autres ; un type inconnu s'affiche tel quel, sans "_". */
	private static String titre(String cle, String type, Context context) {
		// Comparisons use the lower-cased key, so "BAR" also gets the bar title.
		if (cle.equals("bar"))
			return context.getString(R.string.bar_pub);
		if (cle.equals("cafe"))
			return context.getString(R.string.cafe);
		if (cle.equals("spa"))
			return context.getString(R.string.bien_etre);
		if (cle.equals("shopping"))
			return context.getString(R.string.shopping);
		if (cle.equals("sports_loisirs"))
			return context.getString(R.string.sport_loisir);
		if (cle.equals("centre_commerce"))
			return context.getString(R.string.supermarche);
		if (cle.equals("voyage"))
			return context.getString(R.string.agence_voyage);
		if (cle.equals("plage"))
			return context.getString(R.string.plage);
		if (cle.equals("parc"))
			return context.getString(R.string.parc_jardin);
		if (cle.equals("compagnie aerienne") || cle.equals("jet prive"))
			return context.getString(R.string.transport);
		if (cle.equals("gare_routière"))
			return context.getString(R.string.titre_gare_routiere);
		if (cle.equals("gare_train"))
			return context.getString(R.string.titre_gare_train);
		if (cle.equals("station_taxi"))
			return context.getString(R.string.titre_station_taxi);
		if (cle.equals("aeroport"))
			return context.getString(R.string.titre_aeroport);
		if (cle.equals("cinema_theatre"))
			return context.getString(R.string.titre_cinema_theatre);
		if (cle.equals("location_voiture"))
			return context.getString(R.string.titre_location_voiture);
		if (cle.equals("art_deco"))
			return context.getString(R.string.titre_art_deco);
		if (cle.equals("entourage"))
			return context.getString(R.string.titre_entourage);
		if (cle.equals("gab"))
			return context.getString(R.string.titre_gab);
		if (cle.equals("gallerie_art"))
			return context.getString(R.string.titre_gallerie_art);
		if (cle.equals("musee"))
			return context.getString(R.string.titre_musee);
		if (cle.equals("studio_photo"))
			return context.getString(R.string.titre_studio_photo);
		// Underscores become spaces, then each word's first letter is raised. For example,
		// "salle_sport" gives "Salle Sport".
		return capitalizeFirstLetters(type.replace('_', ' '));
	}

	/** Marqueurs de carte propres a un type ; 0 laisse MapActivity choisir. */
	private static int marqueur(String cle) {
		// Only these types get a marker here. Any other, such as "bar", returns 0, and autres then
		// leaves marker_map out.
		if (cle.equals("shopping"))
			return R.drawable.marker_shopping;
		if (cle.equals("centre_commerce"))
			return R.drawable.marker_centre_commerce;
		if (cle.equals("parc"))
			return R.drawable.marker_parc;
		if (cle.equals("plage"))
			return R.drawable.marker_plage;
		if (cle.equals("compagnie aerienne") || cle.equals("jet prive"))
			return R.drawable.marker_compagnie_aerienne;
		return 0;
	}
}
