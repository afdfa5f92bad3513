/*
 * Activity form for creating a visit plan from a name, a description and start and end dates. The
 * two date fields are TextViews holding dd/MM/yyyy text. Touching one parses its text into
 * mYear/mMonth/mDay, records in `date` which field is being edited, and opens the single date
 * picker; the picker's listener writes the chosen date back to that field. Saving validates the
 * input, packs the four values into a map and runs WSAddTrip, which stores the plan through
 * DataBaseQueries off the UI thread. If the launching intent carried an "element" map, the task
 * also links that element to the new plan.
 */
package com.CaldaTo.DiscoverCasa.Activity.plan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FicheAjouterPlanVoyage extends SherlockFragmentActivity
{

	private EditText nomTrajet, descriptionTrip;
	private TextView dateDebut, dateFin;

	/**
	 * Working date shared by the touch listeners, the picker dialog and updateDisplayDate. mMonth
	 * is zero-based as in Calendar and DatePicker, so March is 2.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private LinearLayout layoutbarAnnuler, layoutbar_ajouter;

	/**
	 * Marks which field the picker is editing. "DateDebut" targets the start field, and any other
	 * value sends the result to the end field.
	 */
	private String date;

	/**
	 * One dialog id serves both date fields, so onPrepareDialog must reload the working date each
	 * time the picker is shown.
	 */
	private final int Date_Dialog_ID = 0;

	/**
	 * Created by WSAddTrip.onPreExecute on the first save, so it stays null if nothing is saved.
	 */
	private DataBaseQueries db;

	/**
	 * The "element" map from the launching intent, read just before each save. It is null when the
	 * intent has no such extra.
	 */
	private HashMap<String, Object> intentData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fiche_ajouter_plan_voyage);

		nomTrajet = (EditText) findViewById(R.id.txt_nom_trajet);

		descriptionTrip = (EditText) findViewById(R.id.txt_description_trip);

		dateDebut = (TextView) findViewById(R.id.txt_date_debut);

		dateFin = (TextView) findViewById(R.id.txt_date_fin);

		dateDebut.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				date = "DateDebut";
				String temp = dateDebut.getText().toString();
				// Splits the text at its slashes. For "05/03/2024" the day "05" becomes 5, the
				// month "03" becomes 3 minus 1, so 2, and the year is 2024. The text comes from
				// updateDisplayDate, so it has this form.
				mDay = Integer.valueOf(temp.substring(0, temp.indexOf("/")));
				mMonth = Integer.valueOf(
						temp.substring(temp.indexOf("/") + 1,
								temp.lastIndexOf("/"))) - 1;
				mYear = Integer.valueOf(temp.substring(temp.lastIndexOf('/') + 1,
						temp.length()));
				showDialog(Date_Dialog_ID);
				// The listener runs for every touch event, not only a tap. Returning false lets
				// the view handle the event as well.
				return false;
			}
		});

		dateFin.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Same parsing as the start field, but the picker result will go to the end field.
				date = "DateFin";
				String temp = dateFin.getText().toString();
				mDay = Integer.valueOf(temp.substring(0, temp.indexOf("/")));
				mMonth = Integer.valueOf(
						temp.substring(temp.indexOf("/") + 1,
								temp.lastIndexOf("/"))) - 1;
				mYear = Integer.valueOf(temp.substring(temp.lastIndexOf('/') + 1,
						temp.length()));
				showDialog(Date_Dialog_ID);
				return false;
			}
		});

		// Both fields start at today, so date validation passes with equal dates until the user
		// changes one.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplayDate(dateDebut);
		updateDisplayDate(dateFin);

		layoutbarAnnuler = (LinearLayout) findViewById(R.id.layoutbar_annuler);
		layoutbarAnnuler.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		layoutbar_ajouter = (LinearLayout) findViewById(R.id.layout_enregistrer);
		layoutbar_ajouter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// validerAjoutTrip shows its own alerts on failure, so nothing more is done here.
				if (validerAjoutTrip())
				{
					String dateDebutd = dateDebut.getText().toString();
					String dateFind = dateFin.getText().toString();
					String nomPlanVisite = nomTrajet.getText().toString();
					String description = descriptionTrip.getText().toString();

					// This map is handed unchanged to db.addPlanDeVisite. The dates stay as the
					// dd/MM/yyyy display strings.
					HashMap<String, Object> mapTrip = new HashMap<String, Object>();
					mapTrip.put("nomPlan", nomPlanVisite);
					mapTrip.put("description", description);
					mapTrip.put("dateDebut", dateDebutd);
					mapTrip.put("dateFin", dateFind);

					new WSAddTrip().execute(mapTrip);

				}

			}

		});
	}

	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// showDialog creates the dialog only once, through onCreateDialog, and then reuses it.
		// This step pushes the date of the field just touched into the reused picker.
		super.onPrepareDialog(id, dialog);
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * Modify the date TextView
	 * 
	 * @param txtDate the view that receives the date as dd/MM/yyyy
	 */
	private void updateDisplayDate(TextView txtDate)
	{
		// Pads day and month to two digits and turns mMonth back into a 1-based month. Day 5,
		// mMonth 2 and year 2024 give "05/03/2024". The year is not padded.
		String day = String.valueOf(mDay);
		String month = String.valueOf(mMonth + 1);
		if (day.length() == 1)
		{
			day = "0" + day;
		}
		if (month.length() == 1)
		{
			month = "0" + month;
		}

		txtDate.setText(new StringBuilder().append(day).append("/")
				.append(month).append("/").append(mYear));
	}

	/**
	 * Listener sent to the DatePickerDialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// Sends the picked date to the field that opened the picker.
			if (date.equals("DateDebut"))
				updateDisplayDate(dateDebut);
			else
				updateDisplayDate(dateFin);
		}

	};
	
	/**
	 * Checks for a non-empty name and that the end date is not before the start date. Every failed
	 * check shows its own alert, so an empty name together with reversed dates shows two alerts.
	 * Returns false if any check fails.
	 */
	private Boolean validerAjoutTrip(){
		Boolean isValide = true;
		if(nomTrajet.getText().length() == 0){
			Functions.showAlertDialog(FicheAjouterPlanVoyage.this,getResources().getString(R.string.attention), getResources().getString(R.string.plan_name_validation), R.drawable.alert);
			isValide = false;
		}
		
		//comparaison des dates
		 try {
			// Uses the same pattern as the display. Equal dates compare to 0 and pass.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date date1 = sdf.parse(dateDebut.getText().toString());
			Date date2 = sdf.parse(dateFin.getText().toString());
			
			if(date2.compareTo(date1) < 0){
				
				Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.warning),	getResources().getString(R.string.plan_date_validation), R.drawable.alert);
				isValide = false;
			}
			
		} catch (Exception ex) {
			
			// A date that cannot be parsed counts as invalid and shows a generic error alert.
			ex.printStackTrace();
			isValide = false;
			Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.warning),	getResources().getString(R.string.error), R.drawable.alert);
		}
		
			 
		return isValide;
	}
	
	

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Returns null for any id other than Date_Dialog_ID.
		DatePickerDialog dialog = null;
		switch (id)
		{

		case Date_Dialog_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}

		return dialog;
	}

	// customization de la barre titre
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Replaces the title and the home icon with the custom_menu layout. Its views are found
		// through the activity after setCustomView.
		ActionBar bar = getSupportActionBar();

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);

		bar.setCustomView(v);

		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.create_Plan_Bar_title));

		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);

		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ImageButton btn_right = (ImageButton) findViewById(R.id.rightPosition);
		btn_right.setBackgroundResource(R.drawable.ic_home_button);

		btn_right.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task and
				// closes the activities above it. This activity then finishes too.
				Intent intent = new Intent(FicheAjouterPlanVoyage.this,
						MainActivity.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

				finish();
			}
		});

		return true;

	}

	/**
	 * Builds a custom alert from the alert_dialog layout with the given title, message and icon.
	 * It is used for both the success and the failure outcome of a save.
	 */
	public void showTitleAndMessageDialog(Context context, String title,
			String message, int iconID)
	{

		final Dialog dialog = new Dialog(FicheAjouterPlanVoyage.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);

		TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);

		txtTitre.setText(title);

		TextView txtMessage = (TextView) dialog
				.findViewById(R.id.txt_message_dialog);

		txtMessage.setText(message);

		ImageView iconAlert = (ImageView) dialog.findViewById(R.id.icon_alert);

		iconAlert.setImageResource(iconID);

		Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.cancel();
				Intent intent = new Intent();
				// The caller receives RESULT_OK with an empty intent whether or not the plan was
				// created.
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		dialog.show();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper only if a save created it.
		if(db != null)
			db.close();
	}
	// /////////////////////////////AsynchroneTask////////////////////////////

	class WSAddTrip extends AsyncTask<HashMap<String, Object>, Void, Integer>
	{

		/**
		 * Obtained in onPreExecute and dismissed in onPostExecute, after the result dialog has
		 * been shown.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = Functions.getProgressDialog(
					FicheAjouterPlanVoyage.this,
					getResources().getString(R.string.loading));

			mProgressDialog.setCanceledOnTouchOutside(false);

			super.onPreExecute();
			
			// onPreExecute runs on the UI thread before doInBackground, so db and intentData are
			// ready before the background work reads them.
			if(db == null)db= new DataBaseQueries(getApplicationContext());

			try
			{
				// Null when the intent has no "element" extra; in that case only the plan itself
				// is created.
				intentData = (HashMap<String, Object>) getIntent()
						.getSerializableExtra("element");

			} catch (NullPointerException e)
			{
				System.out.println("intent null ..........");
				intentData = null;

			}

		}

		@Override
		protected Integer doInBackground(HashMap<String, Object>... params)
		{

			// Only the first map passed to execute is used.
			HashMap<String, Object> map = params[0];
		
			// The id returned for the new plan is what links the element to it below.
			long id = db.addPlanDeVisite(map);

			System.out.println("id plan de visite créé : " + id);

			if (intentData != null) {
				
			
				// Expects an "idElement" entry whose string form parses as a long.
				long idElement = Long.valueOf(intentData.get("idElement")
						.toString());
				
				System.out.println("id element to ajouté "+idElement);

				// A known element gets its photo added and is linked to the plan. An unknown one
				// is inserted first and then linked. An exception in the insert branch deletes the
				// new plan, with its id cast to int, and reports 0.
				if (db.isElementInDataBase(idElement))
				{
						db.addPhotoForElement(intentData);
						db.addElementToTrip(id, idElement);

				} else
				{
					try
					{
						System.out.println("inserting new Element");
						db.insertNewItemIndataBasa(intentData);
						db.addElementToTrip(id,idElement);

					} catch (Exception e)
					{
						e.printStackTrace();
						// The plan is not kept without its element.
						db.deletePlanDeVisite((int) id);
						return 0;
					}

				}

			}
			// Also returns 1 when no element was given.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{

			// 1 shows the confirmation dialog and anything else shows the warning. Either way,
			// pressing OK closes the activity.
			if (result == 1)
			{
				showTitleAndMessageDialog(
						FicheAjouterPlanVoyage.this,
						getResources().getString(R.string.Confirmation),
						getResources().getString(R.string.plan_is_created_msg),
						R.drawable.check_confirm);
			} else
			{
				showTitleAndMessageDialog(
						FicheAjouterPlanVoyage.this,
						getResources().getString(R.string.warning),
						getResources().getString(R.string.plan_not_created),
						R.drawable.alert);

			}

			mProgressDialog.dismiss();

		}

	}

}
