/*
 * Stand-in for the com.evranex.adsdk ad SDK's web view client: page start and finish go to
 * CaseeWebAdPanel's spinner and navigation icons.
 */
package com.evranex.adsdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
	final CaseeWebAdPanel panel;

	AdWebViewClient(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		panel.startSpinner();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		panel.loadingView.clearAnimation();
		panel.updateNavButtons();
	}
}
