/*
 * Shows the detail screen for one place, such as a hotel, restaurant, event or recommendation, and
 * wires its buttons to calls, web pages, email, maps, booking, the menu, reviews, a trip plan and
 * image sharing. The launching screen passes a serializable urlsHashMap whose "data" entry holds
 * the summary fields (name, type, vote, coordinates, id). onCreate binds the views, then starts
 * WSGetHebergement. That task fetches the full record into element, from the web service online or
 * through a DataBaseQueries method found by reflection offline. Its onPostExecute then fills each
 * block of the screen from data and element. Network failures are posted as message codes to
 * mWSGetHebergementHandler, which shows an error dialog on the UI thread.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.plan.FichePlanVoyage;
import com.CaldaTo.DiscoverCasa.Adapter.GaleryAdapterTest;
import com.CaldaTo.DiscoverCasa.Adapter.GridViewAdapter;
import com.CaldaTo.DiscoverCasa.Adapter.ListAvisAdapter;
import com.CaldaTo.DiscoverCasa.Adapter.ListCoordonneesAdapter;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.Map.MapActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.ListViewHelper;
import com.CaldaTo.DiscoverCasa.quickAction.ActionItem;
import com.CaldaTo.DiscoverCasa.quickAction.QuickAction;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class FicheElement extends SherlockFragmentActivity {

	/**
	 * Action ids given to the two share items and compared against actionId in the quick action
	 * listener.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_TWITTER = 2;
	
	/**
	 * Scratch row map, replaced by a new instance before each row is built, so rows already added
	 * to a list are not changed afterwards.
	 */
	private HashMap<String, String> mapItem;

	/**
	 * Preferences file "TwitterPref", read only by isTwitterLoggedInAlready.
	 */
	SharedPreferences twtsharedPreferences;

	private ImageButton back;

	private PageIndicator mIndicator;

	WSController wsController;
	private ViewPager viewPager;

	private ImageButton btn_hide_description;
	private ImageButton btn_show_description;

	private TextView title;

	private RelativeLayout rlPhotos;

	private ScrollView scroll;

	private LinearLayout layout_description;

	private TextView description_ellipsize;

	private TextView voirToutLesAvis;

	private Button btnMap;

	private Button btnReserver;

	private Button btnMenu;

	private LinearLayout layoutBarVoyage;

	private LinearLayout layoutBarPartager;

	private LinearLayout layoutBarAvis;

	private RelativeLayout layout_show_description;

	private List<HashMap<String, Object>> reviews;

	private ArrayList<HashMap<String, String>> listItemCoordonnees;

	private LinearLayout layoutBlocCoordonnees;

	private List<HashMap<String, Object>> services;

	private List<HashMap<String, String>> listServices;

	private LinearLayout layoutBlocEquipements;

	private LinearLayout layoutBlocHoraires;

	private LinearLayout layoutBlocAvis;

	private LinearLayout layoutBlocInside;

	private ListView listViewCoordonnees;

	private ListView listAvis;

	private LinearLayout layoutBlocDescription;

	private LinearLayout layoutBlocAutourTitle;

	private LinearLayout layoutBlocRecommandation;

	private List<HashMap<String, Object>> categories;

	private LinearLayout layoutBlocCategories;

	private ListView listViewCategories;

	private TextView horaire;

	private TextView descriptionElement;

	private TextView autreInfo;

	private RatingBar moyenneRatingElement;

	private TextView nombreAvisElement;

	private TextView nomElement;

	private ListView listViewAutourIci;

	private GridView gridViewServices;

	private ListView listViewServices;

	/**
	 * Created lazily in the background task only when offline, and closed in onDestroy if it was
	 * created.
	 */
	DataBaseQueries db;

	/**
	 * Full record loaded by WSGetHebergement; it stays null until the task finishes, so click
	 * handlers that read it depend on the load having completed.
	 */
	private HashMap<String, Object> element;

	/**
	 * Service path prefix taken from urlsHashMap's "url_Info_By_Id"; the element id is appended to
	 * it for the GET request.
	 */
	private String url;
	/**
	 * Summary fields of the element, taken from urlsHashMap under "data"; onPostExecute reads
	 * name, vote and vote count from here rather than from element.
	 */
	HashMap<String, Object> data;

	// hash map where are putted URL parameters for all kind of tasks(All info
	// by ID ...)
	//urlsHashMap contain : 1-url_all_Iffo 2-url_Info_By_Id 3-url_Filtrage
	HashMap<String, Object> urlsHashMap;

	/**
	 * Read from the "offline" key of the "LocalPref" preferences; it chooses between the web
	 * service and the local database, and it hides the reviews block when set.
	 */
	boolean isOffline;
	private SharedPreferences sharedPreferences;

	private ListAvisAdapter listAvisAdapter;
	/**
	 * Relative photo file names, filled in onPostExecute; the share actions use the first entry,
	 * appended to WSController.DL_URL + "img/".
	 */
	String[] images;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private EasyTracker easyTracker = null;
	
	/**
	 * activityStart here and activityStop in onStop are paired so EasyTracker can time the screen
	 * view.
	 */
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

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialiserInterface, because every findViewById there
		// searches this content view.
		setContentView(R.layout.fiche_element);

		initialiserInterface();
				
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker( getResources().getString(R.string.ga_trackingId));
		easyTracker = EasyTracker.getInstance(this);
		// createEvent takes category, action, label and value, so each view is logged as
		// "Consultation" with the element type as action and its name as label.
		easyTracker.send(MapBuilder.createEvent("Consultation",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
		
		twtsharedPreferences = getApplicationContext().getSharedPreferences("TwitterPref", MODE_PRIVATE);
		sharedPreferences = getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);

		// This read must come before the task is started further down, because doInBackground
		// branches on isOffline.
		isOffline = sharedPreferences.getBoolean("offline", false);
		
		voirToutLesAvis = (TextView) findViewById(R.id.txt_tous_avis);
		
		// Stops the enclosing ScrollView from intercepting touches, so horizontal swipes reach the
		// pager; returning false leaves the event for the pager itself to handle.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		    	 	v.getParent().requestDisallowInterceptTouchEvent(true);
		    	 	return false;
		     }
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
		    	 
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Repeated while a page is moving, so the parent keeps its hands off for the whole
				// drag and not only its first touch.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// listener pour le click sur les coordonnees 
		listViewCoordonnees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				System.out.println("***************************");
				System.out.println(listItemCoordonnees.get(arg2).get("type"));
				// Rows are matched on their "type" key as set in onPostExecute; "adresse" and
				// "fax" rows match no branch, so clicking them does nothing.
				if (listItemCoordonnees.get(arg2).get("type").equals("tel")) {
					easyTracker.send(MapBuilder.createEvent("Call",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
					// ACTION_CALL dials at once rather than opening the dialer, and the number is
					// trimmed so spaces around it do not end up in the tel: URI.
					intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:"	+ listItemCoordonnees.get(arg2).get("text").trim()));
					startActivity(intent);

				} else if (listItemCoordonnees.get(arg2).get("type").equals("site")) {
					easyTracker.send(MapBuilder.createEvent("To Web",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
					String url = listItemCoordonnees.get(arg2).get("text");
					if (!url.startsWith("http://") && !url.startsWith("https://"))
					   url = "http://" + url;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(browserIntent);

				} else if (listItemCoordonnees.get(arg2).get("type").equals("email")) {
					Log.d("EmailDialog", "Lancement de EmailDialog");
					easyTracker.send(MapBuilder.createEvent("Send Email",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
					// Opens the app's own email form with the address filled in, instead of
					// handing off to an external mail app.
					Intent Email = new Intent(getApplicationContext(),FicheAjouterEmail.class);
					Email.putExtra("EmailDestination", listItemCoordonnees.get(arg2).get("text"));
					startActivity(Email);
				}
			}

		});
		/**
		 * Remplissage de la table autour d'ici concernant hotels, restaurants
		 * et programme
		 */
		Log.i("position", "5");
		// Three fixed rows; their order sets the positions 0, 1 and 2 that the click switch below
		// relies on.
		ArrayList<HashMap<String, String>> listItemAutourIci = new ArrayList<HashMap<String, String>>();
		// image 1
		mapItem = new HashMap<String, String>();
		mapItem.put("img",String.valueOf(R.drawable.ic_autour_hotel));
		mapItem.put("text", "Hotels");
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		listItemAutourIci.add(mapItem);

		// image 2
		mapItem = new HashMap<String, String>();
		mapItem.put("img",String.valueOf(R.drawable.ic_autour_restaurant));
		mapItem.put("text", "Restaurants");
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		listItemAutourIci.add(mapItem);

		// image 3
		mapItem = new HashMap<String, String>();
		mapItem.put("img", String.valueOf(R.drawable.ic_autour_checklist));
		mapItem.put("text", "Quoi faire");
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		listItemAutourIci.add(mapItem);

		// The drawable ids are stored as numeric strings; SimpleAdapter parses such a string as a
		// resource id when it binds an ImageView.
		SimpleAdapter listAdapterAutourIci = new SimpleAdapter(getBaseContext(),
				listItemAutourIci, R.layout.list_item_imagedroite, new String[] {
						"img", "text", "imgd" }, new int[] { R.id.imgage_itemg,
						R.id.text_itemd, R.id.imgage_itemd });
		listViewAutourIci.setAdapter(listAdapterAutourIci);
		listViewAutourIci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Each case rewrites keys in the shared urlsHashMap before passing it on, so the
				// next list screen is driven by the same keys that launched this one.
				switch (arg2) {
				case 0:
					Intent i = new Intent(FicheElement.this, ListeHebergement.class);
					urlsHashMap.put("element_Source", "Hebergement");
					double latitude =Double.valueOf(data.get("latitude").toString());
					double longitude = Double.valueOf(data.get("longitude").toString());
					// The element's own coordinates build the nearby query, for example latitude
					// 33.5 and longitude -7.6 give "nearbyH/33.5/-7.6/5.0/".
					urlsHashMap.put("url_all_Iffo","nearbyH/" + latitude + "/" + longitude + "/5.0/");
					urlsHashMap.put("url_Info_By_Id", "Hebergement/");
					urlsHashMap.put("url_Filtrage", "HebergementFiltrer/");
					urlsHashMap.put("typeElement",getResources().getString(R.string.hebergement));
					urlsHashMap.put("filtre", 0);
					urlsHashMap.put("url_Search", "searchHebergement/");
					urlsHashMap.put("method_all_info","getNearbyHebergements");
					urlsHashMap.put("method_Info_By_Id", "getHebergement");
					urlsHashMap.put("method_search", "searchHebergements");
					Double[] paramsValue = { latitude, longitude };
					urlsHashMap.put("paramsValue", paramsValue);
					// The list reads classType from the map offline. The hotel and restaurant cases
					// set it to 2, and the event case leaves it unchanged.
					urlsHashMap.put("classType", 2);
					i.putExtra("urlsHashMap", urlsHashMap);
					// Request code 2 is used by all three cases.
					startActivityForResult(i, 2);
					break;
				case 1:
					Intent j = new Intent(getApplicationContext(),ListeRestaurant.class);
					urlsHashMap.put("element_Source", "Restaurant");
					double latitude1 = Double.valueOf(data.get("latitude").toString());
					double longitude1 = Double.valueOf(data.get("longitude").toString());
					// The restaurant path has a different prefix, and its radius "5" has no
					// trailing slash, for example "nearby/33.5/-7.6/5".
					urlsHashMap.put("url_all_Iffo", "nearby/" + latitude1 + "/"+ longitude1 + "/5");
					urlsHashMap.put("url_Info_By_Id", "Restaurant/");
					urlsHashMap.put("url_Filtrage", "restaurantFiltrer/");
					urlsHashMap.put("typeElement", "Restaurant");
					urlsHashMap.put("filtre", 0);
					urlsHashMap.put("url_Search", "searchRestaurant/");
					urlsHashMap.put("method_all_info","getNearbyRestaurants");
					urlsHashMap.put("method_Info_By_Id", "getRestaurant");
					urlsHashMap.put("method_search", "searchRestaurants");
					Double[] paramsValue1 = { latitude1, longitude1 };
					urlsHashMap.put("paramsValue", paramsValue1);
					urlsHashMap.put("classType", 2);
					j.putExtra("urlsHashMap", urlsHashMap);
					startActivityForResult(j, 2);
					
					
					
					break;

				case 2:
					Intent l = new Intent(getApplicationContext(),ListeHebergement.class);
					// Keys not set in this case, such as url_Filtrage and filtre, keep whatever value
					// urlsHashMap already held. The database has no events list, so offline the list
					// asks for a connection.
					urlsHashMap.remove("method_all_info");
					urlsHashMap.put("element_Source", "Evenement");
					double latitude2 = Double.valueOf(data.get("latitude").toString());
					double longitude2 = Double.valueOf(data.get("longitude").toString());
					urlsHashMap.put("url_all_Iffo","nearbyE/" + latitude2 + "/" + longitude2 + "/");
					urlsHashMap.put("url_Info_By_Id", "Evenement/");
					urlsHashMap.put("typeElement",getResources().getString(R.string.evenement));
					urlsHashMap.put("url_Search", "searchEvenement/");
					l.putExtra("urlsHashMap", urlsHashMap);
					startActivityForResult(l, 2);
					
					break;
				
				default:
					break;
				}
			}
		});

		// Loads the full record off the UI thread; the listeners registered below can run before
		// it finishes, which is why several of them read element only after a null check.
		new WSGetHebergement().execute(null, null, null);
		
