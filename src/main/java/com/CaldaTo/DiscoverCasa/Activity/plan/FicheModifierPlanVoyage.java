/*
 * An Android screen that edits a saved trip plan. It fills the name, description, start and end
 * dates and the trip's element list from intent extras, lets the user change either date through
 * one shared date picker dialog, and on save validates the form and writes the changes to the
 * local database on a background task. The two date fields share mDay, mMonth, mYear and the
 * `date` marker. A touch parses the field's text into them, onPrepareDialog loads them into the
 * picker, and onDateSet writes the chosen date back to the field the marker names. Save builds a
 * map of the form values and the adapter's getDeletedIds list and hands it to WSUpdateTrip. Its
 * result dialog closes the screen with RESULT_OK only when the update succeeded.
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
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Adapter.ListElementTripAdapter;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FicheModifierPlanVoyage extends SherlockFragmentActivity {
	private EditText nom_trip ;
	private EditText description_trip ;
	private TextView dateDebut ;
	private TextView dateFin ;
	private String dateDeDebut;
	private String dateDeFin;
	private DataBaseQueries db ;

	private LinearLayout layoutbar_annuler ;
	private LinearLayout layoutbar_enregistrer ;

	/**
	 * Day, month and year passed between the touch listeners, the picker and updateDisplayDate;
	 * mMonth is zero-based, as DatePicker expects.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Set to "DateDebut" or "DateFin" by the touch listener that opened the picker; onDateSet uses
	 * it to pick which field receives the chosen date.
	 */
	private String date;

	/**
	 * Trip record received from the caller; its "idPlan" value is sent back as "idTrip" on save,
	 * so the update targets the same plan.
	 */
	private HashMap<String, Object> mapTrip;
	private ArrayList<HashMap<String, Object>> listElementsTrip = new ArrayList<HashMap<String,Object>>() ;
	private ListElementTripAdapter elementTripAdapter ;
	private ListView listElementPlanVoyage ;
	/**
	 * One dialog id serves both date fields, so the target field comes from `date` and not from a
	 * separate dialog.
	 */
	private final int Date_Dialog_ID = 0;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fiche_modifier_plan_voyage);
			nom_trip = (EditText) findViewById(R.id.txt_nom_trip_modif);
			description_trip = (EditText) findViewById(R.id.txt_description_trip_modifier);
			dateDebut = (TextView) findViewById(R.id.txt_date_debut);
			dateFin = (TextView) findViewById(R.id.txt_date_fin);

			// Both extras are read without a null check. If "Trip" is missing, the first setText below
			// throws.
			mapTrip = (HashMap<String, Object>) getIntent().getSerializableExtra("Trip");
			listElementsTrip = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("ElementsTrip");

			nom_trip.setText(String.valueOf(mapTrip.get("TitrePlan")));
			description_trip.setText(String.valueOf(mapTrip.get("descriptionPlan")));
			dateDeDebut = String.valueOf(mapTrip.get("dateDebut"));
			dateDebut.setText(dateDeDebut);
			dateDeFin = String.valueOf(mapTrip.get("dateFin"));
			dateFin.setText(dateDeFin);
			listElementPlanVoyage = (ListView) findViewById(R.id.list_element_plan_voyage);
			// The adapter gets the same list object from the extras; removals made through it are
			// reported later by getDeletedIds.
			elementTripAdapter = new ListElementTripAdapter(getApplicationContext(), listElementsTrip,"FicheModifierPlanVoyage") ;
			listElementPlanVoyage.setAdapter(elementTripAdapter);

			layoutbar_enregistrer = (LinearLayout) findViewById(R.id.layoutbar_enregistrer);
			layoutbar_enregistrer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (validerTrip()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The dates are read from the TextViews, so they carry the dd/MM/yyyy text
						// that validerTrip just parsed successfully.
						map.put("idTrip", mapTrip.get("idPlan"));
						map.put("dateDebut", dateDebut.getText().toString());
						map.put("dateFin", dateFin.getText().toString());
						map.put("nomPlan", nom_trip.getText().toString());
						map.put("description", description_trip.getText().toString());
						List<Long> ids = elementTripAdapter.getDeletedIds();
						map.put("idElements", ids);

						// execute is varargs, so params holds three entries, but doInBackground
						// reads only params[0].
						new WSUpdateTrip().execute(map, null, null);
					}
				}
			});
			layoutbar_annuler = (LinearLayout) findViewById(R.id.layoutbar_annuler);
			layoutbar_annuler.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		 dateDebut.setOnTouchListener(new View.OnTouchListener() {

			 public boolean onTouch(View arg0,MotionEvent arg1) {
				 date = "DateDebut";
				 // the displayed date has the form dd/MM/yyyy
				 String temp = dateDebut.getText().toString();
				 System.out.println(temp);
				 // The text needs two slashes with digits between them; e.g. "05/03/Y" gives mDay
				 // 5 and mMonth 3-1 = 2, and everything after the last slash becomes mYear.
				 mDay = Integer.valueOf(temp.substring(0,temp.indexOf("/")));
				 mMonth = Integer.valueOf(temp.substring(temp.indexOf("/")+1,temp.lastIndexOf("/")))-1;
				 mYear = Integer.valueOf(temp.substring(temp.lastIndexOf('/')+1,temp.length()));

				 System.out.println(mDay+" "+mMonth+" "+mYear);
				 showDialog(Date_Dialog_ID);
				 // Returning false leaves the touch event unconsumed.
				 return false;

			 }

		 });
		 dateFin.setOnTouchListener(new View.OnTouchListener() {

			 public boolean onTouch(View view,MotionEvent event) {
				 date = "DateFin";
				 String temp = dateFin.getText().toString();
				 System.out.println(temp);
				 mDay = Integer.valueOf(temp.substring(0,temp.indexOf("/")));
				 mMonth = Integer.valueOf(temp.substring(temp.indexOf("/")+1,temp.lastIndexOf("/")))-1;
				 mYear = Integer.valueOf(temp.substring(temp.lastIndexOf('/')+1,temp.length()));

				 System.out.println(mDay+" "+mMonth+" "+mYear);
				 showDialog(Date_Dialog_ID);
				 return false;
			 }
		 });

	    }
	 @Override
	    @Deprecated
	    protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);  
	    ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

	}
	 /**
	  * Pads day and month to two digits; e.g. mDay 5 and mMonth 2 give "05/03/" plus the year,
	  * matching the format the touch listeners and validerTrip read back.
	  */
	 private void updateDisplayDate(TextView txtDate) {
		 System.out.println("update");
		 String day = String.valueOf(mDay);
		 String month = String.valueOf(mMonth+1);
		 if(day.length()==1)
			 day = "0"+day;
		 if(month.length()==1)
			 month = "0"+month;
		 System.out.println(day);
		 System.out.println(month);
		 txtDate.setText(day+"/"+month+"/"+mYear);
	 }
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
			final ActionBar bar = getSupportActionBar();
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
			bar.setCustomView(v);
	
			// Looked up on the activity, which finds the custom view's children because
			// setCustomView has already attached them.
			TextView title = (TextView) findViewById(R.id.middlePosition);
			title.setText(getResources().getString(R.string.modify_plan_bar_title));
			ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
			btn_back.setBackgroundResource(R.drawable.back);
			btn_back.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					finish();
				}
			});
			ImageButton btn_right = (ImageButton) findViewById(R.id.rightPosition);
			btn_right.setBackgroundResource(R.drawable.ic_home_button);
			btn_right.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity,
					// and finish() then closes this screen as well.
					Intent intent = new Intent(FicheModifierPlanVoyage.this,MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			
			return true;
		}
	 private DatePickerDialog.OnDateSetListener mDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {

	                public void onDateSet(DatePicker view, int year, 
	                                      int monthOfYear, int dayOfMonth) {
	                    mYear = year;
	                    mMonth = monthOfYear;
	                    mDay = dayOfMonth;
	                    // Any marker other than "DateDebut" updates the end date.
	                    if(date.equals("DateDebut"))
	                    	 updateDisplayDate(dateDebut);
	                    else updateDisplayDate(dateFin);
	                }
	            };

	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;

	        switch(id) {
	        case Date_Dialog_ID:
	        	System.out.println("day :"+mDay);
	            dialog = new DatePickerDialog(this,
	                        mDateSetListener,
	                        mYear, mMonth, mDay);     
	            
	            break;
	        default:
	            dialog = null;
	            break;
	        }
	        return dialog;
	    }
	    /**
	     * Runs every check without stopping at the first failure, so both the name and the date
	     * alerts can appear together. Equal start and end dates pass, since compareTo returns 0
	     * for them.
	     */
	    private Boolean validerTrip(){
			Boolean isValide = true;
			if (nom_trip.getText().length() == 0){
				Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.attention), getResources().getString(R.string.plan_name_validation), R.drawable.alert);
				isValide = false;
			}
			
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date date1 = sdf.parse(dateDebut.getText().toString());
				Date date2 = sdf.parse(dateFin.getText().toString());
				if (date2.compareTo(date1) < 0) {
					Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.attention), getResources().getString(R.string.plan_date_validation), R.drawable.alert);
					isValide = false;
				}
			} catch (Exception ex) {
				 ex.printStackTrace();
				 isValide = false;
				 Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.error), getResources().getString(R.string.error), R.drawable.alert);
			}	
			
			return isValide;
		}
    /**
     * Shows the layout's title, message and icon in a dialog owned by this activity; closeOnOk
     * decides what the OK button does after dismissing it.
     */
    public void showTitleAndMessageDialog(Context context,String title,String message,final int closeOnOk,int icon){
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        TextView txtTitre = (TextView)dialog.findViewById(R.id.txt_titre_dialog);
        txtTitre.setText(title);
        TextView txtMessage = (TextView)dialog.findViewById(R.id.txt_message_dialog);
        txtMessage.setText(message);
        ImageView iconAlert = (ImageView)dialog.findViewById(R.id.icon_alert);
        iconAlert.setImageResource(icon);
        Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	// Only closeOnOk == 1 closes the screen with RESULT_OK. Any other value just dismisses
            	// the dialog and leaves the form open for another try.
            	if (closeOnOk==1) {
            		Intent intent = new Intent();
            		setResult(RESULT_OK,intent);
                	finish();
    			}
            }
        });
        dialog.show();
	}
    /**
     * Runs db.updateTripPlan off the UI thread and reports the outcome through
     * showTitleAndMessageDialog, passing 1 on success and 0 on failure.
     */
    private class WSUpdateTrip extends AsyncTask<HashMap<String, Object>, Void, Boolean> {
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			// The progress dialog is created before the work starts and dismissed in
			// onPostExecute, once the result is back.
			mProgressDialog = Functions.getProgressDialog(FicheModifierPlanVoyage.this, getResources().getString(R.string.loading));
			// The database helper is created the first time a save runs and reused for later saves
			// until onDestroy closes it.
			if (db == null) {
				db = new DataBaseQueries(getApplicationContext());
			}
		}
		@Override
		protected Boolean doInBackground(HashMap<String, Object>... params) {
			HashMap<String, Object> map = params[0];
			Boolean updated = false;
			try {
				updated = db.updateTripPlan(map);
			}catch (Exception e){
				e.printStackTrace();
				updated = false;
			}

			return updated;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();
			if (result) {
				// Passing 1 makes OK finish the screen with RESULT_OK; the failure branch passes 0
				// so the form stays open.
				showTitleAndMessageDialog(FicheModifierPlanVoyage.this, getResources().getString(R.string.Confirmation), getResources().getString(R.string.plan_modified_success_msg), 1, R.drawable.check_confirm);
			}
			else showTitleAndMessageDialog(FicheModifierPlanVoyage.this, getResources().getString(R.string.error), getResources().getString(R.string.plan_not_modified), 0, R.drawable.alert);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db stays null if no save was ever started, hence the check before closing.
		if(db != null)
			db.close();
	}
}
