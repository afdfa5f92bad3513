/*
 * Checks the "plus" grid reached from the home screen's icon_image23 tile. The pager holds four
 * pages, the circle indicator moves the pager to each one, and every tile on every page starts the
 * expected screen. TUILES drives the test: for each page it lists the tiles in grid order with
 * their target class. For list screens it also gives the key whose Functions.getUrlHashMap result
 * the started intent must carry. Pages are walked in order, and a page's tiles are tapped only
 * after the indicator has made that page current.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuReligion;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuRestaurant;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuSPA;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuSport;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuTransport;
import com.CaldaTo.DiscoverCasa.Activity.Menu.Menu_Shopping;
import com.CaldaTo.DiscoverCasa.Map.TramewayActivity;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Weather.YahooWeatherDOMActivity;
import com.viewpagerindicator.CirclePageIndicator;

@RunWith(RobolectricTestRunner.class)
public class ConteneurViewpagerTest {

	/** Per page, each tile: its id, the screen it opens and the key of the list it gives (null: none). */
	private static final Object[][][] TUILES = {
			{ { R.id.icon_image11_f1, Bienvenue.class, null }, { R.id.icon_image12_f1, ListeHebergement.class, "hebergement" },
					{ R.id.icon_image13_f1, MenuRestaurant.class, null }, { R.id.icon_image21_f1, ListeHebergement.class, "cafe" },
					{ R.id.icon_image22_f1, ListeHebergement.class, "evenement" }, { R.id.icon_image23_f1, TramewayActivity.class, null },
					{ R.id.icon_image31_f1, MenuTransport.class, null }, { R.id.icon_image32_f1, ListeHebergement.class, "aeroport" },
					{ R.id.icon_image33_f1, Menu_Shopping.class, null } },
			{ { R.id.icon_image11_f2, MenuSport.class, null }, { R.id.icon_image12_f2, MenuSPA.class, null },
					{ R.id.icon_image13_f2, ListeHebergement.class, "cinema_theatre" },
					{ R.id.icon_image21_f2, ListeHebergement.class, "centre_commerce" },
					{ R.id.icon_image22_f2, ListeHebergement.class, "location_voiture" },
					{ R.id.icon_image23_f2, ListeHebergement.class, "boulangerie" }, { R.id.icon_image31_f2, ListeHebergement.class, "bar" },
					{ R.id.icon_image32_f2, ListeHebergement.class, "voyage" }, { R.id.icon_image33_f2, ListeHebergement.class, "art_deco" } },
			{ { R.id.icon_image11_f3, ListeHebergement.class, "plage" }, { R.id.icon_image12_f3, MenuReligion.class, null },
					{ R.id.icon_image13_f3, InfosPratiques.class, null }, { R.id.icon_image21_f3, ListePharma.class, "pharmacie" },
					{ R.id.icon_image22_f3, ListePharma.class, "gab" }, { R.id.icon_image23_f3, ListePharma.class, "poste" },
					{ R.id.icon_image31_f3, ListeHebergement.class, "entourage" },
					{ R.id.icon_image32_f3, YahooWeatherDOMActivity.class, null }, { R.id.icon_image33_f3, ListePharma.class, "change" } },
			{ { R.id.icon_image11_f4, ListeHebergement.class, "gallerie_art" }, { R.id.icon_image12_f4, ListeHebergement.class, "station" },
					{ R.id.icon_image13_f4, ListeHebergement.class, "traiteur" }, { R.id.icon_image21_f4, ListePharma.class, "consulat" },
					{ R.id.icon_image22_f4, ListePharma.class, "police" }, { R.id.icon_image23_f4, ListeHebergement.class, "musee" },
					{ R.id.icon_image31_f4, ListeHebergement.class, "studio_Photo" }, { R.id.icon_image32_f4, ListeHebergement.class, "parc" },
					{ R.id.icon_image33_f4, ListeHebergement.class, "chirurgie_plastique" } } };

	@Test
	@SuppressWarnings("unchecked")
	public void fourPagesWithTheirIndicatorAndEachTileOpensItsScreen() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent the home tile starts is reused to build the screen, so the screen gets the
		// same extras a real tap gives it.
		Intent plusIntent = TestSupport.clickAndGetStarted(home, R.id.icon_image23);
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class, plusIntent).setup().get();
		ViewPager pager = (ViewPager) plus.findViewById(R.id.viewPager);
		CirclePageIndicator indicateur = (CirclePageIndicator) plus.findViewById(R.id.indicator);
		// The adapter count must match the four rows of TUILES, since the loop below walks exactly
		// four pages.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			indicateur.setCurrentItem(page);
			// The page change is posted to the main looper, and idling it lets the pager's current
			// item catch up before it is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page, pager.getCurrentItem());
			for (Object[] tuile : TUILES[page]) {
				Intent ouvert = TestSupport.clickAndGetStarted(plus, (Integer) tuile[0]);
				// The failure message names the page counted from 1 and the tile's resource entry
				// name. For example, the last tile of the third page gives "page 3
				// icon_image33_f3".
				String cas = "page " + (page + 1) + " " + plus.getResources().getResourceEntryName((Integer) tuile[0]);
				assertEquals(cas, ((Class<?>) tuile[1]).getName(), ouvert.getComponent().getClassName());
				if (tuile[2] != null) {
					// Only the list URL and the element type are compared. The expected map is
					// built fresh from the same key, and its other entries are not checked.
					HashMap<String, Object> attendu = Functions.getUrlHashMap((String) tuile[2], plus);
					HashMap<String, Object> urls = (HashMap<String, Object>) ouvert.getSerializableExtra("urlsHashMap");
					assertEquals(cas, attendu.get("url_all_Iffo"), urls.get("url_all_Iffo"));
					assertEquals(cas, attendu.get("typeElement"), urls.get("typeElement"));
				}
			}
		}
	}
}
