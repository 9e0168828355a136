/*
 * Fills the three view fields of a LayerCutDialog from its decor view: the close and OK buttons as
 * RelativeLayouts and the list as a RecyclerView. No listeners are attached here, since the dialog
 * sets its own in initView().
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

public class LayerCutDialog_ViewBinding implements Unbinder {
    private LayerCutDialog target;

    @UiThread
    public LayerCutDialog_ViewBinding(LayerCutDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LayerCutDialog_ViewBinding(LayerCutDialog target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking one of these ids fails at bind time.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LayerCutDialog target = this.target;
        // A second unbind() throws; otherwise the dialog's three fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgOk = null;
        target.listView = null;
    }
}
