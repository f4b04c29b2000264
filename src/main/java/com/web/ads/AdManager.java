/*
 * Fetches a list of ads from a remote server in the background as soon as it is constructed, then
 * lets a preference screen show up to six of them in random order. The AsyncTask posts an empty
 * form to the base URL plus the app's package name, and parses the JSON reply into adDetails back
 * on the UI thread. inflateOnPrefs reads that list, so calling it before the download ends, or
 * after the download fails, adds nothing. Each chosen ad goes to LoadData, which adds its own
 * preference row.
 */
package com.web.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
	private final String APP_NAME = "app_name";
	private final String APP_ID = "app_id";
	private final String APP_ICON = "app_icon";
	private final String AVAILABLE = "available";
	/**
	 * The URL ends with the query key, so doInBackground appends the package name directly.
	 */
	private static final String baseLink = "https://www.adserver.example/app_data/ads_data/ripple_ads/request_ads.php?app_id=";

	Random random = new Random();
	private Context context;
	/**
	 * Stays null until parseJson creates the list; an error before that leaves it null, and an
	 * error on a later entry leaves only the entries read so far.
	 */
	private ArrayList<AdData> adDetails;

	public AdManager(Context context) {
		this.context = context;
		// The request starts here, so the list is filled some time after construction returns.
		PerformPost performPost = new PerformPost();
		performPost.execute();
	}

	/**
	 * Returns the response body with its lines joined and no line breaks. It returns an empty
	 * string on a non-200 status or on any exception raised before reading begins.
	 */
	private String performPostCall(String requestURL,
			HashMap<String, String> postDataParams) {

		URL url;
		String response = "";
		HttpURLConnection conn = null;
		try {
			url = new URL(requestURL);

			conn = (HttpURLConnection) url.openConnection();
			// Both connecting and waiting for data are limited to 15 seconds each.
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					os, "UTF-8"));
			// With the empty map that doInBackground passes, the request body is empty.
			writer.write(getPostDataString(postDataParams));

			writer.flush();
			writer.close();
			os.close();
			// getResponseCode sends the request and blocks until the reply headers arrive.
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				while ((line = br.readLine()) != null) {
					// readLine drops line endings; JSON still parses because newlines are only
					// whitespace there.
					response += line;
				}
				br.close();
			} else {
				response = "";

			}
		} catch (Exception e) {
			// Errors are only printed, and the caller gets whatever had been read so far, usually
			// the empty string.
			e.printStackTrace();
		} finally {
			// Closes the socket too, whether or not the exchange got through.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return response;
	}

	/**
	 * Expects an object with a "data" array whose items carry app_name, app_id and app_icon as
	 * strings and available as an int; a missing key throws. An empty result throws on the first
	 * line.
	 */
	private void parseJson(String result) throws JSONException {
		JSONObject jsonOb = new JSONObject(result);
		JSONArray dataArr = jsonOb.getJSONArray("data");
		int len = dataArr.length();
		adDetails = new ArrayList<AdData>();
		for (int i = 0; i < len; i++) {
			JSONObject adOb = dataArr.getJSONObject(i);
			AdData ad = new AdData();
			ad.app_name = adOb.getString(APP_NAME);
			ad.app_id = adOb.getString(APP_ID);
			ad.app_icon = adOb.getString(APP_ICON);
			// Only the value 1 counts as available, so 0 and 2 both give false.
			ad.availabe = 1 == adOb.getInt(AVAILABLE);
			adDetails.add(ad);
		}
	}

	/**
	 * Builds a form-encoded body such as a=1&b=2, encoding keys and values as UTF-8, in HashMap
	 * iteration order; an empty map gives an empty string.
	 */
	private String getPostDataString(HashMap<String, String> params)
			throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}

		return result.toString();
	}

	/**
	 * Runs the network call off the main thread and the parse back on the UI thread, where
	 * inflateOnPrefs also reads adDetails.
	 */
	public class PerformPost extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String url = baseLink + context.getPackageName();
			HashMap<String, String> postParams = new HashMap<String, String>();
			String data = performPostCall(url, postParams);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// An empty result from a failed call makes JSONObject throw, and the catch below
				// absorbs it.
				parseJson(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	public void inflateOnPrefs(PreferenceActivity prefActivity, String prefKey) {
		if (adDetails != null) {
			// Throws ClassCastException if the key names a preference that is not a
			// PreferenceScreen.
			PreferenceScreen prefScreen = (PreferenceScreen) prefActivity
					.getPreferenceScreen().findPreference(prefKey);
			PreferenceCategory catPref = new PreferenceCategory(prefActivity);

			catPref.setTitle("Top Live Wallpapers");
			prefScreen.addPreference(catPref);

			// Shows at most six ads; with four loaded, len becomes 4.
			int len = 6;
			if (adDetails.size() < len) {
				len = adDetails.size();
			}

			// With ten ads, this gives six distinct indices in 0 to 9 in random order.
			List<Integer> randomIds = getRandomId(len, adDetails.size());
			for (int i = 0; i < len; i++) {

				// The LoadData constructor adds the row itself; the object lives on only as that
				// row's click listener.
				new LoadData(prefActivity, catPref, getAdDetails(),
						randomIds.get(i));
			}

		}
	}

	/**
	 * This will return the random values to show the randoms ads everytime
	 * preferences screen loaded.
	 * 
	 * @param numberOfItemsToShow
	 *            number of values to generate
	 * @param randomFrom
	 *            the number till which the values are choosen from
	 * @return the generated distinct indices
	 */
	public List<Integer> getRandomId(int numberOfItemsToShow, int randomFrom) {
		List<Integer> generated = new ArrayList<Integer>();
		// Caps the count so the loop below can finish; asking for 6 from 4 yields 0 to 3 in
		// shuffled order.
		if (randomFrom < numberOfItemsToShow) {
			numberOfItemsToShow = randomFrom;
		}
		for (int i = 0; i < numberOfItemsToShow; i++) {
			Integer next = null;
			// Redraws until an unused index comes up; the cap above keeps this from spinning
			// forever.
			do {
				next = random.nextInt(randomFrom);
			} while (generated.contains(next));
			generated.add(next);
		}
		return generated;
	}

	/**
	 * Returns the live list, not a copy, and null before any parse.
	 */
	public ArrayList<AdData> getAdDetails() {
		return adDetails;

	}

}
