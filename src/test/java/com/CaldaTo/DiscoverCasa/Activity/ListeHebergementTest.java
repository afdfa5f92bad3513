/*
 * Robolectric tests that open the place lists from the home screen's tiles, its slideshow and the
 * "plus" grid, then check their rows, paging, search, the lodging filter, offline loading and a
 * failed server. Every list is reached the way a user reaches it: a tile or slide is clicked, the
 * started intent is captured, and ouvrir builds the activity that intent names and then waits in
 * attendre until the load has settled. noms reads each adapter row's name, and chercher drives the
 * search bar and waits again. Offline cases set the "offline" flag in the "LocalPref" preferences
 * before a list opens. The filter cases rely on the static demande, which filtre records and
 * renvoyer then answers, so filtre must run first.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

/**
 * The lists of places (ListeHebergement, and ListePharma for the practical tiles) as the home
 * screen, its slideshow and the "plus" grid open them: rows, paging, search, the lodging filter,
 * offline and a server that is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeHebergementTest {

	/** Starts the list the intent names and waits until it has loaded (rows, empty message or closed). */
	private static Activity ouvrir(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component, so one helper opens whatever
		// list a tile targets (ListeHebergement, ListePharma, …); the cast cannot be checked,
		// hence the suppression.
		@SuppressWarnings("unchecked")
		Activity liste = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
				intent).setup().get();
		// setup() only runs the lifecycle up to resume, and the rows arrive later, so callers must
		// not read the list before this wait.
		attendre(liste);
		return liste;
	}

	private static void attendre(final Activity liste) throws Exception {
		final ListView list = (ListView) liste.findViewById(R.id.list_view);
		// Because && binds tighter than ||, the list counts as loaded when it is finishing, or
		// when the progress bar is gone and there are either rows or a visible empty message; for
		// example, a GONE progress bar with 0 children and a VISIBLE empty message ends the wait.
		waitUntil(() -> liste.isFinishing() || liste.findViewById(R.id.progressBar).getVisibility() == View.GONE
				&& (list.getChildCount() > 0 || liste.findViewById(R.id.msg_liste_vide).getVisibility() == View.VISIBLE));
	}

	/** The names the list shows, in order. */
	private static List<String> noms(Activity liste) {
		ListView list = (ListView) liste.findViewById(R.id.list_view);
		List<String> noms = new ArrayList<String>();
		// The loop walks the adapter rather than the visible children, so rows below the screen
		// are counted too; getView with a null convertView inflates a fresh row each time.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			noms.add(texte(list.getAdapter().getView(i, null, list), R.id.raison_social_textview));
		return noms;
	}

	/** Waits until the list shows these names (an offline load shows no progress bar to wait for). */
	private static void attendreNoms(final Activity liste, final String noms) throws Exception {
		try {
			// If the wait gives up with an AssertionError, the catch repeats the comparison with
			// assertEquals so that the failure shows the expected and the actual names side by
			// side.
			waitUntil(() -> noms(liste).toString().equals(noms));
		} catch (AssertionError e) {
			assertEquals(noms, noms(liste).toString());
		}
	}

	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	private static void horsLigne() {
		// Mode 0 is MODE_PRIVATE, and commit() writes synchronously, so the flag is already stored
		// when the next list reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", true).commit();
	}

	private static void chercher(Activity liste, String texte) throws Exception {
		// The search button is clicked first, then text goes into the search field and btnSearch
		// submits it; attendre then waits for the new result.
		liste.findViewById(R.id.rechercher).performClick();
		((EditText) liste.findViewById(R.id.search)).setText(texte);
		liste.findViewById(R.id.btnSearch).performClick();
		attendre(liste);
	}

	@Test
	public void homeTilesAndSlidesListTheirPlaces() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// icon_image11 is the lodging tile; the asserted title "Hébergement" confirms which list
		// opened.
		Activity hebergements = ouvrir(clickAndGetStarted(home, R.id.icon_image11));
		assertEquals("Hébergement", texte(hebergements.getWindow().getDecorView(), R.id.middlePosition));
		ListView list = (ListView) hebergements.findViewById(R.id.list_view);
		// The row is final because the image wait below reads it from a lambda.
		final View ligne = list.getChildAt(0);
		// the rating and the votes as the server has them (other tests' reviews change them)
		HashMap<?, ?> lieu = (HashMap<?, ?>) list.getAdapter().getItem(0);
		assertEquals("Hôtel Majestic Anfa", texte(ligne, R.id.raison_social_textview));
		// A delta of 0 means the bar must show exactly the vote the adapter item holds, once it is
		// converted to float.
		assertEquals(((Number) lieu.get("vote")).floatValue(), ((RatingBar) ligne.findViewById(R.id.valeur_moyenne_ratingbar)).getRating(), 0);
		assertTrue(((RatingBar) ligne.findViewById(R.id.valeur_moyenne_ratingbar)).getRating() > 0);
		assertEquals(" ( " + lieu.get("nombreVote") + " votes)", texte(ligne, R.id.nombre_votant_textview));
		assertEquals("Classe : 5 étoiles", texte(ligne, R.id.autre_info));
		// the photo served at img/hotel_1.jpg (240 px wide) replaces the 48 px placeholder
		waitUntil(() -> ((ImageView) ligne.findViewById(R.id.icone_item)).getDrawable().getIntrinsicWidth() == 240);

		// icon_image21 opens the events list, whose extra line shows a date range rather than a
		// class.
		View evenement = ((ListView) ouvrir(clickAndGetStarted(home, R.id.icon_image21)).findViewById(R.id.list_view)).getChildAt(0);
		assertEquals("Festival Jazz au Parc", texte(evenement, R.id.raison_social_textview));
		// The month is matched as any run of non-space characters; the doubled spaces are part of
		// the expected layout.
		assertTrue(texte(evenement, R.id.autre_info), texte(evenement, R.id.autre_info).matches("Du  10 \\S+ 2027  au  19 \\S+ 2027"));
		// other tests add recommendations: this one is found by its name
		Activity liste = ouvrir(clickAndGetStarted(home, R.id.casa_by_local));
		ListView recommandations = (ListView) liste.findViewById(R.id.list_view);
		// The row is located by name rather than by position because its position shifts as other
		// rows are added.
		int i = noms(liste).indexOf("Balade Art déco du centre-ville");
		assertEquals("Balade", texte(recommandations.getAdapter().getView(i, null, recommandations), R.id.autre_info));

		// Slide 2 opens the bars and slide 3 the cafés; each is reached by swiping, then tapping
		// the slide's picture.
		assertEquals("[Sky Bar Corniche, Le Piano Bar Anfa]", noms(ouvrir(toucherDiapo(home, 2))).toString());
		assertEquals("[Café de la Corniche, Café Le Boulevard]", noms(ouvrir(toucherDiapo(home, 3))).toString());
	}

	/** Swipes to the slide, page by page, and taps the picture of the page shown, as a user does. */
	private static Intent toucherDiapo(MainActivity home, int page) {
		// Each pass of the loop swipes one page right-to-left, and the loop repeats until the
		// pager reaches the wanted page.
		ViewPager slides = (ViewPager) home.findViewById(R.id.home_viewPager);
		while (slides.getCurrentItem() < page) {
			long t = SystemClock.uptimeMillis();
			// With a 1000 px wide pager, the gesture starts at x=900, moves to 810, 720 … 180 over
			// eight 10 ms steps, and lifts at x=90 at t+90.
			float y = slides.getHeight() / 2f, x = slides.getWidth() * 0.9f;
			slides.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 8; i++)
				slides.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
			slides.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x / 10, y, 0));
			// Idling 600 ms lets the page settle before the current item is checked again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		// The pager keeps neighbouring pages as children in no fixed order, so the page on screen
		// is found by matching its home_txt1 text against the slide's title from
		// R.array.home_text1.
		String titre = home.getResources().getStringArray(R.array.home_text1)[page];
		for (int i = 0; i < slides.getChildCount(); i++)
			if (texte(slides.getChildAt(i), R.id.home_txt1).startsWith(titre))
				slides.getChildAt(i).findViewById(R.id.image_in_slide).performClick();
		// Running the main looper lets the click's work finish; getNextStartedActivity then
		// returns the intent it started, or null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void plusGridTilesListPlacesOfTheirType() throws Exception {
		// Each pair is a grid tile id and the one typeElement every row of its list must carry;
		// the id's last digit names its page.
		String[][] tuiles = { { "icon_image21_f1", "cafe" }, { "icon_image22_f1", "evenement" }, { "icon_image32_f1", "aeroport" },
				{ "icon_image13_f2", "cinema_theatre" }, { "icon_image21_f2", "centre_commerce" }, { "icon_image22_f2", "location_voiture" },
				{ "icon_image23_f2", "boulangerie" }, { "icon_image31_f2", "bar" }, { "icon_image32_f2", "voyage" },
				{ "icon_image33_f2", "art_deco" }, { "icon_image11_f3", "plage" }, { "icon_image21_f3", "pharmacie" },
				{ "icon_image22_f3", "gab" }, { "icon_image23_f3", "poste" }, { "icon_image31_f3", "entourage" },
				{ "icon_image33_f3", "change" }, { "icon_image11_f4", "gallerie_art" }, { "icon_image12_f4", "station" },
				{ "icon_image13_f4", "traiteur" }, { "icon_image21_f4", "consulat" }, { "icon_image22_f4", "police" },
				{ "icon_image23_f4", "musee" }, { "icon_image31_f4", "studio_Photo" }, { "icon_image32_f4", "parc" },
				{ "icon_image33_f4", "chirurgie_plastique" } };
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity plus = Robolectric.buildActivity(ConteneurViewpager.class, clickAndGetStarted(home, R.id.icon_image23)).setup().get();
		ViewPager pages = (ViewPager) plus.findViewById(R.id.viewPager);
		for (String[] tuile : tuiles) {
			// The page index is the id's last digit minus '1', so "icon_image21_f3" selects page
			// 2.
			pages.setCurrentItem(tuile[0].charAt(tuile[0].length() - 1) - '1');
			shadowOf(Looper.getMainLooper()).idle();
			// getIdentifier turns the tile's id name into its resource id at run time.
			Activity liste = ouvrir(clickAndGetStarted(plus, plus.getResources().getIdentifier(tuile[0], "id", plus.getPackageName())));
			ListView list = (ListView) liste.findViewById(R.id.list_view);
			// Collecting the types into a set means "[cafe]" results only when every row has that
			// one type.
			Set<Object> types = new HashSet<Object>();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				types.add(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("typeElement"));
			assertEquals(tuile[0], "[" + tuile[1] + "]", types.toString());
			// The first row must also show a non-empty name, which proves the rows were actually
			// rendered.
			assertTrue(tuile[0], texte(list.getChildAt(0), R.id.raison_social_textview).length() > 0);
		}
	}

	@Test
	public void scrollingToTheEndBringsTheNextFifteen() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity liste = ouvrir(clickAndGetStarted(home, R.id.icon_image11));
		final ListView list = (ListView) liste.findViewById(R.id.list_view);
		// The first load brings 15 rows; selecting index 14 puts the last row on screen, which
		// asks for the next page and brings the total to 24.
		assertEquals(15, list.getAdapter().getCount());
		list.setSelection(14);
		waitUntil(() -> list.getAdapter().getCount() == 24);
		assertEquals("Riad Médina Casa", noms(liste).get(15));
		// Once all 24 rows are in, reaching the end again adds nothing, so the count must still be
		// 24 after the looper idles.
		list.setSelection(23);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(24, list.getAdapter().getCount());
	}

	@Test
	public void aSearchWhileTheNextPageIsOnItsWayShowsOnlyItsRows() throws Exception {
		ListeHebergement liste = (ListeHebergement) ouvrir(clickAndGetStarted(Robolectric.buildActivity(MainActivity.class).setup().get(),
				R.id.icon_image11));
		// the list view reports the last of the 15 rows on screen: the next page is asked for
		liste.onScroll((ListView) liste.findViewById(R.id.list_view), 14, 1, 15);
		// The search starts while that page request may still be running, and the expected names
		// are only the search's own results, with no page-two rows appended.
		chercher(liste, "riad");
		attendreNoms(liste, "[Riad Dar Anfa, Riad Zellige Habous, Riad Médina Casa, Riad Bleu Oasis, Riad Palmier Californie]");
	}

	@Test
	public void searchOnlineThenOfflineAndAnEmptyResult() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent is kept so that the same bars list can be opened again once the app is
		// offline.
		Intent bars = toucherDiapo(home, 2);
		Activity liste = ouvrir(bars);
		chercher(liste, "piano");
		attendreNoms(liste, "[Le Piano Bar Anfa]");
		// "zzz" matches no bar: the adapter must be empty and the empty message visible.
		chercher(liste, "zzz");
		assertEquals(0, noms(liste).size());
		assertEquals(View.VISIBLE, liste.findViewById(R.id.msg_liste_vide).getVisibility());

		horsLigne();
		liste = ouvrir(bars);
		attendreNoms(liste, "[Sky Bar Corniche, Le Piano Bar Anfa]");
		chercher(liste, "sky");
		attendreNoms(liste, "[Sky Bar Corniche]");
	}

	/** Opens the list's filter screen as its button does; renvoyer sends the filter's choice back. */
	private static Activity filtre(Activity liste) {
		// The filter button starts FiltreHebergement for a result; the shadow records that request
		// in demande so that renvoyer can answer it.
		liste.findViewById(R.id.filtrer).performClick();
		demande = shadowOf(liste).getNextStartedActivityForResult();
		// The filter screen is built from the recorded intent, so it receives the list's extras
		// such as "source".
		return Robolectric.buildActivity(FiltreHebergement.class, demande.intent).setup().get();
	}

	/**
	 * The request filtre recorded, shared with renvoyer; it is overwritten on each filtre call.
	 */
	private static IntentForResult demande;

	private static void renvoyer(Activity liste, Activity filtre, int bouton) throws Exception {
		// The filter's button must finish the screen; its result code and intent are then
		// delivered to the list through receiveResult, and attendre waits for the reload.
		filtre.findViewById(bouton).performClick();
		assertTrue(filtre.isFinishing());
		shadowOf(liste).receiveResult(demande.intent, shadowOf(filtre).getResultCode(), shadowOf(filtre).getResultIntent());
		attendre(liste);
	}

	@Test
	public void lodgingFilterShowsTheChosenTypesAndRating() throws Exception {
		Activity liste = ouvrir(clickAndGetStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.icon_image11));
		Activity filtre = filtre(liste);
		// "source" tells the filter screen which list asked for it.
		assertEquals("f1_Hebergements", demande.intent.getStringExtra("source"));
		((CheckBox) filtre.findViewById(R.id.check_riad)).setChecked(true);
		((RatingBar) filtre.findViewById(R.id.ratingbar)).setRating(4);
		// With riads checked and a minimum rating of 4, the list must reload with only those
		// riads.
		renvoyer(liste, filtre, R.id.button_chercher);
		attendreNoms(liste, "[Riad Dar Anfa, Riad Zellige Habous, Riad Médina Casa, Riad Bleu Oasis]");
	}

	@Test
	public void offlineListSearchAndLodgingFilterComeFromThePackagedDatabase() throws Exception {
		horsLigne();
		// A null active network removes the connection as well, so nothing can come from the
		// network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity liste = ouvrir(clickAndGetStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.icon_image11));
		// Offline, all 24 lodgings appear at once instead of a first page of 15.
		assertEquals(24, noms(liste).size());
		assertEquals("Classe : 5 étoiles", texte(((ListView) liste.findViewById(R.id.list_view)).getChildAt(0), R.id.autre_info));
		chercher(liste, "riad");
		attendreNoms(liste, "[Riad Dar Anfa, Riad Zellige Habous, Riad Médina Casa, Riad Bleu Oasis, Riad Palmier Californie]");

		Activity filtre = filtre(liste);
		((CheckBox) filtre.findViewById(R.id.check_hotel)).setChecked(true);
		((CheckBox) filtre.findViewById(R.id.check_etoile5)).setChecked(true);
		// Offline, hotels with 5 stars must come out as exactly two rows.
		renvoyer(liste, filtre, R.id.button_chercher);
		attendreNoms(liste, "[Hôtel Majestic Anfa, Hôtel Corniche Palace]");
	}

	@Test
	public void serverDownGivesTheServerOffDialog() throws Exception {
		Intent intent = clickAndGetStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.icon_image11);
		// The property is set only after the home screen has produced the intent, so only the
		// list's load is affected; the finally clears it so later tests in the same JVM see a
		// working server.
		System.setProperty("stubserver.down", "true");
		try {
			Activity liste = ouvrir(intent);
			// A failed load must show the serverOff message in a dialog and leave the empty
			// message visible.
			assertEquals(liste.getString(R.string.serverOff), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(View.VISIBLE, liste.findViewById(R.id.msg_liste_vide).getVisibility());
		} finally {
			System.clearProperty("stubserver.down");
		}
	}
}
