package com.nortenix.advancedsavebatterych;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OK in the remove dialog: drops the entry at position from the shown lists and from the stored
 * comma list, whose order the shown lists follow.
 */
class RemoveIgnoreItemListener implements DialogInterface.OnClickListener {
	RemoveIgnoreItemListener(final IgnoreListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		List<String> packages = new ArrayList<String>(Arrays.asList(activity.getIgnoreList()));
		packages.remove(position);
		activity.appLabels.remove(position);
		activity.appIcons.remove(position);
		activity.prefs.edit().putString("ignorelist", TextUtils.join(",", packages)).commit();
		activity.refreshList();
	}

	private final IgnoreListActivity activity;
	private final int position;
}
