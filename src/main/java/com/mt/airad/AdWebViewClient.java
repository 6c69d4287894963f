/*
 * Tags the given web view with true once its page finishes loading, then tells the owning ad view
 * through onWebPageLoaded.
 */
package com.mt.airad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {	
	final WebView webView;
	final AdView adView;
	
	AdWebViewClient(AdView adView, WebView webView) {
		super();
		this.adView = adView;
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		this.webView.setTag(true);
		this.adView.onWebPageLoaded();
	}

}
