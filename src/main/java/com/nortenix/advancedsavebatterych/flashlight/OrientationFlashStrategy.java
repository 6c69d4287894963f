/*
 * Drives the light from how the phone is tilted. It listens to the orientation sensor between
 * start and stop and reduces each reading's pitch to a held-flat or held-upright state. Only the
 * first reading and later changes of state reach the listener, so a steady pose doesn't resend the
 * same request on every sensor event.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nortenix.advancedsavebatterych.R;

/**
 * 通过感应器侦测手机位置,来开光
 *
 */
public class OrientationFlashStrategy extends FlashStrategy implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * Null until the first reading, so the first reading always notifies; after that it holds the
     * last state, true for flat and false for upright.
     */
    private Boolean lastState;

    public OrientationFlashStrategy(ScreenLightListener listener) {
        super(listener, R.string.msg_flashlight_orientation);
    }

    private void updateState(boolean lightOn) {
        if (lastState == null) {
            lastState = lightOn;
            notifyListener();
        } else if (lastState.booleanValue() != lightOn) {
            lastState = lightOn;
            notifyListener();
        }
    }

    private void notifyListener() {
        // Inverted, so flat (true) asks for the light off and upright (false) asks for it on.
        listener.setLightOn(!lastState.booleanValue());
    }

    @Override
    public void start(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void stop(Context context) {
        // Guards against a stop with no earlier start, where both fields are still null, and
        // against the case where no orientation sensor was found.
        if (sensorManager != null && orientationSensor != null) {
            sensorManager.unregisterListener(this, orientationSensor);
        }
    }

    /**
     * @param sensor 产生消息的传感器
     * @param accuracy 触发消息时被观察的精确度传入的方向
     * 精确度:(1)SENSOR_STATUS_UNRELIABLE(这意味着数据不可靠,校准中)
     *        (2)SENSOR_STATUS_ACCURACY_LOW(低精确度)
     *        (3)SENSOR_STATUS_ACCURACY_MEDIUM(中等精确度)
     *        (4)SENSOR_STATUS_ACCURACY_HIGH(高精确度)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * @param event 消息的数值
     * event.values[0]:    方位,Azimuth,沿着Z轴旋转的角度,0=北，（0-180)=东，(0-（-180）)=西，180=南
     * event.values[1]:    倾斜,Pitch，沿着X轴旋转的角度,+90=地平面朝正上，-90=地平面朝正下
     * event.values[2]:    滚动, Roll，沿着Y轴旋转的角度,+90=地平面朝正右，-90=地平面朝正左
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sign is dropped, so tilting forward or backward by the same angle counts the same.
        float pitch = Math.abs(event.values[1]);

        // Pitch between 30 and 75 degrees changes nothing, so a tilt wobbling near one cut-off
        // can't flicker the light. For example, pitch -80 gives 80, which is above 75, so the
        // state is upright and the light goes on.
        if (pitch < 30f) {
            // flat on
            updateState(true);
        } else if (pitch > 75f) {
            // vertical.
            updateState(false);
        }
    }
}
