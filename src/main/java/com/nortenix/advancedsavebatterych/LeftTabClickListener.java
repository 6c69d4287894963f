/*
 * Switches to page 0 when the left tab is tapped. The previously current tab's background is reset
 * first, while currentTab still holds its id; then this tab's id is recorded and its pressed
 * drawable shown.
 */
package com.nortenix.advancedsavebatterych;

import android.view.View;

public class LeftTabClickListener implements View.OnClickListener {
	public LeftTabClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.updateTabBackground(activity.currentTab);
		activity.switchPage(0);
		activity.currentTab = v.getId();
		activity.leftButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.leftbutton2));
	}

	private final MainSettingsActivity activity;
}
