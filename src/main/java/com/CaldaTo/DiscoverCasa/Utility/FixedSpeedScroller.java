/*
 * Replaces every scroll duration with DUREE, so a page change takes the same time whether a swipe
 * or code starts it.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller a duree fixe, mis a la place de celui du ViewPager d'accueil : chaque changement de
 * page dure 1000 ms, moins que la periode de 3500 ms du defilement automatique.
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DUREE = 1000;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration, such as the pager's distance-based value, is ignored.
		super.startScroll(startX, startY, dx, dy, DUREE);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DUREE);
	}
}
