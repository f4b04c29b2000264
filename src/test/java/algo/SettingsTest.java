package algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;

import com.draverel.magic.touch.mecca.lwp.Wallpaper;
import com.web.ads.IconPreference;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Settings settings;

	@Before
	public void setUp() {
		settings = Robolectric.buildActivity(Settings.class).setup().get();
	}

	@Test
	public void savesWhereTheWallpaperReadsAndIsTheWallpapersSettings() throws Exception {
		((CheckBoxPreference) settings.findPreference("dropSound")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("tailSettings")).setChecked(true);
		((ListPreference) settings.findPreference("anim")).setValue("2");

		SharedPreferences prefs = settings.getSharedPreferences(Wallpaper.SHARED_PREF_NAME, 0);
		assertFalse(prefs.getBoolean("dropSound", true));
		assertEquals(true, prefs.getBoolean("tailSettings", false));
		assertEquals("2", prefs.getString("anim", "1"));

		ResolveInfo service = settings.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(Settings.class.getName(), new WallpaperInfo(settings, service).getSettingsActivity());
	}
}
