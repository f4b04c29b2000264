/*
 * Loads one banner for an AdBannerView and sets the alarm that triggers the next load. In the
 * background it POSTs the view's counter and device details, stores the returned index, GETs the
 * banner JSON, and copies package, type, refresh time and index into the view's fields. It then
 * downloads the image unless the app is already installed. onPostExecute runs on the main thread
 * and puts the bitmap into the banner image. Every path sets the alarm again: after the refresh
 * time when loaded, after one second when skipped, and after twenty seconds on failure or with no
 * network.
 */
package com.cyterix;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.cyterix.util.Util;
import com.google.gson.model.ModelDataParse;
import com.google.gson.model.ServerModel;
import com.google.gson.taskperformer.TaskPerformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BannerLoaderTask extends AsyncTask<Void, Void, Boolean> {

	private final AdBannerView adBannerView;
	/**
	 * Written in the background and read by setBanner on the main thread, which leaves the image
	 * unchanged for an installed app.
	 */
	private boolean packageInstalled;

	public BannerLoaderTask(AdBannerView adBannerView) {
		this.adBannerView = adBannerView;
	}

	/**
	 * This function executes on Separate Thread.
	 * If the advertised package is already installed, skip to the next banner;
	 * otherwise download the banner image and schedule the next refresh.
	 * Without network, or when the load fails, the alarm is reset.
	 */
	@Override
	protected Boolean doInBackground(Void... param) {
		int count = 0;
		while(count <=0)
		{
			if(isCancelled()){
				break;
			}
			count++;
		}	

		if(Util.isNetworkAvailable(adBannerView.context)){
			try {

				Object[] adData = Util.getUserAdvertisingId(adBannerView.context);
				String adId = (String) adData[0];
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://promo.example/ad_directory/android/banner/banner.php");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", ""+adBannerView.addId+""));
				nameValuePairs.add(new BasicNameValuePair("advertisement_id", adId));
				nameValuePairs.add(new BasicNameValuePair("api_key", ""+Util.getUserKey(adBannerView.context)+""));
				nameValuePairs.add(new BasicNameValuePair("country_code", Util.getCurrentCountryCode(adBannerView.context)));
				nameValuePairs.add(new BasicNameValuePair("package_name", adBannerView.context.getPackageName()));
				nameValuePairs.add(new BasicNameValuePair("phone_type", "android"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				String httpPostResponse = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
				ServerModel serverSide = (ServerModel)TaskPerformer.parse(httpPostResponse, ServerModel.class);
				// Saved to preferences right away, so a later failure in this run still lets the
				// next request start from the new index.
				saveBannerId(Integer.parseInt(serverSide.getIndex()));

				String jsonPath = serverSide.getJson_path();
				DefaultHttpClient httpClientForJson = new DefaultHttpClient();
				HttpGet httpGetForJson = new HttpGet(jsonPath);
				HttpResponse responceJson = httpClientForJson.execute(httpGetForJson);
				String jsonString = EntityUtils.toString(responceJson.getEntity(), "UTF-8");

				ModelDataParse modelDataParse = (ModelDataParse)TaskPerformer.parse(jsonString, ModelDataParse.class);
				setBannerModel(modelDataParse.getPackage_name(), 
						modelDataParse.getType(), 
						modelDataParse.getBanner_refresh_time(), 
						serverSide.getIndex());
				// Cleared first so that, if the check throws, setBanner still treats the app as
				// not installed.
				packageInstalled = false;
				// Reads the packageName that setBannerModel just copied into the view, so
				// setBannerModel must run before this check.
				packageInstalled = Util.isPackageInstalled(adBannerView.context, adBannerView.packageName);
				if(packageInstalled){
					skipToNextBanner();
					return true;
				}
				// The bitmap is only stored on the view here; onPostExecute shows it, and the next
				// alarm is set only after the download returns.
				downloadBannerImage(modelDataParse.getApp_banner());
				scheduleNextBanner();
			}
			catch (Exception e) {
				// Any exception, including non-numeric index or refresh-time text, retries in
				// twenty seconds; a failure before the download leaves bitmapFromURL holding the
				// previous banner, which onPostExecute draws again.
				resetAlarm();
			}

		}
		else{
			resetAlarm();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		setBanner();
	}

	private void downloadBannerImage(String imageUrl) {
		adBannerView.bitmapFromURL = Util.downloadBitmapFromURL(imageUrl);
	}

	private void resetAlarm() {
		adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + AdBannerView.TWENTY_SECONDS,adBannerView.pendingIntent);
	}

	private void saveBannerId(int bannerId) {
		adBannerView.sharedEditor.putInt("myBannCounter",bannerId);
		adBannerView.sharedEditor.commit();
	}

	private void scheduleNextBanner() {
		// timeOut is in seconds; for example a refresh time of "45" fires 45 * 1000 = 45000 ms
		// from now on the elapsed-time clock, which keeps counting during sleep and wakes the
		// device.
		adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + adBannerView.timeOut * AdBannerView.ONE_SECOND,
				adBannerView.pendingIntent);
	}

	private void setBanner() {
		if(!packageInstalled){
			adBannerView.bannerImage.setImageBitmap(adBannerView.bitmapFromURL);
			adBannerView.bannerImage.invalidate();
		}
	}

	private void setBannerModel(String packageName, String type, String refreshTime, String counter){
		adBannerView.packageName = packageName;
		adBannerView.type = type;
		// Both values arrive as strings; parseInt throws on non-numeric text, which sends
		// doInBackground to its catch and the twenty-second retry.
		adBannerView.timeOut = Integer.parseInt(refreshTime);
		adBannerView.addId = Integer.parseInt(counter);
	}

	private void skipToNextBanner() {
		// A one-second delay replaces an installed app's banner quickly; the next request sends
		// the index that was just saved.
		adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AdBannerView.ONE_SECOND,adBannerView.pendingIntent);
	}

}
