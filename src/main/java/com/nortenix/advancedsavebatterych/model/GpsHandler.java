/*
 * activate shows the GPS provider state through setChecked. performAction opens the location
 * source settings through MainSettingsActivity.startFirstActivity. onToggle is not overridden, so
 * toggling the row itself changes nothing.
 */
package com.nortenix.advancedsavebatterych.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.nortenix.advancedsavebatterych.MainSettingsActivity;

/**
 * Apps cannot switch GPS themselves: the row shows its state and a tap opens the location
 * settings.
 */
class GpsHandler extends SettingHandler {
    GpsHandler(SettingItem setting) {
        super(setting);
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        setChecked(locations.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * The cast needs the handler to have been activated by a MainSettingsActivity; any other
     * activity throws ClassCastException.
     */
    @Override
    void performAction(int which) {
        ((MainSettingsActivity) activity).startFirstActivity(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
