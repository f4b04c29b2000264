/*
 * Checks that the wallpaper's engine, once its surface is created, starts libGDX with an App
 * listener and copies the saved preferences into the static settings on Wallpaper and App.
 */
package com.draverel.magic.touch.mecca.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void theSystemsEngineStartsAppWithTheSavedSettings() {
		Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
		// commit writes at once, before the engine exists. The stored string "2" is expected back
		// as the int 2 in App.animationType.
		wallpaper.getSharedPreferences(Wallpaper.SHARED_PREF_NAME, 0).edit()
				.putBoolean("dropSound", false).putBoolean("tailSettings", true)
				.putString("anim", "2").commit();

		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onSurfaceCreated(engine.getSurfaceHolder());

		assertTrue(Gdx.app.getApplicationListener() instanceof App);
		assertFalse(Wallpaper.checkBoxPrefsWaterSound);
		assertTrue(Wallpaper.waterTailSettings);
		assertEquals(2, App.animationType);
	}
}
