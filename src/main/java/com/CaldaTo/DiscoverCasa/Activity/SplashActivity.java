/*
 * Shows the splash layout with the action bar hidden. After DUREE_SPLASH milliseconds it opens
 * MainActivity and finishes, so Back from MainActivity does not come back here.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.SherlockActivity;

/**
 * Ecran de lancement : montre le nom de l'application un instant, puis ouvre l'accueil
 * (MainActivity) et se ferme. MainActivity repasse par lui apres un changement de langue.
 */
public class SplashActivity extends SherlockActivity {

	private static final long DUREE_SPLASH = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		getSupportActionBar().hide();

		// The Handler is built on the UI thread, so the Runnable runs there. Nothing cancels it,
		// so it fires even if the user leaves during the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, DUREE_SPLASH);
	}
}
