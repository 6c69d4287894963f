package com.nortenix.advancedsavebatterych;

import android.os.Message;

class DataLoadThread extends Thread {
	DataLoadThread(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads processes on this thread, then posts message 1 so the handler builds the adapter.
	 */
	public final void run() {
		activity.loadProcesses();
		Message msg = activity.mainHandler.obtainMessage(1);
		activity.mainHandler.sendMessage(msg);
	}

	private final MainSettingsActivity activity;
}
