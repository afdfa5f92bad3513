/*
 * Lists the trip plans saved in the local database and lets the user either open one or, when the
 * screen is launched with an "element" extra, attach that element to the tapped plan. A background
 * task loads the plans into listTrips and copies them as display rows into listItemPlanVoyage in
 * the same order, so one list position indexes both. A tap with an element pending stores the
 * element and its photo, then a second background task links it to the plan. An SQLite failure
 * there goes through the handler to an "already exists" dialog, and success goes to a confirmation
 * whose OK opens the plan. A positive result from a child screen clears the extra and reloads the
 * list.
 */
package com.CaldaTo.DiscoverCasa.Activity.plan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FichePlanVoyage extends SherlockFragmentActivity {

	/**
	 * Raw plan rows from the database, with the keys nomPlan, dateDebut, dateFin, descriptionPlan
	 * and idPlan; it is replaced on a worker thread by each load.
	 */
	private List<HashMap<String, Object>> listTrips;
	private SimpleAdapter listViewAdapter;
	private ListView listViewPlans;
	/**
	 * Display rows built from listTrips, one per plan at the same index; they back the adapter and
	 * are passed to the plan detail screen.
	 */
	private ArrayList<HashMap<String, String>> listItemPlanVoyage;
	private DataBaseQueries db;
	private LinearLayout emptyTrip;
	private int idTrip;
	/**
	 * Element carried by the "element" extra, read again on each onResume; a non-null value puts
	 * taps in "add to plan" mode.
	 */
	private HashMap<String, Object> intentData;
	/**
	 * Static, so all instances of this class share one value; onResume resets it to 0, and 0 means
	 * no element is pending.
	 */
	public static int idElement;

	private EasyTracker easyTracker = null;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Created with the activity on the main thread, so messages sent from the add task's worker
	 * thread are handled on the UI thread, where the dialog can be shown.
	 */
	Handler TripPlannerMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Turns what into an int through a string; any code without a case below is ignored.
			int idMessage = Integer.parseInt(msg.what + "");

			switch (idMessage) {

			// Sent by WSAddElementToTrip when linking the element raises an SQLiteException.
			case 10:

				showTitleAndMessageDialog(FichePlanVoyage.this,
						getResources().getString(R.string.failure),
						getResources().getString(R.string.already_exist), null,
						0, R.drawable.alert);
				break;

			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	protected void onCreate(Bundle savedInstanceState) {
		setActionBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_plan_voyage);

		listTrips = new ArrayList<HashMap<String, Object>>();
		listItemPlanVoyage = new ArrayList<HashMap<String, String>>();

		listViewPlans = (ListView) findViewById(R.id.list_plan_voyage);
		emptyTrip = (LinearLayout) findViewById(android.R.id.empty);

		new WSGetTrips().execute(null, null, null);

		listViewPlans.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {

				try {
					// With no element pending, intentData is null and the lookup throws, so the
					// catch sets 0 and the tap falls through to opening the plan detail. A missing
					// or non-numeric "idElement" ends up the same way.
					idElement = Integer.parseInt(intentData.get("idElement").toString());
					getIntent().removeExtra("element");
				} catch (Exception e) {
					idElement = 0;
				}

				// The plan id comes from listTrips at the tapped position; this relies on
				// listTrips and the displayed rows being in the same order.
				idTrip = Integer.parseInt(listTrips.get(position).get("idPlan").toString());


				System.out.println("Valeur de idElement : "+ idElement);
				if (idElement != 0) {

					System.out.println("is in data base :" + db.isElementInDataBase(idElement));

					// An element already stored only gets its photo added; otherwise it is
					// inserted first. Either way the link to the plan is made in the background,
					// and the task reads idTrip and idElement from the fields set just above.
					if (db.isElementInDataBase(idElement)) {
						db.addPhotoForElement(intentData);
						new WSAddElementToTrip().execute(new Integer[] {position});

					} else {

						try {
							db.insertNewItemIndataBasa(intentData);	
							db.addPhotoForElement(intentData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						new WSAddElementToTrip().execute(new Integer[] {position});
						System.out.println("element added to sqlite");
					}

					getIntent().removeExtra("element");
					// Dropping the map makes the next tap fail the lookup above and fall back to
					// browsing, and "+" no longer passes it on, so one element is added at most once
					// per launch.
					intentData = null;

				} else {
					Intent intent = new Intent(getApplicationContext(),
							FicheElementPlansVoyage.class);
					intent.putExtra("HaspMapElementTrip",
							listItemPlanVoyage.get(position));
					startActivityForResult(intent, 0);
				}

			}
		});

		Log.i("Google Analytics",
				">>>>>>>>>>>>>> AVANT easyTracker");

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(
				R.string.ga_trackingId));
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Visite", "Plan voyage page",
				"FichePlanVoyage activity", null).build());

		Log.i("Google Analytics",
				"<<<<<<<<<<<<<< APRES easyTracker");

	}

	@Override
	protected void onResume() {
		System.out.println("on resume");
		idElement = 0;
		// After removeExtra this reads null, so a screen that has already added its element stays
		// in browse mode when it resumes.
		intentData = (HashMap<String, Object>) this.getIntent().getSerializableExtra("element");

		super.onResume();
	}


	private void setActionBar() {
		ActionBar bar = this.getSupportActionBar();

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View customView = this.getLayoutInflater().inflate(
				R.layout.custom_menu, null);

		bar.setCustomView(customView);

		TextView title = (TextView) this.findViewById(R.id.middlePosition);
		title.setText(this.getResources().getString(R.string.plan_de_voyage));

		// ${Begin: ajout du bouton Left ARRAY

		ImageButton btn_back = (ImageButton) this
				.findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FichePlanVoyage.this.finish();
			}
		});
		// $End ajout du bouton Left ARRAY

		// ${Begin: ajout du bouton right
		ImageButton btn_right = (ImageButton) this
				.findViewById(R.id.rightPosition);
		btn_right.setBackgroundResource(R.drawable.add_48);
		btn_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(FichePlanVoyage.this.getApplicationContext(),
						FicheAjouterPlanVoyage.class);

				// Hands the pending element to the add-plan screen so it can go with the new plan.
				if (intentData != null) {
					System.out.println("adding intent");
					intent.putExtra("element", intentData);
				}

				startActivityForResult(intent, 0);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so removing the extra here makes the next
		// onResume leave add mode; the list is then reloaded to show any new or changed plan.
		if (resultCode == RESULT_OK) {
			getIntent().removeExtra("element");
			new WSGetTrips().execute(null, null, null);
		}
	}

	/**
	 * The map argument only acts as a flag: when it is non-null, OK also opens the detail of the
	 * row at position in listItemPlanVoyage, and when it is null, OK only closes the dialog.
	 */
	public void showTitleAndMessageDialog(final Context context,
			String title, String message,
			final HashMap<String, Object> map, final int position, int icon) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);

		TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);
		txtTitre.setText(title);

		TextView txtMessage = (TextView) dialog
				.findViewById(R.id.txt_message_dialog);
		txtMessage.setText(message);

		ImageView iconAlert = (ImageView) dialog
				.findViewById(R.id.icon_alert);
		iconAlert.setImageResource(icon);

		Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.cancel();

				if (map != null) {
					Intent intent = new Intent(
							getApplicationContext(),
							FicheElementPlansVoyage.class);
					intent.putExtra("HaspMapElementTrip",
							listItemPlanVoyage.get(position));
					startActivityForResult(intent, 0);


				}


			}
		});

		dialog.show();


	}

	class WSGetTrips extends AsyncTask<Object, Object, Object> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = Functions.getProgressDialog(
					FichePlanVoyage.this,
					getResources().getString(R.string.loading));

			// The database helper is created here on the UI thread, before doInBackground uses it,
			// and it is reused by later loads and by the add task.
			if (db == null) {
				db = new DataBaseQueries(getApplicationContext());
			}

		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				// Looks up a public no-argument method named getPlanDeVisite on the helper. If the
				// lookup or the call throws, the error is printed and null is returned, and
				// listTrips keeps its earlier value.
				Method metodo = db.getClass().getMethod("getPlanDeVisite");
				listTrips = (List<HashMap<String, Object>>) metodo
						.invoke(db);
				System.out.println("size : " + listTrips.size());
				return listTrips;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Object result) {

			try {
				listItemPlanVoyage.clear();
				// A null listTrips throws here, and the catch below dismisses the progress dialog
				// and sets the empty view.
				if (listTrips.size() > 0) {

					for (int i = 0; i < listTrips.size(); i++) {
						HashMap<String, String> mapItem = new HashMap<String, String>();
						// Each row gets the same drawable, stored as the string of its resource
						// id; SimpleAdapter reads a numeric string bound to an ImageView as a
						// resource id.
						mapItem.put("PhotoPlan",
								String.valueOf(R.drawable.casablanca1));
						mapItem.put("TitrePlan", String.valueOf(listTrips.get(i)
								.get("nomPlan")));
						// With dateDebut "A" and dateFin "B", the row shows "Du A au B".
						mapItem.put("DatePlan", String.valueOf("Du "
								+ listTrips.get(i).get("dateDebut")
								+ " au " + listTrips.get(i).get("dateFin")));
						// toString throws when a plan lacks dateDebut, dateFin, descriptionPlan or
						// idPlan. That ends the whole loop in the catch below, with only the
						// earlier rows added.
						mapItem.put("dateDebut", listTrips.get(i)
								.get("dateDebut").toString());
						mapItem.put("dateFin", listTrips.get(i).get("dateFin")
								.toString());
						mapItem.put("descriptionPlan", listTrips.get(i)
								.get("descriptionPlan").toString());
						mapItem.put("idPlan", String.valueOf(listTrips.get(i)
								.get("idPlan").toString()));
						listItemPlanVoyage.add(mapItem);
					}

					// A new adapter is built on each load with the rows present, so the list
					// matches the latest query.
					listViewAdapter = new SimpleAdapter(
							FichePlanVoyage.this,
							listItemPlanVoyage,
							R.layout.list_plan_voyage_row,
							new String[] { "PhotoPlan", "TitrePlan",
									"DatePlan" }, new int[] {
									R.id.image_list_plan, R.id.titre_plan,
									R.id.date_plan });

					listViewPlans.setAdapter(listViewAdapter);

				} else {
					// The rows of an earlier load were cleared above; the adapter that shows them
					// is told so.
					if (listViewAdapter != null)
						listViewAdapter.notifyDataSetChanged();
					listViewPlans.setEmptyView(emptyTrip);
				}

				mProgressDialog.dismiss();

			} catch (Exception e) {
				mProgressDialog.dismiss();
				listViewPlans.setEmptyView(emptyTrip);
			}

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// db is only created by the first load, so it can still be null here.
		if(db != null){
			db.close();
		}


	}

	class WSAddElementToTrip extends AsyncTask<Integer, Void, Boolean> {

		ProgressDialog mProgressDialog;
		/**
		 * Saved in doInBackground so that onPostExecute can pick the plan the user tapped.
		 */
		int position;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = Functions.getProgressDialog(
					FichePlanVoyage.this,
					getResources().getString(R.string.loading));
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			position = params[0];

			boolean res = false;

			try {
				System.out.println("adding element num : "+idElement+" at plan num "+idTrip);
				// A duplicate or other SQLite error becomes message 10 for the handler rather than
				// a return value the caller checks.
				db.addElementToTrip(idTrip, idElement);
				res = true;
			}catch (SQLiteException e) {
				Message m = Message.obtain();
				m.what = 10;
				res = false;
				TripPlannerMessageHandler.sendMessage(m);
			}

			return res;

		}//end of doInBackground

		@Override
		protected void onPostExecute(Boolean result) {

			mProgressDialog.dismiss();

			// On false, the handler has already shown the failure dialog, so only the progress
			// dialog is closed here.
			if (result) {
				// A non-null map is passed so that pressing OK on the confirmation opens the plan
				// the element was added to.
				showTitleAndMessageDialog(FichePlanVoyage.this,
						getResources().getString(R.string.Confirmation),
						getResources().getString(R.string.ajouter_succes),
						listTrips.get(position), position, R.drawable.check_confirm);
			}

		}

	}

}
