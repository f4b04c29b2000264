/*
 * Opens BackInterstitialActivity from the launcher's activity. It is posted with a 1.5 s delay by
 * MyBackIntertialLaunch.mLaunch.
 */
package com.cyterix.backpress;

import android.content.Intent;

import com.cyterix.activity.BackInterstitialActivity;

class LaunchRunnable implements Runnable {
	final MyBackIntertialLaunch launcher;

	LaunchRunnable(MyBackIntertialLaunch intertial) {
		launcher = intertial;
	}

	
	public void run() {
		Intent intent = new Intent(launcher.mActivityContext,
				BackInterstitialActivity.class);
		// mKey is read when the runnable runs, not when it is posted.
		intent.putExtra("calling_from", launcher.mKey);
		launcher.mActivityContext.startActivity(intent);
	}
}
