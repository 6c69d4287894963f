/*
 * Drives ScreenLightActivity in the three modes picked by the "flightSwitch" preference: "0"
 * orientation, "1" delay and "2" shake. The activity is started either through the Screen light
 * row or built directly. Fake sensor readings go through the shadow SensorManager, and time passes
 * only through the main looper's clock. Each check reads the window brightness with light, which
 * also requires the label to be visible exactly when brightness is not 1.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.MainSettingsActivity;
import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.SettingsTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * Instrumenting this package lets ShakeFlashStrategy's System.currentTimeMillis follow
 * Robolectric's clock, so the shake timing needs no real waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nortenix.advancedsavebatterych.flashlight")
public class ScreenLightActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Set by addSensor and used by send, so a test must add a sensor before it sends readings.
     */
    private Sensor sensor;

    private void addSensor(int type) {
        sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
    }

    /** Starts ScreenLightActivity as the Screen light row of the middle tab does. */
    private ActivityController<ScreenLightActivity> fromRow(String mode) throws Exception {
        // Committed before the settings screen opens, so the activity reads the chosen mode when
        // it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("flightSwitch", mode).commit();
        MainSettingsActivity main = SettingsTabsTest.open(MainSettingsActivity.class, R.id.button_bar_screen);
        SettingsTabsTest.row(main, R.id.settings_list, 1).findViewById(R.id.clickable_left).performClick();
        // Builds the activity from the intent the row click started, so it gets the same extras;
        // setup runs it through resume and makes it visible.
        return Robolectric.buildActivity(ScreenLightActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private ActivityController<ScreenLightActivity> direct(String mode) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("flightSwitch", mode).commit();
        // Builds the activity with a plain intent and no settings screen.
        return Robolectric.buildActivity(ScreenLightActivity.class).setup();
    }

    private void send(float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One sample per letter, 50 ms apart: A and B strong in two planes, a and b weak. */
    private void samples(String planes) {
        for (char c : planes.toCharArray()) {
            // For example, "Ab" sends (20, 0, 0) and then (0, 6, 0), each followed by 50 ms of
            // looper time, so "ABABA" spans 250 ms.
            float g = Character.isUpperCase(c) ? 20 : 6;
            send(c == 'A' || c == 'a' ? g : 0, c == 'B' || c == 'b' ? g : 0, 0);
            idle(50);
        }
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    /** 1 for on, 0.1 for off, -1 while no strategy has set it. */
    private static float light(Activity activity) {
        boolean labelShown = activity.findViewById(R.id.text).getVisibility() == View.VISIBLE;
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // The label has to show while the light is off or unset (0.1 or -1) and has to be hidden
        // at 1.
        assertEquals(brightness != 1, labelShown);
        return brightness;
    }

    @Test
    public void orientationLightsWhileUprightAndHoldsTheScreenWhileResumed() throws Exception {
        addSensor(Sensor.TYPE_ORIENTATION);
        ActivityController<ScreenLightActivity> controller = fromRow("0");
        ScreenLightActivity activity = controller.get();
        assertEquals(app.getString(R.string.msg_flashlight_orientation), label(activity));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A pitch of 10 is expected to give the dim 0.1, and 85 to give full brightness.
        send(0, 10, 0);
        assertEquals(0.1f, light(activity), 0);
        send(0, 85, 0);
        assertEquals(1f, light(activity), 0);
        // Pausing is expected to release the wake lock and remove the orientation listener.
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            assertFalse(listener instanceof OrientationFlashStrategy);
        }
    }

    @Test
    public void delayedLightsAfterThreeSeconds() throws Exception {
        ScreenLightActivity activity = fromRow("1").get();
        assertEquals(app.getString(R.string.msg_flashlight_delay), label(activity));
        // At 2950 ms the brightness is still unset; the next 50 ms reach 3000 ms and turn it on.
        idle(2950);
        assertEquals(-1f, light(activity), 0);
        idle(50);
        assertEquals(1f, light(activity), 0);
    }

    @Test
    public void shakeSwitchesTheLightOnAndOff() throws Exception {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        ScreenLightActivity activity = fromRow("2").get();
        assertEquals(app.getString(R.string.msg_flashlight_shake), label(activity));
        // The 1500 ms wait clears the quiet window after start. In "ABABA", the first sample
        // starts the count and four plane changes follow, which turns the light on. After another
        // 1500 ms, the same pattern turns it off.
        idle(1500);
        samples("ABABA");
        assertEquals(1f, light(activity), 0);
        idle(1500);
        samples("ABABA");
        assertEquals(0.1f, light(activity), 0);
    }

    @Test
    public void delayedPauseCancelsThePendingLight() {
        ActivityController<ScreenLightActivity> controller = direct("1");
        // The pause comes at 2000 ms, and the later 2000 ms go past the 3000 ms mark, yet nothing
        // is lit.
        idle(2000);
        controller.pause();
        idle(2000);
        assertEquals(-1f, light(controller.get()), 0);
    }

    @Test
    public void orientationKeepsItsStateInTheDeadBandAndIgnoresTheSide() {
        addSensor(Sensor.TYPE_ORIENTATION);
        ScreenLightActivity activity = direct("0").get();
        // The expected bands are: above 75 in either sign lights, below 30 in either sign dims,
        // and anything between keeps the last state. So 50 with no state yet stays at -1, 31 stays
        // on, and 75 stays off.
        send(0, 50, 0);
        assertEquals(-1f, light(activity), 0);
        send(0, -80, 0);
        assertEquals(1f, light(activity), 0);
        send(0, 31, 0);
        assertEquals(1f, light(activity), 0);
        send(0, -29, 0);
        assertEquals(0.1f, light(activity), 0);
        send(0, 75, 0);
        assertEquals(0.1f, light(activity), 0);
        send(0, 76, 0);
        assertEquals(1f, light(activity), 0);
    }

    @Test
    public void shakeNeedsFourQuickPlaneChangesOutsideTheQuietWindows() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        ScreenLightActivity activity = direct("2").get();
        // The samples fall at 1200 to 1450 ms, all before the 1500 ms mark, so they are ignored.
        idle(1200);
        samples("ABABAB"); // within 1.5 s of the start
        assertEquals(-1f, light(activity), 0);
        idle(1500);
        samples("ABAB"); // the first sample starts the count, three changes follow
        assertEquals(-1f, light(activity), 0);
        samples("A");
        assertEquals(1f, light(activity), 0);
        // These six samples span 300 ms, all inside the 1.5 s after the switch.
        samples("BABABA"); // within 1.5 s of the switch
        assertEquals(1f, light(activity), 0);
        idle(1500);
        samples("ABAB");
        // With the 50 ms after the last sample, the gap before the next B is 250 ms, so "BA"
        // starts a fresh count with only one change.
        idle(200); // a pause over 170 ms starts the count again
        samples("BA");
        assertEquals(1f, light(activity), 0);
        samples("AAAA"); // one plane only
        assertEquals(1f, light(activity), 0);
        // The lowercase letters send 6, below the strength that counts as a change.
        samples("babab"); // below the threshold
        assertEquals(1f, light(activity), 0);
    }
}
