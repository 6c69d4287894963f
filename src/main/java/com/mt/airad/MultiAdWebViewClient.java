/*
 * Relays page lifecycle events of a multi-ad web view to its MultiAD, enabling its button when a
 * page finishes and flagging load errors.
 */
package com.mt.airad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MultiAdWebViewClient extends WebViewClient {	
	final MultiAD ad;
	
	MultiAdWebViewClient(MultiAD ad) {
		super();
		this.ad = ad;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.ad.onPageLoaded();
		this.ad.button.setEnabled(true);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.ad.onPageStarted();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		this.ad.loadFailed = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
		
	}

	/**
	 * Links with the listed schemes go to the system as ACTION_VIEW intents; every other URL loads
	 * in the same view. Returning true tells the WebView the app handled each link.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:") || url.startsWith("market:")
				|| url.startsWith("smsto:") || url.startsWith("sms:")
				|| url.startsWith("content:")){
			this.ad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		else {
			view.loadUrl(url);
		}
		return true; 
	}
	 
}
