/*
 * Shows a fixed directory of practical contacts (emergency, health assistance, phone services,
 * transport) in an expandable list. onCreate measures the screen width to place each group's
 * expand indicator near the right edge. It then builds four GroupeInfos objects, each with its own
 * list of ElementInfos holding an icon, a label and a number string, and gives them to
 * InfosExpandableListAdapter in display order. onCreateOptionsMenu sets up the same custom action
 * bar with home and back buttons, and GetDipsFromPixel converts dp values into pixels for the
 * indicator bounds.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.InfosExpandableListAdapter;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.ElementInfos;
import com.CaldaTo.DiscoverCasa.Utility.GroupeInfos;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;

public class InfosPratiques extends SherlockFragmentActivity {
	
	/**
	 * Width in physical pixels from the default display, used only to compute the indicator
	 * bounds.
	 */
	private DisplayMetrics metrics;
	private int width;
	private ExpandableListView listInfosPratiques;
	private ArrayList<GroupeInfos> listeGroupesInofs;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infos_pratiques);
		
		metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, so it must be created first.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        
        listInfosPratiques = (ExpandableListView)findViewById(R.id.list_infos_pratiques);
        // Place the group indicator near the right edge of the screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The indicator occupies the band 50 dp to 20 dp from the right edge; with a width of
            // 1080 and density 3.0, GetDipsFromPixel gives (int)(150.5) = 150 and (int)(60.5) =
            // 60, so the bounds are 930 to 1020. Below API 18 the absolute setter is used.
            listInfosPratiques.setIndicatorBounds(width - GetDipsFromPixel(50),
                    width - GetDipsFromPixel(20));
        } else {
            // From API 18 on, the relative setter is used, which treats the bounds as start and
            // end offsets.
            listInfosPratiques.setIndicatorBoundsRelative(width - GetDipsFromPixel(50),
                    width - GetDipsFromPixel(20));
        }
        
        // ===== initialisation gr Urgence ===============
        listeGroupesInofs = new ArrayList<GroupeInfos>();
        // Each group pairs a heading with an icon resource; its entries are attached later through
        // setElemlentInfos.
        GroupeInfos groupeUrgence = new GroupeInfos("Urgence",R.drawable.emergency);
        
        GroupeInfos groupeAssitanceSante = new GroupeInfos("Assitance/Santé",R.drawable.assistance_sante);
    
        GroupeInfos groupeServicesTelephoniques = new GroupeInfos("Services téléphoniques",R.drawable.service_tel);
        
        GroupeInfos groupeOperateursTransports = new GroupeInfos("Transports",R.drawable.transports_infos);
        
        
        // Every group gets a fresh list, so no two groups share or overwrite each other's entries.
        ArrayList<ElementInfos> listeElementInfos = new ArrayList<ElementInfos>();
        listeElementInfos.add(new ElementInfos(R.drawable.fire_man, "Pompiers", "15"));
        listeElementInfos.add(new ElementInfos(R.drawable.ambulance, "Ambulance", "15"));
        listeElementInfos.add(new ElementInfos(R.drawable.police, "Police", "19"));
        listeElementInfos.add(new ElementInfos(R.drawable.gendarmerie, "Gendarmerie Royale", "177"));
        groupeUrgence.setElemlentInfos(listeElementInfos);
        // Groups appear in the order they are added: emergency, health assistance, phone services,
        // then transport.
        listeGroupesInofs.add(groupeUrgence);
        
        ArrayList<ElementInfos> listeElementInfos1 = new ArrayList<ElementInfos>();
        listeElementInfos1.add(new ElementInfos(R.drawable.telephone, "SAMU Casablanca", "05 22 25 25 25"));
        listeElementInfos1.add(new ElementInfos(R.drawable.telephone, "Maroc Assistance", "05 22 30 30 30"));
        listeElementInfos1.add(new ElementInfos(R.drawable.telephone, "Modiale Assistance", "05 22 97 47 47"));
        listeElementInfos1.add(new ElementInfos(R.drawable.telephone, "SOS Medecins", "05 22 98 98 98"));
        groupeAssitanceSante.setElemlentInfos(listeElementInfos1);
        listeGroupesInofs.add(groupeAssitanceSante);
        
        ArrayList<ElementInfos> listeElementInfos2 = new ArrayList<ElementInfos>();
        listeElementInfos2.add(new ElementInfos(R.drawable.telephone, "Dérangements", "110"));
        listeElementInfos2.add(new ElementInfos(R.drawable.telephone, "International", "126"));
        listeElementInfos2.add(new ElementInfos(R.drawable.telephone, "Réclamations", "130"));
        listeElementInfos2.add(new ElementInfos(R.drawable.telephone, "Télégrammes", "140"));
        listeElementInfos2.add(new ElementInfos(R.drawable.telephone, "Renseignements", "160"));
        groupeServicesTelephoniques.setElemlentInfos(listeElementInfos2);
        listeGroupesInofs.add(groupeServicesTelephoniques);
        
        ArrayList<ElementInfos> listeElementInfos3 = new ArrayList<ElementInfos>();
        listeElementInfos3.add(new ElementInfos(R.drawable.oncf, "Gares ONCF", "08 90 20 30 40"));
        listeElementInfos3.add(new ElementInfos(R.drawable.onda, "Office National des Aéropots", "05 22 53 90 40"));
        groupeOperateursTransports.setElemlentInfos(listeElementInfos3);
        listeGroupesInofs.add(groupeOperateursTransports);
        
        // The adapter receives the fully built group list, so any entry must be added before this
        // point to appear.
        InfosExpandableListAdapter infosListAdapter = new InfosExpandableListAdapter(this, listeGroupesInofs);
        listInfosPratiques.setAdapter(infosListAdapter);
	}
	
	/**
	 * The custom action bar setup is repeated here, with only the title text and the target
	 * activity differing from the filter screen.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		final View customNav = getLayoutInflater().inflate(R.layout.custom_menu, null);
		actionBar.setCustomView(customNav);
		TextView title=(TextView)findViewById(R.id.middlePosition);
		title.setText("Informations pratiques");
		ImageButton imgHome = (ImageButton)findViewById(R.id.rightPosition);
		imgHome.setBackgroundResource(R.drawable.ic_home_button);
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				Intent newAct = new Intent(InfosPratiques.this, MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity and drops the activities above it,
				// and this screen then finishes.
				newAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newAct);
				finish();
			}
		});
		
		ImageButton back = (ImageButton)findViewById(R.id.leftPosition);
		back.setBackgroundResource(R.drawable.ic_back_button);
		back.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				 // Back simply ends the activity; this screen hands no result to its caller.
				 InfosPratiques.this.finish();	
			}
		});

		// Returning true tells the framework to display the menu.
		return true;
	}
	
	
	/**
	 * Get dips from pixels
	 */
	public int GetDipsFromPixel(float pixels){
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}

}
