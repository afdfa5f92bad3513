/*
 * Shows a list of restaurant entries in a scrolling list, loaded either from a web service or,
 * when the "offline" preference is set, from a local DataBaseQueries method picked by name through
 * reflection. Both loader tasks fill the static list that the adapter wraps, then set the progress
 * bar and the empty-list message. All settings come from the "urlsHashMap" intent extra, so it
 * must be read before initBottomBar and the click handlers use it. Search, filter results and
 * refresh reset the paging counters and clear the list before a new load. Opening an entry pushes
 * the current list on a stack, which is popped when the detail screen returns OK.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Adapter.AdapterForList;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.Map.MapActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Recommandation.AjouterRecommandation;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implements the scroll listener so that onScroll can decide whether to request further rows.
 */
@SuppressLint("HandlerLeak")
public class ListeRestaurant extends SherlockFragmentActivity implements AbsListView.OnScrollListener {

	/**
	 * Bottom-bar items, looked up in initBottomBar and shown or hidden from the "bottomBAr"
	 * settings.
	 */
	private RelativeLayout filtrer, seperatorFiltrer, rechercher,
			separtorRechercher, map, addRecommandation, seperatorAdd;

	private ProgressBar progress;
	/**
	 * Counts taps on the search item: an even count shows the search row, an odd count hides it.
	 */
	private int click_rechercher = 0;
	private ListView listView;
	/**
	 * Paging state read by onScroll: previousTotal is the row count seen at the last growth,
	 * currentPage counts those growths and loading is true while rows are awaited; every list
	 * restart resets all four together.
	 */
	private int visibleThreshold = 0, currentPage = 0, previousTotal = 0;
	private boolean loading = true;
	// counts the online requests: only the last one started may fill the list
	private int requetes = 0;
	/**
	 * The adapter was built over this list, so loaders clear and add to it in place and then
	 * notify the adapter.
	 */
	public static List<HashMap<String, Object>> hebergements;
	private AdapterForList adapter;
	/**
	 * URL fetched by the online loader: the "url_all_Iffo" setting, the search URL plus the typed
	 * text, or the URL returned by the filter screen.
	 */
	public static String complement_url_hebergement = "";
	// selects the parameter signature of the DataBaseQueries method called offline
	public static int classType = 0;
	private ImageView btnSearch;
	/**
	 * Settings from the launching intent; the "data" key is overwritten each time rows are handed
	 * to the map or detail screen.
	 */
	HashMap<String, Object> urlsHashMap;
	private EasyTracker easyTracker = null;
	private EditText search_box;
	/**
	 * First offline parameter, kept when an offline search switches to two string arguments.
	 */
	private static String type = null;
	/**
	 * Name of the DataBaseQueries method that the offline task looks up by reflection.
	 */
	public static String methode_name = null;
	DataBaseQueries db;
	boolean isOffline;
	/**
	 * Lists saved when an entry is opened, popped back when the detail screen returns OK.
	 */
	private Stack<List<HashMap<String, Object>>> piles;
	private SharedPreferences sharedPreferences;
	private RelativeLayout convertir, seperatorConvertir, rlSearch;
	private RelativeLayout msgListVide;
	// Google Analytics
	private GoogleAnalytics mGaInstance;

