/*
 * Builds one ad row. The constructor takes the ad at index id, fills an IconPreference with its
 * name and an icon URL made by appending the icon file name to the asset base, adds the row to the
 * category, and registers itself for clicks. A click opens the store page for the ad's app_id
 * through Utils.
 */
package com.web.ads;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.draverel.magic.touch.mecca.lwp.Utils;

import java.util.List;

public class LoadData implements Preference.OnPreferenceClickListener {
	List<AdData> output;
	PreferenceCategory catPref;
	private static final String base_appIconUrl = "https://www.adserver.example/app_data/ads_data/ripple_ads/assets/";
	Activity activity;
	private int id;
	private String packageName;
	private IconPreference prefIcon;

	public LoadData(Activity activity, PreferenceCategory catPref,
			List<AdData> output, int id) {

		this.output = output;
		this.catPref = catPref;
		this.activity = activity;
		this.id = id;

		inflateData();

	}

	public void inflateData() {
		// id must be a valid index into output; AdManager supplies one from getRandomId.
		AdData ad = output.get(id);
		packageName = ad.app_id;
		prefIcon = new IconPreference(activity);
		prefIcon.setAppTitle(ad.app_name);
		prefIcon.setIconURL(base_appIconUrl + ad.app_icon);
		prefIcon.setOnPreferenceClickListener(this);
		catPref.addPreference(prefIcon);

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		Utils.openMarketLink(activity, packageName);

		// Returning false reports the click as not handled.
		return false;
	}

}
