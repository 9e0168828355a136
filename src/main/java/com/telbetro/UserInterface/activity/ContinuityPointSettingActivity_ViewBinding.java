/*
 * Connects ContinuityPointSettingActivity's five view fields to views in its layout and clears
 * them on unbind. Binding searches the window's decor view unless another root is passed. The
 * activity attaches its own click listeners after binding, so none are set here. unbind nulls the
 * stored activity before clearing the fields, so a repeated call throws IllegalStateException.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ContinuityPointSettingActivity_ViewBinding implements Unbinder {
    private ContinuityPointSettingActivity target;

    @UiThread
    public ContinuityPointSettingActivity_ViewBinding(ContinuityPointSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContinuityPointSettingActivity_ViewBinding(ContinuityPointSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the activity's
        // later setOnClickListener and setText calls can rely on these fields being non-null.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.relTimeInterval = Utils.findRequiredViewAsType(source, R.id.rel_time_interval, "field 'relTimeInterval'", RelativeLayout.class);
        target.relDistanceInterval = Utils.findRequiredViewAsType(source, R.id.rel_distance_interval, "field 'relDistanceInterval'", RelativeLayout.class);
        target.tvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tvTimeInterval'", TextView.class);
        target.tvDistanceInterval = Utils.findRequiredViewAsType(source, R.id.tv_distance_interval, "field 'tvDistanceInterval'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ContinuityPointSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so its click and popup handlers must not
        // run afterwards.
        target.btnBack = null;
        target.relTimeInterval = null;
        target.relDistanceInterval = null;
        target.tvTimeInterval = null;
        target.tvDistanceInterval = null;
    }
}
