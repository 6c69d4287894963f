/*
 * Stand-in for the com.ads.adlib_android ad SDK's settings: the folder of cached ad files, which
 * the host AdViewFull sets.
 */
package com.ads.adlib_android;

final class AdConfig
{
	static String cachePath;
}
