/*
 * Supplies an expandable list whose groups are the header strings in listDataHeader and whose
 * children are string maps looked up in listDataChild by that header title, so every header must
 * be a key of the map. Group rows at positions 0 and 4 use a plain title layout, and every other
 * group gets an icon row whose picture is chosen by matching the title against string resources.
 * Child rows depend on the map's "type" value. A "social" row shows three images, each opening
 * BookingActivity with its own "url" extra. Any other type shows "head" and "text" lines, hiding
 * each one that is empty.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Activity.BookingActivity;
import com.CaldaTo.DiscoverCasa.R;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Obtained once in the constructor from the context's system service and shared by both view
	 * builders.
	 */
	private LayoutInflater infalInflater;
	private List<String> listDataHeader; // header titles
	// child data: for each header title, a list of value maps ("type", "head", "text")
	private HashMap<String, List<HashMap<String, String>>> listDataChild;

	/**
	 * Keeps references to the given list and map without copying them, so later changes to either
	 * are seen on the next redraw.
	 */
	public ExpandableListAdapter(Context ctx,
			List<String> listDataHeader,
			HashMap<String, List<HashMap<String, String>>> listChildData) {
		this.context = ctx;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
		infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the group's header title first and then the child list stored under that title;
		// if the map has no entry for the title, get returns null and this call throws
		// NullPointerException.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside its group, so two groups have children with equal
		// ids; hasStableIds returning false matches this.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same title-based lookup as getChild, so two groups with the same title share
		// one child list and one count.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Each call inflates a new view and ignores convertView, so row layouts never mix between
		// the title style and the icon style.
		View groupView;
		String headerTitle = (String) getGroup(groupPosition);

		if (groupPosition == 0) {
			groupView = infalInflater.inflate(R.layout.expend_title, null);
			TextView lblListHeader = (TextView) groupView
					.findViewById(R.id.info);
			lblListHeader.setText(headerTitle);
		} else if (groupPosition == 4) {
			groupView = infalInflater.inflate(R.layout.expend_title, null);
			TextView lblListHeader = (TextView) groupView
					.findViewById(R.id.info);
			lblListHeader.setText(headerTitle);
		}

		else {

			// Every position other than 0 and 4 takes this branch; for example, a group at
			// position 2 whose title equals the pr_info_contact string gets the ex_contact icon.
			groupView = infalInflater.inflate(R.layout.expend_group, null);
			TextView lblListHeader = (TextView) groupView
					.findViewById(R.id.ex_groupe_header_txt);
			ImageView img = (ImageView) groupView
					.findViewById(R.id.ex_groupe_header_img);
			// Titles are compared with equals against the current resource strings, so the texts
			// must match exactly. A title that matches none of the five falls through to the
			// ex_privacy icon.
			if (headerTitle.equals(context.getResources().getString(
					R.string.pr_info_about)))
				img.setImageResource(R.drawable.ex_about);
			else if (headerTitle.equals(context.getResources().getString(
					R.string.pr_info_contact)))
				img.setImageResource(R.drawable.ex_contact);
			else if (headerTitle.equals(context.getResources().getString(
					R.string.pr_info_follow)))
				img.setImageResource(R.drawable.ex_follow);
			else if (headerTitle.equals(context.getResources().getString(
					R.string.pr_more_faq)))
				img.setImageResource(R.drawable.ex_faq);
			else if (headerTitle.equals(context.getResources().getString(
					R.string.pr_more_term)))
				img.setImageResource(R.drawable.ex_term);
			else
				img.setImageResource(R.drawable.ex_privacy);

			lblListHeader.setText(headerTitle);
		}
		return groupView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child object is cast to a string map without a check. The map must hold "type", or
		// the equals call below throws NullPointerException.
		final HashMap<String, String> vals = (HashMap<String, String>) getChild(
				groupPosition, childPosition);
		View viewChildren;

		if (vals.get("type").equals("social")) {

			viewChildren = infalInflater.inflate(R.layout.social, null);
			ImageView im_facebook = (ImageView) viewChildren
					.findViewById(R.id.pr_facebook);
			ImageView im_google = (ImageView) viewChildren
					.findViewById(R.id.pr_google);
			ImageView im_twitter = (ImageView) viewChildren
					.findViewById(R.id.pr_twitter);

			TextView txt1 = (TextView) viewChildren
					.findViewById(R.id.ex_items_txt1);

			txt1.setText(vals.get("head"));

			// Each listener builds an explicit intent for BookingActivity that carries a "url"
			// extra. FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity,
			// because startActivity refuses to start one without it from such a context.
			im_facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							BookingActivity.class);
					intent.putExtra("url",
							"https://facebook.example/sample-page");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			});
			im_twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BookingActivity.class);
					intent.putExtra("url", "https://twitter.example/sample-page");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			});
			im_google.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							BookingActivity.class);
					intent.putExtra("url",
							"https://plus.example/sample-page");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			});

		} else {

			viewChildren = infalInflater.inflate(R.layout.expend_items, null);
			TextView txt1 = (TextView) viewChildren
					.findViewById(R.id.ex_items_txt1);
			TextView txt2 = (TextView) viewChildren
					.findViewById(R.id.ex_items_txt2);

			// "head" and "text" must both be present, because equals is called on each of them.
			String val = vals.get("type");
			String head = vals.get("head");
			String text = vals.get("text");
			// An empty string hides only its own line; for example, head "Tel" with text "" shows
			// just the first line.
			if (text.equals(""))
				txt2.setVisibility(View.GONE);
			if (head.equals(""))
				txt1.setVisibility(View.GONE);

			// A "vide" row hides both lines whatever its head and text, so it takes up the row's
			// space without showing any text.
			if (val.equals("vide")) {
				txt1.setVisibility(View.GONE);
				txt2.setVisibility(View.GONE);
			}
			txt2.setText(text);
			// The three spans cover the whole head string, giving an orange underlined bold italic
			// title. With an empty head the spans have length 0 and the line is already hidden.
			if (val.equals("simple2")) {

				txt1.setTextColor(context.getResources()
						.getColor(R.color.orange));
				SpannableString spanString = new SpannableString(head);
				spanString.setSpan(new UnderlineSpan(), 0,
						spanString.length(), 0);
				spanString.setSpan(new StyleSpan(Typeface.BOLD), 0,
						spanString.length(), 0);
				spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
						spanString.length(), 0);
				txt1.setText(spanString);
			} else
				txt1.setText(head);
		}
		return viewChildren;
	}
}
