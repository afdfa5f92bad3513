/*
 * Lets the user compose a recommendation from text fields, a category from a list loaded from the
 * server, a map position set by a draggable marker, and up to five photos from the camera or the
 * gallery. onCreate wires the views, map and listeners, and starts WSGetCategories to fill the
 * category spinner. Photos return through onActivityResult, which scales each one and appends it
 * both to the pager's bitmap list and to the upload list. The save button runs
 * validerRecommandation, and only if that passes does WSAddRecommandation post every field, the
 * marker position and the photos as one multipart request. A dialog then reports the outcome, and
 * its OK button closes the screen.
 */
package com.CaldaTo.DiscoverCasa.Recommandation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Adapter.GaleryImageAdapter;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.CaldaTo.DiscoverCasa.Utility.MyLocation;
import com.CaldaTo.DiscoverCasa.Utility.Photo;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity is its own touch listener for the overlay above the map and its own map click,
 * long-click and marker-drag listener, so all of those callbacks share the marker field below.
 */
public class AjouterRecommandation extends SherlockFragmentActivity implements OnTouchListener,OnMapClickListener,OnMapLongClickListener, OnMarkerDragListener {

	private LinearLayout layoutEnregistrer;
	private LinearLayout layoutAnnuler;
	private Button btn_ajouterPhoto;
	private EditText txtNomRecom;
	private EditText txtDescriptionRecom;
	private EditText txtAdresseRecom;
	private EditText txtTelephoneRecom;
	private EditText txtEmailRecom;
	private EditText txtSiteWebRecom;
	private GoogleMap mMap;
    private static final int CAMERA_REQUEST = 1;
	private static final int PICK_FROM_GALLERY = 2;
	/**
	 * Target file handed to the camera in captureImage; onActivityResult reads it back to find the
	 * captured picture, and it survives recreation through onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final String IMAGE_DIRECTORY_NAME = "Discover_Casablanca_images";
	private Location myLocation;
	private String  categorieRecom;
	/**
	 * Filesystem path of the most recently added photo, taken from the gallery query or from
	 * fileUri; it is used to load the bitmap and to derive the photo name.
	 */
	private String picturePath;
	private PageIndicator mIndicator;
	private ViewPager viewPager;
	/**
	 * Kept in step with listPhotos: every successful add appends the same scaled bitmap to both,
	 * so this list feeds the pager while listPhotos carries name and bitmap for the upload.
	 */
	private ArrayList<Bitmap> galerieImages = new ArrayList<Bitmap>();
	private ArrayList<Photo> listPhotos =  new ArrayList<Photo>();
	private ScrollView scrollView;
	private ImageView transparentImage;
	private Spinner spCategorie;
	/**
	 * Spinner labels in the same order as listCategories, so spinner position i refers to
	 * listCategories entry i.
	 */
	private List<String> itemsCategorie;
	private List<HashMap<String, Object>> listCategories;
	/**
	 * Static, and assigned only inside the upload task before its values are read.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Options of the single marker on the map; its position is what gets uploaded, so every
	 * callback that moves or replaces the marker also updates this field.
	 */
	private MarkerOptions marker;
	/**
	 * Stays 0 until the first map tap after create or resume, so onMapClick shows its help toast
	 * only once per visit.
	 */
	private int count;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajouter_recommandation);
        count=0;
        
		this.txtNomRecom  = (EditText)findViewById(R.id.txt_nom_recom);
		this.txtDescriptionRecom  = (EditText)findViewById(R.id.txt_description_recom);
		this.txtAdresseRecom  = (EditText)findViewById(R.id.txt_adresse_recom);
		this.txtTelephoneRecom  = (EditText)findViewById(R.id.txt_telephone_recom);
		this.txtEmailRecom = (EditText)findViewById(R.id.txt_email_recom);
		this.txtSiteWebRecom  = (EditText)findViewById(R.id.txt_site_recom);
		this.scrollView= (ScrollView)findViewById(R.id.mainScrollView);
		this.transparentImage=(ImageView)findViewById(R.id.transparent_image);
		// The transparent image lies over the map; its touch handler (onTouch below) keeps the
		// scroll view from stealing map gestures.
		this.transparentImage.setOnTouchListener(this);
		//Maps
		
		  if (mMap == null) {
			  mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
					  R.id.mapview)).getMap();
	      	}

		  mMap.setMyLocationEnabled(true);
			mMap.setOnMapClickListener(this); 
			mMap.setOnMapLongClickListener(this);
			mMap.setOnMarkerDragListener(this);
		  // When no location is available, a fixed coordinate is used instead, so the marker and
		  // camera always start at a defined point, zoomed to level 16.
		  this.myLocation = MyLocation.getLocation(this.getApplicationContext());
		  LatLng latLng;
		  if(this.myLocation==null){
			   latLng = new LatLng(33.595890, -7.623852);
		  }else{
			   latLng = new LatLng(this.myLocation.getLatitude(), this.myLocation.getLongitude()); 
		  }
		  // Draggable, so the drag callbacks fire and onMarkerDragEnd can copy the final position
		  // into this field.
		  this.marker = new MarkerOptions().position(latLng).draggable(true);
          mMap.addMarker(this.marker);
		    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), 16));
		    this.btn_ajouterPhoto = (Button)findViewById(R.id.btn_ajouter_photo);
		    
		    this.btn_ajouterPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Allows at most five photos: with four already added the chooser opens, with
					// five the warning is shown instead.
					if(listPhotos.size()<5){
					   addPhotoListenerAction();
					}else{
						Functions.showAlertDialog(AjouterRecommandation.this, getResources().getString(R.string.warning), getResources().getString(R.string.photo_nb_execption), R.drawable.alert);
					}
				}
			});
		    
			viewPager = (ViewPager) findViewById(R.id.viewPager);
	        viewPager.setAdapter(new GaleryImageAdapter(this));

			this.mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			
			viewPager.setOnTouchListener(new OnTouchListener() {

				   @Override
				  public boolean onTouch(View v, MotionEvent event) {
				   // Stops the enclosing scroll view from intercepting the gesture so horizontal
				   // swipes reach the pager; returning false lets the pager still handle the event
				   // itself.
				   v.getParent().requestDisallowInterceptTouchEvent(true);
				   return false;
				  }
				 });

			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				   @Override
				   public void onPageSelected(int position) {
				   }

				   @Override
				   public void onPageScrolled(int arg0, float arg1, int arg2) {
				    // Repeated while paging so that a swipe already under way keeps the scroll
				    // view from taking over.
				    viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				   }

				   @Override
				   public void onPageScrollStateChanged(int arg0) {
				   }
			});
			
			this.spCategorie = (Spinner) findViewById(R.id.sp_categorie);
			//get categories from the server
			new WSGetCategories().execute(null,null,null);
			this.spCategorie.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
	            public void onItemSelected(AdapterView<?> parent, View view, 
	            		int pos, long id) {
	              // pos can index listCategories directly because the adapter labels were built
	              // from it in the same order; the category id, not the label, is what the upload
	              // sends.
	              categorieRecom = listCategories.get(pos).get("idCategorie").toString();
	              
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
	          }); 
			
			
			this.layoutEnregistrer  = (LinearLayout)findViewById(R.id.layout_btn_enregistrer);
			this.layoutEnregistrer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try{
					// Upload starts only when every check passes; any exception thrown here is
					// printed and does not leave the click handler.
					if(validerRecommandation()){
						new WSAddRecommandation().execute(null,null,null);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				}
			});
			
			this.layoutAnnuler  = (LinearLayout)findViewById(R.id.layout_btn_annuler);
			this.layoutAnnuler.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Cancelling still reports RESULT_OK to the caller before closing.
					AjouterRecommandation.this.setResult(Activity.RESULT_OK);
					finish();
				}
			});
    }

    @Override
    protected void onResume() {
    	// Resets the once-per-visit help toast flag each time the screen returns to the
    	// foreground.
    	count=0;
    	super.onResume();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the action bar title with a custom layout; the findViewById calls below locate
		// views inside that layout because it is attached to the window by setCustomView.
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		// custom
		bar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);
		TextView title = (TextView) findViewById(R.id.middlePosition);
		title.setText(getResources().getString(R.string.title_activity_ajouter_recommandation));
		ImageButton btn_back = (ImageButton) findViewById(R.id.leftPosition);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AjouterRecommandation.this.finish();
			}
		});
		ImageButton home = (ImageButton) findViewById(R.id.rightPosition);
		home.setBackgroundResource(R.drawable.ic_home_button);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AjouterRecommandation.this, MainActivity.class);
			    // CLEAR_TOP returns to an existing MainActivity instance in the back stack,
			    // removing the screens above it, and this screen finishes as well.
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				finish();
			}
		});

		return true;
	}
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
          super.onActivityResult(requestCode, resultCode, data);
          // The gallery branch needs a non-null intent because the picked image URI comes from it.
          if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK && data!= null) {
            
              try {
            	// Get the Image from data

                    Uri selectedImage = data.getData();
                    // Asks the media provider for the DATA column, which holds the file path, so
                    // the image can be decoded from disk.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    this.picturePath  = cursor.getString(columnIndex);
                    cursor.close();

                    
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                	// The target size is one third of the screen height and five sixths of its
                	// width; on a 1080 x 1920 screen, heightRes = 1920/3 = 640 and widthRes = 1080
                	// - 1080/6 = 900.
                	int height = displaymetrics.heightPixels;
                	int width = displaymetrics.widthPixels;
                	int heightRes = height/3;
                	int widthRes = width - (width/6) ;
                	System.out.println(widthRes+" , "+heightRes);
                	Bitmap bmpImage = Functions.scaleBitmap(this.picturePath, widthRes,heightRes );
                	 
            	 //Add the photo to arraylist
            	 galerieImages.add(bmpImage);
            	 // The name is the text after the last slash, for example "/a/b/IMG_1.jpg" gives
            	 // "IMG_1.jpg"; with no slash, lastIndexOf returns -1, so the whole path is used.
            	 String nomPhoto = this.picturePath.substring(this.picturePath.lastIndexOf("/")+1,this.picturePath.length());
            	 Photo photo = new Photo(nomPhoto,this.picturePath,bmpImage);
            	 this.listPhotos.add(photo);
            	 //affichage
            	 viewPager.setAdapter(new GaleryImageAdapter(this,this.galerieImages));
            	 //reset background
            	 viewPager.setBackgroundResource(0);
             }catch(OutOfMemoryError er){
            	 // A separate catch for OutOfMemoryError, which is not an Exception, so large
            	 // images produce the memory warning instead of ending the app.
            	 er.printStackTrace();
            	 Functions.showAlertDialog(this, getResources().getString(R.string.warning), getResources().getString(R.string.photo_error_memory), R.drawable.alert);
             }catch(Exception ex){
            	 ex.printStackTrace();
             }
          }
          else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
          {
        	  try{
        		  // The camera wrote its output to fileUri, set in captureImage, so the path comes
        		  // from there rather than from the result intent.
        		  this.picturePath = fileUri.getPath();
        		  
            	 DisplayMetrics displaymetrics = new DisplayMetrics();
            	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            	int height = displaymetrics.heightPixels;
            	int width = displaymetrics.widthPixels;
            	int heightRes = height/3;
            	int widthRes = width - (width/6) ;
            	System.out.println(widthRes+" , "+heightRes);
            	// Same sizing as the gallery branch: one third of the height by five sixths of the
            	// width.
            	Bitmap bmpImage = Functions.scaleBitmap(this.picturePath, widthRes,heightRes );
            	 
            	 //Add the photo to arraylist
            	 galerieImages.add(bmpImage);
            	 String nomPhoto = this.picturePath.substring(this.picturePath.lastIndexOf("/")+1,this.picturePath.length());
            	 Photo photo = new Photo(nomPhoto,this.picturePath,bmpImage);
            	 this.listPhotos.add(photo);
            	 //affichage
            	 viewPager.setAdapter(new GaleryImageAdapter(this,this.galerieImages));
            	 //reset background
            	 viewPager.setBackgroundResource(0);
        	  }catch(OutOfMemoryError er){
         		 er.printStackTrace();
         		 Functions.showAlertDialog(this, getResources().getString(R.string.warning), getResources().getString(R.string.photo_error_memory), R.drawable.alert);
         	 }catch(Exception ex){
            	 ex.printStackTrace();
             }
          }  
          // Runs after every result, including cancelled ones, so the indicator always follows the
          // pager's current adapter.
          this.mIndicator.setViewPager(this.viewPager);
    }
    
    /**
     * Resolves a content URI to a file path through the same DATA column query as the gallery
     * branch; if the query throws, it falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri selectedImage)
	{
		
      try{
      // Get the Image from data
		 
      String[] filePathColumn = { MediaStore.Images.Media.DATA };

      // Get the cursor
      Cursor cursor = getContentResolver().query(selectedImage,
              filePathColumn, null, null, null);
      // Move to first row
      cursor.moveToFirst();

      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      String imgDecodableString = cursor.getString(columnIndex);
      return imgDecodableString;
      }catch(Exception ex){
    	  ex.printStackTrace();
    	  return selectedImage.getPath();
      }
      
	}
    
/**
 * Pre-creates the output file URI and passes it as EXTRA_OUTPUT, so the full-size picture is saved
 * there and found again in onActivityResult under CAMERA_REQUEST.
 */
