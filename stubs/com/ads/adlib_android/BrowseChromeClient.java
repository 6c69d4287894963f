/*
 * Stand-in for the com.ads.adlib_android ad SDK's browser chrome client: page progress goes to
 * AdBrowseActivity's progress bar.
 */
package com.ads.adlib_android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowseChromeClient extends WebChromeClient
{
	final AdBrowseActivity activity;

	BrowseChromeClient(AdBrowseActivity activity)
	{
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress)
	{
		activity.progressBar.setProgress(newProgress);
	}
}
