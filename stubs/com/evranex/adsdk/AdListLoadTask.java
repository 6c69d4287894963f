/*
 * Stand-in for the com.evranex.adsdk ad SDK's task that loads the list of further ads. The list
 * and its format are the ad network's own, so it loads none.
 */
package com.evranex.adsdk;

class AdListLoadTask implements Runnable {
	final CaseeWebAdPanel panel;

	AdListLoadTask(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void run() {
	}
}
