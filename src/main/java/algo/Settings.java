/*
 * Stores the wallpaper's settings under Wallpaper.SHARED_PREF_NAME and handles taps on two of its
 * entries. onCreate points the preference manager at that file, loads the entries from
 * R.xml.settings and registers this activity as click listener for "background" and "ads".
 * onPreferenceClick decides by key. The ads entry asks AdManager to fill itself, and once details
 * exist it replays the tap so the screen opens. Every other registered entry, which can only be
 * "background", opens a dialog with a three-column grid of the BACKGROUNDS thumbnails.
 */
package algo;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.GridView;

import com.draverel.magic.touch.mecca.lwp.GridAdapter;
import com.draverel.magic.touch.mecca.lwp.R;
import com.draverel.magic.touch.mecca.lwp.Wallpaper;
import com.web.ads.AdManager;

/**
 * The wallpaper's settings, kept in Wallpaper.SHARED_PREF_NAME where Wallpaper
 * reads them, with the background grid and the ads screen.
 */
public class Settings extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private static final String BACKGROUND_KEY = "background";
	private static final String ADS_KEY = "ads";
	// The backgrounds' thumbnails, in the order of App.BACKGROUNDS.
	private static final int[] BACKGROUNDS = { R.drawable.bg1, R.drawable.bg2,
			R.drawable.bg3 };

	private AdManager adManager;
	private boolean adsShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, so the entries read their initial
		// values from, and save to, the same file that the wallpaper reads rather than the default
		// one.
		getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREF_NAME);
		addPreferencesFromResource(R.xml.settings);
		findPreference(BACKGROUND_KEY).setOnPreferenceClickListener(this);
		findPreference(ADS_KEY).setOnPreferenceClickListener(this);
		adManager = new AdManager(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (ADS_KEY.equals(preference.getKey())) {
			// The ads are added once, as soon as they have been fetched.
			if (!adsShown) {
				adManager.inflateOnPrefs(this, ADS_KEY);
				// adsShown stays false while getAdDetails() returns null, so every later tap calls
				// inflateOnPrefs again until the details arrive.
				adsShown = adManager.getAdDetails() != null;
				// The screen opens in its own onClick, before this listener and only once it
				// holds the ads: now that it does, the same tap goes on and opens it.
				if (adsShown) {
					getPreferenceScreen().onItemClick(getListView(), null, preference.getOrder(), 0);
				}
			}
			// Returning false lets the framework go on with its own handling of the tap.
			return false;
		}
		// Only "background" reaches this point, because only the two keys were registered in
		// onCreate.
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new GridAdapter(this, BACKGROUNDS));
		Dialog dialog = new Dialog(this);
		dialog.setTitle(preference.getTitle());
		dialog.setContentView(grid);
		dialog.show();
		// Returning true marks the tap as handled, so nothing else runs for it.
		return true;
	}
}
