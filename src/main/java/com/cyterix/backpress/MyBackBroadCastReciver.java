/*
 * Finishes the given activity half a second after receiving a "finish_state" broadcast. Any other
 * action is ignored.
 */
package com.cyterix.backpress;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class MyBackBroadCastReciver extends BroadcastReceiver {

	Activity mContext;

	public MyBackBroadCastReciver(Activity context) {
		mContext = context;
	}

	public void onReceive(Context context, Intent intent) {
		String value = null;

		try {
			value = intent.getAction();
			// Any exception from state, including a null action, is caught and only logged.
			state(value);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void state(String state) {

		if (state.equals("finish_state")) {
			// The delay is 500 ms, after which FinishRunnable finishes mContext.
			new Handler().postDelayed(new FinishRunnable(this), 500);
		}

	}
}
