/*
 * Finishes the receiver's activity when run. MyBackBroadCastReciver posts it with a delay.
 */
package com.cyterix.backpress;

class FinishRunnable implements Runnable {
	final MyBackBroadCastReciver receiver;

	FinishRunnable(MyBackBroadCastReciver broadcast) {
		receiver = broadcast;
	}

	public void run() {

		receiver.mContext.finish();
	}

}
