/*
 * Connects ProjectDownloadFragment's three annotated view fields to an inflated layout and routes
 * change_permission_button clicks to goToChangePermission. unbind reverses this, and after that
 * the binding can't be used again.
 */
package com.telbetro.UserInterface.fragment.download;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ProjectDownloadFragment_ViewBinding implements Unbinder {
  private ProjectDownloadFragment target;

  private View view2131296538;

  @UiThread
  public ProjectDownloadFragment_ViewBinding(final ProjectDownloadFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the view is missing or of the wrong type,
    // naming the field in its message.
    target.noPermissionLayout = Utils.findRequiredViewAsType(source, R.id.no_permission_layout, "field 'noPermissionLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.change_permission_button, "method 'goToChangePermission'");
    view2131296538 = view;
    // A DebouncingOnClickListener lets a rapid double tap trigger only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChangePermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDownloadFragment target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPermissionLayout = null;
    target.refreshLayout = null;
    target.listView = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
