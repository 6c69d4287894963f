/*
 * Shows a settings row with a title, description, icon, an on/off toggle and an optional popup
 * button. createView inflates and binds the layout once and wires the handlers. refresh rebinds
 * the views from the SettingItem, including the toggle's checked and enabled state. Clicks and
 * long presses are passed back to the setting.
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

public class ToggleRow implements View.OnClickListener, View.OnLongClickListener, SettingRow {
    private View rootView;
    private SettingItem setting;
    private TextView titleView;
    private TextView descrView;
    private ImageView iconView;
    private ToggleButton toggle;
    /**
     * Needs createView to have run first, or the view fields are still null.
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
     * Later calls return the cached view and ignore their setting, so the row stays tied to the
     * first SettingItem. convertView is never used.
     */
    @Override
    public View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context) {
        View v;
        if (this.rootView != null)
            v = this.rootView;
        else {
            v = inflater.inflate(R.layout.row_setting_toggle, null);
            this.rootView = v;
            titleView = (TextView) v.findViewById(R.id.title_view);
            descrView = (TextView) v.findViewById(R.id.descr_view);
            ToggleButton toggle = (ToggleButton) v.findViewById(R.id.clicable_right);
            iconView = (ImageView) v.findViewById(R.id.icon_view);
            ImageButton btn = (ImageButton) v.findViewById(R.id.popup_button);
            btn.setVisibility(setting.hasPopup ? View.VISIBLE : View.GONE);
            LinearLayout clickableView = (LinearLayout) v.findViewById(R.id.clickable_left);
            toggle.setOnClickListener(this);
            btn.setOnClickListener(this);
            clickableView.setOnClickListener(this);
            // A null listener leaves long press without a handler when the setting has no
            // long-press info.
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
            // the button has already flipped itself; undo that and let the setting apply the new state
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
