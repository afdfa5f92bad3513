/*
 * Shows a currency list with each code beside its country and highlights a single selected row.
 * devises and pays are parallel arrays indexed by position, and pos marks the highlighted one.
 * setPos only stores the new index, so rows change colour when getView binds them again.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

public class DeviseAdapter extends BaseAdapter {
	private LayoutInflater myInflater;				//layout inflater
	/**
	 * Defines the row count; pays must be at least as long, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] devises;	//pour recupere les objet
	private String[] pays;
	/**
	 * Index of the highlighted row; a value outside 0..count-1 highlights nothing.
	 */
	private int pos;
	
	//constructeur
	public DeviseAdapter(Context context,String[] _devises, String[] _pays, int _pos) {
		myInflater = LayoutInflater.from(context);
		devises = _devises;
		pays = _pays;
		pos = _pos;
	}

	// tous les donnée contenu dans la liste
	public int getCount() {
		return devises.length;
	}

	public Object getItem(int position) {
		return devises[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.converter_row, null);
			holder = new ViewHolder();
			holder.devise = (TextView)convertView.findViewById(R.id.devise);
			holder.pays = (TextView)convertView.findViewById(R.id.country);
			holder.ln = (LinearLayout)convertView.findViewById(R.id.lnConvertisseur);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.devise.setText(devises[position]);
		holder.pays.setText(pays[position]);
		// Both branches set a background, so a recycled row never keeps an old highlight.
		if (position==pos)
			holder.ln.setBackgroundResource(R.color.skyp);
		else
			holder.ln.setBackgroundResource(R.color.blanc);


		return convertView;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public static class ViewHolder {
		TextView devise;
		TextView pays;
		LinearLayout ln;
	}
}
