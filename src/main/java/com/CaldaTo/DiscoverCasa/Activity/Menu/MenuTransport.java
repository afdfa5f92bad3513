/*
 * Shows a transport menu of up to three levels in one list and opens listing activities from its
 * last rows. Each tap is routed by how deep the piles stack is. At depth 0 the root rows are saved
 * and replaced by air or land rows. At depth 1 a land row starts a listing activity, while an air
 * row saves the current rows and replaces them with categories loaded by an AsyncTask from the web
 * service or the local database. At depth 2 a category row starts ListeHebergement, and the action
 * bar back button pops saved lists to go up.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Serves as its own item click listener, so onItemClick gets every tap on the single list view set
 * up in onCreate.
 */
public class MenuTransport extends SherlockFragmentActivity implements AdapterView.OnItemClickListener{

	// list widgets and menu state
	private ListView list_element_menu;
	/**
	 * Rows currently shown; the adapter holds this same object, so builders clear and refill it in
	 * place and then call notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> list_menu_transport;
	private HashMap<String, Object> mapItem; 
	private HashMap<String, Object> mapTransportRoutier; 
	private SimpleAdapter menu_shopping_Adapter;
	/**
	 * transportType is 1 after choosing air and 0 after choosing land at depth 0; compagnieType is
	 * 0 for airline and 1 for private jet at depth 1.
	 */
	int transportType,compagnieType;
	DataBaseQueries db; 
	/**
	 * Earlier row lists, one per level entered; onItemClick and the back button both use its size
	 * as the current depth.
	 */
	private  Stack<List<HashMap<String, Object>>> piles;
	/**
	 * Replaced before each launch and sent to the started activity as the "urlsHashMap" extra.
	 */
	private HashMap<String, Object> urlsHashMap;
	// Google analytics instance
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private EasyTracker easyTracker = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Starts and stops activity tracking together with the activity lifecycle.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_element);
		urlsHashMap = new HashMap<String, Object>();

		// Google analytics init
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));

		// Enable Analytics reporting
		easyTracker = EasyTracker.getInstance(this);

		// Records one visit event each time the activity is created.
		easyTracker.send(MapBuilder.createEvent("Visite", "Menu Transport",
				"Menu Transport activity", null).build());

		list_menu_transport = new ArrayList<HashMap<String, Object>>();
		list_element_menu =	(ListView)findViewById(R.id.list_element_menu);

		// Each row maps "img", "text" and "imgd" to the three views bound by the adapter below;
		// image values are drawable ids stored as strings.
		mapItem = new HashMap<String, Object>(); 
		// premier element
		mapItem.put("text", "Transport Aérien");
		mapItem.put("img", String.valueOf(R.drawable.ic_transport_aerien) );
		mapItem.put("imgd",String.valueOf(R.drawable.navigation_next) );
		list_menu_transport.add(mapItem);
		// deuxieme
		mapItem = new HashMap<String, Object>(); mapItem.put("text",
				"Transport Terrestre");
		mapItem.put("img", String.valueOf(R.drawable.ic_transport_terrestre) );
		mapItem.put("imgd",String.valueOf(R.drawable.navigation_next) );
		list_menu_transport.add(mapItem);

		if(piles == null){
			piles=new Stack<List<HashMap<String,Object>>>();
		}

		menu_shopping_Adapter = new 
				SimpleAdapter(getApplicationContext(), 
						list_menu_transport, 
						R.layout.item_list_shopping_form, 
						new String[] {"img","text","imgd"}, new int[] {R.id.imgage_gauche,R.id.text_shopping_menu,R.id.imgage_droite});
		list_element_menu.setAdapter(menu_shopping_Adapter);
		list_element_menu.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
			long arg3) {
		System.out.println("size of pile "+piles.size());
		System.out.println("position : "+pos);
		System.out.println("valeur a "+transportType);
		System.out.println();

		// the stack depth tells which menu level is displayed
		switch (piles.size()) {	
		case 0:

			// A copy is pushed before the rows are rewritten, because getTransportAerien and
			// getTransportTerrestre clear the shared list in place.
			piles.push(cloneArrayList(list_menu_transport));
			//for categories
			switch (pos) {

			case 0:

				// go to Ariens transports

				getTransportAerien();
				// Redrawing works because the adapter still holds the list object that was just
				// refilled.
				menu_shopping_Adapter.notifyDataSetChanged();
				transportType=1;
				break;

			case 1:

				//	go to Terrestre transports

				getTransportTerrestre();
				menu_shopping_Adapter.notifyDataSetChanged();
				// Example: tapping "Transport Terrestre" (pos 1) leaves depth 1 with three land
				// rows and transportType 0, so the next tap goes to case 1 below.
				transportType=0;
				break;			

			default:
				break;
			}
			break;

		case 1:
			//for lists type of compagnies
			switch (transportType) {
			// Land rows push nothing, so depth stays 1 and back from the launched activity returns
			// to these rows.
			case 0:
				switch (pos) {

				case 0:
					// Positions 0, 1 and 2 follow the row order built in getTransportTerrestre.
					getGareRoutiere();

					break;
				case 1:

					getStationTaxi();

					break;
				case 2:
					getTrainStations();
					break;
				default:
					break;
				}
				break;
				
				// compagnie aérienne
			case 1:
				// Air rows are saved so depth becomes 2 while categories load. For example, after
				// pos 1 the user sees jet categories, and one back press returns to the two air
				// rows.
				piles.push(cloneArrayList(list_menu_transport));
				switch (pos) {

				case 0:
					
					getCompagnies("compagnie%20aerienne");
					compagnieType=0;
					break;
				case 1:

					getCompagnies("jet%20prive");
					compagnieType=1;
					break;
				default:
					break;
				}
				break;	 

			default:
				break;
			}
			break;
		case 2:
			//for consult compagnies
			
			switch (compagnieType) {
			case 0:
			// The tapped row's text is a category name copied from "designationCategorie" in
			// getCompagnies.
			getCompagnie("compagnie%20aerienne",list_menu_transport.get(pos).get("text").toString());	
			break;
			case 1:
			getCompagnie("jet%20prive",list_menu_transport.get(pos).get("text").toString());	
			
			break;

			default:
				break;
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// The title and buttons are found with the activity's findViewById after the custom view
		// is set on the action bar.
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);  
		actionBar.setCustomView(v);
		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(R.string.transport);
		
		ImageButton bt_back = (ImageButton) findViewById(R.id.leftPosition);
		bt_back.setBackgroundResource(R.drawable.ic_back_button);
		bt_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {

				System.out.println(piles.size());

				if(piles.size()>0){
					
					// The popped list is a separate copy, so emptying the current list does not
					// touch it.
					list_menu_transport.clear();
				list_menu_transport=piles.pop();
				System.out.println("size"+list_menu_transport.size());
				System.out.println(list_menu_transport.get(0).get("text"));
				System.out.println("size of pile : "+piles.size());
				System.out.println("val a "+transportType);
				// A new adapter is needed because list_menu_transport now points to a different
				// list than the one the old adapter holds.
				menu_shopping_Adapter=new SimpleAdapter(MenuTransport.this, 
						list_menu_transport, 
						R.layout.item_list_shopping_form, 
						new String[] {"img","text","imgd"}, new int[] {R.id.imgage_gauche,R.id.text_shopping_menu,R.id.imgage_droite});
				list_element_menu.setAdapter(menu_shopping_Adapter);
				
				}else{
					 // With nothing saved the root menu is showing, so back leaves the activity.
					 MenuTransport.this.finish();
				}
		

			}
		});
		ImageButton bt_home = (ImageButton) findViewById(R.id.rightPosition);
		bt_home.setBackgroundResource(R.drawable.ic_home_button);
		bt_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View view) {
				Intent MainPage = new Intent(MenuTransport.this,MainActivity.class);

				// CLEAR_TOP returns to MainActivity, closing the activities above it if
				// MainActivity is already in the task.
				MainPage.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(MainPage);
			}
		});

		return true;
	}
	/**
	 * Copies the list and each row map with HashMap.clone, so clearing or refilling the shown list
	 * later cannot empty a saved level; row values themselves are shared.
	 */
	private List<HashMap<String,Object>> cloneArrayList(List<HashMap<String,Object>> listToClone){
		List<HashMap<String,Object>> clone = new ArrayList<HashMap<String,Object>>(listToClone.size());
		Iterator<HashMap<String,Object>> iterator = listToClone.iterator();
		while (iterator.hasNext()){
			clone.add((HashMap)iterator.next().clone());
		}
		return clone;
	}

	/**
	 * Row order must match the pos cases under transportType 0 in onItemClick.
	 */
	private void getTransportTerrestre() {

		list_menu_transport.clear();

		mapTransportRoutier=new HashMap<String, Object>();
		mapTransportRoutier.put("text", "Gare Routiere");
		mapTransportRoutier.put("img",  String.valueOf(R.drawable.ic_car));
		mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next));
		list_menu_transport.add(mapTransportRoutier);

		mapTransportRoutier=new HashMap<String, Object>();
		mapTransportRoutier.put("text", "Station Taxi");
		mapTransportRoutier.put("img", String.valueOf(R.drawable.ic_transport_terrestre) );
		mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next));
		list_menu_transport.add(mapTransportRoutier);

		mapTransportRoutier=new HashMap<String, Object>();
		mapTransportRoutier.put("text", "Gare Ferroviaire");
		mapTransportRoutier.put("img", String.valueOf(R.drawable.ic_train));
		mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next) );
		list_menu_transport.add(mapTransportRoutier);
	}



	/**
	 * Row order must match the pos cases under transportType 1: pos 0 airline, pos 1 private jet.
	 */
	private void getTransportAerien() {

		// vider list
		list_menu_transport.clear();


		//  first data
		mapTransportRoutier=new HashMap<String, Object>();
		mapTransportRoutier.put("text", getResources().getString(R.string.compagnie_aerienne));
		mapTransportRoutier.put("img", null);
		mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next));
		list_menu_transport.add(mapTransportRoutier);

		//second data
		mapTransportRoutier=new HashMap<String, Object>();
		mapTransportRoutier.put("text", getResources().getString(R.string.jet_prive));
		mapTransportRoutier.put("img", null);
		mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next));
		list_menu_transport.add(mapTransportRoutier);	



	}

	private void getGareRoutiere(){

		easyTracker.send(MapBuilder.createEvent("Visite","Transport","Gare routiere",null).build());
		// The second event sends the stored GENRE and DATE_NAISSANCE preference values as category
		// and action, with the destination as label.
		easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getApplicationContext()) ,Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
				"Gare routiere", null).build());

		Intent intent = new Intent(getApplicationContext(),
				ListeHebergement.class);


		// The map for the next screen comes from Functions.getUrlHashMap by key; taxi stations
		// open ListePharma instead of ListeHebergement.
		urlsHashMap = Functions.getUrlHashMap("gare_routière",getApplicationContext());
		intent.putExtra("urlsHashMap", urlsHashMap);
		startActivity(intent);

	}
	private void getStationTaxi(){

		easyTracker.send(MapBuilder.createEvent("Visite","Transport","Station de Taxi",null).build());
		easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getApplicationContext()) ,Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
				"Station de Taxi", null).build());

		Intent intent = new Intent(getApplicationContext(),
				ListePharma.class);


		urlsHashMap = Functions.getUrlHashMap("station_taxi",getApplicationContext());
		intent.putExtra("urlsHashMap", urlsHashMap);
		startActivity(intent);

	}

	private void getTrainStations(){

		easyTracker.send(MapBuilder.createEvent("Visite","Transport","Gare ferroviaire",null).build());
		easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getApplicationContext()) ,Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
				"Gare ferroviaire", null).build());

		Intent intent = new Intent(getApplicationContext(),
				ListeHebergement.class);

	    urlsHashMap = Functions.getUrlHashMap("gare_train",getApplicationContext());
		intent.putExtra("urlsHashMap", urlsHashMap);
	
		startActivity(intent);
		
	}
	
	/**
	 * nomCompagnie arrives with %20 in place of spaces; the web path keeps it encoded and the
	 * event labels and database call use spaces.
	 */
	private void getCompagnies(final String nomCompagnie) {
		

		easyTracker.send(MapBuilder.createEvent("Visite","Transport",nomCompagnie.replace("%20", " "),null).build());
		easyTracker.send(MapBuilder.createEvent(Functions.loadPreferences("GENRE",getApplicationContext()),
				Functions.loadPreferences("DATE_NAISSANCE", getApplicationContext()),
				nomCompagnie.replace("%20", " "), null).build());
		
		AsyncTask<Object, Object, Object> taskloadcategories = new AsyncTask<Object, Object, Object>() {

			List<HashMap<String, Object>> listCategories;
			private ProgressDialog mProgressDialog;
			WSController ws = new WSController();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The menu is emptied on the UI thread before loading, so the list is blank until
				// onPostExecute adds rows.
				list_menu_transport.clear();

				mProgressDialog = Functions.getProgressDialog(MenuTransport.this, getResources().getString(R.string.loading));
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					// Online, the categories come from the relative path "getCategories/" plus the
					// encoded name; otherwise they come from the local database.
					if (Functions.isInternetON(getApplicationContext())	) {
						String URL="getCategories/" +nomCompagnie;
						
						String  objResult = WSController.executeHttpGEt(URL);
						listCategories = WSController.parserListHashMap(objResult);
						 
					} else {
						// offline: read the categories from the local database
						if (db == null) {
							// Created lazily on the background thread and kept on the activity for
							// later loads.
							db = new DataBaseQueries(
									getApplicationContext());
						}
						Class[] paramTypes = new Class[1];
						paramTypes[0] = String.class;

						// Looks up getCategories(String) by reflection; a lookup or invoke failure
						// lands in the generic catch below.
						Method method = db.getClass().getMethod(
								"getCategories", paramTypes);
						
						System.out.println("aaaa : "+nomCompagnie .replace("%20", " "));
						
						listCategories = (List<HashMap<String, Object>>) method
								.invoke(db, nomCompagnie .replace("%20",
										" "));
					}

					return listCategories;
			} catch (ConnectTimeoutException  e) {
				// Timeouts post what = 12 to the handler, which shows the timeout dialog on the UI
				// thread; socket errors post 11 for the server message.
				Message msg = Message.obtain();
				msg.what =12;
				mExceptionHandler.sendMessage(msg);
			} 
			catch (SocketTimeoutException e) {
				Message msg = Message.obtain();
				msg.what =12;
				mExceptionHandler.sendMessage(msg);
				
			}
			catch (SocketException e) {
				Message msg = Message.obtain();
				msg.what =11;
				mExceptionHandler.sendMessage(msg);
			}
			catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}

			return null;
			}

			@Override
			protected void onPostExecute(Object result) {

				try {



					// Reads the listCategories field, not result. After a failed load it is null,
					// so the loop throws into the catch, which still dismisses the dialog and
					// leaves the list empty.
					for(int i=0;i<listCategories.size();i++){
						mapTransportRoutier=new HashMap<String, Object>();
						mapTransportRoutier.put("text",listCategories.get(i).get("designationCategorie").toString());
						mapTransportRoutier.put("img", null);
						mapTransportRoutier.put("imgd",String.valueOf(R.drawable.navigation_next));
						list_menu_transport.add(mapTransportRoutier);


					}
					mProgressDialog.dismiss();
					
					menu_shopping_Adapter.notifyDataSetChanged();

				} catch (Exception ex) {

					
					mProgressDialog.dismiss();
				}



			}

		};
		// Returns right away; rows appear later when onPostExecute runs on the UI thread.
		taskloadcategories.execute();


	}
	
	
	private void getCompagnie(String typeCompagnie,String nomCompagnie){
		
		Intent intent = new Intent(getApplicationContext(),
				ListeHebergement.class);
	
		 urlsHashMap= new HashMap<String, Object>();
		 // The URL paths keep the %20-encoded type and take the name URL-encoded. paramsValue carries
		 // the decoded type with the raw name, for the method_* lookups named below.
		 urlsHashMap.put("url_all_Iffo","Autres/1/"+typeCompagnie+"/"+Uri.encode(nomCompagnie)+"/" );
		 urlsHashMap.put("url_Info_By_Id","Transport/1/" );
		 urlsHashMap.put("url_Search","searchAutres/1/"+typeCompagnie+"/"+Uri.encode(nomCompagnie)+"/" );
		 urlsHashMap.put("typeElement",getApplicationContext().getResources().getString(R.string.transport) );
		 urlsHashMap.put("marker_map", R.drawable.marker_compagnie_aerienne);
		 urlsHashMap.put("method_all_info","getAutres" );
		 urlsHashMap.put("method_Info_By_Id","getAutre" );
		 urlsHashMap.put("method_search","searchAutres" );
		 urlsHashMap.put("paramsValue", new Object[] {typeCompagnie.replaceAll("%20", " "),nomCompagnie });
			
		 // ListeHebergement reads classType from the map offline: 3, the two Strings of getAutres.
		 urlsHashMap.put("classType", 3);
		 // Visibility per bottom bar control of the next screen: map and search stay visible, and
		 // the rest are hidden.
		 HashMap<String, Object> bouttons = new HashMap<String, Object>();
			bouttons.put("map", View.VISIBLE);
			bouttons.put("filtre", View.GONE);
			bouttons.put("recherche", View.VISIBLE);
			bouttons.put("convertisseur", View.GONE);
			bouttons.put("addRecommandation", View.GONE);
			bouttons.put("seperatorFiltre", View.GONE);
			bouttons.put("seperatorRecherche", View.VISIBLE);
			bouttons.put("sepratorConvertissuer", View.GONE);
			bouttons.put("seperatorAdd", View.GONE);
			urlsHashMap.put("bottomBAr", bouttons);
		intent.putExtra("urlsHashMap", urlsHashMap);
		
		startActivity(intent);
		
	}
	
	
	
	/**
	 * Built as a field while the activity is constructed on the UI thread, so handleMessage runs
	 * there and can show dialogs for errors raised in doInBackground.
	 */
	Handler mExceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Yields the same int as msg.what; codes other than 11 and 12 are ignored.
			int code = Integer.parseInt(msg.what + "");
			switch (code) {
			case 11:
				Functions
				.showTitleAndMessageDialog(
						MenuTransport.this,
						MenuTransport.this.getResources().getString(
								R.string.error),
								MenuTransport.this.getResources().getString(
										R.string.serverOff));
				
			
				break;
			case 12:
				Functions
				.showTitleAndMessageDialog(
						MenuTransport.this,
						MenuTransport.this.getResources().getString(
								R.string.error),
								MenuTransport.this.getResources().getString(
										R.string.timeout));
								break;
			default:
				break;
			}
		}
	};
	

}
