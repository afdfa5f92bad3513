/*
 * Shows a welcome screen with a fixed description of the platform and a share bar whose popup
 * offers Facebook and Twitter items. Tapping the bar opens the popup. Picking an item builds a
 * send intent that carries a bundled image, first written to the device media store. The intent
 * goes to the installed activity whose package matches that service, or a toast is shown when none
 * matches. onCreateOptionsMenu replaces the action bar with a custom view that holds a title, a
 * back button and a home button.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.quickAction.ActionItem;
import com.CaldaTo.DiscoverCasa.quickAction.QuickAction;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.List;

public class Bienvenue extends SherlockFragmentActivity {

	private SharedPreferences sharedPreferences;
	private TextView txtDescriptionVille;
	private SharedPreferences twtsharedPreferences;
	private LinearLayout layoutBarPartager;

	/**
	 * Action ids given to the two popup items; onItemClick compares the actionId it receives
	 * against these to choose which service to share to.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_TWITTER = 2;

	boolean isOffline;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bienvenue2);

		txtDescriptionVille = (TextView) findViewById(R.id.txt_description_ville);
		// The description is set in code, overriding any text from the layout, and the Facebook
		// branch reuses this text as the shared message.
		txtDescriptionVille
				.setText("Discover Casablanca est une plateforme mobile d’information urbaine plus de 40 applications en une seule qui permet aux professionnels et les institutionnels la possibilité de gérer le contenu par le biais d’un système sécurisé et simplifié qui est un mobile backend as service c’est une one-stop solution pour les choix et décisions prisent par les utilisateurs quotidiennement. Créez votre compte sur votre plateforme Discover Casablanca pour publier vos propres et uniques expériences sur votre ville. Partagez vos conseils et recommandations et vos avis uniques avec la communauté qui vous créez autour de votre profil. En devenant expert local initié par la publication de vos expériences vous recevez des récompenses sous forme de coupon de réduction, des tickets de restaurant, des places pour des événements des billets d’avion des accessoires électroniques etc…  Ces cadeaux sont oferts par nos partenaires locaux dont la plateforme fait de la promotion.");

		ActionItem facebook = new ActionItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.facebook48));
		ActionItem twitter = new ActionItem(ID_TWITTER, "Twitter",
				getResources().getDrawable(R.drawable.twitter48));

		// One popup instance is shared by the item listener and the share bar's click listener, so
		// both act on this same final object.
		final QuickAction quickAction = new QuickAction(this, 1);
		quickAction.addActionItem(facebook);
		quickAction.addActionItem(twitter);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						quickAction.getActionItem(pos);
						// The bundled image is decoded on every pick, whichever item was chosen.
						Bitmap bmpImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.bienvenu);

						if (actionId == ID_FACEBOOK) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_TEXT,
									txtDescriptionVille.getText().toString());
							intent.setType("text/plain");

							new ImageLoader(getApplicationContext(), "big");

							// insertImage stores the bitmap as a new media store entry on each
							// share and returns its content URI as a string, which becomes the
							// EXTRA_STREAM attachment.
							String path = MediaStore.Images.Media
									.insertImage(getContentResolver(),
											bmpImage, "title",
											null);

							Uri screenshotUri = Uri.parse(path);

							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							intent.putExtra(Intent.EXTRA_STREAM,
									screenshotUri);
							// This second setType replaces text/plain, so the intent is typed
							// image/png while still carrying the text extra.
							intent.setType("image/png");
							boolean fbPost = false;

							// MATCH_DEFAULT_ONLY limits the list to activities that accept the
							// intent without an explicit target; the first whose package name
							// starts with the official app prefix is pinned with setClassName, so
							// no chooser appears.
							List<ResolveInfo> rList = getPackageManager()
									.queryIntentActivities(intent,
											PackageManager.MATCH_DEFAULT_ONLY);
							for (ResolveInfo resolveInfo : rList) {
								if (resolveInfo.activityInfo.packageName
										.startsWith("com.facebook.katana")) {
									intent.setClassName(
											resolveInfo.activityInfo.packageName,
											resolveInfo.activityInfo.name);
									fbPost = true;
									break;
								}
							}
							// fbPost stays false when no activity matched, for example when the
							// app is not installed, and a long toast is shown instead of starting
							// anything.
							if (fbPost) {
								startActivity(intent);
							} else {
								Toast.makeText(
										getApplicationContext(),
										"You need to install facebook official app for sharing",
										Toast.LENGTH_LONG).show();
							}
						} else if (actionId == ID_TWITTER) {
							// Same flow as the Facebook branch, but with a fixed text extra and
							// the Twitter package prefix.
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_TEXT,
									"This isa \n Test.");
							intent.setType("text/plain");

							new ImageLoader(getApplicationContext(), "big");

							String path = MediaStore.Images.Media
									.insertImage(getContentResolver(),
											bmpImage, "title",
											null);

							Uri screenshotUri = Uri.parse(path);

							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							intent.putExtra(Intent.EXTRA_STREAM,
									screenshotUri);
							intent.setType("image/png");
							boolean twitterPost = false;

							List<ResolveInfo> rList = getPackageManager()
									.queryIntentActivities(intent,
											PackageManager.MATCH_DEFAULT_ONLY);
							for (ResolveInfo resolveInfo : rList) {
								if (resolveInfo.activityInfo.packageName
										.startsWith("com.twitter.android")) {
									intent.setClassName(
											resolveInfo.activityInfo.packageName,
											resolveInfo.activityInfo.name);
									twitterPost = true;
									break;
								}
							}
							if (twitterPost) {
								startActivity(intent);
							} else {
								Toast.makeText(
										getApplicationContext(),
										"Yoo need to install twitter official app for sharing",
										Toast.LENGTH_LONG).show();
							}

						}
					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		layoutBarPartager = (LinearLayout) findViewById(R.id.layoutbar_partager);
		// Tapping the share bar anchors the popup to the tapped view.
		layoutBarPartager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				quickAction.show(view);
				quickAction.setAnimStyle(4);

			}
		});
	}

	/**
	 * Builds the custom action bar here rather than in onCreate. The default title and home icon
	 * are hidden, the custom_menu view is installed, and its middle title and its right and left
	 * buttons are looked up and wired. Returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar;

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// get Custom View;
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(v);

		// Title of the page
		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText("Bienvenue");

		// Home Button
		ImageButton btnH = (ImageButton) findViewById(R.id.rightPosition);
		btnH.setBackgroundResource(R.drawable.ic_home_button);
		btnH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings back an existing MainActivity by closing the activities above
				// it in the task, and finish removes this screen as well.
				Intent intent = new Intent(Bienvenue.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		// Back Button
		ImageButton btnB = (ImageButton) findViewById(R.id.leftPosition);
		btnB.setBackgroundResource(R.drawable.ic_back_button);
		btnB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return true;
	}

	/**
	 * Reads the TWITTER_LOGIN flag, which getBoolean reports as false when it was never stored.
	 */
	public boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twtsharedPreferences.getBoolean("TWITTER_LOGIN", false);
	}

}
