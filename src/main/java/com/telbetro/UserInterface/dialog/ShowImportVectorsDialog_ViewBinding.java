/*
 * Binds the five view fields of ShowImportVectorsDialog by looking up each id in a source view,
 * and unbind releases them. The one-argument constructor uses the dialog window's decor view as
 * that source. findRequiredViewAsType throws when an id is missing or has another type, so both
 * the pad and phone layouts must contain all five ids.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ShowImportVectorsDialog_ViewBinding implements Unbinder {
    private ShowImportVectorsDialog target;

    @UiThread
    public ShowImportVectorsDialog_ViewBinding(ShowImportVectorsDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowImportVectorsDialog_ViewBinding(ShowImportVectorsDialog target, View source) {
        this.target = target;

        // The quoted field names are what the lookup reports if it fails.
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowImportVectorsDialog target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.tvClose = null;
        target.tvTitle = null;
        target.progressBar = null;
        target.percentView = null;
    }
}
