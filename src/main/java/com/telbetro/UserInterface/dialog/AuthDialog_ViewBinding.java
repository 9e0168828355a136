/*
 * ButterKnife binding for AuthDialog. It looks up the title and content views and attaches
 * debounced click listeners that forward the buy, group-chat, phone and close views to clickBuy,
 * clickQQ, ClickSure and clickClose. The four views are held in fields only so unbind can remove
 * those listeners. unbind also nulls the text fields and throws if called twice.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AuthDialog_ViewBinding implements Unbinder {
    private AuthDialog target;

    /**
     * One field per clickable view, in the order the listeners are attached below.
     */
    private View view7f0900f3;
    private View view7f0904ba;
    private View view7f090489;
    private View view7f090143;

    @UiThread
    public AuthDialog_ViewBinding(AuthDialog target) {
        // Uses the decor view, so this is only valid after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthDialog_ViewBinding(final AuthDialog target, View source) {
        this.target = target;

        // Required lookups throw IllegalStateException if an id is missing from
        // dialog_auth_disable.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentText'", TextView.class);
        view7f0900f3 = Utils.findRequiredView(source, R.id.buy_text, "method 'clickBuy'");
        view7f0900f3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBuy();
            }
        });
        view7f0904ba = Utils.findRequiredView(source, R.id.qq_text, "method 'clickQQ'");
        view7f0904ba.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQQ();
            }
        });
        // ClickSure is package-private; the call compiles because this class shares AuthDialog's
        // package.
        view7f090489 = Utils.findRequiredView(source, R.id.phone_text, "method 'ClickSure'");
        view7f090489.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ClickSure();
            }
        });
        view7f090143 = Utils.findRequiredView(source, R.id.close_layout, "method 'clickClose'");
        view7f090143.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthDialog target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleText = null;
        target.contentText = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // dialog through their callbacks.
        view7f0900f3.setOnClickListener(null);
        view7f0900f3 = null;
        view7f0904ba.setOnClickListener(null);
        view7f0904ba = null;
        view7f090489.setOnClickListener(null);
        view7f090489 = null;
        view7f090143.setOnClickListener(null);
        view7f090143 = null;
    }
}
