/*
 * Stand-in for Google Play services' advertising id client, which no registry
 * here serves: it hands out one random id for the life of the process, where
 * Google Play services (com.google.android.gms) is installed, and refuses with
 * GooglePlayServicesNotAvailableException where it isn't, as under Robolectric.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

	private static final Info INFO = new Info(UUID.randomUUID().toString());

	public static Info getAdvertisingIdInfo(Context context) throws IOException,
			GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new GooglePlayServicesNotAvailableException();
		}
		return INFO;
	}

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		/**
		 * Always false here, whereas Play services reports the user's own ad-tracking setting.
		 */
		public boolean isLimitAdTrackingEnabled() {
			return false;
		}
	}
}
