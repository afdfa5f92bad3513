/*
 * Shows the reviews of one element: name, vote count, average rating and photo come from intent
 * extras, while the review rows are fetched page by page from the reviews web service. The
 * activity listens to the list's scrolling, and onScroll decides when to start another
 * WSGetReviews task, sharing currentPage, previousTotal and loading with it to choose the offset
 * and avoid overlapping requests. Fetched rows are appended to avis, which backs a ListAvisAdapter
 * created on the first result. Timeouts and socket errors travel from the worker thread to
 * ExceptionHandler, which shows error dialogs on the UI thread.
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
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.ListAvisAdapter;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class FicheAvis extends SherlockFragmentActivity implements AbsListView.OnScrollListener {

	/**
	 * Created by each task in onPreExecute and dismissed in onPostExecute; a newer task replaces
	 * the reference.
	 */
	ProgressDialog mProgressDialog;

	private String id;
	private RatingBar voteView;
	private TextView nomElementView;
	private TextView totalAvisView;
	private TextView txtMoyenneAvis;
	private LinearLayout btnAddReview;
	private TextView title;
	private ImageButton addComment;
	private ImageButton back;
	private ImageView photo;
	private ImageLoader loader;
	private SharedPreferences sharedPreferences;

	private ListView listAvis;
	/**
	 * Holds every row fetched so far; the adapter is built over this same list, so appending to it
	 * and calling notifyDataSetChanged is how new rows appear.
	 */
	private List<HashMap<String, Object>> avis;
	private ListAvisAdapter listAvisAdapter;
	
	private WSController wsController;
	
	/**
	 * With a threshold of 0 the next page is requested only once the last row is on screen.
	 */
	private int visibleThreshold = 0;
	/**
	 * Counts pages received; it is still 0 for the first request, which therefore asks for offset
	 * 0.
	 */
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * Starts true because onCreate launches the first fetch, and stays true until the list has
	 * grown past previousTotal.
	 */
	private boolean loading = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_avis);

		listAvis = (ListView) findViewById(R.id.list_reviews);
        listAvis.setOnScrollListener(this);

		nomElementView = (TextView) findViewById(R.id.nom_element);
		txtMoyenneAvis = (TextView) findViewById(R.id.txt_moyenne_avis);
		voteView = (RatingBar) findViewById(R.id.avis_rating_bar);
		totalAvisView = (TextView) findViewById(R.id.txt_total_avis);
		btnAddReview = (LinearLayout) findViewById(R.id.commenter);
		photo = (ImageView) findViewById(R.id.photo_element);

		avis = new ArrayList<HashMap<String, Object>>();

		id = getIntent().getStringExtra("idElement");

		nomElementView.setText(getIntent().getExtras().getString("nomElement"));
		totalAvisView.setText(" "
				+ getIntent().getExtras().getString("nbVote"));

		// Float.valueOf throws on a missing or non-numeric vote extra, so callers must pass it as
		// a numeric string.
		voteView.setRating(Float.valueOf(getIntent().getExtras().getString(
				"vote")));

		// Disabled so the bar only displays the average and cannot be changed by touch.
		voteView.setEnabled(false);

		// The #.## pattern keeps at most two decimals and drops trailing zeros: a vote of 3.456
		// shows as 3.46 and 4.0 as 4.
		txtMoyenneAvis.setText(""
				+ new DecimalFormat("#.##")
						.format(Float.valueOf(getIntent().getExtras()
								.getString("vote"))));

		loader = new ImageLoader(getApplicationContext(), "small");

		loader.DisplayImage(getIntent().getStringExtra("photo"), photo, null);

		btnAddReview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = null;
				sharedPreferences = getApplicationContext()
						.getSharedPreferences("LocalPref", MODE_PRIVATE);
				// A login counts as present only when both IDAUTH and TYPECOMPTE hold non-empty
				// values; missing keys fall back to empty and route the user to
				// AuthentificationActivity.
				String idAuth = sharedPreferences.getString("IDAUTH", "");
				String typeComtpe = sharedPreferences.getString(
						"TYPECOMPTE", "");
				if (!idAuth.equals("") && !typeComtpe.equals("")) {
					intent = new Intent(getApplicationContext(),
							AddCommActivity.class);

				} else {
					intent = new Intent(getApplicationContext(),
							AuthentificationActivity.class);
				}

				// The same element extras are forwarded whichever of the two screens is opened.
				intent.putExtra("idElement", id);
				intent.putExtra("nomElement", getIntent().getExtras()
						.getString("nomElement"));
				intent.putExtra("photo", getIntent().getExtras().getString(
						"photo"));
				intent.putExtra("siteweb", getIntent().getExtras().getString("siteweb"));
				intent.putExtra("description", getIntent().getExtras().getString("description"));

				startActivity(intent);
			}
		});

		// Starts the first page request; the three null arguments are not read by doInBackground.
		new WSGetReviews().execute(null, null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);

		bar.setCustomView(v);

		title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.bloc_avis));

		addComment = (ImageButton) findViewById(R.id.rightPosition);
		addComment.setBackgroundResource(R.drawable.add_48);

		// Same login check as the add-review bar; this button also forwards the typeElement extra.
		addComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = null;
				sharedPreferences = getApplicationContext()
						.getSharedPreferences("LocalPref", MODE_PRIVATE);
				String idAuth = sharedPreferences.getString("IDAUTH", "");
				String typeComtpe = sharedPreferences.getString(
						"TYPECOMPTE", "");
				if (!idAuth.equals("") && !typeComtpe.equals("")) {
					intent = new Intent(getApplicationContext(),
							AddCommActivity.class);

				} else {
					intent = new Intent(getApplicationContext(),
							AuthentificationActivity.class);
				}

				intent.putExtra("idElement", id);
				intent.putExtra("nomElement", getIntent().getExtras()
						.getString("nomElement"));
				intent.putExtra("typeElement", getIntent().getExtras()
						.getString("typeElement"));
				intent.putExtra("photo", getIntent().getExtras().getString(
						"photo"));
				intent.putExtra("siteweb", getIntent().getExtras().getString(
						"siteweb"));
				intent.putExtra("description", getIntent().getExtras()
						.getString("description"));

				startActivity(intent);
			}
		});

		back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FicheAvis.this.finish();
			}
		});
		return true;
	}

	// Loads the next page of 10 reviews once the end of the list is reached
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Trace: once the first 10 rows arrive, totalItemCount 10 exceeds previousTotal 0, so
		// loading clears, previousTotal becomes 10 and currentPage becomes 1.
		if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;                
            }
        }

        // With visibleThreshold 0 this holds when the last row is visible, e.g. 10 rows in total,
        // 6 visible, first visible index 4, since 10 - 6 = 4.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
        	// A total that is not a multiple of 10 means the last page came back short, so paging
        	// stops: 23 rows request nothing more, 20 rows request offset 20. If a page comes back
        	// empty the total does not grow, loading stays true and no further request is made.
        	if(totalItemCount%10 == 0){
                 try {
                     // loading is set before execute so further scroll events during the fetch
                     // cannot start a second task.
                     loading = true;
                     new WSGetReviews().execute(null, null, null);
                 } catch (Exception e) {
                         e.printStackTrace();
                 }
        	}
         }
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) { }
	
	/**
	 * Fetches one page of reviews; doInBackground returns a list of row maps on success and null
	 * on any failure.
	 */
	class WSGetReviews extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = Functions.getProgressDialog(FicheAvis.this,
					getResources().getString(R.string.loading));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {
			try {
				// The path ends with the offset 10 * currentPage, e.g. page 2 gives
				// reviews/<id>/20, which ties each page to exactly 10 rows.
				String json = WSController.executeHttpGEt("reviews/" + id
						+ "/" + (10 * currentPage));
				return WSController.parserListHashMap(json);
			} catch (ConnectTimeoutException e) {
				// The code in what is 10 for connect and socket timeouts and 11 for other socket
				// errors; posting through the Handler moves the dialog onto the UI thread, as
				// doInBackground runs on a worker.
				Message msg = Message.obtain();
				msg.what = 10;
				ExceptionHandler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				Message msg = Message.obtain();
				msg.what = 10;
				ExceptionHandler.sendMessage(msg);
			} catch (SocketException e) {
				Message msg = Message.obtain();
				msg.what = 11;
				ExceptionHandler.sendMessage(msg);
			} catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}

			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			List<HashMap<String, Object>> reviews = (List<HashMap<String, Object>>) result;
			try {
				// Rows are appended only while a connection is reported; a null result makes
				// reviews.size() throw, and the catch below dismisses the dialog without adding
				// rows.
				if(Functions.isInternetON(getApplicationContext())){
					for (int i = 0; i < reviews.size(); i++) {
						avis.add(reviews.get(i));
					}
				}
				
				// The adapter is created once, over the shared avis list, on the first result;
				// later pages only need notifyDataSetChanged.
				if (listAvisAdapter == null) {
					listAvisAdapter = new ListAvisAdapter(getApplicationContext(), avis, "FicheAvis");
					listAvis.setAdapter(listAvisAdapter);
				}
				
				listAvisAdapter.notifyDataSetChanged();
				mProgressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				mProgressDialog.dismiss();
			}
		}

	}
	
	/**
	 * Built during activity construction on the UI thread, so the no-argument Handler uses that
	 * thread's looper and handleMessage may show dialogs.
	 */
	Handler ExceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The string round trip leaves the code unchanged, and codes other than 10 and 11 are
			// ignored.
			int code = Integer.parseInt(message.what + "");
			switch (code) {
			case 10:
				Functions.showTitleAndMessageDialogAndCLose(
						FicheAvis.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.timeout));				
				break;

			case 11:
				Functions.showTitleAndMessageDialogAndCLose(
						FicheAvis.this,
						getResources().getString(R.string.error),
						getResources().getString(R.string.serverOff));		
				break;
			}
		}
	};
}
