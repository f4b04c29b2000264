/*
 * Tests the com.cyterix ad views hosted in a plain Activity. The banner and icon views load an ad
 * once they are attached, count shown ads in their own prefs and schedule the next load through
 * AlarmManager, 30 s later for the banner and 60 s later for the icon. They skip an ad whose
 * package is installed and open its market page on tap. The interstitial tests run
 * AdInterstitialService by hand from the intent AdInterstitial starts, then check that the saved
 * image is shown once and then used up.
 */
package com.cyterix;

import static com.draverel.magic.touch.mecca.lwp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyterix.activity.AdInterstitialActivity;
import com.cyterix.icon.AdIconView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

	/**
	 * The package the ad source lists first, and so the ad each view is expected to show first.
	 */
	private static final String FIRST_AD = "com.example.ads.aurora";
	private Activity activity;
	private ShadowAlarmManager alarms;
	/**
	 * Elapsed time taken just before attaching; it is nextLoadIn's lower bound.
	 */
	private long shownAt;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private void show(View view) {
		shownAt = SystemClock.elapsedRealtime();
		activity.setContentView(view);
	}

	// The next load is set for the given time after the view went on the screen, give or take the
	// frames drawn since, each of which moves the clock on.
	private ShadowAlarmManager.ScheduledAlarm nextLoadIn(long millis) throws InterruptedException {
		await(() -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// For example, shown at 1000 ms and asked for 30000 ms, an alarm at 31016 passes if the
		// clock now reads at least 31016.
		assertTrue(alarm.triggerAtTime - millis >= shownAt);
		assertTrue(alarm.triggerAtTime - millis <= SystemClock.elapsedRealtime());
		return alarm;
	}

	/**
	 * A missing key reads as 0, so the counter is 1 after one ad.
	 */
	private int counter(String prefs, String key) {
		return activity.getSharedPreferences(prefs, 0).getInt(key, 0);
	}

	// Once on the screen, the view shows the server's first ad and saves its index.
	private ImageView showsFirstAd(ViewGroup view, String prefs, String key) throws InterruptedException {
		show(view);
		ImageView image = (ImageView) view.getChildAt(0);
		// Polls until the image has a drawable.
		await(() -> image.getDrawable() != null);
		assertEquals(1, counter(prefs, key));
		return image;
	}

	private void tapOpensFirstAdsStorePage(ImageView image) {
		image.performClick();
		assertEquals("market://details?id=" + FIRST_AD, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannerShowsTheNextAdOpensItsStorePageAndRefreshesWhileOnTheScreen() throws Exception {
		AdBannerView banner = new AdBannerView(activity, null);
		ImageView image = showsFirstAd(banner, "myBannerAds", "myBannCounter");
		ShadowAlarmManager.ScheduledAlarm refresh = nextLoadIn(30 * 1000);
		tapOpensFirstAdsStorePage(image);

		// Firing the refresh alarm by hand loads the next ad, which raises the counter to 2.
		alarms.fireAlarm(refresh);
		await(() -> counter("myBannerAds", "myBannCounter") == 2);

		// Taken off the screen and put back, it goes on with the next ad; taken off again, it stops.
		show(new View(activity));
		// Attaching again, with no alarm fired, is enough to start a load.
		show(banner);
		await(() -> counter("myBannerAds", "myBannCounter") == 3);
		show(new View(activity));
	}

	@Test
	public void bannerSkipsAnInstalledAppsAd() throws Exception {
		// Installing FIRST_AD's package makes the banner skip that ad.
		PackageInfo installed = new PackageInfo();
		installed.packageName = FIRST_AD;
		shadowOf(activity.getPackageManager()).installPackage(installed);

		AdBannerView banner = new AdBannerView(activity, null);
		show(banner);
		// A retry is still set, 1 s out.
		nextLoadIn(1000);
		// Runs pending main-thread work, so an image would have appeared by now if one had been
		// set.
		shadowOf(activity.getMainLooper()).idle();
		// The skipped ad still moves the counter to 1, while the image stays empty.
		assertEquals(1, counter("myBannerAds", "myBannCounter"));
		assertNull(((ImageView) banner.getChildAt(0)).getDrawable());
	}

	@Test
	public void iconShowsTheNextAdUntilItsOwnRefreshTime() throws Exception {
		ImageView image = showsFirstAd(new AdIconView(activity, null), "myIconAds", "myIcon");
		nextLoadIn(60 * 1000);
		tapOpensFirstAdsStorePage(image);
	}

	/**
	 * AdInterstitial only starts the service. The test builds it from that intent and runs
	 * handleIntent on the test thread.
	 */
	private AdInterstitialService runService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AdInterstitialService.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildIntentService(AdInterstitialService.class, start).create().handleIntent().get();
	}

	@Test
	public void interstitialShowsTheSavedImageATapOpensTheStorePageAndASecondOneFinishes() {
		Application app = RuntimeEnvironment.getApplication();
		AdInterstitial.initialize(app);
		runService();
		// The service saves the image to a file and keeps its path and package name in static
		// fields.
		assertTrue(new File(AdInterstitialService.imageFilePathName).isFile());
		assertEquals(FIRST_AD, AdInterstitialService.packageName);

		// Two calls queue two activity intents, and both are built below.
		AdInterstitial.show(app);
		AdInterstitial.show(app);
		Intent shown = shadowOf(app).getNextStartedActivity();
		Intent second = shadowOf(app).getNextStartedActivity();
		ActivityController<AdInterstitialActivity> first = Robolectric.buildActivity(AdInterstitialActivity.class, shown).setup();
		AdInterstitialActivity ad = first.get();
		ViewGroup view = (ViewGroup) ad.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		assertNotNull(image.getDrawable());

		image.performClick();
		assertEquals("market://details?id=" + FIRST_AD, shadowOf(ad).getNextStartedActivity().getDataString());
		// A tap on the image also finishes the activity.
		assertTrue(ad.isFinishing());

		// The first one, closed, has used the ad up: the second finds none and just finishes.
		first.pause().stop().destroy();
		assertTrue(Robolectric.buildActivity(AdInterstitialActivity.class, second).setup().get().isFinishing());
	}

	@Test
	public void interstitialFetchesFirstWhenNothingIsSaved() {
		// Clearing the saved path makes show start the service instead of the activity; the
		// activity intent appears only after the service has run.
		AdInterstitialService.imageFilePathName = null;
		Application app = RuntimeEnvironment.getApplication();
		AdInterstitial.show(app);
		runService();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AdInterstitialActivity.class.getName(), shown.getComponent().getClassName());
	}
}
