package com.nortenix.advancedsavebatterych.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The view of one setting in the settings tabs.
 */
public interface SettingRow {
    View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context);

    /** Shows the setting's current values again. */
    void refresh();
}
