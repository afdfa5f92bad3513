/*
 * Follows the reserve button on a lodging's detail screen to BookingActivity and checks that its
 * WebView loads the element's link. The button must be visible first, and the activity is built
 * from the started intent, because Robolectric does not launch it.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {

	@Test
	public void laReservationDUnHotelMontreLaPageDeSonLien() throws Exception {
		FicheElement fiche = FicheElementTest.ouvrir(Functions.getUrlHashMap("hebergement", RuntimeEnvironment.getApplication()), 1);
		assertEquals(View.VISIBLE, fiche.findViewById(R.id.btn_reserver).getVisibility());
		Intent started = clickAndGetStarted(fiche, R.id.btn_reserver);
		assertEquals(BookingActivity.class.getName(), started.getComponent().getClassName());
		BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, started).setup().get();
		WebView page = (WebView) booking.findViewById(R.id.booking_webview);
		// getLastLoadedUrl returns the URL the shadow WebView recorded; no page is fetched.
		assertEquals("http://www.majestic-anfa.example", shadowOf(page).getLastLoadedUrl());
	}
}
