/*
 * Presents a compose-message screen with all texts taken from string resources. The To field is
 * prefilled from the EmailDestination extra and its current text is used as recipient when the
 * send bar is tapped. A filled message is handed to a mail-app chooser with a signature appended,
 * and the screen closes; an empty message shows a warning through Functions and keeps the form
 * open. The cancel bar and the action-bar back button finish the activity, and the home button
 * returns to MainActivity.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

public class FicheAjouterEmail extends SherlockFragmentActivity {
	/**
	 * Both layout bars serve as buttons; they are kept as fields but used only inside onCreate.
	 */
	private LinearLayout layoutbarEnvoyer;
	private LinearLayout layoutbarAnnuler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_ajouter_email);
		final EditText textTo = (EditText) findViewById(R.id.txt_email_to);
		final EditText textSubject = (EditText) findViewById(R.id.txt_subject);
		final EditText textMessage = (EditText) findViewById(R.id.txt_message);
		String emaildestination = getIntent().getStringExtra("EmailDestination");
		textTo.setText(emaildestination);

		layoutbarEnvoyer = (LinearLayout) findViewById(R.id.layoutbar_envoyer);
		layoutbarEnvoyer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The recipient is read at tap time, so edits to the To field are honored; an
				// empty field still yields a one-element array holding an empty string.
				String to = textTo.getText().toString();
				// The CC address comes from the email_discover string resource.
				String cc = getResources().getString(R.string.email_discover);
				String subject = textSubject.getText().toString();
				String message = textMessage.getText().toString();
				// Only the message is checked for content; subject and recipient may be empty.
				if (message.length() > 0) {
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
					email.putExtra(Intent.EXTRA_CC, new String[] { cc });
					email.putExtra(Intent.EXTRA_SUBJECT, subject);
					// The signature resource is concatenated directly, so any separating line
					// breaks must come from the resource text itself.
					message += getResources().getString(R.string.envoyer_par);
					email.putExtra(Intent.EXTRA_TEXT, message);
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(
							email,
							getResources().getString(
									R.string.choisissir_client_email)));
					// Finishing right after the chooser starts means returning from the mail app
					// does not show the form again.
					finish();
				} else {
					// The warning takes a title, a message and an icon resource, and the form
					// keeps its text so the user can complete it.
					Functions.showAlertDialog(
							getApplicationContext(),
							getResources().getString(R.string.warning),
							getResources().getString(
									R.string.valider_corp_email), R.drawable.alert);
				}
			}
		});
		

		layoutbarAnnuler = (LinearLayout) findViewById(R.id.layoutbar_annuler);
		layoutbarAnnuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar bar = getSupportActionBar(); 
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);

		bar.setCustomView(v);

		TextView titleTextView = (TextView) findViewById(R.id.middlePosition);
		titleTextView.setText("Envoi de mail");

		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton btn_right = (ImageButton) findViewById(R.id.rightPosition);
		btn_right.setBackgroundResource(R.drawable.ic_home_button);
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FicheAjouterEmail.this, MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task, and
				// this screen finishes as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		return true;
	}

}
