/*
 * The Preferences activity serves as the intent's context, and each tap starts a new
 * IgnoreListActivity.
 */
package com.nortenix.advancedsavebatterych;

import android.content.Intent;
import android.preference.Preference;

/**
 * The "ignorelist" entry of the preferences: opens IgnoreListActivity.
 */
class OpenIgnoreListListener implements Preference.OnPreferenceClickListener {
	OpenIgnoreListListener(final Preferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, IgnoreListActivity.class));
		// Returning true tells the preference framework that the click is handled.
		return true;
	}

	private final Preferences activity;
}
