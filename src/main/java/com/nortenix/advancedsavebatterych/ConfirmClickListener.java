/*
 * Handles the kill button in two modes, chosen by the button's current text. When it reads
 * killAll, every listed package except this app's own is passed to restartPackage, and the row
 * lists are reset to a single row for this app. Otherwise only the selected rows are removed and
 * their packages restarted; selection state is then cleared and the button returns to killAll. In
 * both cases the killer adapter is notified last.
 */
package com.nortenix.advancedsavebatterych;

import android.util.Log;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
	public ConfirmClickListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.killButton.getText().equals(activity.killAll)) {
			int i = 0;

			for (; i < activity.packageNames.size(); ++i) {
				String packageName = activity.packageNames.get(i);

				// This app's own package is skipped so that it is not restarted.
				if (!packageName
						.equals("com.nortenix.advancedsavebatterych"))
					activity.am.restartPackage(packageName);
				else
					continue;
			}

			activity.appLabels.clear();
			activity.appIcons.clear();
			activity.rowIcons.clear();
			activity.packageNames.clear();
			// After the reset, the four lists hold exactly one aligned entry: this app's row.
			activity.appLabels.add(activity
					.getString(R.string.app_name));
			activity.appIcons.add(activity.getResources().getDrawable(R.drawable.icon));
			activity.rowIcons.add(activity.getResources().getDrawable(R.drawable.frame));
			activity.packageNames.add("com.nortenix.advancedsavebatterych");
			activity.updateTitle();
		} else {
			// selectedIndexes holds row positions as strings; they are parsed so they can be
			// sorted numerically.
			String[] arrayOfString =  activity.selectedIndexes.toArray(new String[activity.selectedIndexes.size()]);
			int[] arrayOfInt = new int[arrayOfString.length];

			for (int k = 0; k < arrayOfString.length; ++k) {
				arrayOfInt[k] = Integer.parseInt(arrayOfString[k]);
			}

			// Bubble sort into ascending order, which the offset removal below relies on.
			for (int i = 1; i < arrayOfInt.length; ++i) {
				for (int j = 0; j < arrayOfInt.length - i; ++j) {
					if (arrayOfInt[j] > arrayOfInt[j + 1]) {
						int temp = arrayOfInt[j];
						arrayOfInt[j] = arrayOfInt[j + 1];
						arrayOfInt[j + 1] = temp;
					}
				}
			}

			for (int k = 0; k < arrayOfInt.length; ++k) {
				Log.v("array c", "is" + arrayOfInt[k]);
			}

			// indexes are sorted, so each removal shifts the later ones down by one
			int count = 0;
			// e.g. selected rows 5 and 2 sort to [2, 5]; row 2 is removed, then 5 - 1 = 4.
			for (int k = 0; k < activity.selectedIndexes.size(); ++k) {
				activity.appLabels.remove(arrayOfInt[k] - count);
				activity.appIcons.remove(arrayOfInt[k] - count);
				activity.rowIcons
						.remove(arrayOfInt[k] - count);
				++count;
			}

			int index = 0;

			// packageNames is pruned by value rather than by position, so it needs no offset.
			while (index < activity.selectedPackages.size()) {
				String packageName;
				Log.v("packageName", "12"
						+ activity.selectedPackages
						.get(index));

				if (!activity.selectedPackages.get(index)
						.equals("com.nortenix.advancedsavebatterych")) {
					packageName = activity.selectedPackages
							.get(index);
					activity.am.restartPackage(packageName);
				} else {
					// Selecting this app's own row finishes the activity instead of restarting it;
					// the loop still goes on through the remaining packages.
					activity.finish();
				}

				activity.packageNames.remove(activity.selectedPackages
						.get(index));
				++index;
			}
			activity.selectedIndexes.clear();
			activity.selectedPackages.clear();
			activity.killButton.setText(activity.killAll);
			activity.updateTitle();
		}
		activity.killerAdapter.notifyDataSetChanged();
	}

	private final MainSettingsActivity activity;
}
