/*
 * Runs the review-sharing path of AddCommActivity. The setup signs in with Facebook and then
 * Twitter through AuthentificationActivity. The test sends a review from an event's reviews screen
 * and checks several things: both share toggles start checked, both share toasts and the
 * stored-review dialog appear, and the latest Facebook post carries the event's fields. Sending
 * the same review again must bring the tweet error. Sending while the backend gives no answer must
 * show the server message and post nothing. The active Session is cleared before and after, so
 * other tests start signed out.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ToggleButton;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.FacebookAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.TwitterAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.facebook.Request;
import com.facebook.Session;

/**
 * Sharing a review while writing it: signed in with Facebook (SDK stand-in) and Twitter (stand-in
 * Twitter of the stub server), the review goes to both after the backend stored it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCommActivityShareTest {

	private static final String DESCRIPTION = "Rendez-vous des musiques actuelles et des jeunes talents marocains.";

	@Before
	public void connecterFacebookEtTwitter() throws Exception {
		// Drops any session left by an earlier test, so the Facebook login below really runs.
		Session.setActiveSession(null);
		AuthentificationActivity auth = Robolectric.buildActivity(AuthentificationActivity.class).setup().get();
		// The click only records the started intent, because Robolectric does not launch
		// activities, so each login activity is built from that intent.
		Intent intent = TestSupport.clickAndGetStarted(auth, R.id.btn_facebook);
		final FacebookAuthentificationActivity facebook = Robolectric.buildActivity(FacebookAuthentificationActivity.class, intent)
				.setup().get();
		// Facebook login counts as done once its activity finishes. Only then does the Twitter
		// login start, from the same screen.
		waitUntil(facebook::isFinishing);
		intent = TestSupport.clickAndGetStarted(auth, R.id.btn_twitter);
		final ActivityController<TwitterAuthentificationActivity> twitter = Robolectric
				.buildActivity(TwitterAuthentificationActivity.class, intent).setup();
		// Twitter login first starts a browser intent; the next step needs it to be queued.
		waitUntil(() -> shadowOf(twitter.get()).peekNextStartedActivity() != null);
		// Sends the browser's redirect back as a new intent, as the browser would when returning
		// to the app. The activity finishes after it handles it.
		twitter.newIntent(TestSupport.browserRedirect(shadowOf(twitter.get()).getNextStartedActivity()));
		waitUntil(twitter.get()::isFinishing);
	}

	@After
	public void fermerSession() {
		Session.setActiveSession(null);
	}

	@Test
	public void theReviewIsSharedOnFacebookAndTwitterAndARepeatedTweetIsRefused() throws Exception {
		// The reviews screen as the event detail's "all reviews" row opens it.
		FicheAvis ficheAvis = FicheAvisTest.ouvrir(FicheElementTest.ouvrir(
				Functions.getUrlHashMap("evenement", RuntimeEnvironment.getApplication()), 202));
		final AddCommActivity ecriture = Robolectric.buildActivity(AddCommActivity.class,
				TestSupport.clickAndGetStarted(ficheAvis, R.id.commenter)).setup().get();
		// Both toggles are checked only because the setup signed in to both accounts.
		assertTrue(((ToggleButton) ecriture.findViewById(R.id.toggle_facebook_review)).isChecked());
		assertTrue(((ToggleButton) ecriture.findViewById(R.id.toggle_twitter_review)).isChecked());

		((EditText) ecriture.findViewById(R.id.txt_message)).setText("Ambiance folle et scène impeccable.");
		((RatingBar) ecriture.findViewById(R.id.ratingbar)).setRating(4);
		ecriture.findViewById(R.id.layout_envoyer).performClick();
		final String partageTwitter = ecriture.getString(R.string.tweet_shared_conformation);
		// The shares finish asynchronously, so the test polls for both toasts. The Facebook text
		// is a literal, while the Twitter text comes from resources.
		waitUntil(() -> ShadowToast.showedToast("Review was shared successfully on Facebook") && ShadowToast.showedToast(partageTwitter));
		assertEquals(ecriture.getString(R.string.review_add_confirmation),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Posts build up in one list across sends, so the last entry is the one from this review.
		List<Bundle> publications = Request.getPosts();
		Bundle publication = publications.get(publications.size() - 1);
		// name, caption, description and link come from the event; message comes from the text
		// typed above.
		assertEquals("Festival du Boulevard", publication.getString("name"));
		assertEquals("Ambiance folle et scène impeccable.", publication.getString("message"));
		assertEquals("festival-boulevard.example", publication.getString("caption"));
		assertEquals(DESCRIPTION, publication.getString("description"));
		assertEquals("www.festival-boulevard.example", publication.getString("link"));

		// The same review is sent a second time, and the Twitter share must now fail with
		// tweet_sharing_error.
		ecriture.findViewById(R.id.layout_envoyer).performClick();
		final String echecTwitter = ecriture.getString(R.string.tweet_sharing_error);
		waitUntil(() -> ShadowToast.showedToast(echecTwitter));

		// a review the backend does not take (no answer): its message, and nothing shared
		int nombre = Request.getPosts().size();
		// After the reset, getLatestAlertDialog can only return a dialog from this send.
		ShadowAlertDialog.reset();
		System.setProperty("stubserver.down", "true");
		try {
			ecriture.findViewById(R.id.layout_envoyer).performClick();
			// Once no progress dialog is showing, the send attempt is over and its result dialog
			// is available.
			waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
			assertEquals(ecriture.getString(R.string.serverOff),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(nombre, Request.getPosts().size());
		} finally {
			// Cleared in finally, so a failing assertion does not leave the backend unanswered for
			// other tests.
			System.clearProperty("stubserver.down");
		}
	}
}
