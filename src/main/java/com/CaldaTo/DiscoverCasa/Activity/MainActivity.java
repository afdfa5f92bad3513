/*
 * Builds the home screen: it applies the saved language, inflates the layout, fills a six-page
 * image gallery pager and wires each tile and button to start a section screen, most of them after
 * sending an analytics event. Some sections receive a URL map from Functions.getUrlHashMap under
 * the extra "urlsHashMap", and two of them first require a network connection. The pager slides by
 * itself through animateViewPager, which posts itself on handler; onResume starts this loop and
 * onPause stops it. DetailOnPageChangeListener shares the auto field with that Runnable to reverse
 * direction at the end pages. An intent carrying "msg" shows a notification dialog, and "EXIT" on
 * resume sends the user back to the splash screen.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuSport;
import com.CaldaTo.DiscoverCasa.Activity.Menu.MenuTopAttraction;
import com.CaldaTo.DiscoverCasa.Activity.Menu.Menu_Shopping;
import com.CaldaTo.DiscoverCasa.Activity.plan.FichePlanVoyage;
import com.CaldaTo.DiscoverCasa.Adapter.GaleryAdapter;
import com.CaldaTo.DiscoverCasa.Authentification.AuthentificationActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.FixedSpeedScroller;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SherlockActivity{

	private static final long ANIM_VIEWPAGER_DELAY = 2000;
	/**
	 * Holds the URL map for the most recent section launch; each click that needs one replaces it
	 * with a fresh map from Functions.getUrlHashMap and puts it into the intent under
	 * "urlsHashMap".
	 */
	HashMap<String,Object> urlsHashMap=new HashMap<String,Object>();
	/**
	 * Set in init from the private "LocalPref" file; it stays null until onCreate calls init.
	 */
	private SharedPreferences sharedPreferences=null;
	private Location locationGPS;
	/******************************** Google **********************************/
	private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    
    /**
     * Home tiles looked up by id in onCreate; each one gets its own click listener there.
     */
    private LinearLayout hotel_hebergement,  restaurants_cafes, shopping_mode,top_attraction,plus,evenementsFestivales;
	
	private RelativeLayout privacy ,plan,reglage,slidingimage,recommandation;
	private Dialog loading;
	private TimerTask task ;
	
	private TextView txt;
	private ImageView image_slide;
	public int currentimageindex=0;
    private ViewPager viewPager;
    private CirclePageIndicator mIndicator;
	private Timer timer;
	private String[] txt_slide_descriptipn;
	private String[] txt_slide_titre;
	private String[] txt_slide_titre_suite;
	/* Slide direction: 0 moves forward, 1 moves backward */
	private int auto = 0;
	Display display;
	 /**
	  * Six drawables, so the pager has pages 0 to 5; the direction flip at pages 0 and 5 and the
	  * slide click cases 1 to 5 depend on that count.
	  */
	 private int[] galerieImages = {
	           R.drawable.a0,R.drawable.a1,R.drawable.a2,R.drawable.a3,R.drawable.a4,R.drawable.a5
	          };
		/**
		 * Read by animateViewPager; while it is false the Runnable keeps rescheduling itself.
		 */
		private boolean pagerMoved = false;
	
		/*-----------------------google Analatycs--------------------*/
		private EasyTracker easyTracker = null; 
		
		/**
		 * Starts EasyTracker activity tracking; it is paired with activityStop in onStop, so each
		 * start and stop of this screen is reported.
		 */
		@Override
		protected void onStart() {
		  super.onStart();
		  // Start the tracker for this activity
		  EasyTracker.getInstance(this).activityStart(this);

		}
		  @Override
		  protected void onStop() {
		  super.onStop();
		  // Stop the tracker for this activity
		  EasyTracker.getInstance(this).activityStop(this);

		  }

		 
		  /**
		   * Created when the activity is built on the UI thread, so animateViewPager runs there
		   * and can change the pager directly.
		   */
		  private Handler handler = new Handler();
		  /* Slides the home pager automatically, going back and forth between the first and last page */
		  private Runnable animateViewPager = new Runnable() {
		@Override
		public void run() {
		if (!pagerMoved) {
			
				if(auto==0){
					// The direction flag starts forward with each instance. DetailOnPageChangeListener
					// flips it at the first and last page, which makes the pager sweep 0→5 and then
					// back 5→0.
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
				}else{
					
					// Backward step; once page 0 is selected the listener sets auto back to 0, so
					// the following tick goes forward again.
					viewPager.setCurrentItem(viewPager.getCurrentItem()-1, true);
				}
				// Each run schedules the next one 3500 ms later, which turns a single post into an
				// endless loop; only removeCallbacks in onPause breaks it.
				handler.postDelayed(animateViewPager, 3500);
				
		}
		}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Initialize the language of the app according to the user prefernce */
		 init();
		// Prints heap size in kilobytes, e.g. a totalMemory() of 16777216 bytes prints 16384.
		System.out.println("total before creation activity :"+Runtime.getRuntime().totalMemory()/1024);
		// Runs after init, so the views inflated here already resolve their strings in the saved
		// language.
		super.setContentView(R.layout.main_activity);

		System.out.println("----------- on create---------");
		System.out.println("total after set content activity :"+Runtime.getRuntime().totalMemory()/1024);
		
		initView();
		
		/********************************  Google Analytics ***************/

		mGaInstance = GoogleAnalytics.getInstance(this);
        // Tracker is created from the id in ga_trackingId, while the events in this class go
        // through easyTracker.
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.ga_trackingId));
        
		easyTracker=EasyTracker.getInstance(this);
		// Sends one "Visite" event on each onCreate, so each time the activity is created again,
		// for example on rotation, a new visit is logged.
		easyTracker.send(	
				MapBuilder
				.createEvent("Visite",      // Event category (required)
						""+"Home page",              // Event action (required)
						"main activity", // Event label
						null)            // Event value
						.build()
				);

		viewPager = (ViewPager) findViewById(R.id.home_viewPager);

		hotel_hebergement = (LinearLayout) findViewById(R.id.icon_image11);
		restaurants_cafes = (LinearLayout) findViewById(R.id.icon_image12);
		shopping_mode= (LinearLayout) findViewById(R.id.icon_image13);
		plus= (LinearLayout) findViewById(R.id.icon_image23);
		evenementsFestivales= (LinearLayout) findViewById(R.id.icon_image21);
		top_attraction= (LinearLayout) findViewById(R.id.icon_image22);
		plan = (RelativeLayout) findViewById(R.id.plan);
		reglage = (RelativeLayout) findViewById(R.id.reglage);
		recommandation = (RelativeLayout) findViewById(R.id.casa_by_local);
		privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
		/**************************  Affichage du  Viewpager ******************************/
		display = getWindowManager().getDefaultDisplay();
		txt_slide_titre = getResources().getStringArray(R.array.home_text1);
		txt_slide_titre_suite = getResources().getStringArray(R.array.home_text2);
		txt_slide_descriptipn = getResources().getStringArray(R.array.home_text3);
		// The slide height is half the screen minus a tenth, using integer division: for a display
		// height of 800, that is 400 − 80 = 320 pixels. The width is the full display width.
		viewPager.setAdapter(new GaleryAdapter(this,galerieImages,txt_slide_titre,txt_slide_descriptipn,txt_slide_titre_suite,display.getWidth(),display.getHeight()/2-display.getHeight()/10));
		// Besides tracking the page, this listener sets the slide's click target and flips the
		// auto direction used by animateViewPager.
		DetailOnPageChangeListener listner = new  DetailOnPageChangeListener();
        viewPager.setOnPageChangeListener(listner);
	
        /***************************Lien vers la fiche plan voyage ******************************/
        
		plan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"plan buttom",              // Event action (required)
								"Plan voyage", // Event label
								null)            // Event value
								.build()
						);

				Intent fichePlanVoyage = new Intent(getApplicationContext() ,FichePlanVoyage.class);
				 startActivity(fichePlanVoyage);
			}
		});
		
		/*************************************Liste des casa recommend by local**********************************/
		
		recommandation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"recommandation buttom",              // Event action (required)
								"Recommandation", // Event label
								null)            // Event value
								.build()
						);

				// The recommendation list opens only when a connection is reported; otherwise an
				// alert shows and no activity starts.
				if(Functions.isInternetON(getApplicationContext())){
		
					Intent intent = new Intent(getApplicationContext(),ListeHebergement.class);
					// The key "recommandation" picks the URLs that ListeHebergement loads; the
					// same list screen serves accommodation and events with other keys.
					urlsHashMap=Functions.getUrlHashMap("recommandation",getApplicationContext());
					intent.putExtra("urlsHashMap",urlsHashMap );
					startActivity(intent);
	
			 }else{
				 Functions.showAlertDialog(MainActivity.this,getResources().getString(R.string.warning),getResources().getString(R.string.internet_connection_error),R.drawable.alert);
			 }	
			}
		});
		
		/*************************************Reglage**********************************/

		reglage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"reglage buttom",              // Event action (required)
								"Reglage", // Event label
								null)            // Event value
								.build()
						);

				Intent ActiviteReglage = new Intent(getApplicationContext(), AuthentificationActivity.class);
			    // Opens AuthentificationActivity with the integer extra "cle" set to 0.
			    ActiviteReglage.putExtra("cle",0);
				startActivity(ActiviteReglage);
			
			}

		});
		
		/*************************************Privacy activity**********************************/
		privacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"privacy buttom",              // Event action (required)
								"privacy", // Event label
								null)            // Event value
								.build()
						);

				Intent privacy = new Intent(getApplicationContext(), PrivacyActivity.class);
		
				startActivity(privacy);
			
			}

		});
		
	  
		// An accelerate interpolator makes each slide start slowly and speed up toward the end.
		Interpolator sInterpolator = new AccelerateInterpolator();

	    /* Replace the pager's scroller to control the slide speed */
	    try {
	      Field mScroller;
	      // Reflection reaches ViewPager's private mScroller field and swaps in
	      // FixedSpeedScroller, which changes the animation used by setCurrentItem(…, true). If
	      // the field is missing or inaccessible, the caught exceptions are ignored and the
	      // default scroller stays. viewPager must already be found at this point.
	      mScroller = ViewPager.class.getDeclaredField("mScroller");
	      mScroller.setAccessible(true);
	      FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), sInterpolator);
	      mScroller.set(viewPager, scroller);
	    } catch (NoSuchFieldException e) {
	    } catch (IllegalArgumentException e) {
	    } catch (IllegalAccessException e) {
	    }
		/*********************************Liste des Hebergements **********************************/

		hotel_hebergement.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"hebergement buttom",              // Event action (required)
								"Hebergement", // Event label
								null)            // Event value
								.build()
						);
				// A second event uses the stored "GENRE" and "DATE_NAISSANCE" preferences as
				// category and action, so clicks can be grouped by those profile values; the
				// events and top attraction tiles repeat this.
				easyTracker.send(	
						MapBuilder
						.createEvent(Functions.loadPreferences("GENRE",MainActivity.this),      // Event category (required)
								Functions.loadPreferences("DATE_NAISSANCE",MainActivity.this),              // Event action (required)
								"Hebergement", // Event label
								null)            // Event value
								.build()
						);
                
				Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);
				// Unlike recommendations and events, the accommodation list starts without a
				// connectivity check.
				urlsHashMap=Functions.getUrlHashMap("hebergement",getApplicationContext());
				intent.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intent);
			}
		});
		restaurants_cafes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"restaurant buttom",              // Event action (required)
								"Restaurant", // Event label
								null)            // Event value
								.build()
						);
				
				// The restaurant menu starts here without a URL map, while slide 1 opens the same
				// class with a "restaurant" map.
				Intent   restaurantIntent= new Intent(getApplicationContext(),com.CaldaTo.DiscoverCasa.Activity.Menu.MenuRestaurant.class);
				startActivity(restaurantIntent);     
			}
		});

