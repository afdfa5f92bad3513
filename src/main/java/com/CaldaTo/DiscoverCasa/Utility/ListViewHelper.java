/*
 * Sizes a ListView to the sum of its rows' heights plus dividers and vertical padding, so that a
 * list inside a scrolling parent shows every row. Both public methods only choose the width
 * measure spec and pass it to appliquerHauteur. That method builds each row from the adapter,
 * measures it, adds up the heights and writes the total into the list's layout params.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Donne a une ListView placee dans un ScrollView la hauteur de toutes ses lignes, pour qu'elle
 * s'affiche en entier sans defiler elle-meme.
 */
public class ListViewHelper {

	/**
	 * Lignes mesurees a leur taille naturelle (lignes d'une seule ligne de texte).
	 */
	public static void getListViewSize(ListView listView) {
		appliquerHauteur(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Lignes mesurees a la largeur de la liste, pour les textes qui passent a la ligne (avis).
	 */
	public static void getTotalHeightofListView(ListView listView) {
		// The width left for the rows is the list width minus its horizontal padding. Before the
		// list has been laid out, getWidth() is 0, so this comes out zero or negative.
		int largeur = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// If the width is known, rows wrap at it: a list 480 wide with 16 of padding on each side
		// gives EXACTLY 448. Otherwise it falls back to UNSPECIFIED, as getListViewSize does.
		int widthSpec = largeur > 0
				? View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		appliquerHauteur(listView, widthSpec);
	}

	private static void appliquerHauteur(ListView listView, int widthSpec) {
		ListAdapter adapter = listView.getAdapter();
		// With no adapter, the list's height is left unchanged.
		if (adapter == null)
			return;
		int hauteur = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView gives a fresh view for every row, so getView runs once per row on
			// each call.
			View ligne = adapter.getView(i, null, listView);
			// A row inflated without layout params gets the ones a list row would have: full width
			// and wrap-content height.
			if (ligne.getLayoutParams() == null)
				ligne.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// An UNSPECIFIED height lets each row report its full content height.
			ligne.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			hauteur += ligne.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100 with a divider of 2 and padding of 8 top and bottom give 300 + 2*2 +
		// 16 = 320. Math.max keeps an empty adapter from subtracting one divider.
		params.height = hauteur + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
