/*
 * Switches to page 1 and rebuilds the screen list when the middle tab is tapped. The previous
 * tab's background is reset before this tab is recorded as current and shown pressed.
 */
package com.nortenix.advancedsavebatterych;

import android.view.View;

public class MiddleTabClickListener implements View.OnClickListener {
	public MiddleTabClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Set before setupScreenList; 0 makes SettingsListController use settings_list and the
		// items after the separator.
		SharedCounter.value = 0;
		activity.updateTabBackground(activity.currentTab);
		activity.switchPage(1);
		activity.setupScreenList();
		activity.currentTab = v.getId();
		activity.middleButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.middlebutton2));
	}

	private final MainSettingsActivity activity;
}
