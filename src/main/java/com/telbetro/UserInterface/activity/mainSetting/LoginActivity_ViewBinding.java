/*
 * Connects LoginActivity's fields and click handlers to the views under a root view. Each id is
 * looked up as a required view and cast to its field's type. A DebouncingOnClickListener then
 * forwards clicks to the matching handler. Every view that gets a listener is kept in a field so
 * unbind can detach it. unbind nulls the activity's fields and listeners, and it may run only
 * once.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is how unbind detects a second call.
     */
    private LoginActivity target;

    /**
     * Each of these holds a view that has a click listener, so unbind can remove the listener
     * later.
     */
    private View view7f090147;
    private View view7f0900cb;
    private View view7f0906e5;
    private View view7f0904dd;
    private View view7f0904ac;
    private View view7f090765;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;


        // Throws when the id is missing or the view is of another type; the description string
        // names the field in that error.
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.code_text, "field 'codeText' and method 'clickGetCode'");
        target.codeText = Utils.castView(view, R.id.code_text, "field 'codeText'", TextView.class);
        view7f090147 = view;
        // The debouncing listener filters rapid repeat clicks before calling clickGetCode.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetCode();
            }
        });
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_back, "field 'backLayout' and method 'clickBack'");
        target.backLayout = Utils.castView(view, R.id.btn_back, "field 'backLayout'", FrameLayout.class);
        view7f0900cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_do_login, "field 'tvDoLogin' and method 'doLogin'");
        target.tvDoLogin = Utils.castView(view, R.id.tv_do_login, "field 'tvDoLogin'", TextView.class);
        view7f0906e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLogin();
            }
        });
        // The register, privacy and usage views have handlers but no fields, so only the view is
        // kept here for unbinding.
        view = Utils.findRequiredView(source, R.id.register_text, "method 'onRegisterClick'");
        view7f0904dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacyPolicy'");
        view7f0904ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.usage_protocol, "method 'onClickUsageProtocol'");
        view7f090765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUsageProtocol();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.phoneEdit = null;
        target.codeText = null;
        target.codeEdit = null;
        target.backLayout = null;
        target.tvDoLogin = null;


        // Dropping the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
        view7f0906e5.setOnClickListener(null);
        view7f0906e5 = null;
        view7f0904dd.setOnClickListener(null);
        view7f0904dd = null;
        view7f0904ac.setOnClickListener(null);
        view7f0904ac = null;
        view7f090765.setOnClickListener(null);
        view7f090765 = null;
    }
}
