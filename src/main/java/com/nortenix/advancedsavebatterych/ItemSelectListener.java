/*
 * Toggles the tapped row in or out of the kill selection. It keeps selectionMap, selectedPackages,
 * selectedIndexes and the row's icon in step. The kill button shows killChosen while anything is
 * selected and killAll when nothing is.
 */
package com.nortenix.advancedsavebatterych;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class ItemSelectListener implements AdapterView.OnItemClickListener {
	public ItemSelectListener(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int index,
							long val) {
		// A missing map entry makes get return null and intValue throw, so the tap is refused with
		// a toast and nothing changes.
		try {
			// fails when the package has no selection state
			activity.selectionMap
					.get(activity.packageNames.get(index)).intValue();
		} catch (Exception ex) {
			Toast.makeText(activity, "Error!Try again.", 1000).show();
			return;
		}

		if (activity.selectionMap
				.get(activity.packageNames.get(index)).intValue() == 0) {
			activity.rowIcons.set(index, activity.getResources()
					.getDrawable(R.drawable.row));
			activity.selectedPackages
					.add(activity.packageNames
							.get(index));
			Log.v("packageName", "12" + activity.packageNames.get(
					index));
			// The index is stored as a string, matching the String removal below and the parsing
			// in ConfirmClickListener.
			activity.selectedIndexes.add(Integer.toString(index));
			activity.selectionMap.put(activity.packageNames.get(index), 1);
		} else {
			activity.rowIcons.set(index, activity.getResources()
					.getDrawable(R.drawable.frame));
			activity.selectedPackages
					.remove(activity.packageNames.get(index));
			activity.selectedIndexes.remove(Integer.toString(index));
			activity.selectionMap.put(activity.packageNames.get(index), 0);
		}

		if (!activity.selectedPackages.isEmpty())
			activity.killButton.setText(activity.killChosen);
		else
			activity.killButton.setText(activity.killAll);

		activity.killerAdapter.notifyDataSetChanged();
	}

	private final MainSettingsActivity activity;
}
