/*
 * Tests MyBackIntertialLaunch and BackInterstitialActivity from a plain caller Activity. open
 * starts the list through mLaunch, checks the calling_from extra, builds the activity from the
 * started intent and waits for its grid to fill. The tests cover the heading, the column count on
 * first and second opening, and a tap that opens a market page and finishes. Only finish_state
 * closes the caller on back press, after a delay. Auto launch alternates between starting the
 * interstitial service and, 1.5 s later, the list.
 */
package com.cyterix.activity;

import static com.draverel.magic.touch.mecca.lwp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterix.AdInterstitialService;
import com.cyterix.backpress.MyBackIntertialLaunch;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackInterstitialTest {

	private Activity caller;
	private MyBackIntertialLaunch launch;

	@Before
	public void setUp() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		launch = new MyBackIntertialLaunch(caller);
	}

	private BackInterstitialActivity open(String state) throws InterruptedException {
		launch.mLaunch(state);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(state, intent.getStringExtra("calling_from"));
		BackInterstitialActivity back = Robolectric.buildActivity(BackInterstitialActivity.class, intent).setup().get();
		// The grid's adapter fills asynchronously, so the helper polls until it has rows.
		await(() -> back.myGridView.getAdapter().getCount() > 0);
		return back;
	}

	@Test
	public void listsTheBestAppsInOneColumnThenTwoAndATapOpensTheStorePage() throws Exception {
		BackInterstitialActivity back = open("more_state");
		// The view with id 1001 is the heading.
		assertEquals("TODAY'S BEST APPS", ((TextView) back.findViewById(1001)).getText().toString());
		assertEquals(1, back.myGridView.getNumColumns());
		assertEquals(8, back.myGridView.getAdapter().getCount());
		View row = back.myGridView.getAdapter().getView(0, null, back.myGridView);
		ImageView icon = (ImageView) ((ViewGroup) row).getChildAt(0);
		await(() -> icon.getDrawable() != null);

		back = open("more_state");
		// A second opening uses two columns.
		assertEquals(2, back.myGridView.getNumColumns());
		// A null view is passed, with position 1 and id 1, which is the second app.
		back.myGridView.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.ads.koi", shadowOf(back).getNextStartedActivity().getDataString());
		assertTrue(back.isFinishing());
	}

	@Test
	public void finishStateClosesTheCallerToo() throws Exception {
		BackInterstitialActivity back = open("finish_state");
		back.onBackPressed();
		assertTrue(back.isFinishing());
		// Frames move the clock, so deliver the broadcast first, then wait out its delay.
		shadowOf(caller.getMainLooper()).idle();
		shadowOf(caller.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The caller finishes only after the broadcast has been delivered and the 500 ms delay has
		// passed.
		assertTrue(caller.isFinishing());
		launch.mDestroy();
	}

	@Test
	public void otherStatesLeaveTheCallerOpen() throws Exception {
		open("more_state").onBackPressed();
		// The same 500 ms as in the finish test, yet the caller stays open.
		shadowOf(caller.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(caller.isFinishing());
	}

	@Test
	public void autoLaunchAlternatesTheInterstitialAndTheList() {
		// The first auto launch starts the interstitial service, not an activity.
		launch.mLaunch("auto_launch_state");
		assertEquals(AdInterstitialService.class.getName(),
				shadowOf(caller).getNextStartedService().getComponent().getClassName());

		launch.mLaunch("auto_launch_state");
		// The second auto launch starts nothing at once; the list appears only after 1.5 s of
		// main-looper time.
		assertEquals(null, shadowOf(caller).getNextStartedActivity());
		shadowOf(caller.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent list = shadowOf(caller).getNextStartedActivity();
		assertEquals(BackInterstitialActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("auto_launch_state", list.getStringExtra("calling_from"));
	}
}
