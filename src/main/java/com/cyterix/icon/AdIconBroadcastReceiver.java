/*
 * Restarts the icon load each time the alarm's broadcast arrives, by running a fresh
 * AdIconLoaderTask on the same AdIconView.
 */
package com.cyterix.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This broadcast receiver is triggered by an alarm to (re)-download the 
 * next icon.
 */
public final class AdIconBroadcastReceiver extends BroadcastReceiver {

	private final AdIconView adIconView;

	/**
	 * Constructor.
	 * @param adIconView view whose icon gets reloaded
	 */
	AdIconBroadcastReceiver(final AdIconView adIconView) {
		this.adIconView = adIconView;
		
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		// A new task is made on every broadcast because an AsyncTask instance can be executed only
		// once.
		AdIconLoaderTask adIconLoaderTask = new AdIconLoaderTask(adIconView);
		adIconLoaderTask.execute();
	
	}
	
}
