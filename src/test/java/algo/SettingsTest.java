/*
 * Robolectric tests of Settings, each starting from a fully set-up activity. The first changes
 * three entries through their preference objects and reads them back from
 * Wallpaper.SHARED_PREF_NAME. It then checks that the wallpaper service's meta-data names Settings
 * as its settings activity. The second taps the ads row until the ads arrive, checks a header and
 * six distinct ads with loaded icons, and checks that tapping the first ad starts a market details
 * intent for a package under com.example.ads.
 */
package algo;

import static com.draverel.magic.touch.mecca.lwp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.magic.touch.mecca.lwp.R;
import com.draverel.magic.touch.mecca.lwp.Wallpaper;

import java.time.Duration;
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

		// Mode 0 is MODE_PRIVATE. The name is the same one Settings passes to
		// setSharedPreferencesName.
		SharedPreferences prefs = settings.getSharedPreferences(Wallpaper.SHARED_PREF_NAME, 0);
		// Each default is the opposite of the value set above, so the asserts pass only if the
		// change was really saved.
		assertFalse(prefs.getBoolean("dropSound", true));
		assertEquals(true, prefs.getBoolean("tailSettings", false));
		assertEquals("2", prefs.getString("anim", "1"));

		// Takes the first wallpaper service in the manifest, whose meta-data WallpaperInfo parses
		// to find the settings activity.
		ResolveInfo service = settings.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(Settings.class.getName(), new WallpaperInfo(settings, service).getSettingsActivity());
	}

	@Test
	public void theFirstTapAfterTheAdsCameOpensUpToSixAdsAndATapOpensTheStorePage() throws Exception {
		PreferenceScreen ads = (PreferenceScreen) settings.findPreference("ads");
		ListView list = settings.getListView();
		// The preference's order is used as the list position, the same position Settings passes
		// when it replays the tap.
		int row = ads.getOrder();
		// Taps until the ads have come; a tap before then opens nothing.
		await(() -> {
			// A tap is sent only while the screen is still empty. The tap that brought the ads
			// also opened the screen through Settings' replay, so getDialog below is set.
			if (ads.getPreferenceCount() == 0) {
				list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
			}
			return ads.getPreferenceCount() > 0;
		});
		// The sub-screen shows in its own dialog, which holds its own list.
		ListView shown = (ListView) ads.getDialog().findViewById(android.R.id.list);
		ListAdapter rows = shown.getAdapter();
		// Seven rows are one category header followed by six ads.
		assertEquals(7, rows.getCount());
		assertEquals("Top Live Wallpapers", ((PreferenceCategory) rows.getItem(0)).getTitle());

		Set<String> titles = new HashSet<String>();
		// Starting at 1 skips the header.
		for (int i = 1; i < 7; i++) {
			View ad = rows.getView(i, null, shown);
			titles.add(((TextView) ad.findViewById(R.id.title)).getText().toString());
			ImageView icon = (ImageView) ad.findViewById(R.id.icon);
			// Picasso hands its results over in batches, after a delay on the device's clock.
			await(() -> {
				shadowOf(settings.getMainLooper()).idleFor(Duration.ofMillis(200));
				return icon.getDrawable() != null;
			});
		}
		// Titles go into a set, so six entries mean no title repeats.
		assertEquals(6, titles.size());

		// Row 1 is the first ad.
		shown.performItemClick(rows.getView(1, null, shown), 1, 0);
		String link = shadowOf(settings).getNextStartedActivity().getDataString();
		// The link doubles as the failure message, so a wrong value shows what was started.
		assertTrue(link, link.startsWith("market://details?id=com.example.ads."));
	}
}
