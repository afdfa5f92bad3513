/*
 * Runs the sign-in screen. The email/password form goes to WSVerifyUser, which posts the login and
 * a SHA-1 hex of the password through WSController, saves the returned profile in the "LocalPref"
 * preferences and opens ParametreActivity. Other buttons open the Facebook, Twitter and
 * account-creation screens, and a dialog sends a password-reset request through WSSendEmail.
 * onResume skips the form whenever TYPECOMPTE is already stored, and onActivityResult closes this
 * screen only for request code 1. The background tasks send timeout or unreachable-server failures
 * as Message codes 10 and 11 to networkErrorHandler, which shows the dialogs on the UI thread.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Activity.ParametreActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class AuthentificationActivity extends SherlockActivity {
	private SharedPreferences sharedPreferences;
	/**
	 * Preference keys for the signed-in account id and account type. A non-empty TYPECOMPTE is
	 * what onResume takes as an existing sign-in.
	 */
	private static String IDAUTH="IDAUTH";
	private static String TYPECOMPTE="TYPECOMPTE";
	private TextView forgetPassButton,createAccountButton;
	private EditText txtLogin, txtPass;
	private Button btnConnection;
	/**
	 * Separate preferences file, read here only for the TWITTER_LOGIN flag.
	 */
	private SharedPreferences twtsharedPreferences;
	private LinearLayout twitterLoginButton,facebookLoginButton ;
	private GoogleAnalytics mGaInstance;

	private Tracker mGaTracker;


	/**
	 * Set in onCreate before any listener is attached, because the click handlers and WSVerifyUser
	 * send their events through it.
	 */
	private EasyTracker easyTracker = null;

	/**
	 * Paired with activityStop in onStop so the analytics library can track when this screen is
	 * visible.
	 */
	@Override
	 protected void onStart() {
	  super.onStart();
	  //Get an Analytics tracker to report app starts & uncaught exceptions etc.
	  EasyTracker.getInstance(this).activityStart(this);
	 }
	
	@Override
	 protected void onStop() {
	  super.onStop();
	  //Stop the analytics tracking
	  EasyTracker.getInstance(this).activityStop(this);
	 }



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView. The views it looks up belong to the custom action-bar layout
		// it installs, not to the authentification layout.
		getMyActionBar();

		setContentView(R.layout.authentification);
	
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
		easyTracker = EasyTracker.getInstance(this);

		easyTracker.send(MapBuilder.createEvent("Visite", "Authentification", "Authentification activity",null).build());

		//get prefs file
		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);
		//facebook login
		facebookLoginButton = (LinearLayout) findViewById(R.id.btn_facebook);
		facebookLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("Authentification", "Compte",
						"Facebook", null).build());
				Intent facebookIntent = new Intent(getApplicationContext(), FacebookAuthentificationActivity.class);
				// Request code 2 goes to the else branch of onActivityResult, so this screen stays
				// open afterwards. onResume then redirects if the Facebook flow stored a
				// TYPECOMPTE.
				startActivityForResult(facebookIntent, 2);
			}
		});

		//login twitter prefs file
		twtsharedPreferences = getApplicationContext().getSharedPreferences("TwitterPref", MODE_PRIVATE);
		//Twitter login
		twitterLoginButton = (LinearLayout) findViewById(R.id.btn_twitter);
		twitterLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Twitter users who are already flagged go straight to ParametreActivity with code
				// 2, so this activity is not finished when they come back.
				if (isTwitterLoggedInAlready()) {
					
					// redirect user to parameter page
					Intent i = new Intent(getApplicationContext(),ParametreActivity.class);

					startActivityForResult(i, 2);
				} else {
					
				
					easyTracker.send(MapBuilder.createEvent("Authentification", "Compte",
							"Twitter", null).build());
					Intent twitterIntent = new Intent(getApplicationContext(),TwitterAuthentificationActivity.class);

					// In case user is not logged in
					System.out.println("gana start twitter activity");
					// Request code 4 is not handled in onActivityResult either, so returning from
					// the Twitter flow leaves this screen open.
					startActivityForResult(twitterIntent, 4);
				}
			}
		});
		txtLogin = (EditText) findViewById(R.id.mailText);
		txtPass = (EditText) findViewById(R.id.passwordText);
		forgetPassButton = (TextView) findViewById(R.id.forget);
		createAccountButton =(TextView) findViewById(R.id.creercompte);
		btnConnection = (Button) findViewById(R.id.btn_connexion);
		
		//création d'un compte
		createAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//rediriger vers la page de création de compte 
				Intent creerCompteIntent = new Intent(getApplicationContext(),CreationCompte.class);
				
				// Code 5 also leaves this screen open when account creation returns.
				startActivityForResult(creerCompteIntent, 5);

			}
		});

		btnConnection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On failure formIsValidated has already shown its toast, so nothing more is
				// needed when it returns false.
				if (formIsValidated()){
					// WSVerifyUser reads both fields in its field initializers, so the text is
					// captured here on the UI thread at click time.
					new WSVerifyUser().execute();
				} 
			}
		});

		//mot de passe oublié
		forgetPassButton.setOnClickListener(new android.view.View.OnClickListener() {         
			@Override
			public void onClick(View v) {


				LayoutInflater li = LayoutInflater.from(getApplicationContext());
				// Inflated with no parent because the view is handed to the dialog builder below.
				final View promptsView = li.inflate(R.layout.mot_de_passe_oublie, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AuthentificationActivity.this);
				alertDialogBuilder.setView(promptsView);


				final EditText userInput = (EditText) promptsView.findViewById(R.id.txtEmail);


				// set dialog message
				alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// The address is checked only when OK is pressed. AlertDialog buttons
						// close the dialog by default, so an invalid address shows the toast and
						// the dialog is gone anyway.
						if ( checkMail(userInput.getText().toString())){
							// The typed address travels as the task's first parameter. It is the
							// only address placed in the request.
							new WSSendEmail().execute(
									userInput.getText().toString());
						} else
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.auth_form_email_format), Toast.LENGTH_SHORT).show();		

						}
					}

				})
				.setNegativeButton(getResources().getString(R.string.annuler),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});
	}

	/**
	 * Checks only for empty fields and a password of at least 6 characters; the login format is
	 * not checked. An empty login is reported before a short password, while "abc12" (5
	 * characters) with a login gets the auth_form_password_wrong toast.
	 */
	private boolean formIsValidated(){
		boolean isValidate = true;

		if (txtLogin.length() == 0 || txtPass.length() == 0){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.auth_form_empty), Toast.LENGTH_LONG).show();		
			isValidate= false;
		} 
		else if (txtPass.length() < 6){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.auth_form_password_wrong), Toast.LENGTH_LONG).show();		
			isValidate = false;
		}

		return isValidate;
	}
	private boolean checkMail(String mail) {
		Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
		return pattern.matcher(mail).matches();
	}

	@Override
	protected void onResume(){
		super.onResume();
		System.out.println("Authentification on resume");
		
		
		// Runs on every resume. A stored account type redirects with request code 1, so returning
		// from ParametreActivity ends this screen through onActivityResult.
		if(!sharedPreferences.getString(TYPECOMPTE, "").equals(""))
		{
			System.out.println("Auth deja ");
			// redirect user to parameter page
			Intent i = new Intent(getApplicationContext(),ParametreActivity.class);
			startActivityForResult(i, 1);

			
		}
	}
	/** Check user already logged in your application using twitter Login flag */
	public boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twtsharedPreferences.getBoolean("TWITTER_LOGIN", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("auth on activity results");
		System.out.println(resultCode);
		System.out.println(requestCode);
		// Only request code 1 (the onResume redirect and the post-login redirect) finishes this
		// screen. The result code is ignored and codes 2, 4 and 5 keep it open.
		if (requestCode==1)
		{
			System.out.println("ggg");
			this.finish();
		}
		else
		{
			System.out.println("now enter");
		}

	}
	/**
	 * Pressing OK with idd 1 also finishes the activity; any other value only closes the dialog.
	 * Every call in this class passes 0.
	 */
	public void showMessageDialog(Context context, String title,String message, final int idd ,  final String photo ,final String nom) {
		// Alert dialog params:
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(message);

		alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				if(idd==1) 
				{
					dialog.cancel();

					AuthentificationActivity.this.finish();
				}
				else
				{
					dialog.cancel();

				}
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}


	/**
	 * Posts the credentials in doInBackground and copies each response field into the task's
	 * fields, then acts on them in onPostExecute on the UI thread. The three network catches set
	 * networkError and leave the message to networkErrorHandler. Any other exception resets ok to
	 * null, so onPostExecute only dismisses the progress dialog.
	 */
	class WSVerifyUser extends AsyncTask<HashMap<String, Object>, Object, Object> {
		ProgressDialog mProgressDialog;
		long id, nbRecommandation, nbCommentaire, date;
		/**
		 * Field initializers run when new WSVerifyUser() is evaluated on the UI thread, not in the
		 * background thread.
		 */
		String pass = txtPass.getText().toString();
		String mail = txtLogin.getText().toString();
		String ok, nomUtilisateurSession,prenomUtilisateurSession,photo, date_naissance, genre;
		boolean networkError = false;


		@Override
		protected void onPreExecute(){	
			//show loading dialog
			mProgressDialog = Functions.getProgressDialog(AuthentificationActivity.this, getResources().getString(R.string.loading));
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(HashMap<String, Object>... params) {
			try{
				new WSController();
				HashMap<String,Object> data = new HashMap<String,Object>();

				data.put("login",mail);
				// The server receives the lowercase hex SHA-1 of the password, always 40
				// characters, never the typed text.
				data.put("pass",encryptX(pass));

				//get http data then parse JSON data
				HttpResponse res= WSController.executePostRequest(data,"authentification");
				String responseBody= EntityUtils.toString(res.getEntity(), "UTF-8");
				HashMap<String,Object>data2 = WSController.parserHashMap(responseBody);
				System.out.println("Android : " +data2.toString());


				// Every key must be present. A missing key makes get return null and toString
				// throw, and the generic catch then sets ok back to null, so a partial response is
				// treated like no answer.
				ok = data2.get("ok").toString();
				nomUtilisateurSession = data2.get("nom").toString();
				prenomUtilisateurSession = data2.get("prenom").toString();
				photo =	data2.get("photo").toString();
				// Long.valueOf throws NumberFormatException for text such as "12.0", which ends in
				// the same generic catch.
				id = Long.valueOf(data2.get("id").toString());
				nbRecommandation = Long.valueOf(data2.get("nbRecommandations").toString());
				nbCommentaire = Long.valueOf(data2.get("nbCommantaires").toString());
				date = Long.valueOf(data2.get("date").toString());
				date_naissance = data2.get("date_naissance").toString();
				genre = data2.get("genre").toString();

			}
			catch (ConnectTimeoutException e) {
				// timeout error
				Message msg = Message.obtain();
				msg.what = 10;
				networkError = true;

				// Setting networkError keeps onPostExecute from showing a second dialog on top of
				// the handler's one.
				networkErrorHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				// timeout error
				Message msg = Message.obtain();
				msg.what = 10;
				networkError = true;

				networkErrorHandler.sendMessage(msg);
			} catch (SocketException e) {
				// server is off
				Message msg = Message.obtain();
				networkError = true;

				msg.what = 11;
				networkErrorHandler.sendMessage(msg);
			} 
			catch (Exception e) {
				ok = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result){

			mProgressDialog.dismiss();
			// ok stays null when the request failed with another error
			if (!networkError && ok != null){
				// "1" means signed in and "0" means wrong credentials. Any other value is reported
				// as an account not yet activated.
				if (ok.equals("1")){
					// user exists: trigger success event

					easyTracker.send(MapBuilder.createEvent("Authentification", "Compte",
							"Discover account", null).build());

					//get trenche age
					if (date_naissance != null)
					{
						easyTracker.send(MapBuilder.createEvent("Authentification", "Age",
								Functions.getTrancheAge(date_naissance), null).build());
					}

					//user data in session
					//prefs edit
					SharedPreferences.Editor editer = sharedPreferences.edit();
					//info user
					editer.putString(IDAUTH, String.valueOf(id));
					// "DISCOVER" in TYPECOMPTE is what makes onResume skip the form on later
					// visits.
					editer.putString(TYPECOMPTE,"DISCOVER");
					editer.putString("NAME", nomUtilisateurSession);
					editer.putString("PRENOM", prenomUtilisateurSession);
					editer.putString("PHOTO", photo);
					editer.putLong("NB_RECOMMANDATION", nbRecommandation);
					editer.putLong("NB_COMMANTAIRES", nbCommentaire);
					editer.putLong("DATE",date);
					editer.putString("GENRE",genre);
					// Stores the age bracket from Functions.getTrancheAge, not the raw birth date.
					editer.putString("DATE_NAISSANCE",Functions.getTrancheAge(date_naissance));

					// commit writes synchronously, so the profile is saved before
					// ParametreActivity is started below.
					editer.commit();
					
					//redirect to parametre
					Intent i = new Intent(getApplicationContext(),ParametreActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 1 makes onActivityResult finish this screen when the user comes
					// back.
					startActivityForResult(i, 1);
					
				} else if (ok.equals("0")){
					// login failed
					showMessageDialog(AuthentificationActivity.this, getResources().getString(R.string.failure), getResources().getString(R.string.auth_login_error), 0, null, null);			
				} else {
					// user is not activated yet
					showMessageDialog(AuthentificationActivity.this, getResources().getString(R.string.failure), getResources().getString(R.string.auth_not_actived), 0, null, null);
				}
			}
			super.onPostExecute(result);
		}


	}
	/**
	 * Hashes the UTF-8 bytes with SHA-1 and hex-encodes the 20-byte digest into 40 characters. If
	 * either exception occurs it is only printed, and the initial value of sha1 is returned.
	 */
	private static String encryptX(String password){
		MessageDigest crypt;
		String sha1="";
		try {
			crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update(password.getBytes("UTF-8"));
			sha1 = byteToHex(crypt.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sha1;
	}
	/**
	 * "%02x" gives two lowercase digits per byte, using the unsigned value for negative bytes. The
	 * bytes {0x05, (byte)0xAB} become "05ab".
	 */
	private static String byteToHex(final byte[] hash)
	{
		Formatter formatter = new Formatter();
		for (byte b : hash)
		{
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
	/**
	 * Posts the address to "majpass". Only the HTTP status decides which dialog appears; the body
	 * is read but never inspected.
	 */
	class WSSendEmail extends AsyncTask<String, Object, Object> {
		ProgressDialog mProgressDialog;
		String responseBody;
		long status; // server response code
		String mail = txtLogin.getText().toString();
		boolean networkError = false;

		@Override
		protected void onPreExecute(){
			// show loading dialog
			mProgressDialog = Functions.getProgressDialog(AuthentificationActivity.this, getResources().getString(R.string.loading));
			// Unlike the sign-in task, this progress dialog cannot be dismissed by touching
			// outside it.
			mProgressDialog.setCanceledOnTouchOutside(false);

			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... email) {
			try {
				new WSController();

				HashMap<String,Object> data = new HashMap<String,Object>();
				data.put("email", email[0]);

				// get http response
				HttpResponse res = WSController.executePostRequest(data, "majpass");
				Log.i("res", res + "");

				// read server's response and its status code
				responseBody = EntityUtils.toString(res.getEntity(), "UTF-8");
				status = res.getStatusLine().getStatusCode();

			} catch (ConnectTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 10;
				networkError = true;

				networkErrorHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 10;
				networkError = true;

				networkErrorHandler.sendMessage(msg);
			} catch (SocketException e) {
				Message msg = Message.obtain();
				networkError = true;

				msg.what = 11;
				networkErrorHandler.sendMessage(msg);
			} catch (Exception e) {
				// Any other exception also counts as a network error here, so no result dialog
				// appears. Only the three network exception types produce a handler message.
				networkError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result){
			mProgressDialog.dismiss();
			if (!networkError){ 
				// Only 200 counts as success. Any other status, such as 404 or 500, shows the "no
				// user registered with this address" message.
				if (status == 200) { // webservice return 200 code which means that server has done the email update 
					showMessageDialog(AuthentificationActivity.this, getResources().getString(R.string.ok), "Mot de passe modifié avec succés", 0, null, null);
				} else {
					showMessageDialog(AuthentificationActivity.this, getResources().getString(R.string.ok), "Aucun utilisateur inscrit avec cette addresse !!", 0, null, null);
				}
			} else {
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Created with the default constructor while the activity is built on the main thread, so it
	 * is tied to the main looper. handleMessage therefore runs on the UI thread even when
	 * doInBackground sends the message. Codes other than 10 and 11 are ignored.
	 */
	Handler networkErrorHandler = new Handler() {	
		public void handleMessage(Message msg) {
			// The string round trip returns msg.what unchanged, so 10 becomes "10" and then 10
			// again.
			int code = Integer.parseInt("" + msg.what);
			switch (code) {
				case 10: // connexion timeout: server is on but network is slow
					Functions.showTitleAndMessageDialog(AuthentificationActivity.this, "Erreur", getResources().getString(R.string.timeout));
					break;
				case 11: // server is off 
					Functions.showTitleAndMessageDialog(AuthentificationActivity.this, "Erreur", getResources().getString(R.string.serverOff));
					break;
			}
		};
	};


	private void getMyActionBar()
	{
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater mInflater = this.getLayoutInflater();

		View mCustomView = mInflater.inflate(R.layout.custom_menu, null);

		mActionBar.setCustomView(mCustomView);

		// The custom view now sits in the action bar, so the activity's findViewById reaches it
		// through the window.
		TextView mTitleTextView = (TextView) findViewById(R.id.middlePosition);
		mTitleTextView.setText(getResources().getString(R.string.auth_bar_title));

		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		ImageButton btn_right = (ImageButton) findViewById(R.id.rightPosition);
		btn_right.setBackgroundResource(R.drawable.ic_home_button);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentHome = new Intent(AuthentificationActivity.this,MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task, and
				// finish() also closes this screen.
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intentHome);
				finish();
			}
		});
	}
}
