/*
 * Ties the brightness slider to the system screen settings. activate sets activity and resolver
 * and reads the stored level and mode into the MinMaxSetting, so it must run before the other
 * methods. onValueChanged changes only the current window's brightness attribute, while
 * performAction stores brightness.value system-wide. onToggle switches the system mode between
 * automatic and manual, then refreshes the row.
 */
package com.nortenix.advancedsavebatterych.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import com.nortenix.advancedsavebatterych.R;

/**
 * checked is the automatic mode. The slider sets this window's brightness as it moves; the end
 * of a slide writes the level to the system settings.
 */
class BrightnessHandler extends SettingHandler {
    private final MinMaxSetting brightness;
    private ContentResolver resolver;

    BrightnessHandler(MinMaxSetting setting) {
        super(setting);
        brightness = setting;
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        resolver = activity.getContentResolver();
        // When no level is stored, max (255) is used, so the slider starts full.
        brightness.value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness.max);
        setAutomatic(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    private void setAutomatic(boolean automatic) {
        brightness.checked = automatic;
        // The description shows the auto text only in automatic mode; in manual mode it is null.
        brightness.description = automatic ? activity.getString(R.string.txt_auto) : null;
    }

    @Override
    void onToggle(boolean automatic) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                automatic ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        setAutomatic(automatic);
        updateView();
    }

    @Override
    void onValueChanged(int value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Scales the 0..max level to the window's 0..1 fraction. For example, 128 of 255 gives
        // about 0.50, and 0 gives 0.0.
        params.screenBrightness = value / (float) brightness.max;
        activity.getWindow().setAttributes(params);
    }

    @Override
    void performAction(int which) {
        // Ignores which and stores the value that updateValue set last.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness.value);
    }
}
