/*
 * Holds constants and static helpers for the ad views. The constants are request parameter names,
 * preference file and key names, and endpoint addresses. The helpers read device details
 * (advertising id, SIM country, the api key from manifest meta-data, connectivity, installed
 * packages), download a bitmap, register a non-exported receiver and save a bitmap as a JPEG in an
 * app-private directory. The helpers share no state and take a Context where they need system
 * services. Most of them catch their own failures and return null, false or a default value, so
 * callers check the result instead of catching exceptions.
 */
package com.cyterix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Util {

	// Global Constants:
	public static final String OUTPUT_PACKAGE_NAME = "output_package_name";
	public static final String CALLING_FROM_KEY = "calling_from";
	public static final String MORE_STATE = "more_state";
	public static final String AUTO_LAUNCH_STATE = "auto_launch_state";
	public static final String FINISH_STATE = "finish_state";
	public static final String CLICK_TYPE = "click_type";
	
	public static final String JSON_BASE_URL = "https://adserver.example/ad_directory/android/";
	
	// Request cgi parameters:
	public static final String ADD_ID = "id";
	public static final String ADVERTISEMENT_ID = "advertisement_id";
	public static final String PHONE_TYPE_KEY = "phone_type";
	public static final String PHONE_TYPE_VALUE = "android";
	public static final String PACKAGE_NAME = "package_name";
	public static final String API_KEY = "api_key";
	public static final String COUNTRY_CODE = "country_code";
	
	// Shared Preferences Keys
	public static final String PROMO_ICON_COUNTER = "myIcon";
	public static final String PROMO_ICON_TIME_COUNTER = "myIconTimeCounter";
	public static final String PROMO_BANNER_COUNTER = "myBannCounter";
	public static final String PROMO_BANNER_TIME_COUNTER  = "myBannTimeCounter";
	public static final String PROMO_FULLPAGE_COUNTER= "myInterstitialCounter";
	public static final String FULLPAGE_ICON_COUNT = "fullpage_back_count";
	public static final String FULLPAGE_ICON_BACK_COUNT = "fullpage_icon_back_count";
	
	// Shared Preferences DBs
	public static final String PROMO_DB_ICON = "myIconAds";
	public static final String PROMO_DB_FULLPAGE = "myInterstitialAds";
	public static final String PROMO_DB_BANNER = "myBannerAds";
	public static final String FULLPAGE_ICON_DB = "fullpage_icon_db";
	
	
	// JSON URLs
	public static final String JSON_CLICK_COUNT_URL = "https://adserver.example/ad_directory/android/click_count/click_count.php";
	public static final String JSON_ICON_URL = "https://adserver.example/ad_directory/android/icon/icon.php";
	public static final String JSON_BANNER_URL = "https://adserver.example/ad_directory/android/banner/banner.php";
	public static final String JSON_FULLPAGE_URL = "https://adserver.example/ad_directory/android/fullpage/fullpage.php";
	public static final String JSON_BACK_FULLPAGE_URL = "https://adserver.example/ad_directory/android/icon_fullpage/icon_fullpage.php";
	// End of Constants

	// //////////////////////////////////////////////////////////////////////////
	// UTILITY STATICS
	// //////////////////////////////////////////////////////////////////////////
	/**
	 * Copies one stream into another.
	 * @param input stream to read from.
	 * @param output stream to write to.
	 * @throws IOException when a read or a write fails, so the copy is not whole.
	 */
	public static void CopyStream(final InputStream input, final OutputStream output) throws IOException {
		// Copies in chunks of up to 1024 bytes. read returns -1 only at the end of the stream, and
		// only bytesRead bytes are written, so a short last read of 300 bytes writes just those
		// 300. Neither stream is closed here.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
   
	/**
	 * Returns null when the URL can't be parsed or the connection or read fails;
	 * MalformedURLException is an IOException, so it is caught too.
	 */
	public static Bitmap downloadBitmapFromURL(String url){
		Bitmap image = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream returns null instead of throwing when the bytes aren't an image, so
			// null can come back even with no exception.
			image = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			

		}
		return image;
	}
	

	public static String getCurrentCountryCode(Context context) {

		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Reports the SIM's country, not the country of the network the phone is on.
		return telephonyManager.getSimCountryIso();
	}

	/**
	 * Retrieves the advertising id and, as a string, whether ad tracking
	 * is limited; both stay null where Play services can't give them.
	 */
	public static Object[] getUserAdvertisingId(Context context) {
		
		Object[] adInfoId_IsLimitTracking = new Object[2];
		// Get Unique Device ID:
		AdvertisingIdClient.Info info = null;
		try {
			// getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread,
			// which is why the loader task calls this from doInBackground.
			info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			
			e.printStackTrace();
		}
		
		if (info != null) {
			adInfoId_IsLimitTracking[0] = info.getId();			
			// Stored as text, for example "false", so both slots hold Strings or null.
			adInfoId_IsLimitTracking[1] = ""+ info.isLimitAdTrackingEnabled();
		}
		
		return adInfoId_IsLimitTracking;

	}
	
	/**
	 * Get the user's api key for authentication between this library and the 
	 * main server.
	 * @param context
	 * @return
	 */
	public static String getUserKey(Context context) {
		// Stays "default" only when the lookup throws. If meta-data exists without this key,
		// getString returns null instead.
		String api_key = "default";
		try {
		    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		    Bundle aBundle = ai.metaData;
		    // metaData is null when the manifest declares no meta-data, so that case reaches the
		    // NullPointerException catch.
		    api_key = aBundle.getString("com.cyterix.api_key");
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e("check", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
		    Log.e("check", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
	
		return api_key;

	}

	/**
	 * Registers a receiver of this app's own broadcasts. Apps that target Android 14 must say
	 * that it isn't exported, with the flag that Android 13 brought in.
	 */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Not exported, so only broadcasts sent by this app, such as the alarm's
			// PendingIntent, are delivered.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static boolean isNetworkAvailable(final Context context) {
		// A null context counts as having no network.
		if (context == null)
			return false;

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] intf = connectivityManager.getAllNetworkInfo();

		// Returns true as soon as any listed network is connected, whatever its type; an empty
		// array gives false.
		for (NetworkInfo nc : intf)
			if (nc.isConnected())
				return true;

		return false;
	}
	
	/**
	 * Checks whether the given package is installed on the device.
	 */
	public static boolean isPackageInstalled(Context context, String packagename){
		boolean is_installed = false;
		try {
		    // An unknown package throws NameNotFoundException, so a missing app gives false. On
		    // Android 11 and later a package this app cannot see also reads as not installed.
		    is_installed = context.getPackageManager().getApplicationInfo(packagename, 0) != null;
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		return is_installed;
		
	}
	
	/**
	 * 
	 * @param context
	 *            Context
	 * @param img_bitmap
	 *            bitmap to save
	 * 
	 * @param dir_name
	 *            name of the directory to be saved
	 * 
	 * @param img_name
	 *            name of the image file
	 */
	public static String saveBitmapInAppDir(Context context, Bitmap img_bitmap,
			String dir_name, String img_name) {
		// Returns null unless every argument is non-null and the file is fully written.
		String save_file_path = null;
		if (context != null && img_bitmap != null && img_name != null
				&& dir_name != null) {
			File localfile;
			// getDir creates the private directory if it isn't there yet, so mkdirs below rarely
			// has work to do.
			File dirs = context.getDir(dir_name, Context.MODE_PRIVATE);
			if (dirs != null) {
				if (!dirs.exists())
					dirs.mkdirs();
				FileOutputStream outstream = null;
				try {
					localfile = new File(dirs, img_name);
					outstream = new FileOutputStream(
							localfile);
					// Quality 100 is the highest JPEG setting, and JPEG keeps no transparency.
					img_bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							outstream);
					outstream.flush();
					outstream.close();
					// Force a GC
					System.gc();
				} catch (Exception saveex) {
					try {
						if (outstream != null) {
							outstream.close();
						}
					} catch (IOException closeex) {
					}
					// On any failure the stream is closed if it was opened, and null is returned.
					return save_file_path;
				}
				// Reached only after compress, flush and close all succeeded.
				save_file_path = localfile.getAbsolutePath();
			}
		}

		return save_file_path;
	}

}
