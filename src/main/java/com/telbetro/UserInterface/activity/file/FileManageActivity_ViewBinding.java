/*
 * Binds FileManageActivity's views with ButterKnife. The constructor resolves the back button,
 * refresh layout and list under a root view into the activity's fields, and attaches debouncing
 * click listeners so that the back button calls clickReturn and the download-list entry calls
 * clickDownload. The two clickable views are kept in fields so unbind can detach their listeners;
 * unbind clears everything and throws if it runs twice.
 */
package com.telbetro.UserInterface.activity.file;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FileManageActivity_ViewBinding implements Unbinder {
    private FileManageActivity target;

    private View view2131296459;

    private View view2131296724;

    @UiThread
    public FileManageActivity_ViewBinding(FileManageActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileManageActivity_ViewBinding(final FileManageActivity target, View source) {
        this.target = target;

        View view;
        // One view is both the backLayout field and the clickReturn trigger, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'backLayout' and method 'clickReturn'");
        // castView throws, naming the field, if the view is not a FrameLayout.
        target.backLayout = Utils.castView(view, R.id.btn_back, "field 'backLayout'", FrameLayout.class);
        view2131296459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReturn();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.download_list_layout, "method 'clickDownload'");
        view2131296724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDownload();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FileManageActivity target = this.target;
        // target is cleared by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLayout = null;
        target.refreshLayout = null;
        target.listView = null;

        // The listeners are removed so these views no longer call into the activity after
        // unbinding.
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
        view2131296724.setOnClickListener(null);
        view2131296724 = null;
    }
}
