/*
 * Shows a weather screen for one place: onCreate binds the views, wires a panel toggle and four
 * info toasts, then starts WSGetWeither to download an XML forecast over HTTP GET on a background
 * thread. onPostExecute parses the text into a DOM and checks the query count, then either fills
 * the views through parseWeather or starts one retry task. Network exceptions in the background
 * thread become message codes for a Handler, which shows dialogs on the UI thread. The action
 * bar's refresh button starts a new task, and the field i, shared with the toggle listener,
 * decides whether the extra-info panel is shown or hidden.
 */
package com.CaldaTo.DiscoverCasa.Weather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Activity whose views are filled only from onPostExecute and parseWeather, both on the UI thread,
 * after onCreate has bound every field.
 */
public class YahooWeatherDOMActivity extends SherlockActivity {
	/** Folder of the condition icons, <code>.gif; the weather.icons setting points it elsewhere. */
	private static final String WEATHER_ICONS = System.getProperty("weather.icons", "http://l.yimg.com/a/i/us/we/52/");
	private TextView atmosphereHumidity;
	private TextView sunrise;
	private TextView sunset;
	private TextView windSpeed;
	private TextView locationCity;
	private TextView locationCountry;
	private TextView conditionDate;
	private TextView conditionText;
	private TextView conditionTemp;
	private ImageView actualDayImg;
	private TextView day1;
	private TextView day2;
	private TextView day3;
	private TextView day4;
	private ImageView day1Img;
	private ImageView day2Img;
	private ImageView day3Img;
	private ImageView day4Img;
	private TextView conditionTemp1;
	private TextView day1High;
	private TextView day2High;
	private TextView day3High;
	private TextView day4High;
	private TextView conditionTemp2;
	private TextView day1Low;
	private TextView day2Low;
	private TextView day3Low;
	private TextView day4Low;
	private TextView timeDevice;
	private LinearLayout buttonPlusWeather;
	private LinearLayout infoSunraise;
	private LinearLayout infoSunset;
	private LinearLayout infoHumidity;
	private LinearLayout infoWind;
	
	private ImageView icContent;
	private ImageLoader imageLoader;
	/**
	 * Toggle counter that only alternates between 1 and 0: with i=1 a click hides the panel and
	 * sets 0, and the next click shows it and sets 1 again.
	 */
	private int i=1;
	private RelativeLayout plusInfoWeather;
	
	/**
	 * Request code matched in onActivityResult; only a result carrying this code is handled there.
	 */
	private static final int CAMERA_REQUEST = 1888; 

	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The layout must be set before the findViewById calls below, otherwise they find no
            // views.
            setContentView(R.layout.weather_activity);
            buttonPlusWeather=(LinearLayout)findViewById(R.id.button_plus_weather);
            infoSunraise=(LinearLayout)findViewById(R.id.info_sunraise);
            infoSunset=(LinearLayout)findViewById(R.id.info_sunset);
            infoHumidity=(LinearLayout)findViewById(R.id.info_humidity);
            infoWind=(LinearLayout)findViewById(R.id.info_wind);
            plusInfoWeather=(RelativeLayout)findViewById(R.id.plus_info_wither);
            icContent=(ImageView)findViewById(R.id.ic_content);
            // Starting background for the icon; the toggle and onPostExecute switch it between
            // ic_content_new and ic_content_new2 to match the panel's visibility.
            icContent.setBackgroundResource(R.drawable.ic_content_new);
            actualDayImg=(ImageView)findViewById(R.id.imageview_ciel);
            locationCity=(TextView)findViewById(R.id.location_city);
            locationCountry=(TextView)findViewById(R.id.location_country);
            conditionDate=(TextView)findViewById(R.id.condition_date);
            conditionText=(TextView)findViewById(R.id.condition_text);
            conditionTemp=(TextView)findViewById(R.id.condition_temp);
            
