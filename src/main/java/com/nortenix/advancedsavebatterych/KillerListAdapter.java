package com.nortenix.advancedsavebatterych;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The killer list: an app row with the selection mark that rowIcons holds for it.
 */
public class KillerListAdapter extends AppListAdapter {
	private final List<Drawable> marks;

	public KillerListAdapter(Context context, List labels, List icons,
			List<Drawable> marks) {
		super(context, labels, icons);
		this.marks = marks;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((ImageView) row.findViewById(R.id.mark_view))
				.setImageDrawable(marks.get(position));
		return row;
	}
}
