/*
 * Shows the settings screen: the signed-in user's profile, preference toggles, social account
 * links, language choice, cache clearing and logout. onCreate binds the views and restores the
 * toggles from the "LocalPref" preferences, then wires each control and calls setAccount to fill
 * the profile from the stored account type. That type is kept in a field, and deconnectionAction
 * later uses it to decide which keys to clear. Twitter login state lives in a separate
 * "TwitterPref" file, while Facebook state comes from the SDK's active Session. onResume re-reads
 * both so the link toggles match after the login screens return.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.FacebookAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.ModificationCompteActivity;
import com.CaldaTo.DiscoverCasa.Authentification.TwitterAuthentificationActivity;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.quickAction.ActionItem;
import com.CaldaTo.DiscoverCasa.quickAction.QuickAction;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * Settings activity built on ActionBarSherlock; every setting it changes is written to shared
 * preferences at once with commit().
 */
public class ParametreActivity extends SherlockActivity {
	/**
	 * "LocalPref" store: holds the toggle flags, the chosen language and the cached account
	 * profile (type, id, name, counters, photo).
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * "TwitterPref" store: TWITTER_LOGIN is the only thing read to decide whether Twitter is
	 * linked.
	 */
	private SharedPreferences twtsharedPreferences;
	private ProgressBar progress;
	private ImageView picture;
	private TextView hello;
	private TextView reviewsNumber;
	private TextView recommandationNumber;
	private TextView date;
	private ToggleButton geoLocalisation;
	private ToggleButton allowNotification;
	private ToggleButton offlineNavigation;
	private ToggleButton facebookLink;
	private ToggleButton twitterLink;
	private RelativeLayout languageContainer;
	private RelativeLayout facebookContainer;
	private RelativeLayout twitterContainer;
	private LinearLayout accountModification;
	private LinearLayout inscriptionDate;
	private LinearLayout sharing;
	private RelativeLayout viderCashe;
	private RelativeLayout modifierAccount;
	private RelativeLayout aprpos;
	private Button btnDeconnection;
	private ImageLoader loader;
	/**
	 * Account kind from TYPECOMPTE, assigned at the start of setAccount and read again in
	 * deconnectionAction, so logout depends on setAccount having run first.
	 */
	private String type;
	/**
	 * Preference key under which the chosen language code ("en", "fr" or "es") is stored.
	 */
	private static String LANGUE = "LANGUE";
	/**
	 * Action ids for the language QuickAction items; the click listener maps each one back to a
	 * locale.
	 */
	private static final int ENGLISH = 1;
	private static final int FRENCH = 2;
	private static final int SPANISH = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and installs the custom action bar view. Its title and
		// buttons are looked up by id in that bar view.
		getMyActionBar();
		setContentView(R.layout.reglage2);
		sharedPreferences = getApplicationContext()
				.getSharedPreferences("LocalPref", MODE_PRIVATE);
		twtsharedPreferences = getApplicationContext().getSharedPreferences(
				"TwitterPref", MODE_PRIVATE);
		picture = (ImageView) findViewById(R.id.photo_utilisateur);
		progress = (ProgressBar) findViewById(R.id.progressImage);
		hello = (TextView) findViewById(R.id.txt_nom_utilisateur);
		loader = new ImageLoader(getApplicationContext(), "small");
		inscriptionDate = (LinearLayout) findViewById(R.id.inscriptionDate);
		reviewsNumber = (TextView) findViewById(R.id.txt_nombre_commentaire);
		recommandationNumber = (TextView) findViewById(R.id.txt_nombre_recommandation);
		date = (TextView) findViewById(R.id.txt_date_inscription);
		sharing = (LinearLayout) findViewById(R.id.sharing);
		languageContainer = (RelativeLayout) findViewById(R.id.layout_langue);
		geoLocalisation = (ToggleButton) findViewById(R.id.toggle_geolocalisation);
		allowNotification = (ToggleButton) findViewById(R.id.toggle_notification);
		offlineNavigation = (ToggleButton) findViewById(R.id.toggle_offline);
		facebookLink = (ToggleButton) findViewById(R.id.toggle_facebook);
		twitterLink = (ToggleButton) findViewById(R.id.toggle_twitter);
		aprpos = (RelativeLayout) findViewById(R.id.apropo);
		facebookContainer = (RelativeLayout) findViewById(R.id.facebook_reglage);
		twitterContainer = (RelativeLayout) findViewById(R.id.twitter_reglage);
		modifierAccount = (RelativeLayout) findViewById(R.id.layout_modifier_compte);
		btnDeconnection = (Button) findViewById(R.id.btn_deconnexion);
		viderCashe = (RelativeLayout) findViewById(R.id.layout_cache);
		// Restores each toggle from its stored flag before any listener is attached, so this
		// initial setChecked does not write anything back. Offline defaults to off; notifications
		// and geolocation default to on.
		offlineNavigation.setChecked(sharedPreferences.getBoolean(
				"offline", false));