shopping_mode.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				easyTracker.send(	
						MapBuilder
						.createEvent("Click",      // Event category (required)
								"shopping buttom",              // Event action (required)
								"Shopping", // Event label
								null)            // Event value
								.build()
						);
				
				Intent   shoppingIntent= new Intent(getApplicationContext(),Menu_Shopping.class);
				startActivity(shoppingIntent);
				
			}
		});

evenementsFestivales.setOnClickListener(new View.OnClickListener() {
	
	public void onClick(View v) {
		easyTracker.send(	
				MapBuilder
				.createEvent("Click",      // Event category (required)
						"evenement buttom",              // Event action (required)
						"Evenement", // Event label
						null)            // Event value
						.build()
				);
		easyTracker.send(	
				MapBuilder
				.createEvent(Functions.loadPreferences("GENRE",MainActivity.this),      // Event category (required)
						Functions.loadPreferences("DATE_NAISSANCE",MainActivity.this),              // Event action (required)
						"Evenement", // Event label
						null)            // Event value
						.build()
				);

		// Events need a connection, just like recommendations; when offline the user sees the
		// warning alert instead.
		if(Functions.isInternetON(getApplicationContext())){
		
			 Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);
		 	 urlsHashMap=Functions.getUrlHashMap("evenement",getApplicationContext());
			 intent.putExtra("urlsHashMap", urlsHashMap);
			 startActivity(intent);
			
		 }else{
			 Functions.showAlertDialog(MainActivity.this,getResources().getString(R.string.warning),getResources().getString(R.string.internet_connection_error),R.drawable.alert);
		 }	
	}
});

