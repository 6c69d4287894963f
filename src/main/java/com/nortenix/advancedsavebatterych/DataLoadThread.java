/*
 * Runs activity.loadProcesses on this thread, then sends message 1 to mHandler;
 * MainSettingsHandler handles code 1 by building the list adapter and dismissing the scan dialog.
 */
package com.nortenix.advancedsavebatterych;

import android.os.Message;

class DataLoadThread extends Thread {
	DataLoadThread(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loadProcesses();
		Message msg = activity.mHandler.obtainMessage(1);
		activity.mHandler.sendMessage(msg);
	}

	private final MainSettingsActivity activity;
}
