/*
 * Drives the sign-in screen under Robolectric against the backend reached over HTTP. Each test
 * opens the screen from the home screen's settings button, fills the mail and password fields and
 * clicks connect, then reads the result. A success shows up as a started settings activity, and a
 * refusal as either a toast or an alert dialog. Dialogs and toasts are global Robolectric state,
 * so messageSuivant compares against the dialog seen before, and a test that expects several
 * answers must pass it the previous one.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import static com.CaldaTo.DiscoverCasa.TestSupport.stubServerUpdate;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;

/** Signing in with a Discover account (accounts of the stand-in backend, see stubserver.Accounts). */
@RunWith(RobolectricTestRunner.class)
public class AuthentificationActivityTest {

	/**
	 * Reaches the screen the way a user does: builds MainActivity, clicks R.id.reglage and builds
	 * AuthentificationActivity from the intent that click started, so the screen receives the same
	 * intent as in the app.
	 */
	private AuthentificationActivity ouvrir() {
		MainActivity accueil = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = TestSupport.clickAndGetStarted(accueil, R.id.reglage);
		return Robolectric.buildActivity(AuthentificationActivity.class, intent).setup().get();
	}

	/**
	 * Sets both fields and clicks connect, then returns at once. Callers must wait for a server
	 * answer, but a local check's toast can be asserted immediately.
	 */
	private static void saisir(AuthentificationActivity auth, String mail, String motDePasse) {
		((EditText) auth.findViewById(R.id.mailText)).setText(mail);
		((EditText) auth.findViewById(R.id.passwordText)).setText(motDePasse);
		auth.findViewById(R.id.btn_connexion).performClick();
	}

	/** Waits for the task's answer: an alert dialog other than the one shown before and the progress dialog. */
	private static String messageSuivant(final AlertDialog avant) throws Exception {
		// Both tests are needed because ProgressDialog is itself an AlertDialog, so without the
		// instanceof check the wait would end on the loading dialog. With avant null, the first
		// non-progress dialog ends the wait.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != avant
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signingInShowsTheAccountInSettings() throws Exception {
		final AuthentificationActivity auth = ouvrir();
		saisir(auth, "salma.bennani@mail.example", "casablanca");
		// Peeking leaves the intent in the queue, so getNextStartedActivity below still returns
		// it.
		waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);

		// The settings screen is built from the intent sign-in started. Its texts depend on the
		// account data the backend holds for this address: last name then first name, the comment
		// count and the days since sign-up.
		ParametreActivity reglages = Robolectric.buildActivity(ParametreActivity.class,
				shadowOf(auth).getNextStartedActivity()).setup().get();
		assertEquals("Bennani Salma", ((TextView) reglages.findViewById(R.id.txt_nom_utilisateur)).getText().toString());
		assertEquals("0 commentaire", ((TextView) reglages.findViewById(R.id.txt_nombre_commentaire)).getText().toString());
		assertEquals("Inscrit il y a 120 jours", ((TextView) reglages.findViewById(R.id.txt_date_inscription)).getText().toString());
		// For a Discover account, the account-change row and both social sign-in rows stay
		// visible.
		assertEquals(View.VISIBLE, reglages.findViewById(R.id.lnSettingAccountModification).getVisibility());
		assertEquals(View.VISIBLE, reglages.findViewById(R.id.facebook_reglage).getVisibility());
		assertEquals(View.VISIBLE, reglages.findViewById(R.id.twitter_reglage).getVisibility());
	}

	@Test
	public void eachRefusalGetsItsMessage() throws Exception {
		AuthentificationActivity auth = ouvrir();
		// An empty password and the short "casa" are both refused before any request, so their
		// toasts are asserted without waiting.
		saisir(auth, "salma.bennani@mail.example", "");
		assertEquals(auth.getString(R.string.auth_form_empty), ShadowToast.getTextOfLatestToast());
		saisir(auth, "salma.bennani@mail.example", "casa");
		assertEquals(auth.getString(R.string.auth_form_password_wrong), ShadowToast.getTextOfLatestToast());

		// A wrong password needs the server's answer. Null is passed because no answer dialog
		// exists yet.
		saisir(auth, "salma.bennani@mail.example", "rabat2014");
		assertEquals(auth.getString(R.string.auth_login_error), messageSuivant(null));
		// The refusal is kept so that the next wait ends only on a newer dialog, not on this stale
		// message.
		AlertDialog refus = ShadowAlertDialog.getLatestAlertDialog();
		saisir(auth, "karim.tazi@mail.example", "casablanca");
		assertEquals(auth.getString(R.string.auth_not_actived), messageSuivant(refus));

		// a reply whose ok is "1" but whose date is missing stores no session
		stubServerUpdate("INSERT INTO comptes (LOGIN, MOT_PASSE, NOM, DATE_INSCRIPTION) VALUES (?, ?, 'sans date', 'inconnue')",
				"sans.date@mail.example", "42532bb93a4d5eb9dafb559808eec64cca618732" /* SHA-1 of "casablanca" */);
		saisir(auth, "sans.date@mail.example", "casablanca");
		// This reply brings no answer dialog, so the end of the task is detected by the loading
		// dialog closing. That dialog must be captured right after the click, while it is the
		// latest one.
		final AlertDialog chargement = ShadowAlertDialog.getLatestAlertDialog();
		waitUntil(() -> !chargement.isShowing());
		assertEquals("", auth.getSharedPreferences("LocalPref", 0).getString("TYPECOMPTE", ""));
		// No settings screen is started when no session is stored.
		assertEquals(null, shadowOf(auth).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordAnswersForKnownAndUnknownAddresses() throws Exception {
		AuthentificationActivity auth = ouvrir();
		// The two arrays run in parallel: known address, unknown address and malformed address.
		// The first two get server answers as dialogs, and the third is refused locally with a
		// toast.
		String[] adresses = { "salma.bennani@mail.example", "personne@mail.example", "pas une adresse" };
		String[] messages = { "Mot de passe modifié avec succés", "Aucun utilisateur inscrit avec cette addresse !!",
				auth.getString(R.string.auth_form_email_format) };
		for (int i = 0; i < adresses.length; i++) {
			// The forgotten-password dialog is reopened on every pass, so each case starts from a
			// fresh dialog.
			auth.findViewById(R.id.forget).performClick();
			AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialogue.findViewById(R.id.txtEmail)).setText(adresses[i]);
			dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The dialog just filled is itself the latest AlertDialog, so it is passed as the one
			// to move past.
			if (i < 2)
				assertEquals(messages[i], messageSuivant(dialogue));
			else {
				// Runs the main looper's queued tasks before the latest toast is read.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
