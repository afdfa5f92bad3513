/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled, under a
 * custom action bar. onCreate loads the page. onCreateOptionsMenu replaces the bar's title and
 * icon with the custom_menu layout, sets the app name in the middle, and wires two buttons: the
 * left one closes this screen and the right one returns to MainActivity.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

/**
 * Affiche dans l'application la page de l'extra "url" (reservation en ligne, pages sociales).
 */
public class BookingActivity extends SherlockActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking);

		webView = (WebView) findViewById(R.id.booking_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Les liens de la page restent dans cette vue
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// The view is inflated without a parent. The findViewById calls below can only find its
		// title and buttons after setCustomView has put it into the window.
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(v);

		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(R.string.app_name);

		// Back Button
		ImageButton btnB = (ImageButton) findViewById(R.id.leftPosition);
		btnB.setBackgroundResource(R.drawable.ic_back_button);
		btnB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Home Button
		ImageButton rightPosition = (ImageButton) findViewById(R.id.rightPosition);
		rightPosition.setBackgroundResource(R.drawable.ic_home_button);
		rightPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookingActivity.this, MainActivity.class);
				// CLEAR_TOP closes every screen stacked above the MainActivity already in the task
				// instead of adding a second copy. finish then removes this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		return true;
	}
}
