/*
 * Stand-in for the com.evranex.adsdk ad SDK's listener on the ad panel's hand animation: the
 * hand is hidden when the animation ends.
 */
package com.evranex.adsdk;

import android.view.View;
import android.view.animation.Animation;

class HandAnimationListener implements Animation.AnimationListener {
	final CaseeWebAdPanel panel;

	HandAnimationListener(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void onAnimationEnd(Animation animation) {
		panel.handLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
