package com.draverel.magic.touch.mecca.lwp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The launcher's and the ads screen's links out of the app.
 */
public class Utils {

	/**
	 * The caller's package name is appended to this prefix.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

	public static void share(Activity activity, String appName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT,
				appName + " " + STORE_LINK + activity.getPackageName());
		// createChooser always shows the picker, titled with the app name, instead of going
		// straight to a default app.
		activity.startActivity(Intent.createChooser(intent, appName));
	}

	public static void moreapps(Activity activity, String publisher) {
		open(activity, "market://search?q=pub:" + publisher);
	}

	public static void rateThisApp(Activity activity) {
		openMarketLink(activity, activity.getPackageName());
	}

	public static void openMarketLink(Activity activity, String packageName) {
		open(activity, "market://details?id=" + packageName);
	}

	private static void open(Activity activity, String uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException anfe) {
			// The failure is dropped silently; the user is shown nothing.
			return;
		}
	}
}
