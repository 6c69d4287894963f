/*
 * Full-screen page that uses the screen itself as a flashlight. It picks a strategy from the
 * stored flightSwitch setting, shows that strategy's label, and acts as the strategy's listener.
 * onResume takes a bright-screen wake lock and starts the strategy. onPause releases the lock and
 * stops the strategy, so sensors and pending posts run only while the page is in front.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.SettingsApplication;

/**
 * Flashlight
 */
public class ScreenLightActivity extends Activity implements ScreenLightListener {
    private FlashStrategy flashStrategy;

    private WakeLock wakeLock = null;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.flashlight);

        // 全屏 window层
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String flightSwitch = ((SettingsApplication) getApplication()).getPrefs().getString("flightSwitch", "0");

        // The setting is a string: "1" picks the delay, "2" the shake, and "0" (the default when
        // unset) or any other integer picks orientation. A string that isn't an integer makes
        // parseInt throw.
        switch (Integer.parseInt(flightSwitch)) {
        case 1://delayed
            flashStrategy = new DelayedFlashStrategy(this);
            break;
        case 2://shake
            flashStrategy = new ShakeFlashStrategy(this);
            break;
        default://orientation
            flashStrategy = new OrientationFlashStrategy(this);
        }

        statusText = (TextView)findViewById(R.id.text);
        statusText.setText(flashStrategy.getLabel());
    }

    @Override
    protected void onPause() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Nulled so a later onPause without an onResume in between doesn't release the lock again.
        wakeLock = null;

        // Pairs with start in onResume, so the strategy's sensor listener or delayed post doesn't
        // outlive the visible page.
        flashStrategy.stop(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "QS.Flashlight");

        if (wakeLock != null) {
            wakeLock.acquire();
        }

        flashStrategy.start(this);
    }

    @Override
    public void setLightOn(boolean lightOn) {
        // The label shows only while the light is off; off sets brightness 0.1 rather than black,
        // so the label stays readable.
        statusText.setVisibility(lightOn ? View.GONE : View.VISIBLE);

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.screenBrightness = lightOn ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : 0.1f;
        win.setAttributes(winParams);
    }
}
