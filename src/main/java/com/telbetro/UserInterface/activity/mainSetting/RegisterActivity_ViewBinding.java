/*
 * Connects RegisterActivity to its layout: it finds each required view by id, stores it in the
 * matching field and attaches click listeners that call clickGetCode, doRegister, onClickBack,
 * onClickPrivacyPolicy and onClickUsageProtocol. Each clicked view is kept in its own field so
 * unbind can remove its listener later. unbind clears the activity's fields and these references,
 * and it may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Needed by unbind to null the activity's fields; it is null after unbind, which is how a
     * second call is detected.
     */
    private RegisterActivity target;

    private View view7f0c0022;

    private View view7f0c0020;

    private View view7f0c0086;

    private View view7f0c00f8;

    private View view7f0c001f;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The window's decor view is the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequired lookups throw when the id is absent, so a tablet or phone layout missing
        // any of these ids fails at binding rather than at first use.
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
        // code_text is both a field and a click target, so the one lookup is cast for the field
        // and also gets a listener.
        view = Utils.findRequiredView(source, R.id.code_text, "field 'codeText' and method 'clickGetCode'");
        target.codeText = Utils.castView(view, R.id.code_text, "field 'codeText'", TextView.class);
        view7f0c0022 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // reset, so a fast double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetCode();
            }
        });
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_do_login, "field 'tvDoLogin' and method 'doRegister'");
        target.tvDoLogin = Utils.castView(view, R.id.tv_do_login, "field 'tvDoLogin'", TextView.class);
        view7f0c0020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doRegister();
            }
        });
        // et_invite_code is bound as a TextView, a type an EditText also satisfies.
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'tvInviteCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        view7f0c0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacyPolicy'");
        view7f0c00f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.usage_protocol, "method 'onClickUsageProtocol'");
        view7f0c001f = view;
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
        RegisterActivity target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEdit = null;
        target.codeText = null;
        target.codeEdit = null;
        target.tvDoLogin = null;
        target.tvInviteCode = null;

        // Clearing listeners drops the anonymous classes that hold the activity, so the views no
        // longer reference it.
        view7f0c0022.setOnClickListener(null);
        view7f0c0022 = null;
        view7f0c0020.setOnClickListener(null);
        view7f0c0020 = null;
        view7f0c0086.setOnClickListener(null);
        view7f0c0086 = null;
        view7f0c00f8.setOnClickListener(null);
        view7f0c00f8 = null;
        view7f0c001f.setOnClickListener(null);
        view7f0c001f = null;
    }
}
