/*
 * Shows a "TODAY'S BEST APPS" screen with a title bar, a close icon and a grid of app entries that
 * LongOperation fetches in the background into myServerList. On successive openings the grid
 * alternates between a one-column SingleColumAdapter and a two-column DoubleColumAdapter, driven
 * by a counter in the "fullpage_icon_db" preferences. Closing by the back key or the close icon
 * broadcasts the caller's "calling_from" value as an intent action. Tapping an entry opens its
 * store page, records the click and finishes without that broadcast.
 */
package com.cyterix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cyterix.ClickLoaderTask;
import com.cyterix.backpress.DoubleColumAdapter;
import com.cyterix.backpress.SingleColumAdapter;
import com.cyterix.util.Util;
import com.google.gson.model.FullIconModel;

import java.util.ArrayList;

public class BackInterstitialActivity extends Activity {

	RelativeLayout mMainRelativeLayout;
	GridView myGridView;
	/**
	 * Raw list shared by reference with both adapters and filled by LongOperation. Every element
	 * is cast to FullIconModel when read, so nothing else may be added to it.
	 */
	ArrayList myServerList;
	/**
	 * Value of the "calling_from" extra. It is used as the action of the broadcast sent when the
	 * screen closes.
	 */
	public String current_state;
	DoubleColumAdapter mDoubleColumAdapter;
	SingleColumAdapter mSingleColumAdapter;
	private ImageView closeImage;
	private SharedPreferences mBackFullpageSharedPref;
	private Editor mBackFullpageEditor;
	/**
	 * Counter value read in init. LongOperation reads it afterwards to decide which adapter to
	 * refresh, so it must stay equal to the value that picked the attached adapter.
	 */
	int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * State passed by the caller; it is broadcast back when this screen
		 * closes
		 */
		current_state = this.getIntent().getExtras().getString("calling_from");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Without a network the screen closes at once. The close broadcast goes out only when the
		// caller passed "finish_state", so other callers get no notice in this case.
		if (!Util.isNetworkAvailable(this)) {
			if (current_state.equalsIgnoreCase("finish_state")) {
				sendBroadcast(new Intent(current_state));
			}
			finish();
		} else {
			init();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through setBroadCast so the caller always hears of the close.
		setBroadCast();
	}

	/**
	 * Finishes through the default back handling first, then broadcasts current_state. With
	 * "finish_state", a MyBackBroadCastReciver registered for that action finishes the calling
	 * activity half a second later.
	 */
	public void setBroadCast() {
		super.onBackPressed();
		sendBroadcast(new Intent(current_state));
	}

	public void init() {
		mMainRelativeLayout = new RelativeLayout(this);
		mMainRelativeLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
		/*
		 * Preferences of the fullpage icon screen
		 */
		mBackFullpageSharedPref = getSharedPreferences("fullpage_icon_db",
				Context.MODE_PRIVATE);
		mBackFullpageEditor = mBackFullpageSharedPref.edit();

		closeImage = new ImageView(this);
		myGridView = new GridView(this);

		// Add a Relative layout
		RelativeLayout mTitleRelativeLayout = new RelativeLayout(this);
		// Id 10001 lets the grid be placed below the title bar. Id 1001 on the title text lets the
		// lower blue line sit under it.
		mTitleRelativeLayout.setId(10001);

		// Top Line
		View topLineView1 = new View(this);
		topLineView1.setBackgroundColor(Color.parseColor("#0066cc"));
		// The line is 7 pixels tall and spans the full width.
		LayoutParams mTopLinearLayoutParams1 = new LayoutParams(LayoutParams.FILL_PARENT, 7);
		mTopLinearLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLineView1.setLayoutParams(mTopLinearLayoutParams1);
		mTitleRelativeLayout.addView(topLineView1);

		// Set the Layout Params
		RelativeLayout.LayoutParams mooditelLInerLayoutParams;
		mooditelLInerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mooditelLInerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTitleRelativeLayout.setLayoutParams(mooditelLInerLayoutParams);
		mTitleRelativeLayout.setBackgroundColor(Color.parseColor("#0094f2"));

		TextView mMooditelTextView = new TextView(this);
		mMooditelTextView.setTextColor(Color.WHITE);
		mMooditelTextView.setText("TODAY'S BEST APPS");
		mMooditelTextView.setTextSize(22);
		mMooditelTextView.setId(1001);

		RelativeLayout.LayoutParams mooditelTextViewLayoutParams;
		mooditelTextViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mooditelTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mooditelTextViewLayoutParams.setMargins(0, 15, 0, 10);
		mMooditelTextView.setLayoutParams(mooditelTextViewLayoutParams);
		mTitleRelativeLayout.addView(mMooditelTextView);
		
		// Bottom Line
		View bottomLineView1 = new View(this);
		bottomLineView1.setBackgroundColor(Color.parseColor("#0066cc"));
		LayoutParams mBottomLineView1LayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 7);
		mBottomLineView1LayoutParams.addRule(RelativeLayout.BELOW,1001);
		bottomLineView1.setLayoutParams(mBottomLineView1LayoutParams);
		mTitleRelativeLayout.addView(bottomLineView1);
		
