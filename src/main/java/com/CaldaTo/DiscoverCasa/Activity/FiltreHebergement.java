/*
 * Builds a lodging filter screen and returns the chosen criteria to the calling activity as a
 * result Intent. onCreate reads the caller's "source" extra to decide which sections show, wires
 * the checkboxes, the 0–50 km distance seek bar and the rating bar, and installs the search
 * handler. On a search click, the selected categories and star classes are joined into strings,
 * and the current location is read. The criteria then go back either as a REST-style path, when
 * the internet is reachable, or as a method name plus parameters inside the caller's urlsHashMap.
 * The custom action bar offers home and back navigation.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.AdapterForList;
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

public class FiltreHebergement extends SherlockFragmentActivity {
	private CheckBox check_hotel;
	private CheckBox check_riad;
	private CheckBox check_camping;
	private CheckBox check_auberge;
	private CheckBox check_etoile5;
	private CheckBox check_etoile4;
	private CheckBox check_etoile3;
	private CheckBox check_etoile2_1;
	/**
	 * Minimum average rating read from the rating bar when the search is clicked; 0 when nothing
	 * is rated.
	 */
	private double moyen_vote;
	private RatingBar rb;
	private TextView conteneur;
	private LinearLayout rechercher;
	private LinearLayout annuler;
	private SeekBar seek_distance;
	/**
	 * Radius in km taken from the seek bar, from 0 to 50, and sent with both result forms.
	 */
	private double distance;
	private TextView txt_distance;
	private TextView textCategories;
	private TextView textClasse;
	private LinearLayout layout_categorie;
	private LinearLayout layout_type;
	private ListView listView;
	private AdapterForList adapter;
	WSController wsController;
	private MyLocation mylocation;
	public static List<HashMap<String, Object>> hebergements;
	/**
	 * Scratch lists rebuilt on every search click; they are cleared first, so earlier clicks leave
	 * nothing behind.
	 */
	private ArrayList<String> cat = new ArrayList<String>();
	private ArrayList<String> clss = new ArrayList<String>();
	/**
	 * Joined filter strings; they are reset and rebuilt only when the source is "f1_Hebergements",
	 * and otherwise keep their prior value, starting out empty.
	 */
	private String categorie = "";
	private String classe = "";
	ProgressDialog progress;
	String activitySource;
	HashMap<String, Object> urlsHashMap;
	ProgressDialog mProgressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.filtre_hebergement);
		// Map handed over by the caller; the offline branch writes into this same map and returns
		// it in the result.
		urlsHashMap = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("urlsHashMap");
		mylocation = new MyLocation();
		check_hotel = (CheckBox) findViewById(R.id.check_hotel);
		check_riad = (CheckBox) findViewById(R.id.check_riad);
		check_camping = (CheckBox) findViewById(R.id.check_camping);
		check_auberge = (CheckBox) findViewById(R.id.check_auberge);
		check_etoile5 = (CheckBox) findViewById(R.id.check_etoile5);
		check_etoile4 = (CheckBox) findViewById(R.id.check_etoile4);
		check_etoile3 = (CheckBox) findViewById(R.id.check_etoile3);
		check_etoile2_1 = (CheckBox) findViewById(R.id.check_etoile2);
		rb = (RatingBar) findViewById(R.id.ratingbar);
		seek_distance = (SeekBar) findViewById(R.id.seek_distance);
		conteneur = (TextView) findViewById(R.id.conteneur);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		rechercher = (LinearLayout) findViewById(R.id.button_chercher);
		layout_type = (LinearLayout) findViewById(R.id.layout_type);
		layout_categorie = (LinearLayout) findViewById(R.id.layout_categorie);
		activitySource=getIntent().getStringExtra("source");
		getIntent();
		
		// Coming from the shopping screen, the type and category sections are hidden, so the
		// filter narrows only by rating and distance.
		if(activitySource.equals("f1_shopping"))
		{	layout_type.setVisibility(View.GONE);
			layout_categorie.setVisibility(View.GONE);
			if (textCategories != null) {
				textCategories.setVisibility(View.GONE);
			}
			if (textClasse != null) {
				textClasse.setVisibility(View.GONE);
			}
		}
		
		// Each checkbox gets 10 dp plus 9 px of extra left padding, truncated to int; at density
		// 2.0 that adds (int)(20 + 9) = 29 px.
		float scale = getResources().getDisplayMetrics().density;

		check_hotel.setPadding(
				check_hotel.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_hotel.getPaddingTop(), check_hotel.getPaddingRight(),
				check_hotel.getPaddingBottom());

		check_riad.setPadding(
				check_riad.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_riad.getPaddingTop(), check_riad.getPaddingRight(),
				check_riad.getPaddingBottom());

		check_camping.setPadding(
				check_camping.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_camping.getPaddingTop(), check_camping.getPaddingRight(),
				check_camping.getPaddingBottom());

		check_auberge.setPadding(
				check_auberge.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_auberge.getPaddingTop(), check_auberge.getPaddingRight(),
				check_auberge.getPaddingBottom());

		check_etoile5.setPadding(
				check_etoile5.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_etoile5.getPaddingTop(), check_etoile5.getPaddingRight(),
				check_etoile5.getPaddingBottom());

		check_etoile4.setPadding(
				check_etoile4.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_etoile4.getPaddingTop(), check_etoile4.getPaddingRight(),
				check_etoile4.getPaddingBottom());

		check_etoile3.setPadding(
				check_etoile3.getPaddingLeft() + (int) (10.0f * scale + 9.0f),
				check_etoile3.getPaddingTop(), check_etoile3.getPaddingRight(),
				check_etoile3.getPaddingBottom());

		check_etoile2_1.setPadding(
				check_etoile2_1.getPaddingLeft()
						+ (int) (10.0f * scale + 9.0f),
				check_etoile2_1.getPaddingTop(),
				check_etoile2_1.getPaddingRight(),
				check_etoile2_1.getPaddingBottom());

		// The star-class section is tied to the Hotel box: checking it shows layout_categorie,
		// unchecking it removes it from layout.
		check_hotel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(check_hotel.isChecked()){
					layout_categorie.setVisibility(View.VISIBLE);
				}else{
					layout_categorie.setVisibility(View.GONE);
				}
				
			}});

		// The range is 0–50 km with step 1, starting at the maximum, so an untouched bar searches
		// within 50 km.
		seek_distance.setMax(50);
		seek_distance.setProgress(50);
		seek_distance.incrementProgressBy(1);

		seek_distance
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						System.out.println("on start tra " + seekBar.getProgress());
						txt_distance.setText(seekBar.getProgress() + " Km");
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progresVal, boolean fromUser) {
						System.out.println("on progress changed " + progresVal);
						seek_distance.setProgress(progresVal);
						txt_distance.setText(String.valueOf(progresVal)
								+ " Km");
						// Mirrors the bar into the field; the click handler reads the bar again
						// anyway, so the value sent is the bar's final position.
						distance = progresVal;
					}
				});

		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Shows the rating as, for example, "( 3.5/5 )".
				conteneur.setText("( " + Float.toString(rating) + "/5 )");

			}
		});

		
		rechercher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ========moyen vote
					if (rb.getRating() == 0) {
						moyen_vote = 0;
					} else {
						moyen_vote = rb.getRating();
					}
					// ===========distance====
					distance = seek_distance.getProgress();
					Double latitude = 0.0;
					Double longitude = 0.0;
					// The location is fetched once for latitude and again for longitude; any
					// exception from either call resets both to 0.0, so coordinates are never
					// half-filled.
					try {
						latitude = mylocation
								.getLocation(getApplicationContext())
								.getLatitude();
						longitude = mylocation
								.getLocation(getApplicationContext())
								.getLongitude();
					} catch (Exception e) {
						latitude = 0.0;
						longitude = 0.0;
						e.printStackTrace();
					}

					// Category and class strings are rebuilt only for the lodging source; other
					// sources send whatever categorie and classe already hold.
					if (activitySource.equals("f1_Hebergements")) {
						cat.clear();
						clss.clear();
						categorie = "";
						classe = "";
						if (check_hotel.isChecked()) {
							cat.add("Hotel");
						}
						if (check_riad.isChecked()) {
							cat.add("Riad");
						}
						if (check_camping.isChecked()) {
							cat.add("Camping");
						}
						if (check_auberge.isChecked()) {
							cat.add("Auberge");
						}
						// Quoted, comma-separated list without a trailing comma: Hotel and Camping
						// checked gives 'Hotel','Camping', and nothing checked means all four
						// categories.
						if (!cat.isEmpty()) {

							for (int j = 0; j < cat.size() - 1; j++) {
								categorie += "'" + cat.get(j) + "',";
							}
							categorie += "'"
									+ cat.get(cat.size() - 1) + "'";
						} else {
							categorie = "'Hotel','Riad','Camping','Auberge'";
						}
						if (check_etoile5.isChecked()) {
							clss.add("5");
						}
						if (check_etoile4.isChecked()) {
							clss.add("4");
						}
						if (check_etoile3.isChecked()) {
							clss.add("3");
						}
						if (check_etoile2_1.isChecked()) {
							clss.add("2,1");
						}

						// Same joining without quotes: 5★ and 2–1★ checked gives "5,2,1", and
						// nothing checked falls back to "5,4,3,2,1,0", which also includes 0.
						if (!clss.isEmpty()) {
							for (int j = 0; j < clss.size() - 1; j++) {
								classe += clss.get(j) + ",";

							}
							classe += clss.get(clss.size() - 1);
						} else {
							classe = "5,4,3,2,1,0";

						}

					}

					// This Intent only carries the result back through setResult; it names
					// ListeHebergement but is not started here.
					Intent i = new Intent(getApplicationContext(),
							ListeHebergement.class);

					// Online path, for example:
					// hebergementFiltrer/1/'Hotel'/5,4,3,2,1,0/0.0/50.0/lat/lon/, with numbers
					// printed in Java's default double form.
					if (Functions.isInternetON(getApplicationContext())) {
						String url = "hebergementFiltrer/1/" + categorie + "/"
								+ classe + "/" + moyen_vote + "/" + distance
								+ "/" + latitude + "/" + longitude + "/";
						i.putExtra("url_all_Iffo", url);

					} else {
						// Offline, the method name and a parameter array without coordinates are
						// stored in the caller's map, and ListeHebergement's static classType is
						// set to 4 before the map is attached.
						urlsHashMap.put("method_all_info",
								"filtrerHebergements");
						urlsHashMap.put("paramsValue", new Object[] {
								categorie, classe, moyen_vote, distance });
						ListeHebergement.classType = 4;
						i.putExtra("urlsHashMap", urlsHashMap);

					}
					// The result must be set before finish() so the caller receives RESULT_OK
					// together with the criteria.
					setResult(RESULT_OK, i);
					finish();

				}
			});	
		
	}

	/**
	 * The title and buttons live in the inflated custom_menu view set as the action bar's custom
	 * view.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		final View customNav = getLayoutInflater().inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(customNav);
		// The ids are looked up through the activity, which works because the custom view is
		// already attached to the window by setCustomView.
		TextView title=(TextView)findViewById(R.id.middlePosition);
		title.setText("Filtrer hébergement");
		ImageButton imgHome = (ImageButton)findViewById(R.id.rightPosition);
		imgHome.setBackgroundResource(R.drawable.ic_home_button);
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				Intent newAct = new Intent(FiltreHebergement.this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and drops activities above it;
				// this screen also finishes itself.
				newAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newAct);
				finish();
			}
		});
		
		ImageButton back = (ImageButton)findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				// Finishing without setResult gives the caller RESULT_CANCELED, so nothing is
				// filtered.
				FiltreHebergement.this.finish();	
			}
		});

		return true;
	}
	

}
