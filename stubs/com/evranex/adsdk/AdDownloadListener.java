/*
 * Stand-in for the com.evranex.adsdk ad SDK's web view download listener: a download from the
 * ad page goes to CaseeWebAdPanel.loadUrl.
 */
package com.evranex.adsdk;

import android.webkit.DownloadListener;

class AdDownloadListener implements DownloadListener {
	final CaseeWebAdPanel panel;

	AdDownloadListener(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		panel.loadUrl(url);
	}
}
