/*
 * Supplies an expandable list of GroupeInfos groups, each holding a list of ElementInfos children
 * reached through getElemlentInfos. Group rows show an icon and a name, and child rows show an
 * icon, a name and a number. Both row builders reuse convertView: a new row is inflated only when
 * none is given, and a view holder is stored as its tag so the child views are found once. Later
 * calls take the holder back from the tag and only rebind the data. Group and child ids are their
 * positions.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.ElementInfos;
import com.CaldaTo.DiscoverCasa.Utility.GroupeInfos;

import java.util.ArrayList;

public class InfosExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, so group and child lookups always read the caller's current list.
	 */
	private ArrayList<GroupeInfos> groupesInfos;

	public InfosExpandableListAdapter(Context context,
			ArrayList<GroupeInfos> groupesInfos) {
		this.context = context;
		this.groupesInfos = groupesInfos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int gPosition, int cPosition) {
		// Indexes the group first and then its child list; an out-of-range position in either
		// throws IndexOutOfBoundsException.
		return groupesInfos.get(gPosition).getElemlentInfos().get(cPosition);
	}

	@Override
	public long getChildId(int gPosition, int cPosition) {
		return cPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ElementInfos elementInfos = (ElementInfos) getChild(groupPosition,
				childPosition);

		ElementViewHolder elementViewHolder;

		// A recycled row already carries an ElementViewHolder in its tag, so only a new row pays
		// for inflation and findViewById.
		if (convertView == null) {
			elementViewHolder = new ElementViewHolder();
			convertView = inflater.inflate(R.layout.item_list_detail_infos,
					null);
			

			elementViewHolder.layoutInfoElement= (RelativeLayout) convertView
					.findViewById(R.id.layout_info_element);
			elementViewHolder.iconElement = (ImageView) convertView
					.findViewById(R.id.icon_info);
			elementViewHolder.txtNomElement = (TextView) convertView
					.findViewById(R.id.txt_nom_info);
			elementViewHolder.txtNumElement = (TextView) convertView
					.findViewById(R.id.txt_num_info);
			convertView.setTag(elementViewHolder);
		} else {
			elementViewHolder = (ElementViewHolder) convertView.getTag();
		}
		// The icon is set from a drawable resource id, and all three views are rebound on every
		// call so a recycled row never shows an older child's data.
		elementViewHolder.iconElement.setImageResource(elementInfos
				.getIconElement());
		elementViewHolder.txtNomElement.setText(elementInfos.getNomElement());
		elementViewHolder.txtNumElement.setText(elementInfos.getNumElement());

		return convertView;
	}

	@Override
	public int getChildrenCount(int gPosition) {
		// The count is the size of the group's own child list, so an empty list gives a group that
		// expands to nothing.
		return groupesInfos.get(gPosition).getElemlentInfos().size();
	}

	@Override
	public Object getGroup(int gPosition) {
		return groupesInfos.get(gPosition);
	}

	@Override
	public int getGroupCount() {
		return groupesInfos.size();
	}

	@Override
	public long getGroupId(int gPosition) {
		return gPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gholder;
		final GroupeInfos group = (GroupeInfos) getGroup(groupPosition);
		// Group rows follow the same tag pattern with GroupViewHolder, kept apart from child rows
		// because each inflates its own layout.
		if (convertView == null) {
			gholder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_list_infos, null);
			gholder.iconGroupe = (ImageView) convertView
					.findViewById(R.id.icon_goupe_infos);
			gholder.txtNomGroupe = (TextView) convertView
					.findViewById(R.id.txt_goupe_infos);
			convertView.setTag(gholder);

		} else {
			gholder = (GroupViewHolder) convertView.getTag();
		}
		gholder.iconGroupe.setImageResource(group.getIconGroupe());
		gholder.txtNomGroupe.setText(group.getNomGroupe());
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		// The ids are the group and child positions, so they stay tied to the same items only
		// while the list order does not change.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the child row's views once, so recycled rows skip findViewById.
	 */
	class ElementViewHolder {
		public ImageView iconElement;
		public TextView txtNomElement;
		public TextView txtNumElement;
		public RelativeLayout layoutInfoElement;

	}

	class GroupViewHolder {
		public ImageView iconGroupe;
		public TextView txtNomGroupe;
	}

}
