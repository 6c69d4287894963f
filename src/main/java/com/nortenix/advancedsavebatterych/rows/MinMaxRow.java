/*
 * Shows a slider row with min and max buttons for a MinMaxSetting. A percentage popup appears
 * above the row while the slider is dragged. Each drag step calls the setting's updateValue, and a
 * finished drag or a button press also calls performAction(1). The popup and its label are built
 * on the first drag from the stored inflater and context.
 */
package com.nortenix.advancedsavebatterych.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.model.MinMaxSetting;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingRow;

public class MinMaxRow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SettingRow {
    private PopupWindow popup;
    private MinMaxSetting setting;
    private LayoutInflater inflater;
    /**
     * Stays null until the first drag builds the popup, so percentages are only drawn after that.
     */
    private TextView label;
    private Context ctx;
    private SeekBar slider;
    private TextView descrView;
    private LinearLayout v;
    private ImageButton min;
    private ImageButton max;
    /**
     * Example: min 10, max 60, value 35 gives (35-10)*100/50 = 50 %. The division is integer, so
     * results are truncated.
     */
    private void updatePercent(MinMaxSetting setting) {
        TextView label = this.label;
        if (label != null) {
            int min = setting.min, max = setting.max, val = setting.value;
            // a 0..100 range already is a percentage
            int percent = max == 100 && min == 0 ? val : (val-min)*100 / (max-min);
            label.setText(percent+" %");
        }
    }
    /**
     * Only the first call inflates; later calls return the cached view. The setting must be a
     * MinMaxSetting, or the cast throws ClassCastException.
     */
    @Override
    public View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context) {
        LinearLayout v;

        if (this.v != null)
            v = this.v;
        else {
            this.inflater = inflater;
            this.ctx = context;
            MinMaxSetting minMax = (MinMaxSetting) setting;
            v = (LinearLayout) inflater.inflate(R.layout.row_setting_minmax_slider, null);
            this.v = v;
            SeekBar slider = (SeekBar) v.findViewById(R.id.slider_view);
            this.slider = slider;
            descrView = (TextView) v.findViewById(R.id.descr_view);
            ImageButton min = (ImageButton) v.findViewById(R.id.min_button);
            ImageButton max = (ImageButton) v.findViewById(R.id.max_button);
            slider.setOnSeekBarChangeListener(this);
            slider.setOnClickListener(this);
            max.setOnClickListener(this);
            min.setOnClickListener(this);
            min.setImageResource(minMax.minIcon);
            max.setImageResource(minMax.maxIcon);
            this.min = min;
            this.max = max;
            this.setting = minMax;
            bindValues();
        }
        return v;
    }
    @Override
    public void refresh() {
        bindValues();
    }

    void bindValues() {
        SeekBar slider = this.slider;
        MinMaxSetting setting = this.setting;
        // The SeekBar counts from 0 up to setting.max, and its progress is set straight from
        // setting.value.
        slider.setMax(setting.max);
        slider.setProgress(setting.value);
        String descr = setting.description;
        TextView descrView = this.descrView;
        descrView.setText(descr);
        descrView.setVisibility(descr == null ? View.GONE : View.VISIBLE);
        updatePercent(setting);
    }
    @Override
    public void onClick(View v) {
        MinMaxSetting setting = this.setting;
        // A min or max press snaps the value and the slider to that end. A click on the slider
        // itself skips this and only reports the current value.
        if (v.equals(min)) {
            setting.value = setting.min;
            slider.setProgress(setting.value);
        } else if (v.equals(max)) {
            setting.value = setting.max;
            slider.setProgress(setting.value);
        }
        updatePercent(setting);
        setting.updateValue(setting.value);
        setting.performAction(1);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false and are ignored here, so only
        // user drags call updateValue.
        if (fromUser) {
            setting.updateValue(progress);
            updatePercent(setting);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LinearLayout v = this.v;
        PopupWindow popup = this.popup;

        // the percentage popup is built lazily on the first drag
        if (popup == null) {
            Context ctx = this.ctx;
            TextView label = (TextView) inflater.inflate(R.layout.popup_text, null);
            this.label = label;
            // The 70x56 dp popup is converted to pixels. At density 2 it is 140x112 px. The x
            // offset for a 400 px row is (400-140)/2 = 130. The y offset for a 100 px row is -(100
            // + 93) = -193, which lifts the popup above the row.
            float density = ctx.getResources().getDisplayMetrics().density;
            popup = new PopupWindow(label, (int) (70*density), (int) (56*density));
            popup.setBackgroundDrawable(ctx.getResources().getDrawable(android.R.drawable.alert_dark_frame));
            popup.setContentView(label);
            this.popup = popup;
            updatePercent(setting);
        }

        // centred horizontally above the row
        popup.showAsDropDown(v, (v.getWidth() - popup.getWidth())/2, -(v.getHeight() + (int) (popup.getHeight()/1.2)));
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The popup exists here because a drag always starts before it stops. performAction(1)
        // fires once per drag, while updateValue fires on every move.
        popup.dismiss();
        setting.performAction(1);
    }
}