            sunrise=(TextView)findViewById(R.id.sunrise);
    		sunset=(TextView)findViewById(R.id.sunset);
    		windSpeed=(TextView)findViewById(R.id.wind_speed);
    		atmosphereHumidity=(TextView)findViewById(R.id.atmosphere_humidity);
    		
    		day1=(TextView)findViewById(R.id.day1);
    		day2=(TextView)findViewById(R.id.day2);
    		day3=(TextView)findViewById(R.id.day3);
    		day4=(TextView)findViewById(R.id.day4);
    		
    		day1Img=(ImageView)findViewById(R.id.day1_img);
    		day2Img=(ImageView)findViewById(R.id.day2_img);
    		day3Img=(ImageView)findViewById(R.id.day3_img);
    		day4Img=(ImageView)findViewById(R.id.day4_img);
    		
    		conditionTemp1=(TextView)findViewById(R.id.condition_temp1);
    		day1High=(TextView)findViewById(R.id.day1_high);
    		day2High=(TextView)findViewById(R.id.day2_high);
    		day3High=(TextView)findViewById(R.id.day3_high);
    		day4High=(TextView)findViewById(R.id.day4_high);
    		conditionTemp2=(TextView)findViewById(R.id.condition_temp2);
    		day1Low=(TextView)findViewById(R.id.day1_low);
    		day2Low=(TextView)findViewById(R.id.day2_low);
    		day3Low=(TextView)findViewById(R.id.day3_low);
    		day4Low=(TextView)findViewById(R.id.day4_low);
    		
    		timeDevice=(TextView)findViewById(R.id.date_heur);
    		
