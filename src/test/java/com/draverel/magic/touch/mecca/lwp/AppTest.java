/*
 * Tests App against a Wallpaper service built by Robolectric, with TestSupport standing in for
 * libGDX's runtime. setUp resets the static flags that App and Wallpaper share, because they
 * outlive each test. create() runs App.create and a 480×800 resize, then swaps dropSound for a
 * proxy that counts play calls. render(seconds) sets TestSupport.delta, so each frame advances
 * exactly that much time.
 */
package com.draverel.magic.touch.mecca.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import algo.Settings;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private Wallpaper wallpaper;
	private App app;
	private int drops;

	@Before
	public void setUp() {
		TestSupport.startGdx();
		wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
		// Statics keep their values between tests, so each one starts from the same flags.
		Wallpaper.checkBoxPrefsWaterSound = true;
		Wallpaper.waterTailSettings = false;
		App.animationType = 1;
		app = new App(wallpaper);
	}

	private void create() {
		app.create();
		app.resize(480, 800);
		// The proxy counts play calls. It returns 0L for methods declared long, because null
		// cannot be unboxed to a primitive, and null for everything else.
		app.dropSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
				new Class<?>[] { Sound.class }, (proxy, method, args) -> {
					if (method.getName().equals("play")) {
						drops++;
					}
					return method.getReturnType() == long.class ? 0L : null;
				});
	}

	private String background() {
		// The name of the file the background texture was loaded from.
		return ((FileTextureData) app.background.getTextureData()).getFileHandle().name();
	}

	private void render(float seconds) {
		TestSupport.delta = seconds;
		app.render();
	}

	@Test
	public void aTouchStartsARippleThereWithADrop() {
		create();
		app.touchDown(100, 300, 0, 0);
		assertEquals(1, app.ripples.size);
		assertEquals(100, app.ripples.get(0).x, 0);
		// 800 − 300 = 500, the y value flipped to GL coordinates.
		assertEquals(500, app.ripples.get(0).y, 0);
		// touchPoint keeps the raw screen y.
		assertEquals(300, Wallpaper.touchPoint.y, 0);
		assertEquals(1, drops);

		Wallpaper.checkBoxPrefsWaterSound = false;
		app.touchDown(10, 10, 0, 0);
		assertEquals(2, app.ripples.size);
		assertEquals(1, drops);
	}

	@Test
	public void ripplesFollowADraggingFingerOnlyWithTheTail() {
		create();
		app.touchDown(0, 0, 0, 0);
		// With the tail off, the drag adds nothing.
		app.touchDragged(100, 0, 0);
		assertEquals(1, app.ripples.size);

		Wallpaper.waterTailSettings = true;
		app.touchDragged(30, 0, 0);
		assertEquals(1, app.ripples.size);
		// (100,0) lies 100 from the last tail at (0,0), and (200,0) lies 100 from (100,0), so each
		// adds a ripple: three in total.
		app.touchDragged(100, 0, 0);
		app.touchDragged(200, 0, 0);
		assertEquals(3, app.ripples.size);
		assertEquals(200, Wallpaper.touchPoint.x, 0);
	}

	@Test
	public void ripplesAreDroppedWhenTheirAnimationEnds() {
		create();
		app.touchDown(0, 0, 0, 0);
		// 1.4 s is under 1.5 s, so the ripple survives; after +0.2 s it is at 1.6 s and is
		// removed.
		render(App.RIPPLE_LIFE - 0.1f);
		assertEquals(1, app.ripples.size);
		render(0.2f);
		assertEquals(0, app.ripples.size);

		App.animationType = 2;
		app.touchDown(0, 0, 0, 0);
		// In animation 2 the ripple lives 2.0 s, so at 1.6 s it survives, and after +0.5 s it is
		// at 2.1 s and is removed.
		render(App.RIPPLE_LIFE + 0.1f);
		assertEquals("the second ring still grows", 1, app.ripples.size);
		render(App.RIPPLE_LIFE / 3);
		assertEquals(0, app.ripples.size);
	}

	@Test
	public void settingsChangedWhileItRunsAreUsedOnResume() {
		create();
		wallpaper.getSharedPreferences(Wallpaper.SHARED_PREF_NAME, 0).edit()
				.putBoolean("dropSound", false).putBoolean("tailSettings", true)
				.putString("anim", "2").commit();
		app.resume();
		assertFalse(Wallpaper.checkBoxPrefsWaterSound);
		assertTrue(Wallpaper.waterTailSettings);
		assertEquals(2, App.animationType);
	}

	@Test
	public void drawsTheBackgroundChosenInTheSettingsGrid() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// As an app that targets a current Android, where other apps may not read its files.
		settings.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.VANILLA_ICE_CREAM;
		// Calls the listener directly; the grid dialog it opens is the latest dialog.
		settings.onPreferenceClick(settings.findPreference("background"));
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		GridView grid = (GridView) content.getChildAt(0);
		ListAdapter cells = grid.getAdapter();
		assertEquals(3, cells.getCount());
		// The first cell is checked while the saved index is 0.
		assertEquals(View.VISIBLE, cells.getView(0, null, grid).findViewById(R.id.check).getVisibility());

		// Clicking cell 2 moves the check there, and App then loads the third BACKGROUNDS entry.
		cells.getView(2, null, grid).performClick();
		assertEquals(View.INVISIBLE, cells.getView(0, null, grid).findViewById(R.id.check).getVisibility());
		assertEquals(View.VISIBLE, cells.getView(2, null, grid).findViewById(R.id.check).getVisibility());
		create();
		assertEquals("bg3.png", background());

		cells.getView(1, null, grid).performClick();
		// resume sees the changed index and swaps the texture.
		app.resume();
		assertEquals("bg2.png", background());
	}
}
