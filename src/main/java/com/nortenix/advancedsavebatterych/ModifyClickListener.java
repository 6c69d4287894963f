/*
 * Opens ModifyActivity with an explicit intent when its view is clicked, using the main settings
 * activity as the launching context.
 */
package com.nortenix.advancedsavebatterych;

import android.content.Intent;
import android.view.View;

public class ModifyClickListener implements View.OnClickListener {
	public ModifyClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ModifyActivity.class);
		activity.startActivity(intent);
	}

	private final MainSettingsActivity activity;
}
