/*
 * Shows a list of records, each a HashMap of fields, loaded either from a web service in pages of
 * 15 or, when the "offline" preference is set, from a local database method that is chosen by name
 * and called through reflection. Everything the screen needs comes from the urlsHashMap intent
 * extra: URLs, database method names and argument patterns, bottom-bar visibility and the title.
 * Both loaders append into the static elements list that the adapter displays. Online loads start
 * in onCreate, from the search and refresh buttons, and from onScroll when the end of a full page
 * is reached; a request counter drops results from requests that a newer one has overtaken.
 * Network errors are caught on the worker thread and shown as dialogs through a Handler on the
 * main thread.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Adapter.AdapterPharma;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.Map.MapActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The anonymous Handler field below holds a reference to this activity; the lint warning about
 * that is silenced here.
 */
@SuppressLint("HandlerLeak")
public class ListePharma extends SherlockFragmentActivity implements
		AbsListView.OnScrollListener {

	private ListView listView;
	/**
	 * Bottom-bar views, assigned and shown or hidden by initBottomBar from the "bottomBAr" map.
	 */
	private RelativeLayout filtrer, rechercher, map, convertir,
			seperatorConvertir, seperatorFiltrer, separtorRechercher,
			msgListVide;
	/**
	 * Click count of the search toggle; even values show the search row and odd values hide it.
	 */
	private int click_rechercher = 0;
	/**
	 * Base URL of the next online request; WSGetElements appends the row offset currentPage * 15
	 * to it.
	 */
	public static String complement_url_hebergement = "";
	HashMap<String, Object> donneeHashMap = new HashMap<String, Object>();
	private RelativeLayout rlSearch;
	private ImageView btnSearch;
	/**
	 * Static list shared with the adapter: loaders append to it, and search, refresh and offline
	 * loads clear it first.
	 */
	public static List<HashMap<String, Object>> elements;
	private AdapterPharma adapter;
	/**
	 * Zero means the next page is requested only once the last row is on screen.
	 */
	private int visibleThreshold = 0;
	/**
	 * Number of pages whose rows have arrived, counted in onScroll; the request offset is this
	 * value times 15.
	 */
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * True from the start of a request until onScroll sees the row count grow; it starts true so
	 * no page is requested before the first one arrives.
	 */
	private boolean loading = true;
	// counts the online requests: only the last one started may fill the list
	private int requetes = 0;
	private ProgressBar progress;

	WSController wsController;
	HashMap<String, Object> urlsHashMap;
	private EditText search_box;

	private DataBaseQueries db;
	/**
	 * Picks the parameter signature of the offline database method: 0 none, 1 one String, 2 two
	 * doubles, anything else two Strings.
	 */
	public static int classType = 0;
	private static String type = null;
	public static String methode_name = null;
	/**
	 * Arguments for the offline method; for searchAutr searches the first element is the type.
	 */
	private Object[] paramsValue;
	private SharedPreferences sharedPreferences;
	/**
	 * Read once in onCreate, so a change to the preference only takes effect when the activity is
	 * created again.
	 */
	boolean isOffline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_elements);

		// Every later step reads this map, so the extra must be present.
		urlsHashMap = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("urlsHashMap");

		// Must run before the listeners below, which are set on the views this call assigns.
		initBottomBar();

		// inisialiser
		listView = (ListView) findViewById(R.id.list_view);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		elements = new ArrayList<HashMap<String, Object>>();
		search_box = (EditText) findViewById(R.id.search);
		msgListVide = (RelativeLayout) findViewById(R.id.msg_liste_vide);

		listView.setOnScrollListener(this);
		// The adapter shares the elements list, so appending to it and calling
		// notifyDataSetChanged is enough to redraw.
		adapter = new AdapterPharma(this, elements, 3, urlsHashMap);
		listView.setAdapter(adapter);

		complement_url_hebergement = String.valueOf(urlsHashMap
				.get("url_all_Iffo"));

		// Test if its offline
		sharedPreferences = this.getApplicationContext()
				.getSharedPreferences("LocalPref", Context.MODE_PRIVATE);
		isOffline = sharedPreferences.getBoolean("offline", false);
		if (!isOffline) {

			new WSGetElements().execute(null, null, null);
		}

		else {
			// A missing "method_all_info" entry or a null "classType" (unboxing) throws
			// NullPointerException, which closes the screen.
			try {
				// get how to handle offline mode for each Activity
				methode_name = urlsHashMap.get("method_all_info").toString();
				classType = (Integer) urlsHashMap.get("classType");
				paramsValue = (Object[]) urlsHashMap.get("paramsValue");
				new WSGetElementsInOffline().execute(null, null, null);
			} catch (NullPointerException ex) {
				Toast.makeText(
						this.getApplicationContext(),
						"Internet connection needed",
						Toast.LENGTH_SHORT).show();
				this.finish();
			}

		}

		// Btn map
		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int resultCode = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext());
				// The map opens only when Play Services is usable and at least one row is loaded.
				if (resultCode == ConnectionResult.SUCCESS) {
					if (ListePharma.elements.size() > 0) {
						Intent intent = new Intent(getApplicationContext(),
								MapActivity.class);
						// The loaded rows travel to the map inside urlsHashMap under "data".
						urlsHashMap.put("data", elements);
						urlsHashMap.put("simple", "simple");
						intent.putExtra("urlsHashMap", urlsHashMap);
						intent.putExtra("markers", "yes");
						startActivity(intent);
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.listeVide),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							resultCode, ListePharma.this, 10);
					dialog.show();
				}
			}
		});

		// btn convertisseur
		convertir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Functions.isInternetON(getApplicationContext())) {
					Intent intent = new Intent(getApplicationContext(),
							ConvertisseurDeviseActivity.class);
					// Overwrites "typeElement" in this activity's own map before passing it on.
					urlsHashMap.put("typeElement", "Convertisseur");
					intent.putExtra("urlsHashMap", urlsHashMap);
					startActivity(intent);
				} else {
					Functions.showAlertDialog(
							ListePharma.this,
							getResources().getString(R.string.error),
							getResources().getString(
									R.string.internet_connection_error),
							R.drawable.alert);
				}

			}
		});

		// Btn rechercher
		rechercher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Parity of the click count decides whether this click opens or closes the search
				// row.
				switch (click_rechercher % 2) {
				case 0:
					rlSearch.setVisibility(View.VISIBLE);
					rlSearch.setSelected(true);
					rechercher.setBackgroundResource(R.drawable.normal);
					break;

				case 1:
					rlSearch.setVisibility(View.GONE);
					rechercher
							.setBackgroundResource(R.drawable.button_not_pressed);
					break;

				default:
					break;
				}

				click_rechercher++;
			}
		});

		// Btn qui lance la recherche
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOffline) {
					// With the text "abc", the URL becomes the url_Search value plus "abc/", and
					// the first request appends offset 0.
					complement_url_hebergement = urlsHashMap
							.get("url_Search").toString()
							+ search_box.getText().toString() + "/";
					// Paging restarts from offset 0, and the list is emptied so the search results
					// are not appended to the old rows.
					visibleThreshold = 0;
					currentPage = 0;
					previousTotal = 0;
					loading = true;
					ListePharma.elements.clear();
					adapter.notifyDataSetChanged();
					new WSGetElements().execute(null, null, null);
				} else {
					String searchText = search_box.getText().toString();
					// Ex: searchHebergement(String titre) ou
					// searchAutr(type,titre)
					methode_name = urlsHashMap.get("method_search").toString();

					// Cas des autres
					if (ListePharma.methode_name.startsWith("searchAutr")) {
						type = paramsValue[0].toString();
						classType = 3;
						paramsValue = new Object[] { type, searchText };
					}
					// cas des hebergements
					else {
						paramsValue = new Object[] { searchText };
						classType = 1;
					}

					// The offline task clears the list itself in onPreExecute.
					new WSGetElementsInOffline().execute();
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Get the action bar
		ActionBar actionBar = getSupportActionBar();

		// Enabling Custom Navigation Buttons to be displayed
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// Inflate the custom View
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(v);

		// On recupere le nom de l'activite
		TextView nomActivite = (TextView) findViewById(R.id.middlePosition);
		// The title shown in the action bar is the "typeElement" entry.
		String name = String.valueOf(urlsHashMap.get("typeElement"));
		nomActivite.setText(name);

		// Navigation button
		ImageButton btnLeft = (ImageButton) findViewById(R.id.leftPosition);
		btnLeft.setBackgroundResource(R.drawable.ic_back_button);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Btn refresh
		ImageButton btnLancer = (ImageButton) findViewById(R.id.rightPosition);
		btnLancer.setBackgroundResource(R.drawable.ic_refresh);
		btnLancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Refresh restores the unfiltered URL and paging state; offline, it restores the
				// unfiltered method, arguments and classType.
				if (!isOffline) {
					complement_url_hebergement = String.valueOf(urlsHashMap
							.get("url_all_Iffo"));
					visibleThreshold = 0;
					currentPage = 0;
					previousTotal = 0;
					loading = true;
					ListePharma.elements.clear();
					adapter.notifyDataSetChanged();
					// Clears the search text, so the box matches the unfiltered list.
					search_box.setText("");
					new WSGetElements().execute(null, null, null);
				} else {
					try {
						methode_name = urlsHashMap.get("method_all_info")
								.toString();
						paramsValue = (Object[]) urlsHashMap
								.get("paramsValue");
						classType = (Integer) urlsHashMap.get("classType");
						new WSGetElementsInOffline().execute(null, null, null);
					} catch (NullPointerException ex) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.internet_connection_error),
								Toast.LENGTH_SHORT).show();
						finish();
					}

				}

			}
		});

		return true;
	}

	/**
	 * Infinite paging: a first page of 15 rows raises the total from 0 to 15, so loading turns
	 * false, previousTotal becomes 15 and currentPage becomes 1; reaching the end then requests
	 * offset 15.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (loading) {
			// The count only grows once a request's rows have been added, which marks that page as
			// received.
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
		}
		// load the next page of 15 when the end of the list is reached (online only: offline
		// the query gives the whole list)
		if (!isOffline && !loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
				&& totalItemCount % 15 == 0) {

			// A page shorter than 15 ends paging: with 22 rows, 22 % 15 is 7, so no further
			// request is made.
			try {
				loading = true;
				new WSGetElements().execute(null, null, null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * chargement des elements
	 * 
	 */
	class WSGetElements extends
			AsyncTask<Object, Object, List<HashMap<String, Object>>> {

		/**
		 * Taken when the task is constructed on the main thread; a later task raises requetes,
		 * which marks this one as stale.
		 */
		private final int requete = ++requetes;

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {

			List<HashMap<String, Object>> list = null;
			try {
				if (Functions.isInternetON(getApplicationContext())) {
					String jsonString;
					// With currentPage 2, the base URL gets "30" appended, requesting rows from
					// offset 30.
					jsonString = WSController
							.executeHttpGEt(complement_url_hebergement
									+ (currentPage * 15));

					list = WSController.parserListHashMap(jsonString);

				}
			} catch (SocketTimeoutException e) {
				// Dialogs cannot be shown from the worker thread, so the error code is posted to
				// the main-thread handler instead.
				Message msg = Message.obtain();
				msg.what = 10;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (SocketException e) {
				Message msg = Message.obtain();
				msg.what = 11;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (Exception e) {
				System.out.println("here");
				e.printStackTrace();
			}

			// Null when there is no connection or the request or parsing failed.
			return list;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, Object>> result) {
			// A search or refresh started since has cleared the list: these rows are stale.
			if (requete != requetes)
				return;
			// A null result (no connection, failed request) adds no rows, so the empty-list message
			// shows only when no rows are shown.
			try {
				if (result != null)
				for (int position = 0; position < result.size(); position++) {
					ListePharma.elements.add(result.get(position));
				}

				if (ListePharma.elements.size() < 1) {
					msgListVide.setVisibility(View.VISIBLE);
				} else {
					msgListVide.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
			} catch (Exception e) {
				// If adding rows or updating the views fails, the screen falls back to the
				// empty-list message.
				msgListVide.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so messages from the worker thread
	 * are handled there.
	 */
	Handler mWSGetHebergementHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Code 10 marks a socket timeout and 11 any other socket error; other codes are
			// ignored.
			int code = Integer.parseInt(msg.what + "");
			switch (code) {
			case 10:
				Functions.showAlertDialog(ListePharma.this, getResources().getString(
						R.string.error), getResources().getString(
						R.string.timeout), R.drawable.alert);
				break;
			case 11:
				Functions.showAlertDialog(ListePharma.this, getResources().getString(
						R.string.error), getResources().getString(
						R.string.serverOff), R.drawable.alert);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Assigns the bottom-bar views and sets each one's visibility from the "bottomBAr" map; a
	 * missing key throws NullPointerException from onCreate, where it is not caught.
	 */
	private void initBottomBar() {
		filtrer = (RelativeLayout) findViewById(R.id.filtrer);
		rechercher = (RelativeLayout) findViewById(R.id.rechercher);
		map = (RelativeLayout) findViewById(R.id.map);
		convertir = (RelativeLayout) findViewById(R.id.convertir);
		seperatorConvertir = (RelativeLayout) findViewById(R.id.seperatorConvertisseur);
		seperatorFiltrer = (RelativeLayout) findViewById(R.id.seperatorFiltre);
		separtorRechercher = (RelativeLayout) findViewById(R.id.seperatorRecherche);

		@SuppressWarnings("unchecked")
		HashMap<String, Object> bot = (HashMap<String, Object>) urlsHashMap
				.get("bottomBAr");
		// Each value must parse as an integer that is a View visibility constant, such as
		// View.VISIBLE or View.GONE.
		map.setVisibility(Integer.valueOf(bot.get("map").toString()));
		filtrer.setVisibility(Integer.valueOf(bot.get("filtre").toString()));
		rechercher.setVisibility(Integer.valueOf(bot.get("recherche")
				.toString()));
		convertir.setVisibility(Integer.valueOf(bot.get("convertisseur")
				.toString()));
		seperatorConvertir.setVisibility(Integer.valueOf(bot.get(
				"sepratorConvertissuer").toString()));
		separtorRechercher.setVisibility(Integer.valueOf(bot.get(
				"seperatorRecherche").toString()));
		seperatorFiltrer.setVisibility(Integer.valueOf(bot.get(
				"seperatorFiltre").toString()));
	}

	/**
	 * chargement des elements from DB
	 * 
	 */
	class WSGetElementsInOffline extends
			AsyncTask<Object, Object, List<HashMap<String, Object>>> {

		/**
		 * The parameter types that getMethod uses to find the database method, chosen in
		 * onPreExecute from classType.
		 */
		@SuppressWarnings("rawtypes")
		Class[] classes;
		List<HashMap<String, Object>> hebs;
		Class[] paramString = new Class[] { String.class };// search by title
		Class[] paramDouble = new Class[] { double.class, double.class };// get
																			// all
																			// elemnt
																			// between
																			// 2
																			// position
		Class[] noParam = new Class[] {};// get all elements
		Class[] array = new Class[] { String[].class };
		Class[] paramStrings = new Class[] { String.class, String.class };// get
																			// all
																			// others
																			// element
																			// by
																			// type

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// db initialisation
			if (db == null)
				db = new DataBaseQueries(getApplicationContext());

			if (classType == 0) {
				classes = noParam;
			} else if (classType == 1) {
				classes = paramString;
			} else if (classType == 2) {
				classes = paramDouble;
			} else {
				classes = paramStrings;
			}

			// An offline load always replaces the list instead of appending a page.
			ListePharma.elements.clear();
			adapter.notifyDataSetChanged();

		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {
			try {
				System.out.println("method name" + methode_name);
				// getMethod finds only a public method with exactly these parameter types; a
				// missing method, a failed cast or a short paramsValue lands in the catch, and no
				// rows are added.
				Method m = db.getClass().getMethod(methode_name, classes);
				if (classType == 0) {
					classes = noParam;
					hebs = (List<HashMap<String, Object>>) m.invoke(db);

				} else if (classType == 1) {
					classes = paramString;
					hebs = (List<HashMap<String, Object>>) m.invoke(db,
							paramsValue[0]);

				} else if (classType == 2) {

					classes = paramDouble;
					// Get latitude and longitude from paramsValues
					double latitude = Double.valueOf(paramsValue[0].toString());
					double longitude = Double.valueOf(paramsValue[1]
							.toString());

					hebs = (List<HashMap<String, Object>>) m.invoke(db,
							latitude, longitude);

				} else {
					classes = paramStrings;
					// get type and ville from paramsValues
					String type = paramsValue[0].toString();
					String ville = paramsValue[1].toString();
					hebs = (List<HashMap<String, Object>>) m.invoke(db, type,
							ville);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Null if the lookup or the call failed.
			return hebs;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, Object>> result) {
			// A failed query (null) adds no rows and shows the empty-list message.
			if (result != null)
			for (int position = 0; position < result.size(); position++) {
				ListePharma.elements.add(result.get(position));
			}
			if (ListePharma.elements.size() < 1) {
				msgListVide.setVisibility(View.VISIBLE);
			} else {
				msgListVide.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.GONE);

			// Resets the signature to no parameters, so an offline load that does not set
			// classType again calls the no-argument form.
			ListePharma.classType = 0;
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no offline load ever ran.
		if (db != null) {
			db.close();
		}
		// elements is static, so it is emptied here instead of keeping the rows after the screen
		// is destroyed.
		elements.clear();

	}

}
