/*
 * Wires a LocationCorrectionDialog's imgOk and imgClose fields to the RelativeLayouts with ids
 * img_ok and img_close, and sets both fields back to null on unbind.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LocationCorrectionDialog_ViewBinding implements Unbinder {
  private LocationCorrectionDialog target;

  @UiThread
  public LocationCorrectionDialog_ViewBinding(LocationCorrectionDialog target) {
    // With no explicit source, views are searched for in the dialog window's decor view, so the
    // dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationCorrectionDialog_ViewBinding(LocationCorrectionDialog target, View source) {
    this.target = target;

    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationCorrectionDialog target = this.target;
    // Unbind works once only; target is cleared right after this check, so a second call throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
  }
}
