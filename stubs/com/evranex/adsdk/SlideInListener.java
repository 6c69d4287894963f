/*
 * Stand-in for the com.evranex.adsdk ad SDK's listener on the ad panel sliding in: when it ends,
 * CaseeWebAdPanel.loadAdList runs.
 */
package com.evranex.adsdk;

import android.view.animation.Animation;

class SlideInListener implements Animation.AnimationListener {
	final CaseeWebAdPanel panel;

	SlideInListener(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void onAnimationEnd(Animation animation) {
		panel.loadAdList();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
