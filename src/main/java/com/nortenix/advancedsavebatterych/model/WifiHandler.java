/*
 * Reads and switches Wi-Fi through the WifiManager fetched in activate, so activate must run
 * before onToggle.
 */
package com.nortenix.advancedsavebatterych.model;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

class WifiHandler extends SettingHandler {
    private WifiManager wifi;

    WifiHandler(SettingItem setting) {
        super(setting);
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        // The service is taken from the application context, not from the activity itself.
        wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setChecked(wifi.isWifiEnabled());
    }

    @Override
    void onToggle(boolean on) {
        wifi.setWifiEnabled(on);
        // Reads the state back after the switch, so the row shows what the manager reports rather
        // than the value asked for.
        setChecked(wifi.isWifiEnabled());
        updateView();
    }
}
