/*
 * Receives on/off requests from a flash strategy; true asks for full light.
 */
package com.nortenix.advancedsavebatterych.flashlight;

/**
 * Flashlight listener
 */
public interface ScreenLightListener {
    void setLightOn(boolean on);
}
