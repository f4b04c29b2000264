/*
 * Reports one ad click to the server in the background. param[0] is the click type and param[1]
 * the clicked package; they are posted with the host app's package, the advertising id and the
 * country code. The response is read and discarded, errors are only printed, and nothing runs
 * afterwards.
 */
package com.cyterix;

import android.content.Context;
import android.os.AsyncTask;

import com.cyterix.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ClickLoaderTask extends AsyncTask<String, Void, Boolean> {

	public Context mContext;
		
	public ClickLoaderTask(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * This function executes on Separate Thread.
	 * It reports an ad click (click type and clicked package) to the server.
	 */
	@Override
	protected Boolean doInBackground(String... param) {
		int count = 0;
		while(count <=0)
		{
			if(isCancelled()){
				break;
			}
			count++;
		}	

		// Without a network the click is not reported and is not kept for a later try.
		if(Util.isNetworkAvailable(mContext)){
			try {
								     
				Object[] adData = Util.getUserAdvertisingId(mContext);
				String adId = (String) adData[0];
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://promo.example/ad_directory/android/click_count/click_count.php");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("package_name", mContext.getPackageName()));
				nameValuePairs.add(new BasicNameValuePair("advertisement_id", adId));
				nameValuePairs.add(new BasicNameValuePair("click_type", ""+param[0]+""));
				nameValuePairs.add(new BasicNameValuePair("output_package_name", ""+param[1]+""));
				nameValuePairs.add(new BasicNameValuePair("country_code", Util.getCurrentCountryCode(mContext)));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				// The body is read to the end so the request completes; its text is not used.
				EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}

	

}
