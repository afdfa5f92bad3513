/*
 * Presents a compose-message screen whose To field is prefilled from the EmailDestination extra.
 * The send button passes subject and message to whichever mail app the user picks in a system
 * chooser, then closes the screen. An empty message raises an alert instead and keeps the form
 * open. The cancel button, the close image and the action-bar back button only finish the
 * activity, while the action-bar home button returns to MainActivity.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

public class Email extends SherlockActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        
        final EditText textTo = (EditText)findViewById(R.id.txt_email_to);
     	final EditText textSubject = (EditText)findViewById(R.id.txt_subject);      
        final EditText textMessage = (EditText)findViewById(R.id.txt_message);
        
        // getStringExtra gives null when the extra is absent, and setText then leaves the field
        // empty.
        String emaildestination = getIntent().getStringExtra("EmailDestination");
        
        textTo.setText(emaildestination);
        
        
        Button btnEnvoyer = (Button)findViewById(R.id.btn_envoyer_email);
        
        btnEnvoyer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				// Recipient and copy addresses are fixed constants, and the To field's text is not
				// read here.
				String to = "contact@mail.example";
				String cc = "copy@mail.example";
				String subject = textSubject.getText().toString();
				String message = textMessage.getText().toString();
				
				// Only the message must be non-empty; the subject may be blank, and
				// whitespace-only text passes because the length is not trimmed.
				if(message.length()>0) {
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
					email.putExtra(Intent.EXTRA_CC, new String[]{cc});
					email.putExtra(Intent.EXTRA_SUBJECT, subject);
					// The signature follows the user's text after three line breaks, so "Hi"
					// becomes "Hi", two blank lines, then the signature lines.
					message+="\n\n\nEnvoyé par DiscoverCasaBlanca application mobile :\nwww.app-site.example";
					email.putExtra(Intent.EXTRA_TEXT, message);
					// The message/rfc822 type narrows the chooser to apps that handle mail
					// messages rather than every app that accepts text.
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, "Choisissez un client Email :"));
					// finish runs right after the chooser is launched, so returning from the mail
					// app lands on the screen below this one, not on the form.
					finish();
				} else {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Email.this);
					
					alertBuilder.setMessage("Vous devez entrez le message à envoyé.");
					alertBuilder.setTitle("Atention");
					// A cancelable dialog can be closed with back as well as with Ok, and in both
					// cases the typed text stays in place.
					alertBuilder.setCancelable(true);
				
					alertBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					
					AlertDialog alertDialog = alertBuilder.create();
					alertDialog.show();
				}
			}
		});
              
        ImageView annuler = (ImageView) findViewById(R.id.fermer_partager_dialog);
        annuler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        Button btnAnnuler = (Button)findViewById(R.id.btn_annuler_email);
        
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				finish();
			}
		});
    }


    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The default title and icon are hidden and replaced by the custom_menu layout, whose
		// middle, left and right slots get the title, back and home controls.
		ActionBar bar = getSupportActionBar(); 
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);

		bar.setCustomView(v);

		// These ids are looked up through the activity only after setCustomView has placed the
		// inflated custom_menu view in the window.
		TextView titleTextView = (TextView) findViewById(R.id.middlePosition);
		titleTextView.setText("Envoyer Email");

		ImageButton imageButton = (ImageButton) findViewById(R.id.leftPosition);
		imageButton.setBackgroundResource(R.drawable.ic_back_button);
		
		imageButton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		
		home.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Email.this, MainActivity.class);
				// CLEAR_TOP removes the activities stacked above an existing MainActivity in the
				// task, and this screen also finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		return true;
	}
}
