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

/**
 * Finds ChangeUnitActivity's edit field and clear layout under a root view and wires complete_text
 * and back_layout to clickComplete and clickBack. unbind reverses the binding, and a second unbind
 * throws because target is cleared first.
 */
public class ChangeUnitActivity_ViewBinding implements Unbinder {
    private ChangeUnitActivity target;

    private View view7f090162;

    private View view7f09009b;

    @UiThread
    public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
        // Binds against the window's decor view, so every view in the activity can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeUnitActivity_ViewBinding(final ChangeUnitActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup makes ButterKnife raise an error naming this field if the view is
        // absent or has the wrong type.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        target.removeEditLayout = Utils.findRequiredViewAsType(source, R.id.remove_edit_layout, "field 'removeEditLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.complete_text, "method 'clickComplete'");
        view7f090162 = view;
        // The debouncing listener collapses rapid repeated taps into one clickComplete call, which
        // keeps duplicate update requests from being sent.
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
        ChangeUnitActivity target = this.target;
        // Once target has been nulled, any later call stops here instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdit = null;
        target.removeEditLayout = null;

        // Removes the listeners so the views no longer keep the activity reachable through their
        // click callbacks.
        view7f090162.setOnClickListener(null);
        view7f090162 = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}
