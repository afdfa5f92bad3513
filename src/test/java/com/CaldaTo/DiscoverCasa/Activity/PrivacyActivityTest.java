/*
 * Opens the privacy screen from its home tile and checks its expandable list: the eight group
 * titles with each group's row count, sample texts from the about, contact and FAQ rows, and the
 * follow row's social icons. Each icon must have an image and must open BookingActivity, passing
 * its page in the "url" extra, which the web view then loads.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	/**
	 * Reads the text of the TextView with the given id inside a row view.
	 */
	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSectionsAndTheirTextsAndTheSocialLinksOpenTheirPage() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = TestSupport.clickAndGetStarted(home, R.id.rl_privacy);
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();

		ExpandableListView liste = (ExpandableListView) privacy.findViewById(R.id.expendlist_1);
		ExpandableListAdapter adapter = liste.getExpandableListAdapter();
		int[] titres = { R.string.pr_info, R.string.pr_info_about, R.string.pr_info_contact, R.string.pr_info_follow,
				R.string.pr_more, R.string.pr_more_faq, R.string.pr_more_term, R.string.pr_more_privacy };
		// Expected row counts, in the same order as titres; for example group 5 (pr_more_faq) has
		// 9 rows.
		int[] lignes = { 1, 1, 4, 1, 1, 9, 14, 3 };
		assertEquals(titres.length, adapter.getGroupCount());
		for (int g = 0; g < titres.length; g++) {
			// With a null convertView the adapter builds a fresh header; headers use two layouts,
			// so the title is looked for under R.id.info first and under ex_groupe_header_txt
			// otherwise.
			View titre = adapter.getGroupView(g, false, null, liste);
			TextView t = (TextView) (titre.findViewById(R.id.info) != null ? titre.findViewById(R.id.info)
					: titre.findViewById(R.id.ex_groupe_header_txt));
			assertEquals(privacy.getString(titres[g]), t.getText().toString());
			// The group title is the assertion message, so a wrong count names its group.
			assertEquals(privacy.getString(titres[g]), lignes[g], adapter.getChildrenCount(g));
		}
		// Group 1, row 0 is the about text, which must be longer than 100 characters.
		View apropos = adapter.getChildView(1, 0, true, null, liste);
		assertEquals("AcmeAppli", texte(apropos, R.id.ex_items_txt1));
		assertTrue(texte(apropos, R.id.ex_items_txt2).length() > 100);
		View email = adapter.getChildView(2, 0, false, null, liste);
		assertEquals("Email :", texte(email, R.id.ex_items_txt1));
		assertEquals("info@acmeapp.example", texte(email, R.id.ex_items_txt2));
		// Row 1 of group 5 is the first question of the FAQ.
		View faq = adapter.getChildView(5, 1, false, null, liste);
		assertEquals("I.1 Comment contacter le Service Client ?", texte(faq, R.id.ex_items_txt1));
		assertTrue(texte(faq, R.id.ex_items_txt2).startsWith("Vous pouvez contacter nos conseillers"));

		View social = adapter.getChildView(3, 0, true, null, liste);
		assertEquals("Suivez-nous sur : ", texte(social, R.id.ex_items_txt1));
		int[] icones = { R.id.pr_facebook, R.id.pr_twitter, R.id.pr_google };
		String[] pages = { "https://facebook.example/sample-page", "https://twitter.example/sample-page",
				"https://plus.example/sample-page" };
		for (int i = 0; i < icones.length; i++) {
			assertNotNull(((android.widget.ImageView) social.findViewById(icones[i])).getDrawable());
			social.findViewById(icones[i]).performClick();
			// The social clicks start their screen from the application context, so the intent is
			// read from the application's shadow and not from the activity's.
			Intent ouvert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(BookingActivity.class.getName(), ouvert.getComponent().getClassName());
			assertEquals(pages[i], ouvert.getStringExtra("url"));
			BookingActivity page = Robolectric.buildActivity(BookingActivity.class, ouvert).setup().get();
			// The booking screen loads the "url" extra as is into its web view.
			assertEquals(pages[i], shadowOf((android.webkit.WebView) page.findViewById(R.id.booking_webview)).getLastLoadedUrl());
		}
	}
}
