/*
 * ButterKnife binding that looks up the sheet's required grid_view RecyclerView, stores it in
 * gridView, and clears that reference on unbind.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainAttributeViewDialogView_ViewBinding implements Unbinder {
  private MainAttributeViewDialogView target;

  @UiThread
  public MainAttributeViewDialogView_ViewBinding(MainAttributeViewDialogView target) {
    // The one-argument form searches the sheet's own view tree.
    this(target, target);
  }

  @UiThread
  public MainAttributeViewDialogView_ViewBinding(MainAttributeViewDialogView target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAttributeViewDialogView target = this.target;
    // A second unbind throws rather than passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
