/*
 * Signs in through the Facebook screen, whose session resolves user "100001" without any UI, then
 * checks what was stored in LocalPref. It also checks how the settings screen shows a Facebook
 * account. Counts are compared with the backend's own answer fetched over HTTP, so they are not
 * hard-coded. The static active session is cleared around each test so a session from another test
 * cannot leak in.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.facebook.Session;

/** Signing in with Facebook, over the Facebook SDK stand-in (user "100001", "Utilisateur Facebook"). */
@RunWith(RobolectricTestRunner.class)
public class FacebookAuthentificationActivityTest {

	@Before
	@After
	public void sansSession() {
		Session.setActiveSession(null);
	}

	@Test
	public void signingInWithFacebookShowsThatAccountInSettings() throws Exception {
		ActivityController<AuthentificationActivity> auth = Robolectric.buildActivity(AuthentificationActivity.class).setup();
		Intent intent = TestSupport.clickAndGetStarted(auth.get(), R.id.btn_facebook);
		final FacebookAuthentificationActivity facebook = Robolectric.buildActivity(FacebookAuthentificationActivity.class, intent)
				.setup().get();
		// The Facebook screen finishes once it has stored the account, so finishing marks the end
		// of the asynchronous work.
		waitUntil(facebook::isFinishing);

		SharedPreferences prefs = auth.get().getSharedPreferences("LocalPref", 0);
		assertEquals("FACEBOOK", prefs.getString("TYPECOMPTE", ""));
		assertEquals("100001", prefs.getString("IDAUTH", ""));
		assertEquals("Utilisateur Facebook", prefs.getString("NAME", ""));
		JSONObject nombres = new JSONObject(new Scanner(new URL(WSController.DL_URL + "Facebook/100001").openStream()).useDelimiter("\\A").next());
		// The negative default keeps a missing key from passing as a zero count.
		assertEquals(nombres.getLong("nbReviews"), prefs.getLong("NB_COMMANTAIRES", -8));
		assertEquals(nombres.getLong("nbRecommandations"), prefs.getLong("NB_RECOMMANDATION", -8));

		// After the sign-in screen goes through pause and resume, it has started the settings
		// screen, which is read next.
		auth.pause().resume();
		ParametreActivity reglages = Robolectric.buildActivity(ParametreActivity.class,
				shadowOf(auth.get()).getNextStartedActivity()).setup().get();
		assertEquals("Utilisateur Facebook", ((TextView) reglages.findViewById(R.id.txt_nom_utilisateur)).getText().toString());
		assertTrue(((TextView) reglages.findViewById(R.id.txt_nombre_commentaire)).getText().toString()
				.startsWith(nombres.getLong("nbReviews") + " commentaire"));
		// For a Facebook account, the Facebook row and the sign-up date are hidden while the
		// Twitter row is still offered.
		assertEquals(View.GONE, reglages.findViewById(R.id.facebook_reglage).getVisibility());
		assertEquals(View.GONE, reglages.findViewById(R.id.inscriptionDate).getVisibility());
		assertEquals(View.VISIBLE, reglages.findViewById(R.id.twitter_reglage).getVisibility());
	}
}
