/*
 * Preference screen loaded from R.xml.preferences. Clicking the "ignorelist" entry is handled by
 * OpenIgnoreListListener, and clicking the "Notification" checkbox by ResetPreferencesListener.
 * updateNotification posts or cancels notification id 0 from the stored flag. It relies on prefs
 * and notificationManager set in onCreate. The casts assume the XML declares those keys as a
 * PreferenceScreen and a CheckBoxPreference.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class Preferences extends PreferenceActivity {
	NotificationManager notificationManager;
	SharedPreferences prefs;
	Notification notification;

	public void updateNotification() {
		// Defaults to true here, while BootBroadcastReceiver reads the same key with default
		// false. With no stored value, this method shows the notification but boot does not start
		// MyService2.
		if (this.prefs.getBoolean("Notification", true)) {
			this.notification = new Notification();
			notification.icon = R.drawable.icon3;
			Intent mainIntent = new Intent(this, MainSettingsActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					mainIntent, 0);
			notification.setLatestEventInfo(this, getResources().getText(
					R.string.noti_title), getResources().getText(
					R.string.noti_content), contentIntent);
			this.notificationManager.notify(0, notification);
		} else {
			this.notificationManager.cancel(0);
		}
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		addPreferencesFromResource(R.xml.preferences);
		// Assigned before any listener can call updateNotification, which uses it.
		notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		((PreferenceScreen) getPreferenceScreen().findPreference(
				"ignorelist"))
				.setOnPreferenceClickListener(new OpenIgnoreListListener(this));
		((CheckBoxPreference) getPreferenceScreen().findPreference(
				"Notification")).setOnPreferenceClickListener(new ResetPreferencesListener(this));

	}

	public void onResume() {
		super.onResume();
	}

}
