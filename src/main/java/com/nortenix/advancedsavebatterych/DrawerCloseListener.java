/*
 * Switches the drawer handle back to the open image when the sliding drawer closes;
 * DrawerOpenListener sets the close image.
 */
package com.nortenix.advancedsavebatterych;

import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	DrawerCloseListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onDrawerClosed() {
		activity.drawerHandle.setImageResource(R.drawable.open);
	}

	private final MainSettingsActivity activity;
}
