/*
 * Fetches one interstitial ad on the IntentService worker thread and caches it for AdInterstitial.
 * A form POST sends the stored counter and device details, and the reply gives the next counter
 * and a JSON URL. A GET of that JSON gives the advertised package, the image URL and the type. If
 * that package is not installed, the image is saved to a file and the static fields are set; with
 * the AUTO_LAUNCH action the ad is then shown at once. Any exception is printed and ends the run.
 */
package com.cyterix;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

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

/**
 * @see AdInterstitial 
 * This service is first used to fetch interstitial advertisement data from  
 * hosted server and then preloads advertisement image in file system.
 * This is Intent Service which is executed on Separate Thread. So Network
 * operation can occur here.
 * This class also sends the User Api Key and the user advertisement Id.
 *
 */
public class AdInterstitialService extends IntentService {

	private static final String folderName = "temp";
	private static final String fileName = "temp_iad.jpg";
	/**
	 * Static and shared with AdInterstitial.show, which treats this and packageName both being
	 * non-null as an ad ready to display.
	 */
	public static String imageFilePathName;
	public static String packageName;
	public static final String AUTO_LAUNCH = "com.fla.AUTO_LAUNCH";
	public static String type;


	public AdInterstitialService() {
		super("IAdS");
	}

	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPref = getSharedPreferences("myInterstitialAds", MODE_PRIVATE);
		SharedPreferences.Editor sharedEditor = sharedPref.edit();
		int id = 0;
		// On first run the counter is stored as 0 so the key exists; id is 0 in that case either
		// way.
		if (!sharedPref.contains("myInterstitialCounter")) {
			sharedEditor.putInt("myInterstitialCounter", 0);
			sharedEditor.commit();
		} else {
			id = sharedPref.getInt("myInterstitialCounter", 0);
		}
		if(Util.isNetworkAvailable(this)){
			try {
				// Element 0 is cast to the advertising id string; the other entries are not used
				// here.
				Object[] adData = Util.getUserAdvertisingId(this);
				String adId = (String) adData[0];
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://promo.example/ad_directory/android/fullpage/fullpage.php");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", ""+id+""));
				nameValuePairs.add(new BasicNameValuePair("advertisement_id", adId));
				nameValuePairs.add(new BasicNameValuePair("api_key", ""+Util.getUserKey(this)+""));
				nameValuePairs.add(new BasicNameValuePair("country_code", Util.getCurrentCountryCode(this)));
				nameValuePairs.add(new BasicNameValuePair("package_name", getPackageName()));
				nameValuePairs.add(new BasicNameValuePair("phone_type", "android"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				String httpPostResponse = EntityUtils.toString(httpClient.execute(httpPost).getEntity(),"UTF-8");
				ServerModel serverSide = (ServerModel) TaskPerformer.parse(httpPostResponse, ServerModel.class);
				// The server's index is stored before the JSON request, so the next run sends it
				// as "id" even if the later steps fail; a non-numeric index makes parseInt throw
				// and nothing is stored.
				sharedEditor.putInt("myInterstitialCounter", Integer.parseInt(serverSide.getIndex()));
				sharedEditor.commit();
				String jsonPath = serverSide.getJson_path();
				
				
				DefaultHttpClient httpClientForJson = new DefaultHttpClient();
				HttpGet httpGetForJson = new HttpGet(jsonPath);
				HttpResponse responceJson = httpClientForJson.execute(httpGetForJson);
				String jsonString = EntityUtils.toString(responceJson.getEntity(), "UTF-8");

				ModelDataParse modelDataParse = (ModelDataParse)TaskPerformer.parse(jsonString, ModelDataParse.class);
				
				// Ads for apps already installed on the device are dropped without caching
				// anything.
				if(!Util.isPackageInstalled(this, modelDataParse.getPackage_name()))
				{
					Bitmap fulpageAdBitmap = Util.downloadBitmapFromURL(modelDataParse.getApp_fullpage());
					if (fulpageAdBitmap != null) {
						imageFilePathName = Util.saveBitmapInAppDir(this, fulpageAdBitmap, folderName, fileName);
						// Only the saved file path is kept, so the bitmap is recycled straight
						// after writing it.
						fulpageAdBitmap.recycle();
						packageName = modelDataParse.getPackage_name();
						type = modelDataParse.getType();
						if(imageFilePathName != null )
						{
							String action = intent.getAction();
							if (action != null) {
								// Only a request started by AdInterstitial.show carries
								// AUTO_LAUNCH, so an ad fetched through initialize is cached but
								// not displayed.
								if (action.equalsIgnoreCase(AUTO_LAUNCH)) {
									AdInterstitial.show(this);
								}
							}
						}
					}
				}
					
			} catch (Exception er) {
				er.printStackTrace();
			}
		}
		
		
		
	}

}
