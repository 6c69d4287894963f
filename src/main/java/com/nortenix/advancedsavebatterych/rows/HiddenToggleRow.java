/*
 * Shows a settings row with a title, description, icon and optional popup button, reusing the
 * toggle row's layout with the toggle hidden. createView inflates the layout once, wires the click
 * handlers and binds the SettingItem. refresh copies the item into the views again, and clicks and
 * long presses go back to the setting.
 */
package com.nortenix.advancedsavebatterych.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingRow;

public class HiddenToggleRow implements View.OnClickListener, View.OnLongClickListener, SettingRow {
    private View rootView;
    private SettingItem setting;
    private TextView titleView;
    private TextView descrView;
    private ImageView iconView;
    private ToggleButton toggle;
    /**
     * Needs createView to have run first, because the view fields stay null until the layout is
     * inflated.
     */
    private void bindValues() {
        SettingItem setting = this.setting;
        titleView.setText(setting.title);
        descrView.setText(setting.description);
        iconView.setImageResource(setting.icon);
        ToggleButton toggle = this.toggle;
        toggle.setChecked(setting.checked);
        toggle.setEnabled(setting.enabled);
    }
    /**
     * Only the first call inflates. Later calls return the cached view and ignore their setting,
     * so the row stays bound to the first SettingItem. convertView is never used.
     */
    @Override
    public View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context) {
        View v;

        if (rootView != null) {
            v = rootView;
        } else {
            v = inflater.inflate(R.layout.row_setting_toggle, null);
            rootView = v;
            titleView = (TextView) v.findViewById(R.id.title_view);
            descrView = (TextView) v.findViewById(R.id.descr_view);
            ToggleButton toggle = (ToggleButton) v. findViewById(R.id.clicable_right);
            // same layout as the toggle row, but without the toggle
            toggle.setVisibility(View.GONE);
            iconView = (ImageView) v.findViewById(R.id.icon_view);
            ImageButton btn = (ImageButton) v.findViewById(R.id.popup_button);
            btn.setVisibility(setting.hasPopup ? View.VISIBLE : View.GONE);
            LinearLayout clickableView = (LinearLayout) v.findViewById(R.id.clickable_left);
            toggle.setOnClickListener(this);
            btn.setOnClickListener(this);
            clickableView.setOnClickListener(this);
            // With no long-press info, a null listener is passed, so long press gets no handler.
            clickableView.setOnLongClickListener(setting.longPressInfo == null ? null : this);
            this.toggle = toggle;
            this.setting = setting;
            bindValues();
        }
        return v;
    }
    @Override
    public void refresh() {
        bindValues();
    }
    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton) {
            // isChecked already holds the state the button flipped to. toggle() undoes that flip,
            // so onToggle gets the requested state and the setting decides what is shown.
            boolean checked = toggle.isChecked();
            toggle.toggle();
            setting.onToggle(checked);
        } else if (v instanceof ImageButton) {
            setting.performAction(1);
        } else {
            setting.performAction(0);
        }
    }
    @Override
    public boolean onLongClick(View v) {
        setting.onLongPress(v.getContext());
        return true;
    }
}
