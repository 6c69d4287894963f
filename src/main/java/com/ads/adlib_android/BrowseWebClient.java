package com.ads.adlib_android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowseWebClient extends WebViewClient
{
	final AdBrowseActivity activity;

	BrowseWebClient(AdBrowseActivity activity)
	{
		super();
		this.activity= activity;
	}

	public final void onPageFinished(WebView view, String url)
	{
		if (!activity.pageFinishedOnce)
		{
			AdLog.debug("newFeeUri in browser:" + activity.feedUri);
			if (!activity.feedUri.equals(""))
				new FeedUrlThread(activity.feedUri).start();
			activity.pageFinishedOnce = true;
		}
		if ((activity.webView.canGoBack()) && (!activity.webView.canGoForward()))
		{
			activity.forwardButton.setImageBitmap(activity.forwardNormalBitmap);
			activity.backButton.setImageDrawable(NavButton.createStateDrawable(activity.backSelectBitmap, activity.backNormalBitmap, activity.backPressedBitmap));
			activity.backButton.setEnabled(true);
			activity.forwardButton.setEnabled(false);
		}
		else if ((activity.webView.canGoForward()) && (!activity.webView.canGoBack()))
		{
			activity.backButton.setImageBitmap(activity.backNormalBitmap);
			activity.forwardButton.setImageDrawable(NavButton.createStateDrawable(activity.forwardSelectBitmap, activity.forwardNormalBitmap, activity.forwardPressedBitmap));
			activity.forwardButton.setEnabled(true);
			activity.backButton.setEnabled(false);
		}
		else if ((activity.webView.canGoBack()) && (activity.webView.canGoForward()))
		{
			activity.backButton.setImageDrawable(NavButton.createStateDrawable(activity.backSelectBitmap, activity.backNormalBitmap, activity.backPressedBitmap));
			activity.forwardButton.setImageDrawable(NavButton.createStateDrawable(activity.forwardSelectBitmap, activity.forwardNormalBitmap, activity.forwardPressedBitmap));
			activity.backButton.setEnabled(true);
			activity.forwardButton.setEnabled(true);
		}
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		activity.urlEditText.setText(url);
		AdLog.debug("onPageStarted");
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
