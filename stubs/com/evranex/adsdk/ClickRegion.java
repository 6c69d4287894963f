/*
 * Stand-in for the com.evranex.adsdk ad SDK's screen region of the ad panel: a rectangle.
 */
package com.evranex.adsdk;

import android.graphics.Rect;

class ClickRegion {
	final CaseeWebAdPanel panel;

	final Rect rect;

	ClickRegion(CaseeWebAdPanel panel, int left, int top, int width, int height) {
		this.panel = panel;
		this.rect = new Rect(left, top, left + width, top + height);
	}
}
