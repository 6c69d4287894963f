package com.nortenix.advancedsavebatterych.model;

import android.app.Activity;

import com.nortenix.advancedsavebatterych.R;

/**
 * Applies what a setting's row asks for to the system, and reads the system state back into the
 * setting.
 */
public abstract class SettingHandler {
    public static final int HEADER = 100;
    public static final int WIFI = 1;
    public static final int GPS = 2;
    public static final int TORCH = 3;
    public static final int SEPARATOR = 101;
    public static final int BRIGHTNESS = 4;
    public static final int SCREEN_LIGHT = 5;

    protected final SettingItem setting;
    protected Activity activity;

    SettingHandler(SettingItem setting) {
        this.setting = setting;
    }

    /**
     * Makes the handler for the item's id and attaches it to the item; separators get none.
     */
    public static SettingHandler create(SettingItem item) {
        SettingHandler handler;
        switch (item.id) {
        case WIFI:
            handler = new WifiHandler(item);
            break;
        case GPS:
            handler = new GpsHandler(item);
            break;
        case TORCH:
            handler = new TorchHandler(item);
            break;
        case BRIGHTNESS:
            handler = new BrightnessHandler((MinMaxSetting) item);
            break;
        case SCREEN_LIGHT:
            handler = new ScreenLightHandler(item);
            break;
        default:
            return null;
        }
        item.handler = handler;
        return handler;
    }

    /** Reads the system state into the setting. */
    public void activate(Activity activity) {
        this.activity = activity;
    }

    void performAction(int which) {
    }

    void onToggle(boolean on) {
    }

    void onValueChanged(int value) {
    }

    void setChecked(boolean on) {
        setting.checked = on;
        setting.description = activity.getString(on ? R.string.txt_on : R.string.txt_off);
    }

    /** Shows the changed setting in its row. */
    void updateView() {
        setting.getRowFactory().refresh();
    }
}
