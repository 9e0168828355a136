/*
 * Binds UnbindDeviceActivity's code label and code input, and routes clicks on the code label,
 * back button and unbind button to clickGetCode, onClickBack and unbindDevice. Each clicked view
 * is kept so unbind can detach its listener. unbind clears the activity's two fields and these
 * references, and throws if called twice.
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

public class UnbindDeviceActivity_ViewBinding implements Unbinder {
    private UnbindDeviceActivity target;

    private View view7f0c0022;

    private View view7f0c0086;

    private View view7f0c00cc;

    @UiThread
    public UnbindDeviceActivity_ViewBinding(UnbindDeviceActivity target) {
        // The decor view is the root, so ids are looked up across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnbindDeviceActivity_ViewBinding(final UnbindDeviceActivity target, View source) {
        this.target = target;

        View view;
        // code_text is both a field and a click target; one lookup supplies the cast field and the
        // view that gets the listener.
        view = Utils.findRequiredView(source, R.id.code_text, "field 'codeText' and method 'clickGetCode'");
        target.codeText = Utils.castView(view, R.id.code_text, "field 'codeText'", TextView.class);
        view7f0c0022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetCode();
            }
        });
        // Fails at binding if the chosen layout lacks et_code.
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        view7f0c0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.unbind_device_button, "method 'unbindDevice'");
        view7f0c00cc = view;
        // The debouncing listener keeps a fast double tap from sending two unbind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unbindDevice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnbindDeviceActivity target = this.target;
        // A second unbind throws here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeText = null;
        target.codeEdit = null;

        // Removing listeners releases the anonymous classes that hold the activity.
        view7f0c0022.setOnClickListener(null);
        view7f0c0022 = null;
        view7f0c0086.setOnClickListener(null);
        view7f0c0086 = null;
        view7f0c00cc.setOnClickListener(null);
        view7f0c00cc = null;
    }
}
