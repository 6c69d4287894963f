package com.nortenix.advancedsavebatterych.model;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * One entry of the settings list: a setting (type 0), a separator (100, 101) or a spacer (-1).
 * Its row shows it; its handler, once created, applies what the row asks for.
 */
public class SettingItem {
    public final int id;
    public final int type;
    public final int titleResId;
    public String title;
    public String description;
    public int icon;
    public boolean checked;
    public boolean enabled = true;
    public boolean hasPopup;
    /** Shown as a toast on a long press; null offers no long press. */
    public String longPressInfo;
    /** The system settings screen of this item, opened by the wrench; null shows no wrench. */
    public String action;
    /** The position in the list that SettingAdapter shows. */
    public int index;

    private final SettingRow rowFactory;
    SettingHandler handler;

    public SettingItem(int id, int type, int titleResId, int icon, SettingRow rowFactory) {
        this.id = id;
        this.type = type;
        this.titleResId = titleResId;
        this.icon = icon;
        this.rowFactory = rowFactory;
    }

    public SettingHandler getHandler() {
        return handler;
    }

    public SettingRow getRowFactory() {
        return rowFactory;
    }

    /** 0 for the row itself, 1 for its popup button or the end of a slide. */
    public void performAction(int which) {
        if (handler != null) {
            handler.performAction(which);
        }
    }

    public void onToggle(boolean on) {
        if (handler != null) {
            handler.onToggle(on);
        }
    }

    public void onLongPress(Context context) {
        Toast.makeText(context, longPressInfo, Toast.LENGTH_LONG).show();
    }

    public void open(Context context) {
        context.startActivity(new Intent(action));
    }
}
