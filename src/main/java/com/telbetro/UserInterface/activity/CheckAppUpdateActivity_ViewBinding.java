/*
 * Connects CheckAppUpdateActivity's two view fields to views found in its layout and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view. unbind
 * nulls the stored activity first, so calling it a second time throws IllegalStateException.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class CheckAppUpdateActivity_ViewBinding implements Unbinder {
    private CheckAppUpdateActivity target;

    @UiThread
    public CheckAppUpdateActivity_ViewBinding(CheckAppUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckAppUpdateActivity_ViewBinding(CheckAppUpdateActivity target, View source) {
        this.target = target;

        // Throws if either id is missing from the layout or is not a RelativeLayout, which the
        // activity relies on when it sets the back listener.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CheckAppUpdateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.viewTitle = null;
    }
}
