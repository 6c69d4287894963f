/*
 * Stand-in for the com.evranex.adsdk ad SDK's dialog that holds the ad panel: a plain dialog
 * with the panel's loaded flag and selected ad. A tap in a bottom icon's region goes to what
 * the icon names: back, forward or reload of the panel's web view, open web (the current url in
 * the browser) or exit (CaseeWebAdPanel.slideOut).
 */
package com.evranex.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

class PanelDialog extends Dialog {
	final CaseeWebAdPanel panel;

	boolean loaded = false;

	int selectedIndex = 0;

	PanelDialog(CaseeWebAdPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			if (panel.backRegion.rect.contains(x, y)) {
				panel.webView.goBack();
			} else if (panel.forwardRegion.rect.contains(x, y)) {
				panel.webView.goForward();
			} else if (panel.refreshRegion.rect.contains(x, y)) {
				panel.webView.reload();
			} else if (panel.openWebRegion.rect.contains(x, y)) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(panel.currentUrl)));
			} else if (panel.exitRegion.rect.contains(x, y)) {
				panel.slideOut(getOwnerActivity());
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
