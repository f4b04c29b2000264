/*
 * DisplayImage checks the in-memory cache first and, on a hit, sets the bitmap at once. On a miss
 * it starts a new thread, which downloads through Util.downloadBitmapFromURL, stores the result
 * under the URL and posts setImageBitmap to the activity's UI thread. The constructor's argument
 * is not used.
 */
package com.cyterix.backpress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyterix.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images off the main thread, keeps each loaded one in memory by its
 * URL and sets it on its view on the UI thread.
 */
public class ImageLoader {

	/**
	 * The map is synchronized because download threads write to it while the calling thread reads
	 * from it.
	 */
	private Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	public ImageLoader(Activity activity) {
	}

	public void DisplayImage(final String url, final Activity activity,
			final ImageView imageView) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {

			public void run() {
				final Bitmap bitmap = Util.downloadBitmapFromURL(url);
				// A failed download leaves the view as it was and caches nothing, so the next call
				// for the URL tries again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				// A view may only be changed on the UI thread, so the bitmap is handed back there.
				activity.runOnUiThread(new Runnable() {

					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
