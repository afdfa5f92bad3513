/*
 * Presents a two-level menu of shopping categories. When a final entry is tapped, it sends two
 * analytics events and opens ListeHebergement with that category's URL map. onCreate fills one
 * shared list with seventeen top-level rows and binds it to a SimpleAdapter. onItemClick reads how
 * many saved levels the stack of lists holds to decide what a tap means. Tapping the first
 * top-level row saves a copy of the rows on that stack and rewrites the shared list in place with
 * nine clothing rows. The action-bar back button pops that copy and rebinds it, or closes the
 * screen when nothing is saved, so row order in the builder methods must match the case numbers in
 * the two dispatch methods.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Serves as its own row-click listener, so onCreate can register this activity directly on the
 * list view.
 */
@SuppressLint("HandlerLeak") public class Menu_Shopping extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows currently shown. Each map holds "text" for the label and "img" and "imgd" for drawable
	 * ids stored as strings. Going back points this field at a different list object, so the
	 * adapter has to be rebuilt at that point rather than just notified.
	 */
	private ArrayList<HashMap<String, Object>> list_menu_shopping;
	/**
	 * The list view from the menu_element layout; its adapter is replaced whenever the back button
	 * restores the top level.
	 */
	private ListView list_view_shopping;
	/**
	 * Always wraps the object currently held in list_menu_shopping. Both the initial build and the
	 * back handler keep that pairing, which is what lets getVetementAndMode rely on
	 * notifyDataSetChanged.
	 */
	private SimpleAdapter menu_shopping_Adapter;

	/**
	 * Saved menu levels. A push only happens while the stack is empty, so it holds zero or one
	 * list. Its size doubles as the current depth: 0 for the top level and 1 inside the clothing
	 * submenu.
	 */
	private Stack<ArrayList<HashMap<String, Object>>> piles;

	// Shopping Url
	private HashMap<String, Object> urlsHashMap;
	// Android analytics
	private GoogleAnalytics mGaInstance;
	/**
	 * Tracker fetched in onCreate using the tracking id stored in string resources.
	 */
	private Tracker mGaTracker;
	/**
	 * Sends every visit and selection event. It is assigned in onCreate, before the list can
	 * deliver any click.
	 */
	private EasyTracker easyTracker = null;

	// Easy tracker
	@Override protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the analytics library records the span during
		// which this screen is started.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override protected void onStop() {
		super.onStop();
		// Called after super.onStop, mirroring onStart, so each start is closed by exactly one
		// stop.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain list_element_menu, which is looked up a few lines below.
		setContentView(R.layout.menu_element);
		// Creation de GOOGLE_analytics service
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(
				R.string.ga_trackingId));
		// Easy tracker
		easyTracker = EasyTracker.getInstance(this);
		// Sent once per creation of the activity, not on each return to it, because it lives in
		// onCreate rather than onStart.
		easyTracker.send(MapBuilder.createEvent("Visite", "Menu Shopping",
				"Menu Shopping activity", null).build());
		// Initialiser les variables
		urlsHashMap = new HashMap<String, Object>();
		// This exact list object is the one the first adapter wraps. The first descent into
		// clothing mutates it in place instead of replacing it.
		list_menu_shopping = new ArrayList<HashMap<String, Object>>();
		// The piles check below only matters on this first creation, since the field starts out
		// null.
		list_view_shopping = (ListView) findViewById(R.id.list_element_menu);
		// on cree la pile o on va stocker seulement si c'est nécessaire c'es le
		// cas on va ajouter les données avec drapeau de retour
		if (piles == null)
			piles = new Stack<ArrayList<HashMap<String, Object>>>();
		// Receives the field itself, so every row the method adds, whether through the parameter
		// or through the field, lands in this one list at indices 0 to 16.
		initialiserListShopping(list_menu_shopping);
		// Each key in the from array binds to the view id at the same index: "img" to the left
		// image, "text" to the label and "imgd" to the right arrow. For an ImageView bound to a
		// String, SimpleAdapter first tries to parse the value as an integer resource id. That is
		// why the builders store String.valueOf of a drawable id.
		menu_shopping_Adapter = new SimpleAdapter(getBaseContext(),
				list_menu_shopping, R.layout.item_list_shopping_form,
				new String[] { "img", "text", "imgd" }, new int[] {
						R.id.imgage_gauche, R.id.text_shopping_menu, R.id.imgage_droite });
		list_view_shopping.setAdapter(menu_shopping_Adapter);
		// Clicks are routed to onItemClick, which interprets the position according to the current
		// depth.
		list_view_shopping.setOnItemClickListener(this);

	}

	/**
	 * event listner
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Depth decides how pos is read. At depth 0 it indexes the seventeen top-level rows, and
		// at depth 1 it indexes the nine clothing rows. Example: tapping row 0 at the top pushes a
		// copy, so depth becomes 1. Tapping row 2 next reaches case 1 and opens the listing keyed
		// "vetement_enfant".
		switch (piles.size()) {
		case 0:
			switch (pos) {
			case 0: // "Vetement et Mode"
				// The copy has to be pushed before getVetementAndMode runs, because that method
				// clears this same list in place. Pushing the reference alone would leave an
				// emptied list on the stack, and going back would show nothing.
				piles.push(cloneArrayList(list_menu_shopping));
				getVetementAndMode(list_menu_shopping);
				break;
			default:
				// Every other top-level row, positions 1 to 16, opens a listing directly without
				// changing depth.
				getFirstListItemEvent(pos);
				break;
			}
			break;

		case 1:
			// Inside the submenu, every position is a final selection, and the stack is left
			// untouched.
			getVetementItemEvent(pos);
			break;

		// Only reached if the stack held two or more lists, which the shown code never produces.
		default:
			break;
		}
	}

	/**
	 * Handles taps inside the clothing submenu, with cases 0 to 8 following the row order in
	 * getVetementAndMode. Each case builds an intent for ListeHebergement and fetches the
	 * category's URL map from Functions.getShoppingUrlHashMap using a key string and a label
	 * resource. It then sends two events and starts the activity.
	 */
	private void getVetementItemEvent(int pos) {
		switch (pos) {
		case 0: // vetement_homme;
			Intent vetement_homme = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			// The field now holds the map returned for this key. The same key string is reused as
			// the event label below, so renaming it in one place and not the other would split URL
			// lookup from analytics.
			urlsHashMap = Functions.getShoppingUrlHashMap("vetement_homme",
					getApplicationContext(), R.string.vetement_homme);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"vetement_homme", null).build());
			// The second event uses the stored "GENRE" preference as the category and
			// "DATE_NAISSANCE" as the action, with the key as the label, so selections can be
			// grouped by those profile values. Both values are read through
			// Functions.loadPreferences on every tap.
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "vetement_homme", null)
					.build());
			// The URL map travels as a Serializable extra under the key "urlsHashMap", the name
			// ListeHebergement's side has to read.
			vetement_homme.putExtra("urlsHashMap", urlsHashMap);
			// This activity stays on the back stack, so returning from the listing shows the
			// submenu again at the same depth.
			startActivity(vetement_homme);
			break;
		case 1: // vetement_femme;
			Intent vetement_femme = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("vetement_femme",
					getApplicationContext(), R.string.vetement_femme);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"vetement_femme", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "vetement_femme", null)
					.build());
			vetement_femme.putExtra("urlsHashMap", urlsHashMap);
			startActivity(vetement_femme);
			break;
		case 2: // vetement_enfant
			Intent vetement_enfant = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("vetement_enfant",
					getApplicationContext(), R.string.vetement_enfant);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"vetement_enfant", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "vetement_enfant", null)
					.build());
			vetement_enfant.putExtra("urlsHashMap", urlsHashMap);
			startActivity(vetement_enfant);
			break;
		case 3: // vetement_sport
			Intent vetement_sport = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("vetement_sport",
					getApplicationContext(), R.string.vetement_sport);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"vetement_sport", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "vetement_sport", null)
					.build());
			vetement_sport.putExtra("urlsHashMap", urlsHashMap);
			startActivity(vetement_sport);
			break;
		case 4: // Sac et accessoir
			Intent sac_accessoir = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("sac_accessoir",
					getApplicationContext(), R.string.sac_et_accessoir);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"sac_accessoir", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "sac_accessoir", null)
					.build());
			sac_accessoir.putExtra("urlsHashMap", urlsHashMap);
			startActivity(sac_accessoir);
			break;
		case 5: // Bijoux et Montre
			Intent bijoux_montre = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("bijoux_montre",
					getApplicationContext(), R.string.bijou_et_montre);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"bijoux_montre", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "bijoux_montre", null)
					.build());
			bijoux_montre.putExtra("urlsHashMap", urlsHashMap);
			startActivity(bijoux_montre);
			break;
		case 6: // Lunette
			Intent lunette = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("lunette",
					getApplicationContext(), R.string.lunette);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"lunette", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "lunette", null)
					.build());
			lunette.putExtra("urlsHashMap", urlsHashMap);
			startActivity(lunette);
			break;
		case 7: // Parfum et cosmique
			Intent parfum = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("parfum",
					getApplicationContext(), R.string.parfum_et_cosmique);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"parfum", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "parfum", null).build());
			parfum.putExtra("urlsHashMap", urlsHashMap);
			startActivity(parfum);
			break;
		case 8: // chaussure
			Intent chaussure = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("chaussure",
					getApplicationContext(), R.string.chaussure);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"chaussure", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "chaussure", null)
					.build());
			chaussure.putExtra("urlsHashMap", urlsHashMap);
			startActivity(chaussure);
			break;
		// Positions past the ninth clothing row fall through without any action.
		default:
			break;
		}

	}

	/**
	 * Cases follow the row order built by initialiserListShopping. Row 0 is the clothing entry
	 * that onItemClick handles itself, so cases start at 1 and run to 16. Example: the chocolate
	 * row is added sixth, at index 5, so tapping it reaches case 5 and opens the listing keyed
	 * "chocolat".
	 */
	private void getFirstListItemEvent(int pos) {
		switch (pos) {
		// Each case here repeats the same steps as in getVetementItemEvent: fetch the map, send
		// both events, attach the extra and start the listing.
		case 1: // Antiquite
			Intent antiquite = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("antiquite",
					getApplicationContext(), R.string.antiquite);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"antiquite", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "antiquite", null)
					.build());
			antiquite.putExtra("urlsHashMap", urlsHashMap);
			startActivity(antiquite);
			break;
		case 2: // artisanat
			Intent artisanat = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("artisanat",
					getApplicationContext(), R.string.artisinat);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"artisanat", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "artisanat", null)
					.build());
			artisanat.putExtra("urlsHashMap", urlsHashMap);
			startActivity(artisanat);
			break;
		case 3: // Bio et ecologie
			Intent bio_ecologie = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("bio_ecologie",
					getApplicationContext(), R.string.bio_ecologie);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"bio_ecologie", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "bio_ecologie", null)
					.build());
			bio_ecologie.putExtra("urlsHashMap", urlsHashMap);
			startActivity(bio_ecologie);
			break;
		case 4: // Mobilier & Decoration
			Intent mobilier_decoration = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("mobilier_decoration",
					getApplicationContext(), R.string.mobilier_decoration);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"mobilier_decoration", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "mobilier_decoration", null)
					.build());
			mobilier_decoration.putExtra("urlsHashMap", urlsHashMap);
			startActivity(mobilier_decoration);
			break;
		case 5: // Chocolat
			Intent chocolat = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("chocolat",
					getApplicationContext(), R.string.chocolat);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"chocolat", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "chocolat", null)
					.build());
			chocolat.putExtra("urlsHashMap", urlsHashMap);
			startActivity(chocolat);
			break;
		case 6: // Journaux et livres
			Intent journaux_livre = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			// The key passed both to the URL lookup and to the event labels is "journaux_livres".
			// That string, not the resource name, is what identifies this category.
			urlsHashMap = Functions.getShoppingUrlHashMap("journaux_livres",
					getApplicationContext(), R.string.journaux_livre);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"journaux_livres", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "journaux_livres", null)
					.build());
			journaux_livre.putExtra("urlsHashMap", urlsHashMap);
			startActivity(journaux_livre);
			break;
		case 7: // Materiel video
			Intent materiel_video = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("materiel_video",
					getApplicationContext(), R.string.materiel_video);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"materiel_video", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "materiel_video", null)
					.build());
			materiel_video.putExtra("urlsHashMap", urlsHashMap);
			startActivity(materiel_video);
			break;
		case 8: // cadeau
			Intent cadeau = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("cadeau",
					getApplicationContext(), R.string.cadeau);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"cadeau", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "cadeau", null).build());
			cadeau.putExtra("urlsHashMap", urlsHashMap);
			startActivity(cadeau);
			break;
		case 9: // instrument_musique
			Intent instrument_musique = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("instrument_musique",
					getApplicationContext(), R.string.instrument_musique);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"instrument_musique", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "instrument_musique", null)
					.build());
			instrument_musique.putExtra("urlsHashMap", urlsHashMap);
			startActivity(instrument_musique);
			break;
		case 10: // Mobile
			Intent mobile = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("mobile",
					getApplicationContext(), R.string.mobile);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"mobile", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "mobile", null).build());
			mobile.putExtra("urlsHashMap", urlsHashMap);
			startActivity(mobile);
			break;
		case 11: // Fleuriste
			Intent fleuriste = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("fleuriste",
					getApplicationContext(), R.string.fleuriste);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"fleuriste", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "fleuriste", null).build());
			fleuriste.putExtra("urlsHashMap", urlsHashMap);
			startActivity(fleuriste);
			break;
		case 12: // Article de sport
			Intent article_sport = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("article_sport",
					getApplicationContext(), R.string.article_sport);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"article_sport", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "article_sport", null)
					.build());
			article_sport.putExtra("urlsHashMap", urlsHashMap);
			startActivity(article_sport);
			break;
		case 13: // Jouet
			Intent jouet = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("jouet",
					getApplicationContext(), R.string.jouet);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"jouet", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "jouet", null).build());
			jouet.putExtra("urlsHashMap", urlsHashMap);
			startActivity(jouet);
			break;
		case 14: // Materiel Informatique
			Intent materiel_informatique = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			// The key string and the label resource must keep naming the same category, since the
			// lookup receives both.
			urlsHashMap = Functions.getShoppingUrlHashMap(
					"materiel_informatique", getApplicationContext(),
					R.string.materiel_informatique);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"materiel_informatique", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "materiel_informatique",
					null).build());
			materiel_informatique.putExtra("urlsHashMap", urlsHashMap);
			startActivity(materiel_informatique);
			break;
		case 15: // Electronique
			Intent electronique = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("electronique",
					getApplicationContext(), R.string.electronique);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"electronique", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "electronique", null)
					.build());
			electronique.putExtra("urlsHashMap", urlsHashMap);
			startActivity(electronique);
			break;
		case 16: // Bricolage
			Intent bricolage = new Intent(getApplicationContext(),
					ListeHebergement.class);
			urlsHashMap.clear();
			urlsHashMap = Functions.getShoppingUrlHashMap("bricolage",
					getApplicationContext(), R.string.bricolage);
			// Track the selection
			easyTracker.send(MapBuilder.createEvent("Visite", "Shopping",
					"bricolage", null).build());
			easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences(
					"GENRE", getApplicationContext()), Functions
					.loadPreferences("DATE_NAISSANCE",
							getApplicationContext()), "bricolage", null)
					.build());
			bricolage.putExtra("urlsHashMap", urlsHashMap);
			startActivity(bricolage);
			break;
		// Position 0 never arrives here because onItemClick intercepts it, and anything above 16
		// is ignored.
		default:
			break;
		}
	}

	// cloner la list
	private ArrayList<HashMap<String, Object>> cloneArrayList(
			ArrayList<HashMap<String, Object>> listToClone) {
		// Presizes the copy to the source length and copies each row map with HashMap.clone, which
		// is a shallow copy. The values are Strings and cannot be changed, so the copy stays
		// intact when the original list is cleared and refilled with clothing rows.
		ArrayList<HashMap<String, Object>> clone = new ArrayList<HashMap<String, Object>>(
				listToClone.size());
		for (HashMap<String, Object> h : listToClone) {
			// The cast is needed because clone returns Object.
			clone.add((HashMap<String, Object>) h.clone());
		}
		// The returned list shares no list or map objects with the source, only the String values
		// inside them.
		return clone;
	}

	/*
	 * initialiser la liste
	 */
	private void initialiserListShopping(
			ArrayList<HashMap<String, Object>> list) {

		// The first row is the only one with a nested level. Its index 0 is what onItemClick tests
		// before descending, so it must stay first.
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		mapItem.put("text", getResources().getString(R.string.vetement_mode));
		mapItem.put("img",
				String.valueOf(R.drawable.ic_shopping_vetement));
		mapItem.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list.add(mapItem);

		HashMap<String, Object> mapItem1 = new HashMap<String, Object>();
		mapItem1.put("text", getResources().getString(R.string.antiquite));
		mapItem1.put("img",
				String.valueOf(R.drawable.ic_shopping_antiquite));
		mapItem1.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		// Rows from here on are appended through the field. When called from onCreate, that is the
		// same list as the parameter, giving indices 1 to 16 in the order getFirstListItemEvent
		// expects.
		list_menu_shopping.add(mapItem1);

		HashMap<String, Object> mapItem2 = new HashMap<String, Object>();
		mapItem2.put("text", getResources().getString(R.string.artisinat));
		mapItem2.put("img",
				String.valueOf(R.drawable.ic_shopping_artisanat));
		mapItem2.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem2);

		HashMap<String, Object> mapItem3 = new HashMap<String, Object>();
		mapItem3.put("text", getResources().getString(R.string.bio_ecologie));
		mapItem3.put("img",
				String.valueOf(R.drawable.ic_shopping_bio_ecologie));
		mapItem3.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem3);

		HashMap<String, Object> mapItem4 = new HashMap<String, Object>();
		mapItem4.put("text", getResources().getString(R.string.mobilier_decoration));
		mapItem4.put("img",
				String.valueOf(R.drawable.ic_shopping_decor));
		mapItem4.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem4);

		HashMap<String, Object> mapItem5 = new HashMap<String, Object>();
		mapItem5.put("text", getResources().getString(R.string.chocolat));
		mapItem5.put("img",
				String.valueOf(R.drawable.ic_shopping_chocolat));
		mapItem5.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem5);

		HashMap<String, Object> mapItem6 = new HashMap<String, Object>();
		mapItem6.put("text", getResources().getString(R.string.journaux_livre));
		mapItem6.put("img",
				String.valueOf(R.drawable.ic_shopping_librairie));
		mapItem6.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem6);

		HashMap<String, Object> mapItem7 = new HashMap<String, Object>();
		mapItem7.put("text", getResources().getString(R.string.materiel_video));
		mapItem7.put("img",
				String.valueOf(R.drawable.ic_shopping_video));
		mapItem7.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem7);

		HashMap<String, Object> mapItem8 = new HashMap<String, Object>();
		mapItem8.put("text", getResources().getString(R.string.cadeau));
		mapItem8.put("img",
				String.valueOf(R.drawable.ic_shopping_cadeaux));
		mapItem8.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem8);

		HashMap<String, Object> mapItem9 = new HashMap<String, Object>();
		mapItem9.put("text", getResources().getString(R.string.instrument_musique));
		mapItem9.put("img",
				String.valueOf(R.drawable.ic_shopping_instrument_musique));
		mapItem9.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem9);

		HashMap<String, Object> mapItem10 = new HashMap<String, Object>();
		mapItem10.put("text", getResources().getString(R.string.mobile));
		mapItem10.put("img",
				String.valueOf(R.drawable.ic_shopping_mobile));
		mapItem10.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem10);

		HashMap<String, Object> mapItem11 = new HashMap<String, Object>();
		mapItem11.put("text", getResources().getString(R.string.fleuriste));
		mapItem11.put("img",
				String.valueOf(R.drawable.ic_shopping_fleuriste));
		mapItem11.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem11);

		HashMap<String, Object> mapItem12 = new HashMap<String, Object>();
		mapItem12.put("text", getResources().getString(R.string.article_sport));
		mapItem12.put("img",
				String.valueOf(R.drawable.ic_shopping_sport));
		mapItem12.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem12);

		HashMap<String, Object> mapItem13 = new HashMap<String, Object>();
		mapItem13.put("text", getResources().getString(R.string.jouet));
		mapItem13.put("img",
				String.valueOf(R.drawable.ic_shopping_jouet));
		mapItem13.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem13);

		HashMap<String, Object> mapItem14 = new HashMap<String, Object>();
		mapItem14.put("text", getResources().getString(R.string.materiel_informatique));
		mapItem14.put("img",
				String.valueOf(R.drawable.ic_shopping_informatique));
		mapItem14.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem14);

		HashMap<String, Object> mapItem15 = new HashMap<String, Object>();
		mapItem15.put("text", getResources().getString(R.string.electronique));
		mapItem15.put("img",
				String.valueOf(R.drawable.ic_shopping_electronique));
		mapItem15.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu_shopping.add(mapItem15);

		HashMap<String, Object> mapItem16 = new HashMap<String, Object>();
		mapItem16.put("text", getResources().getString(R.string.bricolage));
		mapItem16.put("img",
				String.valueOf(R.drawable.ic_shopping_bricolage));
		mapItem16.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		// After this the list holds seventeen rows, indices 0 to 16, which is the list later
		// copied onto the stack.
		list_menu_shopping.add(mapItem16);
	}

	/**
	 * Replaces the contents of the given list with the nine clothing rows while keeping the same
	 * list object, so the adapter already bound to it only needs to be notified. The order here
	 * defines positions 0 to 8 in getVetementItemEvent.
	 */
	private void getVetementAndMode(
			ArrayList<HashMap<String, Object>> list_menu) {

		// Clearing in place is the reason onItemClick pushes a copy before calling this method.
		list_menu.clear();

		HashMap<String, Object> mapVetement = new HashMap<String, Object>();
		mapVetement.put("text", getResources().getString(R.string.vetement_homme));
		mapVetement.put("img",
				String.valueOf(R.drawable.ic_vetement_homme));
		mapVetement.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement);

		HashMap<String, Object> mapVetement1 = new HashMap<String, Object>();
		mapVetement1.put("text", getResources().getString(R.string.vetement_femme));
		mapVetement1.put("img",
				String.valueOf(R.drawable.ic_vetement_femme));
		mapVetement1.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement1);

		HashMap<String, Object> mapVetement2 = new HashMap<String, Object>();
		mapVetement2.put("text", getResources().getString(R.string.vetement_enfant));
		mapVetement2.put("img",
				String.valueOf(R.drawable.ic_vetement_enfant));
		mapVetement2.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement2);

		HashMap<String, Object> mapVetement3 = new HashMap<String, Object>();
		mapVetement3.put("text", getResources().getString(R.string.vetement_sport));
		mapVetement3.put("img",
				String.valueOf(R.drawable.ic_vetement_sport));
		mapVetement3.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement3);

		HashMap<String, Object> mapVetement4 = new HashMap<String, Object>();
		mapVetement4.put("text", getResources().getString(R.string.sac_et_accessoir));
		mapVetement4.put("img",
				String.valueOf(R.drawable.ic_sac));
		mapVetement4.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement4);

		HashMap<String, Object> mapVetement5 = new HashMap<String, Object>();
		mapVetement5.put("text", getResources().getString(R.string.bijou_et_montre));
		mapVetement5.put("img",
				String.valueOf(R.drawable.ic_bijoux));
		mapVetement5.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement5);

		HashMap<String, Object> mapVetement6 = new HashMap<String, Object>();
		mapVetement6.put("text", getResources().getString(R.string.lunette));
		mapVetement6.put("img",
				String.valueOf(R.drawable.ic_lunette));
		mapVetement6.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement6);

		HashMap<String, Object> mapVetement7 = new HashMap<String, Object>();
		mapVetement7.put("text", getResources().getString(R.string.parfum_et_cosmique));
		mapVetement7.put("img",
				String.valueOf(R.drawable.ic_parfum));
		mapVetement7.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement7);

		HashMap<String, Object> mapVetement8 = new HashMap<String, Object>();
		mapVetement8.put("text", getResources().getString(R.string.chaussure));
		mapVetement8.put("img",
				String.valueOf(R.drawable.ic_chaussure));
		mapVetement8.put("imgd",
				String.valueOf(R.drawable.navigation_next));
		list_menu.add(mapVetement8);

		// Works because menu_shopping_Adapter wraps this very list object. On the first descent
		// that is the list from onCreate; after a back press it is the popped list the back
		// handler made current and rebound.
		menu_shopping_Adapter.notifyDataSetChanged();
	}

	/*
	 * action Bar
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the title and home icon with a custom view holding a centred title and two
		// buttons.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		// The title and the two buttons are looked up by id only after the inflated view has been
		// set as the custom view.
		bar.setCustomView(v);
		((TextView) findViewById(R.id.middlePosition))
				.setText(R.string.shopping_bar);

		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		// The back button steps up one menu level instead of leaving the screen whenever a level
		// is saved.
		back.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				System.out.println(piles.size());
				// At depth 1, the saved top-level rows are restored; at depth 0, nothing is saved,
				// so the button closes the screen. Example: after entering clothing, the first
				// press shows the seventeen rows again as the stack goes from size 1 to 0, and a
				// second press finishes the activity.
				if (piles.size() > 0) {
					// Empties the clothing list that the current adapter shows before the field is
					// pointed at the popped copy.
					list_menu_shopping.clear();
					// The field now refers to a different object than the one the current adapter
					// wraps, so notifyDataSetChanged alone would not show it, and a new adapter is
					// built below.
					list_menu_shopping = piles.pop();
					System.out.println("size" + list_menu_shopping.size());
					// Index 0 exists because the only list ever pushed is the seventeen-row
					// top-level copy.
					System.out.println(list_menu_shopping.get(0).get("text"));
					System.out.println("size of pile : " + piles.size());
					// Uses the same from/to binding as onCreate. Later descents call
					// notifyDataSetChanged on this adapter, which works because it wraps the list
					// the field now holds.
					menu_shopping_Adapter = new SimpleAdapter(
							Menu_Shopping.this, list_menu_shopping,
							R.layout.item_list_shopping_form, new String[] {
									"img", "text", "imgd" }, new int[] {
									R.id.imgage_gauche,
									R.id.text_shopping_menu,
									R.id.imgage_droite });
					// Setting a new adapter makes the list view drop the old rows and redraw from
					// the restored top level.
					list_view_shopping.setAdapter(menu_shopping_Adapter);
				} else {
					// With an empty stack, the button leaves the activity instead of changing the
					// list.
					Menu_Shopping.this.finish();
				}
			}
		});

		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		// Returns to the main screen from either depth, whatever the stack holds.
		home.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(Menu_Shopping.this,
						MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
				// activities above it, this one included, are finished and it comes to the front
				// instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// Returning true lets the options menu be shown. This override is also where the custom
		// action-bar view and both button handlers are installed.
		return true;
	}
}
