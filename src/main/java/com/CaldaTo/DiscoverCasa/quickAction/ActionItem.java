/*
 * Holds one QuickAction entry: QuickAction hides the icon view when getIcon() is null and the
 * title view when getTitle() is null, and passes getActionId() to its click listener.
 */
package com.CaldaTo.DiscoverCasa.quickAction;

import android.graphics.drawable.Drawable;

/**
 * Une entree d'un QuickAction : son identifiant (rendu a l'ecoute du clic), son titre et son
 * icone (peut etre absente).
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
