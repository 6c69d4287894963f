/*
 * Stand-in for the com.ads.adlib_android ad SDK's key listener on the browser's address box:
 * Enter loads the typed address through AdBrowseActivity.
 */
package com.ads.adlib_android;

import android.view.KeyEvent;
import android.view.View;

final class BrowseKeyListener implements View.OnKeyListener
{
	final AdBrowseActivity activity;

	BrowseKeyListener(AdBrowseActivity activity)
	{
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			activity.loadPage(activity.checkUrl(activity.urlEditText.getText().toString()));
		return true;
	}
}
