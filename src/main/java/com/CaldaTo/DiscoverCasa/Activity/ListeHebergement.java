/*
 * Shows a scrolling list of elements loaded either from a web service, 15 rows per page, or from
 * the local database, depending on the stored "offline" flag. The "urlsHashMap" extra configures
 * everything: URLs, which bottom-bar buttons are visible, the filter activity and the names and
 * parameters of the offline query methods. Online, WSGetElements fetches one page at the offset
 * currentPage*15 and appends it, and onScroll starts the next page once the end is reached.
 * Offline, WSGetElementsInOffline finds a DataBaseQueries method by name through reflection and
 * replaces the whole list with its result. Search, filter and refresh reset the paging counters
 * and clear the shared list before starting a new task.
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

@SuppressLint("HandlerLeak")
public class ListeHebergement extends SherlockFragmentActivity implements AbsListView.OnScrollListener  {
	/**
	 * URL prefix to which WSGetElements appends the page offset; it is set from "url_all_Iffo",
	 * from "url_Search" plus the typed text, or from the filter result.
	 */
	public static String complement_url_hebergement="";
	/**
	 * Rows shown by the adapter; both tasks append to this list in place and then notify the
	 * adapter.
	 */
	public static List<HashMap<String, Object>> hebergements;
	private EditText search_box;
	private ImageView btnSearch;
	private RelativeLayout rlSearch;
	/**
	 * Click count for the search button; its parity decides whether the search bar is shown or
	 * hidden.
	 */
	private int click_rechercher = 0;
	private RelativeLayout filtrer,rechercher,map,convertir,addRecommandation;
	private RelativeLayout seperatorFiltrer,separtorRechercher,seperatorConvertir;
	private RelativeLayout msgListVide,seperatorAdd;
	private ProgressBar progress;
	private ListView listView;
	private AdapterForList adapter;
	/**
	 * How many rows before the end the next page is requested; with 0 it is requested only once
	 * the last row is visible.
	 */
	private int visibleThreshold = 0;
	/**
	 * Page index; the request offset is currentPage*15, so after the first page arrives it becomes
	 * 1 and the next request asks for offset 15.
	 */
	private int currentPage = 0;
	HashMap<String, Object> urlsHashMap;
	/**
	 * Row count seen when the last page arrived; onScroll compares against it to detect new rows.
	 */
	private int previousTotal = 0;
	/**
	 * True while a page is awaited; it starts true so that the first page's arrival is counted in
	 * onScroll.
	 */
	private boolean loading = true;
	// counts the online requests: only the last one started may fill the list
	private int requetes = 0;
	/**
	 * Opened lazily by the first offline task and closed in onDestroy.
	 */
	DataBaseQueries db;
	boolean isOffline;
	private SharedPreferences sharedPreferences;
	/**
	 * Selects the offline parameter signature: 0 none, 1 one String, 2 two doubles, 3 two Strings,
	 * any other value String, String, double, double.
	 */
	public static int classType=0; // this variable affect to class method that use (by default 0 : where there no classes
	/**
	 * Lists pushed when a row's detail screen opens and popped when that screen returns RESULT_OK.
	 */
	private Stack<List<HashMap<String, Object>>> piles; // kapila kda bach nrj3
												// nta3 lists lor tlkhalf
	private static String type=null; // this variable use in offline in case methohe use th type like this methode searchAutries
	/**
	 * Arguments passed to the offline method; their count and types must match classType.
	 */
	private Object[] paramsValue;
	/**
	 * Name of the public DataBaseQueries method that the offline task looks up.
	 */
	public static String methode_name=null;
	private GoogleAnalytics mGaInstance; //  Singleton instance of a Google Analytics object
    private Tracker mGaTracker; // An alternative for the EasyTracker
    private EasyTracker easyTracker = null;
    @Override
	protected void onStart()
	{
	  super.onStart();
	  // Paired with activityStop in onStop so analytics sees when this screen is visible.
	  EasyTracker.getInstance(this).activityStart(this);

	}
   
   @Override
	protected void onStop() 
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_elements);
		// Required extra: initBottomBar and most listeners read from it, so a missing extra fails
		// at the next line.
		urlsHashMap  = (HashMap<String, Object>) getIntent().getSerializableExtra("urlsHashMap");
		System.out.println("TAG : "+urlsHashMap);
		// Must run before the listeners below, because it assigns map, rechercher, filtrer and
		// addRecommandation, and it needs urlsHashMap already read.
		initBottomBar();
		listView = (ListView) findViewById(R.id.list_view);
		progress = (ProgressBar)findViewById(R.id.progressBar);
		rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		hebergements  = new ArrayList<HashMap<String,Object>>();
		search_box = (EditText) findViewById(R.id.search);
		msgListVide = (RelativeLayout) findViewById(R.id.msg_liste_vide);
		listView.setOnScrollListener(this);
		adapter= new AdapterForList(getApplicationContext(), hebergements, 0);
		listView.setAdapter(adapter); 
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		complement_url_hebergement = String.valueOf(urlsHashMap.get("url_all_Iffo")); 
		sharedPreferences=getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);
		// Read once here; every later reload in this activity follows the same online or offline
		// branch.
		isOffline=sharedPreferences.getBoolean("offline", false);
		if (!isOffline)
			new WSGetElements().execute(null,null,null);
		else
		{
			// A missing "method_all_info" or "classType" throws NullPointerException through
			// toString or unboxing, and the screen closes with a toast.
			try {
				methode_name=urlsHashMap.get("method_all_info").toString();	
				classType = (Integer) urlsHashMap.get("classType");
				paramsValue = (Object[]) urlsHashMap.get("paramsValue");
				new WSGetElementsInOffline().execute(null,null,null);
				
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(),"Internet connection needed", Toast.LENGTH_SHORT).show();
				finish();
			}
			
		}
		Log.i("complement_url_hebergement", complement_url_hebergement);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOffline)
				{
						// The typed text goes into the URL path, and the paging state is reset so
						// the results start again at offset 0.
						complement_url_hebergement = urlsHashMap.get("url_Search").toString()+search_box.getText().toString()+"/";
						visibleThreshold = 0;
						currentPage = 0;
						previousTotal = 0;
						loading = true;
						hebergements.clear();
						adapter.notifyDataSetChanged();
						new WSGetElements().execute(null,null,null);
				}
				else
				{
					String ob = search_box.getText().toString();
					methode_name = urlsHashMap.get("method_search").toString();
					// Methods whose name starts with "searchAutr" take the earlier first parameter
					// plus the text (two Strings, classType 3); the others take only the text
					// (classType 1).
					if (methode_name.startsWith("searchAutr"))
					{
						type = paramsValue[0].toString();
						classType = 3;
						paramsValue = new Object[]{type, ob};
					}
					else
					{
						paramsValue = new Object[]{ob};
						classType = 1;
					}
					new WSGetElementsInOffline().execute();
				}
			}
		});
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map needs Google Play services; when they are unavailable, their error
				// dialog is shown with request code 10.
				int checkGPS  =GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				if (checkGPS==ConnectionResult.SUCCESS)
					{
						if (hebergements.size()>0) {
							Intent i2 = new Intent(getApplicationContext(),MapActivity.class);
							// The current rows travel to the map inside the same map extra, under
							// "data".
							urlsHashMap.put("data", hebergements);
							i2.putExtra("urlsHashMap", urlsHashMap);
							i2.putExtra("markers", "yes");
							startActivity(i2);
						}
						else
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.listeVide), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Dialog dialog =GooglePlayServicesUtil.getErrorDialog(checkGPS, ListeHebergement.this, 10);  
						dialog.show();   
						
					}
			}
		});
		rechercher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even counts show the search bar and odd counts hide it.
				int push = click_rechercher % 2;
				switch (push) {
				case 0:{
					rlSearch.setVisibility(View.VISIBLE);
					rlSearch.setSelected(true);
					rechercher.setBackgroundResource(R.drawable.normal);
				}
					break;
				case 1:{
					rlSearch.setVisibility(View.GONE);
					rechercher.setBackgroundResource(R.drawable.button_not_pressed);
				}
					break;				
				}
				click_rechercher++;
			}
		});
		filtrer.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void onClick(View v) {
				// The filter screen's class comes from the map; its result arrives in
				// onActivityResult with request code 1.
				Intent i1 = new Intent(getApplicationContext(), (Class<?>) (urlsHashMap.get("filterActivity")));
				i1.putExtra("source","f1_Hebergements");
				i1.putExtra("urlsHashMap", urlsHashMap);
				startActivityForResult(i1,1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings({"unchecked" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int item_position_in_liste, long id) {
				Intent intent = new Intent(getApplicationContext(), FicheElement.class);
				// The chosen row is passed as "data", and the current list is pushed so request
				// code 2 can restore it.
				urlsHashMap.put("data", hebergements.get(item_position_in_liste));
				intent.putExtra("urlsHashMap", urlsHashMap);
				if (piles == null)
					piles = new Stack<List<HashMap<String,Object>>>();
				piles.push(hebergements);
				startActivityForResult(intent, 2);

			}
		});
		//*****adding recommandation ***
		addRecommandation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// After the Play services check, the user goes to authentication when either
				// stored account value is empty, and to the recommendation form otherwise.
				int checkGPS  =GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				if (checkGPS==ConnectionResult.SUCCESS){
					sharedPreferences=getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);
					String ID_AUTH = sharedPreferences.getString("IDAUTH", "");
					String type_Compte = sharedPreferences.getString("TYPECOMPTE", "");
					Intent intent;
					if ( ID_AUTH.equals("") || type_Compte.equals(""))
						intent =new Intent(getApplicationContext(), AuthentificationActivity.class);
					else
						intent = new Intent(getApplicationContext(), AjouterRecommandation.class);
					startActivity(intent);
				}
				else
				{
					Dialog dialog =GooglePlayServicesUtil.getErrorDialog(checkGPS, ListeHebergement.this, 10);  
					dialog.show();  
					
				}
						
				}
		});
	}

	/************ Liste View Imp**************/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Paging applies only online; the offline task loads everything at once.
		if (!isOffline)
		{ 
			// The first callback that sees more rows ends loading; for example previousTotal 0 and
			// 15 new rows give loading false, previousTotal 15 and currentPage 1.
			if (loading) {
				 if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				} 
			}
			// A row count that is not a multiple of 15, such as 23, means the last page was short,
			// so no further page is requested.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem) &&(totalItemCount%15==0)) {
				try {
					loading = true;
					new WSGetElements().execute(null,null,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/***fin******/

	@Override
	protected void onDestroy() {
		// Clears the static list and the shared map so nothing from this screen is kept after it
		// closes.
		super.onDestroy();
		if (db!=null)
			db.close();
		hebergements.clear();
		urlsHashMap.clear();
	}
	private void initBottomBar()
	{
		// Each bottom-bar view and separator takes a View visibility constant parsed from the
		// "bottomBAr" sub-map; a missing key throws here.
		filtrer = (RelativeLayout)findViewById(R.id.filtrer);
		rechercher = (RelativeLayout)findViewById(R.id.rechercher);
		map = (RelativeLayout)findViewById(R.id.map);
		convertir = (RelativeLayout) findViewById(R.id.convertir);
		addRecommandation =(RelativeLayout)findViewById(R.id.addRecommandation);
		seperatorConvertir = (RelativeLayout) findViewById(R.id.seperatorConvertisseur);
		seperatorFiltrer = (RelativeLayout)findViewById(R.id.seperatorFiltre);
		separtorRechercher = (RelativeLayout)findViewById(R.id.seperatorRecherche);
		seperatorAdd =(RelativeLayout)findViewById(R.id.seperatorAdd);
		
		HashMap<String, Object> bot = (HashMap<String, Object>) urlsHashMap.get("bottomBAr");
		map.setVisibility(Integer.valueOf(bot.get("map").toString()));
		filtrer.setVisibility(Integer.valueOf(bot.get("filtre").toString()));
		rechercher.setVisibility(Integer.valueOf(bot.get("recherche").toString()));
		convertir.setVisibility(Integer.valueOf(bot.get("convertisseur").toString()));
		addRecommandation.setVisibility(Integer.valueOf(bot.get("addRecommandation").toString()));
		seperatorConvertir.setVisibility(Integer.valueOf(bot.get("sepratorConvertissuer").toString()));
		separtorRechercher.setVisibility(Integer.valueOf(bot.get("seperatorRecherche").toString()));
		seperatorFiltrer.setVisibility(Integer.valueOf(bot.get("seperatorFiltre").toString()));
		seperatorAdd.setVisibility(Integer.valueOf(bot.get("seperatorAdd").toString()));
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Online, the filter supplies a new URL and paging restarts; offline, the method and
		// parameters come from the map the filter returns.
		if ((resultCode == RESULT_OK) && (requestCode == 1)) {
			if (Functions.isInternetON(getApplicationContext()))
			{
				hebergements.clear();
				adapter.notifyDataSetChanged();
				complement_url_hebergement = data.getStringExtra("url_all_Iffo");
				// set valeurs leur defaut
				visibleThreshold = 0;
				currentPage = 0;
				previousTotal = 0;
				loading = true;
				new WSGetElements().execute(null,null,null);
			}
			else
			{
				System.out.println("offline !!!");
				// The offline path takes the method and its parameters from the map the filter
				// returns; the filter has set classType.
				HashMap<String, Object> filtre = (HashMap<String, Object>) data.getSerializableExtra("urlsHashMap");
				methode_name = filtre.get("method_all_info").toString();
				paramsValue = (Object[]) filtre.get("paramsValue");
				System.out.println("method "+methode_name);
				new WSGetElementsInOffline().execute(null,null,null);
			}
		}
		// Returning from a detail screen with RESULT_OK restores the list that was pushed when the
		// row was clicked.
		if ((resultCode == RESULT_OK) && (requestCode == 2)) {
			if (piles!=null) {
				hebergements = piles.pop();
			}
					
		}
	}
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// The back key returns RESULT_OK with action "Complete", adding FLAG_ACTIVITY_CLEAR_TOP
		// only when piles exists and is empty.
		if (key == KeyEvent.KEYCODE_BACK) {
			Intent result = new Intent("Complete");
			if (piles!=null && piles.size()==0)
				result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,result);
			finish();
		}
		return super.onKeyDown(key, event);
	}
