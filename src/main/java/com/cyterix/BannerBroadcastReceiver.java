/*
 * Receives the banner alarm broadcast and starts a new BannerLoaderTask for the same AdBannerView,
 * which loads the next banner and sets the following alarm.
 */
package com.cyterix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This is broadcast receiver class which is used call 
 * BannerLoaderTask async task and it refreshes the Bitmap image.
 *
 */
public final class BannerBroadcastReceiver extends BroadcastReceiver {

	private final AdBannerView adBannerView;

	BannerBroadcastReceiver(AdBannerView adBannerView) {
		this.adBannerView = adBannerView;
	}

	public final void onReceive(Context context, Intent intent) {
		new BannerLoaderTask(adBannerView).execute();
	}

}
