package com.nortenix.advancedsavebatterych;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The extra button of API levels 8 to 10: opens the system's application management screen.
 */
class FroyoClickListener implements View.OnClickListener {
	FroyoClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startFirstActivity(
				new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
				new Intent(Intent.ACTION_MAIN).setClassName("com.android.settings",
						"com.android.settings.ManageApplications"));
	}

	private final MainSettingsActivity activity;
}
