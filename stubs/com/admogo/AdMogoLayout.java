/*
 * Stand-in for the AdMogo ad SDK's banner layout: an empty view that takes the app id and a
 * maximum height. It shows no ad and reaches no network.
 */
package com.admogo;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMogoLayout extends LinearLayout {
	private final String appId;
	private int maxHeight;

	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
		this.appId = appId;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (maxHeight > 0 && getMeasuredHeight() > maxHeight) {
			setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
}
