/*
 * Handles a message carrying a parameter map by giving the ad view a new web view and loading the
 * HN value followed by BU.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class UrlLoadHandler extends Handler {
	final AdView adView;

	UrlLoadHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		HashMap params = (HashMap) msg.obj;
		this.adView.webView = this.adView.createWebView();
		this.adView.webView.loadUrl((String) params.get("HN") + (String) params.get("BU"));
	}

}
