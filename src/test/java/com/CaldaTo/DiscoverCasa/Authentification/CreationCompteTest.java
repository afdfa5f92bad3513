/*
 * Tests the account-creation form under Robolectric. Each test fills the fields, picks a birth
 * date, attaches a photo and submits to the backend. The photo comes either from a gallery
 * answered by the Galerie provider or from a camera file the test writes at the requested output
 * location. One test then signs in with the new account and fetches its uploaded photo over HTTP,
 * another hits an address already taken, and a third walks through each local check of the form in
 * order. Shared state is the field auth, set only by ouvrir, and the static Galerie.chemin, which
 * must be set before the gallery result is delivered.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;

/** Creating a Discover account, photo from the gallery or the camera, multipart POST upload. */
@RunWith(RobolectricTestRunner.class)
public class CreationCompteTest {

	/** The gallery: MediaStore answers the file path of the picked picture. */
	public static class Galerie extends ContentProvider {
		/**
		 * The path handed back for every query. It is static because Robolectric creates the
		 * provider itself, so the test cannot pass the path in.
		 */
		static String chemin;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri and selection and answers one row holding chemin. MatrixCursor.addRow
		 * throws unless the projection has exactly one column.
		 */
		public Cursor query(Uri uri, String[] colonnes, String selection, String[] args, String tri) {
			MatrixCursor c = new MatrixCursor(colonnes);
			c.addRow(new Object[] { chemin });
			return c;
		}

		/**
		 * Every uri is reported as JPEG.
		 */
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes change nothing: insert yields no Uri, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The sign-in screen that opened the form, set by ouvrir and reused to sign in with the new
	 * account. It stays null in tests that build CreationCompte directly.
	 */
	private AuthentificationActivity auth;

	/**
	 * Opens the form through the sign-in screen's create-account button and keeps that screen in
	 * auth.
	 */
	private CreationCompte ouvrir() {
		auth = Robolectric.buildActivity(AuthentificationActivity.class).setup().get();
		Intent intent = TestSupport.clickAndGetStarted(auth, R.id.creercompte);
		return Robolectric.buildActivity(CreationCompte.class, intent).setup().get();
	}

	/**
	 * Overwrites all five fields on each call, so every check case starts from exactly the values
	 * given.
	 */
	private static void remplir(Activity ecran, String nom, String prenom, String mail, String motDePasse, String confirmation) {
		((EditText) ecran.findViewById(R.id.txt_nom_utilisateur)).setText(nom);
		((EditText) ecran.findViewById(R.id.txt_prenom)).setText(prenom);
		((EditText) ecran.findViewById(R.id.txt_email)).setText(mail);
		((EditText) ecran.findViewById(R.id.txt_mot_passe)).setText(motDePasse);
		((EditText) ecran.findViewById(R.id.txt_mot_passe_confirm)).setText(confirmation);
	}

	/** Opens the photo dialog and picks its row: 0 the camera, 1 the gallery; returns the intent started. */
	static Intent choisirPhoto(Activity ecran, int ligne) {
		// The photo button shows a dialog whose list rows start the camera or the gallery. The
		// started intent is taken from the queue and is null if nothing was started.
		ecran.findViewById(R.id.layout_btn_photo).performClick();
		ListView lignes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_ajouter_photo);
		lignes.performItemClick(null, ligne, ligne);
		return shadowOf(ecran).getNextStartedActivity();
	}

