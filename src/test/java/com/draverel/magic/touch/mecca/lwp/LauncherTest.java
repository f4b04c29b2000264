/*
 * Robolectric tests of Launcher, built fresh for each test. click(id) taps a view and returns the
 * next intent the launcher started. The tests check the two StartAppAd log lines at startup and
 * the five button labels. They cover the wallpaper preview intent, and the chooser with a toast
 * below API 16. They check the settings, share, publisher search and rate intents, and the extra
 * log line written before the launcher closes on back.
 */
package com.draverel.magic.touch.mecca.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.Button;

import algo.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private Launcher launcher;

	@Before
	public void setUp() {
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	private Intent click(int id) {
		launcher.findViewById(id).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void startsTheAdSdkAndShowsTheFiveButtons() {
		// Two StartAppAd log lines are written during startup.
		assertEquals(2, ShadowLog.getLogsForTag("StartAppAd").size());
		String[] words = { "Set wallpaper", "More free", "Rate", "Settings", "Share" };
		int[] ids = { R.id.setwallpaper, R.id.morefree, R.id.rate, R.id.settings, R.id.share };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(words[i], ((Button) launcher.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void setWallpaperOpensThePreviewOfThisWallpaper() {
		Intent intent = click(R.id.setwallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(launcher, Wallpaper.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void setWallpaperBeforeApi16OpensTheChooserWithAHint() {
		// SDK_INT is a static field that outlives the test, so finally puts a value back even if
		// an assertion fails.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(R.id.setwallpaper).getAction());
			assertEquals("Set Water Ripple Live Wallpaper Wallpaper", ShadowToast.getTextOfLatestToast());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void settingsOpensTheSettings() {
		assertEquals(Settings.class.getName(), click(R.id.settings).getComponent().getClassName());
	}

	@Test
	public void shareOffersTheAppsNameAndStoreLink() {
		Intent chooser = click(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Water Ripple Live Wallpaper "));
		assertTrue(text, text.endsWith("?id=com.draverel.magic.touch.mecca.lwp"));
	}

	@Test
	public void moreFreeSearchesThePublisher() {
		assertEquals("market://search?q=pub:" + Launcher.PUB_NAME, click(R.id.morefree).getDataString());
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		assertEquals("market://details?id=com.draverel.magic.touch.mecca.lwp", click(R.id.rate).getDataString());
	}

	@Test
	public void backGoesToTheAdSdkThenCloses() {
		launcher.onBackPressed();
		// Index 2 is the first line after the two written at startup, so it comes from the back
		// press.
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").get(2).msg.startsWith("back"));
		assertTrue(launcher.isFinishing());
	}
}
