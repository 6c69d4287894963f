/*
 * Stand-in for the com.evranex.adsdk ad SDK's task that fills the ad panel: it loads the ad's
 * page into CaseeWebAdPanel's web view. It fetches no ad list.
 */
package com.evranex.adsdk;

class AdListFetchTask implements Runnable {
	final CaseeWebAdPanel panel;

	final String url;

	AdListFetchTask(CaseeWebAdPanel panel, String url) {
		this.panel = panel;
		this.url = url;
	}

	public void run() {
		panel.webView.post(new Runnable() {
			public void run() {
				panel.webView.loadUrl(url);
			}
		});
	}
}
