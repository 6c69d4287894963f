/*
 * On each battery-changed broadcast, copies level, scale and health into the activity and writes a
 * temperature line. It then rebuilds three index-aligned lists (icons, labels, time strings) with
 * one entry per usage category, and finally refreshes the adapter and calls updateBattery. Each
 * time estimate is the charge percent times a factor read from sharedPreferences, with a built-in
 * default when the key is absent.
 */
package com.nortenix.advancedsavebatterych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	BatteryReceiver(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			activity.batteryLevel = intent.getIntExtra("level", 0);
			activity.batteryScale = intent.getIntExtra("scale", 100);
			// A zero scale is replaced with 100 so the percent division below cannot divide by
			// zero.
			if (activity.batteryScale == 0)
				activity.batteryScale = 100;
			activity.batteryHealthCode = intent.getIntExtra("health",
					BatteryManager.BATTERY_HEALTH_UNKNOWN);
			// The extra is in tenths of a degree Celsius; integer division truncates, so 315
			// becomes 31.
			int temperature = intent.getIntExtra("temperature", 20) / 10;
			// Readings above 70 are shown as the bare number, without the Fahrenheit conversion or
			// unit signs.
			if (temperature > 70)
				activity.batteryTempText.setText(activity
						.getString(R.string.bat_temp) + temperature);
			else {
				// Integer Fahrenheit, e.g. 31 gives 32 + 279 / 5 = 32 + 55 = 87.
				int fahrenheitTemp = 32 + temperature * 9 / 5;
				activity.batteryTempText.setText(activity
						.getString(R.string.bat_temp)
						+ fahrenheitTemp
						+ "\u2109/"
						+ temperature
						+ "\u2103");
			}
			// Codes with no case here, such as unknown, leave batteryHealth holding whatever text
			// it had before.
			switch (activity.batteryHealthCode) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				activity.batteryHealth = activity.getString(R.string.good);
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				activity.batteryHealth = activity
						.getString(R.string.over_heat);
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				activity.batteryHealth = activity.getString(R.string.dead);
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				activity.batteryHealth = activity
						.getString(R.string.over_voltage);
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				activity.batteryHealth = activity.getString(R.string.failure);
				break;
			}
			// Integer percent, e.g. level 50 on scale 100 gives 50, and level 3 on scale 4 gives
			// 75.
			int percent = activity.batteryLevel * 100 / activity.batteryScale;

			// The adapter reads these three lists position by position, so they are cleared
			// together and each category below adds exactly one entry to each.
			activity.timeIcons.clear();
			activity.timeLabels.clear();
			activity.timeValues.clear();

			float factor3g = activity.sharedPreferences.getFloat("tgtime3", 2.6F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.tg));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.threegtime)
					.toString());
			// Rounded minutes for 3G; at 50 percent and factor 2.6 this is 130, shown as 2:10,
			// with minutes under 10 zero-padded.
			if (Math.round(factor3g * percent) >= 60) {
				int min = Math.round(factor3g * percent);
				if (min % 60 < 10)
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append("0")
							.append(min % 60)
							.toString());
				else
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append(min % 60)
							.toString());
			} else {
				// Under an hour the hour part is fixed at 00, e.g. 40 minutes gives 00:40 and 7
				// gives 00:07.
				int min = Math.round(factor3g * percent) % 60;
				if (min < 10)
					activity.timeValues.add("00:" + "0" + min);
				else
					activity.timeValues.add("00:" + min);
			}
			float factor2g = activity.sharedPreferences.getFloat("tgtime", 4.1F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.phone1));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.twogtime)
					.toString());
			// Unlike the rounded categories, 2G truncates: 50 percent times 4.1 gives 205.0, so
			// hour 3 and minute 25, shown as 3:25.
			if (percent * factor2g >= 60.0F) {
				int hour = (int) (percent * factor2g / 60.0F);
				int min = (int) (factor2g * percent % 60.0F);
				if (min < 10)
					activity.timeValues.add(new StringBuilder(
							String.valueOf(hour)).append(":").append("0").append(min).toString());
				else
					activity.timeValues.add(new StringBuilder(String.valueOf(hour)).append(":").append(min).toString());
			} else {
				int min = (int) (factor2g * percent % 60.0F);
				if (min < 10)
					activity.timeValues.add("00:" + "0" + min);
				else
					activity.timeValues.add("00:" + min);
			}
			// Music, video and web below use the same rounding and h:mm formatting as 3G, each
			// with its own preference key and default factor.
			float factorMusic = activity.sharedPreferences.getFloat("musictime", 6.0F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.music));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.musictime)
					.toString());
			if (Math.round(factorMusic * percent) >= 60) {
				int min = Math.round(factorMusic * percent);
				if (min % 60 < 10)
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append("0")
							.append(min % 60)
							.toString());
				else
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append(min % 60)
							.toString());
			} else {
				int min = Math.round(factorMusic * percent) % 60;
				if (min < 10)
					activity.timeValues.add("00:" + "0" + min);
				else
					activity.timeValues.add("00:" + min);
			}
			float factorVideo = activity.sharedPreferences.getFloat("videotime", 3.1F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.video));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.vediotime)
					.toString());
			if (Math.round(factorVideo * percent) >= 60) {
				int min = Math.round(factorVideo * percent);
				if (min % 60 < 10)
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append("0")
							.append(min % 60)
							.toString());
				else
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append(min % 60)
							.toString());
			} else {
				int min = Math.round(factorVideo * percent) % 60;
				if (min < 10)
					activity.timeValues.add("00:" + "0" + min);
				else
					activity.timeValues.add("00:" + min);
			}
			float factorWeb = activity.sharedPreferences.getFloat("webtime", 6.0F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.surface));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.webtime)
					.toString());
			if (Math.round(factorWeb * percent) >= 60) {
				int min = Math.round(factorWeb * percent);
				if (min % 60 < 10)
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append("0")
							.append(min % 60)
							.toString());
				else
					activity.timeValues.add(new StringBuilder(String.valueOf(
							min / 60)).append(":")
							.append(min % 60)
							.toString());
			} else {
				int min = Math.round(factorWeb * percent) % 60;
				if (min < 10)
					activity.timeValues.add("00:" + "0" + min);
				else
					activity.timeValues.add("00:" + min);
			}
			// Idle is the truncated product followed by a fixed :00, with no division by 60, e.g.
			// 50 percent times 3.5 gives 175:00.
			float factorIdle = activity.sharedPreferences.getFloat("idletime", 3.5F);
			activity.timeIcons.add(Integer.valueOf(R.drawable.feixing));
			activity.timeLabels.add(activity.getResources()
					.getText(R.string.idletime)
					.toString());
			activity.timeValues.add(new StringBuilder(String.valueOf(
					(int) (percent * factorIdle)))
					.append(":")
					.append("00")
					.toString());
			// Notified only after all six entries are in place, so the adapter sees aligned lists.
			activity.mAdapter.notifyDataSetChanged();
			// Receives the raw level and the corrected, never-zero scale.
			activity.updateBattery(activity.batteryLevel, activity.batteryScale);
		}
	}

	private final MainSettingsActivity activity;
}
