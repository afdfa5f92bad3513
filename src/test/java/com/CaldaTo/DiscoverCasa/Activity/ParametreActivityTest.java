/*
 * Drives the settings screen after a real sign-in through the login screen. It checks that each
 * switch is written to the "LocalPref" shared preferences and read back, and that the Facebook and
 * Twitter toggles link and then unlink. It also checks that picking a language restarts the app
 * through the home and splash screens, that emptying the image cache reports the size removed, and
 * that signing out clears the account keys. Every test starts from the settings activity built
 * with the intent the login screen launched, so it relies on that login having stored the account
 * first.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.TestSupport;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.FacebookAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.TwitterAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.facebook.Session;

/** The settings screen of a user signed in with a Discover account of the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ParametreActivityTest {

	/**
	 * Kept as a controller, not just the activity, so a test can pause and resume it or replace it
	 * with a fresh instance.
	 */
	private ActivityController<ParametreActivity> reglages;
	private SharedPreferences prefs;

	@Before
	public void connecter() throws Exception {
		// Clears any Facebook session left by an earlier test, so the login and the Facebook
		// toggle start from no session.
		Session.setActiveSession(null);
		final AuthentificationActivity auth = Robolectric.buildActivity(AuthentificationActivity.class).setup().get();
		((EditText) auth.findViewById(R.id.mailText)).setText("salma.bennani@mail.example");
		((EditText) auth.findViewById(R.id.passwordText)).setText("casablanca");
		auth.findViewById(R.id.btn_connexion).performClick();
		// The login completes asynchronously, so this polls until it has started the next screen
		// instead of reading it at once.
		waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent peeked above; the settings screen gets
		// exactly what the login screen sent.
		reglages = Robolectric.buildActivity(ParametreActivity.class, shadowOf(auth).getNextStartedActivity()).setup();
		// The same preference file the settings screen writes; mode 0 is MODE_PRIVATE.
		prefs = auth.getSharedPreferences("LocalPref", 0);
	}

	private ToggleButton bouton(int id) {
		return (ToggleButton) reglages.get().findViewById(id);
	}

	@Test
	public void theSwitchesAreStoredAndShownAgain() {
		// Starting state after sign-in: geolocation and notifications on, offline off.
		assertTrue(bouton(R.id.toggle_geolocalisation).isChecked());
		assertTrue(bouton(R.id.toggle_notification).isChecked());
		assertFalse(bouton(R.id.toggle_offline).isChecked());
		bouton(R.id.toggle_geolocalisation).performClick();
		bouton(R.id.toggle_notification).performClick();
		bouton(R.id.toggle_offline).performClick();
		// Each default passed is the opposite of the expected value, so a key that was never
		// written fails instead of passing by default.
		assertFalse(prefs.getBoolean("geoLocalisation", true));
		assertFalse(prefs.getBoolean("isNotificationAllowed", true));
		assertTrue(prefs.getBoolean("offline", false));

		// A new instance built without an intent shows what is stored, so the switches are proven
		// to be reloaded and not just kept in memory.
		reglages = Robolectric.buildActivity(ParametreActivity.class).setup();
		assertFalse(bouton(R.id.toggle_geolocalisation).isChecked());
		assertFalse(bouton(R.id.toggle_notification).isChecked());
		assertTrue(bouton(R.id.toggle_offline).isChecked());
	}

	@Test
	public void facebookAndTwitterAreLinkedThenUnlinked() throws Exception {
		Intent intent = TestSupport.clickAndGetStarted(reglages.get(), R.id.toggle_facebook);
		final FacebookAuthentificationActivity facebook = Robolectric.buildActivity(FacebookAuthentificationActivity.class, intent)
				.setup().get();
		// The Facebook screen finishes by itself once the link is made, so the test waits for that
		// instead of closing it.
		waitUntil(facebook::isFinishing);
		intent = TestSupport.clickAndGetStarted(reglages.get(), R.id.toggle_twitter);
		final ActivityController<TwitterAuthentificationActivity> twitter = Robolectric
				.buildActivity(TwitterAuthentificationActivity.class, intent).setup();
		waitUntil(() -> shadowOf(twitter.get()).peekNextStartedActivity() != null);
		// The Twitter screen opens a browser; that intent goes through TestSupport.browserRedirect
		// and the result reaches the running screen through newIntent, after which it finishes.
		twitter.newIntent(TestSupport.browserRedirect(shadowOf(twitter.get()).getNextStartedActivity()));
		waitUntil(twitter.get()::isFinishing);

		// Pause then resume so the toggles are refreshed from what the two link screens stored.
		reglages.pause().resume();
		assertTrue(bouton(R.id.toggle_facebook).isChecked());
		assertTrue(bouton(R.id.toggle_twitter).isChecked());
		// Linking social accounts leaves the account type and id from the email sign-in unchanged.
		assertEquals("DISCOVER", prefs.getString("TYPECOMPTE", ""));
		assertEquals("1", prefs.getString("IDAUTH", ""));
		assertEquals("Utilisateur Twitter", prefs.getString("TWITTERNAME", ""));

		bouton(R.id.toggle_facebook).performClick();
		bouton(R.id.toggle_twitter).performClick();
		assertFalse(bouton(R.id.toggle_facebook).isChecked());
		assertFalse(bouton(R.id.toggle_twitter).isChecked());
		// Unlinking Facebook closes the active session, so the session is still there but closed.
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals(reglages.get().getString(R.string.deconnection_reussite), ShadowToast.getTextOfLatestToast());
		// Unlinking Twitter removes the stored token from "TwitterPref".
		assertFalse(reglages.get().getSharedPreferences("TwitterPref", 0).contains("TOKEN"));
	}

	@Test
	public void choosingSpanishRestartsTheAppThroughTheSplashInSpanish() {
		// The language row opens a popup window; in its item list, child 2 is the one that sets
		// "es", as the next assertions show.
		reglages.get().findViewById(R.id.layout_langue).performClick();
		View fenetre = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) fenetre.findViewById(R.id.quickaction_items)).getChildAt(2).performClick();
		// Runs the work the choice posted to the main looper before the preference is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("es", prefs.getString("LANGUE", ""));
		assertTrue(reglages.get().isFinishing());

		// The restart goes through home first, which finishes itself at once and starts the
		// splash.
		Intent accueil = shadowOf(reglages.get()).getNextStartedActivity();
		MainActivity ancien = Robolectric.buildActivity(MainActivity.class, accueil).setup().get();
		assertTrue(ancien.isFinishing());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(ancien).getNextStartedActivity())
				.setup().get();
		// Moves the main looper clock 2 seconds forward so the splash's delayed start of home
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity nouveau = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		assertEquals("es", nouveau.getResources().getConfiguration().locale.getLanguage());
		ViewGroup hebergement = (ViewGroup) nouveau.findViewById(R.id.icon_image11);
		assertEquals("Alojamiento", ((TextView) hebergement.getChildAt(1)).getText().toString());
		ViewGroup diapositives = (ViewGroup) nouveau.findViewById(R.id.home_viewPager);
		String titres = "";
		// Only the pages the ViewPager has laid out are children, so the Spanish title is searched
		// among them and not at a fixed position.
		for (int i = 0; i < diapositives.getChildCount(); i++) {
			titres += ((TextView) diapositives.getChildAt(i).findViewById(R.id.home_txt1)).getText() + "|";
		}
		assertTrue(titres, titres.contains("Bienvenido a Casablanca|"));
	}

	@Test
	public void emptyingTheImageCacheShowsTheSizeRemoved() throws Exception {
		final View progression = reglages.get().findViewById(R.id.progressImage);
		// The progress indicator hides once the screen's own cache work is done; the test file is
		// written only after that.
		waitUntil(() -> progression.getVisibility() == View.GONE);
		FileOutputStream image = new FileOutputStream(new File(ImageLoader.getCacheDir(), "image-deja-vue"));
		// 2048 zero bytes, enough for the removed size to be a non-zero number.
		image.write(new byte[2048]);
		image.close();

		reglages.get().findViewById(R.id.layout_cache).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The expected message is the "cash_deleted" text, " : ", a number with a comma and two
		// decimals, then Ko or Mo.
		assertTrue(message, message.matches(reglages.get().getString(R.string.cash_deleted) + " : \\d+,\\d\\d [KM]o"));
		// The cache directory is left with no files at all.
		assertEquals(0, ImageLoader.getCacheDir().listFiles().length);
	}

	@Test
	public void aboutOpensThePrivacyScreenAndSigningOutReturnsToTheLogin() {
		Intent apropos = TestSupport.clickAndGetStarted(reglages.get(), R.id.apropo);
		assertEquals(PrivacyActivity.class.getName(), apropos.getComponent().getClassName());

		Intent connexion = TestSupport.clickAndGetStarted(reglages.get(), R.id.btn_deconnexion);
		assertEquals(AuthentificationActivity.class.getName(), connexion.getComponent().getClassName());
		// CLEAR_TOP brings the login screen back as the top of the task.
		assertTrue((connexion.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(reglages.get().isFinishing());
		// Signing out removes the keys entirely rather than emptying them.
		assertFalse(prefs.contains("IDAUTH"));
		assertFalse(prefs.contains("TYPECOMPTE"));
	}
}