		allowNotification.setChecked(sharedPreferences.getBoolean(
				"isNotificationAllowed", true));
		geoLocalisation.setChecked(sharedPreferences.getBoolean(
				"geoLocalisation", true));

		geoLocalisation
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The stored flag, not isChecked, decides the new state: the toggle is set
						// to the stored value negated and that negation is saved. Example: stored
						// true, the user taps, the toggle shows false and false is committed.
						boolean isGeolocalisationAllowed = sharedPreferences
								.getBoolean("geoLocalisation", true);
						System.out.println(isGeolocalisationAllowed);
						geoLocalisation.setChecked(!isGeolocalisationAllowed);

						Editor editer = sharedPreferences.edit();
						editer.putBoolean("geoLocalisation",
								!isGeolocalisationAllowed);
						editer.commit();
					}
				});

		allowNotification
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same invert-from-storage pattern as geolocation, applied to the
						// "isNotificationAllowed" key with a default of true.
						boolean isNotificationAllowed = sharedPreferences
								.getBoolean("isNotificationAllowed", true);
						allowNotification.setChecked(!isNotificationAllowed);

						Editor editer = sharedPreferences.edit();
						editer.putBoolean("isNotificationAllowed",
								!isNotificationAllowed);
						editer.commit();
					}
				});

		offlineNavigation
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						isTwitterLoggedInAlready();

						// Same pattern again for "offline", whose default here is false.
						boolean Mode = sharedPreferences.getBoolean(
								"offline", false);
						offlineNavigation.setChecked(!Mode);
						Editor editer = sharedPreferences.edit();
						editer.putBoolean("offline", !Mode);
						editer.commit();
					}
				});

		aprpos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent privacy = new Intent(getApplicationContext(),
						PrivacyActivity.class);
				startActivity(privacy);

			}
		});
		// Acts as a link/unlink switch. When already logged in it clears the Twitter credentials
		// and forces the toggle off. Otherwise it opens the Twitter login screen, and onResume
		// later sets the toggle from TWITTER_LOGIN.
		twitterLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLoggedIn = isTwitterLoggedInAlready();

				if (isLoggedIn) {

					logoutFromTwitter();
					twitterLink.setChecked(false);
				} else {

					Intent intent = new Intent(getApplicationContext(),
							TwitterAuthentificationActivity.class);
					startActivity(intent);

				}
			}
		});

		// Facebook counterpart. Login starts with request code 1, which onActivityResult does not
		// handle; the toggle is updated in onResume from the active Session instead.
		facebookLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLoggedIn = isFacebookLoggedInAlready();

				if (isLoggedIn) {
					System.out.println("yooo");
					logoutFromFacebook();

					facebookLink.setChecked(false);
				} else {
					System.out.println("nooooooo");
					Intent intent = new Intent(getApplicationContext(),
							FacebookAuthentificationActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		modifierAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ModificationCompteActivity.class);
				// Request code 9 is the one onActivityResult checks to log the user out after a
				// successful edit.
				startActivityForResult(intent, 9);

			}
		});

		ActionItem english = new ActionItem(ENGLISH, getResources().getString(
				R.string.english), getResources().getDrawable(
				R.drawable.us_flag));

		ActionItem french = new ActionItem(FRENCH, getResources().getString(
				R.string.french), getResources().getDrawable(
				R.drawable.french_flag));

		ActionItem spanich = new ActionItem(SPANISH, getResources()
				.getString(R.string.spanish), getResources().getDrawable(
				R.drawable.spain_flag));

		// Builds the language picker with three items whose action ids are ENGLISH, FRENCH and
		// SPANISH. The click listener relies on these ids to choose a locale.
		final QuickAction quickAction = new QuickAction(this, 0);
		quickAction.addActionItem(english);
		quickAction.addActionItem(french);
		quickAction.addActionItem(spanich);
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// locale stays null only for an action id outside the three items added
						// above. Each of the three branches saves the code under LANGUE and builds
						// the matching Locale.
						Locale locale = null;

						if (actionId == ENGLISH) {
							locale = new Locale("en");
							Editor editer = sharedPreferences.edit();
							editer.putString(LANGUE, "en");
							editer.commit();
						} else if (actionId == FRENCH) {
							locale = new Locale("fr");
							Editor editer = sharedPreferences.edit();
							editer.putString(LANGUE, "fr");
							editer.commit();
						} else if (actionId == SPANISH) {
							locale = new Locale("es");
							Editor editer = sharedPreferences.edit();
							editer.putString(LANGUE, "es");
							editer.commit();
						}

						// Changes the JVM default locale and the application resources'
						// configuration. Screens built afterwards pick up the new language
						// strings.
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;

						getApplicationContext().getResources()
								.updateConfiguration(config, null);
						// CLEAR_TOP with the EXIT extra sends the user back to an existing
						// MainActivity, after showing the restart warning and finishing this
						// screen.
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EXIT", true);
						Functions.showAlertDialog(ParametreActivity.this,
								ParametreActivity.this.getResources().getString(
									R.string.warning),
								ParametreActivity.this.getResources().getString(
									R.string.redemarrer_application),
								R.drawable.alert);
						ParametreActivity.this.finish();
						startActivity(intent);

					}
				});

		languageContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				quickAction.show(v);
				// The animation style is set after show(); the value 4 is passed to QuickAction as
				// is.
				quickAction.setAnimStyle(4);

			}
		});

		btnDeconnection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				deconnectionAction();
			}
		});

		viderCashe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cache size is read before deleting so the success message can report how much
				// was freed, e.g. "<cash_deleted text> : <size>".
				String size = Functions.sizeCache();

				if (Functions.viderCash()) {
					Functions.showAlertDialog(
							ParametreActivity.this,
							ParametreActivity.this.getResources().getString(
									R.string.warning),
							ParametreActivity.this.getResources().getString(
									R.string.cash_deleted)
									+ " : " + size, R.drawable.alert);
				} else {
					Functions
							.showAlertDialog(
									ParametreActivity.this,
									ParametreActivity.this.getResources().getString(
											R.string.error),
									ParametreActivity.this.getResources().getString(
											R.string.cash_not_deleted),
									R.drawable.alert);
				}

			}
		});

		try {
			// Profile loading is wrapped so a failure only prints the stack trace; the rest of the
			// screen stays usable.
			setAccount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the active Facebook session and clears its token if it is not already closed. When
	 * there is no active session, session.isClosed() throws NullPointerException; the catch then
	 * creates a fresh Session on the application context and closes it.
	 */
	protected void logoutFromFacebook() {

		try {
			System.out.println("logout facebook");
			Session session = Session.getActiveSession();
			if (!session.isClosed()) {
				System.out.println("session not close");
				session.closeAndClearTokenInformation();

			}
		} catch (NullPointerException e) {
			Session session = new Session(getApplicationContext());
			session.close();

		}

	}

	/**
	 * Refreshes both link toggles each time the screen returns to the front, including after the
	 * Twitter or Facebook login screens finish.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		System.out.println("onResume");
		System.out.println("val" + isFacebookLoggedInAlready());
		facebookLink.setChecked(isFacebookLoggedInAlready());
		twitterLink.setChecked(isTwitterLoggedInAlready());

	}

	/**
	 * Fills the profile header from the stored account type. "FACEBOOK" is matched exactly and
	 * "DISCOVER" ignoring case; any other value, including the empty default, falls into the
	 * Twitter branch.
	 */
	private void setAccount() throws SocketTimeoutException, SocketException {
		type = sharedPreferences.getString("TYPECOMPTE", "");
		System.out.println("type : " + type);
		if (type.equals("FACEBOOK")) {
			String idAccount = sharedPreferences.getString("IDAUTH", null);
			System.out.println("idAccount :" + idAccount);
			System.out.println("showing photo");
			// Facebook photo URL: the Graph base URL (overridable with the facebook.graph.url
			// system property), then the stored IDAUTH, then "/picture?type=large".
			loader.DisplayImage(System.getProperty("facebook.graph.url", "https://graph.facebook.com/") + idAccount
					+ "/picture?type=large", picture, progress);
			hello.setText(Functions.capitalizeFirstLetters(sharedPreferences
							.getString("NAME", "")));

			// Facebook accounts hide the registration date and their own Facebook link row.
			inscriptionDate.setVisibility(View.GONE);
			facebookContainer.setVisibility(View.GONE);

			Long nbReviews = sharedPreferences.getLong("NB_COMMANTAIRES",
					-8);
			Long nbRecommandations = sharedPreferences.getLong(
					"NB_RECOMMANDATION", -8);

			// Plural suffix only above 1: 0 gives "0 commentaire", 1 gives "1 commentaire", 2
			// gives "2 commentaires". The same rule applies to recommendations in every branch.
			reviewsNumber.setText(nbReviews
					+ (nbReviews > 1 ? " commentaires" : " commentaire"));
			recommandationNumber.setText(nbRecommandations
					+ (nbRecommandations > 1 ? " recommandations"
							: " recommandation"));

		} else if (type.equalsIgnoreCase("DISCOVER")) {

			String photo = sharedPreferences.getString("PHOTO", null);
			String nom = sharedPreferences.getString("NAME", "");
			String prenom = sharedPreferences.getString("PRENOM", "");
			Long nbReviews = sharedPreferences.getLong("NB_COMMANTAIRES",
					0);
			Long nbRecommandations = sharedPreferences.getLong(
					"NB_RECOMMANDATION", 0);
			// DATE holds a day count, not a timestamp; it is shown as "Inscrit il y a N" followed
			// by a day string picked by whether N is above 1.
			long nbJour = sharedPreferences.getLong("DATE", 0);

			reviewsNumber.setText(nbReviews
					+ (nbReviews > 1 ? " commentaires" : " commentaire"));
			recommandationNumber.setText(nbRecommandations
					+ (nbRecommandations > 1 ? " recommandations"
							: " recommandation"));
			date.setText("Inscrit il y a "
					+ nbJour
					+ " "
					+ (nbJour > 1 ? this.getResources().getString(R.string.day) : this
							.getResources().getString(R.string.days)));
			// DISCOVER photos are stored by file name only and are loaded from WSController.DL_URL
			// plus "img/".
			loader.DisplayImage(WSController.DL_URL + "img/"
					+ photo, picture, progress);

			// Displays NAME followed by PRENOM, each capitalized by
			// Functions.capitalizeFirstLetters, separated by a single space.
			hello.setText(Functions.capitalizeFirstLetters(nom) + " " + Functions.capitalizeFirstLetters(prenom));

			((TextView) this.findViewById(R.id.sharingSeparator))
					.setVisibility(View.VISIBLE);
			sharing.setVisibility(View.VISIBLE);
			accountModification = (LinearLayout) findViewById(R.id.lnSettingAccountModification);
			accountModification.setVisibility(View.VISIBLE);

		} else {

			// Twitter branch reads the photo URL and display name from TWITTERURL and TWITTERNAME
			// in LocalPref, then hides the Twitter link row and the registration date.
			loader.DisplayImage(
					sharedPreferences.getString("TWITTERURL", null),
					picture, progress);
			hello.setText(Functions.capitalizeFirstLetters(sharedPreferences
							.getString("TWITTERNAME", null)));
			Long nbReviews = sharedPreferences.getLong("NB_COMMANTAIRES",
					-8);
			Long nbRecommandations = sharedPreferences.getLong(
					"NB_RECOMMANDATION", -8);

			reviewsNumber.setText(nbReviews
					+ (nbReviews > 1 ? " commentaires" : " commentaire"));
			recommandationNumber.setText(nbRecommandations
					+ (nbRecommandations > 1 ? " recommandations"
							: " recommandation"));

			twitterContainer.setVisibility(View.GONE);
			inscriptionDate.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back reports RESULT_OK to the caller before finishing. The back button in
		// the action bar finishes without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}

		// super.onKeyDown still runs after finish(), so other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens a Facebook requests dialog on the active session with a fixed message. A toast reports
	 * the result: a cancel exception gives "Request cancelled", any other error "Network Error".
	 * With no error, a non-null request id gives "Request sent"; a missing one also counts as
	 * cancelled.
	 */
	private void sendRequestDialog() {
		Bundle params = new Bundle();
		params.putString("message", "Learn how to make your Android apps social");

		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							final String requestId = values.getString("request");
							if (requestId != null) {
								Toast.makeText(getApplicationContext(),
										"Request sent", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

				}).build();
		requestsDialog.show();
	}

	/**
	 * True only when an active Facebook session exists and is open and not closed.
	 */
	public boolean isFacebookLoggedInAlready() {
		System.out.println("is Facebook Already log in");

		Session session = Session.getActiveSession();
		return session != null && session.isOpened() && !session.isClosed();

	}

	/**
	 * Twitter is treated as linked only while TWITTER_LOGIN is true in TwitterPref; a missing key
	 * counts as logged out.
	 */
	public boolean isTwitterLoggedInAlready() {
		return twtsharedPreferences.getBoolean("TWITTER_LOGIN", false);

	}

	/**
	 * Removes the token, the secret and the login flag in one commit, so isTwitterLoggedInAlready
	 * returns false right after, then shows a success toast.
	 */
	private void logoutFromTwitter() {
		System.out.println("loging out from twitter");
		Editor e = twtsharedPreferences.edit();
		e.remove("TOKEN");
		e.remove("TOKEN_SECRET");
		e.remove("TWITTER_LOGIN");
		e.commit();
		Toast.makeText(this, this.getResources().getString(R.string.deconnection_reussite),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Logout: removes the cached profile keys for the current account type, since each type stores
	 * a different set of keys. It also unlinks Twitter and Facebook when still connected, then
	 * returns to the login screen with CLEAR_TOP and finishes this screen.
	 */
	private void deconnectionAction() {

		if (type.equals("FACEBOOK")) {
			Editor editer = sharedPreferences.edit();
			editer.remove("IDAUTH");
			editer.remove("TYPECOMPTE");
			editer.remove("NAME");
			editer.remove("NB_RECOMMANDATION");
			editer.remove("NB_COMMANTAIRES");
			editer.commit();

			logoutFromFacebook();

		} else if (type.equalsIgnoreCase("DISCOVER")) {
			Editor editer = sharedPreferences.edit();
			editer.remove("IDAUTH");
			editer.remove("TYPECOMPTE");
			editer.remove("PHOTO");
			editer.remove("NAME");
			editer.remove("NB_RECOMMANDATION");
			editer.remove("NB_COMMANTAIRES");
			editer.remove("DATE");
			editer.remove("GENRE");
			editer.remove("DATE_NAISSANCE");
			editer.commit();

		} else {
			Editor editer = sharedPreferences.edit();
			editer.remove("IDAUTH");
			editer.remove("TYPECOMPTE");

			editer.remove("NB_RECOMMANDATION");
			editer.remove("NB_COMMANTAIRES");

			editer.commit();
			editer.commit();

		}

		// Runs for every account type, so a Twitter link is dropped even when the main account is
		// Facebook or DISCOVER.
		if (isTwitterLoggedInAlready()) {
			logoutFromTwitter();

		}

		// For Facebook accounts logoutFromFacebook already ran above, and this check then finds
		// the session closed.
		if (isFacebookLoggedInAlready()) {
			logoutFromFacebook();
		}

		Intent intent = new Intent(getApplicationContext(),
				AuthentificationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(" result acti");
		System.out.println(requestCode);
		System.out.println(resultCode);
		// After a successful account modification the user is logged out
		if ((requestCode == 9) && (resultCode == RESULT_OK)) {
			System.out.println("yes");
			deconnectionAction();
		}

	}

	/**
	 * Replaces the title and home icon with the custom_menu layout: the middle text is the
	 * settings title, the left button finishes and the right button goes home.
	 */
	private void getMyActionBar() {
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		TextView title = (TextView) this.findViewById(R.id.middlePosition);
		title.setText(this.getResources().getString(R.string.setting));
		ImageButton back = (ImageButton) this.findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		// Plain finish() here, so this back button, unlike hardware back, leaves the caller's
		// result unset.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});
		ImageButton home = (ImageButton) this.findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings an existing MainActivity forward and removes the screens above
				// it; this activity is also finished explicitly.
				Intent intent = new Intent(ParametreActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
