/*
 * Entry screen of the live wallpaper. It starts the StartApp ad SDK and its splash, then wires
 * five buttons to one click handler that applies the wallpaper, opens settings, shares, lists more
 * apps or asks for a rating. Applying the wallpaper picks its intent by platform level. The back
 * key goes through the ad SDK before the activity closes.
 */
package com.draverel.magic.touch.mecca.lwp;

import algo.Settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

public class Launcher extends Activity implements View.OnClickListener {
	
	Button setWallpaper,moreFree,rateApp,settings,share,featured;
	public static final String PUB_NAME = "BRAVO+APPS";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ad SDK is initialised and its splash is requested before super.onCreate and
		// setContentView run.
		StartAppAd.init(this, getString(R.string.dev_id), getString(R.string.app_id));
		StartAppAd.showSplash(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_launcher);
		setWallpaper = initButton(R.id.setwallpaper);
		moreFree = initButton(R.id.morefree);
		rateApp = initButton(R.id.rate);
		settings = initButton(R.id.settings);
		share = initButton(R.id.share);
		
		
	}
	
/**
 * Finds a button in the current layout and registers this activity as its listener, so it must run
 * after setContentView.
 */
private Button initButton(int buttonId) {
		
		Button btnTmp = (Button) findViewById(buttonId);
		btnTmp.setOnClickListener(this);
		
		return btnTmp;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; any id not listed here is ignored.
		switch (v.getId()) {
			case R.id.setwallpaper:
				setWallpaper(this);
			break;
			case R.id.settings:
				Intent i = new Intent(Launcher.this,
						Settings.class);
				startActivity(i);
			break;
			case R.id.share:
				Utils.share(this,getResources().getString(R.string.app_name));
			break;
			case R.id.morefree:
				Utils.moreapps(this, PUB_NAME);
			break;
			case R.id.rate:
				Utils.rateThisApp(this);
			break;
			default:
				break;
		}
		
	}
	
	
	@SuppressLint("InlinedApi")
	public void setWallpaper(Activity context) {

		Intent intent = new Intent();
		// On API 16 and later, the system is asked to preview this package's Wallpaper service
		// directly. The component name is built from that class's package and canonical name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// API
																				// 16
																				// and
																				// up
		intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		String pkg = Wallpaper.class.getPackage().getName();
		String cls = Wallpaper.class.getCanonicalName();
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(pkg, cls));
		} else {
		
		// Older versions can only open the general live wallpaper chooser, so a long toast names
		// the entry the user should pick.
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		String app_name = context.getResources().getString(
				 R.string.app_name);
		String hint = "Set "+app_name+" Wallpaper";
		Toast toast = Toast.makeText(context,hint,Toast.LENGTH_LONG);
		toast.show();
		}
		// Both branches launch the prepared intent with request code 0.
		context.startActivityForResult(intent, 0);
		}
	
	@Override
	public void onBackPressed() {
		// The ad SDK sees the back press first, and then the default handling finishes the
		// activity.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
}
