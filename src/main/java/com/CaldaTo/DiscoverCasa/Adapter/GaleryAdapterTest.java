/*
 * Feeds a ViewPager with one page per image name in galerieImages. Each page is inflated from
 * slide_image_text. When Functions.isInternetON reports a connection, the image is fetched through
 * ImageLoader from WSController.DL_URL followed by "img/" and the name, with the page's progress
 * bar passed along; otherwise the stub drawable is shown. instantiateItem adds the page to the
 * container and returns it as its key, isViewFromObject matches keys by identity, and destroyItem
 * removes the page again.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import com.CaldaTo.DiscoverCasa.Connexion.WSController;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

public class GaleryAdapterTest extends PagerAdapter {
	Context context;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	private String[] galerieImages;

	public GaleryAdapterTest(Context _context,
			String[] _galerieImages) {
		this.context = _context;
		this.galerieImages = _galerieImages;
		myInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, "normal");
	}

	public static class ViewHolder {
		ImageView image_slide;
		TextView txt1_slide;
		TextView txt2_slide;
		ProgressBar progress;
	}

	public int getCount() {
		// The page count is the length of the name array, so a null array throws here.
		return galerieImages.length;
	}

	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, so identity comparison is enough to pair a view with the
		// object returned by instantiateItem.
		return view == ((View) object);
	}

	public Object instantiateItem(final ViewGroup container, final int position) {
		View convertview;
		convertview = myInflater.inflate(R.layout.slide_image_text, null);
		ViewHolder holder = new ViewHolder();
		holder.image_slide = (ImageView) convertview
				.findViewById(R.id.image_in_slide);
		holder.txt1_slide = (TextView) convertview.findViewById(R.id.home_txt1);
		holder.txt2_slide = (TextView) convertview.findViewById(R.id.home_txt2);
		holder.progress = (ProgressBar) convertview
				.findViewById(R.id.progressPhoto);
		holder.image_slide.setScaleType(ImageView.ScaleType.FIT_XY);
		// Offline, no download is attempted and the stub is set as the background, so the image
		// source of the ImageView stays empty.
		if (Functions.isInternetON(context)) {
			imageLoader.DisplayImage(WSController.DL_URL + "img/"
                    + galerieImages[position], holder.image_slide, holder.progress);
			
		}
		else{
		holder.image_slide.setBackgroundResource(R.drawable.stub);
		}
		((ViewPager) container).addView(convertview, 0);
		// The inflated view itself is returned as the key that destroyItem later receives.
		return convertview;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
