/*
 * Opens the reservation form from a restaurant detail's "Réserver" button and fills every field
 * before each test. The first test checks that sending builds an email chooser whose message is
 * composed from the form and addressed to the restaurant; the second checks that an empty hour
 * starts nothing and shows the hour message.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class ReservationRestaurantTest {

	private ReservationRestaurant reservation;

	/** The form as the restaurant's "Réserver" button opens it. */
	@Before
	public void ouvrir() throws Exception {
		// FicheElementTest.ouvrir builds the detail from the restaurant URL map for
		// "Restaurants/1/"; 113 is passed on unchanged.
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getRestaurantUrlHashMap(null, RuntimeEnvironment.getApplication(),
				R.string.restaurant, "Restaurants/1/"), 113);
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.btn_reserver).getVisibility());
		Intent started = clickAndGetStarted(fiche, R.id.btn_reserver);
		// The restaurant's address reaches the form through the "EmailDestination" extra.
		assertEquals("sky@mail.example", started.getStringExtra("EmailDestination"));
		reservation = Robolectric.buildActivity(ReservationRestaurant.class, started).setup().get();
		remplir(R.id.txt_heure, "20");
		remplir(R.id.txt_min, "30");
		remplir(R.id.txt_nb_personne, "4");
		remplir(R.id.txt_nom, "Alami");
		remplir(R.id.txt_prenom, "Sara");
		remplir(R.id.txt_email, "sara.alami@mail.example");
		remplir(R.id.txt_num_tel, "0661 00 00 00");
	}

	private void remplir(int id, String texte) {
		((EditText) reservation.findViewById(id)).setText(texte);
	}

	@Test
	public void laDemandePartParEMailAvecLeContenuDuFormulaire() {
		// The date is filled in by the screen itself, not by the test, so the expected text uses
		// whatever it shows.
		String date = ((TextView) reservation.findViewById(R.id.txt_date_reservation)).getText().toString();
		// The reservation screen reuses the id btn_reserver for its own send button.
		Intent choix = clickAndGetStarted(reservation, R.id.btn_reserver);
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		Intent email = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "sky@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Réservation", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is built as count, date, hour "h" minute, then first name before last name,
		// then the phone on its own line.
		assertEquals("Je souhaiterais réserver une table pour 4 personne(s) le " + date + " à partir de 20h 30.\n\n\n Sara Alami"
				+ "\nTélephone : 0661 00 00 00", email.getStringExtra(Intent.EXTRA_TEXT));
		// The form finishes once the chooser is started.
		assertTrue(reservation.isFinishing());
	}

	@Test
	public void unChampVideDonneLeMessageDuCode() {
		remplir(R.id.txt_heure, "");
		// Nothing is started when a field is empty, so the helper returns null.
		assertEquals(null, clickAndGetStarted(reservation, R.id.btn_reserver));
		assertEquals(reservation.getString(R.string.form_reservation_validation_heure),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
