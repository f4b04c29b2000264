/*
 * Live wallpaper service that creates the App listener and starts it with compass, accelerometer
 * and wake lock off and live-wallpaper touch events on. Before that, it loads settings from the
 * "prefsall" preferences into static fields that App can read: drop sound, tail settings and
 * App.animationType.
 */
package com.draverel.magic.touch.mecca.lwp;

import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Wallpaper extends AndroidLiveWallpaperService{


	public static String fileStorage;	
	
	public static Vector2 touchPoint = new Vector2();
	
	public static boolean checkBoxPrefsWaterSound = true;
	public static boolean waterTailSettings = false;
		
	public static final String SHARED_PREF_NAME = "prefsall";


	SharedPreferences prefs;
	
	public static Rectangle touchRect = new Rectangle();
	
	
	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		
		cfg.useCompass = false;
		cfg.useWakelock = false;
		cfg.useAccelerometer = false;
		cfg.getTouchEventsForLiveWallpaper = true;

		ApplicationListener listener = new App(Wallpaper.this);		
		
		// Settings are loaded before initialize so the listener sees them when it starts.
		loadPrefs();	
		
		initialize(listener, cfg);
		
		
	}
		
	void loadPrefs(){
		prefs = getSharedPreferences(Wallpaper.SHARED_PREF_NAME, MODE_PRIVATE);
		this.checkBoxPrefsWaterSound = prefs.getBoolean("dropSound", true);
		this.waterTailSettings = prefs.getBoolean("tailSettings", false);
		// "anim" is stored as a string and parsed; "1" is used when the key is missing, and
		// non-numeric text makes parseInt throw during creation.
		App.animationType = Integer.parseInt(prefs.getString("anim", "1"));
	
	}
	
	
}
