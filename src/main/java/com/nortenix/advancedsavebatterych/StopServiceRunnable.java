package com.nortenix.advancedsavebatterych;

/**
 * Posted when the full-charge alarm starts ringing: stops MyService, which stops the ringtone.
 */
class StopServiceRunnable implements Runnable {
	StopServiceRunnable(final FullChargeReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		receiver.service.stopSelf();
	}

	private final FullChargeReceiver receiver;
}
