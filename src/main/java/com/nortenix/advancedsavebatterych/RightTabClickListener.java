/*
 * Switches to page 2 when the right tab is tapped. SharedCounter.value is set to 1 first, which
 * makes SettingsListController pick ohter_list and the items before the separator. The old tab's
 * background is reset before this tab is recorded and shown pressed.
 */
package com.nortenix.advancedsavebatterych;

import android.view.View;

public class RightTabClickListener implements View.OnClickListener {
	public RightTabClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SharedCounter.value = 1;
		activity.updateTabBackground(activity.currentTab);
		activity.switchPage(2);
		activity.setupOtherList();
		activity.currentTab = v.getId();
		activity.rightButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.rightbutton2));
	}

	private final MainSettingsActivity activity;
}
