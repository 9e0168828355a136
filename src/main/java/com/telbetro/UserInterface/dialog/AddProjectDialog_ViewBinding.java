/*
 * ButterKnife binding that fills AddProjectDialog's annotated view fields from its layout and
 * connects the create-time row to onCreateTimeClick. Every lookup is required, so construction
 * must happen after setContentView with all ids present. unbind clears the fields and the click
 * listener, and may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AddProjectDialog_ViewBinding implements Unbinder {
    private AddProjectDialog target;

    /**
     * Kept only so unbind can detach the listener from the create-time row.
     */
    private View view7f09018a;

    @UiThread
    public AddProjectDialog_ViewBinding(AddProjectDialog target) {
        // Searches the dialog window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddProjectDialog_ViewBinding(final AddProjectDialog target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field, when the id is
        // missing or the view has another type.
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", RelativeLayout.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", RelativeLayout.class);
        target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", ImageButton.class);
        target.etProjectName = Utils.findRequiredViewAsType(source, R.id.et_project_name, "field 'etProjectName'", EditText.class);
        target.etProjectUser = Utils.findRequiredViewAsType(source, R.id.et_project_user, "field 'etProjectUser'", EditText.class);
        target.tvProjection = Utils.findRequiredViewAsType(source, R.id.tv_projection, "field 'tvProjection'", TextView.class);
        target.tvProjectCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_project_create_time, "field 'tvProjectCreateTime'", TextView.class);
        view7f09018a = Utils.findRequiredView(source, R.id.create_time_layout, "method 'onCreateTimeClick'");
        // The debouncing listener ignores further clicks until the main thread has run its queued
        // re-enable, so a rapid double tap calls onCreateTimeClick once.
        view7f09018a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateTimeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddProjectDialog target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnClose = null;
        target.btnOk = null;
        target.btnUpload = null;
        target.etProjectName = null;
        target.etProjectUser = null;
        target.tvProjection = null;
        target.tvProjectCreateTime = null;

        // The listener is removed before the reference is dropped, so the row no longer points
        // back at the dialog.
        view7f09018a.setOnClickListener(null);
        view7f09018a = null;
    }
}
