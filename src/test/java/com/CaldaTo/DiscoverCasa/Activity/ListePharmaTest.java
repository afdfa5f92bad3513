/*
 * Robolectric tests of ListePharma as the third page of the "plus" grid opens it. premiereLigne
 * goes from home to the grid, switches to page index 2, clicks the icon_image21_f3 tile, builds
 * the list from the captured intent, waits for its two rows and returns the first. One test checks
 * the row's address, phone and call button online; the other repeats the check offline, then
 * searches and scrolls with "stubserver.down" set and expects no dialog.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

/** The practical-info lists (pharmacies here) as the "plus" grid opens them: address, phone and the call button. */
@RunWith(RobolectricTestRunner.class)
public class ListePharmaTest {

	/** The pharmacies' list as the "plus" grid's tile starts it, loaded; returns its first row. */
	private static View premiereLigne() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity plus = Robolectric.buildActivity(ConteneurViewpager.class, clickAndGetStarted(home, R.id.icon_image23)).setup().get();
		((ViewPager) plus.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Idling the looper lets the page switch finish so that its tiles exist before one is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = clickAndGetStarted(plus, R.id.icon_image21_f3);
		final ListePharma liste = Robolectric.buildActivity(ListePharma.class, intent).setup().get();
		final ListView list = (ListView) liste.findViewById(R.id.list_view);
		// The wait ends only at exactly two child rows, which is the number of pharmacies this
		// list must show.
		waitUntil(() -> list.getChildCount() == 2);
		return list.getChildAt(0);
	}

	private static String texte(View ligne, int id) {
		return ((TextView) ligne.findViewById(id)).getText().toString();
	}

	@Test
	public void pharmaciesShowAddressPhoneAndCallButton() throws Exception {
		View ligne = premiereLigne();
		assertEquals("Pharmacie du Centre", texte(ligne, R.id.raison_social_textview));
		assertEquals("55, boulevard Mohammed V, Casablanca", texte(ligne, R.id.adresse_pharma));
		// The label shows "Tél :" before the number; the call intent below carries the bare
		// number.
		assertEquals("Tél :0522 00 03 09", texte(ligne, R.id.tel_pharma));
		assertEquals("Du lundi au samedi, 9h - 21h", texte(ligne, R.id.type_pharma));
		View appeler = ligne.findViewById(R.id.txt_button_connexion_session);
		assertEquals(View.VISIBLE, appeler.getVisibility());
		appeler.performClick();
		// The call intent is read from the application's shadow, which records what the row's
		// button started.
		Intent appel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:0522 00 03 09", appel.getData().toString());
	}

	@Test
	public void offlinePharmaciesComeFromThePackagedDatabase() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", true).commit();
		View ligne = premiereLigne();
		assertEquals("Pharmacie du Centre", texte(ligne, R.id.raison_social_textview));
		assertEquals("55, boulevard Mohammed V, Casablanca", texte(ligne, R.id.adresse_pharma));
		assertEquals("Tél :0522 00 03 09", texte(ligne, R.id.tel_pharma));

		// an offline search that finds nothing, its end on screen: nothing is asked of the (down) server
		final ListePharma liste = (ListePharma) ligne.getContext();
		final ListView list = (ListView) liste.findViewById(R.id.list_view);
		// Clearing earlier dialogs first means a null latest dialog afterwards proves that none
		// appeared in this step.
		ShadowAlertDialog.reset();
		System.setProperty("stubserver.down", "true");
		try {
			((EditText) liste.findViewById(R.id.search)).setText("zzz");
			liste.findViewById(R.id.btnSearch).performClick();
			waitUntil(() -> liste.findViewById(R.id.msg_liste_vide).getVisibility() == View.VISIBLE);
			// Scroll values of 0, 0, 0 report an empty list whose end is on screen, which would be
			// the moment to ask for more rows.
			liste.onScroll(list, 0, 0, 0);
			// The wait ends as soon as a dialog appears or after one second, whichever comes
			// first; the assertion then requires that none appeared.
			final long fin = System.currentTimeMillis() + 1000;
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > fin);
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			System.clearProperty("stubserver.down");
		}
	}
}
