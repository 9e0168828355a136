/*
 * Connects ChangeNameActivity's two view fields and its two click handlers to views found under a
 * root view. unbind undoes all of it. Each view that gets a listener is kept in a field so unbind
 * can detach it. unbind clears target before anything else, which makes a second call throw.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
    private ChangeNameActivity target;

    private View view7f090162;

    private View view7f09009b;

    @UiThread
    public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
        // Uses the activity window's decor view as the root, so the lookups search the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in ButterKnife's error when the id is missing or
        // the view has another type.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        target.removeEditLayout = Utils.findRequiredViewAsType(source, R.id.remove_edit_layout, "field 'removeEditLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.complete_text, "method 'clickComplete'");
        view7f090162 = view;
        // DebouncingOnClickListener ignores further clicks until the reset it posts after an
        // accepted click has run, so rapid taps on complete make one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComplete();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
        view7f09009b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeNameActivity target = this.target;
        // Because target is cleared first, a repeated unbind fails with this exception instead of
        // reaching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdit = null;
        target.removeEditLayout = null;

        // Detaching the listeners stops the views from holding the anonymous classes that
        // reference the activity.
        view7f090162.setOnClickListener(null);
        view7f090162 = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}
