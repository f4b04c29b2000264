/*
 * Fetches one ad icon off the UI thread and sets the alarm for the next fetch. doInBackground
 * posts device details to the icon endpoint and reads an index and a JSON path from the reply. It
 * then fetches and parses that JSON and writes its fields into the shared AdIconView. The next
 * alarm fires one second later if the advertised package is installed, after the advertised
 * refresh time once the icon is downloaded, and twenty seconds later when there is no network or
 * any step throws. onPostExecute then shows the bitmap on the UI thread, and the view must have
 * run setupAlarm first so alarmManager and pendingIntent exist.
 */
package com.cyterix.icon;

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

public class AdIconLoaderTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Written in doInBackground and read in onPostExecute. It stays false when there is no network
	 * or the request fails before the check, so setIcon still runs in those cases.
	 */
	private boolean packageInstalled;
	private final AdIconView adIconView;

	/**
	 * Constructor.
	 */
	public AdIconLoaderTask(AdIconView adIconView) {
		this.adIconView = adIconView;
	}

	/**
	 * Downloads the bitmap image for the icon.
	 */
	private void downloadIconImage(String icon_url) {
		// Replaces the view's bitmap field. Util.downloadBitmapFromURL returns null on an I/O
		// error, so a failed download leaves null there for setIcon.
		adIconView.bitmapFromURL = Util.downloadBitmapFromURL(icon_url);
	}

	/**
	 * Resets the alarm to check back in a short time. This is necessary to auto-
	 * matically load the icon if there was no network available or the load failed.
	 */
	private void resetAlarm() {
		// - If there is no network or the load failed, check back in twenty seconds.
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + AdIconView.TWENTY_SECONDS,
				adIconView.pendingIntent);
	}

	
	/**
	 * Save the icon id in the shared preference.
	 * @param icon_id
	 */
	private void saveIconId(int icon_id){
		// Uses the same preference key that the AdIconView constructor reads back into addId, so
		// after a restart the first request carries the last stored index.
		adIconView.sharedEditor.putInt(Util.PROMO_ICON_COUNTER, icon_id);
		// commit writes synchronously, which this can do because it runs on the task's background
		// thread.
		adIconView.sharedEditor.commit();
	}
	/**
	 * Schedules the broadcaster (wake up alarm) to load the next icon.
	 */
	private void scheduleNextIcon() {
		// timeOut is in seconds; for example, timeOut 30 sets the alarm 30 000 ms from now.
		// Setting with the same pendingIntent replaces any alarm already pending.
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + (adIconView.timeOut * AdIconView.ONE_SECOND),
				adIconView.pendingIntent);
	}

	/**
	 * Set the bitmap image to the icon.
	 */
	private void setIcon() {
		// Runs on the UI thread from onPostExecute, which is why the ImageView can be changed
		// here.
		if (!packageInstalled){
			adIconView.iconImage.setImageBitmap(adIconView.bitmapFromURL);
			adIconView.iconImage.invalidate();
		}
	}

	/**
	 * Update the icon data to the new data.
	 * 
	 * @param package_name
	 * @param type
	 * @param timeout
	 * @param add_id
	 */
	private void setIconModel(String package_name, String type, String timeout,
			String add_id) {
		adIconView.packageName = package_name;
		adIconView.type = type;
		// parseInt throws NumberFormatException on non-numeric text, and the caller's catch then
		// takes the twenty-second retry path.
		adIconView.timeOut = Integer.parseInt(timeout);
		adIconView.addId = Integer.parseInt(add_id);

	}

	
	/**
	 * Schedules the broadcaster (wake up alarm) to load the next icon in one second.
	 */
	private void skipToNextIcon() {
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + (AdIconView.ONE_SECOND),
				adIconView.pendingIntent);
	}
	
	/**
	 * Requests the next icon from the server, loads its JSON description and
	 * downloads the icon image unless the advertised app is already installed.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		
		int i = 0;
		while (i <= 0 && !isCancelled()) {
			++i;
		}
		
	
		// With no connected network no request is made, and the retry alarm is set instead.
		if (Util.isNetworkAvailable(adIconView.mContext)) {
			try {
				// Get Unique Device Id:
				String advertising_id = (String) Util.getUserAdvertisingId(adIconView.mContext)[0];

				// Create the parameter list for the http post request
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						Util.JSON_ICON_URL);
				// addId starts from the stored preference and then holds the last index the server
				// returned, so each request tells the server which icon came before.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				// Set up the parameter list:
					nameValuePairs.add(new BasicNameValuePair(Util.ADD_ID,
								"" + adIconView.addId));
					
				nameValuePairs.add(new BasicNameValuePair(
						Util.ADVERTISEMENT_ID, advertising_id));
				
				nameValuePairs.add(new BasicNameValuePair(
						Util.API_KEY, ""+ Util.getUserKey(adIconView.mContext)));
				
				nameValuePairs.add(new BasicNameValuePair(
						Util.COUNTRY_CODE, Util.getCurrentCountryCode(adIconView.mContext)));
				
				nameValuePairs.add(new BasicNameValuePair(
						Util.PACKAGE_NAME, adIconView.mContext.getPackageName()));
				
				nameValuePairs.add(new BasicNameValuePair(
						Util.PHONE_TYPE_KEY, Util.PHONE_TYPE_VALUE));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));

				HttpResponse httpResponse = httpClient.execute(httpPost);

				String response = EntityUtils.toString(
						httpResponse.getEntity(), HTTP.UTF_8);

				// The first reply only gives an index and the path of the icon's JSON description;
				// the icon's details come from a second GET to that path.
				ServerModel serverModel = (ServerModel) TaskPerformer.parse(response,
						ServerModel.class);
				
				// Save Icon ID once it is downloaded:
				saveIconId(Integer.parseInt(serverModel.getIndex()));

				String json_path = serverModel.getJson_path();

				// Get the icon description from http request:
				HttpResponse httpResponse2 = new DefaultHttpClient()
						.execute(new HttpGet(json_path));
				// Store the Json Data:
				String json_data = EntityUtils.toString(
						httpResponse2.getEntity(), HTTP.UTF_8);

				// Parse the Json Data:
				ModelDataParse modelDataParse = (ModelDataParse) TaskPerformer.parse(json_data,
						ModelDataParse.class);
				// Store the data retrieved:
				setIconModel(modelDataParse.getPackage_name(),
						modelDataParse.getType(),
						modelDataParse.getIcon_refresh_time(),
						serverModel.getIndex());
				
				packageInstalled = false;
				
				// Checked after setIconModel so that the package name from this response is the
				// one tested.
				packageInstalled = Util.isPackageInstalled(adIconView.mContext, adIconView.packageName);
				
				// An installed app isn't shown. A one-second alarm moves on to the next icon, and
				// its index has already been saved.
				if (packageInstalled)
					skipToNextIcon();
				else{
					// Load the Icon Image:
					downloadIconImage(modelDataParse.getApp_icon());
					scheduleNextIcon();
				}
				

			} catch (Exception e) {
				// Any failure in either request, in parsing or in number conversion ends here, and
				// the retry alarm keeps the chain of loads going.
				resetAlarm();
			}
		} else {
			resetAlarm();
		}

		
		// The result is always true, and onPostExecute does not read it.
		return true;
	}

	/**
	 * Once the background job is finished, set the icon view.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		setIcon();
	}
}
