/*
 * Robolectric shadow whose GL 2.0 check always reports support, so libGDX's Android graphics setup
 * passes without a GPU.
 */
package com.draverel.magic.touch.mecca.lwp;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the device's GPU check, which has no EGL on the JVM. */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
