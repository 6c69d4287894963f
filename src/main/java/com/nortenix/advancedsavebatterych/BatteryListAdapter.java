package com.nortenix.advancedsavebatterych;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The estimated-time rows: icon resource, label and time from three parallel lists.
 */
public class BatteryListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List labels;
	private final List values;
	private final List icons;

	public BatteryListAdapter(Context context, List labels, List values, List icons) {
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
		this.values = values;
		this.icons = icons;
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_row, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.icon_view))
				.setImageResource((Integer) icons.get(position));
		((TextView) convertView.findViewById(R.id.title_view))
				.setText((String) labels.get(position));
		((TextView) convertView.findViewById(R.id.descr_view))
				.setText((String) values.get(position));
		return convertView;
	}
}
