package com.nortenix.advancedsavebatterych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Receives "com.bwx.bequick.START_QS", sent when the view mode changes: starts the settings
 * screen full screen ("viewMode" 0) or as a dialog (1).
 */
public class StartSettingsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String mode = PreferenceManager.getDefaultSharedPreferences(context).getString("viewMode", "0");
		Intent start = new Intent(context, "1".equals(mode) ? DialogSettingsActivity.class
				: MainSettingsActivity.class);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}
}
