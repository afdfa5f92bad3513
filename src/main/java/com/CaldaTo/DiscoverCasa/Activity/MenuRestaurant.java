/*
 * Shows a restaurant's menu as an expandable list of categories, each holding priced items, loaded
 * from a web service. onCreate reads the restaurant name and id from the launching intent and
 * starts WSGetMenu with that id. The task fetches "Menu/<id>" off the main thread, then on the
 * main thread turns the parsed map into CategorieMenu objects and hands them to the list adapter.
 * Network failures become message codes 11 or 12, posted to mExceptionHandler, which shows the
 * matching error dialog.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.MenuExpandableListAdapter;
import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.CategorieMenu;
import com.CaldaTo.DiscoverCasa.Utility.ElementMenu;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class MenuRestaurant extends SherlockFragmentActivity {

	private ArrayList<CategorieMenu> listeMenu ;
	private ExpandableListView listViewMenu;
	private String nomRestaurant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_restaurant);
		
		listViewMenu = (ExpandableListView) findViewById(R.id.list_view_menu);
		
		// getExtras returns null when the intent carries no extras, so callers must supply both
		// keys; getLong falls back to 0 if "idRestaurant" is absent.
		Bundle extras = getIntent().getExtras(); 
		nomRestaurant = extras.getString("nomRestaurant");
		Long idElement = extras.getLong("idRestaurant");
		
		// The id arrives in doInBackground as arg0[0].
		new WSGetMenu().execute(idElement);
		
		 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		/* here we are getting custom action bar from layout and set that to action bar */
		ActionBar bar = getSupportActionBar();

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true); 
		View view = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(view);

		TextView t = (TextView) findViewById(R.id.middlePosition);
		t.setText(" Menu "+nomRestaurant);

		ImageButton rightButton = (ImageButton) findViewById(R.id.rightPosition);
		rightButton.setBackgroundResource(R.drawable.ic_home_button);

		rightButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(final View view) {

				Intent i = new Intent(MenuRestaurant.this, MainActivity.class);
				// CLEAR_TOP removes any activities stacked above an existing MainActivity instead
				// of pushing a second copy, and finish also closes this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		ImageButton leftButton = (ImageButton) findViewById(R.id.leftPosition);
		leftButton.setBackgroundResource(R.drawable.ic_back_button);

		leftButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		return true;
	}
	
	
	private class WSGetMenu extends AsyncTask<Long, Object, HashMap<String,Object>>
	{
		ProgressDialog mProgressDialog;
		public WSGetMenu(){
			super();
		}

		protected void onPreExecute() {
			// Both branches of onPostExecute dismiss this dialog, so it does not stay up after a
			// failed load.
			mProgressDialog = Functions.getProgressDialog(MenuRestaurant.this, "Chargement...");
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Object> doInBackground(Long... arg0) {
			try {

				// For example, id 42 requests "Menu/42".
				String url = "Menu/" + arg0[0];
				String resulWS = WSController.executeHttpGEt(url);
				return WSController.parserHashMap(resulWS);

			} catch (ConnectTimeoutException ce) { 
				// Connect and read timeouts both map to code 12, and SocketException maps to code
				// 11. The handler was created on the main thread, so posting through it lets the
				// dialog be shown there rather than from this background thread.
				Message msg = Message.obtain();
				msg.what = 12;
				mExceptionHandler.sendMessage(msg);

			} catch (SocketTimeoutException ex) {
				//Timeout
				Message msg = Message.obtain();
				msg.what = 12;
				mExceptionHandler.sendMessage(msg);
			}
			catch (SocketException e) {
				//No connection
				Message msg = Message.obtain();
				msg.what = 11;
				mExceptionHandler.sendMessage(msg);
			} catch (Exception ex) {
				System.out.println("");
				ex.printStackTrace();
			}
			return null; 
		}


		@Override
		protected void onPostExecute(HashMap<String, Object> result) {

			try {
				listeMenu = new ArrayList<CategorieMenu>();

				// The expected shape is "elements", a list of maps that each hold "nomCat" and
				// "items". Each item map holds "item" and "prix", where a "prix" of "12.5" becomes
				// 12.5. A missing key or a non-numeric price throws and skips the whole list.
				List<HashMap<String, Object>> menu = (List<HashMap<String, Object>>) result.get("elements");

				for (int i = 0; i < menu.size(); i++) {
					CategorieMenu cm = new CategorieMenu(menu.get(i).get("nomCat").toString());

					List<HashMap<String, Object>> items = (List<HashMap<String, Object>>) menu.get(i).get("items");
					List<ElementMenu> elementsMenu = new ArrayList<ElementMenu>();
					for (int j = 0; j < items.size(); j++) {
						elementsMenu.add(new ElementMenu(items
								.get(j).get("item").toString(), Double
								.valueOf(items.get(j).get("prix").toString())));
					}

					cm.setElemlentMenu(elementsMenu);
					listeMenu.add(cm);
				}
				MenuExpandableListAdapter menuAdapter = new MenuExpandableListAdapter(MenuRestaurant.this, listeMenu);
				listViewMenu.setAdapter(menuAdapter);

				mProgressDialog.dismiss();

				super.onPostExecute(result);
			} catch (Exception ex) {
				ex.printStackTrace();
				mProgressDialog.dismiss();
			}
		}
	}
		
Handler mExceptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This parse gives back msg.what unchanged.
			int code = Integer
					.parseInt(msg.what + "");

			// Codes other than 11 and 12 show nothing.
			switch (code) {
			case 11:
				Functions.showTitleAndMessageDialog(
						MenuRestaurant.this, "Erreur", MenuRestaurant.this.getResources().getString(R.string.serverOff));
				break;
			case 12:
				Functions.showTitleAndMessageDialog(
						MenuRestaurant.this, "Erreur", MenuRestaurant.this.getResources().getString(R.string.timeout));
				break;

			}

		}
	};
}
