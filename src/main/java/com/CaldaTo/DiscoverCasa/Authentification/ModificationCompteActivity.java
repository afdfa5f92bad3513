/*
 * Lets the signed-in user edit their account using the account-creation layout. On creation it
 * fetches the current details in the background by the "IDAUTH" preference and fills the form; the
 * email is read-only, and birth date and gender are hidden. A photo can be captured with the
 * camera into a timestamped file or picked from the gallery, and onActivityResult stores its path
 * and a downsampled bitmap. Submitting validates the fields, then WSModifyAccount posts a
 * multipart form with the hashed password and the re-encoded photo. Both background tasks report
 * network failures to networkErrorHandler as codes 10 (timeout) and 11 (server unreachable), and
 * it shows the alert on the main thread.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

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

public class ModificationCompteActivity  extends SherlockActivity {
	
	/**
	 * Request codes that tell camera results from gallery results in onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1;  
	private static final int PICK_FROM_GALLERY = 2;
	/**
	 * Subfolder of the public Pictures directory where camera captures are written.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "disco";
	private EditText nomEditText;
	private EditText prenomEditText;
	private EditText MailEditText;
	private EditText passwordEditText;
	private EditText confirmpasswordEditText;
	private LinearLayout btn_ajouter_photo;
	private ImageView image_utilisateur;
	Button creer_compte;
	Bitmap bitmap;
	/**
	 * Path of a newly chosen photo; it stays "" until one is picked or captured, and
	 * WSModifyAccount treats "" as an unchanged photo (isPhotoChanged "0").
	 */
	String picturePath="";
	/**
	 * Set before the camera launches, because the camera writes to this URI and returns no path;
	 * it is saved in onSaveInstanceState so it survives the activity being recreated while the
	 * camera is open.
	 */
	private Uri fileUri;//Contain file URI of image
	private LinearLayout layout_date_naissance; 
	private RadioGroup radioGenreGroup;//Radio group for gender
	private ImageLoader loader;
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Holds "IDAUTH", the account id sent by both tasks, and "PHOTO", the file name of the current
	 * profile picture.
	 */
	private SharedPreferences sharedPreferences;
	
	/** Called when the activity is first created.  */

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// Restores the capture target if the activity was recreated while the camera was in front;
		// without it the CAMERA_REQUEST result would have no file to decode.
		if (savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Reuses the account-creation screen; the lines below adapt it for editing.
		setContentView(R.layout.creer_compte);
		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref",Context.MODE_PRIVATE);
		
		loader = new ImageLoader(getApplicationContext(),"small");
				
		//Link xml elements 
		nomEditText=(EditText)findViewById(R.id.txt_nom_utilisateur);
		prenomEditText=(EditText)findViewById(R.id.txt_prenom);
		MailEditText=(EditText)findViewById(R.id.txt_email);
		// The email is the login and can't be edited here, but it is still sent as "login" on
		// submit.
		MailEditText.setEnabled(false);
		passwordEditText=(EditText)findViewById(R.id.txt_mot_passe);
		confirmpasswordEditText=(EditText)findViewById(R.id.txt_mot_passe_confirm);
		btn_ajouter_photo = (LinearLayout)findViewById(R.id.layout_btn_photo);
		image_utilisateur = (ImageView)findViewById(R.id.photo_utilisateur);
		creer_compte = (Button)findViewById(R.id.btn_enregistrer);
		creer_compte.setText("Modifier");
		
		//Get user information's
		WSGetAccount getAccountTask = new WSGetAccount();
		// Runs asynchronously, so the fields stay empty until its onPostExecute fills them.
		getAccountTask.execute(sharedPreferences.getString("IDAUTH", null));
		
		layout_date_naissance = (LinearLayout)findViewById(R.id.layout_date_naissance);
		// Birth date isn't editable on this screen.
		layout_date_naissance.setVisibility(View.GONE);
		
		radioGenreGroup = (RadioGroup)findViewById(R.id.radio_genre_groupe);
		// Gender isn't editable on this screen either.
		radioGenreGroup.setVisibility(View.GONE);
		
		//Listener: on click on "Create Button"
		creer_compte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nom = nomEditText.getText().toString();
				String prenom = prenomEditText.getText().toString();
				String mail = MailEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				String confirmpassword = confirmpasswordEditText.getText().toString();
				// Passes the picturePath value current at click time, which is "" if no new photo
				// was chosen.
				validateAndSubmit(nom,prenom,mail,password,confirmpassword,picturePath);
		
			}
		});
		
		//Listener: on click on "Add photo" dialog
		btn_ajouter_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Offers two choices whose list positions drive the switch below: 0 opens the
				// camera, 1 opens the gallery.
				final Dialog dialog = new Dialog(ModificationCompteActivity.this,R.style.PauseDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ajouter_photo);

				ListView listAjouterPhoto = (ListView)dialog.findViewById(R.id.list_ajouter_photo);
				ArrayList<HashMap<String, String>> listItem = new  ArrayList<HashMap<String,String>>();

				HashMap<String, String> mapItemList = new HashMap<String, String>();
				mapItemList.put("text","Prendre une photo");
				listItem.add(mapItemList);

				HashMap<String, String> mapItemList1 = new HashMap<String, String>();
				mapItemList1.put("text","Sélectionner une photo");
				listItem.add(mapItemList1);

				SimpleAdapter simpleAdapter  = new SimpleAdapter(ModificationCompteActivity.this, listItem,
						R.layout.list_item_text, new String[]{"text"},
						new int[]{R.id.text_item});
				listAjouterPhoto.setAdapter(simpleAdapter);

				listAjouterPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// Dismissed first so the dialog isn't still showing when the user returns
						// from the camera or gallery.
						dialog.dismiss();
						switch (position) {
						case 0:
							captureImage();
							


							break;
						case 1:
							// The gallery returns a content URI, which onActivityResult resolves
							// to a file path.
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, PICK_FROM_GALLERY);

							break;

						default:
							break;
						}
					}
				});
				//Close dialog
				ImageView btn_fermer = (ImageView)dialog.findViewById(R.id.btn_fermer);
				btn_fermer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// Lets a tap outside the dialog close it, as the close button does.
				dialog.setCanceledOnTouchOutside(true);

				
			}
		});
		
	}
	
	
	/**
	 * Function to validate and submit user input data
	 * @param nom
	 * @param prenom
	 * @param mail
	 * @param password
	 * @param confirmpassword
	 * @param picturePath2
	 */
	protected void validateAndSubmit(String nom, String prenom, String mail,
			String password, String confirmpassword, String picturePath2) {
		// Checks run in order and stop at the first failure, each with its own alert. For example,
		// "Ali" with a valid email and matching 8-character passwords passes every check but the
		// last, since 3 < 4. First name isn't required, but a password is, so any change needs the
		// password typed again.
		boolean isValidate = true;
		if(nom.equals("") || mail.equals("")||password.equals("")||confirmpassword.equals("")) {
			isValidate = false;
			Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.remplir_champs), R.drawable.alert);
		} else if(picturePath == null) {
			isValidate = false;
			Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.veuillez_ajouter_photo), R.drawable.alert);
		}else{
			if(!checkMail(mail)){
				isValidate = false;
				Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.valider_email), R.drawable.alert);
			}else{
				// On a mismatch both password fields are cleared, so the user retypes both.
				if(!confirmpassword.equals(password)){
					isValidate = false;
					passwordEditText.setText("");
					confirmpasswordEditText.setText("");
					Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.confirmer_mot_passe), R.drawable.alert);
				}else{
					// The passwords are equal here, so both lengths match; "abcde" (5) is rejected
					// and "abcdef" (6) passes.
					if(password.length() < 6 && confirmpassword.length() < 6){
						isValidate = false;
						Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.valider_longueur_mot_passe), R.drawable.alert);
					}else{
						if(nom.length() < 4){
							isValidate = false;
							Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.valider_longueur_nom), R.drawable.alert);
						}
					}
				}
				
			}
		}
		if(isValidate){
			// The task reads the form fields again itself; the parameters of this method aren't
			// passed on.
			WSModifyAccount modifyAccountTask = new WSModifyAccount();
			modifyAccountTask.execute();
		}
			
	}
	
	/**
	 * Mail validation function
	 * @param mail
	 * @return true if mail is valid
	 */
	private boolean checkMail(String mail) {
		// Uses Android's built-in email pattern; matches() needs the whole string to match, so a
		// trailing space fails.
		final Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(mail).matches();
	}
	
	
	/**
	 * Launch camera activity
	 */
	private void captureImage() {
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
     
	    // The target file is named before launch, so the camera saves the full-size image there.
	    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
     
        startActivityForResult(intent, CAMERA_REQUEST);
		
	}
	
	public Uri getOutputMediaFileUri(int type){
		return Uri.fromFile(getOutputMediaFile(type));
	}
	
	/**
	 * Returns null if the directory can't be created or the type isn't MEDIA_TYPE_IMAGE. Names
	 * have one-second precision, so two captures in the same second get the same file name.
	 */
	private static File getOutputMediaFile(int type){
		File mediaFile = null;
		//Get path for external storage
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
		//Create a disco directory if it doesn't exist
		if (!mediaStorageDir.exists()) {
		    if (!mediaStorageDir.mkdirs()) {
		        Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
		                  + IMAGE_DIRECTORY_NAME + " directory");
		        return null;
		    }
		}
		
		//Create a media files name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE){
		    mediaFile = new File(mediaStorageDir.getPath() + File.separator
		        + "IMG_" + timeStamp + ".jpg");
		} 
		return mediaFile;
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate to keep the camera target across recreation.
		outState.putParcelable("fileUri", fileUri);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs data for the URI; the camera branch ignores data because the
        // image is already at fileUri.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK && data!= null ) {
        	
        	try{
        		System.gc();
				// Recycles the previous preview bitmap to free its pixel memory before a new one
				// is decoded.
				if (bitmap!= null){
					bitmap.recycle();
				}
			
	            Uri selectedImage = data.getData();
	            // The MediaStore DATA column gives a file-system path, so decodeFile can read the
	            // image and the upload can reuse its name.
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };
	 
	        	Cursor cursor = getContentResolver().query(selectedImage,
	                    filePathColumn, null, null, null);
	        	cursor.moveToFirst();
	 
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            picturePath = cursor.getString(columnIndex);
	            cursor.close();
				System.out.println(picturePath);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
	            // Decodes at 1/16 of the width and height, 1/256 of the pixels: a 4000x3000 photo
	            // becomes about 250x187. This bitmap is also what gets uploaded.
	            options.inSampleSize = 16;
	            
	            bitmap = BitmapFactory.decodeFile(picturePath, options);
				
				image_utilisateur.setImageBitmap(bitmap);
        	}catch (OutOfMemoryError ex)
			{	
				System.out.println("out of memory");
				System.gc();
				if (bitmap != null){
					bitmap.recycle();
				}
			}catch (NullPointerException ex){

					// Reached when the selection has no readable path, for example when the query
					// or the path yields null.
					Toast.makeText(getApplicationContext(), "Impossible de choisir cette image", Toast.LENGTH_LONG).show();
				}
         
        }else if(requestCode == CAMERA_REQUEST && resultCode == RESULT_OK){

        	try{
	        	BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inSampleSize = 16;
	            
	            // The camera wrote to fileUri, so its path becomes the photo path.
	            picturePath = fileUri.getPath();	
				if (bitmap!= null){
					bitmap.recycle();
				}
				
				bitmap = BitmapFactory.decodeFile(picturePath, options);
				image_utilisateur.setImageBitmap(bitmap);
				// Takes the file name after the last "/", for logging only.
				String nomPhoto = picturePath.substring((picturePath.lastIndexOf("/")) + 1,picturePath.length());
				Log.i("Nom photo recommandation: ", nomPhoto);

        	}catch (OutOfMemoryError ex)
			{	
				System.out.println("out of memory");
				System.gc();
				if (bitmap != null){
					bitmap.recycle();
				}
			}
        	
        }
        
	}
	
	/**
	 * Function to encrypt password
	 * @param password
	 * @return encrypted password
	 */
	private String encryptX(String password){
		String sha1 = "";
		try
		{
			// Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters, or "" if
			// hashing throws.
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
			// %x on a byte prints it unsigned, so -1 gives "ff" and 10 gives "0a"; each byte
			// always adds two characters.
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
	
	/**
	 * Show success alert dialog
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param status
	 * @return void
	 */

	
	public void showMessageDialog(Context context, String title, String message, int status){
		final Dialog dialog = new Dialog(ModificationCompteActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		
		//Set dialog title
		TextView txtTitre = (TextView)dialog.findViewById(R.id.txt_titre_dialog);
		txtTitre.setText(title);
		
		//Set dialog message
		 TextView txtMessage = (TextView)dialog.findViewById(R.id.txt_message_dialog);
		 txtMessage.setText(message);
		 
		 //Set alert dialog icon
		 ImageView iconAlert = (ImageView)dialog.findViewById(R.id.icon_alert);
		 iconAlert.setImageResource(status);
		 
		 Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
		 btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK closes the dialog and ends the activity with RESULT_OK, so the calling screen
				// gets a success result.
				dialog.cancel();
				setResult(RESULT_OK);
				finish();
			}
		});
		
		dialog.show();
	}
	
	
	/**
	 * Created as a field initializer while the activity is constructed, so it handles messages on
	 * the main thread where dialogs can be shown, even though the background tasks send them.
	 */
	Handler networkErrorHandler = new Handler(){


		public void handleMessage(Message msg) {

			 // Code 10 means timeout and 11 means server unreachable or another failure; any other
			 // code is ignored.
			 int code = Integer.parseInt(msg.what + "");			
			 switch (code) {
				case 10: 
					Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.timeout), R.drawable.alert);
					break;
				case 11:
					Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.serverOff), R.drawable.alert);
					break;
				default:
					break;
			} 
		}

	};
	
	
	/**
	 * The params are unused; the task reads the form fields and picturePath directly.
	 */
	private class WSModifyAccount extends AsyncTask<HashMap<String, Object>, Object, Object>
	{
		ProgressDialog mProgressDialog;
		String responseBody;
		/**
		 * When set, onPostExecute skips reading the response, because the handler has already
		 * shown an alert.
		 */
		boolean networkError=false;

		public void onPreExecute() {
			
			mProgressDialog=Functions.getProgressDialog(ModificationCompteActivity.this, "Chargement...");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(HashMap<String, Object>... params) {
			try{

				Log.i("path_photo",picturePath);
				String nom = nomEditText.getText().toString();
				String prenom = prenomEditText.getText().toString();
				String mail = MailEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				
			   HttpClient httpClient = new DefaultHttpClient();
		       HttpPost postRequest = new HttpPost(WSController.DL_URL + "modifyAccount");
		       MultipartEntity reqEntity = new MultipartEntity();
		       
		       // "1" tells the server a new photo part follows; "0" means keep the existing one.
		       StringBody sb =	new StringBody (picturePath.equals("") ? "0" : "1");
		       reqEntity.addPart("isPhotoChanged", sb);

		       reqEntity.addPart("nomUtilisateur", new StringBody(nom, Charset.forName("UTF-8")));
		       reqEntity.addPart("login", new StringBody(mail, Charset.forName("UTF-8")));
		       // Only the hash is sent; validation already guaranteed a non-empty password.
		       reqEntity.addPart("motPasse", new StringBody(encryptX(password)));
		       reqEntity.addPart("prenom", new StringBody(prenom, Charset.forName("UTF-8")));
		       // Identifies which account to modify, using the same id that was used to load it.
		       reqEntity.addPart("id", new StringBody(sharedPreferences.getString("IDAUTH", null)));

		       if(!picturePath.equals("")){

		    	   // The upload name is Functions.getDateString() followed by the lowercased file
		    	   // name, for example prefix + "img_x.jpg" for ".../IMG_X.JPG".
		    	   String nomPhoto = new StringBuilder().append(Functions.getDateString()).append(picturePath.substring((picturePath.lastIndexOf("/")) + 1,picturePath.length()).toLowerCase()).toString();
		    	   ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    	   // Re-encodes the downsampled preview bitmap as JPEG at quality 75, so the
		    	   // server gets the reduced image, not the original file.
		    	   bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		    	   byte[] data = bos.toByteArray();
		    	   Log.i("fdsfs",data.length+"");
		    	   ByteArrayBody bab = new ByteArrayBody(data, nomPhoto);

		    	   Log.i("nomPhoto",nomPhoto);
		    	   reqEntity.addPart("photo", bab);
		       }

		       postRequest.setEntity(reqEntity);

				HttpResponse response = httpClient.execute(postRequest);
		       BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		       StringBuilder s = new StringBuilder();
		       String sResponse;

		       // Lines are joined without separators, so a one-line reply such as "0" arrives
		       // unchanged.
		       while ((sResponse = reader.readLine()) != null) {
		             s = s.append(sResponse);

		       }

		       Log.i("message",s.toString());

		        responseBody = s.toString();
				

				

			} catch (ConnectTimeoutException e) {
				// Connection and read timeouts both map to code 10.
				networkError=true;
				Message msg=Message.obtain();
				msg.what=10;
				networkErrorHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				networkError=true;
				Message msg=Message.obtain();
				msg.what=10;
				networkErrorHandler.sendMessage(msg);
			} catch (SocketException e) {
				// Socket errors and any other exception map to code 11.
				networkError=true;
				Message msg=Message.obtain();
				msg.what=11;
				networkErrorHandler.sendMessage(msg);
			}catch (Exception e) {
				networkError=true;
				Message msg=Message.obtain();
				msg.what=11;
				networkErrorHandler.sendMessage(msg);
	   	    }



			return null;
		}

		public void onPostExecute(Object result) {

			this.mProgressDialog.dismiss();
			if(!networkError){
				// A reply of "0" means the login is already taken; any other reply counts as
				// success.
				if(responseBody.equals("0")){
					Functions.showAlertDialog(ModificationCompteActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.login_pris), R.drawable.alert);	
				}else{
					showMessageDialog(ModificationCompteActivity.this, getResources().getString(R.string.Confirmation), getResources().getString(R.string.confirm_modif_utilistaeur), R.drawable.check_confirm);	
				}
					
			}
			System.gc();
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Replaces the bar title with a custom view; its buttons are found through the activity
		// after setCustomView has attached it.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText("Modification compte");

		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				
				finish();
			}
		});

		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v){

				Intent intent = new Intent(ModificationCompteActivity.this,MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and removes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
		return true;
	}
	
	/**
	 * Loads the account for the id in params[0] and fills the form on the main thread.
	 */
	class WSGetAccount extends AsyncTask<String, Void, Void> {

		HashMap<String,Object> map;
		ProgressDialog mProgressDialog;
		boolean networkError = false;
		@Override
		protected void onPreExecute() {
			mProgressDialog=Functions.getProgressDialog(ModificationCompteActivity.this, "Chargement...");

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Fetches the account with a GET to "Discover/" plus the id.
				String reponse = WSController.executeHttpGEt("Discover/"+params[0]);
				System.out.println(reponse);
				// map stays null on any failure, which onPostExecute checks.
				map = WSController.parserHashMap(reponse);
			} catch (ConnectTimeoutException e) {
				Message msg=Message.obtain();
				msg.what=10;
				networkErrorHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				Message msg=Message.obtain();
				msg.what=10;
				networkErrorHandler.sendMessage(msg);
			} catch (SocketException e) {
				Message msg=Message.obtain();
				msg.what=11;
				networkErrorHandler.sendMessage(msg);
			}catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			//Set user information's in details, when the account could be loaded
			if (map != null) {
				nomEditText.setText(map.get("nom").toString());
				prenomEditText.setText(map.get("prenom").toString());
				MailEditText.setText(map.get("email").toString());
				// The photo comes from the stored "PHOTO" preference, not from the server's reply.
				String photo = sharedPreferences.getString("PHOTO", null);
				loader.DisplayImage(WSController.DL_URL + "img/" + photo, image_utilisateur, null);
			}

			
			// Dismissed after the fields are filled, whether or not loading succeeded.
			mProgressDialog.dismiss();

		}
	}

}
