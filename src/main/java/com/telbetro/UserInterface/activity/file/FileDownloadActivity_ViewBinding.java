/*
 * Binds FileDownloadActivity's views with ButterKnife. The constructor finds the refresh layout,
 * the list and the back button under a root view, stores the first two in the activity's fields,
 * and routes back-button clicks through a debouncing listener to clickBack. unbind reverses this
 * and may run only once.
 */
package com.telbetro.UserInterface.activity.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FileDownloadActivity_ViewBinding implements Unbinder {
    private FileDownloadActivity target;

    private View view2131296459;

    @UiThread
    public FileDownloadActivity_ViewBinding(FileDownloadActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileDownloadActivity_ViewBinding(final FileDownloadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
        // another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        // The button is kept so unbind can detach its listener.
        view2131296459 = view;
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
        FileDownloadActivity target = this.target;
        // After the first unbind target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;

        view2131296459.setOnClickListener(null);
        view2131296459 = null;
    }
}