//============================================================================================================================		
		/**
		 * Passage vers la page ou sont listes tous les avis de cet establishment
		 */
		RelativeLayout rl_tous_avis = (RelativeLayout) findViewById(R.id.rlayaout_tous_avis);
		// Opens the full reviews screen; it passes the same identifying extras as the review bar
		// below, and also the type and email.
		rl_tous_avis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing to show until the background task has loaded element.
				if (element == null)
					return;
				Intent intent = new Intent(getApplicationContext(),FicheAvis.class);
				intent.putExtra("idElement",String.valueOf(data.get("idElement")));
				intent.putExtra("nomElement",String.valueOf(data.get("nomElement")));
				intent.putExtra("typeElement",String.valueOf(data.get("typeElement")));
				intent.putExtra("vote", String.valueOf(data.get("vote")));
				intent.putExtra("nbVote",String.valueOf(data.get("nombreVote")));
				// The first photo, if any; without one the reviews screen shows its placeholder.
				List<HashMap<String, String>> photos = (List<HashMap<String, String>>) element.get("photos");
				if (photos != null && !photos.isEmpty())
					intent.putExtra("photo", WSController.DL_URL + "img/" + photos.get(0).get("url").toString());
				intent.putExtra("Email", element.get("Email").toString());
				intent.putExtra("siteweb", element.get("siteweb").toString());
				intent.putExtra("description", element.get("description").toString());
				startActivity(intent);
			}
		});
		
