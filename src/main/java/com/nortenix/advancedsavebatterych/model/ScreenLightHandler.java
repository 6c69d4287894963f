/*
 * Has no state to read. Every action, whatever which is, starts ScreenLightActivity from the
 * activity given to activate.
 */
package com.nortenix.advancedsavebatterych.model;

import android.content.Intent;

import com.nortenix.advancedsavebatterych.flashlight.ScreenLightActivity;

class ScreenLightHandler extends SettingHandler {
    ScreenLightHandler(SettingItem setting) {
        super(setting);
    }

    @Override
    void performAction(int which) {
        activity.startActivity(new Intent(activity, ScreenLightActivity.class));
    }
}
