/*
 * Builds one home pager page per entry of the image array by inflating slide_image_text and
 * filling its image and two texts from the arrays at the same index. The pager calls
 * instantiateItem and destroyItem as pages enter and leave its window. The returned view serves as
 * the page key, so isViewFromObject compares identity. getCount comes from the image array alone,
 * so the titre, description and titre suite arrays must be at least that long.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

/**
 * Pager de l'accueil : une page par image locale, avec le titre (suivi de sa suite) et la
 * description pris a la meme position dans les trois tableaux.
 */
public class GaleryAdapter extends PagerAdapter {
	Context context;
	private LayoutInflater myInflater;
	private int[] galerieImages;
	private String[] txt_titre;
	private String[] txt_description;
	private String[] txt_titre_suite;
	/**
	 * Pixel size forced on every page image, whatever the drawable's own size.
	 */
	private int width;
	private int height;

	public GaleryAdapter(Context _context, int[] _galerieImages,
			String[] _titre, String[] _description, String[] _titreSuite,
			int _width, int _height) {
		this.context = _context;
		this.galerieImages = _galerieImages;
		this.txt_titre = _titre;
		this.txt_description = _description;
		this.txt_titre_suite = _titreSuite;
		this.width = _width;
		this.height = _height;
		myInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return galerieImages.length;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	public Object instantiateItem(final ViewGroup container, final int position) {
		View convertview = myInflater.inflate(R.layout.slide_image_text, null);
		ImageView image_slide = (ImageView) convertview.findViewById(R.id.image_in_slide);
		TextView txt1_slide = (TextView) convertview.findViewById(R.id.home_txt1);
		TextView txt2_slide = (TextView) convertview.findViewById(R.id.home_txt2);
		ProgressBar progress = (ProgressBar) convertview.findViewById(R.id.progressPhoto);

		// Image locale : rien a charger
		progress.setVisibility(View.GONE);
		// FIT_XY stretches the drawable to exactly width x height and ignores its aspect ratio.
		image_slide.setScaleType(ImageView.ScaleType.FIT_XY);
		image_slide.setImageResource(galerieImages[position]);
		ViewGroup.LayoutParams params = image_slide.getLayoutParams();
		params.width = width;
		params.height = height;
		image_slide.setLayoutParams(params);

		// The suffix is joined with a space only when it is non-empty. For example, titre "Hassan"
		// with suite "II" gives "Hassan II", and with suite "" gives just "Hassan".
		String titre = txt_titre[position];
		if (txt_titre_suite[position].length() > 0)
			titre = titre + " " + txt_titre_suite[position];
		txt1_slide.setText(titre);
		txt2_slide.setText(txt_description[position]);

		// MainActivity looks the image of the selected page up by its position.
		image_slide.setTag(position);
		((ViewPager) container).addView(convertview, 0);
		// The same view is added to the pager and returned as the key object that destroyItem
		// later removes.
		return convertview;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
