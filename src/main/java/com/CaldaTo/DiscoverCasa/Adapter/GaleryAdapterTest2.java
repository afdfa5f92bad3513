/*
 * Feeds a ViewPager with one page per image name, each page showing the image plus a title and a
 * description. The image is fetched through ImageLoader from WSController.DL_URL followed by
 * "img/" and the name when Functions.isInternetON reports a connection, and the stub drawable is
 * shown otherwise. The caption texts come from two arrays given to the constructor, read at the
 * same position as the image. Pages are added to the container in instantiateItem, returned as
 * their own keys, and removed again in destroyItem.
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
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.ImageLoader.ImageLoader;
import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

public class GaleryAdapterTest2 extends PagerAdapter {
	Context context;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	private String[] galerieImages;
	private  String[] txt_nom_image= { "Bienvenue \u06c1 Casa",
            "QUAND ON A V\u0629CU \u06c1 CASABLANCA...", "O\u0638 SE FAIRE MASSER?" };
	private String[] txt_description_image={"Casablanca est une ville du Maroc, chef-lieu de la région du Grand Casablanca et capitale économique du pays...",
			"A FAIRE Quand on vit à Casablanca, il y a des endroits que tous les Casablancais connaissent...",
			"Vivre à Casablanca, c'est vivre dans l'une des villes les plus stressantes du Maroc..."
			};

	public GaleryAdapterTest2(Context _context,
			String[] _galerieImages,String[] _txt1,String[] _txt2) {
		this.context = _context;
		this.galerieImages = _galerieImages;
		// The constructor's caption arrays take the place of the field values above. Both must
		// have at least as many entries as galerieImages, because each page reads all three arrays
		// at its position.
		this.txt_nom_image=_txt1;
		this.txt_description_image=_txt2;
		myInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, "normal");
	}

	public static class ViewHolder {
		ImageView image_slide;
		TextView txt1_slide;
		TextView txt2_slide;
		
	}

	public int getCount() {
		// Only the image array sets the page count; the caption arrays are not checked against it.
		return galerieImages.length;
	}

	public boolean isViewFromObject(View view, Object object) {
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
		holder.image_slide.setScaleType(ImageView.ScaleType.FIT_XY);

		if (Functions.isInternetON(context)) {
			// The image loads in the background and is set once it arrives. No progress bar is
			// involved on this path.
			imageLoader.DisplayImage(WSController.DL_URL + "img/" + galerieImages[position],
					holder.image_slide, null);
		}

		else {
			holder.image_slide.setBackgroundResource(R.drawable.stub);
		}
		// The position indexes the caption arrays directly. For example, with three images and two
		// titles, page 2 throws ArrayIndexOutOfBoundsException when it is created.
		holder.txt1_slide.setText(txt_nom_image[position]);
		holder.txt2_slide.setText(txt_description_image[position]);
		((ViewPager) container).addView(convertview, 0);
		// Returning the view makes it the page key compared in isViewFromObject.
		return convertview;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
