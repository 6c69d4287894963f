package com.nortenix.advancedsavebatterych;

import android.preference.Preference;

/**
 * The "Notification" checkbox: shows or cancels the notification as it is now checked.
 */
class ResetPreferencesListener implements Preference.OnPreferenceClickListener {
	ResetPreferencesListener(final Preferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		activity.updateNotification();
		return true;
	}

	private final Preferences activity;
}
