/*
 * Contract for a torch backend: report its type number, switch the torch, and query whether it is
 * lit.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;

public interface FlashController {
    int getType();
    void setTorch(boolean turnOn, Context context);
    boolean isTorchOn(Context context);
}