    		// One loader is shared by the five icon views that parseWeather fills by URL.
    		imageLoader=new ImageLoader(getApplicationContext(),"small");
    		buttonPlusWeather.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Even i means the panel is hidden, so this branch shows it; after
    				// onPostExecute has shown the panel without touching i (still 1), the first
    				// click takes the else branch and hides it.
    				if (i%2==0){
    					plusInfoWeather.setVisibility(View.VISIBLE);
    					icContent.setBackgroundResource(R.drawable.ic_content_new2);
    					buttonPlusWeather.setBackgroundResource(R.drawable.normal);
    					i++;
    				}else {
    					plusInfoWeather.setVisibility(View.INVISIBLE);
    					icContent.setBackgroundResource(R.drawable.ic_content_new);
    					buttonPlusWeather.setBackgroundResource(0);
    					i--;
    				}
    			}
    		});
    		// The four info listeners below only show a long toast explaining their field; they
    		// read no data.
    		infoSunraise.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				
    				Toast.makeText(getApplicationContext(),"today's sunrise time. The time is a string in a local time format of h:mm am/pm.", Toast.LENGTH_LONG).show();
    				
    			}
    		});
    		infoSunset.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				
    				Toast.makeText(getApplicationContext(),"today's sunset time. The time is a string in a local time format of h:mm am/pm.", Toast.LENGTH_LONG).show();
    				
    			}
    		});
    		infoWind.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				
    				Toast.makeText(getApplicationContext(),"wind speed, in the units specified in the speed attribute of the yweather:units element (mph or kph).", Toast.LENGTH_LONG).show();
    				
    			}
    		});
    		infoHumidity.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				
    				Toast.makeText(getApplicationContext()," humidity, in percent", Toast.LENGTH_LONG).show();
    				
    			}
    		});
    		// Started last, so every field the task's onPostExecute touches has already been
    		// bound.
    		new WSGetWeither().execute();
    }
    /**
     * Reads the first location, condition, astronomy, wind and atmosphere elements and forecast
     * items 0 to 4, and writes their attributes into the views. getNamedItem returns null for an
     * absent attribute and item returns null past the list end, so any missing element or
     * attribute makes its chained call throw.
     */
    private void parseWeather (Document srcDoc) {
    	/**
    	 * We expect only one item - if there are more only the first is shown.
    	 */
    	Node locationNode=srcDoc.getElementsByTagName("yweather:location").item(0);
    	locationCity.setText(locationNode.getAttributes().getNamedItem("city").getNodeValue().toString());
    	locationCountry.setText(locationNode.getAttributes().getNamedItem("country").getNodeValue().toString());
    	Node conditionNode=srcDoc.getElementsByTagName("yweather:condition").item(0);
    	conditionText.setText(conditionNode.getAttributes().getNamedItem("text").getNodeValue().toString());
    	// The numeric code is joined into the icon URL, so a code of 32 loads WEATHER_ICONS
    	// followed by 32.gif.
    	int code=Integer.valueOf(conditionNode.getAttributes().getNamedItem("code").getNodeValue().toString());
    	// The connectivity check runs again for each of the five icons, so each one chooses the
    	// remote image or the local drawable x separately.
    	if (Functions.isInternetON(this)) {
    		
    	    imageLoader.DisplayImage(WEATHER_ICONS+code+".gif", actualDayImg, null);
    	    
    	}else{
    		actualDayImg.setImageResource(R.drawable.x);
    	}
    	// Temperatures pass through FToCelcius, so the feed's values are read as Fahrenheit.
    	conditionTemp.setText(FToCelcius(Integer.valueOf(conditionNode.getAttributes().getNamedItem("temp").getNodeValue().toString())));
    	conditionDate.setText(conditionNode.getAttributes().getNamedItem("date").getNodeValue().toString());
    	
    	Node astronomyNode=srcDoc.getElementsByTagName("yweather:astronomy").item(0);
    	sunrise.setText(astronomyNode.getAttributes().getNamedItem("sunrise").getNodeValue().toString());
    	sunset.setText(astronomyNode.getAttributes().getNamedItem("sunset").getNodeValue().toString());
    	
    	Node windNode=srcDoc.getElementsByTagName("yweather:wind").item(0);
    	// The unit text is always " mph"; the feed's units element is not read.
    	windSpeed.setText(windNode.getAttributes().getNamedItem("speed").getNodeValue().toString()+" mph");
    	
    	Node atmosphereNode=srcDoc.getElementsByTagName("yweather:atmosphere").item(0);
    	atmosphereHumidity.setText(atmosphereNode.getAttributes().getNamedItem("humidity").getNodeValue().toString()+" %");
    	
    	// Forecast item 0 supplies today's max and min; items 1 to 4 fill the four day columns, so
    	// five forecast elements are needed.
    	Node forcastNode0=srcDoc.getElementsByTagName("yweather:forecast").item(0);
    	conditionTemp1.setText("Max:"+FToCelcius(Integer.valueOf(forcastNode0.getAttributes().getNamedItem("high").getNodeValue().toString())));
    	conditionTemp2.setText("Min:"+FToCelcius(Integer.valueOf(forcastNode0.getAttributes().getNamedItem("low").getNodeValue().toString())));


    	// The shown timestamp is the device clock at parse time, not the feed's condition date,
    	// which goes to conditionDate.
    	timeDevice.setText(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
    	
    	Node forcastNode1=srcDoc.getElementsByTagName("yweather:forecast").item(1);
    	day1.setText(forcastNode1.getAttributes().getNamedItem("day").getNodeValue().toString());
    	int code1=Integer.valueOf(forcastNode1.getAttributes().getNamedItem("code").getNodeValue().toString());
    	if (Functions.isInternetON(this)) {
    		
    	    imageLoader.DisplayImage(WEATHER_ICONS+code1+".gif", day1Img, null);
    	    
    	}else{
    		day1Img.setImageResource(R.drawable.x);
    	}
    	day1High.setText(FToCelcius(Integer.valueOf(forcastNode1.getAttributes().getNamedItem("high").getNodeValue().toString())));
    	day1Low.setText(FToCelcius(Integer.valueOf(forcastNode1.getAttributes().getNamedItem("low").getNodeValue().toString())));
    	
    	Node forcastNode2=srcDoc.getElementsByTagName("yweather:forecast").item(2);
    	day2.setText(forcastNode2.getAttributes().getNamedItem("day").getNodeValue().toString());
    	int code2=Integer.valueOf(forcastNode2.getAttributes().getNamedItem("code").getNodeValue().toString());
    	if (Functions.isInternetON(this)) {
    		
    	    imageLoader.DisplayImage(WEATHER_ICONS+code2+".gif", day2Img, null);
    	    
    	}else{
    		day2Img.setImageResource(R.drawable.x);
    	}
    	day2High.setText(FToCelcius(Integer.valueOf(forcastNode2.getAttributes().getNamedItem("high").getNodeValue().toString())));
    	day2Low.setText(FToCelcius(Integer.valueOf(forcastNode2.getAttributes().getNamedItem("low").getNodeValue().toString())));
    	
    	Node forcastNode3=srcDoc.getElementsByTagName("yweather:forecast").item(3);
    	day3.setText(forcastNode3.getAttributes().getNamedItem("day").getNodeValue().toString());
    	int code3=Integer.valueOf(forcastNode3.getAttributes().getNamedItem("code").getNodeValue().toString());
    	if (Functions.isInternetON(this)) {
    		
    	    imageLoader.DisplayImage(WEATHER_ICONS+code3+".gif", day3Img, null);
    	    
    	}else{
    		day3Img.setImageResource(R.drawable.x);
    	}
    	day3High.setText(FToCelcius(Integer.valueOf(forcastNode3.getAttributes().getNamedItem("high").getNodeValue().toString())));
    	day3Low.setText(FToCelcius(Integer.valueOf(forcastNode3.getAttributes().getNamedItem("low").getNodeValue().toString())));
    	
    	Node forcastNode4=srcDoc.getElementsByTagName("yweather:forecast").item(4);
    	day4.setText(forcastNode4.getAttributes().getNamedItem("day").getNodeValue().toString());
    	int code4=Integer.valueOf(forcastNode4.getAttributes().getNamedItem("code").getNodeValue().toString());
    	if (Functions.isInternetON(this)) {
    		
    	    imageLoader.DisplayImage(WEATHER_ICONS+code4+".gif", day4Img, null);
    	    
    	}else{
    		day4Img.setImageResource(R.drawable.x);
    	}
    	day4High.setText(FToCelcius(Integer.valueOf(forcastNode4.getAttributes().getNamedItem("high").getNodeValue().toString())));
    	day4Low.setText(FToCelcius(Integer.valueOf(forcastNode4.getAttributes().getNamedItem("low").getNodeValue().toString())));
    	
    }
    /**
     * Parses an XML string into a DOM Document; returns null if parsing fails.
     */
    private Document convertStringToDocument(String src){
		// Stays null on any caught failure; onPostExecute checks for that before reading the
		// document.
		Document dest = null;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// If the parser refuses these features, the exception is swallowed and parsing goes on
		// with the factory defaults.
		try {
			// Do not resolve external entities from the downloaded XML
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder parser;		
		try {
			parser = dbFactory.newDocumentBuilder();
			// The string goes back to bytes in the platform default charset, and the parser
			// decodes them again; an empty string, as when no entity was read, fails here with a
			// SAXException.
			dest = parser.parse(new ByteArrayInputStream(src.getBytes()));
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			// Showing toasts here works because the method is only called from onPostExecute,
			// which runs on the UI thread.
			Toast.makeText(YahooWeatherDOMActivity.this, e1.toString(), Toast.LENGTH_LONG).show();
		} catch (SAXException e) {
			e.printStackTrace();
			Toast.makeText(YahooWeatherDOMActivity.this, e.toString(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(YahooWeatherDOMActivity.this, e.toString(), Toast.LENGTH_LONG).show();
		}        
		return dest;
	}

    /**
     * AsyncTask whose onPreExecute builds a progress dialog, doInBackground downloads the reply,
     * and onPostExecute parses it and restores the UI; an AsyncTask instance can be executed once,
     * so refresh and retry always create new instances.
     */
    class WSGetWeither extends AsyncTask<Object, Object, String> {
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog obtained here is dismissed in onPostExecute on every path, and touches
			// outside it do not cancel it.
			mProgressDialog = Functions.getProgressDialog(YahooWeatherDOMActivity.this,"Chargement...");
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		/**
		 * Set only by the catch blocks in doInBackground and read in onPostExecute; AsyncTask
		 * makes writes from doInBackground visible there.
		 */
		boolean networkError = false;
		/**
		 * Remains empty when the response has no entity, which then fails parsing and yields a
		 * null document.
		 */
		String qResult = "";
		/** Set on the task started again after a reply without a result; that task starts no other. */
		boolean relance = false;
		@Override
		protected String doInBackground(Object... params) {
			try {
				// The system property weather.url can replace the base URL; the query string
				// appended to it is already percent-encoded and asks for XML, the format
				// convertStringToDocument expects.
				String queryString= System.getProperty("weather.url", "http://query.yahooapis.com/v1/public/yql?") +
						"q=select%20*%20from%20weather.forecast%20" +
						"where%20woeid%20in%20" +
						"(select%20woeid%20from%20geo.places(1)%20" +
						"where%20text%3D%22casablanca%22)&format=xml";
				// A fresh client per task, so no connection state is shared between the first
				// request and a retry.
				HttpClient qClient = new DefaultHttpClient();
				HttpGet qGet = new HttpGet(queryString);
				HttpResponse qResp = qClient.execute(qGet);
				HttpEntity respEntity = qResp.getEntity();

				if (respEntity != null) {
					InputStream qInputStream = respEntity.getContent();
					Reader qInStreamReader = new InputStreamReader(qInputStream);
					BufferedReader qBufferedReader = new BufferedReader(qInStreamReader);
					StringBuilder qStringBuilder = new StringBuilder();
					String stringReadLine = null;
					//Read result String
					while ((stringReadLine = qBufferedReader.readLine()) != null) {

						// readLine strips line terminators, so a newline is added back after each
						// line.
						qStringBuilder.append(stringReadLine + "\n");
					}

					//set result String
					qResult = qStringBuilder.toString();
					System.out.println(qResult);
				}
			} catch (SocketTimeoutException e1) {
				networkError = true;
				System.out.println("1");
				// Dialogs cannot be shown from this background thread, so the code is posted to a
				// Handler that runs on the thread that built the task.
				Message msg = Message.obtain();
				msg.what = 10;
				networkErrorHandler.sendMessage(msg);
			} catch (SocketException e2) {
				networkError = true;
				System.out.println("2");
				Message msg = Message.obtain();
				msg.what = 11;
				networkErrorHandler.sendMessage(msg);
			} catch (UnknownHostException e3){
				networkError = true;
				System.out.println("2");
				Message msg = Message.obtain();
				msg.what = 12;
				networkErrorHandler.sendMessage(msg);
			}catch (Exception e) {
				System.out.println("3");
				networkError = true;
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 11;
				networkErrorHandler.sendMessage(msg);
			}
			return qResult;
		}

		/**
		 * A Handler used to alert user eventual network error or server down 
		 */
		Handler networkErrorHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// The switch value is message.what itself, since its decimal string parses back to
				// the same int.
				switch (Integer.parseInt(message.what+"")) {
					
				case 10: 
					Functions.showTitleAndMessageDialog(YahooWeatherDOMActivity.this,"Erreur",getResources().getString(R.string.timeout));
					break;
					
				case 11: 
					Functions.showTitleAndMessageDialog(YahooWeatherDOMActivity.this,"Erreur",getResources().getString(R.string.serverOff));
					break;
					
				case 12: 
					Functions.showTitleAndMessageDialog(YahooWeatherDOMActivity.this,"Erreur",getResources().getString(R.string.internet_connection_error));
					break;
					
				// Codes other than 10, 11 and 12 show nothing.
				default:
					break;
				}
			}
		};
		
		@Override
		protected void onPostExecute(String result) {

			// After a network error nothing is parsed; the dialog dismissal and panel reset below
			// still run.
			if(!networkError){
				Document weatherDoc=convertStringToDocument(result);
				if (weatherDoc != null) {
					/**
					 * Only the first query element is read; its yahoo:count tells
					 * whether a result came back.
					 */
					Node query = weatherDoc.getElementsByTagName("query").item(0);
					// A document with no query element, or one without the yahoo:count attribute,
					// leaves data empty, which counts as no result.
					Node count = query == null ? null : query.getAttributes().getNamedItem("yahoo:count");
					String data = count == null ? "" : count.getNodeValue();
					System.out.println("count : "+data);
					// Only a count of exactly "1" is parsed. Any other value, including "0" or no
					// count at all, toasts and starts one new task, which starts no other.
					if (data.equals("1")) {

						parseWeather(weatherDoc);
					}else if (!relance){
						
						Toast.makeText(YahooWeatherDOMActivity.this,"Rafraichissement", Toast.LENGTH_LONG).show();
	    				WSGetWeither wSGetWeither=new WSGetWeither();
	    				// Set before execute so that, if the retry also gets no result, its own
	    				// onPostExecute skips this branch and only dismisses its dialog, which
	    				// limits retries to one.
	    				wSGetWeither.relance = true;
	    				wSGetWeither.execute();
					}
				}
			}
			// Runs on every path, including network errors and parse failures, so each task's
			// dialog is always dismissed and the panel ends up visible, while i keeps its current
			// value.
			mProgressDialog.dismiss();
			plusInfoWeather.setVisibility(View.VISIBLE);
			icContent.setBackgroundResource(R.drawable.ic_content_new2);
			buttonPlusWeather.setBackgroundResource(R.drawable.normal);
		}
	}
    
     /**
      * Integer arithmetic truncates toward zero: F=75 gives 43*5=215, and 215/9=23; F=0 gives
      * -160/9=-17. The result has a degree sign but no unit letter.
      */
     private String FToCelcius(int F){
     	int C=((F-32)*5)/9;
     	return ""+C+"\u00B0";
     	
     }
    /**
     * Replaces the action bar content with the custom_menu view and adds no menu items; returning
     * true lets the menu be displayed.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);	
		actionBar.setCustomView(v);
		// These ids are found through the activity window after setCustomView has attached the
		// inflated custom_menu.
		TextView textCenter=(TextView)findViewById(R.id.middlePosition);
		textCenter.setText(R.string.meteo);
		ImageButton buttonLeft=(ImageButton)findViewById(R.id.leftPosition);
		buttonLeft.setBackgroundResource(R.drawable.ic_back_button);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the activity; a task that is still running still reaches its
				// onPostExecute.
				finish();
			}
		});
		ImageButton buttonRight=(ImageButton)findViewById(R.id.rightPosition);
		buttonRight.setBackgroundResource(R.drawable.ic_refresh);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new task with relance false, so a refresh that gets no
				// result may itself retry once.
				WSGetWeither wSGetWeither=new WSGetWeither();
				wSGetWeither.execute();
			}
		});
		return true;

	}
	
	 /**
	  * Handles only a result carrying CAMERA_REQUEST and RESULT_OK, reading the Bitmap stored
	  * under the data extra.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent  data)  
	    {  
	         if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {  
	             Bitmap photo = (Bitmap) data.getExtras().get("data");   
	             // The photo takes the place of the current-condition icon until parseWeather sets
	             // that view again.
	             actualDayImg.setImageBitmap(photo);  
	             }  
	    }
}
