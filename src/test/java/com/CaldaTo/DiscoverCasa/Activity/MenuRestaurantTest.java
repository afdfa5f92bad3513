/*
 * Robolectric test of a restaurant's own menu: it opens the restaurant's fiche through
 * FicheElementTest.ouvrir, taps btn_menu, and builds MenuRestaurant from the intent that tap
 * started. Once the expandable list has its adapter, every group and each of its dishes are read
 * into one transcript, so a single comparison checks the category order, the dish order and the
 * price format together.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class MenuRestaurantTest {

	@Test
	public void leMenuDuRestaurantMontreSesCategoriesPlatsEtPrix() throws Exception {
		// The fiche is opened with the URL map that getRestaurantUrlHashMap builds for
		// "Restaurants/1/" and the value 113.
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getRestaurantUrlHashMap(null,
				RuntimeEnvironment.getApplication(), R.string.restaurant, "Restaurants/1/"), 113);
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.btn_menu).getVisibility());
		Intent started = clickAndGetStarted(fiche, R.id.btn_menu);
		assertEquals(MenuRestaurant.class.getName(), started.getComponent().getClassName());
		final MenuRestaurant menu = Robolectric.buildActivity(MenuRestaurant.class, started).setup().get();
		final ExpandableListView liste = (ExpandableListView) menu.findViewById(R.id.list_view_menu);
		// The adapter is set only once the menu has loaded, so it serves as the signal that
		// loading is done.
		waitUntil(() -> liste.getExpandableListAdapter() != null);
		// The title carries a leading space before "Menu".
		assertEquals(" Menu Le Sky Lounge Twin", ((TextView) menu.findViewById(R.id.middlePosition)).getText().toString());

		ExpandableListAdapter carte = liste.getExpandableListAdapter();
		// Each group becomes one line in the form "Group: dish = price; …", ending with a newline.
		String lu = "";
		for (int g = 0; g < carte.getGroupCount(); g++) {
			lu += ((TextView) carte.getGroupView(g, true, null, liste).findViewById(R.id.txt_categorie_menu)).getText() + ":";
			for (int c = 0; c < carte.getChildrenCount(g); c++) {
				// Group and child views are inflated fresh from the adapter with a null
				// convertView, so no rows need to be on screen.
				View plat = carte.getChildView(g, c, false, null, liste);
				lu += " " + ((TextView) plat.findViewById(R.id.txt_designation_menu)).getText() + " = "
						+ ((TextView) plat.findViewById(R.id.txt_prix_menu)).getText() + ";";
			}
			lu += "\n";
		}
		assertEquals("Entrées: Salade de saison = 135.0 DH; Soupe du jour = 155.0 DH;\n"
				+ "Spécialités: Filet de bar au beurre blanc = 270.0 DH; Risotto aux cèpes = 310.0 DH;"
				+ " Assiette de mezzés = 350.0 DH; Dorade grillée = 390.0 DH;\n"
				+ "Desserts: Salade d'oranges à la cannelle = 90.0 DH; Fondant au chocolat = 105.0 DH;\n"
				+ "Boissons: Thé à la menthe = 45.0 DH; Jus d'orange pressé = 50.0 DH;\n", lu);
	}
}
