/*
 * The EULA dialog's decline button passes false to onAnswered, the same answer that the cancel
 * listener gives.
 */
package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
	EulaDeclineListener(final EulaActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onAnswered(false);
	}

	private final EulaActivity activity;
}
