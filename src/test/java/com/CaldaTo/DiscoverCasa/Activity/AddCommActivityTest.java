/*
 * Tests AddCommActivity reached the way a user reaches it: signed in through the preference keys,
 * then a restaurant's detail screen, its reviews screen and the commenter button. envoyer types a
 * text, gives 4 stars, presses send and waits for the first dialog that is not a progress dialog,
 * which is the outcome. The tests then reopen the reviews screen to see what the backend kept. One
 * test checks that a review is stored and listed first with its author. The other checks that a
 * short review is refused and never listed, and that sending after sign-out asks to sign in.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class AddCommActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private FicheElement fiche;
	private AddCommActivity ajout;

	/**
	 * Signed in as AuthentificationActivity leaves it (the seed's second account); the add-review
	 * screen opened from the reviews of a restaurant.
	 */
	private void ouvrir() throws Exception {
		// commit writes synchronously, so the keys are in place before the screens that read them
		// are built.
		ctx.getSharedPreferences("LocalPref", 0).edit().putString("IDAUTH", "2").putString("TYPECOMPTE", "DISCOVER").commit();
		fiche = FicheElementTest.ouvrir(Functions.getRestaurantUrlHashMap(null, ctx, R.string.restaurant, "Restaurants/1/"), 102);
		Intent started = clickAndGetStarted(FicheAvisTest.ouvrir(fiche), R.id.commenter);
		// Checks that commenter really targets AddCommActivity before building that activity from
		// the intent.
		assertEquals(AddCommActivity.class.getName(), started.getComponent().getClassName());
		ajout = Robolectric.buildActivity(AddCommActivity.class, started).setup().get();
	}

	private AlertDialog envoyer(String texte) throws Exception {
		// Without the reset, a dialog from an earlier send could be returned as this send's
		// result.
		ShadowAlertDialog.reset();
		((EditText) ajout.findViewById(R.id.txt_message)).setText(texte);
		((RatingBar) ajout.findViewById(R.id.ratingbar)).setRating(4);
		ajout.findViewById(R.id.layout_envoyer).performClick();
		// ProgressDialog is itself an AlertDialog, so the wait has to skip it to get the dialog
		// that reports the outcome.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void lAvisEnvoyeEstEnregistreEtApparaitDansLaListeAvecSonAuteur() throws Exception {
		ouvrir();
		AlertDialog confirmation = envoyer("Tajine délicieux et service attentionné.");
		assertEquals(ajout.getString(R.string.review_add_confirmation), shadowOf(confirmation).getMessage().toString());
		// Reopening the reviews screen loads the list again, and the new review is expected first.
		ListView liste = (ListView) FicheAvisTest.ouvrir(fiche).findViewById(R.id.list_reviews);
		Map<?, ?> avis = (Map<?, ?>) liste.getAdapter().getItem(0);
		assertEquals("Tajine délicieux et service attentionné.", avis.get("commentaire"));
		// vote is read as a Number, so it compares whether the map holds an integer or a double.
		assertEquals(4.0, ((Number) avis.get("vote")).doubleValue(), 0);
		assertEquals("karim tazi", avis.get("nom"));
		assertEquals("avatar_karim.png", avis.get("photo"));
	}

	@Test
	public void unAvisTropCourtNEstPasEnvoye() throws Exception {
		ouvrir();
		AlertDialog message = envoyer("Trop court");
		assertEquals(ajout.getString(R.string.review_length), shadowOf(message).getMessage().toString());
		ListView liste = (ListView) FicheAvisTest.ouvrir(fiche).findViewById(R.id.list_reviews);
		// Every row is checked, because the refused text must not appear anywhere in the list.
		for (int i = 0; i < liste.getAdapter().getCount(); i++)
			assertNotEquals("Trop court", ((Map<?, ?>) liste.getAdapter().getItem(i)).get("commentaire"));

		// signed out with the keys left empty, as the preferences file gives them back (not the literal "")
		ctx.getSharedPreferences("LocalPref", 0).edit().putString("IDAUTH", new String()).putString("TYPECOMPTE", new String()).commit();
		// The same activity is reused; only the preferences changed, so the sign-in check happens
		// when send is pressed.
		assertEquals(ajout.getString(R.string.auth_request),
				shadowOf(envoyer("Tajine délicieux et service attentionné.")).getMessage().toString());
	}
}
