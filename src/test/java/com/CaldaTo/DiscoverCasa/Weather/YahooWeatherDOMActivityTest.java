/*
 * Opens YahooWeatherDOMActivity the way the app does, from the weather tile on the third page of
 * ConteneurViewpager. It checks today's figures, four days with their icons, and a refresh through
 * the rightPosition button. Two failure paths are covered by switching system properties before
 * the screen opens. weather.url is pointed at replies without a usable result, and stubserver.down
 * brings up the serverOff dialog. Each property is restored in finally, so the next pass and later
 * tests use the configured server.
 */
package com.CaldaTo.DiscoverCasa.Weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.ConteneurViewpager;

@RunWith(RobolectricTestRunner.class)
public class YahooWeatherDOMActivityTest {

	/** The "plus" grid's weather tile, on its third page, opens the screen. */
	private YahooWeatherDOMActivity ouvrir() {
		ConteneurViewpager plus = Robolectric.buildActivity(ConteneurViewpager.class).setup().get();
		((ViewPager) plus.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Lets the pager settle on page index 2, so the tile's view exists before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent meteo = TestSupport.clickAndGetStarted(plus, R.id.icon_image32_f3);
		return Robolectric.buildActivity(YahooWeatherDOMActivity.class, meteo).setup().get();
	}

	private static String texte(YahooWeatherDOMActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** An icon is shown once the loader has put the downloaded image in place of its stub. */
	private static boolean iconeChargee(YahooWeatherDOMActivity a, int id) {
		ImageView image = (ImageView) a.findViewById(id);
		// Robolectric reports -1 for a drawable that was not built from a resource. A placeholder
		// still loaded from a resource therefore returns false, and only the downloaded bitmap
		// returns true.
		return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
	}

	@Test
	public void showsCasablancaTodayInCelsiusAndFourDaysWithIconsAndRefreshes() throws Exception {
		final YahooWeatherDOMActivity a = ouvrir();
		final int[] icones = { R.id.imageview_ciel, R.id.day1_img, R.id.day2_img, R.id.day3_img, R.id.day4_img };
		// All five icons must be loaded before the texts are read. This means the weather reply
		// and every image download have both finished.
		TestSupport.waitUntil(() -> {
			for (int id : icones)
				if (!iconeChargee(a, id))
					return false;
			return true;
		});
		assertEquals("Casablanca", texte(a, R.id.location_city));
		assertEquals("Morocco", texte(a, R.id.location_country));
		assertEquals("Partly Cloudy", texte(a, R.id.condition_text));
		assertEquals("21\u00b0", texte(a, R.id.condition_temp));
		assertEquals("Max:23\u00b0", texte(a, R.id.condition_temp1));
		assertEquals("Min:16\u00b0", texte(a, R.id.condition_temp2));
		assertEquals("6:52 am", texte(a, R.id.sunrise));
		assertEquals("7:41 pm", texte(a, R.id.sunset));
		assertEquals("9 mph", texte(a, R.id.wind_speed));
		assertEquals("77 %", texte(a, R.id.atmosphere_humidity));
		// The days are computed from today in Casablanca's zone, so the check holds whatever the
		// host's time zone. day1 is tomorrow and day4 is three days after it, each in US English
		// short form, for example Mon.
		LocalDate demain = LocalDate.now(ZoneId.of("Africa/Casablanca")).plusDays(1);
		assertEquals(demain.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US), texte(a, R.id.day1));
		assertEquals(demain.plusDays(3).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US), texte(a, R.id.day4));
		assertEquals("25\u00b0", texte(a, R.id.day1_high));
		assertEquals("17\u00b0", texte(a, R.id.day1_low));
		assertEquals("24\u00b0", texte(a, R.id.day4_high));

		((TextView) a.findViewById(R.id.location_city)).setText("");
		// The city was cleared just above, so the wait below passes only once the refresh has
		// filled it in again.
		a.findViewById(R.id.rightPosition).performClick();
		TestSupport.waitUntil(() -> texte(a, R.id.location_city).equals("Casablanca"));
	}

	/** A reply with no result (count 0), then one without the query element: asked once more, then left. */
	@Test
	public void aReplyWithoutAResultIsAskedForOnceMoreOnly() throws Exception {
		// meteo keeps the configured address so that finally can restore it after each pass. The
		// two passes point weather.url first at that address with "x=" appended, then at the
		// directions.url address.
		String meteo = System.getProperty("weather.url");
		for (String url : new String[] { meteo + "x=", System.getProperty("directions.url") }) {
			System.setProperty("weather.url", url);
			ShadowToast.reset();
			try {
				YahooWeatherDOMActivity a = ouvrir();
				// Waits for a toast and for the latest dialog to close, so both requests are over
				// before the toasts are counted.
				TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
				// Only one toast is accepted, and the city stays empty because no weather was
				// shown.
				assertEquals(1, ShadowToast.shownToastCount());
				assertEquals("", texte(a, R.id.location_city));
			} finally {
				System.setProperty("weather.url", meteo);
			}
		}
	}

	@Test
	public void serverDownShowsServerOffMessage() throws Exception {
		// Set before the screen opens, so that its very first request meets the down server.
		System.setProperty("stubserver.down", "true");
		try {
			final YahooWeatherDOMActivity a = ouvrir();
			TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
							.equals(a.getString(R.string.serverOff)));
			// No weather was shown, so the city text stays empty.
			assertEquals("", texte(a, R.id.location_city));
		} finally {
			System.clearProperty("stubserver.down");
		}
	}
}
