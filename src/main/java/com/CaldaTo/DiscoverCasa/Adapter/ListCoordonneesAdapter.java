/*
 * Fills a contact list from string maps, one map per row: "text" is shown as is, "img" and "imgd"
 * hold drawable resource ids as decimal strings for the left and right icons, and "type" controls
 * the row's behaviour. For types "fax" and "adresse", getView hides the right icon and isEnabled
 * makes the row unclickable, so both methods must test the same values.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListCoordonneesAdapter extends BaseAdapter   { 
    
	ArrayList<HashMap<String, String>> listcoordonnes = new ArrayList<HashMap<String, String>>();;
     private LayoutInflater myInflater;
     
	 /**
	  * The caller's list is kept by reference and replaces the empty list created at field
	  * initialisation, so changes the caller makes appear after notifyDataSetChanged.
	  */
	 public ListCoordonneesAdapter(Context context, ArrayList<HashMap<String, String>> listCordn) 
	 {    
	     myInflater = LayoutInflater.from(context);      
	     this.listcoordonnes=listCordn;
	 }

    @Override
    public int getCount() {
        return listcoordonnes.size();
    }

    @Override
    public Object getItem(int position) {
        return listcoordonnes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        //affecter le layout 1 (image droite) par defaut
        if (convertView == null) {
        	// Only a freshly inflated row looks up its views; a recycled row reuses the holder
        	// stored in its tag.
        	convertView = myInflater.inflate(R.layout.list_item_imagedroite, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_itemd);
            holder.photoGauche = (ImageView) convertView.findViewById(R.id.imgage_itemg);      
            holder.photoDroite = (ImageView) convertView.findViewById(R.id.imgage_itemd);
        convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        holder.text.setText(listcoordonnes.get(position).get("text"));
        // A missing or non-numeric "img" or "imgd" value makes parseInt throw
        // NumberFormatException, and the row is not built.
        holder.photoGauche.setImageResource(Integer.parseInt(listcoordonnes.get(position).get("img")));
        holder.photoDroite.setImageResource(Integer.parseInt(listcoordonnes.get(position).get("imgd")));
        // A map without "type" throws NullPointerException here. Visibility is set in both
        // branches below because a recycled row may still have the right icon hidden from the row
        // it last showed.
        String type = listcoordonnes.get(position).get("type").toString();     
       // L'image de droite n'a d'interet que si c'est  web site ou e-mail
                if(type.equals("fax")||type.equals("adresse"))
                convertView.findViewById(R.id.imgage_itemd).setVisibility(View.GONE);
                else
                convertView.findViewById(R.id.imgage_itemd).setVisibility(View.VISIBLE);
        return convertView;
    }
    
    
    @Override
    public boolean isEnabled(int position) {
    	// Disabling these rows keeps fax and address entries from reacting to clicks, matching the
    	// hidden right icon in getView.
    	String type = listcoordonnes.get(position).get("type").toString();
                if(type.equals("fax")||type.equals("adresse"))
                return false;
                else
        return true;
    }

    
 public static class ViewHolder {
        TextView text;
        ImageView photoGauche;
        ImageView photoDroite;
        
    }
}
