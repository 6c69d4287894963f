/*
 * Calls activity.setupAds whenever it is run.
 */
package com.nortenix.advancedsavebatterych;

class MainInitRunnable implements Runnable {
	MainInitRunnable(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.setupAds();
	}

	private final MainSettingsActivity activity;
}
