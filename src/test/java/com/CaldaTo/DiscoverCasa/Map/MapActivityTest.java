/*
 * Exercises the map screen in its two modes, opened from a list of places and from one place's
 * detail. Each test walks the real navigation: list, detail, then the button whose started intent
 * builds MapActivity. setUp places the user at LAT, LNG as the last known GPS fix, which the
 * screen uses for the you-are-here marker and as the start of routes. Helpers reach the GoogleMap
 * through the layout's SupportMapFragment, read the places passed in the urlsHashMap extra and
 * filter markers by title. sansCarte swaps that fragment for one without a map. Route tests wait
 * for background requests and read the results from polylines, step markers and toasts.
 */
package com.CaldaTo.DiscoverCasa.Map;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/** Where the user stands: the Twin Center, a little away from the places. */
	private static final double LAT = 33.5860, LNG = -7.6320;

	private Context ctx;
	private LocationManager locationManager;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// Set before any screen is built, so every MapActivity reads this fix when it starts.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lieu(LAT, LNG));
	}

	private static Location lieu(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** A list of places as the home screen opens it, loaded. */
	private ListeHebergement liste(String type) throws Exception {
		Intent i = new Intent(ctx, ListeHebergement.class);
		// Functions.getUrlHashMap builds the extra for the given list type, so the list loads its
		// places through its usual request.
		i.putExtra("urlsHashMap", Functions.getUrlHashMap(type, ctx));
		final ListeHebergement liste = Robolectric.buildActivity(ListeHebergement.class, i).setup().get();
		final ListView lv = (ListView) liste.findViewById(R.id.list_view);
		// The list fills after its request completes, so the helper returns only once at least one
		// row exists; later steps click row 0 or read its data.
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		return liste;
	}

	/** The list's map, from its bottom bar. */
	private MapActivity carteDeListe() throws Exception {
		// clickAndGetStarted returns the intent the list's map button started, and MapActivity is
		// built from it, so it carries the list's loaded places.
		return Robolectric.buildActivity(MapActivity.class, clickAndGetStarted(liste("hebergement"), R.id.map)).setup().get();
	}

	/** One place's map, from the detail of the list's first place. */
	private MapActivity carteDeFiche() throws Exception {
		ListeHebergement liste = liste("hebergement");
		ListView lv = (ListView) liste.findViewById(R.id.list_view);
		// Clicking row 0 starts FicheElement for that place; its intent is taken and built by
		// hand, since Robolectric records started activities without launching them.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent fiche = shadowOf(liste).getNextStartedActivity();
		FicheElement detail = Robolectric.buildActivity(FicheElement.class, fiche).setup().get();
		MapActivity carte = Robolectric.buildActivity(MapActivity.class, clickAndGetStarted(detail, R.id.btn_map)).setup()
				.get();
		// Idling the main looper runs work the screen posted during setup, so the map state the
		// tests read is complete.
		shadowOf(Looper.getMainLooper()).idle();
		return carte;
	}

	private static GoogleMap map(MapActivity a) {
		// getMap returns null when the fragment is a SansCarte; withoutAMapThePlaceMapStillOpens
		// relies on that.
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Keeps map order, so index 0 of the result is the first marker with that title the screen
	 * added.
	 */
	private static List<Marker> titres(GoogleMap map, String titre) {
		List<Marker> l = new ArrayList<Marker>();
		for (Marker m : map.getMarkers())
			if (titre.equals(m.getTitle()))
				l.add(m);
		return l;
	}

	@SuppressWarnings("unchecked")
	private static List<HashMap<String, Object>> lieux(MapActivity a) {
		// The data entry holds the list of places; on a list map the first test expects the
		// markers in the same order.
		return (List<HashMap<String, Object>>) ((HashMap<String, Object>) a.getIntent().getSerializableExtra("urlsHashMap"))
				.get("data");
	}

	@Test
	public void listMapShowsEveryPlaceWithItsIconAndItsWindowOpensTheDetail() throws Exception {
		MapActivity carte = carteDeListe();
		GoogleMap map = map(carte);
		List<HashMap<String, Object>> lieux = lieux(carte);
		// One marker per place plus one more, the user's marker. The parc test's subList shows it
		// is added after the places.
		assertEquals(lieux.size() + 1, map.getMarkers().size());
		for (int i = 0; i < lieux.size(); i++) {
			Marker m = map.getMarkers().get(i);
			assertEquals(lieux.get(i).get("nomElement"), m.getTitle());
			assertEquals(new LatLng((Double) lieux.get(i).get("latitude"), (Double) lieux.get(i).get("longitude")),
					m.getPosition());
			String type = lieux.get(i).get("typeElement").toString().toLowerCase();
			// Expected icon from the lowercased type: for example Riad becomes riad and gives
			// marker_riad, and any type outside the four listed gives position.
			int icone = type.equals("hotel") ? R.drawable.marker_hotel : type.equals("riad") ? R.drawable.marker_riad
					: type.equals("camping") ? R.drawable.marker_camping
							: type.equals("auberge") ? R.drawable.marker_auberge : R.drawable.position;
			// The title is the failure message, so a wrong icon names its place.
			assertEquals(m.getTitle(), icone, m.getIcon().getResourceId());
		}
		// ln11 is hidden on a list map and shown on a single place's map, as
		// placeMapFromItsDetailCentresOnThePlace checks.
		assertEquals(View.GONE, carte.findViewById(R.id.ln11).getVisibility());

		Marker second = map.getMarkers().get(1);
		// The window view exists only once a marker's window is shown; its title, snippet and
		// badge must come from that same place's entry.
		second.showInfoWindow();
		View fenetre = map.getInfoWindowView();
		assertEquals(lieux.get(1).get("nomElement"), ((TextView) fenetre.findViewById(R.id.title)).getText().toString());
		assertEquals(lieux.get(1).get("descriptionElement"), ((TextView) fenetre.findViewById(R.id.snippet)).getText()
				.toString());
		ImageView badge = (ImageView) fenetre.findViewById(R.id.badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertNotNull(badge.getDrawable());

		// Clicking the window starts FicheElement with that place's data, and the map screen
		// finishes itself.
		map.performInfoWindowClick(second);
		Intent detail = shadowOf(carte).getNextStartedActivity();
		assertEquals(FicheElement.class.getName(), detail.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) ((HashMap<String, Object>) detail
				.getSerializableExtra("urlsHashMap")).get("data");
		assertEquals(lieux.get(1).get("idElement"), data.get("idElement"));
		assertTrue(carte.isFinishing());
	}

	@Test
	public void aListGivingItsMarkerGetsItOnEveryPlace() throws Exception {
		// With the parc list every place marker uses marker_parc instead of a type-based icon; the
		// last marker is left out because it is the user's.
		GoogleMap map = map(Robolectric.buildActivity(MapActivity.class, clickAndGetStarted(liste("parc"), R.id.map))
				.setup().get());
		List<Marker> markers = map.getMarkers();
		// Requires at least two place markers so the loop checks more than one.
		assertTrue(markers.size() > 2);
		for (Marker m : markers.subList(0, markers.size() - 1))
			assertEquals(R.drawable.marker_parc, m.getIcon().getResourceId());
	}

	@Test
	public void placeMapFromItsDetailCentresOnThePlace() throws Exception {
		MapActivity carte = carteDeFiche();
		GoogleMap map = map(carte);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) ((HashMap<String, Object>) carte.getIntent()
				.getSerializableExtra("urlsHashMap")).get("data");
		// Exactly one marker carries the place's name, and together with the user's marker the map
		// holds two in all.
		List<Marker> places = titres(map, data.get("nomElement").toString());
		assertEquals(1, places.size());
		assertEquals(2, map.getMarkers().size());
		LatLng position = new LatLng((Double) data.get("latitude"), (Double) data.get("longitude"));
		assertEquals(position, places.get(0).getPosition());
		assertEquals(position, map.getCameraPosition().target);
		assertEquals(16f, map.getCameraPosition().zoom, 0f);
		assertEquals(View.VISIBLE, carte.findViewById(R.id.ln11).getVisibility());
	}

	/** A map fragment that gives no map, as when Play services are missing or outdated. */
	public static class SansCarte extends SupportMapFragment {
		/**
		 * Returns a plain view so the layout still inflates with something in the map's place.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new View(inflater.getContext());
		}

		@Override
		public GoogleMap getMap() {
			// Every caller of getMap gets null, so the screen has to check for null before any use
			// of the map.
			return null;
		}
	}

	/** Opens the screen while its layout's map fragment is a SansCarte (support-v4 keeps a class per fragment name). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T sansCarte(Class<T> ecran, Intent intent) throws Exception {
		// support-v4 Fragment caches name-to-class lookups in the static sClassMap; seeding it
		// makes the layout's SupportMapFragment inflate as a SansCarte.
		Field f = Fragment.class.getDeclaredField("sClassMap");
		f.setAccessible(true);
		SimpleArrayMap<String, Class<?>> classes = (SimpleArrayMap<String, Class<?>>) f.get(null);
		classes.put(SupportMapFragment.class.getName(), SansCarte.class);
		try {
			return Robolectric.buildActivity(ecran, intent).setup().get();
		} finally {
			// Removed in finally because the map is static and shared by every later test in the
			// same JVM; a leftover entry would leave all of them without a map.
			classes.remove(SupportMapFragment.class.getName());
		}
	}

	@Test
	public void withoutAMapThePlaceMapStillOpens() throws Exception {
		// carteDeFiche supplies a genuine intent for one place, which is then reopened without a
		// map.
		MapActivity carte = sansCarte(MapActivity.class, carteDeFiche().getIntent());
		assertNull(map(carte));
		// isFinishing false shows the screen did not close itself when the map was absent.
		assertFalse(carte.isFinishing());
	}

	@Test
	public void mapTypeDialogSetsTheChosenType() throws Exception {
		MapActivity carte = carteDeFiche();
		carte.findViewById(R.id.ln22).performClick();
		// Idling the main looper lets the dialog show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choix du type de map", shadowOf(dialogue).getTitle().toString());
		// Row 1 is expected to give MAP_TYPE_HYBRID; TramewayActivityTest checks rows 2 and 3.
		shadowOf(dialogue).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(carte).getMapType());
		assertFalse(dialogue.isShowing());
	}

	/** Clicks the route button and waits for its line; returns the toast of its duration. */
	private static String route(MapActivity carte, int bouton, final int lignes) throws Exception {
		final GoogleMap map = map(carte);
		carte.findViewById(bouton).performClick();
		// lignes counts every polyline, including lines already drawn. The toast condition extends
		// the wait to the duration message, which may come after the line. Callers reset
		// ShadowToast when an earlier toast would already satisfy it.
		waitUntil(() -> map.getPolylines().size() == lignes && ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void drivingAndWalkingRoutesGoFromTheUserToThePlaceWithTheirDuration() throws Exception {
		MapActivity carte = carteDeFiche();
		GoogleMap map = map(carte);
		// The test takes marker 0 as the place, the expected end of every route.
		LatLng lieu = map.getMarkers().get(0).getPosition();
		// map_path_timing is the prefix of the duration toast, and a non-empty duration must
		// follow it.
		String prefixe = carte.getString(R.string.map_path_timing);

		String voiture = route(carte, R.id.ln33, 1);
		Polyline ligne = map.getPolylines().get(0);
		assertEquals(Color.BLUE, ligne.getColor());
		assertEquals(new LatLng(LAT, LNG), ligne.getPoints().get(0));
		assertEquals(lieu, ligne.getPoints().get(ligne.getPoints().size() - 1));
		// Step markers share the title Direction:. The first sits at the user's fix and each uses
		// the position icon. Their snippets must hold no '<', so instruction text reaches them
		// without HTML tags.
		List<Marker> etapes = titres(map, "Direction:");
		assertFalse(etapes.isEmpty());
		assertEquals(new LatLng(LAT, LNG), etapes.get(0).getPosition());
		for (Marker e : etapes) {
			assertEquals(R.drawable.position, e.getIcon().getResourceId());
			assertFalse(e.getSnippet(), e.getSnippet().contains("<"));
		}
		assertTrue(voiture, voiture.startsWith(prefixe) && voiture.length() > prefixe.length());

		// Cleared so the walking route's result reads its own toast, not the driving one.
		ShadowToast.reset();
		String pied = route(carte, R.id.ln44, 2);
		assertEquals(Color.BLACK, map.getPolylines().get(1).getColor());
		// A different duration text shows the walking request did not return the driving result.
		assertFalse(pied.equals(voiture));

		// A second click on the driving button removes its line, leaving only the black walking
		// line, now at index 0.
		carte.findViewById(R.id.ln33).performClick();
		assertEquals(1, map.getPolylines().size());
		assertEquals(Color.BLACK, map.getPolylines().get(0).getColor());
	}

	@Test
	public void routeOnAListMapGoesToThePlaceWhoseWindowIsOpen() throws Exception {
		MapActivity carte = carteDeListe();
		GoogleMap map = map(carte);
		// With no info window open the route has no target, so the screen only shows the
		// selectionner_element message and draws nothing.
		carte.findViewById(R.id.ln44).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(carte.getString(R.string.selectionner_element),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(map.getPolylines().isEmpty());

		// Marker 2 is a place, since the user's marker is last; showing its window makes it the
		// route's target.
		Marker troisieme = map.getMarkers().get(2);
		troisieme.showInfoWindow();
		route(carte, R.id.ln44, 1);
		List<LatLng> points = map.getPolylines().get(0).getPoints();
		assertEquals(troisieme.getPosition(), points.get(points.size() - 1));
	}

	@Test
	public void routeWithoutConnectionOrServerGetsTheCodesMessage() throws Exception {
		MapActivity carte = carteDeFiche();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo reseau = cm.getActiveNetworkInfo();
		// With a null active network the screen reports internet_connection_error without waiting
		// on any request, and no line appears.
		shadowOf(cm).setActiveNetworkInfo(null);
		carte.findViewById(R.id.ln33).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(carte.getString(R.string.internet_connection_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(map(carte).getPolylines().isEmpty());

		shadowOf(cm).setActiveNetworkInfo(reseau);
		// With the network restored, the stubserver.down property makes the route request fail,
		// and the screen must show serverOff instead.
		System.setProperty("stubserver.down", "true");
		try {
			carte.findViewById(R.id.ln33).performClick();
			// String.valueOf turns a null message into text, so the wait keeps polling instead of
			// throwing.
			waitUntil(() -> carte.getString(R.string.serverOff)
					.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		} finally {
			// Cleared in finally so later tests reach the server again.
			System.clearProperty("stubserver.down");
		}
		assertTrue(map(carte).getPolylines().isEmpty());
	}

	@Test
	public void youAreHereShowsTheUserAndFollowsThem() throws Exception {
		MapActivity carte = carteDeFiche();
		GoogleMap map = map(carte);
		// The user's marker is found by its you_are_here title and starts at the setUp fix with
		// the current_position icon.
		Marker ici = titres(map, carte.getString(R.string.you_are_here)).get(0);
		assertEquals(R.drawable.current_position, ici.getIcon().getResourceId());
		assertEquals(new LatLng(LAT, LNG), ici.getPosition());

		// A new fix 0.01 degrees north and east must move that same marker and recentre the camera
		// once the looper has run the update.
		shadowOf(locationManager).simulateLocation(lieu(LAT + 0.01, LNG + 0.01));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new LatLng(LAT + 0.01, LNG + 0.01), ici.getPosition());
		assertEquals(new LatLng(LAT + 0.01, LNG + 0.01), map.getCameraPosition().target);
	}
}
