/*
 * Binds a SetArrowStyleDialog's close view and its six style views to the FrameLayouts with
 * matching IDs, and nulls all seven on unbind. The one-argument constructor searches the dialog
 * window's decor view. Each lookup throws if its ID is missing or the view is not a FrameLayout,
 * so the layout must contain all seven.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SetArrowStyleDialog_ViewBinding implements Unbinder {
    private SetArrowStyleDialog target;

    @UiThread
    public SetArrowStyleDialog_ViewBinding(SetArrowStyleDialog target) {
        // Binding from the decor view needs the dialog's content view to be set first, which
        // initView does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetArrowStyleDialog_ViewBinding(SetArrowStyleDialog target, View source) {
        this.target = target;

        // These assignments fill the fields that initView uses right afterwards for click
        // listeners, so any field left unbound would fail there.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", FrameLayout.class);
        target.relStyle1 = Utils.findRequiredViewAsType(source, R.id.rel_style_1, "field 'relStyle1'", FrameLayout.class);
        target.relStyle2 = Utils.findRequiredViewAsType(source, R.id.rel_style_2, "field 'relStyle2'", FrameLayout.class);
        target.relStyle3 = Utils.findRequiredViewAsType(source, R.id.rel_style_3, "field 'relStyle3'", FrameLayout.class);
        target.relStyle4 = Utils.findRequiredViewAsType(source, R.id.rel_style_4, "field 'relStyle4'", FrameLayout.class);
        target.relStyle5 = Utils.findRequiredViewAsType(source, R.id.rel_style_5, "field 'relStyle5'", FrameLayout.class);
        target.relStyle6 = Utils.findRequiredViewAsType(source, R.id.rel_style_6, "field 'relStyle6'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetArrowStyleDialog target = this.target;
        // The first unbind nulls target, so a second call throws. The local copy keeps the dialog
        // reachable so all seven view fields can be cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.relStyle1 = null;
        target.relStyle2 = null;
        target.relStyle3 = null;
        target.relStyle4 = null;
        target.relStyle5 = null;
        target.relStyle6 = null;
    }
}
