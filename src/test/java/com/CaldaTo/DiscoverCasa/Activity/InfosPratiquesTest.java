/*
 * Opens the practical information screen from the third page of the plus grid and renders its
 * expandable list through the adapter. Each group becomes a line "group :" followed by " name
 * number;" for each entry. One string comparison therefore checks every group, the order of its
 * entries and each number.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class InfosPratiquesTest {

	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheGroupsAndTheirNumbers() {
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class).setup().get();
		((ViewPager) plus.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = TestSupport.clickAndGetStarted(plus, R.id.icon_image13_f3);
		InfosPratiques infos = Robolectric.buildActivity(InfosPratiques.class, intent).setup().get();

		ExpandableListView liste = (ExpandableListView) infos.findViewById(R.id.list_infos_pratiques);
		ExpandableListAdapter adapter = liste.getExpandableListAdapter();
		StringBuilder vu = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Views come straight from the adapter with no view to reuse, so every group and child
			// is read even though none is expanded on screen.
			vu.append(texte(adapter.getGroupView(g, true, null, liste), R.id.txt_goupe_infos)).append(" :");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// The last-child flag is set for the final entry of each group, as the list itself
				// would pass it.
				View ligne = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, liste);
				vu.append(' ').append(texte(ligne, R.id.txt_nom_info)).append(' ').append(texte(ligne, R.id.txt_num_info)).append(';');
			}
			vu.append('\n');
		}
		// For example, the first group renders as "Urgence : Pompiers 15; Ambulance 15; Police 19;
		// Gendarmerie Royale 177;" followed by a newline.
		assertEquals("Urgence : Pompiers 15; Ambulance 15; Police 19; Gendarmerie Royale 177;\n"
				+ "Assitance/Santé : SAMU Casablanca 05 22 25 25 25; Maroc Assistance 05 22 30 30 30;"
				+ " Modiale Assistance 05 22 97 47 47; SOS Medecins 05 22 98 98 98;\n"
				+ "Services téléphoniques : Dérangements 110; International 126; Réclamations 130; Télégrammes 140;"
				+ " Renseignements 160;\n"
				+ "Transports : Gares ONCF 08 90 20 30 40; Office National des Aéropots 05 22 53 90 40;\n", vu.toString());
	}
}
