package com.nortenix.advancedsavebatterych;

import java.util.TimerTask;

/**
 * MyService's timer task: registers the service's battery receiver.
 */
class PollTimerTask extends TimerTask {
	PollTimerTask(final MyService service) {
		this.service = service;
	}

	public final void run() {
		service.registerBatteryReceiver();
	}

	private final MyService service;
}
