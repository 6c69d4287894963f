/*
 * Builds, caches and stores the ordered list of settings items. getModes creates the full default
 * set once, resolves each title, then reorders the set by the comma list of ids stored under
 * "modes". saveModes writes the current order back. The list lives in the application object, so
 * every screen that calls getModes shares the same items and sees a reorder at once.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.nortenix.advancedsavebatterych.model.MinMaxSetting;
import com.nortenix.advancedsavebatterych.model.SettingHandler;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.rows.HiddenToggleRow;
import com.nortenix.advancedsavebatterych.rows.LinkRow;
import com.nortenix.advancedsavebatterych.rows.SwitchableSliderRow;
import com.nortenix.advancedsavebatterych.rows.ToggleRow;

import java.util.ArrayList;

/**
 * Holds the one list of settings that the tabs and LayoutSettingsActivity show. Items before the
 * separator (id 101) go to the right tab, those after it to the middle tab.
 */
public class SettingsApplication extends Application {
	private static final String KEY_MODES = "modes";

	/**
	 * Null until the first getModes call. After that the same list instance is returned, so a
	 * caller that reorders it changes what saveModes writes.
	 */
	private ArrayList<SettingItem> modes;

	public SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * Built once, in the order that saveModes stored, or the default order when none is stored.
	 */
	public ArrayList<SettingItem> getModes() {
		if (modes == null) {
			ArrayList<SettingItem> all = new ArrayList<SettingItem>();
			all.add(new SettingItem(SettingHandler.HEADER, 100, R.string.txt_settings, 0, null));
			SettingItem wifi = new SettingItem(SettingHandler.WIFI, 0, R.string.txt_wifi,
					R.drawable.ic_wifi, new ToggleRow());
			wifi.action = Settings.ACTION_WIFI_SETTINGS;
			all.add(wifi);
			SettingItem gps = new SettingItem(SettingHandler.GPS, 0, R.string.txt_gps,
					R.drawable.ic_gps, new HiddenToggleRow());
			gps.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
			gps.longPressInfo = getString(R.string.txt_gps_info);
			all.add(gps);
			all.add(new SettingItem(SettingHandler.TORCH, 0, R.string.txt_torch,
					R.drawable.ic_torch, new ToggleRow()));
			all.add(new SettingItem(SettingHandler.SEPARATOR, 101, R.string.txt_display, 0, null));
			MinMaxSetting brightness = new MinMaxSetting(SettingHandler.BRIGHTNESS,
					R.string.txt_brightness, R.drawable.ic_brightness, new SwitchableSliderRow(),
					0, 255, android.R.drawable.btn_minus, android.R.drawable.btn_plus);
			brightness.action = Settings.ACTION_DISPLAY_SETTINGS;
			all.add(brightness);
			all.add(new SettingItem(SettingHandler.SCREEN_LIGHT, 0, R.string.txt_screen_light,
					R.drawable.ic_screen_light, new LinkRow()));
			for (SettingItem item : all) {
				// Titles are resolved here because each item holds only the resource id.
				item.title = getString(item.titleResId);
			}

			String stored = getPrefs().getString(KEY_MODES, null);
			if (stored == null) {
				modes = all;
			} else {
				modes = new ArrayList<SettingItem>();
				// Each stored id picks the matching items from the default set. Ids with no match
				// are dropped, items whose id is not listed are left out, and a repeated id adds
				// its item twice. For example, "5,1" gives only the screen-light row, then the
				// wifi row. A piece that is not a number makes parseInt throw
				// NumberFormatException.
				for (String id : stored.split(",")) {
					for (SettingItem item : all) {
						if (item.id == Integer.parseInt(id)) {
							modes.add(item);
						}
					}
				}
			}
		}
		return modes;
	}

	/** Stores the ids in their present order. */
	public void saveModes() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (SettingItem item : getModes()) {
			ids.add(item.id);
		}
		// The default order is stored as "100,1,2,3,101,4,5", the form that getModes splits back.
		// commit writes the value before it returns.
		getPrefs().edit().putString(KEY_MODES, TextUtils.join(",", ids)).commit();
	}
}
