/*
 * Shows one travel plan received in the launching Intent as a map, loads the plan's elements from
 * the local database on a background task and lists them. Tapping an element opens FicheElement
 * with a URL map built from the element's type plus the element itself. The edit bar opens
 * FicheModifierPlanVoyage for a result, and the delete bar asks for confirmation, then deletes the
 * plan by its idPlan on another task and reports the outcome in a dialog. The database helper db
 * is shared: whichever of WSGetElementTrip.onPreExecute or onResume runs first creates it, and
 * onDestroy closes it.
 */
package com.CaldaTo.DiscoverCasa.Activity.plan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Adapter.ListElementTripAdapter;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.HashMap;

public class FicheElementPlansVoyage extends SherlockFragmentActivity {
	private TextView titre_plan;
	private TextView date_plan;
	private TextView description_plan;
	private ListView listViewElements;
	private DataBaseQueries db;
	private ImageView imgPlan;
	/**
	 * Replaced on every item click by the map Functions builds for that element's type, then given
	 * the element under the key "data".
	 */
	private HashMap<String, Object> urlsHashMap;
	private LinearLayout layoutbar_modifier;
	private LinearLayout layoutbar_supprimer;
	/**
	 * Filled by WSGetElementTrip on its background thread and null until then; it is also handed
	 * to the edit screen.
	 */
	private ArrayList<HashMap<String, Object>> listElementsTrip;
	private ListElementTripAdapter listViewAdapter;
	/**
	 * The plan being shown, read from the Intent extra "HaspMapElementTrip"; its keys TitrePlan,
	 * DatePlan, descriptionPlan and idPlan are used in this class.
	 */
	private HashMap<String, Object> mapElementTrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_element_plans_voyage);

		titre_plan = (TextView) findViewById(R.id.titre_plan);
		date_plan = (TextView) findViewById(R.id.date_plan);
		description_plan = (TextView) findViewById(R.id.description_plan);
		imgPlan = (ImageView) findViewById(R.id.image_list_plan);

		// Decodes the plan drawable and scales it to 100 by 100 pixels with filtering before
		// showing it.
		Bitmap bm = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.fichplan2), 100, 100, true);

		imgPlan.setImageBitmap(bm);

		urlsHashMap = new HashMap<String, Object>();

		// The launching Intent must carry this extra, because the lines below read from the map
		// unconditionally.
		mapElementTrip = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("HaspMapElementTrip");

		// String.valueOf turns a missing key into the text "null" instead of throwing.
		titre_plan.setText(String.valueOf(mapElementTrip.get("TitrePlan")));
		date_plan.setText(String.valueOf(mapElementTrip.get("DatePlan")));
		description_plan.setText(String.valueOf(mapElementTrip
				.get("descriptionPlan")));

		listViewElements = (ListView) findViewById(R.id.list_element_plan_voyage);

		// Starting the task here runs its onPreExecute synchronously, so db exists before
		// onResume; the click listener below relies on listElementsTrip, which the task fills when
		// it finishes.
		new WSGetElementTrip().execute(null, null, null);
		listViewElements.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getApplicationContext(),
						FicheElement.class);
				System.out.println("type élement : "
						+ listElementsTrip.get(arg2).get("typeElement")
								.toString());
				System.out.println("vote "
						+ listElementsTrip.get(arg2).get("vote").toString());
				// The URL map is chosen by the element's typeElement; adding the element under
				// "data" lets FicheElement receive both in a single extra.
				urlsHashMap = Functions.getUrlHashMap(
						listElementsTrip.get(arg2).get("typeElement")
								.toString(), getApplicationContext());
				urlsHashMap.put("data", listElementsTrip.get(arg2));
				intent.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intent);

			}
		});

		layoutbar_modifier = (LinearLayout) findViewById(R.id.layoutbar_modifier);
		layoutbar_modifier.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ficheModifierPlan = new Intent(getApplicationContext(),
						FicheModifierPlanVoyage.class);
				// The plan and its current element list go to the edit screen; the result comes
				// back through onActivityResult.
				ficheModifierPlan.putExtra("Trip", mapElementTrip);
				ficheModifierPlan.putExtra("ElementsTrip", listElementsTrip);
				startActivityForResult(ficheModifierPlan, 0);
			}
		});

		layoutbar_supprimer = (LinearLayout) findViewById(R.id.layoutbar_supprimer);
		layoutbar_supprimer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the confirmation from the shared alert_dialog layout, showing the cancel
				// button that this layout also offers.
				final Dialog dialog = new Dialog(FicheElementPlansVoyage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_dialog);

				TextView txtTitre = (TextView) dialog
						.findViewById(R.id.txt_titre_dialog);
				txtTitre.setText(FicheElementPlansVoyage.this.getResources().getString(R.string.attention));

				TextView txtMessage = (TextView) dialog
						.findViewById(R.id.txt_message_dialog);
				txtMessage.setText(R.string.delete_plan_confirm);

				ImageView iconAlert = (ImageView) dialog
						.findViewById(R.id.icon_alert);
				iconAlert.setImageResource(R.drawable.alert);

				Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
				btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion runs off the UI thread; the dialog closes at once while
						// WSDeleteTrip shows its own progress dialog.
						new WSDeleteTrip().execute(mapElementTrip);
						dialog.dismiss();
					}
				});
				Button btnAnnuler = (Button) dialog
						.findViewById(R.id.btn_annuler);
				btnAnnuler.setVisibility(View.VISIBLE);
				btnAnnuler.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Replaces the action bar's title and home icon with a custom view; the ids below are
		// found only after setCustomView has attached it.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		TextView title = (TextView) this.findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.plan_detail));

		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FicheElementPlansVoyage.this.finish();

			}
		});

		ImageButton btn_right = (ImageButton) findViewById(R.id.rightPosition);
		btn_right.setBackgroundResource(R.drawable.ic_home_button);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FicheElementPlansVoyage.this, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity, clearing the
				// activities above it, and this one finishes as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		return true;
	}

	@Override
	protected void onResume() {
		// db may already exist, because onCreate's WSGetElementTrip created it first; the check
		// keeps a second helper from being opened.
		if (db == null)
			db = new DataBaseQueries(getApplicationContext());
		super.onResume();
	}

	/**
	 * With closeOnOk equal to 1, OK dismisses the dialog, sets RESULT_OK and finishes the
	 * activity; with any other value it only dismisses.
	 */
	public void showTitleAndMessageDialog(Context context, String title,
			String message, final int closeOnOk, int icon) {

		final Dialog dialog = new Dialog(FicheElementPlansVoyage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);

		TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);
		txtTitre.setText(title);

		TextView txtMessage = (TextView) dialog
				.findViewById(R.id.txt_message_dialog);
		txtMessage.setText(message);

		ImageView iconAlert = (ImageView) dialog.findViewById(R.id.icon_alert);
		iconAlert.setImageResource(icon);
		Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (closeOnOk == 1) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, is passed on to this activity's caller and
		// closes this screen, so an edited plan is not shown with stale data.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Deletes the plan from the local database and tells the user whether it worked.
	 */
	class WSDeleteTrip extends AsyncTask<HashMap<String, Object>, Void, Void> {
		ProgressDialog mProgressDialog;
		/**
		 * Starts false and stays false if parsing the id or deleting throws, so a failure shows
		 * the error dialog.
		 */
		boolean response;

		@Override
		protected void onPreExecute() {
			mProgressDialog = Functions.getProgressDialog(
					FicheElementPlansVoyage.this,
					FicheElementPlansVoyage.this.getResources().getString(
							R.string.loading));
		}

		@Override
		protected Void doInBackground(HashMap<String, Object>... trip) {
			try {
				// idPlan may be stored as a number or as text: 7 or "7" both become "7" and then
				// 7, while a non-numeric value throws and is caught below.
				int idTrip = Integer.valueOf(String.valueOf(mapElementTrip
						.get("idPlan")));
				System.out.println("voila idPlan " + idTrip);
				response = db.deletePlanDeVisite(idTrip);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			// On success the dialog closes the activity with RESULT_OK (closeOnOk 1); on failure
			// it only informs the user (closeOnOk 0).
			if (response) {
				showTitleAndMessageDialog(
						FicheElementPlansVoyage.this,
						FicheElementPlansVoyage.this.getResources().getString(
								R.string.Confirmation),
						FicheElementPlansVoyage.this.getResources().getString(
								R.string.task_done), 1, R.drawable.check_confirm);
			} else {
				showTitleAndMessageDialog(
						FicheElementPlansVoyage.this,
						FicheElementPlansVoyage.this.getResources().getString(
								R.string.Confirmation),
						FicheElementPlansVoyage.this.getResources().getString(
								R.string.error), 0, R.drawable.alert);
			}
		}
	}

	/**
	 * Loads the plan's elements from the database by idPlan and binds them to the list.
	 */
	private class WSGetElementTrip extends AsyncTask<Object, Object, Object> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			if (db == null)
				db = new DataBaseQueries(getApplicationContext());
			// The progress dialog cannot be dismissed by touching outside it, so the list is not
			// used before loading ends.
			mProgressDialog = Functions.getProgressDialog(
					FicheElementPlansVoyage.this,
					FicheElementPlansVoyage.this.getResources().getString(
							R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				int idTrip = Integer.valueOf(String.valueOf(mapElementTrip
						.get("idPlan")));
				// The result is also kept in the field so the item click listener and the edit
				// screen can reach it.
				listElementsTrip = db.getElementsTrip(idTrip);
				return listElementsTrip;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(Object result) {
			// The first run wraps the loaded list in a new adapter; later runs only ask the
			// existing adapter to refresh.
			if (listViewAdapter == null) {
				listViewAdapter = new ListElementTripAdapter(
						getApplicationContext(), listElementsTrip);
				listViewElements.setAdapter(listViewAdapter);
			} else {
				listViewAdapter.notifyDataSetChanged();
			}
			// An empty result hides the list entirely rather than showing an empty one.
			listViewElements
					.setVisibility(listViewAdapter.isEmpty() ? View.GONE
							: View.VISIBLE);
			mProgressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * Maps an element type to a display label, ignoring case: hotel, auberge, comping and riad
	 * share the lodging label, restaurant and shopping have their own, and any other type falls
	 * back to the cafe label; a null type throws.
	 */
	private String getStringRessource(String typeElement) {
		String stringRessource;
		if ((typeElement.equalsIgnoreCase("hotel"))
				|| (typeElement.equalsIgnoreCase("auberge"))
				|| (typeElement.equalsIgnoreCase("comping"))
				|| (typeElement.equalsIgnoreCase("riad"))) {
			stringRessource = getResources().getString(R.string.hebergement);
		} else if ((typeElement.equalsIgnoreCase("restaurant"))) {
			stringRessource = getResources().getString(R.string.restaurant);
		} else if ((typeElement.equalsIgnoreCase("shopping"))) {
			stringRessource = getResources().getString(R.string.shopping);
		} else {
			stringRessource = getResources().getString(R.string.cafe);
		}
		return stringRessource;
	}
	/**
	 * Uses the same grouping as getStringRessource: lodging and restaurant types get fixed path
	 * prefixes, for example "RIAD" gives "Hebergement/", while other types take their text from
	 * string resources.
	 */
	private String getUrl(String typeElement) {
		String url ;
		if ((typeElement.equalsIgnoreCase("hotel"))
				|| (typeElement.equalsIgnoreCase("auberge"))
				|| (typeElement.equalsIgnoreCase("comping"))
				|| (typeElement.equalsIgnoreCase("riad"))) {
			url = "Hebergement/" ;
		} else if ((typeElement.equalsIgnoreCase("restaurant"))) {
			url = "Restaurant/" ;
		} else if ((typeElement.equalsIgnoreCase("shopping"))) {
			url = getResources().getString(R.string.shopping);
		} else {
			url = getResources().getString(R.string.cafe);
		}
		return url;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db is closed only if either onResume or the loading task created it.
		if(db !=null) db.close() ;
	}
}
