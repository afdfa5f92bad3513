/*
 * Restaurant booking form that turns its fields into an email request. The date shown, the date
 * picker's start value and the picker's callback all share mYear, mMonth and mDay.
 * updateDisplayDate renders those fields as text for the form. On submit, validerReservation
 * checks the fields in a fixed order. If every field is filled, a French request message is built,
 * an email chooser opens addressed to the "EmailDestination" extra, and the form closes.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.Calendar;

public class ReservationRestaurant extends SherlockFragmentActivity {
	private TextView dateResrvation;
	private EditText txtHeure, txtMin, txtNbPersonne, txtNom, txtPrenom,
			txtEmail, txtNumTel;
	private Button btnReserver;
	/**
	 * ID passed to showDialog; onCreateDialog builds the date picker only for this value.
	 */
	private final int Date_Dialog_ID = 0;
	private String emailDestination;

	private int mYear;
	/**
	 * Zero-based month, as Calendar and DatePicker use, so January is 0.
	 */
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_restaurant);

		// Read as-is. When the extra is absent this is null and becomes the sole recipient.
		emailDestination = getIntent().getStringExtra("EmailDestination");

		// Bind the components
		dateResrvation = (TextView) findViewById(R.id.txt_date_reservation);
		txtHeure = (EditText) findViewById(R.id.txt_heure);
		txtMin = (EditText) findViewById(R.id.txt_min);
		txtNbPersonne = (EditText) findViewById(R.id.txt_nb_personne);
		txtNom = (EditText) findViewById(R.id.txt_nom);
		txtPrenom = (EditText) findViewById(R.id.txt_prenom);
		txtEmail = (EditText) findViewById(R.id.txt_email);
		txtNumTel = (EditText) findViewById(R.id.txt_num_tel);
		btnReserver = (Button) findViewById(R.id.btn_reserver);

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		// Today's date is the starting value until the user picks another.
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Display the current date
		updateDisplayDate(dateResrvation);

		// Add listener to the date field
		dateResrvation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(Date_Dialog_ID);

			}
		});

		// Add listener to the button
		btnReserver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// If the content is valid then send the mail and close this
				// activity
				if (validerReservation()) {
					// The copy address is a fixed string.
					String to = emailDestination;
					String cc = "contact@mail.example";
					String subject = "Réservation";
					String message = "Je souhaiterais réserver une table pour "
							+ txtNbPersonne.getText() + " personne(s) le "
							+ dateResrvation.getText() + " à partir de "
							+ txtHeure.getText() + "h " + txtMin.getText()
							+ ".\n\n\n " + txtPrenom.getText() + " "
							+ txtNom.getText() + "\nTélephone : "
							+ txtNumTel.getText();
					// Check is the message is valid
					if (message.length() > 0) {
						Intent email = new Intent(Intent.ACTION_SEND);
						email.putExtra(Intent.EXTRA_EMAIL,
								new String[] { to });
						email.putExtra(Intent.EXTRA_CC, new String[] { cc });
						email.putExtra(Intent.EXTRA_SUBJECT, subject);
						email.putExtra(Intent.EXTRA_TEXT, message);

						// need this to prompts email client only
						email.setType("message/rfc822");

						// The form finishes right after the chooser opens, whether or not a mail
						// is actually sent.
						startActivity(Intent.createChooser(email,
								"Choisissez un client Email :"));
						// Close the current activity
						finish();
					}
				}

			}
		});

	}

	/**
	 * Pads day and month to two digits and writes them as day/month/year. For example, mDay 5 and
	 * mMonth 2 give "05/03/" followed by mYear, because the zero-based month is raised by one
	 * first.
	 */
	private void updateDisplayDate(TextView txtDate) {

		String day = String.valueOf(mDay);
		String month = String.valueOf(mMonth + 1);
		// add leading zero
		if (day.length() == 1)
			day = "0" + day;

		if (month.length() == 1)
			month = "0" + month;

		txtDate.setText(new StringBuilder().append(day).append("/")
				.append(month).append("/").append(mYear));
	}

	/**
	 * Stores the picked date in the shared fields and refreshes the text, so the next submit and
	 * the next picker opening both use it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayDate(dateResrvation);

		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The managed dialog system calls this once per ID and keeps the dialog for later
		// showDialog calls. Any other ID returns null.
		case Date_Dialog_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The cast holds because onCreateDialog builds only a DatePickerDialog. The reused picker
		// is reset to the stored date each time it opens, so it shows the last chosen date instead
		// of the one it was built with.
		super.onPrepareDialog(id, dialog);
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * Builds the custom action bar here instead of in onCreate. It sets the title text and wires
	 * the home and back buttons of R.layout.custom_menu. Returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Custom action bar with title, home and back buttons
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(v);

		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(
				R.string.title_activity_reservation_restaurant));

		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationRestaurant.this,
						MainActivity.class);
				// If MainActivity is already in the task, the activities above it are cleared and
				// it comes forward. This form then finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		return true;
	}

	/**
	 * Checks the date, hour, party size, last name, first name, email and phone fields in that
	 * order. Each check only tests that the text is not empty, and only the first empty field gets
	 * an alert. The result is false as soon as a check fails and true when none does.
	 */
	private Boolean validerReservation() {

		Boolean isValide = true;

		if (dateResrvation.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_date),
							R.drawable.alert);
			isValide = false;
		} else if (txtHeure.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_heure),
							R.drawable.alert);
			isValide = false;
		} else if (txtNbPersonne.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_nb_personne),
							R.drawable.alert);
			isValide = false;
		} else if (txtNom.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_nom),
							R.drawable.alert);
			isValide = false;
		} else if (txtPrenom.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_prenom),
							R.drawable.alert);
			isValide = false;
		} else if (txtEmail.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_email),
							R.drawable.alert);
			isValide = false;
		} else if (txtNumTel.getText().length() == 0) {
			Functions
					.showAlertDialog(
							ReservationRestaurant.this,
							getResources().getString(R.string.warning),
							getResources()
									.getString(
											R.string.form_reservation_validation_telephone),
							R.drawable.alert);
			isValide = false;
		}

		return isValide;

	}

	// Display Alert Dialog
	private void afficherAlertDialog(String titre, String message) {
		// Builds a titleless dialog from R.layout.alert_dialog and fills its title, message and
		// alert icon. The OK button only dismisses it.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);
		txtTitre.setText(titre);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message_dialog);
		txtMessage.setText(message);
		
		ImageView icon = (ImageView)dialog.findViewById(R.id.icon_alert);
		icon.setImageResource(R.drawable.alert);
		
		Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		
		dialog.show();
	}

	
}
