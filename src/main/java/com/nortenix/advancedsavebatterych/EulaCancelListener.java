package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;

/**
 * Back on the EULA dialog counts as declining.
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {
	EulaCancelListener(final EulaActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.onAnswered(false);
	}

	private final EulaActivity activity;
}
