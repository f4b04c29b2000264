/*
 * Fetches the app list for BackInterstitialActivity off the main thread. doInBackground posts
 * device and app details as a form to the ad server and parses the reply into a ServerModel to get
 * the address of a JSON array. It then downloads that array and adds each element, parsed as a
 * FullIconModel, to the list passed as its first argument. onPostExecute refreshes whichever
 * adapter the activity's count selected, or closes the activity if nothing arrived.
 */
package com.cyterix.activity;

import android.os.AsyncTask;

import com.cyterix.util.Util;
import com.google.gson.model.FullIconModel;
import com.google.gson.model.ServerModel;
import com.google.gson.taskperformer.TaskPerformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

class LongOperation extends AsyncTask<ArrayList, Void, Void> {

	/**
	 * The activity whose list, adapters, count and grid this task reads on completion.
	 */
	final BackInterstitialActivity activity;

	LongOperation(BackInterstitialActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {

	}

	protected void onPostExecute(Void result) {
		// Runs on the main thread. An empty list covers both the no-network case and any failure
		// caught in doInBackground.
		if (activity.myServerList.size() > 0) {
			// Uses the same count that init used to choose the adapter: 0 means the single-column
			// adapter is attached.
			if (activity.count == 0) {
				activity.mSingleColumAdapter.notifyDataSetChanged();
			} else {
				activity.mDoubleColumAdapter.notifyDataSetChanged();
			}
			activity.myGridView.invalidate();
		} else {
			activity.finish();
		}
	}

	@Override
	protected Void doInBackground(ArrayList... lists) {
		// Network is checked again here. When it is unavailable, nothing is requested and the list
		// stays empty.
		boolean mIsNetworkAvailable = Util.isNetworkAvailable(this.activity);
		try {
			if (mIsNetworkAvailable) {
				// The first element of the returned array is taken as the advertising id string.
				String adverisementId = (String) Util
						.getUserAdvertisingId(this.activity)[0];
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						"https://adserver.example/ad_directory/android/icon_fullpage/icon_fullpage.php");
				List<BasicNameValuePair> basicNameValuePair = new ArrayList<BasicNameValuePair>();
				basicNameValuePair.add(new BasicNameValuePair("id", "12345"));
				basicNameValuePair.add(new BasicNameValuePair("advertisement_id", adverisementId));
				basicNameValuePair.add(new BasicNameValuePair("api_key",String.valueOf(Util.getUserKey(this.activity))));
				basicNameValuePair.add(new BasicNameValuePair("country_code",Util.getCurrentCountryCode(activity)));
				basicNameValuePair.add(new BasicNameValuePair("package_name",this.activity.getPackageName()));
	      	basicNameValuePair.add(new BasicNameValuePair("phone_type", "android"));

				// Form parameters are URL-encoded as UTF-8.
				post.setEntity(new UrlEncodedFormEntity(basicNameValuePair,
						HTTP.UTF_8));

				HttpResponse mResponse = client.execute(post);
				String result = EntityUtils.toString(mResponse.getEntity(),
						HTTP.UTF_8);

				/* Response From APi Parsing Start */
				ServerModel model = (ServerModel) TaskPerformer.parse(result,
						ServerModel.class);

				/*
				 * Path of the JSON list of icons
				 */

				String mUrl = model.getJson_path();

				/* Getting Response From Json */
				HttpGet request = new HttpGet(mUrl);
				DefaultHttpClient jsonClient = new DefaultHttpClient();
				HttpResponse response = jsonClient.execute(request);
				String jsonString = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				// The body must be a JSON array. Each element is appended to lists[0], which is
				// the same list instance the activity's adapters hold.
				JSONArray jsonArray = new JSONArray(jsonString);

				/* Json Parsing */
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is read back as a string and parsed into its own FullIconModel.
					String string = jsonArray.getString(i);

					/* String to POJO Object */

					lists[0].add(TaskPerformer.parse(string,
							FullIconModel.class));
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a network error or unparseable JSON, is only logged. Items
			// added before the failure stay in the list.
			e.printStackTrace();
		}

		return null;
	}

}