	private Tracker mGaTracker;
	/**
	 * Arguments for the offline method; count and types must fit classType: one value for 1, two
	 * numbers for 2, two strings for 3, four values for any other non-zero type.
	 */
	private Object[] paramsValue;
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_elements);

		urlsHashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("urlsHashMap");
		System.out.println("TAG : "+urlsHashMap);
		// Assigns map, rechercher, filtrer and addRecommandation, which get their listeners below,
		// and reads "bottomBAr", so it must follow the read of urlsHashMap.
		initBottomBar();
		listView = (ListView) findViewById(R.id.list_view);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		hebergements = new ArrayList<HashMap<String, Object>>();
		search_box = (EditText) findViewById(R.id.search);
		msgListVide = (RelativeLayout) findViewById(R.id.msg_liste_vide);
		listView.setOnScrollListener(this);
		adapter = new AdapterForList(getApplicationContext(), hebergements, 0);
		listView.setAdapter(adapter);
		// String.valueOf yields the text "null" when the key is absent instead of throwing.
		complement_url_hebergement =  String.valueOf(urlsHashMap.get("url_all_Iffo"));

		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);
		// Read once here; search and refresh follow this flag, while onActivityResult checks the
		// network itself.
		isOffline = sharedPreferences.getBoolean("offline", false);
		if (!isOffline)
			new WSGetElements().execute(null, null, null);
		else{
		// A missing method name or class type throws NullPointerException (toString on null, or
		// unboxing null to int), which closes the screen with a toast.
		try{
			methode_name = urlsHashMap.get("method_all_info").toString();
			classType = (Integer) urlsHashMap.get("classType");
			 paramsValue = (Object[]) urlsHashMap
					.get("paramsValue");
			new WSGetElementsInOffline().execute(null, null, null);
		}catch(NullPointerException e){
			Toast.makeText(getApplicationContext(), "Internet connection needed", Toast.LENGTH_SHORT).show();
			finish();
		}
		}
		Log.i("complement_url_hebergement", complement_url_hebergement);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with the text "pizza" the URL becomes the "url_Search" value followed
				// by "pizza/".
				if (!isOffline) {
					complement_url_hebergement = urlsHashMap.get("url_Search").toString()
							+ search_box.getText().toString() + "/";
					// Resetting the counters makes onScroll treat the new result as a fresh first
					// page.
					visibleThreshold = 0;
					currentPage = 0;
					previousTotal = 0;
					loading = true;
					hebergements.clear();
					adapter.notifyDataSetChanged();
					new WSGetElements().execute(null, null, null);
				} else {
					String searchText = search_box.getText().toString();
					methode_name = urlsHashMap.get("method_search").toString();
					// For methods starting with "searchAutr" the current first parameter is kept
					// and sent with the text as two strings; e.g. ["x"] and "tagine" give ["x",
					// "tagine"] with classType 3, otherwise ["tagine"] with classType 1.
					if(methode_name.startsWith("searchAutr")){
					type = paramsValue[0].toString();
					classType = 3;
					paramsValue = new Object[2];
					paramsValue[0] = type;
					paramsValue[1] = searchText;
					} else {
						paramsValue = new Object[1];
						paramsValue[0] = searchText;
						classType = 1;
					}
					// No clearing here: the offline task empties the list in its onPreExecute.
					new WSGetElementsInOffline().execute();
				}
			}
		});

		// Opens the map with the current rows as "data" and "markers" set to "yes", only when Play
		// services are usable and the list is not empty.
		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// if map service available
				int i = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext());
				// Any code but SUCCESS is passed to the error dialog.
				if (i == ConnectionResult.SUCCESS) {
					if (hebergements.size() > 0) {
						Intent mapIntent = new Intent(getApplicationContext(),
								MapActivity.class);
						urlsHashMap.put("data", hebergements);
						mapIntent.putExtra("urlsHashMap", urlsHashMap);
						mapIntent.putExtra("markers", "yes");
						startActivity(mapIntent);
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources()
										.getString(R.string.listeVide),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					// show dialog install google map api.
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(i,
							ListeRestaurant.this, 10);
					dialog.show();
				}
			}
		});

		rechercher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The parity of the tap count alternates between showing and hiding the search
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

		filtrer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter screen class comes from the settings; its answer arrives in
				// onActivityResult with request code 1.
				Class<?> classFilter = (Class<?>) urlsHashMap.get("filterActivity");
				Intent filterIntent = new Intent(getApplicationContext(),
						classFilter);
				filterIntent.putExtra("source", "f1_Hebergements");
				filterIntent.putExtra("urlsHashMap", urlsHashMap);
				startActivityForResult(filterIntent, 1);
			}
		});

		// choisir object de la liste
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int item_position_in_liste, long arg3) {
				Intent intent = new Intent(getApplicationContext(),
						FicheElement.class);
				// The position indexes hebergements directly, so the adapter must show rows in
				// list order.
				urlsHashMap.put("data", hebergements.get(item_position_in_liste));
				intent.putExtra("urlsHashMap", urlsHashMap);
				if (piles == null)
					piles = new Stack<List<HashMap<String, Object>>>();
				// Pushes the same list object the adapter shows; request code 2 below lets
				// onActivityResult pop it.
				piles.push(hebergements);
				startActivityForResult(intent, 2);
			}

		});

		addRecommandation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// if map service available
				int i = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext());
				if (i == ConnectionResult.SUCCESS) {
					// The user counts as signed in only when both "IDAUTH" and "TYPECOMPTE" are
					// non-empty; otherwise the authentication screen opens instead.
					sharedPreferences = getApplicationContext()
							.getSharedPreferences("LocalPref", MODE_PRIVATE);
					String idAuth = sharedPreferences.getString("IDAUTH", "");
					String typeComtpe = sharedPreferences.getString(
							"TYPECOMPTE", "");
					Intent intent = null;
					if (idAuth.equals("") || typeComtpe.equals(""))
						intent = new Intent(getApplicationContext(),
								AuthentificationActivity.class);
					else
						intent = new Intent(getApplicationContext(),
								AjouterRecommandation.class);
					startActivity(intent);
				} else {
					// show dialog install google map api.
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(i,
							ListeRestaurant.this, 10);
					dialog.show();
				}
			}
		});

	}

	/**
	 * Only the online mode pages.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!isOffline) {
			if (loading) {
				// Example: the first answer brings 15 rows, so previousTotal goes from 0 to 15,
				// currentPage to 1 and loading to false.
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			// A further page would be requested once the last row is on screen (visibleThreshold is
			// 0) and the row count is a multiple of 15. The requests of this list carry no offset,
			// though, so once an answer has come (currentPage above 0) a further request would only
			// append the same rows again: none is made.
			if (!loading && currentPage == 0
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
					&& (totalItemCount % 15 == 0)) {
				try {
					loading = true;
					new WSGetElements().execute(null, null, null);
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	

	// Handler to show error message
	@SuppressLint("HandlerLeak")
	Handler mWSGetHebergementHandler = new Handler() {
		// Runs on the main thread, so the loader's background thread can report network errors
		// through it: 11 means the server could not be reached, 12 a timeout.
		@Override
		public void handleMessage(Message message) {
			// Turning message.what into text and back leaves the same int.
			int code = Integer.parseInt(message.what + "");
			switch (code) {
			case 11:
				Functions.showAlertDialog(ListeRestaurant.this, getResources()
						.getString(R.string.error), getResources().getString(
						R.string.serverOff), R.drawable.alert);
				break;
			case 12:
				Functions.showAlertDialog(ListeRestaurant.this, getResources()
						.getString(R.string.error), getResources().getString(
						R.string.timeout), R.drawable.alert);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Downloads JSON from complement_url_hebergement in the background, parses it into rows and
	 * appends the restaurant rows on the main thread.
	 */
	class WSGetElements extends
			AsyncTask<Object, Object, List<HashMap<String, Object>>> {

		/**
		 * Tasks are created on the main thread, so each takes the next number in order and the
		 * latest one is identifiable in onPostExecute.
		 */
		private final int requete = ++requetes;

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {

			try {
				String json = WSController
						.executeHttpGEt(complement_url_hebergement);
				// Every caught exception below falls through to return null, which onPostExecute
				// treats as no new rows.
				return WSController.parserListHashMap(json);

			} catch (ConnectTimeoutException ec) {
				// Timeouts when connecting or reading are both reported as code 12.
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (SocketTimeoutException est) {
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (SocketException es) {
				// Other socket errors are reported as code 11; any other exception is only logged.
				Message msg = Message.obtain();
				msg.what = 11;
				mWSGetHebergementHandler.sendMessage(msg);
			} catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(List<HashMap<String, Object>> result) {
			// A search, filter or refresh started since has cleared the list: these rows are stale.
			if (requete != requetes)
				return;
			try {
				// Only rows whose "typeElement" equals "restaurant" are kept; a row without that
				// key throws, and the catch below hides the progress bar and shows the empty
				// message.
				if (result != null)
					for (int i = 0; i < result.size(); i++)
						if (result.get(i).get("typeElement").toString()
								.equals("restaurant"))
							hebergements.add(result.get(i));

				if (hebergements.size() < 1)
					msgListVide.setVisibility(View.VISIBLE);
				else
					msgListVide.setVisibility(View.GONE);
				System.out.println("no focus");
				synchronized (listView) {
					synchronized (adapter) {
						adapter.notifyDataSetChanged();
					}
				}
				progress.setVisibility(View.GONE);
				super.onPostExecute(result);
			} catch (Exception ex) {

				ex.printStackTrace();
				progress.setVisibility(View.GONE);
				msgListVide.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Calls the DataBaseQueries method named methode_name, with parameter types chosen from
	 * classType, on a background thread and replaces the list contents with its result.
	 */
	class WSGetElementsInOffline extends
			AsyncTask<Object, Object, List<HashMap<String, Object>>> {

		Class<?>[] classes;
		/**
		 * Parameter signatures for getMethod; paramFiltre serves every classType other than 0 to
		 * 3.
		 */
		Class<?>[] paramString = new Class<?>[] { String.class }, paramDouble = new Class<?>[] {
				double.class, double.class }, noParam = new Class<?>[] {},
				array = new Class<?>[] { String[].class },
				paramStrings = new Class<?>[] { String.class, String.class },
				paramFiltre = new Class<?>[] { String.class, String.class,
						double.class, double.class };

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The database helper is created once and reused by later tasks; onDestroy closes it.
			if (db == null)
				db = new DataBaseQueries(getApplicationContext());
			if (classType == 0)
				classes = noParam;
			else if (classType == 1)
				classes = paramString;
			else if (classType == 2)
				classes = paramDouble;
			else if (classType == 3){
				classes = paramStrings;
				
			} else
				classes = paramFiltre;
			// Clearing first makes the result replace the rows rather than add to them.
			hebergements.clear();
			adapter.notifyDataSetChanged();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {
			List<HashMap<String, Object>> result = null;
			try {
				// getMethod finds only public methods; a wrong name or signature throws
				// NoSuchMethodException, caught below, leaving result null.
				Method method = db.getClass().getMethod(methode_name, classes);
				if (classType == 0)
				{
					classes = noParam;
					result = (List<HashMap<String, Object>>) method.invoke(db);
				}
					else if (classType == 1)
					{
						classes = paramString;
						result = (List<HashMap<String, Object>>) method.invoke(
								db,
								paramsValue[0]);
					}
					else if (classType == 2)
					{
						classes = paramDouble;
						// Values are parsed from their text, e.g. "33.57" gives 33.57, so strings
						// and numbers both work here.
						double latitude = Double.valueOf(paramsValue[0]
								.toString());
						double longitude = Double.valueOf(paramsValue[1]
								.toString());
						result = (List<HashMap<String, Object>>) method.invoke(
								db, latitude, longitude);
					}
					else if (classType == 3)
					{
						// mode search
						classes = paramStrings;
						result = (List<HashMap<String, Object>>) method.invoke(
								db,
								paramsValue[0].toString(), paramsValue[1]
										.toString());
					}
					else
					{
						classes = paramFiltre;
						// The last two values go in as they are and reflection unboxes them to
						// double, so they must be Double objects.
						result = (List<HashMap<String, Object>>) method.invoke(
								db,
								paramsValue[0].toString(), paramsValue[1]
										.toString(), paramsValue[2],
								paramsValue[3]);
					}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, Object>> result) {
			try {
				// A null result throws here; the catch hides the progress bar and shows the empty
				// message.
				for (int i = 0; i < result.size(); i++)
					hebergements.add(result.get(i));

				if (hebergements.size() < 1)
					msgListVide.setVisibility(View.VISIBLE);
				else
					msgListVide.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
				// After a success the next offline load calls a no-argument method unless
				// classType is set again, as in the filter path of onActivityResult.
				classType=0;
				super.onPostExecute(result);
			} catch (Exception ex) {
				progress.setVisibility(View.GONE);
				msgListVide.setVisibility(View.VISIBLE);
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Closes the database and empties the static list and the settings map.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null)
			db.close();
		hebergements.clear();
		urlsHashMap.clear();
	}

	/**
	 * Each "bottomBAr" value is a view visibility constant as text, e.g. "8" gives View.GONE and
	 * "0" View.VISIBLE; a missing key throws during onCreate.
	 */
	@SuppressWarnings("unchecked")
	private void initBottomBar() {
		filtrer = (RelativeLayout) findViewById(R.id.filtrer);
		rechercher = (RelativeLayout) findViewById(R.id.rechercher);
		map = (RelativeLayout) findViewById(R.id.map);
		convertir = (RelativeLayout) findViewById(R.id.convertir);
		addRecommandation = (RelativeLayout) findViewById(R.id.addRecommandation);
		seperatorConvertir = (RelativeLayout) findViewById(R.id.seperatorConvertisseur);
		seperatorFiltrer = (RelativeLayout) findViewById(R.id.seperatorFiltre);
		separtorRechercher = (RelativeLayout) findViewById(R.id.seperatorRecherche);
		seperatorAdd = (RelativeLayout) findViewById(R.id.seperatorAdd);

		// show or hide each item of the bottom bar
		HashMap<String, Object> bot = (HashMap<String, Object>) urlsHashMap.get("bottomBAr");
		map.setVisibility(Integer.valueOf(bot.get("map").toString()));
		filtrer.setVisibility(Integer.valueOf(bot.get("filtre").toString()));
		rechercher.setVisibility(Integer.valueOf(bot.get("recherche").toString()));
		convertir.setVisibility(Integer.valueOf(bot.get("convertisseur").toString()));
		addRecommandation.setVisibility(Integer.valueOf(bot.get("addRecommandation")
				.toString()));
		seperatorConvertir.setVisibility(Integer.valueOf(bot.get(
				"sepratorConvertissuer").toString()));
		separtorRechercher.setVisibility(Integer.valueOf(bot
				.get("seperatorRecherche").toString()));
		seperatorFiltrer.setVisibility(Integer.valueOf(bot.get(
				"seperatorFiltre").toString()));
		seperatorAdd.setVisibility(Integer.valueOf(bot.get("seperatorAdd")
				.toString()));

	}

	/**
	 * Request code 1 is the filter screen: with a network the returned "url_all_Iffo" is loaded
	 * after a full reset, otherwise the offline method "method_all_info" is rerun.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (Functions.isInternetON(getApplicationContext())) {
				hebergements.clear();
				adapter.notifyDataSetChanged();
				complement_url_hebergement = data
						.getStringExtra("url_all_Iffo");
				visibleThreshold = 0;
				currentPage = 0;
				previousTotal = 0;
				loading = true;
				new WSGetElements().execute(null, null, null);
			} else {
				System.out.println("offline !!!");
				methode_name = urlsHashMap.get("method_all_info").toString();
				System.out.println("method "+methode_name);
				new WSGetElementsInOffline().execute(null, null, null);
			}
		}
		// Request code 2 is the detail screen: the list saved on opening an entry replaces the
		// current one.
		if (resultCode == RESULT_OK && requestCode == 2)
			if (piles != null)
				hebergements = piles.pop();
	}

	/**
	 * Back returns RESULT_OK with a "Complete" intent; FLAG_ACTIVITY_CLEAR_TOP is set only when
	 * the stack exists and is empty.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent("Complete");
			if (piles != null && piles.size() == 0)
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, i);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the action bar with a custom view, so the findViewById calls below find its title,
	 * back and refresh buttons.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(urlsHashMap.get("typeElement").toString());
		ImageButton back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton btnRefresh = (ImageButton) findViewById(R.id.rightPosition);
		btnRefresh.setBackgroundResource(R.drawable.ic_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Online refresh restores the default URL, clears the search box and resets paging
				// before loading.
				if (!isOffline) {
					complement_url_hebergement =  String.valueOf(urlsHashMap.get("url_all_Iffo"));
					visibleThreshold = 0;
					currentPage = 0;
					previousTotal = 0;
					loading = true;
					hebergements.clear();
					adapter.notifyDataSetChanged();
					search_box.setText("");
					new WSGetElements().execute(null, null, null);
				} else {
					// Offline refresh restores the original method, parameters and classType from
					// the settings, undoing an offline search.
					try{
					methode_name = urlsHashMap.get("method_all_info").toString();
					paramsValue = (Object[]) urlsHashMap.get("paramsValue");
					classType = (Integer) urlsHashMap.get("classType");
					new WSGetElementsInOffline().execute(null, null, null);}catch(NullPointerException ex){
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.internet_connection_error),
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		});
		// Returning true shows the menu.
		return true;
	}
}