	/**
	 * Row 1 must start ACTION_PICK. A real 64x48 JPEG is written so the screen has something to
	 * decode.
	 */
	private static void photoDeLaGalerie(Activity ecran) throws Exception {
		Intent choix = choisirPhoto(ecran, 1);
		assertEquals(Intent.ACTION_PICK, choix.getAction());
		// The "Plage" prefix is checked later, in lower case, in the stored photo name.
		File photo = File.createTempFile("Plage", ".JPG");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Galerie.chemin = photo.getPath();
		// The provider is registered under the MediaStore authority before the result arrives,
		// because the screen resolves the returned content uri when it handles that result.
		Robolectric.setupContentProvider(Galerie.class, MediaStore.AUTHORITY);
		shadowOf(ecran).receiveResult(choix, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/**
	 * Reads the latest AlertDialog without waiting, which suits checks answered synchronously.
	 */
	private static String messageAlerte() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The account's dialog (layout alert_dialog) that answers the form. */
	private static Dialog reponse() throws Exception {
		// The answer uses a custom layout, so a dialog counts only once it holds
		// txt_message_dialog and is not the loading dialog.
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anAccountMadeWithAGalleryPhotoCanSignIn() throws Exception {
		final CreationCompte creation = ouvrir();
		remplir(creation, "alaoui", "nadia", "nadia.alaoui@mail.example", "marrakech", "marrakech");
		creation.findViewById(R.id.radio_femme).performClick();
		creation.findViewById(R.id.txt_date_naissance).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here: (1995, 1, 1) is 1 February, shown day first as "01/02/1995".
		date.updateDate(1995, 1, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the picked date has reached the field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01/02/1995", ((TextView) creation.findViewById(R.id.txt_date_naissance)).getText().toString());
		photoDeLaGalerie(creation);
		ImageView apercu = (ImageView) creation.findViewById(R.id.photo_utilisateur);
		// The 64-pixel-wide source shows as 4 pixels wide, so the preview holds a bitmap reduced
		// by 16 rather than the file as is.
		assertEquals(4, ((BitmapDrawable) apercu.getDrawable()).getBitmap().getWidth());

		creation.findViewById(R.id.btn_enregistrer).performClick();
		Dialog confirmation = reponse();
		assertEquals(creation.getString(R.string.utilisateur_ajoute),
				((TextView) confirmation.findViewById(R.id.txt_message_dialog)).getText().toString());
		// Confirming the answer finishes the form with RESULT_OK.
		confirmation.findViewById(R.id.btn_ok).performClick();
		assertTrue(creation.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(creation).getResultCode());

		((EditText) auth.findViewById(R.id.mailText)).setText("nadia.alaoui@mail.example");
		((EditText) auth.findViewById(R.id.passwordText)).setText("marrakech");
		// Signs in on the kept sign-in screen with the credentials just registered.
		auth.findViewById(R.id.btn_connexion).performClick();
		waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
		ParametreActivity reglages = Robolectric.buildActivity(ParametreActivity.class,
				shadowOf(auth).getNextStartedActivity()).setup().get();
		assertEquals("Alaoui Nadia", ((TextView) reglages.findViewById(R.id.txt_nom_utilisateur)).getText().toString());
		// Registering today gives the singular "0 jour".
		assertEquals("Inscrit il y a 0 jour", ((TextView) reglages.findViewById(R.id.txt_date_inscription)).getText().toString());
		String photo = auth.getSharedPreferences("LocalPref", 0).getString("PHOTO", "");
		assertTrue(photo, photo.contains("plage"));
		// A JPEG content type from the download URL shows that the file itself reached the
		// backend, not only its name.
		HttpURLConnection image = (HttpURLConnection) new URL(WSController.DL_URL + "img/" + photo).openConnection();
		assertEquals("image/jpeg", image.getContentType());
		// The gender comes from the radio_femme click.
		assertEquals("Femme", auth.getSharedPreferences("LocalPref", 0).getString("GENRE", ""));
	}

	@Test
	public void aCameraPhotoAndATakenAddressGetLoginPris() throws Exception {
		// Built directly, not through ouvrir, so auth stays null in this test.
		ActivityController<CreationCompte> ecran = Robolectric.buildActivity(CreationCompte.class).setup();
		Intent camera = choisirPhoto(ecran.get(), 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent carries the output location, and the test writes the picture there as
		// the camera app would.
		Uri sortie = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(sortie.getPath()));
		// the system recreates the screen while the camera app is open
		CreationCompte creation = ecran.recreate().get();
		// The result carries no data, so the screen can only find the photo through the output
		// location, which must survive the recreation.
		shadowOf(creation).receiveResult(camera, Activity.RESULT_OK, null);
		// This address already belongs to an existing account.
		remplir(creation, "bennani", "salma", "salma.bennani@mail.example", "marrakech", "marrakech");
		((TextView) creation.findViewById(R.id.txt_date_naissance)).setText("14/03/1990");

		creation.findViewById(R.id.btn_enregistrer).performClick();
		// The taken-address answer is a plain AlertDialog, not the custom answer dialog.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(creation.getString(R.string.login_pris), messageAlerte());
		// After this refusal the form stays open for correction.
		assertFalse(creation.isFinishing());
	}

	@Test
	public void eachCheckOfTheFormGetsItsMessage() throws Exception {
		CreationCompte creation = ouvrir();
		// An empty form is refused first, with a message to fill the fields.
		creation.findViewById(R.id.btn_enregistrer).performClick();
		assertEquals(creation.getString(R.string.remplir_champs), messageAlerte());
		// The first name is left empty yet the photo message follows, so an empty first name
		// passes the required-fields check.
		remplir(creation, "alaoui", "", "nadia.alaoui@mail.example", "marrakech", "marrakech");
		creation.findViewById(R.id.btn_enregistrer).performClick();
		assertEquals(creation.getString(R.string.veuillez_ajouter_photo), messageAlerte());
		photoDeLaGalerie(creation);

		// Each row holds last name, mail, password and confirmation. Each row breaks one rule: bad
		// mail, mismatched confirmation, short password, short name.
		String[][] cas = { { "alaoui", "nadia.alaoui", "marrakech", "marrakech" }, { "alaoui", "nadia@mail.example", "marrakech", "rabat" },
				{ "alaoui", "nadia@mail.example", "casa", "casa" }, { "ala", "nadia@mail.example", "marrakech", "marrakech" } };
		int[] messages = { R.string.valider_email, R.string.confirmer_mot_passe, R.string.valider_longueur_mot_passe,
				R.string.valider_longueur_nom };
		for (int i = 0; i < cas.length; i++) {
			remplir(creation, cas[i][0], "", cas[i][1], cas[i][2], cas[i][3]);
			creation.findViewById(R.id.btn_enregistrer).performClick();
			assertEquals(creation.getString(messages[i]), messageAlerte());
			// A mismatch also clears the confirmation field.
			if (i == 1)
				assertEquals("", ((EditText) creation.findViewById(R.id.txt_mot_passe_confirm)).getText().toString());
		}

		// Every other field passes here, so only the free-text birth date is refused.
		remplir(creation, "alaoui", "", "nadia@mail.example", "marrakech", "marrakech");
		((TextView) creation.findViewById(R.id.txt_date_naissance)).setText("1er février");
		creation.findViewById(R.id.btn_enregistrer).performClick();
		assertEquals(creation.getString(R.string.valider_date_naissance), messageAlerte());
	}
}
