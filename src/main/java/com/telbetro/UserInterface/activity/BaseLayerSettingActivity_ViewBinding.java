/*
 * Wires a BaseLayerSettingActivity to its layout. The constructor finds twenty-five views in the
 * source hierarchy and stores them in the activity's fields. It then attaches click handlers to
 * the red, green and blue rows, which call onChooseRed, onChooseGreen and onChooseBlue. Those
 * three rows are also kept here so unbind can detach their listeners. unbind nulls every field it
 * set and the stored rows, and calling it a second time throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

/**
 * Holds the activity reference while the binding is live; a non-null target is what marks the
 * binding as not yet cleared.
 */
public class BaseLayerSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private BaseLayerSettingActivity target;
    /**
     * Row views kept only so unbind can clear their click listeners, since the activity has no
     * fields for them.
     */
    private View viewRed;
    private View viewGreen;
    private View viewBlue;

    @UiThread
    public BaseLayerSettingActivity_ViewBinding(BaseLayerSettingActivity target) {
        // Searches from the window's decor view, so any view in the activity's content can be
        // found; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseLayerSettingActivity_ViewBinding(final BaseLayerSettingActivity target, View source) {
        this.target = target;

        // Reused temporary for the three click-bound rows.
        View view;
        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type. A layout that drops one of these ids therefore fails at bind time rather
        // than later.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
        target.linType1 = Utils.findRequiredViewAsType(source, R.id.lin_type_1, "field 'linType1'", LinearLayout.class);
        target.linType2 = Utils.findRequiredViewAsType(source, R.id.lin_type_2, "field 'linType2'", LinearLayout.class);
        target.relFieldSetting = Utils.findRequiredViewAsType(source, R.id.rel_field_setting, "field 'relFieldSetting'", RelativeLayout.class);
        target.relRenderSetting = Utils.findRequiredViewAsType(source, R.id.rel_render_setting, "field 'relRenderSetting'", RelativeLayout.class);
        target.relLayerQuery = Utils.findRequiredViewAsType(source, R.id.rel_layer_query, "field 'relLayerQuery'", RelativeLayout.class);
        target.tvRedValue = Utils.findRequiredViewAsType(source, R.id.tv_red_value, "field 'tvRedValue'", TextView.class);
        target.tvGreenValue = Utils.findRequiredViewAsType(source, R.id.tv_green_value, "field 'tvGreenValue'", TextView.class);
        target.tvBlueValue = Utils.findRequiredViewAsType(source, R.id.tv_blue_value, "field 'tvBlueValue'", TextView.class);
        target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
        target.RelBorderColor = Utils.findRequiredViewAsType(source, R.id.rel_border_color, "field 'RelBorderColor'", RelativeLayout.class);
        target.minScaleLayout = Utils.findRequiredViewAsType(source, R.id.min_scale_layout, "field 'minScaleLayout'", RelativeLayout.class);
        target.maxScaleLayout = Utils.findRequiredViewAsType(source, R.id.max_scale_layout, "field 'maxScaleLayout'", RelativeLayout.class);
        target.minScaleView = Utils.findRequiredViewAsType(source, R.id.min_scale, "field 'minScaleView'", TextView.class);
        target.maxScaleView = Utils.findRequiredViewAsType(source, R.id.max_scale, "field 'maxScaleView'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_nomal, "field 'seekBar'", SeekBar.class);
        target.layerNameView = Utils.findRequiredViewAsType(source, R.id.layerName, "field 'layerNameView'", TextView.class);
        target.layerTypeView = Utils.findRequiredViewAsType(source, R.id.layerType, "field 'layerTypeView'", TextView.class);
        target.recordTotalView = Utils.findRequiredViewAsType(source, R.id.recordTotal, "field 'recordTotalView'", TextView.class);
        target.layerProj = Utils.findRequiredViewAsType(source, R.id.layerProj, "field 'layerProj'", TextView.class);
        target.projectPath = Utils.findRequiredViewAsType(source, R.id.projectPath, "field 'projectPath'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        // The colour rows are looked up as plain Views because only their click is bound; the
        // description string names the handler method for the error message.
        view = Utils.findRequiredView(source, R.id.rel_red, "method 'onChooseRed'");
        viewRed = view;
        // The debouncing listener ignores a click that arrives before earlier clicks are
        // re-enabled, so a fast double tap reaches onChooseRed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseRed();
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_green, "method 'onChooseGreen'");
        viewGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseGreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_blue, "method 'onChooseBlue'");
        viewBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseBlue();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Nulling the field before clearing anything makes the binding inert first, so a second
        // unbind fails at the check above.
        BaseLayerSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these references lets the view hierarchy be released even if the activity
        // object outlives it; activity code must not use these fields after unbind.
        target.btnBack = null;
        target.tvTitle = null;
        target.tvFinish = null;
        target.viewTitle = null;
        target.linType1 = null;
        target.linType2 = null;
        target.relFieldSetting = null;
        target.relRenderSetting = null;
        target.relLayerQuery = null;
        target.tvRedValue = null;
        target.tvGreenValue = null;
        target.tvBlueValue = null;
        target.tvFileType = null;
        target.RelBorderColor = null;
        target.minScaleLayout = null;
        target.maxScaleLayout = null;
        target.minScaleView = null;
        target.maxScaleView = null;
        target.seekBar = null;
        target.layerNameView = null;
        target.layerTypeView = null;
        target.recordTotalView = null;
        target.layerProj = null;
        target.projectPath = null;
        target.tvPercent = null;

        // Listeners are detached before the row references are dropped because each anonymous
        // listener holds the activity.
        viewRed.setOnClickListener(null);
        viewRed = null;
        viewGreen.setOnClickListener(null);
        viewGreen = null;
        viewBlue.setOnClickListener(null);
        viewBlue = null;
    }
}
