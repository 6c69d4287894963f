/*
 * Stand-in for the com.evranex.adsdk ad SDK's listener on the ad panel sliding out: when it
 * ends, the panel's dialog closes.
 */
package com.evranex.adsdk;

import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {
	final CaseeWebAdPanel panel;

	SlideOutListener(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void onAnimationEnd(Animation animation) {
		panel.slidingOut = false;
		panel.panelVisible = false;
		panel.dialog.dismiss();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
