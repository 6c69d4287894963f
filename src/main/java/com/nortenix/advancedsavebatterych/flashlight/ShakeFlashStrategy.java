/*
 * Toggles the light on a vigorous shake, read from the accelerometer between start and stop. Each
 * sample is reduced to the largest of three axis-pair magnitudes, which gives a coarse direction.
 * Strong samples that change direction within a short gap of the previous strong sample build a
 * count, and a long gap resets it. Once the count passes the limit, the light flips and samples
 * are ignored for a settling window.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nortenix.advancedsavebatterych.R;

public class ShakeFlashStrategy extends FlashStrategy implements SensorEventListener {
    // state.
    private boolean torchOn;

    private int shakeCount;
    private int lastDirection;
    private long lastSampleTime;
    private long lastToggleTime;

    private final long shakeWindowMillis = 1500L;// 切换后忽略晃动的时长
    private final long resetWindowMillis = 170L;// 两次采样的最大间隔
    private final float shakeThreshold = 10.2f;
    private final int requiredShakes = 3;

    public ShakeFlashStrategy(ScreenLightListener listener) {
        super(listener, R.string.msg_flashlight_shake);

        // Starting lastToggleTime at construction means samples in the first 1.5 s after creation
        // are ignored as well.
        lastSampleTime = System.currentTimeMillis();
        lastToggleTime = System.currentTimeMillis();
    }

    private void toggle() {
        // torchOn starts false, so the first detected shake turns the light on.
        torchOn = !torchOn;
        listener.setLightOn(torchOn);
    }

    @Override
    public void start(Context context) {
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop(Context context) {
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();

        // 上次切换后的晃动事件，暂且忽略
        if ((curTime - lastToggleTime) < shakeWindowMillis) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double combinedXZ = Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2));
        double combinedXY = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        double combinedYZ = Math.sqrt(Math.pow(z, 2) + Math.pow(y, 2));
        int currentDirection;
        if (combinedXY > combinedXZ) {
            if (combinedXY > combinedYZ) {
                currentDirection = 1;
            } else {
                currentDirection = 4;
            }
        } else if (combinedXZ > combinedYZ) {
            currentDirection = 2;
        } else {
            currentDirection = 4;
        }

        // lastSampleTime moves only on strong samples, so this is the gap since the last strong
        // one; weak samples in between neither reset nor extend the run.
        long timeSpan = curTime - lastSampleTime;
        // 基准阀值
        boolean force = (combinedXY > shakeThreshold) || (combinedXZ > shakeThreshold) || (combinedYZ > shakeThreshold);
        if (force) {
            // 加速度足够高
            if (timeSpan < resetWindowMillis) {
                // A strong sample in the same direction as the last counted one isn't counted, but
                // it still refreshes lastSampleTime and keeps the run alive.
                if (currentDirection != lastDirection) {
                    lastDirection = currentDirection;
                    shakeCount++;//连续晃动次数

                    // Needs four counted changes. For example, after a reset, strong samples 50 ms
                    // apart whose directions each differ from the one before reach a count of 4
                    // and flip the light; samples are then ignored for 1500 ms.
                    if (shakeCount > requiredShakes) {
                        shakeCount = 0;
                        lastToggleTime = curTime;

                        toggle();
                    }
                }
            } else {
                // 间隔太长, 晃动计数清零
                shakeCount = 0;
            }

            lastSampleTime = curTime;
        }
    }
}
