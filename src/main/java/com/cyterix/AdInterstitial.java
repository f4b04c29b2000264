/*
 * Static entry point for full-screen ads. initialize starts AdInterstitialService to fetch and
 * cache an ad, and show opens AdInterstitialActivity once the service has filled its static
 * imageFilePathName and packageName. When nothing is cached yet, show restarts the service with
 * the AUTO_LAUNCH action, so the service calls show again itself after saving the image.
 */
package com.cyterix;

import android.content.Context;
import android.content.Intent;

import com.cyterix.activity.AdInterstitialActivity;

/**
 * This class is used to show interstitial advertisement.
 * This class contains static methods.
 *
 */
public class AdInterstitial {
	/**
	 * Initailize method will be used in onCreate method.
	 * This method will start AdInterstitialService service.
	 * Parameter Activity or Context object needs to passed. 
	 *  
	 * @param mContext for Activity
	 */
	public static void initialize(Context mContext) {
		initialize(mContext, false);
	}

	/**
	 * This method will be used internally to fetch the advertisement
	 * again from server and display it if required.
	 * 
	 * @param mContext
	 * @param autoLaunch
	 */
	private static void initialize(Context mContext, boolean autoLaunch) {
		Intent intent = new Intent(mContext, AdInterstitialService.class);
		if (autoLaunch) {
			intent.setAction(AdInterstitialService.AUTO_LAUNCH);
		}
		mContext.startService(intent);
	}

	/**
	 * This method will be used to show interstitial advertisement.
	 * If advertisement is not available then it will again initialize 
	 * request to fetch the interstitial advertisement.
	 * 
	 * @param mContext
	 */
	public static void show(Context mContext) {
		if (AdInterstitialService.imageFilePathName != null && AdInterstitialService.packageName != null) {
			Intent displayActivity = new Intent(mContext, AdInterstitialActivity.class);
			// NEW_TASK is needed because show may be called with the service's context instead of
			// an activity, as AdInterstitialService does after an auto-launch fetch.
			displayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(displayActivity);
		} else {
			initialize(mContext, true);
		}
	}
}
