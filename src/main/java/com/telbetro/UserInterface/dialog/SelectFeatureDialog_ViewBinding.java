/*
 * Binds a SelectFeatureDialog's close button, OK button and list to the views with those IDs, and
 * clears the three references again on unbind. The one-argument constructor searches the dialog
 * window's decor view. Utils.findRequiredViewAsType throws when an ID is missing or the view has
 * another type, so a layout without these IDs fails at binding time rather than later.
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

public class SelectFeatureDialog_ViewBinding implements Unbinder {
    private SelectFeatureDialog target;

    @UiThread
    public SelectFeatureDialog_ViewBinding(SelectFeatureDialog target) {
        // The decor view contains the content view set by the dialog, so the dialog must call
        // setContentView before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectFeatureDialog_ViewBinding(SelectFeatureDialog target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
        target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFeatureDialog target = this.target;
        // The first unbind nulls target, so a second call throws. The local copy lets the dialog's
        // fields still be cleared after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgOk = null;
        target.listView = null;
    }
}
