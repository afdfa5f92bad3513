/*
 * Fills in the add-recommendation form end to end. It adds photos from the camera and gallery,
 * picks a position on the form's map and fills the text fields. It then saves to the server and
 * reads the result back through the recommendations list and the detail screen. setUp stores a
 * Twitter session in the LocalPref preferences, opens the form from the list's add button and
 * waits for its categories. Helpers write JPEG files where the form expects them and return
 * activity results as the camera and gallery apps would. Failure tests use the stubserver.down
 * property and stubServerUpdate, restoring both in finally blocks.
 */
package com.CaldaTo.DiscoverCasa.Recommandation;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.stubServerUpdate;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

@RunWith(RobolectricTestRunner.class)
public class AjouterRecommandationTest {

	private Context ctx;
	private AjouterRecommandation ajout;

	/** Signed in with Twitter, the form opened from the recommendations list, its categories loaded. */
	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// The session keys the form and detail screen read; TWITTERNAME is the author the detail
		// later shows, and TWITTERURL points at a picture under WSController.DL_URL.
		ctx.getSharedPreferences("LocalPref", Context.MODE_PRIVATE).edit().putString("IDAUTH", "777")
				.putString("TYPECOMPTE", "TWITTER").putString("TWITTERNAME", "Amina Casa")
				.putString("TWITTERURL", WSController.DL_URL + "img/twitter_amina.png").commit();
		ajout = Robolectric.buildActivity(AjouterRecommandation.class, clickAndGetStarted(liste(), R.id.addRecommandation))
				.setup().get();
		final Spinner categories = (Spinner) ajout.findViewById(R.id.sp_categorie);
		// Categories come from a request, so the spinner has no adapter until it completes; tests
		// select from it right away.
		waitUntil(() -> categories.getAdapter() != null);
	}

	private ListeHebergement liste() throws Exception {
		Intent i = new Intent(ctx, ListeHebergement.class);
		// The extra for the recommandation list type, so the list loads through its usual request.
		i.putExtra("urlsHashMap", Functions.getUrlHashMap("recommandation", ctx));
		final ListeHebergement liste = Robolectric.buildActivity(ListeHebergement.class, i).setup().get();
		final ListView lv = (ListView) liste.findViewById(R.id.list_view);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		return liste;
	}

	private static void jpeg(File f, int couleur) throws Exception {
		// A 400 by 300 image filled with one colour and compressed as JPEG at quality 90, so each
		// photo is a readable image file.
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(couleur);
		// Creates the parent folders first, since neither the camera's output path nor the media
		// store's file path is known to exist.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** "Add a photo", then the row of the dialog: 0 camera, 1 gallery; returns the intent it started. */
	private IntentForResult choisir(int ligne) {
		ajout.findViewById(R.id.btn_ajouter_photo).performClick();
		// The choice list lives in the dialog the button opened; its row index picks camera or
		// gallery.
		ListView choix = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_ajouter_photo);
		shadowOf(choix).performItemClick(ligne);
		// The form starts the picker for a result, which the caller answers with receiveResult.
		return shadowOf(ajout).getNextStartedActivityForResult();
	}

	/** A photo taken with the camera app, written where the form asked. */
	private void photoCamera(int couleur) throws Exception {
		IntentForResult camera = choisir(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The file is written at the EXTRA_OUTPUT uri the form chose before the result is
		// returned, as the camera app would.
		jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), couleur);
		// RESULT_OK with null data, so the form must find the photo through the path it asked for.
		shadowOf(ajout).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private void saisir(int id, String texte) {
		((EditText) ajout.findViewById(id)).setText(texte);
	}

	@Test
	public void recommendationWithPhotosAndDraggedPinIsStoredAndShownInTheListAndItsDetail() throws Exception {
		Spinner categories = (Spinner) ajout.findViewById(R.id.sp_categorie);
		// Selecting row 2 then idling applies the selection; the chosen text is what the list
		// later shows as autreInfo.
		categories.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		String categorie = categories.getSelectedItem().toString();

		photoCamera(Color.BLUE);
		IntentForResult galerie = choisir(1);
		assertEquals(Intent.ACTION_PICK, galerie.intent.getAction());
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "souk.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting into the media store yields a content uri and a DATA file path, and the JPEG
		// is written at that path so the picked image can be read.
		Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		Cursor c = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		jpeg(new File(c.getString(0)), Color.GREEN);
		c.close();
		shadowOf(ajout).receiveResult(galerie.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// Two pages: the camera photo and the gallery photo.
		assertEquals(2, ((ViewPager) ajout.findViewById(R.id.viewPager)).getAdapter().getCount());

		GoogleMap map = ((SupportMapFragment) ajout.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
		// A long click places the pin there, then a drag moves it; the list later shows the drag's
		// end, not the long-click point.
		map.performMapLongClick(new LatLng(33.6011, -7.6202));
		assertEquals(new LatLng(33.6011, -7.6202), map.getMarkers().get(0).getPosition());
		map.performMarkerDrag(map.getMarkers().get(0), new LatLng(33.6052, -7.6190));

		saisir(R.id.txt_nom_recom, "Café à l'ancienne médina");
		saisir(R.id.txt_description_recom, "Un the a la menthe face aux chalutiers.");
		saisir(R.id.txt_adresse_recom, "Port de peche, Casablanca");
		saisir(R.id.txt_telephone_recom, "0522 99 00 11");
		// Saving runs a request, so the test waits for the custom dialog with txt_message_dialog
		// rather than reading it at once.
		ajout.findViewById(R.id.layout_btn_enregistrer).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
		assertEquals(ajout.getString(R.string.recommandation_created_msg),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString());

		// A fresh list from the server shows the new recommendation first, with the chosen
		// category, a photo name containing photo0_IMG_ and the dragged coordinates within 1e-9.
		ListeHebergement liste = liste();
		ListView lv = (ListView) liste.findViewById(R.id.list_view);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> ligne = (HashMap<String, Object>) lv.getAdapter().getItem(0);
		assertEquals("Café à l'ancienne médina", ligne.get("nomElement"));
		assertEquals(categorie, ligne.get("autreInfo"));
		assertTrue(ligne.get("photo").toString().contains("photo0_IMG_"));
		assertEquals(33.6052, (Double) ligne.get("latitude"), 1e-9);
		assertEquals(-7.6190, (Double) ligne.get("longitude"), 1e-9);

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The detail of the new row loads its author asynchronously, and it must show the
		// TWITTERNAME set in setUp.
		final FicheElement fiche = Robolectric.buildActivity(FicheElement.class, shadowOf(liste).getNextStartedActivity())
				.setup().get();
		final TextView auteur = (TextView) fiche.findViewById(R.id.txt_nom_editeur);
		waitUntil(() -> auteur.getText().length() > 0);
		assertEquals("Amina Casa", auteur.getText().toString());
	}

	@Test
	public void aMissingNameGetsItsMessage() throws Exception {
		photoCamera(Color.RED);
		saisir(R.id.txt_description_recom, "Une description assez longue.");
		saisir(R.id.txt_adresse_recom, "Boulevard de la Corniche");
		// With a photo, description and address but no name, saving stops at validation and shows
		// recommandation_from_validation_nom in an alert.
		ajout.findViewById(R.id.layout_btn_enregistrer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ajout.getString(R.string.recommandation_from_validation_nom),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void savingWhileTheServerIsDownGetsTheCodesMessage() throws Exception {
		photoCamera(Color.YELLOW);
		saisir(R.id.txt_nom_recom, "Librairie du boulevard");
		saisir(R.id.txt_description_recom, "Des livres anciens sur le Maroc.");
		saisir(R.id.txt_adresse_recom, "Boulevard Mohammed V, Casablanca");
		// With this property set the save request fails and the form shows serverOff; it is
		// cleared in finally so the next step and other tests reach the server.
		System.setProperty("stubserver.down", "true");
		try {
			ajout.findViewById(R.id.layout_btn_enregistrer).performClick();
			waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
		} finally {
			System.clearProperty("stubserver.down");
		}
		assertEquals(ajout.getString(R.string.serverOff),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString());

		// A server up that answers with an error status (its database refuses the place).
		final Dialog avant = ShadowDialog.getLatestDialog();
		// A trigger aborting every insert into elements makes the server refuse the place, which
		// the form must also report as serverOff. It is dropped in finally so later tests can
		// insert.
		stubServerUpdate("CREATE TRIGGER refus BEFORE INSERT ON elements BEGIN SELECT RAISE(ABORT, 'refus'); END");
		try {
			ajout.findViewById(R.id.layout_btn_enregistrer).performClick();
			waitUntil(() -> ShadowDialog.getLatestDialog() != avant
					&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
		} finally {
			stubServerUpdate("DROP TRIGGER refus");
		}
		assertEquals(ajout.getString(R.string.serverOff),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString());
	}

	@Test
	public void aSixthPhotoIsRefused() throws Exception {
		for (int i = 0; i < 5; i++)
			photoCamera(Color.rgb(40 * i, 80, 120));
		assertEquals(5, ((ViewPager) ajout.findViewById(R.id.viewPager)).getAdapter().getCount());
		// At five photos the button is expected to show the photo_nb_execption alert, and the
		// pager keeps its five pages.
		ajout.findViewById(R.id.btn_ajouter_photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ajout.getString(R.string.photo_nb_execption),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
