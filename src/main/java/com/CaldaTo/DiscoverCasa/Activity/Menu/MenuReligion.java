/*
 * Shows a fixed five-row menu whose labels come from string resources and, on a tap, opens
 * ListePharma with the map that Functions.getReligionUrlHashMap returns for that row. onCreate
 * fills list_menu_top, binds it to the list through a SimpleAdapter and installs a click listener
 * whose switch turns each row position into a key string and a label resource. onCreateOptionsMenu
 * swaps the action bar for a custom layout whose left button closes this screen and whose right
 * button returns to MainActivity.
 */
package com.CaldaTo.DiscoverCasa.Activity.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.ListePharma;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuReligion extends SherlockActivity {
	
	/**
	 * Adapter rows in display order. A row's index is the position the click switch tests, so
	 * reordering rows here means reordering the cases.
	 */
	ArrayList<HashMap<String, String>> list_menu_top;
	private ListView list_element_menu;
	/**
	 * Scratch reference reused for every row. A new HashMap is made per row because the list keeps
	 * each reference, and reusing one map would leave every row showing the last values.
	 */
	HashMap<String, String> mapItem;
	/**
	 * Holds the map for the next ListePharma intent. Each click replaces it with the result for
	 * the tapped row.
	 */
	HashMap<String, Object> urlsHashMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_element);

		list_menu_top = new ArrayList<HashMap<String, String>>();

		list_element_menu = (ListView) findViewById(R.id.list_element_menu);
		mapItem = new HashMap<String, String>();
		mapItem.put("text", getResources().getString(R.string.culteMusulman));
		// img is bound to imgage_gauche and gets no data, while imgd carries the navigation_next
		// drawable id as a string.
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list_menu_top.add(mapItem);

		mapItem = new HashMap<String, String>();
		mapItem.put("text", getResources().getString(R.string.culteChretien));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list_menu_top.add(mapItem);

		mapItem = new HashMap<String, String>();
		mapItem.put("text", getResources().getString(R.string.culteJuif));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list_menu_top.add(mapItem);
		
		mapItem = new HashMap<String, String>();
		mapItem.put("text", getResources().getString(R.string.culteProtestant));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list_menu_top.add(mapItem);
		
		mapItem = new HashMap<String, String>();
		mapItem.put("text", getResources().getString(R.string.culteOrthodoxe));
		mapItem.put("img", null);
		mapItem.put("imgd", String.valueOf(R.drawable.navigation_next));
		list_menu_top.add(mapItem);

		// Keys and view ids pair up by array index: img with imgage_gauche, text with
		// text_shopping_menu and imgd with imgage_droite.
		SimpleAdapter menu_shopping_Adapter = new SimpleAdapter(
				getBaseContext(), list_menu_top,
				R.layout.item_list_shopping_form, new String[] { "img", "text",
						"imgd" }, new int[] { R.id.imgage_gauche, R.id.text_shopping_menu,
						R.id.imgage_droite });

		list_element_menu.setAdapter(menu_shopping_Adapter);
		
		list_element_menu
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int item_position_in_liste, long id) {
				
				Intent intent = new Intent(getApplicationContext(),
						ListePharma.class);
				
				urlsHashMap.clear();
				
				// Positions 0 to 4 match the five rows added above. For example, tapping the third
				// row gives position 2, which selects the culte_juif key and the culteJuif label.
				switch (item_position_in_liste) {
				case 0:
					urlsHashMap = Functions.getReligionUrlHashMap("culte_musulman", getApplicationContext(), R.string.culteMusulman);
					break;
				case 1:
					urlsHashMap = Functions.getReligionUrlHashMap("culte_chretien", getApplicationContext(), R.string.culteChretien);
					break;
				case 2:
					urlsHashMap = Functions.getReligionUrlHashMap("culte_juif", getApplicationContext(), R.string.culteJuif);
					break;
				case 3:
					urlsHashMap = Functions.getReligionUrlHashMap("culte_protestant", getApplicationContext(), R.string.culteProtestant);
					break;
				case 4:
					urlsHashMap = Functions.getReligionUrlHashMap("culte_orthodoxe", getApplicationContext(), R.string.culteOrthodoxe);
					break;
				}
				// HashMap is Serializable, so the map goes in as a Serializable extra, and the
				// receiving activity must read it under the key urlsHashMap.
				intent.putExtra("urlsHashMap", urlsHashMap);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		// The lookups go through the activity rather than v, so they must come after setCustomView
		// has attached the inflated layout.
		TextView middle = (TextView) findViewById(R.id.middlePosition);
		middle.setText(R.string.centre_culte);
		ImageButton leftButton = (ImageButton) findViewById(R.id.leftPosition);
		leftButton.setBackgroundResource(R.drawable.ic_back_button);
		leftButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		ImageButton rightButton = (ImageButton) findViewById(R.id.rightPosition);
		rightButton.setBackgroundResource(R.drawable.ic_home_button);
		rightButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MenuReligion.this, MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
				// activities above it, this menu included, are closed rather than having another
				// screen stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		// Returning true lets the menu be shown.
		return true;
	}

}
