/*
 * Handles messages for the main screen. Code 1 builds the killer list adapter from the activity's
 * label and icon lists, attaches it, and dismisses the scan dialog. Code 1002 sets the kill button
 * to killChosen; other codes do nothing here.
 */
package com.nortenix.advancedsavebatterych;

import android.os.Handler;
import android.os.Message;

class MainSettingsHandler extends Handler {
	MainSettingsHandler(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.updateTitle();
			activity.killerAdapter = new KillerListAdapter(activity,
					activity.appLabels, activity.appIcons, activity.rowIcons);
			activity.killerListView.setAdapter(activity.killerAdapter);
			try {
				activity.scanDialog.dismiss();
			} catch (Exception e) {
				// the dialog may already be gone
			}
			break;
		case 1002:
			activity.killButton.setText(activity.killChosen);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	private final MainSettingsActivity activity;
}
