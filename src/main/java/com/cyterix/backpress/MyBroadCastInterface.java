/*
 * Contract a host uses to show the back-press ad with a state key and to release it later.
 */
package com.cyterix.backpress;

public interface MyBroadCastInterface {
	public void mDestroy();
	
	public void mLaunch(String state);

}
