/*
 * Shows a tappable settings row with a title, description and icon but no toggle. The view is
 * inflated and bound once. Taps run the setting's action 0, and long presses go to the setting
 * when it has long-press info.
 */
package com.nortenix.advancedsavebatterych.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingRow;

public class LinkRow implements View.OnClickListener, View.OnLongClickListener, SettingRow {
    private View rowView; 
    private TextView titleView;
    private ImageView iconView;
    private TextView descrView;
    private SettingItem setting;

    /**
     * After the first call, the cached view is returned and the setting argument is ignored, so
     * the row keeps its first SettingItem. convertView is never used.
     */
    @Override
    public View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context) {
        View view;

        if (rowView != null) {
            view = rowView;
        } else {
            view = inflater.inflate(R.layout.row_setting_link, null);
            rowView = view;
            titleView = (TextView) view.findViewById(R.id.title_view);
            descrView = (TextView) view.findViewById(R.id.descr_view);
            iconView = (ImageView) view.findViewById(R.id.icon_view);
            LinearLayout clickableView = (LinearLayout) view.findViewById(R.id.clickable_left);
            this.setting = setting;
            clickableView.setOnClickListener(this);
            // long press is only offered when the setting has something to show for it
            clickableView.setOnLongClickListener(setting.longPressInfo != null ? this : null);
            bindValues();
        }
        return view;
    }
    @Override
    public void refresh() {
        bindValues();
    }
    /**
     * Package-visible so other row classes can rebind it. It needs createView to have run first,
     * or the view fields are still null.
     */
    void bindValues() {
        SettingItem setting = this.setting;
        descrView.setText(setting.description);
        titleView.setText(setting.title);
        iconView.setImageResource(setting.icon);
    }
    @Override
    public void onClick(View v) {
        setting.performAction(0);
    }
    @Override
    public boolean onLongClick(View v) {
        setting.onLongPress(v.getContext());
        return true;
    }
}
