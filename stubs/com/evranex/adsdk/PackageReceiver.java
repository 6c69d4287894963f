/*
 * Stand-in for the com.evranex.adsdk ad SDK's receiver of installed packages. Install reports are
 * the ad network's own, so it sends none.
 */
package com.evranex.adsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageReceiver extends BroadcastReceiver {
	final CaseeWebAdPanel panel;

	PackageReceiver(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
