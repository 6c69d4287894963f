/*
 * Adds a third parallel list to the app row: the base getView sets the icon and label, then
 * descr_view gets the String from values at the same position.
 */
package com.nortenix.advancedsavebatterych;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The estimated-time rows: icon resource, label and time from three parallel lists.
 */
public class BatteryListAdapter extends AppListAdapter {
	/**
	 * Needs one String per label; a shorter list fails on get for the last rows.
	 */
	private final List values;

	public BatteryListAdapter(Context context, List labels, List values, List icons) {
		super(context, labels, icons);
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.descr_view)).setText((String) values.get(position));
		return row;
	}
}
