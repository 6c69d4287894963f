/*
 * Stand-in for the com.ads.adlib_android ad SDK's browser download listener: a download is
 * handed to the system as a view intent from AdBrowseActivity.
 */
package com.ads.adlib_android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class BrowseDownloadListener implements DownloadListener
{
	final AdBrowseActivity activity;

	BrowseDownloadListener(AdBrowseActivity activity)
	{
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
