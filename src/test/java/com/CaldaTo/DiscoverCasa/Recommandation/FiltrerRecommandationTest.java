/*
 * Drives the recommendations' filter under Robolectric. liste() opens MainActivity, follows the
 * click on R.id.casa_by_local into ListeHebergement, waits for at least five rows, presses
 * R.id.filtrer and keeps the started-for-result request in demande. filtre() builds
 * FiltrerRecommandation from that request's intent, so liste() must run first in every test. The
 * first test sets vote sort and a rating of 4, applies the filter and hands the filter's result
 * back to the list, then compares the rows' nomElement values. The second raises the
 * stubserver.down property while the filter loads and checks that its error dialog closes the
 * filter.
 */
package com.CaldaTo.DiscoverCasa.Recommandation;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;

/** The recommendations' filter as the recommendations' list opens it from its filter button. */
@RunWith(RobolectricTestRunner.class)
public class FiltrerRecommandationTest {

	private ListeHebergement liste;
	/**
	 * Set by liste(). Its intent opens the filter, and receiveResult uses it to match the result
	 * to the list's request.
	 */
	private IntentForResult demande;

	/** The recommendations' list from the home screen, loaded; its filter button pressed. */
	private void liste() throws Exception {
		liste = Robolectric.buildActivity(ListeHebergement.class,
				clickAndGetStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.casa_by_local)).setup().get();
		// Waits for the list's first load to finish, so that the filter is pressed on a loaded
		// list.
		waitUntil(() -> noms().size() >= 5);
		liste.findViewById(R.id.filtrer).performClick();
		demande = shadowOf(liste).getNextStartedActivityForResult();
	}

	private FiltrerRecommandation filtre() {
		return Robolectric.buildActivity(FiltrerRecommandation.class, demande.intent).setup().get();
	}

	private List<Object> noms() {
		ListView lv = (ListView) liste.findViewById(R.id.list_view);
		List<Object> noms = new ArrayList<Object>();
		// Each adapter row must be a Map, or the cast fails. Only its nomElement value is
		// collected, in row order.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			noms.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("nomElement"));
		return noms;
	}

	@Test
	public void categoryAndSortGiveTheFilteredRecommendations() throws Exception {
		liste();
		final FiltrerRecommandation filtre = filtre();
		final Spinner categories = (Spinner) filtre.findViewById(R.id.spinner_categorie);
		// The categories arrive through background work, so the test waits for the adapter before
		// checking its first item and its count of 5.
		waitUntil(() -> categories.getAdapter() != null);
		assertEquals("balade", categories.getAdapter().getItem(0));
		assertEquals(5, categories.getAdapter().getCount());
		((RadioButton) filtre.findViewById(R.id.radio_tri_vote)).setChecked(true);
		((RatingBar) filtre.findViewById(R.id.rating_bar_note)).setRating(4);
		filtre.findViewById(R.id.button_filtrer).performClick();
		// Robolectric does not pass a result between activities built separately. The filter's
		// result code and intent are therefore handed to the list by receiveResult.
		assertTrue(filtre.isFinishing());
		shadowOf(liste).receiveResult(demande.intent, shadowOf(filtre).getResultCode(), shadowOf(filtre).getResultIntent());
		final String attendus = "[Balade Art déco du centre-ville, Coucher de soleil au phare d'El Hank]";
		// waitUntil fails with a bare message after 15 s. Catching it and comparing again with
		// assertEquals shows the expected names next to the actual ones.
		try {
			waitUntil(() -> noms().toString().equals(attendus));
		} catch (AssertionError e) {
			assertEquals(attendus, noms().toString());
		}
	}

	@Test
	public void serverDownClosesTheFilterWithTheServerOffMessage() throws Exception {
		liste();
		FiltrerRecommandation filtre;
		// The property is set only after liste(), so the list loads normally and only the filter's
		// own load meets the down server. It is cleared in finally, so later tests see the server
		// up.
		System.setProperty("stubserver.down", "true");
		try {
			filtre = filtre();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.clearProperty("stubserver.down");
		}
		assertEquals(filtre.getString(R.string.serverOff), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the positive button's handler on the main looper before the test checks that the
		// filter is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(filtre.isFinishing());
	}
}