private void captureImage() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

  // start the image capture Intent
  startActivityForResult(intent, CAMERA_REQUEST);
}

/**
 * ------------ Helper Methods ----------------------
 * */

/**
 * Creating file uri to store image
 */
public Uri getOutputMediaFileUri(int type) {
  // Wraps the file from getOutputMediaFile as a file URI; that method returns null when the
  // directory cannot be created or the type is not MEDIA_TYPE_IMAGE.
  return Uri.fromFile(getOutputMediaFile(type));
}

/**
 * returning image file
 */
private static File getOutputMediaFile(int type) {

  // External sdcard location
  File mediaStorageDir = new File(
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          IMAGE_DIRECTORY_NAME);

  // Create the storage directory if it does not exist
  if (!mediaStorageDir.exists()) {
      // mkdirs also creates missing parent folders; if it fails, the failure is logged and null is
      // returned.
      if (!mediaStorageDir.mkdirs()) {
          Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                  + IMAGE_DIRECTORY_NAME + " directory");
          return null;
      }
  }

  // Create a media file name
  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
  File mediaFile;
  // Only MEDIA_TYPE_IMAGE produces a file, named IMG_ plus the seconds-resolution timestamp plus
  // .jpg in the picture folder.
  if (type == MEDIA_TYPE_IMAGE) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator
              + "IMG_" + timeStamp + ".jpg");
  } else {
      return null;
  }

  return mediaFile;
}

