/*
 * Finds the app's own launcher activity, starts it under Robolectric as a home screen would, then
 * prints its title and class name followed by every visible text in its window. The view tree is
 * walked depth first from the decor view.
 */
package com.draverel.magic.touch.mecca.lwp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, and prints what its screen shows:
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Limiting the intent to this package makes resolveActivity choose the app's own launcher
		// entry; if the manifest declares none, entry is null and the next line fails.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		// setup() runs create, start, post-create, resume and visible in turn, so the views are
		// attached and can report isShown.
		Activity activity = Robolectric.buildActivity(
				Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("[" + activity.getTitle() + "] " + entry.activityInfo.name);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown also needs every ancestor to be visible, so text inside hidden containers is
		// skipped; Buttons and EditTexts print too, since they extend TextView.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
