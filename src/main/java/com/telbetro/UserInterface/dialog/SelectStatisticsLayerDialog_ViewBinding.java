/*
 * Binds a SelectStatisticsLayerDialog's close button, OK button and RecyclerView fields to the
 * views with matching IDs. The one-argument constructor searches the dialog window's decor view.
 * Utils.findRequiredViewAsType throws if an ID is absent or its view is not the expected class.
 * unbind drops the target and the three view references.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SelectStatisticsLayerDialog_ViewBinding implements Unbinder {
    private SelectStatisticsLayerDialog target;

    @UiThread
    public SelectStatisticsLayerDialog_ViewBinding(SelectStatisticsLayerDialog target) {
        // This only works after setContentView has given the window its layout, which the dialog's
        // initView does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectStatisticsLayerDialog_ViewBinding(SelectStatisticsLayerDialog target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectStatisticsLayerDialog target = this.target;
        // The first unbind nulls target, so a repeated call throws. The copy in a local variable
        // still allows the dialog's fields to be nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgOk = null;
        target.listView = null;
    }
}
