/*
 * Shows a list of bitmaps as pager pages, one plain ImageView per bitmap with FIT_CENTER so
 * proportions are kept. The list is held by reference and read on each instantiateItem, with no
 * copy of its own.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pager des photos ajoutees a une recommandation : une page par image. Sans image, aucune page
 * (le fond du ViewPager sert alors d'illustration).
 */
public class GaleryImageAdapter extends PagerAdapter {
	Context context;
	private ArrayList<Bitmap> galerieImages;

	public GaleryImageAdapter(Context _context) {
		// The list is private and has no getter or setter, so an adapter built this way always has
		// zero pages.
		this(_context, new ArrayList<Bitmap>());
	}

	public GaleryImageAdapter(Context _context, ArrayList<Bitmap> _galerieImages) {
		this.context = _context;
		this.galerieImages = _galerieImages;
	}

	public int getCount() {
		return galerieImages.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(galerieImages.get(position));
		((ViewPager) container).addView(image, 0);
		return image;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
