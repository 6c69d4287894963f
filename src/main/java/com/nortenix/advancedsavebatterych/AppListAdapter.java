/*
 * Adapts two parallel lists into list rows: getCount and getItem follow labels, and getView fills
 * the icon and title at the same position. Subclasses call getView first, then fill the extra
 * views of the same row.
 */
package com.nortenix.advancedsavebatterych;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per app: its icon (a drawable or a resource id) and label, from two parallel lists.
 */
public class AppListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Each entry is a String, cast in getView; the count of rows is labels.size().
	 */
	private final List labels;
	/**
	 * Each entry is either a Drawable or an Integer resource id. The list must be at least as long
	 * as labels.
	 */
	private final List icons;

	public AppListAdapter(Context context, List labels, List icons) {
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
		this.icons = icons;
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return labels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates app_row only when the list has no recycled row to hand back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_row, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon_view);
		if (icons.get(position) instanceof Drawable) {
			icon.setImageDrawable((Drawable) icons.get(position));
		} else {
			icon.setImageResource((Integer) icons.get(position));
		}
		((TextView) convertView.findViewById(R.id.title_view))
				.setText((String) labels.get(position));
		return convertView;
	}
}
