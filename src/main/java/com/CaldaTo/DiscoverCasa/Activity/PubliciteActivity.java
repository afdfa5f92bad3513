/*
 * Shows one full-size image from the download server, named by the "img" extra of the launching
 * intent. onCreate builds the custom action bar, binds the image view and passes the URL, view and
 * progress bar to the image loader. A later intent carrying "img" reloads the same view in place.
 * A helper dialog can also close the screen with an OK result.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

public class PubliciteActivity extends SherlockActivity {
	private ImageView coupon;
	private ImageLoader imageLoader;
	private ProgressBar progress;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home and back buttons this looks up belong to the custom action bar layout, not to
		// R.layout.publicite.
		getMyActionBar();

		setContentView(R.layout.publicite);

		coupon = (ImageView) findViewById(R.id.pubViewer);
		// Kept in a field so onNewIntent can reuse the same loader for later images.
		imageLoader = new ImageLoader(getApplicationContext(), "big");
		progress = (ProgressBar) findViewById(R.id.progressImage);

		// Clears any earlier bitmap before the load starts.
		coupon.setImageBitmap(null);
		
		// The launching intent must carry extras with an "img" entry: getExtras() returns null
		// when there are none, and this call chain would then throw.
		String url = getIntent().getExtras().getString("img");
		// For example, an "img" value of "a.jpg" gives DL_URL followed by "img/a.jpg".
		imageLoader.DisplayImage(WSController.DL_URL + "img/" + url, coupon, progress);

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}

	// Reload the image when a new intent carries an "img" extra
			@Override
			protected void onNewIntent(Intent intent) {
				// An intent without extras, or without "img", is ignored and the current image
				// stays.
				Bundle extras = intent.getExtras();
				if (extras != null && extras.containsKey("img")) {
					super.onNewIntent(intent);
					coupon.setImageBitmap(null);
					String url = intent.getExtras().getString("img");
					// No progress bar is passed on this reload.
					imageLoader.DisplayImage(WSController.DL_URL + "img/" + url, coupon, null);
				}
				
			}
			
	public void showTitleAndMessageDialog(Context context, String title,
			String message, final int finishOnOk) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(context);

		// add title and body
		alert.setTitle(title);
		alert.setMessage(message);

		alert.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Only a value of 1 ends the screen; any other value just closes the
						// dialog and leaves the activity open.
						if (finishOnOk == 1) {

							// Prepare data intent
							Intent data = new Intent();

							// Activity finished ok, return the data
							setResult(RESULT_OK, data);
							// The caller receives RESULT_OK with an empty data intent.
							finish();
						}
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
			
	private void getMyActionBar(){
		// Custom action bar with home and back buttons
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_menu_discover, null);
        actionBar.setCustomView(v);
        
        ImageButton home = (ImageButton)findViewById(R.id.rightPosition);
        home.setBackgroundResource(R.drawable.ic_home_button);
        home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PubliciteActivity.this, MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
				// activities above it are removed. This screen then finishes as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
		});
        
        back = (ImageButton)findViewById(R.id.leftPosition);
        back.setBackgroundResource(R.drawable.ic_back_button);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}		
	


}
