/*
 * Stand-in for the com.evranex.adsdk ad SDK's download button listener: a click goes to
 * CaseeWebAdPanel.openSelectedAd.
 */
package com.evranex.adsdk;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener {
	final CaseeWebAdPanel panel;

	DownloadButtonListener(CaseeWebAdPanel panel) {
		this.panel = panel;
	}

	public void onClick(View view) {
		panel.openSelectedAd();
	}
}
