/*
 * Connects ChooseProjectActivity to its layout. The constructor looks up recyclerView and the
 * back_layout view in the given root, the window's decor view by default, and routes back_layout
 * clicks to clickBack. unbind releases both, so the activity is no longer referenced.
 */
package com.telbetro.UserInterface.activity.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseProjectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private ChooseProjectActivity target;

    private View backLayoutView;

    @UiThread
    public ChooseProjectActivity_ViewBinding(ChooseProjectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseProjectActivity_ViewBinding(final ChooseProjectActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
        backLayoutView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls clickBack once.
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
        ChooseProjectActivity target = this.target;
        // A second unbind call throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;

        // Removing the listener stops the back view from holding a reference to the activity.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