//============================================================================================================================
		layoutBarVoyage = (LinearLayout) findViewById(R.id.layoutbar_voyage);
		layoutBarPartager = (LinearLayout) findViewById(R.id.layoutbar_partager);
		// Merges the summary fields into element, so the trip plan screen gets one map holding
		// both the detail and summary keys.
		layoutBarVoyage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),FichePlanVoyage.class);
				element.putAll(data);

				intent.putExtra("element", element);
				startActivity(intent);
			}
		});

//============================================================================================================================		
		layoutBarAvis = (LinearLayout) findViewById(R.id.layoutbar_avis);
		layoutBarAvis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Offline mode disables reviews and shows the connection warning instead.
				if (!isOffline) {
					if (element == null)
						return;
					Intent intent = new Intent(getApplicationContext(),FicheAvis.class);
					intent.putExtra("idElement",String.valueOf(data.get("idElement")));
					intent.putExtra("nomElement",String.valueOf(data.get("nomElement")));
					intent.putExtra("vote",String.valueOf(data.get("vote")));
					intent.putExtra("nbVote",String.valueOf(data.get("nombreVote")));
					List<HashMap<String, String>> photos = (List<HashMap<String, String>>) element.get("photos");
					if (photos != null && !photos.isEmpty())
						intent.putExtra("photo", WSController.DL_URL + "img/" + photos.get(0).get("url").toString());
					intent.putExtra("siteweb", element.get("siteweb").toString());
					intent.putExtra("description",element.get("description").toString());
					startActivity(intent);
					
				} else {

					Functions.showAlertDialog(FicheElement.this, getResources().getString(R.string.warning), getResources().getString(R.string.internet_connection_error), R.drawable.alert);

				}

			}
		});
		description_ellipsize = (TextView) findViewById(R.id.description_ellipsize);

		/**
		 * Passage de la ficher collapse vers expand:
		 */

		btn_show_description = (ImageButton) findViewById(R.id.btn_show_description);
		btn_hide_description = (ImageButton) findViewById(R.id.btn_hide_description);

		layout_show_description = (RelativeLayout) findViewById(R.id.layout_show_description);
		layout_description = (LinearLayout) findViewById(R.id.layout_description);
		// Toggles between a five-line collapsed description and the full text, swapping the
		// show/hide icons and the ellipsis marker.
		layout_description.setOnClickListener(new View.OnClickListener() {
			// Per-listener state that starts collapsed, matching the five-line limit applied when
			// collapsing.
			boolean isHide = true;

			@Override
			public void onClick(View v) {

				if (isHide) {
					btn_show_description.setVisibility(View.INVISIBLE);
					btn_hide_description.setVisibility(View.VISIBLE);
					descriptionElement.setMaxLines(Integer.MAX_VALUE);
					description_ellipsize.setVisibility(View.INVISIBLE);
					isHide = false;
				} else {
					btn_hide_description.setVisibility(View.INVISIBLE);
					btn_show_description.setVisibility(View.VISIBLE);
					descriptionElement.setMaxLines(5);
					description_ellipsize.setVisibility(View.VISIBLE);
					isHide = true;
				}

			}
		});

		/**
		 * Affichage de l'adresse geographique sur la carte:
		 */

		btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				easyTracker.send(MapBuilder.createEvent("Map",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
				// The map screen needs Google Play services; any other status shows the library's
				// resolution dialog with request code 10.
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				if (status == ConnectionResult.SUCCESS) {
					Intent intent = new Intent(getApplicationContext(),	MapActivity.class);
					// Hands the map the same urlsHashMap this screen received, including any keys
					// a click on a nearby row already rewrote.
					intent.putExtra("urlsHashMap", urlsHashMap);
					intent.putExtra("markers", "no");
					startActivity(intent);
				} else {
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							status, FicheElement.this, 10);
					dialog.show();
				}

			}
		});

		// Any exception, including a missing or non-numeric "menu" value, is caught and printed,
		// so the button then does nothing.
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				try {
					easyTracker.send(MapBuilder.createEvent("Click","Menu restaurant", data.get("nomElement").toString(), null).build());
					// A non-zero "menu" value means a menu exists; zero shows the no-menu alert.
					if (Long.valueOf(element.get("menu").toString()) != 0) {
						intent = new Intent(getApplicationContext(),MenuRestaurant.class);
						intent.putExtra("nomRestaurant", String.valueOf(data.get("nomElement")));
						intent.putExtra("idRestaurant", Long.valueOf(data.get("idElement").toString()));
						startActivity(intent);
					} else {

						Functions.showAlertDialog(FicheElement.this, getResources().getString(R.string.warning), getResources().getString(R.string.restaurant_menu_exception), R.drawable.alert);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		/**
		 * La reservation en ligne si disponible:
		 */

		btnReserver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				easyTracker.send(MapBuilder.createEvent("Reservation",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
				// Type strings are compared without case; restaurants book by email, and the four
				// booking types open a web page from the element's "url".
				if (data.get("typeElement").toString().equalsIgnoreCase("restaurant")) {

					// An empty email does nothing here; onPostExecute only shows this button for
					// restaurants that have an email.
					if (!element.get("Email").toString().equals("")) {
						Intent intent = new Intent(getApplicationContext(),ReservationRestaurant.class);
						intent.putExtra("EmailDestination", element.get("Email").toString());
						startActivity(intent);
					}
				}

				else if (data.get("typeElement").toString().equalsIgnoreCase("hotel") || data.get("typeElement").toString().equalsIgnoreCase("location_voiture") || data.get("typeElement").toString().equalsIgnoreCase("compagnie aerienne") || data.get("typeElement").toString().equalsIgnoreCase("jet prive")) {
					if (!element.get("url").toString().equals("")) {
						Intent intent = new Intent(getApplicationContext(),BookingActivity.class);
						System.out.println("url :: "+element.get("url").toString());
						intent.putExtra("url", element.get("url").toString());
						startActivity(intent);
					}else {

						Functions.showAlertDialog(FicheElement.this, getResources().getString(R.string.warning), getResources().getString(R.string.reservation_indisponible), R.drawable.alert);
					}
					
				}
			}
		});

		
//=================================sharebutton==============================================		
		/**
		 * Ajout du bouton share (Facebook, twitter)
		 */
		 
		ActionItem facebookItem = new ActionItem(ID_FACEBOOK,"Facebook", getResources().getDrawable(R.drawable.facebook));
		ActionItem twitterItem = new ActionItem(ID_TWITTER, "Twitter",getResources().getDrawable(R.drawable.twitter));

		/* Here we define our QuickAction View */
		final QuickAction quickAction = new QuickAction(this, 1);

		quickAction.addActionItem(facebookItem);
		quickAction.addActionItem(twitterItem);

		/* Listen to item click, picker item is passed to this method */
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {             
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				
				// Both share branches follow the same steps: log the event, save the first photo
				// to the media store, build an image send intent, and target the first activity
				// whose package starts with the expected prefix.
				if (actionId==ID_FACEBOOK) {

					easyTracker.send(MapBuilder.createEvent("Facebook",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
					
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					// The text extra stays on the intent, and its type is switched to image/png
					// below once the image stream is attached.
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This isa \n Test.");
					sendIntent.setType("text/plain");

					ImageLoader imageLoader = new ImageLoader(getApplicationContext(),"big");
					// Fetches the first photo as a bitmap and inserts it into MediaStore; the
					// returned content URI string is what the target app receives.
					String pathofSharedImage = MediaStore.Images.Media.insertImage(getContentResolver(), imageLoader.getBitmap(WSController.DL_URL + "img/"+images[0]), "title", null);
					Uri screenshotUri = Uri.parse(pathofSharedImage );

					// NEW_TASK puts the share target in its own task.
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri );
					sendIntent.setType("image/png");

					// Only activities that accept this exact intent are listed; the loop stops at
					// the first package with the matching prefix, and no match shows the install
					// alert.
					final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
					boolean appFound=false;
					for (final ResolveInfo info : matches) {
						if (info.activityInfo.packageName.startsWith("com.facebook.katana"))
						{
							sendIntent.setClassName(info.activityInfo.packageName,info.activityInfo.name);
							appFound =true;

							break;
						}
					}

					if (!appFound) 
					   	Functions.showAlertDialog(FicheElement.this, getResources().getString(R.string.warning), getResources().getString(R.string.installer_facebook), R.drawable.alert);
				    else
				    	startActivity(sendIntent);
				} else if (actionId == ID_TWITTER) {

					easyTracker.send(MapBuilder.createEvent("Twitter",data.get("typeElement").toString(), data.get("nomElement").toString(), null).build());
					Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,"This isa \n Test.");
					sendIntent.setType("text/plain");

					ImageLoader imageLoader = new ImageLoader(getApplicationContext(),"big");
					
					// Same media store step as the other branch, done again here for this target.
					String pathofSharedImage = MediaStore.Images.Media.insertImage(getContentResolver(), imageLoader.getBitmap(WSController.DL_URL + "img/"+images[0]), "title", null);

					Uri screenshotUri = Uri.parse(pathofSharedImage );

					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
					sendIntent.setType("image/png");

					final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
					boolean appFound=false;
					for (final ResolveInfo info : matches) {
						// The same package prefix test as the other branch, against this target's
						// prefix.
						if (info.activityInfo.packageName.startsWith("com.twitter.android")) 
					{
							sendIntent.setClassName(info.activityInfo.packageName,info.activityInfo.name);
							appFound =true;					                    	
							break;
						}


					}
					if (!appFound) 
					   	Functions.showAlertDialog(FicheElement.this, getResources().getString(R.string.warning), getResources().getString(R.string.installer_twitter), R.drawable.alert);
				    else
				    	startActivity(sendIntent);
	


				}



			}
		});
		
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
		});
		
		/**
		 * Affichage du menu de partage:
		 */

		layoutBarPartager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				quickAction.show(v);
				quickAction.setAnimStyle(4);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)  {
		// Replaces the default action bar title and home icon with the custom_menu view, which
		// holds a centred title and buttons on the left and right.
		ActionBar actionBar = getSupportActionBar();

		/* add two buttons on right and left of the middle title */
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);


		LayoutInflater mInflater = getLayoutInflater();
		// Inflate the custom view

		View mCustomView = mInflater.inflate(R.layout.custom_menu, null);

		actionBar.setCustomView(mCustomView);

		/* set title on middle which is given from previous activity */
		title = (TextView) findViewById(R.id.middlePosition);
		// The title is the element type label from urlsHashMap; the nearby cases above set this
		// key to the label of the next list's type.
		title.setText(urlsHashMap.get("typeElement").toString());

		/* handle home button and its action */
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new View.OnClickListener() {              
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FicheElement.this,MainActivity.class);
				/* this will clear back stack and new screen will be on top */
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
				finish();
			}          
		});

		back = (ImageButton) findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener(new View.OnClickListener() {              
			@Override
			public void onClick(View v) {
				finish();  
			}          
		});

		return true;
	}
	
	
	
	
	/**
	 * Turns the raw autreInfo string into a display line; it returns null when the value matches
	 * neither format.
	 */
	private String getAutreInfo(String autreInfo) {
		String s = null;

		if (autreInfo.startsWith("classe")) {
			// Splits on ": ", so "classe: 4" gives ["classe", "4"]; the number becomes the star
			// count and picks the plural suffix because 4 > 1.
			String[] clas = autreInfo.toString().split(": ");
			String star;
			if (Integer.valueOf(clas[1].toString()) > 1)
				star = getResources().getString(R.string.etoilePlural);
			else
				star = getResources().getString(R.string.etoileSingulier);

			// For example "classe: 1" gives the classe label + " : 1" + the singular star suffix.
			s = getResources().getString(R.string.classe) + " : " + clas[1]+ star;

		} else if (data.get("typeElement").toString().equals("evenement")) {
			String[] temp = autreInfo.split(";");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat df = new SimpleDateFormat("dd MMMM,yyyy");

			try {
				// Makes the event date line bold.
				this.autreInfo.setTypeface(null, Typeface.BOLD);
				if (temp.length > 1) {
					// Two dates give a range built from the du and au strings; a single date is
					// shown on its own.
					s = getResources().getString(R.string.du) + "  "
							+ df.format(sdf.parse(temp[0])) + "  "
							+ getResources().getString(R.string.au) + "  "
							+ df.format(sdf.parse(temp[1]));
				} else {
					s = df.format(sdf.parse(temp[0]));
				}

			} catch (Exception e) {
				// A date that fails to parse leaves s null, and that null is what gets returned.
				e.printStackTrace();
			}

		}

		return s;

	}
	
	public boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twtsharedPreferences.getBoolean("TWITTER_LOGIN", false);
	}

	
	/**
	 * Reads the launch extras and binds the views; it must run after setContentView and before any
	 * listener is attached in onCreate.
	 */
	private void initialiserInterface() {

		
		urlsHashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("urlsHashMap");
		// Everything shown from the summary comes from this nested map.
		data = (HashMap<String, Object>) urlsHashMap.get("data");

		rlPhotos = (RelativeLayout) findViewById(R.id.RlPhotos);
		viewPager = (ViewPager) findViewById(R.id._viewPager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		scroll = (ScrollView) findViewById(R.id.scrollView);

		nomElement = (TextView) findViewById(R.id.nom_element);
		autreInfo = (TextView) findViewById(R.id.class_hotel);
		moyenneRatingElement = (RatingBar) findViewById(R.id.moyenne_rating);
		nombreAvisElement = (TextView) findViewById(R.id.nombre_avis);
		btnMap = (Button) findViewById(R.id.btn_map);
		btnReserver = (Button) findViewById(R.id.btn_reserver);
		btnMenu = (Button) findViewById(R.id.btn_menu);
		listViewAutourIci = (ListView) findViewById(R.id.list_autour_ici);
		layoutBlocAutourTitle = (LinearLayout) findViewById(R.id.layout_bloc_autour_ici);
		System.out.println(data.get("typeElement"));
		// Recommendation elements show the editor block in place of the nearby section.
		try {
			
			if (data.get("typeElement").toString().equalsIgnoreCase("recommandation")) {
				layoutBlocRecommandation = (LinearLayout) findViewById(R.id.Layout_editeur);
				layoutBlocRecommandation.setVisibility(View.VISIBLE);
				layoutBlocAutourTitle.setVisibility(View.GONE);

			}
			
		} catch (NullPointerException NuPE) {
			btnReserver.setVisibility(View.VISIBLE);
			btnMenu.setVisibility(View.VISIBLE);

		}

		descriptionElement = (TextView) findViewById(R.id.description_element);
		layoutBlocHoraires = (LinearLayout) findViewById(R.id.layout_bloc_horaires);
		horaire = (TextView) findViewById(R.id.horaire);
		layoutBlocCoordonnees = (LinearLayout) findViewById(R.id.layout_bloc_coordonnees);
		listViewCoordonnees = (ListView) findViewById(R.id.list_coordonnees);
		listItemCoordonnees = new ArrayList<HashMap<String, String>>();

		listAvis = (ListView) findViewById(R.id.list_reviews);
		layoutBlocEquipements = (LinearLayout) findViewById(R.id.layout_bloc_equipements);
		listViewServices = (ListView) findViewById(R.id.list_Services);
		gridViewServices = (GridView) findViewById(R.id.grid_view_service);

		layoutBlocCategories = (LinearLayout) findViewById(R.id.layout_bloc_Categories);
		listViewCategories = (ListView) findViewById(R.id.list_categories);

		layoutBlocDescription = (LinearLayout) findViewById(R.id.layout_bloc_description);

	}
	
	
//======================= Gerer le comportement du Back button du Menu================================	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {



		// Back sets RESULT_OK with an intent whose action is "Complete" before finishing, so a
		// caller using startActivityForResult gets a result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent i=new Intent("Complete");
			setResult(RESULT_OK, i);
			finish();


		}
		return super.onKeyDown(keyCode, event);
	}

	
