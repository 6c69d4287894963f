/*
 * Stand-in for the com.evranex.adsdk ad SDK's handler of the ad panel: it shows the toast text
 * that CaseeWebAdPanel.showToast sends (message 3).
 */
package com.evranex.adsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
	final CaseeWebAdPanel panel;

	MessageHandler(CaseeWebAdPanel panel) {
		super(Looper.getMainLooper());
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			Toast.makeText(panel.context, msg.getData().getString("toast"),
					Toast.LENGTH_SHORT).show();
		}
	}
}
