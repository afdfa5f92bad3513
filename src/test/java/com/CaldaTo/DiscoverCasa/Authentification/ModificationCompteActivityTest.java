/*
 * Runs a full account-change round trip. It first creates an account by posting a multipart form
 * straight to the backend's upload endpoint, then signs in and opens the change screen from
 * settings. There it swaps the photo through the camera path, with a recreation in between, and
 * changes the name and password. It then checks that settings signs the user out after a
 * successful change and that a new sign-in sees the new name, password and photo. The order
 * matters: the recreated screen must finish loading the account before the camera result and the
 * edits arrive.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;

/** Changing a Discover account from the settings (Discover/<id>, multipart POST modifyAccount). */
@RunWith(RobolectricTestRunner.class)
public class ModificationCompteActivityTest {

	/**
	 * Builds a fresh sign-in screen, submits the credentials, waits for the started intent and
	 * builds settings from it.
	 */
	private static ParametreActivity connecter(String mail, String motDePasse) throws Exception {
		final AuthentificationActivity auth = Robolectric.buildActivity(AuthentificationActivity.class).setup().get();
		((EditText) auth.findViewById(R.id.mailText)).setText(mail);
		((EditText) auth.findViewById(R.id.passwordText)).setText(motDePasse);
		auth.findViewById(R.id.btn_connexion).performClick();
		waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ParametreActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theChangedAccountSignsOutThenSignsInWithItsNewPassword() throws Exception {
		// An account made on the backend beforehand, as CreationCompte sends it (without photo).
		HttpPost creation = new HttpPost(WSController.DL_URL + "upload");
		// The password part carries a digest, not the clear word, so the later sign-in with the
		// clear word succeeds only if the app sends the same digest.
		MultipartEntity formulaire = new MultipartEntity();
		String[][] champs = { { "nomUtilisateur", "el idrissi" }, { "login", "youssef@mail.example" },
				{ "motPasse", "0c5d4b045dde00870c23d53488e2a07004ba610d" /* SHA-1 of "ancienmotdepasse" */ }, { "prenom", "youssef" } };
		for (String[] champ : champs)
			formulaire.addPart(champ[0], new StringBody(champ[1]));
		creation.setEntity(formulaire);
		// Consuming the entity ends the request, so the account exists before sign-in.
		EntityUtils.consume(new DefaultHttpClient().execute(creation).getEntity());
		final ParametreActivity reglages = connecter("youssef@mail.example", "ancienmotdepasse");
		// "el idrissi" and "youssef" come back as "El Idrissi Youssef": last name first, each word
		// capitalized.
		assertEquals("El Idrissi Youssef", ((TextView) reglages.findViewById(R.id.txt_nom_utilisateur)).getText().toString());

		// The intent is kept so the change screen's result can be handed back to settings later.
		Intent intent = TestSupport.clickAndGetStarted(reglages, R.id.layout_modifier_compte);
		ActivityController<ModificationCompteActivity> ecran = Robolectric.buildActivity(ModificationCompteActivity.class, intent)
				.setup();
		Intent camera = CreationCompteTest.choisirPhoto(ecran.get(), 0);
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// the system recreates the screen while the camera app is open
		final ModificationCompteActivity modification = ecran.recreate().get();
		// The recreated screen shows a loading dialog while it fetches the account. Waiting for it
		// to close ensures the fields are filled before the result and the edits, which would
		// otherwise be overwritten.
		final Dialog chargement = ShadowDialog.getLatestDialog();
		waitUntil(() -> !chargement.isShowing());
		shadowOf(modification).receiveResult(camera, Activity.RESULT_OK, null);
		final EditText nom = (EditText) modification.findViewById(R.id.txt_nom_utilisateur);
		assertEquals("youssef@mail.example", ((EditText) modification.findViewById(R.id.txt_email)).getText().toString());
		// The login field is disabled, so the address cannot be changed here.
		assertFalse(modification.findViewById(R.id.txt_email).isEnabled());
		nom.setText("idrissi");
		((EditText) modification.findViewById(R.id.txt_mot_passe)).setText("nouveaumotdepasse");
		((EditText) modification.findViewById(R.id.txt_mot_passe_confirm)).setText("nouveaumotdepasse");
		modification.findViewById(R.id.btn_enregistrer).performClick();
		// Same wait as the creation form: the custom answer dialog, not the loading one.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog confirmation = ShadowDialog.getLatestDialog();
		assertEquals(modification.getString(R.string.confirm_modif_utilistaeur),
				((TextView) confirmation.findViewById(R.id.txt_message_dialog)).getText().toString());
		confirmation.findViewById(R.id.btn_ok).performClick();
		assertTrue(modification.isFinishing());

		// Hands the change screen's result code to settings as onActivityResult would. In
		// response, settings starts sign-in, clears TYPECOMPTE and finishes.
		shadowOf(reglages).receiveResult(intent, shadowOf(modification).getResultCode(), null);
		Intent deconnecte = shadowOf(reglages).getNextStartedActivity();
		assertEquals(AuthentificationActivity.class.getName(), deconnecte.getComponent().getClassName());
		assertEquals("", reglages.getSharedPreferences("LocalPref", 0).getString("TYPECOMPTE", ""));
		assertTrue(reglages.isFinishing());

		ParametreActivity apres = connecter("youssef@mail.example", "nouveaumotdepasse");
		assertEquals("Idrissi Youssef", ((TextView) apres.findViewById(R.id.txt_nom_utilisateur)).getText().toString());
		// A camera photo gets a stored name containing "img_".
		assertTrue(apres.getSharedPreferences("LocalPref", 0).getString("PHOTO", "").contains("img_"));
	}
}
