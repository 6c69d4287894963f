/*
 * Steps activity.progress from 0 to count inclusive, about every 25 ms, and sends message 1 to
 * uiHandler after each step; count 50 gives 51 messages over roughly 1.3 seconds.
 */
package com.nortenix.advancedsavebatterych;

class ProgressThread extends Thread {
	ProgressThread(final MainSettingsActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	public final void run() {
		for (int i = 0; i <= count; i++) {
			activity.progress = i;
			try {
				Thread.sleep(25L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.uiHandler.sendEmptyMessage(1);
		}
	}

	private final MainSettingsActivity activity;
	private final int count;
}
