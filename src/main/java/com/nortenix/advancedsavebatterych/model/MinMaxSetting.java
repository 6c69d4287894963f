package com.nortenix.advancedsavebatterych.model;

/**
 * A setting with a value between min and max, shown as a slider.
 */
public class MinMaxSetting extends SettingItem {
    public final int min;
    public final int max;
    public int value;
    public final int minIcon;
    public final int maxIcon;

    public MinMaxSetting(int id, int titleResId, int icon, SettingRow rowFactory, int min, int max,
            int minIcon, int maxIcon) {
        super(id, 0, titleResId, icon, rowFactory);
        this.min = min;
        this.max = max;
        this.minIcon = minIcon;
        this.maxIcon = maxIcon;
    }

    /** Called on every step of the slider. */
    public void updateValue(int value) {
        this.value = value;
        if (handler != null) {
            handler.onValueChanged(value);
        }
    }
}
