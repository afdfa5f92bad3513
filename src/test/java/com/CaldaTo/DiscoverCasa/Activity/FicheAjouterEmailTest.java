/*
 * Tests the e-mail form opened from a restaurant detail's last contact row. The @Before method
 * opens restaurant 113 through its list and checks that the last row has type email. It also
 * checks that the form arrives with its recipient filled in, then sets a subject both tests use.
 * One test checks the send intent built from the form; the other checks that an empty message
 * starts nothing and shows a warning toast.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class FicheAjouterEmailTest {

	private FicheAjouterEmail email;

	/** The form as the e-mail row of the restaurant's contacts opens it. */
	@Before
	public void ouvrir() throws Exception {
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getRestaurantUrlHashMap(null, RuntimeEnvironment.getApplication(),
				R.string.restaurant, "Restaurants/1/"), 113);
		ListView contacts = (ListView) fiche.findViewById(R.id.list_coordonnees);
		// The e-mail row is expected to be last; the assertion below fails at once if the contact
		// order changes.
		int ligne = contacts.getAdapter().getCount() - 1;
		assertEquals("email", ((Map<?, ?>) contacts.getAdapter().getItem(ligne)).get("type"));
		contacts.performItemClick(null, ligne, 0);
		email = Robolectric.buildActivity(FicheAjouterEmail.class, shadowOf(fiche).getNextStartedActivity()).setup().get();
		assertEquals("sky@mail.example", ((EditText) email.findViewById(R.id.txt_email_to)).getText().toString());
		((EditText) email.findViewById(R.id.txt_subject)).setText("Table pour samedi");
	}

	@Test
	public void leMessagePartAvecLeContenuDuFormulaire() {
		((EditText) email.findViewById(R.id.txt_message)).setText("Avez-vous une table en terrasse ?");
		Intent choix = clickAndGetStarted(email, R.id.layoutbar_envoyer);
		// The send bar starts a chooser whose title is choisissir_client_email and whose
		// EXTRA_INTENT holds the actual ACTION_SEND intent.
		assertEquals(email.getString(R.string.choisissir_client_email), choix.getStringExtra(Intent.EXTRA_TITLE));
		Intent envoi = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envoi.getAction());
		assertArrayEquals(new String[] { "sky@mail.example" }, envoi.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { email.getString(R.string.email_discover) }, envoi.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals("Table pour samedi", envoi.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the typed message followed directly by the envoyer_par string, with nothing
		// between them.
		assertEquals("Avez-vous une table en terrasse ?" + email.getString(R.string.envoyer_par), envoi.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(email.isFinishing());
	}

	@Test
	public void unMessageVideDonneLeMessageDuCode() {
		// Only the subject was set, so the message is empty. No activity is started, and the toast
		// joins warning and valider_corp_email with " : ".
		assertEquals(null, clickAndGetStarted(email, R.id.layoutbar_envoyer));
		assertEquals(email.getString(R.string.warning) + " : " + email.getString(R.string.valider_corp_email),
				ShadowToast.getTextOfLatestToast());
	}
}
