/*
 * Routes ScanLoginActivity's three click targets, the back, login and cancel buttons, to
 * onClickBack, onClickLogin and onClickCancel. No activity fields are filled, since the activity
 * declares no bound views. Each clicked view is kept so unbind can detach its listener, and unbind
 * may run only once.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
    private ScanLoginActivity target;

    private View view7f0c0086;

    private View view7f0c00ad;

    private View view7f0c00ea;

    @UiThread
    public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
        // Uses the window's decor view as the root, so the whole activity layout is searched for
        // the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws during binding if the layout has no btn_back, and the same holds for the two
        // buttons below.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        view7f0c0086 = view;
        // The debouncing listener lets a fast double tap call the activity method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_button, "method 'onClickLogin'");
        view7f0c00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClickCancel'");
        view7f0c00ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // There are no activity fields to clear, so the target is checked and dropped directly; a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener releases the anonymous class that holds the activity.
        view7f0c0086.setOnClickListener(null);
        view7f0c0086 = null;
        view7f0c00ad.setOnClickListener(null);
        view7f0c00ad = null;
        view7f0c00ea.setOnClickListener(null);
        view7f0c00ea = null;
    }
}
