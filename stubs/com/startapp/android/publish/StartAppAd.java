/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it shows no
 * ad, it only logs what the app asks of it.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {

	private static final String TAG = "StartAppAd";

	public static void init(Context context, String devId, String appId) {
		Log.i(TAG, "init " + devId + " " + appId);
	}

	/**
	 * Only logs here, whereas StartApp's SDK shows a splash ad.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i(TAG, "splash " + activity.getClass().getSimpleName());
	}

	public static void onBackPressed(Activity activity) {
		Log.i(TAG, "back " + activity.getClass().getSimpleName());
	}
}
