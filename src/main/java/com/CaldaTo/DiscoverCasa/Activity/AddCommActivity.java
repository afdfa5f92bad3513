/*
 * Lets a signed-in user post a written review with a star rating for the element described by the
 * launching intent, then optionally share it on Facebook and Twitter. The send button validates
 * the text, reads the account id and type from the LocalPref preferences and passes a parameter
 * map to the WSAddReview task, which posts it off the UI thread. Connection failures go as message
 * codes 11 and 12 to WSHandlerException, which shows an alert on the UI thread. onResume resyncs
 * the two share toggles with the real login state, and the upload's onPostExecute reads those
 * flags to choose which shares to run; Twitter goes through the Sharing task.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Authentification.Share;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class AddCommActivity extends SherlockFragmentActivity {

	private EditText txtReview;
	private ImageView photo;
	private LinearLayout ajouter;
	private RatingBar rb;
	/**
	 * Mirror the share toggles. They are set by setToggleState on each resume and by the toggle
	 * clicks, and isTwitterChecked is also cleared when the review is too long for a tweet.
	 */
	private boolean isFacebookChecked, isTwitterChecked;
	/**
	 * Created in WSAddReview.onPreExecute and dismissed in its onPostExecute, on both the normal
	 * and the exception path.
	 */
	ProgressDialog mProgressDialog;
	ImageLoader loader;
	/**
	 * TwitterPref preferences, assigned only in setToggleState, so isTwitterLoggedInAlready can
	 * only read them after the first onResume.
	 */
	private SharedPreferences twtsharedPreferences;
	/**
	 * LocalPref preferences holding the account id (IDAUTH), the account type (TYPECOMPTE) and,
	 * for Twitter accounts, the stored picture URL and name.
	 */
	private SharedPreferences sharedPreferences;
	private ToggleButton shareOnFacebook ;
	private ToggleButton shareOnTwitter ;
	private CheckBox shareToFace;
	private EasyTracker easyTracker = null;
	 private GoogleAnalytics mGaInstance;
	 private Tracker mGaTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajouter_commentaire);
		
		// Records a visit event for this screen through the analytics tracker.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Visite", "Add Comments", "comments activity", null).build());
		loader = new ImageLoader(getApplicationContext(),"normal");
		txtReview = (EditText) findViewById(R.id.txt_message);
		rb =(RatingBar) findViewById(R.id.ratingbar);
		shareOnFacebook= (ToggleButton) findViewById(R.id.toggle_facebook_review);
		shareOnTwitter= (ToggleButton)findViewById(R.id.toggle_twitter_review);
		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);

		photo = (ImageView) findViewById(R.id.photo_element);
		// Shows the element photo whose URL arrives as the photo extra.
		loader.DisplayImage(getIntent().getStringExtra("photo"), photo, null);
		ajouter = (LinearLayout) findViewById(R.id.layout_envoyer);
		ajouter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isReviewValidated()) {
					// Preferences are read again at click time, so a login made on another screen
					// after onCreate is picked up.
					sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);
					String idUser=sharedPreferences.getString("IDAUTH","");
					String typeCompte=sharedPreferences.getString("TYPECOMPTE","");
					// Both the account id and the account type must be non-empty; otherwise the
					// user is asked to authenticate and nothing is sent.
					if (!idUser.equals("") && !typeCompte.equals("")){

						// Parameters for the addCommentaire service. The rating goes as the text
						// of its float, so 3.5 stars becomes "3.5".
						HashMap<String,Object> parameters=new HashMap<String, Object>();
						parameters.put("commentaire", txtReview.getText().toString());
						parameters.put("idElement",getIntent().getStringExtra("idElement"));
						parameters.put("vote",String.valueOf(rb.getRating()));
						parameters.put("login",idUser);
						parameters.put("typeCompte",typeCompte);
						// Twitter accounts also send their stored picture URL and display name, as
						// empty strings if they were never saved.
						if(typeCompte.equals("TWITTER")){
							parameters.put("urlPhoto",sharedPreferences.getString("TWITTERURL",""));
							parameters.put("userName",sharedPreferences.getString("TWITTERNAME",""));
						}
						WSAddReview myReview=new WSAddReview();
						myReview.execute(parameters,null,null);
					
					}
					else {
						Functions.showAlertDialog(AddCommActivity.this,
								getResources().getString(R.string.failure),
								getResources().getString(R.string.auth_request),
								R.drawable.alert);

					}
				}
			}
		});

		rb = (RatingBar) this.findViewById(R.id.ratingbar);
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
			}
		});

		shareOnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a ticked toggle just unticks it. Ticking needs an open active Facebook
				// session; without one the login screen opens, the flag stays false, and
				// setToggleState realigns the button when this screen resumes.
				if(isFacebookChecked){
					shareOnFacebook.setChecked(false);
					isFacebookChecked=false;
				}
				else{
					if(Session.getActiveSession() != null && Session.getActiveSession().getState().isOpened()){
						shareOnFacebook.setChecked(true);
						isFacebookChecked=true;
					}
					else{
						Intent intent = new Intent(getApplicationContext(), AuthentificationActivity.class);
						startActivity(intent);
					}

				}
			}
		});

		shareOnTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the Facebook toggle, with the TWITTER_LOGIN flag in TwitterPref as
				// the login test.
				if(isTwitterChecked){
					shareOnTwitter.setChecked(false);
					isTwitterChecked=false;
				}
				else{
					if(isTwitterLoggedInAlready()){
						shareOnTwitter.setChecked(true);
						isTwitterChecked=true;
					}
					else{
						Intent intent = new Intent(getApplicationContext(), AuthentificationActivity.class);
						startActivity(intent);
					}

				}
			}
		});
	}

	/**
	 * Returns the TWITTER_LOGIN flag from TwitterPref, false when it was never stored.
	 */
	public boolean isTwitterLoggedInAlready() {
		return twtsharedPreferences.getBoolean("TWITTER_LOGIN", false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the action bar's title and home icon with the custom_menu layout: a title in
		// the middle, a back button on the left that finishes this screen, and a home button on
		// the right.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		TextView txt = (TextView) findViewById(R.id.middlePosition);
		txt.setText(R.string.newcomment);
		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddCommActivity.this, MainActivity.class);
				// CLEAR_TOP together with finish returns to an existing MainActivity and removes
				// the screens stacked above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		return true;
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after the login screen opened from a
		// toggle, so logins made there show in the toggles.
		setToggleState();
		super.onResume();
	}

	private void setToggleState() {
		// Each toggle is ticked exactly when its account is logged in: an open active Facebook
		// session, or TWITTER_LOGIN true.
		if(Session.getActiveSession() != null && Session.getActiveSession().getState().isOpened()){
			shareOnFacebook.setChecked(true);
			isFacebookChecked=true;
		}
		else{
			shareOnFacebook.setChecked(false);
			isFacebookChecked=false;
		}
		// Loaded here, before the first isTwitterLoggedInAlready call, which depends on it.
		twtsharedPreferences = getApplicationContext().getSharedPreferences("TwitterPref", MODE_PRIVATE);
		System.out.println(isTwitterLoggedInAlready ());
		if(isTwitterLoggedInAlready()){
			shareOnTwitter.setChecked(true);
			isTwitterChecked=true;
		}
		else{
			shareOnTwitter.setChecked(false);
			isTwitterChecked=false;
		}
	}

	private boolean isReviewValidated(){
		boolean isValid = true;
		String review= txtReview.getText().toString();
		// Reviews under 15 characters are rejected with a warning, e.g. a 10-character text is not
		// sent.
		if(review.length() < 15){
			Functions.showAlertDialog(AddCommActivity.this,
					getResources().getString(R.string.warning),
					getResources().getString(R.string.review_length),
					R.drawable.alert);
			isValid = false;
		}
		// Texts over 140 characters stay valid, but Twitter sharing is unticked after a warning: a
		// 200-character review is still posted, just not tweeted.
		if(review.length() > 140 && isTwitterChecked){
			Functions.showAlertDialog(AddCommActivity.this,
					getResources().getString(R.string.warning),
					getResources().getString(R.string.twit_length),
					R.drawable.alert);
			isTwitterChecked=false;
			shareOnTwitter.setChecked(false);
		}
		return isValid;
	}

	/**
	 * Posts the review map to addCommentaire. responseBody stays null on any failure, and that
	 * null suppresses the confirmation and both shares in onPostExecute.
	 */
	class WSAddReview extends AsyncTask<HashMap<String, Object>, Object, Object> {

		String responseBody=null;
		@Override
		protected void onPreExecute() {
			mProgressDialog = Functions.getProgressDialog(AddCommActivity.this,
					getResources().getString(R.string.loading));

		}

		@Override
		protected Object doInBackground(HashMap<String, Object>... params) {
			WSController httpHandler = new WSController();
			HashMap<String, Object> parametreHashMap=params[0];
			HttpResponse myHttpReponse;
			// Timeouts map to code 12 (timeout alert); socket errors and every other exception map
			// to 11 (server-off alert). The handler then shows the alert on the UI thread.
			try {
				myHttpReponse = WSController.executePostRequest(parametreHashMap,"addCommentaire");
				responseBody = EntityUtils.toString(myHttpReponse.getEntity(),"UTF-8");

			}catch (ConnectTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 12;
				WSHandlerException.sendMessage(msg);
				
			} catch (SocketTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 12;
				WSHandlerException.sendMessage(msg);
			} catch (SocketException e) {
				Message msg = Message.obtain();
				msg.what = 11;
				WSHandlerException.sendMessage(msg);
			}catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
				// Any other failure (no answer, I/O error) leaves the review unposted as well.
				Message msg = Message.obtain();
				msg.what = 11;
				WSHandlerException.sendMessage(msg);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				mProgressDialog.dismiss();
				// On failure the error handler has shown its message; the review is neither
				// confirmed nor shared.
				if(responseBody!=null)
					Functions.showAlertDialog(AddCommActivity.this,
							getResources().getString(R.string.Confirmation),
							getResources().getString(R.string.review_add_confirmation),
							R.drawable.check_confirm);

				//share review on social network if required
				if(responseBody!=null && isFacebookChecked){
					shareReviewOnFacebook();
				}
				if (responseBody!=null && isTwitterChecked) {
					// Tweeting does network work, so it runs in its own Sharing task instead of
					// here on the UI thread.
					new Sharing().execute();
				}
				//count stat of user activity on DiscoverCasa
				easyTracker.send(MapBuilder.createEvent("Comments",getIntent().getExtras().getString("typeElement"),getIntent().getExtras().getString("nomElement"),null).build());
				System.out.println(">>>>>>>>>>>>>>>> type :"+getIntent().getExtras().getString("typeElement"));
				System.out.println(">>>>>>>>>>>>>>>> nome :"+getIntent().getExtras().getString("nomElement"));
				super.onPostExecute(result);
			} catch (Exception e) {
				// If any step above throws, e.g. because an intent extra is missing, only the
				// dialog is closed and the remaining steps are skipped.
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds a Facebook post from the element's intent extras. The caption is the siteweb text
	 * after its first dot, so "a.b.c" gives "b.c", and a text with no dot is kept whole because
	 * indexOf returns -1.
	 */
	private void shareReviewOnFacebook() {
		Share share=new Share(getApplicationContext());
		String titre=getIntent().getExtras().getString("nomElement");
		String description=getIntent().getExtras().getString("description");
		String caption=getIntent().getExtras().getString("siteweb");
		caption=caption.substring(caption.indexOf(".")+1,caption.length());
		String link=getIntent().getExtras().getString("siteweb");
		String photoUrl=getIntent().getExtras().getString("photo");
		String commentaire=txtReview.getText().toString();
		share.AjouterAvis(AddCommActivity.this, titre,caption ,description,link ,photoUrl , commentaire);
		easyTracker.send(MapBuilder.createEvent("Comments","Shared","FaceBook",null).build());

	}
	/**
	 * Tweets the element name, the review and a fixed hashtag with the element photo. It returns
	 * the status from Share, or 0 if anything throws, and Sharing treats 0 as failure.
	 */
	private int shareReviewOnTwitter(){

		try {
			Share share = new Share(getApplicationContext());
			String photoUrl=getIntent().getExtras().getString("photo");
			String commentaire=txtReview.getText().toString();
			String titre=getIntent().getExtras().getString("nomElement");
			return share.shareReviewOnTwitter(photoUrl,titre+" : "+commentaire+"\n#DiscoverCasablanca",loader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Built during construction on the main thread and bound to its looper, so doInBackground can
	 * post error codes here and the alerts appear on the UI thread.
	 */
	Handler WSHandlerException = new Handler() {
		public void handleMessage(Message msg) {
			int i = Integer.parseInt(msg.what + "");
			switch (i) 
			{
			case 11:	
				Functions.showAlertDialog(AddCommActivity.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.serverOff),
						R.drawable.alert);
				break;

			case 12:	
				Functions.showAlertDialog(AddCommActivity.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.timeout),
						R.drawable.alert);
				break;

			// Codes other than 11 and 12 are ignored.
			default:
				break;
			}
		}
	};

	/**
	 * Runs the tweet off the UI thread, then shows a success toast and an analytics event for any
	 * nonzero status, or an error toast for 0.
	 */
	class Sharing extends AsyncTask<Void, Void, Integer>{
		protected Integer doInBackground(Void... params) {
			int status= shareReviewOnTwitter();
			return status;
		}
		protected void onPostExecute(Integer result) {
			if(result!=0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.tweet_shared_conformation), Toast.LENGTH_LONG).show();
				easyTracker.send(MapBuilder.createEvent("Comments","Shared","Twitter",null).build());
			}
			else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.tweet_sharing_error), Toast.LENGTH_LONG).show();
			}

			super.onPostExecute(result);
		}
	}
}
