/*
 * Shows a full-screen, portrait interstitial image for an app whose image path and package name
 * come from static fields on AdInterstitialService. A tap on the view's close control just
 * finishes the screen. Any other tap opens the store listing for that package, starts a
 * ClickLoaderTask labelled "fullpage", and finishes. onDestroy clears both static fields, so the
 * screen finishes at once unless they are set again before the next launch.
 */
package com.cyterix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.cyterix.AdInterstitialService;
import com.cyterix.AdInterstitialView;
import com.cyterix.ClickLoaderTask;

public class AdInterstitialActivity extends Activity implements OnClickListener {

	private AdInterstitialView interstitialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both statics must be set before launch. If either is missing, the activity finishes
		// before any window setup or view is built.
		if (AdInterstitialService.imageFilePathName == null
				|| AdInterstitialService.packageName == null) {
			finish();
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		interstitialView = new AdInterstitialView(this);
		interstitialView.setOnClickListener(this);
		interstitialView
				.setInterstitialImage(AdInterstitialService.imageFilePathName);
		setContentView(interstitialView);
	}

	@Override
	public void onClick(View view) {
		// The field is static and is cleared in onDestroy, so it is checked again on every tap
		// rather than relied on from onCreate.
		if (AdInterstitialService.packageName == null) {
			finish();
			return;
		}
		// The view decides whether the tapped view is its close control. A close tap records
		// nothing and opens nothing.
		if (interstitialView.isCloseClicked(view)) {
			finish();
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="
					+ AdInterstitialService.packageName));
			startActivity(intent);
			new ClickLoaderTask(this)
					.execute("fullpage", AdInterstitialService.packageName);
			finish();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these means a later launch without new values finishes straight away in
		// onCreate.
		AdInterstitialService.imageFilePathName = null;
		AdInterstitialService.packageName = null;
	}

}
