/*
 * Watches battery broadcasts for MyService, which registers it. At 100% while plugged into USB or
 * AC, or reported full, it plays the "alarmring" ringtone once. It schedules StopServiceRunnable
 * after 6 seconds and opens MainSettingsActivity. It reads and writes the service's alarmRingtone
 * and prefs. A non-null alarmRingtone keeps the sound from replaying on later broadcasts.
 */
package com.nortenix.advancedsavebatterych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;

public class FullChargeReceiver extends BroadcastReceiver {
    final MyService service;

    public FullChargeReceiver(final MyService paramMyService)
    {
        super();
        this.service = paramMyService;
    }

    public void openSettings()
    {
        Intent localIntent = new Intent();
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setClass(this.service, MainSettingsActivity.class);
        this.service.startActivity(localIntent);
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        if (paramIntent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
        {
            int level = paramIntent.getIntExtra("level", 0);
            int scale = paramIntent.getIntExtra("scale", 100);
            int status = paramIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Integer percent: level 50 with scale 200 gives 25; only an exact 100 passes the
            // check below. A scale extra of 0 would divide by zero.
            int batteryPercent = level * 100 / scale;
            // A missing "plugged" extra defaults to USB, so it counts as plugged in.
            int plugged = paramIntent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB);
            if (((plugged == BatteryManager.BATTERY_PLUGGED_USB) || (plugged == BatteryManager.BATTERY_PLUGGED_AC) || (status == BatteryManager.BATTERY_STATUS_FULL)) && (batteryPercent == 100))
            {
                Uri alarmdest = Uri.parse(this.service.prefs.getString("alarmring", "content://settings/system/ringtone"));
                if (this.service.alarmRingtone == null)
                {
                    // If getRingtone returns null, play throws, the catch swallows it, and
                    // alarmRingtone stays null, so the next qualifying broadcast tries again.
                    this.service.alarmRingtone = RingtoneManager.getRingtone(this.service, alarmdest);
                    try {
                        this.service.alarmRingtone.play();
                        new Handler().postDelayed(new StopServiceRunnable(this), 6000L);
                    } catch (Exception localException) {
                    }
                }
                this.service.prefs.getInt("activityFlag",1);
                // Runs on every qualifying broadcast, not only the one that started the sound.
                openSettings();

            }

        }

    }
}
