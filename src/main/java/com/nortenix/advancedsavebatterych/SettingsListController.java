/*
 * Fills a LinearLayout with one view per setting mode, plus a divider after each. It takes either
 * the modes before the type 101 separator or those after it, depending on SharedCounter.value. Row
 * i sits at child 2i and its divider at 2i + 1, and each row view carries its divider as its tag.
 * populateList keeps a slot unchanged when the row factory returns the view already there, swaps
 * it in place otherwise, appends when the slot is empty, and finally drops children past the last
 * filled pair.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingRow;

import java.util.ArrayList;

public class SettingsListController {
	private final LinearLayout listContainer;
	private final SettingsApplication app;

	public SettingsListController(View rootView, SettingsApplication app) {
		// The list is picked once, here: SharedCounter.value 1 picks ohter_list, any other value
		// picks settings_list.
		if (SharedCounter.value == 1) {
			listContainer = (LinearLayout) rootView.findViewById(R.id.ohter_list);
		} else {
			listContainer = (LinearLayout) rootView.findViewById(R.id.settings_list);
		}
		this.app = app;
	}

	/**
	 * Returns one less than the index of the first type 101 item, or the list size when there is
	 * none; e.g. a separator at index 5 gives 4.
	 */
	private int findSeparatorIndex(ArrayList list) {
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (((SettingItem) list.get(i)).type == 101) {
				n = i - 1;
				break;
			}
		}
		return n;
	}

	/**
	 * If the row view is already attached, it and the divider in its tag are removed from that
	 * parent first, since a view can have only one parent.
	 */
	private void detachRowViews(LinearLayout parent, int rowIndex, View rowView) {
		LinearLayout oldParent = (LinearLayout) rowView.getParent();
		if (oldParent != null) {
			View divider = (View) rowView.getTag();
			oldParent.removeView(rowView);
			oldParent.removeView(divider);
		}
	}

	public void populateList(Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ArrayList items = app.getModes();

		LinearLayout parent = listContainer;
		int separatorIndex = findSeparatorIndex(items);
		if (SharedCounter.value == 1) {
			// With 10 items and the separator at index 5, separatorIndex is 4, so items 1 to 4
			// fill children 0, 2, 4 and 6; item 0 is skipped.
			for (int i = 0; i < separatorIndex; i++) {
				int rowIndex = i * 2;

				View currentRow;
				// When the count equals rowIndex, getChildAt also returns null, so both cases
				// append.
				if (parent.getChildCount() < rowIndex) {
					currentRow = null;
				} else {
					currentRow = parent.getChildAt(rowIndex);
				}

				SettingItem item = (SettingItem) items.get(i + 1);
				SettingRow factory = item.getRowFactory();
				View newRow = factory.createView(inflater, item, null, activity);
				factory.refresh();

				if (currentRow == null) {
					detachRowViews(parent, rowIndex, newRow);
					parent.addView(newRow);
					ImageView divider = new ImageView(activity);
					divider.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
					parent.addView(divider);
					// The divider is stored on the row so a later swap or detach can find it.
					newRow.setTag(divider);
				} else if (currentRow != newRow) {
					parent.removeView(currentRow);
					detachRowViews(parent, rowIndex, newRow);
					parent.addView(newRow, rowIndex);

					// The divider after the replaced row stays where it is and is adopted by the
					// new row.
					View divider = parent.getChildAt(rowIndex + 1);
					newRow.setTag(divider);
				}
			}
		} else {
			// With the same 10 items, i runs from 5 to 8, so items 6 to 9 fill children 0 to 6.
			for (int i = separatorIndex + 1; i < items.size() - 1; i++) {
				int rowIndex = (i - separatorIndex - 1) * 2;

				View currentRow;
				if (parent.getChildCount() < rowIndex) {
					currentRow = null;
				} else {
					currentRow = parent.getChildAt(rowIndex);
				}

				SettingItem item = (SettingItem) items.get(i + 1);
				SettingRow factory = item.getRowFactory();
				View newRow = factory.createView(inflater, item, null, activity);
				factory.refresh();

				if (currentRow == null) {
					detachRowViews(parent, rowIndex, newRow);
					parent.addView(newRow);
					ImageView divider = new ImageView(activity);
					divider.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
					parent.addView(divider);
					newRow.setTag(divider);
				} else if (currentRow != newRow) {
					parent.removeView(currentRow);
					detachRowViews(parent, rowIndex, newRow);
					parent.addView(newRow, rowIndex);

					View divider = parent.getChildAt(rowIndex + 1);
					newRow.setTag(divider);
				}
			}
		}

		// Keeps the filled row and divider pairs; e.g. 4 rows keep 8 children and the rest go.
		int n = parent.getChildCount();
		// Both branches give 8 for the 10-item example above, keeping four row and divider pairs.
		int rowCount = (SharedCounter.value == 1 ? separatorIndex : items.size() - separatorIndex - 2) * 2;
		if (n > rowCount) {
			parent.removeViews(rowCount, n - rowCount);
		}
	}
}
