/*
 * Binds the track-detail view's SearchView field and routes taps on the export view to
 * onExportBtnClick(). unbind() nulls the field, detaches the export listener, and throws if it is
 * called again.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainTrackDetailDialogView_ViewBinding implements Unbinder {
  private MainTrackDetailDialogView target;

  private View view7f09020b;

  @UiThread
  public MainTrackDetailDialogView_ViewBinding(MainTrackDetailDialogView target) {
    // The view searches its own hierarchy, so its layout must already be inflated, as initUI does
    // before binding.
    this(target, target);
  }

  @UiThread
  public MainTrackDetailDialogView_ViewBinding(final MainTrackDetailDialogView target,
      View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.export_text, "method 'onExportBtnClick'");
    // The export view is kept only here, so unbind can still remove its listener.
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTrackDetailDialogView target = this.target;
    // The target is cleared first, so a second call fails instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
  }
}
