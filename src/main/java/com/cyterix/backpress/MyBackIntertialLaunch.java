/*
 * Entry point for a host activity. The constructor registers a MyBackBroadCastReciver for
 * "finish_state" and opens the "fullpage_icon_db" preferences. mLaunch shows an ad, and mDestroy
 * unregisters the receiver. A host should call mDestroy once per instance before its activity goes
 * away.
 */
package com.cyterix.backpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;

import com.cyterix.AdInterstitial;
import com.cyterix.activity.BackInterstitialActivity;
import com.cyterix.util.Util;

public class MyBackIntertialLaunch implements MyBroadCastInterface {

	Activity mActivityContext;
	MyBackBroadCastReciver myReciver;
	String mKey;
	private SharedPreferences mIntertialSharedPref;
	private Editor mIntertialSharedEditor;

	public MyBackIntertialLaunch(Activity mActivity) {
		mActivityContext = mActivity;
		myReciver = new MyBackBroadCastReciver(mActivityContext);
		Util.registerReceiver(mActivityContext, myReciver, "finish_state");

		mIntertialSharedPref = mActivityContext.getSharedPreferences(
				"fullpage_icon_db", Context.MODE_PRIVATE);
		mIntertialSharedEditor = mIntertialSharedPref.edit();
	}

	public void mDestroy() {

		// With a null activity the call only logs. Otherwise the receiver registered in the
		// constructor is removed.
		if (mActivityContext == null) {
			Log.d("check", "mAct : " + mActivityContext);
		} else {
			mActivityContext.unregisterReceiver(myReciver);
		}
	}

	public void mLaunch(String state) {
		mKey = state;
		// This key is separate from the grid's "fullpage_icon_back_count" counter, though both
		// live in the same preference file.
		int count = mIntertialSharedPref.getInt("fullpage_back_count", 0);
		// For "auto_launch_state", launches alternate. A stored 0 shows AdInterstitial and stores
		// 1; otherwise it stores 0 and opens BackInterstitialActivity after 1500 ms. Any other
		// state opens that activity immediately, with the state as "calling_from".
		if (state.equalsIgnoreCase("auto_launch_state")) {
			if (count == 0) {
				AdInterstitial.initialize(mActivityContext);
				AdInterstitial.show(mActivityContext);
				mIntertialSharedEditor.putInt("fullpage_back_count", 1);
				mIntertialSharedEditor.commit();
			} else {
				mIntertialSharedEditor.putInt("fullpage_back_count", 0);
				mIntertialSharedEditor.commit();
				new Handler().postDelayed(new LaunchRunnable(this), 1500);
			}
		} else {
			Intent intent = new Intent(mActivityContext,
					BackInterstitialActivity.class);
			intent.putExtra("calling_from", mKey);
			mActivityContext.startActivity(intent);
		}
	}

}
