/*
 * Stand-in for the com.evranex.adsdk ad SDK's request helper: it opens a plain connection for
 * posting. The request parameters are the ad network's own, so it adds none.
 */
package com.evranex.adsdk;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class RequestHelper {
	static String buildParams(Context context, CaseeAdView adView) {
		return "";
	}

	static HttpURLConnection openConnection(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		return conn;
	}
}
