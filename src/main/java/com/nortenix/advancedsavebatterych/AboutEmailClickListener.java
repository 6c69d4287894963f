package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The About dialog's button: opens the mail composer with the app's name as subject.
 */
class AboutEmailClickListener implements DialogInterface.OnClickListener {
	AboutEmailClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startFirstActivity(intent);
	}

	private final MainSettingsActivity activity;
}
