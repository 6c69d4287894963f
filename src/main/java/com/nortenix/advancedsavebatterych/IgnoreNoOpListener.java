package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;

/**
 * Cancel in the remove dialog: the dialog closes and the list stays as it is.
 */
class IgnoreNoOpListener implements DialogInterface.OnClickListener {
	IgnoreNoOpListener(final IgnoreListActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
