/*
 * Drives the currency converter the way a user reaches it: plus grid, then the exchange list, then
 * that list's convert bar. ouvrir builds that chain, and choisir picks a currency by its name in
 * R.array.devises. convertir clears the result field before tapping, so a wait sees only the new
 * result. One test checks rates and amount handling; the other checks the server-off dialog and
 * that its OK button closes the screen.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ConvertisseurDeviseActivityTest {

	/** "Plus" grid, third page, "Change" tile: the exchange list, whose bottom bar opens the converter. */
	private ConvertisseurDeviseActivity ouvrir() {
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class).setup().get();
		((ViewPager) plus.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent change = TestSupport.clickAndGetStarted(plus, R.id.icon_image33_f3);
		ListePharma liste = Robolectric.buildActivity(ListePharma.class, change).setup().get();
		Intent convertisseur = TestSupport.clickAndGetStarted(liste, R.id.convertir);
		assertEquals(ConvertisseurDeviseActivity.class.getName(), convertisseur.getComponent().getClassName());
		return Robolectric.buildActivity(ConvertisseurDeviseActivity.class, convertisseur).setup().get();
	}

	private static String resultat(ConvertisseurDeviseActivity a) {
		return ((EditText) a.findViewById(R.id.res)).getText().toString();
	}

	private static void choisir(ConvertisseurDeviseActivity a, int liste, String devise) {
		// The list position is the currency's index in the same string array the list shows; a
		// name not in the array gives -1.
		List<String> devises = Arrays.asList(a.getResources().getStringArray(R.array.devises));
		((ListView) a.findViewById(liste)).performItemClick(null, devises.indexOf(devise), 0);
	}

	/** Converts: waits for this conversion's result in place of the cleared one. */
	private static void convertir(final ConvertisseurDeviseActivity a) throws Exception {
		((EditText) a.findViewById(R.id.res)).setText("");
		// The field was emptied just before this click, so the wait below ends only when this
		// click's result is written, not on the previous value.
		a.findViewById(R.id.btnConvertir).performClick();
		TestSupport.waitUntil(() -> !resultat(a).isEmpty());
	}

	/** The converter's shown "server off" dialog, if any. */
	private static AlertDialog dialogueServeur(ConvertisseurDeviseActivity a) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			// Walks the dialog context's wrapper chain to see whether this activity owns the
			// dialog. It stops at the activity or at a context that wraps nothing further.
			while (c instanceof ContextWrapper && c != a)
				c = ((ContextWrapper) c).getBaseContext();
			if (c == a && d.isShowing() && d instanceof AlertDialog
					&& a.getString(R.string.serverOff).equals(shadowOf((AlertDialog) d).getMessage().toString()))
				return (AlertDialog) d;
		}
		return null;
	}

	@Test
	public void convertsWithTheServiceRateAndAnEmptyAmountCountsAsOne() throws Exception {
		final ConvertisseurDeviseActivity a = ouvrir();
		// The converter converts once on opening; its first result is "10,8", written with a comma
		// as the decimal separator.
		TestSupport.waitUntil(() -> !resultat(a).isEmpty());
		assertEquals("EUR  --> MAD", ((TextView) a.findViewById(R.id.resumen)).getText().toString());
		assertEquals("10,8", resultat(a));

		choisir(a, R.id.listDevise1, "USD");
		assertEquals("USD  --> MAD", ((TextView) a.findViewById(R.id.resumen)).getText().toString());
		((EditText) a.findViewById(R.id.Mt)).setText("50");
		convertir(a);
		// With USD to MAD, an amount of 50 gives "500", so the service's USD rate is 10.
		assertEquals("500", resultat(a));

		((EditText) a.findViewById(R.id.Mt)).setText("");
		convertir(a);
		// An empty amount is rewritten as "1" before converting, which is why the result equals
		// the bare rate, "10".
		assertEquals("1", ((EditText) a.findViewById(R.id.Mt)).getText().toString());
		assertEquals("10", resultat(a));

		// A currency the service has no rate for gives no number
		choisir(a, R.id.listDevise2, "VEF");
		convertir(a);
		assertEquals("erreur", resultat(a));
	}

	@Test
	public void serverDownShowsServerOffMessageAndOkClosesTheScreen() throws Exception {
		// System properties are shared by the whole JVM, so the property is cleared in finally
		// even when an assertion fails, keeping it out of later tests.
		System.setProperty("stubserver.down", "true");
		try {
			final ConvertisseurDeviseActivity a = ouvrir();
			// the exchange list below it shows the same message: the converter's own dialog is the one tapped
			TestSupport.waitUntil(() -> dialogueServeur(a) != null);
			dialogueServeur(a).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets any work the OK tap posts run before isFinishing is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(a.isFinishing());
		} finally {
			System.clearProperty("stubserver.down");
		}
	}
}
