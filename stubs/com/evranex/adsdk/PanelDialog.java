/*
 * Stand-in for the com.evranex.adsdk ad SDK's dialog that holds the ad panel: a plain dialog
 * with the panel's loaded flag and selected ad.
 */
package com.evranex.adsdk;

import android.app.Dialog;
import android.content.Context;

class PanelDialog extends Dialog {
	final CaseeWebAdPanel panel;

	boolean loaded = false;

	int selectedIndex = 0;

	PanelDialog(CaseeWebAdPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}
}
