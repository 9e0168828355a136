/*
 * Connects the dialog's annotated fields to views looked up by id and wires take_photo_layout to
 * clickTakePhoto through a debouncing click listener. Binding has to happen after the dialog's
 * content view is set, because lookups start from the given root view and fail when a required id
 * is missing. unbind nulls the fields and the click listener, and calling it a second time throws.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class CoordinatePlottingPointDialog_ViewBinding implements Unbinder {
    private CoordinatePlottingPointDialog target;

    /**
     * Kept so unbind can detach the take-photo click listener.
     */
    private View view7f09062e;

    @UiThread
    public CoordinatePlottingPointDialog_ViewBinding(CoordinatePlottingPointDialog target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoordinatePlottingPointDialog_ViewBinding(CoordinatePlottingPointDialog target, View source) {
        this.target = target;

        View view;
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", FrameLayout.class);
        target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", FrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.relInputCoordinate = Utils.findRequiredViewAsType(source, R.id.rel_input_coordinate, "field 'relInputCoordinate'", LinearLayout.class);
        target.relImportCoordinate = Utils.findRequiredViewAsType(source, R.id.rel_import_coordinate, "field 'relImportCoordinate'", LinearLayout.class);
        target.cdAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cdAllChoose'", CheckBox.class);
        target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.take_photo_layout, "method 'clickTakePhoto'");
        view7f09062e = view;
        // The debouncing listener suppresses rapid repeat clicks, so one quick double tap should
        // not start the recognition screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTakePhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CoordinatePlottingPointDialog target = this.target;
        // Clearing target first makes a second unbind fail instead of silently touching a detached
        // dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgOk = null;
        target.listView = null;
        target.relInputCoordinate = null;
        target.relImportCoordinate = null;
        target.cdAllChoose = null;
        target.linAllChoose = null;

        view7f09062e.setOnClickListener(null);
        view7f09062e = null;

    }
}