//=======================onDestroy Function=====================

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Notre base sera ferme à chaque fois l'utilisateur sort de l'activite
		if (db!=null) {
			db.close();
		}
		
	}

//================================= LANCEMENT DU WEB SERVICE EN BACKGROUND=============================================
	
	class WSGetHebergement extends AsyncTask<Object, Object, Object> {
		/**
		 * Progress dialog opened in onPreExecute and dismissed at the end of onPostExecute, so it
		 * covers the whole load including the UI fill.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mProgressDialog = Functions.getProgressDialog(FicheElement.this, "Chargement...");

		}

		@Override
		protected HashMap<String, Object> doInBackground(Object... params) {

			try {

				String id_s = String.valueOf(data.get("idElement"));
				// idElement is passed to String.valueOf first, so the id can arrive as a number or
				// as a string; a non-numeric value throws and is caught by the final catch.
				long id = Long.valueOf(id_s);
				url = String.valueOf(urlsHashMap.get("url_Info_By_Id"));

				if (wsController == null) {
					wsController = new WSController();
				}

				if (!isOffline) {
					
					
					// Requests the prefix plus id, for example "Hebergement/" and 42 give
					// "Hebergement/42", and parses the JSON reply into a map.
					String json = WSController.executeHttpGEt(url + id);
					
					element = WSController.parserHashMap(json);
					System.out.println("element size "+element.size());

				} else {
					System.out.println("here");
					if (db == null) {
						db = new DataBaseQueries(getApplicationContext());
					}

					// The method name comes from urlsHashMap, for example "getHebergement", and
					// must be a public DataBaseQueries method taking one long; reflection then
					// calls it with the id.
					String	methodName = urlsHashMap.get("method_Info_By_Id").toString();
					Method m = db.getClass().getMethod(methodName, long.class);
					System.out.println("getting from database");
					element = (HashMap<String, Object>) m.invoke(db, id);
					System.out.println("element size "+element.size());
				}

				return element;

			} 
			catch (ConnectTimeoutException conExTime){
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);
			} 
			catch (SocketTimeoutException ee) {
				Message msg = Message.obtain();
				msg.what = 12;
				mWSGetHebergementHandler.sendMessage(msg);

			} 
			catch (SocketException ee) {
				Message msg = Message.obtain();
				msg.what = 11;
				mWSGetHebergementHandler.sendMessage(msg);

			} 
			catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}

			// Reached only after an exception, so onPostExecute runs with element still null.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			/**
			 * Chargement des donnees a partir du WS et JSON:
			 */

			String name = String.valueOf(data.get("nomElement"));
			String autreInfoo = "";
			try {
				// Only a non-empty value goes through getAutreInfo; a missing key throws and
				// leaves autreInfoo as the empty string.
				if (data.get("autreInfo").toString().length() > 0&& data.get("autreInfo") != null) {
					autreInfoo = getAutreInfo(data.get("autreInfo").toString());
				} else {
					autreInfoo = data.get("autreInfo").toString();
				}
			} catch (NullPointerException NuPe) {
			}

			String vote = String.valueOf(data.get("vote"));
			String nombreVote;
			// Counts above 1 take the plural word, while 0 and 1 take the singular, for example 3
			// gives "( 3 " + plural + " )".
			if (Long.valueOf((data.get("nombreVote").toString())) > 1) {
				nombreVote = "( " + data.get("nombreVote") + " "+ getResources().getString(R.string.vote_pluriels) + " )";
			} else {

				nombreVote = "( " + data.get("nombreVote") + " "+ getResources().getString(R.string.vote_singulier) + " )";
			}

			nomElement.setText(Functions.capitalizeFirstLetters(name));
			autreInfo.setText(autreInfoo);
			moyenneRatingElement.setRating(Float.valueOf(vote));
			nombreAvisElement.setText(nombreVote);
			try {
				// The hours block stays hidden unless element has a non-empty "horaire".
				String hor = element.get("horaire").toString();
				if (hor.length() > 0) {
					horaire.setText(hor);
					layoutBlocHoraires.setVisibility(View.VISIBLE);

				}
			} catch (NullPointerException NuPE) {
				Log.i("Horraire", "Getting Null");
			}

			try {
			// The booking button appears only when the matching contact exists: an email for
			// restaurants, a booking url for the four booking types; restaurants always get the
			// menu button.
			if (data.get("typeElement").toString().equalsIgnoreCase("restaurant")) {

				if (!element.get("Email").toString().equals("")) {

					btnReserver.setVisibility(View.VISIBLE);
				}

				btnMenu.setVisibility(View.VISIBLE);
			} else if (data.get("typeElement").toString().equalsIgnoreCase("hotel")
					|| data.get("typeElement").toString().equalsIgnoreCase("location_voiture")
					|| data.get("typeElement").toString().equalsIgnoreCase("compagnie aerienne")
					|| data.get("typeElement").toString().equalsIgnoreCase("jet prive")) {
				if (!element.get("url").toString().equals("")) {
					btnReserver.setVisibility(View.VISIBLE);
				}
			}
			} catch (NullPointerException NuPE) {
			}

			try {

				if (element.get("description").toString().length() > 0) {
					try {

						descriptionElement.setText(element.get("description").toString());
						Log.i("Taille de la description de l'élement : ",String.valueOf(element.get("description").toString().length()));
						// Descriptions under 300 characters hide the expand control.
						if (element.get("description").toString().length() < 300) {
							layout_show_description.setVisibility(View.GONE);
						}
					} catch (NullPointerException NuPE) {
						descriptionElement.setText("Aucune description donnée !");
						layoutBlocDescription.setVisibility(View.GONE);
					}
				} else {
					layoutBlocDescription.setVisibility(View.GONE);
				}

			} catch (NullPointerException NuPE) {
				Log.i("Horraire", "Getting Null");
			}

			try {

				// Each contact row below sits in its own try, so a missing key skips only that
				// row; the "type" value picks the click behaviour in the listener set in onCreate.
				if (element.get("adresse").toString().length() > 0) {
					mapItem = new HashMap<String, String>();
					mapItem.put("text", element.get("adresse").toString());
					mapItem.put("img", String.valueOf(R.drawable.j_map2));
					mapItem.put("imgd",String.valueOf(R.drawable.navigation_next));
					mapItem.put("type", "adresse");
					listItemCoordonnees.add(mapItem);

				}
			} catch (NullPointerException NuPE) {

			}
			try {

				// Phone and fax need more than four characters, so a four-character value is
				// skipped and a five-character one is kept.
				if (element.get("telephone").toString().length() > 4) {
					
					System.out.println("**************************************");
					System.out.println("length :  "+element.get("telephone").toString().length());
					
					mapItem = new HashMap<String, String>();
					mapItem.put("text", element.get("telephone").toString());
					mapItem.put("img", String.valueOf(R.drawable.j_phone));
					mapItem.put("imgd",String.valueOf(R.drawable.navigation_next));
					mapItem.put("type", "tel");
					listItemCoordonnees.add(mapItem);

				}
			} catch (NullPointerException NuPE) {
			}

			try {

				if (element.get("fax").toString().length() > 4) {
					mapItem = new HashMap<String, String>();
					mapItem.put("text", element.get("fax").toString());
					mapItem.put("img", String.valueOf(R.drawable.j_fax));
					mapItem.put("imgd",String.valueOf(R.drawable.navigation_next));
					mapItem.put("type", "fax");
					listItemCoordonnees.add(mapItem);

				}
			} catch (NullPointerException NuPE) {

			}
			try {

				if (element.get("siteweb").toString().length() > 0) {
					mapItem = new HashMap<String, String>();
					mapItem.put("text", element.get("siteweb").toString());
					mapItem.put("img", String.valueOf(R.drawable.j_web2));
					mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
					mapItem.put("type", "site");
					listItemCoordonnees.add(mapItem);

				}
			} catch (NullPointerException NuPE) {

			}

			try {

				if (element.get("Email").toString().length() > 0) {
					mapItem = new HashMap<String, String>();
					mapItem.put("text", element.get("Email").toString());
					mapItem.put("img", String.valueOf(R.drawable.email));
					mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
					mapItem.put("type", "email");
					listItemCoordonnees.add(mapItem);

				}
			} catch (NullPointerException NuPE) {

			}

			ListCoordonneesAdapter listCordnAdapter = new ListCoordonneesAdapter(getApplicationContext(),listItemCoordonnees);

			listViewCoordonnees.setAdapter(listCordnAdapter);
			// Sizes the list to its rows, since it sits inside the ScrollView; with no rows the
			// whole coordinates block is hidden.
			ListViewHelper.getListViewSize(listViewCoordonnees);
			if (listItemCoordonnees.size() < 1) {
				layoutBlocCoordonnees.setVisibility(View.GONE);
			}

			layoutBlocAvis = (LinearLayout) findViewById(R.id.layout_bloc_avis);
			
			// Reviews come only from the web service; offline, the block is hidden.
			if (!isOffline) {
				try {
					reviews = ((List<HashMap<String, Object>>) element.get("commentaires"));

					List<HashMap<String, Object>> listReviews = new ArrayList<HashMap<String, Object>>();
					if (reviews.size() != 0) {
						for (int i = 0; i < reviews.size(); i++) {
							HashMap<String, Object> review = new HashMap<String, Object>();

							review.put("nom",reviews.get(i).get("nom").toString());
							review.put("photo", reviews.get(i).get("photo").toString());
							// The server's "Message" key is renamed to "commentaire" for
							// ListAvisAdapter; every review must have all five keys, or the NPE
							// catch drops the whole list.
							review.put("commentaire",reviews.get(i).get("Message").toString());
							review.put("date", reviews.get(i).get("date").toString());
							review.put("vote", reviews.get(i).get("vote").toString());
							listReviews.add(review);

						}
						System.out.println("list reviews size "+listReviews.size());
						listAvisAdapter = new ListAvisAdapter(getApplicationContext(), listReviews,"FicheElement");
						listAvis.setAdapter(listAvisAdapter);
						ListViewHelper.getTotalHeightofListView(listAvis);

					} else {
						// With an empty review list, the "see all reviews" link text invites the
						// first comment.
						voirToutLesAvis.setText(R.string.premier_a_commenter);
					

					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
					Log.i("FicheElement", "No review found");
				}

			}

			else {

				layoutBlocAvis.setVisibility(View.GONE);
			}

			try {
				// A missing photos key hides the gallery; an empty list also hides it but still
				// sets an adapter with zero images.
				if (element.get("photos") != null) {
					
					List<HashMap<String, String>> photos =  (List<HashMap<String, String>>)element.get("photos");
					if (photos.size() == 0) {
						rlPhotos.setVisibility(View.GONE);
					}

					
					// images keeps only the relative names; the gallery adapter and the share
					// actions build the full URLs.
					images = new String[photos.size()];
					for (int i = 0; i < photos.size(); i++) {
						images[i] = photos.get(i).get("url").toString();
					}

					viewPager.setAdapter(new GaleryAdapterTest(getApplicationContext(), images));
					mIndicator.setViewPager(viewPager);
				}else{
					rlPhotos.setVisibility(View.GONE);
				}
			} catch (NullPointerException NuPE) {
				Log.i("FicheElement", "No photo for this element");
			}

			try {
				services = ((List<HashMap<String, Object>>) element.get("services"));
				if ( services.size() > 0 && services != null) {

					layoutBlocEquipements.setVisibility(View.VISIBLE);
					listServices = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < services.size(); i++) {
						HashMap<String, String> serviceItem = new HashMap<String, String>();

						// Icons are found by resource name, for example idService 7 looks up
						// drawable "service_7"; getIdentifier returns 0 when no such drawable
						// exists.
						String nomService = "service_"+ services.get(i).get("idService").toString();
						int serviceIconID = getResources().getIdentifier(nomService, "drawable", getPackageName());

						serviceItem.put("NomService",services.get(i).get("Libelle").toString());
						serviceItem.put("IconService", String.valueOf(serviceIconID));
						listServices.add(serviceItem);
						Log.i("Service Item",String.valueOf(serviceIconID));

					}

					gridViewServices.setAdapter(new GridViewAdapter(FicheElement.this,listServices));
				}
			} catch (Exception ee) {
				Log.i("services", "No services Found");
			}

			try {
				 categories = ((List<HashMap<String, Object>>) element.get("categories"));
				// The block is shown only for more than one category, so a single category leaves
				// it hidden.
				if (categories != null && categories.size() > 1) {

					layoutBlocCategories.setVisibility(View.VISIBLE);
					ArrayList<HashMap<String, Object>> listItemCategories = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < categories.size(); i++) {
						HashMap<String, Object> mapItem2 = new HashMap<String, Object>();
						// Underscores become spaces and the first letter is capitalised, for
						// example "plage_privee" becomes "Plage privee"; an empty designation
						// would throw at charAt(0).
						String des = categories.get(i).get("designation").toString().replaceAll("_", " ");
						des = Character.toUpperCase(des.charAt(0))+ des.substring(1);

						mapItem2.put("text", des);
						mapItem2.put("img", String.valueOf(R.drawable.j_check));

						listItemCategories.add(mapItem2);

					}
					SimpleAdapter listAdapterCategories = new SimpleAdapter(getApplicationContext(), listItemCategories, 
							R.layout.list_item, new String[] { "img", "text" }, new int[] { R.id.image_item, R.id.text_item });
					listViewCategories.setAdapter(listAdapterCategories);
					ListViewHelper.getListViewSize(listViewCategories);
				}

			} catch (NullPointerException NuPE) {
				Log.i("categories", "No categories Found");

			}

			try {

				if (data.get("typeElement").toString().equalsIgnoreCase("recommandation")) {
					HashMap<String, Object> user = (HashMap<String, Object>) element.get("user");
					ImageView photoUser = (ImageView)findViewById(R.id.photo_editeur);
					TextView nomUser = (TextView) findViewById(R.id.txt_nom_editeur);
					TextView txtScoreUser = (TextView) findViewById( R.id.txt_score_editeur);
					ImageLoader imageLoader = new ImageLoader(getApplicationContext(), "small");
					String url = user.get("photo").toString();
					// Editor photos may be full URLs; other values are treated as file names under
					// the download host's img/ folder.
					if (!url.startsWith("http"))
						url = WSController.DL_URL + "img/" + user.get("photo").toString();
					imageLoader.DisplayImage(url, photoUser, null);
					nomUser.setText(user.get("nom").toString());
					txtScoreUser.setText(user.get("nbPoints").toString());
				}
			} catch (NullPointerException NuPe) {
				// A recommendation with no usable "user" map hides the editor block; the field is
				// set only when initialiserInterface saw the recommandation type.
				layoutBlocRecommandation.setVisibility(View.GONE);

			}


			// After the blocks change height, both calls bring the scroll view back to the top.
			scroll.scrollTo(0, 0);
			scroll.smoothScrollTo(0, 0);
			
			viewPager.setFocusableInTouchMode(true);
			mProgressDialog.dismiss();
			super.onPostExecute(result);
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Created as a field, so it is bound to the thread that builds the activity and its dialogs
	 * run on the UI thread even though messages come from doInBackground.
	 */
	Handler mWSGetHebergementHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Converting msg.what to a string and back gives the same integer: 11 means the server
			// is unreachable, 12 means a timeout, and any other code is ignored.
			int msgNum = Integer.parseInt(msg.what+"");
			switch (msgNum) {

			case 11:
			    Functions.showTitleAndMessageDialogAndCLose(FicheElement.this, "Erreur", FicheElement.this.getResources().getString(R.string.serverOff));
				break;
			case 12:
				Functions.showTitleAndMessageDialogAndCLose(FicheElement.this, "Erreur", FicheElement.this.getResources().getString(R.string.timeout));
				break;	
			default:
				break;
			}
		}

	};
	
}
