/*
 * Collects a new user's name, first name, email, password, gender, birth date and photo, checks
 * them in a fixed order, then posts them as one multipart request to the "upload" endpoint under
 * WSController.DL_URL. The photo comes from one of two places. From the camera, it is written to a
 * timestamped file in the public Pictures/disco folder, and the Uri of that file survives
 * recreation through the saved instance state. From the gallery, its path is found through a
 * MediaStore query. Both routes set picturePath and a downsampled bitmap, and the upload later
 * compresses that bitmap. The date picker keeps mYear/mMonth/mDay and the birth date text in step.
 * WSCreateClass does the network work off the UI thread and reports timeouts and socket failures
 * through networkErrorHandler.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class CreationCompte extends SherlockActivity {

	private EditText nomEditText;
	private EditText prenomEditText;
	private EditText MailEditText;
	private EditText passwordEditText;
	private EditText confirmpasswordEditText;
	private ImageView image_utilisateur;
	Button creer_compte;
	private LinearLayout btn_ajouter_photo;
	private RadioGroup radioGenreGroup;
	private RadioButton radioGenreButton;
	private TextView txt_date_naissance;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int CAMERA_REQUEST = 1;
	private static final int PICK_FROM_GALLERY = 2;
	/**
	 * Set only in onActivityResult; validateAndSubmit refuses to submit while it is still null.
	 */
	String picturePath;
	/**
	 * Set just before the camera starts, because the camera writes the photo there and returns no
	 * image data; it is restored in onCreate in case the activity is recreated while the camera is
	 * open.
	 */
	private Uri fileUri; // file url to store image
	private static final String IMAGE_DIRECTORY_NAME = "disco";
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Downsampled preview shown in image_utilisateur and also the source of the uploaded JPEG; it
	 * is recycled before each replacement.
	 */
	Bitmap bitmap;
	/**
	 * Date currently held by the picker, with the month zero-based as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private final int Date_Dialog_ID = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restored before anything else so that a camera result arriving after recreation still
		// finds the target file.
		if (savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");
		getMyActionBar();
		setContentView(R.layout.creer_compte);

		nomEditText = (EditText)findViewById(R.id.txt_nom_utilisateur);
		prenomEditText = (EditText)findViewById(R.id.txt_prenom);
		MailEditText = (EditText)findViewById(R.id.txt_email);
		passwordEditText= (EditText)findViewById(R.id.txt_mot_passe);
		confirmpasswordEditText= (EditText)findViewById(R.id.txt_mot_passe_confirm);
		btn_ajouter_photo = (LinearLayout)findViewById(R.id.layout_btn_photo);
		image_utilisateur = (ImageView)findViewById(R.id.photo_utilisateur);
		creer_compte = (Button)findViewById(R.id.btn_enregistrer);
		radioGenreGroup = (RadioGroup) findViewById(R.id.radio_genre_groupe);
		txt_date_naissance = (TextView)findViewById(R.id.txt_date_naissance);

		// get the current date
		final Calendar c = Calendar.getInstance();
		// The birth date starts as today, which validerDateNaissance rejects until the user picks
		// an earlier day.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplayDate(txt_date_naissance);

		txt_date_naissance.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog, and every call runs
				// onPrepareDialog.
				showDialog(Date_Dialog_ID);
			}
		});

		creer_compte.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String name = nomEditText.getText().toString();
				String prenom = prenomEditText.getText().toString();
				String mail = MailEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				String confirmpassword = confirmpasswordEditText.getText().toString();
				String dateNaissance = txt_date_naissance.getText().toString();


				// The gender label read here is not passed on; WSCreateClass reads the checked
				// button again itself.
				int selectedId = radioGenreGroup.getCheckedRadioButtonId();
				radioGenreButton = (RadioButton) findViewById(selectedId);
				String genreUtilisateur = radioGenreButton.getText().toString();


				// picturePath is passed in, but validateAndSubmit tests the field directly.
				validateAndSubmit(name,prenom,mail,password,confirmpassword,picturePath,dateNaissance);
			}
		});

		btn_ajouter_photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Dialog listing two choices, where position 0 takes a photo and any other
				// position picks one from the gallery.
				final Dialog dialog = new Dialog(CreationCompte.this,R.style.PauseDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ajouter_photo);
				ListView listAjouterPhoto = (ListView)dialog.findViewById(R.id.list_ajouter_photo);

				ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
				
				HashMap<String, String> mapItemList = new HashMap<String, String>();
				mapItemList.put("text", getResources().getString(R.string.prendre_photo));
				listItem.add(mapItemList);
				
				mapItemList = new HashMap<String, String>();
				mapItemList.put("text", getResources().getString(R.string.select_photo));
				listItem.add(mapItemList);

				SimpleAdapter mAdapter = new SimpleAdapter(CreationCompte.this, listItem, R.layout.list_item_text, 
						new String[] {"text"}, new int[] {R.id.text_item});

				listAjouterPhoto.setAdapter(mAdapter);
				
				listAjouterPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
						dialog.dismiss();
						if (position == 0)
							captureImage();
						else
						{
							Intent pickFromGalleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(pickFromGalleryIntent, PICK_FROM_GALLERY);
						}
					}
				});
				
				ImageView btn_fermer = (ImageView)dialog.findViewById(R.id.btn_fermer);
				btn_fermer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
		        dialog.setCanceledOnTouchOutside(true);
			}
		});
	}
	
	/**
	 * Runs the checks in a fixed order (required fields, photo, email, password match, password
	 * length, name length, birth date) and shows an alert only for the first one that fails. Only
	 * when all pass does it start WSCreateClass, which reads the fields from the views again
	 * rather than using these arguments.
	 */
	protected void validateAndSubmit(String name,String prenom,String mail,String password,
			String confirmpassword,String picture,String dateNaissance) 
	{
		boolean isValidate = true;
		
		// The first name is not among the required fields.
		if (name.equals("") || mail.equals("") || password.equals("") || confirmpassword.equals("") )
		{
			isValidate = false;
			Functions.showAlertDialog(this, getResources().getString(R.string.warning),
							getResources().getString(R.string.remplir_champs),
							R.drawable.alert);
		}
		else
		{
			if (picturePath == null)
			{
				isValidate = false;
				Functions.showAlertDialog(this, getResources().getString(R.string.warning),
						getResources().getString(R.string.veuillez_ajouter_photo),	R.drawable.alert);
			}
			else
			{
				if (!checkMail(mail))
				{
					isValidate = false;
					Functions.showAlertDialog(this, getResources().getString(R.string.warning),
							getResources().getString(R.string.valider_email),R.drawable.alert);
				}
				else
				{
					// A mismatch clears both password fields, so the user has to type them again.
					if (!confirmpassword.equals(password))
					{
						isValidate = false;
						passwordEditText.setText("");
						confirmpasswordEditText.setText("");
						Functions.showAlertDialog(this, getResources().getString(R.string.warning),
								getResources().getString(R.string.confirmer_mot_passe),R.drawable.alert);
					}
					else
					{
						// The passwords already match at this point, so both lengths are equal:
						// "abc12" (5 characters) is rejected and "abc123" (6 characters) passes.
						if (password.length() < 6 && confirmpassword.length() <6)
						{
							isValidate = false;
							Functions.showAlertDialog(this, getResources().getString(R.string.warning),
									getResources().getString(R.string.valider_longueur_mot_passe),R.drawable.alert);
						}
						else
						{
							// A name such as "Ali" (3 characters) is rejected.
							if (name.length() < 4)
							{
								isValidate = false;
								Functions.showAlertDialog(this, getResources().getString(R.string.warning),
										getResources().getString(R.string.valider_longueur_nom),R.drawable.alert);
							}
							else
							{
								if (!validerDateNaissance(dateNaissance))
								{
									isValidate = false;
									Functions.showAlertDialog(this, getResources().getString(R.string.warning),
											getResources().getString(R.string.valider_date_naissance),R.drawable.alert);
								}
							}
						}
					}
				}
			}
		}
		if (isValidate)
		{
			new WSCreateClass().execute();
		}
	}

	/**
	 * The whole string must match Android's Patterns.EMAIL_ADDRESS, not just part of it.
	 */
	private boolean checkMail(String mail) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;

		return pattern.matcher(mail).matches();
	}

	/**
	 * Launches the camera app to capture an image
	 */
	private void captureImage() {
		
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// fileUri is stored before the intent is sent because the CAMERA_REQUEST branch of
		// onActivityResult reads its path to load the photo.
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// start the image capture Intent
		startActivityForResult(intent, CAMERA_REQUEST);
		
	}
	
	/**
	 * Creating file uri to store image
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image file
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// Returns null when the folder cannot be created.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			// MEDIA_TYPE_IMAGE is the only type that gets a file.
			return null;
		}

		return mediaFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that the camera's output path survives the activity being destroyed while the
		// camera app is in front.
		outState.putParcelable("fileUri", fileUri);
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the gallery branch needs the result intent; the camera branch finds its image
		// through fileUri instead.
		if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK
		           && null != data)
		    {

			try {
				System.gc();

				 // The previous preview is released before a new one is decoded.
				 if (bitmap != null)
				   bitmap.recycle();
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Turns the content Uri into a file path through the DATA column. A null cursor or
				// path surfaces as the NullPointerException caught below, which shows
				// erreur_choix_image.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				System.out.println(picturePath);

				BitmapFactory.Options options=new BitmapFactory.Options();
				// A sample size of 16 decodes at one sixteenth of the width and height, so a
				// 4000x3000 photo becomes about 250x188 pixels.
				options.inSampleSize = 16;

				bitmap = BitmapFactory.decodeFile(picturePath, options);
				image_utilisateur.setImageBitmap(bitmap);

			}catch(OutOfMemoryError e)
	    	 {
	    		 System.out.println("out of memory");
					System.gc();
					if (bitmap != null)
						bitmap.recycle();
	    	 }catch(NullPointerException e)
	    	 {
	    		 Functions.showAlertDialog(this, getResources().getString(R.string.error),
	    				 				getResources().getString(R.string.erreur_choix_image),
	    				 				R.drawable.alert);
	    	 }


		} else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

			try{
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize = 16;
				// The camera branch takes its path from the file the camera was told to write.
				picturePath = fileUri.getPath();
				if (bitmap != null)
					bitmap.recycle();
				bitmap = BitmapFactory.decodeFile(picturePath, options);
				image_utilisateur.setImageBitmap(bitmap);
				picturePath.substring(picturePath.lastIndexOf("/") + 1, picturePath.length());

			}catch(OutOfMemoryError e)
			{
				System.out.println("out of memory");
				System.gc();
				if (bitmap != null)
					bitmap.recycle();
			}
		}
	}

	
	
	/**
	 * Returns the SHA-1 digest of the UTF-8 bytes as lowercase hex: 20 bytes give 40 characters.
	 * If either exception is caught, it returns "".
	 */
	private String encryptX(String password) {

		String sha1 = "";
		try
		{
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update(password.getBytes("UTF-8"));
			sha1 = byteToHex(crypt.digest());
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return sha1;
	}

	private String byteToHex(final byte[] hash)
	{
		Formatter formatter = new Formatter();
		for (byte b : hash)
		{
			// Each byte becomes exactly two hex digits, and a negative byte such as -1 is written
			// as "ff".
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	/**
	 * Unlike the alerts shown through Functions.showAlertDialog, the OK button here also ends the
	 * screen with RESULT_OK.
	 */
	public void showMessageDialog(Context context, String title,
			String message, int icon) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);

		TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);
		txtTitre.setText(title);

		TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message_dialog);
		txtMessage.setText(message);

		ImageView iconAlert = (ImageView) dialog.findViewById(R.id.icon_alert);
		iconAlert.setImageResource(icon);

		Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.cancel();
				CreationCompte.this.setResult(RESULT_OK);
				CreationCompte.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the action bar with the custom_menu view: the left button finishes this screen and
	 * the right button returns to MainActivity.
	 */
	private void getMyActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		TextView title = (TextView)findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.user_info_bar));		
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
				Intent intent = new Intent(CreationCompte.this, MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity is brought back and the activities
				// above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}



	/**
	 * Called once per id by showDialog; any id other than Date_Dialog_ID gets null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch(id)
		{
		case Date_Dialog_ID:
			// create a new DatePickerDialog with values you want to show
			d = new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
			break;
		}

		return d;
	}


	@SuppressWarnings("deprecation")
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// set date picker for current date
		DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
		// The dialog is cached after its first creation, so it is reset to the stored date each
		// time it is shown.
		datePickerDialog.updateDate(mYear, mMonth, mDay);
	}


	/**
	 * Stores the chosen date and redraws the text, which is what validateAndSubmit later reads.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayDate(txt_date_naissance);
		}
	};

	/**
	 * Update the current date in the text view
	 */
	private void updateDisplayDate(TextView txtDate) {
		// Month is 0 based so add 1
		String day = String.valueOf(mDay);
		// Day 5, month index 2 and year 1990 give "05/03/1990", matching the dd/MM/yyyy pattern
		// that validerDateNaissance parses.
		String month = String.valueOf(mMonth +1);

		if (day.length() == 1)
			day = "0"+day;
		if (month.length() == 1)
			month = "0"+month;

		txtDate.setText(
				new StringBuilder()
				.append(day).append("/")
				.append(month).append("/")
				.append(mYear));
	}

	/**
	 * Both dates go through the same dd/MM/yyyy format, which drops the time of day. Today's date
	 * is therefore not before today and returns false, while yesterday returns true. A string that
	 * fails to parse returns false and shows an error alert.
	 */
	@SuppressLint("SimpleDateFormat")
	private Boolean validerDateNaissance(String dateNaissance)
	{
		Boolean isValideDate = true;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date convertedDate;
		try {
			convertedDate = sdf.parse(dateNaissance);
			String currentDateandTime = sdf.format(new Date());
			isValideDate = convertedDate.before(sdf.parse(currentDateandTime));
		} catch (Exception ex) {
			ex.printStackTrace();
			isValideDate = false;
			Functions.showAlertDialog(getApplicationContext(), getResources().getString(R.string.error)
					, getResources().getString(R.string.error), R.drawable.alert);
		}
		return isValideDate;
	}

	/**
	 * onPreExecute shows a progress dialog, doInBackground sends the form and keeps the reply in
	 * responseBody, and onPostExecute reads the reply or relies on networkError to skip it.
	 */
	private class WSCreateClass extends AsyncTask<HashMap<String,Object>, Object, Object>
	{
		ProgressDialog mProgressDialog;
		String responseBody;
		boolean networkError = false;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = Functions.getProgressDialog(CreationCompte.this, getResources().getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(HashMap<String, Object>... params) {
			try{

				
				Log.i("path_photo", picturePath);
				String name = nomEditText.getText().toString();
				String prenom = prenomEditText.getText().toString();
				String mail = MailEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				String confirmpassword = confirmpasswordEditText.getText().toString();
				String dateNaissance = txt_date_naissance.getText().toString();
				
				int selectedId = radioGenreGroup.getCheckedRadioButtonId();
				radioGenreButton = (RadioButton) findViewById(selectedId);
				String genreUtilisateur = radioGenreButton.getText().toString();
				
				
				// The upload name is Functions.getDateString() followed by the lowercased file
				// name after the last slash, so ".../IMG_A.JPG" contributes "img_a.jpg".
				String nomPhoto = Functions.getDateString() +
						picturePath.substring(picturePath.lastIndexOf("/") + 1, picturePath.length())
						.toLowerCase();
				
			    ByteArrayOutputStream bos = new ByteArrayOutputStream();
			    // The upload is the downsampled bitmap re-encoded as JPEG at quality 75, not the
			    // original file.
			    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			    byte[] data = bos.toByteArray();
				Log.i("fdsfs", data.length+"");

			    HttpClient httpClient = new DefaultHttpClient();
			    HttpPost postRequest = new HttpPost(WSController.DL_URL + "upload");
			    ByteArrayBody bab = new ByteArrayBody(data, nomPhoto);
			    Log.i("nomPhoto", nomPhoto);
			    MultipartEntity reqEntity = new MultipartEntity();
			    reqEntity.addPart("photo", bab);
			    reqEntity.addPart("nomUtilisateur", new StringBody(name, Charset.forName("UTF-8")));
			    reqEntity.addPart("login", new StringBody(mail, Charset.forName("UTF-8")));
			    // Only the hex digest from encryptX is sent for the password.
			    reqEntity.addPart("motPasse", new StringBody( encryptX(password)));
			    reqEntity.addPart("prenom", new StringBody(prenom, Charset.forName("UTF-8")));
			    reqEntity.addPart("genreUtilisateur", new StringBody(genreUtilisateur));
			    reqEntity.addPart("dateNaissance", new StringBody(dateNaissance));
			    postRequest.setEntity(reqEntity);
			    HttpResponse response = httpClient.execute(postRequest);
			    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			    String sResponse;
			    StringBuilder s = new StringBuilder();

			    // The reply lines are joined without separators.
			    while ((sResponse = reader.readLine()) != null) {
			        s = s.append(sResponse);
			    }
				Log.i("message", s.toString());
			    responseBody = s.toString();
				
			}catch(ConnectTimeoutException error){
				networkError = true;
				Message msg = Message.obtain();
				msg.what = 10;
				networkErrorHandler.sendMessage(msg);
			}catch(SocketTimeoutException error){
				networkError = true;
				Message msg = Message.obtain();
				msg.what = 10;
				networkErrorHandler.sendMessage(msg);
			}catch(SocketException error){
				networkError = true;
				Message msg = Message.obtain();
				msg.what = 11;
				networkErrorHandler.sendMessage(msg);
			}catch (Exception e) {
				networkError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			mProgressDialog.dismiss();
			if (!networkError)
			{
				// A reply of "0" means the login is already taken; any other reply is treated as
				// success and leads to showMessageDialog.
				if (responseBody.equals("0"))				
					Functions.showAlertDialog(CreationCompte.this, getResources().getString(R.string.warning),
							getResources().getString(R.string.login_pris), R.drawable.alert);
				else
				{			
				showMessageDialog(CreationCompte.this, getResources().getString(R.string.Confirmation),
						getResources().getString(R.string.utilisateur_ajoute),R.drawable.check_confirm);
				}
			}

			System.gc();
			super.onPostExecute(result);
		}		
	}	

	/**
	 * Built while the activity is being constructed, so its messages run on that thread, where the
	 * alert dialogs can be shown.
	 */
	Handler networkErrorHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			int message = Integer.parseInt(""+ msg.what);

			switch (message){
			// timeOut message
			case 10:
				Functions.showAlertDialog(CreationCompte.this, getResources().getString(R.string.error)
						,getResources().getString(R.string.timeout),R.drawable.alert);
				break;
			// server unreachable
			case 11:
				Functions.showAlertDialog(CreationCompte.this, getResources().getString(R.string.error)
						,getResources().getString(R.string.serverOff),R.drawable.alert);
				break;
			}
		}
	};

}
