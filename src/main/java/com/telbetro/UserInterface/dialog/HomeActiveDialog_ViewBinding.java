/*
 * Hooks two views inside a HomeActiveDialog's decor view to its click methods: close_dialog calls
 * clickClose() and tv_active calls clickImg(). No view is stored in the dialog; only the clicked
 * views are kept here so unbind() can detach their listeners.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class HomeActiveDialog_ViewBinding implements Unbinder {
    private HomeActiveDialog target;

    private View view7f090141;

    private View view7f0906b2;

    @UiThread
    public HomeActiveDialog_ViewBinding(HomeActiveDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActiveDialog_ViewBinding(HomeActiveDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close_dialog, "method 'clickClose'");
        view7f090141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        // The local is reused for the second view; its own field keeps it for unbind().
        view = Utils.findRequiredView(source, R.id.tv_active, "method 'clickImg'");
        view7f0906b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind() twice throws; since nothing was put into the dialog, only the two
        // listeners are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view7f090141.setOnClickListener(null);
        view7f090141 = null;
        view7f0906b2.setOnClickListener(null);
        view7f0906b2 = null;
    }
}