		mTitleRelativeLayout.invalidate();
		mMainRelativeLayout.addView(mTitleRelativeLayout);

		// The list starts empty. Both adapters hold this same instance, so items that
		// LongOperation adds appear once an adapter is notified.
		myServerList = new ArrayList();
		myServerList.clear();

		mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
		mDoubleColumAdapter = new DoubleColumAdapter(this, myServerList);
		// Alternates the layout. A stored 0 shows one column and stores 1; any other value shows
		// two columns and stores 0. A fresh install with no key reads 0, so openings go single,
		// double, single and so on.
		count = mBackFullpageSharedPref.getInt("fullpage_icon_back_count", 0);
		if (count == 0) {
			// Replaces the single-column adapter created above with a new one over the same list.
			mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
			myGridView.setAdapter(mSingleColumAdapter);
			myGridView.setNumColumns(1);
			mBackFullpageEditor.putInt("fullpage_icon_back_count", 1);
			mBackFullpageEditor.commit();
		} else {
			myGridView.setAdapter(mDoubleColumAdapter);
			myGridView.setNumColumns(2);
			myGridView.setHorizontalSpacing(5);
			myGridView.setVerticalSpacing(5);
			mBackFullpageEditor.putInt("fullpage_icon_back_count", 0);
			mBackFullpageEditor.commit();
		}
		myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));
		// Started only after the adapters and count are set, because onPostExecute reads both. The
		// grid stays empty until the task ends, and an empty result finishes the activity.
		new LongOperation(this).execute(myServerList);

		closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImage.setLayoutParams(closeImageParams);
		mMainRelativeLayout.addView(closeImage);

		LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Fills the space under the title bar, which has id 10001.
		mLayoutParams.addRule(RelativeLayout.BELOW,10001);
		myGridView.setLayoutParams(mLayoutParams);
		myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));

		mMainRelativeLayout.addView(myGridView);
		BackInterstitialActivity.this.setContentView(mMainRelativeLayout);

		// Event
		closeImage.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The close icon behaves exactly like the back key.
				setBroadCast();
			}
		});
		
		myGridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long rowId) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The position indexes myServerList directly. This lines up with both adapters
				// because their getCount is the list size.
				intent.setData(Uri.parse("market://details?id="
						+ ((FullIconModel) myServerList.get(position)).getPackage_name()));
						startActivity(intent);
				// The click is recorded with the "fullpage_icon" label. This path finishes without
				// sending the close broadcast.
				new ClickLoaderTask(BackInterstitialActivity.this).execute("fullpage_icon",
						String.valueOf(((FullIconModel) myServerList.get(position)).getPackage_name()));
				finish();
			}
		});
	}
}
