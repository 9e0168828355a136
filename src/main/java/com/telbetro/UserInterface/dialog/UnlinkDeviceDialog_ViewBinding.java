/*
 * Binds UnlinkDeviceDialog's progress bar and percent label from its layout, and nulls them on
 * unbind. It wires no clicks.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class UnlinkDeviceDialog_ViewBinding implements Unbinder {
  private UnlinkDeviceDialog target;

  @UiThread
  public UnlinkDeviceDialog_ViewBinding(UnlinkDeviceDialog target) {
    // The decor view must already hold the content layout, so this runs from initView after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlinkDeviceDialog_ViewBinding(UnlinkDeviceDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlinkDeviceDialog target = this.target;
    // A second unbind throws, so the fields are cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.percentView = null;
  }
}
