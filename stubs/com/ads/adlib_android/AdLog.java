/*
 * Stand-in for the com.ads.adlib_android ad SDK's log: debug lines go to android.util.Log.
 */
package com.ads.adlib_android;

import android.util.Log;

final class AdLog
{
	static void debug(String msg)
	{
		Log.d("adlib", msg);
	}
}
