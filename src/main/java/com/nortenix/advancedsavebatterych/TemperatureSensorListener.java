/*
 * Overwrites the same temperature text that BatteryReceiver writes, this time from a temperature
 * sensor, showing whole-degree Fahrenheit and the unrounded Celsius reading. Events from other
 * sensor types are ignored.
 */
package com.nortenix.advancedsavebatterych;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class TemperatureSensorListener implements SensorEventListener {
	TemperatureSensorListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent e) {
		// values[0] is in Celsius.
		if (e.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
			// Truncated Fahrenheit, e.g. 25.0 gives 77, displayed as 77℉/25.0℃.
			int f = (int) (32.0F + 9.0F * e.values[0] / 5.0F);
			activity.batteryTempText.setText(activity
					.getString(R.string.bat_temp) + f + "\u2109/" + e.values[0] + "\u2103");
		}
	}

	private final MainSettingsActivity activity;
}
