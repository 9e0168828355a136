/*
 * Binds the table-choose view's add, delete and cancel controls and its RecyclerView onto its
 * fields, and routes taps on the first three to clickAdd, clickDelete and clickCancel. Each of
 * those three views is both stored in a field and kept here, so unbind() can null the fields and
 * then detach every listener. unbind() may run only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainTableChooseDialogView_ViewBinding implements Unbinder {
  private MainTableChooseDialogView target;

  private View view7f090062;

  private View view7f0901ab;

  private View view7f090101;

  @UiThread
  public MainTableChooseDialogView_ViewBinding(MainTableChooseDialogView target) {
    // The view itself is the search root, so its layout must be inflated into it before this runs.
    this(target, target);
  }

  @UiThread
  public MainTableChooseDialogView_ViewBinding(final MainTableChooseDialogView target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler. castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.add_table, "field 'addTableLayout' and method 'clickAdd'");
    target.addTableLayout = Utils.castView(view, R.id.add_table, "field 'addTableLayout'", LinearLayout.class);
    // These private references stay valid after the target's fields are nulled, so each listener
    // can still be removed in unbind.
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_table, "field 'deleteTableText' and method 'clickDelete'");
    target.deleteTableText = Utils.castView(view, R.id.delete_table, "field 'deleteTableText'", TextView.class);
    view7f0901ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_delete_table, "field 'cancelDeleteTableText' and method 'clickCancel'");
    target.cancelDeleteTableText = Utils.castView(view, R.id.cancel_delete_table, "field 'cancelDeleteTableText'", TextView.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    // gridView gets no listener, so unbind only needs to null it.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTableChooseDialogView target = this.target;
    // Repeating unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTableLayout = null;
    target.deleteTableText = null;
    target.cancelDeleteTableText = null;
    target.gridView = null;

    // The listeners are removed only after the fields are nulled, using the references kept here.
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
  }
}
