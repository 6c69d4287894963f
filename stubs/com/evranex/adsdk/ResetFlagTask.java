/*
 * Stand-in for the com.evranex.adsdk ad SDK's timer task that lets the banner open again: it
 * clears AdBannerView.opening.
 */
package com.evranex.adsdk;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	final CaseeWebAdPanel panel;

	ResetFlagTask(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		AdBannerView.opening = false;
	}
}
