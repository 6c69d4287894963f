/*
 * Turns the light on once, three seconds after start, by posting itself to a Handler. stop cancels
 * a post that hasn't run yet, and this strategy never turns the light off.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.nortenix.advancedsavebatterych.R;

/**
 * 延时开灯策略
 *
 */
public class DelayedFlashStrategy extends FlashStrategy implements Runnable {
    private Handler handler;

    public DelayedFlashStrategy(ScreenLightListener listener) {
        super(listener, R.string.msg_flashlight_delay);
        handler = new Handler();
    }


    /**
     * 发送一个delayed消息
     */
    @Override
    public void start(Context context) {
        // Runs at uptime plus 3000 ms, so a start at uptime 10000 runs at 13000; removeCallbacks
        // in stop drops every pending post of this runnable.
        handler.postAtTime(this, SystemClock.uptimeMillis() + 3000L);
    }

    @Override
    public void stop(Context context) {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        listener.setLightOn(true);
    }
}
