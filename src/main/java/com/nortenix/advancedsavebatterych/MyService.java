/*
 * Background service that holds the alarm ringtone, preferences and battery receiver that
 * FullChargeReceiver reads and writes. onStart loads prefs before restarting the timer, so they
 * are set before any receiver exists. onDestroy cancels the timer, stops the ringtone and
 * unregisters the receiver, ignoring failures.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;

/**
 * Each start replaces the timer, scheduling PollTimerTask to run immediately and then every
 * 1,800,000 ms (30 minutes); each run registers a new battery receiver in place of the last.
 */
public class MyService extends Service {
	Ringtone alarmRingtone;
	SharedPreferences prefs;
	Timer timer;
	private FullChargeReceiver batteryReceiver;

	public void registerBatteryReceiver() {
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Unregistering the old receiver first keeps only one active, so a full charge is handled
		// once per broadcast.
		if (batteryReceiver != null)
			unregisterReceiver(batteryReceiver);
		batteryReceiver = new FullChargeReceiver(this);
		registerReceiver(batteryReceiver, batteryFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		if (alarmRingtone != null) {
			try {
				alarmRingtone.stop();
			} catch (Exception ex) {
			}
			// Clearing it lets FullChargeReceiver play the alarm again after a restart.
			alarmRingtone = null;
		}
		try {
			// Failures are ignored, e.g. when no receiver was ever registered.
			unregisterReceiver(batteryReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		PollTimerTask pollTask = new PollTimerTask(this);
		timer.schedule(pollTask, 0, 1800000);
	}

}
