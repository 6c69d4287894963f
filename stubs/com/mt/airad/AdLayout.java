/*
 * Stand-in for the com.mt.airad ad SDK's ad container: its toggle button, through
 * ButtonClickListener, slides the ad out, or back in, through AnimationHelper.
 */
package com.mt.airad;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

class AdLayout extends RelativeLayout {
	private final Activity activity;
	private final AnimationHelper animationHelper;
	final Button button;

	AdLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		this.animationHelper = new AnimationHelper(activity);
		this.button = new Button(activity);
		this.button.setOnClickListener(new ButtonClickListener(this));
	}

	void toggle() {
		if (getChildCount() > 1 && getChildAt(1).getVisibility() == View.VISIBLE) {
			animationHelper.slideOutAd(activity, this);
		} else {
			animationHelper.rotateAd(activity, this, false);
		}
	}
}
