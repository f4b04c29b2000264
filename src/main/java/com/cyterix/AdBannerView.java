/*
 * Shows a rotating banner ad in one centred ImageView. While the view is attached, it registers
 * BannerBroadcastReceiver for an alarm broadcast and starts a BannerLoaderTask. That task reads
 * and writes this view's package-private fields (addId, timeOut, packageName, alarmManager,
 * pendingIntent, bitmapFromURL, sharedEditor) and sets the alarm, whose broadcast starts the next
 * task. The cycle repeats until detaching cancels the alarm and unregisters the receiver. A click
 * on a loaded banner opens the store page for the current packageName and reports the click.
 */
package com.cyterix;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterix.util.Util;

/**
 * This view will be used to show Banner Advertisement. 
 */
public class AdBannerView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Set only in setupAlarm, so it is null until the view is first attached; BannerLoaderTask
	 * uses it together with pendingIntent to schedule every refresh.
	 */
	AlarmManager alarmManager;
	Bitmap bitmapFromURL;
	ImageView bannerImage;
	private SharedPreferences sharedPref;
	SharedPreferences.Editor sharedEditor;
	/**
	 * Last banner index returned by the server, seeded from preferences in the constructor and
	 * sent back as "id" on the next banner request.
	 */
	int addId = 0;
	/**
	 * Refresh interval in seconds, copied from the banner's refresh time; for example 30 puts the
	 * next alarm 30 * 1000 ms ahead.
	 */
	int timeOut = 0;
	Context context;
	String packageName;
	String type;

	PendingIntent pendingIntent;
	static final long ONE_SECOND = 1000;
	static final long TWENTY_SECONDS = ONE_SECOND * 20;

	private BroadcastReceiver broadcastReceiver = new BannerBroadcastReceiver(this);

	/**
	 * Constructor of AdBannerView.
	 * If we want to add banner ads in our activity then add below lines.
	 * <p>
	 *	 	RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl);
	 *		AdBannerView adBannerView = new AdBannerView(this, null);
	 *		layoutMain.addView(adBannerView); 
	 *</p>
	 */
	public AdBannerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.setGravity(Gravity.CENTER);
		setupBannerImageView();
		sharedPref = context.getSharedPreferences("myBannerAds",
				Context.MODE_PRIVATE);
		// Restores the saved counter so requests continue from the last index after a restart; it
		// is 0 when nothing has been saved yet.
		addId = sharedPref.getInt("myBannCounter", 0);
		sharedEditor = sharedPref.edit();
	}

	private void cancelAlarm() {
		alarmManager.cancel(pendingIntent);
		context.unregisterReceiver(broadcastReceiver);
	}

	private void setupAlarm() {
		// The receiver is registered before the PendingIntent is built for the same action string,
		// so an alarm that fires finds a listener.
		Util.registerReceiver(context, broadcastReceiver, "com.example.wakeywakey");
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.example.wakeywakey"), PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 *In this function standard width and height of ImageView is set
	 *
	 */
	private void setupBannerImageView() {
		bannerImage = new ImageView(context);
		bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		bannerImage.setOnClickListener(AdBannerView.this);
		addView(bannerImage, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 *This function executes whenever user clicks on BannerImageView
	 *
	 */
	@Override
	public void onClick(View v) {
		// No drawable means no banner has loaded yet, so packageName may still be null and the
		// click is ignored.
		if (bannerImage.getDrawable() == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
			// The click is reported only after startActivity succeeds; if no activity handles the
			// market URI, the exception skips the report.
			new ClickLoaderTask(context).execute("banner",""+packageName+"");
		} catch (ActivityNotFoundException anfe) {
			return;
		}
	}

	/**
	 * Each time the view is shown it loads the next banner, which schedules the one after;
	 * onDetachedFromWindow stops that again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupAlarm();
		new BannerLoaderTask(this).execute();
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelAlarm();
		super.onDetachedFromWindow();
	}

}
