/*
 * Loads server images into ImageViews through three levels. The first is a shared in-memory
 * LruCache keyed by size plus url. The second is files named after the url hash in the app cache's
 * images folder. The third is an HTTP download into that folder. DisplayImage serves memory hits
 * at once and otherwise queues a PhotoLoader on a shared pool of five threads; it decodes the file
 * and posts the result to the main thread. Each loader remembers the last url asked for each view,
 * so a reused view never shows an older image. getBitmap runs the same chain synchronously.
 */
package com.CaldaTo.DiscoverCasa.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Utility.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Charge les images du serveur en tache de fond, avec un cache memoire et un cache fichier dans
 * le dossier cache de l'application. La taille ("small", "normal", "big") choisit l'echelle de
 * decodage. Le dossier du cache fichier est donne par getCacheDir() (vider / taille du cache).
 */
public class ImageLoader {

	/* Dossier du cache fichier, commun a tous les loaders : <cache de l'application>/images */
	private static File cacheDir;
	/* Cache memoire commun, cle = taille + url */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// The cache limit is an eighth of the heap in bytes, so entries are measured in bytes too.
		// For example, a 64 MB heap gives an 8 MB cache, holding about eight 1 MB bitmaps.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Shared by every loader: at most five loads run at once, and further tasks wait in the queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Bound to the main looper, so posted results reach the views on the UI thread whatever thread
	 * created the loader.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/* Derniere url demandee pour chaque vue : une vue recyclee ne recoit que sa derniere image */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Prefix of memory-cache keys. The same url decoded at two sizes makes two entries, while the
	 * file cache keeps one download for both.
	 */
	private String size;
	/* Cote visee en pixels pour le decodage */
	private int requiredSize;

	public ImageLoader(Context context, String size) {
		this.size = size;
		// Any other value, null included, falls back to 400 pixels.
		if ("small".equals(size)) {
			requiredSize = 100;
		} else if ("big".equals(size)) {
			requiredSize = 800;
		} else {
			requiredSize = 400;
		}
		// The folder is fixed by the first loader and reused. Contexts given to later loaders do
		// not change it.
		if (cacheDir == null) {
			cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Dossier du cache fichier des images, ou null tant qu'aucun ImageLoader n'a ete cree.
	 */
	public static File getCacheDir() {
		return cacheDir;
	}

	/**
	 * Affiche l'image de url dans imageView. L'image "stub" s'affiche pendant le chargement et en
	 * cas d'echec ; la barre de progression (peut etre null) est cachee a la fin.
	 */
	public void DisplayImage(String url, ImageView imageView, ProgressBar progress) {
		// Recorded before any other check, so a pending PhotoLoader for an earlier url sees that
		// the view was reused. A null url is stored as "", which also cancels such a load.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : memoryCache.get(size + url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (progress != null)
				progress.setVisibility(View.GONE);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		if (url == null) {
			if (progress != null)
				progress.setVisibility(View.GONE);
			return;
		}
		if (progress != null)
			progress.setVisibility(View.VISIBLE);
		executorService.submit(new PhotoLoader(url, imageView, progress));
	}

	/**
	 * Rend l'image de url (cache memoire, puis fichier, puis telechargement), ou null en cas
	 * d'echec. Appelee depuis le thread UI, le telechargement se fait sur un thread du loader
	 * pendant que l'appelant attend.
	 */
	public Bitmap getBitmap(final String url) {
		// Off the UI thread, the chain runs directly on the caller's thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return charger(url);
		}
		try {
			// get() waits for the pool task. Any failure, an interrupt included, comes back as
			// null.
			return executorService.submit(new Callable<Bitmap>() {
				@Override
				public Bitmap call() {
					return charger(url);
				}
			}).get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap charger(String url) {
		if (url == null)
			return null;
		Bitmap bitmap = memoryCache.get(size + url);
		if (bitmap != null)
			return bitmap;
		// One file per url, shared by all sizes, named after url.hashCode() as text.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!f.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				// The download goes to a .tmp file and is renamed only after the full copy, so the
				// exists() check above never takes a partial download for a cached image.
				File tmp = new File(cacheDir, f.getName() + ".tmp");
				OutputStream os = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
				conn.disconnect();
				tmp.renameTo(f);
			}
			// Both target sides are requiredSize. For example, with "small" a 1600x1200 file is
			// halved while both sides stay at least 100: 800x600, 400x300, then 200x150. That is
			// sample 8, because 100x75 would fall below 100.
			bitmap = Functions.decodeEchantillon(f.getPath(), requiredSize, requiredSize);
			if (bitmap != null)
				memoryCache.put(size + url, bitmap);
			return bitmap;
		} catch (OutOfMemoryError e) {
			// Running out of memory empties the whole memory cache to make room for later loads.
			// This image is reported as a failure.
			memoryCache.evictAll();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when the view has since been given another url or is no longer tracked; the load's
	 * result is then dropped.
	 */
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;
		private ProgressBar progress;

		PhotoLoader(String url, ImageView imageView, ProgressBar progress) {
			this.url = url;
			this.imageView = imageView;
			this.progress = progress;
		}

		@Override
		public void run() {
			// Checked before loading to skip work for a view that is already reused. It is checked
			// again on the UI thread because the view can be reused while the file loads.
			if (imageViewReused(url, imageView))
				return;
			final Bitmap bitmap = charger(url);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (imageViewReused(url, imageView))
						return;
					if (bitmap != null)
						imageView.setImageBitmap(bitmap);
					else
						imageView.setImageResource(R.drawable.stub);
					if (progress != null)
						progress.setVisibility(View.GONE);
				}
			});
		}
	}
}
