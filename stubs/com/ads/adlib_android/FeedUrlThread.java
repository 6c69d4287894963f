/*
 * Stand-in for the com.ads.adlib_android ad SDK's thread that reports a shown ad's feed address.
 * Reports are the ad network's own, so it sends none.
 */
package com.ads.adlib_android;

final class FeedUrlThread extends Thread
{
	final String feedUri;

	FeedUrlThread(String feedUri)
	{
		this.feedUri = feedUri;
	}
}