/**
 * Here we store the file url
 */
@Override
protected void onSaveInstanceState(Bundle outState) {
  // Saving fileUri matters because this activity can be recreated while the camera is open;
  // without it, the camera branch of onActivityResult would have no path.
  super.onSaveInstanceState(outState);

// save file url in bundle
  outState.putParcelable("file_uri", fileUri);
}

/**
 * Here we restore the fileUri again
 */
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
  super.onRestoreInstanceState(savedInstanceState);


    // get the file url
  fileUri = savedInstanceState.getParcelable("file_uri");
 
}

    /**
     * a3tiw true ila kant ga3 les valeurs dyal champs validé
     * @return
     */
	private Boolean validerRecommandation() {
		// photo recommondation
		    if (this.galerieImages.size()==0){
				Functions.showAlertDialog(this, getResources().getString(R.string.attention), getResources().getString(R.string.recommandation_from_validation_photo), R.drawable.alert);
				return false;
				
			}else if (this.txtNomRecom.getText().length()<=5){// Nom recommondation
				Functions.showAlertDialog(this, getResources().getString(R.string.attention), getResources().getString(R.string.recommandation_from_validation_nom), R.drawable.alert);
			    return false;
			}else if (this.txtDescriptionRecom.getText().length()<=10){// description
			    Functions.showAlertDialog(this, getResources().getString(R.string.attention), getResources().getString(R.string.description), R.drawable.alert);
			    return false;
			}else if (this.txtAdresseRecom.getText().length()<=10){// adresse
			    Functions.showAlertDialog(this, getResources().getString(R.string.attention), getResources().getString(R.string.recommandation_from_validation_addresse), R.drawable.alert);
			    return false;
			}
		return true;
	}
    
	
	
	 //Alerte dialog message
    private  void afficherMessageAlert(String message){
	    // Plain warning dialog whose OK button only dismisses it, unlike showMessageDialog, which
	    // also closes the activity.
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		 
        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.warning));
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
        
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            }
        });
 
        // Showing Alert Message
        alertDialog.show();
}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  // Returns false on DOWN and MOVE so those events continue to the map below, while the
		  // scroll view is told not to intercept them; UP gives scrolling back and consumes the
		  // event.
		  boolean bConsumed = false;
	        switch (event.getAction())
	        {
	          case MotionEvent.ACTION_DOWN:
	            scrollView.requestDisallowInterceptTouchEvent(true);
	          break;
	         case MotionEvent.ACTION_UP:
	        	 scrollView.requestDisallowInterceptTouchEvent(false);
	             bConsumed = true;
	          break;
	         case MotionEvent.ACTION_MOVE:
	        	 scrollView.requestDisallowInterceptTouchEvent(true);
	          break;
	        default:
	        bConsumed = true;
	      break;
	    }
	        return bConsumed;
	}
	
	@Override
	public void onMarkerDrag(Marker arg0) {
		
	}
	
	@Override
	public void onMarkerDragEnd(Marker arg0) {
		// Copies the dragged marker's final position into the MarkerOptions field, since the
		// upload reads latitude and longitude from that field.
		this.marker.position(arg0.getPosition());
	}
	
	@Override
	public void onMarkerDragStart(Marker arg0) {
		
	}
	
	@Override
	public void onMapLongClick(LatLng arg0) {
		// clear removes every marker from the map, so a long press always leaves exactly one
		// marker, at the pressed point.
		mMap.clear();

		this.marker = new MarkerOptions().position(arg0).draggable(true);
        mMap.addMarker(this.marker);
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		// Shows the help toast on the first tap only; every tap recentres the camera on the tapped
		// point without moving the marker.
		if(count==0){
			count++;
			Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.map_help_msg), Toast.LENGTH_LONG).show();
		}
		  mMap.animateCamera(CameraUpdateFactory.newLatLng(arg0));
		
	}

	/**
	 * List dialog choice take photos
	 */
	
	public void addPhotoListenerAction(){
        // Builds a two-row chooser; row 0 is take photo and row 1 is select photo, and onItemClick
        // relies on that order.
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ajouter_photo);
        ListView listAjouterPhoto = (ListView) dialog.findViewById(R.id.list_ajouter_photo);
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();

		// Adding Take Photo to List
		HashMap<String, String> mapItemList = new HashMap<String, String>();
		mapItemList.put("text", getResources().getString(R.string.take_photo));
		listItem.add(mapItemList);

		// Adding Select Photo to List
		HashMap<String, String> mapItemList1 = new HashMap<String, String>();
		mapItemList1.put("text", getResources().getString(R.string.select_photo));
		listItem.add(mapItemList1);

		// Keys used in Hashmap
        String[] from = { "text" };

		// Ids of views in listview_layout
		int[] to = { R.id.text_item };

		// Filling the adapter for the ListView
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItem,R.layout.list_item_text, from, to);

		// Sets the adapter for listview
		listAjouterPhoto.setAdapter(simpleAdapter);

		/*
		 * Called when user click on List Item
		 */
		listAjouterPhoto.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each branch dismisses the chooser before starting the activity whose result
				// returns through onActivityResult with the matching request code.
				if (position == 0) {
					//take photo
					dialog.dismiss();
					captureImage();
				
				}else{
					//pick photo from gallery
					dialog.dismiss();
					// ACTION_PICK on the external images URI returns a content URI, which the
					// PICK_FROM_GALLERY branch resolves to a path.
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    	    	startActivityForResult(intent,PICK_FROM_GALLERY);
				}
			}
		});
		
		ImageView btn_fermer = (ImageView) dialog.findViewById(R.id.btn_fermer);
		 btn_fermer.setOnClickListener(
		 new OnClickListener() {

			
			  @Override 
			  public void onClick(View v) {
			  
			  dialog.dismiss(); 
			  }
			  });
		
                dialog.show();
                // Touching outside the chooser also dismisses it.
                dialog.setCanceledOnTouchOutside(true);
              
	}
	 
	/**
	 * Web Methode to Add Recommmandation
	 *
	 */
	
	class WSAddRecommandation extends AsyncTask<HashMap<String, Object>, Object, Object>{

		/**
		 * Posts the recommendation; doInBackground records success in isRecommandationAjouter, and
		 * onPostExecute reads it on the UI thread to pick which dialog to show.
		 */
		ProgressDialog mProgressDialog;
		String responseBody;
		boolean isRecommandationAjouter=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = Functions.getProgressDialog(AjouterRecommandation.this,"Enregistrement en cours...");
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		@Override
		protected Object doInBackground(HashMap<String, Object>... params) {
			try{
				
				AjouterRecommandation.sharedPreferences = getApplicationContext()
						.getSharedPreferences("LocalPref",
								Context.MODE_PRIVATE);
				
				String idUser = sharedPreferences
						.getString("IDAUTH", "");
				
				String typeCompte = sharedPreferences
						.getString("TYPECOMPTE", "");
				String userName = sharedPreferences
						.getString("TWITTERNAME", "");
				String urlPhoto = sharedPreferences
						.getString("TWITTERURL", "");
						
				String nomRecom;
				String descriptionRecom;
				String adresseRecom;
				String telephoneRecom;
				String emailRecom;
				String siteWebRecom;
				
				// Each field is sent as its text, or as an empty string when the field is empty.
				if(txtNomRecom.getText().toString().length()==0)
					nomRecom="";
				else
					nomRecom=txtNomRecom.getText().toString();
				
				if(txtDescriptionRecom.getText().toString().length()==0)
					descriptionRecom="";
				else
					descriptionRecom=txtDescriptionRecom.getText().toString();
				
				if(txtAdresseRecom.getText().toString().length()==0)
					adresseRecom="";
				else
					adresseRecom=txtAdresseRecom.getText().toString();
				
				if(txtTelephoneRecom.getText().toString().length()==0)
					telephoneRecom="";
				else
					telephoneRecom=txtTelephoneRecom.getText().toString();
				
				if(txtEmailRecom.getText().toString().length()==0)
					emailRecom="";
				else
					emailRecom=txtEmailRecom.getText().toString();
				
				if(txtSiteWebRecom.getText().toString().length()==0)
					siteWebRecom="";
				else
					siteWebRecom=txtSiteWebRecom.getText().toString();
				
				
				HttpClient httpClient = new DefaultHttpClient();
			    // The endpoint is the WSController base URL plus "addRecommandation".
			    HttpPost postRequest = new HttpPost(WSController.DL_URL + "addRecommandation");
			    
			    MultipartEntity reqEntity = new MultipartEntity(); 
			    
			    // Getting the values from the EditTexts
			    reqEntity.addPart("nomRecom", new StringBody(nomRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("descriptionRecom", new StringBody(descriptionRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("adresseRecom", new StringBody(adresseRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("telephoneRecom", new StringBody(telephoneRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("emailRecom", new StringBody(emailRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("siteWebRecom", new StringBody(siteWebRecom, Charset.forName("UTF-8")));
			    reqEntity.addPart("categorieRcom", new StringBody(categorieRecom));
			    reqEntity.addPart("login", new StringBody(idUser));
			    reqEntity.addPart("typeCompte", new StringBody(typeCompte));
			    reqEntity.addPart("userName", new StringBody(userName));
			    reqEntity.addPart("urlPhoto", new StringBody(urlPhoto));
			    // Coordinates come from the marker field, which holds the initial, long-pressed or
			    // dragged position.
			    reqEntity.addPart("latitude", new StringBody(marker.getPosition().latitude+""));
			    reqEntity.addPart("longitude", new StringBody(marker.getPosition().longitude+""));
			    reqEntity.addPart("idVille", new StringBody("1"));
			    
			    // Each photo becomes a part named photo0 up to photo4, holding the scaled bitmap
			    // recompressed as JPEG at quality 75, with the stored photo name as file name.
			    for (int i=0;i<listPhotos.size();i++){
			    	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
			    	    Bitmap bmp = listPhotos.get(i).getBmpPhoto();
			    	    
			    	    bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			    	    byte[] data = bos.toByteArray();
			    	    ByteArrayBody bab = new ByteArrayBody(data, listPhotos.get(i).getNomPhoto());
			    	    reqEntity.addPart("photo"+i, bab);
			    	    
			    	    Log.i("Photo-"+i+" : ", listPhotos.get(i).getNomPhoto());
			      }
			    
			    
			    postRequest.setEntity(reqEntity);
			    // Runs on the background thread; success means only that the HTTP status is 200,
			    // whatever the body says.
			    HttpResponse response = httpClient.execute(postRequest);
			    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			    String sResponse;
			    StringBuilder s = new StringBuilder();

			    while ((sResponse = reader.readLine()) != null) {
			        s = s.append(sResponse);
			    }
			    Log.i("message", s.toString());
			    responseBody=s.toString();
			    this.isRecommandationAjouter = response.getStatusLine().getStatusCode() == 200;
			    
				
			}catch(Exception e){
				// Any failure, including network errors, is logged and counted as not added, so
				// the error dialog is shown.
				Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
				this.isRecommandationAjouter = false;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Both outcomes dismiss the progress dialog and show showMessageDialog, whose OK
			// button finishes the activity.
			if(isRecommandationAjouter){
		        mProgressDialog.dismiss();
		        showMessageDialog(AjouterRecommandation.this,getResources().getString(R.string.Confirmation),getResources().getString(R.string.recommandation_created_msg),R.drawable.check_confirm);
				super.onPostExecute(result);
			 }else{
				 mProgressDialog.dismiss();
				 showMessageDialog(AjouterRecommandation.this,getResources().getString(R.string.error),getResources().getString(R.string.serverOff),R.drawable.alert);
			 }
			}	
	}
	
	/**
	 * Asynch classe to get categories from the server
	 *
	 */
	class WSGetCategories
	extends AsyncTask<Object, Object, Boolean> {

	/**
	 * Loads the category list: onPreExecute shows progress and resets the labels, doInBackground
	 * fetches and parses JSON into listCategories, and onPostExecute fills the spinner.
	 */
	ProgressDialog mProgressDialog;

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = Functions.getProgressDialog(
				AjouterRecommandation.this, "Enregistrement en cours...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		
		// Starts a fresh label list on every run so labels from an earlier run are not repeated.
		itemsCategorie = new ArrayList<String>();

	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean result;
		try {
			// Path "getCategories/Recommandation" is fetched through WSController; parsing yields
			// one map per category with the keys read later.
			String json = WSController
					.executeHttpGEt("getCategories/Recommandation");

			listCategories = WSController.parserListHashMap(json);
			// true reaches onPostExecute only when both fetch and parse completed without
			// throwing.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			
			        // Labels come from "designationCategorie" in list order; string concatenation
			        // turns a missing key into "null" rather than throwing.
			        for(int i=0;i<listCategories.size();i++){
			        	itemsCategorie.add(listCategories.get(i).get("designationCategorie")+"");
			        }
					ArrayAdapter<String> spinnerCatAdapter = new ArrayAdapter<String>(
							AjouterRecommandation.this,
							R.layout.spinner_layout, itemsCategorie);
					spinnerCatAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// Apply the adapter to the spinner
					spCategorie.setAdapter(spinnerCatAdapter);
					mProgressDialog.dismiss();
		} else {
			// On failure the spinner is left without an adapter and an error dialog built by
			// Functions is shown.
			Functions.showTitleAndMessageDialogAndCLose(
					AjouterRecommandation.this,
					getResources().getString(
							R.string.error),
					getResources().getString(
							R.string.serverOff));
		}

	}
}
	
	/**
	 * afficher dialog avec Message, le bouton OK ferme l'activité
	 */
	public void showMessageDialog(Context context, String title,String message,int icon){
		// Custom dialog used for the upload outcome; its OK button both cancels the dialog and
		// finishes the activity, so the screen closes after either success or failure.
		final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.alert_dialog);
	    //others Param
	    TextView txtTitre = (TextView) dialog.findViewById(R.id.txt_titre_dialog);
	    txtTitre.setText(title);
	    
	    TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message_dialog);
	    txtMessage.setText(message);
	    
	    ImageView iconAlert = (ImageView) dialog.findViewById(R.id.icon_alert);
	    
	    iconAlert.setImageResource(icon);
	    
	    Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
	    btnOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling before finish removes the dialog so it is not left attached to a
				// finishing activity.
				dialog.cancel();
				AjouterRecommandation.this.finish();
			}
		});
	    
	    
	    
	    dialog.show();
	}
}
