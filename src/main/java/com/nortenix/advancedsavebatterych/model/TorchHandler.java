package com.nortenix.advancedsavebatterych.model;

import android.app.Activity;

import com.nortenix.advancedsavebatterych.flashlight.CameraFlashController;
import com.nortenix.advancedsavebatterych.flashlight.FlashController;

class TorchHandler extends SettingHandler {
    // One controller for every screen's handler, so a torch lit on one screen goes off on the next.
    private static final FlashController torch = new CameraFlashController();

    TorchHandler(SettingItem setting) {
        super(setting);
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        setChecked(torch.isTorchOn(activity));
    }

    @Override
    void onToggle(boolean on) {
        torch.setTorch(on, activity);
        setChecked(torch.isTorchOn(activity));
        updateView();
    }
}