top_attraction.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		easyTracker.send(	
				MapBuilder
				.createEvent("Click",      // Event category (required)
						"topAttraction buttom",              // Event action (required)
						"Top Attraction", // Event label
						null)            // Event value
						.build()
				);
		easyTracker.send(	
				MapBuilder
				.createEvent(Functions.loadPreferences("GENRE",MainActivity.this),      // Event category (required)
						Functions.loadPreferences("DATE_NAISSANCE",MainActivity.this),              // Event action (required)
						"Top Attraction", // Event label
						null)            // Event value
						.build()
				);
				Intent intent = new Intent(getApplicationContext(), MenuTopAttraction.class);
			    startActivity(intent);
		
			}
		});
plus.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		
		// This is the only tile here that starts its screen without sending an analytics event.
		Intent intent = new Intent(getApplicationContext(), ConteneurViewpager.class);
	    startActivity(intent);
		
	}
});

		// Passing the launch intent through onNewIntent lets a "msg" extra present at creation
		// show its dialog too, not only when an intent is delivered later.
		onNewIntent(getIntent());

	}

	private void initView() {

	}
	
	/**
	 * Finishes the screen and then kills the whole process, which ends every component running in
	 * it, not just this activity.
	 */
	public void onClick(View v) {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	 
	/**
	 * Inner class that keeps the given Context. isConnectingToInternet returns true as soon as any
	 * network from getAllNetworkInfo is CONNECTED. It returns false when the service or the array
	 * is null, or when no network is connected.
	 */
	public class ConnectionDetector {
        private Context _context;
 
        public ConnectionDetector(Context context){
            this._context = context;
        }
 
        public boolean isConnectingToInternet(){
            ConnectivityManager connectivity = (ConnectivityManager)
                                  _context.getSystemService(Context.CONNECTIVITY_SERVICE);
              if (connectivity != null) {
                  NetworkInfo[] info = connectivity.getAllNetworkInfo();
                  if (info != null) {
                      for (int i = 0; i < info.length; i++) {
                          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                              return true;
                          }
                      }
 
                  }
              }
              return false;
        }
    }

	   /**
	    * Returns the current page plus an offset, e.g. current page 3 with i = -1 gives 2; no
	    * range check is made.
	    */
	   private int getItem(int i) {
	        
		   int c=viewPager.getCurrentItem();
		   return c+i;
	    }

	   @Override
	   public void onPause() {
		   super.onPause();
		   if(handler != null)
		   {
		   	// Removing the pending Runnable stops the slide loop while the screen is not visible;
		   	// onResume starts a new chain.
		   	handler.removeCallbacks(animateViewPager);
		   }
		    
	   }
	   

	   @Override
	   public void onResume() {
	       super.onResume();
	       System.out.println("----------- on resume Main activity---------");

	       // Restarts sliding 3500 ms after resume; because onPause removed the earlier post, only
	       // one chain is pending at a time.
	       handler.postDelayed(animateViewPager, 3500);
	       try{
	       // If the launch intent has a non-null "EXIT" extra, this screen finishes and
	       // SplashActivity opens. When getExtras() returns null, the NullPointerException is
	       // caught and resume continues as normal.
	       if(getIntent().getExtras().get("EXIT")!=null)
	       {
	    	   finish();
	    	   Intent i=new Intent(getApplicationContext(),SplashActivity.class);
	    	   startActivity(i);
	       }
	       }catch(NullPointerException npe)
	       {}
	 }

	    /**
	     * This is called for activities that set launchMode to "singleTop" in
	     * their package, or if a client used the {@link Intent#FLAG_ACTIVITY_SINGLE_TOP}
	     * flag when calling {@link #startActivity}.  In either case, when the
	     * activity is re-launched while at the top of the activity stack instead
	     * of a new instance of the activity being started, onNewIntent() will be
	     * called on the existing instance with the Intent that was used to
	     * re-launch it.
	     * <p/>
	     * <p>An activity will always be paused before receiving a new intent, so
	     * you can count on {@link #onResume} being called after this method.
	     * <p/>
	     * <p class="note">Note that {@link #getIntent} still returns the original Intent.  You
	     * can use {@link #setIntent} to update it to this new Intent.
	     *
	     * @param intent The new intent that was started for the activity.
	     * @see #getIntent
	     */
	    @Override
		    protected void onNewIntent(Intent intent) {

	        // Reads the extras of the delivered intent, not getIntent(), and passes closeAction 2,
	        // so pressing OK only closes the dialog.
	        Bundle extras = intent.getExtras();
	        if (extras != null)
	        {
	            if (extras.containsKey("msg"))
	            {
	                String msg = extras.getString("msg");
	                 showTitleAndMessageDialog(MainActivity.this, "Notification", msg, 2);
	            }

	        }

	    }
	    
	    /* This method initialized the language of the app according to the app user prefernce */
		 private void init(){
				// "LANGUE" defaults to an empty string, which means no override: the device locale
				// is kept and nothing below runs.
				sharedPreferences =getApplicationContext().getSharedPreferences("LocalPref", MODE_PRIVATE);

				String langue=sharedPreferences.getString("LANGUE", "");

		    		 System.out.println("langue of parametre"+langue);
		    	if(!langue.equals("")){
		    		 System.out.println("setting this language :"+langue);
		    		 
		    		 // Both Locale.setDefault and updateConfiguration are applied, so Java
		    		 // formatting and Android resource lookup use the stored language code.
		    		 Locale locale= new Locale(langue);
		    		 Resources res=getResources();
		    		 DisplayMetrics dm=res.getDisplayMetrics();
		    		 Locale.setDefault(locale);
		    		 System.out.println(locale.getLanguage());
		    		 Configuration config=res.getConfiguration();
		    		 config.locale=locale;
		    		 res.updateConfiguration(config, dm);
		    	}
			}
		 
		    /*Method to show the Dialog message while receiving the Push Notification*/
			public void showTitleAndMessageDialog(Context context, String title, String message, final int closeAction)
			{

			    // Builds a dialog with a single OK button. With closeAction 1, OK also sets
			    // RESULT_OK with an empty intent and finishes the activity; any other value just
			    // cancels the dialog.
			    AlertDialog.Builder alert = new AlertDialog.Builder(context);

			    alert.setTitle(title);

			    alert.setMessage(message);

			    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			        public void onClick(DialogInterface dialog, int id) {

			            dialog.cancel();

			            if(closeAction == 1)
			            {
			                Intent intent = new Intent();

			                MainActivity.this.setResult(RESULT_OK, intent);
			                MainActivity.this.finish();
			            }

			        }
			    });

			    AlertDialog alertDialog = alert.create();

			    alertDialog.show();

			}

			/**
			 * Returns true only when the camera, accelerometer and compass features are all
			 * present.
			 */
			private boolean isDeviceCompatible() 
			{
				PackageManager pm = this.getPackageManager();
				boolean compatibility= pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)&& pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)&& pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
				return compatibility;
			} 


			
			/**
			 * Turns message codes into alerts: 11 shows the server-off error and 12 the timeout
			 * error, while any other code is ignored.
			 */
			Handler mWSGetHebergementHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					switch (Integer.parseInt(""+msg.what)){
					
					case 11: {
						//server Down

						Functions.showAlertDialog(MainActivity.this,MainActivity.this.getResources().getString(R.string.error),MainActivity.this.getResources().getString(R.string.serverOff),R.drawable.alert);

					}

					break;
					case 12: {

						Functions.showAlertDialog(MainActivity.this,MainActivity.this.getResources().getString(R.string.error),MainActivity.this.getResources().getString(R.string.timeout),R.drawable.alert);

					}
					break;
			      }
			}
			};
			
			public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

				/**
				 * Last selected position; the slide click listener reads it when tapped, not when
				 * it was registered.
				 */
				private int currentPage;

				@Override
				public void onPageSelected(int position) {
					
					currentPage=position;
					 // Finds the slide image whose tag equals the position; the Integer tag is
					 // compared with equals.
					 image_slide =(ImageView) viewPager.findViewWithTag(position);
					 txt =(TextView) findViewById(R.id.home_txt1);

					// A new click listener is set on every selection. Page 0 matches no case, so
					// tapping the first slide does nothing.
					image_slide.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
						
							System.out.println("pos "+currentPage);
							
						if(currentPage==1){
							Intent intent = new Intent(getApplicationContext(), com.CaldaTo.DiscoverCasa.Activity.Menu.MenuRestaurant.class);
							// The old map is emptied, then replaced by the map for this slide's
							// category: restaurant, bar, cafe, sports_loisirs or shopping for
							// pages 1 to 5.
							urlsHashMap.clear();
							urlsHashMap=Functions.getUrlHashMap("restaurant",getApplicationContext());
							intent.putExtra("urlsHashMap", urlsHashMap);
							startActivity(intent);
							
						}else if(currentPage==2){
							Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);
							urlsHashMap.clear();
							urlsHashMap=Functions.getUrlHashMap("bar",getApplicationContext());
							intent.putExtra("urlsHashMap", urlsHashMap);
							startActivity(intent);
							
						}else if(currentPage==3){
							Intent intent = new Intent(getApplicationContext(), ListeHebergement.class);
							urlsHashMap.clear();
							urlsHashMap=Functions.getUrlHashMap("cafe",getApplicationContext());
							intent.putExtra("urlsHashMap", urlsHashMap);
							startActivity(intent);
							
						}else if(currentPage==4){
							Intent intent = new Intent(getApplicationContext(), MenuSport.class);
							urlsHashMap.clear();
							urlsHashMap=Functions.getUrlHashMap("sports_loisirs",getApplicationContext());
							intent.putExtra("urlsHashMap", urlsHashMap);
							startActivity(intent);
							
						}else if(currentPage==5){
							Intent intent = new Intent(getApplicationContext(), Menu_Shopping.class);
							urlsHashMap.clear();
							urlsHashMap=Functions.getUrlHashMap("shopping",getApplicationContext());
							intent.putExtra("urlsHashMap", urlsHashMap);
							startActivity(intent);
							
						}
						}
				
				 
					});
					/* Reverse the auto-slide direction at the last and first page */
					if(currentPage==5){
						// Trace: moving forward, reaching page 5 sets auto to 1, so later ticks go
						// to 4, 3 and on down to 0, where auto returns to 0. A full round trip of
						// 10 steps at 3500 ms each takes 35 seconds.
						auto=1;
					}
					 if(currentPage==0){
						 auto=0;
					}
				}

				/**
				 * Returns the last selected position, which is 0 until the first selection event.
				 */
				public final int getCurrentPage() {
					return currentPage;
				}
			}
			  
			
	}
