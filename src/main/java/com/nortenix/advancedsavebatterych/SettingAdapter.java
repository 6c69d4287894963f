/*
 * Adapts a list of SettingItem objects to list rows, choosing a separator, empty spacer or setting
 * layout from each item's type. A recycled row is reused as is when it already holds the needed
 * layout. This adapter is also the listener for each row's wrench button, and a click opens the
 * item tagged on that button.
 */
package com.nortenix.advancedsavebatterych;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.model.SettingItem;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter implements View.OnClickListener {
	private static final ViewGroup.LayoutParams FULL_WIDTH_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	private LayoutInflater inflater;
	private ArrayList items;
	private float density;

	public SettingAdapter(Context ctx, ArrayList list) {
		inflater = LayoutInflater.from(ctx);
		items = list;
		density = ctx.getResources().getDisplayMetrics().density;
		// Each item gets its position written into it once, here; items added to the list later
		// are not indexed by this adapter.
		for (int i = 0, n = list.size(); i < n; i++) {
			((SettingItem) list.get(i)).index = i;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because separator rows are disabled, as isEnabled decides.
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's type serves as the row id, so rows of the same type share an id.
		return ((SettingItem) items.get(position)).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row starts as the placeholder container; the child inside it decides what kind of
		// row it is.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_layout_placeholder,
					null);
		}
		LinearLayout layout = (LinearLayout) convertView;
		SettingItem item = (SettingItem) items.get(position);

		// types 100 and 101 are separator rows, -1 is an empty spacer row
		switch (item.type) {
		case 100:
		case 101: {
			View v = layout.findViewById(R.id.separator);
			// A recycled row without the separator view held another kind of row, so it is emptied
			// and the separator layout is inflated; when the view is present, inflating is
			// skipped.
			if (v == null) {
				layout.removeAllViews();
				v = inflater.inflate(R.layout.row_layout_separator, null);
				layout.addView(v, FULL_WIDTH_PARAMS);
			}
			TextView titleView = (TextView) v.findViewById(R.id.title);
			titleView.setText(item.title);
			layout.setMinimumHeight(0);
			break;
		}
		case -1:
			layout.removeAllViews();
			// Spacer height is 58 dp in pixels, e.g. 116 at density 2.0.
			layout.setMinimumHeight((int) (58 * density));
			break;
		default: {
			View v = layout.findViewById(R.id.settings);
			if (v == null) {
				layout.removeAllViews();
				v = inflater.inflate(R.layout.row_layout_setting, null);
				layout.addView(v, FULL_WIDTH_PARAMS);
			}
			ImageView iv = (ImageView) v.findViewById(R.id.icon_view);
			iv.setImageResource(item.icon);
			TextView titleView = (TextView) v.findViewById(R.id.title_view);
			titleView.setText(item.title);
			ImageButton btn = (ImageButton) v.findViewById(R.id.wrench);
			// The wrench button appears only for items with an action, and its tag lets onClick
			// find the item.
			boolean show = item.action != null;
			btn.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				btn.setTag(item);
				btn.setOnClickListener(this);
			}
			layout.setMinimumHeight(0);
			break;
		}
		}
		layout.requestLayout();
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Types 100 and above, the separators, are not clickable; the -1 spacer and setting rows
		// are.
		return ((SettingItem) items.get(position)).type < 100;
	}

	@Override
	public void onClick(View v) {
		SettingItem item = (SettingItem) v.getTag();
		item.open(v.getContext());
	}
}
