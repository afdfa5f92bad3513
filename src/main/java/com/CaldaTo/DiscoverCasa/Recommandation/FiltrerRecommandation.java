/*
 * Lets the user choose a sort order, a recommendation category, a minimum rating and a maximum
 * distance, then sends those choices back to the calling activity as a URL path and closes.
 * WSGetCategories loads the categories in the background into listCategories and fills the spinner
 * from it. Because spinner labels are built in the same order as listCategories, a spinner
 * position is used directly as an index into that list to set categorieRecom. The filter button
 * joins the sort value, category id, rating, distance and the device's last known coordinates into
 * the path it returns under the key "url_all_Iffo".
 */
package com.CaldaTo.DiscoverCasa.Recommandation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FiltrerRecommandation extends SherlockFragmentActivity {

	private LinearLayout btnFiltrer;
	private RadioGroup radioGroupTrier;
	private RadioButton radioTriDate;
	private RatingBar ratingBarVote;
	private TextView txtDistance;
	private SeekBar seekDistance;
	private Spinner spCategorie;
	private List<HashMap<String, Object>> listCategories;
	private List<String> itemsCategorie;
	/**
	 * Stays null until the spinner reports a selection, and a null value is written into the URL
	 * as the text "null".
	 */
	private Long categorieRecom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtrer_recommandation);

		radioGroupTrier = (RadioGroup) findViewById(R.id.radio_group_trier);
		radioGroupTrier.setEnabled(false);
		radioTriDate = (RadioButton) findViewById(R.id.radio_tri_date);
		// With the date button checked by default, getTriValue returns "Date" unless the user
		// picks another button.
		radioTriDate.setChecked(true);
		spCategorie = (Spinner) findViewById(R.id.spinner_categorie);
		// Started before the listener is attached; the spinner only gets items once the task's
		// onPostExecute sets its adapter.
		new WSGetCategories().execute();
		spCategorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes listCategories because itemsCategorie was filled from it in the
				// same order; the idCategorie value is read as text and parsed, so a value "3"
				// gives 3L.
				categorieRecom = Long.valueOf(listCategories.get(position)
						.get("idCategorie").toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		seekDistance = (SeekBar) findViewById(R.id.seek_distance);
		txtDistance = (TextView) findViewById(R.id.txt_distance);
		// Distance runs from 0 to 50 km and starts at 50, the widest setting.
		seekDistance.setMax(50);
		seekDistance.setProgress(50);
		seekDistance.incrementProgressBy(1);
		ratingBarVote = (RatingBar) findViewById(R.id.rating_bar_note);
		seekDistance
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						seekDistance.setProgress(progress);
						// Mirrors the bar in the label, so progress 12 shows "12 Km".
						txtDistance.setText(progress + " Km");
					}
				});

		btnFiltrer = (LinearLayout) findViewById(R.id.button_filtrer);
		btnFiltrer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates stay 0.0 when there is no last known fix; getLocation is queried
				// again for each coordinate.
				double latitude = 0.0;
				if (MyLocation.getLocation(getApplicationContext()) != null)
					latitude = MyLocation.getLocation(getApplicationContext())
							.getLatitude();

				double longitude = 0.0;
				if (MyLocation.getLocation(getApplicationContext()) != null)
					longitude = MyLocation.getLocation(getApplicationContext())
							.getLongitude();

				Intent i = new Intent(getApplicationContext(),
						ListeHebergement.class);
				// With defaults, category id 3, four stars and no fix this gives
				// "filtrerRecommandations/Date/3/4.0/50/0.0/0.0/"; the rating is a float, hence
				// "4.0".
				String url = "filtrerRecommandations" + "/" + getTriValue()
						+ "/" + categorieRecom + "/" + ratingBarVote.getRating() + "/"
						+ seekDistance.getProgress() + "/" + latitude + "/"
						+ longitude + "/";
				i.putExtra("url_all_Iffo", url);
				// Only this path sets RESULT_OK; leaving through the back button finishes without
				// a result, so the caller receives RESULT_CANCELED.
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the action bar with the custom_menu layout; the title and the two buttons are
		// looked up after setCustomView so that they are present in the window.
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(
				R.string.title_activity_filtrer_recommandation));
		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FiltrerRecommandation.this,
						MainActivity.class);
				// CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		return true;
	}

	/**
	 * Maps the checked radio id to the sort keyword; any other id, including -1 when nothing is
	 * checked, falls through to "vote".
	 */
	private String getTriValue() {
		int idSelectedTri = radioGroupTrier.getCheckedRadioButtonId();
		if (idSelectedTri == (R.id.radio_tri_date)) {
			return "Date";
		} else if (idSelectedTri == (R.id.radio_tri_distance)) {
			return "distance";
		} else {
			return "vote";
		}
	}

	class WSGetCategories extends AsyncTask<Object, Object, Boolean> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by touching outside it, which keeps the screen
			// blocked until the load finishes.
			mProgressDialog = Functions
					.getProgressDialog(FiltrerRecommandation.this,
							FiltrerRecommandation.this.getResources()
									.getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean result;
			try {
				String json;
				json = WSController
						.executeHttpGEt("getCategories/Recommandation");
				// Written on the background thread and read later in onPostExecute on the UI
				// thread.
				listCategories = WSController.parserListHashMap(json);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the request or in parsing lands here and leads to the error
				// dialog in onPostExecute.
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				itemsCategorie = new ArrayList<String>();
				for (int i = 0; i < listCategories.size(); i++) {
					// String.valueOf turns a missing designationCategorie into the label "null"
					// instead of throwing.
					itemsCategorie.add(String.valueOf(listCategories.get(i)
							.get("designationCategorie")));
				}
				System.out.println("#### : " + itemsCategorie.size());
				ArrayAdapter<String> spinnerCatAdapter = new ArrayAdapter<String>(
						FiltrerRecommandation.this, R.layout.spinner_layout,
						itemsCategorie);
				spinnerCatAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCategorie.setAdapter(spinnerCatAdapter);
				// The dialog is dismissed in both branches, so it never stays up after the task
				// ends.
				mProgressDialog.dismiss();
			} else {
				mProgressDialog.dismiss();
				Functions
						.showTitleAndMessageDialogAndCLose(
								FiltrerRecommandation.this,
								FiltrerRecommandation.this.getResources()
										.getString(R.string.error),
								FiltrerRecommandation.this.getResources()
										.getString(R.string.serverOff));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Either list may still be null if the screen closes before the task finishes.
		if (listCategories != null)
			listCategories.clear();
		if (itemsCategorie != null)
			itemsCategorie.clear();
		super.onDestroy();
	}
}
