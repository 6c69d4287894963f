/*
 * The EULA dialog's accept button passes true to EulaActivity.onAnswered, where the decline and
 * cancel listeners pass false.
 */
package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {
	EulaAcceptListener(final EulaActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.onAnswered(true);
	}

	private final EulaActivity activity;
}
