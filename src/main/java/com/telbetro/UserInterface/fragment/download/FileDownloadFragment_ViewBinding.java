/*
 * Connects FileDownloadFragment to its inflated layout: the constructor assigns the refresh layout
 * and list view to the fragment's fields and wires the download-list area to clickDownload,
 * keeping that view so unbind can detach its listener. unbind clears the fields and the listener
 * and may run only once; a second call throws IllegalStateException.
 */
package com.telbetro.UserInterface.fragment.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FileDownloadFragment_ViewBinding implements Unbinder {
  private FileDownloadFragment target;

  private View downloadListLayoutView;

  @UiThread
  public FileDownloadFragment_ViewBinding(final FileDownloadFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.download_list_layout, "method 'clickDownload'");
    downloadListLayoutView = view;
    // The debouncing listener ignores further clicks until a task it posts to the main thread
    // enables it again, so a rapid double tap calls clickDownload only once.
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
    FileDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;

    // Removing the listener drops the reference it holds to the fragment through target.
    downloadListLayoutView.setOnClickListener(null);
    downloadListLayoutView = null;
  }
}
