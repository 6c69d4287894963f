/*
 * Stand-in for the com.mt.airad ad SDK's ad container: its toggle button slides the ad out, or
 * back in, through AnimationHelper.
 */
package com.mt.airad;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

class AdLayout extends RelativeLayout {
	private final Activity activity;
	private final AnimationHelper animationHelper;

	AdLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		this.animationHelper = new AnimationHelper(activity);
	}

	void toggle() {
		if (getChildCount() > 1 && getChildAt(1).getVisibility() == View.VISIBLE) {
			animationHelper.slideOutAd(activity, this);
		} else {
			animationHelper.rotateAd(activity, this, false);
		}
	}
}
