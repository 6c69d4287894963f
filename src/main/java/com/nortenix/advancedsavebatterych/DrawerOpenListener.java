/*
 * Shows the close image on the drawer handle once the sliding drawer opens; DrawerCloseListener
 * restores the open image.
 */
package com.nortenix.advancedsavebatterych;

import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	DrawerOpenListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onDrawerOpened() {
		activity.drawerHandle.setImageResource(R.drawable.close);
	}

	private final MainSettingsActivity activity;
}
