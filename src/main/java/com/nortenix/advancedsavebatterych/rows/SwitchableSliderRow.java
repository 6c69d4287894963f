package com.nortenix.advancedsavebatterych.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.nortenix.advancedsavebatterych.R;
import com.nortenix.advancedsavebatterych.model.MinMaxSetting;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingRow;

/**
 * Shows either a LinkRow or a MinMaxRow for one setting in a ViewSwitcher, chosen by
 * setting.checked.
 */
public class SwitchableSliderRow implements View.OnClickListener, SettingRow {
    private LinkRow linkRow;
    private MinMaxRow sliderRow;
    private ViewSwitcher flipper;
    private MinMaxSetting setting;
    private LayoutInflater inflater;
    private ToggleButton toggle;
    private Context ctx;
    private int displayedChild = -1;
    /**
     * Each child row is added at most once per createView, so the switcher holds at most two. The
     * first child added gets index 0 whatever its kind, and displayedChild is the index of the row
     * that setting.checked picks.
     */
    private void updateState(MinMaxSetting setting, ToggleButton btn) {
        boolean linkMinMax = setting.checked;
        ViewSwitcher flipper = this.flipper;

        // each child row is created on first use and added to the switcher
        if (linkMinMax) {
            LinkRow linkRow = this.linkRow;
            Context ctx = this.ctx;
            if (linkRow == null) {
                linkRow = new LinkRow();
                this.linkRow = linkRow;
                flipper.addView(linkRow.createView(inflater, setting, null, ctx));
            }
            // createView returns the row's one view, so this is the index of the row to show
            displayedChild = flipper.indexOfChild(linkRow.createView(inflater, setting, null, ctx));
            linkRow.bindValues();
        } else {
            MinMaxRow sliderRow = this.sliderRow;
            Context ctx = this.ctx;
            if (sliderRow == null) {
                sliderRow = new MinMaxRow();
                this.sliderRow = sliderRow;
                flipper.addView(sliderRow.createView(inflater, setting, null, ctx));
            }
            // createView returns the row's one view, so this is the index of the row to show
            displayedChild = flipper.indexOfChild(sliderRow.createView(inflater, setting, null, ctx));
            sliderRow.bindValues();
        }

        flipper.setDisplayedChild(displayedChild);
        btn.setChecked(linkMinMax);
        btn.setEnabled(setting.enabled);
    }
    @Override
    public View createView(LayoutInflater inflater, SettingItem setting, View convertView, Context context) {
        // Every call builds a fresh view, so the child rows and the index must be reset first.
        sliderRow = null;
        linkRow = null;
        displayedChild = -1;
        this.inflater = inflater;
        this.ctx = context;
        this.setting = (MinMaxSetting) setting;
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.row_switchable_slider_view, null);
        ViewSwitcher flipper = (ViewSwitcher) v.findViewById(R.id.switcher);
        this.flipper = flipper;
        flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_out_down));
        flipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_up));
        // The first child appears without the slide animation.
        flipper.setAnimateFirstView(false);
        ToggleButton toggle = (ToggleButton) v.findViewById(R.id.toggle);
        this.toggle = toggle;
        toggle.setOnClickListener(this);
        updateState(this.setting, toggle);
        return v;
    }

    @Override
    public void refresh() {
        updateState(setting, toggle);
    }
    @Override
    public void onClick(View v) {
        // 0 becomes 1 and 1 becomes 0. The switcher only moves on the next updateState, which also
        // adds the other child if it is missing.
        displayedChild = 1 - displayedChild;
        ToggleButton toggle = this.toggle;
        MinMaxSetting setting = this.setting;
        // the button has already flipped itself; undo that and let the setting apply the new state
        boolean linked = toggle.isChecked();
        toggle.toggle();
        setting.onToggle(linked);
    }
}
