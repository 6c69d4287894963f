/*
 * Stand-in for the com.mt.airad ad SDK's multi-ad view: a web view with MultiAdWebViewClient, the
 * page flags and button that it uses, and the start of activities for links it cannot show.
 */
package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

class MultiAD extends RelativeLayout {
	final Button button;
	final WebView webView;
	boolean loadFailed = false;

	MultiAD(Context context) {
		super(context);
		this.button = new Button(context);
		this.webView = new WebView(context);
		this.webView.setWebViewClient(new MultiAdWebViewClient(this));
	}

	void onPageStarted() {
	}

	void onPageLoaded() {
	}

	void startActivity(Intent intent) {
		getContext().startActivity(intent);
	}
}
