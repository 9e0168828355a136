/*
 * Connects six views in AccountFragment's layout to the fragment's click methods and unwires them
 * again on unbind. Each view is looked up by id, kept in a field so unbind can reach it, and given
 * a debouncing click listener that calls the matching fragment method. unbind drops the target
 * first, then removes every listener and clears every stored view, and it throws if called a
 * second time.
 */
package com.telbetro.UserInterface.fragment.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind call detects this and throws.
     */
    private AccountFragment target;

    private View refreshLayoutView;
    private View unbindDeviceLayoutView;
    private View logoutLayoutView;
    private View bindDeviceLayoutView;
    private View deleteAccountLayoutView;
    private View changePhoneLayoutView;

    @UiThread
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent and names the method the view was meant
        // for, so a layout missing any of these views fails during binding.
        view = Utils.findRequiredView(source, R.id.refresh_layout, "method 'clickRefresh'");
        refreshLayoutView = view;
        // The debouncing listener drops repeat clicks that arrive before the next frame, so a
        // quick double tap on refresh sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRefresh();
            }
        });
        // The same local variable is reused for each view; the field assignment right after each
        // lookup keeps the reference that unbind needs.
        view = Utils.findRequiredView(source, R.id.unbind_device_layout, "method 'clickLogoutDevice'");
        unbindDeviceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogoutDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onOutAccountClick'");
        logoutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOutAccountClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_device_layout, "method 'onBindDeviceClick'");
        bindDeviceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindDeviceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_account_layout, "method 'onDeleteAccountClick'");
        deleteAccountLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteAccountClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_phone_layout, "method 'onChangePhoneClick'");
        changePhoneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePhoneClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener stops the views from holding the fragment through the anonymous
        // listeners after unbind.
        refreshLayoutView.setOnClickListener(null);
        refreshLayoutView = null;
        unbindDeviceLayoutView.setOnClickListener(null);
        unbindDeviceLayoutView = null;
        logoutLayoutView.setOnClickListener(null);
        logoutLayoutView = null;
        bindDeviceLayoutView.setOnClickListener(null);
        bindDeviceLayoutView = null;
        deleteAccountLayoutView.setOnClickListener(null);
        deleteAccountLayoutView = null;
        changePhoneLayoutView.setOnClickListener(null);
        changePhoneLayoutView = null;
    }
}
