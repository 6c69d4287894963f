/*
 * Stand-in for the com.mt.airad ad SDK's banner view: its UrlLoadHandler makes the web view, which
 * uses AdWebViewClient, and a loaded page is shown and schedules the next RefreshTask.
 */
package com.mt.airad;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;

class AdView extends RelativeLayout {
	private static final long REFRESH_DELAY = 30000;
	private final Timer timer = new Timer(true);
	final PrefsStore prefs;
	final AdRequester adRequester;
	WebView webView;
	final UrlLoadHandler urlLoadHandler = new UrlLoadHandler(this);

	AdView(AirAD air) {
		super(air.activity);
		this.prefs = PrefsStore.getInstance(air.activity);
		this.adRequester = new AdRequester(air);
	}

	WebView createWebView() {
		WebView view = new WebView(getContext());
		view.setWebViewClient(new AdWebViewClient(this, view));
		return view;
	}

	void onWebPageLoaded() {
		removeAllViews();
		addView(this.webView);
		this.timer.schedule(new RefreshTask(this), REFRESH_DELAY);
	}
}
