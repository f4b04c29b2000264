/*
 * Shows one ad icon that changes over time, and opens the advertised app's store page when tapped.
 * Attaching to a window registers the alarm receiver, builds the alarm's PendingIntent and starts
 * a first AdIconLoaderTask. After that, each task sets the next alarm and the receiver starts
 * another task, until detaching cancels the alarm and unregisters the receiver. The
 * package-visible fields are state that the loader task writes and onClick reads, and the
 * constructor restores addId from preferences.
 */
package com.cyterix.icon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterix.ClickLoaderTask;
import com.cyterix.util.Util;

/*
 * This class provides the AdIcons that can be included in any Android Apps:
 */

public class AdIconView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Written on the loader's background thread and put into iconImage by its onPostExecute.
	 */
	Bitmap bitmapFromURL;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;

	String packageName;
	String type;
	/**
	 * Refresh interval in seconds, multiplied by ONE_SECOND when the next alarm is set.
	 */
	int timeOut;
	int addId;
	Animation anim;
	Context mContext; 
	ImageView iconImage;

	
	// Constants:
	static final long ONE_SECOND = 1000;
	static final long TWENTY_SECONDS = ONE_SECOND * 20;
	
	/**
	 * One receiver for the view's whole life, so cancelAlarm unregisters the same object that
	 * setupAlarm registered.
	 */
	private BroadcastReceiver broadcastReceiver = new AdIconBroadcastReceiver(
			this);

	SharedPreferences.Editor sharedEditor;
	private SharedPreferences sharedPref;
	

	/**
	 * This constructor is used when the view is inflated from XML.
	 * 
	 * @param context
	 * @param attributeSet
	 */
	public AdIconView(final Context context,
			final AttributeSet attributeSet) {

		super(context, attributeSet);
		
		mContext = context;
		
		
		setupIconImageView();
		
		// Retrieves the last id that has been downloaded so the app can 
		// download other ads in consecutive order:
		sharedPref = context.getSharedPreferences(
				Util.PROMO_DB_ICON, Context.MODE_PRIVATE);
		// Defaults to 0 when no index has been saved yet.
		addId = sharedPref.getInt(Util.PROMO_ICON_COUNTER, 0);
		sharedEditor = sharedPref.edit();
		
	}
	
	/**
	 * Cancel the alarm that schedules the next icon load.
	 */
	private void cancelAlarm() {
		try {
			// Cancelling with the same PendingIntent removes the pending wake-up, so no new load
			// starts after the view is detached.
			alarmManager.cancel(pendingIntent);
			mContext.unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Registers the receiver and sets up the alarm that reloads the icon.
	 */
	private void setupAlarm() {
		try {
			Util.registerReceiver(mContext, broadcastReceiver, "com.example.wakeywakey");
			// The receiver's filter and this intent use the same action string, so the alarm's
			// broadcast reaches this view's receiver; the two strings must match.
			pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(
					"com.example.wakeywakey"), PendingIntent.FLAG_IMMUTABLE);
			alarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
		} catch (Exception e) {

		}
	}

	/**
	 * Create the icon image view:
	 */
	private void setupIconImageView() {
		iconImage = new ImageView(mContext);
		iconImage.setOnClickListener(this);
		addView(iconImage, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}

	// //////////////////////////////////////////////////////////////////////////
	// ACTIVITY HANDLERS
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(final View view) {
		// Taps do nothing until a load has put a drawable in place.
		if (iconImage.getDrawable() != null) // If there is an image to display
		{
			try {
				// Open the advertised app in the market:
				String marketDetail = "market://details?id=" + this.packageName;
				
					Intent launchS = new Intent(Intent.ACTION_VIEW);
					launchS.setData(Uri.parse(marketDetail));
					mContext.startActivity(launchS);
					// Runs only after startActivity returned; if no activity handles the market
					// link, the exception skips this click report.
					new ClickLoaderTask(mContext).execute("icon", 
							""+ packageName);
				
			} catch (ActivityNotFoundException anfe) {
			}
		}
	}

	/**
	 * Each time the view is shown it loads the next icon, which schedules the one after;
	 * onDetachedFromWindow stops that again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Must come before the task starts, because the task sets alarms through alarmManager and
		// pendingIntent.
		setupAlarm();
		AdIconLoaderTask adIconLoaderTask = new AdIconLoaderTask(this);
		adIconLoaderTask.execute();
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelAlarm();
		super.onDetachedFromWindow();
	}
}
