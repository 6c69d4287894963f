/*
 * Short-lived service: onCreate posts or cancels notification id 0 based on the "Notification"
 * preference (default true), then stops itself. Tapping the notification opens
 * MainSettingsActivity. Preferences.updateNotification repeats this logic with the same id.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class MyService2 extends Service {

	SharedPreferences prefs;
	NotificationManager notificationManager;
	Notification notification;

	public void updateNotification() {
		if (this.prefs.getBoolean("Notification", true)) {
			this.notification = new Notification();
			notification.icon = R.drawable.icon3;
			Intent mainIntent = new Intent(this, MainSettingsActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					mainIntent, 0);
			notification.setLatestEventInfo(this, getResources().getText(
					R.string.noti_title), getResources().getText(
					R.string.noti_content), contentIntent);
			// Id 0 is shared with Preferences, so posting replaces any existing notification
			// instead of adding a second.
			this.notificationManager.notify(0, notification);
		} else {
			this.notificationManager.cancel(0);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		updateNotification();
		// The service stops right away. The posted notification stays, since it is held by
		// NotificationManager.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
