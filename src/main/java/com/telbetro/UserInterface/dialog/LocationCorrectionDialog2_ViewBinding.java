/*
 * Connects a LocationCorrectionDialog2's listView and imgClose fields to views in its window, and
 * empties them again when unbinding. Each instance serves one bind and one unbind; the dialog is
 * referenced only between the two.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

/**
 * Binds listView and imgClose on a LocationCorrectionDialog2.
 */
public class LocationCorrectionDialog2_ViewBinding implements Unbinder {
  private LocationCorrectionDialog2 target;

  @UiThread
  public LocationCorrectionDialog2_ViewBinding(LocationCorrectionDialog2 target) {
    // Searches from the window's decor view, so the dialog's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationCorrectionDialog2_ViewBinding(LocationCorrectionDialog2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, naming
    // the field in its message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationCorrectionDialog2 target = this.target;
    // A second unbind finds target null and throws, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the dialog from keeping references to these views after unbinding.
    target.listView = null;
    target.imgClose = null;
  }
}
