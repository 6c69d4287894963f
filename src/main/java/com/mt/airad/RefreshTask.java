/*
 * Timer job that triggers the ad requester's refresh only while the ad view's prefs are enabled.
 */
package com.mt.airad;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final AdView adView;
	RefreshTask(AdView adView)
	{
		this.adView = adView;
	}
	@Override
	public void run() {
		if(this.adView.prefs.enabled)
			this.adView.adRequester.refresh();
	}
	
}
