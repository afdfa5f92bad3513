/*
 * Runs the Twitter OAuth flow. The Twitter screen fetches a request token in the background and
 * opens the browser with ACTION_VIEW. The test turns that intent into the callback intent with
 * TestSupport.browserRedirect and delivers it to the same running screen. The screen then stores
 * the tokens in TwitterPref and the profile in LocalPref, finishes, and starts the sign-in screen,
 * which in turn starts settings. A second test makes the backend unreachable through a system
 * property and expects an error toast.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;

/**
 * Signing in with Twitter: the real twitter4j against the stand-in Twitter of the stub server; the
 * test plays the browser, whose page sends the user back to the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterAuthentificationActivityTest {

	@Test
	public void signingInWithTwitterStoresTheTokensAndShowsTheAccount() throws Exception {
		ActivityController<AuthentificationActivity> auth = Robolectric.buildActivity(AuthentificationActivity.class).setup();
		Intent intent = TestSupport.clickAndGetStarted(auth.get(), R.id.btn_twitter);
		final ActivityController<TwitterAuthentificationActivity> twitter = Robolectric
				.buildActivity(TwitterAuthentificationActivity.class, intent).setup();
		// The browser intent appears only after the background token request has returned.
		waitUntil(() -> shadowOf(twitter.get()).peekNextStartedActivity() != null);
		Intent navigateur = shadowOf(twitter.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
		// newIntent must go to the controller that started the flow, because the callback is
		// matched against that instance's request token.
		twitter.newIntent(TestSupport.browserRedirect(navigateur));
		waitUntil(twitter.get()::isFinishing);

		SharedPreferences jetons = auth.get().getSharedPreferences("TwitterPref", 0);
		assertTrue(jetons.getBoolean("TWITTER_LOGIN", false));
		// The stored token starts with the user id "200001-".
		assertTrue(jetons.getString("TOKEN", "").startsWith("200001-"));
		SharedPreferences prefs = auth.get().getSharedPreferences("LocalPref", 0);
		assertEquals("TWITTER", prefs.getString("TYPECOMPTE", ""));
		assertEquals("200001", prefs.getString("IDAUTH", ""));
		assertEquals("Utilisateur Twitter", prefs.getString("TWITTERNAME", ""));
		// The actual URL is passed as the message so a failure shows it.
		assertTrue(prefs.getString("TWITTERURL", ""), prefs.getString("TWITTERURL", "").endsWith("/img/twitter_200001_bigger.png"));
		JSONObject nombres = new JSONObject(new Scanner(new URL(WSController.DL_URL + "Twitter/200001").openStream()).useDelimiter("\\A").next());
		// The negative default keeps a missing key from passing as a zero count.
		assertEquals(nombres.getLong("nbReviews"), prefs.getLong("NB_COMMANTAIRES", -8));
		assertEquals(nombres.getLong("nbRecommandations"), prefs.getLong("NB_RECOMMANDATION", -8));

		// Once finished, the Twitter screen has started the sign-in screen, and building sign-in
		// from that intent makes it start settings right away.
		Intent retour = shadowOf(twitter.get()).getNextStartedActivity();
		assertEquals(AuthentificationActivity.class.getName(), retour.getComponent().getClassName());
		AuthentificationActivity connexion = Robolectric.buildActivity(AuthentificationActivity.class, retour).setup().get();
		ParametreActivity reglages = Robolectric.buildActivity(ParametreActivity.class,
				shadowOf(connexion).getNextStartedActivity()).setup().get();
		assertEquals("Utilisateur Twitter", ((TextView) reglages.findViewById(R.id.txt_nom_utilisateur)).getText().toString());
		assertTrue(((TextView) reglages.findViewById(R.id.txt_nombre_commentaire)).getText().toString()
				.startsWith(nombres.getLong("nbReviews") + " commentaire"));
		// For a Twitter account, the Twitter row is hidden and the Facebook row is offered.
		assertEquals(View.GONE, reglages.findViewById(R.id.twitter_reglage).getVisibility());
		assertEquals(View.VISIBLE, reglages.findViewById(R.id.facebook_reglage).getVisibility());
	}

	@Test
	public void twitterUnreachableGetsTheErrorMessage() throws Exception {
		// requestToken is static, so it is reset so this screen cannot reuse a token left by the
		// other test.
		TwitterAuthentificationActivity.requestToken = null;
		// The property is set only for this block and cleared in finally, so later tests see the
		// backend up.
		System.setProperty("stubserver.down", "true");
		try {
			final TwitterAuthentificationActivity twitter = Robolectric.buildActivity(TwitterAuthentificationActivity.class)
					.setup().get();
			waitUntil(twitter::isFinishing);
			// A failed request ends with this toast and with the screen finishing.
			assertEquals("erreur de connection", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("stubserver.down");
		}
	}
}
