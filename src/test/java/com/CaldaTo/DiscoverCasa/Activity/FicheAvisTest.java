/*
 * Tests the reviews screen opened from a detail's "all reviews" row. ouvrir taps that row, builds
 * the screen from the started intent and waits until the list has an adapter, since the first page
 * arrives asynchronously. ouvrir is package-visible so other tests can reuse it. The hotel with id
 * 1 is used both for paging and for the comment button without an account.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class FicheAvisTest {

	/** The reviews screen as the detail's "all reviews" row opens it, once its first page is shown. */
	static FicheAvis ouvrir(FicheElement fiche) throws Exception {
		final FicheAvis avis = Robolectric.buildActivity(FicheAvis.class, clickAndGetStarted(fiche, R.id.rlayaout_tous_avis))
				.setup().get();
		final ListView liste = (ListView) avis.findViewById(R.id.list_reviews);
		waitUntil(() -> liste.getAdapter() != null);
		return avis;
	}

	@Test
	public void lesAvisSeChargentParPagesDeDix() throws Exception {
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getUrlHashMap("hebergement", RuntimeEnvironment.getApplication()), 1);
		// The detail itself shows 3 reviews, while the full screen loads them ten at a time.
		assertEquals(3, ((ListView) fiche.findViewById(R.id.list_reviews)).getAdapter().getCount());
		FicheAvis avis = ouvrir(fiche);
		final ListView liste = (ListView) avis.findViewById(R.id.list_reviews);
		assertEquals(10, liste.getAdapter().getCount());
		// Selecting the last loaded row (index 9) brings the next page. This hotel has 12 reviews,
		// so the second page adds 2 and the count becomes 12.
		liste.setSelection(9);
		waitUntil(() -> liste.getAdapter().getCount() == 12);
		assertEquals("Hôtel Majestic Anfa", FicheElementTest.texte(avis.getWindow().getDecorView(), R.id.nom_element));
		assertEquals("4,5", FicheElementTest.texte(avis.getWindow().getDecorView(), R.id.txt_moyenne_avis));
		assertEquals("Un palace comme on les aime.", ((Map<?, ?>) liste.getAdapter().getItem(0)).get("commentaire"));
		assertEquals("Accueil parfait et chambre magnifique sur le parc.", ((Map<?, ?>) liste.getAdapter().getItem(11)).get("commentaire"));
	}

	@Test
	public void sansCompteLeBoutonMeneALaConnexion() throws Exception {
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getUrlHashMap("hebergement", RuntimeEnvironment.getApplication()), 1);
		// With no account, the comment button leads to the sign-in screen rather than a review
		// form.
		Intent started = clickAndGetStarted(ouvrir(fiche), R.id.commenter);
		assertEquals(AuthentificationActivity.class.getName(), started.getComponent().getClassName());
	}
}
