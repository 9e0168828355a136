/*
 * Connects OfflineAuthorizeActivity's two fields to their views under a root view. A long press on
 * the device label calls longClickDevice, and a click on the login button calls clickLogin. Both
 * views are kept so unbind can remove their listeners, and unbind may run only once.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class OfflineAuthorizeActivity_ViewBinding implements Unbinder {
    private OfflineAuthorizeActivity target;

    private View view7f0901b7;
    private View view7f090399;

    @UiThread
    public OfflineAuthorizeActivity_ViewBinding(OfflineAuthorizeActivity target) {
        // Uses the window's decor view as the root, so the whole layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineAuthorizeActivity_ViewBinding(final OfflineAuthorizeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.device_text, "field 'deviceText' and method 'longClickDevice'");
        target.deviceText = Utils.castView(view, R.id.device_text, "field 'deviceText'", TextView.class);
        view7f0901b7 = view;
        // Returning true consumes the long press, so no ordinary click follows it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.longClickDevice();
                return true;
            }
        });
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
        // The login button has a handler but no field, so only the view is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.login_button, "method 'clickLogin'");
        view7f090399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineAuthorizeActivity target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.deviceText = null;
        target.codeEdit = null;


        // The long-click listener is cleared through the same setter that installed it.
        view7f0901b7.setOnLongClickListener(null);
        view7f0901b7 = null;
        view7f090399.setOnClickListener(null);
        view7f090399 = null;
    }
}
