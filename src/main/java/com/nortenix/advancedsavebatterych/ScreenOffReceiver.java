/*
 * Calls MyService3.killBackgroundApps for every broadcast it gets and never checks the intent's
 * action. Which broadcasts arrive is set where the receiver is registered.
 */
package com.nortenix.advancedsavebatterych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MyService3's screen-off receiver: kills the background apps.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	ScreenOffReceiver(final MyService3 service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		service.killBackgroundApps();
	}

	private final MyService3 service;
}