/******* online **************/
	class WSGetElements extends AsyncTask<Object, Object, List<HashMap<String,Object>>>
	{
		/**
		 * Numbered when the task is created on the UI thread, so the task created last holds the
		 * current value of requetes.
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
				// Offset is the page times 15; page 2 asks for the prefix followed by "30".
				String json =  WSController.executeHttpGEt(complement_url_hebergement+currentPage*15);
				return WSController.parserListHashMap(json) ;
			}catch(ConnectTimeoutException e){	
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);
			}
			catch(SocketTimeoutException e){	
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);
			}
			catch(SocketException e){
				Message msg = Message.obtain();
				msg.what = 11;
				mWSGetHebergementHandler.sendMessage(msg);
			}
			catch (Exception e) {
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
			try{
			// A null result adds no rows, but the empty message and progress bar are still
			// updated.
			if (result!=null)
			{
				for (int i = 0; i < result.size(); i++) {
					hebergements.add(result.get(i));
				}
			}
			if (hebergements.size()<1)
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
			}catch(Exception ex){
				ex.printStackTrace();
				progress.setVisibility(View.GONE);
				msgListVide.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/***********************/
	@SuppressWarnings("rawtypes")
	class WSGetElementsInOffline extends AsyncTask<Object, Object, List<HashMap<String,Object>>>
	{
		/**
		 * Parameter types chosen in onPreExecute from classType; getMethod needs them to find the
		 * exact overload.
		 */
		Class[] classes;
		Class paramString[] = new Class[]{String.class};
		Class paramDouble[] = new Class[]{double.class,double.class};
		Class noParam[] = new Class[]{};
		Class array[] = new Class[]{String [].class};
		Class paramStrings[] = new Class[]{String.class,String.class};
		Class paramFiltre[] = new Class[]{String.class,String.class,double.class,double.class};
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One database helper is reused by every offline task of this activity.
			if (db==null)
				db = new DataBaseQueries(getApplicationContext());
			if (classType==0)
				classes=noParam;
			else if (classType==1)
				classes=paramString;
			else if (classType==2)
				classes=paramDouble;
			else if (classType==3)
				classes=paramStrings;
			else 
				classes=paramFiltre;
			// An offline load replaces the list entirely instead of appending a page.
			hebergements.clear();
			adapter.notifyDataSetChanged();
		}
		@SuppressWarnings("unchecked")
		@Override
		protected List<HashMap<String, Object>> doInBackground(Object... params) {
			List<HashMap<String, Object>> result = null;
			try {
				// getMethod matches only a public method with exactly these parameter types; a
				// failed lookup or invoke is logged and leaves the result null.
				Method method = db.getClass().getMethod(methode_name, classes);
				if (classType==0)
				{
					classes = noParam;
					result = (List<HashMap<String, Object>>) method.invoke(db);
				}
				else if(classType==1)
				{
					classes=paramString;
					result = (List<HashMap<String, Object>>) method.invoke(db,paramsValue[0]);
				}
				else if (classType==2)
				{
					classes= paramDouble;
					// Parameters are parsed through their text to Double and then unboxed into the
					// double arguments.
					Double latitude = Double.valueOf(paramsValue[0].toString());
					Double longitude = Double.valueOf(paramsValue[1].toString());
					result = (List<HashMap<String, Object>>) method.invoke(db,latitude,longitude);
				}
				else if(classType==3)
				{
					classes=paramStrings;
					result = (List<HashMap<String, Object>>) method.invoke(db,paramsValue[0].toString(),paramsValue[1].toString());
				}
				else
				{
					classes=paramFiltre;
					// The last two arguments are passed as they are, so they must already be
					// numbers that reflection can unbox to double.
					result = (List<HashMap<String, Object>>) method.invoke(db,paramsValue[0].toString(),paramsValue[1].toString(),paramsValue[2],paramsValue[3]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result ;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, Object>> result) {
			try{
			// A null result throws here; the catch hides the spinner and shows the empty message.
			for (int i = 0; i < result.size(); i++) {
				hebergements.add(result.get(i));
			}
			if (hebergements.size()<1)
				msgListVide.setVisibility(View.VISIBLE);
			else
				msgListVide.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.GONE);
			// Reset after success, so a later offline run that does not set classType calls the
			// no-argument signature.
			classType=0;
			super.onPostExecute(result);
			}catch(Exception ex){
				progress.setVisibility(View.GONE);
				msgListVide.setVisibility(View.VISIBLE);
				ex.printStackTrace();
			}
		}
	}
/*************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the standard action bar with a custom view holding a title, a back button and a
		// refresh button.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		ab.setCustomView(v);
		// These views are found only after setCustomView has attached the inflated layout.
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
					// Online, refresh returns to the initial URL, clears the search text and
					// restarts paging; offline, it reruns the initial method with the map's
					// parameters.
					if (!isOffline)
					{
						complement_url_hebergement = String.valueOf(urlsHashMap.get("url_all_Iffo"));
						visibleThreshold = 0;
						currentPage = 0;
						previousTotal = 0;
						loading = true;
						hebergements.clear();
						adapter.notifyDataSetChanged();
						search_box.setText("");
						new WSGetElements().execute(null,null,null);
					}
					else
					{
						try{
							methode_name = urlsHashMap.get("method_all_info").toString();
							paramsValue = (Object[]) urlsHashMap.get("paramsValue");
							classType = (Integer) urlsHashMap.get("classType");
							new WSGetElementsInOffline().execute(null,null,null);
						}catch(NullPointerException e)
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_connection_error),Toast.LENGTH_SHORT).show();
							finish();
						}
					}
			}
		});
		return true;	
	}
	
	
	// shows an alert for server errors (11) and timeouts (12)
	Handler mWSGetHebergementHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int code = Integer.parseInt(msg.what+"");
			switch (code) {
				case 11:
					Functions.showAlertDialog(ListeHebergement.this,
							getResources().getString(R.string.error),
							getResources().getString(R.string.serverOff),R.drawable.alert);
					break;
				case 12:
					Functions.showAlertDialog(ListeHebergement.this,
							getResources().getString(R.string.error),
							getResources().getString(R.string.timeout),R.drawable.alert);
					break;
				}
			}
		};
		
		
}
