/*
 * Robolectric tests of the category menus, each started as the home screen or its "plus" grid
 * starts it, down to the place lists behind their rows. menu and menuPlus build a menu from the
 * captured intent, toucher taps one row and returns the screen it starts, and lieux opens that
 * screen and reads each item's "nomElement". chaqueLigneMontreDesLieux taps every row in turn.
 * Menus with several levels replace their own rows on a tap instead of starting a screen, and
 * leftPosition steps back one level.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.stubServerUpdate;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.ConteneurViewpager;
import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Map.MapActivity;
import com.google.android.gms.maps.SupportMapFragment;

/** The category menus, each started as the home screen or its "plus" grid starts it, down to their lists. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	private static MainActivity accueil() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The menu a tile of the home screen opens. */
	private static Activity menu(Class<? extends Activity> classe, int tuile) {
		// A fresh home screen is built for every call, so each menu starts from a clean back
		// stack.
		return Robolectric.buildActivity(classe, clickAndGetStarted(accueil(), tuile)).setup().get();
	}

	/** The menu a tile of the "plus" grid opens; the page is the tile id's last digit (icon_image11_f2). */
	private static Activity menuPlus(Class<? extends Activity> classe, String tuile) {
		Activity plus = Robolectric.buildActivity(ConteneurViewpager.class, clickAndGetStarted(accueil(), R.id.icon_image23))
				.setup().get();
		((ViewPager) plus.findViewById(R.id.viewPager)).setCurrentItem(tuile.charAt(tuile.length() - 1) - '1');
		// Idling lets the page change settle before the tile is looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// getIdentifier turns the tile's id name into its resource id.
		Intent intent = clickAndGetStarted(plus, plus.getResources().getIdentifier(tuile, "id", plus.getPackageName()));
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	private static ListView lignes(Activity menu) {
		return (ListView) menu.findViewById(R.id.list_element_menu);
	}

	/** Taps a row of the menu; returns the intent of the screen it starts, or null. */
	private static Intent toucher(Activity menu, int position) {
		ListView lignes = lignes(menu);
		// The row view is inflated fresh with a null convertView, and the position also serves as
		// the id passed to the click.
		lignes.performItemClick(lignes.getAdapter().getView(position, null, lignes), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// Null means the tap changed the menu in place rather than starting a screen.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Starts the list the intent names and waits until its places are loaded. */
	private static Activity ouvrir(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		final Activity liste = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		final ListView lv = (ListView) liste.findViewById(R.id.list_view);
		// Unlike a wait on the progress bar, this ends only once the adapter has rows or the list
		// is finishing, so an empty list keeps it waiting until waitUntil gives up.
		waitUntil(() -> liste.isFinishing() || lv.getAdapter().getCount() > 0);
		return liste;
	}

	/** The names of the places the list the intent names shows. */
	private static List<Object> lieux(Intent intent) throws Exception {
		ListView lv = (ListView) ouvrir(intent).findViewById(R.id.list_view);
		List<Object> noms = new ArrayList<Object>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			noms.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("nomElement"));
		return noms;
	}

	/** Opens every row's list and checks that it shows places. */
	private static void chaqueLigneMontreDesLieux(Activity menu) throws Exception {
		// The count is read on each pass, and every tap is made on the same menu, which must still
		// be on its current level.
		for (int i = 0; i < lignes(menu).getAdapter().getCount(); i++)
			assertFalse("ligne " + i, lieux(toucher(menu, i)).isEmpty());
	}

	@Test
	public void cuisineMenuListsEachCuisineAndAllRestaurants() throws Exception {
		Activity menu = menu(MenuRestaurant.class, R.id.icon_image12);
		// Row 14 is one cuisine with two restaurants, and the last row (22) lists 15 places.
		assertEquals(23, lignes(menu).getAdapter().getCount());
		assertEquals("[Dar Zellige, La Sqala Médina]", lieux(toucher(menu, 14)).toString());
		assertEquals(15, lieux(toucher(menu, 22)).size());
		chaqueLigneMontreDesLieux(menu);
	}

	@Test
	public void shoppingMenuHasTwoLevels() throws Exception {
		Activity menu = menu(Menu_Shopping.class, R.id.icon_image13);
		assertEquals(17, lignes(menu).getAdapter().getCount());
		// Row 0 of the top level starts nothing and replaces the 17 rows with its own 9.
		assertEquals(null, toucher(menu, 0));
		assertEquals(9, lignes(menu).getAdapter().getCount());
		assertEquals("[Kids & Co Anfa]", lieux(toucher(menu, 2)).toString());
		chaqueLigneMontreDesLieux(menu);
		// leftPosition steps back from the second level to the top, and a second press at the top
		// finishes the menu.
		menu.findViewById(R.id.leftPosition).performClick();
		assertEquals(17, lignes(menu).getAdapter().getCount());
		assertEquals("[Antiquités de la Médina]", lieux(toucher(menu, 1)).toString());
		menu.findViewById(R.id.leftPosition).performClick();
		assertEquals(true, menu.isFinishing());
	}

	@Test
	public void sportMenuListsEachSport() throws Exception {
		Activity menu = menuPlus(MenuSport.class, "icon_image11_f2");
		assertEquals(11, lignes(menu).getAdapter().getCount());
		assertEquals("[Bowling Anfa Strike]", lieux(toucher(menu, 0)).toString());
		chaqueLigneMontreDesLieux(menu);
	}

	@Test
	public void wellBeingMenuListsEachKindAndAll() throws Exception {
		Activity menu = menuPlus(MenuSPA.class, "icon_image12_f2");
		assertEquals(10, lignes(menu).getAdapter().getCount());
		assertEquals("[Spa Oriental Anfa, Hammam traditionnel des Habous]", lieux(toucher(menu, 2)).toString());
		assertEquals(6, lieux(toucher(menu, 9)).size());
		chaqueLigneMontreDesLieux(menu);
	}

	@Test
	public void placesOfWorshipMenuOpensPracticalLists() throws Exception {
		Activity menu = menuPlus(MenuReligion.class, "icon_image12_f3");
		assertEquals(5, lignes(menu).getAdapter().getCount());
		Intent intent = toucher(menu, 0);
		// Places of worship open in ListePharma, the practical-info list.
		assertEquals(ListePharma.class.getName(), intent.getComponent().getClassName());
		assertEquals("[Mosquée Hassan II]", lieux(intent).toString());
		chaqueLigneMontreDesLieux(menu);
	}

	@Test
	public void topAttractionsMenuListsTheTopPlaces() throws Exception {
		Activity menu = menu(MenuTopAttraction.class, R.id.icon_image22);
		assertEquals(10, lignes(menu).getAdapter().getCount());
		assertEquals("[Hôtel Majestic Anfa, Hôtel Corniche Palace, Hôtel Twin Center Suites, Riad Dar Anfa]", lieux(toucher(menu, 5)).toString());
		chaqueLigneMontreDesLieux(menu);
	}

	@Test
	public void topParksAndBeachesShowTheirOwnMarkerOnTheMap() throws Exception {
		Activity menu = menu(MenuTopAttraction.class, R.id.icon_image22);
		// Each pair holds a menu row and the marker drawable its places must show on the map.
		int[][] lignesEtMarqueurs = { { 2, R.drawable.marker_parc }, { 3, R.drawable.marker_plage } };
		for (int[] l : lignesEtMarqueurs) {
			// The row's list is opened, then its map button is clicked; the first marker of the
			// map built from that intent must use the pair's drawable.
			Intent carte = clickAndGetStarted(ouvrir(toucher(menu, l[0])), R.id.map);
			MapActivity map = Robolectric.buildActivity(MapActivity.class, carte).setup().get();
			assertEquals(l[1], ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap()
					.getMarkers().get(0).getIcon().getResourceId());
		}
	}

	@Test
	public void transportMenuHasThreeLevelsWithCompaniesFromTheServer() throws Exception {
		Activity menu = menuPlus(MenuTransport.class, "icon_image31_f1");
		// The top level has two rows; row 0 leads to a second level of two, and row 0 there loads
		// its companies from the server, hence the wait for three.
		assertEquals(2, lignes(menu).getAdapter().getCount());
		toucher(menu, 0);
		assertEquals(2, lignes(menu).getAdapter().getCount());
		toucher(menu, 0);
		final ListView compagnies = lignes(menu);
		waitUntil(() -> compagnies.getAdapter().getCount() == 3);
		// Company rows keep their name under "text", not under "nomElement".
		assertEquals("Royal Air Maroc", ((java.util.Map<?, ?>) compagnies.getAdapter().getItem(0)).get("text"));
		assertEquals("[Agence Royal Air Maroc centre-ville, Comptoir Royal Air Maroc aéroport]", lieux(toucher(menu, 0)).toString());

		// Back at the second level, row 1 loads its own two companies.
		menu.findViewById(R.id.leftPosition).performClick();
		toucher(menu, 1);
		waitUntil(() -> lignes(menu).getAdapter().getCount() == 2);
		assertEquals("[Atlas Private Jet]", lieux(toucher(menu, 1)).toString());

		// Two steps back return to the top; row 1 there shows three rows at once, with no wait.
		menu.findViewById(R.id.leftPosition).performClick();
		menu.findViewById(R.id.leftPosition).performClick();
		toucher(menu, 1);
		assertEquals(3, lignes(menu).getAdapter().getCount());
		assertEquals("[Gare routière Oulad Ziane]", lieux(toucher(menu, 0)).toString());
		// The second row of that level opens the taxis in ListePharma, with two places.
		Intent taxis = toucher(menu, 1);
		assertEquals(ListePharma.class.getName(), taxis.getComponent().getClassName());
		assertEquals(2, lieux((taxis)).size());
		assertEquals("[Gare Casa-Voyageurs, Gare Casa-Port]", lieux(toucher(menu, 2)).toString());
	}

	/** A company whose name holds a "/" is one segment of the list's path (the backend's data, renamed for the case). */
	@Test
	public void companyWithASlashInItsNameListsItsPlaces() throws Exception {
		// The update renames the category with ID_CATEGORIE 132 in the backend's data, and the
		// finally restores its name so that the other tests still see "Air France".
		String renommer = "UPDATE categories SET DESIGNATION_CATEGORIE = ? WHERE ID_CATEGORIE = 132";
		stubServerUpdate(renommer, "Air France / KLM");
		try {
			Activity menu = menuPlus(MenuTransport.class, "icon_image31_f1");
			toucher(menu, 0);
			toucher(menu, 0);
			waitUntil(() -> lignes(menu).getAdapter().getCount() == 3);
			// Row 2 is the renamed company; its list must still find its place even though the
			// name contains a slash.
			assertEquals("[Agence Air France Casablanca]", lieux(toucher(menu, 2)).toString());
		} finally {
			stubServerUpdate(renommer, "Air France");
		}
	}

	@Test
	public void offlineTransportCompaniesComeFromThePackagedDatabase() throws Exception {
		// The offline flag plus a null network mean the three companies and their places can only
		// come from the packaged database.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", true).commit();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity menu = menuPlus(MenuTransport.class, "icon_image31_f1");
		toucher(menu, 0);
		toucher(menu, 0);
		waitUntil(() -> lignes(menu).getAdapter().getCount() == 3);
		assertEquals("[Agence Royal Air Maroc centre-ville, Comptoir Royal Air Maroc aéroport]", lieux(toucher(menu, 0)).toString());
	}
}
