/*
 * Displays a menu as an expandable list. Each CategorieMenu is a group row showing its name, and
 * each ElementMenu in its getElemlentMenu list is a child row showing its name and price. Groups
 * and children are looked up by position on every call, and the returned ids are those positions.
 * Drawing a group row also opens that group, so the menu appears fully expanded.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.CategorieMenu;
import com.CaldaTo.DiscoverCasa.Utility.ElementMenu;

import java.util.ArrayList;

public class MenuExpandableListAdapter extends BaseExpandableListAdapter { 
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<CategorieMenu> categoriesMenu;
	
	public MenuExpandableListAdapter(Context context, ArrayList<CategorieMenu> categories) {
		this.context = context;
		categoriesMenu = categories;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int gPosition, int cPosition) {
		// Both indexes must be in range for the category list and its element list, or get throws
		// IndexOutOfBoundsException.
		return categoriesMenu.get(gPosition).getElemlentMenu().get(cPosition);
	}

	@Override
	public long getChildId(int gPosition, int cPosition) {
		// The child position is the id, so the first child of every group gets id 0; the id is
		// only unique together with the group position.
		return cPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		//get data for specified position
		ElementMenu elementsMenu = (ElementMenu) getChild(groupPosition, childPosition);
		ElementMenuViewHolder elementMenuViewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its two text
		// views are cached in a holder stored as the tag.
		if(convertView==null){
			elementMenuViewHolder = new ElementMenuViewHolder();
			convertView = inflater.inflate(R.layout.item_element_menu, null);
			elementMenuViewHolder.txtDesignationMenu = (TextView) convertView.findViewById(R.id.txt_designation_menu);
			elementMenuViewHolder.txtPrixMenu = (TextView) convertView.findViewById(R.id.txt_prix_menu);
			convertView.setTag(elementMenuViewHolder);
		}else{
			elementMenuViewHolder = (ElementMenuViewHolder) convertView.getTag();
		}
		
		//set data in view holder
		elementMenuViewHolder.txtDesignationMenu.setText(elementsMenu.getNomElement());
		// The price is printed as returned, followed by " DH". For example, 45 becomes "45.0 DH".
		elementMenuViewHolder.txtPrixMenu.setText(elementsMenu.getPrixElement() + " DH");
		return convertView;
	}

	@Override
	public int getChildrenCount(int gPosition) {
		// A category whose element list is empty still shows as a group with no children.
		return categoriesMenu.get(gPosition).getElemlentMenu().size();
	}

	@Override
	public Object getGroup(int gPosition) {
		return categoriesMenu.get(gPosition);
	}

	@Override
	public int getGroupCount() {
		return categoriesMenu.size(); //number of categorie
	}

	@Override
	public long getGroupId(int gPosition) {
		return gPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		//get data for specified position
		CategorieMenu group = (CategorieMenu)getGroup(groupPosition);
		CategorieMenuHolder categorieHolder;
		if(convertView==null){
			categorieHolder = new CategorieMenuHolder();
			convertView = inflater.inflate(R.layout.item_categorie_menu, null);
			categorieHolder.txtCategorieMenu = (TextView) convertView.findViewById(R.id.txt_categorie_menu);
			convertView.setTag(categorieHolder);
		}else{
			categorieHolder = (CategorieMenuHolder) convertView.getTag();
		}
		
		//set data in view holder
		categorieHolder.txtCategorieMenu.setText(group.getNomCategorie());
		//expand (déplier) ;
		((ExpandableListView) parent).expandGroup(groupPosition);
		// The expandGroup call above requires parent to be an ExpandableListView. Because it runs
		// each time a group row is drawn, a group the user collapses opens again on its next
		// redraw.
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true; //les ID d'un groupe/enfant sont stables
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected, in line with areAllItemsEnabled returning true.
		return true;  // un enfant est selectionnable
	}
	
	/**
	 * The holder classes are inner, not static, so each instance keeps a reference to the adapter.
	 * They only cache views found once per inflated row.
	 */
	class ElementMenuViewHolder{
		public TextView txtDesignationMenu;
		public TextView txtPrixMenu;
	}
	
	class CategorieMenuHolder{
		public TextView txtCategorieMenu;
	}
}
