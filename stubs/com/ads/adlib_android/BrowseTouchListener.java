/*
 * Stand-in for the com.ads.adlib_android ad SDK's touch listener on the browser's web view: it
 * leaves every touch to the web view.
 */
package com.ads.adlib_android;

import android.view.MotionEvent;
import android.view.View;

final class BrowseTouchListener implements View.OnTouchListener
{
	final AdBrowseActivity activity;

	BrowseTouchListener(AdBrowseActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
}
