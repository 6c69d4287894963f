package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;

/**
 * A way of switching the screen light: started and stopped with ScreenLightActivity, it calls
 * the listener's setLightOn and names itself with a string resource.
 */
public abstract class FlashStrategy {
    protected final ScreenLightListener listener;
    private final int label;

    protected FlashStrategy(ScreenLightListener listener, int label) {
        this.listener = listener;
        this.label = label;
    }

    public int getLabel() {
        return label;
    }

    public abstract void start(Context context);

    public abstract void stop(Context context);
}
