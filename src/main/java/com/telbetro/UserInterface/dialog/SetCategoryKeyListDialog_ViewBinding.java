/*
 * Binds a SetCategoryKeyListDialog's close button, OK button and RecyclerView to the views with
 * matching IDs, and nulls them on unbind. The one-argument constructor searches the dialog
 * window's decor view. Utils.findRequiredViewAsType throws when an ID is missing or has the wrong
 * type. Note that the OK field is named imgOK here, matching the dialog's field.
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

public class SetCategoryKeyListDialog_ViewBinding implements Unbinder {
    private SetCategoryKeyListDialog target;

    @UiThread
    public SetCategoryKeyListDialog_ViewBinding(SetCategoryKeyListDialog target) {
        // The decor view only holds the dialog's layout once setContentView has run, which
        // initView does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetCategoryKeyListDialog_ViewBinding(SetCategoryKeyListDialog target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.imgOK = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOK'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetCategoryKeyListDialog target = this.target;
        // The first unbind nulls target, so a later call throws. The local copy still lets the
        // three view fields be cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgOK = null;
        target.listView = null;
    }
}
