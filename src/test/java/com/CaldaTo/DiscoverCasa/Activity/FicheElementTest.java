/*
 * Tests the element detail screen online, offline from the embedded database and on server
 * failure, along with its "around here" lists and sharing. ficheDepuisLaListe opens a list screen
 * with a given URL map and taps an element's row to capture the detail intent. ouvrir builds the
 * detail from that intent and waits until the name is shown. Other tests build the detail intent
 * directly, with a data map shaped like a list row. Offline tests set the offline flag in
 * LocalPref before opening anything, so every screen opened afterwards sees it.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class FicheElementTest {

	/**
	 * Application context, used for URL maps, shared preferences and the package manager.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Opens the list screen with the map its caller builds and taps the row of the element: the intent of the detail. */
	static Intent ficheDepuisLaListe(HashMap<String, Object> urlsHashMap, long idElement) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ListeHebergement liste = Robolectric.buildActivity(ListeHebergement.class,
				new Intent(ctx, ListeHebergement.class).putExtra("urlsHashMap", urlsHashMap)).setup().get();
		final ListView lignes = (ListView) liste.findViewById(R.id.list_view);
		// Rows load asynchronously; the wait ends as soon as at least one row is in the adapter.
		waitUntil(() -> lignes.getAdapter().getCount() > 0);
		int position = -1;
		// Rows are matched on idElement read as a Number, so Integer and Long ids compare alike;
		// if several rows share the id, the last one wins.
		for (int i = 0; i < lignes.getAdapter().getCount(); i++)
			if (((Number) ((Map<?, ?>) lignes.getAdapter().getItem(i)).get("idElement")).longValue() == idElement)
				position = i;
		lignes.performItemClick(null, position, 0);
		// The detail intent is returned without building the detail, so a caller can change its
		// extras first, as the unreachable-server test does.
		return shadowOf(liste).getNextStartedActivity();
	}

	/** The detail of the element opened from its list, once loaded. */
	static FicheElement ouvrir(HashMap<String, Object> urlsHashMap, long idElement) throws Exception {
		final FicheElement fiche = Robolectric.buildActivity(FicheElement.class, ficheDepuisLaListe(urlsHashMap, idElement))
				.setup().get();
		// Waits until the name view holds text, which is the sign used throughout for a detail
		// that has finished opening.
		waitUntil(() -> texte(fiche.getWindow().getDecorView(), R.id.nom_element).length() > 0);
		return fiche;
	}

	static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void detailEnLigneDepuisUneLigneDeListe() throws Exception {
		FicheElement fiche = ouvrir(Functions.getRestaurantUrlHashMap(null, ctx, R.string.restaurant, "Restaurants/1/"), 113);
		assertEquals("Le Sky Lounge Twin", texte(fiche.getWindow().getDecorView(), R.id.nom_element));
		assertEquals(4.5f, ((RatingBar) fiche.findViewById(R.id.moyenne_rating)).getRating(), 0.01);
		assertEquals("( 65 votes )", texte(fiche.getWindow().getDecorView(), R.id.nombre_avis));
		TextView description = (TextView) fiche.findViewById(R.id.description_element);
		assertTrue(description.getText().toString().startsWith("Restaurant panoramique"));
		// Tapping the description block expands it, raising its line limit to Integer.MAX_VALUE.
		fiche.findViewById(R.id.layout_description).performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		// The photo pager has two pages for this restaurant.
		assertEquals(2, ((ViewPager) fiche.findViewById(R.id._viewPager)).getAdapter().getCount());
		assertEquals("Tous les jours, 19h - 1h", texte(fiche.getWindow().getDecorView(), R.id.horaire));
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.layout_bloc_horaires).getVisibility());

		ListView contacts = (ListView) fiche.findViewById(R.id.list_coordonnees);
		// There are four contact rows; rows 1 to 3 are the phone, the web site and the e-mail, and
		// each tap starts its own intent.
		assertEquals(4, contacts.getAdapter().getCount());
		contacts.performItemClick(null, 1, 0);
		Intent appel = shadowOf(fiche).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		// The call intent keeps the number as shown, spaces included, in the tel: URI.
		assertEquals("tel:0522 00 01 13", appel.getDataString());
		contacts.performItemClick(null, 2, 0);
		assertEquals("http://www.sky-lounge.example", shadowOf(fiche).getNextStartedActivity().getDataString());
		contacts.performItemClick(null, 3, 0);
		Intent email = shadowOf(fiche).getNextStartedActivity();
		assertEquals(FicheAjouterEmail.class.getName(), email.getComponent().getClassName());
		assertEquals("sky@mail.example", email.getStringExtra("EmailDestination"));

		GridView services = (GridView) fiche.findViewById(R.id.grid_view_service);
		assertEquals(3, services.getAdapter().getCount());
		View icone = services.getChildAt(0);
		// A touch-down on the first service icon, at its own origin, is enough to open the popup
		// that names the service.
		icone.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Wi-Fi gratuit", texte(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.quickaction_titre));

		ListView categories = (ListView) fiche.findViewById(R.id.list_categories);
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.layout_bloc_Categories).getVisibility());
		assertEquals("Cuisine internationale", ((Map<?, ?>) categories.getAdapter().getItem(0)).get("text"));
		assertEquals("Cuisine mediterraneenne", ((Map<?, ?>) categories.getAdapter().getItem(1)).get("text"));
		// With no reviews, the reviews row shows the premier_a_commenter prompt.
		assertEquals(fiche.getString(R.string.premier_a_commenter), texte(fiche.getWindow().getDecorView(), R.id.txt_tous_avis));
	}

	@Test
	public void detailHorsLigneDepuisLaBaseEmbarquee() throws Exception {
		// commit writes the flag at once, before the detail is opened. Robolectric gives each test
		// a fresh application, so the flag stays within this test.
		ctx.getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", true).commit();
		FicheElement hotel = ouvrir(Functions.getUrlHashMap("hebergement", ctx), 1);
		View v = hotel.getWindow().getDecorView();
		assertEquals("Hôtel Majestic Anfa", texte(v, R.id.nom_element));
		assertEquals("Classe : 5 étoiles", texte(v, R.id.class_hotel));
		assertTrue(texte(v, R.id.description_element).startsWith("Palace face au parc"));
		// Offline, the hotel has 5 contact rows and 8 services, and the reviews, photos and
		// booking blocks are hidden.
		assertEquals(5, ((ListView) hotel.findViewById(R.id.list_coordonnees)).getAdapter().getCount());
		assertEquals(8, ((GridView) hotel.findViewById(R.id.grid_view_service)).getAdapter().getCount());
		assertEquals(View.GONE, hotel.findViewById(R.id.layout_bloc_avis).getVisibility());
		assertEquals(View.GONE, hotel.findViewById(R.id.RlPhotos).getVisibility());
		assertEquals(View.GONE, hotel.findViewById(R.id.btn_reserver).getVisibility());

		// A recommendation kept in a trip plan opens offline as FicheElementPlansVoyage opens it.
		HashMap<String, Object> urlsHashMap = Functions.getUrlHashMap("recommandation", ctx);
		// Built like a stored plan entry (id, name, type, vote and vote count), with no position.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("idElement", 251L);
		data.put("nomElement", "Coucher de soleil au phare d'El Hank");
		data.put("typeElement", "recommandation");
		data.put("vote", 4.5);
		data.put("nombreVote", 23L);
		urlsHashMap.put("data", data);
		final FicheElement recommandation = Robolectric.buildActivity(FicheElement.class,
				new Intent(ctx, FicheElement.class).putExtra("urlsHashMap", urlsHashMap)).setup().get();
		// Only this data map is given, so the description and address asserted below come from the
		// embedded database.
		waitUntil(() -> texte(recommandation.getWindow().getDecorView(), R.id.nom_element).length() > 0);
		assertTrue(texte(recommandation.getWindow().getDecorView(), R.id.description_element).startsWith("Allez voir le soleil"));
		assertEquals("Phare d'El Hank, Casablanca",
				((Map<?, ?>) ((ListView) recommandation.findViewById(R.id.list_coordonnees)).getAdapter().getItem(0)).get("text"));
	}

	@Test
	public void recommandationMontreSonAuteur() throws Exception {
		FicheElement fiche = ouvrir(Functions.getUrlHashMap("recommandation", ctx), 251);
		// A recommendation shows its author block with the author's name and score, and hides the
		// "around here" block.
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.Layout_editeur).getVisibility());
		assertEquals(View.GONE, fiche.findViewById(R.id.layout_bloc_autour_ici).getVisibility());
		assertEquals("Salma Bennani", texte(fiche.getWindow().getDecorView(), R.id.txt_nom_editeur));
		assertEquals("120", texte(fiche.getWindow().getDecorView(), R.id.txt_score_editeur));
	}

	/** Taps the row of "Autour d'ici", opens the list it starts and returns the types of the rows shown. */
	@SuppressWarnings("unchecked")
	private Set<Object> autourDIci(FicheElement fiche, int row, Class<?> liste) throws Exception {
		((ListView) fiche.findViewById(R.id.list_autour_ici)).performItemClick(null, row, 0);
		Intent started = shadowOf(fiche).getNextStartedActivity();
		// The row must start the screen whose class is given; the assertion fails if another list
		// opens.
		assertEquals(liste.getName(), started.getComponent().getClassName());
		// The unchecked cast lets the class argument build any activity; callers pass list screens
		// that have a list_view.
		final Activity ecran = Robolectric.buildActivity((Class<Activity>) liste, started).setup().get();
		final ListView lignes = (ListView) ecran.findViewById(R.id.list_view);
		waitUntil(() -> lignes.getAdapter().getCount() > 0);
		// Types are collected in a set, so many rows of the same type count once.
		Set<Object> types = new HashSet<Object>();
		for (int i = 0; i < lignes.getAdapter().getCount(); i++)
			types.add(((Map<?, ?>) lignes.getAdapter().getItem(i)).get("typeElement"));
		return types;
	}

	@Test
	public void autourDIciListeLogementsRestaurantsEtEvenementsProches() throws Exception {
		FicheElement fiche = ouvrir(Functions.getUrlHashMap("hebergement", ctx), 1);
		Set<Object> logements = autourDIci(fiche, 0, ListeHebergement.class);
		// Removing the four lodging types must leave the set empty, meaning every nearby lodging
		// row has one of them.
		logements.removeAll(Arrays.asList("Hotel", "Riad", "Auberge", "Camping"));
		assertTrue(logements.toString(), logements.isEmpty());
		assertEquals(Collections.singleton("restaurant"), autourDIci(fiche, 1, ListeRestaurant.class));
		assertEquals(Collections.singleton("evenement"), autourDIci(fiche, 2, ListeHebergement.class));
	}

	@Test
	public void autourDIciHorsLigneDepuisLaBaseEmbarqueeSaufLesEvenements() throws Exception {
		ctx.getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", true).commit();
		FicheElement fiche = ouvrir(Functions.getUrlHashMap("hebergement", ctx), 1);
		Set<Object> logements = autourDIci(fiche, 0, ListeHebergement.class);
		logements.removeAll(Arrays.asList("Hotel", "Riad", "Auberge", "Camping"));
		assertTrue(logements.toString(), logements.isEmpty());
		// The offline database spells the type "Restaurant" with a capital, while the online list
		// gives "restaurant".
		assertEquals(Collections.singleton("Restaurant"), autourDIci(fiche, 1, ListeRestaurant.class));
		// no events in the database: the list asks for a connection, as the home screen's events tile does
		((ListView) fiche.findViewById(R.id.list_autour_ici)).performItemClick(null, 2, 0);
		Activity evenements = Robolectric.buildActivity(ListeHebergement.class, shadowOf(fiche).getNextStartedActivity()).setup().get();
		assertEquals("Internet connection needed", ShadowToast.getTextOfLatestToast());
		// Offline, the events list has nothing to show, so it shows the connection toast and
		// finishes at once.
		assertTrue(evenements.isFinishing());
	}

	/** The detail of a lodging built as a list row gives it (id, name, type, vote, position). */
	private FicheElement fiche(long id, String nom, double latitude, double longitude) {
		// The fields mirror a lodging list row, with latitude and longitude for the nearby
		// searches.
		HashMap<String, Object> urlsHashMap = Functions.getUrlHashMap("hebergement", ctx);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("idElement", id);
		data.put("nomElement", nom);
		data.put("typeElement", "Auberge");
		data.put("vote", 2.5);
		data.put("nombreVote", 6L);
		data.put("latitude", latitude);
		data.put("longitude", longitude);
		urlsHashMap.put("data", data);
		return Robolectric.buildActivity(FicheElement.class, new Intent(ctx, FicheElement.class).putExtra("urlsHashMap", urlsHashMap))
				.setup().get();
	}

	@Test
	public void quinzeRestaurantsProchesNeSontPasAjoutesDeuxFois() throws Exception {
		FicheElement fiche = fiche(24, "Auberge Oulfa", 33.555, -7.67);
		((ListView) fiche.findViewById(R.id.list_autour_ici)).performItemClick(null, 1, 0);
		final ListeRestaurant liste = Robolectric.buildActivity(ListeRestaurant.class, shadowOf(fiche).getNextStartedActivity())
				.setup().get();
		final ListView lignes = (ListView) liste.findViewById(R.id.list_view);
		// The first page holds 15 nearby restaurants here.
		waitUntil(() -> lignes.getAdapter().getCount() == 15);
		// the list view reports the last row on screen
		liste.onScroll(lignes, 14, 1, 15);
		// The progress bar hides when that request ends; the count staying at 15 shows that no row
		// was appended twice.
		waitUntil(() -> liste.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(15, lignes.getAdapter().getCount());
	}

	@Test
	public void avisAvantQueLaFicheNeSoitChargeeSansFermerLaFiche() throws Exception {
		// an element the server doesn't know: the detail stays without its content
		final FicheElement fiche = fiche(999, "Auberge inconnue", 33.555, -7.67);
		// For id 999 the name still shows, taken from the data map, so this wait ends even though
		// no content loads.
		waitUntil(() -> texte(fiche.getWindow().getDecorView(), R.id.nom_element).length() > 0);
		fiche.findViewById(R.id.layoutbar_avis).performClick();
		fiche.findViewById(R.id.rlayaout_tous_avis).performClick();
		// Neither the reviews bar nor the all-reviews row starts an activity while the content is
		// missing.
		assertEquals(null, shadowOf(fiche).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void serveurInjoignableMessageDuCodeQuiFermeLaFiche() throws Exception {
		// Only the intent is built here, so its URL map can be edited before the detail reads it.
		Intent started = ficheDepuisLaListe(Functions.getUrlHashMap("hebergement", ctx), 1);
		// The detail's path is read when it loads: pointed at a port where nothing listens.
		ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Binding to port 0 takes a free loopback port, and closing it at once leaves a port where
		// nothing listens, so the request is refused.
		libre.close();
		((HashMap<String, Object>) started.getSerializableExtra("urlsHashMap")).put("url_Info_By_Id",
				"http://127.0.0.1:" + libre.getLocalPort() + "/DiscoverCasablanca_RS/Hebergement/");
		final FicheElement fiche = Robolectric.buildActivity(FicheElement.class, started).setup().get();
		// The name comes from the row data, so it shows even though the load fails.
		waitUntil(() -> texte(fiche.getWindow().getDecorView(), R.id.nom_element).length() > 0);
		// The latest dialog must carry the serverOff message, and its OK button must finish the
		// detail.
		AlertDialog erreur = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fiche.getString(R.string.serverOff), shadowOf(erreur).getMessage().toString());
		erreur.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fiche.isFinishing());
	}

	/** Taps the share bar, then the entry of the popup at the position (0 Facebook, 1 Twitter). */
	private static void partager(FicheElement fiche, int position) {
		fiche.findViewById(R.id.layoutbar_partager).performClick();
		// The popup's content view holds one child per share entry under quickaction_items, in the
		// order the position counts.
		ViewGroup entrees = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.quickaction_items);
		entrees.getChildAt(position).performClick();
		// Idling lets the work the tap posts run before the started intent or the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void partageVersLApplicationInstalleeSinonMessageDuCode() throws Exception {
		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
		shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(facebook);
		IntentFilter envoi = new IntentFilter(Intent.ACTION_SEND);
		envoi.addCategory(Intent.CATEGORY_DEFAULT);
		envoi.addDataType("image/*");
		shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(facebook, envoi);
		FicheElement fiche = ouvrir(Functions.getUrlHashMap("hebergement", ctx), 1);

		partager(fiche, 0);
		Intent partage = shadowOf(fiche).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, partage.getAction());
		assertEquals(facebook, partage.getComponent());
		// The shared item is a PNG image sent through EXTRA_STREAM.
		assertEquals("image/png", partage.getType());
		assertTrue(partage.getParcelableExtra(Intent.EXTRA_STREAM) != null);

		partager(fiche, 1);
		// The second entry's app is not registered, so nothing starts and a dialog shows the
		// installer_twitter message.
		assertEquals(null, shadowOf(fiche).getNextStartedActivity());
		assertEquals(fiche.getString(R.string.installer_twitter),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
